/*
 * Exposes the chat HTTP endpoints under AppConstants.HOST_URL as static calls. Each call builds an
 * anonymous AsyncTaskWrapper, executes it and reports through the given ApiCallBack. In every
 * wrapper, onGetData assembles a form map led by the stored user token, posts it with OkHttpUtil
 * and returns the raw reply text. onParseJson then turns that text into an ApiResult, either a
 * bare status or a typed model. sendMsg is the one call that can chain two requests: it uploads a
 * file, then posts the message that names it.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.MessageInfo;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.callback.ApiCallBack;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTask {
    /**
     * These are the msgType values for sendMsg. Only TXT, PICTURE and AUDIO match a switch case
     * there, so CONSULTATION_BILL ("5") and VIDEO ("4") reach the default branch and produce an
     * empty reply string.
     */
    public static final String TXT = "text";
    public static final String PICTURE = "image";
    public static final String CONSULTATION_BILL = "5";
    public static final String VIDEO = "4";
    public static final String AUDIO = "voice";

    /**
     * 发送消息
     * text: 直接发送内容；image/voice: 先上传文件，再发送上传后的文件名
     */
    public static void sendMsg(final String msgType, final String toUserCode, final String context, final String shichang, ApiCallBack apiCallBack) {
        new AsyncTaskWrapper<ApiResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // Holds whichever reply is returned. That is the send reply on success, the upload
                // reply when the upload state is not 1, or an empty string for an unmatched type.
                String imgjsonstr;
                String url = AppConstants.HOST_URL + "/api/sendmessage.php";
                Map<String, String> paramp = new HashMap<>();
                // A switch on a String throws NullPointerException when msgType is null, so
                // callers must pass one of the type constants.
                switch (msgType) {
                    case TXT:
                        paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                        paramp.put("touid", StringUtils.nullStrToEmpty(toUserCode));
                        paramp.put("msgtype", msgType);
                        paramp.put("shichang", StringUtils.nullStrToEmpty(shichang));
                        // In this branch the context argument is the message body, sent as given.
                        // The media branch treats the same argument as a local file path.
                        paramp.put("content", context);
                        imgjsonstr = OkHttpUtil.postSync(url, paramp);
                        break;
                    case PICTURE:
                    case AUDIO:
                        String imgurl = AppConstants.HOST_URL + "/api/uploadimg.php";
                        // Here context is a path on the device, and the file is posted as a form
                        // upload. The reply is parsed into an ImageResult to read its state and
                        // stored name.
                        imgjsonstr = OkHttpUtil.postSyncFileForm(imgurl, new File(context));
                        ImageResult imgResult = GsonUtil.fromJson(imgjsonstr, ImageResult.class);
                        // Only state 1 leads to the second request. Any other state leaves the
                        // upload reply in imgjsonstr, so onParseJson reads that status and the
                        // message is never posted. For example, an upload answering state 0 ends
                        // the call with that reply.
                        if (imgResult.getState() == 1) {
                            paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                            paramp.put("touid", toUserCode);
                            paramp.put("msgtype", msgType);
                            // The message content is the name returned by the upload, not the
                            // local path.
                            paramp.put("content", imgResult.getImg());
                            paramp.put("shichang", shichang);
                            imgjsonstr = OkHttpUtil.postSync(url, paramp);
                        }
                        break;
                    default:
                        imgjsonstr = "";
                        break;
                }
                return imgjsonstr;
            }

            @Override
            public ApiResult onParseJson(String response) throws Exception {
                // Only the status of the reply is read; no message model is built.
                return ApiResult.createBySimpleStatus(response);
            }
        }.execute();
    }

    /**
     * 上传文件
     */
    public static void uploadImage(final String filename, ApiCallBack<ImageResult> listener) {
        new AsyncTaskWrapper<ImageResult>(listener) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/uploadimg.php";
                // This uses the same upload endpoint as the media branch of sendMsg. Here the
                // reply is parsed into an ImageResult for the caller instead of being chained into
                // a send.
                return OkHttpUtil.postSyncFileForm(url, new File(filename));
            }

            @Override
            public ApiResult<ImageResult> onParseJson(String response) throws Exception {
                return ApiResult.createBySimpleModel(response, ImageResult.class);
            }
        }.execute();
    }

    /**
     * 获取聊天记录
     * getchats.php
     */
    public static void findChatList(final String timestamp, final String touid, final String pageSize, final String page, ApiCallBack<List<MessageInfo>> apiCallBack) {
        new AsyncTaskWrapper<List<MessageInfo>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/getchats.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("touid", touid);
                paramp.put("pageSize", pageSize);
                paramp.put("page", page);
                // timestamp passes through nullStrToEmpty, while touid, pageSize and page go in as
                // given.
                paramp.put("timestamp", StringUtils.nullStrToEmpty(timestamp));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult<List<MessageInfo>> onParseJson(String response) throws Exception {
                // The empty anonymous TypeToken subclass keeps the full generic type
                // Msg<List<MessageInfo>> at runtime. Gson needs it to build MessageInfo objects
                // rather than generic maps.
                return ApiResult.createByMsgWithList(response, new TypeToken<Msg<List<MessageInfo>>>() {
                });
            }
        }.execute();
    }

    /**
     * 按指定时间设置与该用户的消息为已读
     * chats_setread_bytime.php
     */
    public static void readByUser(final String touid, final String timestamp, ApiCallBack apiCallBack) {
        new AsyncTaskWrapper<ApiResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/chats_setread_bytime.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("touid", touid);
                // The timestamp passes through nullStrToEmpty; touid is sent as given.
                paramp.put("timestamp", StringUtils.nullStrToEmpty(timestamp));
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String response) throws Exception {
                return ApiResult.createBySimpleStatus(response);
            }
        }.execute();
    }

    /**
     * 按消息id设置消息已读
     * chats_setread_byid.php
     */
    public static void readById(final String id, ApiCallBack apiCallBack) {
        new AsyncTaskWrapper<ApiResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // readById and setRead post the same endpoint with the same token and id fields
                // and parse the reply the same way.
                String url = AppConstants.HOST_URL + "/api/chats_setread_byid.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String response) throws Exception {
                return ApiResult.createBySimpleStatus(response);
            }
        }.execute();
    }

    /**
     * 删除该用户的所有聊天记录
     * chats_clear.php
     */
    public static void chatsClear(final String touid, ApiCallBack apiCallBack) {
        new AsyncTaskWrapper<ApiResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/api/chats_clear.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                // Only the token and touid are sent, and the reply is read for its status alone.
                paramp.put("touid", touid);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String response) throws Exception {
                return ApiResult.createBySimpleStatus(response);
            }
        }.execute();
    }

    /**
     * 设置消息已读
     * chats_setread_byid.php
     */
    public static void setRead(final String id, ApiCallBack apiCallBack) {
        new AsyncTaskWrapper<ApiResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // This is the same request as readById: same endpoint, fields and status-only
                // parsing.
                String url = AppConstants.HOST_URL + "/api/chats_setread_byid.php";
                Map<String, String> paramp = new HashMap<>();
                paramp.put("token", StringUtils.nullStrToEmpty(UserDao.getUserToken()));
                paramp.put("id", id);
                return OkHttpUtil.postSync(url, paramp);
            }

            @Override
            public ApiResult onParseJson(String response) throws Exception {
                return ApiResult.createBySimpleStatus(response);
            }
        }.execute();
    }
}
