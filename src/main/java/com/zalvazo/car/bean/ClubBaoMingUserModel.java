/*
 * Plain holder for one user's id, name, avatar and friend flag, with getters and setters only.
 * isfriend is an int, so an absent value reads as 0, which is not the 1 that marks a friend.
 */
package com.zalvazo.car.bean;

/**
 * A user who signed up for a club activity.
 */
public class ClubBaoMingUserModel {
    String uid;//用户id
    String username;//用户名
    String userimg;//用户头像
    int isfriend;//是否好友(1:是)

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }
}
