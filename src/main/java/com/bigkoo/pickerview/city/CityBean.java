/*
 * City record for the area picker. It is a CityModel whose name lives in the parent class and is
 * set through setName, plus strings for codes, coordinates and spellings. Every field is a plain
 * string with a getter and setter; nothing is parsed or checked here. toString returns the name,
 * so ArrayWheelAdapter, which shows String.valueOf of each item, and any list that prints items
 * display the city name.
 */
package com.bigkoo.pickerview.city;

import com.zalvazo.car.bean.CityModel;

/**
 * A city of the bundled city lists (assets) and of the selected or located city. The name is in
 * CityModel. toString gives the name, which the area wheel shows.
 */
public class CityBean extends CityModel {
    /**
     * Fields are package-private, so code in this package can read or set them without the
     * accessors.
     */
    String id;//城市id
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

    public CityBean() {
    }

    /**
     * Fills every field in one call. name goes through setName because the field belongs to
     * CityModel, not to this class.
     */
    public CityBean(String id, String name, String shortname, String citycode, String zipcode, String mergername, String lng, String lat, String pinyin, String shou, String initials, String leveltype) {
        this.id = id;
        setName(name);
        this.shortname = shortname;
        this.citycode = citycode;
        this.zipcode = zipcode;
        this.mergername = mergername;
        this.lng = lng;
        this.lat = lat;
        this.pinyin = pinyin;
        this.shou = shou;
        this.initials = initials;
        this.leveltype = leveltype;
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

    @Override
    public String toString() {
        // Delegates to the inherited name, which is the text a wheel or list shows for this city.
        return getName();
    }
}
