/*
 * Serializable record of one shop: its name and images, share texts, phone numbers, city id,
 * address, opening fields, coordinates, rating values, counts and a distance. The fields have no
 * access modifier, so classes in this package can reach them directly as well as through the
 * getters and setters.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;

public class ShopModel implements Serializable{
	String id;
	String shopname;
	String imgpath;// 图片
	String imgpath_thumbnail;// 图片缩列图
	
	String fx_title;
	String fx_content;
	String fx_imgpath;
	String fx_url;
	String tell;
	String cityid;
	String linktell;

	String address;
	String yingye;
	String content;
	/**
	 * Unlike yingye, which is text, isyingye is an int that defaults to 0 when never set.
	 */
	int isyingye;
	/* 经 纬度*/
	String lon;
	/**
	 * Like lon, lat is kept as a String, so it must be parsed before any numeric use, and it is
	 * null until set.
	 */
	String lat;
	/**
	 * xingji is a whole number, while pingfen below is a float, so the two can hold different
	 * scales.
	 */
	int xingji;
	float pingfen;
	/**
	 * Here fenxiangcishu is an int, while ProductModel keeps a field of the same name as a String.
	 */
	int fenxiangcishu;
	int yishou;
	
	/**
	 * Nothing in this class computes distance. It stays 0.0 until setDistance is called.
	 */
	double distance;
	
	
	
	public String getImgpath_thumbnail() {
		return imgpath_thumbnail;
	}

	public void setImgpath_thumbnail(String imgpath_thumbnail) {
		this.imgpath_thumbnail = imgpath_thumbnail;
	}

	public String getFx_title() {
		return fx_title;
	}

	public void setFx_title(String fx_title) {
		this.fx_title = fx_title;
	}

	public String getFx_content() {
		return fx_content;
	}

	public void setFx_content(String fx_content) {
		this.fx_content = fx_content;
	}

	public String getFx_imgpath() {
		return fx_imgpath;
	}

	public void setFx_imgpath(String fx_imgpath) {
		this.fx_imgpath = fx_imgpath;
	}

	public String getFx_url() {
		return fx_url;
	}

	public void setFx_url(String fx_url) {
		this.fx_url = fx_url;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getLinktell() {
		return linktell;
	}

	public void setLinktell(String linktell) {
		this.linktell = linktell;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getYingye() {
		return yingye;
	}

	public void setYingye(String yingye) {
		this.yingye = yingye;
	}


	public int getIsyingye() {
		return isyingye;
	}

	public void setIsyingye(int isyingye) {
		this.isyingye = isyingye;
	}

	
	
	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getXingji() {
		return xingji;
	}

	public void setXingji(int xingji) {
		this.xingji = xingji;
	}

	public float getPingfen() {
		return pingfen;
	}

	public void setPingfen(float pingfen) {
		this.pingfen = pingfen;
	}

	public int getFenxiangcishu() {
		return fenxiangcishu;
	}

	public void setFenxiangcishu(int fenxiangcishu) {
		this.fenxiangcishu = fenxiangcishu;
	}

	public int getYishou() {
		return yishou;
	}

	public void setYishou(int yishou) {
		this.yishou = yishou;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	
	
}
