/*
 * Carries the JingYingActivityModel handed to its constructor, to signal a successful club
 * activity sign-up.
 */
package com.zalvazo.car.eventbus;

import com.zalvazo.car.bean.JingYingActivityModel;

/**
 * 车友会 活动 报名成功
 */
public class ClubActivityBaoMingSuccessEvent {
    private JingYingActivityModel model;

    public ClubActivityBaoMingSuccessEvent(JingYingActivityModel str) {
        this.model = str;
    }

    public JingYingActivityModel getModel() {
        return model;
    }
}
