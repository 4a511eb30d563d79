/*
 * Drives member-to-member chat on the ChatActivity screen and its conversation list. It seeds or
 * sends messages, then checks the stored chats rows, the unread markers, paging of older messages,
 * clearing for one side, uploaded pictures and voice, and messages pushed through
 * EMChatManager.receive. Many tests log in as one member, act, then log in as the other member
 * ("101") and reopen the chat to check what they see. The helpers assume the rows they inspect are
 * laid out on screen.
 */
package com.zalvazo.car.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ChatMessageAdapter;
import com.zalvazo.car.friends.FriendsTestBase;
import com.zalvazo.car.ui.activity.ChatActivity;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.MyChatListActivity;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat, ClubJiaoPengyouActivity tab 2 (chats_list) and ChatActivity (getchats, sendmessage,
 * chats_setread_bytime, chats_setread_byid, chats_clear; a picture from the gallery and a held-button
 * voice message through uploadimg); a new message through the EaseMob stand-in.
 */
public class ChatTest extends FriendsTestBase {

    /** 像 ChatActivity.start 那样打开与 uid 的聊天 */
    private ChatActivity chatWith(String uid, String name) {
        // The empty third extra matches what ChatActivity.start passes. The last extra is the
        // title shown for the other member.
        return open(ChatActivity.class, uid, "", name);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Waits until the send request and the list refresh have finished, so callers can assert
        // at once.
        settle();
    }

    private static int shown(ChatActivity chat) {
        // Counts the messages the chat adapter holds, loaded pages included.
        return ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter().getItemCount();
    }

    @Test
    public void textSentIsReadByTheOtherMember() {
        loginMember();
        ChatActivity chat = chatWith("101", "车友老李");
        // A single space is refused like an empty message, so content is checked after trimming.
        send(chat, " ");
        assertEquals("请输入消息内容", lastToast());
        send(chat, "周六一起洗车？");
        assertTrue(shows(chat, "周六一起洗车？"));
        assertTrue(onSentSide(chat, 0, R.id.tv_chatcontent));
        // The first message sent becomes chats row 1 and stays unread until the receiver opens the
        // chat.
        assertEquals("0", field("chats", "1", "isread"));

        loginAs("101");
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 2);
        assertEquals(View.VISIBLE, inRow(tabs, "车主小王", R.id.iv_noread_message).getVisibility());
        click(tabs, "车主小王");
        // The click only records the intent it starts, so the receiver's chat screen is built from
        // that intent here and brought up to resumed.
        ActivityController<ChatActivity> other = Robolectric.buildActivity(ChatActivity.class, started(tabs, ChatActivity.class)).setup();
        settle();
        assertTrue(shows(other.get(), "周六一起洗车？"));
        assertFalse(onSentSide(other.get(), 0, R.id.tv_chatcontent));
        // Opening the chat as the receiver is what marks the row read.
        assertEquals("1", field("chats", "1", "isread"));
        other.pause().stop().destroy();// 聊完，会话列表刷新
        settle();
        // The dot turns INVISIBLE, not GONE, once the row's unread count drops.
        assertEquals(View.INVISIBLE, inRow(tabs, "车主小王", R.id.iv_noread_message).getVisibility());
    }

    @Test
    public void olderPagesThenClearForMeOnly() {
        // One hour ago. Message i is sent at t plus i minutes, so message 25 is the newest.
        long t = System.currentTimeMillis() - 3600_000;
        synchronized (store()) {
            for (int i = 1; i <= 25; i++) {
                JsonObject m = new JsonObject();
                // Even i go from uid 1 (the logged-in member) to 101 and odd i the other way, so
                // both sides of one chat are seeded, all already read.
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
        assertTrue(shows(open(MyChatListActivity.class), "车友老李"));// 推送 type 4 打开的“我的聊天”
        ChatActivity chat = chatWith("101", "车友老李");
        assertEquals(20, shown(chat));// 最近的 20 条，旧的在前
        // The first page holds the 20 newest of 25, that is messages 6 to 25.
        assertTrue(shows(chat, "消息25"));
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        rv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));// 一屏放不下 20 条
        settle();
        rv.scrollToPosition(19);// 像打开时那样在最底部
        settle();
        rv.scrollBy(0, -100_000);// 滑到顶再取更早的
        settle();
        // Reaching the top fetches the older page, which holds only the five left, messages 1 to
        // 5, so the count goes from 20 to 25.
        assertEquals(25, shown(chat));

        click(chat, "清空");
        assertEquals(0, shown(chat));
        // A reopened chat fetches nothing either, so clearing changed the stored data and not just
        // the screen.
        assertEquals(0, shown(chatWith("101", "车友老李")));
        loginAs("101");
        // The other member still gets a full first page of 20, so clearing removed the messages
        // for the caller only.
        assertEquals(20, shown(chatWith("1", "车主小王")));// 对方的还在
    }

    @Test
    public void messageFromTheOtherWhileChattingComesThroughTheChatSdk() {
        loginMember();
        open(MainActivity.class);// 已登录：MainActivity 登录聊天 SDK，注册新消息广播
        ChatActivity chat = chatWith("101", "车友老李");
        JsonObject m = new JsonObject();// 对方发来的
        m.addProperty("fromuid", "101");
        m.addProperty("touid", "1");
        m.addProperty("msgtype", "text");
        m.addProperty("content", "到楼下了");
        m.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("isread", 0);
        // The row is inserted first so the store assigns its id, which the pushed message must
        // carry.
        synchronized (store()) {
            store().insert("chats", m);
        }
        EMMessage msg = new EMMessage("em1", "101", "1", "到楼下了");
        for (String f : new String[]{"fromuid", "touid", "msgtype", "content"}) {
            msg.setAttribute(f, str(m, f));
        }
        // The send time travels under the key sendend, not sendtime.
        msg.setAttribute("sendend", str(m, "sendtime"));
        // The id is sent as an int. The chat screen uses it to mark exactly that row read, which
        // the last assertion checks.
        msg.setAttribute("id", Integer.parseInt(str(m, "id")));
        EMChatManager.getInstance().receive(RuntimeEnvironment.getApplication(), msg);
        settle();
        assertTrue(shows(chat, "到楼下了"));
        assertEquals("1", field("chats", str(m, "id"), "isread"));// 按 id 设为已读
    }

    @Test
    public void pictureAndVoiceAreUploadedThenSent() throws Exception {
        loginMember();
        ChatActivity chat = chatWith("101", "车友老李");
        click(chat, R.id.btn_picture);
        PhotoPickActivity pick = next(chat, PhotoPickActivity.class);
        // The picker starts its own activity for the image. Answering that with a file URI hands
        // the PNG back to the picker as if the user had chosen it.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("photo.png"))));
        back(chat, pick);
        assertTrue(onSentSide(chat, 0, R.id.iv_sendPicture));

        View voice = chat.findViewById(R.id.btn_voice);// 按住 5 秒
        // Press and release are 5000 ms apart in event time. That becomes the five seconds stored
        // in shichang and shown as 5" on the other side.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 0, 0, 0));
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
        // MediaRecorder 的替身不写文件：绑定这一行（发出）之前放一段“录音”
        Files.write(Paths.get(adapter.getItem(1).getFilepath()), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // The settle comes after the file is written, because binding and sending the voice row
        // reads that file.
        settle();
        assertTrue(onSentSide(chat, 1, R.id.iv_voice));
        synchronized (store()) {
            // Row 1 is the picture and row 2 the voice, in the order they were sent. Each content
            // must be an uploads URL with the matching extension, and the file named by its last
            // path segment must exist in the store's uploads folder.
            for (String[] m : new String[][]{{"1", "image", ".jpg"}, {"2", "voice", ".amr"}}) {
                JsonObject row = store().byId("chats", m[0]);
                assertEquals(m[1], str(row, "msgtype"));
                String url = str(row, "content");// uploadimg 回答的地址
                assertTrue(url, url.startsWith(store().url("/uploads/")) && url.endsWith(m[2]));
                assertTrue(new File(store().uploads, url.substring(url.lastIndexOf('/') + 1)).isFile());
            }
            assertEquals("5", str(store().byId("chats", "2"), "shichang"));
        }
        loginAs("101");
        ChatActivity other = chatWith("1", "车主小王");
        assertTrue(shows(other, "5\""));
        // For the receiver the same voice row is laid out on the received side.
        assertFalse(onSentSide(other, 1, R.id.iv_voice));
    }

    @Test
    public void messageOfAnotherTypeIsListedWithoutCrashing() {
        loginMember();
        open(MainActivity.class);
        ChatActivity chat = chatWith("101", "车友老李");
        EMMessage msg = new EMMessage("em2", "101", "1", "咨询单");
        msg.setAttribute("fromuid", "101");
        msg.setAttribute("touid", "1");
        // The message carries no content attribute, and its type is none of text, image or voice.
        // The chat must still add it as a row and not fail.
        msg.setAttribute("msgtype", "5");// ChatTask.CONSULTATION_BILL
        msg.setAttribute("sendend", String.valueOf(System.currentTimeMillis()));
        EMChatManager.getInstance().receive(RuntimeEnvironment.getApplication(), msg);
        settle();
        assertEquals(1, shown(chat));
    }

    /** 第 position 行是我发的一边：头像在 content 的右边 */
    private static boolean onSentSide(ChatActivity chat, int position, int content) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen or this throws.
        View row = ((RecyclerView) chat.findViewById(R.id.rv_chat)).findViewHolderForAdapterPosition(position).itemView;
        int[] head = new int[2];
        int[] body = new int[2];
        row.findViewById(R.id.iv_userhead).getLocationInWindow(head);
        row.findViewById(content).getLocationInWindow(body);
        return head[0] > body[0];
    }
}
