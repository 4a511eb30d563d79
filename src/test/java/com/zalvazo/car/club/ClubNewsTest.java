package com.zalvazo.car.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the club (F1-F4) and news (G1-G3) tests share: open a screen as ActivityUtil.start would
 * (destroyed after the test, so it leaves EventBus), follow the screen it started, click what shows
 * a text, hand a result back, log a club member in.
 */
public abstract class ClubNewsTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** 像 ActivityUtil.start 那样带参数打开界面，等它的请求做完 */
    protected <T extends Activity> T open(Class<T> c, Serializable... params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(ActivityUtil.getParamName(i), params[i]);
        }
        return open(intent, c);
    }

    protected <T extends Activity> T open(Intent intent, Class<T> c) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** from 刚启动的界面（须是 c）的 Intent */
    protected static Intent started(Activity from, Class<?> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 打开 from 刚启动的界面（须是 c） */
    protected <T extends Activity> T next(Activity from, Class<T> c) {
        return open(started(from, c), c);
    }

    /** 把已 finish 的 child 的结果交回 parent 的 onActivityResult */
    protected static void back(Activity parent, Activity child) {
        Assert.assertTrue("screen not finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** 等延时的刷新、请求与布局 */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** 点 a 上显示着 text 的 View，或它所在的可点的行 */
    protected static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Assert.assertTrue(v.performClick());
        settle();
    }

    /** 点最近弹出的对话框上 id 为 buttonId 的按钮 */
    protected static void clickDialog(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        Assert.assertTrue(d.isShowing());
        d.findViewById(buttonId).performClick();
        settle();
    }

    protected static TextView find(View v, String text) {
        TextView t = findOrNull(v, text);
        Assert.assertNotNull("no view shows " + text, t);
        return t;
    }

    protected static boolean shows(Activity a, String text) {
        return findOrNull(a.getWindow().getDecorView(), text) != null;
    }

    private static TextView findOrNull(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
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

    /** 种子顾客已登录，且是俱乐部会员（viptype 1） */
    protected static JsonObject loginMember() {
        JsonObject u = loginUser();
        synchronized (store()) {
            u.addProperty("viptype", 1);
        }
        UserDao.setUserType(1);
        return u;
    }

    /** 替身上表 table 中 id 的那一行的字段 */
    protected static String field(String table, String id, String name) {
        synchronized (store()) {
            return com.zalvazo.server.Store.str(store().byId(table, id), name);
        }
    }
}
