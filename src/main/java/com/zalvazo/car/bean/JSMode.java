/*
 * Holds one bridge message as plain fields with getters and setters. The type string names the
 * action, and the field comments tie the other fields to particular actions: image, title,
 * content, sharetype and id to sharing, number to orders, tell to calls, and touid, touserimg and
 * tousername to chat. A reader should use only the fields of the action that type names; unset
 * strings read as null and an unset sharetype as 0.
 */
package com.zalvazo.car.bean;

/**
 * A message that a web page sends to the app through the JavaScript bridge; type names the action.
 */
public class JSMode {
    String type;//动作类型(play, share, login, huodong, tel, dongtai, liaotian, bgimg...)
    String url;//地址
    String image;//分享图片
    String title;//分享标题
    String content;//分享内容
    int sharetype;//分享类型
    String id;//分享的内容id
    String number;//订单号
    String tell;//电话
    String touid;//聊天对象id
    String touserimg;//聊天对象头像
    String tousername;//聊天对象用户名

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSharetype() {
        return sharetype;
    }

    public void setSharetype(int sharetype) {
        this.sharetype = sharetype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTouserimg() {
        return touserimg;
    }

    public void setTouserimg(String touserimg) {
        this.touserimg = touserimg;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
