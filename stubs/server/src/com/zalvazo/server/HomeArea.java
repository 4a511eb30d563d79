package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The home area (start and home): the cover ad, the home page (home_adve), the reward image
 * (youhui_adve), the city of a position (getcityid), the unread badges (my_havenew) and the daily
 * sign-in (qiandao).
 */
public class HomeArea implements Area {
    /** 每日签到所得积分 */
    static final int QIANDAO_POINTS = 5;
    /** 首页显示的活动与小常识条数 */
    static final int HOME_ROWS = 3;

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 启动页的封面广告（CoverPushModel）：seed.json 的 cover
        s.on("daojishi_adve", r -> okFields(st.object("cover")));

        // 首页（MainPageModel）：home 的四组图片菜单，加上最新的几条路会文化节活动（huodong 的 hdtype 1）与爱车小常识（changshi）
        s.on("home_adve", r -> {
            JsonObject page = st.object("home").deepCopy();
            page.add("huodong", newest(Store.toArray(st.where("huodong", "hdtype", "1"))));
            page.add("changshi", newest(st.table("changshi")));
            return okFields(page);
        });

        // 爱车小常识的网页 /pages/changshi.php?id=
        s.page("changshi", r -> {
            JsonObject c = st.byId("changshi", r.get("id"));
            return c == null ? null : Pages.html(Store.str(c, "title"), Store.str(c, "content"));
        });

        // 注册送体验券的图片（ImageTiYanModel）：seed.json 的 youhui_adve
        s.on("youhui_adve", r -> okFields(st.object("youhui_adve")));

        // 经纬度所在的城市（AddressModel）：provinces 里离它最近的城市
        s.on("getcityid", r -> {
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(r.get("lon"));
                lat = Double.parseDouble(r.get("lat"));
            } catch (NumberFormatException e) {
                return fail(2, "定位失败");
            }
            if (lon == 0 && lat == 0) {
                return fail(2, "定位失败");
            }
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement p : st.table("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    JsonObject city = c.getAsJsonObject();
                    double dx = (Double.parseDouble(Store.str(city, "lng")) - lon) * Math.cos(Math.toRadians(lat));
                    double dy = Double.parseDouble(Store.str(city, "lat")) - lat;
                    if (dx * dx + dy * dy < bestD) {
                        bestD = dx * dx + dy * dy;
                        best = city;
                    }
                }
            }
            return ok(best);
        });

        // 未读角标（HavenewModel）：havenew 我的未读系统消息数，jlbhavenew 发给我的未读聊天数
        s.on("my_havenew", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject h = new JsonObject();
            h.addProperty("havenew", unread(st, "notices", "userid", uid));
            h.addProperty("jlbhavenew", unread(st, "chats", "touid", uid));
            return okFields(h);
        });

        // 每日签到（QianDaoBean）：一天一次，加积分并记一笔积分记录；addresstype 1 没有收货地址，2 地址未确认
        s.on("qiandao", r -> {
            JsonObject u = r.user();
            String today = Store.now().substring(0, 10);
            if (today.equals(Store.str(u, "_qiandao_date"))) {
                return fail(2, "当天已签到");
            }
            int points = u.get("points").getAsInt() + QIANDAO_POINTS;
            u.addProperty("points", points);
            u.addProperty("_qiandao_date", today);
            JsonObject rec = new JsonObject();
            rec.addProperty("userid", Store.str(u, "id"));
            rec.addProperty("points", QIANDAO_POINTS);
            rec.addProperty("content", "每日签到");
            rec.addProperty("addtime", Store.now());
            st.insert("pointsrecords", rec);
            JsonObject address = st.find("addresses", "userid", Store.str(u, "id"));
            JsonObject q = new JsonObject();
            q.addProperty("addresstype", address == null ? 1 : "1".equals(Store.str(address, "queren")) ? 0 : 2);
            q.add("useraddress", address);
            JsonObject reply = okFields(q);
            reply.addProperty("message", "签到成功，获得" + QIANDAO_POINTS + "积分，当前积分" + points);
            return reply;
        });
    }

    /** 表的最后 HOME_ROWS 行（最新的在前） */
    private static JsonArray newest(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && out.size() < HOME_ROWS; i--) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** 表中 field 为 uid 且 isread 不为 1 的行数 */
    private static int unread(Store st, String table, String field, String uid) {
        int n = 0;
        for (JsonObject o : st.where(table, field, uid)) {
            if (!"1".equals(Store.str(o, "isread"))) {
                n++;
            }
        }
        return n;
    }
}
