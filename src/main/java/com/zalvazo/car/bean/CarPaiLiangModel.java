/*
 * Serializable holder of one matched vehicle model's id, name and floor code plus its
 * displacement, engine and transmission descriptions, all kept as strings and passed through
 * unchanged by the accessors.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

public class CarPaiLiangModel implements Serializable {
    /**
     * Kept as a string; no format is checked when set.
     */
    String mid;//匹配车型表ID
    String chexingname;//车型名称
    String floorNo;//楼层编码
    /**
     * Displacement is a string, so no unit or number format is enforced here.
     */
    String exhVol;//排量
    String engineType;//引擎类型
    String transmissionDesc;//变速箱类型

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getChexingname() {
        return chexingname;
    }

    public void setChexingname(String chexingname) {
        this.chexingname = chexingname;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getExhVol() {
        return exhVol;
    }

    public void setExhVol(String exhVol) {
        this.exhVol = exhVol;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getTransmissionDesc() {
        return transmissionDesc;
    }

    public void setTransmissionDesc(String transmissionDesc) {
        this.transmissionDesc = transmissionDesc;
    }
}
