/*
 * Declares the setup hooks for views, data, listeners and network loading that base activities
 * implement.
 */
package com.zalvazo.car.ui.activity.base;

public interface BaseActivityInterface {

	/**
	 * 初始化View
	 */
	void initView();

	/**
	 * 初始化数据
	 */
	void initData();

	/**
	 * 初始化监听器
	 */
	void initListener();

	/**
	 * 请求网络数据
	 */
	void requestDataFromNet();
}
