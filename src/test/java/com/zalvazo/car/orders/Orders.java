/*
 * Helpers shared by the order, coupon and points tests. order writes a car-wash order for the
 * seeded customer straight into the store. fromPersonCentre reaches a screen through the
 * person-centre tab of MainActivity and checks which activity it started. click and clickNth press
 * a visible view found by its exact text.
 */
package com.zalvazo.car.orders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.server.Store;

import org.junit.Assert;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Steps the order, coupon and points tests share. */
final class Orders {

    private Orders() {
    }

    /** 种子顾客在门店 1 的一张普通洗车订单，实付 pay（0 即已付款），state 改为 state（2、3 即已核销） */
    static JsonObject order(double pay, int state) {
        // The whole build happens under the store lock, so addOrder and the state and usetime
        // edits after it reach other lock holders together.
        synchronized (AppTestBase.store()) {
            Store st = AppTestBase.store();
            JsonObject product = new JsonObject();
            product.addProperty("id", "1");
            product.addProperty("productname", "普通洗车");
            product.addProperty("imgpath", "");
            product.addProperty("price", 30);
            product.addProperty("count", 1);
            JsonArray products = new JsonArray();
            products.add(product);
            JsonObject o = st.addOrder(st.find("users", "tell", AppTestBase.USER_TELL), st.byId("shops", "1"), 1, products, pay);
            o.addProperty("state", state);
            // A state of 2 or more gets a usetime, which the used and review screens display;
            // lower states keep whatever addOrder set.
            if (state >= 2) {
                o.addProperty("usetime", Store.now());
            }
            return o;
        }
    }

    /** 个人中心（首页第 4 个标签）上点 entry，打开它启动的界面，须是 expected */
    static <T extends Activity> T fromPersonCentre(int entry, Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the fourth tab; waitForTasks lets its page load before the entry is clicked.
        main.switchTo(3);
        AppTestBase.waitForTasks();
        main.findViewById(entry).performClick();
        return AppTestBase.next(main, expected);
    }

    /** 点 root 中文字为 text 的第一个显示着的 View */
    static void click(View root, String text) {
        clickNth(root, text, 0);
    }

    /** 点 root 中文字为 text 的第 n 个（从 0 起）显示着的 View */
    static void clickNth(View root, String text, int n) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        // Fails, naming the text and index, when fewer than n + 1 visible matches exist;
        // clickNth(root, "兑换", 1) needs two.
        Assert.assertTrue("no view " + n + " with text " + text, found.size() > n);
        found.get(n).performClick();
    }

    private static void find(View v, String text, List<View> out) {
        // A hidden view is skipped together with its whole subtree, so views in hidden tabs never
        // match.
        if (!v.isShown()) {
            return;
        }
        // Matching is exact on the full text, and the depth-first walk fixes which view index n
        // refers to.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}
