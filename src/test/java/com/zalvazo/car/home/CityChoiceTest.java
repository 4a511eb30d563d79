/*
 * Exercises the city picker. It lists a header row followed by the asset cities sorted by pinyin,
 * and filters that list by the typed text. Picking a city closes the picker, saves the selection
 * and the recent-city list, and updates the home title. A filter with no match keeps the whole
 * list. Picking the city already selected closes the picker without posting ReflashCityEvent,
 * which the Events subscriber records.
 */
package com.zalvazo.car.home;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.ui.activity.CityFilterActivity;
import com.zalvazo.car.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CityFilterActivity (asset city lists through AreaDao; posts ReflashCityEvent). */
public class CityChoiceTest extends HomeTestBase {

    /**
     * Subscriber that records the name of every city posted in a ReflashCityEvent; this EventBus
     * dispatches to methods named onEvent.
     */
    public static class Events {
        public final List<String> cities = new ArrayList<>();

        public void onEvent(ReflashCityEvent e) {
            cities.add(e.getMsg().getName());
        }
    }

    @Test
    public void searchAndPickCityUpdatesHome() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_left).performClick();
        Activity city = next(main, CityFilterActivity.class);
        // The adapter holds one header row ahead of the pinyin-sorted asset cities, hence the
        // count of one plus that list.
        ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
        // 表头一行 + assets 里按拼音排好的城市
        assertEquals(1 + AreaDao.getCitysByPinYin(city).size(), list.getAdapter().getCount());

        ((EditText) city.findViewById(R.id.filter_edit)).setText("杭");
        // One typed character leaves the header plus a single match, so position 1 is the city
        // picked below, whose id is 5.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // waitForTasks lets the selection be saved and the home screen retitled before the checks.
        waitForTasks();

        assertTrue(city.isFinishing());
        CityBean picked = LocationDao.getSelectedCityModel();
        assertEquals("5", picked.getId());
        assertEquals("杭州", LocationDao.getLasterSelectedCity().get(0).getName());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void searchWithoutMatchKeepsList() {
        CityFilterActivity city = open(CityFilterActivity.class);
        ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
        int all = list.getAdapter().getCount();
        ((EditText) city.findViewById(R.id.filter_edit)).setText("xyz");
        // A filter with no match shows a toast and leaves the full list in place rather than an
        // empty one.
        assertEquals("没有搜到结果", lastToast());
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void pickingTheSelectedRecentCityClosesWithoutEvent() {
        // Makes the first city by pinyin both the selected city and the only recent city, so it
        // fills the first recent slot.
        CityBean beijing = AreaDao.getCitysByPinYin(RuntimeEnvironment.getApplication()).get(0);
        LocationDao.setSelectedCityModel(beijing);
        LocationDao.addLasterSelectedCity(beijing);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            CityFilterActivity city = open(CityFilterActivity.class);
            TextView recent = (TextView) city.findViewById(R.id.tv_city_01);
            assertEquals("北京", recent.getText().toString());
            // Choosing the city that is already selected only closes the picker, and no
            // ReflashCityEvent reaches the subscriber.
            recent.performClick();
            assertTrue(city.isFinishing());
            assertTrue(events.cities.isEmpty());
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
