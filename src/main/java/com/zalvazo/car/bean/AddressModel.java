/*
 * Plain holder for a city's id, full name and short name, with getters and setters only; each
 * field is a String that stays null until set.
 */
package com.zalvazo.car.bean;

/**
 * The city that the server finds for a longitude and latitude (getcityid.php).
 */
public class AddressModel {
    String id;//城市id
    String name;//城市名称
    String shortname;//城市简称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
