/*
 * Checks how ApiResult turns a response's state and message into success or an error text, for
 * simple status answers and for list answers. It then checks a 404: called directly, postSync
 * throws it; run through AsyncTaskWrapper, it reaches the callback, which shows its toast.
 */
package com.zalvazo.car.net;

import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.Msg;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.net.utils.AsyncTaskWrapper;
import com.zalvazo.car.net.utils.OkHttpUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** ApiResult's rules for the answer's state, and OkHttpUtil's answer to a non-2xx status. */
public class ApiResultTest extends AppTestBase {

    /**
     * The message is put into the JSON text as is, so callers pass only text without quotes or
     * backslashes.
     */
    private static String status(int state, String message) {
        return "{\"state\":" + state + ",\"message\":\"" + message + "\"}";
    }

    /** 1 与 -2 成功；-1 请重新登录；其他显示服务器的消息，没有则默认，Task 对某个状态的消息优先 */
    @Test
    public void simpleStatusStates() {
        // States 1 and -2 both count as success, whatever the message.
        assertTrue(ApiResult.createBySimpleStatus(status(1, "")).isSuccess());
        assertTrue(ApiResult.createBySimpleStatus(status(-2, "x")).isSuccess());
        // State -1 always gives "请重新登录", even when the server sent its own text.
        assertEquals("请重新登录", ApiResult.createBySimpleStatus(status(-1, "token过期")).getErrMsg());
        assertEquals("余额不足", ApiResult.createBySimpleStatus(status(5, "余额不足")).getErrMsg());
        // Any other state shows the server's message, and "请求失败" when that message is empty.
        assertEquals("请求失败", ApiResult.createBySimpleStatus(status(5, "")).getErrMsg());
        // The text set for state 2 wins over the server's "x"; the text for state 3 is ignored
        // because the state is 2.
        assertEquals("用户名或密码错误", ApiResult.createBySimpleStatus(status(2, "x"))
                .setErrMsg(2, "用户名或密码错误").setErrMsg(3, "other").getErrMsg());
    }

    @Test
    public void listResult() {
        TypeToken<Msg<List<String>>> token = new TypeToken<Msg<List<String>>>() {
        };
        ApiResult ok = ApiResult.createByMsgWithList("{\"state\":1,\"message\":\"\",\"result\":[\"a\",\"b\"]}", token);
        assertTrue(ok.isSuccess());
        assertEquals(Arrays.asList("a", "b"), ok.getEntity());
        // State 1 without a "result" array is still an error, and a non-empty message such as
        // "暂无数据" is shown in place of the default.
        assertEquals("请求失败", ApiResult.createByMsgWithList(status(1, ""), token).getErrMsg());
        assertEquals("暂无数据", ApiResult.createByMsgWithList(status(1, "暂无数据"), token).getErrMsg());
        assertEquals("请重新登录", ApiResult.createByMsgWithList(status(-1, ""), token).getErrMsg());
    }

    /** 非 2xx 的应答：postSync 抛出带状态码的 MyException；经 getSync 到回调，显示它的提示 */
    @Test
    public void notFoundIsAnErrorShownAsToast() {
        try {
            OkHttpUtil.postSync(AppConstants.HOST_URL + "/api/no_such_endpoint.php", new HashMap<String, String>());
            fail();
        } catch (MyException e) {
            assertEquals(404, e.getCode());
            assertEquals(MyException.TYPE_NOT_FOUND, e.getType());
        }
        // A one-element array lets the anonymous callback hand the exception back, since it can
        // only capture final locals.
        final MyException[] error = {null};
        new AsyncTaskWrapper<Object>(new ApiCallBack2<Object>() {
            @Override
            public void onError2(MyException e) {
                error[0] = e;
                // Calling super keeps the default handling, which shows the toast checked below.
                super.onError2(e);
            }
        }) {
            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.getSync(AppConstants.HOST_URL + "/api/no_such_endpoint.php");
            }

            @Override
            public ApiResult<Object> onParseJson(String jsonStr) {
                return null;
            }
        }.execute();
        // error[0] is read only after the queued tasks have run and the callback has fired.
        waitForTasks();
        assertEquals(404, error[0].getCode());
        assertEquals("服务接口不存在！请稍后再试！", lastToast());
    }
}
