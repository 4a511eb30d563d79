package com.zalvazo.server;

import com.google.gson.JsonObject;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * JOBS.md area B (account), its core used by every area: SMS codes, customer log in, register,
 * password reset and change, token refresh; the merchant log in and passwords (H1, B4).
 * Passwords arrive as MD5 (UserTask / ZShopUserTask) and are kept as "_password".
 */
public class AccountArea implements Area {

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 发验证码：type 0 注册（手机号须未注册），1 找回密码（须是顾客或商家的手机号）
        s.on("sendsms", r -> {
            String tell = r.get("tell");
            String type = r.get("type");
            if ("0".equals(type) && st.find("users", "tell", tell) != null) {
                return fail(2, "该手机号已注册");
            }
            if ("1".equals(type) && st.find("users", "tell", tell) == null && st.find("shopusers", "tell", tell) == null) {
                return fail(2, "该手机号未注册");
            }
            st.sendSms(tell, type);
            return ok();
        });

        s.on("login", r -> {
            JsonObject u = st.find("users", "tell", r.get("tell"));
            if (u == null || !Store.passwordIs(u, r.get("password"))) {
                return fail(2, "用户名或密码错误");
            }
            device(u, r);
            return token(st.login(u), u);
        });

        s.on("reg", r -> {
            String tell = r.get("tell");
            if (st.find("users", "tell", tell) != null) {
                return fail(2, "手机号重复");
            }
            int c = st.checkSms(tell, "0", r.get("code"));
            if (c != 0) {
                return fail(c, c == 3 ? "验证码已失效" : "验证码错误");
            }
            JsonObject u = new JsonObject();
            u.addProperty("tell", tell);
            u.addProperty("_password", r.get("password"));
            u.addProperty("username", tell);
            u.addProperty("userimg", "");
            u.addProperty("viptype", 0);
            u.addProperty("points", 0);
            u.addProperty("yaoqingma", inviteCode(st));
            u.addProperty("regtime", Store.now());
            JsonObject inviter = r.get("yaoqingma").isEmpty() ? null : st.find("users", "yaoqingma", r.get("yaoqingma"));
            if (inviter != null) {
                u.addProperty("inviterid", Store.str(inviter, "id"));
            }
            st.insert("users", u);
            device(u, r);
            JsonObject reply = token(st.login(u), u);
            reply.addProperty("message", "注册成功");
            return reply;
        });

        s.on("find_password", r -> {
            JsonObject u = st.find("users", "tell", r.get("tell"));
            return resetPassword(st, u, r);
        });

        // 换一个新 token（旧的仍有效），带回最新的用户信息
        s.on("refreshtoken", r -> {
            JsonObject u = r.user();
            return token(st.login(u), u);
        });

        s.on("changepassword", r -> changePassword(r.user(), r));

        s.on("shop_login", r -> {
            JsonObject su = st.find("shopusers", "tell", r.get("tell"));
            if (su == null || !Store.passwordIs(su, r.get("password"))) {
                return fail(2, "用户名或密码错误");
            }
            device(su, r);
            JsonObject t = new JsonObject();
            t.addProperty("token", st.shopLogin(su));
            t.add("shopinfo", st.byId("shops", Store.str(su, "shopid")));
            return okFields(t);
        });

        s.on("shop_find_password", r -> {
            JsonObject su = st.find("shopusers", "tell", r.get("tell"));
            return resetPassword(st, su, r);
        });

        s.on("shop_changepassword", r -> changePassword(r.shopUser(), r));
    }

    /** TokenModel：token 与 userinfo */
    static JsonObject token(String token, JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.add("userinfo", user);
        return okFields(t);
    }

    /** 记下登录设备（推送 id）与位置：_mobile_code, _mobile_sys, _lon, _lat */
    private static void device(JsonObject account, Req r) {
        for (String k : new String[]{"mobile_code", "mobile_sys", "lon", "lat"}) {
            if (r.has(k)) {
                account.addProperty("_" + k, r.get(k));
            }
        }
    }

    private static JsonObject resetPassword(Store st, JsonObject account, Req r) {
        if (account == null) {
            return fail(2, "无此手机号");
        }
        int c = st.checkSms(r.get("tell"), "1", r.get("code"));
        if (c != 0) {
            return fail(c, c == 3 ? "验证码已失效" : "验证码错误");
        }
        account.addProperty("_password", r.get("password"));
        return ok();
    }

    private static JsonObject changePassword(JsonObject account, Req r) {
        if (!Store.passwordIs(account, r.get("oldpassword"))) {
            return fail(2, "原密码错误");
        }
        account.addProperty("_password", r.get("password"));
        return ok();
    }

    /** 新用户的邀请码：6 位，不与已有的重复 */
    private static String inviteCode(Store st) {
        String code;
        do {
            code = Store.md5(Store.now() + Math.random()).substring(0, 6).toUpperCase();
        } while (st.find("users", "yaoqingma", code) != null);
        return code;
    }
}
