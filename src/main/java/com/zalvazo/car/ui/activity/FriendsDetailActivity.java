/*
 * Shows one member's profile page: a header with avatar, background image and a name label built
 * from the remark and username, above a WebView that loads a server page for the same user id.
 * Profile data comes from UserTask.getMemberInfo and is kept in currentUser, which the add/chat
 * button and the remark editor then read and update. The page talks back in two ways: script calls
 * jsInteractiveData through the "qogee" bridge, and navigations are sorted in MyWebViewClient.
 * When the owner changes the background, a camera shot or a picked image is compressed into the
 * image cache, uploaded, and then shown in the header.
 */
package com.zalvazo.car.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryHelper;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.JSMode;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ModifyBeiZhuEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.ConfirmListener;
import com.zalvazo.car.ui.dialog.MyEditDialog;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.ImageUtils;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.NetworkHelper;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.Selectpic;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.TDevice;
import com.zalvazo.car.view.StrokeTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendsDetailActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener {

	/**
	 * Header views, located in initView; they stay null until it has run.
	 */
	RoundedImageView iv_user_icon;
	ImageView iv_top_bg;
	TextView tv_nackname;
	StrokeTextView tv_user_name;
	Button btn_add;
	ImageView img_back;
	WebView wv;
	String url;
	String uid;
	String title;
	Transformation transformation;
	/**
	 * Filled only by the getMemberInfo success callback; until then the button handler reports
	 * failure and the avatar tap does nothing.
	 */
	UserModel currentUser;// 个人信息
	private GalleryImageLoader imageLoader = new GalleryImageLoader();
	/**
	 * Holds the path of the background image being handled, which becomes the compressed copy once
	 * compression succeeds; it is cleared at the start of every result.
	 */
	String newPhotoPath;// 新背景图路径

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 2000 is the request code this class passes when it starts LoginActivity, so a successful
		// login reloads the page with the new token from getUrl.
		if(requestCode == 2000 && resultCode == RESULT_OK){//如果是从登录页面返回
			Logger.i("Test", "重新加载url:"+ getUrl(url, true));
			wv.loadUrl(getUrl(url, true));
		}
		// Cleared before any branch, so a result that yields no usable image leaves the path empty
		// instead of holding the previous pick.
		newPhotoPath = "";
		// Reads a PhotoInfo from the "result_data" extra; this if-block is separate from the
		// switch below, which falls through to default for this request code.
		if (requestCode == 1002 && resultCode == 1000) {
			PhotoInfo photoInfo = intent.getParcelableExtra("result_data");
			if (photoInfo != null) {
				try {
					// 获取到选择图片的本地路径
					Logger.d("Test", "photopath:" + photoInfo.getPhotoPath() + "\n" + photoInfo.getThumbPath());
					newPhotoPath = photoInfo.getPhotoPath();
					if (newPhotoPath != null) {
						Logger.i("Test", "图片地址：" + newPhotoPath);
						File dir = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// The compressed copy keeps the source file name, so picking another file
						// with the same name later writes over the earlier copy in the cache
						// folder.
						String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH
								+ newPhotoPath.substring(newPhotoPath.lastIndexOf("/") + 1);// 截取文件名称，作为压缩后的新文件名称
						Logger.i("Test", "图片地址imagePathAfterCompass：" + imagePathAfterCompass);
						File compassFile = new File(imagePathAfterCompass);
						boolean result = ImageUtils.compressImageAndSaveToFile(newPhotoPath, compassFile,
								150);
						// The upload starts only when compression reports success; if it fails,
						// the path still names the original file and nothing is sent.
						if (result) {
							newPhotoPath = imagePathAfterCompass;
							uploadPhotoToService(newPhotoPath);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "选择图片失败，请重新选择", Toast.LENGTH_SHORT).show();
				}
			}

		}

		/**
		 * 处理拍照和相册选图
		 */
		switch (requestCode) {
		// 3241 is the code used to launch the camera in onOtherButtonClick. resultCode is not
		// checked here: whether a file exists at theLarge decides if anything is uploaded.
		case 3241:
			Logger.i("Test", "拍照返回了");
			if (StringUtils.isNotBlank(theLarge)) {
				Logger.i("Test", "StringUtils.isNotBlank(theLarge)");
				try {
					File file = new File(theLarge);
					if (file.exists()) {

						File dir = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH + file.getName();// 截取文件名称，作为压缩后的新文件名称
						File compassFile = new File(imagePathAfterCompass);
						boolean result = ImageUtils.compressImageAndSaveToFile(theLarge, compassFile,
								150);
						if (result) {
							newPhotoPath = imagePathAfterCompass;
							uploadPhotoToService(newPhotoPath);

						}

					}
				} catch (Exception ex) {
					// Failures here are only logged, so the user gets no message when a camera
					// image cannot be processed.
					Logger.d("Test", ex.getMessage());
				}

			} else {
				Logger.i("Test", "StringUtils.isBlank(theLarge)");
			}

			break;
		// The content Uri is turned into a file path by Selectpic, then compressed and uploaded
		// exactly like the other two sources.
		case 3242:
			try {
				// 从相册中取图后处理
				Uri uri = intent.getData();
				// 获取到选择图片的本地路径
				newPhotoPath =Selectpic.getPath(this, uri);
				if (newPhotoPath != null) {
					Logger.i("Test", "图片地址：" + newPhotoPath);
					File dir = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH
							+ newPhotoPath.substring(newPhotoPath.lastIndexOf("/") + 1);// 截取文件名称，作为压缩后的新文件名称
					Logger.i("Test", "图片地址imagePathAfterCompass：" + imagePathAfterCompass);
					File compassFile = new File(imagePathAfterCompass);
					boolean result = ImageUtils.compressImageAndSaveToFile(newPhotoPath, compassFile,
							150);
					if (result) {
						newPhotoPath = imagePathAfterCompass;
						uploadPhotoToService(newPhotoPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_fragment_detail);
         Log.i("Test", "url:" + url);
    }

    @Override
    public void initView() {
        title = ActivityUtil.getStringParam(this, 0);
        //用户userid
        uid = ActivityUtil.getStringParam(this, 1);
        // The page address is the friend-detail base with the user id appended directly, and it
        // gets token and isapp parameters later from getUrl.
        url = AppConstants.FRIENDDETAILURL + uid;
        
        setTopTxt("个人主页");
        iv_user_icon = (RoundedImageView) findViewById(R.id.iv_user_icon);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        tv_nackname = (TextView) findViewById(R.id.tv_nackname);
        tv_user_name = (StrokeTextView) findViewById(R.id.tv_user_name);
        btn_add = (Button) findViewById(R.id.btn_add);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        
        // Exposes this activity's @JavascriptInterface methods, here jsInteractiveData, to page
        // script as the object "qogee".
        wv.addJavascriptInterface(this, "qogee");
        wv.setWebViewClient(new MyWebViewClient());

        // Picasso uses this transform when it draws the avatar: a 1dp black border with 5dp
        // corners.
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(1)
                .cornerRadiusDp(5)
                .oval(false)
                .build();
        
        // There is no add/chat button on your own profile; uid must already be set above, or
        // equals would throw.
        if(uid.equals(UserDao.getUserId())){
        	btn_add.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each view is routed to onClick below, which tells them apart by id.
        btn_add.setOnClickListener(this);
        tv_nackname.setOnClickListener(this);
        iv_top_bg.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
    }

    MyEditDialog editDialog;
    @Override
    public void onClick(final View v) {
        super.onClick(v);

        switch (v.getId()) {
		// Only a logged-in owner gets the photo menu; a logged-in visitor's tap does nothing. The
		// login screen is started with 2000 so that onActivityResult reloads the page.
		case R.id.iv_top_bg:
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录系统，请先登录");
				ActivityUtil.startForResult(this, LoginActivity.class,
						2000);
			} else {
				if(uid.equals(UserDao.getUserId())){
					ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "从相册中选择")
					.setCancelableOnTouchOutside(true)
					.setListener(this).show();
				}
				
			}
			break;
			case R.id.iv_user_icon:
				if (currentUser != null && StringUtils.isNotBlank(currentUser.getUserimg())) {
					PhotoViewPagerActivity.start(this, currentUser.getUserimg());
				}
				break;
			case R.id.tv_nackname://设置备注名称
				// The dialog is pre-filled with the current remark. Its confirm callback reads
				// currentUser again, so it uses the model as it is at confirm time.
				editDialog = new MyEditDialog(v.getContext(), "",
						"请填写好友的备注名称", StringUtils.nullStrToEmpty(currentUser.getBeizhu()),
						new ConfirmListener() {

							@Override
							public void confirmClick(final String value) {
								editDialog.dismissMydialog();
								UserTask.changeBeizhu(currentUser.getId(), value,
										new ApiCallBack2<Status>() {
											@Override
											public void onMsgSuccess(Status entity) {
												super.onMsgSuccess(entity);
												// The local model and the label change only after
												// the server accepts the change. The event carries
												// the same currentUser object to EventBus
												// subscribers.
												currentUser.setBeizhu(value);
												PopupUtil.toast("修改成功");
												tv_user_name.setText(StringUtils.nullStrToEmpty(currentUser.getBeizhu())+"("+currentUser.getUsername()+")");
												EventBus.getDefault().post(new ModifyBeiZhuEvent(currentUser));
											}
										});
							}

							@Override
							public void delOnClick(int value) {

							}
						});
				editDialog.buildDialog();
				break;
			case R.id.btn_add:
				// The button caption acts as the state flag: once a request has been sent, the
				// caption "申请审核中" stops a second request from going out.
				if (!btn_add.getText().toString().equals("申请审核中")) {
					if (currentUser != null) {
						// isfriend 0 sends a friend request and 1 opens a chat; any other value
						// does nothing here, and requestDataFromNet also disables the button for
						// those values.
						if (currentUser.getIsfriend() == 0) {
							UserTask.addFriend(uid, new ApiCallBack2<Status>() {

								@Override
								public void onMsgSuccess(Status status) {
									super.onMsgSuccess(status);
									PopupUtil.toast("申请已提交,请等待好友审核");
									btn_add.setText("申请审核中");
								}
							});
						} else if (currentUser.getIsfriend() == 1) {
							ChatActivity.start(v.getContext(), currentUser.getId(), currentUser.getUserimg(), currentUser.getUsername());
						}
					} else {
						PopupUtil.toast("获取个人信息失败");
					}

				}
				break;
			default:
				break;
			}
	}


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Requires uid from initView. Every header view, the button state and currentUser are set
        // only in this success callback.
        UserTask.getMemberInfo(uid, new ApiCallBack2<UserModel>() {
            @Override
            public void onMsgSuccess(UserModel entity) {
                super.onMsgSuccess(entity);
                currentUser = entity;
                // The returned url only decides whether the page loads; the page that loads is
                // still built from this activity's own url field.
                if (StringUtils.isNotBlank(entity.getUrl())) {
                    wv.loadUrl(getUrl(url, true));
                }
                
                // The label reads as remark(username). For example, remark "Ann" and username
                // "Tom" give "Ann(Tom)"; StringUtils.nullToOther fills the remark part from the
                // username.
                tv_user_name.setText(StringUtils.nullToOther(entity.getBeizhu(), StringUtils.nullStrToEmpty(entity.getUsername()))+"("+
                		StringUtils.nullStrToEmpty(entity.getUsername())+")");
                
                if (StringUtils.isNotBlank(entity.getBgimg())) {
                	imageLoader.displayImage(iv_top_bg, entity.getBgimg());
				}
                
                if (StringUtils.isNotBlank(entity.getUserimg())) {
                    Picasso.with(FriendsDetailActivity.this)
                            .load(entity.getUserimg())
                            .transform(transformation)
                            .fit().into(iv_user_icon);
                }
                // The nickname editor is shown only for an existing friend (isfriend 1), because
                // only friends can be given a remark.
                if (entity.getIsfriend()==0) {
                    btn_add.setText("添加好友");
                    tv_nackname.setVisibility(View.GONE);
                }else if(entity.getIsfriend()==1){
                    btn_add.setText("发起对话");
                    tv_nackname.setVisibility(View.VISIBLE);
                }else{
                    btn_add.setEnabled(false);
                    tv_nackname.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void jsInteractiveData(String msg) {
        Logger.i("交互数据:" + msg);
        JSMode jsMode = GsonUtil.fromJson(msg, JSMode.class);
        if ("dongtai".equals(jsMode.getType())) {
            ActivityUtil.start(this, ClubMemberDongTaiActivity.class, title, uid);
		} else if ("liaotian".equals(jsMode.getType())){//聊天
			// A chat needs a token. Without one, login is started with 2000 and this returns, so
			// the page reloads after login and the chat does not open on its own.
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录系统，请先登录");
				ActivityUtil.startForResult(this, LoginActivity.class,
						2000);
				return;
			}
			ChatActivity.start(this, jsMode.getTouid(), jsMode.getTouserimg(), jsMode.getTousername());
		} else if ("login".equals(jsMode.getType())) {// 登录
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录系统，请先登录");
				ActivityUtil.startForResult(this, LoginActivity.class,
						2000);
			} 
		}else if("bgimg".equals(jsMode.getType())){
			if (StringUtils.isEmpty(UserDao.getUserToken())) {
				PopupUtil.toast("您尚未登录系统，请先登录");
				ActivityUtil.startForResult(this, LoginActivity.class,
						2000);
			} else if(uid.equals(UserDao.getUserId())){
				ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册中选择")
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
			}
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Absolute path the camera is told to write to; it is set just before the capture starts and
	 * read back in the 3241 result.
	 */
	String theLarge;
	boolean afterShareReflash = false;

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index follows the order of the titles given to the ActionSheet: 0 is take photo and
		// 1 is choose from album.
		switch (index) {
		case 0:// 拍照获取图片
			String savePath = "";
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			// savePath stays empty unless external storage is mounted, and the empty value below
			// is what tells the code the camera cannot be used.
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				savePath = AppConstants.SDFILE_CAPTURE_PATH;
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			// 如果SD卡可以使用
			if (!StringUtils.isEmpty(savePath)) {
				// The name is "c_" plus 14 digits from yyyyMMddHHmmss, so two captures in the same
				// second get the same file name.
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String fileName = "c_" + timeStamp + ".jpg";// 照片命名
				File out = new File(savePath, fileName);
				Uri uri = Uri.fromFile(out);
				theLarge = savePath + fileName;// 该照片的绝对路径

				Logger.i("Test", "theLarge:" + theLarge);
				
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

				startActivityForResult(intent, 3241);
			} else {
				Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:// 从相册中选择
			GalleryHelper.openGallerySingle(FriendsDetailActivity.this, false, imageLoader);
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and leaves the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (wv.canGoBack()) {
				wv.goBack();// 返回前一个页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			// The failing address is URL-encoded so it can go intact into the backurl query
			// parameter of the bundled error page.
			String backurl = URLEncoder.encode(failingUrl);
			view.loadUrl("file:///android_asset/error.html?backurl=" + backurl);
			Toast.makeText(FriendsDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Logger.i("Test", "====================================webviewURL：" + url + "     ===============================");
			Logger.i("Test", "shouldOverrideUrlLoading url:" + url);
			// The order of the checks matters: the first match wins, and "qogee" links are handled
			// before any other test. The method always returns true, so the WebView never
			// navigates by itself, and pages on the app's own host are loaded explicitly below.
			if (url.startsWith("qogee")) {

			} else if (url.contains("qogee#") || url.contains("qogee:")) {
				Logger.i("Test", "取消" + url);
			} else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.i("Test", "no activity for url:" + url);
				}
			} else if (url.contains("GoBackLogin")) {
				FriendsDetailActivity.this.finish();
			} else if (url.indexOf("RegisterSuccess") >= 0) {
				Intent intent = new Intent();
				// The value is everything after the first "_" anywhere in the URL.
				// "…RegisterSuccess_42" gives "42" only if no earlier underscore appears, and with
				// no underscore at all, indexOf returns -1, so the whole URL is used.
				intent.putExtra("vlaue", url.substring(url.indexOf("_") + 1, url.length()));
				FriendsDetailActivity.this.setResult(12321, intent);
				FriendsDetailActivity.this.finish();
			} else if (url.contains("callbackHomepage")) {
				FriendsDetailActivity.this.finish();
			} else if (url.contains("callbackChat")) {
				FriendsDetailActivity.this.finish();
			} else if (isAppPage(url)) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.i("Test", "no activity for url:" + url);
				}
			}
			return true;
		}

		private boolean isAppPage(String pageUrl) {
			// The hosts are compared ignoring case, and a URL with no host (such as a scheme-only
			// link) never counts as an app page.
			String host = Uri.parse(pageUrl).getHost();
			String appHost = Uri.parse(AppConstants.FRIENDDETAILURL).getHost();
			return host != null && host.equalsIgnoreCase(appHost);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	
	/**
	 * Adds the current token and an isapp flag (1 or 0) to the URL, using "&" when the URL already
	 * has a query and "?" when it does not; a blank URL returns "". For example, with token abc,
	 * "…/p?id=5" becomes "…/p?id=5&token=abc&isapp=1". The token is added without URL encoding.
	 */
	public static String getUrl(String url,boolean isapp) {
		String finalurl = "";
		if (StringUtils.isNotBlank(url)) {
			if (url.contains("?")) {
				finalurl = url + "&token=" + UserDao.getUserToken()
						+ "&isapp="+(isapp?"1":"0");
			} else {
				finalurl = url + "?token=" + UserDao.getUserToken()
						+ "&isapp="+(isapp?"1":"0");
			}
		}
		
		return finalurl;
	}
	
    /**
     * 上传图片到服务器
     */
	private void uploadPhotoToService(final String newPhotoPath) {
		// With no network the user is told and nothing is sent; an empty path is dropped without a
		// message.
		if (TDevice.getNetworkType() == NetworkHelper.NETTYPE_NONE) {
			PopupUtil.toast("无法连网，请检查网络设置并重试");
			return;
		}
		if (StringUtils.isEmpty(newPhotoPath)) {
			return;
		}

		// onStart and onFinish show and hide the wait dialog around the request, so the dialog is
		// taken down whatever the outcome.
		UserTask.uploadBackGroundImage(newPhotoPath, new ApiCallBack2<ImageResult>() {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog("图片上传中...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(ImageResult imageResult) {
				super.onMsgSuccess(imageResult);
				// On success the header shows the local compressed file, not an image fetched back
				// from the server; the parameter here shadows the field of the same name.
				imageLoader.displayImage(iv_top_bg, "file://" + newPhotoPath);

			}
		});
	}
}
