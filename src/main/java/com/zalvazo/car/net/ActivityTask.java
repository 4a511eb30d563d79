/*
 * Requests one page of activities for a section, filtered by activity kind, sort order and city.
 * getActivityList subclasses AsyncTaskWrapper around the caller's callback. Its onGetData posts
 * every argument as a form field, together with the user token from UserDao and the longitude and
 * latitude from LocationDao, and returns the response text. Its onParseJson reads a JSON string as
 * a Msg-wrapped list of ActivityModel.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ActivityModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.dao.LocationDao;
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
 * 活动相关的Task
 *
 */

public class ActivityTask {

    /**
     * 获取活动列表
     *
     * @param type 类型    1首页 2精品维修 3美容保养 4轮胎轮毂
     * @param hdtype       活动类型,可为空    积分赠送1 优惠领取2 活动竞价3
     * @param cityid 城市id
     * @param ord 排序,可为空  综合0 距离1 销量2
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param callBack 异步请求回调
     */
    public static void getActivityList(int type, int hdtype, String cityid, int ord, int page, int pagesize, ApiCallBack<List<ActivityModel>> callBack) {
        new AsyncTaskWrapper<List<ActivityModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/huodong_list.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("type", String.valueOf(type));
                // hdtype and ord are ints, so they cannot be left out: the "optional" case still
                // sends a number, such as "0".
                paramp.put("hdtype", String.valueOf(hdtype));
                paramp.put("ord", String.valueOf(ord));
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The city id is sent exactly as the caller passed it. The coordinates below are
                // read from LocationDao when the request is built.
                paramp.put("cityid", cityid);
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ActivityModel>> onParseJson(String jsonStr) throws Exception {
                // Gson needs the anonymous TypeToken subclass to keep the full generic type
                // Msg<List<ActivityModel>> at runtime, because erasure would otherwise hide the
                // element class.
                return ApiResult.<List<ActivityModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<ActivityModel>>>() {
                });
            }
        }.execute();
    }
}
