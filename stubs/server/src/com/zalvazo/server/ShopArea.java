package com.zalvazo.server;

/** JOBS.md area D1-D4, D8-D11 (shops and buying): its endpoints. */
public class ShopArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
