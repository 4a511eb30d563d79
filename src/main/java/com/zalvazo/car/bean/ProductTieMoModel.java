/*
 * Groups a list of ProductModel entries under one id, name and tmtype, and records which entry is
 * selected by its index. getSelectedProduct turns that index into the product, or into null when
 * the index does not fit the list.
 */
package com.zalvazo.car.bean;

import java.util.List;

public class ProductTieMoModel {
	String id;
	String leibiename;
	List<ProductModel> products;
	int tmtype;
	/**
	 * -1 means nothing is selected. getSelectedProduct returns null for it.
	 */
	int selectedIndex = -1;

	public int getTmtype() {
		return tmtype;
	}

	public void setTmtype(int tmtype) {
		this.tmtype = tmtype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLeibiename() {
		return leibiename;
	}

	public void setLeibiename(String leibiename) {
		this.leibiename = leibiename;
	}

	public List<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<ProductModel> products) {
		this.products = products;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * The index is checked against the list size here on every call, because setSelectedIndex and
	 * setProducts accept any values. For example, index 2 with a two-item list gives null, and so
	 * does any index when products is null.
	 */
	public ProductModel getSelectedProduct() {
		if (selectedIndex >= 0 && products != null
				&& products.size() > selectedIndex) {
			return products.get(selectedIndex);
		}
		return null;
	}

}
