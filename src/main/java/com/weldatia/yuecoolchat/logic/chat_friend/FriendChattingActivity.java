/*
 * Runs the one-to-one chat screen for a single friend. It loads that conversation page by page
 * into an observable message list, shows it through an inner list adapter, and offers text, reply,
 * voice, emoji, picture, file, short video, contact card, location, red packet, transfer and call
 * actions. Sends go through MessageHelper and the send processors, and the observer built in
 * initToFriend reacts to list changes by redrawing, scrolling or raising the unread balloon.
 * Server calls fetch the block list, the last message the friend has read and both
 * burn-after-reading timers, and EventBus string events drive read receipts, deletions and avatar
 * reloads. onResume sets the front-chat uid, two observers and a wake lock, and onPause clears all
 * four.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.ConsultationRecordBean;
import com.galvorio.utils.TableUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.ChatFaceView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.emoji.AbstractEmojiUIWrapper;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.noober.floatmenu.FloatMenu2;
import com.noober.floatmenu.MenuItem;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.IMCallUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MoreUIWrapperX;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.ObserverProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ReSendHelper;
import com.weldatia.yuecoolchat.logic.chat_root.AbstractChattingListAdapter;
import com.weldatia.yuecoolchat.logic.chat_root.ChattingListViewHolder;
import com.weldatia.yuecoolchat.logic.chat_root.UserChooseResultConfirm;
import com.weldatia.yuecoolchat.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileProcessor;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.weldatia.yuecoolchat.logic.chat_root.sendvideo.ChatVideoSendHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.weldatia.yuecoolchat.logic.chat_root.utils.AvatarGetWrapper;
import com.weldatia.yuecoolchat.logic.mine.MineCollectActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendDetailedActivity;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面。
 *
 */
public class FriendChattingActivity extends DataLoadableActivity
        implements OnRecyclerMultipleClickListener {
    public static final int REQUEST_CODE_SEND_RED = 13;
    public static final int REQUEST_CODE_SEND_RED_KL = 11;
    public static final int REQUEST_CODE_SEND_RED_PSQ = 12;
    public static final int REQUEST_CODE_SEND_RED_PT = 10;
    private static final String TAG = FriendChattingActivity.class.getSimpleName();

    /**
     * Position of the first visible row, rewritten on every onScroll callback.
     */
    private int curItem;
    /**
     * 聊天对象ID（用户uid）。
     */
    private String friendUIDForInit;
    /**
     * 聊天对象的在线信息状态
     */
    private RosterElementChangeEntity friendRee;

    private FriendChattingListAdapter listAdapter;
    private ListView listView;

    private android.widget.Button btnSend;
    private android.widget.EditText txtMsg;
    private TextView viewNickName;
    private TextView viewLiveStatus;

    private Button btnSendImage;
    private Button btnSendVoice;
    // 录制语音按钮
    private Button record_btn;
    private TextView btnSeeMore;
    private Button btnOpenPlusFunctions;
    private Button btnBackToFriends;
    private Button btnClean;
    private Button btnKey;
    private Button btnCloseReply;
    private Button btnTransmit;
    private LinearLayout rlBottom;
    /**
     * List position taken from the fourth intent entry and passed unchanged to the friend detail
     * screen.
     */
    private int pos;
    private int messageType;

    /**
     * The wake lock is built in initViews, acquired in onResume and released in onPause, so the
     * two calls must stay paired.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 未读气泡提醒对象的Wrapper。
     */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

    /**
     * 移动到多少记为向上移动
     */
    private final int UP_MOVE_CHECK_NUM = 80;

    /**
     * Y of the finger at ACTION_DOWN on the record button. upMove measures later positions against
     * it.
     */
    private int mLastY = 0;

    private SendImageWrapper menuWindowForSendPic = null;

    private SendVoiceDialog sendVoiceDialog = null;

    private LinearLayout layoutChattingRoot = null;

    private boolean startupRealTimeVoiceBeCallingForInit = false;
    private long startupRealTimeVoiceBeCallingTimeForInit = 0;

    /**
     * Messages behind the list. initListViewAndAdapter creates an empty list, and initToFriend
     * swaps in the provider's first page. The adapter reads this field through getChattingDatas on
     * every call, so it picks up the swap.
     */
    private ArrayListObservable<Message> chattingDatas = null;
    private Observer chattingDatasObserver = null;

    private AvatarGetWrapper avatarGetWrapper = null;

    /**
     * Built during field initialisation, so it exists before onResume hands it to
     * RosterElementEntity.
     */
    private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();

    private FrameLayout layoutbottomContent = null;
    private MoreUIWrapperX moreUIWrapper = null;

    private FrameLayout chatFaceViewBottomContent = null;
    private AbstractEmojiUIWrapper chatFaceView = null;

    /**
     * Built during field initialisation, so it exists before onResume gives it to the big-file
     * upload manager.
     */
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

    private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
    private LinearLayout b_shots_ll;
    private ImageView b_shots_iv;
    private Timer timer;
    private TimerTask task;
    /**
     * Peer-side burn-after-reading time, 0 when off. It is given to the adapter when the adapter
     * is built and again when getBurnAfterReadingUser gets a nonzero value.
     */
    private int isReadTime = 0;
    /**
     * Local user's own burn-after-reading time for this friend, 0 when off. It is passed to text,
     * picture, voice, video and short-video sends. Any nonzero value blocks every long-press menu
     * action.
     */
    private int isReadDel = 0;
    private ConsultationRecordBean mBean = new ConsultationRecordBean();

    /**
     * Local user's profile from the IM client manager. Its uid and nickname go into every server
     * request and push message built here.
     */
    RosterElementEntity localUser;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Registers for the EventBus subscribers below (onUpdate, messageDel, delRecall).
        // onDestroy removes the registration.
        EventBusUtil.register(this);
        Log.d(TAG, "isRegister: " + EventBus.getDefault().isRegistered(this));
        // Asks SendUtils to send a read notice addressed by this friend's uid and the local uid.
        SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());

        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        boolean nowInPeriod = TableUtils.getTimeCompareSize(mBean.getStartTime(), mBean.getEndTime(), TimeUtils.getNowString());
                        if (nowInPeriod) {
                            rlBottom.setVisibility(View.VISIBLE);
                        } else {
                            rlBottom.setVisibility(View.GONE);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };

        loadDoctorOrder();

    }

    /**
     * Sticky string subscriber on the main thread. The string formed by the friend uid followed by
     * the local uid, e.g. "100" and "200" giving "100200", marks every loaded message read, stores
     * the read receipts and redraws. "56" sends another read notice. "refresh" rebuilds the avatar
     * wrapper so avatars reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdate(String s) {
        if (s.equals(friendUIDForInit + localUser.getUser_uid())) {
            for (int i = 0; i < listAdapter.getListData().size(); i++) {
                listAdapter.getListData().get(i).setRead(true);
            }
            MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateReadReceiptOnline(this, listAdapter.getListData());
            listAdapter.notifyDataSetChanged();
        } else if (s.equals("56")) {
            SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());
        }
        if (s.equals("refresh")) {
            avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
            avatarGetWrapper.refreshAvatar(true);
            listAdapter.notifyDataSetChanged();
        }
        // Removes the string from the sticky store so the same event is not delivered again when a
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageDel(MessageEventClickFire messageEventClickFire) {
        if ("delete".equals(messageEventClickFire.event)) {
            MyApplication.getInstance(this).getIMClientManager().
                    getMessagesProvider().deleteOneMsg(this, "",
                    messageEventClickFire.fbId);
            String toastText = "已删除";
            // A pos of -1 on the event swaps the deletion text for the "viewed by the other side"
            // text.
            if (messageEventClickFire.pos == -1) {
                toastText = "对方已查看";
            }
            for (int i = 0; i < listAdapter.getChattingDatas().getDataList().size(); i++) {
                if (listAdapter.getChattingDatas().getDataList().get(i).getFingerPrintOfProtocal().equals(messageEventClickFire.fbId)) {
                    //文字内容置为已删除
                    if (listAdapter.getChattingDatas().get(i).getMsgType() == MsgTypes.TYPE_TEXT) {
                        // A text message keeps its row. Its burn flag is cleared and its body
                        // becomes the toast text. Any other type loses its row entirely.
                        listAdapter.getChattingDatas().getDataList().get(i).setIsReadDel(0);
                        listAdapter.getChattingDatas().getDataList().get(i).setText(toastText);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.removeItem(i);
                    }


                }
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 标识当前正在前台聊天的用户FRIEND_uid
        // 将为接收到的聊天消息提供业务逻辑判断上的支持哦
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(friendUIDForInit);

        // Sets the static live-status observer to this screen's observer. onPause sets it back to
        // null.
        RosterElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);

        // Upload progress now redraws this list. onPause detaches the observer.
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

        // Keeps the screen on while the chat is in front.
        wakeLock.acquire();

        // 重置“消息气泡”数字
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, friendUIDForInit, 0, true);

        // 刷新在线状态ui显示
        refreshLiveStatusUIAuto();

        // Re-reads both burn-after-reading settings on every resume, so later sends use the values
        // the server holds now.
        getBurnAfterReadingUser();
        getMyBurnAfterReadingUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 标识当前没有正在前台聊天的用户（表示当前没有聊天窗口被打开着）。
        // 将为接收到的聊天消息提供业务逻辑判断上的依据哦
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(null);

        // 当前Activity不可见了，就不需要再接收视频和语音通话请求了
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);

        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);

        RosterElementEntity.setLiveStatusChangeObs(null);

        // Balances the acquire in onResume.
        wakeLock.release();

        // Only hides the voice dialog so it can be shown again. onDestroy dismisses it.
        if (sendVoiceDialog != null) {
            sendVoiceDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // 释放一些图片内存，防止OOM出现
        avatarGetWrapper.releaseAvatarBitmap();

        // Dismisses the voice dialog that onPause only hid.
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }

        // Tells the adapter its parent screen is ending.
        if (listAdapter != null) {
            listAdapter.forParentDestraoy();
        }

        // Detaches the observer added in initToFriend; see deInitToFriend.
        deInitToFriend(friendUIDForInit);

        // Unregisters the receiver registered in initBroadCastReciever.
        BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(FriendChattingActivity.this, locationMsgPreviewImgUploadedBR);
        EventBusUtil.unRegisterSticky(this);
        // Writes 0 to the consultation type preference, the same value initMoreUIWrapper writes on
        // setup.
        SharedPreferencesUtils.putInt(this, "typeOfConsultation", 0);
        // Stops the Timer created in onCreate, which also ends its background thread.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initDataFromIntent() {
        // The chat intent is parsed into a positional list: friend uid, incoming voice-call flag,
        // the call time, list position and an optional message time. The casts depend on that
        // order, and a null Boolean, Long or Integer entry throws when it is unboxed.
        ArrayList<Object> param = IntentFactory.parseChatIntent(getIntent(), 0);
        friendUIDForInit = (String) param.get(0);
        startupRealTimeVoiceBeCallingForInit = (Boolean) param.get(1);
        startupRealTimeVoiceBeCallingTimeForInit = (Long) param.get(2);
        pos = (int) param.get(3);
        // Optional human-readable message time to jump to. initViews matches it against
        // getDateHuman.
        posTime = (String) param.get(4);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // set the contentView.
        this.setContentView(R.layout.chatting_list_view);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        btnClean = this.findViewById(R.id.btnClean);
        txtMsg = this.findViewById(R.id.chatting_list_view_msgEdit);
        btnSendImage = this.findViewById(R.id.chatting_list_view_sendImgBtn);
        btnSendVoice = this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
        btnKey = this.findViewById(R.id.chatting_list_view_voiceRecordBtn2);
        btnCloseReply = this.findViewById(R.id.chatting_list_view_reply);
        btnSend = this.findViewById(R.id.chatting_list_view_sendBtn);
        btnOpenPlusFunctions = this.findViewById(R.id.chatting_list_view_plusBtn);
        viewNickName = this.findViewById(R.id.chatting_list_view_nickNameView);
        viewLiveStatus = this.findViewById(R.id.chatting_list_view_liveStatusView);
        btnBackToFriends = this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
        btnSeeMore = this.findViewById(R.id.chatting_list_view_seeMoreBtn);
        record_btn = this.findViewById(R.id.record_btn);
        layoutChattingRoot = this.findViewById(R.id.chatting_list_view_rootLL);
        rlBottom = this.findViewById(R.id.rl_bottom);
        btnTransmit = findViewById(R.id.btn_transmit);

        layoutbottomContent = this.findViewById(R.id.chatting_list_view_bottomContentFL);
        chatFaceViewBottomContent = this.findViewById(R.id.chatting_list_view_emoji);

        listView = this.findViewById(R.id.chatting_list_view_listView);
        // Runs before initToFriend, which fills this adapter and may hide rlBottom (looked up
        // above). The avatar wrapper created next supplies the adapter's avatar bitmaps when rows
        // draw.
        initListViewAndAdapter();
        avatarGetWrapper = new AvatarGetWrapper(FriendChattingActivity.this, friendUIDForInit);
        avatarGetWrapper.refreshAvatar(true);
        b_shots_ll = findViewById(R.id.b_shots_ll);
        b_shots_iv = findViewById(R.id.b_shots_iv);
        // 初始化聊天对象信息为界面变量中
        initToFriend();
        // The clear-history button starts hidden. Its handler, delReCall, reads fields of
        // friendRee.
        btnClean.setVisibility(View.GONE);
        menuWindowForSendPic = new SendImageWrapper(FriendChattingActivity.this, layoutChattingRoot,
                friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);

        powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        // Full wake lock, acquired and released by onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");

        initChatFunctionsUI();

        initBroadCastReciever();

        this.setLoadDataOnCreate(false);

        // Jumps to a message whose human-readable date equals posTime. The loop keeps the last
        // match, and the selection lands one row above it. For example, a match at index 6 selects
        // row 5.
        if (!StringUtils.isEmpty(posTime)) {
            int index = 0;
            for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
                if (chattingDatas.getDataList().get(i).getDateHuman().equals(posTime)) {
                    index = i;
                }
            }
            if (index >= 0) {
                index--;
            }
            listView.setSelection(index);
        }
        // setFilters replaces every filter on the field, so the emoji filter is the only one left.
        txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
        // Tapping the screenshot thumbnail opens the preview-and-send screen for the path saved
        // under "screen_shots".
        b_shots_ll.setOnClickListener(v -> {
            startActivity(IntentFactory
                    .createPreviewAndSendActivityIntent(this, 0, SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots")
                            , friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT));
        });
        mChatBgIv = this.findViewById(R.id.chat_bg);
        loadBackdrop();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Scroll state 0 is idle. When scrolling stops with the first row at the top, the
                // next older page is read and put in front of the list. pageNum stops this: with
                // 31 messages and pageSize 15, pageNum is 3, so pages 2 and 3 load and later
                // scrolls load nothing.
                if (isDiv && i == 0) {
                    //滑动到最顶端 获取更多数据
                    if (currentPage < pageNum) {
                        currentPage++;
                        List<Message> arrayList = MyApplication.getInstance(FriendChattingActivity.this).getIMClientManager().getMessagesProvider().getPageMessages(FriendChattingActivity.this, friendUIDForInit, currentPage, pageSize);
                        listAdapter.getChattingDatas().getDataList().addAll(0, arrayList);
                        listAdapter.notifyDataSetChanged();
                        // Selecting the count of inserted rows keeps the row that was on top
                        // before the insert in view. For example, 15 inserted rows select row 15.
                        listView.setSelection(arrayList != null ? arrayList.size() : 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Only true while row 0 is the first visible row, which is what allows the load
                // above.
                isDiv = i == 0;
                curItem = i;
            }

        });
        // These run after the list and friend data are set up: block list, last read message, then
        // the more panel. The panel handlers set in initListeners call moreUIWrapper, so they need
        // it built here first.
        getMsgBlack();
        roamRead();
        initMoreUIWrapper();
        // Cancels the notification with id 7. Any exception from the notification service is
        // ignored.
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(7);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initListeners() {
        // One shared listener for the status, nickname, more button and title area. It opens the
        // friend detail screen with the uid and list position.
        View.OnClickListener toFriendDetailedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendChattingActivity.this, FriendDetailedActivity.class);
                intent.putExtra("friendUIDForInit", friendUIDForInit);
                intent.putExtra("pos", pos);
                startActivity(intent);
            }
        };
        viewLiveStatus.setOnClickListener(toFriendDetailedListener);
        viewNickName.setOnClickListener(toFriendDetailedListener);
        btnSeeMore.setOnClickListener(toFriendDetailedListener);
        findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener(toFriendDetailedListener);

        btnSend.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                doSendTextMessage();
            }
        });
        btnBackToFriends.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                FriendChattingActivity.this.finish();
            }
        });

        // Works as the emoji toggle: it hides the more panel, flips chatFaceView, hides the
        // keyboard and scrolls to the newest row.
        btnSendImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreUIWrapper.hide();
                chatFaceView.auto();

                ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);

                listAdapter.showLastItem();
            }
        });

        btnSendVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to hold-to-talk only once record-audio permission is granted. The
                // keyboard, text field and voice button are hidden, and the record and keyboard
                // buttons are shown.
                PermissionManager.requestPermission_RECORD_AUDIO(FriendChattingActivity.this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);
                        btnSendVoice.setVisibility(View.GONE);
                        record_btn.setVisibility(View.VISIBLE);
                        txtMsg.setVisibility(View.GONE);
                        btnKey.setVisibility(View.VISIBLE);
                        listAdapter.showLastItem();
                    }
                }, null);
            }
        });

        // Reverses the hold-to-talk switch, back to the text field.
        btnKey.setOnClickListener(v -> {
            btnSendVoice.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
            btnKey.setVisibility(View.GONE);
        });

        // Leaves reply mode. strReply keeps its old value, but it is read only while isReply is
        // true.
        btnCloseReply.setOnClickListener(v -> {
            btnCloseReply.setVisibility(View.GONE);
            btnSendVoice.setVisibility(View.VISIBLE);
            isReply = false;
            txtMsg.setHint("请输入消息");

        });


        // On press, the voice dialog is created once, reused, shown, and the press Y is stored.
        // While moving, the tip says whether a release would cancel. On release, upMove chooses
        // between send and dismiss. Example: press at y=600 and release at y=500 gives 100 > 80,
        // so the recording is dismissed; release at y=560 gives 40, so it is sent.
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = (int) event.getY();
                    if (sendVoiceDialog == null) {
                        sendVoiceDialog = new SendVoiceDialog(FriendChattingActivity.this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
                    }
                    sendVoiceDialog.show();
                    record_btn.setText("松开发送");
                } else if (action == MotionEvent.ACTION_UP) {
                    if (!upMove((int) event.getY())) {
                        mLastY = 0;
                        sendVoiceDialog.send();
                    } else {
                        sendVoiceDialog.dismiss();
                    }
                    record_btn.setText("按住说话");
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (upMove((int) event.getY())) {
                        sendVoiceDialog.setTip("松开手指,取消发送");
                    } else {
                        sendVoiceDialog.setTip("手指上滑,取消发送");
                    }
                }
                // Returning false leaves the event to the button's own handling as well.
                return false;
            }
        });
        // Clears the whole conversation on both sides; see delReCall.
        btnClean.setOnClickListener(v -> delReCall());
        initChatFunctionsLisnter();

        // Builds a float menu for the pressed message. Types 10, 11, 17 and 18 get no menu at all.
        // Every other type gets forward, multi-select, collect and delete. Text also gets copy and
        // quote, and withdraw is added only for the user's own messages sent within about the last
        // two minutes.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (listAdapter.checkIndexValid(position)) {
                    Message d = listAdapter.getListData().get(position);
                    if (d != null) {
                        List<MenuItem> menuItemList = new ArrayList<>();
                        if (d.getMsgType() == MsgTypes.TYPE_TEXT) {
                            menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                        }
                        if (d.getMsgType() != 10 && d.getMsgType() != 11 && d.getMsgType() != 17 && d.getMsgType() != 18) {
                            if (d.getMsgType() != 18 && d.getMsgType() != 10) {
                                menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
                                menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
                            }
                            if (d.getMsgType() == MsgTypes.TYPE_TEXT) {
                                menuItemList.add(new MenuItem().setItem("引用").setItemActionId(CONTEXT_MENU_ID_REPLY).setItemResId(R.mipmap.icon_reply));
                            }

                            menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                            // getTimeSpanByNow gives the message time minus now, in whole minutes,
                            // so past messages are negative. A message from 90 s ago gives -1 and
                            // can be withdrawn. One from 150 s ago gives -2 and fails the time >
                            // -2 test.
                            long time = TimeUtils.getTimeSpanByNow(d.getDate(), TimeConstants.MIN);
                            // Own messages are recognised by the display name "我", not by sender
                            // id.
                            if (time > -2 && time <= 0 && d.getSenderDisplayName().equals("我")) {
                                menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                            }

                            menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                            FloatMenu2 menu = new FloatMenu2(FriendChattingActivity.this);
                            menu.items(menuItemList);
                            menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                                @Override
                                public void onClick(View view, final int whitch) {
                                    // The clicked index maps back into menuItemList, and the
                                    // item's action id, not its position, picks the case. Actions
                                    // run only while isReadDel is 0; otherwise a toast refuses
                                    // them.
                                    MenuItem item = menuItemList.get(whitch);
                                    if (item != null && isReadDel == 0) {
                                        switch (item.getItemActionId()) {
                                            case CONTEXT_MENU_ID_COPY:
                                                ToolKits.copyTextToClipborad(FriendChattingActivity.this, d.getText());
                                                WidgetUtils.showToast(FriendChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                                break;
                                            case CONTEXT_MENU_ID_WITHDRAW:
                                                // Withdraw: deletes the message locally, removes its
                                                // row, then sends a type 11 push. The push carries
                                                // the message's fingerprint as uuid, its sender id,
                                                // and text naming the local nickname. The empty
                                                // observer means nothing runs after the push is
                                                // sent.
                                                MyApplication.getInstance(FriendChattingActivity.this).
                                                        getIMClientManager().
                                                        getMessagesProvider().
                                                        deleteOneMsg(FriendChattingActivity.this, d.getSenderId(),
                                                                d.getFingerPrintOfProtocal());
                                                listAdapter.removeItem(position);
                                                PushMessage pushMessage = new PushMessage();
                                                pushMessage.setMsg(localUser.getNickname() + "撤回了一条消息");
                                                pushMessage.setSenderId(d.getSenderId());
                                                pushMessage.setUuid(d.getFingerPrintOfProtocal());
                                                sendPlainPushMessageImpl(new Observer() {
                                                    @Override
                                                    public void update(Observable observable, Object o) {
                                                    }
                                                }, 11, pushMessage);
                                                break;
                                            case CONTEXT_MENU_ID_DELETE:
                                                // Delete only removes the message locally and from
                                                // the list. No push is sent to the friend.
                                                MyApplication.getInstance(FriendChattingActivity.this).
                                                        getIMClientManager().
                                                        getMessagesProvider().
                                                        deleteOneMsg(FriendChattingActivity.this, d.getSenderId(),
                                                                d.getFingerPrintOfProtocal());
                                                listAdapter.removeItem(position);
                                                break;
                                            case CONTEXT_MENU_ID_COLLECT:
                                                // Collects the message through the server. The type
                                                // is sent as its decimal string.
                                                addCollect(d.getText(), d.getSenderId(),
                                                        localUser.getUser_uid(),
                                                        d.getMsgType() + "");
                                                break;
                                            case CONTEXT_MENU_ID_FORWARD:
                                                // Forwards a single message with forward type 3.
                                                Intent intent = new Intent(FriendChattingActivity.this, MessageForwardMemberActivity.class);
                                                intent.putExtra("msgText", d.getText());
                                                intent.putExtra("msgType", d.getMsgType());
                                                intent.putExtra("transmitType", 3);
                                                startActivity(intent);
                                                break;
                                            case CONTEXT_MENU_ID_SELECT:
                                                // Enters multi-select. The forward button shows but
                                                // stays unclickable until ItemOnClickListener counts
                                                // at least one checked row. The bottom bar hides,
                                                // and the redraw shows the checkboxes.
                                                isMulti = true;
                                                btnTransmit.setVisibility(View.VISIBLE);
                                                btnTransmit.setClickable(false);
                                                rlBottom.setVisibility(View.GONE);
                                                listAdapter.notifyDataSetChanged();

                                                break;
                                            case CONTEXT_MENU_ID_REPLY:
                                                // Enters reply mode and forces the text field
                                                // visible. A sender shown as "我" is replaced by the
                                                // local nickname. strReply becomes name, colon,
                                                // text; for example, nickname N and text "hi" give
                                                // "N:hi", which the send later wraps in a ReplyBean.
                                                btnCloseReply.setVisibility(View.VISIBLE);
                                                btnSendVoice.setVisibility(View.GONE);
                                                btnKey.setVisibility(View.GONE);
                                                record_btn.setVisibility(View.GONE);
                                                txtMsg.setVisibility(View.VISIBLE);
                                                isReply = true;
                                                String name = d.getSenderDisplayName();
                                                if (d.getSenderDisplayName().equals("我")) {
                                                    name = localUser.getNickname();
                                                }
                                                txtMsg.setHint("回复: " + name);
                                                strReply = name + ":" + d.getText();
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (isReadDel != 0) {
                                        ToastUtils.showShort("阅后即焚消息不允许操作");
                                    }
                                }
                            });
                            // Opens the menu at the last touch-down point that dispatchTouchEvent
                            // recorded.
                            menu.show(floatMenuShowPoint);
                        }
                    }
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // Offers two ways to forward the checked messages. Both leave multi-select first. The
        // one-by-one choice sends selectedList with type 0; the combined choice uses type 16 and
        // adds the friend's nickname.
        btnTransmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.show(FriendChattingActivity.this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        TextView tv_transmit_single = v.findViewById(R.id.tv_transmit_single);
                        TextView tv_transmit_group = v.findViewById(R.id.tv_transmit_group);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        tv_transmit_single.setOnClickListener(view -> {
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(FriendChattingActivity.this, MessageForwardMemberActivity.class);
                            intent.putExtra("transmitList", (Serializable) selectedList);
                            intent.putExtra("transmitType", 0);
                            startActivity(intent);
                        });
                        tv_transmit_group.setOnClickListener(view -> {
                            RosterElementEntity chatInfo = MyApplication.getInstance(FriendChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(FriendChattingActivity.this, MessageForwardMemberActivity.class);
                            intent.putExtra("transmitList", (Serializable) selectedList);
                            intent.putExtra("transmitType", 16);
                            intent.putExtra("friend_name", chatInfo.getNickname());
                            startActivity(intent);

                        });
                        tv_cancel.setOnClickListener(view -> dialog.doDismiss());
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM);
            }
        });
    }

    /**
     * Screen Y grows downward, so a positive mLastY - y means the finger moved up. The check
     * succeeds only beyond UP_MOVE_CHECK_NUM pixels.
     */
    private boolean upMove(int y) {
        return mLastY - y > UP_MOVE_CHECK_NUM;
    }


    /**
     * Creates an empty message list if none exists yet, the unread balloon, and the adapter. The
     * adapter gets the current isReadTime.
     */
    private void initListViewAndAdapter() {
        // 初始化 数据
        if (chattingDatas == null)
            chattingDatas = new ArrayListObservable<Message>();

        // 初始化 未读消息气泡组件
        unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
            //======= 点击未读消息气泡时的回调
            @Override
            protected void fireOnClickBallon() {
                // Tapping the balloon scrolls to the newest row. The adapter's onScrollToBottom
                // then resets the count.
                if (listAdapter != null)
                    listAdapter.showLastItem();
            }
        };
        // listview
        listAdapter = new FriendChattingListAdapter(FriendChattingActivity.this, listView, friendUIDForInit, this, isReadTime);
        listView.setAdapter(listAdapter);

    }

    /**
     * Builds the emoji panel. Its action callback is empty, and of the click callbacks only the
     * normal-face click does anything.
     */
    private void initChatFunctionsUI() {
        //============================================== 初始化 表情UI
        chatFaceView = new AbstractEmojiUIWrapper(FriendChattingActivity.this, chatFaceViewBottomContent) {
            @Override
            protected void fireChatFunctionsAction(int eventCode) {
            }
        };
        chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString normalSpanString) {
                // The current text and the emoji are joined as plain strings, then the cursor
                // moves to the end.
                txtMsg.setText(txtMsg.getText().toString() + normalSpanString);
                txtMsg.setSelection(txtMsg.getText().toString().length());//设置edittext中光标在最后面显示
            }

            @Override
            public void onCollecionClick(String normalSpanString) {
            }

            @Override
            public void onGifFaceClick(String gifname) {
            }
        });

    }

    /**
     * 初始化聊天附加功能UI
     */
    private void initMoreUIWrapper() {
        SharedPreferencesUtils.putInt(this, "typeOfConsultation", 0);
        // 初始化聊天附加界面UI封装对象
        moreUIWrapper = new MoreUIWrapperX(FriendChattingActivity.this, layoutbottomContent, 0) {
            //======= 点击当前列表项的回调
            @Override
            protected void fireChatFunctionsAction(int eventCode) {
                // Every action hides the panel once its flow starts. The request codes used here
                // (1005, 1010, 1012, 1013, 1018) are the ones onActivityResult matches.
                switch (eventCode) {
                    // 从相册选图
                    case MORE_ACTION_ID_IMAGE: {
                        menuWindowForSendPic.doChoosePhoto();
                        this.hide();
                        break;
                    }
                    // 拍照
                    case MORE_ACTION_ID_PHOTO: {
                        menuWindowForSendPic.doTakePhoto();
                        this.hide();
                        break;
                    }
                    case MORE_ACTION_ID_REALTIME_VOICE_CHAT: {
                        // Voice call: refused with a toast while a call is already running.
                        // Otherwise a token is requested for the key localUid-friendUid, e.g.
                        // "200-100", and the call starts in mode 1 once the token arrives. The
                        // panel hides at once, before the token returns.
                        if (MyApplication.getInstance(FriendChattingActivity.this).isInP2PVideoGroup()) {
                            ToastUtils.showShort("正在通话中");
                            this.hide();
                        } else {
                            HttpUtil.getToken(localUser.getUser_uid() + "-" + friendUIDForInit, Tag, new HttpCallback() {
                                @Override
                                public void onSuccess(int mCode, String mMessage, String result) {
                                    IMCallUtil.toCallP2P(FriendChattingActivity.this, 1, friendUIDForInit,
                                            viewNickName.getText().toString(),
                                            AvatarHelper.getUserAvatarDownloadURL(FriendChattingActivity.this,
                                                    friendUIDForInit), result);
                                }
                            });
                            this.hide();
                        }

                        break;
                    }
                    case MORE_ACTION_ID_REALTIME_VIDEO_CHAT: {
                        if (MyApplication.getInstance(FriendChattingActivity.this).isInP2PVideoGroup()) {
                            ToastUtils.showShort("正在通话中");
                            this.hide();
                        } else {
                            // Video call follows the same token flow as the voice call, but starts
                            // in mode 0.
                            HttpUtil.getToken(localUser.getUser_uid() + "-" + friendUIDForInit, Tag, new HttpCallback() {
                                @Override
                                public void onSuccess(int mCode, String mMessage, String result) {
                                    IMCallUtil.toCallP2P(FriendChattingActivity.this, 0, friendUIDForInit,
                                            viewNickName.getText().toString(),
                                            AvatarHelper.getUserAvatarDownloadURL(FriendChattingActivity.this,
                                                    friendUIDForInit), result);
                                }
                            });
                            this.hide();
                        }
                        break;
                    }
                    // 发红包
                    case MORE_ACTION_ID_GIFT: {
                        // The red packet screen's result comes back as request 1013 with the bean
                        // under "red".
                        Intent intent = new Intent(FriendChattingActivity.this, SendRedPacketActivity.class);
                        intent.putExtra("friendUID", friendUIDForInit);
                        startActivityForResult(intent, 1013);
                        this.hide();
                        break;
                    }
                    // 发文件
                    case MORE_ACTION_ID_FILE: {
                        SendFileHelper.openFileChooser(FriendChattingActivity.this);
                        this.hide();
                        break;
                    }
                    // 发小视频
                    case MORE_ACTION_ID_SHORTVIDEO: {
                        // Recording starts only after camera and audio permission. The result
                        // returns as request 1005.
                        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendChattingActivity.this, new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                startActivityForResult(IntentFactory.createShortVideoRecordActivityIntent(FriendChattingActivity.this), 1005);
                            }
                        }, null);
                        this.hide();
                        break;
                    }
                    // 发名片
                    case MORE_ACTION_ID_CONTACT: {
                        // Picks a contact card to send. The result returns as request 1010.
                        Intent intent = IntentFactory.createUserChooseActivityIntent(FriendChattingActivity.this, 0, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
                        startActivityForResult(intent, 1010);
                        this.hide();
                        break;
                    }
                    // 发位置
                    case MORE_ACTION_ID_LOCATION: {
                        Intent intent = IntentFactory.createGetLocationActivityIntent(FriendChattingActivity.this);
                        startActivityForResult(intent, 1012);

                        this.hide();
                        break;
                    }
                    // 转账
                    case MORE_ACTION_ID_TRANSFER: {
                        // The transfer screen's result comes back as request 1018 with the bean
                        // under "transfer".
                        Intent intent = new Intent(FriendChattingActivity.this, TransferMoneyActivity.class);
                        intent.putExtra("friendUID", friendUIDForInit);
                        startActivityForResult(intent, 1018);
                        this.hide();
                        break;
                    }

                    // 收藏
                    case MORE_ACTION_ID_COLLECTION: {
                        // Opens the collection screen for this friend with the nickname currently
                        // shown.
                        Intent intent = new Intent(FriendChattingActivity.this, MineCollectActivity.class);
                        intent.putExtra("Id", friendUIDForInit);
                        intent.putExtra("name", viewNickName.getText().toString());
                        startActivity(intent);
                        this.hide();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 初始化聊天附加功能事件监听器。
     */
    private void initChatFunctionsLisnter() {
        // 为聊天功能按钮设置事件监听器
        btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            // Hides the keyboard, toggles the more panel, hides the emoji panel and scrolls to the
            // newest row. shots then shows any saved screenshot thumbnail.
            @Override
            public void onClick(View v) {
                ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);
                moreUIWrapper.auto();
                chatFaceView.hide();
                listAdapter.showLastItem();
                shots();
            }
        });

        // 为消息输入编辑框设置事件监听器
        txtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreUIWrapper.hide();
                chatFaceView.hide();
                listAdapter.showLastItem();
            }
        });
        // Gaining focus closes both bottom panels so they do not sit next to the keyboard.
        txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreUIWrapper.hide();
                    chatFaceView.hide();
                }
            }
        });

        // 为消息输入编辑框设置事件监听器
        txtMsg.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                autoSwitchSendAndPlusBtn();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                autoSwitchSendAndPlusBtn();
            }

            public void afterTextChanged(Editable s) {
                autoSwitchSendAndPlusBtn();
            }

            // Called from all three watcher callbacks. Non-empty text shows the send button in
            // place of the plus button, and empty text shows the plus button again.
            private void autoSwitchSendAndPlusBtn() {
                String text = txtMsg.getText().toString();
                if (!(text == null || text.length() <= 0)) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnOpenPlusFunctions.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });

        // Firstly: implements keyboard/function boxes, record voice box auto collapse.
        listView.setOnTouchListener(new View.OnTouchListener() {
            // Any down, up or move on the list hides the keyboard and both panels. Returning false
            // lets the list still scroll and take clicks.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_MOVE) {
                    ToolKits.hideInputMethod(FriendChattingActivity.this, txtMsg);
                    moreUIWrapper.hide();
                    chatFaceView.hide();
                }
                return false;
            }
        });

    }

    /**
     * Redraws the list when a location preview image has been saved, so location rows can show it.
     * The file name is only logged.
     */
    protected void initBroadCastReciever() {
        // 初始化 “地理位置选取”地图截屏预览图上传完成广播
        locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String fName = intent.getStringExtra("fname");
                Log.i(TAG, "【好友聊天界面-收到位置消息地图预览图" + fName + "保存完成的通知！】");
                listAdapter.notifyDataSetChanged();
            }
        };

        BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(FriendChattingActivity.this, locationMsgPreviewImgUploadedBR);

    }

    /**
     * 聊天对象实时状态监听Obs。
     *
     * @return
     */
    private Observer createFriendsLiveStatusChangeObs() {
        // Friend online and offline changes update the status text and are logged with the
        // nickname.
        return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(String nickName, String friendUid) {
                refreshLiveStatusUI(true);

                Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), nickName));
            }

            @Override
            protected void fireOffline(String nickName, String friendUid) {
                refreshLiveStatusUI(false);

                Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line),
                        nickName));
            }
        };
    }

    // ------------------- 大文件上传状态监听
    private Observer createFileStatusChangedObserver() {
        // Redraws the list on any big-file upload status change, so upload progress on rows stays
        // current.
        return new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                listAdapter.notifyDataSetChanged();
            }
        };
    }

    private void doSendTextMessage() {
        // Send stays unclickable until a send callback runs, which blocks double sends. Both
        // callbacks below turn it back on.
        btnSend.setClickable(false);
        if (isReply) {
            ReplyBean replyBean = new ReplyBean();
            replyBean.setMsg(txtMsg.getText().toString());
            replyBean.setReply(strReply);
            sendPlainTextReplyMessageImpl(replyBean, new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    // After a reply is sent, the field is cleared, reply mode is left and the
                    // voice button returns.
                    txtMsg.setText("");
                    isReply = false;
                    strReply = "";
                    txtMsg.setHint("请输入消息");
                    btnCloseReply.setVisibility(View.GONE);
                    btnSendVoice.setVisibility(View.VISIBLE);
                    btnSend.setClickable(true);
                }
            });
        } else {
            sendPlainTextMessageImpl(new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    txtMsg.setText("");//清空EditText
                    btnSend.setClickable(true);
                }
            });
        }


    }

    /**
     * 开始发送文本消息。
     *
     * @param sucessObs 发送成功后要执行的回调，可设为null.
     */

    protected void sendPlainTextMessageImpl(Observer sucessObs) {
        // Reads the field at call time, so the text sent is what the field holds when send is
        // pressed.
        String text = txtMsg.getText().toString();
        sendPlainTextMessageImpl(text, sucessObs);

    }

    public void sendPlainTextMessageImpl(String text, Observer sucessObs) {
        // isReadDel travels with each text send, so the local burn setting applies per message.
        MessageHelper.sendPlainTextMessageAsync(FriendChattingActivity.this, friendUIDForInit, text, sucessObs, isReadDel);
    }

    protected void sendPlainPushMessageImpl(Observer sucessObs, int msgType, PushMessage pushMessage) {
        sendPlainPushMessageImpl(pushMessage, sucessObs, msgType);

    }

    public void sendPlainPushMessageImpl(PushMessage pushMessage,
                                         Observer sucessObs,
                                         int msgType) {
        // The msgType chooses the push kind. This screen uses 11 for withdraw notices.
        MessageHelper.sendPlainPushMessageAsync(FriendChattingActivity.this, friendUIDForInit, pushMessage, sucessObs, msgType);
    }

    public void sendPlainPushRedMessageImpl(Observer sucessObs,
                                            PushRedPicketMessage pushRedPicketMessage,
                                            int msgType) {
        // This screen uses type 13 for red-packet grab notices; see robRedPacket.
        MessageHelper.sendPlainPushRobRedMessageAsync(FriendChattingActivity.this, friendUIDForInit, pushRedPicketMessage, sucessObs, msgType);
    }

    public void sendPlainTextReplyMessageImpl(ReplyBean replyBean, Observer sucessObs) {
        MessageHelper.sendPlainTextReplyMessageAsync(FriendChattingActivity.this, friendUIDForInit, replyBean, sucessObs);
    }

    private void initToFriend() {
        // 从内存中读取聊天对象
        friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        // 聊天对象已经在本地不存在
        if (friendRee == null) {
            // A friend missing from the local list loses the whole input bar. Messages are still
            // loaded below.
            ToastUtils.showShort("已经不是你的好友了，无法聊天");
            rlBottom.setVisibility(View.GONE);
        } else {
            // 初始化聊天对象昵称显示
            viewNickName.setText(friendRee.getNickname());
            // 显示聊天对象的在线状态
            refreshLiveStatusUI(friendRee.isOnline());
        }

        // 用于检测聊天消息变化的观察者
        chattingDatasObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Runs on every change to chattingDatas.
                listAdapter.notifyDataSetChanged();
                if (!isFirst) {
                    loadDoctorOrder();
                }

                // 只有在数据更新通知中明确指明是有新数据插入了——才更新气泡数量
                if (data != null) {
                    // data holds the update type and, for inserts, the message itself. An outgoing
                    // message always scrolls to the bottom. An incoming one redraws in place and
                    // adds 1 to the balloon when the last row is hidden, so two arrivals while the
                    // user reads older rows show 2. When the last row is visible, the list scrolls
                    // instead.
                    ArrayListObservable.UpdateDataToObserver udto = (ArrayListObservable.UpdateDataToObserver) data;
                    if (udto.getExtraData() != null && ((Message) udto.getExtraData()).isOutgoing()) {
                        if (listAdapter != null)
                            listAdapter.showLastItem();
                    } else {
                        if (!listAdapter.isLastItemVisible()) {
                            if (udto != null && udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
                                if (unreadMessageBallonWrapper != null)
                                    unreadMessageBallonWrapper.addUnreadCount(1);
                            }
                        } else {
                            if (listAdapter != null)
                                listAdapter.showLastItem();
                        }
                    }
                }
            }
        };


        // Paging is derived from the stored count. 31 messages with pageSize 15 give ceil(2.07) =
        // 3 pages, and 0 messages give 0 pages.
        totalNum = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getDataCount(FriendChattingActivity.this, localUser.getUser_uid(), friendUIDForInit);
        pageNum = (int) Math.ceil((double) totalNum / (double) pageSize);

        // currentPage starts at 1, so the provider's first page replaces the empty list from
        // initListViewAndAdapter.
        if (currentPage == 1) {
            chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getFirstPageMessages(FriendChattingActivity.this, friendUIDForInit, currentPage, pageSize);
        }
        // The observer must be attached to the list actually shown; otherwise later inserts would
        // not redraw this screen.
        chattingDatas.addObserver(chattingDatasObserver);
        listAdapter.setListData(chattingDatas.getDataList());
        listAdapter.notifyDataSetChanged();
        listAdapter.showLastItem();
    }

    /**
     * 移除聊天数据上的观察者
     *
     * @param friendUIDForInit
     */
    private void deInitToFriend(String friendUIDForInit) {
        // Fetches this friend's list from the provider again and removes the observer from it. The
        // removal only affects that returned list.
        chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(FriendChattingActivity.this, friendUIDForInit);

        if (chattingDatas != null && chattingDatasObserver != null) {
            chattingDatas.removeObserver(chattingDatasObserver);
        }
    }

    /**
     * 自动加载对方实时在线状态信息并显示之。
     */
    private void refreshLiveStatusUIAuto() {
        // 从内存中取出聊天对象最新的值进行实时显示
        RosterElementEntity friendInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        // A friend no longer in the list is shown offline.
        if (friendInfo != null) {
            // 根据最新的在线状态显示
            refreshLiveStatusUI(friendInfo.isOnline());
            // 设置名字（服务端更新此人的昵称时，本界面也应该自动更新成最新的昵称哦）
            viewNickName.setText(friendInfo.getNickname());
        } else {
            refreshLiveStatusUI(false);
        }
    }


    /**
     * @param online true表示在线.
     */
    private void refreshLiveStatusUI(boolean online) {
        if (online)
            viewLiveStatus.setText(R.string.chat_activity_livestatus_onlie_desc);
        else
            viewLiveStatus.setText(R.string.chat_activity_livestatus_offline_desc);
        // Whichever text is set, the status view is set GONE on every call.
        viewLiveStatus.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result 1002 may hold a video or a picture. A video is sent with the local burn setting;
        // a picture goes to the picture wrapper with mode 1.
        if (requestCode == 1002) {
            if (intent != null) {
                // 如果是从相册返回要发送的图片，则统一之
                if (ChatVideoSendHelper.isVideoResult(this, intent))
                    ChatVideoSendHelper.sendVideoWithReadDel(this, intent, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, isReadDel);
                else
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, intent, 1);
            }
        } else if (requestCode == 1001) {
            // Result 1001 goes to the picture wrapper with mode 0. The intent is passed on even
            // when null.
            menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, intent, 0);
        }
        // 发送文件的请求回调
        else if (requestCode == 1004) {
            if (intent != null) {
                // Each chosen path is sent as its own file message. Only the first path is logged.
                ArrayList<String> paths = intent.getStringArrayListExtra("paths");
                if (paths != null && paths.size() > 0) {
                    Log.i(TAG, "【文件选择】选中了发送的文件" + paths.get(0));

                    for (int i = 0; i < paths.size(); i++) {
                        new SendFileProcessor(FriendChattingActivity.this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null, paths.get(i)).doSend();
                    }

                }
            } else {
                Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
            }
        }
        // 短视频录制的请求回调
        else if (requestCode == 1005) {
            if (intent != null) {
                // A missing duration reads as 0 ms. The short video is sent with isReadDel.
                String filePathAfterOK = intent.getStringExtra("path");
                long duration = intent.getLongExtra("duration", 0);
                boolean reachedMaxRecordTime = intent.getBooleanExtra("reachedMaxRecordTime", false);
                Log.i(TAG, "【短视频录制完成回调】录制完成" + "(时长：" + duration + "ms)" + "，存放路径为：" + filePathAfterOK);

                new SendShortVideoProcessor(FriendChattingActivity.this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null, filePathAfterOK, duration,
                        reachedMaxRecordTime, isReadDel)
                        .doSend();

            } else {
                Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
            }
        } else if (requestCode == 1010) {
            if (intent != null) {
                // Each result below first requires the friend to still be in the local list, and
                // returns silently when not.
                final RosterElementEntity chatInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if (chatInfo == null)
                    return;
                final ContactMeta selectedContactUser = (ContactMeta) intent.getSerializableExtra("selected_user");
                final String toId = chatInfo.getUser_uid();

                // Opens a confirmation dialog for the chosen card. On OK the card is sent first,
                // and only in its completion observer is the optional note sent, so the note
                // follows the card.
                new UserChooseResultConfirm(FriendChattingActivity.this,
                        chatInfo.getNickname(),
                        chatInfo.getUser_mail(),
                        selectedContactUser) {
                    @Override
                    protected void loadHeadIcon(ImageView headIconIV) {
                        new ShowUserAvatar(FriendChattingActivity.this, toId, headIconIV, true, 90, 90).showCahedAvatar();
                    }

                    @Override
                    protected void doClickOK(final String toSayContent) {
                        Observer o = new Observer() {
                            public void update(Observable observable, Object data) {
                                if (!CommonUtils.isStringEmpty(toSayContent, true))
                                    MessageHelper.sendPlainTextMessageAsync(FriendChattingActivity.this, friendUIDForInit,
                                            toSayContent, null, isReadDel);
                            }
                        };
                        MessageHelper.sendContactMessageAsync(FriendChattingActivity.this, friendUIDForInit,
                                selectedContactUser, o);
                    }

                    @Override
                    protected void afterClickOK(EditText toSay) {
                        ToolKits.hideInputMethod(FriendChattingActivity.this, toSay);
                        listAdapter.showLastItem();
                    }

                    @Override
                    protected void doClickCancel(EditText toSay) {
                        ToolKits.hideInputMethod(FriendChattingActivity.this, toSay);
                    }
                };
            }
        } else if (requestCode == 1012) {
            if (intent != null) {
                final RosterElementEntity chatInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if (chatInfo == null)
                    return;
                final LocationMeta selectedLocation = (LocationMeta) intent.getSerializableExtra("selected_location");

                if (selectedLocation != null) {
                    Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> " + selectedLocation.getLocationTitle() + " ," + selectedLocation.getLocationContent()
                            + " ,经度：" + selectedLocation.getLongitude() + "，纬度：" + selectedLocation.getLatitude() + ", 图片：" + selectedLocation.getPrewviewImgFileName());

                    // The location is sent once the picker returns a non-null location. Otherwise
                    // a prompt dialog reports that none was chosen.
                    MessageHelper.sendLocationMessageAsync(FriendChattingActivity.this, friendUIDForInit, selectedLocation, null);
                } else {
                    WidgetUtils.showWithDialog(FriendChattingActivity.this, this.$$(R.string.general_prompt), $$(R.string.get_location_is_null));
                }
            }
        } else if (requestCode == 1013) {
            if (intent != null) {
                final RosterElementEntity chatInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if (chatInfo == null)
                    return;
                final SentRedPacketFriendBean selectedLocation = (SentRedPacketFriendBean) intent.getSerializableExtra("red");

                if (selectedLocation != null) {
                    // The red packet from the send screen becomes a message here.
                    MessageHelper.sendRedMessageAsync(FriendChattingActivity.this, friendUIDForInit, selectedLocation, null);
                } else {
                    WidgetUtils.showWithDialog(FriendChattingActivity.this, this.$$(R.string.general_prompt), "红包错误");
                }
            }
        } else if (requestCode == 1018) {
            if (intent != null) {
                final RosterElementEntity chatInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if (chatInfo == null)
                    return;
                final SentRedPacketFriendBean selectedLocation = (SentRedPacketFriendBean) intent.getSerializableExtra("transfer");

                if (selectedLocation != null) {
                    // Transfers reuse the red-packet bean type, read from the "transfer" extra.
                    MessageHelper.sendTransferMessageAsync(FriendChattingActivity.this, friendUIDForInit, selectedLocation, null);
                } else {
                    WidgetUtils.showWithDialog(FriendChattingActivity.this, this.$$(R.string.general_prompt), "转账错误");
                }
            }
        }
    }

    /**
     * Raw screen point of the last touch-down, where the long-press menu opens.
     */
    private Point floatMenuShowPoint = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child view sees the event, so the point is current when the long press
        // fires.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //记录最后一次点击的位置
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }

        // An exception thrown while dispatching is logged and the event is reported unhandled
        // instead of being rethrown.
        try {
            return super.dispatchTouchEvent(ev);

        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /**
     * Action ids for the long-press menu. Each value is distinct so the switch picks exactly one
     * case.
     */
    private final int CONTEXT_MENU_ID_COPY = 1;
    private final int CONTEXT_MENU_ID_DELETE = 2;
    private final int CONTEXT_MENU_ID_WITHDRAW = 3;
    private final int CONTEXT_MENU_ID_COLLECT = 4;
    private final int CONTEXT_MENU_ID_FORWARD = 5;
    private final int CONTEXT_MENU_ID_SELECT = 6;
    private final int CONTEXT_MENU_ID_REPLY = 7;
    /**
     * Set to the friend uid in onclick before getRedPacket runs. robRedPacket later stores the
     * grab result under this field.
     */
    private String uid;

    /**
     * Messages checked in multi-select, in the order they were checked. It is cleared whenever a
     * row of a checkable type redraws with multi-select off.
     */
    private final List<Message> selectedList = new ArrayList<>();
    /**
     * True while multi-select is active. The adapter shows checkboxes and the back key leaves the
     * mode instead of closing the screen.
     */
    private boolean isMulti = false;
    private int pageNum;
    private int currentPage = 1;
    private int pageSize = 15;
    private long totalNum;
    private ImageView mChatBgIv;

    /**
     * 每个会话不同item的事件监听
     */
    @Override
    public void onclick(int p, int type) {
        // Handles taps on red packet and transfer rows. Any other type does nothing after the
        // reads and cast below.
        final Message messageEntity = listAdapter.getItem(p);
        uid = friendUIDForInit;

        boolean isSendFromLocal = messageEntity.isOutgoing();
        SentRedPacketFriendBean sentRedPacketFriendBean = (SentRedPacketFriendBean) messageEntity.getTextObject();
        // 红包消息
        if (type == MsgTypes.TYPE_RED) {
            if (isSendFromLocal) {
                // My own packet is marked opened and saved at once, without asking the server. A
                // received one is marked opened only in robRedPacket, after a successful grab.
                sentRedPacketFriendBean.setIsOpen(1);
                messageEntity.setText(new Gson().toJson(sentRedPacketFriendBean));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this,
                        friendUIDForInit, messageEntity.getFingerPrintOfProtocal(), sentRedPacketFriendBean);
                // Writes the changed message back at its list position.
                chattingDatas.set(p, messageEntity, false);
                IntentFactory.launchRedDetailed(FriendChattingActivity.this, sentRedPacketFriendBean.getOrderId(), 0);
            } else {
                // A packet from the friend goes through the server: getRedPacket decides between
                // the open dialog and a direct grab.
                getRedPacket(sentRedPacketFriendBean, messageEntity.getFingerPrintOfProtocal());
                chattingDatas.set(p, messageEntity, false);
            }
        }
        // 转账消息
        else if (type == MsgTypes.TYPE_TRANSFER) {
            // An outgoing transfer is saved again, then its detail screen opens with 0. An
            // incoming one opens the detail screen with 1, with no local save.
            if (isSendFromLocal) {
                messageEntity.setText(new Gson().toJson(sentRedPacketFriendBean));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this,
                        friendUIDForInit, messageEntity.getFingerPrintOfProtocal(), sentRedPacketFriendBean);
                chattingDatas.set(p, messageEntity, false);
                IntentFactory.launchTransferDetailed(FriendChattingActivity.this, new Gson().toJson(
                                sentRedPacketFriendBean),
                        uid, messageEntity.getFingerPrintOfProtocal(), 0);
            } else {
                IntentFactory.launchTransferDetailed(FriendChattingActivity.this, new Gson().toJson(
                                sentRedPacketFriendBean),
                        uid, messageEntity.getFingerPrintOfProtocal(), 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In multi-select, back leaves the mode and restores the input bar instead of closing the
        // screen.
        if (!isMulti) {
            super.onBackPressed();
        } else {
            isMulti = false;
            listAdapter.notifyDataSetChanged();
            btnTransmit.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 收藏一条聊天消息
     *
     * @param content
     * @param fromUserId
     * @param uId
     * @param type
     */
    private void addCollect(final String content, final String fromUserId, final String uId, String type) {
        // Only success shows a toast. A failed request falls to HttpCallback's own error handling.
        HttpUtil.addCollect(content, fromUserId, type, uId, "addCollect", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("收藏成功");
            }
        });
    }

    /**
     * Binds the shared chatting adapter to this screen's list, avatars and multi-select state.
     * Sends and resends for this friend go through the overrides below.
     */
    private class FriendChattingListAdapter extends AbstractChattingListAdapter {
        public FriendChattingListAdapter(Activity context, ListView theListViewBtContact, String tempChatUIDForInit, OnRecyclerMultipleClickListener mListener, int isReadTime) {
            super(context, theListViewBtContact, tempChatUIDForInit, true, mListener, isReadTime);
        }

        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            // Returns the live field, not a copy made at construction, so the list swap in
            // initToFriend is seen.
            return chattingDatas;
        }

        @Override
        protected Bitmap getLocalAvatarBitmap() {
            return avatarGetWrapper.getLocalAvatarBitmap();
        }

        @Override
        protected Bitmap getFriendAvatarBitmap() {
            return avatarGetWrapper.getFriendAvatarBitmap();
        }

        /**
         * Number of rows checked in multi-select. It decides whether the forward button is
         * clickable.
         */
        private int count = 0;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemOnClickListener itemOnClickListener = new ItemOnClickListener();
            final ChattingListViewHolder holder = new ChattingListViewHolder();
            final Message message = getChattingDatas().get(position);
            int msgType = message.getMsgType();
            // Checkbox handling runs only for recycled rows of text, picture, voice, short video,
            // file or group-forward type. Fresh rows and other types skip it and are drawn by the
            // base adapter alone.
            if (convertView != null && (msgType == MsgTypes.TYPE_TEXT || msgType == MsgTypes.TYPE_IMAGE
                    || msgType == MsgTypes.TYPE_VOICE || msgType == MsgTypes.TYPE_SHORTVIDEO
                    || msgType == MsgTypes.TYPE_FILE || msgType == MsgTypes.TYPE_TRANSMIT_GROUP)) {
                holder.evCbMulti = convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                if (isMulti) {
                    holder.evCbMulti.setVisibility(View.VISIBLE);
                    holder.evCbMulti.setChecked(message.isSelected());
                    convertView.setOnClickListener(itemOnClickListener);
                } else {
                    // With multi-select off, each such row clears its own check, hides the forward
                    // button, restores the input bar and empties selectedList and count. Leaving
                    // the mode therefore takes effect on the next redraw.
                    message.setSelected(false);
                    btnTransmit.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.VISIBLE);
                    holder.evCbMulti.setChecked(message.isSelected());
                    holder.evCbMulti.setVisibility(View.GONE);
                    selectedList.clear();
                    count = 0;
                }
                itemOnClickListener.setData(message);
            }
            // The base adapter builds the row. The holder made above serves only the checkbox
            // lookup.
            return super.getView(position, convertView, parent);
        }

        private class ItemOnClickListener implements View.OnClickListener {
            private Message message;

            public void setData(Message message) {
                this.message = message;
            }

            @Override
            public void onClick(View view) {
                // The user's own messages get the local nickname as display name before they are
                // collected for forwarding.
                if (message.getSenderId().equals(localUser.getUser_uid())) {
                    message.setSenderDisplayName(localUser.getNickname());
                }
                if (message.isSelected()) {
                    // The count changes before the check flips. Example: checking two rows gives
                    // 2; unchecking one gives 1, so forward stays clickable; unchecking the last
                    // gives 0 and disables it.
                    count--;
                } else {
                    count++;
                }
                btnTransmit.setClickable(count!=0);
                if (message.isSelected()) {
                    message.setSelected(false);
                    selectedList.remove(message);
                } else {
                    message.setSelected(true);
                    selectedList.add(message);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing, String origFNOnServer, String fingerPring) {
            // Only outgoing picture and voice messages are sent, both with isReadDel. Other types
            // and incoming messages are ignored.
            if (isOutgoing) {
                if (msgType == MsgTypes.TYPE_IMAGE)
                    MessageHelper.sendImageMessageAsync(this.context, friendUIDForInit, origFNOnServer, fingerPring, null, isReadDel);
                else if (msgType == MsgTypes.TYPE_VOICE)
                    MessageHelper.sendVoiceMessageAsync(this.context, friendUIDForInit, origFNOnServer, fingerPring, null, isReadDel);
            }
        }

        @Override
        protected void onScrollToBottom() {
            // Reaching the bottom clears the unread balloon.
            if (unreadMessageBallonWrapper != null)
                unreadMessageBallonWrapper.resetUnreadCount();
        }

        @Override
        protected void reSendImpl(Message msd) {
            ReSendHelper.reSend(this.context, msd, friendUID);
        }

    }

    /**
     * Asks the server for the packet's state. Status 0 opens a dialog that shows the sender's
     * name, greeting and avatar, and its open button calls robRedPacket. Any other status grabs at
     * once and opens the detail screen with the server's reply, without marking the local message
     * opened.
     */
    private void getRedPacket(final SentRedPacketFriendBean beans, final String fid) {
        HttpUtil.getRedPacket(localUser.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                final GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);
                if (bean.getStatus() == 0) {
                    CustomDialog.show(FriendChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
                        SimpleDraweeView head;
                        TextView name;
                        TextView count;
                        ImageView iconImg;
                        ImageView open;
                        ImageView close;

                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            head = v.findViewById(R.id.head);
                            name = v.findViewById(R.id.name);
                            count = v.findViewById(R.id.count);
                            iconImg = v.findViewById(R.id.iconImg);
                            open = v.findViewById(R.id.open);
                            close = v.findViewById(R.id.close);
                            name.setText(bean.getNickName());
                            count.setText(bean.getGreetings());
                            // The avatar comes from the packet sender's user id, not from the
                            // friend uid.
                            head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(FriendChattingActivity.this, beans.getUserId() + ""));
                            close.setOnClickListener(view -> dialog.doDismiss());
                            open.setOnClickListener(view -> {
                                dialog.doDismiss();
                                robRedPacket(bean, beans, fid);
                            });
                        }
                    });
                } else {
                    HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback(FriendChattingActivity.this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            IntentFactory.launchRedDetailed(FriendChattingActivity.this, beans.getOrderId(), 0, info);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // Server errors are shown as a toast after the callback's default
                            // error handling.
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });

    }


    /**
     * Grabs a received red packet. The notice for the friend is prepared before the request and
     * sent only on success.
     */
    private void robRedPacket(GetRedPacketBean bean, final SentRedPacketFriendBean beans, final String fid) {
        final PushRedPicketMessage pushRedPicketMessage = new PushRedPicketMessage();
        pushRedPicketMessage.setRedId(bean.getOrderId());
        pushRedPicketMessage.setSendName(bean.getNickName());
        pushRedPicketMessage.setReceiveName(localUser.getNickname());
        pushRedPicketMessage.setReceiveId(localUser.getUser_uid());
        HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On success, in order: the local bean is marked opened, a type 13 notice goes to
                // the friend, the bean is stored under uid and fingerprint, the visible row is
                // updated and the detail screen opens with the server's reply.
                beans.setIsOpen(1);
                sendPlainPushRedMessageImpl(new Observer() {
                    @Override
                    public void update(Observable observable, Object o) {

                    }
                }, pushRedPicketMessage, 13);
                MyApplication.getInstance(FriendChattingActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(FriendChattingActivity.this,
                        uid, fid, beans);
                MessageHelper.showRedPacketState(chattingDatas, fid, beans);
                IntentFactory.launchRedDetailed(FriendChattingActivity.this, bean.getOrderId(), 0, info);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    private void loadDoctorOrder() {

    }

    /**
     * Shows the saved screenshot as a thumbnail for 5000 ms. When the countdown ends, the
     * thumbnail hides and the preference is reset to "No_Shots", so each screenshot is offered
     * once. The 1000 ms ticks do nothing.
     */
    private void shots() {
        String shots = SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots");
        if (!shots.equals("No_Shots")) {
            try {
                File apkFile = new File(shots);
                b_shots_ll.setVisibility(View.VISIBLE);
                GlideUtil.display(this, apkFile, b_shots_iv);
                new CountDownTimer(5000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        b_shots_ll.setVisibility(View.GONE);
                        SharedPreferencesUtils.putString(FriendChattingActivity.this, "screen_shots", "No_Shots");
                    }
                }.start();
            } catch (Exception e) {
                // Errors while building the file or loading the image are only logged, and the
                // thumbnail may stay visible.
                Log.e("TAG", "截图地址异常");
            }
        }
    }

    /**
     * 加载聊天背景
     */
    private void loadBackdrop() {
        // An empty preference or "reset" clears the background. A path to a missing file leaves
        // the current background unchanged. Names ending in "gif", in any case, load as animated
        // images.
        String pathStr = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
        if (TextUtils.isEmpty(pathStr) || pathStr.equals("reset")) {
            mChatBgIv.setImageDrawable(null);
            return;
        }
        File file = new File(pathStr);
        if (file.exists()) {

            if (pathStr.toLowerCase().endsWith("gif")) {
                GlideUtil.displayGif(this, pathStr, mChatBgIv);
            } else {
                GlideUtil.display(this, pathStr, mChatBgIv);
            }
        }
    }

    /**
     * Block list uids joined into one string by getMsgBlack.
     */
    private String strBlack = "";
    private String posTime;
    private boolean isFirst;
    /**
     * True while row 0 is at the top of the list; read when scrolling stops to decide on loading
     * older messages.
     */
    private boolean isDiv;

    /**
     * Downloads the local user's block list and collects the uids of its users.
     */
    private void getMsgBlack() {
        HttpUtil.getMsgBlack(localUser.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String data) {
                if (!StringUtils.isEmpty(data)) {
                    List<User> arrayList = JSONObject.parseArray(data, User.class);
                    List<String> uid = new ArrayList<>();
                    for (User u : arrayList) {
                        uid.add(u.getUserUid());
                    }
                    strBlack = OtherUtil.strListToString(uid);
                    // When the peer's uid is found in the block list, all send controls are
                    // disabled for this screen.
                    if (uid.contains(friendUIDForInit)) {
                        btnSendImage.setClickable(false);
                        btnSendVoice.setClickable(false);
                        txtMsg.setFocusable(false);
                        btnOpenPlusFunctions.setClickable(false);
                        btnSend.setClickable(false);
                        WidgetUtils.showToastLong(FriendChattingActivity.this, "你已被对方拉入黑名单", WidgetUtils.ToastType.WARN);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the fingerprint of the last message the friend has read, and stores it
     * through the messages provider. If that message is loaded, rows from index 0 through the
     * match are marked read and the list redraws. For example, a match at index 2 of 5 marks rows
     * 0 to 2. If it is not loaded, the in-memory rows stay as they are.
     */
    private void roamRead() {
        HttpClient.getInstance().post("msg/lastMsg", "roam").params("userId", localUser.getUser_uid()).
                params("toUserId", friendUIDForInit).
                params("osType", 1).
                execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String info, String data) {
                        if (!StringUtils.isEmpty(data)) {
                            MyApplication.getInstance(FriendChattingActivity.this).getIMClientManager().getMessagesProvider().
                                    updateReadFpOnline(FriendChattingActivity.this, data, localUser.getUser_uid(), friendUIDForInit);
                            boolean lastReadLoaded = false;
                            for (int i = 0; i < listAdapter.getListData().size(); i++) {
                                if (listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(data)) {
                                    lastReadLoaded = true;
                                }
                            }
                            if (lastReadLoaded) {
                                for (int i = 0; i < listAdapter.getListData().size(); i++) {
                                    listAdapter.getListData().get(i).setRead(true);
                                    if (listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(data)) {
                                        listAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 获取 阅后即焚
     */
    private void getBurnAfterReadingUser() {
        // Reads the first entry's time. A nonzero value becomes isReadTime and goes to the
        // adapter; zero or an empty reply leaves the current value.
        HttpClient.getInstance().get("user/getBurnAfterReadingUser", Tag).params("userId", localUser.getUser_uid()).
                params("burnAfterReadingId", friendUIDForInit).
                execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String info, String data) {
                        if (!StringUtils.isEmpty(data)) {
                            List<UserBase> arrayList = JSONObject.parseArray(data, UserBase.class);
                            if (arrayList.get(0).getTime() != 0) {
                                isReadTime = arrayList.get(0).getTime();
                                listAdapter.setIsReadTime(isReadTime);
                            }
                        }
                    }
                });
    }


    /**
     * 获取 阅后即焚
     */
    private void getMyBurnAfterReadingUser() {
        // A nonzero first-entry time turns the local burn setting on, sets isReadDel and also
        // overwrites isReadTime, without giving it to the adapter. Zero or an empty reply sets
        // isReadDel to 0.
        HttpClient.getInstance().get("user/getMyBurnAfterReadingUser", Tag).params("userId", localUser.getUser_uid()).
                params("burnAfterReadingId", friendUIDForInit).
                execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String info, String data) {
                        if (!StringUtils.isEmpty(data)) {

                            List<UserBase> arrayList = JSONObject.parseArray(data, UserBase.class);
                            if (arrayList.get(0).getTime() != 0) {
                                isReadDel = arrayList.get(0).getTime();
                                isReadTime = arrayList.get(0).getTime();
                            } else {
                                isReadDel = 0;
                            }
                        } else {
                            isReadDel = 0;
                        }
                    }
                });

    }


    /**
     * Non-sticky String subscriber: the two-way-clear string redraws the list. onUpdate also
     * receives every String posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delRecall(String s) {
        if ("双向撤回".equals(s)) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears this conversation locally, replaces its alarm entry with an empty one built from
     * friendRee, then sends the two-way-clear string to the friend. friendRee must be non-null
     * here.
     */
    private void delReCall() {
        MyApplication.getInstance(FriendChattingActivity.this).getIMClientManager().getMessagesProvider().removeMessages(FriendChattingActivity.this, friendUIDForInit, true);
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                .addChatMessageNullAlarm(FriendChattingActivity.this, friendRee.getUser_uid(), friendRee.getNickname(),
                        friendRee.getUserAvatarFileName(), "", 0, 0);
        SendUtils.sendDelRead(this, friendUIDForInit, "双向撤回");
        listAdapter.notifyDataSetChanged();

    }

    @Override
    protected DataFromServer queryData(String... args) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataToView) {

    }

    /**
     * True while a quote is pending; doSendTextMessage then sends a ReplyBean containing strReply.
     */
    private boolean isReply;
    private String strReply = "";


}
