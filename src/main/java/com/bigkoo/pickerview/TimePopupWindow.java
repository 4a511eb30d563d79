/*
 * Bottom popup that picks either a calendar day (year, month and day wheels) or a time of day
 * (hour and minute wheels), chosen by Type at construction. Month, hour and minute wheels get
 * fixed lists in the constructor. The year wheel is rebuilt from startYear..endYear on each
 * showAtLocation(..., Date), and updateDays rebuilds the day wheel so its length matches the
 * selected month. Wheel positions are indexes: year index plus startYear gives the year, the month
 * index is Calendar's zero-based month, and day index plus one gives the day. On submit, onClick
 * turns these indexes back into a Date.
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
import com.bigkoo.pickerview.lib.OnWheelChangedListener;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalvazo.car.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：YEAR_MONTH_DAY 选年月日，HOURS_MINS 选时分；确定时回调所选时间
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY, HOURS_MINS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Type type;
	private final View btnSubmit;
	private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMin;
	/**
	 * Range shown on the year wheel, whose index 0 is startYear. updateDays and onClick also add
	 * startYear to the year index.
	 */
	private int startYear = 1990;
	private int endYear = 2100;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type = type;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.timepopwindow_anim_style);
		View rootView = LayoutInflater.from(context).inflate(R.layout.uibase_pw_time, null);
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wvYear = (WheelView) rootView.findViewById(R.id.uibase_time_year);
		wvMonth = (WheelView) rootView.findViewById(R.id.uibase_time_month);
		wvDay = (WheelView) rootView.findViewById(R.id.uibase_time_day);
		wvHour = (WheelView) rootView.findViewById(R.id.uibase_time_hour);
		wvMin = (WheelView) rootView.findViewById(R.id.uibase_time_min);
		// Hidden wheels still get adapters and positions, but onClick reads only the group that
		// matches type.
		boolean date = type == Type.YEAR_MONTH_DAY;
		wvYear.setVisibility(date ? View.VISIBLE : View.GONE);
		wvMonth.setVisibility(date ? View.VISIBLE : View.GONE);
		wvDay.setVisibility(date ? View.VISIBLE : View.GONE);
		wvHour.setVisibility(date ? View.GONE : View.VISIBLE);
		wvMin.setVisibility(date ? View.GONE : View.VISIBLE);
		wvYear.setLabel("年");
		wvMonth.setLabel("月");
		wvDay.setLabel("日");
		wvHour.setLabel("时");
		wvMin.setLabel("分");
		// numbers(1, 12) puts month 1 at index 0, which lines up with Calendar's zero-based MONTH.
		wvMonth.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12)));
		wvHour.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23)));
		wvMin.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59)));
		// 年或月改变时，日的个数跟着改变
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps the current day index; updateDays clamps it to the new month's length.
				// oldValue and newValue are not used.
				updateDays(wvDay.getCurrentItem());
			}
		};
		// Only year and month affect the number of days, so hour and minute get no listener.
		wvYear.addChangingListener(dayUpdater);
		wvMonth.addChangingListener(dayUpdater);
		setContentView(rootView);
	}

	/** 可选的年份范围 */
	public void setRange(int startYear, int endYear) {
		// The year wheel picks up the new range at the next showAtLocation call, which rebuilds
		// it. Call this before showing.
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	/** 弹出，选择器停在 date 上 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A year outside the range is clamped to the nearer end. For example, 1985 with the
		// default 1990..2100 becomes 1990, index 0.
		int year = Math.min(Math.max(calendar.get(Calendar.YEAR), startYear), endYear);
		wvYear.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
		wvYear.setCurrentItem(year - startYear);
		wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		// Called directly because positions set in code do not fire the change listeners. It sizes
		// the day wheel for the year and month just set, then selects DAY_OF_MONTH - 1.
		updateDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
		showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Sets the day wheel to the length of the selected month and keeps selectedDay where it fits.
	 * It is called from showAtLocation and from the year and month listeners.
	 */
	private void updateDays(int selectedDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Uses day 1 of the selected year and month on a cleared calendar, so getActualMaximum
		// gives that month's true length, including 29 for a leap-year February.
		calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setAdapter(new ArrayWheelAdapter<>(numbers(1, days)));
		// setAdapter has just reset the wheel to index 0, so the wanted index is reapplied, capped
		// at the last day. Index 30 (the 31st) in a 30-day month becomes index 29.
		wvDay.setCurrentItem(Math.min(selectedDay, days - 1));
	}

	/**
	 * Inclusive from..to as boxed integers. Empty when from is greater than to.
	 */
	private static ArrayList<Integer> numbers(int from, int to) {
		ArrayList<Integer> list = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			list.add(i);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear() resets every field, so the part that is not picked keeps the cleared
			// defaults. A day pick gets midnight, and a time pick falls on the epoch day in local
			// time.
			calendar.clear();
			if (type == Type.YEAR_MONTH_DAY) {
				// Turns the indexes back into values: year is startYear plus the index, the month
				// index is already zero-based, and day is the index plus one.
				calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
				calendar.set(Calendar.MINUTE, wvMin.getCurrentItem());
			}
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
