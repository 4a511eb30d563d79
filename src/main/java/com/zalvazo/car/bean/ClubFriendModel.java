/*
 * Plain holder for one member row: id, name, avatar, signature, time text and distance text, plus
 * two int flags for unread messages and friendship. It has getters and setters only, with no
 * checks or formatting.
 */
package com.zalvazo.car.bean;

/**
 * A club member or friend of the member and chat lists.
 */
public class ClubFriendModel {
    String id;//用户id
    String username;//用户名
    String userimg;//用户头像
    String qianming;//签名
    String shijian;//时间
    /**
     * Kept as display text; nothing here converts it to a number.
     */
    String distance;//距离(米,文本)
    /**
     * Both int flags read 0 when never set, and only 1 means yes, so an unset flag counts as no.
     */
    int havenoread;//是否有未读消息(1:有)
    int isfriend;//是否好友(1:是)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getHavenoread() {
        return havenoread;
    }

    public void setHavenoread(int havenoread) {
        this.havenoread = havenoread;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }
}
