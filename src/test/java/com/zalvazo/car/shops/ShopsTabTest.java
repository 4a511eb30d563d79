/*
 * Tests the shops tab of MainActivity against the seeded shops. shopsTab puts the device at
 * Tiananmen, opens the home screen and taps the bottom shop button, and tab finds the shop
 * fragment's view so its header controls can be clicked. Each test starts there and checks the
 * order of the shown shops after the default sort, another sort or a city change.
 */
package com.zalvazo.car.shops;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.ShopDetailJingPinActivity;
import com.zalvazo.car.ui.activity.ShopMapActivity;
import com.zalvazo.car.ui.fragment.ShopMainFragment_V2;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** MainActivity tab 1, ShopMainFragment_V2 (shopall_list). */
public class ShopsTabTest extends ShopTestBase {

    /** “门店”这一栏的界面 */
    static View tab(MainActivity main) {
        // Throws AssertionError rather than returning null, so a missing fragment fails the test
        // at this point.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopMainFragment_V2) {
                return f.getView();
            }
        }
        throw new AssertionError("no shops tab");
    }

    /** 主页定位到北京后，点“门店”这一栏 */
    static MainActivity shopsTab() {
        // The location is set before the activity opens, so its first list load already has the
        // coordinates.
        place();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_bottom_shop).performClick();
        waitForTasks();
        return main;
    }

    @Test
    public void locatedCityShopsNearestFirstOpenDetailAndMap() {
        MainActivity main = shopsTab();
        // The default sort is by distance, matching the distances in LAT's comment; the Shanghai
        // shop is left out.
        assertEquals(Arrays.asList("京通汽车美容中心", "朝阳快洗坊", "海淀车饰脚垫店"), shops(main));
        assertEquals("5.4 km", text(row(main, "京通汽车美容中心"), R.id.tv_distinct));
        assertEquals("4.7分", text(row(main, "京通汽车美容中心"), R.id.tv_fenshu));

        clickRow(main, "朝阳快洗坊");
        Intent detail = started(main, ShopDetailJingPinActivity.class);
        assertEquals("2", param(detail, 0));
        // assertEquals on Object compares an Integer 7, so the extra must be an Integer; a Long or
        // a String 7 would fail.
        assertEquals(7, param(detail, 1));
        tab(main).findViewById(R.id.right_img).performClick();
        assertEquals(7, param(started(main, ShopMapActivity.class), 0));
    }

    @Test
    public void sortPopupOrdersByRatingThenByLastVisit() {
        loginUser();
        MainActivity main = shopsTab();
        tab(main).findViewById(R.id.tv_type).performClick();
        assertEquals(Arrays.asList("距离最近", "评价最高", "最近去过"), texts(popup()));
        // tv_type_02 is the second label, 评价最高; rating order puts 朝阳快洗坊 ahead of 京通汽车美容中心.
        popup().findViewById(R.id.tv_type_02).performClick();
        waitForTasks();
        assertEquals(Arrays.asList("朝阳快洗坊", "京通汽车美容中心", "海淀车饰脚垫店"), shops(main));

        tab(main).findViewById(R.id.tv_type).performClick();
        popup().findViewById(R.id.tv_type_03).performClick();
        waitForTasks();
        assertEquals("最近去过", text(tab(main), R.id.tv_type));
        assertEquals(Arrays.asList("海淀车饰脚垫店", "京通汽车美容中心", "朝阳快洗坊"), shops(main));
    }

    @Test
    public void cityPopupSwitchesToTheChosenCity() {
        MainActivity main = shopsTab();
        tab(main).findViewById(R.id.tv_address).performClick();
        pick((ListView) popup().findViewById(R.id.lv_rootcategory), "上海");
        ListView cities = (ListView) popup().findViewById(R.id.lv_childcategory);
        pick(cities, "上海");
        assertEquals(Arrays.asList("浦东汽车服务中心"), shops(main));
        assertEquals("2", com.zalvazo.car.dao.LocationDao.getSelectedCityModel().getId());
    }
}
