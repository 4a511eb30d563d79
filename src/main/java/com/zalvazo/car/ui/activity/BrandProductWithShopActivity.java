/*
 * Shows the product categories of one brand, limited to the shop selected in ShopDao, as swipeable
 * tabs of ProductListWithShopFragment. initData reads the channel type and BrandModel from the
 * launch parameters and shows the notes text from ShopDao. The category request then fills
 * brandTypeModels and builds the pager adapter. The screen listens on the default EventBus from
 * initView until onDestroy and closes on either subscribed event. A RESULT_OK coming back from a
 * child screen is passed up, and this screen finishes.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.BrandTypeModel;
import com.zalvazo.car.dao.ShopDao;
import com.zalvazo.car.eventbus.OrderCreatSuccessEvent;
import com.zalvazo.car.eventbus.ToOtherShopEvent;
import com.zalvazo.car.net.BrandTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ProductListWithShopFragment;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BrandProductWithShopActivity extends BaseTitleActivity {

    int channeltype = 4;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_products_with_shop);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy; the "other shop" button below depends on
        // this registration to close the screen.
        EventBus.getDefault().register(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs.setTextSelectColorResource(R.color.menu_selected_color);
        tabs.setTextSize(16);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_to_other_shop = (TextView) findViewById(R.id.tv_to_other_shop);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
    }

    @Override
    public void initData() {
        // Replaces the default of 4 with the launcher's value. The BrandModel at index 1 must be
        // present, because its name is read below and its id is needed for the request.
        channeltype = ActivityUtil.getIntParam(this, 0);
        currentBrandModel = (BrandModel) ActivityUtil.getSerializable(this, 1);
        setTopTxt(currentBrandModel.getPinpainame());   //哪个品牌

        tv_attention.setText(ShopDao.getAttention());  //注意事项
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_to_other_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the chosen products and shop before broadcasting. This activity is
                // registered too, so it receives the ToOtherShopEvent and finishes along with any
                // other listeners.
                ShopDao.clearAllProduct();
                ShopDao.setSelectedShop(null);
                EventBus.getDefault().post(new ToOtherShopEvent(""));
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getBrandTypeList();
    }

    private void getBrandTypeList() {
        // Relies on initData having run, since channeltype and currentBrandModel come from it.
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
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<BrandTypeModel> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    // The list is stored before the adapter is built, because getCount and
                    // getPageTitle read it directly.
                    brandTypeModels = param;
                    adapter = new MyPagerAdapter(getSupportFragmentManager());
                    pager.setAdapter(adapter);

                    tabs.setViewPager(pager);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<BrandTypeModel>> t) {
                super.onResultNullOrEmptyList(t);
                PopupUtil.toast("没有获取到分类");
            }
        });
    }

    private MyPagerAdapter adapter;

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
            // The shop id is read from ShopDao when each fragment is created, not when the screen
            // opens. A page created after the shop selection changes gets the new id.
            return ProductListWithShopFragment.creat(channeltype, ShopDao.getSelectedShopId(), currentBrandModel.getId(), brandTypeModels.get(position).getId());
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Either event closes this screen. The ToOtherShopEvent also arrives from this screen's own
     * button.
     */
    public void onEventMainThread(ToOtherShopEvent event) {
        finish();
    }

    public void onEventMainThread(OrderCreatSuccessEvent event) {
        finish();
    }

    List<BrandTypeModel> brandTypeModels;
    BrandModel currentBrandModel;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    TextView tv_shop_name;  //商户名
    TextView tv_to_other_shop;  //其他商户
    TextView tv_attention;  //注意事项

}
