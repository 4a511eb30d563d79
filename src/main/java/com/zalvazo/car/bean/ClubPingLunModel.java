/*
 * Plain holder for one comment: its id, the author's id, name and avatar, the text, any images and
 * the time. Getters and setters only; nothing here checks or formats a value.
 */
package com.zalvazo.car.bean;

/**
 * A comment on a club activity or post.
 */
public class ClubPingLunModel {
    String id;//评论id
    String uid;//评论用户id
    String username;//用户名
    String userimg;//用户头像
    String pinglun;//评论内容
    /**
     * One string holds any number of image paths; a reader splits it on "," to get each path.
     */
    String imgpath;//评论图片(多个用英文“,”隔开)
    /**
     * The time stays a string, so sorting or formatting is left to the reader.
     */
    String addtime;//评论时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
