package com.zalvazo.server;

/** JOBS.md area D5-D7 (quality parts, window film, maintenance): its endpoints. */
public class BrandArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
