/*
 * Fetches the news list and the user's subscribed channels, and submits a new subscription, each
 * as a background POST run by AsyncTaskWrapper. All three send the regular user token from
 * UserDao, not the shop token, passed through StringUtils.nullStrToEmpty. The two list calls parse
 * through createByMsgWithList with a TypeToken for Msg wrapping a list, so the callback receives
 * the unwrapped list. The submit call only reports a Status.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.ZaoNewsChannel;
import com.zalvazo.car.bean.ZaoNewsModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 早新闻相关任务
 */
public class ZaoNewsTask {

    /**
     * 获取早新闻列表
     */
    public static void getZaoNews(ApiCallBack<List<ZaoNewsModel>> callBack) {
        new AsyncTaskWrapper<List<ZaoNewsModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/zaonews.php";
                final Map<String, String> paramp = new HashMap<>();
                // The token is read when the task runs in the background, so a login that
                // completes after the call but before the POST is still picked up.
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ZaoNewsModel>> onParseJson(String jsonStr) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<List<ZaoNewsModel>>, so Gson builds elements of the right class. A success
                // state with a null result is turned into a failure.
                return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ZaoNewsModel>>>() {
                });
            }

        }.execute();
    }

    /**
     * 获取我的订阅
     */
    public static void getMyDingYue(ApiCallBack<List<ZaoNewsChannel>> callBack) {
        new AsyncTaskWrapper<List<ZaoNewsChannel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/zao_mydingyue.php";
                final Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ZaoNewsChannel>> onParseJson(String jsonStr) throws Exception {
                // An empty channel list with a success state still counts as success; ApiCallBack2
                // routes it to onResultNullOrEmptyList rather than onMsgSuccess.
                return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ZaoNewsChannel>>>() {
                });
            }

        }.execute();
    }

    /**
     * 提交早新闻订阅
     */
    public static void submitDingyue(final String typeids, ApiCallBack<Status> callBack) {
        new AsyncTaskWrapper<Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL + "/api/zao_dingyue.php";
                final Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // typeids is sent as one string under the single key typeid; the caller decides
                // how several ids are joined.
                paramp.put("typeid", typeids);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
                // Only states 1 and -2 count as success; any other state yields the server's
                // message or "请求失败".
                return ApiResult.createBySimpleStatus(jsonStr);
            }

        }.execute();
    }
}
