/*
 * Tests the system message list and the message detail screen: opening a message, deleting one
 * from the swipe menu, clearing all, and accepting or refusing friend requests. openMessages logs
 * in and starts the list from a settings screen with type 0. It then advances the main looper 500
 * ms for the first delayed refresh and waits for that load. The small helpers list, friend and
 * notice reach into the list view and the test store. Every store read is wrapped in
 * synchronized(store()), the same lock the tests hold whenever they insert rows.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.zalvazo.car.ui.activity.SysMessageActivity;
import com.zalvazo.car.ui.activity.SysMessageContentActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.zalvazo.car.account.Screens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SysMessageActivity and SysMessageContentActivity (notice_list, notice_del, friends_yingda). */
public class SysMessageTest extends AppTestBase {

    /** 像个人中心那样打开消息列表（type 0），等它 500ms 后的首次下拉刷新 */
    static Activity openMessages() {
        loginUser();
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Type 0 is passed as the first activity parameter; the list is then found as the activity
        // started from the host.
        ActivityUtil.start(host, SysMessageActivity.class, 0);
        Activity a = next(host, SysMessageActivity.class);
        // Without advancing 500 ms, the delayed first pull-to-refresh would never fire and the
        // list would stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForTasks();
        return a;
    }

    static ListView list(Activity a) {
        // The pull-to-refresh widget wraps a ListView; the tests click and count rows on that
        // inner view.
        return ((PullToRefreshSwipemenuListView) a.findViewById(R.id.pullToRefreshSwipemenuListView)).getRefreshableView();
    }

    /** friends 表中 uid 给好友 fuid 的那一行 */
    static JsonObject friend(String uid, String fuid) {
        synchronized (store()) {
            // Linear scan over uid's rows; the first row whose fuid matches wins, and null means
            // no friendship row in that direction.
            for (JsonObject f : store().where("friends", "uid", uid)) {
                if (fuid.equals(Store.str(f, "fuid"))) {
                    return f;
                }
            }
            return null;
        }
    }

    static JsonObject notice(String id) {
        synchronized (store()) {
            // Returns the notice row by id, or whatever byId yields once the row has been deleted
            // (the tests treat it as null).
            return store().byId("notices", id);
        }
    }

    @Test
    public void listOpensAMessageAndMarksItRead() {
        Activity a = openMessages();
        ListView lv = list(a);
        // The seeded data gives user 1 two notices; notice "2" already reads as read once the list
        // has loaded.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(a).contains("您的洗车订单已完成，欢迎评价。"));
        assertEquals("1", Store.str(notice("2"), "isread"));

        // Row 0 holds the order-completed notice, which opens in the content screen with its text
        // and its type name.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity content = next(a, SysMessageContentActivity.class);
        assertEquals("您的洗车订单已完成，欢迎评价。", text(content, R.id.tv_content));
        assertTrue(texts(content).contains("订单通知"));
    }

    @Test
    public void swipeMenuDeletesAMessage() {
        Activity a = openMessages();
        ListView lv = list(a);
        // A long press opens the swipe menu of row 0; idling the looper lets the menu appear
        // before its "删除" item is clicked.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        clickText(lv, "删除");
        waitForTasks();
        assertEquals(1, lv.getAdapter().getCount());
        // Row 0 was notice "2": it is gone from the store and the list drops to one row, while
        // notice "1" remains.
        assertNull(notice("2"));
        assertTrue(notice("1") != null);
    }

    @Test
    public void clearAllDeletesTheListedMessages() {
        Activity a = openMessages();
        a.findViewById(R.id.right_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The clear-all icon asks for confirmation in a dialog; only its confirm button triggers
        // the delete request.
        clickText(d.getWindow().getDecorView(), "确定");
        waitForTasks();
        assertEquals("删除成功", lastToast());
        assertEquals(0, list(a).getAdapter().getCount());
        synchronized (store()) {
            // After confirming, no notices are left for user "1" and the list has no rows.
            assertEquals(0, store().where("notices", "userid", "1").size());
        }
    }

    @Test
    public void friendRequestsAreAcceptedAndRefused() {
        synchronized (store()) {
            // Two senders, users 2 and 3, each get a pending friend-request notice to user 1
            // (addstate 0, unread).
            for (String[] u : new String[][]{{"2", "车友老李"}, {"3", "车友小张"}}) {
                JsonObject user = new JsonObject();
                user.addProperty("id", u[0]);
                user.addProperty("username", u[1]);
                user.addProperty("qianming", "爱越野");
                store().insert("users", user);
                JsonObject n = new JsonObject();
                n.addProperty("userid", "1");
                n.addProperty("typename", "好友通知");
                n.addProperty("fromuid", u[0]);
                n.addProperty("isaddfriends", 1);
                n.addProperty("addstate", 0);
                n.addProperty("isread", 0);
                n.addProperty("addtime", Store.now());
                store().insert("notices", n);// id 3 from user 2, id 4 from user 3
            }
        }
        Activity a = openMessages();
        ListView lv = list(a);
        // The newer request (notice 4, from user 3) is row 0, so the request from 车友老李 (notice 3)
        // is row 1.
        View fromLi = lv.getChildAt(1);
        assertEquals("车友老李", ((TextView) fromLi.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("好友通知-请求加为好友", ((TextView) fromLi.findViewById(R.id.tv_title)).getText().toString());

        // Agreeing opens a dialog asking for a remark name; the confirm button sends it together
        // with the acceptance.
        fromLi.findViewById(R.id.tv_agree).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.value_et)).setText("老李");
        d.findViewById(R.id.confirm_btn).performClick();
        waitForTasks();
        assertEquals("已添加为好友", lastToast());
        // Accepting sets addstate to 1 and saves the remark on user 1's row for friend 2. It also
        // adds the reverse row for user 2 and sends user 2 a notice that the request was accepted.
        assertEquals("1", Store.str(notice("3"), "addstate"));
        assertEquals("老李", Store.str(friend("1", "2"), "beizhu"));
        assertTrue(friend("2", "1") != null);
        synchronized (store()) {
            assertTrue(Store.str(store().find("notices", "userid", "2"), "content").contains("通过了您的好友申请"));
        }
        // The accepted row's title changes to the accepted-request text.
        assertTrue(texts(a).contains("好友通知-通过好友申请"));

        // Refusing row 0 (notice 4) needs no dialog: addstate becomes 2 and no friend row is
        // created in either direction.
        lv.getChildAt(0).findViewById(R.id.tv_jujue).performClick();
        waitForTasks();
        assertEquals("已拒绝", lastToast());
        assertEquals("2", Store.str(notice("4"), "addstate"));
        assertNull(friend("1", "3"));
        assertNull(friend("3", "1"));
    }
}
