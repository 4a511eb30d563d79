/*
 * Plain holder for a car make's id, name, icon and first letter, Serializable so it can travel
 * between screens in an Intent. The id is an int, unlike the String ids of the other beans, so an
 * unset id reads as 0 rather than null.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A car make of the car brand list, sorted and indexed by its first letter.
 */
public class CarBrandModel implements Serializable {
    int id;//品牌id
    String name;//品牌名称
    String imageSrc;//品牌图标
    String firstLetter;//首字母

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
