/*
 * Carries the UserModel of a contact whose remark was changed, set by the constructor.
 */
package com.zalvazo.car.eventbus;

import com.zalvazo.car.bean.UserModel;

/**
 *   联系人 -修改备注
 */
public class ModifyBeiZhuEvent {
    UserModel model;

    public ModifyBeiZhuEvent(UserModel str) {
        this.model = str;
    }

    public UserModel getModel() {
        return model;
    }
}
