/*
 * Carries just a title string and reports MyCarAdapter.HEADER as its item type, so the car list
 * can mix these title rows with CarModel rows that report CAR.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.MyCarAdapter;

/**
 * Section title row (默认车辆, 其他车辆) of the my-car list.
 */
public class CarHeadBean implements MyCarAdapter.GetItemTypeListener {
    String title;

    public CarHeadBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return MyCarAdapter.HEADER;
    }
}
