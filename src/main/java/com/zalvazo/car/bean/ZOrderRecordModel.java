/*
 * Holds one order entry of the merchant list: its number, a product name, the product lines, the
 * customer, the use time and the detail page address. It carries both a single productname and a
 * products list of OrderProductModel, and nothing here keeps the two in step.
 */
package com.zalvazo.car.bean;

import java.util.List;

/**
 * An order as the merchant side lists it.
 */
public class ZOrderRecordModel {
    String number;//订单号
    String productname;//产品名称
    /**
     * Each line has a count and a unit price, so a line total is counts * price.
     */
    List<OrderProductModel> products;//订单中的产品
    String username;//客户
    /**
     * The time is kept as text, as it is in the other order types.
     */
    String usetime;//使用时间
    String url;//订单详情页地址

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public List<OrderProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductModel> products) {
        this.products = products;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
