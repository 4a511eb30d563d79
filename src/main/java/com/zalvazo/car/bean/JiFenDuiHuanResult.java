/*
 * Adds three fields to Status: the user's current points, the rules page address and the coupons
 * on offer. result stays null until set, so an absent list is null rather than empty.
 */
package com.zalvazo.car.bean;

import java.util.List;

/**
 * Status result of the coupon exchange list: the user's points, the rules page and the coupons.
 */
public class JiFenDuiHuanResult extends Status {
    int points;//当前可用积分
    String url;//兑换规则页地址
    List<YouHuiQuanModel> result;//可兑换的优惠券

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<YouHuiQuanModel> getResult() {
        return result;
    }

    public void setResult(List<YouHuiQuanModel> result) {
        this.result = result;
    }
}
