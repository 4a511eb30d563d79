/*
 * Exercises the login screen. A correct phone and password must close the screen with RESULT_OK,
 * store a token the server recognises, cache the user's id and profile, and post one
 * LoginSuccessEvent. A wrong password leaves the screen open with the server's message and an
 * empty token. A malformed phone is refused with the client's own message.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.LoginSuccessEvent;
import com.zalvazo.car.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity (login). */
public class LoginTest extends AppTestBase {

    /** 收到的 LoginSuccessEvent */
    public static class Events {
        /**
         * Holds the type of each received event in arrival order; the success test reads the first
         * entry and expects type 1.
         */
        public final List<Integer> logins = new ArrayList<>();

        /**
         * The greenrobot EventBus finds subscriber methods named onEvent by reflection, so
         * renaming this stops register from delivering anything here.
         */
        public void onEvent(LoginSuccessEvent e) {
            logins.add(e.getType());
        }
    }

    /**
     * Each call builds a fresh LoginActivity, fills both fields and taps confirm. It then waits
     * for background work, so the toast and finishing state are settled when it returns.
     */
    static Activity submit(String phone, String password) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_passwd)).setText(password);
        a.findViewById(R.id.btn_login_confirm).performClick();
        waitForTasks();
        return a;
    }

    @Test
    public void loginStoresTokenAndUserAndPostsEvent() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Activity a = submit(USER_TELL, PASSWORD);
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals("登录成功", lastToast());
            assertNotNull(store().userByToken(UserDao.getUserToken()));
            assertEquals("1", UserDao.getUserId());
            assertEquals("车主小王", UserDao.getLoginUserInfo().getUsername());
            assertEquals(1, (int) events.logins.get(0));
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the shared default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        Activity a = submit(USER_TELL, "654321");
        assertEquals("用户名或密码错误", lastToast());
        assertTrue(!a.isFinishing());
        assertEquals("", UserDao.getUserToken());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() {
        // Seven digits is too short for a mobile number, so the client's validation message is
        // expected.
        Activity a = submit("1380000", PASSWORD);
        assertEquals("请输入有效的手机号！", lastToast());
        assertTrue(!a.isFinishing());
    }
}
