/*
 * Splash screen that decides where the app goes on launch. On first start it opens the guide
 * screen after 1.5 s; otherwise, if a cover-push ad is stored, it shows the ad image and a skip
 * button with a countdown that leads to the main screen, and with no stored ad it goes to the main
 * screen after 1.5 s. Tapping the ad opens its link in a web page, and returning from it with code
 * 1000 also leads on. requestDataFromNet fetches the latest ad into CoverPushDao and refreshes a
 * stored login token. timer, handler and isToADV are shared between the countdown, the click
 * handlers and onDestroy.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.CoverPushModel;
import com.zalvazo.car.bean.TokenModel;
import com.zalvazo.car.dao.CoverPushDao;
import com.zalvazo.car.dao.MainPageDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.MainPageTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends BaseNoTitleActivity {

	ImageView iv_logo, iv_bg;
	TextView tv_tiaoguo;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Set when the ad link is opened, so a countdown tick already queued does not also go to the
	 * main screen.
	 */
	boolean isToADV = false;
	Timer timer = null;
	Handler handler = new Handler();
	/**
	 * Seconds left; starts at 4 and is decremented before display, so the first tick after 1 s
	 * shows 3, matching the label set in initView, and the fourth tick reaches 0 and leaves.
	 */
	private int recLen = 4;
	/**
	 * Runs on the Timer's own thread, so each tick moves to the UI thread before touching views. A
	 * TimerTask can be scheduled only once, which is why both image callbacks start it only while
	 * timer is null.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					recLen--;
					tv_tiaoguo.setText("跳过 " + recLen + "秒");
					if (recLen <= 0) {
						tv_tiaoguo.setVisibility(View.GONE);
						if (!isToADV) {
							Logger.i("Test", "toMain  2");
							toMain();
						}
					}
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
	}

	/**
	 * Cancels the countdown first so a later tick cannot navigate again, then picks the shop main
	 * screen when ShopUserDao holds a token and the regular main screen otherwise; finish removes
	 * the splash from the back stack.
	 */
	private void toMain() {
		if (timer != null)
			timer.cancel();
		Logger.i("Test", "toMain  ");
		if (StringUtils.isNotBlank(ShopUserDao.getUserToken())) {
			Intent intent = new Intent(this, ZShopMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void initView() {
		super.initView();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.start_logo).showImageForEmptyUri(R.drawable.start_logo)
				.showImageOnFail(R.drawable.start_logo).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
		tv_tiaoguo.setText("跳过 3秒");
		String version = getVersion();
		String version2 = UserDao.getCurrentVersion();
		// A missing stored version or any change of versionName wipes MainPageDao's data once and
		// records the new version.
		if (!StringUtils.isNotBlank(version2) || !version.equals(version2)) {
			Logger.i("清除数据");
			MainPageDao.clean();
			UserDao.setCurrentVersion(version);
		}
		// A first-start value below 1 sends the user to the guide; the skip button stays hidden
		// and no countdown runs.
		if (UserDao.getFirstStart() < 1) {
			tv_tiaoguo.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(LogoActivity.this, YinDaoActivity.class);
					startActivity(intent);
					finish();
				}
			}, 1500);
		} else {
			CoverPushModel model = CoverPushDao.getCoverPushModel();
			if (model != null) {
				// The countdown starts only after the image loads or fails, so time does not run
				// while it is still loading; the skip button is shown only on success.
				imageLoader.displayImage(model.getImgpath(), iv_logo, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (timer == null) {
							timer = new Timer();
							timer.schedule(task, 1000, 1000);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Logger.i("图片加载完成");
						tv_tiaoguo.setVisibility(View.VISIBLE);
						if (timer == null) {
							timer = new Timer();
							timer.schedule(task, 1000, 1000);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			} else {
				tv_tiaoguo.setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toMain();
					}
				}, 1500);
			}
		}
	}

	/**
	 * 获取软件当前版本号
	 * 
	 * @return 版本号.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager packageManager = getPackageManager();
			// On failure versionName stays empty, and an empty version makes initView clean
			// MainPageDao on every launch.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListener() {
		super.initListener();
		// Clicks are wired only when the first-start value is not 0; on that path neither view
		// responds.
		if (UserDao.getFirstStart() != 0) {
			iv_logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CoverPushModel model = CoverPushDao.getCoverPushModel();
					// Only an ad with a link reacts; the countdown is stopped and isToADV set
					// before the web page opens, so the splash then waits for its result.
					if (model != null && StringUtils.isNotBlank(model.getLink())) {
						isToADV = true;
						if (timer != null)
							timer.cancel();
						tv_tiaoguo.setVisibility(View.GONE);
						if (model != null && StringUtils.isNotBlank(model.getLink())) {
							// 1000 is the request code that onActivityResult checks for.
							WebViewActivity.start(LogoActivity.this, "", model.getLink(), 1000);
						}
					}
				}
			});
			tv_tiaoguo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.i("Test", "toMain 1 ");
					toMain();
				}
			});
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		MainPageTask.getCoverPush(new ApiCallBack2<CoverPushModel>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onMsgSuccess(CoverPushModel param) {
				super.onMsgSuccess(param);
				Logger.i("Test", "封推 url:" + param.getImgpath());
				// Stored for later reads by initView and the logo click; the same image is also
				// loaded into iv_bg here.
				CoverPushDao.setCoverPush(param);
				imageLoader.displayImage(param.getImgpath(), iv_bg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Logger.i("图片加载完成");
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			};
		});
		// Only a user who already has a token is refreshed; the new token and user fields replace
		// those in UserDao.
		if (StringUtils.isNotBlank(UserDao.getUserToken())) {
			UserTask.reflashToken(new ApiCallBack2<TokenModel>() {

				public void onMsgSuccess(TokenModel param) {
					super.onMsgSuccess(param);
					UserDao.setUserToken(param.getToken());
					UserDao.setLoginUserInfo(param.getUserinfo());
					UserDao.setUserId(param.getUserinfo().getId());
					UserDao.setUserHeadImg(param.getUserinfo().getUserimg());
					UserDao.setUserType(param.getUserinfo().getViptype());
				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("Test", "requestCode: " + requestCode + " resultCode:" + resultCode);
		// Both must be 1000: the request code used when opening the ad, and a result code the web
		// page has to return.
		if (requestCode == 1000 && resultCode == 1000) {
			toMain();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops the pending 1.5 s navigations so neither fires after this
		// screen is gone.
		if (timer != null)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean isStatusTitleTranse() {
		return true;
	}
}
