/*
 * Holds only a city name, as a String that stays null until set.
 */
package com.zalvazo.car.bean;

/**
 * A city by its name; CityBean adds the rest of a city's data.
 */
public class CityModel {
    String name;//城市名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
