/*
 * Starts the picker for a result, passing on only the crop flag.
 */
package cn.finalteam.galleryfinal;

// Stands in for GalleryFinal 1.0.x's GalleryHelper: opens the photo picker (PhotoPickActivity) for
// the result that the callers read: request code 1002, result code 1000, extras "result_data"
// (a PhotoInfo) and "result_list_data" (an ArrayList of PhotoInfo).

import android.app.Activity;
import android.content.Intent;

public class GalleryHelper {

	static final int GALLERY_REQUEST_CODE = 1002;
	static final int GALLERY_RESULT_SUCCESS = 1000;

	/**
	 * @param crop 是否裁剪（裁成居中的正方形）
	 * @param loader 图片由系统的选择界面显示，这里用不到
	 */
	public static void openGallerySingle(Activity activity, boolean crop, ImageLoader loader) {
		Intent intent = new Intent(activity, PhotoPickActivity.class);
		intent.putExtra(PhotoPickActivity.EXTRA_CROP, crop);
		activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
	}
}
