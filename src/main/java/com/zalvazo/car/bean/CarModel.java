/*
 * Holds one user car as plain fields with getters and setters, all strings except isdefault. Being
 * Serializable, it can be handed between screens in an Intent; as a
 * MyCarAdapter.GetItemTypeListener it always reports CAR, which sets it apart from the CarHeadBean
 * title rows in the same list. Series and model each come as a name plus an id, chexi with sid and
 * chexing with chexingid, while the brand has only its name here.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.MyCarAdapter;
import java.io.Serializable;

/**
 * One car of the user: brand, series, model, plate and the rest of what the car screens edit.
 */
public class CarModel implements Serializable, MyCarAdapter.GetItemTypeListener {
    String id;//车辆id
    String pinpai;//品牌
    String chexi;//车系
    String sid;//车系id
    String chexing;//车型
    String chexingid;//车型id
    String imageSrc;//品牌图标
    String chepai;//车牌
    /**
     * Mileage and road date stay text, so any number or date parsing is left to the reader.
     */
    String licheng;//行驶里程
    String shanglu;//上路时间
    /**
     * Being an int, an unset value reads as 0, the same as not default.
     */
    int isdefault;//是否默认车辆(1:是 0:否)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getChexi() {
        return chexi;
    }

    public void setChexi(String chexi) {
        this.chexi = chexi;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public String getChexingid() {
        return chexingid;
    }

    public void setChexingid(String chexingid) {
        this.chexingid = chexingid;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getLicheng() {
        return licheng;
    }

    public void setLicheng(String licheng) {
        this.licheng = licheng;
    }

    public String getShanglu() {
        return shanglu;
    }

    public void setShanglu(String shanglu) {
        this.shanglu = shanglu;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    @Override
    public int getItemType() {
        return MyCarAdapter.CAR;
    }
}
