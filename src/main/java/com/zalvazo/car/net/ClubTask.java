/*
 * Wraps each club, activity, post, comment, friend, chat and company call to the server in a
 * static method. Each method builds an anonymous AsyncTaskWrapper bound to the caller's
 * ApiCallBack and starts it with execute(). In every wrapper, onGetData assembles a form map and
 * posts it with OkHttpUtil to AppConstants.HOST_URL plus an endpoint path, returning the raw
 * response text, and onParseJson turns a JSON string into the ApiResult type the callback expects.
 * Lists and details parse with createByMsgWithList and a Gson TypeToken, plain actions parse with
 * createBySimpleStatus plus per-errcode messages, and two calls use createBySimpleModel with a
 * class. The class keeps no state; the user token from UserDao and, for some lists, the
 * coordinates from LocationDao are read when onGetData runs, not when the static method is called.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ClubBaoMingUserModel;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.ClubFriendModel;
import com.zalvazo.car.bean.ClubMainModel;
import com.zalvazo.car.bean.ClubPingLunModel;
import com.zalvazo.car.bean.CompanyInfo;
import com.zalvazo.car.bean.HuiYuanCompany;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.JingYingActivityModel;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.parambean.CompanyParam;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.net.utils.ParamsUtil;
import com.zalvazo.car.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods, and none of them returns a value, so callers get results only through
 * the ApiCallBack they pass in.
 */
public class ClubTask {
//	com/zalvazo/car/bean/ClubMainModel.java(俱乐部主页信息)
	public static void getClubMain(ApiCallBack<ClubMainModel> callBack) {
		
		// The anonymous subclass captures callBack and any method parameters; Java requires
		// captured locals to be effectively final, so the values sent are the ones given at call
		// time, while the token is looked up later inside onGetData.
		new AsyncTaskWrapper<ClubMainModel>(callBack) {

			@Override
			public String onGetData() throws MyException {
				// HOST_URL is joined directly to a path that starts with "/", so a HOST_URL ending
				// in a slash would give a doubled separator in every URL of this class.
				String url = AppConstants.HOST_URL + "/api/luhuijulebu.php";
				Map<String, String> paramp = new HashMap<>();
				// The token is fetched here, when the request is built, and passed through
				// StringUtils.nullStrToEmpty before it enters the map; every form-based request in
				// this class repeats this step.
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<ClubMainModel> onParseJson(String jsonStr) throws Exception {
				// createBySimpleModel takes the class object because ClubMainModel has no type
				// arguments, so no TypeToken is needed to keep generic information.
				return ApiResult.createBySimpleModel(jsonStr, ClubMainModel.class);
			}
		}.execute();

	}

//	com/zalvazo/car/bean/JingYingActivityModel.java(俱乐部活动列表)
//	Response:Msg<List<JingYingActivityModel>>
	public static void getActivityList(int page,int pagesize,int state,String keyword,String shengid,String cityid,ApiCallBack<List<JingYingActivityModel>> callBack) {
		
		// Sends a paged, filtered activity query; the int arguments are turned into strings
		// because the form map only holds String values.
		new AsyncTaskWrapper<List<JingYingActivityModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_list.php";
				Map<String, String> paramp = new HashMap<>();
				// Example: page 2 with pagesize 10 sends "2" and "10"; the ints are not checked,
				// so zero or negative numbers reach the server unchanged.
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("state", String.valueOf(state));
				// Unlike the token, keyword, shengid and cityid are put as given, so a null
				// argument is stored as a null map value, which HashMap accepts, and its encoding
				// is left to OkHttpUtil.
				paramp.put("keyword", keyword);
				paramp.put("shengid", shengid);
				paramp.put("cityid", cityid);
				// Longitude and latitude come from LocationDao when onGetData runs, not when
				// getActivityList is called, so the request carries the location current at build
				// time.
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<JingYingActivityModel>> onParseJson(String jsonStr) throws Exception {
				// The anonymous TypeToken subclass keeps the full generic type
				// Msg<List<JingYingActivityModel>>, which erasure would otherwise drop, so Gson
				// can decode each item as a JingYingActivityModel.
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<JingYingActivityModel>>>(){});
			}
		}.execute();

	}

//	【报名】
		// 	errcode =2  已经报名
		//  errcode =3  报名已满
	// Response:Status
	public static void ativityBaoMing(String hdid,ApiCallBack<Status> callBack) {
		
		// Registers the current user for the activity given by hdid; the callback receives a
		// Status, not a model.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_baoming.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("hdid", hdid);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				// setErrMsg returns an ApiResult of the same type, which lets the registrations
				// chain and the last one be returned directly; each call pairs a server errcode
				// with the message to use for it.
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "已经报名")
						.setErrMsg(3,"报名已满");
			}
		}.execute();

	}
	
	
//	com/zalvazo/car/bean/ClubPingLunModel.java(俱乐部活动评论列表)
//	Response:Msg<List<ClubPingLunModel>>
	public static void getActivityPingLunList(int page,int pagesize,String hdid,ApiCallBack<List<ClubPingLunModel>> callBack) {
		
		// Pages through the comments of one activity, chosen by hdid, through the same
		// Msg-with-list parsing as the other list calls.
		new AsyncTaskWrapper<List<ClubPingLunModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_pinglun.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("hdid", hdid);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubPingLunModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubPingLunModel>>>(){});
			}
		}.execute();

	}


//	添加活动评论
//	参数：
//	token 用户 token
//	hdid 活动 id
//	pinglun 评论内容
//	imgpath 评论图片

//	Response:Status
	public static void addPingLun(String hdid,String content,String imgpath,ApiCallBack<Status> callBack) {
		
		// Posts a comment on an activity, with an image path sent as given next to the text.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_pinglun_add.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("hdid", hdid);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				// The comment text is sent under the form key pinglun, so the Java parameter name
				// content and the field name differ.
				paramp.put("pinglun", content);
				paramp.put("imgpath", imgpath);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				// Only errcode 2 gets a message for this action; other codes get none from this
				// class.
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "已评论过");
			}
		}.execute();

	}

	
	
//	删除活动评论
//	参数：
//	token 用户 token
//	id 评论 id


	public static void deleteActivityPingLun(String id,ApiCallBack<Status> callBack) {
		
		// Deletes an activity comment by its id; this method and deleteDongTaiPingLun differ only
		// in the endpoint and register the same errcode 2 message.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_pinglun_del.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("id", id);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "无权限");
			}
		}.execute();

	}
	
	
//	删除动态评论
//	参数：
//	token 用户 token
//	id 评论 id

	
	public static void deleteDongTaiPingLun(String id,ApiCallBack<Status> callBack) {
		
		// Same request and parsing as deleteActivityPingLun, aimed at the post-comment endpoint,
		// so callers must pass an id taken from the post-comment list.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/dongtai_pinglun_del.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("id", id);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "无权限");
			}
		}.execute();

	}

    
//	com/zalvazo/car/bean/ClubBaoMingUserModel.java
//	俱乐部活动报名用户列表
//	Response:Msg<List<ClubBaoMingUserModel>>
	public static void getActivityBaoMingList(int page,int pagesize,String hdid,ApiCallBack<List<ClubBaoMingUserModel>> callBack) {
		
		// Lists the users registered for one activity; page and pagesize get the same string
		// conversion as the other paged calls.
		new AsyncTaskWrapper<List<ClubBaoMingUserModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/jlbhd_baominglist.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("hdid", hdid);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubBaoMingUserModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubBaoMingUserModel>>>(){});
			}
		}.execute();

	}

	
	
	
//	加好友
//	参数：
//	token 用户 token
//	fuid 用户 id
//	Response:Status
	public static void addFriends(String fuid,ApiCallBack<Status> callBack) {
		
		// Sends a friend request for the user id fuid; three chained messages cover the refusals
		// the server reports with codes 2 through 4.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/friends_add.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("fuid", fuid);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "已经是好友")
						.setErrMsg(3, "好友不能是自己")
						.setErrMsg(4, "已经发过加好友申请信息");
			}
		}.execute();

	}
	
	

	
//	com/zalvazo/car/bean/ClubFriendModel.java
//	获取同城同好列表
//	Response:Msg<List<ClubFriendModel>>
	public static void getClubUserList(int page,int pagesize,String keyword,String cityid,int type,ApiCallBack<List<ClubFriendModel>> callBack) {
		
		// Member search that sends paging, keyword, cityid and the int type along with the current
		// coordinates; getClubDongTaiList and getChatList build the same parameter set and differ
		// only in endpoint and result model.
		new AsyncTaskWrapper<List<ClubFriendModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/member_list.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				paramp.put("cityid", cityid);
				paramp.put("keyword", keyword);
				// type is sent as a decimal string, for example 1 becomes "1", the value
				// getIsNeedEditPersionInfo hard-codes when it reuses this endpoint.
				paramp.put("type", String.valueOf(type));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubFriendModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubFriendModel>>>(){});
			}
		}.execute();

	}

//	com/zalvazo/car/bean/ClubDongTaiModel.java
//	获取会员同好动态
//	Response:Msg<List<ClubDongTaiModel>> 
	public static void getClubDongTaiList(int page,int pagesize,String keyword,String cityid,int type,ApiCallBack<List<ClubDongTaiModel>> callBack) {
		
		// Post feed query with the same filters and coordinates as getClubUserList; the results
		// decode as ClubDongTaiModel items.
		new AsyncTaskWrapper<List<ClubDongTaiModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/dongtai_list.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				paramp.put("cityid", cityid);
				paramp.put("keyword", keyword);
				paramp.put("type", String.valueOf(type));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubDongTaiModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubDongTaiModel>>>(){});
			}
		}.execute();

	}

//	com/zalvazo/car/bean/ClubDongTaiModel.java
//	获取动态详情
//	Response:Msg<ClubDongTaiModel>
    public static void getClubDongTaiById(String id,ApiCallBack<ClubDongTaiModel> callBack) {
    	// Fetches one post by id; unlike the list calls it has no paging parameters.
    	new AsyncTaskWrapper<ClubDongTaiModel>(callBack) {

    		@Override
    		public String onGetData() throws MyException {
    			String url = AppConstants.HOST_URL + "/api/dongtai_info.php";
    			Map<String, String> paramp = new HashMap<>();
    			paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
    			paramp.put("id", id);
    			return OkHttpUtil.postSync(url, paramp);
    		}

    		@Override
    		public ApiResult<ClubDongTaiModel> onParseJson(String jsonStr) throws Exception {
    			// createByMsgWithList also serves a single-object reply here: the TypeToken
    			// carries Msg<ClubDongTaiModel>, matching the ApiResult<ClubDongTaiModel> the
    			// callback expects.
    			return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<ClubDongTaiModel>>(){});
    		}
    	}.execute();

    }

//	com/zalvazo/car/bean/ClubDongTaiModel.java
//	获取个人发表的动态列表
//	Response:Msg<List<ClubDongTaiModel>>
	public static void getMemberDongTaiList(int page,int pagesize,String id,ApiCallBack<List<ClubDongTaiModel>> callBack) {
		
		// Lists the posts tied to the given id, with paging but without location or keyword
		// filters.
		new AsyncTaskWrapper<List<ClubDongTaiModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/memberdongtai_list.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				
				paramp.put("id", id);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubDongTaiModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubDongTaiModel>>>(){});
			}
		}.execute();

	}
	
	
//	动态评论列表
//	com/zalvazo/car/bean/ClubPingLunModel.java	
//	Response ：	Msg<List<ClubPingLunModel>>
	public static void getDongTaiPingLunList(int page,int pagesize,String did,ApiCallBack<List<ClubPingLunModel>> callBack) {
		
		// Pages the comments of a post; the post is keyed by did, where the activity-comment list
		// uses hdid in the same role.
		new AsyncTaskWrapper<List<ClubPingLunModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/dongtai_pinglun.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				// The form key did must match the one addDongTaiPingLun uses, so that new comments
				// and listed comments refer to the same post id.
				paramp.put("did", did);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubPingLunModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubPingLunModel>>>(){});
			}
		}.execute();

	}

//	添加动态评论
//	Response:Status

	public static void addDongTaiPingLun(String did,String content,String imgpath,ApiCallBack<Status> callBack) {
		
		// Adds a comment to a post with the same fields as addPingLun, except that did replaces
		// hdid, and registers the same errcode 2 message.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/dongtai_pinglun_add.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("did", did);
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("pinglun", content);
				paramp.put("imgpath", imgpath);
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr)
						.setErrMsg(2, "已评论过");
			}
		}.execute();

	}
	

//	添加动态
//	参数说明：
//	token 用户 token
//	imgpath 图片路径
//	content 动态内容
//	Response:Status 

public static void addDongTai(String imgpath,String content,ApiCallBack<Status> callBack) {
	
	// Creates a post; the parameter order is imgpath then content, the reverse of the comment
	// methods, which take content before imgpath, so argument order needs checking at each call
	// site.
	new AsyncTaskWrapper<Status>(callBack) {

		@Override
		public String onGetData() throws MyException {
			String url = AppConstants.HOST_URL + "/api/dongtai_add.php";
			Map<String, String> paramp = new HashMap<>();
			paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
			paramp.put("imgpath", imgpath);
			paramp.put("content", content);
			return OkHttpUtil.postSync(url, paramp);
		}

		@Override
		public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
			// No errcode messages are registered, so any failure code reaches the callback without
			// a message from this class.
			return ApiResult.createBySimpleStatus(jsonStr);
		}
	}.execute();

}

//删除动态
	
public static void deleteDongTai(String id,ApiCallBack<Status> callBack) {
	
	// Deletes a post by id; like addDongTai, it parses only the Status and adds no errcode
	// messages.
	new AsyncTaskWrapper<Status>(callBack) {

		@Override
		public String onGetData() throws MyException {
			String url = AppConstants.HOST_URL + "/api/dongtai_del.php";
			Map<String, String> paramp = new HashMap<>();
			paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
			paramp.put("id", id);
			return OkHttpUtil.postSync(url, paramp);
		}

		@Override
		public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
			return ApiResult.createBySimpleStatus(jsonStr);
		}
	}.execute();

}
	


//	点赞
//	参数:
//	token 用户 token
//	pid 动态 id 或者评论 id
//	type 点赞类型
//	Response:Status

public static void addZan(int type,String pid,ApiCallBack<Status> callBack) {
	
	// Likes a post or a comment; type and pid are sent together and must agree, since the id alone
	// does not say which kind of record it names.
	new AsyncTaskWrapper<Status>(callBack) {

		@Override
		public String onGetData() throws MyException {
			String url = AppConstants.HOST_URL + "/api/zan_add.php";
			Map<String, String> paramp = new HashMap<>();
			paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
			paramp.put("type", String.valueOf(type));
			paramp.put("pid", pid);
			return OkHttpUtil.postSync(url, paramp);
		}

		@Override
		public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
			// Only errcode 2 is given a message for this action.
			return ApiResult.createBySimpleStatus(jsonStr)
				.setErrMsg(2, "已点");
		}
	}.execute();

}
	


	/**
	 * 获取自己是否需要填写会员信息
	 * @param callBack
	 */
	public static void getIsNeedEditPersionInfo(ApiCallBack<Status> callBack){
		// Reuses the member list endpoint as a probe: it asks for the smallest page, sends type 1
		// with empty filters and parses the reply only as a Status.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/member_list.php";
				Map<String, String> paramp = new HashMap<>();
				// Example: page "1" and pagesize "1" ask for a single row, because only the status
				// part of the reply is used.
				paramp.put("page", "1");
				paramp.put("pagesize", "1");
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				// cityid and keyword are set to empty strings rather than left out, so the form
				// carries the same keys as getClubUserList.
				paramp.put("cityid", "");
				paramp.put("keyword", "");
				paramp.put("type", "1");
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr);
			}
		}.execute();
	}
	

	
//	用户聊天列表
//	Response:Msg<List<ClubFriendModel>>
	public static void getChatList(int page,int pagesize,String keyword,String cityid,int type,ApiCallBack<List<ClubFriendModel>> callBack) {
		
		// Chat list that builds the same parameters as getClubUserList, including coordinates and
		// type, against the chat endpoint, and decodes the items as ClubFriendModel.
		new AsyncTaskWrapper<List<ClubFriendModel>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/chats_list.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("lon", LocationDao.getLongitude());
				paramp.put("lat", LocationDao.getLatitude());
				paramp.put("cityid", cityid);
				paramp.put("keyword", keyword);
				paramp.put("type", String.valueOf(type));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<ClubFriendModel>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<ClubFriendModel>>>(){});
			}
		}.execute();

	}
	
	
//	企业会员列表
//	com/zalvazo/car/bean/HuiYuanCompany.java
//	Response:Msg<List<HuiYuanCompany>>
	public static void getQiYeList(int page,int pagesize,String keyword,String cityid,int type,ApiCallBack<List<HuiYuanCompany>> callBack) {
		
		// Company member list; unlike the user lists, it sends no coordinates.
		new AsyncTaskWrapper<List<HuiYuanCompany>>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/qiye_list.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("page", String.valueOf(page));
				paramp.put("pagesize", String.valueOf(pagesize));
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
				paramp.put("cityid", cityid);
				paramp.put("keyword", keyword);
				paramp.put("type", String.valueOf(type));
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<List<HuiYuanCompany>> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<List<HuiYuanCompany>>>(){});
			}
		}.execute();

	}

	
	

//	com/zalvazo/car/net/parambean/CompanyParam.java

//	Response:Status

	public static void editCompanyInfo(CompanyParam param,ApiCallBack<Status> callBack) {
		
		// Submits the fields of a CompanyParam, which ParamsUtil.createFromObject turns into the
		// form map instead of the map being built by hand.
		new AsyncTaskWrapper<Status>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/qiye_edit.php";
				Map<String, String> paramp = ParamsUtil.createFromObject(param);
				// The token is put after the conversion, so it replaces any token entry the
				// conversion produced; this needs the returned map to accept put, because an
				// unmodifiable map would throw UnsupportedOperationException here.
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
			
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<com.zalvazo.car.bean.Status> onParseJson(String jsonStr) throws Exception {
				return ApiResult.createBySimpleStatus(jsonStr);
				
			}
		}.execute();

	}
	

//	com/zalvazo/car/bean/CompanyInfo.java
//	获取个人企业信息
//	Response:Msg<CompanyInfo>
	public static void getMyCompany(ApiCallBack<CompanyInfo> callBack) {
		// Reads the current user's company, identified only by the token.
		new AsyncTaskWrapper<CompanyInfo>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/get_qiye.php";
				Map<String, String> paramp = new HashMap<>();
				paramp.put("token",StringUtils.nullStrToEmpty(UserDao.getUserToken()));
			
				return OkHttpUtil.postSync(url, paramp);
			}

			@Override
			public ApiResult<CompanyInfo> onParseJson(String jsonStr) throws Exception {
				// The TypeToken is Msg<CompanyInfo>, a single object, matching the
				// ApiResult<CompanyInfo> this method returns.
				return ApiResult.createByMsgWithList(jsonStr, new TypeToken<Msg<CompanyInfo>>(){});
			}
		}.execute();

	}
	
	
	/**
	 * Uploads one local image file; no token or other form field is sent, and the reply is parsed
	 * into an ImageResult.
	 */
	public static void uploadImage(String filename,ApiCallBack<ImageResult> callBack) {
		
		new AsyncTaskWrapper<ImageResult>(callBack) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/api/uploadimg.php";
				// java.io.File does not check whether the file exists when it is constructed, and
				// a relative name resolves against the working directory, so a wrong filename only
				// shows up when OkHttpUtil reads the file.
				return OkHttpUtil.postSyncFileForm(url, new File(filename));
			}

			@Override
			public ApiResult<ImageResult> onParseJson(String jsonStr) throws Exception {
				// Parsed with a class object, as in getClubMain, since ImageResult needs no
				// generic type information.
				return ApiResult.createBySimpleModel(jsonStr, ImageResult.class);
			}
		}.execute();

	}

}
