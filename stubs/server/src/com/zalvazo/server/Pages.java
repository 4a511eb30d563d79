package com.zalvazo.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The plain web pages that the app opens in WebViewActivity (AppConstants): those in seed.json's
 * "pages" ({title, body}), article.php?id= (table "articles"), invitation.php?token=,
 * friend.php?uid= and buysuccess.php?number=. An area may replace one with s.page(name, ...).
 */
class Pages {

    static void register(BackendServer s) {
        final Store st = s.store();
        for (Map.Entry<String, ?> e : st.data.getAsJsonObject("pages").entrySet()) {
            final String name = e.getKey();
            s.page(name, r -> {
                JsonObject p = st.object("pages").getAsJsonObject(name);
                return html(Store.str(p, "title"), Store.str(p, "body"));
            });
        }
        s.page("article", r -> {
            JsonObject a = st.byId("articles", r.get("id"));
            return a == null ? null : html(Store.str(a, "title"), Store.str(a, "content"));
        });
        s.page("invitation", r -> {
            JsonObject u = r.userOrNull();
            return html("我的邀请", u == null ? "<p>请先登录</p>"
                    : "<p>我的邀请码：<b>" + esc(Store.str(u, "yaoqingma")) + "</b></p><p>好友注册时填写邀请码即可。</p>");
        });
        s.page("friend", r -> {
            JsonObject u = st.byId("users", r.get("uid"));
            return u == null ? null : html(Store.str(u, "username"),
                    "<p>" + esc(Store.str(u, "username")) + "</p><p>" + esc(Store.str(u, "qianming")) + "</p>");
        });
        s.page("buysuccess", r -> html("购买成功", "<p>购买成功</p><p>订单号：" + esc(r.get("number")) + "</p>"));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
