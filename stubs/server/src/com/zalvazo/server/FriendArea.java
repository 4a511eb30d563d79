package com.zalvazo.server;

/** JOBS.md area F5-F10 (members, friends, posts): its endpoints. */
public class FriendArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
