/*
 * Shows the logged-in user's profile and lets the user edit it, with the locally cached UserModel
 * from UserDao as the single source for what is displayed. initData builds the birthday and sex
 * pickers and draws the cached profile through reflashData, and requestDataFromNet fetches fresh
 * data, stores it through UserDao and redraws. Text fields open an editor screen with request code
 * 1000, and onActivityResult redraws from the cache when it returns RESULT_OK. Sex and birthday
 * are sent at once through submitInfo, which patches the cache on success. The head image goes
 * from the ActionSheet to the camera and crop flow or the gallery, then to uploadPhotoService,
 * which updates the cache and posts a ReflashPersonCenterEvent.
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
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.parambean.UserParam;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.activity.photocroperlib.CropHandler;
import com.zalvazo.car.ui.activity.photocroperlib.CropHelper;
import com.zalvazo.car.ui.activity.photocroperlib.CropParams;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.DateUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PersonInfoActivity extends BaseTitleActivity implements CropHandler, ActionSheet.ActionSheetListener {

    TextView tv_nickname;
    TextView tv_type;
    TextView tv_real_name;
    TextView tv_sex;
    TextView tv_birthday;
    TextView tv_tell;
    TextView tv_id;
    TextView tv_email;
    RoundedImageView iv_round_head;
    TextView tv_youhuizixun;
    TextView tv_qiyejieshao;
    TextView tv_chexing;
    TextView tv_danweixingzhi;
    TextView tv_danwei;
    TextView tv_hangye;
    TextView tv_shengao;
    TextView tv_qianming;
    TextView tv_zhiwu;
    TextView tv_qiyexuqiu;

    /**
     * Rounded, non-oval style for the head image: 1dp black border and 5dp corners. Both
     * reflashData and the upload callback apply it.
     */
    Transformation transformation;
    /**
     * Crop settings that CropHelper reads through getCropParams. Its uri is the camera output
     * target in onOtherButtonClick and is cleared in onDestroy.
     */
    private CropParams mCropParams;

    TimePopupWindow pwTime;// 弹出选择器
    OptionsPopupWindow sexOptions;
    /**
     * Backing list for the sex picker. The index the picker reports is looked up in this list, so
     * its order must match the labels shown.
     */
    private ArrayList<String> sexOptionsItems = new ArrayList<>();

    /**
     * Image loader handed to GalleryHelper when the user picks a head image from the album.
     */
    private GalleryImageLoader imageLoader = new GalleryImageLoader();

    /**
     * Company image row: a divider, a container and three image slots that reflashData fills from
     * the comma-separated qiyeimg string.
     */
    View v_line_img01;
    LinearLayout ll_img01;
    ImageView img_01;
    ImageView img_02;
    ImageView img_03;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
    }

    @Override
    public void initView() {
        super.initView();
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_email = (TextView) findViewById(R.id.tv_email);
        iv_round_head = (RoundedImageView) findViewById(R.id.iv_round_head);
        tv_youhuizixun = (TextView) findViewById(R.id.tv_youhuizixun);
        tv_qiyejieshao = (TextView) findViewById(R.id.tv_qiyejieshao);
        tv_chexing = (TextView) findViewById(R.id.tv_chexing);
        tv_danweixingzhi = (TextView) findViewById(R.id.tv_danweixingzhi);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_hangye = (TextView) findViewById(R.id.tv_hangye);
        tv_shengao = (TextView) findViewById(R.id.tv_shengao);
        tv_qianming = (TextView) findViewById(R.id.tv_qianming);
        tv_zhiwu = (TextView) findViewById(R.id.tv_zhiwu);
        tv_qiyexuqiu = (TextView) findViewById(R.id.tv_qiyexuqiu);


        v_line_img01= findViewById(R.id.v_line_img01);
        ll_img01= (LinearLayout) findViewById(R.id.ll_img01);
        img_01 = (ImageView) findViewById(R.id.img_01);
        img_02 = (ImageView) findViewById(R.id.img_02);
        img_03 = (ImageView) findViewById(R.id.img_03);
    }

    @Override
    public void initData() {
        super.initData();
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(1)
                .cornerRadiusDp(5)
                .oval(false)
                .build();
        // Cropped output is 300 by 300 pixels.
        mCropParams = new CropParams();
        mCropParams.setAspectX(1);
        mCropParams.setOutputX(300);
        mCropParams.setOutputY(300);

        //==============时间选择
        // 时间选择器
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // 时间选择监听
        pwTime.setRange(1920, DateUtil.getYear(new Date()));
        // Shows the formatted date at once and submits it with type 2. The cached birthdate is
        // only patched after the server reports success.
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_birthday.setText(getTime(date));
                UserParam param = new UserParam();
                param.setBirthdate(getTime(date));
                submitInfo(param, 2);
            }
        });
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens preset to today.
                pwTime.showAtLocation(tv_birthday, Gravity.BOTTOM, 0, 0, new Date());
            }
        });

        //性别选择器
        sexOptions = new OptionsPopupWindow(this);
        sexOptionsItems.add("男");
        sexOptionsItems.add("女");

        sexOptions.setPicker(sexOptionsItems);
        sexOptions.setLabels("性别");
        // The picker opens on the first entry of sexOptionsItems.
        sexOptions.setSelectOptions(0);
        sexOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                String sex = sexOptionsItems.get(options1);
                tv_sex.setText(sex);
                UserParam param = new UserParam();
                param.setSex(sex);
                submitInfo(param, 1);

            }
        });
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexOptions.showAtLocation(tv_sex, Gravity.BOTTOM, 0, 0);
            }
        });

        // Draws whatever is already cached, so the screen is filled before requestDataFromNet
        // returns.
        reflashData();

    }

    @Override
    public void initListener() {
        super.initListener();
        // Each of these views is routed to onClick(View) below, which picks the editor by view id.
        iv_round_head.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_real_name.setOnClickListener(this);
        tv_id.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_youhuizixun.setOnClickListener(this);
        tv_qiyejieshao.setOnClickListener(this);

        tv_chexing.setOnClickListener(this);
        tv_danweixingzhi.setOnClickListener(this);
        tv_danwei.setOnClickListener(this);
        tv_hangye.setOnClickListener(this);
        tv_shengao.setOnClickListener(this);
        tv_qianming.setOnClickListener(this);
        tv_zhiwu.setOnClickListener(this);
        tv_qiyexuqiu.setOnClickListener(this);
        // Each slot carries its position (0, 1 or 2), which becomes the starting page in the photo
        // viewer.
        img_01.setOnClickListener(new PictureClick(0));
        img_02.setOnClickListener(new PictureClick(1));
        img_03.setOnClickListener(new PictureClick(2));
        // The title-bar back button and the hardware back key both go through back(), so both get
        // the same result code.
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
        // On success, stores the whole model and the head image URL separately in UserDao, then
        // redraws from that cache. The wait dialog covers the request from onStart to onFinish.
        UserTask.getUserInfo(new ApiCallBack2<UserModel>() {
            @Override
            public void onMsgSuccess(UserModel param) {
                super.onMsgSuccess(param);
                UserDao.setLoginUserInfo(param);
                UserDao.setUserHeadImg(param.getUserimg());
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

    /**
     * Formats as a four-digit year, then two-digit month and day, joined by hyphens. This is the
     * same string shown in tv_birthday and sent as birthdate. A new formatter is made on each
     * call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Most fields open InputStringActivity with request code 1000, the current text and a number
     * that selects which field is edited. tv_qiyejieshao also passes 1 but opens
     * PublishCompanyInfoActivity instead. Every one comes back through onActivityResult with code
     * 1000.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_chexing:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_chexing.getText().toString(), 11);
                break;
            case R.id.tv_danwei:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_danwei.getText().toString(), 9);
                break;
            case R.id.iv_round_head:
                // Button index 0 (take photo) and index 1 (choose from album) are handled in
                // onOtherButtonClick.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从相册中选择")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.tv_qiyejieshao:
                ActivityUtil.startForResult(this, PublishCompanyInfoActivity.class, 1000, tv_qiyejieshao.getText().toString(), 1);
                break;
            case R.id.tv_youhuizixun:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_youhuizixun.getText().toString(), 13);
                break;
            case R.id.tv_nickname:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_nickname.getText().toString(), 1);
                break;
            case R.id.tv_qianming:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_qianming.getText().toString(), 6);
                break;
            case R.id.tv_real_name:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_real_name.getText().toString(), 2);
                break;
            case R.id.tv_shengao:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_shengao.getText().toString(), 7);
                break;
            case R.id.tv_hangye:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_hangye.getText().toString(), 8);
                break;
            case R.id.tv_danweixingzhi:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_danweixingzhi.getText().toString(), 10);
                break;
            case R.id.tv_zhiwu:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_zhiwu.getText().toString(), 14);
                break;
            case R.id.tv_qiyexuqiu:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_qiyexuqiu.getText().toString(), 15);
                break;
            case R.id.tv_id:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_id.getText().toString(), 4);
                break;
            case R.id.tv_email:
                ActivityUtil.startForResult(this, InputStringActivity.class, 1000, tv_email.getText().toString(), 5);
                break;
        }
    }

    /**
     * type selects which field of the cached UserModel is updated after a successful save: 1
     * copies sex, 2 copies birthdate. Any other value only shows the success toast and writes the
     * cache back unchanged.
     */
    private void submitInfo(final UserParam param, final int type) {
        UserTask.editUserInfo(param, new ApiCallBack2<Status>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Status model) {
                super.onMsgSuccess(model);
                PopupUtil.toast("修改成功");
                // Reads the cached model, changes one field and writes the model back, so the
                // other cached fields stay as they were.
                UserModel loginlUserModel = UserDao.getLoginUserInfo();
                if (type == 1) {
                    loginlUserModel.setSex(param.getSex());
                } else if (type == 2) {
                    loginlUserModel.setBirthdate(param.getBirthdate());
                }
                UserDao.setLoginUserInfo(loginlUserModel);

            }
        });

    }

    /**
     * 刷新界面数据
     */
    public void reflashData() {
        // Every field comes from the UserDao cache, not from the views or the network. Callers
        // must update the cache first for changes to appear.
        UserModel loginlUserModel = UserDao.getLoginUserInfo();
        if (loginlUserModel != null) {
            tv_nickname.setText(StringUtils.nullStrToEmpty(loginlUserModel.getUsername()));
            // viptype 1 shows the member label. Any other value shows the registered-user label.
            tv_type.setText(StringUtils.nullStrToEmpty(loginlUserModel.getViptype() ==1?"会员":"注册用户"));
            tv_real_name.setText(StringUtils.nullStrToEmpty(loginlUserModel.getRealname()));
            tv_sex.setText(StringUtils.nullStrToEmpty(loginlUserModel.getSex()));
            tv_birthday.setText(StringUtils.nullStrToEmpty(loginlUserModel.getBirthdate()));
            tv_tell.setText(StringUtils.nullStrToEmpty(loginlUserModel.getTell()));
            tv_email.setText(StringUtils.nullStrToEmpty(loginlUserModel.getEmail()));
            tv_id.setText(StringUtils.nullStrToEmpty(loginlUserModel.getCardid()));

            tv_youhuizixun.setText(StringUtils.nullStrToEmpty(loginlUserModel.getYouhui()));
            tv_qiyejieshao.setText(StringUtils.nullStrToEmpty(loginlUserModel.getQiye()));

            tv_chexing.setText(StringUtils.nullStrToEmpty(loginlUserModel.getChexing()));
            tv_danweixingzhi.setText(StringUtils.nullStrToEmpty(loginlUserModel.getXingzhi()));
            tv_danwei.setText(StringUtils.nullStrToEmpty(loginlUserModel.getDanwei()));
            tv_hangye.setText(StringUtils.nullStrToEmpty(loginlUserModel.getHangye()));
            tv_shengao.setText(StringUtils.nullStrToEmpty(loginlUserModel.getShengao()));
            tv_qianming.setText(StringUtils.nullStrToEmpty(loginlUserModel.getQianming()));
            tv_zhiwu.setText(StringUtils.nullStrToEmpty(loginlUserModel.getZhiwu()));
            tv_qiyexuqiu.setText(StringUtils.nullStrToEmpty(loginlUserModel.getXuqiu()));

            // Only a non-blank value starting with "http" is loaded. Anything else shows the
            // default head drawable.
            if (StringUtils.isNotBlank(loginlUserModel.getUserimg()) && loginlUserModel.getUserimg().startsWith("http")) {
                Picasso.with(this).load(loginlUserModel.getUserimg()).fit().transform(transformation).into(iv_round_head);
            } else {
                iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
            }

            // Resets the image row before each redraw, so images from an earlier profile do not
            // stay visible when the new one has fewer or none.
            v_line_img01.setVisibility(View.GONE);
            ll_img01.setVisibility(View.GONE);
            img_01.setVisibility(View.INVISIBLE);
            img_02.setVisibility(View.INVISIBLE);
            img_03.setVisibility(View.INVISIBLE);
            if(StringUtils.isNotBlank(loginlUserModel.getQiyeimg())){
                // Splits on commas. The loop stops at nine entries, but only positions 0 to 2 have
                // slots, so for example five URLs run five passes and only the first three are
                // shown.
                String[] imgUrls = loginlUserModel.getQiyeimg().split(",") ;
                if(imgUrls.length> 0){
                    v_line_img01.setVisibility(View.VISIBLE);
                    ll_img01.setVisibility(View.VISIBLE);
                    for(int i=0 ; i <(imgUrls.length>=9?9:imgUrls.length) ;i++){
                        switch (i){
                            case 0:
                                ll_img01.setVisibility(View.VISIBLE);
                                img_01.setVisibility(View.VISIBLE);
                                Picasso.with(PersonInfoActivity.this).load(imgUrls[i]).fit().into(img_01);
                                break;
                            case 1:
                                img_02.setVisibility(View.VISIBLE);
                                Picasso.with(PersonInfoActivity.this).load(imgUrls[i]).fit().into(img_02);
                                break;
                            case 2:
                                img_03.setVisibility(View.VISIBLE);
                                Picasso.with(PersonInfoActivity.this).load(imgUrls[i]).fit().into(img_03);
                                break;

                        }
                    }
                }
            }

        } else {
            // With no cached user, every field is blanked, the image row is hidden and the default
            // head drawable is shown.
            tv_nickname.setText("");
            tv_type.setText("");
            tv_real_name.setText("");
            tv_sex.setText("");
            tv_birthday.setText("");
            tv_tell.setText("");
            tv_email.setText("");
            tv_id.setText("");

            tv_youhuizixun.setText("");
            tv_qiyejieshao.setText("");

            tv_chexing.setText("");
            tv_danweixingzhi.setText("");
            tv_danwei.setText("");
            tv_hangye.setText("");
            tv_shengao.setText("");
            tv_qianming.setText("");
            tv_zhiwu.setText("");
            tv_qiyexuqiu.setText("");

            ll_img01.setVisibility(View.GONE);
            v_line_img01.setVisibility(View.GONE);

            iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        uri.getPath();
        Logger.i("图片path:" + uri.getPath());
        uploadPhotoService(uri.getPath());
    }

    /**
     * 上传用户头像至服务器
     *
     * @param picPath 上传文件的本地路径
     */
    private void uploadPhotoService(String picPath) {
        // The wait dialog spans the upload. The success branch updates the view, the cache and
        // other listeners only when the server returns an http URL.
        UserTask.uploadHeadImage(picPath, new ApiCallBack2<ImageResult>() {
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
            public void onMsgSuccess(ImageResult model) {
                super.onMsgSuccess(model);
                PopupUtil.toast("上传成功");
                if (StringUtils.isNotBlank(model.getImg()) && model.getImg().startsWith("http")) {
                    // The new URL is stored both in the cached model and in the separate
                    // head-image entry, so readers of either see the same image. The event lets
                    // another screen redraw its head image.
                    Picasso.with(PersonInfoActivity.this).load(model.getImg()).fit().transform(transformation).into(iv_round_head);
                    //同步缓存用户信息
                    UserModel loginlUserModel = UserDao.getLoginUserInfo();
                    loginlUserModel.setUserimg(model.getImg());
                    UserDao.setLoginUserInfo(loginlUserModel);
                    //同步缓存用户头像（主要供全部变量从缓存读取获得）
                    UserDao.setUserHeadImg(loginlUserModel.getUserimg());
                    //通知到我的页面刷新
                    EventBus.getDefault().post(new ReflashPersonCenterEvent("头像更新了"));
                } else {
                    // A missing or non-http URL resets the view to the default drawable and leaves
                    // the cache untouched.
                    iv_round_head.setImageResource(R.drawable.my_menu_head_nologin);
                }
            }
        });
    }


    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        // Shows the crop error text in a long toast.
        Toast.makeText(this, "剪切失败:" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Deletes the temporary crop file at the params' uri before the activity goes away.
        if (getCropParams() != null) {
            CropHelper.clearCachedCropFile(getCropParams().uri);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 starts the camera with request code 128, writing to mCropParams.uri. The result
        // reaches CropHelper.handleResult in onActivityResult. Index 1 opens single-image
        // selection from the album.
        switch (index) {
            case 0:
                Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
                startActivityForResult(intent, 128);
                break;
            case 1:
                GalleryHelper.openGallerySingle(this, true, imageLoader);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CropHelper first, whatever the request code, before the checks for
        // this screen's own codes.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        // An editor returned RESULT_OK, so the screen redraws from the cache. Values change only
        // if the cache was updated.
        if (requestCode == 1000 && Activity.RESULT_OK == resultCode) {
            reflashData();
        }

        // Request 1002 with result code 1000 is handled as an album pick. The chosen photo's path
        // is uploaded directly, without going through the cropper.
        if (requestCode == 1002 && resultCode == 1000) {
            PhotoInfo photoInfo = data.getParcelableExtra("result_data");
            List<PhotoInfo> photoList = (List<PhotoInfo>) data.getSerializableExtra("result_list_data");
            if (photoInfo != null) {
                uploadPhotoService(photoInfo.getPhotoPath());
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of the back key is taken over and sent to back(). Other keys and actions
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_OK only when both the signature and the username in the cache are non-empty.
     * Otherwise the activity finishes without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    private void back() {
        UserModel userDetail = UserDao.getLoginUserInfo();
        if (StringUtils.isEmpty(userDetail.getQianming()) || StringUtils.isEmpty(userDetail.getUsername())) {
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    //图片点击事件
    class PictureClick implements View.OnClickListener {

        /**
         * Position of the clicked slot, used as the viewer's starting page.
         */
        private int index;

        public PictureClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Reads the cache and splits qiyeimg again at click time. The viewer gets the full URL
            // list, not just the three shown, and opens at this slot's index. Nothing happens if
            // qiyeimg is blank.
            UserModel loginlUserModel = UserDao.getLoginUserInfo();
            if(StringUtils.isNotBlank(loginlUserModel.getQiyeimg())){
                String[] imgUrls = loginlUserModel.getQiyeimg().split(",") ;
                ArrayList<String> images =new ArrayList<String>() ;
                images.addAll(Arrays.asList(imgUrls)) ;
                PhotoViewPagerActivity.start(PersonInfoActivity.this, v, index, images, false);
            }
        }
    }
}
