/*
 * Sends merchant-account requests to the server: login, password reset by SMS code, password
 * change, and requesting that code. Each public method builds an anonymous AsyncTaskWrapper. Its
 * onGetData runs a blocking form POST off the UI thread, and its onParseJson turns the reply into
 * an ApiResult. The method then calls execute, so results arrive only through the supplied
 * ApiCallBack. Status-only replies go through createBySimpleStatus and model replies through
 * createBySimpleModel. Chained setErrMsg(state, text) calls replace the generic error text with a
 * fixed message when the server state matches.
 */
package com.zalvazo.car.net;

import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.CheckCodeModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.TokenModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class ZShopUserTask {

    /**
     * 商家端用户登陆
     *
     * @param tell 电话
     * @param password 密码
     */
    public static void shopLoginUser(final String tell, final String password, ApiCallBack<TokenModel> callBack) {
        // Returns at once; the POST and parsing happen in the background, and the callback later
        // receives either an ApiResult holding a TokenModel or a MyException.
        new AsyncTaskWrapper<TokenModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/shop_login.php";
                final Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                // The push registration ID from ShopUserDao and the coordinates from LocationDao
                // are read when the background work runs, not when shopLoginUser is called.
                paramp.put("mobile_code", ShopUserDao.getRegistrationID());//推送设备id
                paramp.put("mobile_sys", "android");
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());
                // Only the MD5Util digest of the password goes into the form; the raw string is
                // never put in the map.
                paramp.put("password", MD5Util.getStringMD5(password));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<TokenModel> onParseJson(String jsonStr) throws Exception {
                // A reply with state 2 would otherwise carry the server's message or the generic
                // fallback; this call replaces it with the wrong-credentials text, while states 1
                // and -2 stay successful.
                return ApiResult.createBySimpleModel(jsonStr, TokenModel.class).setErrMsg(2, "用户名或密码错误");
            }
        }.execute();
    }

    public static void shopFindPassword(final String tell, final String password, final String code, ApiCallBack<Status> callBack) {
        new AsyncTaskWrapper<Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/shop_find_password.php";
                final Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                paramp.put("password", MD5Util.getStringMD5(password));
                // The code is the one sent through getCheckCode; states 2, 3 and 4 below map to an
                // unknown phone, an expired code and a wrong code.
                paramp.put("code", code);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr)
                        .setErrMsg(2, "无此手机号")
                        .setErrMsg(3, "验证码已失效")
                        .setErrMsg(4, "验证码错误");
            }
        }.execute();
    }

    public static void shopModifyPassword(final String oldpassword, final String password, ApiCallBack<Status> callBack) {
        new AsyncTaskWrapper<Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/shop_changepassword.php";
                final Map<String, String> paramp = new HashMap<>();
                // Needs a stored shop token, which is read when the task runs in the background.
                paramp.put("token", ShopUserDao.getUserToken());
                paramp.put("oldpassword", MD5Util.getStringMD5(oldpassword));
                paramp.put("password", MD5Util.getStringMD5(password));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
                // createBySimpleStatus already sets "请重新登录" for state -1, and this chained call
                // overwrites it, so a reply with state -1 ends with errMsg "token过期".
                return ApiResult.createBySimpleStatus(jsonStr)
                        .setErrMsg(-1, "token过期")
                        .setErrMsg(2, "原密码错误");
            }
        }.execute();
    }

    /**
     * 获取验证码
     */
    public static void getCheckCode(final String tell, final String type, ApiCallBack<CheckCodeModel> callBack) {
        new AsyncTaskWrapper<CheckCodeModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/sendsms.php";
                final Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                // type is forwarded unchanged; the server decides which values it accepts.
                paramp.put("type", type);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<CheckCodeModel> onParseJson(String jsonStr) throws Exception {
                // No state-specific texts are mapped, so any failure shows the server's message or
                // "请求失败".
                return ApiResult.createBySimpleModel(jsonStr, CheckCodeModel.class);
            }
        }.execute();
    }
}
