/*
 * Serializable record of one business activity: title, cover, region ids, organiser, type, start
 * and end, place, fee, head count, sign-up deadline, counts, distance hint, status codes, share
 * fields, coordinates and a url. All values pass through the accessors unchanged, so every coded
 * value below is only as valid as what was set.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

public class JingYingActivityModel implements Serializable {
    String id;
    String title;//活动标题
    String imgpath;//封面图片地址
    /**
     * shengid and cityid are string ids; this class does not check that the city lies in the
     * province.
     */
    String shengid;//省份ID
    String cityid;//城市ID
    String faqi;//发起人
    /**
     * leixing is a String, so compare with "1" or "2" as text; other values are not rejected.
     */
    String leixing;//活动类型 (1：长期活动;2：短期活动)
    /**
     * Dates and times here are strings; nothing checks that huodongbegin precedes huodongend or
     * that baomingend comes before the start.
     */
    String huodongbegin;//活动开始时间
    String huodongend;//活动结束时间
    String didian;//活动地点
    /**
     * feiyong and renshu are strings, so amounts and head counts are not parsed as numbers here.
     */
    String feiyong;//活动费用
    String renshu;//活动人数
    String baomingend;//报名截至时间
    /**
     * pinglun and baoming default to 0; baoming is not compared against renshu.
     */
    int pinglun;//评论数量
    int baoming;//报名数量
    String addtime;//活动发布日期
    String distance;//距离提示(没有距离则为空)
    /**
     * The comment lists codes 1 to 5, but setState accepts any int and 0 is the default.
     */
    int state;//状态 (1 报名中;2 活动正在进行中；3 已报名,4 报名截至;5 已结束)
    /**
     * isbaoming and state 3 can both signal sign-up; nothing keeps the two consistent.
     */
    int isbaoming;//是否报名(0:未报名 1: 已报名)
    /**
     * Zero means comments are open; any other value means closed.
     */
    int ispinglun;//是否打开评论(0：可以；其它：不可以)
    /**
     * Share fields are plain strings independent of title, imgpath and url.
     */
    String fx_title;
    String fx_content;
    String fx_imgpath;
    String fx_url;
    /**
     * lon and lat are strings, so no numeric range check applies; parse them before using them as
     * coordinates.
     */
    String lon;
    String lat;
    /**
     * url is separate from fx_url; each has its own accessor pair.
     */
    String url;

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

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getShengid() {
        return shengid;
    }

    public void setShengid(String shengid) {
        this.shengid = shengid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getFaqi() {
        return faqi;
    }

    public void setFaqi(String faqi) {
        this.faqi = faqi;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getHuodongbegin() {
        return huodongbegin;
    }

    public void setHuodongbegin(String huodongbegin) {
        this.huodongbegin = huodongbegin;
    }

    public String getHuodongend() {
        return huodongend;
    }

    public void setHuodongend(String huodongend) {
        this.huodongend = huodongend;
    }

    public String getDidian() {
        return didian;
    }

    public void setDidian(String didian) {
        this.didian = didian;
    }

    public String getFeiyong() {
        return feiyong;
    }

    public void setFeiyong(String feiyong) {
        this.feiyong = feiyong;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public String getBaomingend() {
        return baomingend;
    }

    public void setBaomingend(String baomingend) {
        this.baomingend = baomingend;
    }

    public int getPinglun() {
        return pinglun;
    }

    public void setPinglun(int pinglun) {
        this.pinglun = pinglun;
    }

    public int getBaoming() {
        return baoming;
    }

    public void setBaoming(int baoming) {
        this.baoming = baoming;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIsbaoming() {
        return isbaoming;
    }

    public void setIsbaoming(int isbaoming) {
        this.isbaoming = isbaoming;
    }

    public int getIspinglun() {
        return ispinglun;
    }

    public void setIspinglun(int ispinglun) {
        this.ispinglun = ispinglun;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getFx_url() {
        return fx_url;
    }

    public void setFx_url(String fx_url) {
        this.fx_url = fx_url;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
