/*
 * File helpers for emptying a directory tree, naming temporary JPEG files and reading a text
 * asset.
 */
package com.zalvazo.car.util;

import android.content.Context;

import com.zalvazo.car.app.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

	private static int tempCount = 0;

	/** 删除目录下的所有文件（含子目录内容），目录本身保留 */
	public static void clearFileWithPath(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory, so a missing path does
		// nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A directory's contents are deleted first, because File.delete removes a
				// directory only when it is empty.
				clearFileWithPath(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/** 临时目录下一个新的 jpg 文件路径（目录不存在时创建） */
	public static String getTempFileName() {
		File dir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp plus a running counter keeps names distinct when two calls fall in the
		// same millisecond. The path constant is joined without adding a separator.
		return AppConstants.SDFILE_IMAGE_TEMP_PATH + System.currentTimeMillis() + "_" + (tempCount++) + ".jpg";
	}

	/** 读取 assets 中的文本文件（UTF-8），失败返回 null */
	public static String readAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
			// two reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
