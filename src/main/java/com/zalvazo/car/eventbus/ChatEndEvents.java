/*
 * Carries one int type, set by the constructor, for a chat-ended event.
 */
package com.zalvazo.car.eventbus;

/**
 * 聊天结束
 */

public class ChatEndEvents {

    int type = 0;

    public ChatEndEvents(int msg) {
        type = msg;
    }

    public int getType() {
        return type;
    }
}
