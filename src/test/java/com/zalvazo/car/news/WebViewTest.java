/*
 * Robolectric tests of WebViewActivity opened from the member-company list: the loaded URL and
 * title, messages from the page's JavaScript bridge, link handling and video playback.
 * openCompanyPage is the common entry point. bridge fetches the object the activity registered
 * under the name qogee and calls jsInteractiveData directly, as a page script would, then settles.
 * Each test then checks a started intent, the last toast, or a counter field in the backend store.
 */
package com.zalvazo.car.news;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.club.ClubNewsTest;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.ui.activity.ClubCompanyActivity;
import com.zalvazo.car.ui.activity.LoginActivity;
import com.zalvazo.car.ui.activity.WebViewActivity;
import com.zalvazo.car.ui.activity.ZhiFuActivity;
import com.zalvazo.car.util.ActivityUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity on the stand-in's pages, its title, and the page's JS bridge (qogee.jsInteractiveData). */
public class WebViewTest extends ClubNewsTest {

    /** 会员企业列表里点 "北方汽车租赁"，打开它的页面 */
    private WebViewActivity openCompanyPage() {
        ClubCompanyActivity list = open(ClubCompanyActivity.class);
        click(list, "北方汽车租赁");
        return next(list, WebViewActivity.class);
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.wv);
    }

    /** 页面上的脚本调用 qogee.jsInteractiveData(json) */
    private static void bridge(WebViewActivity a, String json) {
        ((WebViewActivity) shadowOf(web(a)).getJavascriptInterface("qogee")).jsInteractiveData(json);
        settle();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one UTF-8 string; an empty body would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void pageLoadsWithTokenAndTitleAndPayOpensZhiFu() throws Exception {
        loginUser();
        WebViewActivity page = openCompanyPage();
        // The title bar shows the company's name.
        assertEquals("北方汽车租赁", ((TextView) page.findViewById(R.id.top_txt)).getText().toString());
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The page URL carries company id 2, the logged-in user's token and isapp=1.
        assertEquals(server().store().url("/pages/qiye.php?id=2&token=" + UserDao.getUserToken() + "&isapp=1"), url);
        // Fetching the URL over HTTP checks that the server actually serves the company page with
        // its name as the HTML title.
        assertTrue(fetch(url).contains("<title>北方汽车租赁</title>"));
        // Serving the page updates the view counter of company row 2, which is expected to read 10
        // here.
        assertEquals("10", field("qiye", "2", "_views"));

        // A huodong message with an order number starts ZhiFuActivity and passes that number as
        // its first parameter, named by ActivityUtil.getParamName(0).
        bridge(page, "{\"type\":\"huodong\",\"number\":\"201606010001\"}");
        Intent pay = started(page, ZhiFuActivity.class);
        assertEquals("201606010001", pay.getStringExtra(ActivityUtil.getParamName(0)));
    }

    @Test
    public void shareFromThePageIsCounted() {
        loginUser();
        WebViewActivity page = openCompanyPage();
        // A share message with sharetype 5 and id 1 opens the share dialog; choosing WeChat must
        // show a success toast and set the share count of jlbhd row 1 to 1.
        bridge(page, "{\"type\":\"share\",\"title\":\"周末京郊自驾游\",\"url\":\"" + server().store().url("/pages/jlbhd.php?id=1")
                + "\",\"sharetype\":5,\"id\":\"1\"}");
        clickDialog(R.id.tv_share_weixin);
        assertEquals("分享成功", lastToast());
        assertEquals("1", field("jlbhd", "1", "fenxiangcishu"));
    }

    @Test
    public void loginFromThePageReloadsItWithTheToken() {
        WebViewActivity page = openCompanyPage();
        // A login message from a guest shows a prompt toast and starts LoginActivity for a result.
        bridge(page, "{\"type\":\"login\"}");
        assertEquals("您尚未登录系统，请先登录", lastToast());
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        loginUser();
        // Returning RESULT_OK after the user has logged in makes the page reload with the new
        // token in its URL.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("token=" + UserDao.getUserToken()));
    }

    @Test
    public void linkToAnotherSiteOpensOutsideThePage() {
        WebViewActivity page = openCompanyPage();
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        String own = server().store().url("/pages/jlbhd.php?id=1");
        // A link to the backend's own pages loads inside the WebView.
        client.shouldOverrideUrlLoading(web(page), own);
        assertEquals(own, shadowOf(web(page)).getLastLoadedUrl());

        // 别处的网页不在本页打开，调用不到 qogee 接口
        client.shouldOverrideUrlLoading(web(page), "https://example.com/a.html");
        // A link to another site leaves the last loaded URL unchanged and starts an ACTION_VIEW
        // intent for it instead.
        assertEquals(own, shadowOf(web(page)).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a.html", browser.getDataString());
    }

    @Test
    public void videoAsksFirstOffWifiAndNeedsANetwork() {
        WebViewActivity page = openCompanyPage();
        String video = "{\"type\":\"play\",\"url\":\"" + server().store().url("/uploads/zao3.mp4") + "\"}";
        // A play message with an mp4 URL first asks in a dialog; confirming starts an ACTION_VIEW
        // intent of type video/mp4.
        bridge(page, video);
        clickDialog(R.id.uibase_common_positive);// 移动网络：先问，"播放"
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the same message only shows a no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge(page, video);
        assertEquals("当前没有网络", lastToast());
    }
}
