package com.zalvazo.car.shops;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ProductDetailActivity;
import com.zalvazo.car.ui.activity.ProductListActivity;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

/** D2 */
public class BuyTest extends ShopTestBase {

    @Test
    public void carWash() {
        System.out.println(System.currentTimeMillis()%100000+" START");
        loginUser();
        inBeijing();
        ProductListActivity list = open(ProductListActivity.class, 1);
        System.out.println(System.currentTimeMillis()%100000+" LIST " + texts(list));
        clickRow(list, "普通洗车");
        ProductDetailActivity detail = next(list, ProductDetailActivity.class);
        System.out.println(System.currentTimeMillis()%100000+" DETAIL " + texts(detail));
        detail.findViewById(R.id.rl_tobuy).performClick();
        ShopListActivity shops = next(detail, ShopListActivity.class);
        System.out.println(System.currentTimeMillis()%100000+" SHOPS " + texts(shops));
        clickRow(shops, "京通汽车美容中心");
        ShopDetailActivity shop = next(shops, ShopDetailActivity.class);
        System.out.println(System.currentTimeMillis()%100000+" SHOP " + texts(shop));
        shop.findViewById(R.id.btn_buy).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.uibase_common_positive).performClick();
        waitForTasks();
        System.out.println(shadowOf(shop).getNextStartedActivity());
        System.out.println(System.currentTimeMillis()%100000+" AFTER BUY " + texts(shop) + " toast " + lastToast());
    }
}
