/*
 * Holds one user's profile: identity and images, personal details, company fields and points. When
 * the user is viewed by someone else, it also holds the friend flag and remark. It has only
 * getters and setters, so every rule noted below is kept by its callers. Ints default to 0 and
 * strings to null when not set.
 */
package com.zalvazo.car.bean;

/**
 * A user: the logged-in user's details, or a member as another user sees it.
 */
public class UserModel {
    String id;//用户id
    String username;//昵称
    String userimg;//头像
    String bgimg;//背景图片
    /**
     * Defaults to 0, which counts as a registered user, not a member; only exactly 1 marks a
     * member.
     */
    int viptype;//用户类型(1:会员 其它:注册用户)
    String tell;//手机号
    String realname;//真实姓名
    String sex;//性别
    String birthdate;//生日
    String email;//邮箱
    String cardid;//身份证号
    String qianming;//签名
    /**
     * The fields from shengao to xuqiu have the same names as fields in UserParam, so an edit can
     * copy them across one to one.
     */
    String shengao;//身高
    String hangye;//行业
    String danwei;//单位
    String xingzhi;//单位性质
    String chexing;//车型
    String qiye;//企业介绍
    /**
     * Several addresses sit in one string joined by English commas, so "a.jpg,b.jpg" splits into
     * two images. String.split cannot be called on null, so a missing value must be checked before
     * splitting.
     */
    String qiyeimg;//企业图片(多个用英文“,”隔开)
    String youhui;//优惠资讯
    String zhiwu;//职务
    String xuqiu;//企业需求
    /**
     * Points are numeric text here but an int in PersonCenterModel and YouHuiQuanModel. Comparing
     * them with a coupon's cost needs Integer.parseInt first, which throws NumberFormatException
     * on text that is not digits. For example, "120" becomes 120 and can then be compared with a
     * cost of 100.
     */
    String points;//积分(数字文本)
    /**
     * This is the remark the current user gave the friend, and it is meaningful only when isfriend
     * is 1.
     */
    String beizhu;//好友备注
    /**
     * Defaults to 0, so a user whose flag was never set is treated as not a friend.
     */
    int isfriend;//是否好友(0:否 1:是)
    String url;//个人主页地址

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

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public int getViptype() {
        return viptype;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }

    public String getShengao() {
        return shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getXingzhi() {
        return xingzhi;
    }

    public void setXingzhi(String xingzhi) {
        this.xingzhi = xingzhi;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public String getQiye() {
        return qiye;
    }

    public void setQiye(String qiye) {
        this.qiye = qiye;
    }

    public String getQiyeimg() {
        return qiyeimg;
    }

    public void setQiyeimg(String qiyeimg) {
        this.qiyeimg = qiyeimg;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getXuqiu() {
        return xuqiu;
    }

    public void setXuqiu(String xuqiu) {
        this.xuqiu = xuqiu;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
