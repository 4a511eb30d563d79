/*
 * Gathers what the person center page shows: profile strings, the service phone, point and coupon
 * totals, unread messages and the order count for each stage. No field is computed from another
 * here. A total of orders would have to be summed by the caller, for example 2 unpaid + 1 to ship
 * + 3 to use = 6.
 */
package com.zalvazo.car.bean;

/**
 * What the person center shows: the user, points, coupons and order counts.
 */
public class PersonCenterModel {
    String username;//昵称
    String userimg;//头像
    String bgimg;//背景图片
    /**
     * The user type is text here, while UserModel keeps its user type as an int, so comparing the
     * two needs a conversion.
     */
    String type;//用户类型
    String tell;//手机号
    /**
     * Kefu is the service line to call, kept apart from tell, which is the user's own number.
     */
    String kefu;//客服电话
    /**
     * Every count below defaults to 0 when it is not set, so a missing count shows as none rather
     * than failing.
     */
    int points;//积分
    int youhuicount;//优惠券数量
    int noticecount;//未读消息数量
    /**
     * Ordercount is only the orders waiting to be used. The other stages sit in their own fields
     * and are not part of it.
     */
    int ordercount;//待使用订单数量
    int ordercount_nopay;//待付款订单数量
    int ordercount_noping;//待评价订单数量
    /**
     * Used orders are counted here, separately from the pending stages above and below.
     */
    int ordercount_end;//已使用订单数量
    int ordercount_daifahuo;//待发货订单数量
    int ordercount_daishouhuo;//待收货订单数量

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getYouhuicount() {
        return youhuicount;
    }

    public void setYouhuicount(int youhuicount) {
        this.youhuicount = youhuicount;
    }

    public int getNoticecount() {
        return noticecount;
    }

    public void setNoticecount(int noticecount) {
        this.noticecount = noticecount;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public int getOrdercount_nopay() {
        return ordercount_nopay;
    }

    public void setOrdercount_nopay(int ordercount_nopay) {
        this.ordercount_nopay = ordercount_nopay;
    }

    public int getOrdercount_noping() {
        return ordercount_noping;
    }

    public void setOrdercount_noping(int ordercount_noping) {
        this.ordercount_noping = ordercount_noping;
    }

    public int getOrdercount_end() {
        return ordercount_end;
    }

    public void setOrdercount_end(int ordercount_end) {
        this.ordercount_end = ordercount_end;
    }

    public int getOrdercount_daifahuo() {
        return ordercount_daifahuo;
    }

    public void setOrdercount_daifahuo(int ordercount_daifahuo) {
        this.ordercount_daifahuo = ordercount_daifahuo;
    }

    public int getOrdercount_daishouhuo() {
        return ordercount_daishouhuo;
    }

    public void setOrdercount_daishouhuo(int ordercount_daishouhuo) {
        this.ordercount_daishouhuo = ordercount_daishouhuo;
    }
}
