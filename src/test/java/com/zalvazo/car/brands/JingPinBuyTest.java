/*
 * Tests the boutique-products channel (4) from end to end. The first test goes from brand to
 * product, to the shops that sell it, then to the shop, the quantity editor and finally payment.
 * The second test starts from an order screen that already holds one product, and uses the "this
 * shop" link to add another product of one of that shop's brands. Each screen is reached as the
 * activity started from the one before, and results go back through back(...).
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.ui.activity.BrandActivity;
import com.zalvazo.car.ui.activity.BrandProductActivity;
import com.zalvazo.car.ui.activity.BrandProductWithShopActivity;
import com.zalvazo.car.ui.activity.BrandWithShopActivity;
import com.zalvazo.car.ui.activity.ProductListEditActivity;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 精品 (channel 4): brand -> its products -> shops selling them -> the shop -> quantities -> order. */
public class JingPinBuyTest extends BuyFlow {

    @Test
    public void buyTwoOfAProductAtAShop() {
        loginUser();
        Activity brands = open(BrandActivity.class, 4);
        assertTrue(texts(brands).contains("博世 雨刮与灯具"));
        // Data row 0 is the first brand; clickRow skips the pull-down header.
        clickRow(brands, 0, 0);
        Activity products = next(brands, BrandProductActivity.class);
        waitForTasks();
        assertTrue(texts(products).contains("3M 车载空气净化器"));
        // The buy button of the first product leads to the list of shops that sell it.
        clickRow(products, 0, R.id.btn_buy);
        Activity shops = next(products, ShopListActivity.class);
        assertTrue(texts(shops).containsAll(Arrays.asList("京通汽车美容中心", "朝阳精品汽配")));
        clickRow(shops, 0, 0);
        Activity shop = next(shops, ShopDetailJingPinActivity.class);
        shop.findViewById(R.id.btn_buy).performClick();
        Activity edit = next(shop, ProductListEditActivity.class);
        assertTrue(texts(edit).contains("注：换到其他门店购买时，当前门店已选的商品将被清空"));

        ListView list = (ListView) edit.findViewById(R.id.listview);
        // ListView child 1 is the product row (child 0 is presumably a header); edit mode then add
        // raises its count from 1 to 2, so the total is 2 × 299 = 598.00.
        list.getChildAt(1).findViewById(R.id.btn_edit).performClick();
        list.getChildAt(1).findViewById(R.id.btn_add).performClick();
        assertEquals("598.00", ((TextView) edit.findViewById(R.id.tv_shifu_price)).getText().toString());
        edit.findViewById(R.id.btn_buy).performClick();
        waitForTasks();

        android.content.Intent pay = shadowOf(edit).getNextStartedActivity();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        String number = pay.getStringExtra(ActivityUtil.getParamName(0));
        JsonObject order = store().orderByNumber(number);
        assertEquals("598.00", Store.str(order, "payamount"));
        assertEquals("1", Store.str(order, "shopid"));
        // Order at shop "1" with the first product line at count 2; the editor finishes once
        // payment starts.
        assertEquals(2, order.getAsJsonArray("products").get(0).getAsJsonObject().get("count").getAsInt());
        assertTrue(edit.isFinishing());
    }

    /** 订单页“本店”：只列这家店卖的品牌，在那里选的商品加进订单页 */
    @Test
    public void thisShopAddsAnotherProductOfItsBrands() {
        // No login is needed: the test only builds up the order screen and never buys.
        ShopDao.setSelectedShop(GsonUtil.fromJson(store().byId("shops", "1").toString(), ShopModel.class));
        ShopDao.addProduct(GsonUtil.fromJson(store().byId("pinpai_products", "101").toString(), ProductModel.class));
        Activity edit = open(ProductListEditActivity.class, 4);
        edit.findViewById(R.id.tv_to_this_shop).performClick();
        Activity brands = next(edit, BrandWithShopActivity.class);
        // Only brands sold by shop "1" are listed, so the 3M brand appears and the Bosch brand
        // does not.
        assertTrue(texts(brands).contains("3M 汽车精品：净化、镀晶、养护"));
        assertFalse(texts(brands).contains("博世 雨刮与灯具"));
        clickRow(brands, 0, 0);
        FragmentActivity products = next(brands, BrandProductWithShopActivity.class);
        waitForTasks();
        // The product list lives in the second fragment of the activity, so clickRow searches that
        // fragment's view and not the window.
        clickRow(products.getSupportFragmentManager().getFragments().get(1).getView(), 0, R.id.btn_buy);
        back(brands, products);
        back(edit, brands);
        // Going back twice brings the added product to the order screen: 299 + 199 = 498.00, with
        // ids "101,102" in the shop selection.
        assertEquals("498.00", text(edit, R.id.tv_shifu_price));
        assertEquals("101,102", ShopDao.getProductIds());
    }
}
