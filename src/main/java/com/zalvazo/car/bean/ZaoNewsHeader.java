/*
 * Is the only bean here whose constructor takes its values. It has no no-argument constructor, so
 * it is made with new and its two values rather than filled by setters.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.adapter.AdapterItemViewType;

/**
 * A section title row of a news or home page list; built by the app, never parsed.
 */
public class ZaoNewsHeader implements AdapterItemViewType {
    int id;//频道id(首页: 0热门活动 1保养小课堂)
    String typename;//标题

    public ZaoNewsHeader(int id, String typename) {
        this.id = id;
        this.typename = typename;
    }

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

    /**
     * Headers are type 0 rows.
     */
    @Override
    public int getItemType() {
        // Type 0 keeps header rows apart from the content rows, which report 1 or 2 in the same
        // list.
        return 0;
    }
}
