package com.zalvazo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The orders area (orders, coupons, points): the customer's orders by list (order_list, order_info,
 * order_quxiao, order_del), the review (ordershop_info, order_pingjia), the order page with its code
 * (/pages/order.php?number=), my coupons (myyouhui), points for coupons (youhui_list, youhui_duihuan)
 * and the exchange and points records. Orders and coupons are the rows Store describes; the coupons
 * on offer for points are the table "youhui", exchanges are "dhrecords", points changes "pointsrecords".
 */
public class OrderArea implements Area {

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 我的订单（OrderDetailModel），新下的在前；type 见 inList
        s.on("order_list", r -> {
            String uid = Store.str(r.user(), "id");
            int type = r.getInt("type", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.where("orders", "uid", uid)) {
                if (!o.has("_deleted") && inList(o, type)) {
                    rows.add(detail(o));
                }
            }
            rows.sort((a, b) -> Store.str(b.getAsJsonObject("orderinfo"), "addtime")
                    .compareTo(Store.str(a.getAsJsonObject("orderinfo"), "addtime")));
            return ok(r.page(rows));
        });

        s.on("order_info", r -> {
            JsonObject o = mine(st, r, st.orderByNumber(r.get("number")));
            return o == null ? fail(2, "订单不存在") : okFields(detail(o));
        });

        // 取消待付款的订单：订单作废，用掉的优惠券退回
        s.on("order_quxiao", r -> {
            JsonObject o = mine(st, r, st.byId("orders", r.get("id")));
            if (o == null) {
                return fail(3, "订单不存在");
            }
            if (o.get("state").getAsInt() != 0) {
                return fail(2, "已付款不能取消");
            }
            JsonObject coupon = st.byId("usercoupons", Store.str(o, "yhid"));
            if (coupon != null) {
                coupon.addProperty("usetime", "");
                coupon.addProperty("orderid", "");
            }
            st.table("orders").remove(o);
            return ok();
        });

        // 删除已使用的订单：只从顾客的列表里去掉（门店的评分与核销记录仍在）
        s.on("order_del", r -> {
            JsonObject o = mine(st, r, st.byId("orders", r.get("id")));
            if (o == null) {
                return fail(3, "订单不存在");
            }
            if (o.get("state").getAsInt() < 2) {
                return fail(2, "未使用的订单不能删除");
            }
            o.addProperty("_deleted", 1);
            return ok();
        });

        // 评价页上的门店（MsgShopinfo）：距离与评分同门店列表
        s.on("ordershop_info", r -> {
            r.user();
            JsonObject shop = st.byId("shops", r.get("shopid"));
            if (shop == null) {
                return fail(2, "门店不存在");
            }
            JsonObject m = new JsonObject();
            m.add("shopinfo", ShopArea.view(st, shop, r));
            return okFields(m);
        });

        // 评价已使用的订单：三项 0-5 分记在订单上（门店评分由它们算出），订单成为已评价
        s.on("order_pingjia", r -> {
            JsonObject o = mine(st, r, st.byId("orders", r.get("id")));
            if (o == null) {
                return fail(4, "订单不存在");
            }
            int state = o.get("state").getAsInt();
            if (state < 2) {
                return fail(2, "未使用订单不能评价");
            }
            if (state == 3) {
                return fail(3, "此订单已评价");
            }
            String[] items = {"huanjing", "taidu", "biaozhun"};
            for (String f : items) {
                int v = r.getInt(f, -1);
                if (v < 0 || v > 5) {
                    return fail(5, "评分须为0到5分");
                }
            }
            for (String f : items) {
                o.addProperty(f, r.getInt(f, 0));
            }
            o.addProperty("pingjiatime", Store.now());
            o.addProperty("state", 3);
            return ok();
        });

        // 订单页（订单列表的“使用”与点订单打开）：订单号即商家扫的码
        s.page("order", r -> {
            JsonObject o = st.orderByNumber(r.get("number"));
            if (o == null) {
                return null;
            }
            StringBuilder b = new StringBuilder("<p>" + Pages.esc(Store.str(o, "shopname")) + "</p>");
            for (JsonElement e : o.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                b.append("<p>").append(Pages.esc(Store.str(p, "productname"))).append(" x").append(Store.str(p, "count"))
                        .append(" ￥").append(Store.str(p, "price")).append("</p>");
            }
            b.append("<p>实付款：￥").append(Store.str(o, "payamount")).append("</p><p>状态：")
                    .append(STATES[o.get("state").getAsInt()]).append("</p><p>消费码：<b>")
                    .append(Pages.esc(Store.str(o, "number"))).append("</b></p><p>到店出示此码，由商家扫码核销。</p>");
            return Pages.html("订单详情", b.toString());
        });

        // 我的优惠券（YouHuiQuanModel），新的在前：type 1 未使用，2 已使用，3 已过期
        s.on("myyouhui", r -> {
            String uid = Store.str(r.user(), "id");
            int type = r.getInt("type", 1);
            String today = Store.now().substring(0, 10);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("usercoupons", "uid", uid)) {
                boolean used = !Store.str(c, "usetime").isEmpty();
                boolean expired = !used && Store.str(c, "endtime").compareTo(today) < 0;
                if (type == 2 ? used : type == 3 ? expired : !used && !expired) {
                    rows.add(0, c);
                }
            }
            return ok(r.page(rows));
        });

        // 可用积分兑换的优惠券（JiFenDuiHuanResult）：我的积分、规则页与表 youhui 里名称含 keyword 的
        s.on("youhui_list", r -> {
            JsonObject u = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.table("youhui")) {
                if (Store.str(e.getAsJsonObject(), "title").contains(r.get("keyword"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("points", u.get("points").getAsInt());
            page.addProperty("url", st.url("/pages/jifen.php"));
            page.add("result", r.page(rows));
            return okFields(page);
        });

        // 兑换：扣积分，给一张 youxiao 天内有效的优惠券，记兑换记录与积分记录
        s.on("youhui_duihuan", r -> {
            JsonObject u = r.user();
            JsonObject y = st.byId("youhui", r.get("yhid"));
            if (y == null) {
                return fail(3, "优惠券不存在");
            }
            int need = y.get("points").getAsInt();
            int points = u.get("points").getAsInt();
            if (points < need) {
                return fail(2, "积分不足");
            }
            u.addProperty("points", points - need);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, y.get("youxiao").getAsInt());
            JsonObject c = new JsonObject();
            c.addProperty("uid", Store.str(u, "id"));
            for (String f : new String[]{"title", "content", "bgcolor"}) {
                c.addProperty(f, Store.str(y, f));
            }
            c.add("jine", y.get("jine"));
            c.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            c.addProperty("usetime", "");
            c.addProperty("orderid", "");
            st.insert("usercoupons", c);
            record(st, "dhrecords", u, -need, Store.str(y, "title"));
            record(st, "pointsrecords", u, -need, "兑换" + Store.str(y, "title"));
            return ok();
        });

        // 兑换记录与积分记录（DuiHuanRecordModel），新的在前
        s.on("dhrecord_list", r -> ok(r.page(newest(st.where("dhrecords", "userid", Store.str(r.user(), "id"))))));
        s.on("pointsrecord_list", r -> ok(r.page(newest(st.where("pointsrecords", "userid", Store.str(r.user(), "id"))))));
    }

    /** 订单状态（Store）的名字 */
    static final String[] STATES = {"待付款", "待使用", "待评价", "已评价"};

    /**
     * 订单是否在我的订单的第 type 个列表里：1 待使用，2 待付款，3 待评价，4 已完成（已使用，评价与否）；
     * 5 待发货、6 待收货：替身的订单都是到店使用，不发货，这两个列表总为空。
     */
    static boolean inList(JsonObject order, int type) {
        int state = order.get("state").getAsInt();
        switch (type) {
            case 1:
                return state == 1;
            case 2:
                return state == 0;
            case 3:
                return state == 2;
            case 4:
                return state >= 2;
            default:
                return false;
        }
    }

    /** 订单行是登录顾客的则原样返回，否则 null */
    private static JsonObject mine(Store st, Req r, JsonObject order) {
        String uid = Store.str(r.user(), "id");
        return order != null && !order.has("_deleted") && Store.str(order, "uid").equals(uid) ? order : null;
    }

    /** OrderDetailModel：orderinfo 与 products */
    private static JsonObject detail(JsonObject o) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"id", "number", "shopid", "shopname", "addtime", "usetime", "payamount", "url"}) {
            info.addProperty(f, Store.str(o, f));
        }
        JsonObject d = new JsonObject();
        d.add("orderinfo", info);
        d.add("products", o.get("products"));
        return d;
    }

    private static void record(Store st, String table, JsonObject u, int points, String content) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userid", Store.str(u, "id"));
        rec.addProperty("points", points);
        rec.addProperty("content", content);
        rec.addProperty("addtime", Store.now());
        st.insert(table, rec);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            out.add(0, o);
        }
        return out;
    }
}
