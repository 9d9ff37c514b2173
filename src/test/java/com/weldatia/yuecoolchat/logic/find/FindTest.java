/*
 * Tests the discover screen, nearby people, the square tab and the scan flow. Each activity is
 * built directly with Robolectric, without a login run: setUp writes a local user, a token, a
 * saved login and the app config into the app. The config comes from the getAppConfig reply file.
 * Helpers read back what a screen did: sent waits for the backend's last request under a path,
 * opened takes the next started screen's class name, and toast reads the latest toast text.
 * scanned drives 扫一扫 from the + menu and feeds the scanner's result back, and the returned text
 * decides which screen opens.
 */
package com.weldatia.yuecoolchat.logic.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qrcode.ScannerActivity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendServer;
import standin.StandIns;

/** The discover page, nearby people, the square tab with its "+" menu and what a scanned code leads to. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void setUp() throws Exception {
        StandIns.backend();
        StandIns.reset();
        // The local user is set straight on the IM client manager, with the token in both token
        // and ex13, as a login would leave it.
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid("100001");
        me.setUser_mail("13800000001");
        me.setNickname("测试用户");
        me.setToken("tok-100001");
        me.setEx13("tok-100001");
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(me);
        HttpUtil.initToken("tok-100001");
        PreferencesToolkits.saveDefaultLoginName(RuntimeEnvironment.getApplication(),
                new LoginInfoToSave("13800000001", "123456", "tok-100001", "100001"));
        // The path is relative to the working directory, and only the reply's data object becomes
        // the AppConfigBean.
        String reply = new String(Files.readAllBytes(Paths.get("stubs/standin/replies/api/appConfig/getAppConfig.json")), "UTF-8");
        config = JSON.parseObject(reply).getObject("data", AppConfigBean.class);
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setAppConfigBean(config);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Kept so that a test can change it, as with setCreateGroup, before it starts a screen.
     */
    private AppConfigBean config;

    private static <T extends Activity> T start(Class<T> cls, Intent it) {
        // setup() runs the create, start and resume steps, and visible() attaches the window so
        // that isShown and clicks behave as on screen.
        T a = Robolectric.buildActivity(cls, it).setup().visible().get();
        StandIns.await(() -> true);
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static BackendServer.Received sent(String key) {
        // Waits for at least one request under the key, then returns the latest, so earlier calls
        // to the same path are not what is checked.
        StandIns.await(() -> StandIns.backend().last(key) != null);
        return StandIns.backend().last(key);
    }

    private static String opened(Activity a) {
        // Peeks while waiting, then takes the intent off the queue, so successive calls see
        // started screens in order. The short class name is cut after its last dot, so
        // ".logic.find.RankActivity" gives "RankActivity".
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String toast() {
        // Plain toasts carry their text directly. Toasts made with their own view fall back to the
        // view itself, or to its first TextView.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null && t.length() > 0) return t.toString();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        View v = toast.getView();
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        TextView tv = findText(v);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Depth-first, so the first TextView in child order wins.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int pos) {
        // Waits until the adapter holds more than pos items, since the rows come in from backend
        // replies.
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // A RecyclerView makes no view holders without a layout pass, and
        // findViewHolderForAdapterPosition would then return null. The 8000-pixel height leaves
        // room for later rows too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void discoverPageOpensItsLinksInPlaceAndItsRows() {
        FindActivity a = start(FindActivity.class);
        RecyclerView links = a.findViewById(R.id.webRv);
        // The first link row's name, 帮助中心, comes from the loaded app config.
        assertEquals("帮助中心", ((TextView) row(links, 0).findViewById(R.id.name)).getText().toString());
        row(links, 0).performClick();
        // Opening a link shows the screen's web panel and hides the link list, with the link's
        // name as the title.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llWeb).getVisibility());
        assertTrue(a.findViewById(R.id.web).isShown()); // the screen's own web panel, not a copy in a row
        assertEquals(View.GONE, links.getVisibility());
        assertEquals("帮助中心", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        com.tencent.smtt.sdk.WebView web = a.findViewById(R.id.web);
        assertEquals("http://help.example/#/", web.getUrl());
        // a link to another app's scheme is handed to that app
        web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        Intent external = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("weixin://dl/business", external.getDataString());
        // cancel restores the link list and hides the web panel.
        a.findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, links.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llWeb).getVisibility());

        // Each tile opens its screen, and the test pins the mapping as the code has it, for
        // example find_ll_friends_circle to RankActivity.
        a.findViewById(R.id.find_ll_shop).performClick();
        assertEquals("YiyuShopActivity", opened(a));
        a.findViewById(R.id.find_ll_pyq).performClick();
        assertEquals("FriendCircleActivity", opened(a));
        a.findViewById(R.id.find_ll_friends_circle).performClick();
        assertEquals("RankActivity", opened(a));
        a.findViewById(R.id.find_ll_video).performClick();
        assertEquals("PrettyNumberActivity", opened(a));
        a.findViewById(R.id.find_ll_scan).performClick();
        // Skips started-for-result requests until one targets ScannerActivity.
        StandIns.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
            return r != null && ScannerActivity.class.getName().equals(r.intent.getComponent().getClassName());
        });
    }

    @Test
    public void nearbyPeopleAreListedAndOpened() {
        // IntentFactory needs a context, so a bare Activity is built only to make the intent.
        Intent it = IntentFactory.createNearbyIntent(Robolectric.buildActivity(Activity.class).setup().get());
        NearbyActivity a = start(NearbyActivity.class, it);
        RecyclerView rv = a.findViewById(R.id.sns_friend_list_form_listView);
        assertEquals("陌生人丙", ((TextView) row(rv, 1).findViewById(R.id.sns_friend_list_form_item_nickname)).getText().toString());
        BackendServer.Received r = sent("rpc/1008_3_23");
        // The nearby query asks with -1 for both sex and online conditions, plus the local uid.
        assertEquals("-1", r.param("sex_condition"));
        assertEquals("-1", r.param("online_condition"));
        assertEquals("100001", r.param("local_uid"));
        row(rv, 0).performClick();
        Intent info = Shadows.shadowOf(a).getNextStartedActivity();
        assertTrue(info.getComponent().getClassName().endsWith("FriendInfoActivity"));
    }

    /** The square tab's "+" menu entry. */
    private static void menu(JiuYinActivity a, String item) {
        a.findViewById(R.id.ivMore).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                StandIns.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + item);
    }

    @Test
    public void squareTabButtonsAndPlusMenu() {
        JiuYinActivity a = start(JiuYinActivity.class);
        a.findViewById(R.id.ivDynamic).performClick();
        assertEquals("DynamicPublishActivity", opened(a));
        a.findViewById(R.id.ivSearch).performClick();
        assertEquals("AllChatRecordActivity", opened(a));
        a.findViewById(R.id.ivContent).performClick();
        assertEquals("FriendsListActivity", opened(a));
        menu(a, "添加好友");
        assertEquals("FindFriendFormActivity", opened(a));
        menu(a, "加入群聊");
        assertEquals("FindGroupFormActivity", opened(a));
        menu(a, "收款码");
        assertEquals("PaymentQrCodeActivity", opened(a));
        menu(a, "创建群聊");
        assertTrue(opened(a).contains("Group"));
    }

    @Test
    public void onlyCertifiedMerchantsCreateGroupsFromTheSquare() {
        // With createGroup set to 1 and the shop status "1" in the reply, 创建群聊 must show the
        // certification dialog and start no screen.
        config.setCreateGroup(1);
        StandIns.backend().putReply("shop/queryShopkeeperByUserId", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"status\":\"1\"}}");
        JiuYinActivity a = start(JiuYinActivity.class);
        assertEquals("100001", sent("shop/queryShopkeeperByUserId").param("userId"));
        // the screen has handled the merchant status (the app's HTTP client has no call in flight)
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        menu(a, "创建群聊");
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("认证商家才能建群，请前去认证。", Shadows.shadowOf(d).getMessage().toString());
        assertEquals(null, Shadows.shadowOf(a).peekNextStartedActivity());
    }

    /** 扫一扫 from the "+" menu, with the scanner returning the given text. */
    private static JiuYinActivity scanned(String content) {
        // Every scan builds a fresh square screen.
        JiuYinActivity a = start(JiuYinActivity.class);
        menu(a, "扫一扫");
        // the scanner, past the screens that earlier scans started
        StandIns.await(() -> isScanner(Shadows.shadowOf(a).getNextStartedActivityForResult()));
        Intent scan;
        // Drains started intents up to the scanner's intent, which is then answered with a QR_CODE
        // result carrying the given content.
        do scan = Shadows.shadowOf(a).getNextStartedActivity(); while (!ScannerActivity.class.getName().equals(scan.getComponent().getClassName()));
        Shadows.shadowOf(a).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_content", content).putExtra("result_code_type", "QR_CODE"));
        StandIns.await(() -> true);
        return a;
    }

    private static boolean isScanner(org.robolectric.shadows.ShadowActivity.IntentForResult started) {
        return started != null && ScannerActivity.class.getName().equals(started.intent.getComponent().getClassName());
    }

    @Test
    public void scannedCodesOpenPaymentTransferOrAFriend() {
        JSONObject pay = new JSONObject();
        // A PaymentQrCode with only userId leads to PaymentActivity; adding money leads to
        // PaymentMoneyActivity.
        pay.put("sign", "PaymentQrCode");
        pay.put("userId", "100002");
        assertEquals("PaymentActivity", opened(scanned(pay.toJSONString())));
        pay.put("money", "20");
        assertEquals("PaymentMoneyActivity", opened(scanned(pay.toJSONString())));
        // A URL with action=sendChatHistory leads to the chat-history receiving screen.
        assertEquals("ReceiveChatHistoryActivity",
                opened(scanned("http://transfer.example:8092/?action=sendChatHistory&ip=127.0.0.1&port=9999&userId=100001")));

        // Bare text is looked up as a user through rpc/1008_3_8 with friend_uid, and the result
        // opens that user's info screen.
        JiuYinActivity friend = scanned("100002");
        assertEquals("100002", sent("rpc/1008_3_8").param("friend_uid"));
        assertEquals("FriendInfoActivity", opened(friend));
    }

    private static String carWashCode() {
        // The shop user 30001 and type 1 reappear below as the shopId and type parameters of the
        // write-off.
        JSONObject wash = new JSONObject();
        wash.put("sign", "WashCarQrCode");
        wash.put("userId", "30001");
        wash.put("type", 1);
        return wash.toJSONString();
    }

    @Test
    public void carWashIsWrittenOffAfterThePayPassword() {
        // The profile reply carries a plate and real-person authentication, which lets the flow
        // reach the pay-password dialog.
        StandIns.backend().putReply("api/user/getUserBaseById", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userUid\":\"100001\","
                + "\"carCode\":\"京A12345\",\"realPersonAuthentication\":true,\"userCornet\":\"100001\"}}");
        StandIns.backend().putReply("api/lecturer/payForCarWash", "{\"errno\":0,\"errmsg\":\"核销成功\",\"data\":{\"voiceBroadcast\":\"洗车核销一次\"}}");
        JiuYinActivity a = scanned(carWashCode());
        // Membership is queried first, with the local uid.
        assertEquals("100001", sent("api/lecturer/memberDetails").param("userId"));
        sent("api/user/getUserBaseById");
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView) != null);
        EditText pw = ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView);
        assertEquals("洗车核销", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_actionView)).getText().toString());
        // A wrong six-digit password gives 密码错误 and sends no write-off request.
        pw.setText("111111");
        StandIns.await(() -> "密码错误".equals(toast()));
        assertEquals(null, StandIns.backend().last("api/lecturer/payForCarWash"));
        // Filling in the accepted password submits the write-off with no button click.
        pw.setText("123456");
        BackendServer.Received r = sent("api/lecturer/payForCarWash");
        assertEquals("30001", r.param("shopId"));
        assertEquals("100001", r.param("userId"));
        assertEquals("1", r.param("type"));
        // The password parameter is not the typed text but this fixed 32-hex-character string.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", r.param("password"));
        StandIns.await(() -> "核销成功".equals(toast()));
        // After the 核销成功 toast, the write-off record screen opens.
        assertEquals("WriteOffRecordActivity", opened(a));
    }

    @Test
    public void carWashNeedsVipAndABoundPlate() {
        // With no profile reply of its own, the scan ends on BindCarNoActivity.
        JiuYinActivity a = scanned(carWashCode());
        sent("api/user/getUserBaseById");
        assertEquals("BindCarNoActivity", opened(a));

        // A memberDetails reply with null data leads to VipKnowActivity instead.
        StandIns.backend().putReply("api/lecturer/memberDetails", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":null}");
        JiuYinActivity noVip = scanned(carWashCode());
        assertEquals("VipKnowActivity", opened(noVip));
    }
}
