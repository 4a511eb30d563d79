/*
 * Wraps six server calls: brand lists, brand categories and product lists by channel, coupon
 * lookup, order creation and a message count. Each method builds an anonymous AsyncTaskWrapper
 * bound to the caller's ApiCallBack. Its onGetData picks an endpoint under AppConstants.HOST_URL,
 * fills a HashMap of string form fields and returns the text from OkHttpUtil.postSync. Its
 * onParseJson turns a JSON string into the typed ApiResult. The selected city and the user token
 * are read inside onGetData, not when the public method is called, so they reflect LocationDao and
 * UserDao at request time.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.BrandTypeModel;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.Status;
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
 * 品牌相关的Task
 *
 */

public class BrandTask {

    /**
     * 获取品牌列表
     * @param chaneltype 频道类型 4精品维修 5轮胎轮毂 6美容保养
     * @param shopid 商家id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param callBack 异步请求接口
     */
    public static void getBrandList(int chaneltype, String shopid, int page, int pagesize, ApiCallBack<List<BrandModel>> callBack) {
        new AsyncTaskWrapper<List<BrandModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = null;
                // The channel code picks the endpoint: 4 maps to pinpai_list.php, 5 to
                // tiemo_pinpai_list.php and 6 to baoyang_pinpai_list.php. For example,
                // getBrandList(5, ...) posts to HOST_URL + "/api/tiemo_pinpai_list.php".
                switch (chaneltype){
                    case 4: //精品维修
                        url = AppConstants.HOST_URL + "/api/pinpai_list.php";
                        break;
                    case 5: //轮胎轮毂
                        url = AppConstants.HOST_URL + "/api/tiemo_pinpai_list.php";
                        break;
                    case 6: //美容保养
                        url = AppConstants.HOST_URL + "/api/baoyang_pinpai_list.php";
                        break;
                }

                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                // If LocationDao has no selected city, cityid is still sent, as an empty string,
                // not left out of the form. Otherwise it carries that city model's id.
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                paramp.put("shopid", shopid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<BrandModel>> onParseJson(String jsonStr) throws Exception {
                // The anonymous TypeToken subclass keeps Msg<List<BrandModel>> intact at runtime
                // so Gson can build BrandModel elements instead of generic maps.
                return ApiResult.<List<BrandModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<BrandModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取品牌类型列表
     * @param chaneltype 频道类型 4精品维修 6美容保养
     * @param brandid 品牌id
     * @param callBack 异步接口回调
     */
    public static void getBrandTypeList(int chaneltype, String brandid, ApiCallBack<List<BrandTypeModel>> callBack) {
        new AsyncTaskWrapper<List<BrandTypeModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = null;
                // Category lists are mapped for two channel codes: 4 goes to leibie_list.php and 6
                // to baoyang_leibie_list.php.
                switch (chaneltype){
                    case 4: //精品维修
                        url = AppConstants.HOST_URL + "/api/leibie_list.php";
                        break;
                    case 6: //美容保养
                        url = AppConstants.HOST_URL + "/api/baoyang_leibie_list.php";
                        break;
                }

                Map<String, String> paramp = new HashMap<String, String>();
                // The brand id travels under the server's field name pinpaiid. The city is looked
                // up the same way as in getBrandList.
                paramp.put("pinpaiid", brandid);
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<BrandTypeModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<BrandTypeModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<BrandTypeModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取产品列表
     * @param chaneltype 频道类型 4精品维修 6美容保养
     * @param brandid 品牌id
     * @param brandtypeid 品牌类型id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param keyword 搜索关键字
     * @param callBack 异步请求回调
     */
    public static void getProductList(int chaneltype, String brandid, String brandtypeid, int page, int pagesize, String keyword, ApiCallBack<List<ProductModel>> callBack) {
        new AsyncTaskWrapper<List<ProductModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = null;
                switch (chaneltype){
                    case 4: //精品维修
                        url = AppConstants.HOST_URL + "/api/jingpin_list.php";
                        break;
                    case 6: //美容保养

                        break;
                }

                // Paging values become decimal strings, so page 2 with pagesize 10 sends "2" and
                // "10". The brand and category ids go out as pinpaiid and leibieid, next to the
                // search keyword.
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                paramp.put("keyword", keyword);
                paramp.put("pinpaiid", brandid);
                paramp.put("leibieid", brandtypeid);

                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ProductModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<ProductModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<ProductModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加订单
     * @param channeltype 频道类型 4精品维修 5轮胎轮毂
     * @param products 产品id的拼合如1,2,3
     * @param shopid 商家id
     * @param yhid 优惠券id,可为空
     * @param amount 金额
     * @param chexing 车型id
     * @param chepai 车牌
     * @param callBack 异步回调
     */
    public static void addOrder(int channeltype, String products, String shopid, String yhid, double amount, String chexing, String chepai, ApiCallBack<BillNumberModel> callBack) {
        new AsyncTaskWrapper<BillNumberModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The URL starts as jingpin_order_add.php, so any code other than 5 posts there;
                // code 4 reassigns the same value. Only code 5 switches to tiemo_order_add.php.
                String url = AppConstants.HOST_URL + "/api/jingpin_order_add.php";
                switch (channeltype){
                    case 4: //精品维修
                        url = AppConstants.HOST_URL + "/api/jingpin_order_add.php";
                        break;
                    case 5: //轮毂
                        url = AppConstants.HOST_URL + "/api/tiemo_order_add.php";
                        break;
                }

                Map<String, String> paramp = new HashMap<String, String>();
                // The order is tied to the user through the token read from UserDao when the
                // request is built.
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("products", products);
                paramp.put("shopid", shopid);
                paramp.put("yhid", yhid);
                // String.valueOf on a double uses Double.toString, so an amount of 120 is sent as
                // "120.0" and 99.5 as "99.5".
                paramp.put("amount", String.valueOf(amount));
                paramp.put("chexing", chexing);
                paramp.put("chepai", chepai);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<BillNumberModel> onParseJson(String jsonStr) throws Exception {
                // The reply is a single object, not a list, so the plain BillNumberModel class is
                // enough here and no TypeToken is needed.
                return ApiResult.createBySimpleModel(jsonStr, BillNumberModel.class);
            }
        }.execute();
    }

    /**
     * 获取优惠券列表
     * @param productids 产品ID
     * @param sumamount 价格
     * @param callBack 异步回调
     */
    public static void getDiYongQuanList(String productids, String sumamount, ApiCallBack<List<DiYongQuanModel>> callBack) {
        new AsyncTaskWrapper<List<DiYongQuanModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Unlike the double amount in addOrder, sumamount is already a String and goes out
                // exactly as the caller formatted it, next to the product ids.
                String url = AppConstants.HOST_URL + "/api/product_youhui.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("productids", productids);
                paramp.put("sumamount", sumamount);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<DiYongQuanModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<DiYongQuanModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<DiYongQuanModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取消息条数
     * @param type 频道类型  4精品维修 5轮胎轮毂 6美容保养
     * @param callBack 异步请求回调
     */
    public static void getMessage(int type, ApiCallBack<Status> callBack) {
        new AsyncTaskWrapper<Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/message.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The channel code is sent as its number, such as "6".
                paramp.put("type", String.valueOf(type));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
                // The message count comes back as a Status rather than a model or list, so the
                // status-only factory parses it.
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }
}
