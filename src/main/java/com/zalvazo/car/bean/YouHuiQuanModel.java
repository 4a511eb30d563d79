/*
 * Holds one coupon with its name, text, card color, point cost, valid days, end date and use time.
 * It is Serializable and holds only strings and ints, so it can be written whole with Java
 * serialization.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A coupon: one the user can get for points, or one the user owns.
 */
public class YouHuiQuanModel implements Serializable {
    String id;//优惠券id
    String title;//名称
    String content;//说明
    String bgcolor;//背景颜色(#FF0000)
    /**
     * The cost in points is an int. For example, a cost of 100 against the user's 120 points
     * leaves 20.
     */
    int points;//所需积分
    /**
     * Youxiao is a count of days, while endtime below is date text, so the two are not
     * interchangeable without parsing.
     */
    int youxiao;//有效天数
    String endtime;//有效期至
    /**
     * Both endtime and usetime are kept as text, so any date comparison needs parsing first.
     */
    String usetime;//使用时间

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getYouxiao() {
        return youxiao;
    }

    public void setYouxiao(int youxiao) {
        this.youxiao = youxiao;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
}
