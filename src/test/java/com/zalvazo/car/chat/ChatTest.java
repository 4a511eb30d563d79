package com.zalvazo.car.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.friends.FriendsTestBase;
import com.zalvazo.car.ui.activity.ChatActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F11: chat, ClubJiaoPengyouActivity tab 2 (chats_list) and ChatActivity (getchats, sendmessage, chats_setread_bytime, chats_clear). */
public class ChatTest extends FriendsTestBase {

    /** 像 ChatActivity.start 那样打开与 uid 的聊天 */
    private ChatActivity chatWith(String uid, String name) {
        return open(ChatActivity.class, uid, "", name);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        settle();
    }

    private static int shown(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter().getItemCount();
    }

    @Test
    public void textSentIsReadByTheOtherMember() {
        loginMember();
        ChatActivity chat = chatWith("101", "车友老李");
        send(chat, " ");
        assertEquals("请输入消息内容", lastToast());
        send(chat, "周六一起洗车？");
        assertTrue(shows(chat, "周六一起洗车？"));
        assertEquals("0", field("chats", "1", "isread"));

        loginAs("101");
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 2);
        assertEquals(View.VISIBLE, inRow(tabs, "车主小王", R.id.iv_noread_message).getVisibility());
        click(tabs, "车主小王");
        ActivityController<ChatActivity> other = Robolectric.buildActivity(ChatActivity.class, started(tabs, ChatActivity.class)).setup();
        settle();
        assertTrue(shows(other.get(), "周六一起洗车？"));
        assertEquals("1", field("chats", "1", "isread"));
        other.pause().stop().destroy();// 聊完，会话列表刷新
        settle();
        assertEquals(View.INVISIBLE, inRow(tabs, "车主小王", R.id.iv_noread_message).getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void olderPagesThenClearForMeOnly() {
        long t = System.currentTimeMillis() - 3600_000;
        synchronized (store()) {
            for (int i = 1; i <= 25; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("fromuid", i % 2 == 0 ? "1" : "101");
                m.addProperty("touid", i % 2 == 0 ? "101" : "1");
                m.addProperty("msgtype", "text");
                m.addProperty("content", "消息" + i);
                m.addProperty("sendtime", String.valueOf(t + i * 60_000));
                m.addProperty("isread", 1);
                store().insert("chats", m);
            }
        }
        loginMember();
        ChatActivity chat = chatWith("101", "车友老李");
        assertEquals(20, shown(chat));// 最近的 20 条，旧的在前
        assertTrue(shows(chat, "消息25"));
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        System.out.println("DBG decor=" + chat.getWindow().getDecorView().getHeight() + " content=" + chat.findViewById(R.id.content_rv).getHeight() + " parent=" + ((View) rv.getParent()).getHeight() + " h=" + rv.getHeight() + " c=" + rv.getChildCount() + " first=" + ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        rv.scrollBy(0, -100_000);// 滑到顶再取更早的
        System.out.println("DBG decor=" + chat.getWindow().getDecorView().getHeight() + " content=" + chat.findViewById(R.id.content_rv).getHeight() + " parent=" + ((View) rv.getParent()).getHeight() + " h=" + rv.getHeight() + " c=" + rv.getChildCount() + " first=" + ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        settle();
        assertEquals(25, shown(chat));

        click(chat, "清空");
        assertEquals(0, shown(chat));
        assertEquals(0, shown(chatWith("101", "车友老李")));
        loginAs("101");
        assertEquals(20, shown(chatWith("1", "车主小王")));// 对方的还在
    }
}
