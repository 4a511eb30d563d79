/*
 * Checks two post lists filtered by member. The first holds the posts of member 101, reached
 * through the bridge on their page. The second holds the posts member 102 has commented on, which
 * leaves out 102's own post because 102 never commented on it.
 */
package com.zalvazo.car.friends;

import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubMemberDongTaiActivity;
import com.zalvazo.car.ui.activity.ClubMyPingLunDongTaiActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A member's posts from their page (memberdongtai_list) and the posts I commented on (dongtai_list type 6). */
public class MemberDongTaiTest extends FriendsTestBase {

    @Test
    public void aMembersPostsFromTheirPage() {
        loginMember();
        FriendsDetailActivity page = open(FriendsDetailActivity.class, "车友老李", "101");
        page.jsInteractiveData("{\"type\":\"dongtai\"}");// 个人主页上“TA的动态”
        ClubMemberDongTaiActivity posts = next(page, ClubMemberDongTaiActivity.class);
        // The title is the member name handed to the page plus a suffix, and only that member's
        // post is listed.
        assertEquals("车友老李的动态", ((TextView) posts.findViewById(R.id.top_txt)).getText().toString());
        assertTrue(shows(posts, "周末去京郊自驾，风景很好"));
        assertFalse(shows(posts, "新车提回来了"));
    }

    @Test
    public void postsICommentedOn() {
        loginAs("102");
        ClubMyPingLunDongTaiActivity mine = open(ClubMyPingLunDongTaiActivity.class);
        assertTrue(shows(mine, "周末去京郊自驾，风景很好"));
        assertFalse(shows(mine, "新车提回来了"));// 自己的，没评论过
    }
}
