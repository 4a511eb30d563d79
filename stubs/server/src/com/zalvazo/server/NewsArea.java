package com.zalvazo.server;

/** JOBS.md area G (news and web pages): its endpoints. */
public class NewsArea implements Area {
    @Override
    public void register(BackendServer s) {
    }
}
