/*
 * Holds a tip's title, description, image address and page address, and reports item type 2
 * through AdapterItemViewType so the adapter can choose the tip row layout. The fields are plain
 * strings with no checks, so any of them is null when it was never set.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.AdapterItemViewType;

/**
 * A news or car-care tip item; shown as type 2 rows of RHotActivityAdapter.
 */
public class NewsModel implements AdapterItemViewType {
    String title;//标题
    String description;//描述
    String imgpath;//图片地址
    String url;//网页地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Tips are type 2 rows of RHotActivityAdapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
