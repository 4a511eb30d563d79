/*
 * Shows the user's orders in five tabs of a segmented radio group. Each tab is a
 * MyOrderListFragment created with code 1, 2, 3, 5 or 6, and FragmentUtil swaps them in one
 * container. initView builds the FragmentUtil and finds the group. initData reads the starting tab
 * from the launch parameters, then initBottomBar wires the group and checks the matching button,
 * which triggers the first switch.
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
import com.zalvazo.car.ui.fragment.MyOrderListFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.view.SegmentedGroup;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseNoTitleActivity {

    ImageView iv_left;
    SegmentedGroup segmented;
    /**
     * switchTo takes array positions 0 to 4, while selectedindex holds the creat codes. So codes 5
     * and 6 sit at positions 3 and 4.
     */
    Fragment[] fragments = {
            MyOrderListFragment.creat(1),
            MyOrderListFragment.creat(2),
            MyOrderListFragment.creat(3),
            MyOrderListFragment.creat(5),
            MyOrderListFragment.creat(6),
    };
    FragmentUtil fragmentUtil;
    /**
     * Starting tab, given as a creat code (1, 2, 3, 5 or 6), not as an array position.
     */
    int selectedindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initView() {
        super.initView();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);
        segmented = (SegmentedGroup) findViewById(R.id.segmented5);
    }

    @Override
    public void initData() {
        super.initData();
        // Replaced by the int read from the launch parameters before initBottomBar uses it.
        selectedindex = ActivityUtil.getIntParam(this, 0);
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
        // The listener is attached before any button is checked below, so the initial check also
        // runs it and shows the first fragment.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkId);
                // Acts only when the reported button is actually checked.
                if (radioButton.isChecked()) {
                    Logger.i("segmented radioGroup change:" + checkId);
                    switch (checkId) {
                        case R.id.rb_menu_01:
                            fragmentUtil.switchTo(0);
                            break;
                        case R.id.rb_menu_02:
                            fragmentUtil.switchTo(1);
                            break;
                        case R.id.rb_menu_03:
                            fragmentUtil.switchTo(2);
                            break;
                        case R.id.rb_menu_05:
                            fragmentUtil.switchTo(3);
                            break;
                        case R.id.rb_menu_06:
                            fragmentUtil.switchTo(4);
                            break;
                    }
                }
            }
        });

        // Maps the code to its button. Example: selectedindex 5 checks rb_menu_05, whose listener
        // calls switchTo(3) and shows creat(5). Any other value checks nothing here, so no
        // switchTo call is made.
        switch (selectedindex) {
            case 1:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_01)).setChecked(true);
                break;
            case 2:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_02)).setChecked(true);
                break;
            case 3:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_03)).setChecked(true);
                break;
            case 5:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_05)).setChecked(true);
                break;
            case 6:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_06)).setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The left arrow closes the screen without setting a result.
            case R.id.iv_left:
                finish();
                break;
        }
    }

}
