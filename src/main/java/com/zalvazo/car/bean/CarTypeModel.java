/*
 * Serializable pair of a matched model id and its name, made empty for setters or filled by the
 * two-argument constructor.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

public class CarTypeModel implements Serializable {
    String id;//匹配车型ID
    String chexingname;//车型名称

    /**
     * Leaves id and name null until set.
     */
    public CarTypeModel() {

    }

    public CarTypeModel(String id, String chexingname) {
        this.id = id;
        this.chexingname = chexingname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChexingname() {
        return chexingname;
    }

    public void setChexingname(String chexingname) {
        this.chexingname = chexingname;
    }
}
