/*
 * A bottom menu built in code. The Builder packs the title, cancel text, option texts and
 * outside-tap flag into the fragment arguments, then adds a fragment that has no view of its own.
 * onCreateView builds a dimmed overlay and attaches it directly to the activity's content view.
 * Clicking an option reports its index, and every click then removes the fragment. onDestroyView
 * detaches the overlay and calls onDismiss. The listener is held only in a field, not in the
 * arguments.
 */
package com.zalvazo.car.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvazo.car.R;

/**
 * 仿 iOS 的底部选项菜单：标题、若干选项按钮和取消按钮，盖在当前 Activity 的内容之上。
 * 用 createBuilder(...).setXxx(...).show() 打开，点选项或取消后通过 ActionSheetListener 回调。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	private static final String ARG_TITLE = "alert_title";
	private static final String ARG_CANCEL_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	/** 取消按钮和半透明背景没有 id，点它们即取消；选项按钮的 id 是它的序号 */
	private static final int CANCEL_BUTTON_ID = View.NO_ID;

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private ActionSheetListener mListener;
	private ViewGroup mGroup;
	private View mView;
	/**
	 * Stays true unless an option button is clicked, so the background, the cancel button and a
	 * removal by the caller all report a cancel to onDismiss.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		Bundle args = getArguments();
		float density = getResources().getDisplayMetrics().density;
		// 8 dp converted to pixels, used for padding and for the gap above the cancel button; at
		// density 2 this is 16 px.
		int pad = (int) (8 * density);

		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(getResources().getColor(R.color.uibase_dim));
		// When outside taps may cancel, the dimmed root has no id, so onClick treats it as the
		// cancel button. Otherwise the root is only made clickable, so touches stop there instead
		// of reaching the screen behind it.
		if (args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			root.setOnClickListener(this);
		} else {
			root.setClickable(true);
		}

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(getResources().getColor(R.color.uibase_panel));
		panel.setPadding(pad, pad, pad, pad);
		// Consumes taps on the panel's own padding so they do not fall through to the root and
		// cancel the sheet.
		panel.setClickable(true);

		String title = args.getString(ARG_TITLE);
		if (title != null) {
			TextView titleTxt = new TextView(context);
			titleTxt.setText(title);
			titleTxt.setGravity(Gravity.CENTER);
			titleTxt.setPadding(pad, pad, pad, pad);
			titleTxt.setTextColor(getResources().getColor(R.color.uibase_text_light));
			panel.addView(titleTxt);
		}
		String[] others = args.getStringArray(ARG_OTHER_TITLES);
		if (others != null) {
			for (int i = 0; i < others.length; i++) {
				// Option i gets view id i, and onClick hands that id back as the index. The 1 px
				// top margin lets the panel colour show as a thin line between the white buttons.
				panel.addView(createButton(context, others[i], i, 1));
			}
		}
		panel.addView(createButton(context, args.getString(ARG_CANCEL_TITLE), CANCEL_BUTTON_ID, pad));

		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mView = root;
		// The overlay goes into android.R.id.content instead of being returned as the fragment's
		// view, so it covers the whole activity content. onDestroyView removes it from this same
		// group.
		mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
		mGroup.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private Button createButton(Context context, String text, int id, int topMargin) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(id == CANCEL_BUTTON_ID ? Color.RED : getResources().getColor(R.color.uibase_accent));
		button.setBackgroundColor(Color.WHITE);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		button.setLayoutParams(lp);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The comparison is with View.NO_ID, so any clicked view without an id counts as a cancel.
		if (v.getId() != CANCEL_BUTTON_ID) {
			isCancel = false;
			if (mListener != null)
				mListener.onOtherButtonClick(this, v.getId());
		}
		dismiss();
	}

	public void dismiss() {
		// A commit that allows state loss lets the sheet close even after the activity has saved
		// its state.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		// Detaches the overlay first, then notifies the listener with the flag that onClick left
		// behind.
		mGroup.removeView(mView);
		super.onDestroyView();
		if (mListener != null)
			mListener.onDismiss(this, isCancel);
	}

	public static class Builder {

		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mTitle;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private String mTag = "actionSheet";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setAlertTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		/** 作为 Fragment 的 tag，回调里用 actionSheet.getTag() 取回 */
		public Builder setTag(String tag) {
			mTag = tag;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_TITLE, mTitle);
			args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), args);
			actionSheet.mListener = mListener;
			// The fragment is added without a container, and its visible part is the overlay
			// attached in onCreateView. mTag lets a callback tell sheets apart through getTag().
			mFragmentManager.beginTransaction().add(actionSheet, mTag).commitAllowingStateLoss();
			return actionSheet;
		}
	}
}
