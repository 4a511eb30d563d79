/*
 * Carries one message string, set once, for going to another shop.
 */
package com.zalvazo.car.eventbus;

/**
 * 进入其他门店
 */
public class ToOtherShopEvent {
    private String mMsg;

    public ToOtherShopEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
