/*
 * Holds one parsed reply: an entity, and an error message whose emptiness decides success. The
 * static factories parse JSON with GsonUtil and map the server's state field. States 1 and -2
 * succeed, -1 yields the re-login text, and anything else uses the server's message or "请求失败".
 * createBySimpleStatus and createBySimpleModel keep the whole Status object as the entity, while
 * createByMsgWithList keeps only the Msg result. Callers then chain setErrMsg(state, text) to
 * override the text for specific states, which works only while the entity is a Status.
 */
package com.zalvazo.car.net.utils;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.List;

/**
 * Api访问结果
 */
public class ApiResult<T> {
    /**
     * Null or empty means success; any text marks the result as failed.
     */
    public String errMsg;
    public T param;

    public ApiResult() {

    }

    public boolean isSuccess() {
        return StringUtils.isEmpty(errMsg);
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ApiResult<T> setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public T getEntity() {
        return param;
    }

    public ApiResult<T> setEntity(T param) {
        this.param = param;
        return this;
    }

    public boolean isEntityNullOrEmptyList() {
        // The raw List check accepts any list type, so an empty List<ZaoNewsModel> returns true.
        return param == null || (param instanceof List && ((List) param).size() == 0);
    }


    /*工厂方法********************************************************/

    @SuppressWarnings("rawtypes")
    public static ApiResult createBySimpleStatus(String jsonStr) {
        Status msg = GsonUtil.fromJson(jsonStr, Status.class);
        // Any exception thrown while parsing or reading the state reaches AsyncTaskWrapper, which
        // reports it as a JSON-type MyException.
        if (msg.getState() == 1 || msg.getState() == -2) {
            return new ApiResult().setEntity(msg);
        } else if (msg.getState() == -1) {
            return new ApiResult().setEntity(msg).setErrMsg("请重新登录");
        } else {
            return new ApiResult().setEntity(msg).setErrMsg(
                    StringUtils.isNotBlank(msg.getMessage()) ? msg.getMessage() : "请求失败");
        }
    }

    public static <T extends Status> ApiResult<T> createBySimpleModel(String jsonStr, Class<T> mclass) {
        T msg = GsonUtil.fromJson(jsonStr, mclass);
        if (msg.getState() == 1 || msg.getState() == -2) {
            return new ApiResult<T>().setEntity(msg);
        } else if (msg.getState() == -1) {
            return new ApiResult<T>().setEntity(msg).setErrMsg("请重新登录");
        } else {
            return new ApiResult<T>().setEntity(msg).setErrMsg(
                    StringUtils.isNotBlank(msg.getMessage()) ? msg.getMessage() : "请求失败");
        }
    }

    public static <T extends Status> ApiResult<T> createBySimpleModel(String jsonStr, TypeToken token) {
        T msg = (T) GsonUtil.fromJson(jsonStr, token);
        if (msg.getState() == 1 || msg.getState() == -2) {
            return new ApiResult<T>().setEntity(msg);
        } else if (msg.getState() == -1) {
            return new ApiResult<T>().setEntity(msg).setErrMsg("请重新登录");
        } else {
            return new ApiResult<T>().setEntity(msg).setErrMsg(
                    StringUtils.isNotBlank(msg.getMessage()) ? msg.getMessage() : "请求失败");
        }
    }

    @SuppressWarnings("rawtypes")
    public static ApiResult createByMsgWithList(String jsonStr, TypeToken token) {
        // The entity becomes msg.getResult(), so the callback gets the list itself, not the Msg
        // wrapper.
        Msg msg = (Msg) GsonUtil.fromJson(jsonStr, token);
        if (msg.getState() == 1 || msg.getState() == -2) {
            Object entity = msg.getResult();
            // A success state without a result is turned into a failure, whereas an empty but
            // non-null list is still a success.
            if (entity != null)
                return new ApiResult().setEntity(msg.getResult());
            else
                return new ApiResult().setEntity(msg).setErrMsg(
                        StringUtils.isNotBlank(msg.getMessage()) ? msg.getMessage() : "请求失败");

        } else if (msg.getState() == -1) {
            // On failure the entity is the unwrapped result rather than a Status, so a chained
            // setErrMsg(state, text) has nothing to match against.
            return new ApiResult().setEntity(msg.getResult()).setErrMsg("请重新登录");
        } else {
            return new ApiResult().setEntity(msg.getResult()).setErrMsg(
                    StringUtils.isNotBlank(msg.getMessage()) ? msg.getMessage() : "请求失败");
        }
    }

    /**
     * 设置当泛型为Status或其子类时，通过状态码匹配错误信息
     */
    public ApiResult<T> setErrMsg(int state, String errMsg) {
        // Overwrites whatever message the factory set; for example, state -1 with "token过期"
        // replaces "请重新登录". For entities that are not a Status, such as lists, it does nothing.
        if (param instanceof Status) {
            if (((Status) param).getState() == state) {
                setErrMsg(errMsg);
            }
        }
        return this;
    }
}
