/*
 * Builds an input dialog with a title, a hint and one edit field, and hands the trimmed text to a
 * ConfirmListener when confirm is tapped. Construction only stores settings; buildDialog creates
 * the views and shows the dialog, so setEditNumValue, setedt and setMoneyEditType must run after
 * it, while iskeshi must run before it to take effect. On confirm the text is checked as money or
 * as a name when those modes are set. Confirm never closes the dialog, so the caller uses
 * dismissMydialog.
 */
package com.zalvazo.car.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

public class MyEditDialog {

	private Context context;
	private String titleStr;
	private String hintStr;

	private TextView titleTxt;
	private TextView hintTxt;
	private EditText valueEt;
	private Button confirmBtn;
	private Button cancleBtn;
	private Dialog dialog;

	/**
	 * Upper bound for money input; constructors that take no maxPrice leave it at 0.0, so in money
	 * mode only 0 is then accepted.
	 */
	private double maxPrice = 0.0;
	private boolean isMoney = false;
	private boolean isname = false;

	/**
	 * Read only in buildDialog, where it adds a 10-character length filter.
	 */
	private boolean iskeshi;

	private String value;

	private ConfirmListener listener;

	public MyEditDialog(Context context, String title, String hint, ConfirmListener listener) {
		this.context = context;
		this.titleStr = title;
		this.hintStr = hint;
		this.listener = listener;
	}

	public MyEditDialog(Context context, String title, String hint, String value, double maxPrice, ConfirmListener listener) {
		this.context = context;
		this.titleStr = title;
		this.hintStr = hint;
		this.listener = listener;
		this.value = value;
		this.maxPrice = maxPrice;
	}

	public MyEditDialog(Context context, String title, String hint, String value, ConfirmListener listener) {
		this.context = context;
		this.titleStr = title;
		this.hintStr = hint;
		this.listener = listener;
		this.value = value;
	}

	public void buildDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_layout, null, false);
		titleTxt = (TextView) view.findViewById(R.id.title_txt);
		titleTxt.setText(titleStr);
		hintTxt = (TextView) view.findViewById(R.id.hint_txt);
		hintTxt.setText(hintStr);
		valueEt = (EditText) view.findViewById(R.id.value_et);
		valueEt.setText(value);
		if (iskeshi) {
			valueEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		}
		confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
		dialog = new Dialog(context, R.style.dialog);
		dialog.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(0.75f),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		dialog.setContentView(view, params);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one check runs: money mode wins over name mode when both are set.
				if (isMoney) {
					// Empty or non-numeric text is rejected with a message.
					double inputmoney;
					try {
						inputmoney = Double.parseDouble(valueEt.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(context, "输入金额格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					// Example: with maxPrice 100, input 150 shows the upper-limit message, -3
					// shows the non-negative message, and 99.5 is passed on as the string 99.5.
					if (inputmoney < 0) {
						Toast.makeText(context, "输入金额必须大于等于0", Toast.LENGTH_SHORT).show();
					} else if (inputmoney > maxPrice) {
						Toast.makeText(context, "输入金额大于上限", Toast.LENGTH_SHORT).show();
					} else {
						// The listener gets the trimmed text, not the parsed double.
						listener.confirmClick(valueEt.getText().toString().trim());
					}
				} else if (isname) {
					// isChinaorEnglish sees the untrimmed text, while the listener gets it
					// trimmed.
					if (StringUtils.isChinaorEnglish(valueEt.getText().toString())) {
						listener.confirmClick(valueEt.getText().toString().trim());
					} else {
						Toast.makeText(context, "输入格式不正确，请勿输入特殊符号", Toast.LENGTH_SHORT).show();
					}
				} else {
					listener.confirmClick(valueEt.getText().toString().trim());
				}
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Needs buildDialog to have run first, since the dialog is created there.
	 */
	public void dismissMydialog() {
		dialog.dismiss();
	}

	// 设置编辑框只能输入数字
	public void setEditNumValue() {
		valueEt.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				// Only digits are accepted, so no decimal point, sign or space can be typed.
				return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
			}
		});
	}

	// 设置编辑框只能输入英文或中文
	public void setName() {
		isname = true;
	}

	public void setedt(int num) {
		// setFilters replaces every existing filter, including the 10-character one added for
		// iskeshi.
		valueEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(num) });
	}

	public void iskeshi() {
		iskeshi = true;
	}

	/**
	 * 
	 * @Title:setMoneyEditType
	 * @Description:设置editText可以输入小数点转换 double 值
	 * @return:void
	 */
	public void setMoneyEditType() {
		isMoney = true;
		// Number class with TYPE_NUMBER_FLAG_DECIMAL, so a decimal point can be typed.
		valueEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

}
