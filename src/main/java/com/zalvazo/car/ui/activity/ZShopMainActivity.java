/*
 * Home screen for a logged-in shop: a pull-to-refresh, load-more list of recent orders, plus
 * buttons for settings, messages, scanning and the full order list. getHonorList drives every list
 * load. A refresh asks for page 1 and replaces the adapter's contents, while load-more asks the
 * adapter for its current page and appends. Scanning is a chain of two results: the scanner
 * returns a barcode under request 1000, which opens the scan result screen under request 1001, and
 * an OK from that screen triggers a refresh. On data load the screen also starts an Umeng update
 * check, and the back key needs a second press within two seconds to exit.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hugo.android.scanner.CaptureActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ZROrderRecordAdapter;
import com.zalvazo.car.bean.ZOrderRecordModel;
import com.zalvazo.car.net.ZShopTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.empty.EmptyLayout;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

public class ZShopMainActivity extends BaseNoTitleActivity {
    EmptyLayout emptyLayout;
    XRecyclerView mRecyclerView;
    ZROrderRecordAdapter adapter;
    /**
     * True between a list request's onStart and onFinish. The empty-layout tap checks it, so a
     * retry is not fired while a load is running.
     */
    boolean isworking = false;
    ImageView iv_setting, iv_message, iv_scan;
    TextView tv_laster, tv_all_order;
    LinearLayout ll_center;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the scanner. Only a non-null result carrying a "barcode" extra moves on
        // to the scan result screen.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null && data.hasExtra("barcode")) {
            ActivityUtil.startForResult(this, ZScanResultActivity.class, 1001, data.getStringExtra("barcode"));
        }
        // Request 1001 is the scan result screen. An OK from it reloads the list from page 1.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getHonorList(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
    }

    @Override
    public void initView() {
        super.initView();
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        tv_laster = (TextView) findViewById(R.id.tv_laster);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        emptyLayout = (EmptyLayout) findViewById(R.id.top_error_layout);
        // The screen starts in the loading state. The first successful load hides this layout, and
        // an empty first page switches it to no-data.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter starts with no items. Its page, page size and load-over state feed
        // getHonorList.
        adapter = new ZROrderRecordAdapter(this, null);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_setting.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        tv_laster.setOnClickListener(this);
        tv_all_order.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHonorList(true);
            }

            @Override
            public void onLoadMore() {
                getHonorList(false);
            }
        });
        //点击重新加载
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the error or empty view shows loading again and retries from page 1,
                // but only when no request is running.
                if (!isworking) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getHonorList(true);
                }
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        checkVerson();
        // The list is loaded here and not in initData, because the adapter must already be
        // attached before results arrive.
        getHonorList(true);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_setting:
                ActivityUtil.start(this, ZShopSettingActivity.class);
                break;
            case R.id.iv_message:
                ActivityUtil.start(this, SysMessageActivity.class, 1);
                break;
            case R.id.iv_scan:
                ActivityUtil.startForResult(this, CaptureActivity.class, 1000);
                break;
            case R.id.tv_laster:
                // Toggles the center panel. The bottom drawable switches between the down and up
                // arrows, and the label shows text only while the panel is hidden.
                if (ll_center.getVisibility() == View.VISIBLE) {
                    ll_center.setVisibility(View.GONE);
                    tv_laster.setText("扫码");
                    tv_laster.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.z_shop_menu_down);
                } else {
                    ll_center.setVisibility(View.VISIBLE);
                    tv_laster.setText("");
                    tv_laster.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.z_shop_menu_up);
                }
                break;
            case R.id.tv_all_order:
                ActivityUtil.start(this, ZShopOrderActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * When isreflash is true, page 1 is loaded and the list is replaced. When it is false,
     * adapter.getPage() is loaded and the results are appended.
     */
    private void getHonorList(final boolean isreflash) {
        ZShopTask.getLasterOrder("0", isreflash ? 1 : adapter.getPage()
                , adapter.getPagesize(), "", "",
                new ApiCallBack2<List<ZOrderRecordModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isworking = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isworking = false;
                        // The completion call must match the gesture that started the request, or
                        // the header or footer spinner keeps showing. It sits in onFinish so it
                        // runs once the request ends.
                        if (isreflash) {
                            mRecyclerView.refreshComplete();
                            Logger.i("结束下拉");
                        } else {
                            mRecyclerView.loadMoreComplete();
                            Logger.i("结束上拉更多");
                        }
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }

                    @Override
                    public void onMsgSuccess(List<ZOrderRecordModel> param) {
                        super.onMsgSuccess(param);
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (param != null && param.size() > 0) {
                            // Old rows are cleared only once new rows arrive. Load-more is
                            // re-enabled here because an earlier load may have turned it off.
                            if (isreflash) {
                                adapter.clear();
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            adapter.addList(param);
                            // When the adapter reports the last page, load-more is turned off
                            // until the next refresh turns it back on.
                            if (adapter.getIsLoadOver()) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            Logger.i("Test", "没有更多数据了");
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ZOrderRecordModel>> result) {
                        super.onResultNullOrEmptyList(result);
                        // On refresh, an empty result clears the list and shows the no-data view.
                        // On load-more, the existing rows stay and only a toast appears.
                        if (isreflash) {
                            adapter.clear();
                            emptyLayout.setNoDataContent("没有数据");
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            PopupUtil.toast("没有更多数据了");
                        }
                    }
                });
    }

    /**
     * 检测版本
     */
    private void checkVerson() {
        // The update check runs on any network, and the listener below opens the dialog only for
        // status 0.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(ZShopMainActivity.this, updateInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        UmengUpdateAgent.update(this);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none is pending.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms is
            // 1500 ms later, within 2000, so the activity finishes; a press at 12500 ms would show
            // the hint again. The first press always shows the hint, because exitTime starts at 0.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                exitTime = 0;
                finish();
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
