/*
 * Without crop the bytes are copied as they are; with crop a 400x300 image becomes the 300x300
 * square from x=50, saved as JPEG at quality 90. A cancel or a read failure finishes with no
 * result set, so the caller gets RESULT_CANCELED; the thumb path is the photo's own path.
 */
package cn.finalteam.galleryfinal;

// Stands in for GalleryFinal's photo picking screens: asks the system for one image
// (ACTION_GET_CONTENT), copies it to a file in the cache folder (cropped to a centred square when
// asked), and returns it to the caller the way GalleryHelper describes.

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPickActivity extends Activity {

	static final String EXTRA_CROP = "crop";
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(pick, "选择图片"), PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				String path = savePhoto(data);
				PhotoInfo info = new PhotoInfo(path, path);
				ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
				list.add(info);
				Intent result = new Intent();
				result.putExtra("result_data", (Parcelable) info);
				result.putExtra("result_list_data", list);
				setResult(GalleryHelper.GALLERY_RESULT_SUCCESS, result);
			} catch (IOException e) {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	private String savePhoto(Intent data) throws IOException {
		File dir = new File(getCacheDir(), "galleryfinal");
		dir.mkdirs();
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		InputStream in = getContentResolver().openInputStream(data.getData());
		OutputStream out = new FileOutputStream(file);
		try {
			if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					throw new IOException("not an image");
				}
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}
}
