/*
 * Shows three list fragments, built with arguments 1, 2 and 3, in the `fl_content` container and
 * switches between them with a segmented radio group. `FragmentUtil` owns the fragment array and
 * swaps the visible one by index. `initView` must run before `initData`, because `initBottomBar`
 * uses both `segmented` and `fragmentUtil`. The left image button closes the screen.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.fragment.MyYouHuiQuanListFragment;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.view.SegmentedGroup;

public class MyYouHuiQuanActivity extends BaseNoTitleActivity {

	ImageView iv_left;
	/**
	 * The array order sets the indexes the radio listener passes to `switchTo`: button 01 shows
	 * index 0 (argument 1), 02 shows index 1 and 03 shows index 2.
	 */
	Fragment fragments[]={MyYouHuiQuanListFragment.creat(1),MyYouHuiQuanListFragment.creat(2),MyYouHuiQuanListFragment.creat(3)};
	FragmentUtil fragmentUtil;
	SegmentedGroup segmented;
	int selectedindex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_youhuiquan);
	}
	@Override
	public void initView() {
		super.initView();
		iv_left=(ImageView) findViewById(R.id.iv_left);
		fragmentUtil=new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);
		segmented=(SegmentedGroup) findViewById(R.id.segmented5);
	}
	@Override
	public void initData() {
		super.initData();
		initBottomBar();
	}
	@Override
	public void initListener() {
		super.initListener();
		iv_left.setOnClickListener(this);
	}
	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}
	
	private void initBottomBar(){
		Logger.i("initBottomBar");
		segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				RadioButton radioButton=(RadioButton) radioGroup.findViewById(i);
				// Acts only on the button that has just become checked, so each selection switches
				// once.
				if(radioButton.isChecked()){
					Logger.i("segmented radioGroup change:"+i);
					switch(i){
					case R.id.rb_menu_01:
						fragmentUtil.switchTo(0);
						break;
					case R.id.rb_menu_02:
						fragmentUtil.switchTo(1);
						break;
					case R.id.rb_menu_03:
						fragmentUtil.switchTo(2);
						break;
					}
				}

			}
		});
		// The listener is registered first, so checking the first button here fires it and shows
		// fragment 0 when the screen opens.
		RadioButton firstButton=(RadioButton) segmented.findViewById(R.id.rb_menu_01);
		firstButton.setChecked(true);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		}
	}

}
