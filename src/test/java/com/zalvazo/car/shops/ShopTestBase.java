/*
 * Test helpers for the shop screens: put a fake network fix at LAT, LON, select a city, and find,
 * click and read list rows. Call place or inBeijing before opening a screen so its first load sees
 * the location; the click helpers then call waitForTasks so queued work settles before a test
 * asserts.
 */
package com.zalvazo.car.shops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The device (location stand-in) in Beijing, rows of the shop lists. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ShopTestBase extends AppTestBase {
    /** 天安门：离门店 1、2、3 约 5.4、7.2、10.9 公里 */
    static final double LAT = 39.9087, LON = 116.3975;
    /** 本区种子门店（北京的三家与上海的一家） */
    static final List<String> SHOPS = Arrays.asList("京通汽车美容中心", "朝阳快洗坊", "海淀车饰脚垫店", "浦东汽车服务中心");

    /** 定位替身给出天安门（LocationDao 的缓存也刷新） */
    static void place() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LON);
        // The provider is enabled so requests to the network provider are answered rather than
        // treated as off.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        // Asks for a fix only to refresh LocationDao's cache; the wait ends once the cached
        // latitude string reads "39.9087".
        LocationDao.location(location -> { });
        waitFor(() -> LocationDao.getLatitude().equals(String.valueOf(LAT)));
    }

    /** 在天安门，选中的城市是北京（cityid 1） */
    static void inBeijing() {
        // Sets the location first, then overrides the selected city with id "1", 北京.
        place();
        CityBean city = new CityBean();
        city.setId("1");
        city.setName("北京");
        LocationDao.setSelectedCityModel(city);
    }

    /** RecyclerView 里显示 text 的那一行 */
    static View row(Activity a, String text) {
        // Climbs from the view showing text to the RecyclerView's direct child, the whole row, so
        // clicks reach the row's listener; text must lie inside a RecyclerView.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void clickRow(Activity a, String text) {
        row(a, text).performClick();
        waitForTasks();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 点 ListView（如弹出的城市列表）里名为 text 的一项 */
    static void pick(ListView list, String text) {
        // Builds each item with getView and no recycled view, so items off screen are found too;
        // the matching item is clicked with its position as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                list.performItemClick(row, i, i);
                waitForTasks();
                return;
            }
        }
        Assert.fail("no item " + text);
    }

    /** 界面上本区种子门店的名字，按显示的先后 */
    static List<String> shops(Activity a) {
        // Keeps only seeded shop names, in the order texts returns them; all other texts on screen
        // are dropped.
        List<String> out = new ArrayList<>();
        for (String t : texts(a)) {
            if (SHOPS.contains(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** param common{i} */
    static Serializable param(Intent intent, int i) {
        return intent.getSerializableExtra(ActivityUtil.getParamName(i));
    }
}
