/*
 * Holds server URLs and local storage paths as static fields, all computed once when the class is
 * first loaded. The page URLs are built from PAGES_HOST_URL at that moment, so assigning HOST_URL
 * or PAGES_HOST_URL later leaves them unchanged.
 */
package com.zalvazo.car.app;

import android.os.Environment;

/**
 * 全局常量：后台地址与本地文件路径。
 * 后台地址取系统属性 zalvazo.host（默认本机回环地址），启动命令与测试将它指向运行中的后台。
 */
public class AppConstants {

	public static String HOST_URL = System.getProperty("zalvazo.host", "http://127.0.0.1:8380");

	/** 网页（协议、文章）所在的地址 */
	public static String PAGES_HOST_URL = HOST_URL;

	public static String ABOUTUS = PAGES_HOST_URL + "/pages/aboutus.php";

	public static String QUESTION = PAGES_HOST_URL + "/pages/question.php";

	public static String HUIYUANZUNXIANGURL = PAGES_HOST_URL + "/pages/huiyuan.php";

	/**
	 * The URL ends in a parameter name, so callers append the token; the uid and order-number URLs
	 * below work the same way.
	 */
	public static String MYINVITATION = PAGES_HOST_URL + "/pages/invitation.php?token=";

	public static String CLUBMAINURL = PAGES_HOST_URL + "/pages/club.php";

	public static String FRIENDDETAILURL = PAGES_HOST_URL + "/pages/friend.php?uid=";

	/** 购买成功页，后接订单号 */
	public static String ZHIFUBAOSUCCESS = PAGES_HOST_URL + "/pages/buysuccess.php?number=";

	/** 从商品详情进入店铺时选中的商品 */
	public static String productId = "";

	/**
	 * The external storage root is read at class load; every path here ends in "/" so a file name
	 * can be appended directly.
	 */
	public static final String SDFILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalvazocar/";

	public static final String SDFILE_IMAGE_PATH = SDFILE_PATH + "image/";

	public static final String SDFILE_IMAGE_TEMP_PATH = SDFILE_PATH + "temp/";

	public static final String SDFILE_CAPTURE_PATH = SDFILE_PATH + "capture/";
}
