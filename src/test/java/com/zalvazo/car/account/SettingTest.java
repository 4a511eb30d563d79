/*
 * Tests the settings screen and the feedback screen it opens. Covers the cache-size label and
 * clearing it, the about page and the update check, and log out. Log out is checked through the
 * stored user data and an exit event caught by the nested Events subscriber. Feedback is checked
 * through rows written to the test store's opinions table, once with content and once without.
 * openFeedback is the shared entry point for both feedback tests.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.UserExitEvent;
import com.zalvazo.car.ui.activity.FeedbackActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity (cache, about, update check, log out) and FeedbackActivity (opinion_add). */
public class SettingTest extends AppTestBase {

    /**
     * EventBus subscriber that records the message of every UserExitEvent it receives, so a test
     * can count how many exits were posted while it was registered.
     */
    public static class Events {
        public final List<String> exits = new ArrayList<>();

        public void onEvent(UserExitEvent e) {
            exits.add(e.getMsg());
        }
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // The disk cache is emptied first so the size label counts only the single file written
        // below.
        ImageLoader.getInstance().clearDiskCache();
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        // The directory must exist before the FileOutputStream can create the file inside it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached"))) {
            // 2048 zero bytes: the screen shows 2048 / 1024 as "(2.0 K)".
            out.write(new byte[2048]);
        }
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No user is logged in here, so the checks below expect the logged-out layout.
        assertEquals("(2.0 K)", text(a, R.id.tv_catch_size));
        // 未登录：没有退出按钮与修改密码，可以商家登录
        assertEquals(View.GONE, a.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_password).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_shop_login).getVisibility());

        // Clicking the cache row clears it, so the label drops to "(0 B)" and a completion toast
        // appears.
        a.findViewById(R.id.rl_catch).performClick();
        assertEquals("(0 B)", text(a, R.id.tv_catch_size));
        assertEquals("清除完成", lastToast());
    }

    @Test
    public void aboutPageAndUpdateCheck() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.rl_aboutus).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The about row opens WebViewActivity with AppConstants.ABOUTUS passed as the "url" extra.
        assertEquals(AppConstants.ABOUTUS, web.getStringExtra("url"));

        a.findViewById(R.id.rl_version).performClick();
        // The update check answers asynchronously, so the test polls until the up-to-date toast
        // becomes the latest toast.
        waitFor(() -> "已是最新版本，不需要更新！".equals(lastToast()));
    }

    @Test
    public void logOutClearsUserAndPostsExit() {
        loginUser();
        Events events = new Events();
        // Registered before the activity is built so the exit posted by the click is captured; the
        // finally block unregisters it so later tests never receive events into this list.
        EventBus.getDefault().register(events);
        try {
            Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.btn_exit).getVisibility());
            a.findViewById(R.id.btn_exit).performClick();
            // Logging out empties the token to "" and drops the stored user info, posts exactly
            // one exit event and finishes the settings screen.
            assertEquals("", UserDao.getUserToken());
            assertEquals(null, UserDao.getLoginUserInfo());
            assertEquals(1, events.exits.size());
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    static Activity openFeedback() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_yijianfankui).performClick();
        // Feedback is reached through the settings row, just as a user would reach it.
        return next(setting, FeedbackActivity.class);
    }

    @Test
    public void feedbackIsStored() {
        loginUser();
        Activity a = openFeedback();
        type(a, R.id.et_tell, USER_TELL);
        type(a, R.id.et_content, "希望增加夜间洗车");
        a.findViewById(R.id.btn_tijiao).performClick();
        // The submit request runs off the main thread; the toast and the store are checked only
        // after the tasks finish.
        waitForTasks();
        assertEquals("发送成功，感谢您的意见，谢谢", lastToast());
        assertTrue(a.isFinishing());
        synchronized (store()) {
            // Logged-in user "1" has exactly the opinion that was typed, stored under its content
            // field.
            assertEquals("希望增加夜间洗车", store().find("opinions", "userid", "1").get("content").getAsString());
        }
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Activity a = openFeedback();
        type(a, R.id.et_tell, USER_TELL);
        a.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("内容不能为空！", lastToast());
        // Only the phone is filled in, so submitting is refused with a toast and nothing reaches
        // the opinions table.
        assertTrue(store().table("opinions").size() == 0);
    }
}
