/*
 * Carries one message string, set once, for refreshing the personal centre.
 */
package com.zalvazo.car.eventbus;

/**
 * 刷新个人中心
 */
public class ReflashPersonCenterEvent {
    private String mMsg;

    public ReflashPersonCenterEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
