/*
 * Extends Status with one ShopModel, a list of ProductModel and a list of PingJiaModel. Each
 * getter returns the stored reference unchanged, so a list may be null if it was never set.
 */
package com.zalvazo.car.bean;

import java.util.List;

public class ShopInfoPage extends Status {

	ShopModel shopinfo;
	List<ProductModel> chanpin;
	List<PingJiaModel> pingjia;

	public ShopModel getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(ShopModel shopinfo) {
		this.shopinfo = shopinfo;
	}

	public List<ProductModel> getChanpin() {
		return chanpin;
	}

	public void setChanpin(List<ProductModel> chanpin) {
		this.chanpin = chanpin;
	}

	public List<PingJiaModel> getPingjia() {
		return pingjia;
	}

	public void setPingjia(List<PingJiaModel> pingjia) {
		this.pingjia = pingjia;
	}
}
