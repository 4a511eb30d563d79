/*
 * Tests the car care tips and hot news lists, which open their items in WebViewActivity with the
 * server's page URL. It also tests sharing from that page and the empty list message. It reuses
 * ClubNewsTest's helpers for opening screens, clicking, reading started intents and checking the
 * store.
 */
package com.zalvazo.car.news;

import android.content.Intent;

import com.zalvazo.car.R;
import com.zalvazo.car.club.ClubNewsTest;
import com.zalvazo.car.ui.activity.HotNewsActivity;
import com.zalvazo.car.ui.activity.KeepCarKnowledgeActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** KeepCarKnowledgeActivity (changshi_list) and HotNewsActivity (news_list); an item opens its page. */
public class NewsListsTest extends ClubNewsTest {

    @Test
    public void carCareTipsListOpensATip() {
        loginUser();
        KeepCarKnowledgeActivity tips = open(KeepCarKnowledgeActivity.class);
        assertTrue(shows(tips, "雨季如何保养雨刮"));
        click(tips, "轮胎气压多少合适");
        Intent page = started(tips, WebViewActivity.class);
        // The tip opens its page by id, and its title becomes the share title.
        assertEquals(server().store().url("/pages/changshi.php?id=2"), page.getStringExtra("url"));
        assertEquals("轮胎气压多少合适", page.getStringExtra("shareTitle"));

        WebViewActivity web = open(page, WebViewActivity.class);
        web.findViewById(R.id.right_img).performClick();// 标题栏的分享：一个网页（类型 0）
        clickDialog(R.id.tv_share_weixin);
        assertEquals("分享成功", lastToast());
        synchronized (store()) {
            // A share from the title bar is recorded with type "0".
            assertNotNull(store().find("shares", "type", "0"));
        }
    }

    @Test
    public void noTipsShowsTheEmptyText() {
        synchronized (store()) {
            // Removing the higher index first keeps index 0 pointing at the same row; removing 0
            // first would shift the old row 1 down.
            store().table("changshi").remove(1);
            store().table("changshi").remove(0);
        }
        KeepCarKnowledgeActivity tips = open(KeepCarKnowledgeActivity.class);
        // With no rows left, the list shows its empty-data text.
        assertTrue(shows(tips, "没有获取到数据！"));
    }

    @Test
    public void hotNewsListOpensANews() {
        HotNewsActivity hot = open(HotNewsActivity.class);
        assertTrue(shows(hot, "夏季用车注意事项"));
        click(hot, "十万元家用车推荐");
        Intent page = started(hot, WebViewActivity.class);
        assertEquals(server().store().url("/pages/news.php?id=2"), page.getStringExtra("url"));
    }
}
