/*
 * Carries one string, set by the constructor, for a successful club post.
 */
package com.zalvazo.car.eventbus;

/**
 * 车友会 发表动态成功
 */
public class ClubPublishDongTaiEvent {
    String model;

    public ClubPublishDongTaiEvent(String str) {
        this.model = str;
    }

    public String getModel() {
        return model;
    }
}
