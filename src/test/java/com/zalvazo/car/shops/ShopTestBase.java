package com.zalvazo.car.shops;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.util.ActivityUtil;
import com.zennovio.city.CityBean;

import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Area D1-D4, D9, D10: opens screens as the app does, with the device (location stand-in) in Beijing. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ShopTestBase extends AppTestBase {
    /** 天安门：离门店 1、2、3 约 5.4、7.2、10.9 公里 */
    static final double LAT = 39.9087, LON = 116.3975;
    /** 本区种子门店（北京的三家与上海的一家） */
    static final List<String> SHOPS = Arrays.asList("京通汽车美容中心", "朝阳快洗坊", "海淀车饰脚垫店", "浦东汽车服务中心");

    @Before
    public void freshStatics() {
        AppConstants.productId = "";
        com.tencent.mm.sdk.openapi.WXPayStandIn.setPaidForTest(false);
    }

    /** 定位替身给出天安门（LocationDao 的缓存也刷新） */
    static void place() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LON);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        LocationDao.location(location -> { });
        waitFor(() -> LocationDao.getLatitude().equals(String.valueOf(LAT)));
    }

    /** 在天安门，选中的城市是北京（cityid 1） */
    static void inBeijing() {
        place();
        CityBean city = new CityBean();
        city.setId("1");
        city.setName("北京");
        LocationDao.setSelectedCityModel(city);
    }

    /** 带着 ActivityUtil.start 的参数（"param common0"...）打开 */
    static <T extends Activity> T open(Class<T> c, Serializable... params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(ActivityUtil.getParamName(i), params[i]);
        }
        return start(c, intent);
    }

    /** from 刚打开的下一个界面（须是 c），打开它 */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        return start(c, started(from, c));
    }

    /** from 刚打开的下一个界面的 Intent（c 为 null 时不查是哪个界面） */
    static Intent started(Activity from, Class<?> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no activity started", intent);
        if (c != null) {
            Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        waitForTasks();
        return a;
    }

    /** 显示着 text 的 TextView */
    static TextView find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** RecyclerView 里显示 text 的那一行 */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        Assert.assertNotNull("no row " + text, v);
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

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** 点 ListView（如弹出的城市列表）里名为 text 的一项 */
    static void pick(ListView list, String text) {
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

    /** 最近弹出的 PopupWindow 的内容 */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 点最近的 CommonDialog 的确定 */
    static void confirm() {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.uibase_common_positive).performClick();
        waitForTasks();
    }

    /** 界面上本区种子门店的名字，按显示的先后 */
    static List<String> shops(Activity a) {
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
