/*
 * Runs once per process before any activity: stores the application Context in a static field,
 * then sets up the image loader with default settings and starts the push client.
 */
package com.zalvazo.car.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局 Context，初始化图片加载与推送。
 */
public class MyApplication extends Application {

	/** 全局 Context（应用级） */
	public static Context CONTEXT;

	@Override
	public void onCreate() {
		super.onCreate();
		// Code that reads CONTEXT gets null until this line has run.
		CONTEXT = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}
}
