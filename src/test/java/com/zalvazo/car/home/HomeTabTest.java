/*
 * Checks the home tab as loaded from the store's home object. It covers the service grid, the
 * culture-festival events and the car tips with newest first, the mid banner pager, and the More
 * button that opens one event category. Each grid cell starts its own channel screen. The tall
 * screen qualifier lets the whole page lay out, so every grid cell exists as a child view.
 */
package com.zalvazo.car.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bigkoo.pickerview.city.AreaDao;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.MainMenuModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.ui.activity.ActivityActivity;
import com.zalvazo.car.ui.activity.BrandActivity;
import com.zalvazo.car.ui.activity.BrandBaoYangActivity;
import com.zalvazo.car.ui.activity.BrandTieMoActivity;
import com.zalvazo.car.ui.activity.ClubCompanyActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity tab 0, MainFragment (home_adve): banners, service grid, events, car tips; the grid opens channels. */
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabTest extends HomeTestBase {

    @Test
    public void homeShowsServerPageAndGridOpensChannel() {
        LocationDao.setSelectedCityModel(AreaDao.getCitysByPinYin(RuntimeEnvironment.getApplication()).get(0));// 北京
        MainActivity main = openMain();
        List<String> texts = texts(main);
        // 服务网格（icoimgs）、路会文化节活动与小常识（huodong、changshi，最新的在前）与它们的分组标题
        assertTrue(texts.containsAll(Arrays.asList("我们不只是洗车", "选洗车", "会员企业",
                "路会文化节", "路会文化节老爷车巡游", "爱车小常识", "轮胎气压多少合适", "雨季如何保养雨刮")));
        // Tips are listed newest first, so their order is checked by comparing the indexes of the
        // two titles.
        assertTrue(texts.indexOf("轮胎气压多少合适") < texts.indexOf("雨季如何保养雨刮"));
        assertFalse(texts.contains("新店开业，洗车五折"));// 周周双十一的活动不在这里
        // 路会文化节的"更多"打开同一类活动的列表
        main.findViewById(R.id.iv_right).performClick();
        // The More button opens the events list with the section's name as its title and only
        // events of that category.
        ActivityActivity more = next(main, ActivityActivity.class);
        assertEquals("路会文化节", text(more, R.id.top_txt));
        assertTrue(shows(more, "路会文化节老爷车巡游"));
        assertFalse(shows(more, "新店开业，洗车五折"));

        // 中部大图轮播（midbigimgs）
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pagebanner)).getAdapter().getCount());

        GridView grid = (GridView) main.findViewById(R.id.gv_main_nav_grid);
        // The grid holds one cell per entry of icoimgs in the store's home object.
        assertEquals(store().object("home").getAsJsonArray("icoimgs").size(), grid.getAdapter().getCount());
        assertEquals("选洗车", ((MainMenuModel) grid.getAdapter().getItem(0)).getName());
        // 每一格打开它的频道（渠道号 1-6 作第一个参数）；俱乐部一格切到俱乐部标签，未登录则去登录
        Class<?>[] screens = {ProductListActivity.class, ProductListActivity.class, ProductListActivity.class,
                BrandActivity.class, BrandTieMoActivity.class, BrandBaoYangActivity.class, LoginActivity.class,
                ClubCompanyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each cell is clicked with its own child view; getNextStartedActivity removes the
            // intent it returns, so each pass sees only the screen that its own click started.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first six cells carry a channel number, i + 1 from 1 to 6, in the extra
            // param common0; cell 6 leads to login because no one is logged in.
            if (i < 6) {
                assertEquals(i + 1, next.getSerializableExtra("param common0"));
            }
        }
    }

    @Test
    public void memberImageAsksGuestToLogIn() {
        MainActivity main = openMain();
        // With no one logged in, tapping the member image shows a toast and starts login.
        main.findViewById(R.id.iv_adv1).performClick();
        assertEquals("您尚未登录系统，请先登录", lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
