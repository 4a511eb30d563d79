/*
 * Robolectric tests of the members tab, the friends list and member search, run against the
 * backend store that the base class sets up. The first test narrows the member list by gender and
 * then by city through popups, checks that the no-data layout ignores a tap, then deletes a friend
 * from a swipe row. The second test checks the empty-query toast, sends a friend request, inspects
 * the notice it stores and checks that a repeat request is refused.
 */
package com.zalvazo.car.friends;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubAddFriendListActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.ClubMyFriendsListActivity_v2;
import com.zalvazo.car.view.swipe.HalfLeftDragFrictionCoordinatorLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Members by city and gender (member_list), my friends and unfriending (friends_del), member search and friend requests (friends_add). */
public class FriendsTest extends FriendsTestBase {

    @Test
    public void membersByGenderAndCityThenMyFriendsAndUnfriend() {
        loginMember();
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 0);
        assertTrue(shows(tabs, "车友老李"));
        assertTrue(shows(tabs, "小周"));

        tabs.findViewById(R.id.tv_type).performClick();// 女
        // The third option in the gender popup hides the first member and keeps the second.
        popup().findViewById(R.id.tv_type_03).performClick();
        settle();
        assertFalse(shows(tabs, "车友老李"));
        assertTrue(shows(tabs, "小周"));

        tabs.findViewById(R.id.tv_address).performClick();// 上海：没有会员
        ((ListView) popup().findViewById(R.id.lv_rootcategory)).performItemClick(null, 2, 2);
        ((ListView) popup().findViewById(R.id.lv_childcategory)).performItemClick(null, 1, 1);
        // Positions 2 and then 1 pick a province and one of its cities, and the list must fall
        // back to the no-data message.
        settle();
        assertFalse(shows(tabs, "小周"));
        assertTrue(shows(tabs, "没有数据"));
        // “没有数据”不可点，点它不重新加载：小周搬到上海后也不显示
        synchronized (store()) {
            // Moving the second member into the filtered city means any reload would list them, so
            // an absent row after the tap proves the tap did not reload.
            store().byId("users", "102").addProperty("cityid", "2");
        }
        View empty = tabs.findViewById(R.id.top_error_layout);
        long t = SystemClock.uptimeMillis();
        // Real touch events are sent instead of performClick, which would call the listener even
        // on a non-clickable view; a touch only produces a click on a clickable view.
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertFalse(shows(tabs, "小周"));

        click(tabs, "我的好友");
        ClubMyFriendsListActivity_v2 friends = next(tabs, ClubMyFriendsListActivity_v2.class);
        // The delete button must sit two parents below the row's drag layout, that is, inside its
        // swipe area.
        assertTrue(inRow(friends, "车友老李", R.id.tv_delete).getParent().getParent() instanceof HalfLeftDragFrictionCoordinatorLayout);
        inRow(friends, "车友老李", R.id.tv_delete).performClick();
        settle();
        assertEquals("已删除好友", lastToast());
        assertFalse(shows(friends, "车友老李"));
        // No friend row may remain for either user id, so deleting must remove the link in both
        // directions.
        assertEquals(0, rows("friends", "uid", "1") + rows("friends", "uid", "101"));
    }

    @Test
    public void searchMembersAndAskOneToBeFriends() {
        loginMember();
        ClubAddFriendListActivity search = open(ClubAddFriendListActivity.class);
        // A member who is already a friend gets no add button.
        assertEquals(View.GONE, inRow(search, "车友老李", R.id.iv_add).getVisibility());// 已是好友
        EditText box = search.findViewById(R.id.clearEditText);
        // Searching with an empty box only shows a prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", lastToast());

        box.setText("小");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The keyword matches the second member's name but not the friend's, so only the second
        // member's row stays.
        assertFalse(shows(search, "车友老李"));
        inRow(search, "小周", R.id.iv_add).performClick();
        settle();
        assertEquals("好友申请已发送", lastToast());
        synchronized (store()) {// 对方收到一条好友申请消息，在系统消息里应答
            com.google.gson.JsonObject n = store().find("notices", "userid", "102");
            // The stored notice goes to user 102, comes from user 1, is flagged as a friend
            // request, and carries a fixed request text that names the sender.
            assertEquals("1", str(n, "fromuid"));
            assertEquals("1", str(n, "isaddfriends"));
            assertEquals("车主小王请求添加您为好友", str(n, "content"));
        }
        inRow(search, "小周", R.id.iv_add).performClick();
        settle();
        // A second request to the same member is refused and adds no second notice.
        assertEquals("已经发过加好友申请信息", lastToast());
        assertEquals(1, rows("notices", "userid", "102"));
    }
}
