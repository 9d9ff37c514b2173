package com.weldatia.yuecoolchat.logic.chat_root;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.launch.AppStart;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.ImStandIn;
import standin.StandIns;

/**
 * The chat screens' tests: the program is started as a returning user (saved login with token:
 * AppStart → backend login → IM login → PortalActivity), with friend 100002 (好友乙) in the roster and
 * group g-chat-1 (测试群, members 100001 and 100002) in the group list. {@link #friend} is the
 * friend's own IM client; what the app sends is read back from the IM server stand-in.
 */
public final class ChatSupport {
    public static final String ME = "100001";
    public static final String FRIEND = "100002";
    public static final String GROUP = "g-chat-1";
    /** A second friend (好友丙), offline. */
    public static final String OTHER_FRIEND = "100003";
    /** The pay password the backend stand-in knows for user 100001. */
    public static final String PAY_PASSWORD = "123456";

    public final CoreFlow flow = new CoreFlow();
    public ImStandIn.Peer friend;
    public PortalActivity portal;
    public IMClientManager im;

    /** Stand-ins up with the friend and the group; the program started to the main screen. */
    public ChatSupport start() throws Exception {
        flow.fresh();
        shadowOf(flow.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        flow.backend.putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":[{\"user_uid\":\"" + FRIEND
                + "\",\"nickname\":\"好友乙\",\"user_mail\":\"13800000002\",\"liveStatus\":1},"
                + "{\"user_uid\":\"" + OTHER_FRIEND + "\",\"nickname\":\"好友丙\",\"user_mail\":\"13800000003\",\"liveStatus\":0}]}");
        flow.backend.putReply("rpc/1016_25_7", "{\"success\":true,\"returnValue\":[{\"g_id\":\"" + GROUP
                + "\",\"g_name\":\"测试群\",\"g_owner_user_uid\":\"" + ME + "\",\"g_member_count\":\"2\"}]}");
        flow.backend.putReply("rpc/1008_3_8", "{\"success\":true,\"returnValue\":{\"user_uid\":\"" + FRIEND
                + "\",\"nickname\":\"好友乙\",\"user_mail\":\"13800000002\",\"user_sex\":\"1\",\"liveStatus\":1}}");
        ImStandIn.server().setGroupMembers(GROUP, ME, FRIEND);
        PreferencesToolkits.saveDefaultLoginName(flow.app, new LoginInfoToSave("13800000001", null, "tok-100001", ME));
        Robolectric.buildActivity(AppStart.class).setup().visible().get();
        List<String> opened = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        while (portal == null) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the app did not open the main screen; opened " + opened);
            Intent i = flow.nextIntent(200);
            if (i == null || i.getComponent() == null)
                continue;
            Activity a = flow.open(i);
            opened.add(a.getClass().getSimpleName());
            if (a instanceof PortalActivity)
                portal = (PortalActivity) a;
        }
        im = MyApplication.getInstance(portal).getIMClientManager();
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer()
                && im.getFriendsListProvider().isUserInRoster(FRIEND)
                && im.getGroupsProvider().getGroupInfoByGid(GROUP) != null, 15000);
        friend = new ImStandIn.Peer(FRIEND, "tok-100002");
        StandIns.await(friend::isLoggedIn);
        return this;
    }

    public void stop() {
        if (friend != null)
            friend.close();
        flow.stop();
    }

    /** The activity shown in the given tab of the main screen (0 消息, 1 通讯录, 2 朋友圈, 3 我). */
    public Activity tab(int index) {
        portal.getTabHost().setCurrentTab(index);
        CoreFlow.idle(300);
        return com.weldatia.yuecoolchat.RealTabHost.tabActivity(portal.getTabHost(), index);
    }

    /** 通讯录 → the friend's row → his profile → 发消息: the one-to-one chat screen. */
    public Activity openFriendChatFromContacts() {
        Activity contacts = tab(1);
        ListView list = contacts.findViewById(R.id.main_friends_list_listView);
        StandIns.await(() -> rowOf(list, "好友乙") >= 0);
        int row = rowOf(list, "好友乙");
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        Activity info = next(5000);
        View send = info.findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn);
        send.performClick();
        return next(5000);
    }

    /** 通讯录 → 群聊 → the group's row: the group chat screen. */
    public Activity openGroupChat() {
        Activity contacts = tab(1);
        StandIns.await(() -> contacts.findViewById(R.id.main_friends_list_groupsLL) != null);
        contacts.findViewById(R.id.main_friends_list_groupsLL).performClick();
        Activity groups = next(5000);
        ListView gl = groups.findViewById(R.id.groupchat_groups_list_listView);
        StandIns.await(() -> rowOf(gl, "测试群") >= 0);
        int row = rowOf(gl, "测试群");
        gl.getChildAt(row - gl.getFirstVisiblePosition()).findViewById(R.id.groupchat_groups_list_item_contentLL).performClick();
        return next(5000);
    }

    /** Group messages (typeu 44) the app sent to the group, decoded. */
    public static List<com.weldatia.yuecoolchat.bean.MsgBody4Group2> sentToGroup() {
        List<com.weldatia.yuecoolchat.bean.MsgBody4Group2> out = new ArrayList<>();
        for (Protocal p : ImStandIn.server().received(44)) {
            if (ME.equals(p.getFrom())) {
                com.weldatia.yuecoolchat.bean.MsgBody4Group2 b =
                        com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(p.getDataContent());
                if (b != null && GROUP.equals(b.getT()))
                    out.add(b);
            }
        }
        return out;
    }

    /** The first group message of this inner type the app sent (waits for it). */
    public static com.weldatia.yuecoolchat.bean.MsgBody4Group2 awaitSentToGroup(int ty) {
        StandIns.await(() -> sentToGroup().stream().anyMatch(b -> b.getTy() == ty), 15000);
        return sentToGroup().stream().filter(b -> b.getTy() == ty).findFirst().get();
    }

    /** The friend writes into the group (from his own phone). */
    public void friendSaysInGroup(int ty, String content) throws Exception {
        com.weldatia.yuecoolchat.bean.MsgBody4Group2 body =
                com.weldatia.yuecoolchat.bean.MsgBody4Group2.constructGroupChatMsgBody(ty, FRIEND, "好友乙", GROUP, content);
        friend.send("0", 44, new com.google.gson.Gson().toJson(body));
    }

    /** The call screen the main screen opens when a call invitation comes in. */
    public Activity incomingCallScreen(String invitation) {
        return next(10000);
    }

    /** 消息 (conversation list) → “+” → 扫一扫: the scanner screen asked for; answers it with the scanned text. */
    public Activity scan(String scannedText) {
        Activity alarms = tab(0);
        // the “+” menu is made once the user's data has come (user/getUserBaseById)
        StandIns.await(() -> org.robolectric.util.ReflectionHelpers.getField(alarms, "floatMenu_forAddButton") != null);
        View add = alarms.findViewById(R.id.home_add);
        (add != null ? add : ((com.selsatec.android.DataLoadableActivity) alarms).getCustomeTitleBar().getRightGeneralButton()).performClick();
        CoreFlow.idle(100);
        chooseMenuItem(alarms, "扫一扫");
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = awaitStartedForResult(alarms);
        clearStartedActivities(alarms);
        shadowOf(alarms).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result_content", scannedText));
        CoreFlow.idle(200);
        return next(5000);
    }

    /** The next screen the app asks for. */
    public Activity next(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Intent i = flow.nextIntent(Math.max(100, end - System.currentTimeMillis()));
            if (i == null)
                throw new AssertionError("the app opened no screen");
            return flow.open(i);
        }
    }

    /** The user's own avatar as the app keeps it after logging in (picture in the avatar folder). */
    public void cacheMyAvatar() throws Exception {
        java.io.File dir = new java.io.File(com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper.getUserAvatarSavedDir(flow.app));
        dir.mkdirs();
        java.io.File pic = pictureFile(flow.app, "avatar.jpg");
        java.io.File dest = new java.io.File(dir, ME + "_avatar.jpg");
        java.nio.file.Files.copy(pic.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** The friend sends a text (from his own phone). */
    public void friendSays(String text) throws Exception {
        MsgBody4Friend2 in = MsgBody4Friend2.constructFriendChatMsgBody(FRIEND, ME, text, 0);
        in.setMyName("好友乙");
        friend.send(ME, 3, new com.google.gson.Gson().toJson(in));
    }

    /** The friend sends a message of the given inner type with the given content. */
    public void friendSends(int ty, String content) throws Exception {
        MsgBody4Friend2 in = MsgBody4Friend2.constructFriendChatMsgBody(FRIEND, ME, content, ty);
        in.setMyName("好友乙");
        friend.send(ME, 3, new com.google.gson.Gson().toJson(in));
    }

    /**
     * 消息 (conversation list) → the friend's earlier temporary-chat row (from before he was a
     * friend): the list opens it as the friend chat (FriendChattingActivity).
     */
    public Activity openConversationWithFriend() throws Exception {
        com.x52im.rainbowchat.im.dto.MsgBody4Guest hi = com.x52im.rainbowchat.im.dto.MsgBody4Guest
                .constructGuestChatMsgBody(0, FRIEND, "好友乙", ME, "你好，我是好友乙");
        friend.send("0", TMessageHelper.TYPEU_TEMP$CHAT$MSG_A$TO$SERVER, new com.google.gson.Gson().toJson(hi));
        StandIns.await(() -> im.getAlarmsProvider().getAlarmsData().getDataList().stream()
                .anyMatch(a -> a.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT && FRIEND.equals(a.getDataId())));
        Activity alarms = tab(0);
        ListView list = alarms.findViewById(R.id.main_alarms_list_listView);
        StandIns.await(() -> positionOfAlarm(list, AlarmsProvider.ALARM_TYPE_TEMP_CHAT, FRIEND) >= 0);
        clearStartedActivities(alarms);
        int pos = positionOfAlarm(list, AlarmsProvider.ALARM_TYPE_TEMP_CHAT, FRIEND);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        return next(5000);
    }

    private static int positionOfAlarm(ListView list, int type, String dataId) {
        CoreFlow.idle(50);
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto
                    && ((com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto) o).getAlarmType() == type
                    && dataId.equals(((com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto) o).getDataId()))
                return i;
        }
        return -1;
    }

    /** 消息 (conversation list) → the row of the given name (a friend or a stranger). */
    public Activity openConversationWith(String name, String uid) {
        Activity alarms = tab(0);
        ListView list = alarms.findViewById(R.id.main_alarms_list_listView);
        StandIns.await(() -> rowOf(list, name) >= 0);
        int row = rowOf(list, name);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        return next(5000);
    }

    /**
     * The row (adapter position) whose texts contain the given text, or -1; the list is scrolled
     * so that the row is on screen.
     */
    public static int rowOf(ListView list, String text) {
        CoreFlow.idle(100);
        int visible = visibleRowOf(list, text);
        if (visible >= 0)
            return visible;
        for (int pos = list.getCount() - 1; pos >= 0; pos--) {
            list.setSelection(pos);
            CoreFlow.idle(50);
            visible = visibleRowOf(list, text);
            if (visible >= 0)
                return visible;
        }
        return -1;
    }

    private static int visibleRowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CoreFlow.shows(list.getChildAt(i), text))
                return list.getFirstVisiblePosition() + i;
        }
        return -1;
    }

    /** Friend messages (typeu 3) the app sent to the friend, decoded. */
    public static List<MsgBody4Friend2> sentToFriend() {
        List<MsgBody4Friend2> out = new ArrayList<>();
        for (Protocal p : ImStandIn.server().received(3)) {
            if (ME.equals(p.getFrom()) && FRIEND.equals(p.getTo())) {
                MsgBody4Friend2 b = MsgBody4Friend2.parseFromSender(p.getDataContent());
                if (b != null)
                    out.add(b);
            }
        }
        return out;
    }

    /** The first message of this inner type the app sent to the friend (waits for it). */
    public static MsgBody4Friend2 awaitSentToFriend(int ty) {
        StandIns.await(() -> firstOfType(ty) != null, 15000);
        return firstOfType(ty);
    }

    private static MsgBody4Friend2 firstOfType(int ty) {
        for (MsgBody4Friend2 b : sentToFriend())
            if (b.getTy() == ty)
                return b;
        return null;
    }

    /** Messages of the chat list of a chat screen (what its adapter shows). */
    @SuppressWarnings("unchecked")
    public static List<Message> rows(ListView list) {
        List<Message> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add((Message) list.getAdapter().getItem(i));
        return out;
    }

    /** Long-presses the row as the user does (the list's item long-click). */
    public static void longPress(ListView list, int position) {
        CoreFlow.idle(100);
        list.setSelection(position);
        CoreFlow.idle(100);
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        CoreFlow.idle(100);
    }

    /** Sends a touch event to the view (down / move / up at the given y). */
    public static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Clicks the entry of the popup menu (long-press menu) that shows the given text. */
    public static void chooseMenuItem(Activity a, String text) {
        android.widget.PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
        if (w == null || w.getContentView() == null)
            throw new AssertionError("no popup menu");
        View item = find(w.getContentView(), text);
        if (item == null)
            throw new AssertionError("no menu item " + text + " in " + CoreFlow.texts(w.getContentView()));
        item.performClick();
        CoreFlow.idle(100);
    }

    /** Clicks the entry of the chat's “+” panel that shows the given text. */
    public static void choosePlusItem(Activity a, int plusBtnId, int panelId, String text) {
        View panel = a.findViewById(panelId);
        if (panel.getVisibility() != View.VISIBLE)
            a.findViewById(plusBtnId).performClick();
        CoreFlow.idle(200);
        android.widget.GridView grid = findGrid(panel);
        if (grid == null)
            throw new AssertionError("no function panel");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            com.selsatec.android.widget.SimpleGridView.DefaultElementDTO dto =
                    (com.selsatec.android.widget.SimpleGridView.DefaultElementDTO) grid.getAdapter().getItem(i);
            if (text.equals(dto.getText())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                CoreFlow.idle(200);
                return;
            }
        }
        throw new AssertionError("no function " + text);
    }

    private static android.widget.GridView findGrid(View v) {
        if (v instanceof android.widget.GridView)
            return (android.widget.GridView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.GridView r = findGrid(g.getChildAt(i));
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The first list view under the view. */
    public static android.widget.AbsListView findList(View v) {
        if (v instanceof android.widget.AbsListView)
            return (android.widget.AbsListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.AbsListView r = findList(g.getChildAt(i));
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The first visible view whose text equals the given text. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
            return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The text of the latest toast (plain or with its own view, as the utility toasts make). */
    public static String latestToast() {
        return CoreFlow.lastToast();
    }

    /** Clicks the button (or text) of the latest dialog that shows the given text. */
    public static void clickDialogButton(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null)
            throw new AssertionError("no dialog");
        View b = find(d.getWindow().getDecorView(), text);
        if (b == null)
            throw new AssertionError("no " + text + " in the dialog: " + CoreFlow.texts(d.getWindow().getDecorView()));
        b.performClick();
        CoreFlow.idle(200);
    }

    /**
     * Answers the screen the activity started for a result (e.g. a picker) with the given result,
     * as the system delivers it back.
     */
    public static Intent answerStartedForResult(Activity a, int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = awaitStartedForResult(a);
        shadowOf(a).receiveResult(r.intent, resultCode, data);
        CoreFlow.idle(200);
        return r.intent;
    }

    /** The next screen the activity started for a result (waits for it; permission checks run first). */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult awaitStartedForResult(Activity a) {
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        StandIns.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (r.requestCode >= 0) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A small picture file as the camera / album would leave it. */
    public static java.io.File pictureFile(android.content.Context c, String name) throws Exception {
        java.io.File f = new java.io.File(c.getExternalFilesDir(null), name);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(android.graphics.Color.rgb(30, 136, 229));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (f.length() == 0)
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
            }
        return f;
    }

    /** Forgets the screens the app asked for so far (e.g. a scanner already answered). */
    public static void clearStartedActivities(Activity a) {
        while (shadowOf(a.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** A request of the friend's own app to the backend (his token); the reply's data. */
    public static com.alibaba.fastjson.JSONObject friendPosts(String path, String... params) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://api.example/api/" + path)
                .header("Authorization", "tok-" + ChatSupport.FRIEND).post(form.build()).build();
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(req).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(res.body().string()).getJSONObject("data");
        }
    }
}
