/*
 * Carries one int type, set by the constructor, for a login success.
 */
package com.zalvazo.car.eventbus;

/**
 * 登录成功
 */
public class LoginSuccessEvent {

    int type = 0;

    public LoginSuccessEvent(int msg) {
        type = msg;
    }

    public int getType() {
        return type;
    }
}
