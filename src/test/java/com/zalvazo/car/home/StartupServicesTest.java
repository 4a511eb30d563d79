/*
 * Checks what MainActivity does on start. On the first start it shows the reward dialog and
 * records that it was shown. It stores the push registration id and sets the tab icons from unread
 * notices. It compares the device's location fix with the selected city and either asks to switch
 * or takes the located city outright. Chat logs in and out on login events, which shows up as a
 * registered receiver. Pushes delivered through JPushInterface open MainActivity and then the
 * screen named by their type.
 */
package com.zalvazo.car.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.city.AreaDao;
import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.LoginSuccessEvent;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.JiangLiDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's start-up services: reward dialog (youhui_adve), located city (location
 * stand-in -> getcityid) and the offer to switch, unread badges (my_havenew), update check (Umeng
 * stand-in), push registration id (JPush stand-in), chat login (EaseMob stand-in), pushes played
 * through the JPush stand-in to the app's receiver.
 */
public class StartupServicesTest extends HomeTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first dialog of that class still showing, or null; a dismissed dialog of the
     * same class does not count.
     */
    private static <T extends Dialog> T shown(Class<T> c) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (c.isInstance(d) && d.isShowing()) {
                return c.cast(d);
            }
        }
        return null;
    }

    /**
     * Chat login shows up as a receiver registered for easemob.newmsg, so its presence signals
     * login and its absence logout.
     */
    private static boolean chatReceiverRegistered() {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("easemob.newmsg")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drawables loaded from the same resource share their constant state, so comparing states
     * tells which icon sits on top of the tab.
     */
    private static void assertTopIcon(int drawable, RadioButton tab) {
        assertSame(app().getDrawable(drawable).getConstantState(), tab.getCompoundDrawables()[1].getConstantState());
    }

    @Test
    public void startShowsRewardBadgeAndOffersLocatedCity() {
        loginUser();
        LocationDao.setSelectedCityModel(AreaDao.getCitysByPinYin(app()).get(0));
        // An unread notice for user 1 makes the person tab show its message icon.
        JsonObject notice = new JsonObject();
        notice.addProperty("userid", "1");
        notice.addProperty("isread", "0");
        synchronized (store()) {
            store().insert("notices", notice);
        }
        // A fix in a city other than the selected one makes the start ask before switching.
        deviceAt(30.27, 120.16);
        MainActivity main = openMain();

        assertTrue(shown(JiangLiDialog.class) != null);
        // The reward dialog records that it was shown, so a start with HasOpenAd already 1 skips
        // it.
        assertEquals(1, UserDao.getHasOpenAd());
        assertEquals(JPushInterface.getRegistrationID(app()), UserDao.getRegistrationID());
        assertTopIcon(R.drawable.tab_icon_person_msg, (RadioButton) main.findViewById(R.id.rb_bottom_person));
        assertTopIcon(R.drawable.tab_icon_jingying, (RadioButton) main.findViewById(R.id.rb_bottom_jingying));

        CommonDialog ask = shown(CommonDialog.class);
        assertEquals("\n系统定位您现在在杭州,是否切换到杭州？\n",
                ((TextView) ask.findViewById(R.id.uibase_common_message)).getText().toString());
        // Accepting selects the located city (id 5), stores it as the located city and retitles
        // home.
        ask.findViewById(R.id.uibase_common_positive).performClick();
        waitForTasks();
        assertEquals("5", LocationDao.getSelectedCityModel().getId());
        assertEquals("杭州", LocationDao.getDingWeiCityModel().getName());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void firstLocatedCityIsTakenWithoutAsking() {
        // With no city selected yet, the first fix is taken without asking and selects id 2.
        deviceAt(31.23, 121.47);
        openMain();
        assertNull(shown(CommonDialog.class));
        assertEquals("2", LocationDao.getSelectedCityModel().getId());
    }

    @Test
    public void laterStartWithoutFixAsksNothing() {
        // Reward already shown and no location fix: no dialog of any kind, a failure toast, and
        // still no selected city.
        UserDao.setHasOpenAd(1);
        openMain();
        assertNull(shown(JiangLiDialog.class));
        assertNull(shown(CommonDialog.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("定位失败", lastToast());
        assertNull(LocationDao.getSelectedCityModel());
    }

    @Test
    public void chatLogsInAfterLoginAndOutAfterLogout() {
        openMain();
        assertFalse(chatReceiverRegistered());
        loginUser();
        // LoginSuccessEvent 1 logs chat in and 2 logs it out, judged by the receiver registration
        // after the queued work runs.
        EventBus.getDefault().post(new LoginSuccessEvent(1));
        waitForTasks();
        assertTrue(chatReceiverRegistered());
        EventBus.getDefault().post(new LoginSuccessEvent(2));
        waitForTasks();
        assertFalse(chatReceiverRegistered());
    }

    @Test
    public void pushesOpenTheirScreensThroughTheReceiver() {
        String page = store().url("/pages/aboutus.php");
        // A notification-opened push of type 2 launches MainActivity, which on start opens a web
        // view on the pushed url.
        JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":2,\"title\":\"关于我们\",\"url\":\"" + page + "\"}");
        // Idling the main looper runs the receiver so that the launch intent is available.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = open(launch, MainActivity.class);
        waitForTasks();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        // A received message of type 3 opens system messages from the MainActivity already
        // running.
        JPushInterface.deliver(app(), JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SysMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
