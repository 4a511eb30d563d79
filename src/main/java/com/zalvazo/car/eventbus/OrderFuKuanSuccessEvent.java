/*
 * Carries one message string, set once, for a successful order payment.
 */
package com.zalvazo.car.eventbus;

/**
 * 订单付款成功
 */
public class OrderFuKuanSuccessEvent {
    private String mMsg;

    public OrderFuKuanSuccessEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
