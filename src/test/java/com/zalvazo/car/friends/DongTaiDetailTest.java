/*
 * Drives the post detail screen against the seeded store. It covers opening the screen from the
 * feed by tapping a post's text, commenting, viewing a photo full screen and liking. It also
 * covers opening the screen from a push that carries only an id, and the author deleting another
 * member's comment and then the whole post. Each test logs in first, because the actions and the
 * row counts checked afterwards depend on the logged-in member.
 */
package com.zalvazo.car.friends;

import android.widget.EditText;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.ClubDongTaiDetailActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post and its comments, ClubDongTaiDetailActivity (dongtai_info, dongtai_pinglun, dongtai_pinglun_add, dongtai_pinglun_del, zan_add), its photos full screen, opened from a push. */
public class DongTaiDetailTest extends FriendsTestBase {

    /**
     * Tapping the post's text in the open feed starts the detail screen, and next() builds that
     * activity from the intent just started, so the post must already be shown in the tab.
     */
    private ClubDongTaiDetailActivity openFromFeed(ClubJiaoPengyouActivity tabs, String content) {
        click(tabs, content);
        return next(tabs, ClubDongTaiDetailActivity.class);
    }

    /**
     * Fills the comment box and taps send, then settle() lets the request and its callback finish
     * so the toast and the list can be checked right after.
     */
    private static void send(ClubDongTaiDetailActivity d, String comment) {
        ((EditText) d.findViewById(R.id.edt_content)).setText(comment);
        d.findViewById(R.id.tv_send).performClick();
        settle();
    }

    @Test
    public void commentOncePhotosAndLike() {
        loginMember();
        ClubDongTaiDetailActivity d = openFromFeed(open(ClubJiaoPengyouActivity.class, 1), "周末去京郊自驾，风景很好");
        assertTrue(shows(d, "羡慕！"));
        send(d, "  ");
        assertEquals("评论内容不能为空", lastToast());
        send(d, "下次带上我");
        assertEquals("评论成功", lastToast());
        assertTrue(shows(d, "下次带上我"));
        // The reply count starts from the one seeded comment, and the first accepted comment
        // brings it to 2.
        assertEquals("2", ((TextView) d.findViewById(R.id.txt_replay)).getText().toString());
        // A second comment by the same member on the same post is refused, so post 1 keeps exactly
        // two comment rows: the seeded one and the first accepted one.
        send(d, "再说一句");
        assertEquals("已评论过", lastToast());
        assertEquals(2, rows("dongtai_pinglun", "did", "1"));

        d.findViewById(R.id.img_02).performClick();// 第二张图全屏
        // The indicator shows position out of total, so tapping the second image opens the pager
        // on photo 2 of 2.
        assertEquals("2/2", ((TextView) next(d, PhotoViewPagerActivity.class).findViewById(R.id.tv_indicator)).getText().toString());

        d.findViewById(R.id.ll_praise).performClick();
        settle();
        assertEquals("点赞成功", lastToast());
        assertEquals(2, rows("zans", "pid", "1"));
    }

    @Test
    public void openedFromAPushWithOnlyItsId() {// MainActivity 的推送 type 5
        loginMember();
        // Only an id and an empty model are passed, so the screen has to fetch the post itself
        // before its text can appear.
        ClubDongTaiDetailActivity d = open(ClubDongTaiDetailActivity.class, "2", new ClubDongTaiModel());
        assertTrue(shows(d, "新车提回来了"));
    }

    @Test
    public void authorDeletesAnotherOnesCommentThenThePost() {
        loginAs("101");
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 1);
        ClubDongTaiDetailActivity d = openFromFeed(tabs, "周末去京郊自驾，风景很好");
        inRow(d, "羡慕！", R.id.tv_delete).performClick();
        // For this comment dialog the negative button is the confirming one, while the post
        // deletion below confirms with the positive button.
        clickDialog(R.id.uibase_common_negative);// 确定
        assertFalse(shows(d, "羡慕！"));
        assertEquals(0, rows("dongtai_pinglun", "did", "1"));

        click(d, "删除");
        clickDialog(R.id.uibase_common_positive);// 确定
        assertEquals("删除成功", lastToast());
        // Deleting the post finishes the detail screen, and the feed tab still open underneath
        // drops the post without being reopened.
        assertTrue(d.isFinishing());
        assertFalse(shows(tabs, "周末去京郊自驾，风景很好"));// 发布事件刷新了列表
        assertEquals(0, rows("dongtai", "uid", "101"));
    }
}
