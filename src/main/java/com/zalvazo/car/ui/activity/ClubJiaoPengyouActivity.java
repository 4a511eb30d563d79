/*
 * Shows a three-tab screen in which each radio button of the segmented group maps by index to one
 * fragment in the fragments array. fragmentUtil shows that fragment and tracks the current index.
 * initData reads the start tab, builds fragmentUtil and then calls initBottomBar. initBottomBar
 * uses segmented, so initView must have run first. onClick reads fragmentUtil.getIndex() to decide
 * which screen the right-hand text opens. Before that it checks for a user token.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.fragment.ClubChatListFragment;
import com.zalvazo.car.ui.fragment.ClubDongTaiFragment;
import com.zalvazo.car.ui.fragment.ClubFriendsFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.SegmentedGroup;

public class ClubJiaoPengyouActivity extends BaseNoTitleActivity {
    ImageView iv_back;
    TextView right_txt;
    SegmentedGroup segmented;
    /**
     * Array order defines the tab indices 0, 1 and 2 used by switchTo in the tab listener and by
     * getIndex in onClick. A new set of fragments is built with each activity instance.
     */
    Fragment[] fragments = {new ClubFriendsFragment(), new ClubDongTaiFragment(), new ClubChatListFragment()};
    FragmentUtil fragmentUtil;
    /**
     * Valid values are 0 to 2. Any other value matches no case in initBottomBar, so no button is
     * checked and no fragment is switched in.
     */
    int selectSection = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jingyinghui_main_view);
    }

    /**
     * super is not called, so nothing is written to outState. A recreated activity starts again
     * from its own fresh fragments array.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态，避免系统缓存fragment
    }

    @Override
    public void initView() {
        super.initView();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        right_txt = (TextView) findViewById(R.id.right_txt);
        segmented = (SegmentedGroup) findViewById(R.id.segmented5);
    }


    @Override
    public void initData() {
        super.initData();
        // The start tab comes from the launch parameter at position 0. fragmentUtil must exist
        // before initBottomBar, because checking the start button calls switchTo at once.
        selectSection = ActivityUtil.getIntParam(this, 0);
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_txt:
                // An empty token is treated as not logged in, so the login screen opens instead of
                // the tab's action.
                if (StringUtils.isEmpty(UserDao.getUserToken())) {
                    PopupUtil.toast("您尚未登录系统，请先登录");
                    ActivityUtil.start(this, LoginActivity.class);
                } else {
                    // Index 2 has no action here, and the chat tab hides right_txt anyway.
                    if (fragmentUtil.getIndex() == 0) {
                        ActivityUtil.start(this, ClubMyFriendsListActivity_v2.class);
                    } else if (fragmentUtil.getIndex() == 1) {
                        ActivityUtil.start(this, PublishArticleActivity.class);
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initBottomBar() {
        Logger.i("initBottomBar");
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Only the button that became checked drives the switch. Each case also updates
                // the right-hand text so it matches the tab.
                if (rb.isChecked()) {
                    Logger.i("segmented radioGroup change:" + checkedId);
                    switch (checkedId) {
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
                            right_txt.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        });
        // Checking a button after the listener is attached makes the listener run for the start
        // tab. For example, selectSection 1 checks rb_menu_02, which shows fragments[1] and sets
        // the publish label.
        switch (selectSection) {
            case 0:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_01)).setChecked(true);
                break;
            case 1:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_02)).setChecked(true);
                break;
            case 2:
                ((RadioButton) segmented.findViewById(R.id.rb_menu_03)).setChecked(true);
                break;
        }
    }
}
