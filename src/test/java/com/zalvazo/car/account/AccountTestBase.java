package com.zalvazo.car.account;

import android.os.AsyncTask;
import android.os.Looper;

import com.zalvazo.car.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * AppTestBase with an exact wait for AsyncTaskWrapper calls: every AsyncTask goes through a counting
 * executor (still AsyncTask's serial one), so waitForTasks knows a call has ended and its result is
 * on the main looper, instead of guessing from the pool's active count (a task that a pool thread
 * has taken but not yet started counts as neither active nor queued).
 */
public abstract class AccountTestBase extends AppTestBase {
    private static final AtomicInteger pending = new AtomicInteger();

    @Before
    public void countTasks() {
        pending.set(0);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** 等到所有 AsyncTask 都做完，它们（及其引发的）结果都已在主线程处理 */
    public static void waitForTasks() {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
