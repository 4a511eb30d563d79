/*
 * Status subtype carrying one image string, stored and returned unchanged.
 */
package com.zalvazo.car.bean;

public class ImageResult extends Status {
    String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
