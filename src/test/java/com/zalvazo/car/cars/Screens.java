package com.zalvazo.car.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the car and merchant job tests: open a screen, follow the screen it starts, click a text, hand a result back. */
public final class Screens {
    private Screens() {
    }

    /** 像 ActivityUtil.start 那样带参数打开界面，等它的请求做完 */
    public static <T extends Activity> T open(Class<T> c, Serializable... params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(ActivityUtil.getParamName(i), params[i]);
        }
        return open(intent, c);
    }

    static <T extends Activity> T open(Intent intent, Class<T> c) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** from 刚启动的界面（应是 c），打开它 */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        return open(intent, c);
    }

    /** 把 child 的结果交回启动它的 parent（onActivityResult），child 须已 finish */
    public static void back(Activity parent, Activity child) {
        Assert.assertTrue("screen not finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** 等延时的下拉刷新（500ms）、请求与界面布局 */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestBase.waitForTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    public static void click(Activity a, int id) {
        Assert.assertTrue(a.findViewById(id).performClick());
        settle();
    }

    /** 点显示着 text 的按钮或列表行 */
    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** 点 root（如对话框的窗口）里显示着 text 的按钮 */
    public static void click(View root, String text) {
        tap(find(root, text), false);
    }

    /** 长按显示着 text 的列表行（侧滑菜单），再点菜单里的 "删除" */
    public static void swipeDelete(Activity a, String text) {
        tap(find(a.getWindow().getDecorView(), text), true);
        click(a, "删除");
    }

    private static void tap(View v, boolean longClick) {
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (!longClick && child.hasOnClickListeners()) {
                child.performClick();
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                if (longClick) {
                    list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
                } else {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                break;
            }
        }
        settle();
    }

    /** root 里看得见的文字（如一个 Fragment 的 View） */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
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

    /** 显示着 text 的 TextView */
    public static TextView find(View root, String text) {
        TextView v = findOrNull(root, text);
        Assert.assertNotNull("no view shows " + text, v);
        return v;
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

    /** 在弹出的时间选择器（TimePopupWindow）上点确定：选它停着的现在的日期或时间 */
    public static void pickTime() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Assert.assertTrue(pw.isShowing());
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        settle();
    }
}
