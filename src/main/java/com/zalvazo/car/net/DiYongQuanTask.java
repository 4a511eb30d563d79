/*
 * Wraps five coupon and points endpoints as static calls that return nothing and report only
 * through the caller's ApiCallBack. Each method builds an anonymous AsyncTaskWrapper and passes
 * the callback to its constructor. Its onGetData posts a form map to an endpoint under
 * AppConstants.HOST_URL and returns the raw response text. Its onParseJson turns that text into an
 * ApiResult of the callback's type, and execute() starts the wrapper. Every request here sends the
 * user token from UserDao, read inside onGetData, so it reflects the login state when the request
 * runs rather than when the method was called.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.DuiHuanRecordModel;
import com.zalvazo.car.bean.JiFenDuiHuanResult;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.YouHuiQuanModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiYongQuanTask {

	/**
	 * 获取优惠列表
	 * 
	 * @param page
	 * @param pagesize
	 */
	public static void getYouHuiList(final int page, final int pagesize,
			final String keyword,
			final ApiCallBack<JiFenDuiHuanResult> callBack) {
		// The keyword is put into the map as given, with no null handling, unlike the token, which
		// goes through StringUtils.nullStrToEmpty.
		new AsyncTaskWrapper<JiFenDuiHuanResult>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/youhui_list.php";
				Map<String, String> paramp = new HashMap<String, String>();
				// Paging values are sent as decimal text via String.valueOf: page 2 with pagesize
				// 10 posts page=2 and pagesize=10.
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				paramp.put("keyword", keyword);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<JiFenDuiHuanResult> onParseJson(
					String jsonStr) throws Exception {
				// The reply is parsed as one JiFenDuiHuanResult object through
				// createBySimpleModel, not through the Msg list wrapper that the record methods
				// below use.
				return ApiResult.createBySimpleModel(jsonStr,
						new TypeToken<JiFenDuiHuanResult>() {
						});

			}
		}.execute();
	}

	/**
	 * 兑换抵用券
	 * 
	 * @param yhid
	 * @param callBack
	 */
	public static void duiHuanDiYongQuan(final String yhid,
			final ApiCallBack<Status> callBack) {
		new AsyncTaskWrapper<Status>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/youhui_duihuan.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				// The coupon id is sent unchanged, and the reply carries only a Status, no model.
				paramp.put("yhid", yhid);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr)
					throws Exception {
				// Status code 2 is given the message 积分不足 (insufficient points) on the parsed
				// result; other codes keep whatever createBySimpleStatus sets.
				return ApiResult.createBySimpleStatus(jsonStr).setErrMsg(2,
						"积分不足");

			}
		}.execute();
	}

	/**
	 * 获取兑换记录
	 * 
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getDuiHuanRecords(final int page, final int pagesize,
			final ApiCallBack<List<DuiHuanRecordModel>> callBack) {
		// The exchange history sends only the token and paging, and the list comes back wrapped as
		// Msg<List<DuiHuanRecordModel>>.
		new AsyncTaskWrapper<List<DuiHuanRecordModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/dhrecord_list.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<DuiHuanRecordModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<DuiHuanRecordModel>>>() {
						});

			}
		}.execute();
	}

	/**
	 * 获取积分的记录
	 * 
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getJiFenRecords(final int page, final int pagesize,
			final ApiCallBack<List<DuiHuanRecordModel>> callBack) {
		new AsyncTaskWrapper<List<DuiHuanRecordModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				// The points history uses its own endpoint but the same request shape and
				// DuiHuanRecordModel element type as getDuiHuanRecords, so a callback written for
				// one fits the other.
				String url = AppConstants.HOST_URL
						+ "/api/pointsrecord_list.php";

				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				return OkHttpUtil.postSync(url, paramp);

			}

			@Override
			public ApiResult<List<DuiHuanRecordModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<DuiHuanRecordModel>>>() {
						});

			}
		}.execute();
	}

	/**
	 * 获取我的优惠券
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public static void getMyYouHuiQuan(final int type, final int page,
			final int pagesize,
			final ApiCallBack<List<YouHuiQuanModel>> callBack) {
		new AsyncTaskWrapper<List<YouHuiQuanModel>>(callBack) {
			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/myyouhui.php";
				Map<String, String> paramp = new HashMap<String, String>();
				paramp.put("token", StringUtils.nullStrToEmpty(UserDao
						.getUserToken()));
				// The type value is forwarded as-is to choose which coupons are listed; no range
				// is checked here.
				paramp.put("type", String.valueOf(type));
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<YouHuiQuanModel>> onParseJson(
					String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr,
						new TypeToken<Msg<List<YouHuiQuanModel>>>() {
						});

			}
		}.execute();
	}
}
