/*
 * Checks an event's comment list and the separate publish screen against the jlbhd_pinglun rows
 * for event "1", which start with one seeded comment. Each step is checked twice: the count of
 * stored rows and the text on screen.
 */
package com.zalvazo.car.club;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubCommentListActivity;
import com.zalvazo.car.ui.activity.PublishCommentActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ClubCommentListActivity (jlbhd_pinglun, jlbhd_pinglun_add, jlbhd_pinglun_del) and PublishCommentActivity (uploadimg). */
public class ClubCommentsTest extends ClubNewsTest {

    private static List<JsonObject> comments(String hdid) {
        synchronized (store()) {
            // Reads under the store's monitor, like every store access in these tests.
            return store().where("jlbhd_pinglun", "hdid", hdid);
        }
    }

    private static void send(ClubCommentListActivity a, String text) {
        ((EditText) a.findViewById(R.id.edt_content)).setText(text);
        // The send button is a TextView, so its click is performed directly and then allowed to
        // settle.
        a.findViewById(R.id.tv_send).performClick();
        settle();
    }

    @Test
    public void commentDeleteOwnThenPublishWithPhoto() {
        loginUser();
        ClubCommentListActivity list = open(ClubCommentListActivity.class, "1");
        assertTrue(shows(list, "期待这次自驾！"));
        assertTrue(shows(list, "车友老李"));

        send(list, "报名了，到时见");
        assertEquals("评论成功", lastToast());
        // Two rows: the seeded comment plus the one just sent.
        assertEquals(2, comments("1").size());
        View mine = find(list.getWindow().getDecorView(), "报名了，到时见");
        // Climbs from the comment text to the nearest ancestor holding a delete control, which is
        // that comment's own row.
        while (mine.findViewById(R.id.tv_delete) == null) {
            mine = (View) mine.getParent();
        }
        mine.findViewById(R.id.tv_delete).performClick();
        clickDialog(R.id.uibase_common_negative);// 这个对话框的 "确定" 在左边
        assertEquals("删除成功", lastToast());
        assertFalse(shows(list, "报名了，到时见"));
        assertEquals(1, comments("1").size());

        click(list, "发表评论");
        PublishCommentActivity publish = next(list, PublishCommentActivity.class);
        ((EditText) publish.findViewById(R.id.edt_content)).setText("路线图");
        pickPhotos(publish, photo("jlbhd1.png"));
        click(publish, "立即发布");
        assertEquals("评论成功", lastToast());
        back(list, publish);
        // Index 1 is the row added after the seed, which relies on where returning rows in
        // insertion order.
        JsonObject added = comments("1").get(1);
        assertEquals("路线图", added.get("pinglun").getAsString());
        assertTrue(added.get("imgpath").getAsString().startsWith(server().store().url("/uploads/")));
        assertTrue(shows(list, "路线图"));
    }

    @Test
    public void emptyAndSecondCommentsAreRefused() {
        loginUser();
        ClubCommentListActivity list = open(ClubCommentListActivity.class, "1");
        // Whitespace alone counts as empty.
        send(list, "  ");
        assertEquals("评论内容不能为空", lastToast());
        send(list, "第一条");
        send(list, "第二条");
        assertEquals("已评论过", lastToast());
        // The seed plus the first new comment. The second was refused and not stored.
        assertEquals(2, comments("1").size());
    }
}
