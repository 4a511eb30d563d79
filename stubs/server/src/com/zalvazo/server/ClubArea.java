package com.zalvazo.server;

/** JOBS.md area F1-F4 (club, events, companies): its endpoints. */
public class ClubArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
