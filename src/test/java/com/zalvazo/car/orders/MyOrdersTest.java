/*
 * Exercises the orders screen by tab: an unpaid order can be paid or cancelled, and a cancel is
 * refused when the order was paid meanwhile. A paid order opens a web page carrying its code, and
 * a used order can be deleted. Orders come from Orders.order, which writes them straight into the
 * shared store. The screen is reached either from a person-centre entry or opened directly with a
 * tab index, and results are checked both on screen and in the store.
 */
package com.zalvazo.car.orders;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.MyOrderActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.ui.fragment.MyOrderListFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by state — MyOrderActivity, MyOrderListFragment (order_list, order_quxiao, order_del). */
public class MyOrdersTest extends AppTestBase {

    @Test
    public void unpaidOrderFromPersonCentreCanBePaidOrCancelled() {
        loginUser();
        JsonObject o = Orders.order(30, 0);
        synchronized (store()) {
            // The order is tied to coupon 1 and the coupon is marked used, so the cancel below can
            // be seen to release it: its usetime is empty afterwards.
            o.addProperty("yhid", "1");
            store().byId("usercoupons", "1").addProperty("usetime", Store.now());
        }
        MyOrderActivity a = Orders.fromPersonCentre(R.id.tv_menu_daifukuan, MyOrderActivity.class);
        assertTrue(texts(a).contains("实付款: ￥30.00"));

        Orders.click(a.getWindow().getDecorView(), "付款");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order number as its first parameter, under the extra name
        // ActivityUtil gives index 0.
        assertEquals(Store.str(o, "number"), pay.getStringExtra(ActivityUtil.getParamName(0)));

        Orders.click(a.getWindow().getDecorView(), "取消");
        // confirm answers the confirmation dialog that the cancel button raises, before the result
        // is checked.
        confirm();
        assertEquals("取消成功", lastToast());
        // A cancelled order is removed from the store entirely, unlike a deleted one, which keeps
        // its row with a _deleted mark.
        assertEquals(null, store().byId("orders", Store.str(o, "id")));
        assertEquals("", Store.str(store().byId("usercoupons", "1"), "usetime"));
        assertTrue(texts(a).contains("没有待付款的订单"));
    }

    @Test
    public void orderPaidMeanwhileIsNotCancelled() {
        loginUser();
        JsonObject o = Orders.order(30, 0);
        // The screen is opened on tab 2 with its list already loaded, then the order is paid in
        // the store. The list therefore still offers 取消 while the stored state is already 1.
        MyOrderActivity a = open(MyOrderActivity.class, 2);
        synchronized (store()) {
            store().payOrder(o);
        }
        Orders.click(a.getWindow().getDecorView(), "取消");
        confirm();
        assertEquals("已付款不能取消", lastToast());
        assertEquals(1, store().byId("orders", Store.str(o, "id")).get("state").getAsInt());
    }

    @Test
    public void paidOrderShowsItsCodeForTheMerchant() throws Exception {
        loginUser();
        JsonObject o = Orders.order(0, 1);
        MyOrderActivity a = Orders.fromPersonCentre(R.id.tv_menu_daishiyong, MyOrderActivity.class);
        Orders.click(a.getWindow().getDecorView(), "使用");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Store.str(o, "url"), web.getStringExtra("url"));
        // The page is fetched for real and read whole, because the \A delimiter makes next()
        // return the entire stream. It must carry the order number as the consumption code.
        try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("消费码：<b>" + Store.str(o, "number")));
        }
    }

    @Test
    public void allOrdersEntryOpensTheFirstList() {
        loginUser();
        JsonObject o = Orders.order(0, 1);
        MyOrderActivity a = Orders.fromPersonCentre(R.id.tv_look_dingdan_all, MyOrderActivity.class);
        // The all-orders entry lands on the first list, which includes this paid order (state 1),
        // identified by its order time.
        assertTrue(texts(a).contains("订单时间:" + Store.str(o, "addtime")));
    }

    /** 个人中心的“已使用”传 4，而 MyOrderActivity 没有第 4 个标签：测试把第 4 个列表放进它的容器。 */
    @Test
    public void usedOrderIsDeletedFromMyList() {
        loginUser();
        JsonObject o = Orders.order(0, 3);
        MyOrderActivity a = Orders.fromPersonCentre(R.id.my_menu_yishiyong, MyOrderActivity.class);
        assertFalse(texts(a).contains("普通洗车"));
        // commitNow adds the fragment synchronously, so waitForTasks only has to wait for its list
        // request.
        a.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, MyOrderListFragment.creat(4)).commitNow();
        waitForTasks();
        assertTrue(texts(a).contains("订单时间:" + Store.str(o, "addtime")));

        Orders.click(a.getWindow().getDecorView(), "删除");
        confirm();
        assertEquals("删除成功", lastToast());
        // Delete keeps the row and marks it _deleted, and the list then stops showing it without
        // being reopened.
        assertTrue(store().byId("orders", Store.str(o, "id")).has("_deleted"));
        assertFalse(texts(a).contains("订单时间:" + Store.str(o, "addtime")));
    }
}
