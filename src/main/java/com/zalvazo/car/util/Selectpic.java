/*
 * Turns a gallery Uri into a file path. File Uris give their path directly, media-document Uris
 * are rewritten as a MediaStore image Uri, and other content Uris are queried for the _data
 * column.
 */
package com.zalvazo.car.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 转为本地文件路径
 */
public class Selectpic {

	/** file:// 直接取路径；content:// 查媒体库的 _data 列（含 4.4 以上的媒体文档 Uri）；查不到返回 null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// 形如 "image:123"
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			// The type prefix before the colon is not checked; the numeric part is always looked
			// up as an image in external storage.
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the provider has no _data column. The cursor is
				// closed in every case.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
