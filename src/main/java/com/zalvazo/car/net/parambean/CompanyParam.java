package com.zalvazo.car.net.parambean;

/**
 * Fields of the company edit request (qiye_edit.php); ParamsUtil sends each field that is set.
 */
public class CompanyParam {
    String mingcheng;//单位名称
    String dianhua;//电话
    String dizhi;//地址
    String cityid;//城市id
    String cityname;//城市名称
    String logo;//logo图片
    String jieshao;//企业介绍
    String jieshao_img;//企业介绍图片(多个用英文“,”隔开)
    String youhui;//优惠资讯
    String youhui_img;//优惠资讯图片
    String tuangou;//团购
    String tuangou_img;//团购图片

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getJieshao_img() {
        return jieshao_img;
    }

    public void setJieshao_img(String jieshao_img) {
        this.jieshao_img = jieshao_img;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getYouhui_img() {
        return youhui_img;
    }

    public void setYouhui_img(String youhui_img) {
        this.youhui_img = youhui_img;
    }

    public String getTuangou() {
        return tuangou;
    }

    public void setTuangou(String tuangou) {
        this.tuangou = tuangou;
    }

    public String getTuangou_img() {
        return tuangou_img;
    }

    public void setTuangou_img(String tuangou_img) {
        this.tuangou_img = tuangou_img;
    }
}
