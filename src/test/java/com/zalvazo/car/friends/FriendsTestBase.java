/*
 * Helpers shared by the friends tests. They read and seed the store under its lock, build a small
 * PNG file, and find a view that sits in the same on-screen row as a given text.
 */
package com.zalvazo.car.friends;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalvazo.car.club.ClubNewsTest;
import com.zalvazo.server.Store;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/** Steps the friends and chat tests share: log in as any seeded member, count rows. */
public abstract class FriendsTestBase extends ClubNewsTest {

    /** 替身上表 table 里 field 为 value 的行数 */
    public static int rows(String table, String field, String value) {
        // Every store access in these tests is synchronized on the store itself, so a count never
        // interleaves with other store work.
        synchronized (store()) {
            return store().where(table, field, value).size();
        }
    }

    /** 文字为 text 的那一行（或它所在的界面部分）里 id 的 View */
    public static View inRow(Activity a, String text, int id) {
        View row = find(a.getWindow().getDecorView(), text);
        // Climbs from the view holding the text to the nearest ancestor that contains id, so the
        // view returned belongs to that text's own row rather than to another row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** 替身上 uid 刚发表的一条动态 */
    public static JsonObject addPost(String uid, String content, String imgpath) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("content", content);
        d.addProperty("imgpath", imgpath);
        // Stamped with Store.now() so the post counts as just published.
        d.addProperty("addtime", Store.now());
        synchronized (store()) {
            return store().insert("dongtai", d);
        }
    }

    /** 应用缓存目录里一张 8x8 的 PNG（相册里的照片） */
    public static File png(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Creates the cache directory if needed; writing again under the same name replaces the
        // earlier file.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4ISeHFTEMLQkAkL9BAbKfPiIAAAAASUVORK5CYII="));
        return f;
    }

    public static String str(JsonObject o, String field) {
        return Store.str(o, field);
    }
}
