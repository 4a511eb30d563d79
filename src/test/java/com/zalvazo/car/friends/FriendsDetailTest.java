/*
 * Covers a member's page. It checks how the name line is built, the page body loaded into a
 * WebView for that uid, and a friend request creating one notice. It also covers setting a remark
 * on a friend and then starting a chat, and a guest's chat request from the page leading to login.
 * Finally it sets one's own cover photo from the gallery, which ends with an uploaded URL stored
 * on the user.
 */
package com.zalvazo.car.friends;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ChatActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's page, FriendsDetailActivity (member_info): add friend (friends_add), remark name (beizhu_change), chat, my cover photo (changebgimg). */
public class FriendsDetailTest extends FriendsTestBase {

    @Test
    public void askAMemberFromTheListToBeFriends() {
        loginMember();
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 0);
        click(tabs, "小周");
        FriendsDetailActivity page = next(tabs, FriendsDetailActivity.class);
        // The name line is remark(nickname); with no remark the nickname fills both places and the
        // separate nickname view stays hidden.
        assertEquals("小周(小周)", text(page, R.id.tv_user_name));
        assertEquals(View.GONE, page.findViewById(R.id.tv_nackname).getVisibility());
        // The URL ends with the session token, so only the part up to token= is compared, with uid
        // 102 identifying the member whose page is loaded.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadedUrl()
                .startsWith(store().url("/pages/friend.php?uid=102&token=")));
        click(page, "添加好友");
        assertEquals("申请已提交,请等待好友审核", lastToast());
        // After the request the button switches to a pending label, and exactly one notice from
        // uid 1 is stored.
        assertEquals("申请审核中", text(page, R.id.btn_add));
        assertEquals(1, rows("notices", "fromuid", "1"));
    }

    @Test
    public void remarkAFriendThenChat() {
        loginMember();
        FriendsDetailActivity page = open(FriendsDetailActivity.class, "车友老李", "101");
        assertEquals("发起对话", text(page, R.id.btn_add));
        page.findViewById(R.id.tv_nackname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.value_et)).setText(" 老李 ");
        clickDialog(R.id.confirm_btn);
        assertEquals("修改成功", lastToast());
        assertEquals("老李(车友老李)", text(page, R.id.tv_user_name));
        assertEquals("老李", field("friends", "1", "beizhu"));// 1 给 101 的备注
        click(page, "发起对话");
        Intent chat = started(page, ChatActivity.class);
        // The chat screen gets the friend's uid as its first parameter, under the extra name
        // ActivityUtil gives position 0.
        assertEquals("101", chat.getStringExtra(ActivityUtil.getParamName(0)));
    }

    @Test
    public void chatFromThePageAsksAGuestToLogInFirst() {
        FriendsDetailActivity page = open(FriendsDetailActivity.class, "车友老李", "101");
        // Calls the page's JavaScript bridge directly with the chat action while no one is logged
        // in; login is the only screen started, and nothing is queued after it.
        page.jsInteractiveData("{\"type\":\"liaotian\",\"touid\":\"101\"}");
        started(page, LoginActivity.class);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void myCoverPhotoFromTheGallery() throws Exception {
        loginMember();
        FriendsDetailActivity page = open(FriendsDetailActivity.class, "我的主页", "1");
        // On one's own page the add/chat button is hidden, and tapping the cover image offers the
        // photo source choices.
        assertEquals(View.GONE, page.findViewById(R.id.btn_add).getVisibility());
        page.findViewById(R.id.iv_top_bg).performClick();
        settle();
        click(page, "从相册中选择");
        PhotoPickActivity pick = next(page, PhotoPickActivity.class);
        // The picker's own outgoing request is answered with a file URI for a generated PNG, and
        // back() then hands the picker's result to the page, which uploads it so bgimg ends up
        // under /uploads/.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("cover.png"))));
        back(page, pick);
        assertTrue(field("users", "1", "bgimg").startsWith(store().url("/uploads/")));
    }
}
