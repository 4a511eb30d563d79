package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The account area, its core used by every area: SMS codes, customer log in, register,
 * password reset and change, token refresh; the merchant log in and passwords.
 * Passwords arrive as MD5 (UserTask / ZShopUserTask) and are kept as "_password".
 * Then feedback (opinions), the person centre (center: unused usercoupons, unread notices and
 * the orders in each of order_list's lists, OrderArea.inList), the profile and head image, image upload, the shipping address (addresses), system messages (notices) and answering a
 * friend request (friends: one row per direction, uid -> fuid with uid's beizhu).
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
            // 验证码只发到手机，回答里不带它；由 reg、find_password、shop_find_password 核对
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

        /* 设置、个人中心、资料、地址、消息 */

        // 意见反馈，未登录也可提交：记入 opinions
        s.on("opinion_add", r -> {
            if (r.get("content").trim().isEmpty()) {
                return fail(2, "内容不能为空");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userid", Store.str(r.userOrNull(), "id"));
            o.addProperty("type", r.get("type"));
            o.addProperty("tell", r.get("tell"));
            o.addProperty("content", r.get("content"));
            o.addProperty("addtime", Store.now());
            st.insert("opinions", o);
            return ok();
        });

        // 个人中心（PersonCenterModel）：资料、积分、未使用的优惠券数（同 myyouhui type 1）、未读消息数、各类订单数
        s.on("center", r -> {
            JsonObject u = r.user();
            String uid = Store.str(u, "id");
            JsonObject c = new JsonObject();
            for (String f : new String[]{"username", "userimg", "bgimg", "tell"}) {
                c.addProperty(f, Store.str(u, f));
            }
            c.addProperty("type", "1".equals(Store.str(u, "viptype")) ? "会员" : "注册用户");
            c.addProperty("kefu", Store.str(st.object("service"), "kefu"));
            c.addProperty("points", u.get("points").getAsInt());
            String today = Store.now().substring(0, 10);
            int coupons = 0;
            for (JsonObject y : st.where("usercoupons", "uid", uid)) {
                if (Store.str(y, "usetime").isEmpty() && Store.str(y, "endtime").compareTo(today) >= 0) {
                    coupons++;
                }
            }
            c.addProperty("youhuicount", coupons);
            c.addProperty("noticecount", count(st.where("notices", "userid", uid), "isread", "0"));
            // order_list 的 1-6 个列表各有几个订单
            String[] orderFields = {"ordercount", "ordercount_nopay", "ordercount_noping", "ordercount_end",
                    "ordercount_daifahuo", "ordercount_daishouhuo"};
            for (int type = 1; type <= orderFields.length; type++) {
                int n = 0;
                for (JsonObject o : st.where("orders", "uid", uid)) {
                    if (!o.has("_deleted") && OrderArea.inList(o, type)) {
                        n++;
                    }
                }
                c.addProperty(orderFields[type - 1], n);
            }
            return ok(c);
        });

        s.on("get_customer", r -> ok(r.user()));

        // 改资料：只改发来的字段（UserParam）
        s.on("customer_edit", r -> {
            JsonObject u = r.user();
            int n = 0;
            for (String f : PROFILE_FIELDS) {
                if (r.has(f)) {
                    u.addProperty(f, r.get(f));
                    n++;
                }
            }
            return n == 0 ? fail(2, "没有要修改的资料") : ok();
        });

        // 头像：多部分表单的 img 存为文件，其 URL 成为 userimg
        s.on("changeheadimg", r -> {
            JsonObject u = r.user();
            String img = r.file("img");
            if (img == null) {
                return fail(2, "没有收到图片");
            }
            u.addProperty("userimg", img);
            return image(img);
        });

        // 上传一张图片（img），回答它的 URL
        s.on("uploadimg", r -> {
            String img = r.file("img");
            return img == null ? fail(2, "没有收到图片") : image(img);
        });

        // 收货地址（MyAddress）：addresses 中 userid 的那一行，没有则 result 为 null
        // 还没有地址的用户得到一个空的地址（空表单）
        s.on("myaddress_info", r -> {
            JsonObject a = st.find("addresses", "userid", Store.str(r.user(), "id"));
            return ok(a == null ? new JsonObject() : a);
        });

        s.on("myaddress_edit", r -> saveAddress(st, r.user(), r, false));

        // 确认收货地址（签到奖品寄往此处）：保存并标记 queren 1
        s.on("address_queren", r -> saveAddress(st, r.user(), r, true));

        // 系统消息（SysMessageModel），新的在前；好友申请带上申请人的名字、头像、签名。列出即已读
        s.on("notice_list", r -> {
            List<JsonObject> mine = st.where("notices", "userid", Store.str(r.user(), "id"));
            Collections.reverse(mine);
            JsonArray out = new JsonArray();
            for (JsonElement e : r.page(Store.toArray(mine))) {
                JsonObject n = e.getAsJsonObject();
                JsonObject copy = n.deepCopy();
                if ("1".equals(Store.str(n, "isaddfriends"))) {
                    JsonObject from = st.byId("users", Store.str(n, "fromuid"));
                    copy.addProperty("fromuname", Store.str(from, "username"));
                    copy.addProperty("fromuimg", Store.str(from, "userimg"));
                    copy.addProperty("qianming", Store.str(from, "qianming"));
                }
                n.addProperty("isread", 1);
                out.add(copy);
            }
            return ok(out);
        });

        // 删除消息：id 可为逗号分隔的多个，只删自己的
        s.on("notice_del", r -> {
            String uid = Store.str(r.user(), "id");
            int n = 0;
            for (String id : r.get("id").split(",")) {
                JsonObject notice = st.byId("notices", id.trim());
                if (notice != null && uid.equals(Store.str(notice, "userid")) && st.delete("notices", id.trim())) {
                    n++;
                }
            }
            return n == 0 ? fail(2, "消息不存在") : ok();
        });

        // 处理好友申请（消息 id）：addstate 1 同意（双方互为好友，beizhu 是我给对方的备注），2 拒绝；通知申请人
        s.on("friends_yingda", r -> {
            JsonObject me = r.user();
            String uid = Store.str(me, "id");
            JsonObject n = st.byId("notices", r.get("id"));
            if (n == null || !uid.equals(Store.str(n, "userid")) || !"1".equals(Store.str(n, "isaddfriends"))) {
                return fail(2, "好友申请不存在");
            }
            if (!"0".equals(Store.str(n, "addstate"))) {
                return fail(3, "该申请已处理");
            }
            String addstate = r.get("addstate");
            if (!"1".equals(addstate) && !"2".equals(addstate)) {
                return fail(2, "参数错误");
            }
            String fromuid = Store.str(n, "fromuid");
            n.addProperty("addstate", Integer.parseInt(addstate));
            boolean agree = "1".equals(addstate);
            if (agree) {
                befriend(st, uid, fromuid, r.get("beizhu"));
                befriend(st, fromuid, uid, "");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userid", fromuid);
            reply.addProperty("typename", "好友通知");
            reply.addProperty("content", Store.str(me, "username") + (agree ? "通过了您的好友申请" : "拒绝了您的好友申请"));
            reply.addProperty("addtime", Store.now());
            reply.addProperty("isread", 0);
            reply.addProperty("isaddfriends", 0);
            reply.addProperty("addstate", 0);
            st.insert("notices", reply);
            JsonObject o = ok();
            o.addProperty("message", agree ? "已添加为好友" : "已拒绝");
            return o;
        });
    }

    /** customer_edit 可改的字段（UserParam） */
    static final String[] PROFILE_FIELDS = {"username", "realname", "sex", "birthdate", "email", "cardid", "qianming",
            "shengao", "hangye", "danwei", "xingzhi", "chexing", "qiye", "qiyeimg", "youhui", "zhiwu", "xuqiu"};

    /** ImageResult：img 为图片 URL */
    private static JsonObject image(String url) {
        JsonObject o = ok();
        o.addProperty("img", url);
        return o;
    }

    /** rows 中 field 等于 value 的行数 */
    private static int count(List<JsonObject> rows, String field, String value) {
        int n = 0;
        for (JsonObject o : rows) {
            if (value.equals(Store.str(o, field))) {
                n++;
            }
        }
        return n;
    }

    /** 新建或改写用户的收货地址（addresses：userid, name, tell, sheng, shi, address, queren） */
    private static JsonObject saveAddress(Store st, JsonObject user, Req r, boolean confirm) {
        for (String f : new String[]{"name", "tell", "shi", "address"}) {
            if (r.get(f).trim().isEmpty()) {
                return fail(2, "请填写完整的收货地址");
            }
        }
        String uid = Store.str(user, "id");
        JsonObject a = st.find("addresses", "userid", uid);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userid", uid);
            a.addProperty("queren", "0");
            st.insert("addresses", a);
        }
        for (String f : new String[]{"name", "tell", "sheng", "shi", "address"}) {
            a.addProperty(f, r.get(f));
        }
        if (!confirm) {
            return ok();
        }
        a.addProperty("queren", "1");
        JsonObject o = ok();
        o.addProperty("message", "收货地址已确认，签到奖品将寄往该地址");
        return o;
    }

    /** friends 表：uid 的好友 fuid（每个方向一行），beizhu 为 uid 给 fuid 的备注 */
    private static void befriend(Store st, String uid, String fuid, String beizhu) {
        for (JsonObject f : st.where("friends", "uid", uid)) {
            if (fuid.equals(Store.str(f, "fuid"))) {
                return;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("fuid", fuid);
        f.addProperty("beizhu", beizhu);
        f.addProperty("addtime", Store.now());
        st.insert("friends", f);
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
        JsonObject o = ok();
        o.addProperty("message", "密码已重置");
        return o;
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
