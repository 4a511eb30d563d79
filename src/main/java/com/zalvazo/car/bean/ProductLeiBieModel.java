/*
 * Pairs a category name with the products under it. The list is stored as given and is null when
 * it was never set.
 */
package com.zalvazo.car.bean;

import java.util.List;

/**
 * A product category with its products (maintenance product list).
 */
public class ProductLeiBieModel {
    String leibiename;//类别名称
    List<ProductModel> products;//类别下的产品

    public String getLeibiename() {
        return leibiename;
    }

    public void setLeibiename(String leibiename) {
        this.leibiename = leibiename;
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
    }
}
