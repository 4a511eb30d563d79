/*
 * Lets the user pick up to limit images from the device's external image store and returns their
 * file paths. onCreate reads every image path, newest first, and builds a done button above a
 * three-column grid. A tap toggles an image through onSelected or onCancelSelect, which keep the
 * shared selected list of paths. The grid then dims selected cells and the button shows
 * selected/limit. The done button returns the selected list as the result.
 */
package com.ns.mutiphotochoser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.constant.Constant;
import com.ns.mutiphotochoser.model.ImageBean;
import com.ns.mutiphotochoser.utils.ChoseImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择（动作 com.zalvazo.car.action.CHOSE_PHOTOS）：列出相册（MediaStore）里的图片，点一张选中或取消，
 * 最多 EXTRA_PHOTO_LIMIT 张；“完成”以 EXTRA_PHOTO_PATHS 交回所选图片的路径。
 */
public class PhotoChoserActivity extends Activity implements ChoseImageListener {
	final List<ImageBean> images = new ArrayList<ImageBean>();
	/**
	 * File paths in the order they were picked. This same list goes back to the caller.
	 */
	final ArrayList<String> selected = new ArrayList<String>();
	int limit;
	Button btn_done;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 9 when the starting intent gives no limit.
		limit = getIntent().getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 9);
		// Reads only the DATA column, the image's file path, and runs on the main thread. A null
		// cursor leaves the grid empty.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				images.add(new ImageBean(c.getString(0)));
			}
			c.close();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		btn_done = new Button(this);
		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK even when nothing is selected, with an empty list.
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, selected));
				finish();
			}
		});
		root.addView(btn_done);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBean bean = images.get(position);
				// Whether the path is already selected decides the direction. The count and grid
				// refresh only when the call reports a change, so a pick refused at the limit
				// leaves the screen as it was.
				if (selected.contains(bean.getPath()) ? onCancelSelect(bean) : onSelected(bean)) {
					showCount();
				}
			}
		});
		root.addView(grid);
		setContentView(root);
		showCount();
	}

	@Override
	public boolean onSelected(ImageBean imageBean) {
		// With limit 9, the tenth pick is refused with a toast and returns false.
		if (selected.size() >= limit) {
			Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		selected.add(imageBean.getPath());
		return true;
	}

	@Override
	public boolean onCancelSelect(ImageBean imageBean) {
		// Removes by path equality and reports whether the path was present.
		return selected.remove(imageBean.getPath());
	}

	private void showCount() {
		btn_done.setText("完成(" + selected.size() + "/" + limit + ")");
		// The grid must redraw so that each cell's dimmed state matches the selection.
		adapter.notifyDataSetChanged();
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(PhotoChoserActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Square cells one third of the screen width, to match the three columns.
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			String path = images.get(position).getPath();
			ImageLoader.getInstance().displayImage("file://" + path, iv);
			// 选中的图片半透明
			iv.setAlpha(selected.contains(path) ? 0.5f : 1f);
			return iv;
		}
	}
}
