/*
 * Shows one WheelView in a bottom popup and reports the chosen index when the user confirms.
 * Callers fill the wheel with setPicker, may set a label and a starting index, register a
 * listener, and then show the window. A click on either button closes it, and only the submit
 * button with a listener set produces a callback.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalvazo.car.R;

import java.util.ArrayList;

/**
 * 底部弹出的单列选择器：确定时回调所选项的序号
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final View btnSubmit;
	private final WheelView wheel;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		// Full width with a transparent background lets the inflated layout draw the sheet itself.
		// Setting a background drawable is what lets an outside touch dismiss the popup.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.timepopwindow_anim_style);
		View rootView = LayoutInflater.from(context).inflate(R.layout.uibase_pw_options, null);
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wheel = (WheelView) rootView.findViewById(R.id.uibase_options_wheel);
		setContentView(rootView);
	}

	public void setPicker(ArrayList<String> optionsItems) {
		wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
	}

	public void setLabels(String label) {
		wheel.setLabel(label);
	}

	public void setSelectOptions(int option) {
		// The index points into the list given to setPicker. Call this after setPicker, because
		// setting an adapter resets the wheel to index 0.
		wheel.setCurrentItem(option);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.optionsSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit && optionsSelectListener != null) {
			// Only the first argument carries a value, the wheel's current index. The other two
			// are always 0.
			optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
		}
		// Cancel, or submit with no listener set, still closes the popup.
		dismiss();
	}
}
