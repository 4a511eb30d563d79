/*
 * Holds the recipient, phone, city and street address of the user's mailing address. It implements
 * Serializable and holds only strings, so it can be written whole with Java serialization. Any
 * field added later must also be serializable, or writing it fails.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * The user's mailing address.
 */
public class MyAddress implements Serializable {
    String name;//收件人
    String tell;//电话
    String shi;//市
    String address;//详细地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
