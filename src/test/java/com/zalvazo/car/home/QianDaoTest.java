/*
 * Signs the logged-in user in from the home icon. The first sign-in of the day awards 5 points,
 * adds one points record and, with no shipping address yet, offers to open the address screen. A
 * second sign-in the same day is refused and leaves the points unchanged. A guest is sent to login
 * instead.
 */
package com.zalvazo.car.home;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.MyAddressActivity;
import com.zalvazo.car.ui.dialog.MyAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in icon of MainFragment (qiandao): points once a day. */
public class QianDaoTest extends HomeTestBase {

    @Test
    public void signInAddsPointsOnceADay() {
        JsonObject user = loginUser();
        // Counting the user's records first keeps the check independent of how many records the
        // store is seeded with.
        int records = store().where("pointsrecords", "userid", "1").size();
        MainActivity main = openMain();
        main.findViewById(R.id.right_img).performClick();
        waitForTasks();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        // loginUser returns the user's row object, which the sign-in updates in place, so 200 plus
        // 5 reads back as 205 from it directly.
        assertEquals("签到成功，获得5积分，当前积分205", dialog.tvContent.getText().toString());
        assertEquals(205, user.get("points").getAsInt());
        assertEquals(records + 1, store().where("pointsrecords", "userid", "1").size());
        // 还没有收货地址：按钮去填写地址
        assertEquals("需完善收货地址", dialog.rightBtn.getText().toString());
        // With no address yet, the right button opens MyAddressActivity with type 1.
        dialog.rightBtn.performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(1, address.getIntExtra("type", 0));

        // A second tap the same day is refused with a toast, and the points stay at 205.
        main.findViewById(R.id.right_img).performClick();
        waitForTasks();
        assertEquals("当天已签到", lastToast());
        assertEquals(205, user.get("points").getAsInt());
    }

    @Test
    public void guestIsSentToLogIn() {
        MainActivity main = openMain();
        main.findViewById(R.id.right_img).performClick();
        assertEquals("请先登录系统", lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
