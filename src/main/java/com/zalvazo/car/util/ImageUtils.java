/*
 * Shrinks an image file in two stages, first pixel size and then JPEG quality, and writes the
 * result to a file.
 */
package com.zalvazo.car.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvazo.car.app.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/** 压缩后图片的缓存目录 */
	public static final String CACHE_IMAGE_FILE_PATH = AppConstants.SDFILE_IMAGE_PATH;

	/** 压缩时图片长边的上限（像素） */
	private static final int MAX_SIDE = 1280;

	/**
	 * 把 srcPath 的图片缩小（长边不超过 1280）并按 JPEG 逐步降低质量，直到不超过 maxKB，
	 * 写入 outFile。图片无法解码或写入失败时返回 false。
	 */
	public static boolean compressImageAndSaveToFile(String srcPath, File outFile, int maxKB) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// Doubles the sample size until the long side fits. For 4000×3000 the sample goes to 2,
		// then 4, giving about 1000×750. If reading the bounds fails, both sizes are -1 and the
		// sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops in steps of 10 and stops at 10, so an image still larger than maxKB at
		// quality 10 is written anyway.
		while (baos.size() > maxKB * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The JPEG bytes are already held in baos, so the bitmap is freed before the file write.
		bitmap.recycle();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			baos.writeTo(fos);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
