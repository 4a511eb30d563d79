/*
 * Reviews a used order (state 2) from the waiting-for-review list. The review screen shows the
 * shop's current score, three ratings are submitted, and the order moves to state 3 with the
 * ratings saved. The refreshed list and a reopened review screen confirm the change. Guard cases
 * check that all-zero ratings are refused before any store change, and that an order already
 * reviewed in the store is not reviewed twice.
 */
package com.zalvazo.car.orders;

import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.MyOrderActivity;
import com.zalvazo.car.ui.activity.OrderPingJiaActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Review a used order — OrderPingJiaActivity (ordershop_info, order_pingjia). */
public class OrderReviewTest extends AppTestBase {

    /** 待评价列表上点这张订单的“评价” */
    private static OrderPingJiaActivity review(MyOrderActivity list) {
        Orders.click(list.getWindow().getDecorView(), "评价");
        return next(list, OrderPingJiaActivity.class);
    }

    /**
     * Sets the three bars, presses OK and waits for the submit; the bars land in huanjing, taidu
     * and biaozhun in that order, as the stored row shows.
     */
    private static void rate(OrderPingJiaActivity a, float r1, float r2, float r3) {
        ((RatingBar) a.findViewById(R.id.ratingBar1)).setRating(r1);
        ((RatingBar) a.findViewById(R.id.ratingBar2)).setRating(r2);
        ((RatingBar) a.findViewById(R.id.ratingBar3)).setRating(r3);
        a.findViewById(R.id.btn_ok).performClick();
        waitForTasks();
    }

    @Test
    public void usedOrderIsReviewedFromWaitingList() {
        loginUser();
        JsonObject o = Orders.order(0, 2);
        MyOrderActivity list = Orders.fromPersonCentre(R.id.my_menu_wait_pingjia, MyOrderActivity.class);
        OrderPingJiaActivity a = review(list);
        // 门店 1 的种子评价 5、5、4 分
        assertTrue(texts(a).contains("4.7分"));
        // (5 + 5 + 4) / 3 = 4.67, shown with one decimal as 4.7.
        assertTrue(texts(a).contains("使用时间:" + Store.str(o, "usetime")));

        rate(a, 4, 3, 5);
        assertEquals("评价成功", lastToast());
        assertTrue(a.isFinishing());
        JsonObject row = store().byId("orders", Store.str(o, "id"));
        assertEquals(3, row.get("state").getAsInt());
        // get returns JsonElements whose toString is the bare number, so the joined text reads 4 3
        // 5 only when the stored values are numbers.
        assertEquals("4 3 5", row.get("huanjing") + " " + row.get("taidu") + " " + row.get("biaozhun"));
        // 列表收到 ReflashMyOrderEvent(3) 后重新取，已评价的订单不在其中
        assertTrue(texts(list).contains("没有待评价的订单"));

        // 门店评分加上这一条：(14/3 + 12/3) / 2 = 4.3
        OrderPingJiaActivity again = open(OrderPingJiaActivity.class, a.getIntent().getSerializableExtra("param common0"));
        assertTrue(texts(again).contains("4.3分"));
    }

    @Test
    public void allZeroStarsAreRefusedBeforeAnyRequest() {
        loginUser();
        JsonObject o = Orders.order(0, 2);
        OrderPingJiaActivity a = review(open(MyOrderActivity.class, 3));
        rate(a, 0, 0, 0);
        assertEquals("评价不能为0", lastToast());
        assertFalse(a.isFinishing());
        // State stays 2, because the refusal leaves the store untouched.
        assertEquals(2, store().byId("orders", Store.str(o, "id")).get("state").getAsInt());
    }

    @Test
    public void orderReviewedMeanwhileIsNotReviewedTwice() {
        loginUser();
        JsonObject o = Orders.order(0, 2);
        OrderPingJiaActivity a = review(open(MyOrderActivity.class, 3));
        synchronized (store()) {
            // The order is marked reviewed in the store after the screen opened, so the screen
            // still allows the submit and the refusal must come back from the request.
            o.addProperty("state", 3);
        }
        rate(a, 1, 1, 1);
        assertEquals("此订单已评价", lastToast());
        // No ratings were written into the order.
        assertFalse(o.has("huanjing"));
    }
}
