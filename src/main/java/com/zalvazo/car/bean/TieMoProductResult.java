package com.zalvazo.car.bean;

import java.util.List;

/**
 * Extends Status with a float bili, a chexing id and name, and a list of ProductTieMoModel groups.
 */
public class TieMoProductResult extends Status {

	float bili;
	int chexingid;
	String chexingname;
	/**
	 * Each group in this list keeps its own selectedIndex, so a selection made in one group does
	 * not affect the others.
	 */
	List<ProductTieMoModel> result;

	public List<ProductTieMoModel> getResult() {
		return result;
	}

	public void setResult(List<ProductTieMoModel> result) {
		this.result = result;
	}

	public float getBili() {
		return bili;
	}

	public void setBili(float bili) {
		this.bili = bili;
	}

	public int getChexingid() {
		return chexingid;
	}

	public void setChexingid(int chexingid) {
		this.chexingid = chexingid;
	}

	public String getChexingname() {
		return chexingname;
	}

	public void setChexingname(String chexingname) {
		this.chexingname = chexingname;
	}

}
