/*
 * Holds one home page menu or image entry, with its name, image address, link and open type,
 * through plain getters and setters. It reports item type 1 through AdapterItemViewType, so a list
 * adapter can pick the image row layout for it.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.AdapterItemViewType;

/**
 * A home page image or menu entry; type chooses what a tap opens.
 */
public class MainMenuModel implements AdapterItemViewType {
    String name;//名称
    String imgpath;//图片地址
    String link;//链接
    /**
     * An int defaults to 0 when never set, so an entry without a type opens as a web page.
     */
    int type;//打开类型(0:网页...)

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Image rows are type 1 of RNewsAdapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
