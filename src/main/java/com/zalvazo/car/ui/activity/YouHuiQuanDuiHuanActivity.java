/*
 * Shows three list fragments in one content area, switched by a three-button segmented control,
 * with a back image that closes the screen. The fragments are built once per activity instance
 * with arguments 1, 2 and 3 and handed to FragmentUtil, which swaps them in fl_content.
 * initBottomBar needs segmented and fragmentUtil, so initView must have run before initData.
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
import com.zalvazo.car.ui.fragment.DuiHuanRecordListFragment;
import com.zalvazo.car.ui.fragment.JiFenRecordListFragment;
import com.zalvazo.car.ui.fragment.YouHuiQuanDuiHuanListFragment;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.view.SegmentedGroup;

public class YouHuiQuanDuiHuanActivity extends BaseNoTitleActivity {

    SegmentedGroup segmented;
    /**
     * Array order must match the switchTo indices: rb_menu_01 to 0, rb_menu_02 to 1, rb_menu_03 to
     * 2.
     */
    Fragment[] fragments = {YouHuiQuanDuiHuanListFragment.creat(1), DuiHuanRecordListFragment.creat(2), JiFenRecordListFragment.creat(3)};
    FragmentUtil fragmentUtil;
    int selectedindex = 0;

    ImageView iv_left;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_jifenduihuan);
    }

    @Override
    public void initView() {
        super.initView();
        iv_left=(ImageView)findViewById(R.id.iv_left);

        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);
        segmented=(SegmentedGroup)findViewById(R.id.segmented5);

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


    private void initBottomBar() {
        Logger.i("initBottomBar");
        // The listener is set before rb_menu_01 is checked, so that first check fires it and shows
        // fragment 0.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener (){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton= (RadioButton) radioGroup.findViewById(i);
                if(radioButton.isChecked()){
                    Logger.i("segmented radioGroup change:" + i);
                    switch (i) {
                        case R.id.rb_menu_01:
                            fragmentUtil.switchTo(0);
                            break;
                        case R.id.rb_menu_02:
                            fragmentUtil.switchTo(1);
                            break;
                        case R.id.rb_menu_03:
                            fragmentUtil.switchTo(2);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        ((RadioButton)segmented.findViewById(R.id.rb_menu_01)).setChecked(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }


}
