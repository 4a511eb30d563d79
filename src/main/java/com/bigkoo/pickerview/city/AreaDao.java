/*
 * Loads province and city lists from JSON asset files. Each method reads the asset as text with
 * FileUtil and parses it with GsonUtil. The TypeToken subclass keeps the generic List element type
 * for Gson. Every call re-reads and re-parses the file, and nothing is cached.
 */
package com.bigkoo.pickerview.city;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.util.FileUtil;
import com.zalvazo.car.util.GsonUtil;

import java.util.List;

public class AreaDao {

    public static List<ProvinceBean> getCityGroupByProvince(Context context) {
        String area_str = FileUtil.readAssets(context, "CityGroupByProvince.json");
        List<ProvinceBean> list = GsonUtil.fromJson(area_str, new TypeToken<List<ProvinceBean>>() {
        });
        return list;
    }

    /**
     * Same as getCityGroupByProvince, but reads a separate asset file with its own province list.
     */
    public static List<ProvinceBean> getCityGroupByProvinceNoQuanguo(Context context) {
        String area_str = FileUtil.readAssets(context, "CityGroupByProvinceNoQuanguo.json");
        List<ProvinceBean> list = GsonUtil.fromJson(area_str, new TypeToken<List<ProvinceBean>>() {
        });
        return list;
    }

    /**
     * 获取城市集合（根据拼音分类）
     */
    public static List<CityBean> getCitysByPinYin(Context context) {
        String area_str = FileUtil.readAssets(context, "CityOrderByPinYin.json");
        List<CityBean> list = GsonUtil.fromJson(area_str, new TypeToken<List<CityBean>>() {
        });
        return list;
    }
}
