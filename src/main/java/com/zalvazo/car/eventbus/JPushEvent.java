/*
 * Carries the extras string of a received push message, set once in the constructor.
 */
package com.zalvazo.car.eventbus;

/**
 * 收到推送
 */

public class JPushEvent {

    String extrasStr;

    public JPushEvent(String extrasStr) {
        this.extrasStr = extrasStr;
    }

    public String getExtrasStr() {
        return extrasStr;
    }
}
