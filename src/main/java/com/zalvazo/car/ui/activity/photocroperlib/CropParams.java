/*
 * The defaults give a square 300 by 300 pixel crop. Every new instance names the same cache file
 * under SDFILE_CAPTURE_PATH.
 */
package com.zalvazo.car.ui.activity.photocroperlib;

import android.net.Uri;

import com.zalvazo.car.app.AppConstants;

import java.io.File;

/**
 * 拍照与裁剪的参数：uri 是拍照输出、裁剪输入和裁剪输出共用的文件。
 */
public class CropParams {

	public static final String CROP_FILE_NAME = "crop_cache_file.jpg";

	public Uri uri;

	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 300;
	public int outputY = 300;

	public CropParams() {
		uri = Uri.fromFile(new File(AppConstants.SDFILE_CAPTURE_PATH, CROP_FILE_NAME));
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}
}
