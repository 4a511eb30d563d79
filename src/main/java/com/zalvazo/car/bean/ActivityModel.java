/*
 * Holds one activity's display data, namely title, description, image, detail link and distance
 * text, plus the fx_ fields, as plain getters and setters. Its only behaviour is getItemType,
 * which fixes the row type at 1 so an adapter mixing item kinds can pick this row's layout from
 * the item itself.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.AdapterItemViewType;

/**
 * One activity of the activity list; shown as type 1 rows of RHotActivityAdapter.
 */
public class ActivityModel implements AdapterItemViewType {
    String title;//活动标题
    String description;//活动描述
    String imgpath;//图片地址
    String url;//活动详情页地址
    String distance;//距离(公里,文本)
    String fx_title;
    String fx_content;
    String fx_imgpath;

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFx_title() {
        return fx_title;
    }

    public void setFx_title(String fx_title) {
        this.fx_title = fx_title;
    }

    public String getFx_content() {
        return fx_content;
    }

    public void setFx_content(String fx_content) {
        this.fx_content = fx_content;
    }

    public String getFx_imgpath() {
        return fx_imgpath;
    }

    public void setFx_imgpath(String fx_imgpath) {
        this.fx_imgpath = fx_imgpath;
    }

    /**
     * Activities are type 1 rows of RHotActivityAdapter.
     */
    @Override
    public int getItemType() {
        // A constant, so every ActivityModel reports the same type; changing it moves every
        // activity to another row layout.
        return 1;
    }
}
