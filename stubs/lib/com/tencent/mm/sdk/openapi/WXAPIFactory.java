/*
 * Billing stand-in for the WeChat pay SDK (com.tencent.mm.sdk, not served): hands out the
 * WXPayStandIn, which always answers unpaid unless a test calls WXPayStandIn.setPaidForTest(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // Unlike WeChat's factory, both arguments go unused.
        return new WXPayStandIn();
    }
}
