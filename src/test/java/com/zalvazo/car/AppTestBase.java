package com.zalvazo.car;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.server.BackendServer;
import com.zalvazo.server.Store;

import de.greenrobot.event.EventBus;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of every job test: the backend stand-in (one per JVM, started before any app class loads,
 * reset to seed.json before each test), waiting for AsyncTaskWrapper calls, the visible texts of a
 * screen, and logging the seeded accounts in through the app's own storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** 种子顾客与商家（seed.json），密码都是 123456 */
    public static final String USER_TELL = "13800000001";
    public static final String SHOP_TELL = "13900000001";
    public static final String PASSWORD = "123456";

    private static BackendServer server;
    /** 本测试里还没做完的 AsyncTask；每个测试一个新的计数，前一个测试留下的任务只数它自己的 */
    private static volatile AtomicInteger pending = new AtomicInteger();

    /** @BeforeClass 在 Application 创建前运行，所以 AppConstants 读到的是这里设的地址。 */
    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer();
            int port = server.start(0);
            System.setProperty("zalvazo.host", "http://127.0.0.1:" + port);
        }
    }

    /** 替身回到 seed.json；LocationDao 的位置是静态的，每个测试从没有定位开始；新的 EventBus；AsyncTask 计数从零开始。 */
    @Before
    public void resetServer() throws Exception {
        server.store().reset();
        Field location = LocationDao.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(null, new LocationDao.MyLocation());
        // 前面测试里没销毁的界面还登记在默认 EventBus 上：每个测试用新的
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        final AtomicInteger count = new AtomicInteger();
        pending = count;
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            count.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    count.decrementAndGet();
                }
            });
        });
    }

    public static BackendServer server() {
        return server;
    }

    /** 替身的状态（读写时请 synchronized (store())） */
    public static Store store() {
        return server.store();
    }

    /** 让主线程 looper 运行，直到条件成立；10 秒不成立则失败。 */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Assert.assertTrue("timed out waiting", System.nanoTime() < end);
            sleep();
        }
    }

    /**
     * 等到所有 AsyncTask 都做完、结果（及其引发的）都已在主线程处理。每个 AsyncTask 都经过一个计数的
     * executor（仍是 AsyncTask 的串行 executor），所以线程池刚取走、尚未开始的任务也算在内。
     */
    public static void waitForTasks() {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** 界面上看得见的文字（窗口里所有显示着的 TextView，按先后） */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** 最近一条 Toast 的文字，没有则 null */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 种子顾客已登录：在替身上开 token，像 LoginActivity 那样写进 UserDao。返回替身上的用户行。 */
    public static JsonObject loginUser() {
        synchronized (store()) {
            return loginAs(Store.str(store().find("users", "tell", USER_TELL), "id"));
        }
    }

    /** 种子用户 id 已登录（1 车主小王，101 车友老李，102 小周）。返回替身上的用户行。 */
    public static JsonObject loginAs(String id) {
        synchronized (store()) {
            JsonObject u = store().byId("users", id);
            UserModel m = GsonUtil.fromJson(u.toString(), UserModel.class);
            UserDao.setUserToken(store().login(u));
            UserDao.setLoginUserInfo(m);
            UserDao.setUserId(m.getId());
            UserDao.setUserType(m.getViptype());
            UserDao.setUserHeadImg(m.getUserimg());
            return u;
        }
    }

    /** 种子商家已登录：像 ZShopLoginActivity 那样写进 ShopUserDao。返回替身上的商家账户行。 */
    public static JsonObject loginShop() {
        synchronized (store()) {
            JsonObject su = store().find("shopusers", "tell", SHOP_TELL);
            ShopUserDao.setUserToken(store().shopLogin(su));
            ShopUserDao.setLoginShop(GsonUtil.fromJson(store().byId("shops", Store.str(su, "shopid")).toString(), ShopModel.class));
            return su;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
