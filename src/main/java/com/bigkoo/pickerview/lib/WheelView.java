/*
 * Horizontal layout that pairs a platform NumberPicker with a label TextView on its right. Adapter
 * text becomes the picker's displayed values, so the picker's value is the item index. Value
 * changes the user makes are passed on to every registered OnWheelChangedListener.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下滑动选择一项（系统 NumberPicker），右边可带单位标签
 */
public class WheelView extends LinearLayout {

	/** 标签文字大小(像素)，0 为默认 */
	public int TEXT_SIZE;

	private final NumberPicker picker;
	private final TextView labelTxt;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		picker = new NumberPicker(context);
		// Keeps the picker's inner text field from taking focus, so no keyboard appears and values
		// cannot be typed.
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		// The wheel stops at both ends unless setCyclic turns wrapping on.
		picker.setWrapSelectorWheel(false);
		labelTxt = new TextView(context);
		addView(picker);
		addView(labelTxt);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				// Listeners run in the order they were added. NumberPicker reports only changes
				// the user makes, not values set through setCurrentItem.
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(WheelView.this, oldVal, newVal);
				}
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		int count = adapter.getItemsCount();
		// NumberPicker needs at least one value, so an empty adapter gives a single blank entry at
		// index 0.
		String[] values = new String[Math.max(count, 1)];
		values[0] = "";
		for (int i = 0; i < count; i++) {
			values[i] = adapter.getItem(i);
		}
		// Cleared before the bounds change so that the old array, which may be shorter than the
		// new range, is never used with the new bounds.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// Every new adapter starts at index 0; callers set the position afterwards.
		picker.setValue(0);
	}

	public void setCurrentItem(int index) {
		// NumberPicker clamps an out-of-range index, or wraps it when setCyclic(true) is in
		// effect.
		picker.setValue(index);
	}

	public int getCurrentItem() {
		return picker.getValue();
	}

	public void setLabel(String label) {
		labelTxt.setText(label);
		// TEXT_SIZE is read only here, so it must be set before setLabel to take effect.
		if (TEXT_SIZE > 0)
			labelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
	}

	public void setCyclic(boolean cyclic) {
		picker.setWrapSelectorWheel(cyclic);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
