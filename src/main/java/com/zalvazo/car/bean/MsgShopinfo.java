/*
 * Status subtype carrying one ShopModel, null until setShopinfo is called.
 */
package com.zalvazo.car.bean;

public class MsgShopinfo extends Status {
    ShopModel shopinfo;

    public ShopModel getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopModel shopinfo) {
        this.shopinfo = shopinfo;
    }
}
