package com.zalvazo.server;

/** JOBS.md area E (orders, coupons, points): its endpoints. */
public class OrderArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
