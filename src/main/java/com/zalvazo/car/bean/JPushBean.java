/*
 * Holds parsed push extras: an int type, a content id, a title and a web address. type is an int,
 * so a missing value reads as 0; which screen each value opens is up to the code that reads this
 * object.
 */
package com.zalvazo.car.bean;

/**
 * The extras of a push message; type chooses the screen that opens.
 */
public class JPushBean {
    int type;//推送类型
    String id;//内容id
    String title;//标题
    String url;//网页地址

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
