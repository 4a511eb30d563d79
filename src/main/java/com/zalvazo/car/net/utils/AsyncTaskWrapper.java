/*
 * Runs one request on AsyncTask. onPreExecute calls onStart, and doInBackground checks
 * connectivity, fetches with onGetData and parses with onParseJson. onPostExecute then calls
 * onFinish, followed by onSuccess or onError. Failures are recorded in execException instead of
 * being thrown, and that field decides which callback runs.
 */
package com.zalvazo.car.net.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvazo.car.app.MyException;
import com.zalvazo.car.net.callback.ApiCallBack;

/**
 * 简单异步任务封装
 */
public abstract class AsyncTaskWrapper<T> extends AsyncTask<Void, Integer, Object> {
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work completes.
     */
    MyException execException;
    final ApiCallBack callBack;

    public AsyncTaskWrapper(ApiCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    protected Object doInBackground(Void... params) {
        ApiResult result = null;
        // Without a network, no request is attempted and the result stays null.
        if (!OkHttpUtil.isNetworkOn()) {
            execException = MyException.network(null);
        } else {
            try {
                String jsonStr = onGetData();
                // A null or empty body becomes a no-data error, so onParseJson never sees an empty
                // string.
                if (TextUtils.isEmpty(jsonStr))
                    execException = MyException.noData(null);
                else {
                    try {
                        result = onParseJson(jsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure, including runtime exceptions from the ApiResult
                        // factories, is reported as a JSON error.
                        execException = MyException.json(e);
                    }
                }
            } catch (MyException ex) {
                execException = ex;
            }
        }
        return result;
    }

    public abstract String onGetData() throws MyException;

    public abstract ApiResult<T> onParseJson(String jsonStr) throws Exception;


    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPreExecute() {
        if (callBack != null)
            callBack.onStart();
    }

    @Override
    protected void onPostExecute(Object o) {
        if (callBack != null) {
            // onFinish runs before the result hooks, so ApiCallBack2 dismisses its dialog before
            // any toast appears.
            callBack.onFinish();
            if (execException == null) {
                // The cast is unchecked; o is null here only if onParseJson returned null, because
                // failures take the other branch.
                callBack.onSuccess((ApiResult<T>) o);
            } else {
                callBack.onError(execException);
            }
        }
    }

}
