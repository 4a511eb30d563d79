/*
 * Shows a brand's product categories as swipeable tabs, each page being a product list fragment
 * for one category. initData reads the brand from intent extra 0 and puts its name in the title.
 * requestDataFromNet then fetches the categories for this channel and brand. On a non-empty
 * result, the list is stored in brandTypeModels before MyPagerAdapter is created, because the
 * adapter reads that field for titles, count and pages. The screen is registered on EventBus and
 * closes on an order-created or payment-success event.
 */
package com.zalvazo.car.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.BrandTypeModel;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.OrderFuKuanSuccessEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ProductBaoYangListFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductListEditBaoYangActivity_v4 extends
        BaseTitleActivity {
    /**
     * Channel type value used both for the category request and for each page fragment.
     */
    int channeltype = 6;

    List<BrandTypeModel> brandTypeModels;
    private MyPagerAdapter adapter;

    BrandModel currentBrandModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_products);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("选产品");
        EventBus.getDefault().register(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs.setTextSelectColorResource(R.color.menu_selected_color);
        tabs.setTextSize(16);
    }

    @Override
    public void initData() {
        currentBrandModel = (BrandModel) ActivityUtil.getSerializable(this, 0);
        // Replaces the generic title set in initView with the brand name.
        setTopTxt(currentBrandModel.getPinpainame());
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getBrandTypeList();
    }


    private void getBrandTypeList() {
        BrandTask.getBrandTypeList(channeltype, currentBrandModel.getId(), new ApiCallBack2<List<BrandTypeModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取分类");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(List<BrandTypeModel> data) {
                super.onMsgSuccess(data);
                // The pager and tabs are built only for a non-empty list; otherwise no adapter is
                // attached.
                if (data != null && data.size() > 0) {
                    brandTypeModels = data;
                    // A new adapter is built on each successful response, and the tabs are rebound
                    // to the pager after it is attached.
                    adapter = new MyPagerAdapter(getSupportFragmentManager());
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BrandTypeModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                PopupUtil.toast("没有获取到分类");
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Creating an order or paying for one closes this screen.
     */
    public void onEventMainThread(OrderCreatSuccessEvent event) {
        finish();
    }
    public void onEventMainThread(OrderFuKuanSuccessEvent event) {
        finish();
    }

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Reads the outer brandTypeModels and currentBrandModel directly, so it must only be created
     * after both are set.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return brandTypeModels.get(position).getLeibiename();
        }

        @Override
        public int getCount() {
            return brandTypeModels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the channel type, the brand id and its own category id, so the
            // fragment can load that category's products.
            return ProductBaoYangListFragment.creat(channeltype, currentBrandModel.getId(), brandTypeModels.get(position).getId());
        }

    }
}
