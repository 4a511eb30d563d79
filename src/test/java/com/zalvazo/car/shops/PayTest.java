/*
 * Places an order that still has an amount due and presses pay on ZhiFuActivity, and WXPayStandIn
 * answers the pay request. By default the answer is unpaid and the order waits in state 0. After
 * setPaidForTest(true), the success page opens, one OrderFuKuanSuccessEvent is posted, and both
 * the pay and shop screens finish. An order that is already paid gets no pay information.
 */
package com.zalvazo.car.shops;

import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.server.Store;
import com.tencent.mm.sdk.openapi.WXPayStandIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An order with an amount to pay -> ZhiFuActivity -> wxpay/pay/app_pay -> the WeChat pay stand-in. */
public class PayTest extends ShopTestBase {
    /**
     * Set by order(), so the paid test can check that the shop screen closed too.
     */
    ShopDetailActivity shop;

    /** 从“精致洗车”的详情页进的门店：￥60 用 30 元券，下单后去支付 */
    ZhiFuActivity order() {
        loginUser();
        inBeijing();
        // The product is chosen through this static field before the shop opens, not through the
        // shop's parameters.
        AppConstants.productId = "2";
        shop = open(ShopDetailActivity.class, "1", 1);
        assertEquals("￥30.0", text(shop, R.id.tv_shifu_price));
        shop.findViewById(R.id.btn_buy).performClick();
        waitForTasks();
        return next(shop, ZhiFuActivity.class);
    }

    static String number(ZhiFuActivity pay) {
        // Drops the four-character label in front of the number.
        return text(pay, R.id.tv_order_number).substring(4);
    }

    @Test
    public void theStandInAnswersUnpaidAndTheOrderWaits() {
        ZhiFuActivity pay = order();
        pay.findViewById(R.id.btn_pay).performClick();
        waitForTasks();
        assertEquals("未支付", text(pay, R.id.tv_pay_state));
        assertEquals("支付未完成", lastToast());
        assertFalse(pay.isFinishing());
        synchronized (store()) {
            // State 0 and 30.00 due: the unpaid answer leaves the order as it was placed.
            assertEquals("0", Store.str(store().orderByNumber(number(pay)), "state"));
            assertEquals("30.00", Store.str(store().orderByNumber(number(pay)), "payamount"));
        }
    }

    /**
     * Records each OrderFuKuanSuccessEvent that EventBus delivers to onEvent, so the test can
     * count posts.
     */
    public static class Paid {
        final List<String> events = new ArrayList<>();

        public void onEvent(OrderFuKuanSuccessEvent e) {
            events.add("paid");
        }
    }

    @Test
    public void aPaidAnswerOpensTheSuccessPageAndClosesTheShop() {
        ZhiFuActivity pay = order();
        WXPayStandIn.setPaidForTest(true);
        Paid paid = new Paid();
        EventBus.getDefault().register(paid);
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            waitForTasks();
        } finally {
            // Unregistering in finally keeps the receiver off the default bus for later tests,
            // even when the click throws.
            EventBus.getDefault().unregister(paid);
        }
        assertEquals(AppConstants.ZHIFUBAOSUCCESS + number(pay), started(pay, WebViewActivity.class).getStringExtra("url"));
        // Exactly one success event was posted.
        assertEquals(1, paid.events.size());
        assertTrue(pay.isFinishing());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aPaidOrderGetsNoPayRequest() {
        loginUser();
        // Opens the pay screen directly for a seeded order number; its pay request must fail with
        // the toast below.
        ZhiFuActivity pay = open(ZhiFuActivity.class, "201606200001", 1);
        pay.findViewById(R.id.btn_pay).performClick();
        waitForTasks();
        assertEquals("获取支付信息失败", lastToast());
    }
}
