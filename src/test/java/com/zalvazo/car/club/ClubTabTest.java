/*
 * Checks what the club tab of MainActivity does for each kind of user. A member with a full
 * profile sees the club hall and its counters. A logged-out user goes to login, and a non-member
 * gets a toast. A member with a blank real name is sent to edit the profile and, on coming back
 * with RESULT_OK, enters the hall. A test knows the hall did not open because its counter view is
 * absent.
 */
package com.zalvazo.car.club;

import android.app.Activity;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's club tab, its member gate (member_list) and ClubMainFragment_v2 (luhuijulebu). */
public class ClubTabTest extends ClubNewsTest {

    private MainActivity clickClubTab() {
        MainActivity main = open(MainActivity.class);
        // The bottom tab is clicked, then the test waits for the member check and the hall load.
        main.findViewById(R.id.rb_bottom_jingying).performClick();
        settle();
        return main;
    }

    @Test
    public void memberOpensClubHallWithCountersThenEvents() {
        loginMember();
        MainActivity main = clickClubTab();
        assertEquals("路会俱乐部", text(main, R.id.top_txt));
        assertEquals("活动圈", text(main, R.id.tv_huodongquan));
        // Five events in total.
        assertEquals("5", text(main, R.id.tv_huodong_total));
        // Three of the five are still open for sign-up.
        assertEquals("3", text(main, R.id.tv_huodong_baomingzhong));// 1、2、5 号活动还可报名
        main.findViewById(R.id.rl_huodongquan).performClick();
        started(main, ClubActivity.class);
    }

    @Test
    public void hallWithoutTitleColourStillShowsItsCounters() {
        synchronized (store()) {
            // Removing huodongcolor from the seeded hall data must not stop the counters from
            // showing.
            store().object("luhuijulebu").remove("huodongcolor");
        }
        loginMember();
        MainActivity main = clickClubTab();
        assertEquals("精英汇", text(main, R.id.tv_jingyinghui));
        assertEquals("5", text(main, R.id.tv_huodong_total));
    }

    @Test
    public void loggedOutGoesToLogin() {
        MainActivity main = clickClubTab();
        started(main, LoginActivity.class);
        assertNull(main.findViewById(R.id.tv_huodong_total));// 大厅没有打开
    }

    @Test
    public void nonMemberIsToldSo() {
        loginUser();
        MainActivity main = clickClubTab();
        assertEquals("您还不是会员", lastToast());
        assertNull(main.findViewById(R.id.tv_huodong_total));// 大厅没有打开
    }

    @Test
    public void incompleteProfileGoesToPersonInfoThenIntoTheClub() {
        synchronized (store()) {
            // Blanking the real name on the member record is enough to mark the profile
            // incomplete.
            loginMember().addProperty("realname", "");
        }
        MainActivity main = clickClubTab();
        assertNull(main.findViewById(R.id.tv_huodong_total));// 大厅没有打开
        assertEquals("\n请先完善个人资料（真实姓名、性别）\n",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.uibase_common_message)).getText().toString());
        clickDialog(R.id.uibase_common_positive);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PersonInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The screen is started for result with this request code, which the result below must
        // match.
        assertEquals(1006, edit.requestCode);

        synchronized (store()) {
            store().byId("users", "1").addProperty("realname", "王明");// 在资料页填好了
        }
        // A null data intent is enough: the hall opens on RESULT_OK after the profile is complete
        // in the store.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("5", text(main, R.id.tv_huodong_total));
    }
}
