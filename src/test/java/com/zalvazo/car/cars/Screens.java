/*
 * Shared steps for the car and merchant job tests. Each helper acts on a view, calls settle() so
 * queued work finishes, and leaves the screen ready for the next assertion.
 */
package com.zalvazo.car.cars;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Base of the car and merchant job tests: every step also waits for the delayed refreshes (settle); type, swipe-delete, pick a time. */
public abstract class Screens extends AppTestBase {

    @Override
    protected boolean settles() {
        return true;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    /** 长按显示着 text 的列表行（侧滑菜单），再点菜单里的 "删除" */
    public static void swipeDelete(Activity a, String text) {
        // Starts from whichever view shows the text and climbs to the row that the AdapterView
        // holds directly. getPositionForView only knows its direct children.
        View child = find(a.getWindow().getDecorView(), text);
        while (!(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) child.getParent();
        int position = list.getPositionForView(child);
        // Calls the list's long-click listener directly. This throws if the list has none set.
        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
        settle();
        // The menu opened by the long press must have settled before its delete entry can be
        // found.
        click(a, "删除");
    }

    /** 在弹出的时间选择器（TimePopupWindow）上点确定：选它停着的现在的日期或时间 */
    public static void pickTime() {
        // Takes the most recent popup window the application has shown, so the time picker must be
        // the last popup opened.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Assert.assertTrue(pw.isShowing());
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        settle();
    }
}
