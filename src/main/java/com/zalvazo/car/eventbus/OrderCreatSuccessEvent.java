/*
 * Carries one message string, set once, for an order creation.
 */
package com.zalvazo.car.eventbus;

/**
 * 创建订单
 */
public class OrderCreatSuccessEvent {
    private String mMsg;

    public OrderCreatSuccessEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
