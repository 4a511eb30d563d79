/*
 * Billing stand-in for the WeChat pay SDK (com.tencent.mm.sdk, not served): the API handle, with
 * only the calls ZhiFuActivity makes. The one implementation is WXPayStandIn, which never charges.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
