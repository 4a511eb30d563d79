/*
 * Status subtype holding one imgpath string, stored and returned as given.
 */
package com.zalvazo.car.bean;

//发布体验图片
public class ImageTiYanModel extends Status {
    String imgpath;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
