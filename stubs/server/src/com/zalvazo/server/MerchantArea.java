package com.zalvazo.server;

/** JOBS.md area H (merchant): its endpoints. */
public class MerchantArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
