/*
 * Status subtype adding a single number string, stored and returned unchanged.
 */
package com.zalvazo.car.bean;

public class BillNumberModel extends Status {
    String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
