/*
 * Adds an image address and a link to the fields of Status, both strings that stay null until set;
 * getters and setters only.
 */
package com.zalvazo.car.bean;

/**
 * Status result with the splash-screen cover image and its link.
 */
public class CoverPushModel extends Status {
    String imgpath;//封面图片地址
    String link;//点击打开的网页地址

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
