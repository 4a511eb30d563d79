/*
 * BILLING STAND-IN for WeChat pay (com.tencent.mm.sdk, not served). No payment is ever made: every
 * pay request is answered "unpaid" (result code -2, the SDK's user-cancel code), delivered back the
 * way the app's WeChat callback would, as a WeChatPayResultEvent posted on the main thread.
 * Only a test's own call to setPaidForTest(true) makes it answer "paid" (code 0).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.zalvazo.car.eventbus.WeChatPayResultEvent;

import de.greenrobot.event.EventBus;

public class WXPayStandIn implements IWXAPI {
    /** WeChat's result codes: paid, and cancelled by the user (unpaid). */
    public static final int CODE_PAID = 0;
    public static final int CODE_UNPAID = -2;

    private static boolean paidForTest = false;

    /** For tests only: make the following pay requests answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public boolean registerApp(String appId) {
        // This always returns true and never reads appId, whereas WeChat's registerApp can return
        // false.
        return true;
    }

    @Override
    public boolean sendReq(PayReq req) {
        // req is never read, whereas WeChat's sendReq returns false when the request fails its
        // checkArgs.
        final int code = paidForTest ? CODE_PAID : CODE_UNPAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new WeChatPayResultEvent(code));
            }
        });
        return true;
    }
}
