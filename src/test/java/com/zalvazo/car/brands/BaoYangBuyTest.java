/*
 * Drives the maintenance purchase from start to finish: the brand screen opens the product editor
 * with the brand's products already chosen. In the editor, the quantity of an air filter in the
 * second category is raised by one. A shop is then picked from the shop list, and the order that
 * reaches the payment screen is checked. Chosen state moves back through the back(...) calls from
 * the shop screens to the editor.
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.BrandBaoYangActivity;
import com.zalvazo.car.ui.activity.ProductListEditBaoYangActivity_v3;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 保养 (channel 6): the brand's products by category with their first quantities -> a shop picked for them -> order. */
public class BaoYangBuyTest extends BuyFlow {

    @Test
    public void maintenanceWithAnAddedFilterAtAChosenShop() {
        loginUser();
        Activity brand = open(BrandBaoYangActivity.class);
        brand.findViewById(R.id.btn_ok).performClick();
        Activity edit = next(brand, ProductListEditBaoYangActivity_v3.class);
        // Starting total with the default products and their first quantities is 443.0.
        assertTrue(text(edit, R.id.tv_shifu_price).contains("443.0"));

        ExpandableListView list = (ExpandableListView) edit.findViewById(R.id.expandablelistview);
        list.expandGroup(1);
        clickChild(list, "嘉实多 空气滤芯", R.id.btn_edit);
        // The edit button first puts the row into edit mode, then add raises its quantity, so the
        // total grows by 60 from 443 to 503.00.
        clickChild(list, "嘉实多 空气滤芯", R.id.btn_add);
        assertEquals("503.00", text(edit, R.id.tv_shifu_price));

        edit.findViewById(R.id.btn_buy).performClick();
        Activity shops = next(edit, ShopListActivity.class);
        clickRow(shops, 0, 0);
        Activity shop = next(shops, ShopDetailJingPinActivity.class);
        shop.findViewById(R.id.btn_buy).performClick();
        // Returning from the shop detail, then from the shop list, hands the chosen shop back to
        // the editor, which then starts payment.
        back(shops, shop);
        back(edit, shops);

        Intent pay = shadowOf(edit).getNextStartedActivity();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = store().orderByNumber(pay.getStringExtra(ActivityUtil.getParamName(0)));
        assertEquals("503.00", Store.str(order, "payamount"));
        assertEquals("1", Store.str(order, "shopid"));
        // Order for 503.00 at shop "1" with three product lines.
        assertEquals(3, order.getAsJsonArray("products").size());
    }
}
