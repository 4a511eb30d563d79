/*
 * Follows club events from the city-filtered list to an event's detail page, sign-up, sharing and
 * the sign-up list. Sign-ups are counted in jlbhd_baoming per event id. The refusals for a full
 * event, a repeat sign-up and a logged-out user are checked both by their toast and by an
 * unchanged count.
 */
package com.zalvazo.car.club;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubActivity;
import com.zalvazo.car.ui.activity.ClubActivityDetailActivity;
import com.zalvazo.car.ui.activity.ClubBaoMingListActivity;
import com.zalvazo.car.ui.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ClubActivity (jlbhd_list by city) -> ClubActivityDetailActivity (jlbhd_baoming, share) -> ClubBaoMingListActivity. */
public class ClubEventsTest extends ClubNewsTest {

    /** 活动列表里标题为 title 的那一行的按钮 */
    private static TextView button(Activity a, String title) {
        // Climbs from the title to the nearest ancestor holding a btn_go, so the button returned
        // belongs to that event's row.
        View row = find(a.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.btn_go) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(R.id.btn_go);
    }

    private static int signUps(String hdid) {
        synchronized (store()) {
            return store().where("jlbhd_baoming", "hdid", hdid).size();
        }
    }

    @Test
    public void pickCityOpenEventSignUpAndSeeSignUps() {
        loginUser();
        ClubActivity list = open(ClubActivity.class, 0);
        assertTrue(shows(list, "上海车友滨江自驾"));

        pickCity(list, 1, 1);// 北京 -> 北京（0 是整个省）
        assertEquals("北京", ((TextView) list.findViewById(R.id.tv_address)).getText().toString());
        assertFalse(shows(list, "上海车友滨江自驾"));

        click(list, "周末京郊自驾游");
        ClubActivityDetailActivity detail = next(list, ClubActivityDetailActivity.class);
        assertEquals(server().store().url("/pages/jlbhd.php?id=1"), shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());
        // One seeded sign-up exists before the user joins.
        assertEquals("已报名: 1", ((TextView) detail.findViewById(R.id.tv_03)).getText().toString());
        click(detail, "我要参加");
        assertEquals("已报名", ((TextView) detail.findViewById(R.id.tv_01)).getText().toString());
        // The seeded sign-up plus this user's.
        assertEquals(2, signUps("1"));
        assertEquals("已报名", button(list, "周末京郊自驾游").getText().toString());// 报名成功的事件刷新了列表

        detail.findViewById(R.id.right_img).performClick();// 分享到微信（ShareSDK 替身），记一次分享
        clickDialog(R.id.tv_share_weixin);
        assertEquals("分享成功", lastToast());
        // The share counter starts at zero and rises to 1 after one share.
        assertEquals("1", field("jlbhd", "1", "fenxiangcishu"));

        // The button's label still reads one, so its text is used to find it.
        click(detail, "已报名: 1");
        ClubBaoMingListActivity users = next(detail, ClubBaoMingListActivity.class);
        assertTrue(shows(users, "小周"));
        assertTrue(shows(users, "车主小王"));
    }

    @Test
    public void fullEventAndSecondSignUpAreRefused() {
        loginUser();
        ClubActivity list = open(ClubActivity.class, 0);
        button(list, "车友夜跑").performClick();
        settle();
        // Event "2" is full, and its single sign-up stays the only one.
        assertEquals("报名已满", lastToast());
        assertEquals(1, signUps("2"));

        synchronized (store()) {// 在别处已报了名
            com.google.gson.JsonObject b = new com.google.gson.JsonObject();
            b.addProperty("hdid", "1");
            b.addProperty("uid", "1");
            // The list is not refreshed, so its button still offers sign-up and the server has to
            // refuse the repeat.
            store().insert("jlbhd_baoming", b);
        }
        button(list, "周末京郊自驾游").performClick();
        settle();
        assertEquals("已经报名", lastToast());
        // The seeded sign-up plus the one inserted above; the refused click adds nothing.
        assertEquals(2, signUps("1"));
    }

    @Test
    public void loggedOutSignUpGoesToLogin() {
        ClubActivity list = open(ClubActivity.class, 0);
        button(list, "周末京郊自驾游").performClick();
        // The refusal comes at once, with no settle, and starts the login screen without sending a
        // sign-up.
        assertEquals("请先登录系统", lastToast());
        started(list, LoginActivity.class);
        assertEquals(1, signUps("1"));
    }
}
