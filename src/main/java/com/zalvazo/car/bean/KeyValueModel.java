/*
 * Pairs two strings. The no-argument constructor leaves both null for code that fills them through
 * setters, while the two-argument constructor sets both at once.
 */
package com.zalvazo.car.bean;

/**
 * A key and a value, e.g. a car series id and its name.
 */
public class KeyValueModel {
    String key;
    String value;

    public KeyValueModel() {
    }

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
