/*
 * Holds the steps shared by the brand-channel tests. Before each test, the chosen brand, shop and
 * products are cleared and Beijing is set as the selected city, so that every test sees the same
 * shop lists. The click helpers lay a list out at a fixed 480 x 4000 size so that its rows exist
 * before they are looked up. addCoupon seeds an unused coupon for customer "1" straight into the
 * test store.
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopDao;

import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the brand-channel tests: a fresh choice in Beijing, clicking list rows, coupons. */
abstract class BuyFlow extends AppTestBase {

    /**
     * 每个测试：空的品牌、门店与商品选择，选中的城市北京。
     */
    @Before
    public void freshStateInBeijing() {
        ShopDao.setSelectedBrand(null);
        ShopDao.setSelectedShop(null);
        ShopDao.clearAllProduct();
        // Beijing is used for every test, so city-filtered lists such as shops and promotions
        // start from the same rows.
        LocationDao.setSelectedCityModel(new CityBean("1", "北京", "北京", "", "", "", "116.405285", "39.904989", "beijing", "", "", ""));
    }

    /** 点列表（R.id.recyclerview 的 XRecyclerView，第 0 行是下拉头）的第 index 行里 id 为 viewId 的视图（0 为整行） */
    static void clickRow(Activity a, int index, int viewId) {
        // Searches the whole window, so any recyclerview inside the activity is found.
        clickRow(a.getWindow().getDecorView(), index, viewId);
    }

    static void clickRow(View root, int index, int viewId) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerview);
        layout(rv);
        // Adapter position 0 is the pull-down header, so data row 0 is holder position 1; the
        // holder exists only after layout, otherwise this lookup gives null.
        View row = rv.findViewHolderForAdapterPosition(index + 1).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // Idling the main looper runs whatever the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点展开列表里标题（R.id.tv_title）为 title 的子行里 id 为 viewId 的视图 */
    static void clickChild(ExpandableListView list, String title, int viewId) {
        layout(list);
        // Only laid-out children are searched, so the group holding the row must be expanded
        // first; a title with no matching row ends the test with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = (TextView) row.findViewById(R.id.tv_title);
            // A row qualifies only if its title matches and it contains viewId, which skips a
            // group header that happens to share the title.
            if (t != null && title.equals(t.getText().toString()) && row.findViewById(viewId) != null) {
                row.findViewById(viewId).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void layout(View v) {
        // Exact measure specs force a full measure and layout without a window, so the 4000-pixel
        // height leaves room for every row.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /** 顾客 1 的一张抵用券：满 manjine 可用，到 endtime 为止 */
    static void addCoupon(String title, double jine, double manjine, String endtime) {
        // The coupon belongs to uid "1", the logged-in test user; "_manjine" is the minimum spend,
        // and an empty usetime marks it as unspent.
        JsonObject c = new JsonObject();
        c.addProperty("uid", "1");
        c.addProperty("title", title);
        c.addProperty("jine", jine);
        c.addProperty("_manjine", manjine);
        c.addProperty("endtime", endtime);
        c.addProperty("usetime", "");
        synchronized (store()) {
            store().insert("usercoupons", c);
        }
    }
}
