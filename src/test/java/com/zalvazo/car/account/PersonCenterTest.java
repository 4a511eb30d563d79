/*
 * Checks the personal-centre tab of the main screen. A signed-in user sees profile text and
 * counters built from the server's seed data, plus the orders and coupon use added before the tab
 * opens, and every entry must start the expected screen. A signed-out visitor, and a user whose
 * token has expired, both see the login button and are sent to LoginActivity.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.MyAddressActivity;
import com.zalvazo.car.ui.activity.MyCarListActivity;
import com.zalvazo.car.ui.activity.MyOrderActivity;
import com.zalvazo.car.ui.activity.MyYouHuiQuanActivity;
import com.zalvazo.car.ui.activity.PersonInfoActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.YouHuiQuanDuiHuanActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity tab 3, PersonCenterFragment (center). */
public class PersonCenterTest extends AppTestBase {

    /**
     * Waiting after the tab click lets the centre's requests finish before any counter is read.
     */
    static Activity openPersonTab() {
        Activity main = open(MainActivity.class);
        main.findViewById(R.id.rb_bottom_person).performClick();
        waitForTasks();
        return main;
    }

    @Test
    public void centerShowsProfileCountsAndOpensEntries() {
        JsonObject u = loginUser();
        synchronized (store()) {
            // 一个待付款、两个待使用的订单（种子里的三个已评价），一张用过的优惠券（种子里两张未用）
            store().addOrder(u, store().byId("shops", "1"), 1, new JsonArray(), 30);
            // The unpaid order above makes the to-pay count 1. These two paid orders make the
            // to-use count 2, and the seed's three reviewed orders give the used count of 3.
            store().payOrder(store().addOrder(u, store().byId("shops", "1"), 1, new JsonArray(), 30));
            store().payOrder(store().addOrder(u, store().byId("shops", "1"), 1, new JsonArray(), 30));
            // Giving coupon 2 a usetime marks it used, leaving one of the seed's two unused
            // coupons, which is the 1 shown below.
            store().byId("usercoupons", "2").addProperty("usetime", Store.now());
        }
        Activity a = openPersonTab();
        assertEquals("车主小王", text(a, R.id.tv_user_name));
        assertEquals("(注册用户)", text(a, R.id.tv_user_type));
        assertEquals("您有200积分可兑换体验券", text(a, R.id.tv_jifen_msg));
        assertEquals("1", text(a, R.id.tv_tiyanquan_msg));
        assertEquals("2", text(a, R.id.tv_menu_daishiyong_msg));
        assertEquals("1", text(a, R.id.tv_menu_daifukuan_msg));
        assertEquals("3", text(a, R.id.my_menu_yishiyong_msg));
        // No order awaits review, so that badge is hidden rather than showing zero.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.my_menu_wait_pingjia_msg).getVisibility());
        assertEquals("1", text(a, R.id.tv_mysys_msg));
        assertEquals("400-000-0000", text(a, R.id.tv_service_phone));
        assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());

        // Each pair is a clickable view id and the activity class that its click must start.
        Object[][] entries = {
                {R.id.iv_user_icon, PersonInfoActivity.class}, {R.id.iv_my_settings, SettingActivity.class},
                {R.id.rl_my_message, SysMessageActivity.class}, {R.id.tv_menu_daifukuan, MyOrderActivity.class},
                {R.id.rl_my_jifen, YouHuiQuanDuiHuanActivity.class}, {R.id.rl_my_tiyanquan, MyYouHuiQuanActivity.class},
                {R.id.rl_my_shouhuao_address, MyAddressActivity.class}, {R.id.rl_my_car, MyCarListActivity.class},
                {R.id.iv_sys_msg, SysMessageActivity.class}, {R.id.tv_menu_daishiyong, MyOrderActivity.class},
                {R.id.rl_my_question, WebViewActivity.class}, {R.id.rl_huiyuanzunxiang, WebViewActivity.class}};
        for (Object[] e : entries) {
            a.findViewById((Integer) e[0]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each pass sees
            // only the intent from its own click.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
        }
        a.findViewById(R.id.rl_my_yaoqing).performClick();
        // The invitation page URL is the MYINVITATION constant followed directly by the current
        // token.
        assertEquals(AppConstants.MYINVITATION + UserDao.getUserToken(), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.rl_my_server_telphone).performClick();
        // The service-phone entry starts an intent whose data is a tel: URI of the number shown on
        // screen.
        assertEquals("tel:400-000-0000", shadowOf(a).getNextStartedActivity().getDataString());
        // 会员才有个人主页
        a.findViewById(R.id.rl_my_home).performClick();
        assertEquals("您还不是会员", lastToast());
    }

    @Test
    public void loggedOutEntriesAskToLogIn() {
        Activity a = openPersonTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
        a.findViewById(R.id.rl_my_car).performClick();
        assertEquals("您尚未登录系统，请先登录", lastToast());
        // Clicking a member entry while logged out must warn and also start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenLogsOut() {
        loginUser();
        synchronized (store()) {
            // Expiring the token on the server while the client still holds it makes the next
            // request come back as logged out.
            store().expire(UserDao.getUserToken());
        }
        Activity a = openPersonTab();
        assertEquals("", UserDao.getUserToken());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
        // Other screens may be started before LoginActivity, so the loop drains started intents
        // until it reaches one. If none is found, next becomes null and the loop throws, failing
        // the test.
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
