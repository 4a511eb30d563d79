/*
 * Drives the news screen and its channel-subscription screen through the shared helpers of
 * ClubNewsTest. A logged-in user changes two channels, and the saved subscription is read back
 * from the store. Returning to the news screen must then show the newly chosen channel's items and
 * drop the removed one's. A logged-out user sees the default channels and is sent to log in on
 * trying to choose.
 */
package com.zalvazo.car.news;

import android.view.View;

import com.zalvazo.car.R;
import com.zalvazo.car.club.ClubNewsTest;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.ZaoNewsActivity;
import com.zalvazo.car.ui.activity.ZaoNewsChannelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ZaoNewsActivity (zaonews) and ZaoNewsChannelActivity (zao_mydingyue, zao_dingyue). */
public class ZaoNewsTest extends ClubNewsTest {

    /** 订阅界面上频道 name 的勾选图标 */
    private static View checkbox(ZaoNewsChannelActivity a, String name) {
        View row = find(a.getWindow().getDecorView(), name);
        // The loop climbs from the matched label through its parents until one contains an
        // iv_dingyue, so it assumes the label sits inside a channel row. Stopping at the nearest
        // such ancestor makes the lookup below return this row's icon rather than another row's.
        while (row.findViewById(R.id.iv_dingyue) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_dingyue);
    }

    @Test
    public void subscribedChannelShowsInTheNews() {
        loginUser();
        ZaoNewsActivity news = open(ZaoNewsActivity.class);
        assertTrue(shows(news, "早安，今日限行尾号1和6"));
        assertTrue(shows(news, "新能源车补贴政策调整"));
        assertFalse(shows(news, "财经"));

        // The top-right button opens the channel screen only for a logged-in user; the second test
        // expects the same button to open login.
        news.findViewById(R.id.right_img).performClick();
        ZaoNewsChannelActivity channels = next(news, ZaoNewsChannelActivity.class);
        assertFalse(checkbox(channels, "头条").isEnabled());// 锁定的频道总是订阅
        checkbox(channels, "财经").performClick();
        settle();
        assertEquals("订阅已保存", lastToast());
        // Each click saves at once (the toast after the first), so the stored field already
        // reflects both changes before the screen is left.
        checkbox(channels, "汽车").performClick();
        settle();
        assertEquals("1,3", field("users", "1", "_zao_dingyue"));

        channels.findViewById(R.id.img_back).performClick();
        // back returns to the news screen, which must reload its channels, because the assertions
        // below rely on the new subscription.
        back(news, channels);
        assertTrue(shows(news, "财经"));
        assertTrue(shows(news, "油价下调"));
        assertFalse(shows(news, "新能源车补贴政策调整"));
    }

    @Test
    public void loggedOutSeesDefaultChannelsAndMustLogInToChoose() {
        ZaoNewsActivity news = open(ZaoNewsActivity.class);
        assertTrue(shows(news, "头条"));
        assertTrue(shows(news, "汽车"));
        news.findViewById(R.id.right_img).performClick();
        started(news, LoginActivity.class);
    }
}
