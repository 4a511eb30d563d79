/*
 * Holds one points record as content text, a time string and a signed points change; e.g. points
 * of 20 is an addition and -50 a deduction.
 */
package com.zalvazo.car.bean;

/**
 * One points record (redemption or points change).
 */
public class DuiHuanRecordModel {
    String content;//内容
    String addtime;//时间
    int points;//积分变化(正数为增加)

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
