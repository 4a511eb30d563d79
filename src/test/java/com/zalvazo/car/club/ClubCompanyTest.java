/*
 * Checks the company directory and a member's own company page. The directory is filtered by city
 * and a search term, and its rows open a web page. The member's page sends each field through its
 * own editor screen, and each change is then looked up in the qiye table, row 4.
 */
package com.zalvazo.car.club;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ClubCompanyActivity;
import com.zalvazo.car.ui.activity.InputStringActivity;
import com.zalvazo.car.ui.activity.MyCompanyEditActivity;
import com.zalvazo.car.ui.activity.PublishCompanyInfoActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ClubCompanyActivity (qiye_list) and MyCompanyEditActivity (get_qiye, qiye_edit, uploadimg). */
public class ClubCompanyTest extends ClubNewsTest {

    @Test
    public void companiesByCityAndSearchOpenTheirPage() {
        // No login is needed to browse companies.
        ClubCompanyActivity list = open(ClubCompanyActivity.class);
        assertTrue(shows(list, "沪上车饰"));
        // Row 1 in both popup columns selects Beijing, as the label check confirms.
        pickCity(list, 1, 1);
        assertEquals("北京", ((TextView) list.findViewById(R.id.tv_address)).getText().toString());
        assertFalse(shows(list, "沪上车饰"));
        assertTrue(shows(list, "京通汽车配件有限公司"));
        EditText search = (EditText) list.findViewById(R.id.clearEditText);
        search.setText("租赁");
        // The search runs only on the keyboard's search action; setting the text alone does not
        // filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertFalse(shows(list, "京通汽车配件有限公司"));
        click(list, "北方汽车租赁");
        Intent page = started(list, WebViewActivity.class);
        assertEquals("北方汽车租赁", page.getStringExtra("title"));
        // The web page URL is built from the store's base URL and the company id.
        assertEquals(server().store().url("/pages/qiye.php?id=2"), page.getStringExtra("url"));
    }

    @Test
    public void memberEditsNameOfferAndLogo() {
        loginMember();
        MyCompanyEditActivity edit = open(MyCompanyEditActivity.class);
        // The member's company starts with no name.
        assertEquals("", text(edit, R.id.tv_danwei));

        click(edit, R.id.tv_danwei);
        InputStringActivity input = next(edit, InputStringActivity.class);
        ((EditText) input.findViewById(R.id.et_content)).setText("王明汽车服务");
        click(input, R.id.btn_ok);
        back(edit, input);
        assertEquals("王明汽车服务", text(edit, R.id.tv_danwei));
        // Returning from the input screen already saved the name, so no separate save step is
        // needed.
        assertEquals("王明汽车服务", field("qiye", "4", "mingcheng"));

        click(edit, R.id.tv_youhuizixun);
        PublishCompanyInfoActivity info = next(edit, PublishCompanyInfoActivity.class);
        ((EditText) info.findViewById(R.id.edt_content)).setText("会员洗车八折");
        pickPhotos(info, photo("qiye1.png"));
        click(info, R.id.btn_submit);
        back(edit, info);
        assertEquals("会员洗车八折", text(edit, R.id.tv_youhuizixun));
        // The fourth image slot becomes visible once the offer has a picture.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.img_04).getVisibility());
        assertTrue(field("qiye", "4", "youhui_img").startsWith(server().store().url("/uploads/")));

        click(edit, R.id.iv_round_head);
        click(edit, "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The request and result codes are the ones the edit screen expects. The photo goes back
        // as a PhotoInfo under result_data.
        assertEquals(1002, pick.requestCode);
        String path = photo("qiye2.png");
        // The cast to Parcelable selects the putExtra overload that takes a Parcelable.
        shadowOf(edit).receiveResult(pick.intent, 1000, new Intent().putExtra("result_data", (android.os.Parcelable) new PhotoInfo(path, path)));
        // The logo is uploaded and saved with no further click, hence the toast right after this
        // settle.
        settle();
        assertEquals("保存成功", lastToast());
        assertTrue(field("qiye", "4", "logo").startsWith(server().store().url("/uploads/")));
    }

    @Test
    public void emptyCompanyNameIsRefused() {
        loginMember();
        // Opens the input screen with empty text and the extra 16, the way the name field does.
        InputStringActivity input = open(InputStringActivity.class, "", 16);
        click(input, R.id.btn_ok);
        assertEquals("请输入内容", lastToast());
        // The screen stays open so the user can type something.
        assertFalse(input.isFinishing());
    }
}
