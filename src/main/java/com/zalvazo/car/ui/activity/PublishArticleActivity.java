/*
 * Lets the user write a post with text and up to nine pictures, adding pictures from a
 * photo-chooser activity or the camera, then publishes it. Pressing the publish button copies the
 * adapter's pictures into imagelist and calls uploadImage(0). Each upload callback calls
 * uploadImage for the next index, and once past the end it calls submitData, which sends the
 * comma-joined image results and the text. Shared fields carry state across these async steps:
 * photolimit and theLargeImagePath across the activity results, and imagelist, uploadimageResult
 * and currentIndex across the upload chain.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zalvazo.car.ui.fragment.ActionSheet.ActionSheetListener;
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

public class PublishArticleActivity extends BaseTitleActivity implements ActionSheetListener {
	
	/**
	 * Request codes that onActivityResult switches on to tell a chooser result from a camera
	 * result.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int REQUEST_PICK_CAMAPTER = 2;
	
	EditText edt_content;
	RelativeLayout rl_content;
	TextView tv_img_count;
	GridView gv_picture;
	
	/**
	 * Number of pictures still allowed, set by showPictureActionSheet and later passed to the
	 * chooser as its limit.
	 */
	int photolimit=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_article);
	}
	
	/**
	 * On a press, hides the soft keyboard of the focused view, but only if it has a window token,
	 * and consumes the event only in that case, so other presses reach the layout as usual.
	 */
	private View.OnTouchListener scollTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null
							&& getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(
								PublishArticleActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
						ret = true;
					}
			}
			return ret;
		}
	};
	
	@Override
	public void initView() {
		super.initView();
		
		// initData and initListener both use these fields, so this lookup must have run before
		// them.
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		gv_picture = (GridView) findViewById(R.id.gv_picture);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
	}
	
	AddPictureAdapter adapter;
	
	@Override
	public void initData() {
		super.initData();
		// The adapter starts with no pictures and also gets tv_img_count, and getItemsize() counts
		// the pictures added so far.
		adapter=new AddPictureAdapter(this, null, true, tv_img_count);
		gv_picture.setAdapter(adapter);
		
		
		FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		rl_content.setOnTouchListener(scollTouchListener);
		gv_picture.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position at or past getItemsize() lies after the real pictures, so only that
				// cell opens the sheet. With 3 pictures the sheet gets a limit of 9 - 3 = 6.
				if(id>=0&&position>=adapter.getItemsize()){
					Logger.i("Test","点击了"+id);
					showPictureActionSheet(9-adapter.getItemsize());
				}
				
			}
		});
		
		setRightTxt("立即发布", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no text and no pictures it only shows a toast. With pictures it snapshots
				// them, drops results from an earlier attempt and starts the chain at 0. With text
				// alone it submits at once.
				if(StringUtils.isEmpty(edt_content.getText().toString())&&adapter.getItemsize()<=0){
					PopupUtil.toast("请输入发布的动态或选择要上传的图片");
				}else if(adapter.getItemsize()>0){
					imagelist=adapter.getAllItem();
					uploadimageResult.clear();
					uploadImage(0);
				}else{
					submitData();
				}
			
			}
		});
	}
	
	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		
	}
	
	/**
	 * The limit is stored in a field because the album branch of onOtherButtonClick reads it
	 * later.
	 */
	public void showPictureActionSheet(int photolimit){
		this.photolimit=photolimit;
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照","从相册中选择")
				.setCancelableOnTouchOutside(true)
				.setListener(this)
				.show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		
		// Index follows setOtherButtonTitles order: 0 is the camera, 1 the album chooser.
		switch(index){
			case 0:
				// savePath stays empty when external storage is not mounted, which leads to the
				// toast and early return below.
				String savePath="";
				// 判断是否挂载了SD卡
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ AppConstants.SDFILE_IMAGE_PATH;
					File savedir = new File(savePath);
					if (!savedir.exists()) {
						savedir.mkdirs();
					}
				} 

				if (StringUtils.isEmpty(savePath)) {
					PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
					return;
				}

				// The name is "c_" plus a 14-digit second-resolution timestamp plus ".jpg", so two
				// shots in the same second share a name.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String timeStamp = sDateFormat.format(new Date());// new Date()为获取当前系统时间
				String fileName = "c_" + timeStamp + ".jpg";
				File out = new File(savePath, fileName);
				Uri uri = Uri.fromFile(out);

				// Kept in a field because the camera result arrives later in onActivityResult with
				// no path of its own.
				theLargeImagePath = savePath + fileName;// 该照片的绝对路径
				Logger.i("Test","theLarge:"+theLargeImagePath);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
				break;
			case 1:
				// The chooser receives the remaining limit and returns its picks as a string list
				// under the PHOTO_PATHS extra.
				Intent imageintent = new Intent("com.zalvazo.car.action.CHOSE_PHOTOS");
				imageintent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", photolimit);
				startActivityForResult(imageintent, REQUEST_PICK_PHOTO);
				break;
		}
	}
	
	String theLargeImagePath;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled camera or chooser adds nothing.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
				case REQUEST_PICK_PHOTO:
					ArrayList<String> images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
					for (String image : images) {
						Logger.i(image);
					}
					adapter.addList(images);
					break;
				case REQUEST_PICK_CAMAPTER:
					Logger.i("Test","拍照返回了");
					// The capture is compressed into the image directory under the same file name,
					// and only a successful compression adds it to the grid. Any exception is
					// logged and dropped, leaving the grid unchanged.
					if (StringUtils.isNotBlank(theLargeImagePath)) {
						Logger.i("Test","StringUtils.isNotBlank(theLarge)");
						try {
							File file = new File(theLargeImagePath);
							if (file.exists()) {
								File dir = new File(AppConstants.SDFILE_IMAGE_PATH);
								if (!dir.exists()) {
									dir.mkdirs();
								}
								// 压缩后的图片保存到图片目录中
								String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_PATH+file.getName();
								File compassFile = new File(imagePathAfterCompass);
								boolean result = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compassFile, 150);
								if(result){
									Logger.i("Test","压缩后的路径："+imagePathAfterCompass);
									ArrayList<String> list=new ArrayList<String>();
									list.add(imagePathAfterCompass);
									adapter.addList(list);
								}
							}
						} catch (Exception e) {
							Logger.d("Test", e.getMessage());
						}
					}else{
						Logger.i("Test","StringUtils.isBlank(theLarge)");
					}
					break;
			}
		}
	}
	
	
	/**
	 * imagelist is the snapshot being uploaded. uploadimageResult gathers server image values in
	 * upload order, skipping failures. currentIndex is the step whose callbacks are pending.
	 */
	List<String> imagelist=new ArrayList<String>();
	List<String> uploadimageResult=new ArrayList<String>();
	int currentIndex=0;
	/**
	 * Each picture is compressed to a temp file and uploaded. Every outcome (success, error,
	 * message failure or failed compression) moves on to currentIndex + 1, so one bad picture
	 * never stops the chain. For example, with three pictures where the second fails, two results
	 * remain when submitData runs.
	 */
	public void uploadImage(int index) {
		if (isDestoryed)
			return;
		if (imagelist == null || imagelist.size() <= 0)
			return;
		if (index >= imagelist.size()) {// 如果已经上传到最后一张图片
			submitData();
			return;
		}
		// The dialog stays up across steps. It is hidden by submitData's error branches or by the
		// submit request's onFinish.
		showWaitDialog("正在上传图片");
		currentIndex = index;
		Logger.i("图片路径1:" + imagelist.get(currentIndex));
		String filename = FileUtil.getTempFileName();
		// 压缩图片
		final File file = new File(filename);
		boolean compressed = ImageUtils.compressImageAndSaveToFile(
				imagelist.get(currentIndex), file, 200);
		if (compressed) {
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
					Logger.i("失败:onError2");
					uploadImage(currentIndex + 1);
				}

				@Override
				public void onMsgFailure(String errMsg) {
					super.onMsgFailure(errMsg);
					Logger.i("失败:onMsgFailure" + errMsg);
					uploadImage(currentIndex + 1);
				}
			});
		} else {
			Logger.i("压缩失败" + filename);
			uploadImage(currentIndex + 1);
		}
	}
	
	
	private void submitData(){
		// Results are joined with commas, e.g. ["a","b"] gives "a,b".
		final String imagepath=StringUtils.getStringBySplit(uploadimageResult, ",");
		
		// If pictures were chosen but none uploaded, nothing is sent, even when text exists.
		if(adapter.getItemsize()>0&&uploadimageResult.size()<=0){
			hideWaitDialog();
			PopupUtil.toast("图片上传失败");
		}else if(StringUtils.isEmpty(imagepath)&&StringUtils.isEmpty(edt_content.getText().toString())){
			hideWaitDialog();
			PopupUtil.toast("没有发布的内容,请先输入内容或是选择图片");
		}else{ 
			// The wait dialog covers only the request's lifetime, from onStart to onFinish. Only
			// onMsgSuccess is overridden, so other outcomes leave the screen and its inputs as
			// they were.
			ClubTask.addDongTai(imagepath, edt_content.getText().toString(), new ApiCallBack2<Status>() {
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
					// Results are cleared on success and again when publish starts a new upload
					// chain, so pressing publish after a failed submit does not repeat images.
					adapter.clear();
					edt_content.setText("");
					uploadimageResult.clear();
					PopupUtil.toast(param.getMessage());
					// The event is posted on the default EventBus before finish so subscribers
					// elsewhere learn of the new post.
					EventBus.getDefault().post(new ClubPublishDongTaiEvent("发布完成"));
					finish();
				}
				
			});
		}
		
	}
	

	
}
