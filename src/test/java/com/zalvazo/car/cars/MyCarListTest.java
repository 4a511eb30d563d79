/*
 * Checks the my-cars list against the store in three steps: the list order is read back from the
 * screen's texts, one car is edited to become the default, and another car is deleted through its
 * row's long-press menu. After each screen step the test reads the store's rows while holding its
 * lock, so the store and the screen are checked to agree.
 */
package com.zalvazo.car.cars;

import android.widget.CheckBox;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.AddCarActivity;
import com.zalvazo.car.ui.activity.MyCarListActivity;
import com.zalvazo.server.Store;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My cars from the personal centre: the list with the default car first, set another car default, delete one. */
public class MyCarListTest extends Screens {

    @Test
    public void listSetDefaultAndDelete() {
        loginUser();
        // 个人中心的"我的车辆"：ActivityUtil.start(..., MyCarListActivity.class, 1)
        MyCarListActivity list = Screens.open(MyCarListActivity.class, 1);
        // The seeded order is a section heading followed by that section's cars, each as model and
        // then plate, with the default car's section first.
        assertEquals(Arrays.asList("默认车辆", "大众 速腾", "京A12345", "其他车辆", "本田 雅阁", "京B67890"), cars(list));

        // 点一辆车进入修改，勾上默认车辆后保存（mycar_edit）
        Screens.click(list, "本田 雅阁");
        AddCarActivity edit = Screens.next(list, AddCarActivity.class);
        assertTrue(texts(edit).contains("修改车辆"));
        ((CheckBox) edit.findViewById(R.id.cbx_default)).setChecked(true);
        Screens.click(edit, R.id.btn_exit);
        assertEquals("保存成功", lastToast());
        Screens.back(list, edit);
        // After the save and the return to the list, the edited car sits under the default heading
        // and the former default has moved under the other heading.
        assertEquals(Arrays.asList("默认车辆", "本田 雅阁", "京B67890", "其他车辆", "大众 速腾", "京A12345"), cars(list));
        synchronized (store()) {
            // The edited car is row 2 in the cars table, so rows 2 and 1 swap their isdefault
            // values.
            assertEquals("1", Store.str(store().byId("cars", "2"), "isdefault"));
            assertEquals("0", Store.str(store().byId("cars", "1"), "isdefault"));
        }

        // 侧滑菜单删除另一辆（mycar_del）
        Screens.swipeDelete(list, "大众 速腾");
        assertEquals("删除成功", lastToast());
        assertFalse(texts(list).contains("京A12345"));
        synchronized (store()) {
            assertNull(store().byId("cars", "1"));
        }
    }

    /**
     * Drops every text before the first default heading, such as the title bar, so only the car
     * rows are compared. If that heading is missing, indexOf gives -1 and subList throws.
     */
    private static List<String> cars(MyCarListActivity list) {
        List<String> t = texts(list);
        return t.subList(t.indexOf("默认车辆"), t.size());
    }
}
