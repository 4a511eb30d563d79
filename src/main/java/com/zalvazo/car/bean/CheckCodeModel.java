package com.zalvazo.car.bean;

/**
 * Status result of sending an SMS check code. The code goes to the phone only; the server checks it.
 */
public class CheckCodeModel extends Status {
    String code;//验证码

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
