/*
 * Serves car brand, series, year-month and displacement lookups from the Store, and keeps each
 * customer's own cars in table "cars". Every save and delete ends in oneDefault, which leaves
 * exactly one car flagged isdefault whenever the customer has any. It prefers the chosen car, then
 * a car already flagged, then the earliest one. Listings put the default car first, and
 * mycar_default reads that first entry.
 */
package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalvazo.server.BackendServer.fail;
import static com.zalvazo.server.BackendServer.ok;
import static com.zalvazo.server.BackendServer.okFields;

/**
 * The cars area: the car data of seed.json (carbrands -> carseries -> carmodels: brand,
 * series, production year and displacement) and each customer's cars (table "cars", CarModel fields
 * plus uid), exactly one of them the default while the customer has any.
 */
public class CarArea implements Area {
    /** CarModel 里由 app 发来的字段 */
    static final String[] CAR_FIELDS = {"pinpai", "chexi", "sid", "chexing", "chexingid", "imageSrc", "chepai", "licheng", "shanglu"};

    @Override
    public void register(BackendServer s) {
        final Store st = s.store();

        // 品牌（CarBrandModel），按首字母排好
        s.on("pinpailist", r -> ok(st.table("carbrands")));

        // 品牌下的子品牌及其车系（CarChildBrandModel）
        s.on("chexilist", r -> ok(st.where("carseries", "brandid", r.get("brandid"))));

        // 车系 sid 的生产年月（CarYearMonthModel）：carmodels 里该车系的年月，不重复
        s.on("nianfenlist", r -> {
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : st.where("carmodels", "sid", r.get("sid"))) {
                String ym = Store.str(m, "year") + "-" + Store.str(m, "month");
                if (!seen.contains(ym)) {
                    seen.add(ym);
                    JsonObject o = new JsonObject();
                    o.add("year", m.get("year"));
                    o.add("month", m.get("month"));
                    out.add(o);
                }
            }
            return ok(out);
        });

        // 该车系该年月的车型与排量（CarPaiLiangModel）
        s.on("pailiang", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : st.where("carmodels", "sid", r.get("sid"))) {
                if (Store.str(m, "year").equals(r.get("year")) && Store.str(m, "month").equals(r.get("month"))) {
                    out.add(m);
                }
            }
            return ok(out);
        });

        // 我的车辆，默认车辆在前
        s.on("mycar_list", r -> ok(cars(st, Store.str(r.user(), "id"))));

        s.on("mycar_add", r -> addCar(st, Store.str(r.user(), "id"), r));

        s.on("mycar_edit", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject car = st.byId("cars", r.get("id"));
            if (car == null || !Store.str(car, "uid").equals(uid)) {
                return fail(2, "车辆不存在");
            }
            return saveCar(st, car, r);
        });

        s.on("mycar_del", r -> {
            String uid = Store.str(r.user(), "id");
            JsonObject car = st.byId("cars", r.get("id"));
            if (car == null || !Store.str(car, "uid").equals(uid)) {
                return fail(2, "车辆不存在");
            }
            st.delete("cars", r.get("id"));
            oneDefault(st, uid, null);
            return ok();
        });

        // 默认车辆（DefaultCarResult）：没有车时 result 为 null；bianji 1 表示里程或上路时间未填，须先完善
        s.on("mycar_default", r -> {
            List<JsonObject> cars = cars(st, Store.str(r.user(), "id"));
            JsonObject d = new JsonObject();
            JsonObject car = cars.isEmpty() ? null : cars.get(0);
            d.add("result", car);
            d.addProperty("bianji", car != null && (Store.str(car, "licheng").isEmpty() || Store.str(car, "shanglu").isEmpty()) ? 1 : 0);
            return okFields(d);
        });
    }

    /** 顾客 uid 的车辆，默认车辆在前，其余按添加先后 */
    static List<JsonObject> cars(Store st, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("cars", "uid", uid)) {
            if ("1".equals(Store.str(c, "isdefault"))) {
                out.add(0, c);
            } else {
                out.add(c);
            }
        }
        return out;
    }

    /** 给顾客 uid 加一辆车（mycar_add、shop_car_add），回答 AddCarResult */
    static JsonObject addCar(Store st, String uid, Req r) {
        JsonObject car = new JsonObject();
        car.addProperty("uid", uid);
        st.insert("cars", car);
        return saveCar(st, car, r);
    }

    private static JsonObject saveCar(Store st, JsonObject car, Req r) {
        for (String f : CAR_FIELDS) {
            car.addProperty(f, r.get(f));
        }
        car.addProperty("isdefault", r.getInt("isdefault", 0) == 1 ? 1 : 0);
        oneDefault(st, Store.str(car, "uid"), car.get("isdefault").getAsInt() == 1 ? car : null);
        JsonObject result = new JsonObject();
        result.add("car", car);
        return okFields(result);
    }

    /** 只留一辆默认车：chosen 为新的默认车；chosen 为 null 时保留原默认车，没有则让最早的一辆做默认车 */
    private static void oneDefault(Store st, String uid, JsonObject chosen) {
        List<JsonObject> cars = st.where("cars", "uid", uid);
        if (chosen == null) {
            for (JsonObject c : cars) {
                if ("1".equals(Store.str(c, "isdefault"))) {
                    chosen = c;
                }
            }
        }
        if (chosen == null && !cars.isEmpty()) {
            chosen = cars.get(0);
        }
        for (JsonElement c : cars) {
            c.getAsJsonObject().addProperty("isdefault", c == chosen ? 1 : 0);
        }
    }
}
