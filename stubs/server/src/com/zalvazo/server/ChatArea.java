package com.zalvazo.server;

/** JOBS.md area F11 (chat): its endpoints. */
public class ChatArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
