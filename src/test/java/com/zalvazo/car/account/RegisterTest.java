/*
 * Covers sign-up from the login screen. sendCode fills the phone, requests an SMS code and returns
 * the code the server recorded for that number, or null when none was sent. A correct code plus a
 * password must create the user with the hashed password, log in locally, and show a success
 * dialog whose confirm button closes the screen with RESULT_OK. A wrong code, an already
 * registered number and the agreement link are checked separately.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.RegisterActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.zalvazo.car.account.Screens.clickText;
import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity -> RegisterActivity (sendsms type 0, reg), the agreement page. */
public class RegisterTest extends AppTestBase {
    /**
     * This number is absent from the seed users, so registering it can succeed.
     */
    static final String NEW_TELL = "13700000009";

    static Activity openRegister() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_news_user_register).performClick();
        return next(login, RegisterActivity.class);
    }

    /** 填手机号，点“获取验证码”，返回替身短信网关发出的验证码 */
    static String sendCode(Activity a, String tell) {
        type(a, R.id.et_phone, tell);
        a.findViewById(R.id.tv_register_send_verify_code).performClick();
        waitForTasks();
        return server().lastSms(tell);
    }

    @Test
    public void registerWithSmsCode() {
        Activity a = openRegister();
        String code = sendCode(a, NEW_TELL);
        assertNotNull(code);
        TextView send = a.findViewById(R.id.tv_register_send_verify_code);
        // After a send, both the send button and the phone field are disabled until the countdown
        // ends.
        assertFalse(send.isEnabled());
        assertFalse(a.findViewById(R.id.et_phone).isEnabled());
        // Polls until the label reads the resend text followed by an opening parenthesis, showing
        // the countdown has started ticking.
        waitFor(() -> send.getText().toString().startsWith(a.getString(R.string.get_verify_code) + "("));

        type(a, R.id.et_verify_code, code);
        type(a, R.id.et_passwd, "abc12345");
        a.findViewById(R.id.btn_register_confirm).performClick();
        waitForTasks();

        synchronized (store()) {
            assertEquals(Store.md5("abc12345"), Store.str(store().find("users", "tell", NEW_TELL), "_password"));
        }
        assertEquals(NEW_TELL, UserDao.getLoginUserInfo().getTell());
        assertNotNull(store().userByToken(UserDao.getUserToken()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d).contains("注册成功"));
        clickText(d.getWindow().getDecorView(), "确定");
        // The click on confirm posts work to the main looper, and the screen only finishes once
        // that work runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void wrongCodeIsRefused() {
        Activity a = openRegister();
        String code = sendCode(a, NEW_TELL);
        // Picks a value certain to differ from the real code: 111111 if the real code is 000000,
        // otherwise 000000.
        type(a, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.et_passwd, "abc12345");
        a.findViewById(R.id.btn_register_confirm).performClick();
        waitForTasks();
        assertEquals("验证码错误", lastToast());
        assertNull(store().find("users", "tell", NEW_TELL));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        Activity a = openRegister();
        // For a registered number, no code is recorded and the send button stays enabled so the
        // user can try another number.
        assertNull(sendCode(a, USER_TELL));
        assertEquals("该手机号已注册", lastToast());
        assertTrue(a.findViewById(R.id.tv_register_send_verify_code).isEnabled());
    }

    @Test
    public void agreementOpensTheStandInsPage() throws Exception {
        Activity a = openRegister();
        a.findViewById(R.id.tv_register_agreement).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Fetches the page at the intent's url from the test itself; the \A delimiter makes next()
        // return the whole body, which must contain the agreement title.
        try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户注册协议"));
        }
    }
}
