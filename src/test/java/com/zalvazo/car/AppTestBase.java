/*
 * Shared JUnit base for the Robolectric tests of the app. A static BackendServer starts once per
 * JVM, and its address is published as a system property before the application reads it. Before
 * each test, the server store, several app statics, the default EventBus and the AsyncTask counter
 * are reset. After each test, every screen opened through open is paused, stopped and destroyed.
 * Each step helper (open, click, back, dialog click) ends with a wait: either until counted
 * AsyncTasks finish and the main looper is idle, or the longer settle when the subclass's
 * settles() returns true.
 */
package com.zalvazo.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.server.BackendServer;
import com.zalvazo.server.Store;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of every job test: the backend stand-in (one per JVM, started before any app class loads,
 * reset to seed.json before each test), waiting for AsyncTaskWrapper calls, the visible texts of a
 * screen, logging the seeded accounts in through the app's own storage, and the steps every area
 * shares: open a screen as ActivityUtil.start does (destroyed after the test, so it leaves EventBus),
 * open the screen it started, hand a result back, click or find what shows a text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** 种子顾客与商家（seed.json），密码都是 123456 */
    public static final String USER_TELL = "13800000001";
    public static final String SHOP_TELL = "13900000001";
    public static final String PASSWORD = "123456";

    /**
     * Static so every test class in the JVM shares one server. startServer is synchronized and
     * checks for null, so only the first call starts it.
     */
    private static BackendServer server;
    /** 本测试里还没做完的 AsyncTask；每个测试一个新的计数，前一个测试留下的任务只数它自己的 */
    private static volatile AtomicInteger pending = new AtomicInteger();
    /** 本测试里打开的界面，测试结束时销毁 */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /** 本测试类的 settles() */
    private static boolean settling;

    /** @BeforeClass 在 Application 创建前运行，所以 AppConstants 读到的是这里设的地址。 */
    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer();
            // Port 0 asks for any free port; start returns the one chosen.
            int port = server.start(0);
            // The address stays fixed for the whole JVM because later calls skip this block.
            System.setProperty("zalvazo.host", "http://127.0.0.1:" + port);
        }
    }

    /**
     * 替身回到 seed.json；应用的静态状态（LocationDao 的位置、选中的商品、支付替身的测试开关）回到初值；
     * 新的 EventBus；AsyncTask 计数从零开始。
     */
    @Before
    public void resetServer() throws Exception {
        // settles() is an instance method, so it is copied here per test for afterStep and the
        // static helpers to read.
        settling = settles();
        // Each test starts from the seeded data, whatever earlier tests wrote.
        server.store().reset();
        // location is a private static field, so it is replaced by reflection with a fresh
        // MyLocation.
        Field location = LocationDao.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(null, new LocationDao.MyLocation());
        AppConstants.productId = "";
        WXPayStandIn.setPaidForTest(false);
        // 前面测试里没销毁的界面还登记在默认 EventBus 上：每个测试用新的
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The executor below captures this local counter rather than reading pending, which ties
        // each task to the test that submitted it.
        final AtomicInteger count = new AtomicInteger();
        pending = count;
        // Every AsyncTask passes through here. It is counted on submission, before it queues on
        // the serial executor, and the finally uncounts it even if the task throws.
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

    /**
     * 打开界面、交回结果、点击之后是否也等延时的刷新与布局（settle），而不只等请求（waitForTasks）：
     * 界面 500ms 后才下拉刷新的测试类返回 true。
     */
    protected boolean settles() {
        // Subclasses whose screens refresh after a delay override this to return true.
        return false;
    }

    /** 销毁本测试打开的界面；关界面时发出的请求（如 ChatActivity 关闭后会话列表的刷新）在本测试里做完，不留给下一个测试 */
    @After
    public void closeScreens() {
        // Runs each recorded controller through pause, stop and destroy in the order the screens
        // were opened.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Cleared so a later test does not destroy these controllers again.
        opened.clear();
        // Anything started by the destroy calls is finished before the next test's reset.
        waitForTasks();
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
        // The deadline is 10 seconds of real time, in nanoseconds, not looper time.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Runs only what is already due on the main looper without moving its clock. Delayed
            // posts need idleFor, as in settle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true at the
            // deadline still passes.
            Assert.assertTrue("timed out waiting", System.nanoTime() < end);
            // The real sleep lets AsyncTask threads make progress between polls.
            sleep();
        }
    }

    /**
     * 等到所有 AsyncTask 都做完、结果（及其引发的）都已在主线程处理。每个 AsyncTask 都经过一个计数的
     * executor（仍是 AsyncTask 的串行 executor），所以线程池刚取走、尚未开始的任务也算在内。
     */
    public static void waitForTasks() {
        // Both checks are needed. A task can finish on its thread and post its result, leaving
        // pending at 0 while onPostExecute still waits on the looper; idle() in waitFor then runs
        // it.
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** 等延时的刷新（如 500ms 后的下拉刷新）、请求与布局 */
    public static void settle() {
        // Moves the clock 600ms, past a 500ms delayed refresh, then waits for the requests it
        // started. The extra 100ms and the second wait pick up anything those results post with a
        // short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForTasks();
    }

    /** 一步之后：settles() 的测试类 settle，其余只等请求 */
    private static void afterStep() {
        // settling was copied from settles() in resetServer.
        if (settling) {
            settle();
        } else {
            waitForTasks();
        }
    }

    /** 像 ActivityUtil.start 那样带参数（"param common0"...）打开界面，等它的请求做完 */
    public static <T extends Activity> T open(Class<T> c, Serializable... params) {
        // params[i] goes under getParamName(i), so parameter order matches the index the screen
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(ActivityUtil.getParamName(i), params[i]);
        }
        return open(intent, c);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> c) {
        // setup takes the screen through create, start, resume and visible before the wait.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        // Recorded so closeScreens destroys it after the test.
        opened.add(controller);
        afterStep();
        return controller.get();
    }

    /** from 刚启动的界面的 Intent，须是 c（c 为 null 时不查是哪个界面） */
    public static Intent started(Activity from, Class<?> c) {
        // getNextStartedActivity takes the Intent off the queue, so a second call for the same
        // start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started; last toast: " + lastToast(), intent);
        if (c != null) {
            // Compares class names, so the Intent must carry an explicit component.
            Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** 打开 from 刚启动的界面（须是 c），原样用它的 Intent */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        return open(started(from, c), c);
    }

    /** 把已 finish 的 child 的结果交回启动它的 parent（onActivityResult） */
    public static void back(Activity parent, Activity child) {
        Assert.assertTrue("screen not finished", child.isFinishing());
        // Gives the parent the child's own Intent, result code and result data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        afterStep();
    }

    public static void click(Activity a, int id) {
        // performClick returns false when no click listener exists, which fails the test.
        Assert.assertTrue(a.findViewById(id).performClick());
        afterStep();
    }

    /** 点 a 上显示着 text 的 View，或它所在的可点的行、列表项 */
    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** 点 root（如对话框的窗口）里显示着 text 的 View，或它所在的可点的行、列表项 */
    public static void click(View root, String text) {
        // Climbs from the matching TextView to the nearest ancestor with a click listener. The
        // climb stops at a direct child of an AdapterView or at the root. For example, text in a
        // list row without listeners climbs to the row view.
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // Reached when the climb stopped at a list item. The click goes through the
            // AdapterView, so its OnItemClickListener gets the position and id.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        afterStep();
    }

    /** 点最近弹出的对话框上 id 为 buttonId 的按钮 */
    public static void clickDialog(int buttonId) {
        // Uses the latest dialog Robolectric recorded, and fails if it is no longer showing.
        Dialog d = ShadowDialog.getLatestDialog();
        Assert.assertTrue(d.isShowing());
        d.findViewById(buttonId).performClick();
        afterStep();
    }

    /** 点最近的 CommonDialog 的确定 */
    public static void confirm() {
        clickDialog(R.id.uibase_common_positive);
    }

    /** 最近弹出的 PopupWindow 的内容 */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** root 里显示着 text 的 TextView */
    public static TextView find(View root, String text) {
        // The search is depth-first in child order, so the first match wins.
        TextView t = findOrNull(root, text);
        Assert.assertNotNull("no view shows " + text, t);
        return t;
    }

    public static boolean shows(Activity a, String text) {
        return findOrNull(a.getWindow().getDecorView(), text) != null;
    }

    private static TextView findOrNull(View v, String text) {
        // isShown also checks ancestors, so hidden views and their whole subtrees are skipped.
        if (!v.isShown()) {
            return null;
        }
        // Matches the full text exactly, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findOrNull(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 界面上看得见的文字（窗口里所有显示着的 TextView，按先后） */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** root（如一个 Fragment 的 View）里显示着的文字 */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Depth-first in child order. TextViews with empty text are left out.
     */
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
        // Holding the store lock makes the lookup and login one step with respect to server
        // requests.
        synchronized (store()) {
            return loginAs(Store.str(store().find("users", "tell", USER_TELL), "id"));
        }
    }

    /** 种子用户 id 已登录（1 车主小王，101 车友老李，102 小周）。返回替身上的用户行。 */
    public static JsonObject loginAs(String id) {
        synchronized (store()) {
            // The server row is turned into UserModel through its JSON text, so the stored fields
            // match the server's.
            JsonObject u = store().byId("users", id);
            UserModel m = GsonUtil.fromJson(u.toString(), UserModel.class);
            // The token comes from the server login. The id, viptype and userimg are read from the
            // converted row.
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
            // The shopusers row is found by phone. Its shopid leads to the shops row, which is
            // stored as the logged-in ShopModel.
            JsonObject su = store().find("shopusers", "tell", SHOP_TELL);
            ShopUserDao.setUserToken(store().shopLogin(su));
            ShopUserDao.setLoginShop(GsonUtil.fromJson(store().byId("shops", Store.str(su, "shopid")).toString(), ShopModel.class));
            return su;
        }
    }

    /**
     * A 20ms real-time pause between polls. An interrupt is rethrown unchecked and ends the wait.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
