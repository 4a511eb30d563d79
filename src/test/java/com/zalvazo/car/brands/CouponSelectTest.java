/*
 * Tests the coupon picker on the order screen for one 299.00 product at shop "1". orderScreen
 * seeds the selected shop and product from the store and opens the editor on channel 4. pick opens
 * the picker, clicks a row by index and returns to the editor, so each test can read the new label
 * and total. The tests cover a normal coupon discount, choosing no coupon, a coupon larger than
 * the total, which pays the order at once, and buying while logged out.
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.ProductListEditActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.YouhuiquanSelectListActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon picker of the order screen (3M 净化器 at 299 in 京通汽车美容中心), and the order it leads to. */
public class CouponSelectTest extends BuyFlow {

    private static Activity orderScreen() {
        // Shop "1" and product "101" are parsed from their store JSON into models, as if a user
        // had already chosen them.
        ShopDao.setSelectedShop(GsonUtil.fromJson(store().byId("shops", "1").toString(), ShopModel.class));
        ShopDao.addProduct(GsonUtil.fromJson(store().byId("pinpai_products", "101").toString(), ProductModel.class));
        return open(ProductListEditActivity.class, 4);
    }

    /** 在订单页点“优惠券”，在选择页点第 index 张，回到订单页 */
    private static Activity pick(Activity edit, int index) {
        edit.findViewById(R.id.ll_youhuiquan_select).performClick();
        waitForTasks();
        Activity picker = next(edit, YouhuiquanSelectListActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.noscrolllistview);
        // The row index doubles as position and id in the click; going back delivers the choice to
        // the order screen.
        list.performItemClick(list.getChildAt(index), index, index);
        back(edit, picker);
        return picker;
    }

    @Test
    public void chosenCouponLowersTheTotalAndIsSpent() {
        loginUser();
        addCoupon("满1000减100抵用券", 100, 1000, "2099-12-31");
        // A coupon whose 1000 minimum is above 299, and one that has already expired: neither
        // should be offered.
        addCoupon("过期的抵用券", 5, 0, "2016-01-01");
        Activity edit = orderScreen();
        Activity picker = pick(edit, 0);
        List<String> offered = texts(picker);
        assertTrue(offered.contains("30元洗车抵用券") && offered.contains("10元抵用券"));
        assertFalse(offered.contains("满1000减100抵用券") || offered.contains("过期的抵用券"));
        assertEquals("使用30元洗车抵用券", text(edit, R.id.tv_youhuiquan_select));
        // The 30 coupon is picked as row 0: 299 - 30 = 269.00.
        assertEquals("269.00", text(edit, R.id.tv_shifu_price));

        edit.findViewById(R.id.btn_buy).performClick();
        waitForTasks();
        Intent pay = shadowOf(edit).getNextStartedActivity();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = store().orderByNumber(pay.getStringExtra(ActivityUtil.getParamName(0)));
        assertEquals("269.00", Store.str(order, "payamount"));
        assertEquals("1", Store.str(order, "yhid"));
        // The order refers to coupon id "1" (yhid), and that coupon now has a usetime, so it is
        // marked as spent.
        assertFalse(Store.str(store().byId("usercoupons", "1"), "usetime").isEmpty());
    }

    @Test
    public void exitButtonUsesNoCoupon() {
        loginUser();
        Activity edit = orderScreen();
        // A coupon is picked first so that the no-coupon button is shown undoing a real choice.
        pick(edit, 0);
        edit.findViewById(R.id.ll_youhuiquan_select).performClick();
        waitForTasks();
        Activity picker = next(edit, YouhuiquanSelectListActivity.class);
        assertEquals("不使用优惠券", text(picker, R.id.btn_exit));
        picker.findViewById(R.id.btn_exit).performClick();
        back(edit, picker);
        assertEquals("不使用优惠券", text(edit, R.id.tv_youhuiquan_select));
        // With no coupon chosen, the full 299.00 is due again.
        assertEquals("299.00", text(edit, R.id.tv_shifu_price));
    }

    /** 抵用券盖过总价：0 元订单直接付清，打开购买成功页 */
    @Test
    public void freeOrderOpensThePurchaseSuccessPage() {
        loginUser();
        addCoupon("500元体验券", 500, 0, "2099-12-31");
        Activity edit = orderScreen();
        // Row 2 is the added 500 coupon; it is larger than 299, so the total shows 0.00 and not a
        // negative amount.
        pick(edit, 2);
        assertEquals("0.00", text(edit, R.id.tv_shifu_price));
        edit.findViewById(R.id.btn_buy).performClick();
        waitForTasks();
        Intent page = shadowOf(edit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A zero total skips the payment screen: the success page URL is ZHIFUBAOSUCCESS followed
        // by the order number, and the order is stored with state 1.
        JsonObject order = store().orderByNumber(page.getStringExtra("url").replace(AppConstants.ZHIFUBAOSUCCESS, ""));
        assertEquals("0.00", Store.str(order, "payamount"));
        assertEquals(1, order.get("state").getAsInt());
    }

    @Test
    public void buyingLoggedOutAsksToLogIn() {
        Activity edit = orderScreen();
        edit.findViewById(R.id.btn_buy).performClick();
        waitForTasks();
        assertEquals("您尚未登录，请先登录系统", lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The login prompt appears before any order is created, so no order of type "5" is in the
        // store.
        assertTrue(store().where("orders", "type", "5").isEmpty());
    }
}
