/*
 * Tests adding a car, starting from the car list. The chain goes from brand (with a text filter)
 * to series, then to the add form (plate, mileage, road date), then to the production year and
 * displacement pickers. Saving then closes each screen in turn. The saved row is checked field by
 * field in the store, and the new plate must appear on the car list once every screen has been
 * backed out of. A second test shows that the model is checked before the plate, and that neither
 * failure stores anything.
 */
package com.zalvazo.car.cars;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.ui.activity.AddCarActivity;
import com.zalvazo.car.ui.activity.CarBrandActivity;
import com.zalvazo.car.ui.activity.CarChildBrandActivity;
import com.zalvazo.car.ui.activity.CarPaiLiangListActivity;
import com.zalvazo.car.ui.activity.CarYearMonthListActivity;
import com.zalvazo.car.ui.activity.MyCarListActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add a car from my car list through brand, series, plate and dates, production year and displacement. */
public class AddCarTest extends Screens {

    @Test
    public void addCarThroughTheChain() {
        loginUser();
        MyCarListActivity list = Screens.open(MyCarListActivity.class, 1);
        Screens.click(list, R.id.right_img);

        // 品牌（pinpailist），输入框筛选
        CarBrandActivity brands = Screens.next(list, CarBrandActivity.class);
        // The brand list is grouped under letter headers, so the letters show up among the texts.
        assertTrue(texts(brands).containsAll(Arrays.asList("A", "奥迪", "B", "宝马", "本田", "D", "大众")));
        // Typing "大" leaves only matching brands, so 奥迪 disappears.
        Screens.type(brands, R.id.filter_edit, "大");
        assertFalse(texts(brands).contains("奥迪"));
        Screens.click(brands, "大众");

        // 子品牌与车系（chexilist）
        CarChildBrandActivity series = Screens.next(brands, CarChildBrandActivity.class);
        assertTrue(texts(series).containsAll(Arrays.asList("一汽-大众", "上汽大众", "朗逸")));
        Screens.click(series, "速腾");

        // 车牌、里程、上路时间，车型经年份（nianfenlist）与排量（pailiang）选出
        AddCarActivity add = Screens.next(series, AddCarActivity.class);
        // The add form's heading is the chosen brand and series joined by a space.
        assertTrue(texts(add).contains("大众 速腾"));
        Screens.type(add, R.id.edt_chepai, "京C11111");
        Screens.type(add, R.id.edt_licheng, "5000");
        Screens.click(add, R.id.tv_shanglu_time);
        // The time picker is accepted as it opens; the saved road date is expected to be today.
        Screens.pickTime();
        Screens.click(add, R.id.tv_chexing);
        CarYearMonthListActivity years = Screens.next(add, CarYearMonthListActivity.class);
        assertTrue(texts(years).contains("2016年03月生产"));
        Screens.click(years, "2015年06月生产");
        CarPaiLiangListActivity models = Screens.next(years, CarPaiLiangListActivity.class);
        // Only models of the chosen production year are listed, so the 1.4T model is absent.
        assertFalse(texts(models).contains("速腾 1.4T 自动豪华型"));
        Screens.click(models, "速腾 1.6L 手动时尚型");
        Screens.back(years, models);
        // Backing out of the model and year screens hands the model name to the add form.
        Screens.back(add, years);
        assertEquals("速腾 1.6L 手动时尚型", ((TextView) add.findViewById(R.id.tv_chexing)).getText().toString());

        // 保存（mycar_add），各界面依次关闭，我的车辆里多了这辆
        Screens.click(add, R.id.btn_exit);
        assertEquals("保存成功", lastToast());
        synchronized (store()) {
            List<JsonObject> cars = store().where("cars", "chepai", "京C11111");
            assertEquals(1, cars.size());
            JsonObject car = cars.get(0);
            assertEquals("1", Store.str(car, "uid"));
            // Brand, series, series id 411, model id 4002, mileage 5000 and isdefault 0 are joined
            // into one string, so a single assertion covers all six fields.
            assertEquals("大众|速腾|411|4002|5000|0", String.join("|", Store.str(car, "pinpai"), Store.str(car, "chexi"),
                    Store.str(car, "sid"), Store.str(car, "chexingid"), Store.str(car, "licheng"), Store.str(car, "isdefault")));
            // Road date is stored as yyyy-MM-dd and must match the test's current date.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Store.str(car, "shanglu"));
        }
        Screens.back(series, add);
        Screens.back(brands, series);
        Screens.back(list, brands);
        // After backing out of series, brand and the add form, the car list shows the new plate.
        assertTrue(texts(list).contains("京C11111"));
    }

    /** 保存前的检查：先选车型，再填车牌；都不满足时不发请求 */
    @Test
    public void modelAndPlateAreRequired() {
        loginUser();
        CarModel car = new CarModel();
        car.setPinpai("大众");
        car.setChexi("速腾");
        car.setSid("411");
        // The car passed in has brand, series and sid but no model, so saving fails on the model
        // check although a plate is typed.
        AddCarActivity add = Screens.open(AddCarActivity.class, 0, car);
        Screens.type(add, R.id.edt_chepai, "京C11111");
        Screens.click(add, R.id.btn_exit);
        assertEquals("请选择车型", lastToast());

        car.setChexing("速腾 1.6L 手动时尚型");
        // A fresh form with the model set but no plate fails on the plate check, and the form
        // stays open.
        add = Screens.open(AddCarActivity.class, 0, car);
        Screens.click(add, R.id.btn_exit);
        assertEquals("请输入车牌", lastToast());
        assertFalse(add.isFinishing());
        synchronized (store()) {
            // The cars table still holds only its two seeded rows, so neither failed save reached
            // the store.
            assertEquals(2, store().table("cars").size());
        }
    }
}
