package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The shops area (shops and buying, channels 1 car wash, 2 beauty, 3 foot mats, 7 all
 * shops): product lists, shop lists sorted by distance, rating or last visit, shop detail, ratings,
 * order_add, the WeChat pay request and shares. Products are the table "products" (_channel), a
 * shop sells the ids in its _products; ratings come from the reviewed orders (Store).
 */
public class ShopArea implements Area {
    /** 频道 -> 产品、店铺列表与店铺详情的接口名 */
    static final String[][] CHANNELS = {
            {"1", "product_list", "shop_list", "shop_info"},
            {"2", "meirong_list", "meirong_shop_list", "meirong_shop_info"},
            {"3", "jiaodian_list", "jiaodian_shop_list", "jiaodian_shop_info"}};
    /** 门店详情里显示的最近评价条数 */
    static final int PINGJIA_ROWS = 10;
    /** 分享类型（UserTask.shareSuccess）-> 被分享的表：1 门店 2 产品 3 活动 4 动态 5 俱乐部活动 */
    static final String[] SHARE_TABLES = {null, "shops", "products", "huodong", "dongtai", "jlbhd"};
    /** 微信支付替身的商户参数 */
    static final String WX_APPID = "wxzalvazo0000001";
    static final String WX_MCH = "1230000001";
    static final String WX_KEY = "zalvazo-standin-key";

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        for (String[] c : CHANNELS) {
            final int channel = Integer.parseInt(c[0]);
            // 频道的产品：城市里有门店在卖的（cityid 空或 0 为全部城市），按关键字筛选
            s.on(c[1], r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : st.table("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("_channel").getAsInt() == channel && Store.str(p, "productname").contains(r.get("keyword"))
                            && soldInCity(st, Store.str(p, "id"), r.get("cityid"))) {
                        out.add(p);
                    }
                }
                return ok(r.page(out));
            });
            // 卖这个产品（没给 productid 时卖本频道任一产品）的门店
            s.on(c[2], r -> {
                final String productid = r.get("productid");
                return ok(shopList(st, r, shop -> productid.isEmpty()
                        ? !products(st, shop, channel).isEmpty() : sells(shop, productid)));
            });
            // 门店、它在本频道的产品（各带顾客可用的优惠券与券后价）和最近评价
            s.on(c[3], r -> {
                JsonObject shop = st.byId("shops", r.get("id"));
                if (shop == null) {
                    return fail(2, "门店不存在");
                }
                JsonObject user = r.userOrNull();
                JsonArray chanpin = new JsonArray();
                for (JsonObject p : products(st, shop, channel)) {
                    JsonObject v = p.deepCopy();
                    JsonArray diyongjuan = new JsonArray();
                    for (JsonObject cp : usableCoupons(st, user)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("id", Store.str(cp, "id"));
                        d.addProperty("title", Store.str(cp, "title"));
                        d.addProperty("jine", cp.get("jine").getAsDouble());
                        d.addProperty("youhuiprice", Math.max(0, price(p, user) - cp.get("jine").getAsDouble()));
                        diyongjuan.add(d);
                    }
                    v.add("diyongjuan", diyongjuan);
                    chanpin.add(v);
                }
                JsonObject page = info(st, shop, r);
                page.add("chanpin", chanpin);
                return okFields(page);
            });
        }

        // 所有门店（首页“门店”页与它的地图）
        s.on("shopall_list", r -> ok(shopList(st, r, shop -> true)));

        s.on("shopall_info", r -> {
            JsonObject shop = st.byId("shops", r.get("id"));
            return shop == null ? fail(2, "门店不存在") : okFields(info(st, shop, r));
        });

        // 门店评分（PingFenModel）：由已评价订单平均得出
        s.on("shop_pingfen", r -> {
            JsonObject shop = st.byId("shops", r.get("shopid"));
            if (shop == null) {
                return fail(2, "门店不存在");
            }
            double[] a = rating(st, Store.str(shop, "id"));
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.str(shop, "id"));
            p.addProperty("shopname", Store.str(shop, "shopname"));
            p.addProperty("pingfen", a[0]);
            p.addProperty("huanjing", a[1]);
            p.addProperty("taidu", a[2]);
            p.addProperty("biaozhun", a[3]);
            JsonObject m = new JsonObject();
            m.add("pingfen", p);
            return okFields(m);
        });

        // 下单：总价由产品价（会员用会员价）与所选优惠券算出，须与 app 显示的 amount 一致；用掉优惠券
        s.on("order_add", r -> {
            JsonObject user = r.user();
            JsonObject shop = st.byId("shops", r.get("shopid"));
            JsonObject product = st.byId("products", r.get("productid"));
            if (shop == null || product == null || !sells(shop, r.get("productid"))) {
                return fail(2, "该门店没有此商品");
            }
            JsonObject coupon = null;
            if (!r.get("yhid").isEmpty()) {
                coupon = st.byId("usercoupons", r.get("yhid"));
                if (coupon == null || !usableCoupons(st, user).contains(coupon)) {
                    return fail(3, "优惠券不可用");
                }
            }
            double total = price(product, user);
            if (coupon != null) {
                total = Math.max(0, total - coupon.get("jine").getAsDouble());
            }
            double amount;
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            if (Math.abs(amount - total) > 0.005) {
                return fail(4, "商品价格已变动，请刷新后重新下单");
            }
            JsonObject line = new JsonObject();
            for (String f : new String[]{"id", "productname", "imgpath"}) {
                line.addProperty(f, Store.str(product, f));
            }
            line.addProperty("price", price(product, user));
            line.addProperty("count", 1);
            JsonArray products = new JsonArray();
            products.add(line);
            int channel = product.get("_channel").getAsInt();
            JsonObject order = st.addOrder(user, shop, channel >= 3 ? channel + 1 : channel, products, total);
            if (coupon != null) {
                order.addProperty("yhid", Store.str(coupon, "id"));
                coupon.addProperty("usetime", Store.now());
                coupon.addProperty("orderid", Store.str(order, "id"));
            }
            JsonObject b = new JsonObject();
            b.addProperty("number", Store.str(order, "number"));
            return okFields(b);
        });

        // 微信支付的预支付单（GET ?number=）：待付款订单才有；app 把它原样交给微信支付
        s.on("wxpay/pay/app_pay", r -> {
            JsonObject order = st.orderByNumber(r.get("number"));
            if (order == null) {
                return fail(2, "订单不存在");
            }
            if (order.get("state").getAsInt() != 0) {
                return fail(3, "订单已支付");
            }
            Map<String, String> p = new HashMap<>();
            p.put("appid", WX_APPID);
            p.put("partnerid", WX_MCH);
            // The prepayid is made locally from an MD5 of the order number and the current time
            // and cut to 28 hex characters after "wx". In WeChat Pay, by contrast, a prepay id is
            // issued by WeChat's unified order API.
            p.put("prepayid", "wx" + Store.md5(Store.str(order, "number") + Store.now()).substring(0, 28));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Store.md5(String.valueOf(Math.random())).substring(0, 16));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sign = new StringBuilder();
            for (String k : new TreeSet<>(p.keySet())) {
                sign.append(k).append('=').append(p.get(k)).append('&');
            }
            p.put("sign", Store.md5(sign + "key=" + WX_KEY).toUpperCase());
            order.addProperty("_prepayid", p.get("prepayid"));
            JsonObject reply = ok();
            for (Map.Entry<String, String> e : p.entrySet()) {
                reply.addProperty(e.getKey(), e.getValue());
            }
            return reply;
        });

        // 分享成功：记一笔分享，被分享的那一行分享次数加 1
        s.on("fenxiang", r -> {
            JsonObject user = r.user();
            int type = r.getInt("type", 0);
            JsonObject row = type > 0 && type < SHARE_TABLES.length ? st.byId(SHARE_TABLES[type], r.get("id")) : null;
            if (type != 0 && row == null) {
                return fail(2, "分享的内容不存在");
            }
            if (row != null) {// 类型 0 是一个网页（WebViewActivity），不计数
                // 门店的分享次数是数，产品的是字符串（ShopModel / ProductModel）
                JsonElement n = row.get("fenxiangcishu");
                int count = (n == null || n.isJsonNull() ? 0 : n.getAsInt()) + 1;
                if (n != null && n.isJsonPrimitive() && n.getAsJsonPrimitive().isString()) {
                    row.addProperty("fenxiangcishu", String.valueOf(count));
                } else {
                    row.addProperty("fenxiangcishu", count);
                }
            }
            JsonObject share = new JsonObject();
            share.addProperty("uid", Store.str(user, "id"));
            share.addProperty("type", type);
            share.addProperty("targetid", r.get("id"));
            share.addProperty("addtime", Store.now());
            st.insert("shares", share);
            return ok();
        });

        // 产品与门店的介绍页（ProductModel.url、fx_url）
        s.page("product", r -> {
            JsonObject p = st.byId("products", r.get("id"));
            return p == null ? null : Pages.html(Store.str(p, "productname"), "<p>" + Pages.esc(Store.str(p, "description"))
                    + "</p><p>平台价 ￥" + Store.str(p, "price_pt") + "，会员价 ￥" + Store.str(p, "price_vip") + "</p>");
        });
        s.page("shop", r -> {
            JsonObject p = st.byId("shops", r.get("id"));
            return p == null ? null : Pages.html(Store.str(p, "shopname"), "<p>" + Pages.esc(Store.str(p, "address"))
                    + "</p><p>" + Pages.esc(Store.str(p, "content")) + "</p>");
        });
    }

    /**
     * 一页门店（ShopModel，带 distance 与算出的评分）：城市 cityid（空或 0 为全部），名称含 keyword，
     * 且 filter 成立；type 1 距离最近（4 地图同），2 评价最高，3 最近去过（只列顾客核销过订单的门店，最近的在前）。
     */
    static JsonArray shopList(Store st, Req r, Predicate<JsonObject> filter) {
        final String uid = Store.str(r.userOrNull(), "id");
        final Map<String, String> visits = new HashMap<>();
        for (JsonObject o : st.where("orders", "uid", uid)) {
            String t = Store.str(o, "usetime");
            if (!t.isEmpty() && t.compareTo(visits.getOrDefault(Store.str(o, "shopid"), "")) > 0) {
                visits.put(Store.str(o, "shopid"), t);
            }
        }
        int type = r.getInt("type", 1);
        String cityid = r.get("cityid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.table("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if ((cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(shop, "cityid")))
                    && Store.str(shop, "shopname").contains(r.get("keyword")) && filter.test(shop)
                    && (type != 3 || visits.containsKey(Store.str(shop, "id")))) {
                rows.add(view(st, shop, r));
            }
        }
        if (type == 2) {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("pingfen").getAsDouble()));
        } else if (type == 3) {
            rows.sort(Comparator.comparing((JsonObject o) -> visits.get(Store.str(o, "id"))).reversed());
        } else {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("distance").getAsDouble()));
        }
        return r.page(rows);
    }

    /** 门店的公开样子：distance（离参数 lon, lat 的公里数，没有位置则 0），pingfen 与 xingji 由评价算出 */
    static JsonObject view(Store st, JsonObject shop, Req r) {
        JsonObject v = shop.deepCopy();
        double distance = 0;
        try {
            double lon = Double.parseDouble(r.get("lon"));
            double lat = Double.parseDouble(r.get("lat"));
            if (lon != 0 || lat != 0) {
                distance = km(lat, lon, Double.parseDouble(Store.str(shop, "lat")), Double.parseDouble(Store.str(shop, "lon")));
            }
        } catch (NumberFormatException ignored) {
        }
        v.addProperty("distance", Math.round(distance * 100) / 100.0);
        double pingfen = rating(st, Store.str(shop, "id"))[0];
        v.addProperty("pingfen", pingfen);
        v.addProperty("xingji", Math.round(pingfen));
        return v;
    }

    /** ShopInfoPage 的 shopinfo 与 pingjia（最近的评价在前） */
    static JsonObject info(Store st, JsonObject shop, Req r) {
        List<JsonObject> reviewed = reviewed(st, Store.str(shop, "id"));
        reviewed.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "pingjiatime")).reversed());
        JsonArray pingjia = new JsonArray();
        for (JsonObject o : reviewed.subList(0, Math.min(PINGJIA_ROWS, reviewed.size()))) {
            JsonObject p = new JsonObject();
            p.addProperty("userimg", Store.str(st.byId("users", Store.str(o, "uid")), "userimg"));
            p.addProperty("pingfen", Math.round(score(o)));
            pingjia.add(p);
        }
        JsonObject page = new JsonObject();
        page.add("shopinfo", view(st, shop, r));
        page.add("pingjia", pingjia);
        return page;
    }

    /** 门店的 {总评分, 环境, 态度, 标准}：已评价订单的平均，一位小数；没有评价为 0 */
    static double[] rating(Store st, String shopid) {
        double[] sum = new double[4];
        List<JsonObject> reviewed = reviewed(st, shopid);
        for (JsonObject o : reviewed) {
            sum[0] += score(o);
            sum[1] += o.get("huanjing").getAsDouble();
            sum[2] += o.get("taidu").getAsDouble();
            sum[3] += o.get("biaozhun").getAsDouble();
        }
        for (int i = 0; i < 4; i++) {
            sum[i] = reviewed.isEmpty() ? 0 : Math.round(sum[i] / reviewed.size() * 10) / 10.0;
        }
        return sum;
    }

    private static List<JsonObject> reviewed(Store st, String shopid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("orders", "shopid", shopid)) {
            if (o.has("huanjing")) {
                out.add(o);
            }
        }
        return out;
    }

    /** 一条评价的分数：三项的平均 */
    private static double score(JsonObject o) {
        return (o.get("huanjing").getAsDouble() + o.get("taidu").getAsDouble() + o.get("biaozhun").getAsDouble()) / 3;
    }

    /** 门店在 channel 频道卖的产品 */
    static List<JsonObject> products(Store st, JsonObject shop, int channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : shop.has("_products") ? shop.getAsJsonArray("_products") : new JsonArray()) {
            JsonObject p = st.byId("products", id.getAsString());
            if (p != null && p.get("_channel").getAsInt() == channel) {
                out.add(p);
            }
        }
        return out;
    }

    static boolean sells(JsonObject shop, String productid) {
        return shop.has("_products") && shop.getAsJsonArray("_products").contains(new JsonPrimitive(productid));
    }

    private static boolean soldInCity(Store st, String productid, String cityid) {
        for (JsonElement e : st.table("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if ((cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(shop, "cityid"))) && sells(shop, productid)) {
                return true;
            }
        }
        return false;
    }

    /** 顾客此刻的价：会员（viptype > 0）用会员价，否则平台价 */
    static double price(JsonObject product, JsonObject user) {
        return product.get(user != null && user.get("viptype").getAsInt() > 0 ? "price_vip" : "price_pt").getAsDouble();
    }

    /** 顾客未用且未过期的优惠券（未登录则没有） */
    static List<JsonObject> usableCoupons(Store st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        String today = Store.now().substring(0, 10);
        for (JsonObject c : st.where("usercoupons", "uid", user == null ? "-" : Store.str(user, "id"))) {
            if (Store.str(c, "usetime").isEmpty() && Store.str(c, "endtime").compareTo(today) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** 两点间的球面距离（公里） */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
