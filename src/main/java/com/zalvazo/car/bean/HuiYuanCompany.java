/*
 * Plain holder for one member company's name, logo, address, phone and detail link, all strings
 * that stay null until set. Getters and setters only; the phone and link are kept as given, with
 * no format check.
 */
package com.zalvazo.car.bean;

/**
 * A member company of the member company list.
 */
public class HuiYuanCompany {
    String mingcheng;//单位名称
    String logo;//logo图片
    String dizhi;//地址
    String dianhua;//电话
    String url;//详情页地址

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
