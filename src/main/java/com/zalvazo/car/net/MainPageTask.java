/*
 * Wraps the home-screen requests: the cover push, carousel images, news, hot activities, car tips,
 * city lookup by coordinates, daily check-in and one image model. Each method builds an anonymous
 * AsyncTaskWrapper bound to the caller's ApiCallBack, whose onGetData fetches raw text from an
 * endpoint under AppConstants.HOST_URL. The wrapper's onParseJson parses that text into an
 * ApiResult of the callback's type, and execute() starts it. The three image-style calls use a
 * parameterless getSync, while the rest post a form map. Only qianDao sends the user token, and
 * only getHotActivity reads the stored position from LocationDao.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.AddressModel;
import com.zalvazo.car.bean.CoverPushModel;
import com.zalvazo.car.bean.HotActivityModel;
import com.zalvazo.car.bean.ImageTiYanModel;
import com.zalvazo.car.bean.MainPageModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.NewsModel;
import com.zalvazo.car.bean.QianDaoBean;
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

public class MainPageTask {

	/**
	 * 获取动画首页PUSH
	 * 
	 * @param callBack
	 */
	public static void getCoverPush(final ApiCallBack<CoverPushModel> callBack) {
		new AsyncTaskWrapper<CoverPushModel>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/daojishi_adve.php";
				// This is a plain GET, with no parameters and no token.
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult<CoverPushModel> onParseJson(
					String jsonStr) throws Exception {
				// Parsing here passes the Class object, whereas getMainPageImages passes a
				// TypeToken; both go through createBySimpleModel.
				return ApiResult.createBySimpleModel(jsonStr,
						CoverPushModel.class);
			}
		}.execute();
	}

	/**
	 * 获取首页轮播图片
	 * 
	 * @param callBack
	 */
	public static void getMainPageImages(
			final ApiCallBack<MainPageModel> callBack) {
		new AsyncTaskWrapper<MainPageModel>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/home_adve.php";
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult<MainPageModel> onParseJson(String jsonStr)
					throws Exception {
				return ApiResult.createBySimpleModel(jsonStr,
						new TypeToken<MainPageModel>() {
						});
			}
		}.execute();
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getMainNews(final int type, final int page,
			final int pagesize,
			final ApiCallBack<List<NewsModel>> callBack) {
		new AsyncTaskWrapper<List<NewsModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/news_list.php";
				Map<String, String> paramp = new HashMap<String, String>();
				// Each int is sent as text via String.valueOf: type 1, page 3 and pagesize 10 post
				// type=1, page=3 and pagesize=10.
				paramp.put("type", String.valueOf(type));
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<NewsModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<NewsModel>>>() {
						});

			}
		}.execute();
	}

	/**
	 * 获取热门活动列表
	 * 
	 * @param type
	 * @param hdtype
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getHotActivity(final int type, final int hdtype,
			final String cityid, final int page, final int pagesize,
			final ApiCallBack<List<HotActivityModel>> callBack) {
		// This is the only request here with both the caller's cityid and a position, so the
		// server gets a city and coordinates together.
		new AsyncTaskWrapper<List<HotActivityModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/huodong_list.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("type", String.valueOf(type));
				paramp.put("hdtype", String.valueOf(hdtype));
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				// The cityid is put as given, with no null handling.
				paramp.put("cityid", cityid);
				// Longitude and latitude are not parameters of this method. They are read from
				// LocationDao when onGetData runs, so the position sent is whatever is stored at
				// that moment.
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<HotActivityModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<HotActivityModel>>>() {
						});

			}
		}.execute();
	}

	/**
	 * 获取用车常识列表
	 * 
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getCarKnowledge(final int page, final int pagesize,
			final ApiCallBack<List<NewsModel>> callBack) {
		// The request shape is the same as getMainNews without type, and the reply reuses
		// NewsModel as its element type.
		new AsyncTaskWrapper<List<NewsModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/changshi_list.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<NewsModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<NewsModel>>>() {
						});
			}
		}.execute();
	}

	/**
	 * 根据经纬度获取城市
	 * 
	 * @param lon
	 * @param lat
	 * @param callBack
	 */
	public static void getCityByLocation(final String lon, final String lat,
			final ApiCallBack<AddressModel> callBack) {
		new AsyncTaskWrapper<AddressModel>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/getcityid.php";
				Map<String, String> paramp = new HashMap<String, String>();
				// The coordinates arrive as strings and are posted verbatim, with no formatting or
				// rounding, so the caller controls their precision.
				paramp.put("lon", lon);
				paramp.put("lat", lat);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<AddressModel> onParseJson(
					String jsonStr) throws Exception {
				// createByMsgWithList is given a Msg<AddressModel> token here, so the Msg payload
				// type is a single AddressModel rather than a list.
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<AddressModel>>() {
						});
			}
		}.execute();
	}

	/**
	 * 签到 -1token过期 0请求失败 2当天已签到
	 * 
	 * @param callBack
	 */
	public static void qianDao(final ApiCallBack<QianDaoBean> callBack) {
		new AsyncTaskWrapper<QianDaoBean>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/qiandao.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				// Only the token is posted; check-in needs no other input from the caller.
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<QianDaoBean> onParseJson(String jsonStr)
					throws Exception {
				// The explicit <QianDaoBean> type witness pins the generic type through the chain.
				// The chained setErrMsg calls attach messages for the codes in the Javadoc: -1
				// (token expired), 0 (request failed) and 2 (already checked in today).
				return ApiResult
						.<QianDaoBean>createBySimpleModel(jsonStr,
								new TypeToken<QianDaoBean>() {
								}).setErrMsg(-1, "token过期").setErrMsg(0, "请求失败")
						.setErrMsg(2, "当天已签到");
			}
		}.execute();
	}

	/**
	 * Loads an ImageTiYanModel with a parameterless GET and parses it through the Class overload,
	 * like getCoverPush.
	 */
	public static void getTiYanQuanImange(
			final ApiCallBack<ImageTiYanModel> callBack) {
		new AsyncTaskWrapper<ImageTiYanModel>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/youhui_adve.php";
				return OkHttpUtil.getSync(url);
			}

			@Override
			public ApiResult<ImageTiYanModel> onParseJson(String jsonStr)
					throws Exception {
				return ApiResult.createBySimpleModel(jsonStr,
						ImageTiYanModel.class);
			}
		}.execute();
	}
}
