/*
 * Adds the scanned order and its product lines to the Status of a merchant scan response. Unlike
 * OrderDetailModel it is not Serializable. Its nested OrderInfo is also a different type from
 * OrderDetailModel.OrderInfo: it names the customer, the car, the plate and the warranty flag, but
 * holds no amount or page address.
 */
package com.zalvazo.car.bean;

import java.util.List;

/**
 * Status result of scanning an order code on the merchant side: the order and its products.
 */
public class ZOrderScanResult extends Status {
    OrderInfo orderinfo;//订单信息
    /**
     * The lines use OrderProductModel, with a count and a unit price; for example, 2 at 45.0 make
     * 90.0. OrderDetailModel lists ProductModel instead.
     */
    List<OrderProductModel> products;//订单中的产品

    public OrderInfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
    }

    public List<OrderProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductModel> products) {
        this.products = products;
    }

    /**
     * The scanned order with its customer and car.
     */
    public static class OrderInfo {
        String id;//订单id
        /**
         * The customer's user id, which is distinct from id, the id of the order.
         */
        String uid;//客户id
        String username;//客户昵称
        String userimg;//客户头像
        String tell;//客户手机号
        String realname;//客户姓名
        /**
         * The car id, model and plate describe the car of the order, and each is null when not
         * set.
         */
        String cheliangid;//车辆id
        String chexing;//车型
        String chepai;//车牌
        String shopname;//店铺名称
        /**
         * This is the purchase time as text, not the use time that OrderDetailModel.OrderInfo
         * stores.
         */
        String addtime;//购买时间
        /**
         * Defaults to 0, so an order reads as not a warranty order unless this is set to 1.
         */
        int iszhibao;//是否质保订单(1:是)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserimg() {
            return userimg;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public String getTell() {
            return tell;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCheliangid() {
            return cheliangid;
        }

        public void setCheliangid(String cheliangid) {
            this.cheliangid = cheliangid;
        }

        public String getChexing() {
            return chexing;
        }

        public void setChexing(String chexing) {
            this.chexing = chexing;
        }

        public String getChepai() {
            return chepai;
        }

        public void setChepai(String chepai) {
            this.chepai = chepai;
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

        public int getIszhibao() {
            return iszhibao;
        }

        public void setIszhibao(int iszhibao) {
            this.iszhibao = iszhibao;
        }
    }
}
