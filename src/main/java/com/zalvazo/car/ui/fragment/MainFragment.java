/*
 * Builds the home screen: a scrolling list whose header holds a top gallery banner, an icon
 * navigation grid, up to four mid-page image tiles and a middle auto-scrolling pager, with an
 * image footer that opens the car-tips screen. requestDataFromNet fetches a MainPageModel through
 * MainPageTask. On success the model is cached with MainPageDao, the list is rebuilt with activity
 * and tips entries under section headers, and showImage binds the header. On failure or error the
 * cached model is loaded instead and showImage binds the header from it. The mainPageModel field
 * is the shared state that the tile, grid and banner click handlers later read to decide which
 * screen to open, and openActivityByType maps a numeric type to a web page or a feature screen.
 * City changes arrive as EventBus events that update the title bar and reload the page, and
 * tapping the sign image posts a daily check-in for logged-in users.
 */
package com.zalvazo.car.ui.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.city.CityBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.MiddleADVPageViewAdapter;
import com.zalvazo.car.adapter.NavGridAdapter;
import com.zalvazo.car.adapter.RHotActivityAdapter;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.DefaultCarResult;
import com.zalvazo.car.bean.MainMenuModel;
import com.zalvazo.car.bean.MainPageModel;
import com.zalvazo.car.bean.QianDaoBean;
import com.zalvazo.car.bean.ZaoNewsHeader;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.MainPageDao;
import com.zalvazo.car.dao.MyCarDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.MainPageTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.ActivityActivity;
import com.zalvazo.car.ui.activity.AddCarActivity;
import com.zalvazo.car.ui.activity.BrandActivity;
import com.zalvazo.car.ui.activity.BrandBaoYangActivity;
import com.zalvazo.car.ui.activity.BrandTieMoActivity;
import com.zalvazo.car.ui.activity.CarBrandActivity;
import com.zalvazo.car.ui.activity.CityFilterActivity;
import com.zalvazo.car.ui.activity.ClubCompanyActivity;
import com.zalvazo.car.ui.activity.KeepCarKnowledgeActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.MainActivity;
import com.zalvazo.car.ui.activity.MyAddressActivity;
import com.zalvazo.car.ui.activity.ProductListActivity;
import com.zalvazo.car.ui.activity.ProductListEditBaoYangActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.ZaoNewsActivity;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.fragment.base.BaseFragment;
import com.zalvazo.car.ui.recycleview.DividerItemDecoration;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.MyPagerGalleryView;
import com.zalvazo.car.view.WrapGridView;
import com.zalvazo.car.view.autoscrollviewpager.AutoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are bound in initView. The list and adapter fields for the header are rebuilt
 * from mainPageModel each time showImage runs.
 */
public class MainFragment extends BaseFragment {
    TextView tv_left;
    TextView tv_right;
    TextView tv_title;
    RelativeLayout rl_top_menu;

    XRecyclerView mRecyclerView;

    ImageView right_img;

    WrapGridView wrapGridView;

    AutoScrollViewPager pagebanner;
    LinearLayout ll_scrollbar;
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;
    private TextView adgallerytxt;

    /**
     * Tiles 1 to 4 correspond to getMidimgs() positions 0 to 3, both when images are shown in
     * showImage and when a tap is routed in onClick.
     */
    ImageView iv_adv1,iv_adv2,iv_adv3,iv_adv4;
    ImageView iv_bottom;

    NavGridAdapter gvAdapter;
    RHotActivityAdapter adapter;

    /**
     * Holds the latest home-page data, from the network or from the MainPageDao cache. It stays
     * null until the first request returns, and while it is null the tile taps do nothing.
     */
    MainPageModel mainPageModel;
    /**
     * Image URLs taken from bannerModelList in the same order, so an index reported by the gallery
     * can be looked up directly in bannerModelList.
     */
    List<String> advimageurls ;
    List<MainMenuModel> bannerModelList;
    List<String> middlAdvimageurls ;
    List<MainMenuModel> middleBannerModelList;
    /**
     * The loader and options are both created in initData, and showImage uses them, so initData
     * has to run before any tile image is displayed.
     */
    ImageLoader imageLoader;
    //使用DisplayImageOptions.Builder()创建DisplayImageOptions
    DisplayImageOptions options;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Inflates the header and footer against android.R.id.content with attachToRoot false, so they
     * get layout params without being attached. XRecyclerView then adds them as its own header and
     * footer rows.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Registers for EventBus here so that onEventMainThread can receive city changes. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        tv_left = (TextView) rootView.findViewById(R.id.tv_left);
        tv_right = (TextView) rootView.findViewById(R.id.tv_right);

        right_img = (ImageView) rootView.findViewById(R.id.right_img);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        rl_top_menu = (RelativeLayout) rootView.findViewById(R.id.top_rlayout);

//获取头部View
        View headerView = getLayoutInflater().inflate(R.layout.header_main_page,(ViewGroup) rootView.findViewById(android.R.id.content), false);
        wrapGridView = (WrapGridView) headerView.findViewById(R.id.gv_main_nav_grid);

        ll_scrollbar = (LinearLayout) headerView.findViewById(R.id.ll_scrollbar);
        pagebanner = (AutoScrollViewPager) headerView.findViewById(R.id.pagebanner);

        gallery = (MyPagerGalleryView) headerView.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) headerView.findViewById(R.id.ovalLayout1);
        adgallerytxt = (TextView) headerView.findViewById(R.id.adgallerytxt);
        // The gallery caption view stays hidden, but it is still handed to gallery.start in
        // showImage.
        adgallerytxt.setVisibility(View.INVISIBLE);
        iv_adv1 = (ImageView) headerView.findViewById(R.id.iv_adv1);
        iv_adv2 = (ImageView) headerView.findViewById(R.id.iv_adv2);
        iv_adv3 = (ImageView) headerView.findViewById(R.id.iv_adv3);
        iv_adv4 = (ImageView) headerView.findViewById(R.id.iv_adv4);


        //获取尾部View
        View footView = getLayoutInflater().inflate(R.layout.image_layout,(ViewGroup) rootView.findViewById(android.R.id.content), false);
        iv_bottom = (ImageView) footView.findViewById(R.id.iv_one_img);


        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item分隔线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFootView(footView);
        // Paging is switched off, so pull-to-refresh through onRefresh is the only way the list
        // reloads.
        mRecyclerView.setLoadingMoreEnabled(false);

        // The adapter starts with no data and is filled in the onMsgSuccess callback of
        // getMainPageImages.
        adapter = new RHotActivityAdapter(getActivity(), null);

        mRecyclerView.setAdapter(adapter);


    }


    /**
     * Stops the gallery's timer before teardown so it does not keep cycling images for a destroyed
     * fragment. It also unregisters from EventBus to match initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(gallery!=null) {
            gallery.stopTimer();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Both the event's city name and the current label go through
     * the same getCityString call, so the labels are compared in their displayed form. Picking the
     * city already shown changes nothing and sends no request.
     */
    public void onEventMainThread(ReflashCityEvent event) {
        if(!StringUtils.getCityString(event.getMsg().getName()).equals(StringUtils.getCityString(tv_left.getText().toString()))) {
            Logger.i("Test", event.getMsg().getName());
            tv_left.setText(StringUtils.getCityString(event.getMsg().getName()));

            requestDataFromNet();
        }

    }


    /**
     * Sets the fixed title, shows the check-in image at the right, builds the image options used
     * later by showImage, and restores the last selected city into the left label.
     */
    @Override
    public void initData() {
        tv_title.setText("我们不只是洗车");
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.top_menu_sign);
        imageLoader = ImageLoader.getInstance();
        // One default drawable covers the loading, empty-URL and failed states. RGB_565 stores 2
        // bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory at the cost of
        // alpha.
        options = new DisplayImageOptions.Builder()
                //设置图片在加载中显示的图片
                .showImageOnLoading(R.drawable.default_image)
                //设置加载url为空显示图
                .showImageForEmptyUri(R.drawable.default_image)
                //设置加载失败显示图
                .showImageOnFail(R.drawable.default_image)
                //设置加载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置加载的图片是否缓存在内存卡中
                .cacheOnDisc(true)
                //设置是否考虑图片的EXIF参数
                .considerExifParams(true)
                //设置图片解码的Bitmap格式
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // When no city has been saved, the model is null and the left label keeps its layout text.
        CityBean cityBean = LocationDao.getSelectedCityModel();
        if(cityBean!=null) {
            tv_left.setText(StringUtils.getCityString(cityBean.getName()));


        }

    }

    /**
     * Routes taps by view id. Tiles 1 and 2 require a login token, while tiles 3 and 4 and the
     * footer image open without one.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_img:
                //签到
                if(StringUtils.isNotBlank(UserDao.getUserToken())) {
                    // The wait dialog spans the request, opened in onStart and closed in onFinish,
                    // whichever way the call ends.
                    MainPageTask.qianDao(new ApiCallBack2<QianDaoBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog();
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onMsgSuccess(final QianDaoBean param) {
                            super.onMsgSuccess(param);
                            String btnStr ="";
                            // addresstype picks the dialog button label. A value of 1 asks the
                            // user to complete the address, 2 asks them to confirm it, and any
                            // other value gives a plain confirm label.
                            if(param.getAddresstype() == 1 ) {
                                //未完善地址
                                btnStr="需完善收货地址";
                            } else if(param.getAddresstype()  == 2 ) {
                                btnStr="需确认收货地址";
                            } else {
                                btnStr="确定";
                            }
                            DialogHelper.getMyAlertDialog(getActivity(),"签到成功",param.getMessage(),null,btnStr,true,new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Any non-zero addresstype opens MyAddressActivity
                                            // with the type and the returned address. This
                                            // includes values other than 1 and 2, which got the
                                            // plain confirm label.
                                            if(param.getAddresstype() !=0 ) {
                                                MyAddressActivity.start(getActivity(),param.getAddresstype(),param.getUseraddress());
                                            }
                                        }
                                    },
                                    null);
                        }

                        @Override
                        public void onMsgFailure(String errMsg) {
                            super.onMsgFailure(errMsg);
                            // Only this exact server message clears the stored login and opens
                            // LoginActivity. Any other failure leaves the user on this screen.
                            if("请重新登录".equals(errMsg)) {
                                //请重新登录
                                UserDao.cleaAllLogininfo();
                                ActivityUtil.start(getActivity(), LoginActivity.class);
                            }
                        }
                    });
                } else {
                    PopupUtil.toast( "请先登录系统");
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                }

                break;
            // The city picker answers through a ReflashCityEvent, which onEventMainThread handles.
            case R.id.tv_left:

                //打开地址约束
                ActivityUtil.start(getActivity(), CityFilterActivity.class);

                break;

            case R.id.iv_adv1:

                // With no token, the tap shows a toast and opens login instead of the tile's
                // target.
                if(StringUtils.isEmpty(UserDao.getUserToken())) {
                    PopupUtil.toast( "您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                } else {
                    if(mainPageModel!=null) {
                        // Index 0 matches iv_adv1, which showImage makes visible only when
                        // getMidimgs() has at least one entry.
                        MainMenuModel mainMenuModel = mainPageModel.getMidimgs().get(0);
                        if(mainMenuModel!=null) {
                            openActivityByType(mainMenuModel.getType(),mainMenuModel.getName(),mainMenuModel.getLink());
                        }
                    }
                }

                break;
            case R.id.iv_adv2:
                if(StringUtils.isEmpty(UserDao.getUserToken())) {
                    PopupUtil.toast( "您尚未登录系统，请先登录");
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                } else {
                    if(mainPageModel!=null) {
                        MainMenuModel mainMenuModel = mainPageModel.getMidimgs().get(1);
                        if(mainMenuModel!=null) {
                            openActivityByType(mainMenuModel.getType(),mainMenuModel.getName(),mainMenuModel.getLink());
                        }
                    }
                }

                break;
            case R.id.iv_adv3:
                // Tiles 3 and 4 skip the login check and route straight through
                // openActivityByType.
                if(mainPageModel!=null) {

                    MainMenuModel mainMenuModel = mainPageModel.getMidimgs().get(2);
                    if(mainMenuModel!=null) {
                        openActivityByType(mainMenuModel.getType(),mainMenuModel.getName(),mainMenuModel.getLink());
                    }
                }
                break;

            case R.id.iv_adv4:

                if(mainPageModel!=null) {

                    MainMenuModel mainMenuModel = mainPageModel.getMidimgs().get(3);
                    if(mainMenuModel!=null) {
                        openActivityByType(mainMenuModel.getType(), mainMenuModel.getName(), mainMenuModel.getLink());
                    }

                }
                break;

            // This id is the footer image inflated in initView.
            case R.id.iv_one_img:
                //爱车小常识
                ActivityUtil.start(getActivity(), KeepCarKnowledgeActivity.class);
                break;

        }

    }
    private void openActivityByType(int type, String name, String link) {
        switch (type) {
            case 0:
                //网页
                if (link!=null&&link.startsWith("http")) {
                    WebViewActivity.start(getActivity(), StringUtils.nullStrToEmpty(name), link, true, true);
                }
                break;
            case 1:
                //早知道
                ActivityUtil.start(getActivity(), ZaoNewsActivity.class);
                break;
            case 2:
                //活动
                ActivityUtil.start(getContext(), ActivityActivity.class,0);
                break;
            case 3:
                //爱车小常识
                ActivityUtil.start(getActivity(), KeepCarKnowledgeActivity.class);
                break;
        }
    }




    /**
     * Uses the views bound in initView, so it must run after that method.
     */
    @Override
    public void initListener() {
        super.initListener();
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_adv1.setOnClickListener(this);
        iv_adv2.setOnClickListener(this);
        iv_adv3.setOnClickListener(this);
        iv_adv4.setOnClickListener(this);
        iv_bottom.setOnClickListener(this);
        right_img.setOnClickListener(this);

        // A pull reruns the home request, and the request's onFinish calls refreshComplete to end
        // the indicator.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestDataFromNet();

            }

            @Override
            public void onLoadMore() {

            }
        });


        // The tapped position is looked up in getIcoimgs(), the same list showImage gave
        // NavGridAdapter, so positions line up. Routing goes by the item's display name as a
        // literal string. Names that are not listed fall to the default branch, where only type 0
        // with an http link opens a web page.
        wrapGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                MainMenuModel mainMenuModel = mainPageModel.getIcoimgs().get(position);
                switch (mainMenuModel.getName()) {
                    case "选洗车":
                        // The trailing ints are passed as the extra argument of ActivityUtil.start
                        // and run from 1 to 6 across the first six names.
                        ActivityUtil.start(getActivity(), ProductListActivity.class,1);
                        break;
                    case "做美容" :
                        ActivityUtil.start(getActivity(), ProductListActivity.class,2);
                        break;
                    case "裁脚垫" :
                        ActivityUtil.start(getActivity(), ProductListActivity.class,3);
                        break;
                    case "买精品" :
                        ActivityUtil.start(getActivity(), BrandActivity.class,4);
                        break;
                    case "贴好膜" :
                        ActivityUtil.start(getActivity(), BrandTieMoActivity.class,5);

                        break;
                    case "爱保养" :
                        ActivityUtil.start(getActivity(), BrandBaoYangActivity.class,6);
                        break;
                    case "路购汇" :
                        WebViewActivity.start(getActivity(), StringUtils.nullStrToEmpty(mainMenuModel.getName()), mainMenuModel.getLink());
                        break;
                    case "华宇盛邦" :
                        WebViewActivity.start(getActivity(), StringUtils.nullStrToEmpty(mainMenuModel.getName()), mainMenuModel.getLink());
                        break;
                    case "路会俱乐部" :
                        ((MainActivity)getActivity()).switchTo(2);
                        break;
                    case "会员企业" :
                        ActivityUtil.start(getActivity(), ClubCompanyActivity.class);
                        break;
                    case "更多平台" :
                        WebViewActivity.start(getActivity(), StringUtils.nullStrToEmpty(mainMenuModel.getName()), mainMenuModel.getLink());
                        break;
                    default:
                        //其他
                        if(mainMenuModel.getType()==0) {
                            if(mainMenuModel.getLink()!=null&&mainMenuModel.getLink().startsWith("http")) {
                                WebViewActivity.start(getActivity(), StringUtils.nullStrToEmpty(mainMenuModel.getName()), mainMenuModel.getLink());
                            }
                        }

                        break;
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh indicator and is called from every request's onFinish.
     */
    private void  onFinishLoad() {
        mRecyclerView.refreshComplete();
    }
    /**
     * A refresh only re-fetches the home-page data; getMyDefaultCar is not part of it.
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getMainPageImages();

    }
    /**
     * True until the first request finishes, so the blocking wait dialog appears only on the first
     * load. It is cleared even when that first load fails, so later pulls show only the refresh
     * indicator.
     */
    boolean isfirstopne = true;
    private void getMainPageImages() {

        MainPageTask.getMainPageImages(new ApiCallBack2<MainPageModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                mainPageModel = MainPageDao.getMainPageModel();
                showImage();
            }

            @Override
            public void onMsgSuccess(MainPageModel param) {
                super.onMsgSuccess(param);

                // The model is stored, cached for later fallbacks, and bound before the list is
                // rebuilt. The adapter is cleared first so a refresh does not duplicate rows.
                mainPageModel = param;

                MainPageDao.setMainPageModel(param);
                showImage();
                adapter.clear();
                // Each section gets a header row only when its list has items. For example, 3
                // activities and no tips give 4 rows: one header and three items.
                if(param.getHuodong()!=null&&param.getHuodong().size()>0) {
                    adapter.addItem(new ZaoNewsHeader(0,"路会文化节"));
                    adapter.addList(param.getHuodong());
                }

                if(param.getChangshi()!=null&&param.getChangshi().size()>0) {
                    adapter.addItem(new ZaoNewsHeader(1,"爱车小常识"));
                    adapter.addList(param.getChangshi());
                }
            }
            @Override
            public void onSuccess2(ApiResult<MainPageModel> result) {
                super.onSuccess2(result);
                if(result.getEntity().getState()==-1) {
                    //token过期，请重新登录
                    UserDao.cleaAllLogininfo();
                    ActivityUtil.start(getActivity(), LoginActivity.class);
                }
            }
            @Override
            public void onStart() {
                super.onStart();

                // Later refreshes skip the dialog because onFinish has already cleared
                // isfirstopne.
                if(isfirstopne) {
                    showWaitDialog();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                onFinishLoad();

                if(isfirstopne) {
                    hideWaitDialog();
                    isfirstopne=false;
                }

            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);

                mainPageModel = MainPageDao.getMainPageModel();

                showImage();
            }
        });


    }

    /**
     * Rebuilds the whole header from mainPageModel on every call and does nothing when it is null.
     * It needs the views from initView and the loader and options from initData.
     */
    private void showImage() {
        if(mainPageModel!=null) {

            advimageurls = new ArrayList<>();
            bannerModelList = mainPageModel.getTopimgs();
            // Collects URLs in the same order as bannerModelList, so the gallery's curIndex can
            // index that list.
            for(MainMenuModel mainMenuModel :bannerModelList ) {
                advimageurls.add(mainMenuModel.getImgpath());
            }
            // The gallery is only started when at least one URL exists. It is given the dot
            // container with focused and normal dot drawables, plus the hidden caption view.
            if(advimageurls.size()>0) {
                gallery.start(getActivity(), advimageurls.toArray(new String[advimageurls.size()]), null,
                        5000, ovalLayout, R.drawable.dot_focused,
                        R.drawable.dot_normal,
                        adgallerytxt,null);
                gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        // A type-0 banner opens a web page only for an http link, passing the
                        // image path and name along. Type 0 with any other link does nothing, and
                        // other types go to openActivityByType.
                        MainMenuModel mainMenuModel = bannerModelList.get(curIndex);
                        if(mainMenuModel.getType()==0) {
                            if(mainMenuModel.getLink()!=null&&mainMenuModel.getLink().startsWith("http")) {
                                WebViewActivity.start(getActivity(), "", mainMenuModel.getLink(), true, mainMenuModel.getImgpath(), mainMenuModel.getName(), mainMenuModel.getName());
                            }
                        } else {
                            //如果不是网页，跳到指定的功能页面
                            openActivityByType(mainMenuModel.getType(), mainMenuModel.getName(), mainMenuModel.getLink());
                        }
                    }
                 });
                gallery.startTimer();
            }
            // A new grid adapter is created from the icon list each time. The grid's click handler
            // reads the same list from mainPageModel.
            gvAdapter = new NavGridAdapter(getActivity(),mainPageModel.getIcoimgs());
            wrapGridView.setAdapter(gvAdapter);

            // Tile height is a quarter of the screen width in pixels, and the zero width with
            // weight 1 splits the row equally among visible tiles. For example, on a 1080 px wide
            // screen the tiles are 270 px tall, and four tiles across a full-width row come out
            // about square.
            int imageweight = SScreen.getInstance().widthPx/4;
            iv_adv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, imageweight, 1.0f));
            iv_adv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, imageweight, 1.0f));
            iv_adv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, imageweight, 1.0f));
            iv_adv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, imageweight, 1.0f));
            // All tiles are hidden first and then only those with data are shown. For example, 2
            // mid images show tiles 1 and 2 and keep 3 and 4 gone. Entries past the fourth are
            // ignored.
            iv_adv1.setVisibility(View.GONE);
            iv_adv2.setVisibility(View.GONE);
            iv_adv3.setVisibility(View.GONE);
            iv_adv4.setVisibility(View.GONE);
            for(int i=0;i<mainPageModel.getMidimgs().size();i++) {
                if(i==0) {
                    iv_adv1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(mainPageModel.getMidimgs().get(0).getImgpath(),iv_adv1,options);
                } else if(i==1) {
                    iv_adv2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(mainPageModel.getMidimgs().get(1).getImgpath(),iv_adv2,options);
                } else if(i==2) {
                    iv_adv3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(mainPageModel.getMidimgs().get(2).getImgpath(),iv_adv3,options);
                } else if(i==3) {
                    iv_adv4.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(mainPageModel.getMidimgs().get(3).getImgpath(),iv_adv4,options);
                }


            }

            middlAdvimageurls = new ArrayList<>();
            // The pager adapter and the click handler both use this list, so a page position
            // indexes it directly.
            middleBannerModelList = mainPageModel.getMidbigimgs();
            pagebanner.setAdapter(new MiddleADVPageViewAdapter(middleBannerModelList));
            pagebanner.setScrollFactgor(5);
            pagebanner.setOffscreenPageLimit(4);
            pagebanner.startAutoScroll(3000);
            pagebanner.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener(){

                @Override
                public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                    Logger.i("Test","点击了 item:"+position);
                    // Uses the same routing as the top gallery, except that the web page call gets
                    // an extra trailing true.
                    MainMenuModel mainMenuModel = middleBannerModelList.get(position);
                    if(mainMenuModel.getType()==0) {
                        if(mainMenuModel.getLink()!=null&&mainMenuModel.getLink().startsWith("http")) {
                            WebViewActivity.start(getActivity(), "", mainMenuModel.getLink(), true, mainMenuModel.getImgpath(), mainMenuModel.getName(), mainMenuModel.getName(),true);
                        }
                    } else {
                        //如果不是网页，跳到指定的功能页面
                        openActivityByType(mainMenuModel.getType(), mainMenuModel.getName(), mainMenuModel.getLink());
                    }
                }
            });

        }
    }

    /**
     * Fetches the user's default car. If the result has a non-blank id, the car is cached and then
     * either ProductListEditBaoYangActivity opens with 5 when getBianji is 0, or AddCarActivity
     * opens with 3 for editing. Without a car, the cache is cleared and CarBrandActivity opens
     * with 4 to choose one.
     */
    private void getMyDefaultCar() {
        CarTask.getMyDefaultCar(new ApiCallBack2<DefaultCarResult>() {
            @Override
            public void onMsgSuccess(DefaultCarResult param) {
                super.onMsgSuccess(param);
                if(param.getResult()!=null&&StringUtils.isNotBlank(param.getResult().getId())) {
                    MyCarDao.setMyDefaultCar(param.getResult());
                    if(param.getBianji() ==0) {
                        //不可编辑
                        ActivityUtil.start(getActivity(), ProductListEditBaoYangActivity.class,5,param.getResult());
                    } else {
                        //可编辑,进入编辑页面
                        ActivityUtil.start(getActivity(), AddCarActivity.class,3,param.getResult());
                    }
                } else {
                    //没有保存车辆，进入选车页面
                    MyCarDao.setMyDefaultCar(null);
                    ActivityUtil.start(getActivity(), CarBrandActivity.class,4);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<DefaultCarResult> result) {
                super.onResultNullOrEmptyList(result);
            }
        });
    }
}
