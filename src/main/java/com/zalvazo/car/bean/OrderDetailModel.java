/*
 * Bundles an order and its product list with the state and message of the order detail response.
 * It extends Status and implements Serializable, but Status itself is not Serializable. Java
 * serialization therefore writes only orderinfo and products, and state and message come back as 0
 * and null after deserialization.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the user with its products; also the Status result of the order detail request.
 */
public class OrderDetailModel extends Status implements Serializable {
    OrderInfo orderinfo;//订单信息
    /**
     * Serializing this order succeeds only if the list and each ProductModel in it are
     * serializable.
     */
    List<ProductModel> products;//订单中的产品

    public OrderInfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
    }

    /**
     * The order itself: number, shop, times, amount and detail page.
     */
    public static class OrderInfo implements Serializable {
        String id;//订单id
        String number;//订单号
        String shopid;//店铺id
        String shopname;//店铺名称
        /**
         * Both times are kept as text, so they must be parsed before they can be compared or
         * sorted.
         */
        String addtime;//下单时间
        String usetime;//使用时间
        /**
         * The amount is kept as text, so it must be parsed before any arithmetic. For example,
         * joining "12.50" and "7.50" as strings gives "12.507.50", not 20.00.
         */
        String payamount;//实付款
        String url;//订单详情页地址

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getPayamount() {
            return payamount;
        }

        public void setPayamount(String payamount) {
            this.payamount = payamount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
