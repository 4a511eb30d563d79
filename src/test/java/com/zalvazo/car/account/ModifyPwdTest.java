/*
 * Checks password changes from the settings screens for both account kinds. The change helper
 * opens the modify screen from a given settings activity and entry, types the old and new
 * passwords, submits and waits. Each test then compares the MD5 hash stored in the server's users
 * or shopusers table with the expected password. A wrong old password must leave both the screen
 * and the hash untouched.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ModifyPwdActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.ZShopSettingActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SettingActivity -> ModifyPwdActivity (changepassword); as merchant shop_changepassword. */
public class ModifyPwdTest extends AppTestBase {

    /**
     * The from and entry parameters let one set of steps start from either SettingActivity or
     * ZShopSettingActivity; entry is the view clicked on that screen.
     */
    static Activity change(Class<? extends Activity> from, int entry, String oldPassword, String newPassword) {
        Activity setting = Robolectric.buildActivity(from).setup().get();
        setting.findViewById(entry).performClick();
        Activity a = next(setting, ModifyPwdActivity.class);
        type(a, R.id.et_oldpasswd, oldPassword);
        type(a, R.id.et_passwd, newPassword);
        a.findViewById(R.id.btn_register_confirm).performClick();
        // Waiting here makes the toast and isFinishing reflect the server's answer rather than the
        // moment of the click.
        waitForTasks();
        return a;
    }

    @Test
    public void userChangesPassword() {
        loginUser();
        Activity a = change(SettingActivity.class, R.id.rl_password, PASSWORD, "newpass1");
        assertEquals("修改成功", lastToast());
        assertTrue(a.isFinishing());
        assertEquals(Store.md5("newpass1"), Store.str(store().find("users", "tell", USER_TELL), "_password"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        loginUser();
        Activity a = change(SettingActivity.class, R.id.rl_password, "999999", "newpass1");
        assertEquals("原密码错误", lastToast());
        assertFalse(a.isFinishing());
        // The stored hash still matching PASSWORD shows the refused request changed nothing.
        assertEquals(Store.md5(PASSWORD), Store.str(store().find("users", "tell", USER_TELL), "_password"));
    }

    @Test
    public void merchantChangesShopPassword() {
        loginShop();
        change(ZShopSettingActivity.class, R.id.rl_password, PASSWORD, "newpass1");
        assertEquals("修改成功", lastToast());
        assertEquals(Store.md5("newpass1"), Store.str(store().find("shopusers", "tell", SHOP_TELL), "_password"));
        // The merchant change must touch only the shopusers row. Both accounts start with
        // PASSWORD, so an unchanged users hash shows the two tables are kept apart.
        assertEquals(Store.md5(PASSWORD), Store.str(store().find("users", "tell", USER_TELL), "_password"));
    }
}
