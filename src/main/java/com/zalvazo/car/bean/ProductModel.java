/*
 * Serializable data holder for one product: its text and image fields, three price tiers, a list
 * of DiYongQuanModel entries, sharing fields, a quantity and an editing flag. Every member is a
 * plain getter or setter, except the two count readers, which clamp the stored quantity to
 * different floors.
 */
package com.zalvazo.car.bean;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable{
	private String id;
	private String productname;
	private String description;
	private String imgpath;
	private String imgpath_thumbnail;
	
	/**
	 * The getter hands back this same list reference, so changes a caller makes to the list show
	 * up in this model too.
	 */
	private List<DiYongQuanModel> diyongjuan;

	/**
	 * Raw quantity, stored as given, even zero or negative. Read it through getCount for a floor
	 * of 1 or through getRealCount for a floor of 0.
	 */
	private int count;
	private String istaocan;
	private String shipin;
	private String fenxiangcishu;
	private String url;
	private double price;
	private double price_pt;
	private double price_vip;
    private String yishoushu;

	/**
	 * These share fields have no private modifier, so code in the same package can read or write
	 * them without the getters.
	 */
	String fx_title;
	String fx_content;
	String fx_imgpath;
	String fx_url;

    /**
     * Starts false. Because it is not transient, its current value goes along with the other
     * fields when the object is serialized.
     */
    private  boolean isEditing=false;

	public boolean isEditing() {
		return isEditing;
	}

	public void setEditing(boolean editing) {
		isEditing = editing;
	}

	public String getYishoushu() {
        return yishoushu;
    }

    public void setYishoushu(String yishoushu) {
        this.yishoushu = yishoushu;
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

	public String getImgpath_thumbnail() {
		return imgpath_thumbnail;
	}

	public void setImgpath_thumbnail(String imgpath_thumbnail) {
		this.imgpath_thumbnail = imgpath_thumbnail;
	}

	public List<DiYongQuanModel> getDiyongjuan() {
		return diyongjuan;
	}

	public void setDiyongjuan(List<DiYongQuanModel> diyongjuan) {
		this.diyongjuan = diyongjuan;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getIstaocan() {
		return istaocan;
	}
	public void setIstaocan(String istaocan) {
		this.istaocan = istaocan;
	}
	public String getShipin() {
		return shipin;
	}
	public void setShipin(String shipin) {
		this.shipin = shipin;
	}
	public String getFenxiangcishu() {
		return fenxiangcishu;
	}
	public void setFenxiangcishu(String fenxiangcishu) {
		this.fenxiangcishu = fenxiangcishu;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getPrice_pt() {
		return price_pt;
	}
	public void setPrice_pt(double price_pt) {
		this.price_pt = price_pt;
	}
	public double getPrice_vip() {
		return price_vip;
	}
	public void setPrice_vip(double price_vip) {
		this.price_vip = price_vip;
	}
	/**
	 * Never returns less than 1. For example, count 0 or -3 gives 1 and count 5 gives 5, so code
	 * that must see an empty quantity should use getRealCount.
	 */
	public int getCount() {
		return count > 1 ? count: 1;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Never returns less than 0. For example, -3 gives 0, 0 gives 0 and 5 gives 5.
	 */
	public int getRealCount()
	{
		return count<=0?0:count;
	}

}
