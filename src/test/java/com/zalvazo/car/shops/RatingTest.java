/*
 * Adds a second review to shop 1 by copying seeded order 1 with two ratings changed. The rating
 * screen must then show per-criterion averages over both reviews, and the detail screen must count
 * two reviews.
 */
package com.zalvazo.car.shops;

import android.widget.RatingBar;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopPingJiaActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ShopPingJiaActivity (shop_pingfen): the averages of the shop's reviewed orders. */
public class RatingTest extends ShopTestBase {

    @Test
    public void shopRatingsAreTheAveragesOfItsReviews() {
        inBeijing();
        synchronized (store()) {
            // 第二条评价：环境 3、态度 5、标准 4
            com.google.gson.JsonObject o = store().byId("orders", "1").deepCopy();
            o.remove("id");
            o.addProperty("huanjing", 3);
            o.addProperty("biaozhun", 4);
            store().insert("orders", o);
        }
        ShopDetailActivity shop = open(ShopDetailActivity.class, "1", 1);
        assertTrue(texts(shop).contains("最近评价（2）"));
        shop.findViewById(R.id.ll_pingjia).performClick();
        ShopPingJiaActivity rating = next(shop, ShopPingJiaActivity.class);
        assertTrue(texts(rating).contains("京通汽车美容中心"));
        // With order 1 rated 5, 5, 4, the stars are (5 + 3) / 2 = 4.0, (5 + 5) / 2 = 5.0 and (4 +
        // 4) / 2 = 4.0.
        assertEquals("(4.0)", text(rating, R.id.tv_star_1));
        assertEquals("(5.0)", text(rating, R.id.tv_star_2));
        assertEquals("(4.0)", text(rating, R.id.tv_star_3));
        // The second bar shows the exact average 5.0, with zero tolerance.
        assertEquals(5.0f, ((RatingBar) rating.findViewById(R.id.ratingBar2)).getRating(), 0);
    }
}
