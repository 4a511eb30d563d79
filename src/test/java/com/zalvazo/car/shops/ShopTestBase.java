package com.zalvazo.car.shops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.util.ActivityUtil;
import com.zennovio.city.CityBean;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Area D1-D4, D9, D10: open screens the way the app does, and put the device in Beijing. */
public abstract class ShopTestBase extends AppTestBase {
    /** 天安门：离门店 1、2、3 依次约 5.4、7.2、10.9 公里 */
    static final double LAT = 39.9087, LON = 116.3975;

    /** 定位替身给出天安门，选中的城市是北京（cityid 1） */
    static void inBeijing() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LON);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        System.out.println(System.currentTimeMillis()%100000+" loc");
        LocationDao.location(location -> { });
        CityBean city = new CityBean();
        city.setId("1");
        city.setName("北京");
        LocationDao.setSelectedCityModel(city);
        waitFor(() -> LocationDao.getLatitude().equals(String.valueOf(LAT)));
    }

    /** 带着 ActivityUtil.start 的参数（"param common0"...）打开 */
    static <T extends Activity> T open(Class<T> c, java.io.Serializable... params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(ActivityUtil.getParamName(i), params[i]);
        }
        return start(c, intent);
    }

    /** from 刚打开的下一个界面（须是 c） */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        return start(c, shadowOf(from).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        Assert.assertNotNull("no activity started", intent);
        Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        System.out.println(System.currentTimeMillis()%100000+" build "+c);
        final Thread main = Thread.currentThread();
        Thread sampler = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(250);
                    StackTraceElement[] st = main.getStackTrace();
                    StringBuilder b = new StringBuilder("SAMPLE");
                    int n = 0;
                    for (StackTraceElement e : st) {
                        if (e.getClassName().startsWith("com.zalvazo") || e.getClassName().startsWith("android.") || e.getClassName().startsWith("com.nostra") ) {
                            b.append(" | ").append(e.getClassName()).append('.').append(e.getMethodName()).append(':').append(e.getLineNumber());
                            if (++n > 8) break;
                        }
                    }
                    System.out.println(b);
                }
            } catch (InterruptedException e) {
            }
        });
        sampler.start();
        T a = Robolectric.buildActivity(c, intent).setup().get();
        sampler.interrupt();
        System.out.println(System.currentTimeMillis()%100000+" built");
        waitForTasks();
        System.out.println(System.currentTimeMillis()%100000+" waited");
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

    /** 点列表（RecyclerView / ListView）里显示 text 的那一行 */
    static void clickRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        Assert.assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        waitForTasks();
    }
}
