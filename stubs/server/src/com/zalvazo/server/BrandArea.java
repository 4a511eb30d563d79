/*
 * Answers the brand-channel requests (channels 4, 5 and 6) from the shared Store: brand, category
 * and product lists, the shops selling given brands, shop pages, usable coupons, promotions, and
 * order creation. Brands are filtered by their _channel and _shopids, and products are reached
 * through their category's pinpaiid. An order reprices every line from the product and the user,
 * multiplies channel-5 lines by the chosen car's _xishu, and reprices tmtype-5 lines as the
 * side-film price times the brand's _bili. It then subtracts the coupon and rejects any total more
 * than 0.005 away from the client's amount. Only after that does it store the order and mark the
 * coupon used.
 */
package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * Buying by brand in channels 4 精品, 5 贴膜, 6 保养 (brands, categories,
 * products, the shops that sell them, coupons at checkout, orders) and the promotions (huodong_list).
 * Tables: pinpai, pinpai_leibie, pinpai_products, chexing, messages (seed.json); shops, usercoupons
 * and orders as Store describes them.
 */
public class BrandArea implements Area {
    /** 订单的 type（Store.addOrder）：5 精品，6 贴膜，7 保养 */
    static final int ORDER_JINGPIN = 5;
    static final int ORDER_TIEMO = 6;
    static final int ORDER_BAOYANG = 7;

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 品牌列表（BrandModel）：频道的品牌；cityid 只留在该城市有门店卖的，shopid 只留该门店卖的
        s.on("pinpai_list", r -> ok(r.page(brands(st, 4, r.get("cityid"), r.get("shopid")))));
        s.on("tiemo_pinpai_list", r -> ok(r.page(brands(st, 5, r.get("cityid"), r.get("shopid")))));
        s.on("baoyang_pinpai_list", r -> ok(r.page(brands(st, 6, r.get("cityid"), r.get("shopid")))));

        // 品牌介绍页 /pages/pinpai.php?id=
        s.page("pinpai", r -> {
            JsonObject b = st.byId("pinpai", r.get("id"));
            return b == null ? null : Pages.html(Store.str(b, "pinpainame"), "<p>" + Pages.esc(Store.str(b, "content")) + "</p>");
        });

        // 品牌的类别（BrandTypeModel）
        s.on("leibie_list", r -> ok(st.where("pinpai_leibie", "pinpaiid", r.get("pinpaiid"))));
        s.on("baoyang_leibie_list", r -> ok(st.where("pinpai_leibie", "pinpaiid", r.get("pinpaiid"))));

        // 精品列表：品牌（pinpaiid）、类别（leibieid）、关键字，一页
        s.on("jingpin_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : products(st, r.get("pinpaiid"))) {
                if ((r.get("leibieid").isEmpty() || r.get("leibieid").equals(Store.str(p, "_leibieid")))
                        && Store.str(p, "productname").contains(r.get("keyword"))) {
                    out.add(p);
                }
            }
            return ok(r.page(out));
        });

        // 保养：品牌的各类别及其商品（ProductLeiBieModel）
        s.on("baoyang_leibie_products", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : st.where("pinpai_leibie", "pinpaiid", r.get("pinpaiid"))) {
                JsonObject g = new JsonObject();
                g.addProperty("leibiename", Store.str(l, "leibiename"));
                g.add("products", Store.toArray(st.where("pinpai_products", "_leibieid", Store.str(l, "id"))));
                out.add(g);
            }
            return ok(out);
        });

        // 贴膜的车型（CarTypeModel）
        s.on("chexing_list", r -> ok(st.table("chexing")));

        // 贴膜：门店（shopid）卖的品牌（pinpaiid）按车型（chexingid，空则第一个）分组的商品与价格（TieMoProductResult）
        s.on("tiemo_shop_products", r -> {
            JsonObject brand = st.byId("pinpai", r.get("pinpaiid"));
            if (brand == null || !sells(brand, r.get("shopid"))) {
                return fail(2, "该门店没有此品牌");
            }
            JsonObject car = r.get("chexingid").isEmpty() ? st.table("chexing").get(0).getAsJsonObject()
                    : st.byId("chexing", r.get("chexingid"));
            if (car == null) {
                return fail(2, "没有此车型");
            }
            double xishu = car.get("_xishu").getAsDouble();
            JsonArray groups = new JsonArray();
            for (JsonObject l : st.where("pinpai_leibie", "pinpaiid", Store.str(brand, "id"))) {
                JsonArray ps = new JsonArray();
                for (JsonObject p : st.where("pinpai_products", "_leibieid", Store.str(l, "id"))) {
                    JsonObject c = p.deepCopy();
                    for (String f : new String[]{"price", "price_pt", "price_vip"}) {
                        c.addProperty(f, round(p.get(f).getAsDouble() * xishu));
                    }
                    ps.add(c);
                }
                JsonObject g = l.deepCopy();
                g.add("products", ps);
                groups.add(g);
            }
            JsonObject t = new JsonObject();
            t.add("bili", brand.get("_bili"));
            t.add("chexingid", car.get("id"));
            t.add("chexingname", car.get("chexingname"));
            t.add("result", groups);
            return okFields(t);
        });

        // 卖这些商品（productid，逗号分隔）或这个品牌（pinpaiid）的门店，type 1 距离最近 2 评价最高 3 最近去过
        s.on("jingpin_shop_list", r -> ok(ShopArea.shopList(st, r, sellsAll(brandsOfProducts(st, r.get("productid"))))));
        s.on("tiemo_shop_list", r -> ok(ShopArea.shopList(st, r, sellsAll(one(st.byId("pinpai", r.get("pinpaiid")))))));
        s.on("baoyang_shop_list", r -> ok(ShopArea.shopList(st, r, sellsAll(brandsOfProducts(st, r.get("productid"))))));

        // 门店详情（ShopInfoPage）：门店、它在本频道卖的商品、最近的评价
        s.on("jingpin_shop_info", r -> shopInfo(st, r, 4));
        s.on("tiemo_shop_info", r -> shopInfo(st, r, 5));
        s.on("baoyang_shop_info", r -> shopInfo(st, r, 6));

        // 提示文字（Status.message），如精品下单页的“其他门店”说明
        s.on("message", r -> {
            JsonObject reply = ok();
            reply.addProperty("message", Store.str(st.object("messages"), r.get("type")));
            return reply;
        });

        // 下单时可用的抵用券（DiYongQuanModel）：我的未用、未过期、sumamount 达到 _manjine 的
        s.on("product_youhui", r -> {
            JsonObject u = r.user();
            double sum = parse(r.get("sumamount"));
            JsonArray out = new JsonArray();
            for (JsonObject c : coupons(st, u, sum)) {
                JsonObject d = new JsonObject();
                d.add("id", c.get("id"));
                d.add("title", c.get("title"));
                d.addProperty("jine", c.get("jine").getAsDouble());
                d.addProperty("youhuiprice", round(Math.max(0, sum - c.get("jine").getAsDouble())));
                out.add(d);
            }
            return ok(out);
        });

        s.on("jingpin_order_add", r -> addOrder(st, r, 4, ORDER_JINGPIN));
        s.on("tiemo_order_add", r -> addOrder(st, r, 5, ORDER_TIEMO));
        s.on("baoyang_order_add", r -> addOrder(st, r, 6, ORDER_BAOYANG));

        // 活动（ActivityModel）：cityid 城市、hdtype 类型的；ord 1 距离最近 2 推荐 3 热门，其他按原序
        s.on("huodong_list", r -> {
            double[] here = position(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : st.where("huodong", "cityid", r.get("cityid"))) {
                if (r.get("hdtype").isEmpty() || r.get("hdtype").equals(Store.str(h, "hdtype"))) {
                    JsonObject c = h.deepCopy();
                    if (here != null) {
                        c.addProperty("distance", String.format("%.1f", km(here, h)));
                    }
                    out.add(c);
                }
            }
            String ord = r.get("ord");
            if ("1".equals(ord) && here != null) {
                out.sort(Comparator.comparingDouble(h -> km(here, h)));
            } else if ("2".equals(ord)) {
                out.sort(Comparator.comparingInt(h -> -h.get("tuijian").getAsInt()));
            } else if ("3".equals(ord)) {
                out.sort(Comparator.comparingInt(h -> -h.get("redu").getAsInt()));
            }
            return ok(r.page(out));
        });
    }

    /* 品牌与商品 ***************************************************/

    private static List<JsonObject> brands(Store st, int channel, String cityid, String shopid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table("pinpai")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("_channel").getAsInt() == channel && (shopid.isEmpty() || sells(b, shopid))
                    && soldIn(st, b, cityid)) {
                out.add(b);
            }
        }
        return out;
    }

    /** 品牌 b 在城市 cityid（空或 0 为所有城市）有门店卖 */
    private static boolean soldIn(Store st, JsonObject b, String cityid) {
        for (JsonElement id : b.getAsJsonArray("_shopids")) {
            JsonObject shop = st.byId("shops", id.getAsString());
            if (shop != null && (cityid.isEmpty() || "0".equals(cityid) || cityid.equals(Store.str(shop, "cityid")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean sells(JsonObject brand, String shopid) {
        for (JsonElement id : brand.getAsJsonArray("_shopids")) {
            if (id.getAsString().equals(shopid)) {
                return true;
            }
        }
        return false;
    }

    /** 品牌的全部商品 */
    private static List<JsonObject> products(Store st, String pinpaiid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.where("pinpai_leibie", "pinpaiid", pinpaiid)) {
            out.addAll(st.where("pinpai_products", "_leibieid", Store.str(l, "id")));
        }
        return out;
    }

    /** 商品的品牌 */
    private static JsonObject brandOf(Store st, JsonObject product) {
        JsonObject l = st.byId("pinpai_leibie", Store.str(product, "_leibieid"));
        return st.byId("pinpai", Store.str(l, "pinpaiid"));
    }

    /** 这些商品（逗号分隔的 id）的品牌；有不存在的商品则为 null */
    private static List<JsonObject> brandsOfProducts(Store st, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject p = st.byId("pinpai_products", id);
            if (p == null) {
                return null;
            }
            JsonObject b = brandOf(st, p);
            if (!out.contains(b)) {
                out.add(b);
            }
        }
        return out;
    }

    private static List<JsonObject> one(JsonObject brand) {
        return brand == null ? null : Collections.singletonList(brand);
    }

    /* 门店 ********************************************************/

    /** 门店卖全部这些品牌（null：有不存在的商品或品牌，哪家都不卖） */
    private static Predicate<JsonObject> sellsAll(List<JsonObject> brands) {
        return shop -> {
            if (brands == null) {
                return false;
            }
            for (JsonObject b : brands) {
                if (!sells(b, Store.str(shop, "id"))) {
                    return false;
                }
            }
            return true;
        };
    }

    private static JsonObject shopInfo(Store st, Req r, int channel) {
        JsonObject shop = st.byId("shops", r.get("id"));
        if (shop == null) {
            return fail(2, "门店不存在");
        }
        JsonArray chanpin = new JsonArray();
        for (JsonObject b : brands(st, channel, "", Store.str(shop, "id"))) {
            for (JsonObject p : products(st, Store.str(b, "id"))) {
                chanpin.add(p);
            }
        }
        JsonObject page = ShopArea.info(st, shop, r);
        page.add("chanpin", chanpin);
        return okFields(page);
    }

    /* 抵用券与订单 **************************************************/

    /** 顾客 u 未用、未过期、订单金额 sum 达到其 _manjine 的抵用券 */
    private static List<JsonObject> coupons(Store st, JsonObject u, double sum) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ShopArea.usableCoupons(st, u)) {
            if (!c.has("_manjine") || c.get("_manjine").getAsDouble() <= sum) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * 下单：products 为 "id|单价|数量,..."，单价由这里按顾客身份（viptype > 0 会员价，否则平台价）重算，
     * 贴膜再乘车型（chexing 为车型名）系数、填充型（tmtype 5）为所选侧后挡膜单价乘品牌 _bili；
     * 减去抵用券 yhid 后的实付须与 app 算的 amount 一致。
     */
    private static JsonObject addOrder(Store st, Req r, int channel, int type) {
        JsonObject u = r.user();
        JsonObject shop = st.byId("shops", r.get("shopid"));
        if (shop == null) {
            return fail(2, "请选择门店");
        }
        if (r.get("products").isEmpty()) {
            return fail(2, "请选择商品");
        }
        double xishu = 1;
        if (channel == 5) {
            JsonObject car = st.find("chexing", "chexingname", r.get("chexing"));
            if (car == null) {
                return fail(2, "请选择车型");
            }
            xishu = car.get("_xishu").getAsDouble();
        }
        JsonArray lines = new JsonArray();
        List<JsonObject> fills = new ArrayList<>();
        double side = -1;
        double bili = 0;
        double sum = 0;
        for (String item : r.get("products").split(",")) {
            String[] f = item.split("\\|");
            JsonObject p = st.byId("pinpai_products", f[0]);
            JsonObject brand = p == null ? null : brandOf(st, p);
            if (brand == null || brand.get("_channel").getAsInt() != channel || !sells(brand, Store.str(shop, "id"))) {
                return fail(2, "该门店不卖所选商品");
            }
            int count = f.length > 2 ? (int) parse(f[2]) : 0;
            if (count < 1) {
                return fail(2, "商品数量有误");
            }
            JsonObject line = new JsonObject();
            line.add("id", p.get("id"));
            line.add("productname", p.get("productname"));
            line.add("imgpath", p.get("imgpath"));
            line.addProperty("price", round(ShopArea.price(p, u) * xishu));
            line.addProperty("count", count);
            lines.add(line);
            String tmtype = Store.str(st.byId("pinpai_leibie", Store.str(p, "_leibieid")), "tmtype");
            if ("2".equals(tmtype)) {
                side = line.get("price").getAsDouble();
            } else if ("5".equals(tmtype)) {
                fills.add(line);
                bili = brand.get("_bili").getAsDouble();
            }
        }
        for (JsonObject line : fills) {
            if (side < 0) {
                return fail(2, "请先选择侧后挡膜");
            }
            line.addProperty("price", round(side * bili));
        }
        for (JsonElement e : lines) {
            sum += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("count").getAsInt();
        }
        JsonObject coupon = null;
        if (!r.get("yhid").isEmpty()) {
            coupon = st.byId("usercoupons", r.get("yhid"));
            if (coupon == null || !coupons(st, u, sum).contains(coupon)) {
                return fail(3, "优惠券不可用");
            }
        }
        double pay = round(Math.max(0, sum - (coupon == null ? 0 : coupon.get("jine").getAsDouble())));
        if (Math.abs(pay - parse(r.get("amount"))) > 0.005) {
            return fail(4, "商品价格已变动，请刷新后重新下单");
        }
        JsonObject o = st.addOrder(u, shop, type, lines, pay);
        if (channel == 5) {
            o.addProperty("chexing", r.get("chexing"));
        }
        if (coupon != null) {
            o.addProperty("yhid", Store.str(coupon, "id"));
            coupon.addProperty("usetime", Store.now());
            coupon.addProperty("orderid", Store.str(o, "id"));
        }
        JsonObject n = new JsonObject();
        n.add("number", o.get("number"));
        return okFields(n);
    }

    /* 小工具 ******************************************************/

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 请求的 lon/lat，没有或为 0 则 null */
    private static double[] position(Req r) {
        double lon = parse(r.get("lon"));
        double lat = parse(r.get("lat"));
        return lon == 0 && lat == 0 ? null : new double[]{lon, lat};
    }

    /** here 到有 lon/lat 的行的距离（公里） */
    private static double km(double[] here, JsonObject o) {
        return ShopArea.km(here[1], here[0], parse(Store.str(o, "lat")), parse(Store.str(o, "lon")));
    }
}
