/*
 * First-run guide. The pager builds one centred TextView per entry in pages, so the page count
 * follows the array length. Pressing the start button writes the first-start flag through UserDao,
 * opens MainActivity and finishes this activity.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;

/**
 * 首次启动的引导页：几页介绍，点“开始使用”记下已启动过并进入首页。
 */
public class YinDaoActivity extends BaseNoTitleActivity {
	ViewPager viewpager;
	Button btn_start;
	/**
	 * Each string is one guide page, so adding or removing an entry changes the page count.
	 */
	String[] pages = {"洗车美容  一键下单", "精品保养  到店服务", "车友俱乐部  交友互动"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yindao);
	}

	@Override
	public void initView() {
		super.initView();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		btn_start = (Button) findViewById(R.id.btn_start);
	}

	@Override
	public void initData() {
		super.initData();
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(container.getContext());
				tv.setGravity(Gravity.CENTER);
				// setTextSize with one argument uses sp units, so the text scales with the user's
				// font setting.
				tv.setTextSize(24);
				tv.setText(pages[position]);
				container.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the TextView that instantiateItem added when the pager drops that page.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.btn_start) {
			// LogoActivity 以 getFirstStart() < 1 判断首次启动
			UserDao.setFirstStart(1);
			startActivity(new Intent(this, MainActivity.class));
			// Finishing takes the guide off the back stack, so pressing back from MainActivity
			// does not reopen it.
			finish();
		}
	}
}
