/*
 * Robolectric tests of buying a car-wash product through the product list, product detail, shop
 * list and shop detail screens, where the buy button places the order. toShop walks that path for
 * one product and one shop. The coupon test then checks the price, the order row, the coupon and
 * shop rows and the success page. The other tests cover a link to another site on the product
 * page, a guest pressing buy, and a shop list opened before any city is known.
 */
package com.zalvazo.car.shops;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.ui.activity.ProductListActivity;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** ProductListActivity -> ProductDetailActivity -> ShopListActivity -> ShopDetailActivity -> order_add. */
public class BuyTest extends ShopTestBase {

    /** 洗车频道（1）：产品列表 -> 产品详情 -> “立刻购买”出门店列表 -> 门店详情 */
    static ShopDetailActivity toShop(String product, String shop) {
        ProductListActivity list = open(ProductListActivity.class, 1);
        // A product that belongs to another channel must not appear in channel 1.
        assertFalse(texts(list).contains("漆面镀晶"));
        clickRow(list, product);
        ProductDetailActivity detail = next(list, ProductDetailActivity.class);
        click(detail, "立刻购买");
        ShopListActivity shops = next(detail, ShopListActivity.class);
        // The shop list must show exactly the fixture's three shops, in this order.
        assertEquals(Arrays.asList("京通汽车美容中心", "朝阳快洗坊", "海淀车饰脚垫店"), shops(shops));
        clickRow(shops, shop);
        return next(shops, ShopDetailActivity.class);
    }

    @Test
    public void couponCoveringThePriceGivesAPaidOrderAndTheSuccessPage() {
        loginUser();
        inBeijing();
        ShopDetailActivity shop = toShop("普通洗车", "京通汽车美容中心");
        // The shop page preselects a 30-yuan car-wash coupon, which leaves 0.0 to pay.
        assertEquals("使用30元洗车抵用券", text(shop, R.id.tv_youhuiquan_select));
        assertEquals("￥0.0", text(shop, R.id.tv_shifu_price));
        shop.findViewById(R.id.btn_buy).performClick();
        confirm();
        // A zero-price order skips payment and opens WebViewActivity straight on the success page.
        Intent page = started(shop, WebViewActivity.class);
        synchronized (store()) {
            // The newest order is the last row of the orders table.
            JsonObject order = store().table("orders").get(store().table("orders").size() - 1).getAsJsonObject();
            assertEquals(AppConstants.ZHIFUBAOSUCCESS + Store.str(order, "number"), page.getStringExtra("url"));
            // The order must be paid (state 1) for 0.00, coupon 1 must point to it through its
            // orderid, and shop 1's sold count must rise to 1.
            assertEquals("1", Store.str(order, "state"));
            assertEquals("0.00", Store.str(order, "payamount"));
            assertEquals(Store.str(order, "id"), Store.str(store().byId("usercoupons", "1"), "orderid"));
            assertEquals("1", Store.str(store().byId("shops", "1"), "yishou"));
        }
    }

    @Test
    public void productPageLinkToAnotherSiteOpensOutside() {
        ProductListActivity list = open(ProductListActivity.class, 1);
        clickRow(list, "普通洗车");
        ProductDetailActivity detail = next(list, ProductDetailActivity.class);
        WebView wv = detail.findViewById(R.id.wv);
        // A link to another site keeps the product page loaded and starts an outside intent for
        // that link.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://example.com/a.html");
        assertEquals(store().url("/pages/product.php?id=1"), shadowOf(wv).getLastLoadedUrl());
        assertEquals("https://example.com/a.html", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void guestIsSentToLogIn() {
        inBeijing();
        ShopDetailActivity shop = open(ShopDetailActivity.class, "1", 1);
        // Without a logged-in user the buy button only shows a toast and starts LoginActivity.
        shop.findViewById(R.id.btn_buy).performClick();
        assertEquals("您尚未登录，请先登录系统", lastToast());
        started(shop, LoginActivity.class);
    }

    @Test
    public void withoutACityTheShopListWaitsForTheLocation() {
        // Without inBeijing no city is set, so the shop list shows a toast saying it is waiting
        // for a location fix.
        open(ShopListActivity.class, 1, "1");
        assertEquals("正在获取定位，请稍后", lastToast());
    }
}
