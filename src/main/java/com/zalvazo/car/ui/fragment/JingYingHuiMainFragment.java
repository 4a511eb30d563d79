/*
 * Hosts a segmented tab page with three child fragments and a header text button whose label and
 * action follow the selected tab. initView looks up the views and registers with EventBus, which
 * onDestroy undoes. initData builds a FragmentUtil over the child fragment manager and then sets
 * up the segmented group, so it needs the views from initView. Checking the first radio button at
 * the end of setup fires the listener, which shows tab 0 at startup. Clicks on the header button
 * start a login screen when no user token is stored, or else a screen chosen by the current tab
 * index.
 */
package com.zalvazo.car.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.ui.activity.ClubMyFriendsListActivity_v2;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.PublishArticleActivity;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.SegmentedGroup;

import de.greenrobot.event.EventBus;

/**
 * 精英会
 */
public class JingYingHuiMainFragment extends BaseFragment implements View.OnClickListener{

    ImageView iv_back;
    TextView right_txt;
    SegmentedGroup segmented;



    int chaneltype = 1;

    FragmentUtil fragmentUtil;



    /**
     * The array order is the tab index used by switchTo and getIndex: 0 for the first button, 1
     * for the second, 2 for the third.
     */
    Fragment[] fragments = new Fragment[]{new ClubFriendsFragment(), new ClubDongTaiFragment(),
            new ClubChatListFragment()};



    @Override
    public int getLayoutId() {
        return R.layout.fragment_jingyinghui_main_view;
    }

    public JingYingHuiMainFragment() {
    }

    // 刷新城市事件处理
    public void onEventMainThread(ReflashCityEvent msg) {
        // Only logs the city name, so the event's getMsg() must not be null here.
        Logger.i("Test", msg.getMsg().getName());
    }


    @Override
    public void initView(View v) {
        super.initView(v);
        // Registering lets EventBus deliver ReflashCityEvent to onEventMainThread on the main
        // thread; onDestroy unregisters to balance this.
        EventBus.getDefault().register(this);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        right_txt = (TextView) v.findViewById(R.id.right_txt);
        segmented = (SegmentedGroup) v.findViewById(R.id.segmented5);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // Child fragments are placed in the fl_content container through this fragment's own child
        // manager, not the activity's.
        fragmentUtil = new FragmentUtil(this.fragments, this.getChildFragmentManager(),
                R.id.fl_content);


        initBottomBar();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        right_txt.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

    }

    /**
     * 初始化底部Bar
     */
    private void initBottomBar() {
        Logger.i("initBottomBar");
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton btn = (RadioButton)radioGroup.findViewById(i);
                // Acts only when the button for the new id is actually checked, so each tab change
                // runs one branch.
                if(btn.isChecked()) {// 判断是不是当前RadioButton处于选中状态
                    Logger.i("segmented radioGroup change:" + i);
                    switch (i) {
                        case R.id.rb_menu_01:
                            fragmentUtil.switchTo(0);
                            right_txt.setVisibility(View.VISIBLE);
                            right_txt.setText("我的好友");
                            break;

                        case R.id.rb_menu_02:
                            fragmentUtil.switchTo(1);
                            right_txt.setVisibility(View.VISIBLE);
                            right_txt.setText("发布动态");
                            break;

                        case R.id.rb_menu_03:
                            fragmentUtil.switchTo(2);
                            // INVISIBLE keeps the header button's layout space. onClick has no
                            // case for index 2, so the button is hidden rather than given an
                            // action.
                            right_txt.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        });
        // This must run after the listener is set; checking rb_menu_01 calls it, which switches to
        // fragment 0 and shows "我的好友".
        RadioButton item = (RadioButton)segmented.findViewById(R.id.rb_menu_01);
        item.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).switchTo(0);
                break;
            case R.id.right_txt:
                // An empty stored token means no user is logged in. The login screen opens
                // whatever tab is active.
                if(StringUtils.isEmpty(UserDao.getUserToken())){
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                }else{
                    // Tab 0 opens the friends list and tab 1 opens the publish screen.
                    if (fragmentUtil.getIndex() == 0) {
                        ActivityUtil.start(getActivity(),ClubMyFriendsListActivity_v2.class);
                    } else if (fragmentUtil.getIndex() == 1) {
                        ActivityUtil.start(getActivity(), PublishArticleActivity.class);
                    }
                }
                break;
        }


    }



}
