/*
 * Lets the user edit the text and up to three pictures for one of four kinds of company content,
 * then saves it. The type comes from ActivityUtil.getIntParam and picks the title, the hint and
 * which server call and fields are used. Pictures come from the camera or a multi-photo chooser,
 * opened through an ActionSheet and received in onActivityResult. On submit, pictures are
 * compressed and uploaded one at a time through chained callbacks, and the returned names are
 * collected in uploadimageResult. submitData then sends text and names through
 * UserTask.editUserInfo for type 1 or ClubTask.editCompanyInfo otherwise, updates the matching
 * UserDao cache, and finishes with RESULT_OK.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.AddPictureAdapter;
import com.zalvazo.car.app.AppConstants;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.CompanyInfo;
import com.zalvazo.car.bean.ImageResult;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.parambean.CompanyParam;
import com.zalvazo.car.net.parambean.UserParam;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ActionSheet;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FileUtil;
import com.zalvazo.car.util.ImageUtils;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑企业介绍、优惠信息或团购信息
 */
public class PublishCompanyInfoActivity extends BaseTitleActivity implements

        ActionSheet.ActionSheetListener {


    /**
     * Only sets the layout; the views in it are looked up in initView, so initView has to run
     * after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
    }

    GridView gv_picture;

    TextView tv_img_count;

    RelativeLayout rl_content;

    Button btn_submit;


    AddPictureAdapter adapter;

    EditText edt_content;

    /**
     * Selects the wording in initData and the request built in submitData: 1 edits the user
     * profile, 2 to 4 edit the company record, and any other value sends an empty CompanyParam to
     * editCompanyInfo.
     */
    int type = 1;

    String content = "";

    @Override
    public void initView() {
        super.initView();
        // Read here, before initData runs its switch on type, with 1 as the fallback passed in.
        type = ActivityUtil.getIntParam(this, 1);
        edt_content = (EditText) findViewById(R.id.edt_content);

        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        gv_picture = (GridView) findViewById(R.id.gv_picture);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is given tv_img_count and holds both the chosen paths and the trailing add
        // cell that the grid click handler tests for.
        adapter = new AddPictureAdapter(this, null, true, tv_img_count);
        // Three is also hard-coded in the click handler's 3 - getItemsize(), so both must change
        // together.
        adapter.setImgmaxlimit(3);
        gv_picture.setAdapter(adapter);
        FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
        // Default title; the switch below replaces it for types 1 to 4, and any other type keeps
        // this text.
        setTopTxt("请输入企业介绍");

        // This local shadows the content field; the text passed in at index 0 prefills the editor,
        // with null shown as empty.
        String content = ActivityUtil.getStringParam(this, 0);
        edt_content.setText(StringUtils.nullStrToEmpty(content));

        switch (type) {
            // Types 1 and 2 both edit the company introduction and share their wording, though
            // submitData sends them to different services.
            case 1:
            case 2:
                setTopTxt("请输入企业介绍");
                edt_content.setHint("请输入企业介绍");
                break;

            case 3:
                setTopTxt("请输入优惠信息");
                edt_content.setHint("请输入优惠信息");
                break;
            case 4:
                setTopTxt("请输入团购信息");
                edt_content.setHint("请输入团购信息");
                break;
            default:
                break;
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // Touching the content area hides the soft keyboard through scollTouchListener.
        rl_content.setOnTouchListener(scollTouchListener);

        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or past getItemsize() are the add cell. With two pictures chosen,
                // tapping the third cell opens the sheet with a limit of 3 - 2 = 1.
                if (id >= 0 && position >= adapter.getItemsize()) {
                    Logger.i("Test", "点击了" + id);
                    showPictureActionSheet(3 - adapter.getItemsize());
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text with no pictures is refused; any picture starts the upload chain;
                // text alone is submitted directly.
                if (StringUtils.isEmpty(edt_content.getText().toString()) && adapter.getItemsize() <= 0) {
                    PopupUtil.toast("请输入企业信息或选择要上传的图片");
                } else if (adapter.getItemsize() > 0) {
                    // A fresh snapshot of the chosen paths is taken and old results are cleared,
                    // so a second press does not reuse names from an earlier run.
                    imagelist = adapter.getAllItem();
                    uploadimageResult.clear();
                    uploadImage(0);
                } else {
                    //没有图片
                    submitData();
                }
            }
        });
    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }


    private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press while some view has focus and a window token is consumed; returning
            // true stops that press from reaching other handlers, and every other event passes
            // through.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        }
    };

    /**
     * Remaining free slots, set just before the sheet opens and passed to the photo chooser as its
     * limit.
     */
    int photolimit = 0;

    public void showPictureActionSheet(int photolimit) {
        this.photolimit = photolimit;
        ActionSheet
                .createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Request codes separate the chooser and camera results in onActivityResult.
     */
    private final static int REQUEST_PICK_PHOTO = 0x01;

    private final static int REQUEST_PICK_CAMAPTER = 0x02;

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                String savePath = "";
                // savePath stays empty unless external storage is mounted, which leads to the
                // toast below instead of launching the camera.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConstants.SDFILE_IMAGE_PATH;
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                }
                // 没有挂载SD卡，无法保存文件
                if (StringUtils.isEmpty(savePath)) {
                    PopupUtil.toast("无法保存照片，请检查SD卡是否挂载");
                    return;
                }
                // Names have one-second resolution, for example c_ followed by fourteen digits and
                // .jpg, so two shots in the same second get the same file.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date());
                String fileName = "c_" + timeStamp + ".jpg";// 照片命名
                File out = new File(savePath, fileName);
                Uri uri = Uri.fromFile(out);
                // Kept in a field because the camera writes to the EXTRA_OUTPUT file, and
                // onActivityResult needs this path to find the full-size picture.
                theLargeImagePath = savePath + fileName;// 该照片的绝对路径
                Logger.i("Test", "theLarge:" + theLargeImagePath);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_PICK_CAMAPTER);
                break;
            case 1:
                // The chooser is reached by a custom action string and returns its paths under the
                // PHOTO_PATHS extra read in onActivityResult.
                Intent intent1 = new Intent(
                        "com.zalvazo.car.action.CHOSE_PHOTOS");
                intent1.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",
                        photolimit);
                startActivityForResult(intent1, REQUEST_PICK_PHOTO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is added to the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // Chooser paths are added as they are; compression for these happens later in
                    // uploadImage.
                    ArrayList<String> images = data
                            .getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                    for (String imagePath : images) {
                        Logger.i(imagePath);
                    }
                    adapter.addList(images);
                    break;

                case REQUEST_PICK_CAMAPTER:
                    Logger.i("Test", "拍照返回了");
                    if (StringUtils.isNotBlank(theLargeImagePath)) {
                        Logger.i("Test", "StringUtils.isNotBlank(theLarge)");
                        try {
                            File file = new File(theLargeImagePath);
                            if (file.exists()) {
                                // The compressed copy keeps the original file name but goes under
                                // AppConstants.SDFILE_IMAGE_PATH, and only that copy is added to
                                // the grid.
                                File dir = new File(
                                        AppConstants.SDFILE_IMAGE_PATH);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_PATH
                                        + file.getName();
                                File compassFile = new File(imagePathAfterCompass);
                                boolean result = ImageUtils.compressImageAndSaveToFile(theLargeImagePath, compassFile, 150);
                                // If compression reports failure, the shot is not added and no
                                // message is shown.
                                if (result) {
                                    Logger.i("Test",
                                            "压缩后的路径：" + imagePathAfterCompass);
                                    ArrayList<String> list = new ArrayList<String>();
                                    list.add(imagePathAfterCompass);
                                    adapter.addList(list);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception is only logged, so the photo silently fails to appear.
                            Logger.d("Test", e.getMessage());

                        }
                    } else {
                        Logger.i("Test", "StringUtils.isBlank(theLarge)");

                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Written when the camera is launched and read when its result returns.
     */
    String theLargeImagePath;// 拍照原图路径

    /**
     * Index of the picture being uploaded; each callback continues from currentIndex + 1.
     */
    int currentIndex = 0;

    List<String> imagelist = new ArrayList<String>();


    /**
     * Server image names in upload order, joined with commas in submitData.
     */
    List<String> uploadimageResult = new ArrayList<String>();

    /**
     * Uploads imagelist one item at a time: each success, error or compression failure calls this
     * again with the next index, and going past the end calls submitData. Failed pictures are
     * skipped rather than retried. For example, with three pictures where the second fails, two
     * names are collected and submitData still runs.
     */
    public void uploadImage(int index) {

        // Stops the chain once the activity is gone, so no submit or dialog follows a late
        // callback.
        if (isDestoryed)
            return;

        // An empty list returns without calling submitData; the submit button only starts this
        // chain when pictures exist.
        if (imagelist == null || imagelist.size() <= 0) {
            return;
        }

        if (index >= imagelist.size()) {
            submitData();

        } else {
            //图片上传
            showWaitDialog("正在上传图片");
            currentIndex = index;
            Logger.i("图片路径1:" + imagelist.get(currentIndex));
            // Each picture is compressed into a temp file with 200 passed as the limit, and that
            // temp file is what gets uploaded.
            final String filename = FileUtil.getTempFileName();
            boolean compressed = ImageUtils.compressImageAndSaveToFile(imagelist.get(currentIndex), new File(filename), 200);
            if (compressed) {
                UserTask. uploadImage(filename, new ApiCallBack2<ImageResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(ImageResult param) {
                        super.onMsgSuccess(param);
                        // Results are appended in upload order; the submit button clears them
                        // before each new run.
                        uploadimageResult.add(param.getImg());
                        uploadImage(currentIndex + 1);
                    }

                    @Override
                    public void onError2(MyException ex) {
                        super.onError2(ex);
                        Logger.i("失败:onError2");
                        uploadImage(currentIndex + 1);
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                        Logger.i("失败:onMsgFailure" + errMsg);
                        uploadImage(currentIndex + 1);
                    }
                });
            } else {
                Logger.i("压缩失败" + filename);
                uploadImage(currentIndex + 1);
            }

        }

    }


    private void submitData() {

        // Joins the uploaded names with commas, for example two names become "a,b".
        final String imagepath = StringUtils.getStringBySplit(uploadimageResult, ",");
        // Pictures were chosen but none uploaded, so the save is abandoned and the dialog left
        // open by uploadImage is closed.
        if (adapter.getItemsize() > 0 && uploadimageResult.size() <= 0) {
            hideWaitDialog();
            PopupUtil.toast("图片上传失败");
            return;
        } else if (StringUtils.isEmpty(imagepath) && StringUtils.isEmpty(edt_content.getText().toString())) {
            //没有上传图片 并且内容也是空
            hideWaitDialog();
            PopupUtil.toast("没有企业信息的内容,请先输入内容或是选择图片");
            return;
        }


        // Both request objects are built, but only the one matching type is sent below.
        UserParam param = new UserParam();
        CompanyParam companyParam = new CompanyParam();
        switch (type) {
            case 1://企业
                // Blank text or an empty picture list is left unset, so only fields the user
                // supplied are sent.
                if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                    param.setQiye(edt_content.getText().toString());

                }
                if (StringUtils.isNotBlank(imagepath)) {
                    param.setQiyeimg(imagepath);
                }
                break;
            case 2:
                if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                    companyParam.setJieshao(edt_content.getText().toString());
                }
                if (StringUtils.isNotBlank(imagepath)) {
                    companyParam.setJieshao_img(imagepath);
                }
                break;
            case 3:
                if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                    companyParam.setYouhui(edt_content.getText().toString());
                }
                if (StringUtils.isNotBlank(imagepath)) {
                    companyParam.setYouhui_img(imagepath);
                }
                break;
            case 4:
                if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                    companyParam.setTuangou(edt_content.getText().toString());
                }
                if (StringUtils.isNotBlank(imagepath)) {
                    companyParam.setTuangou_img(imagepath);
                }
                break;
            default:
                break;
        }

        // Type 1 updates the user profile; every other type goes to the company service.
        if (type == 1) {

            UserTask.editUserInfo(param, new ApiCallBack2<Status>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The upload chain may already show a dialog; this replaces its message for
                    // the save step.
                    showWaitDialog("正在提交");

                }

                @Override
                public void onMsgSuccess(Status param) {
                    super.onMsgSuccess(param);
                    // The cached login user is patched with the same non-blank values that were
                    // sent, then stored back through UserDao.
                    UserModel model = UserDao.getLoginUserInfo();
                    if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                        model.setQiye(edt_content.getText().toString());
                    }
                    if (StringUtils.isNotBlank(imagepath)) {
                        model.setQiyeimg(imagepath);
                    }
                    UserDao.setLoginUserInfo(model);
                    PopupUtil.toast("保存成功");
                    // RESULT_OK tells the caller the content changed before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The dialog is hidden here in onFinish, whichever way the request ended.
                    hideWaitDialog();
                }


            });
        } else {

            ClubTask.editCompanyInfo(companyParam,

                    new ApiCallBack2<Status>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在提交");

                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            // If no company is cached, the local update is skipped but the save is
                            // still reported and the screen closes.
                            CompanyInfo model = UserDao.getMyCompany();
                            if (model != null) {
                                // Mirrors the switch that built companyParam, so the cache gets
                                // exactly the fields that were sent.
                                switch (type) {

                                    case 2:
                                        if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                                            model.setJieshao(edt_content.getText().toString());
                                        }
                                        if (StringUtils.isNotBlank(imagepath)) {
                                            model.setJieshao_img(imagepath);
                                        }
                                        break;
                                    case 3:
                                        if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                                            model.setYouhui(edt_content.getText().toString());
                                        }
                                        if (StringUtils.isNotBlank(imagepath)) {
                                            model.setYouhui_img(imagepath);
                                        }
                                        break;
                                    case 4:
                                        if (StringUtils.isNotBlank(edt_content.getText().toString())) {
                                            model.setTuangou(edt_content.getText().toString());
                                        }
                                        if (StringUtils.isNotBlank(imagepath)) {
                                            model.setTuangou_img(imagepath);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                UserDao.setMyCompany(model);
                            }
                            PopupUtil.toast("保存成功");
                            // Same result code as the user-profile branch, so the caller does not
                            // need to know which service was used.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Closes the submit dialog after success or failure alike.
                            hideWaitDialog();
                        }


                    });
        }
    }

}
