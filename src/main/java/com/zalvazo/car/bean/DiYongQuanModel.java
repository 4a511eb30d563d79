/*
 * Holds a coupon's id, name, face amount and the price after using it, Serializable so it can go
 * through an Intent. The amounts are double, so arithmetic on them can show binary rounding; e.g.
 * 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A coupon that can be used on an order.
 */
public class DiYongQuanModel implements Serializable {
    String id;//优惠券id
    String title;//名称
    double jine;//抵用金额
    double youhuiprice;//使用后的价格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getJine() {
        return jine;
    }

    public void setJine(double jine) {
        this.jine = jine;
    }

    public double getYouhuiprice() {
        return youhuiprice;
    }

    public void setYouhuiprice(double youhuiprice) {
        this.youhuiprice = youhuiprice;
    }
}
