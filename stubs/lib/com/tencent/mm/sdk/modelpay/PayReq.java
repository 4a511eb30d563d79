/*
 * Billing stand-in for the WeChat pay SDK (com.tencent.mm.sdk, not served): the pay request that
 * ZhiFuActivity fills from the server's wxpay/pay/app_pay answer. See openapi/WXPayStandIn.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Unlike WeChat's PayReq, this has no base class and no checkArgs.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
