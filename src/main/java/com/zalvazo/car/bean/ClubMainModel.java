/*
 * Status subtype carrying the club home summary: titles, colours and cover images for a member
 * activity and a business activity, counts of activities, updates and applications, and a
 * description. Accessors store and return values unchanged.
 */
package com.zalvazo.car.bean;

public class ClubMainModel extends Status {
    String huodongname;//活动名称(没有活动名称则为空)
    /**
     * Stored as text; nothing here checks that it parses as a colour.
     */
    String huodongcolor;//活动的标题颜色(#FF0000)
    String jingyingname;//经营会员活动名称
    String jingyingcolor;//经营会员活动的标题颜色(#FF0000)
    /**
     * Left null if never set, so callers may see null as well as an empty string for no image.
     */
    String huodongimg;//会员活动的封面图片地址(没有封面图片则为空)
    String jingyingimg;//会员经营活动的封面图片地址(没有封面图片则为空)
    /**
     * hdbaoming counts unregistered activities and hdsum all of them; no check keeps the first at
     * or below the second.
     */
    int hdbaoming;//车友会俱乐部活动未报名数量
    int hdsum;//车友会俱乐部活动总数量
    int dongtai;//会员动态总数量
    /**
     * Like the image fields, this may also be null if never set.
     */
    String content;//内容描述(没有内容描述则为空)
    /**
     * Both ints default to 0 until set.
     */
    int liaotian;//加入公告
    int shenqing;//车友申请

    public String getHuodongname() {
        return huodongname;
    }

    public void setHuodongname(String huodongname) {
        this.huodongname = huodongname;
    }

    public String getHuodongcolor() {
        return huodongcolor;
    }

    public void setHuodongcolor(String huodongcolor) {
        this.huodongcolor = huodongcolor;
    }

    public String getJingyingname() {
        return jingyingname;
    }

    public void setJingyingname(String jingyingname) {
        this.jingyingname = jingyingname;
    }

    public String getJingyingcolor() {
        return jingyingcolor;
    }

    public void setJingyingcolor(String jingyingcolor) {
        this.jingyingcolor = jingyingcolor;
    }

    public String getHuodongimg() {
        return huodongimg;
    }

    public void setHuodongimg(String huodongimg) {
        this.huodongimg = huodongimg;
    }

    public String getJingyingimg() {
        return jingyingimg;
    }

    public void setJingyingimg(String jingyingimg) {
        this.jingyingimg = jingyingimg;
    }

    public int getHdbaoming() {
        return hdbaoming;
    }

    public void setHdbaoming(int hdbaoming) {
        this.hdbaoming = hdbaoming;
    }

    public int getHdsum() {
        return hdsum;
    }

    public void setHdsum(int hdsum) {
        this.hdsum = hdsum;
    }

    public int getDongtai() {
        return dongtai;
    }

    public void setDongtai(int dongtai) {
        this.dongtai = dongtai;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLiaotian() {
        return liaotian;
    }

    public void setLiaotian(int liaotian) {
        this.liaotian = liaotian;
    }

    public int getShenqing() {
        return shenqing;
    }

    public void setShenqing(int shenqing) {
        this.shenqing = shenqing;
    }
}
