/*
 * Exercises the moments screens against the backend returned by StandIns.backend(): the moments
 * tab feed, the square (FriendCircleActivity), the user's own and a friend's moments
 * (MyCircleActivity), publishing text, photo and video moments, likes, tipping behind the pay
 * password, delete and report, media previews, and the details page with comments and replies.
 * setUp logs in, stores the login record and the pay-password flag, and sets the friend-list
 * reply. tearDown closes every screen the test opened and drops sticky EventBus events, so no
 * subscription reaches the next test. The helpers tap, list and started cover the feed's click
 * throttle, the list lookup and the two places a started intent can be recorded. Most tests assert
 * both the request parameters sent and what the screen shows afterwards.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.dynamic.adapter.MomentsAdapter;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.find.FriendCircleActivity;
import com.weldatia.yuecoolchat.logic.find.MomentsActivity;
import com.weldatia.yuecoolchat.logic.find.MyCircleActivity;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;
import standin.StandIns;

/** Moments: the tab, the square, my / a friend's moments, publishing, likes, tips, delete, report, details. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @Before
    public void setUp() {
        Flows.loginWithConfig();
        // Stores the login record for 100001 so screens that read the saved default login name
        // find the current account.
        PreferencesToolkits.saveDefaultLoginName(RuntimeEnvironment.getApplication(),
                new LoginInfoToSave("13800000001", "123456", "tok-100001", "100001"));
        // Other tests leave this flag true; the two square tests set it to false before opening
        // the square and then see the checkPayKeyIsExist request.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), true);
        // The friend list holds only 100002, which is what lets the moments feed keep that user's
        // posts and drop posts by non-friends.
        StandIns.backend().putReply("rpc/1008_2_7",
                "{\"success\":true,\"returnValue\":[{\"user_uid\":\"100002\",\"nickname\":\"好友乙\",\"liveStatus\":1}]}");
    }

    @After
    public void tearDown() {
        // Screens are closed first so their EventBus subscriptions end; then sticky events are
        // removed so a screen registering in a later test does not receive them.
        MineTestSupport.closeScreens();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The feed items react to one tap per half second (ClickUtil). */
    private static void tap(View v) {
        try {
            // 520 ms is just over the half-second click interval, so a tap that follows an earlier
            // one is not swallowed by the throttle.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            // The interrupt status is restored rather than lost, then the click still happens.
            Thread.currentThread().interrupt();
        }
        v.performClick();
        StandIns.await(() -> true);
    }

    private static RecyclerView list(android.app.Activity a) {
        // The RecyclerView sits inside a SmartRefreshView, so it is reached through that widget
        // rather than by its own id.
        return ((SmartRefreshView) a.findViewById(R.id.smartRefreshView)).getRecyclerView();
    }

    private static String started(android.app.Activity a) {
        Intent it = Shadows.shadowOf(a).getNextStartedActivity();
        // Some screens start the next activity from the application context instead of the
        // activity, so the application's shadow is tried when the activity recorded nothing; the
        // result is null if neither did.
        if (it == null) it = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return it == null ? null : it.getComponent().getClassName();
    }

    @Test
    public void feedKeepsOnlyFriendsAndOwnPostsAndLikeIsSent() {
        MomentsActivity a = MineTestSupport.start(MomentsActivity.class);
        RecyclerView rv = list(a);
        // The adapter may still be null before the feed loads, so it is checked before its count.
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        MomentsAdapter adapter = (MomentsAdapter) rv.getAdapter();
        assertEquals("100002", adapter.getList().get(0).getUserId());
        assertEquals("100001", adapter.getList().get(1).getUserId());
        // The feed request names the viewer in checkUserId.
        assertEquals("100001", StandIns.backend().last("api/publishs/getPublishsList").param("checkUserId"));

        // Flows.row lays out row 0, whose like icon is then clicked directly without the tap
        // helper's delay.
        Flows.row(rv, 0).findViewById(R.id.comment_image_zan).performClick();
        BackendServer.Received like = Flows.sent("publishsLike/postPublishsLike");
        assertEquals("501", like.param("publishId"));
        // status "1" is the like action; the adapter item is then updated in place to isLike true
        // with likeNum "3".
        assertEquals("1", like.param("status"));
        StandIns.await(() -> adapter.getList().get(0).isLike());
        assertEquals("3", adapter.getList().get(0).getLikeNum());
        // the like is kept: the tab opened again shows it
        RecyclerView again = list(MineTestSupport.start(MomentsActivity.class));
        StandIns.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 4);
        assertTrue(((MomentsAdapter) again.getAdapter()).getList().get(0).isLike());
        assertEquals("3", ((MomentsAdapter) again.getAdapter()).getList().get(0).getLikeNum());
    }

    @Test
    public void textMomentIsPublishedFromTheTab() {
        MomentsActivity tab = MineTestSupport.start(MomentsActivity.class);
        tab.findViewById(R.id.iv_moments_publish).performClick();
        DynamicPublishActivity a = MineTestSupport.next(tab, DynamicPublishActivity.class);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("今天很开心");
        // mRight is the title bar's send action; the text must be set before it is clicked.
        a.findViewById(R.id.mRight).performClick();
        BackendServer.Received r = Flows.sent("publishs/addPublishs");
        assertEquals("今天很开心", r.param("content"));
        // With no visibility option chosen, the moment is sent with noSeeStatus "1".
        assertEquals("1", r.param("noSeeStatus"));
        assertEquals("100001", r.param("userId"));
        // The screen finishes only on success, and the success toast is read after that.
        StandIns.await(a::isFinishing);
        assertEquals("发布成功", MineTestSupport.lastToast());
        // the tab reloads its feed after the publish and shows the new moment first
        StandIns.await(() -> ((MomentsAdapter) list(tab).getAdapter()).getList().size() == 5);
        assertEquals("今天很开心", ((MomentsAdapter) list(tab).getAdapter()).getList().get(0).getContent());
    }

    @Test
    public void emptyMomentIsRefusedAndOnlyMeIsSentAsFour() {
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        // With empty content the screen shows a toast and sends no request.
        a.findViewById(R.id.mRight).performClick();
        assertEquals("动态内容不能为空", MineTestSupport.lastToast());
        assertTrue(Flows.notSent("publishs/addPublishs"));
        ((android.widget.RadioButton) a.findViewById(R.id.register_form_womanCb)).setChecked(true);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("只给自己看");
        a.findViewById(R.id.mRight).performClick();
        assertEquals("4", Flows.sent("publishs/addPublishs").param("noSeeStatus"));
        StandIns.await(a::isFinishing);
        // it is in my moments, and not in mine as my friend sees them
        assertEquals("只给自己看", Flows.text(Flows.row(list(MineTestSupport.start(MyCircleActivity.class)), 0), R.id.txt_content));
        assertEquals("第一条动态", Flows.text(Flows.row(list(asFriendMyMoments()), 0), R.id.txt_content));
    }

    @Test
    public void refusedTextMomentShowsTheServersMessage() {
        // An errno 1 reply makes the screen show the server's errmsg as a toast and stay open.
        Flows.reply("publishs/addPublishs", "{\"errno\":1,\"errmsg\":\"内容含有违规信息\",\"data\":null}");
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("今天很开心");
        a.findViewById(R.id.mRight).performClick();
        MineTestSupport.awaitToast("内容含有违规信息");
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedPhotoUploadIsNotShownAsPublished() {
        Flows.reply("publishs/addUploadPublishs", "{\"errno\":500,\"errmsg\":\"服务器错误\",\"data\":null}");
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        GridView grid = a.findViewById(R.id.myGridView);
        // Cell 0 of the grid is the add cell; clicking it starts the picker, which pick() then
        // answers with a picture file.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        MineTestSupport.pick(a, MineTestSupport.picture("moment.jpg"));
        // A count of 2 means the picked picture now has its own cell beside the add cell.
        StandIns.await(() -> grid.getAdapter().getCount() == 2);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("看看这张照片");
        a.findViewById(R.id.mRight).performClick();
        MineTestSupport.awaitToast("发布失败");
        // CoreFlow.idle lets the remaining work run, so if the failure were treated as a publish
        // the screen would have finished before the checks that follow.
        com.weldatia.yuecoolchat.CoreFlow.idle(5000);
        assertFalse(a.isFinishing());
        assertEquals("发布失败", MineTestSupport.lastToast());
        // with the picture taken off, the text alone is published
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_delete).performClick();
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("只发文字");
        a.findViewById(R.id.mRight).performClick();
        assertEquals("只发文字", Flows.sent("publishs/addPublishs").param("content"));
        StandIns.await(a::isFinishing);
    }

    /** My moments (100001's) opened by my friend 100002 from my profile. */
    private MyCircleActivity asFriendMyMoments() {
        // switchTo changes the current account and its token while leaving kept data in place.
        MineTestSupport.switchTo("100002", "13800000002", "好友乙");
        return MineTestSupport.start(MyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class).putExtra("userId", "100001"));
    }

    @Test
    public void photoMomentIsUploadedWithItsPicture() throws Exception {
        // Camera, audio and storage permissions are granted so the permission check lets the
        // picker open.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        GridView grid = a.findViewById(R.id.myGridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // the permission library checks on a worker before the picker opens
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
        File photo = File.createTempFile("moment", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2, 3});
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        // The pending for-result intent is answered directly with the picked file's uri and
        // RESULT_OK.
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, picked);
        StandIns.await(() -> grid.getAdapter().getCount() == 2);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("看看这张照片");
        a.findViewById(R.id.mRight).performClick();
        BackendServer.Received r = Flows.sent("publishs/addUploadPublishs");
        // The picture upload goes to addUploadPublishs with type "1" and the content and userId as
        // form parameters.
        assertEquals("1", r.param("type"));
        assertEquals("看看这张照片", r.param("content"));
        assertEquals("100001", r.param("userId"));
        StandIns.await(a::isFinishing);
        // The text-only endpoint is not called when a picture is attached.
        assertNull(StandIns.backend().last("api/publishs/addPublishs"));
        // my friend sees it first among my moments
        assertEquals("看看这张照片", Flows.text(Flows.row(list(asFriendMyMoments()), 0), R.id.txt_content));
    }

    @Test
    public void videoWithoutAReadableFrameIsNotPublished() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The mp4 extension is mapped to video/mp4 so the picked file is treated as a video.
        Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        DynamicPublishActivity a = MineTestSupport.start(DynamicPublishActivity.class);
        GridView grid = a.findViewById(R.id.myGridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
        File video = File.createTempFile("moment", ".mp4");
        // The file holds only a few bytes, so no frame can be read from it for a cover.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        StandIns.await(() -> grid.getAdapter().getCount() == 1);
        ((EditText) a.findViewById(R.id.dynamic_edit_txt)).setText("看视频");
        a.findViewById(R.id.mRight).performClick();
        // Publishing is refused with the cover-failure toast and no upload request is made.
        MineTestSupport.awaitToast("视频封面生成失败，请换一个视频");
        assertNull(StandIns.backend().last("api/publishs/addUploadPublishs"));
    }

    @Test
    public void squareBehindPayPasswordOpensDetailsAndMessages() {
        // With the flag false, opening the square sends checkPayKeyIsExist for the user.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        FriendCircleActivity a = MineTestSupport.start(FriendCircleActivity.class);
        RecyclerView rv = list(a);
        // Asking for row 2 makes the feed be laid out before the pay-key request is read.
        Flows.row(rv, 2);
        assertEquals("100001", Flows.sent("custAccountbase/checkPayKeyIsExist").param("userId"));
        tap(Flows.row(rv, 0));
        assertEquals(DynamicDetailsActivity.class.getName(), started(a));
        // The title view opens AlarmsActivity and the right button opens the publish screen.
        a.getCustomeTitleBar().getTitleView().performClick();
        assertEquals(AlarmsActivity.class.getName(), started(a));
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        assertEquals(DynamicPublishActivity.class.getName(), started(a));
    }

    @Test
    public void squareWithoutPayPasswordAsksToSetIt() {
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        // A "0" reply to the pay-key check makes the square finish and start
        // ChangePayPasswordActivity.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        FriendCircleActivity a = MineTestSupport.start(FriendCircleActivity.class);
        StandIns.await(a::isFinishing);
        assertEquals(ChangePayPasswordActivity.class.getName(), started(a));
    }

    @Test
    public void myMomentsFromTheMineTab() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_dynamic).performClick();
        MyCircleActivity a = MineTestSupport.next(tab, MyCircleActivity.class);
        RecyclerView rv = list(a);
        assertEquals("我的第二条动态", Flows.text(Flows.row(rv, 1), R.id.txt_content));
        BackendServer.Received r = StandIns.backend().last("api/publishs/getPublishsByUser");
        assertEquals("100001", r.param("userId"));
        // When the user views their own moments, userId and toUserId are both the user.
        assertEquals("100001", r.param("toUserId"));
        // The title reads "我的动态" for one's own moments and "Ta的动态" for another user's.
        assertEquals("我的动态", a.getCustomeTitleBar().getTitleView().getText().toString());
        a.getCustomeTitleBar().getRightGeneralButton().performClick();
        assertEquals(DynamicPublishActivity.class.getName(), started(a));
    }

    private MyCircleActivity friendsMoments() {
        MyCircleActivity a = MineTestSupport.start(MyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class).putExtra("userId", "100002"));
        // Laying out row 1 makes sure the feed is loaded before the request's toUserId is checked.
        Flows.row(list(a), 1);
        assertEquals("100002", StandIns.backend().last("api/publishs/getPublishsByUser").param("toUserId"));
        return a;
    }

    @Test
    public void friendsMomentIsLikedAndItsAuthorProfileOpened() {
        MyCircleActivity a = friendsMoments();
        assertEquals("Ta的动态", a.getCustomeTitleBar().getTitleView().getText().toString());
        tap(Flows.row(list(a), 0).findViewById(R.id.comment_image_zan));
        BackendServer.Received like = Flows.sent("publishsLike/postPublishsLike");
        assertEquals("501", like.param("publishId"));
        assertEquals("1", like.param("status"));
        // likedUserId carries the post's author 100002 and likedPostId carries the liker's id
        // 100001.
        assertEquals("100002", like.param("likedUserId"));
        assertEquals("100001", like.param("likedPostId"));
        // The row is looked up again on each check because rows may be rebound after the like
        // updates the list.
        StandIns.await(() -> "3".contentEquals(((TextView) Flows.row(list(a), 0).findViewById(R.id.comment_txt_zan)).getText()));

        tap(Flows.row(list(a), 0).findViewById(R.id.img_avatar));
        // The avatar tap first fetches the friend with rpc 1008_3_8, then starts
        // FriendInfoActivity, so the two waits follow that order.
        StandIns.await(() -> StandIns.backend().last("rpc/1008_3_8") != null);
        assertEquals("100002", StandIns.backend().last("rpc/1008_3_8").param("friend_uid"));
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FriendInfoActivity.class.getName(), started(a));
    }

    @Test
    public void friendIsTippedAfterThePayPassword() {
        MyCircleActivity a = friendsMoments();
        tap(Flows.row(list(a), 0).findViewById(R.id.comment_dashang));
        TextView balance = Flows.inDialog(R.id.tvMoney);
        // The tip dialog's balance fills after loading, so the test waits for "1000.00".
        StandIns.await(() -> "1000.00".contentEquals(balance.getText()));
        RecyclerView amounts = Flows.inDialog(R.id.rv);
        assertEquals(6, amounts.getAdapter().getItemCount());
        // Index 2 of the six amounts is the one shown as "50" in the password dialog that follows.
        Flows.row(amounts, 2).findViewById(R.id.llVip).performClick();
        Flows.inDialog(R.id.tvBuy).performClick();
        assertEquals("50", ((TextView) Flows.inDialog(R.id.pay_password_verify_moneyView)).getText().toString());
        ((EditText) Flows.inDialog(R.id.pay_password_verify_passwordInputView)).setText("123456");
        BackendServer.Received r = Flows.sent("groupBase/reward");
        assertEquals("100002", r.param("toUserId"));
        assertEquals("50", r.param("money"));
        assertEquals(Flows.MD5_123456, r.param("password"));
        MineTestSupport.awaitToast("打赏成功");
        // the tip left my wallet
        tap(Flows.row(list(a), 0).findViewById(R.id.comment_dashang));
        // Reopening the dialog shows 950.00, that is 1000.00 minus the 50 tipped.
        StandIns.await(() -> "950.00".contentEquals(((TextView) Flows.inDialog(R.id.tvMoney)).getText()));
    }

    @Test
    public void myMomentIsDeletedAndAFriendsIsReported() {
        FriendCircleActivity a = MineTestSupport.start(FriendCircleActivity.class);
        RecyclerView rv = list(a);
        // Row 1 is the user's own post 502, so menu item 0 deletes it.
        tap(Flows.row(rv, 1).findViewById(R.id.del_my_look));
        Flows.chooseItem(0);
        assertEquals("502", Flows.sent("publishs/deletePublishsById").param("ids"));
        MineTestSupport.awaitToast("删除成功");
        // Four rows remain after the delete, and row 1 is now the next post.
        StandIns.await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("不是好友的动态", Flows.text(Flows.row(rv, 1), R.id.txt_content));

        tap(Flows.row(rv, 0).findViewById(R.id.del_my_look));
        // On a friend's post, item 0 opens FeedbackActivity with type 3 and the post id 501 in the
        // userId extra.
        Flows.chooseItem(0);
        Intent report = Shadows.shadowOf(a).getNextStartedActivity();
        // The same fallback to the application's started intent as in started().
        if (report == null) report = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("type", 0));
        assertEquals("501", report.getStringExtra("userId"));
    }

    @Test
    public void picturesAndVideoOpenInPreviews() {
        // The feed reply holds one picture post and one video post, so rows 0 and 1 test the two
        // preview kinds.
        Flows.replyData("publishs/getPublishsList", "{\"list\":[{\"id\":\"501\",\"userId\":\"100002\",\"nickname\":\"好友乙\",\"content\":\"图\","
                + "\"imageUrls\":[\"http://api.example/api/storage/fetch/p1.jpg\"],\"likeNum\":\"0\",\"commentNum\":\"0\"},"
                + "{\"id\":\"506\",\"userId\":\"100002\",\"nickname\":\"好友乙\",\"content\":\"视频\",\"videoUrl\":\"http://api.example/api/storage/fetch/v1.mp4\","
                + "\"videoCoverUrl\":\"http://api.example/api/storage/fetch/v1.jpg\",\"likeNum\":\"0\",\"commentNum\":\"0\"}],\"isLastPage\":true}");
        FriendCircleActivity a = MineTestSupport.start(FriendCircleActivity.class);
        RecyclerView rv = list(a);
        android.view.ViewGroup nine = Flows.row(rv, 0).findViewById(R.id.nine_grid_view);
        // Clicking the first nine-grid image opens ImagePreviewDialog, found by its fragment tag.
        nine.getChildAt(0).performClick();
        StandIns.await(() -> true);
        assertNotNull(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog"));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("ImagePreviewDialog") instanceof ImagePreviewDialog);
        tap(Flows.row(rv, 1).findViewById(R.id.video_bg));
        // The video dialog receives the post's videoUrl as its url argument, not the cover url.
        VideoPreviewDialog video = (VideoPreviewDialog) a.getSupportFragmentManager().findFragmentByTag("VideoPreviewDialog");
        assertEquals("http://api.example/api/storage/fetch/v1.mp4", video.getArguments().getString("url"));
    }

    private DynamicDetailsActivity details() {
        MyCircleActivity circle = friendsMoments();
        tap(Flows.row(list(circle), 0));
        DynamicDetailsActivity a = MineTestSupport.next(circle, DynamicDetailsActivity.class);
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        // The count is at least 3 because comments and replies each take their own row.
        StandIns.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 3);
        assertEquals("501", StandIns.backend().last("api/publishs/getPublishsById").param("id"));
        return a;
    }

    /** Whether the moment, opened again, shows the text among its comments. */
    private static boolean commentKept(DynamicDetailsActivity a, String text) {
        // A fresh DynamicDetailsActivity with the same intent reloads the moment from the backend,
        // so a match shows the comment was stored.
        RecyclerView comments = MineTestSupport.start(DynamicDetailsActivity.class, a.getIntent()).findViewById(R.id.rv_comment);
        // Laying out row 0 first makes the list build its rows before the count is read.
        Flows.row(comments, 0);
        for (int i = 0; i < comments.getAdapter().getItemCount(); i++) {
            if (MineTestSupport.texts(Flows.row(comments, i)).stream().anyMatch(t -> t.contains(text))) return true;
        }
        return false;
    }

    @Test
    public void detailsShowCommentsAndSendANewOne() {
        DynamicDetailsActivity a = details();
        EditText et = a.findViewById(R.id.et_comment);
        // Sending empty text shows a toast and makes no request.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入文字", MineTestSupport.lastToast());
        assertTrue(Flows.notSent("publishComments/addPublishComments"));
        et.setText("说得好");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        BackendServer.Received r = Flows.sent("publishComments/addPublishComments");
        assertEquals("说得好", r.param("comment"));
        assertEquals("501", r.param("publishId"));
        // userName carries the nickname of the logged-in user.
        assertEquals("测试用户", r.param("userName"));
        // After a comment is posted the screen requests getPublishsById again, which makes two
        // such requests.
        StandIns.await(() -> StandIns.backend().received("api/publishs/getPublishsById").size() == 2);
        assertTrue(commentKept(a, "说得好"));
    }

    @Test
    public void tappingACommentRepliesToItsAuthor() {
        DynamicDetailsActivity a = details();
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        Flows.row(comments, 0).findViewById(R.id.rl_group).performClick();
        EditText et = a.findViewById(R.id.et_comment);
        // Tapping a comment sets it as the reply target, shown in the hint with its author's
        // nickname.
        assertEquals("回复 测试用户", et.getHint().toString());
        et.setText("谢谢你");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        BackendServer.Received r = Flows.sent("publishCommentsReply/addPublishCommentsReply");
        // commentsId is the first comment's id 701; touid is its author and uid the sender, both
        // 100001 here.
        assertEquals("701", r.param("commentsId"));
        assertEquals("谢谢你", r.param("replyComment"));
        assertEquals("100001", r.param("touid"));
        assertEquals("100001", r.param("uid"));
        StandIns.await(() -> StandIns.backend().received("api/publishs/getPublishsById").size() == 2);
        assertTrue(commentKept(a, "谢谢你"));
    }

    /** The texts the comment list's rows show, top to bottom. */
    private static List<String> rows(RecyclerView comments) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < comments.getAdapter().getItemCount(); i++) out.add(Flows.text(Flows.row(comments, i), R.id.tv_content));
        return out;
    }

    @Test
    public void postedCommentAndReplyAreRedrawnInTheirRows() {
        DynamicDetailsActivity a = details();
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        EditText et = a.findViewById(R.id.et_comment);
        et.setText("说得好");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIns.await(() -> StandIns.backend().received("api/publishs/getPublishsById").size() == 2);
        // The rows are read only after Flows.answered returns for the second details request, so
        // the refreshed list is the one compared.
        Flows.answered("publishs/getPublishsById");
        // The new comment goes last, and the earlier reply stays right under the comment it
        // answers.
        assertEquals(Arrays.asList("好漂亮", "好友乙 回复 测试用户：谢谢", "赞一个", "说得好"), rows(comments));
        // a reply to the first comment goes amid the rows already drawn
        Flows.row(comments, 0).findViewById(R.id.rl_group).performClick();
        et.setText("谢谢你");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIns.await(() -> StandIns.backend().received("api/publishs/getPublishsById").size() == 3);
        Flows.answered("publishs/getPublishsById");
        // The new reply is placed after the first comment's existing reply and before the second
        // comment.
        assertEquals(Arrays.asList("好漂亮", "好友乙 回复 测试用户：谢谢", "测试用户 回复 测试用户：谢谢你", "赞一个", "说得好"),
                rows(comments));
    }
}
