/*
 * Exercises the posts tab of the friends screen as member 1. The delete control is hidden on other
 * members' posts, and a second like on the same post is refused. Sharing to WeChat adds one share
 * to the post's count, and deleting one's own post removes it from both the list and the table.
 * addPost runs before the tab opens so that the first load already includes the new post.
 */
package com.zalvazo.car.friends;

import android.view.View;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The posts feed, tab 1 of ClubJiaoPengyouActivity (dongtai_list): like (zan_add), share (fenxiang), delete my own (dongtai_del). */
public class DongTaiFeedTest extends FriendsTestBase {

    @Test
    public void likeShareAndDeleteMyOwnPost() {
        loginMember();
        addPost("1", "我的第一条动态", "");
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 1);
        assertTrue(shows(tabs, "周末去京郊自驾，风景很好"));
        assertEquals(View.GONE, inRow(tabs, "新车提回来了", R.id.tv_delete).getVisibility());// 别人的不能删

        inRow(tabs, "新车提回来了", R.id.ll_praise).performClick();
        settle();
        assertEquals("点赞成功", lastToast());
        assertEquals("1", ((TextView) inRow(tabs, "新车提回来了", R.id.txt_praise)).getText().toString());
        // The repeat tap gets a refusal toast and still leaves one like row for post 2, so each
        // member can like a post only once.
        inRow(tabs, "新车提回来了", R.id.ll_praise).performClick();// 第二次
        settle();
        assertEquals("已点", lastToast());
        assertEquals(1, rows("zans", "pid", "2"));

        inRow(tabs, "周末去京郊自驾，风景很好", R.id.iv_share).performClick();
        // The share sheet is the latest dialog; its WeChat entry is tapped directly, and the share
        // count is read back from post 1's row as a string.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
        settle();
        assertEquals("分享成功", lastToast());
        assertEquals("1", field("dongtai", "1", "fenxiangcishu"));

        inRow(tabs, "我的第一条动态", R.id.tv_delete).performClick();
        clickDialog(R.id.uibase_common_negative);// 确定
        assertEquals("删除成功", lastToast());
        assertFalse(shows(tabs, "我的第一条动态"));
        assertEquals(0, rows("dongtai", "uid", "1"));
    }
}
