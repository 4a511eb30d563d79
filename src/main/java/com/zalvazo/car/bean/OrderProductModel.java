/*
 * Holds one product line of an order as a name, a count and a unit price.
 */
package com.zalvazo.car.bean;

/**
 * A product line of an order: name, count and unit price.
 */
public class OrderProductModel {
    String productname;//产品名称
    int counts;//数量
    /**
     * The price is a double, so a line total is counts * price. For example, 3 * 19.9 gives 59.7,
     * which may print with a long binary rounding tail.
     */
    double price;//单价

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
