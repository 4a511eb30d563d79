/*
 * Plain holder for a brand's id, name, image, description and detail link. It is Serializable, so
 * a whole object can go into an Intent extra or Bundle; with no serialVersionUID declared, the
 * runtime derives one from the class shape. Every field is a String that stays null until set.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A brand of products (parts, window film, maintenance).
 */
public class BrandModel implements Serializable {
    String id;//品牌id
    String pinpainame;//品牌名称
    String imgpath;//品牌图片
    String content;//品牌介绍
    String url;//品牌详情页地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinpainame() {
        return pinpainame;
    }

    public void setPinpainame(String pinpainame) {
        this.pinpainame = pinpainame;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
