/*
 * Persists the shop-side login state through SharePreUtil under keys prefixed "shop_", plus the
 * saved shop as JSON. Login is judged only by a non-blank stored id, so isUserLogin and
 * checkUserIsLogin agree, and blanking the id is enough to log out. Some keys carry no prefix and
 * are the same as those UserDao uses, so both classes read and write one shared entry for them.
 */
package com.zalvazo.car.dao;

import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.SharePreUtil;
import com.zalvazo.car.util.StringUtils;

/**
 * 门店用户信息保存类
 */
public class ShopUserDao {
    public final static String PREFIX = "shop_";

    public static boolean isUserLogin() {
        return StringUtils.isNotBlank(getUserId());
    }

    public static void setUserId(String userId) {
        SharePreUtil.put(PREFIX + "id", userId);
    }

    public static String getUserId() {
        return SharePreUtil.getString(PREFIX + "id");
    }

    public static void setUserToken(String token) {
        SharePreUtil.put(PREFIX + "token", token);
    }

    public static String getUserToken() {
        return SharePreUtil.getString(PREFIX + "token");
    }


    public static void setRegistrationID(String registrationID) {
        SharePreUtil.put(PREFIX + "registrationId", registrationID);
    }

    public static String getRegistrationID() {
        return SharePreUtil.getString(PREFIX + "registrationId");
    }


    /**
     * Blanks id, token, registration id and info, but leaves the saved shop, location and flags in
     * place.
     */
    public static void cleaAllLogininfo() {
        SharePreUtil.put(PREFIX + "id", "");
        SharePreUtil.put(PREFIX + "token", "");
        SharePreUtil.put(PREFIX + "registrationId", "");
        SharePreUtil.put(PREFIX + "info", "");
    }

    public static void setFirstStart(int userId) {
        // Unprefixed key, shared with UserDao.setFirstStart.
        SharePreUtil.put("firststary", userId);
    }

    public static int getFirstStart() {
        return SharePreUtil.getInt("firststary");
    }


    /**
     * Blanking only the id is enough to make isUserLogin return false.
     */
    public static void clearUserInfo() {
        SharePreUtil.put(PREFIX + "id", "");
    }

    public static void setCreatedShortcut() {
        SharePreUtil.put("create_shortcut", 1);
    }

    public static int getCreatedShortcut() {
        return SharePreUtil.getInt("create_shortcut");
    }

    public static void setLatitude(float keystore) {
        // Unprefixed, like the longitude key, so it shares storage with UserDao's location.
        SharePreUtil.put("latitude", keystore);
    }

    public static float getLatitude() {
        return SharePreUtil.getFloat("latitude");
    }

    public static void setLontitude(float keystore) {
        SharePreUtil.put("lontitude", keystore);
    }

    public static float getLontitude() {
        return SharePreUtil.getFloat("lontitude");
    }


    public static void setLocProvince(String province) {
        SharePreUtil.put(PREFIX +"province", province);
    }

    public static String getLocProvince() {
        return SharePreUtil.getString(PREFIX +"province");
    }

    public static void setLocCity(String province) {
        SharePreUtil.put(PREFIX +"city", province);
    }

    public static String getLocCity() {
        return SharePreUtil.getString(PREFIX +"city");
    }


    public static ShopModel getLoginShop() {
        String str = SharePreUtil.getString(PREFIX +"shop");
        // A blank stored string yields null instead of being parsed; otherwise GsonUtil rebuilds
        // the ShopModel from JSON.
        if (StringUtils.isNotBlank(str))
            return GsonUtil.fromJson(str, ShopModel.class);
        return null;
    }

    public static void setLoginShop(ShopModel model) {
        // Stored as JSON so getLoginShop can rebuild it.
        SharePreUtil.put(PREFIX +"shop", GsonUtil.toJson(model));
    }
    public static boolean checkUserIsLogin() {

        if (StringUtils.isNotBlank(getUserId()) ) {
            return true;
        } else {
            return false;
        }
    }

}
