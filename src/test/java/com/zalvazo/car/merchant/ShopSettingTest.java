/*
 * Tests shop 1's settings screen: changing the hotline through the text input screen, switching
 * the open flag, and editing the opening hours, all saved through shop_set. shop() reads a
 * snapshot of the stored shop, and the login shop cached in ShopUserDao is checked too.
 * hoursMustBePicked changes only the cached shop, to show that incomplete hours are blocked before
 * anything is sent.
 */
package com.zalvazo.car.merchant;

import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.ui.activity.InputStringActivityForOther;
import com.zalvazo.car.ui.activity.ZShopSettingActivity;
import com.zalvazo.car.ui.activity.ZShopTimeSettingActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's settings: hotline, open or closed, opening hours (shop_set). */
public class ShopSettingTest extends Screens {

    /**
     * Deep-copies the row while holding the lock, so later reads see a snapshot; each call takes a
     * new one.
     */
    private static JsonObject shop() {
        synchronized (store()) {
            return store().byId("shops", "1").deepCopy();
        }
    }

    @Test
    public void hotlineAndOpenState() {
        loginShop();
        ZShopSettingActivity setting = Screens.open(ZShopSettingActivity.class);
        // The shop name, the opening hours and the hotline all come from shop 1's stored values.
        assertTrue(texts(setting).containsAll(Arrays.asList("京通汽车美容中心", "08:30-18:30", "010-88886666")));

        Screens.click(setting, R.id.rl_server_phone);
        InputStringActivityForOther input = Screens.next(setting, InputStringActivityForOther.class);
        // The input screen is expected to be set up for the hotline, which its hint shows.
        assertEquals("请输入热线电话", ((TextView) input.findViewById(R.id.et_content)).getHint().toString());
        Screens.type(input, R.id.et_content, "010-12345678");
        Screens.click(input, R.id.btn_ok);
        Screens.back(setting, input);
        // The save toast is checked only after going back, since the update follows the input
        // screen's result.
        assertEquals("修改成功", lastToast());
        assertEquals("010-12345678", ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("010-12345678", Store.str(shop(), "linktell"));

        ((CheckBox) setting.findViewById(R.id.cbx_yingye)).setChecked(false);
        Screens.settle();
        assertEquals("0", Store.str(shop(), "isyingye"));
        // Switching the open flag must leave the hotline and hours as they were.
        assertEquals("010-12345678|08:30-18:30", Store.str(shop(), "linktell") + "|" + Store.str(shop(), "yingye"));
        // The cached login shop must follow the saved open flag.
        assertEquals(0, ShopUserDao.getLoginShop().getIsyingye());
    }

    @Test
    public void openingHours() {
        loginShop();
        ZShopSettingActivity setting = Screens.open(ZShopSettingActivity.class);
        Screens.click(setting, R.id.rl_time);
        ZShopTimeSettingActivity time = Screens.next(setting, ZShopTimeSettingActivity.class);
        assertTrue(texts(time).containsAll(Arrays.asList("08:30", "18:30")));
        Screens.click(time, R.id.ll_time_begin);
        Screens.pickTime();
        String now = ((TextView) time.findViewById(R.id.tv_time_start)).getText().toString();
        // The picked start time is shown as HH:mm.
        assertTrue(now.matches("\\d\\d:\\d\\d"));
        Screens.click(time, R.id.btn_use);
        assertEquals("修改成功", lastToast());
        Screens.back(setting, time);
        // Only the start changes; the saved hours keep the end 18:30, for example "09:15-18:30".
        assertEquals(now + "-18:30", Store.str(shop(), "yingye"));
        assertEquals(now + "-18:30", ((TextView) setting.findViewById(R.id.tv_time)).getText().toString());
    }

    /** 没有营业时间时，不选时间或只选开始时间就保存被拦下 */
    @Test
    public void hoursMustBePicked() {
        loginShop();
        ShopModel model = ShopUserDao.getLoginShop();
        model.setYingye("");
        // Only the cached shop loses its hours, so the time screen opens with none picked while
        // the store still has them.
        ShopUserDao.setLoginShop(model);
        ZShopTimeSettingActivity time = Screens.open(ZShopTimeSettingActivity.class);
        Screens.click(time, R.id.btn_use);
        assertEquals("请先选择营业时间", lastToast());
        Screens.click(time, R.id.ll_time_begin);
        Screens.pickTime();
        Screens.click(time, R.id.btn_use);// 只选了开始时间
        assertEquals("请先选择营业时间", lastToast());
        // Neither refused save may reach the server, so the stored hours stay "08:30-18:30".
        assertEquals("08:30-18:30", Store.str(shop(), "yingye"));
    }
}
