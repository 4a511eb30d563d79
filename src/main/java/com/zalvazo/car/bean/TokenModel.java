/*
 * Adds the login token, the user info, the merchant shop info and a page address to open after
 * registration to the Status of a login or registration response. Which of userinfo and shopinfo
 * is filled depends on the kind of login, so the other may be null.
 */
package com.zalvazo.car.bean;

/**
 * Status result of login and registration: the token, the user (or the shop for a merchant login).
 */
public class TokenModel extends Status {
    String token;//登录token
    UserModel userinfo;//用户信息
    ShopModel shopinfo;//商家登录的店铺信息
    String url;//注册成功后打开的网页地址

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserModel userinfo) {
        this.userinfo = userinfo;
    }

    public ShopModel getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopModel shopinfo) {
        this.shopinfo = shopinfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
