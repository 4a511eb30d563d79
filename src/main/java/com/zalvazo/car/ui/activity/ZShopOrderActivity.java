/*
 * Shows all of a shop's orders split into category tabs, each holding a ZShopOrderListFragment
 * created for one category id. initData builds the fixed list of ids and names, attaches the pager
 * adapter, then binds the tab strip to the pager. The adapter reads that list for the tab count,
 * the titles and the fragments, so the list must exist before setAdapter.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandTypeModel;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ZShopOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class ZShopOrderActivity extends BaseTitleActivity {
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Fixed category list. A model's position is both its tab order and its page index, and its id
     * is the value handed to that page's fragment.
     */
    List<BrandTypeModel> brandTypeModels;
    private MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_products);
    }

    @Override
    public void initView() {
        super.initView();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs.setTextSelectColorResource(R.color.menu_selected_color);
        tabs.setTextSize(16);
    }

    @Override
    public void initData() {
        setTopTxt("所有订单");
        brandTypeModels = new ArrayList<BrandTypeModel>();
        brandTypeModels.add(new BrandTypeModel("0", "全部"));
        brandTypeModels.add(new BrandTypeModel("1", "去洗车"));
        brandTypeModels.add(new BrandTypeModel("2", "爱美容"));
        brandTypeModels.add(new BrandTypeModel("4", "裁脚垫"));
        brandTypeModels.add(new BrandTypeModel("5", "买精品"));
        brandTypeModels.add(new BrandTypeModel("6", "贴好膜"));
        brandTypeModels.add(new BrandTypeModel("7", "爱保养"));
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter, so it is bound only after the
        // pager has one.
        tabs.setViewPager(pager);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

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

        /**
         * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so this runs
         * once per page position, not on every swipe back.
         */
        @Override
        public Fragment getItem(int position) {
            return ZShopOrderListFragment.creat(brandTypeModels.get(position).getId());
        }
    }
}
