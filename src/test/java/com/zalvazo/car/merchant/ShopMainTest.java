/*
 * Checks the merchant's home screen: shop 1's redeemed orders are listed, and three controls start
 * the settings, all-orders and message screens. The started helper clicks a view and takes the
 * intent it launched, which lets each entry be checked without leaving the home screen.
 */
package com.zalvazo.car.merchant;

import android.content.Intent;

import com.zalvazo.car.R;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.activity.ZShopMainActivity;
import com.zalvazo.car.ui.activity.ZShopOrderActivity;
import com.zalvazo.car.ui.activity.ZShopSettingActivity;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's home: the shop's latest redeemed orders (shop_order_list) and the entries to the rest. */
public class ShopMainTest extends Screens {

    @Test
    public void latestOrdersAndEntries() {
        loginShop();
        ZShopMainActivity main = Screens.open(ZShopMainActivity.class);
        // 种子里门店 1 核销过的订单：订单号、使用时间、产品、客户
        assertTrue(texts(main).containsAll(Arrays.asList("201606200001", "2016-06-20 10:00:00", "普通洗车", "车主小王")));

        assertEquals(ZShopSettingActivity.class.getName(), started(main, R.id.iv_setting).getComponent().getClassName());
        assertEquals(ZShopOrderActivity.class.getName(), started(main, R.id.tv_all_order).getComponent().getClassName());
        Intent messages = started(main, R.id.iv_message);
        assertEquals(SysMessageActivity.class.getName(), messages.getComponent().getClassName());
        // The message screen gets the int 1 under parameter 0, the merchant type ShopMessageTest
        // also opens it with. The default 0 makes a missing extra fail.
        assertEquals(1, messages.getIntExtra(ActivityUtil.getParamName(0), 0));
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so each click is checked
     * against its own intent only.
     */
    private static Intent started(ZShopMainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
