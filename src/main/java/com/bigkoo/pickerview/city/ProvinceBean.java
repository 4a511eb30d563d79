/*
 * Province record for the area picker, with the same descriptive string fields as CityBean plus
 * the list of its cities. Unlike CityBean it keeps its own name field and does not extend
 * CityModel. toString returns that name, so a wheel or list that prints items shows the province
 * name.
 */
package com.bigkoo.pickerview.city;

import java.util.List;

/**
 * A province of the bundled city list (assets) with its cities. toString gives the name, which
 * the area wheel shows.
 */
public class ProvinceBean {
    /**
     * Package-private like the other fields, so same-package code can set them directly.
     */
    String name;//省份名称
    String id;//省份id
    String shortname;//简称
    String citycode;//区号
    String zipcode;//邮编
    String mergername;//全称
    String lng;//经度
    String lat;//纬度
    String pinyin;//拼音
    String shou;//首字母
    String initials;//拼音缩写
    String leveltype;//级别
    /**
     * Held by reference. setCitys stores the given list itself and getCitys returns that same
     * list, so changes made through either are shared with the caller.
     */
    List<CityBean> citys;//省份下的城市

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getMergername() {
        return mergername;
    }

    public void setMergername(String mergername) {
        this.mergername = mergername;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShou() {
        return shou;
    }

    public void setShou(String shou) {
        this.shou = shou;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getLeveltype() {
        return leveltype;
    }

    public void setLeveltype(String leveltype) {
        this.leveltype = leveltype;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CityBean> citys) {
        this.citys = citys;
    }

    @Override
    public String toString() {
        return name;
    }
}
