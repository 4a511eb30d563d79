package com.zalvazo.car.merchant;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.cars.Screens;
import com.zalvazo.car.ui.activity.SysMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** H6: the shop's messages in SysMessageActivity as merchant (type 1): list, newest first, and delete one. */
public class ShopMessageTest extends AppTestBase {

    @Test
    public void listAndDelete() {
        loginShop();
        SysMessageActivity messages = Screens.open(SysMessageActivity.class, 1);
        String first = "您有一笔新订单，请及时处理。";
        String second = "平台将于本周日凌晨维护两小时。";
        assertTrue(texts(messages).indexOf(first) >= 0 && texts(messages).indexOf(first) < texts(messages).indexOf(second));

        Screens.swipeDelete(messages, second);
        assertEquals("删除成功", lastToast());
        assertFalse(texts(messages).contains(second));
        synchronized (store()) {
            assertNull(store().byId("shopnotices", "1"));
            assertEquals(1, store().table("shopnotices").size());
        }
    }
}
