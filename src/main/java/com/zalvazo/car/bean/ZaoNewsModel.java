/*
 * Pairs a channel's id and name, the same pair that ZaoNewsChannel carries, with the channel's
 * news items. The news list is null when it was never set.
 */
package com.zalvazo.car.bean;

import java.util.List;

/**
 * A news channel with its news items.
 */
public class ZaoNewsModel {
    int id;//频道id
    String typename;//频道名称
    List<ZaoNewsContent> news;//新闻

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public List<ZaoNewsContent> getNews() {
        return news;
    }

    public void setNews(List<ZaoNewsContent> news) {
        this.news = news;
    }
}
