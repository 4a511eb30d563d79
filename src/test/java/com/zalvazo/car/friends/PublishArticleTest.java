/*
 * Publishes a post with text and two photos. The photos are first put into the media store so that
 * the multi-photo chooser can list and decode real images. The chooser is resolved from the
 * publish screen's request and then driven by hand, and its result is fed back. Publishing
 * finishes the screen, refreshes the feed still open underneath, and stores the uploaded URLs
 * comma-joined on the new post.
 */
package com.zalvazo.car.friends;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.ns.mutiphotochoser.PhotoChoserActivity;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubJiaoPengyouActivity;
import com.zalvazo.car.ui.activity.PublishArticleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish a post with photos, PublishArticleActivity and the multi-photo chooser (uploadimg, dongtai_add), the feed refreshed by ClubPublishDongTaiEvent.
 * Native graphics, as the start command runs: the photos are decoded and compressed for real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishArticleTest extends FriendsTestBase {

    /** 相册（MediaStore）里存一张图片 */
    private static void gallery(String name) throws Exception {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a row returns its URI, and querying its DATA column gives the file path the
        // media store assigned to the image.
        Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File f = new File(c.getString(0));// 相册给它的文件
        c.close();
        f.getParentFile().mkdirs();
        // The PNG is copied to that path so the chooser can decode it; Files.copy throws if the
        // file already exists, so each name is used only once per test.
        Files.copy(png(name).toPath(), f.toPath());
    }

    @Test
    public void textAndTwoPhotosChosenInTheChooser() throws Exception {
        loginMember();
        gallery("a.png");
        gallery("b.png");
        gallery("c.png");
        ClubJiaoPengyouActivity tabs = open(ClubJiaoPengyouActivity.class, 1);
        click(tabs, "发布动态");
        PublishArticleActivity pub = next(tabs, PublishArticleActivity.class);
        // Publishing with neither text nor a photo is refused with a toast and stays on the
        // screen.
        click(pub, "立即发布");
        assertEquals("请输入发布的动态或选择要上传的图片", lastToast());

        ((EditText) pub.findViewById(R.id.edt_content)).setText("新装的行车记录仪");
        ((GridView) pub.findViewById(R.id.gv_picture)).performItemClick(null, 0, 0);
        // With no photos yet, the grid's first cell opens the photo source sheet, and settle()
        // lets it show before its gallery option is tapped.
        settle();
        click(pub, "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
        // The request is resolved through the package manager to prove the chooser handles it; the
        // chooser is then started by hand from a copy of that intent, targeted at its class.
        assertEquals(PhotoChoserActivity.class.getName(),
                pub.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);
        PhotoChoserActivity chooser = open(new Intent(pick.intent).setClass(pub, PhotoChoserActivity.class), PhotoChoserActivity.class);
        // The photo grid is reached by position as the second child of the content view's root.
        GridView photos = (GridView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(photos.getChildAt(0).getWidth() > 0);// 最新的一张也点得到
        // Positions 0 and 2 pick two of the three images, so the done button reads 2 of a limit of
        // 9.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 2, 2);
        click(chooser, "完成(2/9)");
        // The chooser's result code and data are returned to the publish screen against the
        // original request intent.
        shadowOf(pub).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(3, ((GridView) pub.findViewById(R.id.gv_picture)).getAdapter().getCount());// 两张图与“添加”格

        click(pub, "立即发布");
        assertEquals("发布成功", lastToast());
        assertTrue(pub.isFinishing());
        assertTrue(shows(tabs, "新装的行车记录仪"));// 发布事件刷新了动态列表
        synchronized (store()) {
            // imgpath holds the image URLs joined by commas, so two chosen photos give two
            // entries.
            String[] imgs = str(store().find("dongtai", "uid", "1"), "imgpath").split(",");
            assertEquals(2, imgs.length);
            assertTrue(imgs[1].startsWith(store().url("/uploads/")));
        }
    }
}
