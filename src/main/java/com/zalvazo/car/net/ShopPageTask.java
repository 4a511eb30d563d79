/*
 * Wraps the customer-side shop and order HTTP endpoints as static fire-and-forget calls. Each one
 * builds an anonymous AsyncTaskWrapper around the caller's ApiCallBack and calls execute(). In
 * each wrapper, onGetData assembles a form map, performs a blocking OkHttpUtil request and returns
 * the response text. onParseJson turns a JSON string into an ApiResult typed to match the
 * callback, using a Gson TypeToken for generic list envelopes. Request state is read at send time
 * from shared stores: the customer token from UserDao, coordinates and the selected city from
 * LocationDao, and a brand id from ShopDao.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.MsgShopinfo;
import com.zalvazo.car.bean.OrderDetailModel;
import com.zalvazo.car.bean.PingFenModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopInfoPage;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopPageTask {

    /**
     * Gives each ShopType a fixed integer code; toString yields that code as decimal text, so
     * PIJIAZUIGAO prints as "2" and DITU as "4", letting a constant be concatenated or passed
     * where a numeric string is expected.
     */
    public enum ShopType{
        LiWoZuiJin(1),PIJIAZUIGAO(2),ZUIJINQUGUO(3),DITU(4);
        /**
         * Set once in the constructor; it is package-private, so code in com.zalvazo.car.net can
         * read it directly.
         */
        int code;
        ShopType(int code){
            this.code = code;

        }

        @Override
        public String toString() {
            return code+"";
        }
    }

    /**
     * 获取列表
     * @param channeltype 频道编号
     * @param type 类型
     * @param page 第几页
     * @param pagesize 每页条数
     * @param keyword 关键字
     * @param cityid 城市id
     * @param productid 产品ID
     * @param callBack
     */
    public static void getShopList(final int channeltype, final int type,
                                   final int page, final int pagesize, final String keyword , final String cityid,final String productid,
                                   ApiCallBack<List<ShopModel>> callBack){
        // The request is assembled inside onGetData rather than up front, so the token, location
        // and selected brand are the values current when the wrapper runs, not when getShopList
        // was called.
        new AsyncTaskWrapper<List<ShopModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=null;

                // Channel codes 1 to 7 each map to their own list endpoint; for example
                // channeltype 6 posts to baoyang_shop_list.php. Code 7 targets the same
                // shopall_list.php that getShopAllList uses.
                switch (channeltype){
                    case 1: //竞品工位的
                        url = AppConstants.HOST_URL+ "/api/shop_list.php";
                        break;
                    case 2:
                        url = AppConstants.HOST_URL+ "/api/meirong_shop_list.php";
                        break;
                    case 3:
                        //脚垫的
                        url = AppConstants.HOST_URL+ "/api/jiaodian_shop_list.php";
                        break;
                    case 4:
                        //竞品整车的
                        url = AppConstants.HOST_URL+ "/api/jingpin_shop_list.php";
                        break;
                    case 5:
                        //贴膜的
                        url = AppConstants.HOST_URL+ "/api/tiemo_shop_list.php";
                        break;
                    case 6:
                        //洗车保养的
                        url = AppConstants.HOST_URL+ "/api/baoyang_shop_list.php";
                        break;
                    case 7:
                        //所有店铺的列表
                        url = AppConstants.HOST_URL+ "/api/shopall_list.php";
                        break;
                    default:
                            break;

                }

                // These base parameters are sent for every channel; keyword and cityid go in
                // exactly as passed, while the token goes through nullStrToEmpty first.
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("type", String.valueOf(type));
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("keyword", keyword);
                paramp.put("cityid",cityid);
                // Longitude and latitude are read from LocationDao as strings at send time, so
                // each request carries the position known at that moment.
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());

                // Only channels 1, 2, 4 and 6 carry productid, and only channel 5 carries
                // pinpaiid; channels 3 and 7 send neither. Tracing channeltype 5: the URL is
                // tiemo_shop_list.php, pinpaiid is the brand id currently held by ShopDao, and the
                // productid argument is ignored.
                if(channeltype==4||channeltype==1||channeltype==2){
                    paramp.put("productid", productid);

                }

                if(channeltype==5){
                    paramp.put("pinpaiid", ShopDao.getSelectedBrandId());
                }

                if(channeltype==6){
                    paramp.put("productid", productid);

                }

                Logger.i("店铺列表:url:"+url);


                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                Logger.i("店铺列表:json:"+jsonStr);
                // The anonymous subclass keeps the full generic type Msg<List<ShopModel>> at
                // runtime, which Gson needs to build ShopModel elements rather than untyped maps;
                // createByMsgWithList is given that token to parse the response.
                TypeToken<Msg<List<ShopModel>>> token = new TypeToken<Msg<List<ShopModel>>>() {
                };
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }



    /**
     * Posts to the all-shops endpoint with exactly the parameters getShopList sends for channel 7,
     * only without the logging, so the two produce equivalent requests for equal arguments.
     */
    public static void getShopAllList(final int type,
                                   final int page, final int pagesize, final String keyword , final String cityid,
                                   ApiCallBack<List<ShopModel>> callBack){
        new AsyncTaskWrapper<List<ShopModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shopall_list.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("type", String.valueOf(type));
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("keyword", keyword);
                paramp.put("cityid",cityid);
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                TypeToken<Msg<List<ShopModel>>> token = new TypeToken<Msg<List<ShopModel>>>() {
                };
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }

    /**
     * Fetches a product page for channel 1, 2 or 3, each mapped to its own endpoint. Unlike the
     * shop calls, it sends no token, type or coordinates, and it takes cityid from the selected
     * city instead of from a parameter.
     */
    public static void getProductList(final int chaneltype,
                                      final int page, final int pagesize, final String keyword ,
                                      ApiCallBack<List<ProductModel>> callBack){


        new AsyncTaskWrapper<List<ProductModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=null;

                switch (chaneltype){
                    case 1: //竞品工位的
                        url = AppConstants.HOST_URL+ "/api/product_list.php";
                        break;
                    case 2:
                        url = AppConstants.HOST_URL+ "/api/meirong_list.php";
                        break;
                    case 3:
                        url = AppConstants.HOST_URL+ "/api/jiaodian_list.php";
                        break;

                    default:
                        break;

                }


                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                // When no city is selected the cityid is an empty string rather than absent; with
                // a selection it is that city model's id. getSelectedCityModel is called twice,
                // once for the check and once for the id.
                paramp.put("cityid",LocationDao.getSelectedCityModel()!=null?LocationDao.getSelectedCityModel().getId():"");
                paramp.put("keyword", keyword);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
               // As with the shop list, the TypeToken subclass preserves List<ProductModel> so
               // Gson builds ProductModel elements.
               TypeToken<Msg<List<ProductModel>>> token = new TypeToken<Msg<List<ProductModel>>>() {};
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }

    /**
     * 获取店铺详情
     * @param shopid
     * @param callBack
     */
    public static void getShopInfo(final int chaneltype,final String shopid,
                                      ApiCallBack<ShopInfoPage> callBack){
        // Chooses the detail endpoint by the same 1 to 7 channel codes as getShopList, pairing
        // one-to-one with its list endpoints; for example channel 4 goes to jingpin_shop_info.php.
        new AsyncTaskWrapper<ShopInfoPage>(callBack){
            @Override
            public String onGetData() throws MyException {

                String url=null;

                switch (chaneltype){
                    case 1: //竞品工位的
                        url = AppConstants.HOST_URL+ "/api/shop_info.php";
                        break;
                    case 2:
                        url = AppConstants.HOST_URL+ "/api/meirong_shop_info.php";
                        break;
                    case 3:
                        url = AppConstants.HOST_URL+ "/api/jiaodian_shop_info.php";
                        break;

                    case 4:
                        url = AppConstants.HOST_URL+ "/api/jingpin_shop_info.php";
                        break;
                    case 5:
                        url = AppConstants.HOST_URL+ "/api/tiemo_shop_info.php";
                        break;
                    case 6:
                        url = AppConstants.HOST_URL+ "/api/baoyang_shop_info.php";
                        break;
                    case 7:
                        url = AppConstants.HOST_URL+ "/api/shopall_info.php";
                        break;

                    default:
                        break;

                }

                // The shop id is sent under the key "id", together with the token, the selected
                // city id (empty when none) and the current coordinates.
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", shopid);
                paramp.put("cityid",LocationDao.getSelectedCityModel()!=null?LocationDao.getSelectedCityModel().getId():"");
                paramp.put("lon",LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                 // Detail responses are parsed as a single ShopInfoPage model, not as a Msg list
                 // envelope.
                 return ApiResult.createBySimpleModel(jsonStr, new TypeToken<ShopInfoPage>(){});
            }
        }.execute();
    }


    /**
     * Creates an order for a product at a shop and returns the bill number model; yhid is passed
     * through unchanged.
     */
    public static void addOrder(final String productid,
                                final String shopid, final String yhid,final double amount,
                                ApiCallBack<BillNumberModel> callBack){
        new AsyncTaskWrapper<BillNumberModel>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_add.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("productid", productid);
                paramp.put("shopid", shopid);
                paramp.put("yhid", yhid);
                // The amount is formatted with String.valueOf(double), so 99.5 becomes "99.5", a
                // whole 100 becomes "100.0" and ten million becomes "1.0E7".
                paramp.put("amount", String.valueOf(amount));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // BillNumberModel is passed as a plain Class, which suffices because the callback
                // uses it without type arguments; the other single-model calls pass a TypeToken
                // instead.
                return ApiResult.createBySimpleModel(jsonStr, BillNumberModel.class);
            }
        }.execute();
    }

    /**
     * Loads one order by its number, sent under the key "number".
     */
    public static void getOrderDetail(final String number,ApiCallBack<OrderDetailModel> callBack){
        new AsyncTaskWrapper<OrderDetailModel>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_info.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("number", number);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<OrderDetailModel>(){});
            }
        }.execute();
    }

    /**
     * Cancels an order. The number argument is sent under the key "id", not "number" as
     * getOrderDetail sends it.
     */
    public static void orderCancel(final String number,ApiCallBack<Status> callBack){
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_quxiao.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", number);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Status code 2 is given the text that a paid order cannot be cancelled, so the
                // callback gets readable text for that server result.
                return ApiResult.createBySimpleStatus(jsonStr).setErrMsg(2,"已付款不能取消");
            }
        }.execute();
    }


    /**
     * 删除订单
     * @param number
     * @param callBack
     */
    public static void orderDelete(final String number,ApiCallBack<Status> callBack){
        // Uses the same "id" key as orderCancel; no status codes get custom messages here, so any
        // failure text comes from createBySimpleStatus alone.
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_del.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", number);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }


    /**
     * 评价
     * @param id
     * @param huanjing
     * @param taidu
     * @param biaozhun
     * @param callBack
     */
    public static void orderPingJia(final String id,int huanjing,int taidu,int biaozhun,ApiCallBack<Status> callBack){
        // The three ratings are ints sent as decimal strings. They lack final yet are captured by
        // the anonymous class, which Java 8 allows because they are effectively final.
        new AsyncTaskWrapper<Status>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_pingjia.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                paramp.put("huanjing", String.valueOf(huanjing));
                paramp.put("taidu", String.valueOf(taidu));
                paramp.put("biaozhun", String.valueOf(biaozhun));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Status 2 gets the text that an unused order cannot be rated and 3 the text that
                // it has already been rated, both chained onto the same ApiResult.
                return ApiResult.createBySimpleStatus(jsonStr).setErrMsg(2,"未使用订单不能评价")
                        .setErrMsg(3,"此订单已评价");
            }
        }.execute();
    }



    /**
     * Pages through the current user's orders filtered by type; page and pagesize go to the server
     * as given, with no local range check.
     */
    public static void getMyOrderList(final int type,final int page, final int pagesize
            ,ApiCallBack<List<OrderDetailModel>> callBack){
        new AsyncTaskWrapper<List<OrderDetailModel>>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/order_list.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("type", String.valueOf(type));
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The TypeToken preserves List<OrderDetailModel>, the same element type that
                // getOrderDetail returns singly.
                TypeToken<Msg<List<OrderDetailModel>>> token = new TypeToken<Msg<List<OrderDetailModel>>>() {};
                return ApiResult.createByMsgWithList(jsonStr, token);
            }
        }.execute();
    }

    /**
     * 获取店铺信息(通过订单api)
     * @param shopid
     * @param callBack
     */
    public static void getOrderShopInfo(final String shopid, ApiCallBack<MsgShopinfo> callBack){
        // Fetches shop info through the order API, sending shopid plus the current coordinates
        // but, unlike getShopInfo, no channel or city.
        new AsyncTaskWrapper<MsgShopinfo>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/ordershop_info.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("shopid", shopid);
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());

                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<MsgShopinfo>(){});
            }
        }.execute();
    }

    /**
     * 获取指定店铺的评分等级
     * @param shopid
     * @param callBack
     */
    public static void getShopPingFen(final String shopid, ApiCallBack<PingFenModel> callBack){
        // Sends only the token and shopid; the rating model is parsed as a single object.
        new AsyncTaskWrapper<PingFenModel>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/shop_pingfen.php";
                Map<String,String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("shopid", shopid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<PingFenModel>(){});
            }
        }.execute();
    }

    /**
     * Requests payment data for an order by GET, appending number directly to the query string
     * rather than posting a form.
     */
    public static void getWeixinPay(final String number, ApiCallBack<String> callBack){

        new AsyncTaskWrapper<String>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL+ "/api/wxpay/pay/app_pay.php?number="+number;
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The response text is not parsed: it becomes the ApiResult entity as-is, so the
                // callback receives the raw JSON string and must interpret it itself.
                return new ApiResult<>().setEntity(jsonStr);
            }
        }.execute();



    }
}
