package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The merchant area, for the logged-in merchant's shop: redeeming a customer's order by its
 * number (shop_order_scan, shop_order_use; orders as Store describes them), the customer's cars
 * (shop_car_list, shop_car_add), the shop's redeemed orders (shop_order_list), the shop's hours,
 * open state and hotline (shop_set) and the shop's messages (table "shopnotices").
 */
public class MerchantArea implements Area {

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 扫码（订单号）：本店已付款的订单，客户与其默认车辆、产品（ZOrderScanResult）
        s.on("shop_order_scan", r -> {
            JsonObject shop = r.shop();
            JsonObject order = st.orderByNumber(r.get("qrcode"));
            if (order == null || "0".equals(Store.str(order, "state"))) {
                return fail(2, "订单不存在");
            }
            if (!Store.str(order, "shopid").equals(Store.str(shop, "id"))) {
                return fail(3, "不是本店订单");
            }
            JsonObject user = st.byId("users", Store.str(order, "uid"));
            List<JsonObject> cars = CarArea.cars(st, Store.str(user, "id"));
            // 核销时记下的车辆与姓名，没有则是顾客的默认车辆与其资料里的姓名
            JsonObject car = st.byId("cars", Store.str(order, "cheliangid"));
            if (car == null && !cars.isEmpty()) {
                car = cars.get(0);
            }
            String realname = Store.str(order, "realname").isEmpty() ? Store.str(user, "realname") : Store.str(order, "realname");
            JsonObject info = new JsonObject();
            info.addProperty("id", Store.str(order, "id"));
            info.addProperty("uid", Store.str(user, "id"));
            info.addProperty("username", Store.str(user, "username"));
            info.addProperty("userimg", Store.str(user, "userimg"));
            info.addProperty("tell", Store.str(user, "tell"));
            info.addProperty("realname", realname);
            info.addProperty("cheliangid", Store.str(car, "id"));
            info.addProperty("chexing", Store.str(car, "chexing"));
            info.addProperty("chepai", Store.str(car, "chepai"));
            info.addProperty("shopname", Store.str(order, "shopname"));
            info.addProperty("addtime", Store.str(order, "addtime"));
            info.addProperty("iszhibao", "1".equals(Store.str(order, "iszhibao")) ? 1 : 0);
            JsonObject result = new JsonObject();
            result.add("orderinfo", info);
            result.add("products", products(order));
            return okFields(result);
        });

        // 核销：记下车辆、客户姓名与质保编号，订单变为已使用（state 2，usetime 现在）
        s.on("shop_order_use", r -> {
            JsonObject shop = r.shop();
            JsonObject order = st.byId("orders", r.get("id"));
            if (order == null || !Store.str(order, "shopid").equals(Store.str(shop, "id"))) {
                return fail(3, "不是本店订单");
            }
            if (!"1".equals(Store.str(order, "state"))) {
                return fail(2, "此订单已使用");
            }
            if ("1".equals(Store.str(order, "iszhibao")) && r.get("zhibao").trim().isEmpty()) {
                return fail(4, "质保编号无效");
            }
            JsonObject car = st.byId("cars", r.get("cheliangid"));
            order.addProperty("state", 2);
            order.addProperty("usetime", Store.now());
            order.addProperty("cheliangid", r.get("cheliangid"));
            order.addProperty("chexing", Store.str(car, "chexing"));
            order.addProperty("chepai", Store.str(car, "chepai"));
            order.addProperty("realname", r.get("realname"));
            order.addProperty("zhibao", r.get("zhibao"));
            JsonObject user = st.byId("users", Store.str(order, "uid"));
            if (user != null && Store.str(user, "realname").isEmpty()) {
                user.addProperty("realname", r.get("realname"));
            }
            return ok();
        });

        // 本店核销过的订单（ZOrderRecordModel），最近核销的在前；type 0 全部，否则按业务；日期按核销日，含两端
        s.on("shop_order_list", r -> {
            String shopid = Store.str(r.shop(), "id");
            String type = r.get("type");
            String begin = r.get("begindate");
            String end = r.get("enddate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.where("orders", "shopid", shopid)) {
                String day = Store.str(o, "usetime").length() >= 10 ? Store.str(o, "usetime").substring(0, 10) : "";
                if (day.isEmpty() || !(type.isEmpty() || "0".equals(type) || type.equals(Store.str(o, "type")))
                        || (!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) {
                    continue;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("number", Store.str(o, "number"));
                JsonArray products = products(o);
                rec.addProperty("productname", products.size() == 0 ? "" : Store.str(products.get(0).getAsJsonObject(), "productname"));
                rec.add("products", products);
                JsonObject user = st.byId("users", Store.str(o, "uid"));
                rec.addProperty("username", Store.str(o, "realname").isEmpty() ? Store.str(user, "username") : Store.str(o, "realname"));
                rec.addProperty("usetime", Store.str(o, "usetime"));
                rec.addProperty("url", Store.str(o, "url"));
                rows.add(rec);
            }
            rows.sort((a, b) -> Store.str(b, "usetime").compareTo(Store.str(a, "usetime")));
            return ok(r.page(rows));
        });

        s.on("shop_car_list", r -> {
            r.shopUser();
            return ok(CarArea.cars(st, r.get("uid")));
        });

        s.on("shop_car_add", r -> {
            r.shopUser();
            if (st.byId("users", r.get("uid")) == null) {
                return fail(2, "客户不存在");
            }
            return CarArea.addCar(st, r.get("uid"), r);
        });

        // 营业时间、是否营业、服务电话
        s.on("shop_set", r -> {
            JsonObject shop = r.shop();
            shop.addProperty("yingye", r.get("yingye"));
            shop.addProperty("isyingye", r.getInt("isyingye", 0) == 1 ? 1 : 0);
            shop.addProperty("linktell", r.get("linktell"));
            return ok();
        });

        // 本店的系统消息（SysMessageModel），新的在前
        s.on("shopnotice_list", r -> {
            List<JsonObject> rows = st.where("shopnotices", "shopid", Store.str(r.shop(), "id"));
            List<JsonObject> newest = new ArrayList<>();
            for (JsonObject n : rows) {
                newest.add(0, n);
            }
            return ok(r.page(newest));
        });

        // 删除本店的消息，id 可为 "1,2,3"
        s.on("shopnotice_del", r -> {
            String shopid = Store.str(r.shop(), "id");
            List<String> ids = Arrays.asList(r.get("id").split(","));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : st.where("shopnotices", "shopid", shopid)) {
                if (ids.contains(Store.str(n, "id"))) {
                    mine.add(n);
                }
            }
            if (mine.isEmpty()) {
                return fail(2, "消息不存在");
            }
            for (JsonObject n : mine) {
                st.table("shopnotices").remove(n);
            }
            return ok();
        });
    }

    /** 订单的产品（ProductModel 字段）成 OrderProductModel：productname, counts, price */
    private static JsonArray products(JsonObject order) {
        JsonArray out = new JsonArray();
        if (order.has("products")) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("productname", Store.str(p, "productname"));
                o.addProperty("counts", p.has("count") ? p.get("count").getAsInt() : 1);
                o.addProperty("price", p.has("price") ? p.get("price").getAsDouble() : 0);
                out.add(o);
            }
        }
        return out;
    }
}
