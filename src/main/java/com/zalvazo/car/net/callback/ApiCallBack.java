/*
 * Receives the lifecycle of one request. AsyncTaskWrapper calls onStart before the background
 * work, then onFinish, then exactly one of onSuccess or onError. onSuccess only means a reply was
 * parsed; the ApiResult may still carry an error message.
 */
package com.zalvazo.car.net.callback;

import com.zalvazo.car.app.MyException;
import com.zalvazo.car.net.utils.ApiResult;

public interface ApiCallBack<T> {

    /**
     * 开始访问
     */
    void onStart();

    /**
     * 访问结束
     */
    void onFinish();

    /**
     * 访问成功
     */
    void onSuccess(ApiResult<T> entity);

    /**
     * 访问失败
     */
    void onError(MyException ex);
}
