/*
 * Plain holder pairing a category id with its display name, built empty for setters or filled at
 * once through the two-argument constructor.
 */
package com.zalvazo.car.bean;

public class BrandTypeModel {
    String id;//类别ID:1-品牌
    String leibiename;//类别中文名

    /**
     * Leaves both fields null until set.
     */
    public BrandTypeModel() {

    }

    public BrandTypeModel(String id, String leibiename) {
        this.id = id;
        this.leibiename = leibiename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeibiename() {
        return leibiename;
    }

    public void setLeibiename(String leibiename) {
        this.leibiename = leibiename;
    }
}
