/*
 * Status subtype bundling the lists for a main page: NewsModel items in changshi, ActivityModel
 * items in huodong and four MainMenuModel lists (icoimgs, midbigimgs, midimgs, topimgs). Lists are
 * held by reference as given, and any of them is null until set.
 */
package com.zalvazo.car.bean;

import java.util.List;

public class MainPageModel extends Status {
    /**
     * Null until set; callers should handle a missing list.
     */
    private List<NewsModel> changshi;
    private List<ActivityModel> huodong;
    private List<MainMenuModel> icoimgs;
    /**
     * All four MainMenuModel lists share one element type, so only the field chosen tells them
     * apart.
     */
    private List<MainMenuModel> midbigimgs;
    private List<MainMenuModel> midimgs;
    private List<MainMenuModel> topimgs;

    public List<ActivityModel> getHuodong() {
        return huodong;
    }

    public void setHuodong(List<ActivityModel> huodong) {
        this.huodong = huodong;
    }

    public List<NewsModel> getChangshi() {
        return changshi;
    }

    public void setChangshi(List<NewsModel> changshi) {
        this.changshi = changshi;
    }

    public List<MainMenuModel> getMidbigimgs() {
        return midbigimgs;
    }

    public void setMidbigimgs(List<MainMenuModel> midbigimgs) {
        this.midbigimgs = midbigimgs;
    }

    public List<MainMenuModel> getTopimgs() {
        return topimgs;
    }

    public void setTopimgs(List<MainMenuModel> topimgs) {
        this.topimgs = topimgs;
    }

    public List<MainMenuModel> getIcoimgs() {
        return icoimgs;
    }

    public void setIcoimgs(List<MainMenuModel> icoimgs) {
        this.icoimgs = icoimgs;
    }

    public List<MainMenuModel> getMidimgs() {
        return midimgs;
    }

    public void setMidimgs(List<MainMenuModel> midimgs) {
        this.midimgs = midimgs;
    }
}
