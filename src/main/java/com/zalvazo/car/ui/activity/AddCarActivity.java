/*
 * Shows a car record passed in by the caller as a form, lets the user change its model, plate
 * number, mileage, first-use date and default flag, and then saves it to the server. The integer
 * `type` mode read from the intent sets the title and button labels, and it chooses between an add
 * call and an edit call and what happens after a successful save. `carModel` is the shared state:
 * `initData` fills the views from it, the model picker result updates it, and `saveCarInfo` copies
 * the form back into it before sending it. `showCarInfo` runs inside `initData` and writes to the
 * views that `initView` binds, so those views must already be found by then.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.AddCarResult;
import com.zalvazo.car.bean.CarModel;
import com.zalvazo.car.bean.CarPaiLiangModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddCarActivity extends BaseTitleActivity {
	TextView tv_car_name, tv_chexing, tv_shanglu_time, tv_attention;
	ImageView iv_car_image;
	EditText edt_chepai, edt_licheng;
	TimePopupWindow pwTime;
	Button btn_exit;
	/**
	 * Modes 0–5 are handled in `showCarInfo` and `saveCarInfo`; any other value leaves the title
	 * unchanged and makes the save button do nothing.
	 */
	int type = 0;// 0添加 1修改
	/**
	 * The same object is read for display, changed by `onActivityResult` and `saveCarInfo`, and
	 * passed to the add and edit requests.
	 */
	CarModel carModel;
	String customerid;
	CheckBox cbx_default;

	RelativeLayout rl_default;


	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3001 is the request code `onClick` uses when it opens the model picker, so only that
		// reply is handled, and only when it was confirmed.
		if (requestCode == 3001) {
			if (resultCode == RESULT_OK) {
				CarPaiLiangModel carPaiLiangModel = (CarPaiLiangModel) data.getSerializableExtra("CarPaiLiangModel");
				// Only the model name and id are replaced; brand, plate and the other fields in
				// `carModel` are kept.
				carModel.setChexing(carPaiLiangModel.getChexingname());
				carModel.setChexingid(carPaiLiangModel.getMid());
				tv_chexing.setText(carPaiLiangModel.getChexingname());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image)
				.showImageForEmptyUri(R.drawable.default_small_image).showImageOnFail(R.drawable.default_small_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Intent parameter 0 is the mode and parameter 1 the car; `showCarInfo` dereferences
		// `carModel` at once, so a caller must always pass one.
		type = ActivityUtil.getIntParam(this, 0);
		carModel = (CarModel) ActivityUtil.getSerializable(this, 1);
		showCarInfo();
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// The picker allows years from 1920 up to the current year.
		pwTime.setRange(1920, DateUtil.getYear(new Date()));
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// The picked date is shown as `yyyy-MM-dd`, and `saveCarInfo` later stores this
				// same text as the first-use date.
				tv_shanglu_time.setText(getTime(date));
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		edt_chepai = (EditText) findViewById(R.id.edt_chepai);
		edt_licheng = (EditText) findViewById(R.id.edt_licheng);
		tv_shanglu_time = (TextView) findViewById(R.id.tv_shanglu_time);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		cbx_default = (CheckBox) findViewById(R.id.cbx_default);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		rl_default = (RelativeLayout) findViewById(R.id.rl_default);

	}

	@Override
	public void initListener() {
		super.initListener();
		tv_chexing.setOnClickListener(this);
		tv_shanglu_time.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_chexing:
			// Hands the current car to the picker; its answer comes back through
			// `onActivityResult` with code 3001.
			ActivityUtil.startForResult(this, CarYearMonthListActivity.class, 3001, carModel);
			break;
		case R.id.tv_shanglu_time:
			// The popup opens at the bottom of the screen, preset to today rather than to the
			// stored date.
			pwTime.showAtLocation(tv_shanglu_time, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.btn_exit:
			saveCarInfo();
			break;
		default:
			break;
		}
	}

	private void showCarInfo() {
		tv_car_name.setText(StringUtils.nullStrToEmpty(carModel.getPinpai() + " " + carModel.getChexi()));
		// Only values starting with "http" (which covers "https") go to the image loader; blank or
		// other values show the bundled default picture.
		if (StringUtils.isNotBlank(carModel.getImageSrc())
				&& carModel.getImageSrc().startsWith("http")) {
			imageLoader.displayImage(carModel.getImageSrc(), iv_car_image, options);
		} else {
			iv_car_image.setImageResource(R.drawable.default_small_image);
		}
		tv_chexing.setText(StringUtils.nullStrToEmpty(carModel.getChexing()));
		tv_shanglu_time.setText(StringUtils.nullStrToEmpty(carModel.getShanglu()));
		edt_chepai.setText(StringUtils.nullStrToEmpty(carModel.getChepai()));
		edt_licheng.setText(StringUtils.nullStrToEmpty(carModel.getLicheng()));
		// Only `isdefault == 1` checks the box; every other value leaves it unchecked.
		cbx_default.setChecked(carModel.getIsdefault() == 1 ? true : false);
		// Modes 0–2 share the plain save label and hide the notice; modes 3–5 show the notice and
		// a longer button label; only mode 1 gets the edit title.
		switch (type) {
		case 0:
			setTopTxt("添加车辆");
			btn_exit.setText("保   存");
			tv_attention.setVisibility(View.GONE);
			break;
		case 1:
			setTopTxt("修改车辆");
			btn_exit.setText("保   存");
			tv_attention.setVisibility(View.GONE);
			break;
		case 2:
			setTopTxt("添加车辆");
			btn_exit.setText("保   存");
			tv_attention.setVisibility(View.GONE);

			break;
		case 3:
			setTopTxt("完善车辆信息");
			btn_exit.setText("保存并查看需要保养的项目");
			tv_attention.setVisibility(View.VISIBLE);
			break;
		case 4:
			setTopTxt("完善车辆信息");
			btn_exit.setText("保存并查看需要保养的项目");
			tv_attention.setVisibility(View.VISIBLE);
			break;
		case 5:
			setTopTxt("完善车辆信息");
			btn_exit.setText("保存并查看需要保养的项目");
			tv_attention.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	public static String getTime(Date date) {
		// A new formatter is built on each call; month and day are zero-padded to two digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private void saveCarInfo() {
		// The model is checked on `carModel`, not on a view, because it can only be set through
		// the picker; mileage and date may stay empty.
		if (StringUtils.isEmpty(carModel.getChexing())) {
			PopupUtil.toast("请选择车型");
			return;
		}
		if (StringUtils.isEmpty(edt_chepai.getText().toString())) {
			PopupUtil.toast("请输入车牌");
			return;
		}
		// The form is copied into `carModel` before the switch, so every branch sends the same
		// updated object.
		carModel.setLicheng(edt_licheng.getText().toString());
		carModel.setChepai(edt_chepai.getText().toString());
		carModel.setShanglu(tv_shanglu_time.getText().toString());
		// Maps the box back to the 1/0 form that `showCarInfo` reads.
		carModel.setIsdefault(cbx_default.isChecked() ? 1 : 0);
		Logger.i("type:" + type);
		// 0 adds, 1 edits, 2 adds for the customer held in `ShopDao`, 3 edits and then opens the
		// maintenance item list, 4 adds and then opens it, 5 edits and returns the saved car to
		// the caller.
		switch (type) {
		case 0:// 添加车辆
			// Each callback shows the wait dialog on start and hides it on finish; only success
			// closes the screen, so after a failed call the form stays open with its input.
			UserTask.addCar(carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					PopupUtil.toast("保存成功");
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		case 1:// 编辑车辆
			UserTask.editCar(carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					PopupUtil.toast("保存成功");
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		case 2:// 为其他客户添加车辆
			// The customer id is read from `ShopDao` at save time.
			UserTask.addCar(ShopDao.getCustomerid(), carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					PopupUtil.toast("保存成功");
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		case 3:// 完善车辆信息后查看保养项目
			UserTask.editCar(carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					// Passes the mode and the car returned by the server, not the local
					// `carModel`, to the next screen; unlike mode 4, no toast is shown.
					ActivityUtil.start(AddCarActivity.this, ProductListEditBaoYangActivity.class, type, t.getCar());
					finish();
				}
			});
			break;
		case 4:// 添加车辆后查看保养项目
			UserTask.addCar(carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					PopupUtil.toast("保存成功");
					ActivityUtil.start(AddCarActivity.this, ProductListEditBaoYangActivity.class, type, t.getCar());
					finish();
				}
			});
			break;
		case 5:
			UserTask.editCar(carModel, new ApiCallBack2<AddCarResult>() {
				@Override
				public void onFinish() {
					super.onFinish();
					hideWaitDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showWaitDialog("正在保存");
				}

				@Override
				public void onMsgSuccess(AddCarResult t) {
					super.onMsgSuccess(t);
					Intent intent = new Intent();
					// The caller receives the server's copy of the car under the extra key
					// "carmodel".
					intent.putExtra("carmodel", t.getCar());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed, so the screen stays open until the user confirms in the
		// dialog; confirming finishes with `RESULT_CANCELED`.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DialogHelper.getMyAlertDialog(this, "提示", "是否放弃保存?", false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
