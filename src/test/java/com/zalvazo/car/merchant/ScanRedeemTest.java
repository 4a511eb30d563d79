/*
 * Drives the merchant's scan-and-redeem flow end to end and checks both the screens and the shared
 * store. paidOrder puts a paid, unused order into the store, and scan takes the home screen
 * through the capture screen to the scan result for a given code. Each test then asserts on the
 * visible texts, the toasts and the stored rows. The Screens calls depend on order: each next()
 * expects the activity started by the step just before it, so a reordered click breaks the chain.
 */
package com.zalvazo.car.merchant;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvazo.car.R;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.ui.activity.AddCarActivity;
import com.zalvazo.car.ui.activity.CarBrandActivity;
import com.zalvazo.car.ui.activity.CarChildBrandActivity;
import com.zalvazo.car.ui.activity.CarPaiLiangListActivity;
import com.zalvazo.car.ui.activity.CarYearMonthListActivity;
import com.zalvazo.car.ui.activity.MyOrderActivity;
import com.zalvazo.car.ui.activity.ZMyCarSelectListActivity;
import com.zalvazo.car.ui.activity.ZScanResultActivity;
import com.zalvazo.car.ui.activity.ZShopMainActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.hugo.android.scanner.CaptureActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The merchant scans a customer's order code, picks the customer's car and redeems the order. */
public class ScanRedeemTest extends Screens {

    /** 顾客 1 在门店 1 买了一单并已付款（待使用），返回订单号 */
    private static String paidOrder() {
        // Every store read or write in these tests happens while holding the store's monitor, so
        // building and paying the order is one step for anything else that takes the same lock.
        synchronized (store()) {
            JsonArray products = JsonParser.parseString("[{\"id\":\"3\",\"productname\":\"全车打蜡\",\"price\":98,\"count\":1}]").getAsJsonArray();
            // Customer 1 orders at shop 1 with business type 2. The total of 98 equals the single
            // product's price 98 times count 1.
            JsonObject o = store().addOrder(store().byId("users", "1"), store().byId("shops", "1"), 2, products, 98);
            // Paying moves the order into the paid-but-unused state; only such an order can later
            // be redeemed, as usedOrderIsRefused shows for a used one.
            store().payOrder(o);
            // The order number is what the merchant types as the scanned code.
            return Store.str(o, "number");
        }
    }

    /** 首页点扫码，扫码替身里输入 code，打开扫码结果 */
    private static ZScanResultActivity scan(ZShopMainActivity main, String code) {
        Screens.click(main, R.id.iv_scan);
        CaptureActivity capture = Screens.next(main, CaptureActivity.class);
        Screens.type(capture, android.R.id.edit, code);
        Screens.click(capture, android.R.id.button1);
        // The capture screen is left before the result screen is looked for, and that screen is
        // expected as the next activity started from main, not from capture.
        Screens.back(main, capture);
        return Screens.next(main, ZScanResultActivity.class);
    }

    @Test
    public void scanPickCarAndRedeem() {
        String number = paidOrder();
        loginShop();
        ZShopMainActivity main = Screens.open(ZShopMainActivity.class);
        ZScanResultActivity result = scan(main, number);
        // The customer, phone, car model, plate and product all come from the order's customer and
        // its product list.
        assertTrue(texts(result).containsAll(Arrays.asList("车主小王", USER_TELL, "速腾 1.4T 自动舒适型", "京A12345", "全车打蜡")));
        EditText name = (EditText) result.findViewById(R.id.et_customer_name);
        assertEquals("王明", name.getText().toString());
        // The customer's real name is prefilled from the order and must not be editable.
        assertFalse(name.isEnabled());

        // 选顾客的另一辆车（shop_car_list）
        Screens.click(result, R.id.rl_my_car);
        ZMyCarSelectListActivity select = Screens.next(result, ZMyCarSelectListActivity.class);
        Screens.click(select, "京B67890");
        Screens.back(result, select);
        // Picking the customer's other car replaces the plate shown on the result screen.
        assertEquals("京B67890", ((TextView) result.findViewById(R.id.tv_car_num)).getText().toString());

        // 核销（shop_order_use），首页的最近订单里有了这一单
        Screens.click(result, R.id.btn_use);
        assertEquals("使用成功", lastToast());
        Screens.back(main, result);
        // The checks at or above zero stop a missing number (index -1) from passing the "comes
        // before" test. Newest first means the new order must sit above the older 201606200001.
        assertTrue(texts(main).indexOf(number) >= 0 && texts(main).indexOf(number) < texts(main).indexOf("201606200001"));
        synchronized (store()) {
            JsonObject o = store().orderByNumber(number);
            // Expected state 2 (used), car id 2 for the picked car, its plate, and the name from
            // the form.
            assertEquals("2|2|京B67890|王明", String.join("|", Store.str(o, "state"), Store.str(o, "cheliangid"),
                    Store.str(o, "chepai"), Store.str(o, "realname")));
            assertFalse(Store.str(o, "usetime").isEmpty());
        }

        // 顾客的"待评价"（已使用）订单里有它
        loginUser();
        // Tab 3 of the customer's orders holds the used, awaiting-review orders, where the
        // redeemed product must now appear.
        MyOrderActivity orders = Screens.open(MyOrderActivity.class, 3);
        assertTrue(texts(orders).contains("全车打蜡"));
    }

    /** 商家替顾客加车：选车界面的添加，经品牌、车系、车型，shop_car_add 记在顾客名下 */
    @Test
    public void addCustomerCarWhilePicking() {
        loginShop();
        // Opens the car picker directly for customer "1" with "京A12345" as the current car.
        ZMyCarSelectListActivity select = Screens.open(ZMyCarSelectListActivity.class, "1", "京A12345");
        Screens.click(select, R.id.right_img);
        CarBrandActivity brands = Screens.next(select, CarBrandActivity.class);
        // Typing "F" narrows the brand list, and "丰田" must still be visible to be clicked.
        Screens.type(brands, R.id.filter_edit, "F");
        Screens.click(brands, "丰田");
        CarChildBrandActivity series = Screens.next(brands, CarChildBrandActivity.class);
        Screens.click(series, "卡罗拉");
        AddCarActivity add = Screens.next(series, AddCarActivity.class);
        Screens.type(add, R.id.edt_chepai, "京D22222");
        Screens.click(add, R.id.tv_chexing);
        CarYearMonthListActivity years = Screens.next(add, CarYearMonthListActivity.class);
        Screens.click(years, "2014年11月生产");
        CarPaiLiangListActivity models = Screens.next(years, CarPaiLiangListActivity.class);
        Screens.click(models, "卡罗拉 1.6L 自动GL");
        // The back calls unwind the screens in the reverse of the order they were opened, each
        // naming the screen returned to and the one left.
        Screens.back(years, models);
        Screens.back(add, years);
        Screens.click(add, R.id.btn_exit);
        assertEquals("保存成功", lastToast());
        Screens.back(series, add);
        Screens.back(brands, series);
        Screens.back(select, brands);
        // The new car shows up in the picker next to the customer's two existing cars, labelled by
        // brand and series.
        assertTrue(texts(select).containsAll(Arrays.asList("京A12345", "京B67890", "京D22222", "丰田 卡罗拉")));
        synchronized (store()) {
            JsonObject car = store().find("cars", "chepai", "京D22222");
            // The car belongs to customer 1 (uid), not to the shop, and carries the model's name
            // and id 5001.
            assertEquals("1|卡罗拉 1.6L 自动GL|5001", String.join("|", Store.str(car, "uid"), Store.str(car, "chexing"), Store.str(car, "chexingid")));
        }
    }

    @Test
    public void unknownCodeShowsTheServersAnswer() {
        loginShop();
        ZShopMainActivity main = Screens.open(ZShopMainActivity.class);
        // A code of twelve zeros matches no order, so the server answers with an error message.
        ZScanResultActivity result = scan(main, "000000000000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.find(dialog.getWindow().getDecorView(), "订单不存在"));
        // Confirming the error dialog must also finish the scan result screen.
        Screens.click(dialog.getWindow().getDecorView(), "返回");
        assertTrue(result.isFinishing());
    }

    /** 已使用的订单（种子里的 201606200001）扫得出来，再核销被拒 */
    @Test
    public void usedOrderIsRefused() {
        loginShop();
        ZShopMainActivity main = Screens.open(ZShopMainActivity.class);
        ZScanResultActivity result = scan(main, "201606200001");
        Screens.click(result, R.id.btn_use);
        assertEquals("此订单已使用", lastToast());
        // A refused redeem leaves the result screen open so the merchant can see what went wrong.
        assertFalse(result.isFinishing());
    }
}
