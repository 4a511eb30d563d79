/*
 * Serves as the base of response types such as Msg, TokenModel, OrderDetailModel and
 * ZOrderScanResult, which add their payloads to the shared state and message.
 */
package com.zalvazo.car.bean;

/**
 * Result state of every response: state 1 is success, -1 an expired token, other codes as each Task
 * maps them; message is the server's text.
 */
public class Status {
    /**
     * A state that was never set reads as 0, which is neither success nor an expired token.
     */
    int state;//1:成功 -1:token过期 其它:见各Task
    String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
