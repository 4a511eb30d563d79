/*
 * Wraps the car-related server calls. These cover the vehicle picker lists (car types, brands,
 * sub-brands, year-month entries and displacements), product listings for the tyre and maintenance
 * flows, maintenance order creation and the user's default car. Each method creates an anonymous
 * AsyncTaskWrapper bound to the caller's ApiCallBack. Its onGetData returns the raw response text
 * from OkHttpUtil, and its onParseJson turns a JSON string into an ApiResult of the declared type.
 * The picker lists narrow step by step through their parameters: a brand id for sub-brands, a
 * sub-brand id (sid) for year-month entries, and sid with a year and month for displacements.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.BillNumberModel;
import com.zalvazo.car.bean.CarBrandModel;
import com.zalvazo.car.bean.CarChildBrandModel;
import com.zalvazo.car.bean.CarPaiLiangModel;
import com.zalvazo.car.bean.CarTypeModel;
import com.zalvazo.car.bean.CarYearMonthModel;
import com.zalvazo.car.bean.DefaultCarResult;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.ProductLeiBieModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.TieMoProductResult;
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
 * 车辆相关的Task
 *
 */

public class CarTask {

    /**
     * 获取车型选择列表
     * @param callBack 异步回调
     */
    public static void getCarTypeList(ApiCallBack<List<CarTypeModel>> callBack) {
        new AsyncTaskWrapper<List<CarTypeModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/chexing_list.php";
                // This call has no form fields and no token, so it uses OkHttpUtil.getSync on the
                // bare URL instead of posting.
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<CarTypeModel>> onParseJson(String jsonStr) throws Exception {
                // The TypeToken subclass carries Msg<List<CarTypeModel>> into Gson at runtime so
                // list items come back as CarTypeModel.
                return ApiResult.<List<CarTypeModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<CarTypeModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 根据商家id，品牌id，车型id获取产品列表
     * @param pinpaiid 品牌id
     * @param shopid 商家id
     * @param chexingid 车型id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param callBack 回调
     */
    public static void getTieMoProductList(String pinpaiid, String shopid, String chexingid, int page, int pagesize, ApiCallBack<TieMoProductResult> callBack) {
        new AsyncTaskWrapper<TieMoProductResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Tyre products are filtered by brand, shop and car type id. The user token and
                // the selected city, or an empty string when none is selected, are added by this
                // method itself.
                String url = AppConstants.HOST_URL + "/api/tiemo_shop_products.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("pinpaiid", pinpaiid);
                paramp.put("shopid", shopid);
                paramp.put("chexingid", chexingid);
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                // Page and size go out as decimal strings, for example "1" and "20".
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<TieMoProductResult> onParseJson(String jsonStr) throws Exception {
                // The result is a single TieMoProductResult, not a Msg-wrapped list. Here the
                // model factory is given a TypeToken, while addOrder below passes a Class.
                return ApiResult.<TieMoProductResult>createBySimpleModel(jsonStr, new TypeToken<TieMoProductResult>() {
                });
            }
        }.execute();
    }

    /**
     * 获取品牌列表
     * @param callBack 回调
     */
    public static void getCarBrandList(ApiCallBack<List<CarBrandModel>> callBack) {
        new AsyncTaskWrapper<List<CarBrandModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/pinpailist.php";
                // Like the car type list, the brand list is fetched with a parameterless GET.
                return OkHttpUtil.getSync(url);
            }

            @Override
            public ApiResult<List<CarBrandModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<CarBrandModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<CarBrandModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取子品牌列表
     * @param brandid 品牌id
     * @param callBack 异步回调
     */
    public static void getCarChildBrandList(int brandid, ApiCallBack<List<CarChildBrandModel>> callBack) {
        new AsyncTaskWrapper<List<CarChildBrandModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/chexilist.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // brandid is an int here, unlike the String ids elsewhere, and is sent as its
                // decimal text: 37 becomes "37".
                paramp.put("brandid", String.valueOf(brandid));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<CarChildBrandModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<CarChildBrandModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<CarChildBrandModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取年月列表
     * @param sid 子品牌id
     * @param callBack 异步回调接口
     */
    public static void getCarYearMonthList(String sid, ApiCallBack<List<CarYearMonthModel>> callBack) {
        new AsyncTaskWrapper<List<CarYearMonthModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/nianfenlist.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The sub-brand id is posted unchanged under the field name sid, together with the
                // user token.
                paramp.put("sid", sid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<CarYearMonthModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<CarYearMonthModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<CarYearMonthModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取排量列表
     * @param sid 子品牌id
     * @param year 年份
     * @param month 月份
     * @param callBack 异步回调
     */
    public static void getCarPaiLiangList(String sid, String year, String month, ApiCallBack<List<CarPaiLiangModel>> callBack) {
        new AsyncTaskWrapper<List<CarPaiLiangModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/pailiang.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("sid", sid);
                paramp.put("year", year);
                // Year and month are separate string fields passed through untouched, so any
                // formatting such as "05" is the caller's choice.
                paramp.put("month", month);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<CarPaiLiangModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<CarPaiLiangModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<CarPaiLiangModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 保养产品列表
     * @param cheliangid 车型id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param keyword 搜索关键字
     * @param callBack 异步回调
     */
    public static void getProductList(String cheliangid, int page, int pagesize, String keyword, ApiCallBack<List<ProductModel>> callBack) {
        new AsyncTaskWrapper<List<ProductModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This overload sends no pinpaiid field. The next overload posts to the same
                // baoyang_products.php with a brand filter added.
                String url = AppConstants.HOST_URL + "/api/baoyang_products.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("cheliangid", cheliangid);
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                // When no city is selected, cityid is sent as an empty string.
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                paramp.put("keyword", keyword);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ProductModel>> onParseJson(String jsonStr) throws Exception {
                // Items are parsed as ProductModel, the same element type the second overload
                // uses.
                return ApiResult.<List<ProductModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<ProductModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 保养产品列表
     * @param cheliangid 车型id
     * @param pinpaiid 品牌id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param keyword 搜索关键字
     * @param callBack 异步回调
     */
    public static void getProductList(String cheliangid, String pinpaiid, int page, int pagesize, String keyword, ApiCallBack<List<ProductModel>> callBack) {
        new AsyncTaskWrapper<List<ProductModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/baoyang_products.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("cheliangid", cheliangid);
                // The only difference from the overload above is this brand field.
                paramp.put("pinpaiid", pinpaiid);
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                paramp.put("keyword", keyword);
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
     * 保养产品列表
     * @param cheliangid 车型id
     * @param pinpaiid 品牌id
     * @param page 第几页
     * @param pagesize 每页的大小
     * @param keyword 搜索关键字
     * @param callBack 异步回调
     */
    public static void getBaoyangProductList(String cheliangid, String pinpaiid, int page, int pagesize, String keyword, ApiCallBack<List<ProductLeiBieModel>> callBack) {
        new AsyncTaskWrapper<List<ProductLeiBieModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This takes the same fields as the second getProductList, but posts to
                // baoyang_leibie_products.php. Its items are parsed as ProductLeiBieModel, not
                // ProductModel.
                String url = AppConstants.HOST_URL + "/api/baoyang_leibie_products.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("cheliangid", cheliangid);
                paramp.put("pinpaiid", pinpaiid);
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize",String.valueOf(pagesize));
                paramp.put("cityid", LocationDao.getSelectedCityModel() != null ? LocationDao.getSelectedCityModel().getId() : "");
                paramp.put("keyword", keyword);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<ProductLeiBieModel>> onParseJson(String jsonStr) throws Exception {
                return ApiResult.<List<ProductLeiBieModel>>createByMsgWithList(jsonStr, new TypeToken<Msg<List<ProductLeiBieModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 确定添加订单(保养)
     * @param products 产品id的拼合如1,2,3
     * @param shopid 商家id
     * @param yhid 优惠券id
     * @param amount 金额
     * @param cheliangid 车型id
     * @param callBack 异步回调
     */
    public static void addOrder(String products, String shopid, String yhid, double amount, String cheliangid, ApiCallBack<BillNumberModel> callBack) {
        new AsyncTaskWrapper<BillNumberModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Maintenance orders have one fixed endpoint. They name the vehicle by cheliangid,
                // where BrandTask.addOrder sends chexing and chepai.
                String url = AppConstants.HOST_URL + "/api/baoyang_order_add.php";
                Map<String, String> paramp = new HashMap<String, String>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("products", products);
                paramp.put("shopid", shopid);
                paramp.put("yhid", yhid);
                // The double amount is written with Double.toString, so 88 is sent as "88.0".
                paramp.put("amount", String.valueOf(amount));
                paramp.put("cheliangid", cheliangid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<BillNumberModel> onParseJson(String jsonStr) throws Exception {
                // The reply is a single BillNumberModel, so the class alone is enough to parse it.
                return ApiResult.createBySimpleModel(jsonStr, BillNumberModel.class);
            }
        }.execute();
    }

    /**
     * 获取默认车辆信息
     * @param callBack 异步请求回调
     */
    public static void getMyDefaultCar(ApiCallBack<DefaultCarResult> callBack) {
        new AsyncTaskWrapper<DefaultCarResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/mycar_default.php";
                Map<String, String> paramp = new HashMap<String, String>();
                // The request carries no car id, only the user token from UserDao.
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<DefaultCarResult> onParseJson(String jsonStr) throws Exception {
                // The default-car reply is parsed as one DefaultCarResult through a TypeToken, as
                // in getTieMoProductList.
                return ApiResult.<DefaultCarResult>createBySimpleModel(jsonStr, new TypeToken<DefaultCarResult>() {
                });
            }
        }.execute();
    }
}
