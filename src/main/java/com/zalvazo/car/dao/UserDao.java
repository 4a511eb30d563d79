/*
 * Persists the customer-side login state through SharePreUtil under keys prefixed "user_", with
 * the user and company objects stored as JSON. Login is judged by a non-blank stored id. The
 * stored user type feeds ShopDao.getSumPrice, where any value above 0 selects vip prices, so
 * cleaAllLogininfo resetting it to 0 returns pricing to regular rates. Keys without the prefix,
 * such as first start, shortcut and coordinates, are the same ones ShopUserDao uses and so are
 * shared between the two.
 */
package com.zalvazo.car.dao;

import com.zalvazo.car.bean.CompanyInfo;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.SharePreUtil;
import com.zalvazo.car.util.StringUtils;

/**
 * 用户信息保存类
 */
public class UserDao {
    public final static String PREFIX = "user_";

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

    public static void setUserHeadImg(String headimg) {
        // The key becomes "user_user_head_img" because PREFIX is added to a name that already
        // starts with "user_".
        SharePreUtil.put(PREFIX + "user_head_img", headimg);
    }

    public static String getUserHeadImg() {
        return SharePreUtil.getString(PREFIX + "user_head_img");
    }

    public static void setRegistrationID(String registrationID) {
        SharePreUtil.put(PREFIX + "registrationId", registrationID);
    }

    public static String getRegistrationID() {
        return SharePreUtil.getString(PREFIX + "registrationId");
    }

    public static void setUserType(int usertype) {
        // Read by ShopDao.getSumPrice, where a value above 0 means vip pricing.
        SharePreUtil.put(PREFIX + "user_type", usertype);
    }

    public static int getUserType() {
        return SharePreUtil.getInt(PREFIX + "user_type");
    }

    public static void setPlayAudioType(int playtype) {
        SharePreUtil.put(PREFIX + "play_audio_type", playtype);
    }

    public static int getPlayAudioType() {
        return SharePreUtil.getInt(PREFIX + "play_audio_type");
    }

    /**
     * Covers more keys than ShopUserDao's version, adding head image, company and user type. The
     * type is reset to 0 rather than blanked because it is stored as an int.
     */
    public static void cleaAllLogininfo() {
        SharePreUtil.put(PREFIX + "id", "");
        SharePreUtil.put(PREFIX + "token", "");
        SharePreUtil.put(PREFIX + "registrationId", "");
        SharePreUtil.put(PREFIX + "info", "");
        SharePreUtil.put(PREFIX + "user_head_img", "");
        SharePreUtil.put(PREFIX + "company", "");
        SharePreUtil.put(PREFIX + "user_type", 0);
    }

    public static void setFirstStart(int userId) {
        SharePreUtil.put("firststary", userId);
    }

    public static int getFirstStart() {
        return SharePreUtil.getInt("firststary");
    }

    public static void setCurrentVersion(String userId) {
        // Global key, kept across logout since cleaAllLogininfo does not touch it.
        SharePreUtil.put("app_version", userId);
    }

    public static String getCurrentVersion() {
        return SharePreUtil.getString("app_version");
    }

    public static void setHasOpenAd(int userId) {
        // Unprefixed flag, untouched by cleaAllLogininfo.
        SharePreUtil.put("firsopenad", userId);
    }

    public static int getHasOpenAd() {
        return SharePreUtil.getInt("firsopenad");
    }


    public static void clearUserInfo() {
        // Only the id is blanked, which already makes isUserLogin return false while keeping the
        // token and stored info.
        SharePreUtil.put(PREFIX + "id", "");
    }

    public static void setCreatedShortcut() {
        SharePreUtil.put("create_shortcut", 1);
    }

    public static int getCreatedShortcut() {
        return SharePreUtil.getInt("create_shortcut");
    }

    public static void setLatitude(float keystore) {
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
        // Literal key equal to PREFIX + "province", so it matches the prefixed form.
        SharePreUtil.put("user_province",  province);
    }

    public static String getLocProvince() {
        return SharePreUtil.getString("user_province");
    }

    public static void setLocCity(String province) {
        SharePreUtil.put("user_city", province);
    }

    public static String getLocCity() {
        return SharePreUtil.getString("user_city");
    }

    public static UserModel getLoginUserInfo() {
        String str = SharePreUtil.getString(PREFIX + "info");
        // A blank entry, including the one cleaAllLogininfo leaves, yields null rather than a
        // parse.
        if (StringUtils.isNotBlank(str))
            return GsonUtil.fromJson(str, UserModel.class);
        return null;
    }

    public static void setLoginUserInfo(UserModel userinfo) {
        SharePreUtil.put(PREFIX + "info", GsonUtil.toJson(userinfo));
    }

    public static CompanyInfo getMyCompany() {
        String str = SharePreUtil.getString(PREFIX + "company");
        // Same null-on-blank rule, for the company JSON.
        if (StringUtils.isNotBlank(str))
            return GsonUtil.fromJson(str, CompanyInfo.class);
        return null;
    }

    public static void setMyCompany(CompanyInfo userinfo) {
        SharePreUtil.put(PREFIX + "company", GsonUtil.toJson(userinfo));
    }

    public static boolean checkUserIsLogin() {

        // Same test as isUserLogin.
        if (StringUtils.isNotBlank(getUserId())) {
            return true;
        } else {
            return false;
        }
    }

}
