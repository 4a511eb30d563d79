/*
 * Holds one news item's title, text, image address and video address. It reports item type 1 so
 * the news adapter can pick its row layout, while the header rows in the same list report 0
 * through ZaoNewsHeader.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.AdapterItemViewType;

/**
 * One news item of a channel; shown as type 1 rows of RZaoNewsAdapter.
 */
public class ZaoNewsContent implements AdapterItemViewType {
    String title;//标题
    String content;//内容
    String imgpath;//图片地址
    /**
     * Null unless set, so an item without a video carries only imgpath.
     */
    String videopath;//视频地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    /**
     * News items are type 1 rows of RZaoNewsAdapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
