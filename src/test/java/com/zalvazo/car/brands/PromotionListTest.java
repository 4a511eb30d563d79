/*
 * Tests the promotions screen for the selected city. The default order is checked, then the second
 * sort choice in the sort popup reverses two known promotions, and the first row opens its page in
 * WebViewActivity. Changing the city through the province and city popup to one with no promotions
 * shows the empty-list text. indexOf finds a province by name in the popup's adapter so that the
 * test never depends on its position.
 */
package com.zalvazo.car.brands;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ActivityActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotions of the chosen city (huodong_list), sorted as chosen, each opening its page. */
public class PromotionListTest extends BuyFlow {

    @Test
    public void recommendedFirstThenOpenOne() {
        Activity a = open(ActivityActivity.class, 0);
        List<String> shown = texts(a);
        // In the default order, the shop-opening promotion comes before the club trip.
        assertTrue(shown.indexOf("新店开业，洗车五折") < shown.indexOf("俱乐部自驾游报名"));
        a.findViewById(R.id.tv_type).performClick();
        // tv_type_02 is the second sort choice in the popup; after it reloads, the club trip comes
        // first.
        popup().findViewById(R.id.tv_type_02).performClick();
        waitForTasks();
        shown = texts(a);
        assertTrue(shown.indexOf("俱乐部自驾游报名") < shown.indexOf("新店开业，洗车五折"));
        clickRow(a, 0, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Row 0 is now the club trip, and its page URL is built by the store from
        // "/pages/club.php".
        assertEquals(store().url("/pages/club.php"), page.getStringExtra("url"));
    }

    @Test
    public void anotherCityHasItsOwnPromotions() {
        Activity a = open(ActivityActivity.class, 0);
        a.findViewById(R.id.tv_address).performClick();
        ListView provinces = (ListView) popup().findViewById(R.id.lv_rootcategory);
        provinces.performItemClick(null, indexOf(provinces, "上海"), 0);
        ListView cities = (ListView) popup().findViewById(R.id.lv_childcategory);
        // The province is found by name; in the city list, position 1 is then clicked.
        cities.performItemClick(null, 1, 1);
        waitForTasks();
        assertEquals("上海", ((android.widget.TextView) a.findViewById(R.id.tv_address)).getText().toString());
        assertFalse(texts(a).contains("新店开业，洗车五折"));
        assertTrue(texts(a).contains("没有数据"));
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a ProvinceBean; only its name is compared.
            if (name.equals(((com.bigkoo.pickerview.city.ProvinceBean) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // An AssertionError naming the province fails the test when it is missing.
        throw new AssertionError(name);
    }
}
