/*
 * Base for the club and news tests. It adds helpers that pick photos or a city through the real
 * popups, log in a club member, and read single fields from the store. Each helper settles at the
 * end, so a test can assert right after calling it.
 */
package com.zalvazo.car.club;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.R;
import com.zalvazo.car.dao.UserDao;

import org.junit.Assert;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the club and news tests share: every step also waits for the delayed
 * refreshes (settle), pick photos or a city, log a club member in. The screen is tall, so whole
 * lists are laid out.
 */
@Config(qualifiers = "h4000dp")
public abstract class ClubNewsTest extends AppTestBase {

    @Override
    protected boolean settles() {
        // Turns on, for every subclass, the settling that the class comment describes.
        return true;
    }

    /**
     * 在发布界面 a 上加图：点图片格子的加号，在 ActionSheet 里选 "从相册中选择"，多图选择界面交回 paths
     */
    protected static void pickPhotos(Activity a, String... paths) {
        GridView grid = (GridView) a.findViewById(R.id.gv_picture);
        // The add cell is the last grid position. For example, with no photos chosen the count is
        // 1, so add is 0.
        int add = grid.getAdapter().getCount() - 1;
        // getChildAt uses the position as a child index, which holds only while every cell is laid
        // out, as on this tall screen.
        grid.performItemClick(grid.getChildAt(add), add, add);
        settle();
        click(a, "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Fails early if the action sheet launched something other than the multi-photo chooser.
        Assert.assertEquals("com.zalvazo.car.action.CHOSE_PHOTOS", pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", new ArrayList<>(Arrays.asList(paths))));
        settle();
    }

    /** 点 a 的城市（tv_address），在弹出的省、市两列里各点第 province、city 行 */
    protected static void pickCity(Activity a, int province, int city) {
        a.findViewById(R.id.tv_address).performClick();
        // Both lists are taken from the popup's content view, so the city picker must be the popup
        // just shown.
        View pop = popup();
        ((ListView) pop.findViewById(R.id.lv_rootcategory)).performItemClick(null, province, province);
        ((ListView) pop.findViewById(R.id.lv_childcategory)).performItemClick(null, city, city);
        // Picking a city reloads the list, and the settle waits for that.
        settle();
    }

    /** 一张真的图片文件（替身种子数据里的 PNG） */
    protected static String photo(String name) {
        return new File(store().uploads, name).getPath();
    }

    /** 种子顾客已登录，且是俱乐部会员（viptype 1） */
    protected static JsonObject loginMember() {
        // Builds on loginUser and then raises the member level on both the user record and
        // UserDao.
        JsonObject u = loginUser();
        synchronized (store()) {
            u.addProperty("viptype", 1);
        }
        UserDao.setUserType(1);
        return u;
    }

    /** 替身上表 table 中 id 的那一行的字段 */
    protected static String field(String table, String id, String name) {
        synchronized (store()) {
            // Store.str reads the named field of the row as text.
            return com.zalvazo.server.Store.str(store().byId(table, id), name);
        }
    }
}
