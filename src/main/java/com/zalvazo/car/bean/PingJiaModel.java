/*
 * Holds one shop review as the reviewer's head image address and an integer score. An unset score
 * reads as 0.
 */
package com.zalvazo.car.bean;

/**
 * A review of a shop: the reviewer's head image and the score.
 */
public class PingJiaModel {
    String userimg;//评价用户头像
    int pingfen;//评分

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public int getPingfen() {
        return pingfen;
    }

    public void setPingfen(int pingfen) {
        this.pingfen = pingfen;
    }
}
