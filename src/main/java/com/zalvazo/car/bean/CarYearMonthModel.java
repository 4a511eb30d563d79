/*
 * Plain holder for one year and month pair, both kept as strings with no parsing or range check,
 * and Serializable so a list of them can go through an Intent.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A production year and month of a car series.
 */
public class CarYearMonthModel implements Serializable {
    String year;//年份
    String month;//月份

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
