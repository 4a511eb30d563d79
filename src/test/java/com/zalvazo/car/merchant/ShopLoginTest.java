/*
 * Robolectric tests of merchant sign-in, opened from the settings screen, and of resetting a
 * forgotten merchant password. Each test types into fields by id and clicks, then checks the last
 * toast, the token that ShopUserDao keeps and the shopusers rows in the backend store. The reset
 * test needs the SMS code the server recorded for the phone: it first submits a code that differs
 * from it, then the recorded one, and finally returns to the login screen.
 */
package com.zalvazo.car.merchant;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.ZShopForgitPwdActivity;
import com.zalvazo.car.ui.activity.ZShopLoginActivity;
import com.zalvazo.car.ui.activity.ZShopMainActivity;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant logs in from the settings screen; resets a forgotten password with an SMS code. */
public class ShopLoginTest extends Screens {

    /**
     * Reaches the merchant login through its row on the settings screen, as every test here does.
     */
    private ZShopLoginActivity openLogin() {
        SettingActivity setting = Screens.open(SettingActivity.class);
        Screens.click(setting, R.id.rl_shop_login);
        return Screens.next(setting, ZShopLoginActivity.class);
    }

    @Test
    public void logIn() {
        ZShopLoginActivity login = openLogin();
        assertEquals("商家登录", text(login, R.id.top_txt));
        Screens.type(login, R.id.et_phone, SHOP_TELL);
        Screens.type(login, R.id.et_passwd, PASSWORD);
        Screens.click(login, R.id.btn_login_confirm);
        // A correct phone and password show a success toast and lead to the merchant main screen,
        // with the shop's name saved by ShopUserDao.
        assertEquals("登录成功", lastToast());
        Screens.next(login, ZShopMainActivity.class);
        assertEquals("京通汽车美容中心", ShopUserDao.getLoginShop().getShopname());
        synchronized (store()) {
            // The token kept on the device must belong to shop user 1, and the JPush registration
            // id must have been sent with the login and stored as _mobile_code.
            JsonObject su = store().shopUserByToken(ShopUserDao.getUserToken());
            assertEquals("1", Store.str(su, "id"));
            // 推送替身的设备 id 随登录发给服务器
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), Store.str(su, "_mobile_code"));
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        ZShopLoginActivity login = openLogin();
        Screens.type(login, R.id.et_phone, SHOP_TELL);
        Screens.type(login, R.id.et_passwd, "654321");
        Screens.click(login, R.id.btn_login_confirm);
        assertEquals("用户名或密码错误", lastToast());
        // After a refused login no shop token is kept.
        assertTrue(StringUtils.isEmpty(ShopUserDao.getUserToken()));
    }

    @Test
    public void resetPasswordThenLogIn() {
        ZShopLoginActivity login = openLogin();
        Screens.click(login, R.id.tv_forget_password);
        ZShopForgitPwdActivity forgot = Screens.next(login, ZShopForgitPwdActivity.class);
        Screens.type(forgot, R.id.et_phone, SHOP_TELL);
        Screens.click(forgot, R.id.tv_register_send_verify_code);
        // Sending a code to a known merchant phone is accepted; the code itself is only read from
        // the server's SMS record further down.
        assertEquals("获取验证码成功", lastToast());
        Screens.type(forgot, R.id.et_passwd, "abc12345");

        // 输错验证码：由后台核对并拒绝，密码不变
        Screens.type(forgot, R.id.et_verify_code, "000000".equals(server().lastSms(SHOP_TELL)) ? "111111" : "000000");
        // The code typed above is picked to differ from the one recorded for this phone, so the
        // refusal is certain whichever code was sent.
        Screens.click(forgot, R.id.btn_register_confirm);
        assertEquals("验证码错误", lastToast());
        synchronized (store()) {
            // The stored password is compared with the MD5 of the new password, so it must still
            // be the old one.
            assertFalse(Store.passwordIs(store().find("shopusers", "tell", SHOP_TELL), Store.md5("abc12345")));
        }

        // With the recorded code the reset goes through, and the stored hash then matches the new
        // password.
        Screens.type(forgot, R.id.et_verify_code, server().lastSms(SHOP_TELL));
        Screens.click(forgot, R.id.btn_register_confirm);
        synchronized (store()) {
            assertTrue(Store.passwordIs(store().find("shopusers", "tell", SHOP_TELL), Store.md5("abc12345")));
        }
        // 回到登录界面，用新密码登录
        Screens.back(login, forgot);
        // Going back to the login screen must end in a successful login with the new password and
        // a saved token.
        assertEquals("登录成功", lastToast());
        assertTrue(ShopUserDao.getUserToken().length() > 0);
    }
}
