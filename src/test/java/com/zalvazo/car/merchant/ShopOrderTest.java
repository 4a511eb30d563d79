/*
 * Tests the shop's order screen, which has one pager tab per business type and a date filter. The
 * test adds a type-2 order used today next to the seeded type-1 order used on 2016-06-20. It then
 * checks the all tab, the type-1 tab, and the all tab filtered from today on. page finds a tab's
 * fragment view by its "type" argument.
 */
package com.zalvazo.car.merchant;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.ui.activity.ZShopOrderActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** All the shop's orders, by business type (tabs) and by the dates they were used. */
public class ShopOrderTest extends Screens {

    @Test
    public void ordersByTypeAndDate() {
        String today;
        synchronized (store()) {
            // 今天核销的一单美容（type 2），种子里还有 2016-06-20 核销的一单洗车（type 1）
            JsonObject o = store().addOrder(store().byId("users", "1"), store().byId("shops", "1"), 2, new JsonArray(), 0);
            o.addProperty("state", 2);
            // State 2 and a use time of now mark the order as used today, so a start date of today
            // includes it.
            o.addProperty("usetime", Store.now());
            today = Store.str(o, "number");
        }
        loginShop();
        ZShopOrderActivity orders = Screens.open(ZShopOrderActivity.class);
        // Tab "0" is the all-types page.
        View all = page(orders, "0");
        assertTrue(Screens.texts(all).containsAll(Arrays.asList(today, "201606200001")));

        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(1);
        // After switching tabs the pending work is run so the type-1 page has loaded its list
        // before it is read.
        Screens.settle();
        List<String> wash = Screens.texts(page(orders, "1"));
        assertTrue(wash.contains("201606200001"));
        // The new order is type 2, so it must not appear on the type-1 page.
        assertFalse(wash.contains(today));

        // 全部里选开始日期（今天）再查询
        all.findViewById(R.id.tv_time_begin).performClick();
        // The picked start date is expected to be today, which leaves out the 2016 order.
        Screens.pickTime();
        all.findViewById(R.id.tv_search).performClick();
        Screens.settle();
        assertTrue(Screens.texts(all).contains(today));
        assertFalse(Screens.texts(all).contains("201606200001"));
    }

    /** type 这一页 Fragment 的 View */
    private static View page(ZShopOrderActivity orders, String type) {
        // Matches the fragment whose "type" argument equals the requested tab. If no fragment has
        // that type, it throws an AssertionError naming the type.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }
}
