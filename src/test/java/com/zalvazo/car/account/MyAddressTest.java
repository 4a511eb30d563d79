/*
 * Covers the delivery-address screen in two cases. One saves a new address whose province and city
 * come from the two-level area wheel popup. The other confirms an existing, unconfirmed address
 * when the screen is opened through MyAddressActivity.start. Assertions read the server's
 * addresses row for user id 1 after each action; the queren field is 0 after a plain save and 1
 * after confirmation.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.MyAddressActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static com.zalvazo.car.account.Screens.clickText;
import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyAddressActivity with the area picker (myaddress_info, myaddress_edit, address_queren). */
public class MyAddressTest extends AppTestBase {

    /**
     * Holds the store's lock while reading, like the other store accesses in these tests; find
     * returns null when user 1 has no address yet.
     */
    static JsonObject address() {
        synchronized (store()) {
            return store().find("addresses", "userid", "1");
        }
    }

    /** 像用户拨动滚轮那样选中第 index 项（通知滚轮的监听） */
    static void scroll(View wheel, int index) throws Exception {
        // The cast assumes the wheel's first child is a NumberPicker and fails with
        // ClassCastException otherwise.
        NumberPicker picker = (NumberPicker) ((WheelView) wheel).getChildAt(0);
        // setValueInternal is private in NumberPicker, and its true flag makes it fire the
        // value-change listener; a plain setValue changes the value without notifying.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(picker, index, true);
    }

    @Test
    public void saveAddressPickedOnTheAreaWheels() throws Exception {
        loginUser();
        Activity a = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        waitForTasks();
        // With no saved address, loading must finish without any toast.
        assertNull(lastToast());// 还没有地址：空表单，不提示
        // Saving the empty form must stop at the first missing field, the name.
        a.findViewById(R.id.btn_exit).performClick();
        assertEquals("请输入姓名", lastToast());

        type(a, R.id.edt_name, "王明");
        type(a, R.id.edt_tell, USER_TELL);
        type(a, R.id.et_address, "天河路100号");
        a.findViewById(R.id.tv_city).performClick();
        PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The province wheel is moved through the notifying path before the city wheel is set.
        // This way city index 1 is taken from the cities of province index 2, which the test
        // expects to read back as 广东,深圳.
        scroll(area.getContentView().findViewById(R.id.options1), 2);
        ((WheelView) area.getContentView().findViewById(R.id.options2)).setCurrentItem(1);
        area.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东,深圳", text(a, R.id.tv_city));

        a.findViewById(R.id.btn_exit).performClick();
        waitForTasks();
        assertEquals("保存成功", lastToast());
        assertTrue(a.isFinishing());
        assertEquals("广东,深圳", Store.str(address(), "shi"));
        assertEquals("天河路100号", Store.str(address(), "address"));
        // A plain save leaves the address unconfirmed.
        assertEquals("0", Store.str(address(), "queren"));
    }

    @Test
    public void confirmAddressAfterSignIn() {
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("name", "王明");
        row.addProperty("tell", USER_TELL);
        row.addProperty("shi", "北京,北京");
        row.addProperty("address", "建国路1号");
        row.addProperty("queren", "0");
        synchronized (store()) {
            store().insert("addresses", row);
        }
        loginUser();
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Mode 2 with no extra data is the entry this test expects to load the existing row and
        // ask for confirmation on save.
        MyAddressActivity.start(host, 2, null);
        Activity a = next(host, MyAddressActivity.class);
        waitForTasks();
        assertEquals("建国路1号", text(a, R.id.et_address));
        assertEquals("北京,北京", text(a, R.id.tv_city));
        type(a, R.id.et_address, "建国路2号");
        a.findViewById(R.id.btn_exit).performClick();
        waitForTasks();
        // getLatestDialog gives the most recently shown dialog; its text identifies it as the
        // confirmation notice.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d).contains("收货地址已确认，签到奖品将寄往该地址"));
        clickText(d.getWindow().getDecorView(), "确定");
        assertTrue(a.isFinishing());
        // A single save writes both the confirmation flag and the edited street.
        assertEquals("1", Store.str(address(), "queren"));
        assertEquals("建国路2号", Store.str(address(), "address"));
    }
}
