/*
 * Checks that the coupon screen splits the user's coupons across three tabs: to use, used and
 * expired. Two extra coupons are written straight into the store before the screen opens: one with
 * a usetime and a far-off endtime, and one with an endtime in the past and no usetime. Switching
 * tabs waits for the background load before on-screen texts are read.
 */
package com.zalvazo.car.orders;

import android.view.View;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.MyYouHuiQuanActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons by state — MyYouHuiQuanActivity, MyYouHuiQuanListFragment (myyouhui). */
public class MyCouponsTest extends AppTestBase {

    private static void coupon(String title, String endtime, String usetime) {
        JsonObject c = new JsonObject();
        c.addProperty("uid", "1");
        c.addProperty("title", title);
        c.addProperty("content", "");
        c.addProperty("bgcolor", "#999999");
        c.addProperty("jine", 5);
        c.addProperty("endtime", endtime);
        c.addProperty("usetime", usetime);
        c.addProperty("orderid", "");
        // Writes lock the store object, as every test here does, so they do not interleave with
        // other code holding the same lock.
        synchronized (store()) {
            store().insert("usercoupons", c);
        }
    }

    /**
     * Clicks a tab button and waits for queued tasks so the tab's list has loaded. It returns
     * every text on screen, so callers only check membership.
     */
    private static List<String> tab(MyYouHuiQuanActivity a, int id) {
        a.findViewById(id).performClick();
        waitForTasks();
        return texts(a);
    }

    @Test
    public void couponsToUseUsedAndExpired() {
        loginUser();
        // This coupon's endtime is far off, so only its usetime can place it under used rather
        // than to use.
        coupon("已用的券", "2099-12-31", "2016-07-01 10:00:00");
        coupon("过期的券", "2016-01-01", "");
        MyYouHuiQuanActivity a = Orders.fromPersonCentre(R.id.rl_my_tiyanquan, MyYouHuiQuanActivity.class);
        List<String> toUse = texts(a);
        assertTrue(toUse.contains("30元洗车抵用券"));
        assertTrue(toUse.contains("10元抵用券"));
        assertTrue(toUse.contains("有效期至:2099-12-31"));
        assertFalse(toUse.contains("已用的券") || toUse.contains("过期的券"));

        List<String> used = tab(a, R.id.rb_menu_02);
        assertTrue(used.contains("已用的券"));
        assertTrue(used.contains("使用时间:2016-07-01 10:00:00"));
        assertFalse(used.contains("10元抵用券"));

        List<String> expired = tab(a, R.id.rb_menu_03);
        assertTrue(expired.contains("过期的券"));
        assertTrue(expired.contains("有效期至:2016-01-01"));
        // Exactly one title ending in 的券 appears under expired, so the used coupon is not listed
        // there as well.
        assertEquals(1, expired.stream().filter(t -> t.endsWith("的券")).count());
    }

    @Test
    public void noCouponsShowsNoData() {
        loginUser();
        synchronized (store()) {
            // Removing index 0 twice assumes the seed holds exactly two coupons: the 30元 and 10元
            // ones the other test sees without inserting them.
            store().table("usercoupons").remove(0);
            store().table("usercoupons").remove(0);
        }
        MyYouHuiQuanActivity a = open(MyYouHuiQuanActivity.class);
        // With no coupons, the error layout is shown and carries the no-data text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_error_layout).getVisibility());
        assertTrue(texts(a).contains("没有数据"));
    }
}
