/*
 * Status subtype carrying one ShopPingfenModel, null until setPingfen is called.
 */
package com.zalvazo.car.bean;

public class PingFenModel extends Status {
    ShopPingfenModel pingfen;

    public ShopPingfenModel getPingfen() {
        return pingfen;
    }

    public void setPingfen(ShopPingfenModel pingfen) {
        this.pingfen = pingfen;
    }
}
