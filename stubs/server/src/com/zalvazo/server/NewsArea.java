package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;

/**
 * The news area (news and web pages): the morning news by channel (zaonews_channels, zaonews) and
 * each user's subscription (kept on the user as _zao_dingyue, comma-separated channel ids; without
 * one, the channels marked _default; _locked channels are always in it), the hot news (news, page
 * /pages/news.php?id=) and the car-care tips list (changshi, whose page HomeArea serves).
 */
public class NewsArea implements Area {

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 早新闻（ZaoNewsModel）：订阅的各频道，每个带它的新闻（新的在前）
        s.on("zaonews", r -> {
            List<String> mine = subscribed(st, r.userOrNull());
            JsonArray out = new JsonArray();
            for (JsonElement e : st.table("zaonews_channels")) {
                JsonObject c = e.getAsJsonObject();
                if (mine.contains(Store.str(c, "id"))) {
                    List<JsonObject> news = st.where("zaonews", "typeid", Store.str(c, "id"));
                    Collections.reverse(news);
                    JsonObject m = new JsonObject();
                    m.add("id", c.get("id"));
                    m.add("typename", c.get("typename"));
                    JsonArray items = new JsonArray();
                    for (JsonObject n : news) {
                        items.add(n);
                    }
                    m.add("news", items);
                    out.add(m);
                }
            }
            return ok(out);
        });

        // 我的订阅（ZaoNewsChannel）：每个频道的 types，0 未订阅，1 已订阅，2 锁定（总是订阅）
        s.on("zao_mydingyue", r -> {
            List<String> mine = subscribed(st, r.user());
            JsonArray out = new JsonArray();
            for (JsonElement e : st.table("zaonews_channels")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.add("id", c.get("id"));
                m.add("typename", c.get("typename"));
                m.addProperty("types", "1".equals(Store.str(c, "_locked")) ? 2 : mine.contains(Store.str(c, "id")) ? 1 : 0);
                out.add(m);
            }
            return ok(out);
        });

        // 提交订阅：typeid 为订阅的频道 id（逗号分隔），锁定的频道总在其中
        s.on("zao_dingyue", r -> {
            JsonObject u = r.user();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : st.table("zaonews_channels")) {
                String id = Store.str(e.getAsJsonObject(), "id");
                if ("1".equals(Store.str(e.getAsJsonObject(), "_locked")) || Arrays.asList(r.get("typeid").split(",")).contains(id)) {
                    ids.add(id);
                }
            }
            for (String id : r.get("typeid").split(",")) {
                if (!id.isEmpty() && !ids.contains(id)) {
                    return fail(2, "频道不存在");
                }
            }
            u.addProperty("_zao_dingyue", String.join(",", ids));
            JsonObject o = ok();
            o.addProperty("message", "订阅已保存");
            return o;
        });

        // 热点新闻（NewsModel），新的在前；type 为 0 时全部，否则只列该类
        s.on("news_list", r -> {
            int type = r.getInt("type", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("news")) {
                JsonObject n = e.getAsJsonObject();
                if (type == 0 || String.valueOf(type).equals(Store.str(n, "type"))) {
                    JsonObject v = n.deepCopy();
                    v.addProperty("url", st.url("/pages/news.php?id=" + Store.str(n, "id")));
                    rows.add(0, v);
                }
            }
            return ok(r.page(rows));
        });

        // 养车小常识（NewsModel），新的在前
        s.on("changshi_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("changshi")) {
                rows.add(0, e.getAsJsonObject());
            }
            return ok(r.page(rows));
        });

        s.page("news", r -> {
            JsonObject n = st.byId("news", r.get("id"));
            return n == null ? null : Pages.html(Store.str(n, "title"), Store.str(n, "content"));
        });
    }

    /** 用户订阅的频道 id：_zao_dingyue，没有则默认的与锁定的频道 */
    static List<String> subscribed(Store st, JsonObject user) {
        String saved = Store.str(user, "_zao_dingyue");
        if (user != null && user.has("_zao_dingyue")) {
            return Arrays.asList(saved.split(","));
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : st.table("zaonews_channels")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(Store.str(c, "_locked")) || "1".equals(Store.str(c, "_default"))) {
                ids.add(Store.str(c, "id"));
            }
        }
        return ids;
    }
}
