package com.zalvazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;

/**
 * The friends area (members, friends, posts): the member list (also the club's member gate),
 * friend requests (a notice to the other member, answered by AccountArea's friends_yingda), friends
 * and their remarks (table "friends"), a member's page and cover photo, and the posts ("dongtai")
 * with their comments ("dongtai_pinglun") and likes ("zans").
 */
public class FriendArea implements Area {
    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 会员列表（ClubFriendModel），也是进俱乐部前的检查：资料不全（真实姓名、性别）回答 2。
        // 会员是 viptype > 0 的其他用户；type 0 搜索（昵称含 keyword），1 离我最近，2 男，3 女，4 我的好友；
        // 城市 cityid（空或 0 为全部）
        s.on("member_list", r -> {
            JsonObject me = r.user();
            String uid = Store.str(me, "id");
            if (Store.str(me, "realname").isEmpty() || Store.str(me, "sex").isEmpty()) {
                return fail(2, "请先完善个人资料（真实姓名、性别）");
            }
            int type = r.getInt("type", 0);
            String cityid = r.get("cityid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("users")) {
                JsonObject u = e.getAsJsonObject();
                String id = Store.str(u, "id");
                boolean friend = ClubArea.isFriend(st, uid, id);
                boolean keep = type == 4 ? friend : !id.equals(uid) && u.get("viptype").getAsInt() > 0
                        && (type != 2 || "男".equals(Store.str(u, "sex"))) && (type != 3 || "女".equals(Store.str(u, "sex")));
                if (keep && Store.str(u, "username").contains(r.get("keyword"))
                        && (cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(u, "cityid")))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", id);
                    for (String f : new String[]{"username", "userimg", "qianming"}) {
                        m.addProperty(f, Store.str(u, f));
                    }
                    m.addProperty("shijian", Store.str(u, "regtime"));
                    m.addProperty("isfriend", friend ? 1 : 0);
                    int unread = 0;
                    for (JsonObject c : st.where("chats", "touid", uid)) {
                        if (id.equals(Store.str(c, "fromuid")) && !"1".equals(Store.str(c, "isread"))) {
                            unread++;
                        }
                    }
                    m.addProperty("havenoread", unread > 0 ? 1 : 0);
                    m.addProperty("_km", Double.MAX_VALUE);
                    m.addProperty("distance", "");
                    try {
                        double km = ShopArea.km(Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lon")),
                                Double.parseDouble(Store.str(u, "_lat")), Double.parseDouble(Store.str(u, "_lon")));
                        m.addProperty("_km", km);
                        m.addProperty("distance", String.format("%.1fkm", km));
                    } catch (NumberFormatException ignored) {
                    }
                    rows.add(m);
                }
            }
            if (type == 1) {
                rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("_km").getAsDouble()));
            }
            return ok(r.page(rows));
        });
        // 加好友：给对方一条好友申请消息（notices，isaddfriends 1，addstate 0），对方在系统消息里应答（friends_yingda）
        s.on("friends_add", r -> {
            JsonObject me = r.user();
            String uid = Store.str(me, "id");
            String fuid = r.get("fuid");
            if (st.byId("users", fuid) == null) {
                return fail(5, "用户不存在");
            }
            if (uid.equals(fuid)) {
                return fail(3, "好友不能是自己");
            }
            if (ClubArea.isFriend(st, uid, fuid)) {
                return fail(2, "已经是好友");
            }
            for (JsonObject n : st.where("notices", "userid", fuid)) {
                if (uid.equals(Store.str(n, "fromuid")) && "1".equals(Store.str(n, "isaddfriends"))
                        && "0".equals(Store.str(n, "addstate"))) {
                    return fail(4, "已经发过加好友申请信息");
                }
            }
            JsonObject n = new JsonObject();
            n.addProperty("userid", fuid);
            n.addProperty("typename", "好友申请");
            n.addProperty("content", Store.str(me, "username") + "请求添加您为好友");
            n.addProperty("addtime", Store.now());
            n.addProperty("isread", 0);
            n.addProperty("isaddfriends", 1);
            n.addProperty("addstate", 0);
            n.addProperty("fromuid", uid);
            st.insert("notices", n);
            JsonObject o = ok();
            o.addProperty("message", "好友申请已发送");
            return o;
        });

        // 删除好友：双方的好友关系都删掉
        s.on("friends_del", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject mine = friendRow(st, uid, r.get("fuid"));
            if (mine == null) {
                return fail(2, "不是好友");
            }
            st.table("friends").remove(mine);
            st.table("friends").remove(friendRow(st, r.get("fuid"), uid));
            return ok();
        });

        // 改我给好友的备注名
        s.on("beizhu_change", r -> {
            JsonObject f = friendRow(st, Store.str(r.user(), "id"), r.get("fuid"));
            if (f == null) {
                return fail(2, "不是好友");
            }
            f.addProperty("beizhu", r.get("beizhu").trim());
            return ok();
        });

        // 会员资料（UserModel）：公开的字段，加上我给他的备注、是否好友、个人主页地址
        s.on("member_info", r -> {
            JsonObject u = st.byId("users", r.get("id"));
            if (u == null) {
                return fail(2, "用户不存在");
            }
            String me = Store.str(r.userOrNull(), "id");
            JsonObject m = new JsonObject();
            for (String f : new String[]{"id", "username", "userimg", "bgimg", "sex", "qianming", "cityid"}) {
                m.addProperty(f, Store.str(u, f));
            }
            m.addProperty("viptype", u.get("viptype").getAsInt());
            JsonObject f = friendRow(st, me, Store.str(u, "id"));
            m.addProperty("beizhu", Store.str(f, "beizhu"));
            m.addProperty("isfriend", f == null ? 0 : 1);
            m.addProperty("url", st.url("/pages/friend.php?uid=" + Store.str(u, "id")));
            return ok(m);
        });

        // 个人主页的封面：多部分表单的 img 存为文件，其 URL 成为 bgimg
        s.on("changebgimg", r -> {
            JsonObject u = r.user();
            String img = r.file("img");
            if (img == null) {
                return fail(2, "没有收到图片");
            }
            u.addProperty("bgimg", img);
            JsonObject o = ok();
            o.addProperty("img", img);
            return o;
        });

        // 动态列表：type 1 离我最近（发布人最近登录的位置），2 男会员的，3 女会员的，4 我的好友的，5 最新，6 我评论过的；
        // 城市 cityid（发布人的城市，空或 0 为全部），内容含 keyword；新的在前
        s.on("dongtai_list", r -> {
            int type = r.getInt("type", 5);
            JsonObject me = type == 4 || type == 6 ? r.user() : r.userOrNull();
            String uid = Store.str(me, "id");
            String cityid = r.get("cityid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("dongtai")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject poster = st.byId("users", Store.str(d, "uid"));
                boolean keep = type == 2 ? "男".equals(Store.str(poster, "sex")) : type == 3 ? "女".equals(Store.str(poster, "sex"))
                        : type == 4 ? ClubArea.isFriend(st, uid, Store.str(d, "uid"))
                        : type != 6 || commented(st, Store.str(d, "id"), uid);
                if (keep && Store.str(d, "content").contains(r.get("keyword"))
                        && (cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(poster, "cityid")))) {
                    JsonObject v = view(st, d, uid);
                    v.addProperty("_km", Double.MAX_VALUE);
                    try {
                        v.addProperty("_km", ShopArea.km(Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lon")),
                                Double.parseDouble(Store.str(poster, "_lat")), Double.parseDouble(Store.str(poster, "_lon"))));
                    } catch (NumberFormatException ignored) {
                    }
                    rows.add(0, v);
                }
            }
            if (type == 1) {
                rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("_km").getAsDouble()));
            }
            return ok(r.page(rows));
        });

        // 一个会员发表的动态（id 为会员 id），新的在前
        s.on("memberdongtai_list", r -> {
            String uid = Store.str(r.userOrNull(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : st.where("dongtai", "uid", r.get("id"))) {
                rows.add(0, view(st, d, uid));
            }
            return ok(r.page(rows));
        });

        s.on("dongtai_info", r -> {
            JsonObject d = st.byId("dongtai", r.get("id"));
            return d == null ? fail(2, "动态不存在") : ok(view(st, d, Store.str(r.userOrNull(), "id")));
        });

        // 发表动态：文字与/或图片（逗号分隔的图片 URL）
        s.on("dongtai_add", r -> {
            JsonObject u = r.user();
            if (r.get("content").trim().isEmpty() && r.get("imgpath").isEmpty()) {
                return fail(2, "请输入动态内容或选择图片");
            }
            JsonObject d = new JsonObject();
            d.addProperty("uid", Store.str(u, "id"));
            d.addProperty("content", r.get("content"));
            d.addProperty("imgpath", r.get("imgpath"));
            d.addProperty("addtime", Store.now());
            st.insert("dongtai", d);
            JsonObject o = ok();
            o.addProperty("message", "发布成功");
            return o;
        });

        // 删除动态：只能删自己的，连同它的评论与赞
        s.on("dongtai_del", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject d = st.byId("dongtai", r.get("id"));
            if (d == null) {
                return fail(3, "动态不存在");
            }
            if (!uid.equals(Store.str(d, "uid"))) {
                return fail(2, "无权限");
            }
            st.delete("dongtai", r.get("id"));
            for (JsonObject p : st.where("dongtai_pinglun", "did", r.get("id"))) {
                st.table("dongtai_pinglun").remove(p);
            }
            for (JsonObject z : st.where("zans", "pid", r.get("id"))) {
                if ("1".equals(Store.str(z, "type"))) {
                    st.table("zans").remove(z);
                }
            }
            return ok();
        });

        // 动态的评论（ClubPingLunModel），新的在前
        s.on("dongtai_pinglun", r -> ok(r.page(ClubArea.comments(st, "dongtai_pinglun", "did", r.get("did")))));

        // 评论动态：每人每条动态一条，2 已评论过
        s.on("dongtai_pinglun_add", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject d = st.byId("dongtai", r.get("did"));
            if (d == null) {
                return fail(5, "动态不存在");
            }
            return ClubArea.addComment(st, r, uid, "dongtai_pinglun", "did", d);
        });

        // 删除动态的评论：评论人或动态的发布人，其他人 2 无权限
        s.on("dongtai_pinglun_del", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject p = st.byId("dongtai_pinglun", r.get("id"));
            if (p == null) {
                return fail(3, "评论不存在");
            }
            if (!uid.equals(Store.str(p, "uid")) && !uid.equals(Store.str(st.byId("dongtai", Store.str(p, "did")), "uid"))) {
                return fail(2, "无权限");
            }
            st.delete("dongtai_pinglun", r.get("id"));
            return ok();
        });

        // 点赞：type 1 动态，2 评论；每人一次，2 已点
        s.on("zan_add", r -> {
            String uid = Store.str(r.user(), "id");
            String type = r.get("type");
            if (st.byId("1".equals(type) ? "dongtai" : "dongtai_pinglun", r.get("pid")) == null) {
                return fail(3, "点赞的内容不存在");
            }
            if (liked(st, type, r.get("pid"), uid)) {
                return fail(2, "已点");
            }
            JsonObject z = new JsonObject();
            z.addProperty("type", type);
            z.addProperty("pid", r.get("pid"));
            z.addProperty("uid", uid);
            z.addProperty("addtime", Store.now());
            st.insert("zans", z);
            JsonObject o = ok();
            o.addProperty("message", "点赞成功");
            return o;
        });

        // 个人主页：资料与两个按钮，按钮经 JavaScript 接口 qogee 交给 app（看动态、聊天）
        s.page("friend", r -> {
            JsonObject u = st.byId("users", r.get("uid"));
            if (u == null) {
                return null;
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("type", "liaotian");
            chat.addProperty("touid", Store.str(u, "id"));
            chat.addProperty("touserimg", Store.str(u, "userimg"));
            chat.addProperty("tousername", Store.str(u, "username"));
            return Pages.html(Store.str(u, "username"), "<p>" + Pages.esc(Store.str(u, "qianming")) + "</p>"
                    + "<p><a href=\"javascript:qogee.jsInteractiveData('{&quot;type&quot;:&quot;dongtai&quot;}')\">TA的动态</a></p>"
                    + "<p><a href=\"javascript:qogee.jsInteractiveData('" + Pages.esc(chat.toString()) + "')\">聊天</a></p>");
        });

        // 动态的分享页
        s.page("dongtai", r -> {
            JsonObject d = st.byId("dongtai", r.get("id"));
            if (d == null) {
                return null;
            }
            StringBuilder imgs = new StringBuilder();
            for (String img : Store.str(d, "imgpath").split(",")) {
                if (!img.isEmpty()) {
                    imgs.append("<p><img src=\"").append(Pages.esc(img)).append("\"></p>");
                }
            }
            return Pages.html(Store.str(st.byId("users", Store.str(d, "uid")), "username") + "的动态",
                    "<p>" + Pages.esc(Store.str(d, "content")) + "</p>" + imgs);
        });
    }

    /** friends 表里 uid 给 fuid 的那一行（有则是好友），没有则 null */
    static JsonObject friendRow(Store st, String uid, String fuid) {
        for (JsonObject f : st.where("friends", "uid", uid)) {
            if (fuid.equals(Store.str(f, "fuid"))) {
                return f;
            }
        }
        return null;
    }

    static boolean commented(Store st, String did, String uid) {
        return ClubArea.hasUid(st, "dongtai_pinglun", "did", did, uid);
    }

    static boolean liked(Store st, String type, String pid, String uid) {
        for (JsonObject z : st.where("zans", "pid", pid)) {
            if (type.equals(Store.str(z, "type")) && uid.equals(Store.str(z, "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** 动态对 uid 的样子（ClubDongTaiModel）：发布人名字与头像，赞与评论数，我是否赞过、评论过，分享字段 */
    static JsonObject view(Store st, JsonObject d, String uid) {
        String id = Store.str(d, "id");
        JsonObject poster = st.byId("users", Store.str(d, "uid"));
        JsonObject v = d.deepCopy();
        v.addProperty("username", Store.str(poster, "username"));
        v.addProperty("userimg", Store.str(poster, "userimg"));
        int likes = 0;
        for (JsonObject z : st.where("zans", "pid", id)) {
            if ("1".equals(Store.str(z, "type"))) {
                likes++;
            }
        }
        v.addProperty("like", likes);
        v.addProperty("islike", liked(st, "1", id, uid) ? 1 : 0);
        v.addProperty("pinglun", st.where("dongtai_pinglun", "did", id).size());
        v.addProperty("ispinglun", commented(st, id, uid) ? 1 : 0);
        v.addProperty("shoucang", "0");
        v.addProperty("fabutime", Store.str(d, "addtime").substring(0, 10));
        String firstImg = Store.str(d, "imgpath").split(",")[0];
        v.addProperty("fx_title", Store.str(poster, "username") + "的动态");
        v.addProperty("fx_content", Store.str(d, "content"));
        v.addProperty("fx_imgpath", firstImg.isEmpty() ? Store.str(poster, "userimg") : firstImg);
        v.addProperty("fx_url", st.url("/pages/dongtai.php?id=" + id));
        return v;
    }
}
