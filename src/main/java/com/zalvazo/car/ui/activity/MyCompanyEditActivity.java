/*
 * Lets the user view and edit a company profile kept in UserDao's cache: text fields, a city, a
 * logo and three rows of up to three image thumbnails each. reflashData paints every view from
 * that cached company. It runs from initData with whatever is already cached, again after
 * requestDataFromNet stores a fresh copy, and again when a text editor opened with request code
 * 1000 returns RESULT_OK. City and logo are saved directly through ClubTask.editCompanyInfo and
 * then written back into the cache. A new logo comes from the camera (cropped through CropHelper)
 * or the gallery; it is uploaded with UserTask.uploadImage, and the returned URL is then saved as
 * the logo.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryHelper;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalvazo.car.R;
import com.zalvazo.car.bean.CompanyInfo;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.parambean.CompanyParam;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.activity.photocroperlib.CropHandler;
import com.zalvazo.car.ui.activity.photocroperlib.CropHelper;
import com.zalvazo.car.ui.activity.photocroperlib.CropParams;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.bigkoo.pickerview.AreaOptionsPopupWindow;
import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCompanyEditActivity extends BaseTitleActivity implements CropHandler, ActionSheet.ActionSheetListener {

    /**
     * Logo view. Tapping it opens the action sheet for choosing a logo source, and it shows either
     * the loaded logo or the no-login placeholder.
     */
    RoundedImageView iv_round_head;
    View v_line_img01;
    /**
     * Row containers for the three image lists: jieshao_img, youhui_img and tuangou_img, in that
     * order. Each row stays GONE unless its list is non-blank.
     */
    LinearLayout ll_img01;
    LinearLayout ll_img02;
    LinearLayout ll_img03;

    TextView tv_city;
    TextView tv_tell;
    TextView tv_youhuizixun;
    TextView tv_qiyejieshao;
    TextView tv_tuangou;
    TextView tv_danwei;
    TextView tv_address;
    /**
     * Nine thumbnails, three per row: img_01 to img_03 for jieshao_img, img_04 to img_06 for
     * youhui_img, and img_07 to img_09 for tuangou_img. Each one opens its row's full list through
     * PictureClick.
     */
    ImageView img_01;
    ImageView img_02;
    ImageView img_03;
    ImageView img_04;
    ImageView img_05;
    ImageView img_06;
    ImageView img_07;
    ImageView img_08;
    ImageView img_09;


    /**
     * City picker. A selection is both shown in tv_city and sent to the server by
     * submitCompanyCity.
     */
    AreaOptionsPopupWindow areaOptions;
    /**
     * Province tree backing the picker. The int indices the picker reports index into this list
     * and its cities, so it must stay the same list that was passed to setPicker.
     */
    private List<ProvinceBean> provinceBeanList;

    /**
     * Loader handed to GalleryHelper when the logo is picked from the album.
     */
    private GalleryImageLoader imageLoader = new GalleryImageLoader();
    /**
     * Crop settings that CropHelper reads through getCropParams. Its uri is also the camera's
     * output target and is cleared in onDestroy.
     */
    private CropParams mCropParams;
    /**
     * Rounded transform applied whenever the logo is loaded. It is built in initData before the
     * first reflashData call, which already uses it.
     */
    Transformation transformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
    }

    /**
     * Only looks up views. reflashData, initListener and the click handlers dereference these
     * fields, so they rely on this lookup having happened first.
     */
    @Override
    public void initView() {
        super.initView();
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        iv_round_head = (RoundedImageView) findViewById(R.id.iv_round_head);
        tv_youhuizixun = (TextView) findViewById(R.id.tv_youhuizixun);
        tv_qiyejieshao = (TextView) findViewById(R.id.tv_qiyejieshao);
        tv_tuangou = (TextView) findViewById(R.id.tv_tuangou);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        v_line_img01 = findViewById(R.id.v_line_img01);
        ll_img01 = (LinearLayout) findViewById(R.id.ll_img01);
        ll_img02 = (LinearLayout) findViewById(R.id.ll_img02);
        ll_img03 = (LinearLayout) findViewById(R.id.ll_img03);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_03 = (ImageView) findViewById(R.id.img_03);
        img_04 = (ImageView) findViewById(R.id.img_04);
        img_05 = (ImageView) findViewById(R.id.img_05);
        img_06 = (ImageView) findViewById(R.id.img_06);
        img_07 = (ImageView) findViewById(R.id.img_07);
        img_08 = (ImageView) findViewById(R.id.img_08);
        img_09 = (ImageView) findViewById(R.id.img_09);
    }

    @Override
    public void initData() {
        super.initData();
        // 1dp black border with 5dp corners, not an oval. Used for the logo both in reflashData
        // and in submitCompanyLogo.
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(1)
                .cornerRadiusDp(5)
                .oval(false)
                .build();
        // Crops to a 300 x 300 output with aspectX set to 1.
        mCropParams = new CropParams();
        mCropParams.setAspectX(1);
        mCropParams.setOutputX(300);
        mCropParams.setOutputY(300);
        // Loads the province/city tree the picker shows. Its order defines the indices the picker
        // hands back.
        provinceBeanList = AreaDao.getCityGroupByProvinceNoQuanguo(this);
        areaOptions = new AreaOptionsPopupWindow(this);
        areaOptions.setPicker((ArrayList<ProvinceBean>) provinceBeanList, true, false, true);
        areaOptions.setLabels("省", "市", "区");
        // One selection reaches two callbacks: the index version saves the city, and the string
        // version updates the label.
        areaOptions.setOnoptionsSelectListener(new AreaOptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                Logger.i("option1:" + options1 + ", options2:" + option2);
                // A negative index at either of the first two levels means nothing is saved.
                // options3 is ignored, so only the city level is stored. Example: options1 = 2 and
                // option2 = 0 save the first city of the third province.
                if (options1 >= 0 && option2 >= 0) {
                    //返回的分别是三个级别的选中位置
                    CityBean cityBean = provinceBeanList.get(options1).getCitys().get(option2);
                    submitCompanyCity(cityBean.getId(), cityBean.getName());
                }
            }

            @Override
            public void onOptionsSelect(String options1, String option2, String options3) {
                // Changes the label at once, before the server answers. submitCompanyCity's
                // success only updates the cache.
                tv_city.setText(option2);
            }
        });

        // Paints the cached company immediately. requestDataFromNet later replaces the cache with
        // server data and paints again.
        reflashData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Text fields and the logo go through onClick. Each thumbnail gets its own PictureClick
        // carrying its position in the row (0 to 2) and the row's type (2, 3 or 4).
        iv_round_head.setOnClickListener(this);
        tv_qiyejieshao.setOnClickListener(this);
        tv_tell.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_youhuizixun.setOnClickListener(this);
        tv_tuangou.setOnClickListener(this);
        tv_danwei.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        img_01.setOnClickListener(new PictureClick(0, 2));
        img_02.setOnClickListener(new PictureClick(1, 2));
        img_03.setOnClickListener(new PictureClick(2, 2));
        img_04.setOnClickListener(new PictureClick(0, 3));
        img_05.setOnClickListener(new PictureClick(1, 3));
        img_06.setOnClickListener(new PictureClick(2, 3));
        img_07.setOnClickListener(new PictureClick(0, 4));
        img_08.setOnClickListener(new PictureClick(1, 4));
        img_09.setOnClickListener(new PictureClick(2, 4));

        // The title back button and the hardware back key (see onKeyDown) both end in back(), so
        // the caller receives the same result either way.
        setBackEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The server copy is stored in UserDao before repainting, because reflashData reads only
        // from the cache. The wait dialog covers the request from onStart to onFinish.
        ClubTask.getMyCompany(new ApiCallBack2<CompanyInfo>() {
            @Override
            public void onMsgSuccess(CompanyInfo param) {
                super.onMsgSuccess(param);
                UserDao.setMyCompany(param);
                reflashData();
            }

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
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_city:
                // Opens the province/city picker at the bottom of the screen.
                areaOptions.showAtLocation(tv_city, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_danwei:
                // All editors share request code 1000, so onActivityResult can refresh from the
                // cache with a single check. Each call passes the field's current text and a
                // different trailing number per field (16, 18, 17 for InputStringActivity).
                ActivityUtil.startForResult(MyCompanyEditActivity.this, InputStringActivity.class,
                        1000, tv_danwei.getText().toString(), 16);
                break;
            case R.id.iv_round_head:
                // Offers the two logo sources. The chosen button's index arrives in
                // onOtherButtonClick.
                ActionSheet.createBuilder(MyCompanyEditActivity.this, MyCompanyEditActivity.this.getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从相册中选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(MyCompanyEditActivity.this).show();
                break;
            case R.id.tv_address:
                ActivityUtil.startForResult(MyCompanyEditActivity.this, InputStringActivity.class,
                        1000, tv_address.getText().toString(), 18);
                break;

            case R.id.tv_qiyejieshao:
                // The jieshao, youhui and tuangou texts open PublishCompanyInfoActivity instead of
                // InputStringActivity, with trailing numbers 2, 3 and 4.
                ActivityUtil.startForResult(MyCompanyEditActivity.this, PublishCompanyInfoActivity.class,
                        1000, tv_qiyejieshao.getText().toString(), 2);
                break;
            case R.id.tv_tell:
                ActivityUtil.startForResult(MyCompanyEditActivity.this, InputStringActivity.class,
                        1000, tv_tell.getText().toString(), 17);
                break;
            case R.id.tv_youhuizixun:
                ActivityUtil.startForResult(MyCompanyEditActivity.this, PublishCompanyInfoActivity.class,
                        1000, tv_youhuizixun.getText().toString(), 3);
                break;
            case R.id.tv_tuangou:
                ActivityUtil.startForResult(MyCompanyEditActivity.this, PublishCompanyInfoActivity.class,
                        1000, tv_tuangou.getText().toString(), 4);
                break;
        }
    }

    /**
     * Repaints every field from the cached company and can be called any number of times. Each
     * image slot is reset before it is shown again, so a shorter list never leaves thumbnails from
     * a longer earlier one visible. With no cached company, the text fields are cleared, the
     * placeholder logo is shown and every image row is hidden.
     */
    public void reflashData() {
        CompanyInfo model = UserDao.getMyCompany();
        if (model != null) {
            // Null fields are shown as empty text.
            tv_tell.setText(StringUtils.nullStrToEmpty(model.getDianhua()));
            tv_youhuizixun.setText(StringUtils.nullStrToEmpty(model.getYouhui()));
            tv_qiyejieshao.setText(StringUtils.nullStrToEmpty(model.getJieshao()));
            tv_danwei.setText(StringUtils.nullStrToEmpty(model.getMingcheng()));
            tv_address.setText(StringUtils.nullStrToEmpty(model.getDizhi()));
            tv_tuangou.setText(StringUtils.nullStrToEmpty(model.getTuangou()));
            tv_city.setText(StringUtils.nullStrToEmpty(model.getCityname()));
            // Only a logo value starting with http is loaded. Anything else, including a blank
            // value, shows the placeholder.
            if (StringUtils.isNotBlank(model.getLogo()) && model.getLogo().startsWith("http")) {
                Picasso.with(this).load(model.getLogo()).fit().transform(transformation).into(iv_round_head);
            } else {
                iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
            }

            // Reset step. Rows become GONE so they take no space, and thumbnails become INVISIBLE
            // so that a row with fewer than three images keeps the remaining images at fixed
            // positions.
            v_line_img01.setVisibility(View.GONE);
            ll_img01.setVisibility(View.GONE);
            img_01.setVisibility(View.INVISIBLE);
            img_02.setVisibility(View.INVISIBLE);
            img_03.setVisibility(View.INVISIBLE);

            ll_img02.setVisibility(View.GONE);
            img_04.setVisibility(View.INVISIBLE);
            img_05.setVisibility(View.INVISIBLE);
            img_06.setVisibility(View.INVISIBLE);

            ll_img03.setVisibility(View.GONE);
            img_07.setVisibility(View.INVISIBLE);
            img_08.setVisibility(View.INVISIBLE);
            img_09.setVisibility(View.INVISIBLE);

            if (StringUtils.isNotBlank(model.getJieshao_img())) {
                // Comma-separated URLs, of which at most the first three are shown. Example:
                // a,b,c,d splits into 4 entries, and the loop runs min(4,3) = 3 times, filling
                // img_01 to img_03 and ignoring d. With a,b only img_01 and img_02 are filled, and
                // img_03 stays invisible while still taking its space.
                String[] ss = model.getJieshao_img().split(",");
                if (ss.length > 0) {
                    ll_img01.setVisibility(View.VISIBLE);
                    for (int i = 0; i < (ss.length >= 3 ? 3 : ss.length); i++) {
                        switch (i) {
                            case 0:
                                ll_img01.setVisibility(View.VISIBLE);
                                img_01.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_01);
                                break;
                            case 1:
                                img_02.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_02);
                                break;
                            case 2:
                                img_03.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_03);
                                break;
                        }
                    }
                }
            }

            if (StringUtils.isNotBlank(model.getYouhui_img())) {
                // Same layout as the jieshao row, filling img_04 to img_06.
                String[] ss = model.getYouhui_img().split(",");
                if (ss.length > 0) {
                    ll_img02.setVisibility(View.VISIBLE);
                    for (int i = 0; i < (ss.length >= 3 ? 3 : ss.length); i++) {
                        switch (i) {
                            case 0:
                                ll_img02.setVisibility(View.VISIBLE);
                                img_04.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_04);
                                break;
                            case 1:
                                img_05.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_05);
                                break;
                            case 2:
                                img_06.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_06);
                                break;
                        }
                    }
                }
            }

            if (StringUtils.isNotBlank(model.getTuangou_img())) {
                // Same again, filling img_07 to img_09.
                String[] ss = model.getTuangou_img().split(",");
                if (ss.length > 0) {
                    ll_img03.setVisibility(View.VISIBLE);
                    for (int i = 0; i < (ss.length >= 3 ? 3 : ss.length); i++) {
                        switch (i) {
                            case 0:
                                ll_img03.setVisibility(View.VISIBLE);
                                img_07.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_07);
                                break;
                            case 1:
                                img_08.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_08);
                                break;
                            case 2:
                                img_09.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(ss[i]).fit().into(img_09);
                                break;
                        }
                    }
                }
            }

        } else {
            // No cached company: the text fields are cleared and all three rows are collapsed.
            tv_tell.setText("");
            tv_youhuizixun.setText("");
            tv_qiyejieshao.setText("");
            tv_danwei.setText("");
            tv_address.setText("");
            tv_tuangou.setText("");
            iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
            v_line_img01.setVisibility(View.GONE);
            ll_img01.setVisibility(View.GONE);
            img_01.setVisibility(View.INVISIBLE);
            img_02.setVisibility(View.INVISIBLE);
            img_03.setVisibility(View.INVISIBLE);

            ll_img02.setVisibility(View.GONE);
            img_04.setVisibility(View.INVISIBLE);
            img_05.setVisibility(View.INVISIBLE);
            img_06.setVisibility(View.INVISIBLE);

            ll_img03.setVisibility(View.GONE);
            img_07.setVisibility(View.INVISIBLE);
            img_08.setVisibility(View.INVISIBLE);
            img_09.setVisibility(View.INVISIBLE);
        }
    }

    //裁剪回调
    @Override
    public void onPhotoCropped(Uri uri) {
        uri.getPath();
        Logger.i("图片path:" + uri.getPath());
        // The cropped file's path goes straight to upload. The logo only changes after both the
        // upload and the following edit succeed.
        uploadPhotoService(uri.getPath());
    }

    /**
     * First step of a logo change: upload the file, then hand the returned image URL to
     * submitCompanyLogo. The wait dialog spans only this upload request, not the edit that
     * follows.
     */
    private void uploadPhotoService(String path) {
        UserTask.uploadImage(path, new ApiCallBack2<ImageResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在上传");
            }

            @Override
            public void onMsgSuccess(ImageResult param) {
                super.onMsgSuccess(param);
                submitCompanyLogo(param.getImg());
            }
        });
    }

    /**
     * Second step: only the logo is set on the parameter object. The success toast appears
     * whichever branch below runs.
     */
    private void submitCompanyLogo(final String imgurl) {
        CompanyParam companyParam = new CompanyParam();
        companyParam.setLogo(imgurl);
        ClubTask.editCompanyInfo(companyParam, new ApiCallBack2<Status>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgSuccess(Status param) {
                super.onMsgSuccess(param);
                // The cached company is only updated when the URL is usable and a company is
                // already cached.
                if (StringUtils.isNotBlank(imgurl) && imgurl.startsWith("http")) {
                    Picasso.with(MyCompanyEditActivity.this).load(imgurl).fit()
                            .transform(transformation).into(iv_round_head);
                    CompanyInfo model = UserDao.getMyCompany();
                    if (model != null) {
                        model.setLogo(imgurl);
                        UserDao.setMyCompany(model);
                    }
                } else {
                    // Reached when the edit succeeded but the URL is blank or does not start with
                    // http. The placeholder is shown and the cache is left as it was.
                    iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
                }
                PopupUtil.toast("保存成功");
            }
        });
    }

    /**
     * As with the logo, the cache is updated only after the server accepts the change, and only
     * if a company is already cached.
     */
    private void submitCompanyCity(final String cityid, final String cityname) {
        // Both id and name are sent, so the server and the cache hold the same pair taken from the
        // picker's CityBean.
        CompanyParam companyParam = new CompanyParam();
        companyParam.setCityid(cityid);
        companyParam.setCityname(cityname);
        ClubTask.editCompanyInfo(companyParam, new ApiCallBack2<Status>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgSuccess(Status param) {
                super.onMsgSuccess(param);
                CompanyInfo model = UserDao.getMyCompany();
                if (model != null) {
                    model.setCityid(cityid);
                    model.setCityname(cityname);
                    UserDao.setMyCompany(model);
                }
                PopupUtil.toast("保存成功");
            }
        });
    }

    /**
     * Nothing to undo when cropping is cancelled; the current logo stays.
     */
    @Override
    public void onCropCancel() {

    }

    /**
     * Shows CropHelper's failure message in a long toast. No upload is started from here.
     */
    @Override
    public void onCropFailed(String message) {
        Toast.makeText(this, "剪切失败:" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Part of CropHandler: CropHelper reads the crop size and output uri through this.
     */
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Deletes the cached crop file at mCropParams.uri before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (getCropParams() != null) {
            CropHelper.clearCachedCropFile(getCropParams().uri);
        }
        super.onDestroy();
    }

    /**
     * Dismissal needs no handling; the choice itself arrives in onOtherButtonClick.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // index follows the order given to setOtherButtonTitles in onClick: 0 is the first title,
        // which starts a capture, and 1 is the second, which opens the gallery.
        switch (index) {
            case 0:
                // The capture is written to mCropParams.uri. Its result comes back to
                // onActivityResult with request code 128, where it goes to
                // CropHelper.handleResult.
                Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
                startActivityForResult(intent, 128);
                break;
            case 1:
                // 打开相册选择照片
                GalleryHelper.openGallerySingle(MyCompanyEditActivity.this, true, imageLoader);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to CropHelper.handleResult first, with this activity as its
        // CropHandler. The checks below then run regardless.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK: an editor opened with code 1000 finished, so the views are
        // repainted from the cache.
        if (requestCode == 1000 && -1 == resultCode) {
            reflashData();
        }

        // gallery single-pick result
        if (requestCode == 1002 && resultCode == 1000) {
            // The gallery pick skips cropping; the chosen photo's path goes straight to upload.
            PhotoInfo photoInfo = data.getParcelableExtra("result_data");
            List<PhotoInfo> photoInfos = (List<PhotoInfo>) data.getSerializableExtra("result_list_data");
            if (photoInfo != null) {
                uploadPhotoService(photoInfo.getPhotoPath());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is intercepted. Returning true consumes it, so the
        // default back handling does not also run. Other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports RESULT_OK whether or not anything was edited, then closes.
     */
    private void back() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens the full-size viewer for one thumbnail. type picks the row's list (2 for jieshao_img,
     * 3 for youhui_img, 4 for tuangou_img), and index is the page the viewer starts on.
     */
    class PictureClick implements View.OnClickListener {
        private int index;
        private int type;//类型2-显示第一行 3-显示第二行 4-显示第三行

        public PictureClick(int index, int type) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // Reads the cache at tap time, so the viewer gets the list that reflashData last
            // painted unless the cache has changed since.
            CompanyInfo model = UserDao.getMyCompany();
            switch (type) {
                case 2:
                    if (StringUtils.isNotBlank(model.getJieshao_img())) {
                        // The whole list is passed, not just the three shown, so the viewer can
                        // page past the thumbnails. Example: with a,b,c,d, tapping img_02 opens
                        // the viewer at index 1 of 4 images.
                        String[] ss = model.getJieshao_img().split(",");
                        ArrayList<String> images = new ArrayList<>();
                        images.addAll(Arrays.asList(ss));
                        PhotoViewPagerActivity.start(MyCompanyEditActivity.this, view, index, images, false);
                    }
                    break;
                case 3:
                    if (StringUtils.isNotBlank(model.getYouhui_img())) {
                        String[] ss = model.getYouhui_img().split(",");
                        ArrayList<String> images = new ArrayList<>();
                        images.addAll(Arrays.asList(ss));
                        PhotoViewPagerActivity.start(MyCompanyEditActivity.this, view, index, images, false);
                    }
                    break;
                case 4:
                    if (StringUtils.isNotBlank(model.getTuangou_img())) {
                        String[] ss = model.getTuangou_img().split(",");
                        ArrayList<String> images = new ArrayList<>();
                        images.addAll(Arrays.asList(ss));
                        PhotoViewPagerActivity.start(MyCompanyEditActivity.this, view, index, images, false);
                    }
                    break;

            }
        }
    }
}
