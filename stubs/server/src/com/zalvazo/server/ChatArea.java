/*
 * Stores chat messages in table "chats" with sender, receiver, a millisecond send time and a read
 * flag. Clearing a conversation sets _hidefrom or _hideto only for the caller, and a row is
 * removed once both are set. visible and between filter by those flags for every reader. History
 * is paged from the newest message back, and each page is then reversed to run oldest-first. The
 * conversation list keeps the last visible message per partner, ordered newest first. Each entry
 * carries the caller's remark for that partner when one exists and an unread flag.
 */
package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;

/**
 * The chat area: the messages between two members (table "chats", MessageInfo fields;
 * sendtime in ms), so what one sends the other reads; the conversations list; read marks; clearing
 * a conversation hides it for the one who clears it only (_hidefrom / _hideto).
 */
public class ChatArea implements Area {
    static final String[] TYPES = {"text", "image", "voice"};

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 发消息：text 的 content 是文字，image / voice 的 content 是 uploadimg 回答的地址，voice 带时长 shichang（秒）
        s.on("sendmessage", r -> {
            String uid = Store.str(r.user(), "id");
            String touid = r.get("touid");
            if (st.byId("users", touid) == null || uid.equals(touid)) {
                return fail(2, "对方不存在");
            }
            if (!Arrays.asList(TYPES).contains(r.get("msgtype"))) {
                return fail(3, "消息类型错误");
            }
            if (r.get("content").trim().isEmpty()) {
                return fail(4, "消息内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("fromuid", uid);
            m.addProperty("touid", touid);
            m.addProperty("msgtype", r.get("msgtype"));
            m.addProperty("content", r.get("content"));
            m.addProperty("shichang", "voice".equals(r.get("msgtype")) ? r.get("shichang") : "");
            m.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
            m.addProperty("isread", 0);
            m.addProperty("sendend", 1);
            st.insert("chats", m);
            return ok();
        });

        // 与 touid 的聊天记录：timestamp（毫秒，空为现在）以前的，第 1 页最新；每页内旧的在前。参数 pageSize
        s.on("getchats", r -> {
            String uid = Store.str(r.user(), "id");
            long until = r.get("timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("timestamp"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : between(st, uid, r.get("touid"))) {
                if (Long.parseLong(Store.str(m, "sendtime")) <= until) {
                    rows.add(0, m);
                }
            }
            int size = Math.max(r.getInt("pageSize", 20), 1);
            int from = (Math.max(r.getInt("page", 1), 1) - 1) * size;
            List<JsonObject> page = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
            Collections.reverse(page);
            return ok(page);
        });

        // 把 touid 发给我的、timestamp（毫秒，空为全部）以前的消息设为已读
        s.on("chats_setread_bytime", r -> {
            String uid = Store.str(r.user(), "id");
            long until = r.get("timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("timestamp"));
            for (JsonObject m : between(st, uid, r.get("touid"))) {
                if (uid.equals(Store.str(m, "touid")) && Long.parseLong(Store.str(m, "sendtime")) <= until) {
                    m.addProperty("isread", 1);
                }
            }
            return ok();
        });

        // 把发给我的一条消息设为已读
        s.on("chats_setread_byid", r -> {
            JsonObject m = st.byId("chats", r.get("id"));
            if (m == null || !Store.str(r.user(), "id").equals(Store.str(m, "touid"))) {
                return fail(2, "消息不存在");
            }
            m.addProperty("isread", 1);
            return ok();
        });

        // 清空与 touid 的聊天记录（只对我）；双方都清了的消息删掉
        s.on("chats_clear", r -> {
            String uid = Store.str(r.user(), "id");
            for (JsonObject m : between(st, uid, r.get("touid"))) {
                m.addProperty(uid.equals(Store.str(m, "fromuid")) ? "_hidefrom" : "_hideto", 1);
                if (m.has("_hidefrom") && m.has("_hideto")) {
                    st.table("chats").remove(m);
                }
            }
            return ok();
        });

        // 会话列表（ClubFriendModel）：与我聊过的人，最近聊的在前；名字是我给好友的备注（有则），
        // shijian 最后一条消息的时间，havenoread 1 有他发来的未读消息
        s.on("chats_list", r -> {
            String uid = Store.str(r.user(), "id");
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject m : visible(st, uid)) {
                String other = uid.equals(Store.str(m, "fromuid")) ? Store.str(m, "touid") : Store.str(m, "fromuid");
                last.remove(other);
                last.put(other, m);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                JsonObject u = st.byId("users", e.getKey());
                JsonObject f = FriendArea.friendRow(st, uid, e.getKey());
                JsonObject c = new JsonObject();
                c.addProperty("id", e.getKey());
                c.addProperty("username", Store.str(f, "beizhu").isEmpty() ? Store.str(u, "username") : Store.str(f, "beizhu"));
                c.addProperty("userimg", Store.str(u, "userimg"));
                c.addProperty("qianming", Store.str(u, "qianming"));
                c.addProperty("shijian", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(Long.parseLong(Store.str(e.getValue(), "sendtime")))));
                c.addProperty("distance", "");
                int unread = 0;
                for (JsonObject m : between(st, uid, e.getKey())) {
                    if (uid.equals(Store.str(m, "touid")) && !"1".equals(Store.str(m, "isread"))) {
                        unread++;
                    }
                }
                c.addProperty("havenoread", unread > 0 ? 1 : 0);
                c.addProperty("isfriend", f == null ? 0 : 1);
                rows.add(c);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                newestFirst.add(rows.get(i));
            }
            return ok(r.page(newestFirst));
        });
    }

    /** uid 看得见的消息（没有被 uid 清空的），按发送先后 */
    static List<JsonObject> visible(Store st, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table("chats")) {
            JsonObject m = e.getAsJsonObject();
            if (uid.equals(Store.str(m, "fromuid")) && !m.has("_hidefrom") || uid.equals(Store.str(m, "touid")) && !m.has("_hideto")) {
                out.add(m);
            }
        }
        return out;
    }

    /** uid 与 other 之间 uid 看得见的消息，按发送先后 */
    static List<JsonObject> between(Store st, String uid, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : visible(st, uid)) {
            if (other.equals(Store.str(m, "fromuid")) || other.equals(Store.str(m, "touid"))) {
                out.add(m);
            }
        }
        return out;
    }
}
