/*
 * Viewer screens are started directly with the intents their callers would build, then checked for
 * what they load and show. Flows.sent, Flows.text and Flows.inDialog read requests and views.
 * web(...) builds CommonWebActivity2 through IntentFactory with a forSafe flag, and the two web
 * tests show that the flag turns link copying into a warning. The web assertions rest on what the
 * WebView shadow records: the last URL, the last loaded data and the reload count.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.more.CommonWebActivity2;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandIns;

/** Viewers opened from chat items and the conversation list: system notice, account notice, web page. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void systemNotificationIsLoadedAndRendered() {
        // as a system message (type 22) of a chat opens it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EditWebViewActivity.class)
                .putExtra("title", "系统通知").putExtra("id", "1");
        EditWebViewActivity a = MineTestSupport.start(EditWebViewActivity.class, it);
        // The id extra is sent as the id parameter, and the reply's HTML is then loaded as data
        // into the inner WebView.
        assertEquals("1", Flows.sent("msg/systemNotificationDetails").param("id"));
        com.tencent.smtt.sdk.WebView wb = a.findViewById(R.id.wb);
        // The com.tencent.smtt WebView wraps a platform WebView, which is cast here so its shadow
        // can report loadDataWithBaseURL.
        android.webkit.WebView inner = (android.webkit.WebView) wb.getView();
        StandIns.await(() -> Shadows.shadowOf(inner).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(inner).getLastLoadDataWithBaseURL().data.contains("<body><p>欢迎使用</p></body>"));
        assertEquals("系统通知", a.getCustomeTitleBar().getTitleView().getText().toString());
    }

    @Test
    public void accountNoticeShowsItsKindAndCopiesTheOrder() {
        // as an account notice (type 23) of a chat opens it
        String notice = "{\"typeV2\":3,\"title\":\"提现通知\",\"money\":\"100.00\",\"orderId\":\"W9001\","
                + "\"details\":{\"time\":\"2024-06-05 10:00\",\"remarks\":\"账户信息有误\",\"userId\":\"100001\"}}";
        NotDetailedActivity a = MineTestSupport.start(NotDetailedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotDetailedActivity.class).putExtra("bean", notice));
        View root = a.getWindow().getDecorView();
        assertEquals("提现驳回", Flows.text(root, R.id.type1));
        assertEquals("驳回原因", Flows.text(root, R.id.tv6));
        assertEquals("账户信息有误", Flows.text(root, R.id.type6));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll6).getVisibility());
        // Tapping the order field puts the orderId W9001 on the clipboard.
        a.findViewById(R.id.type5).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("W9001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static CommonWebActivity2 web(boolean forSafe) {
        // A plain Activity is built only to serve as the Context for IntentFactory.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent it = IntentFactory.createCommonWebActivity2Intent(from, "http://help.example:8093/chat/clause/qna_cn.html", "软件简介", forSafe);
        return MineTestSupport.start(CommonWebActivity2.class, it);
    }

    private static View menuButton(int id) {
        // Takes the latest popup shown anywhere in the app, so the menu must be opened by the
        // title bar's right button just before each call.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void webPageLoadsReloadsAndCopiesItsLink() {
        CommonWebActivity2 a = web(false);
        android.webkit.WebView wv = a.findViewById(R.id.common_web_view2_webview);
        assertEquals("http://help.example:8093/chat/clause/qna_cn.html", Shadows.shadowOf(wv).getLastLoadedUrl());
        assertEquals("软件简介", a.getCustomeTitleBar().getTitleView().getText().toString());
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        menuButton(R.id.common_web_activity_more_choice_dialog_btn_reload).performClick();
        // The reload item calls reload exactly once on the page's WebView.
        assertEquals(1, Shadows.shadowOf(wv).getReloadInvocations());
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        menuButton(R.id.common_web_activity_more_dialog_btn_pick_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // A page that is not safe copies the URL it loaded.
        assertEquals("http://help.example:8093/chat/clause/qna_cn.html", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void safePageRefusesToCopyItsLinkAndShowsErrorsToRetry() {
        CommonWebActivity2 a = web(true);
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        menuButton(R.id.common_web_activity_more_dialog_btn_pick_copy).performClick();
        // On a safe page, copy shows this warning in a dialog and leaves the clipboard empty.
        assertEquals("为了您的安全，请勿在网页中输入账号密码",
                ((android.widget.TextView) Flows.inDialog(R.id.widget_alert_message)).getText().toString());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(!cm.hasPrimaryClip());

        android.webkit.WebView wv = a.findViewById(R.id.common_web_view2_webview);
        // The page's WebViewClient error callback is called directly with code -2,
        // WebViewClient.ERROR_HOST_LOOKUP; the error layout then shows, and tapping it reloads
        // once.
        Shadows.shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", "http://help.example:8093/");
        View error = a.findViewById(R.id.common_web_view_activity_errorLL);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(1, Shadows.shadowOf(wv).getReloadInvocations());
    }
}
