/*
 * Holds a shop id and name together with an overall pingfen and three separate float scores:
 * huanjing, taidu and biaozhun. Every member is a plain accessor, and each score reads 0.0 until
 * it is set.
 */
package com.zalvazo.car.bean;

public class ShopPingfenModel {
	String id;
	String shopname;
	float pingfen;
	float huanjing;
	float taidu;
	float biaozhun;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public float getPingfen() {
		return pingfen;
	}

	public void setPingfen(float pingfen) {
		this.pingfen = pingfen;
	}

	public float getHuanjing() {
		return huanjing;
	}

	public void setHuanjing(float huanjing) {
		this.huanjing = huanjing;
	}

	public float getTaidu() {
		return taidu;
	}

	public void setTaidu(float taidu) {
		this.taidu = taidu;
	}

	public float getBiaozhun() {
		return biaozhun;
	}

	public void setBiaozhun(float biaozhun) {
		this.biaozhun = biaozhun;
	}

}
