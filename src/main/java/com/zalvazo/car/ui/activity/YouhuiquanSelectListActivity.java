/*
 * Lets the user pick one coupon from a list passed in the intent under "diyongquanlist", with the
 * entry whose id matches the "selected" extra checked beforehand. Tapping an item returns it under
 * "youhuiquan" with RESULT_OK; the exit button returns RESULT_OK with no data, so callers must
 * handle a null result intent. initData and initListener use the views found in initView, so
 * initView must run first.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.DiYongQuanSelectAdapter;
import com.zalvazo.car.bean.DiYongQuanModel;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanSelectListActivity extends BaseTitleActivity
{
	NoScrollListView listview;
	Button btn_exit;
	DiYongQuanSelectAdapter adapter;
	DiYongQuanModel selectedDiyongquan;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diyongquan_select);
	}

	@Override
	public void initView()
	{
		super.initView();
		listview = (NoScrollListView) findViewById(R.id.noscrolllistview);
		btn_exit = (Button) findViewById(R.id.btn_exit);
	}

	@Override
	public void initData()
	{
		// Stays 0 when there is no "selected" extra, the list is empty or no id matches, so the
		// first coupon is checked by default; a match at index 2 checks index 2 instead.
		int selectionPostion = 0;
		List<DiYongQuanModel> diYongQuanModels = (ArrayList<DiYongQuanModel>) getIntent().getSerializableExtra("diyongquanlist");
		if (getIntent().getSerializableExtra("selected") != null)
		{
			selectedDiyongquan = (DiYongQuanModel) getIntent().getSerializableExtra("selected");
			if (selectedDiyongquan != null && diYongQuanModels != null && diYongQuanModels.size() > 0)
			{
				for (int i = 0; i < diYongQuanModels.size(); i++)
				{
					// Ids are compared with equals, so a coupon passed back from an earlier pick
					// still matches its copy in the new list.
					if (selectedDiyongquan.getId().equals(diYongQuanModels.get(i).getId()))
					{
						selectionPostion = i;
						break;
					}
				}
			}
		}
		adapter = new DiYongQuanSelectAdapter(this, diYongQuanModels);
		listview.setAdapter(adapter);
		// Checking is skipped for a null or empty list, so index 0 is never checked when no item
		// exists.
		if (diYongQuanModels != null && diYongQuanModels.size() > 0)
		{
			adapter.check(selectionPostion);
		}
	}

	@Override
	public void initListener()
	{
		super.initListener();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row id, not the position, is passed to getItem as an index, so negative ids
				// are skipped and nothing is returned for them.
				if (id >= 0)
				{
					DiYongQuanModel dql = (DiYongQuanModel) adapter.getItem((int) id);
					Intent intent = new Intent();
					intent.putExtra("youhuiquan", dql);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No result intent is attached, so the caller gets RESULT_OK with null data.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

}
