/*
 * Edits the user's address. It loads the saved address into the name, phone, city and detail
 * fields, lets the user pick province and city from an area picker popup, and saves the form
 * through one of two UserTask calls chosen by the type extra. start() puts the type into the
 * intent, and initData reads it and builds the picker, using the tv_city view that initView looks
 * up. The save button checks every field before any request, and a wait dialog covers each request
 * from onStart to onFinish.
 */
package com.zalvazo.car.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.AreaOptionsPopupWindow;
import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.MyAddress;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseTitleActivity {
	EditText edt_name;
	EditText edt_tell;
	EditText et_address;
	TextView tv_city;
	Button btn_exit;
	/**
	 * 0, the default when the extra is absent, saves with editMyAddress. Any other value uses
	 * MyAddressQueren, which ends with a confirmation dialog.
	 */
	int type = 0;
	AreaOptionsPopupWindow areaOptions;
	private List<ProvinceBean> provinceBeanList;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
	}

	/**
	 * Puts type and address into the intent as extras and starts the screen without asking for a
	 * result.
	 */
	public static void start(Context context, int type, MyAddress address) {
		Intent intent = new Intent(context, MyAddressActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("address", address);
		context.startActivity(intent);
	}

	@Override
	public void initData() {
		super.initData();
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", 0);
		}
		// The picker is filled from the province list AreaDao returns, and its three columns are
		// labelled province, city and district.
		provinceBeanList = AreaDao.getCityGroupByProvinceNoQuanguo(this);
		areaOptions = new AreaOptionsPopupWindow(this);
		areaOptions.setPicker((ArrayList) provinceBeanList, true, false, true);
		areaOptions.setLabels("省", "市", "区");
		areaOptions.setOnoptionsSelectListener(new AreaOptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
			}

			@Override
			public void onOptionsSelect(String options1, String option2, String options3) {
				// Only the first two columns are kept, joined by a comma: picking province P, city
				// C and district D shows "P,C". That text is what gets sent as the city.
				tv_city.setText(options1 + "," + option2);
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first, then the picker popup is shown at the bottom of
				// the window, anchored to tv_city.
				hidenKeyBoard();
				areaOptions.showAtLocation(tv_city, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_tell = (EditText) findViewById(R.id.edt_tell);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_city = (TextView) findViewById(R.id.tv_city);
		btn_exit = (Button) findViewById(R.id.btn_exit);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order name, phone, detail address, city. Only the
				// first empty one is reported, and nothing is sent until all are filled.
				if (StringUtils.isEmpty(edt_name.getText().toString())) {
					PopupUtil.toast("请输入姓名");
				} else if (StringUtils.isEmpty(edt_tell.getText().toString())) {
					PopupUtil.toast("请输入电话");
				} else if (StringUtils.isEmpty(et_address.getText().toString())) {
					PopupUtil.toast("请输入详细地址");
				} else if (StringUtils.isEmpty(tv_city.getText().toString())) {
					PopupUtil.toast("请选择省市");
				} else {
					if (type == 0) {
						// Both save calls send the same arguments, with an empty string in the
						// third place.
						UserTask.editMyAddress(edt_name.getText().toString(),
								edt_tell.getText().toString(), "",
								tv_city.getText().toString(),
								et_address.getText().toString(), new ApiCallBack2<Status>() {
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
									public void onMsgSuccess(Status param) {
										super.onMsgSuccess(param);
										PopupUtil.toast("保存成功");
										setResult(RESULT_OK);
										finish();
									}
								});
					} else {
						UserTask.MyAddressQueren(edt_name.getText().toString(),
								edt_tell.getText().toString(), "",
								tv_city.getText().toString(),
								et_address.getText().toString(), new ApiCallBack2<Status>() {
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
									public void onMsgSuccess(Status param) {
										super.onMsgSuccess(param);
										// The server's message is shown both as a toast and in a
										// dialog. The screen returns RESULT_OK and closes only
										// when the dialog's confirm button is clicked.
										PopupUtil.toast(param.getMessage());
										DialogHelper.getMyAlertDialog(MyAddressActivity.this, "提示",
												param.getMessage(), null, "确定", true,
												new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												setResult(RESULT_OK);
												finish();
											}
										}, null);

									}
								});
					}
				}
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		UserTask.getMyAddress(new ApiCallBack2<MyAddress>() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onMsgSuccess(MyAddress param) {
				super.onMsgSuccess(param);
				// A null reply leaves the form unchanged. Null fields become empty text, and the
				// saved city string goes straight into tv_city.
				if (param != null) {
					edt_name.setText(StringUtils.nullStrToEmpty(param.getName()));
					edt_tell.setText(StringUtils.nullStrToEmpty(param.getTell()));
					tv_city.setText(StringUtils.nullStrToEmpty(param.getShi()));
					et_address.setText(StringUtils.nullStrToEmpty(param.getAddress()));
				}
			}
		});
	}

	private ArrayList<String> sexOptionsItems = new ArrayList<String>();
	private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On a touch-down while a focused view has a window token, the soft keyboard is hidden
			// and the touch is consumed; any other event passes through.
			if (MotionEvent.ACTION_DOWN == event.getAction() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(MyAddressActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
			return false;
		}
	};

	private void hidenKeyBoard() {
		// nothing focused means no keyboard to hide
		if (getCurrentFocus() == null) {
			return;
		}
		imm.hideSoftInputFromWindow(MyAddressActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
