/*
 * Serializable record of one posted club update: who posted it, its text and images, counts of
 * likes, unlikes, reports and comments, per-viewer flags for like, favourite and comment
 * permission, and share fields. Every accessor stores or returns its field as is, so the coded
 * values described per field are not checked here.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

public class ClubDongTaiModel implements Serializable {
    String id;//发表的动态id
    String uid;//发表的用户id
    String imgpath;//图片地址 (空为没图片，多个图片用英文“，”隔开)
    /**
     * imgpath and imgsize are separate strings, so matching the nth path to the nth size is up to
     * the caller; nothing here splits or counts them.
     */
    String imgsize;//图片的尺寸 (300x300|400x500,视图片个数而定)
    String content;//发表的内容
    /**
     * Counts are ints that default to 0 with no lower bound check, so a negative value set by a
     * caller is kept.
     */
    int like;//点赞数量
    int nolike;//取消点赞数量
    int jubao;//举报数量
    /**
     * Zero means comments are open; any other value, not only 1, means closed.
     */
    int ispinglun;//是否打开评论(0：可以；其它：不可以)
    int islike;//是否点赞(0:为未点 1:点了)
    /**
     * addtime and fabutime are both strings; no date parsing or format check happens in this
     * class.
     */
    String addtime;//发表时间
    /**
     * Unlike islike this flag is a String, so compare it with "1" as text rather than the number
     * 1.
     */
    String shoucang;//是否收藏(0:未收藏 1:收藏)
    int pinglun;//评论数量
    String username;//用户名
    String userimg;//用户头像
    String fabutime;//发布的日期
    /**
     * fx_title, fx_content, fx_imgpath and fx_url are plain strings with no link to content or
     * imgpath.
     */
    String fx_title;
    String fx_content;
    String fx_imgpath;
    String fx_url;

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

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgsize() {
        return imgsize;
    }

    public void setImgsize(String imgsize) {
        this.imgsize = imgsize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getNolike() {
        return nolike;
    }

    public void setNolike(int nolike) {
        this.nolike = nolike;
    }

    public int getJubao() {
        return jubao;
    }

    public void setJubao(int jubao) {
        this.jubao = jubao;
    }

    public int getIspinglun() {
        return ispinglun;
    }

    public void setIspinglun(int ispinglun) {
        this.ispinglun = ispinglun;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getShoucang() {
        return shoucang;
    }

    public void setShoucang(String shoucang) {
        this.shoucang = shoucang;
    }

    public int getPinglun() {
        return pinglun;
    }

    public void setPinglun(int pinglun) {
        this.pinglun = pinglun;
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

    public String getFabutime() {
        return fabutime;
    }

    public void setFabutime(String fabutime) {
        this.fabutime = fabutime;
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
}
