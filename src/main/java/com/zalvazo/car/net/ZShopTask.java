/*
 * Wraps the shop-operator HTTP endpoints: scanning and redeeming customer orders, listing order
 * records, managing a customer's cars, updating shop settings, and reading or deleting system
 * notices. Each static method builds an anonymous AsyncTaskWrapper around the caller's
 * ApiCallBack. It posts a form through OkHttpUtil.postSync in onGetData and converts the response
 * in onParseJson. Every request carries the token read at send time from ShopUserDao rather than
 * the customer UserDao. Several status-only calls attach readable text to specific numeric status
 * codes.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.SysMessageModel;
import com.zalvazo.car.bean.ZOrderRecordModel;
import com.zalvazo.car.bean.ZOrderScanResult;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZShopTask {

    /**
     * Looks up the order behind a scanned QR code string, posting it unchanged as "qrcode".
     */
    public static void shopOrderScan(final String qrcode, ApiCallBack<ZOrderScanResult> callBack){
        new AsyncTaskWrapper<ZOrderScanResult>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_order_scan.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("qrcode",qrcode);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The result is a single ZOrderScanResult; status 2 gets the order-not-found text
                // and 3 the not-this-shop text.
                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<ZOrderScanResult>(){})
                        .setErrMsg(2,"订单不存在")
                        .setErrMsg(3,"不是本店订单");
            }
        }.execute();
    }

    /**
     * 使用订单
     * @param orderid
     * @param cheliangid
     * @param zhibao
     * @param realname
     * @param callBack
     */
    public static void shopUserOrder(final String orderid,final String cheliangid,final String zhibao,final String realname,
                                     ApiCallBack<Status> callBack){
        // Redeems an order: orderid is sent as "id" alongside cheliangid, zhibao and realname, all
        // passed through without null handling.
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_order_use.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("id",orderid);
                paramp.put("cheliangid", cheliangid);
                paramp.put("zhibao", zhibao);
                paramp.put("realname", realname);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Three statuses get their own text: 2 for an order already used, 3 for an order
                // belonging to another shop, and 4 for an invalid zhibao number.
                return ApiResult.createBySimpleStatus(jsonStr)
                        .setErrMsg(2,"此订单已使用")
                        .setErrMsg(3,"不是本店订单")
                        .setErrMsg(4,"质保编号无效");
            }
        }.execute();
    }

    /**
     * 查询订单记录
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void getLasterOrder(final String type, final int page,final int pagesize,final String begindate,
                                      final String enddate,ApiCallBack<List<ZOrderRecordModel>> callBack){
        // Returns one page of shop order records; type is a String here and is sent as given.
        new AsyncTaskWrapper<List<ZOrderRecordModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_order_list.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("page",String.valueOf(page));
                paramp.put("type",type);
                paramp.put("pagesize", String.valueOf(pagesize));
                // Unlike type, begindate and enddate go through nullStrToEmpty, so callers may
                // pass null for either bound.
                paramp.put("begindate", StringUtils.nullStrToEmpty(begindate));
                paramp.put("enddate",StringUtils.nullStrToEmpty(enddate));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                TypeToken<Msg<List<ZOrderRecordModel>>> token = new TypeToken<Msg<List<ZOrderRecordModel>>>() {};
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();

    }

    /**
     * 获取指定用户的所有车辆
     * @param uid
     * @param callBack
     */
    public static void getCustomerAllCar(final String uid,ApiCallBack<List<CarModel>> callBack){
        // Lists every car of the customer given by uid, parsed through a Msg list envelope with a
        // TypeToken that preserves List<CarModel>.
        new AsyncTaskWrapper<List<CarModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_car_list.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("uid",uid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                TypeToken<Msg<List<CarModel>>> token = new TypeToken<Msg<List<CarModel>>>() {};
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }

    /**
     * 给指定用户添加车辆（店铺用）
     * @param uid
     * @param chexing
     * @param chepai
     * @param callBack
     */
    public static void addCar(final String uid,final String chexing,final String chepai,ApiCallBack<Status> callBack){
        // Adds a car for customer uid with the given chexing and chepai values; the result is a
        // status only.
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_car_add.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("uid",uid);
                paramp.put("chexing",chexing);
                paramp.put("chepai",chepai);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * Updates the shop's settings. The boolean isyingye is encoded as "1" for true and "0" for
     * false, while yingye and linktell are sent as given.
     */
    public static void setShop(final String yingye,final boolean isyingye,final String linktell,ApiCallBack<Status> callBack){
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_set.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("yingye",yingye);
                paramp.put("linktell",linktell);
                paramp.put("isyingye",isyingye?"1":"0");
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 获取系统消息列表
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void getSysMessage(final int page,final int pagesize,ApiCallBack<List<SysMessageModel>> callBack){
        // Pages through system notices for the shop user; the list is parsed with a TypeToken over
        // Msg<List<SysMessageModel>>.
        new AsyncTaskWrapper<List<SysMessageModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shopnotice_list.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("page",String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                TypeToken<Msg<List<SysMessageModel>>> token = new TypeToken<Msg<List<SysMessageModel>>>() {};
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }

    /**
     * 删除指定系统消息
     * @param id
     * @param callBack
     */
    public static void deleteMessage(final String id,ApiCallBack<Status> callBack){
        // Deletes one notice by id; no status codes get custom messages, so only
        // createBySimpleStatus shapes the result.
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shopnotice_del.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token",StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                paramp.put("id",id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }
}
