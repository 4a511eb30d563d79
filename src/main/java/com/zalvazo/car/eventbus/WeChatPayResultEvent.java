/*
 * Carries the int result code of a WeChat payment, set once.
 */
package com.zalvazo.car.eventbus;

/**
 * 微信支付结果返回
 */
public class WeChatPayResultEvent {
    private int code ;
    public WeChatPayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
