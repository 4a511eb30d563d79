/*
 * Carries one message string, set once, asking the business management centre to refresh.
 */
package com.zalvazo.car.eventbus;

/**
 * 刷新经营管理中心
 */
public class ReflashJingYingCenterEvent {
    private String mMsg;

    public ReflashJingYingCenterEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
