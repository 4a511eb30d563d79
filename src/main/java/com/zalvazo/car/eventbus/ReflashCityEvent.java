/*
 * Carries a CityBean from the pickerview library, set once, to refresh the selected city.
 */
package com.zalvazo.car.eventbus;

import com.bigkoo.pickerview.city.CityBean;

/**
 * 刷新选择城市
 */
public class ReflashCityEvent {
    private CityBean mMsg;

    public ReflashCityEvent(CityBean msg) {
        this.mMsg = msg;
    }

    public CityBean getMsg() {
        return mMsg;
    }
}
