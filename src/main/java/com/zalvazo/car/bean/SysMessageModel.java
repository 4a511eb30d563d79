/*
 * Holds one system message. When isaddfriends is 1, it also carries the requester's id, name, head
 * image and signature, and the handling state of the request. It is Serializable and holds only
 * strings and ints, so it can be written whole with Java serialization.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

/**
 * A system message, or a friend request (isaddfriends 1) with its state.
 */
public class SysMessageModel implements Serializable {
    String id;//消息id
    String typename;//消息类型名称
    String content;//内容
    String addtime;//时间
    /**
     * Defaults to 0, so a new instance reads as not read until this is set to 1.
     */
    int isread;//是否已读(1:已读)
    /**
     * Defaults to 0. The requester fields below are meaningful only when this is set to 1; for
     * plain messages they stay null unless set.
     */
    int isaddfriends;//是否好友申请(1:是)
    /**
     * This is read together with isaddfriends 1. Its codes are kept by the callers, and an unset
     * state reads as 0.
     */
    int addstate;//好友申请处理状态
    String fromuid;//申请人id
    String fromuname;//申请人用户名
    String fromuimg;//申请人头像
    String qianming;//申请人签名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsaddfriends() {
        return isaddfriends;
    }

    public void setIsaddfriends(int isaddfriends) {
        this.isaddfriends = isaddfriends;
    }

    public int getAddstate() {
        return addstate;
    }

    public void setAddstate(int addstate) {
        this.addstate = addstate;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getFromuname() {
        return fromuname;
    }

    public void setFromuname(String fromuname) {
        this.fromuname = fromuname;
    }

    public String getFromuimg() {
        return fromuimg;
    }

    public void setFromuimg(String fromuimg) {
        this.fromuimg = fromuimg;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }
}
