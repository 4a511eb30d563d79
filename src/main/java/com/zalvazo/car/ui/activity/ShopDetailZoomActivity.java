/*
 * Shows one shop's detail page in a pull-to-zoom list: a header with shop stats over a zoomable
 * cover image, the shop's products as list rows, and a footer with a horizontal review strip and
 * the shop's description. initView looks up the header, footer and zoom views, which initData and
 * initListener then use, so it must run first. requestDataFromNet fetches the shop's page for
 * shop_id. A successful reply fills both adapters and the header, and is kept in shopInfoPage for
 * the phone button.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.PingFenAdapter;
import com.zalvazo.car.adapter.ProductSelectAdapter;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopInfoPage;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.net.ShopPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;

public class ShopDetailZoomActivity extends BaseTitleActivity {
    private PullToZoomListViewEx listView;

    /**
     * Shop key taken from the launch parameters and sent with the page request.
     */
    String shop_id;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    TextView tv_zan;
    TextView tv_distinct;
    TextView tv_yingye_time;
    TextView tv_fenshu;
    TextView tv_address;

    ImageView iv_shop_detail_top_bg;
    TextView tv_sale;

    RatingBar ratingbarId;
    LinearLayout ll_address;
    LinearLayout ll_pingjia;
    RelativeLayout rl_phone;

    ProductSelectAdapter adapter;
    PingFenAdapter pingFenAdapter;

    TextView tv_pingjia;
    TextView tv_jieshao;
    RecyclerView recycler_view;
    LinearLayoutManager mLayoutManager;

    /**
     * Last successful reply; stays null until the request succeeds, which the phone click checks.
     */
    ShopInfoPage shopInfoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_shop_detail_zoom);

    }

    @Override
    public void initView() {
        super.initView();

        imageLoader =ImageLoader.getInstance();
        // One placeholder image covers loading, empty URI and failure. RGB_565 stores two bytes
        // per pixel, against four for ARGB_8888, which suits a large cover image.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_big_img)
                .showImageForEmptyUri(R.drawable.default_big_img)
                .showImageOnFail(R.drawable.default_big_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Reads the first string parameter passed to this activity.
        shop_id=ActivityUtil.getStringParam(this,0);
        listView = (PullToZoomListViewEx) findViewById(R.id.zoom_listview);

        //头上
        View headerView=listView.getHeaderView();
        tv_zan= (TextView) headerView.findViewById(R.id.tv_zan);
        tv_distinct= (TextView) headerView.findViewById(R.id.tv_distinct);
        tv_yingye_time= (TextView) headerView.findViewById(R.id.tv_yingye_time);
        tv_fenshu= (TextView) headerView.findViewById(R.id.tv_fenshu);
        tv_sale= (TextView) headerView.findViewById(R.id.tv_sale);
        tv_address= (TextView) headerView.findViewById(R.id.tv_address);


        // The zoom view is cast to ImageView, so the layout must give the list an ImageView zoom
        // view or this throws ClassCastException.
        iv_shop_detail_top_bg= (ImageView) listView.getZoomView();


        ratingbarId= (RatingBar) headerView.findViewById(R.id.ratingbarId);


        ll_address= (LinearLayout) headerView.findViewById(R.id.ll_address);
        ll_pingjia= (LinearLayout) headerView.findViewById(R.id.ll_pingjia);
        rl_phone= (RelativeLayout) headerView.findViewById(R.id.rl_phone);

        //尾巴上
        View footView = listView.getFooterView();
        tv_pingjia= (TextView) footView.findViewById(R.id.tv_pingjia);
        tv_jieshao= (TextView) footView.findViewById(R.id.tv_jieshao);
        recycler_view= (RecyclerView) footView.findViewById(R.id.recycler_view);


    }

    @Override
    public void initData() {
        // Starts with no items; the list is filled when the reply arrives. Selection changes are
        // ignored here.
        adapter = new ProductSelectAdapter(this, null, new ProductSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int postion, ProductModel model, boolean isSelected) {


            }
        });
        adapter.setMaxCheckLimit(1);

        listView.setAdapter(adapter);

        mLayoutManager =new  LinearLayoutManager(this);
        // Reviews scroll sideways inside the footer rather than as list rows.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mLayoutManager);

        pingFenAdapter=new PingFenAdapter(this,null);
        recycler_view.setAdapter(pingFenAdapter);


    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Uses the row id instead of position, so rows with a negative id (ListView gives
                // -1 for header and footer rows) are skipped. This relies on the adapter's item id
                // equalling its index.
                if (id >= 0) {
                    ProductModel model;
                    model = (ProductModel) adapter.getItem((int) id);
                    // Only URLs starting with "http" (so https too) open in the in-app browser,
                    // titled with the product name.
                    if (model != null && model.getUrl() != null && model.getUrl().startsWith("http")) {
                        WebViewActivity.start(ShopDetailZoomActivity.this, model.getProductname(), model.getUrl());
                    }
                }
            }
        });

        // All four views route to onClick below, which handles rl_phone itself and passes every id
        // to super.onClick first.
        tv_zan.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_pingjia.setOnClickListener(this);
        rl_phone.setOnClickListener(this);

    }

    private void getShopDetail() {

        ShopPageTask.getShopInfo(7, shop_id, new ApiCallBack2<ShopInfoPage>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(ShopInfoPage shopInfoPage) {
                super.onMsgSuccess(shopInfoPage);
                ShopDetailZoomActivity.this.shopInfoPage = shopInfoPage;

                // Everything else, including the header fields and reviews, is updated only when
                // the reply has at least one product; an empty product list leaves the page
                // unchanged.
                if (shopInfoPage.getChanpin() != null && shopInfoPage.getChanpin().size() > 0) {
                    // Clearing first makes a repeated request replace the product rows instead of
                    // appending to them.
                    adapter.clear();
                    adapter.addList(shopInfoPage.getChanpin());
                    showShopInfo(shopInfoPage.getShopinfo());

                    if (shopInfoPage.getPingjia() != null && shopInfoPage.getPingjia().size() > 0) {
                        // The label count is the size of this reply's review list, e.g. 3 reviews
                        // gives "最近评价（3）".
                        pingFenAdapter.addAll(shopInfoPage.getPingjia());
                        tv_pingjia.setText("最近评价（"+shopInfoPage.getPingjia().size()+"）");
                    }else{
                        tv_pingjia.setText("最近评价（0）");
                    }

                }


            }


            @Override
            public void onResultNullOrEmptyList(ApiResult<ShopInfoPage> result) {
                super.onResultNullOrEmptyList(result);

            }
        });
    }

    private void showShopInfo(ShopModel shopModel) {
        setTopTxt(shopModel.getShopname());
        tv_yingye_time.setText(shopModel.getYingye());
        if(shopModel.getDistance()<0){
            tv_distinct.setText(String.format("%.0f m", shopModel.getDistance()*1000));
        }else{
            // One decimal place, rounded half-up in the default locale, e.g. 3.27 shows "3.3 km".
            tv_distinct.setText(String.format("%.1f km", shopModel.getDistance()));
        }
        tv_fenshu.setText(shopModel.getPingfen()+"分");
        tv_sale.setText("已售"+String.valueOf(shopModel.getYishou()));
        tv_zan.setText(String.valueOf(shopModel.getFenxiangcishu()));

        // The rating bar takes a float, so the score is converted here while the text above shows
        // it with a "分" suffix.
        ratingbarId.setRating(Float.valueOf(shopModel.getPingfen()));
        tv_address.setText(shopModel.getAddress());



        // The cover image loads asynchronously into the zoom view, showing the placeholder until
        // it arrives.
        imageLoader.displayImage(shopModel.getImgpath(),iv_shop_detail_top_bg,options);
        tv_jieshao.setText(shopModel.getContent());

    }

    public final void setCartStyle() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_phone:
                if (shopInfoPage != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. Before the first reply a tap does nothing.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfoPage.getShopinfo().getLinktell()));
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Runs after the base class's own request step.
        getShopDetail();
    }
}
