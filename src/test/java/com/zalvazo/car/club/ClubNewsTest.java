package com.zalvazo.car.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the club (F1-F4) and news (G1-G3) tests share: open a screen as ActivityUtil.start would
 * (destroyed after the test, so it leaves EventBus), follow the screen it started, click what shows
 * a text, hand a result back, log a club member in. The screen is tall, so whole lists are laid out.
 */
@Config(qualifiers = "h4000dp")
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
        waitForTasks();
    }

    /** 点 a 上显示着 text 的 View，或它所在的可点的行、列表项 */
    protected static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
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

    /**
     * 在发布界面 a 上加图：点图片格子的加号，在 ActionSheet 里选 "从相册中选择"，多图选择界面交回 paths
     */
    protected static void pickPhotos(Activity a, String... paths) {
        GridView grid = (GridView) a.findViewById(R.id.gv_picture);
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        settle();
        click(a, "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Assert.assertEquals("com.zalvazo.car.action.CHOSE_PHOTOS", pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", new ArrayList<>(Arrays.asList(paths))));
        settle();
    }

    /** 点 a 的城市（tv_address），在弹出的省、市两列里各点第 province、city 行 */
    protected static void pickCity(Activity a, int province, int city) {
        a.findViewById(R.id.tv_address).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.findViewById(R.id.lv_rootcategory)).performItemClick(null, province, province);
        ((ListView) pop.findViewById(R.id.lv_childcategory)).performItemClick(null, city, city);
        settle();
    }

    /** 一张真的图片文件（替身种子数据里的 PNG） */
    protected static String photo(String name) {
        return new File(store().uploads, name).getPath();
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
