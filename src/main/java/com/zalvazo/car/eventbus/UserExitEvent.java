/*
 * Carries one message string, set once, for a user logging out.
 */
package com.zalvazo.car.eventbus;

/**
 * 用户退出登录
 */
public class UserExitEvent {
    private String mMsg;

    public UserExitEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
