/*
 * Default ApiCallBack that shows an optional wait dialog while a request runs and turns results
 * into simpler hooks. A parsed reply goes to one of three hooks: onMsgSuccess with the entity,
 * onResultNullOrEmptyList, or onMsgFailure, which toasts the error text. Transport and parse
 * exceptions become a fixed toast chosen by exception type. Subclasses override the hooks they
 * need. onError itself is final, so error handling is customised through onError2.
 */
package com.zalvazo.car.net.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.zalvazo.car.app.MyApplication;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.Logger;

/**
 * 简单版ApiCallBack
 */
public class ApiCallBack2<T> implements ApiCallBack<T> {
    /**
     * Both fields stay null with the no-argument constructor, so that variant never shows a
     * dialog.
     */
    Context context;
    Dialog dialog;

    public ApiCallBack2() {

    }

    public ApiCallBack2(Context context) {
        // An empty message is passed, so the dialog's text is left to DialogHelper.
        this(context, "");
    }

    public ApiCallBack2(Context context, String message) {
        if (context != null) {
            dialog = DialogHelper.getWaitDialog(context, message);
            this.context = context;
        }
    }

    @Override
    public void onStart() {
        if (context != null && dialog != null)
            dialog.show();
    }

    @Override
    public void onFinish() {
        // Dropping the reference after dismissing means a later onStart on the same instance shows
        // nothing, so one instance serves only one request with a dialog.
        if (context != null && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onSuccess(ApiResult<T> apiResult) {
        onSuccess2(apiResult);
    }

    @Override
    public final void onError(MyException ex) {
        onError2(ex);
    }

    public void onSuccess2(ApiResult<T> apiResult) {
        // Success means errMsg is empty. A success with a null entity or a zero-size list goes to
        // onResultNullOrEmptyList, which does nothing unless overridden, so onMsgSuccess never
        // receives null.
        if (apiResult.isSuccess()) {
            if (apiResult.isEntityNullOrEmptyList()) {
                onResultNullOrEmptyList(apiResult);
            } else {
                onMsgSuccess(apiResult.getEntity());
            }
        } else {
            onMsgFailure(apiResult.getErrMsg());
        }
    }

    public void onResultNullOrEmptyList(ApiResult<T> apiResult) {
    }

    public void onError2(MyException exception) {
        Logger.i("ApiCall back2 ex:" + exception.getType() + "  code:" + exception.getCode());
        // unknown types show no toast
        String toastMsg = null;
        // For example, TYPE_NO_DATA, set when the response body was empty, gives the empty-data
        // toast; TYPE_CONNECT and TYPE_IO share the same text.
        switch (exception.getType()) {
            case MyException.TYPE_NETWORK:
                toastMsg = "网络不可用！请检查网络连接！";
                break;
            case MyException.TYPE_CONNECT:
                toastMsg = "连接服务器失败！请稍后再试！";
                break;
            case MyException.TYPE_OTHER:
                toastMsg = "其他异常！";
                break;
            case MyException.TYPE_JSON:
                toastMsg = "返回数据解析错误！";
                break;
            case MyException.TYPE_TIMEOUT:
                toastMsg = "请求超时！请稍后再试！";
                break;
            case MyException.TYPE_NOT_FOUND:
                toastMsg = "服务接口不存在！请稍后再试！";
                break;
            case MyException.TYPE_SERVER:
                toastMsg = "服务异常";
                break;
            case MyException.TYPE_NO_DATA:
                toastMsg = "返回数据为空！";
                break;
            case MyException.TYPE_IO:
                toastMsg = "连接服务器失败！请稍后再试！";
                break;
        }
        if (toastMsg != null)
            Toast.makeText(MyApplication.CONTEXT, toastMsg, Toast.LENGTH_SHORT).show();
    }

    public void onMsgSuccess(T t) {

    }

    public void onMsgFailure(String errorMsg) {
        // errorMsg comes from ApiResult and is never empty here, because onSuccess2 calls this
        // only when isSuccess is false.
        Toast.makeText(MyApplication.CONTEXT, errorMsg, Toast.LENGTH_SHORT).show();
    }

}
