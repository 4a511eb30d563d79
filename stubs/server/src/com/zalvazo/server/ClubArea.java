package com.zalvazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The club area (club, events, companies): the club hall (luhuijulebu), club events (table
 * "jlbhd", page /pages/jlbhd.php?id=), their sign-ups ("jlbhd_baoming": hdid, uid, addtime) and
 * comments ("jlbhd_pinglun": hdid, uid, pinglun, imgpath, addtime), and member companies ("qiye",
 * one per member uid, page /pages/qiye.php?id=, each view counted in _views).
 * An event's state for one user is what the screens show: 1 报名中 (not begun, not signed up),
 * 2 已报名, 3 进行中, 4 已结束.
 */
public class ClubArea implements Area {

    /** CompanyParam 的字段：qiye_edit 只改发来的 */
    static final String[] QIYE_FIELDS = {"mingcheng", "dianhua", "dizhi", "cityid", "cityname", "logo", "jieshao",
            "jieshao_img", "youhui", "youhui_img", "tuangou", "tuangou_img"};

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 俱乐部大厅（ClubMainModel）：名称、颜色、封面来自 luhuijulebu；数目由各表算出
        s.on("luhuijulebu", r -> {
            JsonObject u = r.userOrNull();
            String uid = Store.str(u, "id");
            JsonObject m = st.object("luhuijulebu").deepCopy();
            int open = 0;
            for (JsonElement e : st.table("jlbhd")) {
                if (state(st, e.getAsJsonObject(), uid) == 1) {
                    open++;
                }
            }
            m.addProperty("hdbaoming", open);
            m.addProperty("hdsum", st.table("jlbhd").size());
            m.addProperty("dongtai", st.table("dongtai").size());
            m.addProperty("liaotian", u == null ? 0 : count(st.where("chats", "touid", uid), "isread", "1", false));
            int shenqing = 0;
            for (JsonObject n : st.where("notices", "userid", uid)) {
                if ("1".equals(Store.str(n, "isaddfriends")) && "0".equals(Store.str(n, "addstate"))) {
                    shenqing++;
                }
            }
            m.addProperty("shenqing", shenqing);
            return okFields(m);
        });

        // 活动列表：城市 cityid（空或 0 为全部）；type 0 距离最近，1 报名中（未开始），2 进行中，3 已结束，4 我评论过的
        s.on("jlbhd_list", r -> {
            String uid = Store.str(r.userOrNull(), "id");
            String cityid = r.get("cityid");
            int type = r.getInt("state", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("jlbhd")) {
                JsonObject hd = e.getAsJsonObject();
                int state = state(st, hd, uid);
                boolean keep = type == 1 ? state <= 2 : type == 2 ? state == 3 : type == 3 ? state == 4
                        : type != 4 || commented(st, Store.str(hd, "id"), uid);
                if (keep && (cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(hd, "cityid")))
                        && Store.str(hd, "title").contains(r.get("keyword"))) {
                    rows.add(view(st, hd, uid, r));
                }
            }
            if (type == 0 && !rows.isEmpty() && rows.get(0).has("_km")) {
                rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("_km").getAsDouble()));
            } else {
                Collections.reverse(rows);
            }
            return ok(r.page(rows));
        });

        // 报名：2 已经报名，3 人数已满，4 活动已开始（报名已截止）
        s.on("jlbhd_baoming", r -> {
            JsonObject u = r.user();
            String uid = Store.str(u, "id");
            JsonObject hd = st.byId("jlbhd", r.get("hdid"));
            if (hd == null) {
                return fail(5, "活动不存在");
            }
            List<JsonObject> signed = st.where("jlbhd_baoming", "hdid", Store.str(hd, "id"));
            if (signedUp(st, Store.str(hd, "id"), uid)) {
                return fail(2, "已经报名");
            }
            if (signed.size() >= Integer.parseInt(Store.str(hd, "renshu"))) {
                return fail(3, "报名已满");
            }
            if (Store.now().compareTo(Store.str(hd, "baomingend")) > 0 || state(st, hd, uid) != 1) {
                return fail(4, "报名已截止");
            }
            JsonObject b = new JsonObject();
            b.addProperty("hdid", Store.str(hd, "id"));
            b.addProperty("uid", uid);
            b.addProperty("addtime", Store.now());
            st.insert("jlbhd_baoming", b);
            JsonObject o = ok();
            o.addProperty("message", "报名成功");
            return o;
        });

        // 报名的人（ClubBaoMingUserModel），先报名的在前；isfriend 对登录的人而言
        s.on("jlbhd_baominglist", r -> {
            String me = Store.str(r.userOrNull(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.where("jlbhd_baoming", "hdid", r.get("hdid"))) {
                JsonObject u = st.byId("users", Store.str(b, "uid"));
                JsonObject m = new JsonObject();
                m.addProperty("uid", Store.str(b, "uid"));
                m.addProperty("username", Store.str(u, "username"));
                m.addProperty("userimg", Store.str(u, "userimg"));
                m.addProperty("isfriend", isFriend(st, me, Store.str(b, "uid")) ? 1 : 0);
                rows.add(m);
            }
            return ok(r.page(rows));
        });

        // 活动的评论（ClubPingLunModel），新的在前
        s.on("jlbhd_pinglun", r -> ok(r.page(comments(st, "jlbhd_pinglun", "hdid", r.get("hdid")))));

        // 发表评论（文字与/或图片，逗号分隔的图片 URL）：每人每个活动一条，2 已评论过
        s.on("jlbhd_pinglun_add", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject hd = st.byId("jlbhd", r.get("hdid"));
            if (hd == null) {
                return fail(5, "活动不存在");
            }
            if (!"0".equals(Store.str(hd, "ispinglun"))) {
                return fail(4, "该活动已关闭评论");
            }
            return addComment(st, r, uid, "jlbhd_pinglun", "hdid", hd);
        });

        // 删除评论：只能删自己的，2 无权限
        s.on("jlbhd_pinglun_del", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject p = st.byId("jlbhd_pinglun", r.get("id"));
            if (p == null) {
                return fail(3, "评论不存在");
            }
            if (!uid.equals(Store.str(p, "uid"))) {
                return fail(2, "无权限");
            }
            st.delete("jlbhd_pinglun", r.get("id"));
            return ok();
        });

        // 会员企业（HuiYuanCompany）：有名称的企业；城市 cityid（空或 0 为全部），名称或地址含 keyword；
        // type 1 默认（新的在前），2 关注最高（详情页被看的次数）
        s.on("qiye_list", r -> {
            String cityid = r.get("cityid");
            String keyword = r.get("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("qiye")) {
                JsonObject q = e.getAsJsonObject();
                if (!Store.str(q, "mingcheng").isEmpty()
                        && (cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(q, "cityid")))
                        && (Store.str(q, "mingcheng").contains(keyword) || Store.str(q, "dizhi").contains(keyword))) {
                    rows.add(0, company(st, q));
                }
            }
            if (r.getInt("type", 1) == 2) {
                rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get("_views").getAsInt()));
            }
            return ok(r.page(rows));
        });

        // 我的企业（CompanyInfo）：会员才有；还没有填过则各项为空
        s.on("get_qiye", r -> {
            JsonObject u = r.user();
            if (u.get("viptype").getAsInt() <= 0) {
                return fail(2, "您还不是会员");
            }
            JsonObject q = st.find("qiye", "uid", Store.str(u, "id"));
            if (q == null) {
                q = new JsonObject();
                for (String f : QIYE_FIELDS) {
                    q.addProperty(f, "");
                }
            }
            return ok(q);
        });

        // 改我的企业：只改发来的字段（CompanyParam）；第一次改时建立
        s.on("qiye_edit", r -> {
            JsonObject u = r.user();
            if (u.get("viptype").getAsInt() <= 0) {
                return fail(2, "您还不是会员");
            }
            JsonObject q = st.find("qiye", "uid", Store.str(u, "id"));
            if (q == null) {
                q = new JsonObject();
                q.addProperty("uid", Store.str(u, "id"));
                for (String f : QIYE_FIELDS) {
                    q.addProperty(f, "");
                }
                q.addProperty("_views", 0);
                st.insert("qiye", q);
            }
            int n = 0;
            for (String f : QIYE_FIELDS) {
                if (r.has(f)) {
                    q.addProperty(f, r.get(f));
                    n++;
                }
            }
            return n == 0 ? fail(3, "没有要修改的内容") : ok();
        });

        // 活动页
        s.page("jlbhd", r -> {
            JsonObject hd = st.byId("jlbhd", r.get("id"));
            if (hd == null) {
                return null;
            }
            return Pages.html(Store.str(hd, "title"), "<p>时间：" + Pages.esc(Store.str(hd, "huodongbegin")) + " 至 "
                    + Pages.esc(Store.str(hd, "huodongend")) + "</p><p>地点：" + Pages.esc(Store.str(hd, "didian"))
                    + "</p><p>费用：" + Pages.esc(Store.str(hd, "feiyong")) + "，人数：" + Pages.esc(Store.str(hd, "renshu"))
                    + "</p>" + Store.str(hd, "content"));
        });

        // 会员企业页：每看一次，关注数加 1
        s.page("qiye", r -> {
            JsonObject q = st.byId("qiye", r.get("id"));
            if (q == null) {
                return null;
            }
            q.addProperty("_views", q.get("_views").getAsInt() + 1);
            return Pages.html(Store.str(q, "mingcheng"), "<p>电话：" + Pages.esc(Store.str(q, "dianhua")) + "</p><p>地址："
                    + Pages.esc(Store.str(q, "dizhi")) + "</p><p>" + Pages.esc(Store.str(q, "jieshao")) + "</p><p>优惠："
                    + Pages.esc(Store.str(q, "youhui")) + "</p><p>团购：" + Pages.esc(Store.str(q, "tuangou")) + "</p>");
        });
    }

    /** 活动对 uid 的状态：4 已结束，3 进行中，2 已报名，1 报名中 */
    static int state(Store st, JsonObject hd, String uid) {
        String now = Store.now();
        if (now.compareTo(Store.str(hd, "huodongend")) > 0) {
            return 4;
        }
        if (now.compareTo(Store.str(hd, "huodongbegin")) >= 0) {
            return 3;
        }
        return signedUp(st, Store.str(hd, "id"), uid) ? 2 : 1;
    }

    static boolean signedUp(Store st, String hdid, String uid) {
        return hasUid(st, "jlbhd_baoming", "hdid", hdid, uid);
    }

    static boolean commented(Store st, String hdid, String uid) {
        return hasUid(st, "jlbhd_pinglun", "hdid", hdid, uid);
    }

    /** 表 table（报名或评论）里 key 为 id 的行中有 uid 的 */
    static boolean hasUid(Store st, String table, String key, String id, String uid) {
        for (JsonObject p : st.where(table, key, id)) {
            if (uid.equals(Store.str(p, "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** 评论表 table 里 key 为 id 的评论（ClubPingLunModel）加上评论人的名字与头像，新的在前；活动与动态的评论共用 */
    static List<JsonObject> comments(Store st, String table, String key, String id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.where(table, key, id)) {
            JsonObject u = st.byId("users", Store.str(p, "uid"));
            JsonObject m = p.deepCopy();
            m.addProperty("username", Store.str(u, "username"));
            m.addProperty("userimg", Store.str(u, "userimg"));
            rows.add(0, m);
        }
        return rows;
    }

    /**
     * 发表评论（文字与/或图片，逗号分隔的图片 URL），记在表 table 里、key 为 parent 的 id：3 内容为空，
     * 每人每个 parent 一条，2 已评论过；活动与动态的评论共用
     */
    static JsonObject addComment(Store st, Req r, String uid, String table, String key, JsonObject parent) {
        if (r.get("pinglun").trim().isEmpty() && r.get("imgpath").isEmpty()) {
            return fail(3, "评论内容不能为空");
        }
        if (hasUid(st, table, key, Store.str(parent, "id"), uid)) {
            return fail(2, "已评论过");
        }
        JsonObject p = new JsonObject();
        p.addProperty(key, Store.str(parent, "id"));
        p.addProperty("uid", uid);
        p.addProperty("pinglun", r.get("pinglun"));
        p.addProperty("imgpath", r.get("imgpath"));
        p.addProperty("addtime", Store.now());
        st.insert(table, p);
        JsonObject o = ok();
        o.addProperty("message", "评论成功");
        return o;
    }

    /** friends 表里 uid 有好友 fuid */
    static boolean isFriend(Store st, String uid, String fuid) {
        return FriendArea.friendRow(st, uid, fuid) != null;
    }

    /** 活动的公开样子（JingYingActivityModel）：对 uid 的 state 与 isbaoming，报名与评论数，离参数 lon, lat 的距离 */
    static JsonObject view(Store st, JsonObject hd, String uid, Req r) {
        JsonObject v = hd.deepCopy();
        String id = Store.str(hd, "id");
        int state = state(st, hd, uid);
        v.addProperty("state", state);
        v.addProperty("isbaoming", signedUp(st, id, uid) ? 1 : 0);
        v.addProperty("baoming", st.where("jlbhd_baoming", "hdid", id).size());
        v.addProperty("pinglun", st.where("jlbhd_pinglun", "hdid", id).size());
        v.addProperty("url", st.url("/pages/jlbhd.php?id=" + id));
        v.addProperty("fx_url", st.url("/pages/jlbhd.php?id=" + id));
        v.addProperty("distance", "");
        try {
            double lon = Double.parseDouble(r.get("lon"));
            double lat = Double.parseDouble(r.get("lat"));
            if (lon != 0 || lat != 0) {
                double km = ShopArea.km(lat, lon, Double.parseDouble(Store.str(hd, "lat")), Double.parseDouble(Store.str(hd, "lon")));
                v.addProperty("_km", km);
                v.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            }
        } catch (NumberFormatException ignored) {
        }
        return v;
    }

    /** 会员企业的公开样子（HuiYuanCompany 加上其页面 url） */
    static JsonObject company(Store st, JsonObject q) {
        JsonObject v = q.deepCopy();
        v.addProperty("url", st.url("/pages/qiye.php?id=" + Store.str(q, "id")));
        return v;
    }

    /** rows 中 field 等于（same 为 true）或不等于 value 的行数 */
    private static int count(List<JsonObject> rows, String field, String value, boolean same) {
        int n = 0;
        for (JsonObject o : rows) {
            if (value.equals(Store.str(o, field)) == same) {
                n++;
            }
        }
        return n;
    }
}
