package com.zalvazo.server;

/** JOBS.md area C (cars): its endpoints. */
public class CarArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
