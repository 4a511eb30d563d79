/*
 * Checks trading points for coupons. The exchange screen shows the balance, and exchanging opens
 * the success screen. The store then holds fewer points and a new coupon for customer 1, and the
 * exchange and points-history tabs list the new records. Two refusals are checked. The screen
 * itself refuses when the balance is below the cost. The request refuses when the points were
 * spent in the store after the screen loaded.
 */
package com.zalvazo.car.orders;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.YouHuiQuanDuiHuanActivity;
import com.zalvazo.car.ui.activity.YouHuiQuanDuiHuanSuccessActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points for coupons, exchange records, points history — YouHuiQuanDuiHuanActivity and its three
 * fragments, YouHuiQuanDuiHuanSuccessActivity (youhui_list, youhui_duihuan, dhrecord_list, pointsrecord_list).
 * Seed: customer 1 has 200 points; the 10元 coupon costs 100, the 30元 one 300.
 */
public class PointsExchangeTest extends AppTestBase {

    /**
     * Reads the seeded customer's balance from the store, not from the screen.
     */
    private static int points() {
        return store().find("users", "tell", USER_TELL).get("points").getAsInt();
    }

    /**
     * Counts every row in usercoupons, so tests compare before and after rather than absolute
     * sizes.
     */
    private static int coupons() {
        return store().table("usercoupons").size();
    }

    @Test
    public void exchangePointsForCouponThenSeeRecords() {
        loginUser();
        YouHuiQuanDuiHuanActivity a = Orders.fromPersonCentre(R.id.rl_my_jifen, YouHuiQuanDuiHuanActivity.class);
        assertTrue(texts(a).contains("您当前可用积分200"));
        assertTrue(texts(a).contains("所需积分:100"));

        Orders.click(a.getWindow().getDecorView(), "兑换");
        waitForTasks();
        YouHuiQuanDuiHuanSuccessActivity ok = next(a, YouHuiQuanDuiHuanSuccessActivity.class);
        assertTrue(texts(ok).contains("获得一张 10元抵用券"));
        // 200 minus the 10元 coupon's cost of 100 leaves 100.
        assertEquals(100, points());
        // The newest coupon is taken as the last row of the table.
        JsonObject c = store().table("usercoupons").get(coupons() - 1).getAsJsonObject();
        assertEquals("10元抵用券 1", Store.str(c, "title") + " " + Store.str(c, "uid"));
        // The exchange screen shows the new balance without being reopened.
        assertTrue(texts(a).contains("您当前可用积分100"));

        a.findViewById(R.id.rb_menu_02).performClick();
        waitForTasks();
        List<String> dh = texts(a);
        assertTrue(dh.contains("10元抵用券"));
        assertTrue(dh.contains("-100"));

        a.findViewById(R.id.rb_menu_03).performClick();
        waitForTasks();
        List<String> jf = texts(a);
        // 新的在前
        assertTrue(jf.contains("兑换10元抵用券") && jf.indexOf("兑换10元抵用券") < jf.indexOf("注册赠送积分"));
        assertTrue(jf.contains("+200"));
    }

    @Test
    public void tooFewPointsAreRefusedBeforeAnyRequest() {
        loginUser();
        YouHuiQuanDuiHuanActivity a = open(YouHuiQuanDuiHuanActivity.class);
        int before = coupons();
        // 第二张（30元，300 积分）的“兑换”
        Orders.clickNth(a.getWindow().getDecorView(), "兑换", 1);
        waitForTasks();
        // 300 needed against 200 held, so the screen refuses; the unchanged balance and coupon
        // count show that nothing reached the store.
        assertEquals("您的积分不够哦", lastToast());
        assertEquals(200, points());
        assertEquals(before, coupons());
    }

    @Test
    public void serverRefusesWhenPointsWereSpentMeanwhile() {
        loginUser();
        YouHuiQuanDuiHuanActivity a = open(YouHuiQuanDuiHuanActivity.class);
        int before = coupons();
        synchronized (store()) {
            // The balance drops to 50 behind the screen, which still shows 200 and so lets the
            // 100-point exchange go to the request.
            store().find("users", "tell", USER_TELL).addProperty("points", 50);
        }
        Orders.click(a.getWindow().getDecorView(), "兑换");
        waitForTasks();
        assertEquals("积分不足", lastToast());
        // No success screen starts when the request refuses.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(50, points());
        assertEquals(before, coupons());
    }
}
