/*
 * Camera-then-crop flow. The caller starts buildCaptureIntent with REQUEST_CAMERA and passes every
 * onActivityResult to handleResult. A camera result starts the crop activity with REQUEST_CROP,
 * and the crop result calls onPhotoCropped. Both steps read and write the single file at the
 * handler's CropParams.uri, so the uri given to buildCaptureIntent must be that same uri.
 * clearCachedCropFile removes the file afterwards.
 */
package com.zalvazo.car.ui.activity.photocroperlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照后裁剪：拍照（REQUEST_CAMERA）返回后启动系统裁剪（REQUEST_CROP），裁剪完成后把结果交给 CropHandler。
 */
public class CropHelper {

	/** 拍照的请求码（调用方用 buildCaptureIntent 以它启动相机） */
	public static final int REQUEST_CAMERA = 128;
	/** 裁剪的请求码 */
	public static final int REQUEST_CROP = 127;

	/** 拍照 Intent，照片写入 uri（先建好所在目录） */
	public static Intent buildCaptureIntent(Uri uri) {
		File parent = new File(uri.getPath()).getParentFile();
		if (parent != null && !parent.exists()) {
			// Created in advance because the camera writes straight to this path.
			parent.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/** 裁剪 Intent：输入和输出都是 params.uri */
	public static Intent buildCropIntent(CropParams params) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(params.uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", params.aspectX);
		intent.putExtra("aspectY", params.aspectY);
		intent.putExtra("outputX", params.outputX);
		intent.putExtra("outputY", params.outputY);
		intent.putExtra("scale", true);
		// return-data false keeps the cropped bitmap out of the result Intent, and the image is
		// written to EXTRA_OUTPUT instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/** 处理 onActivityResult；只理会 REQUEST_CAMERA 和 REQUEST_CROP，其余请求码忽略 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		// Result codes other than OK and CANCELED are dropped with no callback.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		CropParams params = handler.getCropParams();
		if (params == null) {
			handler.onCropFailed("CropParams is null");
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			try {
				handler.getContext().startActivityForResult(buildCropIntent(params), REQUEST_CROP);
			} catch (ActivityNotFoundException e) {
				handler.onCropFailed("没有可用的裁剪程序");
			}
		} else {
			// For REQUEST_CROP the data Intent is not read, because the cropped image is already
			// at params.uri.
			handler.onPhotoCropped(params.uri);
		}
	}

	/** 删除缓存的拍照/裁剪文件 */
	public static boolean clearCachedCropFile(Uri uri) {
		if (uri == null) {
			return false;
		}
		File file = new File(uri.getPath());
		// Returns false when the file is missing or cannot be deleted.
		return file.exists() && file.delete();
	}
}
