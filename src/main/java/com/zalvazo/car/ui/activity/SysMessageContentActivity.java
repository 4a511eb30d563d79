/*
 * Shows one SysMessageModel opened from the message list, with its content as the body text and
 * its type name as the title.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.SysMessageModel;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;

public class SysMessageContentActivity extends BaseTitleActivity {
	
	TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content);
	}
	
	@Override
	public void initView() {
		super.initView();
		
		tv_content = (TextView)findViewById(R.id.tv_content);
	}

	@Override
	public void initData() {
		super.initData();
		// The bean is read as the serializable parameter at index 0; tv_content must already be
		// set by initView.
		SysMessageModel model = (SysMessageModel)ActivityUtil.getSerializable(this, 0);
		tv_content.setText(model.getContent());
		setTopTxt(model.getTypename());
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}
	
}
