/*
 * Carries an int type, set once, for refreshing the order list.
 */
package com.zalvazo.car.eventbus;

/**
 * 刷新我的订单
 */
public class ReflashMyOrderEvent {
    private int type;

    public ReflashMyOrderEvent(int msg) {
        this.type = msg;
    }

    public int getType() {
        return type;
    }
}
