/*
 * Wraps each user-account call to the server in a static method: login, token refresh,
 * registration, password and SMS-code requests, profile, messages, cars, address, feedback,
 * sharing, image uploads and friends. Every method creates an anonymous AsyncTaskWrapper around
 * the caller's ApiCallBack, overrides two hooks and calls execute(). onGetData builds the endpoint
 * URL from AppConstants.HOST_URL, fills a parameter map (usually with the token read from UserDao)
 * and returns the response text from an OkHttpUtil post. onParseJson turns a response string into
 * an ApiResult whose payload type matches the callback's type parameter. The class holds no state
 * of its own; everything shared is read from the DAO classes at the moment a request is built.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.AddCarResult;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.CheckCodeModel;
import com.zalvazo.car.bean.HavenewModel;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.MyAddress;
import com.zalvazo.car.bean.PersonCenterModel;
import com.zalvazo.car.bean.SysMessageModel;
import com.zalvazo.car.bean.TokenModel;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.parambean.UserParam;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.net.utils.ParamsUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.MD5Util;
import com.zalvazo.car.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * user相关接口
 */
public class UserTask {

    /**
     * 登录
     *
     * @param callBack 获取tonken
     */
    public static void loginUser(final String tell, final String password, ApiCallBack<TokenModel> callBack) {
        // The TokenModel type argument must match the callback and the TypeToken in onParseJson,
        // or the parsed payload would not fit what the callback expects.
        new AsyncTaskWrapper<TokenModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                // Every endpoint in this class is HOST_URL plus a fixed path, so changing the host
                // in AppConstants moves all of these calls at once.
                String url = AppConstants.HOST_URL + "/api/login.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                // Login sends device data with the credentials: the registration ID from UserDao,
                // the fixed system name "android", and the longitude and latitude read from
                // LocationDao when the request is built.
                paramp.put("mobile_code", UserDao.getRegistrationID());
                paramp.put("mobile_sys", "android");
                paramp.put("lon", LocationDao.getLongitude());
                paramp.put("lat", LocationDao.getLatitude());
                // The password goes out only as the result of MD5Util.getStringMD5. Registration,
                // password recovery and password change hash it the same way, so all four must
                // keep using the same function or the server-side values will not match.
                paramp.put("password", MD5Util.getStringMD5(password));
                // postSync is given the URL and the map. The map is a HashMap, so the order in
                // which keys are put does not set any order in the request.
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // setErrMsg registers a message for a status code and returns the same ApiResult,
                // so calls can be chained. Here a status of 2 carries the text for a wrong user
                // name or password.
                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<TokenModel>() {
                        }).setErrMsg(2, "用户名或密码错误");
            }

        }.execute();
    }

    /**
     * 刷新token
     *
     * @param callBack
     */
    public static void reflashToken(ApiCallBack<TokenModel> callBack) {
        // Refreshing needs no credentials from the caller. It sends only the token currently held
        // by UserDao and gets back a new TokenModel.
        new AsyncTaskWrapper<TokenModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/refreshtoken.php";
                Map<String, String> paramp = new HashMap<>();
                // nullStrToEmpty is applied to the stored token before it goes into the map. This
                // is the same pattern most token-carrying requests in this class follow.
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // No error codes are registered here, so any non-success status reaches the
                // callback with whatever message createBySimpleModel derives itself.
                return ApiResult.createBySimpleModel(jsonStr, new TypeToken<TokenModel>() {
                        });
            }

        }.execute();
    }

    /**
     * 注册
     *
     * @param callBack 获取tonken
     */
    public static void regeditUser(final String tell, final String password, final String code, final String yaoqingma,
                                   ApiCallBack<TokenModel> callBack) {
        // Registration returns a TokenModel just like login, so a caller can treat a successful
        // sign-up as a signed-in session.
        new AsyncTaskWrapper<TokenModel>(callBack) {

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/reg.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                // The password is hashed before sending; the verification code and the value named
                // yaoqingma are passed through exactly as given.
                paramp.put("password", MD5Util.getStringMD5(password));
                paramp.put("code", code);
                paramp.put("yaoqingma", yaoqingma);
                // Registration sends the device registration ID and "android", as login does, but
                // no location.
                paramp.put("mobile_code", UserDao.getRegistrationID());
                paramp.put("mobile_sys", "android");
                Logger.i("注册：" + tell + " " + code + " " + yaoqingma + " " + UserDao.getRegistrationID());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // This uses the Class overload of createBySimpleModel instead of a TypeToken. That
                // is enough for a non-generic type like TokenModel. Status 2, 3 and 4 are mapped
                // to a duplicate phone number, an expired code and a wrong code.
                return ApiResult.createBySimpleModel(jsonStr, TokenModel.class)
                        .setErrMsg(2, "手机号重复")
                        .setErrMsg(3, "验证码已失效")
                        .setErrMsg(4, "验证码错误");
            }

        }.execute();
    }

    /**
     * 找回密码
     *
     * @param callBack
     */
    public static void findPassword(final String tell, final String password, final String code,
                                    ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Password recovery needs no token. The phone number, new password and SMS code are
        // enough, and the callback receives a bare Status.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/find_password.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                paramp.put("password", MD5Util.getStringMD5(password));
                paramp.put("code", code);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // createBySimpleStatus is used wherever the caller only needs success or failure.
                // Status 2 means the phone number is unknown; 3 and 4 carry the same code errors
                // as registration.
                return ApiResult.createBySimpleStatus(jsonStr)
                        .setErrMsg(2, "无此手机号")
                        .setErrMsg(3, "验证码已失效")
                        .setErrMsg(4, "验证码错误");
            }

        }.execute();
    }

    /**
     * 修改密码
     *
     * @param callBack
     */
    public static void modifyPassword(final String oldpassword, final String password,
                                      ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Changing a password needs a valid token. Both the old and the new password are hashed
        // before they are put in the map.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/changepassword.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("oldpassword", MD5Util.getStringMD5(oldpassword));
                paramp.put("password", MD5Util.getStringMD5(password));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // A status of -1 is mapped to an expired token and 2 to a wrong old password. The
                // caller can tell a session problem apart from a typing error by the message it
                // gets.
                return ApiResult.createBySimpleStatus(jsonStr)
                        .setErrMsg(-1, "token过期")
                        .setErrMsg(2, "原密码错误");

            }

        }.execute();
    }

    /**
     * 获取验证码
     *
     * @param callBack
     */
    public static void getCheckCode(final String tell, final String type, ApiCallBack<CheckCodeModel> callBack) {
        // Requests an SMS verification code. Registration and password recovery each need a code
        // as input, so one of those flows calls this first.
        new AsyncTaskWrapper<CheckCodeModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/sendsms.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("tell", tell);
                // type is sent unchanged. Its accepted values are decided by the server and are
                // not checked here.
                paramp.put("type", type);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The reply is parsed straight into a CheckCodeModel with the Class overload.
                return ApiResult.createBySimpleModel(jsonStr,
                        CheckCodeModel.class);
            }
        }.execute();
    }

    /**
     * 个人中心
     *
     * @param callBack
     */
    public static void getPersonCenter(ApiCallBack<PersonCenterModel> callBack) {
        // Loads the personal-centre summary for the user the current token belongs to.
        new AsyncTaskWrapper<PersonCenterModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/center.php";
                Map<String, String> paramp = new HashMap<>();
                // The token is put exactly as UserDao.getUserToken() returns it, without
                // nullStrToEmpty. HashMap accepts a null value, so a missing token reaches
                // postSync as a null entry.
                paramp.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // createByMsgWithList is given a TypeToken for Msg wrapping the model. The payload
                // sits inside a Msg envelope in the reply, unlike the flat replies read by
                // createBySimpleModel.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<PersonCenterModel>>() {
                        });
            }
        }.execute();
    }

    /**
     * 个人详情
     *
     * @param callBack
     */
    public static void getUserInfo(ApiCallBack<UserModel> callBack) {
        // Loads the signed-in user's own profile. The token is put as UserDao returns it, the same
        // way as in getPersonCenter.
        new AsyncTaskWrapper<UserModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/get_customer.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", UserDao.getUserToken());
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The payload is parsed through the Msg envelope into a single UserModel.
                // getMemberInfo uses the same parsing for another user's profile.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<UserModel>>() {
                        });
            }
        }.execute();
    }

    /**
     * 系统消息
     *
     * @param page
     * @param pagesize
     * @param callBack
     */
    public static void getSysMessage(final int page, final int pagesize, ApiCallBack<List<SysMessageModel>> callBack) {
        // Fetches one page of system messages for the current token and delivers the list to the
        // callback.
        new AsyncTaskWrapper<List<SysMessageModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/notice_list.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The page number and page size are turned into decimal text. For example, page 2
                // with pagesize 10 sends "2" and "10". No range check is done here, so zero or
                // negative values are sent as they are.
                paramp.put("page", String.valueOf(page));
                paramp.put("pagesize", String.valueOf(pagesize));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The TypeToken names Msg wrapping a List of SysMessageModel. Gson needs the full
                // generic type to build list elements of the right class.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<List<SysMessageModel>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 删除消息
     *
     * @param id
     * @param callBack
     */
    public static void deleteMessage(final String id, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Deletes one system message by id for the current user. Only a Status comes back.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/notice_del.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // A null id is allowed into the HashMap and passed on to postSync without any
                // check.
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 处理好友消息
     */
    public static void doposeFriendMessage(final String id, final String beizhu, final int addstate, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Answers a friend request. id picks the request, addstate carries the decision as a
        // number and beizhu is sent with it.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/friends_yingda.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                // addstate is sent as decimal text. For example, 1 becomes "1". Which numbers mean
                // accept or refuse is decided by the server.
                paramp.put("addstate", String.valueOf(addstate));
                paramp.put("beizhu", beizhu);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 获取我的所有车
     *
     * @param callBack
     */
    public static void getMyAllCar(ApiCallBack<List<CarModel>> callBack) {
        // Lists every car of the signed-in user. The payload is a List of CarModel inside the Msg
        // envelope.
        new AsyncTaskWrapper<List<CarModel>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/mycar_list.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The generic TypeToken keeps the element type, so the callback receives CarModel
                // objects and not generic maps.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<List<CarModel>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 添加车
     *
     * @param carModel
     * @param callBack
     */
    public static void addCar(final CarModel carModel, ApiCallBack<AddCarResult> callBack) {
        // Adds a car for the signed-in user. The caller fills a CarModel, and each of its fields
        // is copied into a form parameter of the same meaning.
        new AsyncTaskWrapper<AddCarResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/mycar_add.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // carModel must be non-null, because every getter is called on it inside
                // onGetData. A null model would throw there and not in the caller.
                paramp.put("pinpai", carModel.getPinpai());
                paramp.put("chexi", carModel.getChexi());
                paramp.put("chepai", carModel.getChepai());
                paramp.put("sid", carModel.getSid());
                paramp.put("imageSrc", carModel.getImageSrc());
                paramp.put("chexing", carModel.getChexing());
                paramp.put("chexingid", carModel.getChexingid());
                paramp.put("licheng", carModel.getLicheng());
                paramp.put("shanglu", carModel.getShanglu());
                // isdefault is the only car field passed through String.valueOf, so it is turned
                // into text before it goes into the String map.
                paramp.put("isdefault",String.valueOf(carModel.getIsdefault()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The reply is parsed into an AddCarResult, which the edit call also returns.
                return ApiResult.createBySimpleModel(jsonStr,
                        new TypeToken<AddCarResult>() {
                        });
            }
        }.execute();
    }

    /**
     * 添加车 售后
     *
     * @param customerid
     * @param carModel
     * @param callBack
     */
    public static void addCar(final String customerid, final CarModel carModel, ApiCallBack<AddCarResult> callBack) {
        // This overload adds a car on behalf of the customer whose id is given. It posts to a
        // different endpoint and authenticates with a different token store than the
        // single-argument addCar.
        new AsyncTaskWrapper<AddCarResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/shop_car_add.php";
                Map<String, String> paramp = new HashMap<>();
                // The token comes from ShopUserDao and not UserDao. This request works only while
                // that store holds a token, whatever the UserDao session holds.
                paramp.put("token", StringUtils.nullStrToEmpty(ShopUserDao.getUserToken()));
                // The customer id is sent as uid, which identifies whose car is being added.
                paramp.put("uid", customerid);
                paramp.put("pinpai", carModel.getPinpai());
                paramp.put("chexi", carModel.getChexi());
                paramp.put("chepai", carModel.getChepai());
                paramp.put("sid", carModel.getSid());
                paramp.put("imageSrc", carModel.getImageSrc());
                paramp.put("chexing", carModel.getChexing());
                paramp.put("chexingid", carModel.getChexingid());
                paramp.put("licheng", carModel.getLicheng());
                paramp.put("shanglu", carModel.getShanglu());
                paramp.put("isdefault",String.valueOf(carModel.getIsdefault()));
                // The customer id is written to the log under the tag "Test" each time this
                // request is built.
                Logger.i("Test","customerid:"+customerid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Parsing is the same as in the single-argument addCar, so both callbacks receive
                // the same AddCarResult type.
                return ApiResult.createBySimpleModel(jsonStr,
                        new TypeToken<AddCarResult>() {
                        });
            }
        }.execute();
    }

    /**
     * 编辑车
     *
     * @param carModel
     * @param callBack
     */
    public static void editCar(final CarModel carModel, ApiCallBack<AddCarResult> callBack) {
        // Edits an existing car. It sends the same fields as addCar plus the car's id, and returns
        // an AddCarResult.
        new AsyncTaskWrapper<AddCarResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/mycar_edit.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The id read from carModel selects the car to change, so the model must be one
                // that came back from the server with its id set.
                paramp.put("id", carModel.getId());
                paramp.put("pinpai", carModel.getPinpai());
                paramp.put("chexi", carModel.getChexi());
                paramp.put("sid", carModel.getSid());
                paramp.put("imageSrc", carModel.getImageSrc());
                paramp.put("chexing", carModel.getChexing());
                paramp.put("chexingid", carModel.getChexingid());
                paramp.put("licheng", carModel.getLicheng());
                paramp.put("shanglu", carModel.getShanglu());
                paramp.put("chepai", carModel.getChepai());
                paramp.put("isdefault",String.valueOf(carModel.getIsdefault()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The same AddCarResult parsing as the add calls, so one callback type serves both
                // create and edit screens.
                return ApiResult.createBySimpleModel(jsonStr,
                        new TypeToken<AddCarResult>() {
                        });
            }
        }.execute();
    }

    /**
     * 删除车
     *
     * @param id
     * @param callBack
     */
    public static void deleteCar(final String id, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Deletes the car whose id is given for the signed-in user and reports only a Status.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/mycar_del.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 获取我的地址
     *
     * @param callBack
     */
    public static void getMyAddress(ApiCallBack<MyAddress> callBack) {
        // Reads the user's stored address. Unlike the car list, the payload is a single MyAddress
        // inside the Msg envelope.
        new AsyncTaskWrapper<MyAddress>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/myaddress_info.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The TypeToken names one MyAddress and not a list, so a reply holding an array
                // would not fit this type.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<MyAddress>>() {
                        });
            }
        }.execute();
    }

    /**
     * 编辑地址
     *
     * @param name
     * @param tell
     * @param sheng
     * @param shi
     * @param address
     * @param callBack
     */
    public static void editMyAddress(final String name, final String tell, final String sheng, final String shi, final String address, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Saves the user's address fields. sheng and shi are sent as separate values next to the
        // free-text address.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/myaddress_edit.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("name", name);
                paramp.put("tell", tell);
                paramp.put("sheng", sheng);
                paramp.put("shi", shi);
                paramp.put("address", address);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 地址确认
     *
     * @param name
     * @param tell
     * @param sheng
     * @param shi
     * @param address
     * @param callBack
     */
    public static void MyAddressQueren(final String name, final String tell, final String sheng, final String shi, final String address, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Takes the same five fields as editMyAddress, but posts them to a different endpoint. The
        // two calls cannot be swapped without changing which server action runs.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Only the path differs from editMyAddress; the parameter names and the Status
                // parsing are the same.
                String url = AppConstants.HOST_URL + "/api/address_queren.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("name", name);
                paramp.put("tell", tell);
                paramp.put("sheng", sheng);
                paramp.put("shi", shi);
                paramp.put("address", address);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 用户反馈
     *
     * @param type     反馈类型
     * @param tell     联系方式
     * @param content  反馈内容
     * @param callBack
     */
    public static void addFeedBack(final int type, final String tell, final String content, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Sends user feedback. The type is a number, the contact and the content are plain
        // strings, and the reply is a bare Status.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/opinion_add.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The feedback type is sent as decimal text. For example, 3 becomes "3".
                paramp.put("type", String.valueOf(type));
                paramp.put("tell", tell);
                paramp.put("content", content);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 编辑用户个人信息
     *
     * @param callBack
     */
    public static void editUserInfo(final UserParam param, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Edits the user's profile from a UserParam object instead of single arguments. The
        // parameter map is built by reflection-style conversion in ParamsUtil.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/customer_edit.php";
                // createFromObject supplies the whole map, so it must return a map that accepts
                // put for the following line to work.
                Map<String, String> paramp = ParamsUtil.createFromObject(param);
                // The token is put after the object's fields. Any token key that came from the
                // param object is overwritten with the stored one, so the request always carries
                // the UserDao token.
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 点击分享按钮
     *
     * @param type     分享类型
     * @param id       具体的产品id
     * @param callBack
     */
    public static void shareSuccess(final int type, final String id, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Reports a share action for the item whose id is given. type tells what kind of item was
        // shared.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/fenxiang.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // type is sent as decimal text, in the same way as the other int parameters in
                // this class.
                paramp.put("type", String.valueOf(type));
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 修改头像
     *
     * @param filename
     * @param callBack
     */
    public static void uploadHeadImage(final String filename, ApiCallBack<ImageResult> callBack) {
        // Uploads a new head image. The image travels as a multipart file together with the token.
        new AsyncTaskWrapper<ImageResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/changeheadimg.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // postSyncHeadUrlForm takes both the parameter map and the file name, so the token
                // goes in the same request as the file.
                return OkHttpUtil.postSyncHeadUrlForm(url, paramp, filename);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The reply is parsed into an ImageResult, which the other two image uploads here
                // also return.
                return ApiResult.createBySimpleModel(jsonStr, ImageResult.class);
            }
        }.execute();
    }

    /**
     * 修改背景图
     *
     * @param filename
     * @param callBack
     */
    public static void uploadBackGroundImage(final String filename, ApiCallBack<ImageResult> callBack) {
        // Same request shape as uploadHeadImage; only the endpoint differs, and it sets the
        // background image instead.
        new AsyncTaskWrapper<ImageResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/changebgimg.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // The same form helper as the head image, so both uploads need a file name that
                // OkHttpUtil can read.
                return OkHttpUtil.postSyncHeadUrlForm(url, paramp, filename);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleModel(jsonStr, ImageResult.class);
            }
        }.execute();
    }

    /**
     * 是否有新消息
     *
     * @param callBack
     */
    public static void getMessageHaveNew(ApiCallBack<HavenewModel> callBack) {
        // Asks whether there are new messages for the current user. The answer comes back as a
        // HavenewModel.
        new AsyncTaskWrapper<HavenewModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/my_havenew.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // A flat reply parsed with the Class overload, with no Msg envelope.
                return ApiResult.createBySimpleModel(jsonStr, HavenewModel.class);
            }
        }.execute();
    }

    /**
     * 上传图片
     *
     * @param filename
     * @param callBack
     */
    public static void uploadImage(final String filename, ApiCallBack<ImageResult> callBack) {
        // Uploads an image without any token or other parameters. Only the file is posted.
        new AsyncTaskWrapper<ImageResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/uploadimg.php";
                // new File(filename) throws NullPointerException for a null name, so a null
                // argument fails inside onGetData before any request is made.
                return OkHttpUtil.postSyncFileForm(url, new File(filename));
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleModel(jsonStr, ImageResult.class);
            }
        }.execute();
    }

    /**
     * 修改该好友备注名
     *
     * @param fuid
     * @param beizhu
     * @param callBack
     */
    public static void changeBeizhu(final String fuid, final String beizhu, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Changes the remark name shown for the friend whose fuid is given. The reply is a bare
        // Status.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/beizhu_change.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("fuid", fuid);
                paramp.put("beizhu", beizhu);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 删除好友
     *
     * @param fuid
     * @param callBack
     */

    public static void deleteFriends(final String fuid, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Removes the friend whose fuid is given from the current user's friends and reports only
        // a Status.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/friends_del.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("fuid", fuid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }

    /**
     * 获取其他用户信息
     *
     * @param id
     * @param callBack
     */


    public static void getMemberInfo(final String id, ApiCallBack<UserModel> callBack) {
        // Loads another user's profile by id. It returns the same UserModel type as getUserInfo,
        // which loads the user's own profile.
        new AsyncTaskWrapper<UserModel>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/member_info.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Parsing is the same as getUserInfo, through the Msg envelope into one UserModel.
                return ApiResult.createByMsgWithList(jsonStr,
                        new TypeToken<Msg<UserModel>>() {
                        });
            }
        }.execute();
    }

    /**
     * 添加好友
     *
     * @param fuid
     * @param callBack
     */

    public static void addFriend(final String fuid, ApiCallBack<com.zalvazo.car.bean.Status> callBack) {
        // Sends a friend request to the user whose fuid is given. The other side answers it
        // through doposeFriendMessage.
        new AsyncTaskWrapper<com.zalvazo.car.bean.Status>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/friends_add.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("fuid", fuid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // Only success or failure is parsed; no payload comes back for a friend request.
                return ApiResult.createBySimpleStatus(jsonStr);
            }
        }.execute();
    }
}
