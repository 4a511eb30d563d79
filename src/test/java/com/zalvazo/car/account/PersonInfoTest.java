/*
 * Tests editing the signed-in user's profile. The info screen is reached through settings. Text
 * fields go through InputStringActivity, sex and birthday through wheel popups, and the head photo
 * through both the gallery picker and the camera-then-crop path. The company introduction goes
 * through PublishCompanyInfoActivity with one attached picture. Each step is checked on screen and
 * in the server's users row, and uploaded images must be served under the server's uploads URL.
 */
package com.zalvazo.car.account;

import com.zalvazo.car.AppTestBase;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.InputStringActivity;
import com.zalvazo.car.ui.activity.PersonInfoActivity;
import com.zalvazo.car.ui.activity.PublishCompanyInfoActivity;
import com.zalvazo.car.ui.activity.SettingActivity;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalvazo.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import static com.zalvazo.car.account.Screens.clickText;
import static com.zalvazo.car.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PersonInfoActivity with InputStringActivity, the pickers, the head photo, PublishCompanyInfoActivity type 1. */
public class PersonInfoTest extends AppTestBase {
    /** 一张 8x8 的 PNG */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4ISeHFTEMLQkAkL9BAbKfPiIAAAAASUVORK5CYII=");

    /**
     * The info screen is started from the settings entry, as the app does, and the wait lets its
     * profile load complete.
     */
    static Activity openInfo() {
        loginUser();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_myinfo).performClick();
        Activity info = next(setting, PersonInfoActivity.class);
        waitForTasks();
        return info;
    }

    /**
     * Reads one column of the test user's row while holding the store's lock.
     */
    static String field(String name) {
        synchronized (store()) {
            return Store.str(store().find("users", "tell", USER_TELL), name);
        }
    }

    /**
     * Writes the bytes to a file under the app's cache directory; an existing file of that name is
     * overwritten.
     */
    static File file(String name, byte[] content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Names such as gallery/photo.png include a subdirectory, and FileOutputStream cannot
        // create missing parent folders.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    /** 点 info 上的 view 打开 InputStringActivity，输入 value 提交，再把结果交回 info */
    static Activity input(Activity info, int view, String value) {
        info.findViewById(view).performClick();
        // Peeking leaves the intent queued so next can still take it; the peeked intent is kept as
        // the request for receiveResult.
        Intent request = shadowOf(info).peekNextStartedActivity();
        Activity a = next(info, InputStringActivity.class);
        type(a, R.id.et_content, value);
        a.findViewById(R.id.btn_ok).performClick();
        waitForTasks();
        // Only a finished InputStringActivity hands a result back. When validation refuses the
        // value, the screen stays open and info receives nothing, which the malformed-email test
        // relies on.
        if (a.isFinishing()) {
            // No data intent is passed, yet the tests still expect info to show the new value
            // afterwards.
            shadowOf(info).receiveResult(request, shadowOf(a).getResultCode(), null);
        }
        return a;
    }

    @Test
    public void eachFieldIsEditedThroughInputString() {
        Activity info = openInfo();
        assertEquals("车主小王", text(info, R.id.tv_nickname));
        // Each row is a view id, the users column it edits, and the new value; every edit is
        // checked both in the store and on the label.
        Object[][] edits = {
                {R.id.tv_nickname, "username", "Wang2"}, {R.id.tv_real_name, "realname", "王小明"},
                {R.id.tv_id, "cardid", "11010519900501123X"}, {R.id.tv_email, "email", "w2@example.com"},
                {R.id.tv_qianming, "qianming", "周末洗车"}, {R.id.tv_shengao, "shengao", "175cm"},
                {R.id.tv_hangye, "hangye", "物流"}, {R.id.tv_danwei, "danwei", "顺达物流"},
                {R.id.tv_danweixingzhi, "xingzhi", "民营"}, {R.id.tv_chexing, "chexing", "SUV"},
                {R.id.tv_youhuizixun, "youhui", "会员九折"}, {R.id.tv_zhiwu, "zhiwu", "经理"},
                {R.id.tv_qiyexuqiu, "xuqiu", "寻找合作车队"}};
        for (Object[] e : edits) {
            input(info, (Integer) e[0], (String) e[2]);
            assertEquals(e[2], field((String) e[1]));
            assertEquals(e[2], text(info, (Integer) e[0]));
        }
        // The locally cached user must follow the nickname edit too.
        assertEquals("Wang2", UserDao.getLoginUserInfo().getUsername());
    }

    @Test
    public void malformedEmailIsRefused() {
        Activity a = input(openInfo(), R.id.tv_email, "wang.example.com");
        assertEquals("邮箱格式不正确", lastToast());
        assertFalse(a.isFinishing());
        // The stored email keeps its seed value.
        assertEquals("wangming@example.com", field("email"));
    }

    @Test
    public void sexAndBirthdayFromThePickers() {
        Activity info = openInfo();
        info.findViewById(R.id.tv_sex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) sex.getContentView().findViewById(R.id.uibase_options_wheel)).setCurrentItem(1);
        sex.getContentView().findViewById(R.id.btnSubmit).performClick();
        waitForTasks();
        assertEquals("女", field("sex"));
        assertEquals("女", UserDao.getLoginUserInfo().getSex());

        info.findViewById(R.id.tv_birthday).performClick();
        View time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) time.findViewById(R.id.uibase_time_year)).setCurrentItem(1992 - 1920);
        ((WheelView) time.findViewById(R.id.uibase_time_month)).setCurrentItem(2);
        ((WheelView) time.findViewById(R.id.uibase_time_day)).setCurrentItem(4);
        time.findViewById(R.id.btnSubmit).performClick();
        waitForTasks();
        assertEquals("1992-03-05", field("birthdate"));
        assertEquals("1992-03-05", text(info, R.id.tv_birthday));
    }

    @Test
    public void headPhotoFromGalleryAndFromCameraCrop() throws Exception {
        Activity info = openInfo();
        // 相册：GalleryFinal 替身的选图界面向系统要一张图，裁成正方形后交回
        info.findViewById(R.id.iv_round_head).performClick();
        // The click posts the photo menu to the main looper, so it must run before the menu's text
        // can be found.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(info.getWindow().getDecorView(), "从相册中选择");
        // The picker's start request is kept so its result can later be delivered to info.
        Intent pickRequest = shadowOf(info).peekNextStartedActivity();
        Activity pick = next(info, PhotoPickActivity.class);
        // The picker asks the system for an image; the test answers that request with a file URI.
        Intent chooser = shadowOf(pick).getNextStartedActivity();
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("gallery/photo.png", PNG))));
        assertTrue(pick.isFinishing());
        // The picker's result is forwarded by hand, and info then uploads the image.
        shadowOf(info).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitForTasks();
        String fromGallery = field("userimg");
        // The new head URL must be under the server's uploads path and also be cached locally.
        assertTrue(fromGallery.startsWith(store().url("/uploads/")));
        assertEquals(fromGallery, UserDao.getUserHeadImg());

        // 拍照：相机写入 CropParams.uri，CropHelper 再请系统裁剪同一文件，裁好后上传
        info.findViewById(R.id.iv_round_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(info.getWindow().getDecorView(), "拍照");
        Intent capture = shadowOf(info).getNextStartedActivity();
        // The camera intent names its output file in EXTRA_OUTPUT, and the test writes the photo
        // there as a camera would.
        Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(photo.getPath()), PNG);
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = "cropped-photo".getBytes("UTF-8");
        // Different bytes are written before the crop returns, so the upload can be matched to the
        // cropped content rather than the camera's.
        Files.write(Paths.get(photo.getPath()), cropped);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitForTasks();
        String fromCamera = field("userimg");
        assertFalse(fromCamera.equals(fromGallery));
        // Fetching the uploaded URL and comparing bytes proves the cropped file was the one sent.
        try (java.io.InputStream in = new URL(fromCamera).openStream()) {
            assertArrayEquals(cropped, readAll(in));
        }
    }

    @Test
    public void companyIntroWithPictures() throws Exception {
        Activity info = openInfo();
        info.findViewById(R.id.tv_qiyejieshao).performClick();
        // Peeked, not taken, so the publish screen can still be obtained through next and its
        // result sent back later.
        Intent request = shadowOf(info).peekNextStartedActivity();
        Activity pub = next(info, PublishCompanyInfoActivity.class);
        type(pub, R.id.edt_content, "专业车队物流");
        GridView grid = pub.findViewById(R.id.gv_picture);
        // Clicking grid position 0 opens the menu for adding a picture.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        clickText(pub.getWindow().getDecorView(), "从相册中选择");
        Intent chooser = shadowOf(pub).getNextStartedActivity();
        // The multi-photo chooser must be asked for at most three pictures.
        assertEquals(3, chooser.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file("company/1.png", PNG).getPath());
        shadowOf(pub).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        pub.findViewById(R.id.btn_submit).performClick();
        waitForTasks();
        assertEquals("保存成功", lastToast());
        assertEquals("专业车队物流", field("qiye"));
        assertTrue(field("qiyeimg").startsWith(store().url("/uploads/")));
        // Without this forwarded result, info would not refresh the introduction text and first
        // image checked below.
        shadowOf(info).receiveResult(request, shadowOf(pub).getResultCode(), null);
        assertEquals("专业车队物流", text(info, R.id.tv_qiyejieshao));
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_01).getVisibility());
    }

    /**
     * Reads the stream to its end. A read into a non-empty buffer returns at least one byte or -1,
     * so the loop stops only at end of stream.
     */
    static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
