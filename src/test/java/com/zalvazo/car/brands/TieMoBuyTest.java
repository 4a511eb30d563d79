/*
 * Tests the window-film channel (5). The brand opens a list of shops in the selected city, and
 * shop row 1 opens the film list by car type. The first test moves the car type from the sedan
 * default to SUV, which raises the default price. It then chooses the side and rear film and the
 * sunroof film, and checks the order sent to payment. The second test, on a sedan, drops the front
 * film and checks that the sunroof film stays chosen. Car-type results reach the film list through
 * back(cars).
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.BrandTieMoActivity;
import com.zalvazo.car.ui.activity.CarTypeActivity;
import com.zalvazo.car.ui.activity.ProductListTieMoActivity;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 贴膜 (channel 5): the brand -> shops selling it -> the shop -> films by car type; choosing a side
 * film adds the sunroof film at the brand's share of its price -> order.
 */
public class TieMoBuyTest extends BuyFlow {

    @Test
    public void filmForAnSuvWithSideAndSunroof() {
        loginUser();
        Activity brand = open(BrandTieMoActivity.class);
        brand.findViewById(R.id.btn_ok).performClick();
        Activity shops = next(brand, ShopListActivity.class);
        // The Pudong shop is outside the selected city, Beijing, so it is not listed.
        assertFalse(texts(shops).contains("浦东汽车精品店"));
        // Row 1 is the shop the order later records as shopid "11".
        clickRow(shops, 1, 0);
        Activity shop = next(shops, ShopDetailJingPinActivity.class);
        assertTrue(texts(shop).contains("选  膜"));
        shop.findViewById(R.id.btn_buy).performClick();
        Activity films = next(shop, ProductListTieMoActivity.class);
        assertEquals("轿车", text(films, R.id.tv_car_type));
        // With the sedan as the default car type, the preselected films total 980.00.
        assertEquals("980.00", text(films, R.id.tv_shifu_price));

        films.findViewById(R.id.rl_car_type).performClick();
        Activity cars = next(films, CarTypeActivity.class);
        // Car-type row 1 is SUV; going back hands it to the film list, and the total becomes
        // 1470.00, which is 1.5 × 980.
        clickRow(cars, 1, 0);
        back(films, cars);
        assertEquals("SUV", text(films, R.id.tv_car_type));
        assertEquals("1470.00", text(films, R.id.tv_shifu_price));

        ExpandableListView list = (ExpandableListView) films.findViewById(R.id.expandablelistview);
        list.expandGroup(1);
        clickChild(list, "龙膜 AIR50 侧后挡膜", R.id.iv_status);
        list.expandGroup(2);
        // Choosing the side and rear film brings in the sunroof film; together the two add 1800,
        // from 1470.00 to 3270.00.
        clickChild(list, "龙膜 天窗膜", R.id.iv_status);
        assertEquals("3270.00", text(films, R.id.tv_shifu_price));
        films.findViewById(R.id.btn_buy).performClick();
        waitForTasks();

        Intent pay = shadowOf(films).getNextStartedActivity();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = store().orderByNumber(pay.getStringExtra(ActivityUtil.getParamName(0)));
        assertEquals("3270.00", Store.str(order, "payamount"));
        assertEquals("SUV", Store.str(order, "chexing"));
        assertEquals("11", Store.str(order, "shopid"));
        // The order keeps the car type and shop 11, and its third product line, the sunroof film,
        // is priced at 600.
        assertEquals(600, order.getAsJsonArray("products").get(2).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void sunroofStaysWhenTheFrontFilmIsDropped() {
        loginUser();
        Activity brand = open(BrandTieMoActivity.class);
        brand.findViewById(R.id.btn_ok).performClick();
        Activity shops = next(brand, ShopListActivity.class);
        clickRow(shops, 1, 0);
        Activity shop = next(shops, ShopDetailJingPinActivity.class);
        shop.findViewById(R.id.btn_buy).performClick();
        Activity films = next(shop, ProductListTieMoActivity.class);
        ExpandableListView list = (ExpandableListView) films.findViewById(R.id.expandablelistview);
        list.expandGroup(1);
        clickChild(list, "龙膜 AIR50 侧后挡膜", R.id.iv_status);
        list.expandGroup(2);
        clickChild(list, "龙膜 天窗膜", R.id.iv_status);
        // The front film is shown as chosen here, so tapping its status icon removes it; the
        // sunroof film stays.
        list.expandGroup(0);
        clickChild(list, "龙膜 AIR80 前挡膜", R.id.iv_status);// 不要前挡
        assertEquals("1200.00", text(films, R.id.tv_shifu_price));// 侧后挡 800 + 天窗 400
    }
}
