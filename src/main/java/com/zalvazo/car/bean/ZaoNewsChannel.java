/*
 * Holds one news channel's id, its name and its subscription state.
 */
package com.zalvazo.car.bean;

/**
 * A news channel; types tells whether the user subscribed it.
 */
public class ZaoNewsChannel {
    int id;//频道id
    String typename;//频道名称
    /**
     * Defaults to 0. Since 2 is a third, locked state, a check for subscribed must test for 1, not
     * just for a non-zero value.
     */
    int types;//0未订阅 1已订阅 2锁死

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
