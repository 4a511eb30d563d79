/*
 * Drives the forgotten-password flow from the login screen: it opens the reset screen, requests an
 * SMS code, reads that code back from the server's record of sent messages, and submits a new
 * password. It then checks the stored password hash. It also hands the reset screen's result back
 * to the login screen by hand, and expects that result to leave a recognised token and close the
 * login screen.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.content.Intent;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ForgitPwdActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity -> ForgitPwdActivity (sendsms type 1, find_password), then login. */
public class ForgitPwdTest extends AppTestBase {

    @Test
    public void resetPasswordThenLogIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity a = next(login, ForgitPwdActivity.class);
        type(a, R.id.et_phone, USER_TELL);
        a.findViewById(R.id.tv_register_send_verify_code).performClick();
        // The code only exists once the send request has completed, so the wait must come before
        // lastSms is read.
        waitForTasks();
        type(a, R.id.et_verify_code, server().lastSms(USER_TELL));
        type(a, R.id.et_passwd, "newpass1");
        a.findViewById(R.id.btn_register_confirm).performClick();
        waitForTasks();
        assertEquals("密码已重置", lastToast());
        // The server keeps passwords as MD5 hashes, so the expected value is hashed the same way.
        assertEquals(Store.md5("newpass1"), Store.str(store().find("users", "tell", USER_TELL), "_password"));

        ShadowActivity sa = shadowOf(a);
        assertTrue(a.isFinishing());
        Intent data = sa.getResultIntent();
        // Robolectric does not pass results between activities by itself, so the reset screen's
        // result code and intent are delivered to login explicitly.
        shadowOf(login).receiveResult(new Intent(login, ForgitPwdActivity.class), sa.getResultCode(), data);
        waitForTasks();
        assertNotNull(store().userByToken(UserDao.getUserToken()));
        assertTrue(login.isFinishing());
    }
}
