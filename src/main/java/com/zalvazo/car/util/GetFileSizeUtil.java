/*
 * Sums file sizes over a directory tree and formats a byte count as bracketed text with one
 * decimal place.
 */
package com.zalvazo.car.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件（目录）大小
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static GetFileSizeUtil getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtil();
		}
		return instance;
	}

	/** 文件的字节数；目录为其中所有文件之和 */
	public long getFileSize(File file) {
		// A plain file returns its own length; File.length gives 0 for a path that does not exist.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/** 字节数转为显示文本，如 "(1.5 M)" */
	public String FormetFileSize(long size) {
		// Units step by 1024: 1536 bytes gives "(1.5 K)" and 500 bytes gives "(500 B)".
		DecimalFormat df = new DecimalFormat("0.0");
		String text;
		if (size < 1024) {
			text = size + " B";
		} else if (size < 1024 * 1024) {
			text = df.format(size / 1024.0) + " K";
		} else if (size < 1024L * 1024 * 1024) {
			text = df.format(size / (1024.0 * 1024)) + " M";
		} else {
			text = df.format(size / (1024.0 * 1024 * 1024)) + " G";
		}
		return "(" + text + ")";
	}
}
