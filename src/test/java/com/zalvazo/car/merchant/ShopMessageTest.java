/*
 * Lists shop 1's notices as a merchant (type 1), checks that the newest comes first, deletes one
 * by swiping and clears the rest from the title bar. After each step the shopnotices table in the
 * store is checked.
 */
package com.zalvazo.car.merchant;

import com.zalvazo.car.R;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.ui.activity.SysMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shop's messages in SysMessageActivity as merchant (type 1): list, newest first, delete one, then clear all. */
public class ShopMessageTest extends Screens {

    @Test
    public void listDeleteOneThenClearAll() {
        loginShop();
        SysMessageActivity messages = Screens.open(SysMessageActivity.class, 1);
        String first = "您有一笔新订单，请及时处理。";
        String second = "平台将于本周日凌晨维护两小时。";
        // Both checks are needed: if the first message were missing, its index -1 would still be
        // less than the second one's.
        assertTrue(texts(messages).indexOf(first) >= 0 && texts(messages).indexOf(first) < texts(messages).indexOf(second));

        Screens.swipeDelete(messages, second);
        assertEquals("删除成功", lastToast());
        assertFalse(texts(messages).contains(second));
        synchronized (store()) {
            // The older message swiped away is notice row 1, so that row must be gone from the
            // store.
            assertNull(store().byId("shopnotices", "1"));
            // Exactly one notice must remain after the single delete.
            assertEquals(1, store().table("shopnotices").size());
        }

        // 右上角清除全部：余下的一条也经 shopnotice_del 删掉
        Screens.click(messages, R.id.right_img);
        // Clearing all asks for confirmation first; only after "确定" is the delete request sent.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", lastToast());
        synchronized (store()) {
            // The table must be empty once the last notice is deleted.
            assertEquals(0, store().table("shopnotices").size());
        }
    }
}
