/*
 * Lets the user write a comment, attach pictures from the camera or a multi-photo chooser, and
 * post it against the id passed in the launching intent. Publishing with pictures runs an upload
 * chain: `uploadImage` compresses and uploads one image at a time, and each network callback calls
 * it again with the next index. Three fields are shared across that chain: `imagelist`,
 * `currentIndex` and `uploadimageResult`. After the last index, `submitData` joins the returned
 * image links with commas and sends them with the text through `ClubTask.addPingLun`. On success
 * the screen posts an EventBus event, returns RESULT_OK and finishes.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.AddPictureAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.eventbus.ClubPublishDongTaiEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FileUtil;
import com.zalvazo.car.util.ImageUtils;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发表评论
 */
public class PublishCommentActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {
	// 图片相关
	/** image choisecode **/
	private final static int REQUEST_PICK_PHOTO = 1;
	/**
	 * Both request codes are matched in onActivityResult to tell a chooser result from a camera
	 * result.
	 */
	private final static int REQUEST_PICK_CAMAPTER = 2;
	// UI Object
	EditText edt_content;
	TextView tv_img_count;
	GridView gv_picture;
	RelativeLayout rl_content;
	AddPictureAdapter adapter;
	/**
	 * Read from intent parameter 0 in initData; only the value 1 changes the title.
	 */
	int type = 1;// 评论类型
	/**
	 * Read from intent parameter 1 and sent as the target of the comment in submitData.
	 */
	String id;
	/** 拍照的大图的存放路径 **/
	String theLargeImagePath;
	// 最多选几张图
	int photolimit = 0;
	// 点击内容区域时隐藏软键盘
	private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The event is consumed only when the keyboard can actually be hidden; otherwise false
			// lets the touch reach other views.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 隐藏软键盘
				if (PublishCommentActivity.this.getCurrentFocus() != null && PublishCommentActivity.this.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(PublishCommentActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_article);
	}

	@Override
	public void initView() {
		super.initView();
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		gv_picture = (GridView) findViewById(R.id.gv_picture);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new AddPictureAdapter(PublishCommentActivity.this, null, true, tv_img_count);
		gv_picture.setAdapter(adapter);
		// 清除缓存
		FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
		type = ActivityUtil.getIntParam(PublishCommentActivity.this, 0);
		id = ActivityUtil.getStringParam(PublishCommentActivity.this, 1);
		if (type == 1) {
			setTopTxt("评论发布");
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		rl_content.setOnTouchListener(scollTouchListener);

		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only cells at or beyond the count of chosen pictures open the sheet. The limit
				// is nine minus that count, so with 3 pictures chosen, 6 more are allowed.
				if (id >= 0 && position >= adapter.getItemsize()) {
					Logger.i("Test", "点击了" + id);
					showPictureActionSheet(9 - adapter.getItemsize());
				}
			}
		});
		setRightTxt("立即发布", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing needs either text or at least one picture.
				if (StringUtils.isEmpty(edt_content.getText().toString()) && adapter.getItemsize() <= 0) {
					PopupUtil.toast("请输入发布的评论内容或选择要上传的图片");
				} else {
					// Takes a snapshot of the chosen paths and clears earlier links, so a second
					// attempt does not resend old results. uploadImage(0) starts the chain, which
					// ends in submitData.
					if (adapter.getItemsize() > 0) {
						imagelist = adapter.getAllItem();
						uploadimageResult.clear();
						uploadImage(0);
					} else {
						submitData();
					}
				}
			}
		});

	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	// 显示图片添加的ActionSheet
	public void showPictureActionSheet(int photolimit) {
		this.photolimit = photolimit;
		ActionSheet.createBuilder(PublishCommentActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从相册中选择").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			String savePath = "";
			// savePath stays empty when external storage is not mounted, and the check below turns
			// that into a toast.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.SDFILE_IMAGE_PATH;
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			if (StringUtils.isEmpty(savePath)) {
				PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
				return;
			}

			// Names the photo by the current second, for example c_ followed by 14 digits and
			// .jpg.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String fileName = "c_" + timeStamp + ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);

			theLargeImagePath = savePath + fileName;
			Logger.i("Test", "theLarge:" + theLargeImagePath);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
			break;
		case 1:
			Intent intentpic = new Intent("com.zalvazo.car.action.CHOSE_PHOTOS");
			// The chooser receives the remaining picture limit under this extra key.
			intentpic.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
			startActivityForResult(intentpic, REQUEST_PICK_PHOTO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_PICK_PHOTO:
				// The chooser returns the selected paths in this extra, and they are appended to
				// the grid.
				final ArrayList<String> images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
				for (String imagePath : images) {
					Logger.i(imagePath);
				}
				adapter.addList(images);
				break;
			case REQUEST_PICK_CAMAPTER:
				Logger.i("Test", "拍照返回了");
				// The captured photo is compressed with size argument 150 into a file of the same
				// name. It is added only if compression succeeds; any exception is logged and the
				// photo is dropped.
				if (StringUtils.isNotBlank(theLargeImagePath)) {
					Logger.i("Test", "StringUtils.isNotBlank(theLarge)");
					try {
						// 拍照的大图文件
						File file = new File(theLargeImagePath);

						if (file.exists()) {

							// 创建压缩后图片文件夹
							File dir = new File(AppConstants.SDFILE_IMAGE_PATH);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_PATH + file.getName();
							File compassFile = new File(imagePathAfterCompass);
							boolean result = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compassFile, 150);
							if (result) {
								Logger.i("Test", "压缩后的路径：" + imagePathAfterCompass);

								ArrayList<String> list = new ArrayList<String>();
								list.add(imagePathAfterCompass);
								adapter.addList(list);
							}

						}
					} catch (Exception e) {
						Logger.d("Test", e.getMessage());
					}
				} else {
					Logger.i("Test", "StringUtils.isBlank(theLarge)");
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * These three fields hold the upload chain's state between asynchronous callbacks.
	 */
	int currentIndex = 0;// 当前正在上传图片的索引
	List<String> imagelist = new ArrayList<String>();// 需要上传的文件列表
	List<String> uploadimageResult = new ArrayList<String>();// 上传文件后返回的文件链接列表

	/**
	 * 上传文件
	 * @param index
	 */
	public void uploadImage(int index) {
		// Stops the chain once the activity is destroyed, so late callbacks do not touch its
		// views.
		if (isDestoryed) {
			return;
		}
		// An empty list returns without submitting; the publish button calls this only when
		// pictures exist.
		if (imagelist == null || imagelist.size() <= 0) {
			return;
		}

		// This is the end of the chain. With 3 images, indexes 0, 1 and 2 upload, and the call
		// with 3 submits.
		if (index >= imagelist.size()) {
			submitData();
			return;
		}

		// The wait dialog stays up across the whole chain; only the paths in submitData hide it.
		showWaitDialog("正在上传图片");

		currentIndex = index;
		Logger.i("图片路径1:" + imagelist.get(currentIndex));
		// 压缩图片
		String filename = FileUtil.getTempFileName();
		// Each image is compressed into a fresh temporary file with size argument 200 before
		// upload.
		boolean compressed = ImageUtils.compressImageAndSaveToFile(imagelist.get(currentIndex), new File(filename), 200);

		// 如果压缩成功
		if (compressed) {
			// Every outcome advances to the next index, so a failed image is skipped rather than
			// stopping the chain. Only a success adds a link, so the link list can end up shorter
			// than imagelist.
			UserTask.uploadImage(filename, new ApiCallBack2<ImageResult>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {

					super.onFinish();
				}

				@Override
				public void onMsgSuccess(ImageResult param) {

					super.onMsgSuccess(param);
					uploadimageResult.add(param.getImg());
					uploadImage(currentIndex + 1);
				}

				@Override
				public void onError2(MyException ex) {

					super.onError2(ex);
					Logger.i("失败:" + "onError2");
					uploadImage(currentIndex + 1);
				}

				@Override
				public void onMsgFailure(String errMsg) {

					super.onMsgFailure(errMsg);
					Logger.i("失败:" + "onMsgFailure" + errMsg);
					uploadImage(currentIndex + 1);
				}

			});
		} else {
			Logger.i("压缩失败" + filename);
			// A compression failure skips the image in the same way.
			uploadImage(currentIndex + 1);
		}
	}

	/**
	 * 提交
	 */
	private void submitData() {
		// The links are joined by commas, giving an empty string when no upload succeeded.
		String imagepath = StringUtils.getStringBySplit(uploadimageResult, ",");

		// If pictures were chosen but every upload failed, posting stops here instead of sending
		// only the text.
		if (adapter.getItemsize() > 0) {
			if (uploadimageResult.size() <= 0) {
				hideWaitDialog();
				PopupUtil.toast("图片上传失败");
				return;
			}
		}

		if (StringUtils.isEmpty(imagepath) && StringUtils.isEmpty(edt_content.getText().toString())) {
			hideWaitDialog();
			PopupUtil.toast("没有评论的内容,请先输入内容或是选择图片");
		} else {
			// onStart switches the dialog to the submitting message, and onFinish hides it
			// whatever the result.
			ClubTask.addPingLun(id, edt_content.getText().toString(), imagepath, new ApiCallBack2<Status>() {

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在提交");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onMsgSuccess(Status param) {
					super.onMsgSuccess(param);
					// Resets the form and the link list, announces the new comment over EventBus,
					// and reports RESULT_OK to the caller before closing.
					adapter.clear();
					edt_content.setText("");
					uploadimageResult.clear();
					PopupUtil.toast(param.getMessage());
					EventBus.getDefault().post(new ClubPublishDongTaiEvent("评论成功"));
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}
	}

}
