/*
 * Runs LogoActivity through its launch paths with Robolectric: a first start through the guide, a
 * stored cover with a skip countdown and token refresh, a cover image that fails to load, and a
 * merchant login. The other tests set the first-start flag to 1 and expect no guide. Time passes
 * either by idling the main looper for 1500 ms or by waitFor on an observable change.
 */
package com.zalvazo.car.start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.CoverPushModel;
import com.zalvazo.car.dao.CoverPushDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.LogoActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.YinDaoActivity;
import com.zalvazo.car.ui.activity.ZShopMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher LogoActivity, its guide, cover ad with countdown, token refresh and merchant start. */
public class LaunchTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity, so
     * each started screen can be read only once.
     */
    private static Intent next(ShadowActivity a) {
        return a.getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensGuideThenHome() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitForTasks();
        // 封面广告存下来，下次启动才显示
        assertEquals(server().store().object("cover").get("imgpath").getAsString(), CoverPushDao.getCoverPushModel().getImgpath());
        // Moves the main looper clock on by 1.5 s, running whatever is due in that time, such as
        // the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent guide = next(shadowOf(logo));
        assertEquals(YinDaoActivity.class.getName(), guide.getComponent().getClassName());

        YinDaoActivity yindao = Robolectric.buildActivity(YinDaoActivity.class, guide).setup().get();
        yindao.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), next(shadowOf(yindao)).getComponent().getClassName());
        // After the guide, the first-start flag reads 1, the value the other tests set to skip the
        // guide.
        assertEquals(1, UserDao.getFirstStart());
    }

    @Test
    public void storedCoverShowsCountdownThenHomeAndRefreshesToken() {
        UserDao.setFirstStart(1);
        CoverPushModel cover = new CoverPushModel();
        // The image path is the server's own cover image, so it loads.
        cover.setImgpath(server().store().object("cover").get("imgpath").getAsString());
        CoverPushDao.setCoverPush(cover);
        loginUser();
        String oldToken = UserDao.getUserToken();

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        final TextView skip = (TextView) logo.findViewById(R.id.tv_tiaoguo);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // The countdown text must read one to three seconds left when first seen; the actual text
        // is the failure message.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 [1-3]秒"));
        final ShadowActivity shadow = shadowOf(logo);
        // Peek, not get, so the intent is still there for next below.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(shadow).getComponent().getClassName());
        assertNotEquals(oldToken, UserDao.getUserToken());
    }

    @Test
    public void coverThatFailsToLoadStillCountsDownToHome() {
        UserDao.setFirstStart(1);
        CoverPushModel cover = new CoverPushModel();
        // A URL the test expects to fail to load; the countdown must still end on the home screen.
        cover.setImgpath(server().store().url("/uploads/missing.png"));
        CoverPushDao.setCoverPush(cover);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(logo);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(shadow).getComponent().getClassName());
    }

    @Test
    public void merchantTokenOpensShopHome() {
        UserDao.setFirstStart(1);
        loginShop();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ZShopMainActivity.class.getName(), next(shadowOf(logo)).getComponent().getClassName());
    }
}
