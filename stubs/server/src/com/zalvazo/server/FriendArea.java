package com.zalvazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;

/** JOBS.md area F5-F10 (members, friends, posts): its endpoints. */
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
                    m.addProperty("havenoread", unread);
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
    }
}
