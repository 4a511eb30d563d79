/*
 * Shares shop 1 to WeChat from its detail screen. A logged-in user's share is counted in the
 * store, while a guest's share leaves no record and no toast.
 */
package com.zalvazo.car.shops;

import android.app.Dialog;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ShareOptionDialog -> the ShareSDK stand-in -> fenxiang. */
public class ShareTest extends ShopTestBase {

    static void shareShopToWeChat() {
        inBeijing();
        ShopDetailActivity shop = open(ShopDetailActivity.class, "1", 1);
        shop.findViewById(R.id.right_img).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_share_weixin).performClick();
        waitForTasks();
    }

    @Test
    public void sharedShopIsCountedOnTheServer() {
        loginUser();
        shareShopToWeChat();
        assertEquals("分享成功", lastToast());
        synchronized (store()) {
            // The shop's fenxiangcishu becomes 1, and the first share row points at shop 1.
            assertEquals("1", Store.str(store().byId("shops", "1"), "fenxiangcishu"));
            assertEquals("1", Store.str(store().table("shares").get(0).getAsJsonObject(), "targetid"));
        }
    }

    @Test
    public void guestShareIsNotReported() {
        shareShopToWeChat();
        assertNull(lastToast());
        // The shares table stays empty, so nothing was reported for the guest.
        assertEquals(0, store().table("shares").size());
    }
}
