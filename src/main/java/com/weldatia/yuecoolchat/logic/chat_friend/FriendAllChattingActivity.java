/*
 * Runs a one-to-one chat screen. It loads the friend's whole history from the messages provider
 * into an observable list that the inner list adapter draws. Text, reply, voice, media, card,
 * location, red-packet and transfer messages go out through MessageHelper, and their pick screens
 * report back by request code in onActivityResult. The activity, the adapter and its row listener
 * share isMulti, selectedList and the adapter's count to run multi-select forwarding. Observers
 * for live status, file progress and the message list are attached while the screen is resumed or
 * alive and removed again in onPause and onDestroy. onCreate reads friendUIDForInit only after
 * super.onCreate, so it relies on initDataFromIntent having filled it during the base class's
 * creation.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.ChatFaceView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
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
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MoreUIWrapperX;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.ObserverProvider;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRecyclerMultipleClickListener so the adapter, which receives this activity as its
 * listener, can report taps on red-packet and transfer rows to onclick.
 */
public class FriendAllChattingActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
    private static final String TAG = FriendAllChattingActivity.class.getSimpleName();
    /**
     * Passed as the last argument of every text, image and voice send. Nothing in this class
     * assigns it after this initializer, so those sends always pass 0.
     */
    private int isReadDel = 0;
    /**
     * Action ids stored in each float-menu item and switched on when an item is tapped. They are
     * final ints with constant initializers, so Java accepts them as case labels.
     */
    private final int CONTEXT_MENU_ID_COPY = 1,
            CONTEXT_MENU_ID_DELETE = 2,
            CONTEXT_MENU_ID_WITHDRAW = 3,
            CONTEXT_MENU_ID_COLLECT = 4,
            CONTEXT_MENU_ID_FORWARD = 5,
            CONTEXT_MENU_ID_SELECT = 6,
            CONTEXT_MENU_ID_REPLY = 7;

    /**
     * True while multi-select forwarding is on. The "多选" menu item sets it; back press and both
     * choices in the forward dialog clear it. getView reads it on every redraw to show or hide the
     * row checkboxes.
     */
    private boolean isMulti;
    /**
     * Messages ticked in multi-select. ItemOnClickListener adds and removes entries, getView
     * clears the list whenever a recycled selectable row is drawn outside multi-select, and the
     * forward dialog passes it as the "transmitList" extra.
     */
    private final List<Message> selectedList = new ArrayList<>();
    /**
     * Raw screen position of the last finger-down, captured in dispatchTouchEvent, so the
     * long-press menu opens where the user pressed.
     */
    private Point floatMenuShowPoint = new Point();
    private int messageType;
    private boolean isDiv;

    private EditText txtMsg;
    private ListView listView;
    private Button btnSendImage;
    private Button btnSendVoice, btnKey, btnCloseReply;
    private Button btnSend;
    private Button btnOpenPlusFunctions;
    private TextView viewNickName;
    private TextView viewLiveStatus;
    private Button btnBackToFriends;
    private TextView btnSeeMore;
    private Button record_btn;
    private ImageView b_shots_iv;
    private LinearLayout b_shots_ll;
    private Button btnTransmit;
    private LinearLayout rlBottom;

    /**
     * Created in initViews as a FULL_WAKE_LOCK. It is acquired in onResume and released in
     * onPause. A wake lock is reference counted by default and throws when an unheld lock is
     * released, so these two calls must stay paired.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Floating counter of new incoming messages that arrived while the last row was off screen.
     * Tapping it scrolls to the bottom, and onScrollToBottom resets it.
     */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

    /**
     * Upward slide, in pixels, that turns a hold-to-talk release into a cancel. mLastY holds the y
     * of the finger-down. For example, down at 500 and now at 410 gives 90, which is more than 80,
     * so the recording is cancelled.
     */
    private final int UP_MOVE_CHECK_NUM = 80;
    private int mLastY = 0;

    /**
     * Handles choosing and taking photos. The more-panel actions 1 and 2 start it, and
     * onActivityResult hands request codes 1001 and 1002 back to it.
     */
    private SendImageWrapper menuWindowForSendPic = null;

    /**
     * Created lazily on the first press of the hold-to-talk button and reused after that. onPause
     * hides it and onDestroy dismisses it.
     */
    private SendVoiceDialog sendVoiceDialog = null;

    private LinearLayout layoutChattingRoot = null;

    /**
     * These fields are filled from positions 0 to 4 of the chat intent in initDataFromIntent.
     * friendUIDForInit keys every lookup, send and observer registration in this screen.
     */
    private String friendUIDForInit = null;
    private boolean startupRealTimeVoiceBeCallingForInit = false;

    private long startupRealTimeVoiceBeCallingTimeForInit = 0;
    /**
     * pos is forwarded to the friend detail screen. posTime, when set, makes initToFriend scroll
     * the list to the message whose human-readable date matches it.
     */
    private int pos;
    private String posTime;

    /**
     * Starts as an empty list in initListViewAndAdapter and is replaced in initToFriend by the
     * provider's list for this friend. The adapter reads it through getChattingDatas, and onclick
     * writes changed rows back into it.
     */
    private ArrayListObservable<Message> chattingDatas = null;

    /**
     * Attached to chattingDatas in initToFriend and detached in deInitToFriend when the activity
     * is destroyed.
     */
    private Observer chattingDatasObserver = null;

    private FriendChattingListAdapter listAdapter;

    private AvatarGetWrapper avatarGetWrapper = null;

    /**
     * Built at construction time. onResume installs it as the static live-status observer on
     * RosterElementEntity and onPause removes it, so only the chat in front receives status
     * changes.
     */
    private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();

    private FrameLayout layoutbottomContent = null;

    private MoreUIWrapperX moreUIWrapper = null;

    private FrameLayout chatFaceViewBottomContent = null;

    private AbstractEmojiUIWrapper chatFaceView = null;

    /**
     * Installed on the big-file upload manager in onResume and removed in onPause. It redraws the
     * list whenever a transfer's status changes.
     */
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

    /**
     * Registered in initBroadCastReciever and unregistered in onDestroy.
     */
    private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;

    /**
     * Fetched in initViews and again in onCreate. It supplies the own uid and nickname used for
     * read notices, red packets, withdraw notices and the blacklist request.
     */
    RosterElementEntity localUserInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Registers for EventBus so that sticky String events reach onUpdate. onDestroy
        // unregisters it.
        EventBusUtil.register(this);
        Log.d(TAG, "isRegister: " + EventBus.getDefault().isRegistered(this));
        // Opening the chat sends a read notice carrying the friend's uid and the own uid.
        SendUtils.sendRead(this, friendUIDForInit, localUserInfo.getUser_uid());
    }

    /**
     * 请求数据
     */
    @Override
    protected DataFromServer queryData(String... params) {
        // No server query happens here. History comes from the local messages provider in
        // initToFriend, and initViews turns off loading on create.
        return null;
    }

    /**
     * 将请求的数据填充到view
     */
    @Override
    protected void refreshToView(Object dataToView) {
    }

    /**
     * Sticky events are delivered on the main thread, so the adapter can be touched directly. The
     * string made of the friend uid followed by the own uid marks the conversation as read: for
     * friend "400" and self "300" the match is "400300". Every listed message is flagged read, the
     * flags are saved through updateReadReceiptOnline, and the rows are redrawn. The string "56"
     * only triggers another read notice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdate(String data) {
        if (data.equals(friendUIDForInit + localUserInfo.getUser_uid())) {
            for (int i = 0; i < listAdapter.getListData().size(); i++) {
                listAdapter.getListData().get(i).setRead(true);
            }
            MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateReadReceiptOnline(this, listAdapter.getListData());
            listAdapter.notifyDataSetChanged();
        } else if (data.equals("56")) {
            SendUtils.sendRead(this, friendUIDForInit, localUserInfo.getUser_uid());
        }
        // Every received string, matched or not, is removed from the sticky store so it is not
        // delivered again to the next registration.
        EventBus.getDefault().removeStickyEvent(data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 设置当前正在聊天的朋友的id
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(friendUIDForInit);
        RosterElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

        // Keeps the screen on while the chat is visible. The matching release is in onPause.
        wakeLock.acquire();
        // 未读消息
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                .resetFlagNum(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, friendUIDForInit, 0, true);
        // Shows the friend's last stored online state and nickname each time the screen returns to
        // the front.
        refreshLiveStatusUIAuto();
    }

    @Override
    protected void onPause() {
        // Undoes what onResume installed: the front-chat uid, the call request observers, the file
        // observer and the live-status observer. This keeps background screens from receiving
        // these callbacks.
        super.onPause();
        // 当前聊天的friend重置为null
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(null);
        //语音
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);
        //休眠
        wakeLock.release();
        //录音框
        if (sendVoiceDialog != null)
            sendVoiceDialog.hide();
    }


    @Override
    protected void onDestroy() {
        // Releases the avatar bitmaps, closes the voice dialog and tells the adapter its parent is
        // ending. It then detaches the history observer, the broadcast receiver and the EventBus
        // registration. All of this happens before super.onDestroy.
        avatarGetWrapper.releaseAvatarBitmap();
        if (null != sendVoiceDialog) sendVoiceDialog.dismiss();
        if (null != this.listAdapter) this.listAdapter.forParentDestraoy();
        this.deInitToFriend(this.friendUIDForInit);
        BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, locationMsgPreviewImgUploadedBR);
        EventBusUtil.unRegisterSticky(this);
        super.onDestroy();
    }

    /**
     * 返回键结束当前聊天
     */
    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void initDataFromIntent() {
        // Position 0 holds the friend uid, 1 a boolean, 2 a long, 3 an int and 4 the date string.
        // The casts at positions 1 to 3 unbox, so a null element at any of them throws.
        ArrayList<Object> extra = IntentFactory.parseChatIntent(this.getIntent(), 0);
        this.friendUIDForInit = (String) extra.get(0);
        this.startupRealTimeVoiceBeCallingForInit = (Boolean) extra.get(1);
        this.startupRealTimeVoiceBeCallingTimeForInit = (Long) extra.get(2);
        this.pos = (int) extra.get(3);
        this.posTime = (String) extra.get(4);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The order of these steps matters. The adapter is built before initToFriend, which hands
        // it the history list. The avatar wrapper exists before the history is loaded, so drawn
        // rows can get bitmaps. localUserInfo is fetched here because initToFriend and getMsgBlack
        // below read it.
        setContentView(R.layout.chatting_list_view);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        this.txtMsg = (EditText) this.findViewById(R.id.chatting_list_view_msgEdit);

        this.btnSendImage = this.findViewById(R.id.chatting_list_view_sendImgBtn);
        this.btnSendVoice = this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
        this.btnKey = this.findViewById(R.id.chatting_list_view_voiceRecordBtn2);
        this.btnCloseReply = this.findViewById(R.id.chatting_list_view_reply);
        this.btnSend = this.findViewById(R.id.chatting_list_view_sendBtn);
        this.btnOpenPlusFunctions = this.findViewById(R.id.chatting_list_view_plusBtn);

        this.viewNickName = this.findViewById(R.id.chatting_list_view_nickNameView);
        this.viewLiveStatus = this.findViewById(R.id.chatting_list_view_liveStatusView);
        this.btnBackToFriends = this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
        this.btnSeeMore = this.findViewById(R.id.chatting_list_view_seeMoreBtn);
        this.record_btn = this.findViewById(R.id.record_btn);
        this.layoutChattingRoot = this.findViewById(R.id.chatting_list_view_rootLL);
        this.rlBottom = this.findViewById(R.id.rl_bottom);
        this.btnTransmit = this.findViewById(R.id.btn_transmit);


        this.layoutbottomContent = this.findViewById(R.id.chatting_list_view_bottomContentFL);
        this.chatFaceViewBottomContent = this.findViewById(R.id.chatting_list_view_emoji);
        this.listView = this.findViewById(R.id.chatting_list_view_listView);
        // Must run before initToFriend, which calls setListData and showLastItem on the adapter
        // created here.
        this.initListViewAndAdapter();
        this.avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
        // Loads the local and friend avatars that the adapter later fetches through
        // getLocalAvatarBitmap and getFriendAvatarBitmap.
        this.avatarGetWrapper.refreshAvatar(true);//本地化avatar
        this.b_shots_ll = findViewById(R.id.b_shots_ll);
        this.b_shots_iv = findViewById(R.id.b_shots_iv);
        this.initToFriend();
        this.menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here. onResume acquires it and onPause releases it.
        this.wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");
        // Creates the emoji and more panels. The click listeners set in initListeners and
        // initChatFunctionsLisnter call them.
        this.initChatFunctionsUI();
        this.initBroadCastReciever();
        setLoadDataOnCreate(false);
        // setFilters replaces any existing filters, so EmojiInputFilter is the only filter on the
        // message box.
        txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
        // Tapping the screenshot preview opens the preview-and-send screen with the path saved
        // under "screen_shots". If nothing is saved, the default "No_Shots" is passed.
        b_shots_ll.setOnClickListener(view -> {
            startActivity(IntentFactory.createPreviewAndSendActivityIntent(this, 0, SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots"), friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT));
        });
        mChatBgIv = findViewById(R.id.chat_bg);
        // The chat background and the blacklist check both run once, after every view they touch
        // has been found.
        loadBackdrop();
        getMsgBlack();
    }

    @Override
    protected void initListeners() {
        // A single listener opens the friend detail screen with the uid and pos. It is shared by
        // the status text, nickname, see-more button and title right area.
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendAllChattingActivity.this, FriendDetailedActivity.class);
                intent.putExtra("friendUIDForInit", friendUIDForInit);
                intent.putExtra("pos", pos);
                startActivity(intent);
            }

        };
        viewLiveStatus.setOnClickListener(detailClickListener);
        viewNickName.setOnClickListener(detailClickListener);
        btnSeeMore.setOnClickListener(detailClickListener);
        findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener(detailClickListener);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSendTextMessage();
            }
        });
        btnBackToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Despite its name, this button toggles the emoji panel. It hides the more panel, lets
        // chatFaceView decide between show and hide, drops the keyboard and scrolls to the newest
        // message.
        btnSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更多功能（表情）界面的开关控制
                moreUIWrapper.hide();
                chatFaceView.auto();
                ToolKits.hideInputMethod(FriendAllChattingActivity.this, txtMsg);
                listAdapter.showLastItem();
            }
        });
        btnSendVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The observer is the permission helper's callback. It swaps the text box and
                // voice button for the hold-to-talk and keyboard buttons. The last argument is
                // null.
                PermissionManager.requestPermission_RECORD_AUDIO(FriendAllChattingActivity.this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // 恢复输入法的状态
                        ToolKits.hideInputMethod(FriendAllChattingActivity.this, txtMsg);
                        // 切换到按住说话模式
                        btnSendVoice.setVisibility(View.GONE);
                        record_btn.setVisibility(View.VISIBLE);
                        txtMsg.setVisibility(View.GONE);
                        btnKey.setVisibility(View.VISIBLE);
                        listAdapter.showLastItem();
                    }
                }, null);
            }
        });
        // Goes back from hold-to-talk to typing by reversing the four visibility changes made in
        // the permission callback.
        btnKey.setOnClickListener(view -> {
            btnSendVoice.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
            btnKey.setVisibility(View.GONE);
        });
        // Leaves reply mode. Clearing isReply is enough for doSendTextMessage to ignore the saved
        // strReply.
        btnCloseReply.setOnClickListener(view -> {
            btnCloseReply.setVisibility(View.GONE);
            btnSendVoice.setVisibility(View.VISIBLE);
            isReply = false;
            txtMsg.setHint("请输入消息");
        });
        // The touch handler runs the whole press-to-record flow. On finger-down it records y and
        // shows the dialog. On release it sends the recording, or discards it if the finger slid
        // up past UP_MOVE_CHECK_NUM. On move it switches the hint text.
        record_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = (int) event.getY();
                    if (sendVoiceDialog == null) {
                        sendVoiceDialog = new SendVoiceDialog(FriendAllChattingActivity.this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
                    }
                    sendVoiceDialog.show();
                    record_btn.setText("松开发送");
                } else if (action == MotionEvent.ACTION_UP) {
                    if (!upMove((int) event.getY())) {
                        // Only the send path resets mLastY. The next finger-down overwrites it
                        // anyway.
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
                // Returning false lets the Button's own touch handling run. As a clickable view it
                // consumes the finger-down, so the move and release events still reach this
                // listener.
                return false;
            }
        });
        this.initChatFunctionsLisnter();
        // Builds the long-press menu for each message. Copy is offered only for text. Delete,
        // collect, forward and multi-select are offered for every other allowed type. Withdraw is
        // added only for recent messages shown as sent by "我".
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int listItemPosition, long id) {
                // Checks the index against the adapter's data before reading, so a stale position
                // from a long press cannot throw.
                if (listAdapter.checkIndexValid(listItemPosition)) {
                    Message msg = listAdapter.getListData().get(listItemPosition);
                    if (msg != null) {
                        List<MenuItem> menuItemList = new ArrayList<>();
                        if (msg.getMsgType() == MsgTypes.TYPE_TEXT) {
                            menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                        }
                        // Message types 10, 11, 17 and 18 get no menu at all. The long press is
                        // consumed and nothing is shown.
                        if (msg.getMsgType() == 10 || msg.getMsgType() == 11 || msg.getMsgType() == 17 || msg.getMsgType() == 18) {
                            return true;
                        }
                        menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                        menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                        menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
                        menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
                        // getTimeSpanByNow gives the message time minus now in whole minutes,
                        // truncated. A message 90 s old gives -1 and can be withdrawn. One 130 s
                        // old gives -2 and cannot, so the window is under two minutes.
                        long timeSpanByNow = TimeUtils.getTimeSpanByNow(msg.getDate(), 60000);
                        if (-2 < timeSpanByNow && timeSpanByNow <= 0 && msg.getSenderDisplayName().equals("我")) {
                            menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                        }
                        FloatMenu2 menu = new FloatMenu2(FriendAllChattingActivity.this);
                        menu.items(menuItemList);
                        menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                // The tapped position indexes the same menuItemList built above.
                                // The action id, not the position, decides what happens.
                                MenuItem item = menuItemList.get(position);
                                if (item != null) {
                                    switch (item.getItemActionId()) {
                                        case CONTEXT_MENU_ID_COPY: {
                                            ToolKits.copyTextToClipborad(FriendAllChattingActivity.this, msg.getText());
                                            WidgetUtils.showToast(FriendAllChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_DELETE: {
                                            // The message is removed from local storage by sender
                                            // id and fingerprint, then from the adapter at the
                                            // position captured when the long press happened.
                                            MyApplication.getInstance(FriendAllChattingActivity.this).getIMClientManager()
                                                    .getMessagesProvider().deleteOneMsg(FriendAllChattingActivity.this, msg.getSenderId(), msg.getFingerPrintOfProtocal());
                                            listAdapter.removeItem(listItemPosition);
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_WITHDRAW: {
                                            //从本地删除
                                            MyApplication.getInstance(FriendAllChattingActivity.this)
                                                    .getIMClientManager().getMessagesProvider().deleteOneMsg(FriendAllChattingActivity.this, msg.getSenderId(), msg.getFingerPrintOfProtocal());
                                            listAdapter.removeItem(listItemPosition);
                                            //从服务端、对方客户端删除
                                            PushMessage pm = new PushMessage();
                                            pm.setMsg(localUserInfo.getNickname() + "撤回了一条消息");
                                            pm.setSenderId(msg.getSenderId());
                                            pm.setUuid(msg.getFingerPrintOfProtocal());
                                            sendPlainPushMessageImpl(new Observer() {
                                                @Override
                                                public void update(Observable observable, Object o) {
                                                }
                                            }, 11, pm);
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_COLLECT: {
                                            // Sends the message text, sender id, own uid and the
                                            // message type as a string to the server collection
                                            // call.
                                            addCollect(msg.getText(), msg.getSenderId(), localUserInfo.getUser_uid(), msg.getMsgType() + "");
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_FORWARD: {
                                            // Forwards one message as its text and type, with
                                            // transmitType 3, to the forward-target picker.
                                            Intent i = new Intent(FriendAllChattingActivity.this, MessageForwardMemberActivity.class);
                                            i.putExtra("msgText", msg.getText());
                                            i.putExtra("msgType", msg.getMsgType());
                                            i.putExtra("transmitType", 3);
                                            startActivity(i);
                                            break;
                                        }
                                        // Turns on multi-select. count starts again at 0 and the
                                        // forward button appears but cannot be clicked until a row
                                        // is ticked. The input bar is hidden, and the redraw makes
                                        // getView show the checkboxes.
                                        case CONTEXT_MENU_ID_SELECT: {
                                            //多选转发
                                            isMulti = true;
                                            listAdapter.count = 0;
                                            btnTransmit.setVisibility(View.VISIBLE);
                                            btnTransmit.setClickable(false);
                                            rlBottom.setVisibility(View.GONE);
                                            listAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_REPLY: {
                                            btnCloseReply.setVisibility(View.VISIBLE);
                                            btnSendVoice.setVisibility(View.GONE);
                                            btnKey.setVisibility(View.GONE);
                                            record_btn.setVisibility(View.GONE);
                                            txtMsg.setVisibility(View.VISIBLE);
                                            isReply = true;
                                            String name = msg.getSenderDisplayName();
                                            //回复消息
                                            if (msg.getSenderDisplayName().equals("我")) {
                                                name = localUserInfo.getNickname();
                                            }
                                            txtMsg.setHint("回复: " + name);
                                            strReply = name + ":" + msg.getText();
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                        // Opened at the raw position saved by dispatchTouchEvent for the
                        // finger-down that began this long press.
                        menu.show(floatMenuShowPoint);
                    }
                }
                return true;
            }
        });
        // Opens a bottom dialog with three choices: forward the ticked messages one by one
        // (transmitType 0), forward them merged with the friend's nickname (transmitType 16), or
        // cancel. The first two leave multi-select before opening the forward picker.
        btnTransmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CustomDialog.show(FriendAllChattingActivity.this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        ((TextView) v.findViewById(R.id.tv_transmit_single)).setOnClickListener(view1 -> {
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent1 = new Intent(FriendAllChattingActivity.this, MessageForwardMemberActivity.class);
                            intent1.putExtra("transmitList", (Serializable) selectedList);
                            intent1.putExtra("transmitType", 0);
                            startActivity(intent1);
                        });
                        ((TextView) v.findViewById(R.id.tv_transmit_group)).setOnClickListener(view12 -> {

                            RosterElementEntity fName = MyApplication.getInstance(FriendAllChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent1 = new Intent(FriendAllChattingActivity.this, MessageForwardMemberActivity.class);
                            intent1.putExtra("transmitList", (Serializable) selectedList);
                            intent1.putExtra("transmitType", 16);
                            intent1.putExtra("friend_name", fName.getNickname());
                            startActivity(intent1);
                        });
                        ((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(view13 -> dialog.doDismiss());
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM);
            }
        });
    }


    /*
     * 此方法要理解为什么要写在这里只有在最外层的ACTIVITY中重写的
     * dispactchTouchEvent的时候才可以获得正确可用的点击坐标这样就可以使得在
     * 悬浮窗其他地方点击的时候悬浮窗消失。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the top-level dispatch sees raw screen coordinates for every touch, including
        // touches outside the float menu. Saving them here gives the long-press menu its position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }

        // An exception thrown while the view tree handles the event is logged, and the event is
        // reported as not consumed, instead of crashing the screen.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * True when the finger is more than 80 px above where it went down. For example, mLastY 600
     * and y 500 gives 100, which is true.
     */
    private boolean upMove(int y) {
        return mLastY - y > UP_MOVE_CHECK_NUM;
    }


    /**
     * Gives the adapter an empty observable list if none exists yet. The provider's list replaces
     * it later in initToFriend.
     */
    private void initListViewAndAdapter() {
        if (this.chattingDatas == null)
            this.chattingDatas = new ArrayListObservable<>();
        /** 定义新消息提示气泡以及其实现逻辑 */
        unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
            @Override
            protected void fireOnClickBallon() {
                // A balloon tap scrolls to the last row, which then lets onScrollToBottom reset
                // the count.
                if (listAdapter != null) listAdapter.showLastItem();
            }
        };
        /** 创建ListView适配器对象 */
        this.listAdapter = new FriendChattingListAdapter(this, listView, this.friendUIDForInit, this);
        this.listView.setAdapter(this.listAdapter);
    }


    /**
     * Builds both bottom panels. Emoji taps append the face text to the box. Each more-panel
     * action number opens a screen or picker and hides the panel. The request codes 1005, 1010,
     * 1012, 1013 and 1018 match the branches in onActivityResult.
     */
    private void initChatFunctionsUI() {
        // 表情UI控件包裹类的初始化并关联到表情layout View中
        this.chatFaceView = new AbstractEmojiUIWrapper(this, chatFaceViewBottomContent) {
            @Override
            protected void fireChatFunctionsAction(int action) {
            }
        };
        this.chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString spannString) {
                // 光标所在位置插入文字
                txtMsg.setText(txtMsg.getText().toString() + spannString);
                txtMsg.setSelection(txtMsg.getText().toString().length());
            }


            @Override
            public void onGifFaceClick(String faceCode) {
            }


            @Override
            public void onCollecionClick(String faceName) {
            }
        });

        // 更多功能UI控件包裹类的初始化并关联到more layout View中
        this.moreUIWrapper = new MoreUIWrapperX(this, layoutbottomContent, 0) {
            @Override
            protected void fireChatFunctionsAction(int action) {
                // Actions 1 and 2 hand over to SendImageWrapper, and 6 opens the file chooser.
                // Action 7 starts video recording only after camera and audio permission, with
                // request code 1005. Action 11 opens collections without expecting a result.
                if (action == 1) {
                    // 相册选图
                    FriendAllChattingActivity.this.menuWindowForSendPic.doChoosePhoto();
                    this.hide();
                } else if (action == 2) {
                    // 拍照
                    FriendAllChattingActivity.this.menuWindowForSendPic.doTakePhoto();
                    this.hide();
                } else if (action == 6) {
                    // 发送文件
                    SendFileHelper.openFileChooser(FriendAllChattingActivity.this);
                    this.hide();
                } else if (action == 7) {
                    // 发送短视频
                    PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FriendAllChattingActivity.this,
                            new Observer() {
                                @Override
                                public void update(Observable o, Object arg) {
                                    // 启动到相机界面
                                    startActivityForResult(IntentFactory.createShortVideoRecordActivityIntent(FriendAllChattingActivity.this),
                                            1005);
                                }
                            }, null);
                    this.hide();
                } else if (action == 8) {
                    // 发送名片
                    Intent i = IntentFactory.createUserChooseActivityIntent(FriendAllChattingActivity.this, 0, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
                    startActivityForResult(i, 1010);
                    this.hide();
                } else if (action == 9) {
                    // 发送位置
                    Intent i = IntentFactory.createGetLocationActivityIntent(FriendAllChattingActivity.this);
                    startActivityForResult(i, 1012);
                    this.hide();
                } else if (action == 5) {
                    // 红包
                    Intent i = new Intent(FriendAllChattingActivity.this, SendRedPacketActivity.class);
                    i.putExtra("friendUID", friendUIDForInit);
                    startActivityForResult(i, 1013);
                    this.hide();
                } else if (action == 11) {
                    // 收藏
                    Intent intent = new Intent(FriendAllChattingActivity.this, MineCollectActivity.class);
                    intent.putExtra("Id", friendUIDForInit);
                    intent.putExtra("name", viewNickName.getText().toString());
                    startActivity(intent);
                    this.hide();
                } else if (action == 10) {
                    // 转账
                    Intent i = new Intent(FriendAllChattingActivity.this, TransferMoneyActivity.class);
                    i.putExtra("friendUID", friendUIDForInit);
                    startActivityForResult(i, 1018);
                    this.hide();
                }
            }
        };

    }


    /**
     * Connects the input area. The plus button toggles the more panel and may show the screenshot
     * preview. Tapping or focusing the text box closes both panels. Typing switches between the
     * send and plus buttons. Touching the list clears the keyboard and panels.
     */
    private void initChatFunctionsLisnter() {
        this.btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复输入法的状态
                ToolKits.hideInputMethod(FriendAllChattingActivity.this, txtMsg);
                FriendAllChattingActivity.this.moreUIWrapper.auto();
                chatFaceView.hide();
                listAdapter.showLastItem();
                // Called on every plus tap. It shows a thumbnail only if a screenshot path is
                // saved, and that path is cleared five seconds later.
                shots();
            }
        });

        // 增加获得焦点的监听处理
        this.txtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendAllChattingActivity.this.moreUIWrapper.hide();
                chatFaceView.hide();
                listAdapter.showLastItem();
            }
        });

        this.txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FriendAllChattingActivity.this.moreUIWrapper.hide();
                    chatFaceView.hide();
                }
            }
        });

        // 增加内容变化的监听事件（为了输入非空则和more按钮切换） 此实现为最简单的方案(更好的方案应该是让按钮样式为最新微信UI）
        this.txtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autoSwitchSendAndPlusBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                autoSwitchSendAndPlusBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {
                autoSwitchSendAndPlusBtn();
            }

            private void autoSwitchSendAndPlusBtn() {
                String s = txtMsg.getText().toString();
                if (s != null && s.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnOpenPlusFunctions.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });


        // Any touch on the list closes the keyboard and both panels. Returning false keeps
        // scrolling and the item long-press working.
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        ToolKits.hideInputMethod(FriendAllChattingActivity.this, txtMsg);
                        FriendAllChattingActivity.this.moreUIWrapper.hide();
                        chatFaceView.hide();
                        break;
                }
                return false;
            }
        });
    }


    protected void initBroadCastReciever() {
        // A location message's map preview is drawn from a saved file. Redrawing once the save is
        // announced lets the row pick up the image.
        this.locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String fileName = intent.getStringExtra("fname");
                Log.i(TAG, "【好友聊天界面-收到位置消息地图预览图" + fileName + "保存完成的通知！】");

                listAdapter.notifyDataSetChanged();
            }
        };
        BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(this, this.locationMsgPreviewImgUploadedBR);
    }

    /**
     * 好友实时在线状态的更变观察者对象回调实现.
     *
     * @return
     */
    private Observer createFriendsLiveStatusChangeObs() {
        // Online and offline callbacks only swap the status text and log the nickname. Messages
        // and the list are untouched.
        return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(String nickName, String uid) {
                refreshLiveStatusUI(true);
                Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), nickName));
            }

            @Override
            protected void fireOffline(String nickName, String uid) {
                refreshLiveStatusUI(false);
                Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line), nickName));
            }
        };
    }

    /**
     * 文件上传/下载的任务执行者的状的观察者对象回调实现.
     *
     * @return
     */
    private Observer createFileStatusChangedObserver() {
        // Progress or completion of any file upload redraws the whole list so file rows show their
        // new state.
        return new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // fire UI刷新事件
                listAdapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * 【智聊普通消息功能模块】 发送文本消息的实现入口方法.
     */
    private void doSendTextMessage() {
        // In reply mode the typed text and the saved quote travel together in a ReplyBean. Success
        // clears the box and all reply state and shows the voice button again. A plain send clears
        // only the box on success.
        if (isReply) {
            ReplyBean mBean = new ReplyBean();
            mBean.setMsg(txtMsg.getText().toString());
            mBean.setReply(strReply);
            sendPlainTextReplyMessageImpl(mBean, new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    // 发送成功清空内容
                    txtMsg.setText("");
                    isReply = false;
                    strReply = "";
                    txtMsg.setHint("请输入消息");
                    btnCloseReply.setVisibility(View.GONE);
                    btnSendVoice.setVisibility(View.VISIBLE);
                }
            });
        } else {
            sendPlainTextMessageImpl(new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    // 发送成功清空内容
                    txtMsg.setText("");
                }
            });
        }
    }


    /**
     * 【智聊普通消息功能模块】 这里是真正的文本消息发送实现.
     *
     * @param sucessObs 数据发送成功后执行的观察者，非必须传入
     */
    protected void sendPlainTextMessageImpl(Observer sucessObs) {
        // Reads the text box when the send starts, so later typing does not change the message
        // being sent.
        this.sendPlainTextMessageImpl(this.txtMsg.getText().toString(), sucessObs);
    }

    public void sendPlainTextMessageImpl(String content, Observer sucessObs) {
        MessageHelper.sendPlainTextMessageAsync(this, friendUIDForInit, content, sucessObs, isReadDel);
    }

    /**
     * The overloads differ only in argument order. Withdraw uses the first one and passes push
     * type 11.
     */
    protected void sendPlainPushMessageImpl(Observer sucessObs, int type, PushMessage message) {
        this.sendPlainPushMessageImpl(message, sucessObs, type);
    }

    public void sendPlainPushMessageImpl(PushMessage message, Observer sucessObs, int type) {
        MessageHelper.sendPlainPushMessageAsync(this, friendUIDForInit, message, sucessObs, type);
    }

    /**
     * Sends the notice that a red packet was grabbed. robRedPacket calls it after the server
     * accepts the grab.
     */
    public void sendPlainPushRedMessageImpl(Observer sucessObs, PushRedPicketMessage message, int type) {
        MessageHelper.sendPlainPushRobRedMessageAsync(this, friendUIDForInit, message, sucessObs, type);
    }

    public void sendPlainTextReplyMessageImpl(ReplyBean msg, Observer sucessObs) {
        MessageHelper.sendPlainTextReplyMessageAsync(this, friendUIDForInit, msg, sucessObs);
    }


    /**
     * 加载好友实体数据以准备好相关UI控件对象, 包括昵称、签名、聊天记录等.
     */
    private void initToFriend() {
        // Looks up the friend in the local roster. If the friend is absent, a notice is shown and
        // the screen closes when it is dismissed, leaving the placeholder empty list. Otherwise
        // the title and status are filled and the provider's full history is bound to the adapter
        // through the observer below.
        friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);

        if (friendRee == null) {
            // 本地没有好友的情况
            new AlertDialog.Builder(this).setTitle($$(R.string.general_prompt))
                    .setMessage(MessageFormat.format($$(R.string.chat_has_been_not_lover_hint), this.friendUIDForInit))
                    .setPositiveButton($$(R.string.general_got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            // 本地有这个好友的情况

            //##开始设置各UI组件中对应好友的个人信息数据.
            viewNickName.setText(friendRee.getNickname());
            // 初始化实时在线状态显示
            refreshLiveStatusUI(friendRee.isOnline());

            //##定义好友聊天记录观察者更新处理
            this.chattingDatasObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    // Every change to the history list redraws the rows. The argument then decides
                    // scrolling. A message sent by this user always jumps to the bottom. A new
                    // incoming message raises the balloon count if the last row is hidden, and
                    // otherwise follows to the bottom.
                    listAdapter.notifyDataSetChanged();

                    if (arg != null) {
                        ArrayListObservable.UpdateDataToObserver fireDataSetChangedInfo = (ArrayListObservable.UpdateDataToObserver) arg;

                        // 如果是自己发的消息，无条件滚动到最后一行（否则没法顶到listView最下面哦）
                        if (fireDataSetChangedInfo.getExtraData() != null
                                && ((Message) fireDataSetChangedInfo.getExtraData()).isOutgoing()) {
                            if (listAdapter != null)
                                listAdapter.showLastItem();
                        } else {
                            // 最后一条未显示出来时，显示新消息提示气泡，提示应用用户有新消息
                            if (!listAdapter.isLastItemVisible()) {
                                //# 这里还有一个必须单独的条件必须考虑，就是“仅当消息是新数据时，新消息提示才有必要显示”这个清理。
                                //# 否则会出现“当第一次初始化加载历史消息完成后如果数据多不能显示到一屏，会认为最后一条并未显示完全
                                //#而直接弹出新增消息气泡来”的bug，想想看：看一下第一次进入聊天后是一个什么样的场景？
                                if (fireDataSetChangedInfo != null && fireDataSetChangedInfo.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add
                                        && unreadMessageBallonWrapper != null) {
                                    unreadMessageBallonWrapper.addUnreadCount(1);
                                }
                            }
                            // 当前最后一条已显示出来，才自动滚动到最后一条
                            else {

                                if (listAdapter != null) listAdapter.showLastItem();
                            }
                        }
                    }
                }
            };
            this.totalNum = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().
                    getDataCount(this, localUserInfo.getUser_uid(), friendRee.getUser_uid());
            this.pageNum = (int) Math.ceil((double) this.totalNum / pageSize);
            // The adapter receives the same backing list through setListData, so later additions
            // to chattingDatas appear in the rows without copying.
            this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessagesAll(this, friendRee.getUser_uid());
            this.chattingDatas.addObserver(this.chattingDatasObserver);
            //初始化时就先设置好listview对数据list的引用
            this.listAdapter.setListData(this.chattingDatas.getDataList());
            this.listAdapter.notifyDataSetChanged();
            this.listAdapter.showLastItem(); //默认滚动到列表底部
        }
        // Scans every message and keeps the last index whose human-readable date equals posTime,
        // then selects the row above it so some context shows. For example, matches at 4 and 9
        // give selectItem 9 and selection 8. If the friend was not found, the list is the empty
        // placeholder and the loop does nothing.
        if (!StringUtils.isEmpty(posTime)) {
            int selectItem = 0;
            for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
                if (chattingDatas.getDataList().get(i).getDateHuman().equals(posTime)) {
                    selectItem = i;
                }
            }
            if (selectItem >= 0) {
                listView.setSelection(selectItem - 1);
            } else {
                listView.setSelection(selectItem);
            }
        }
    }

    /**
     * 与好友的聊天功能相关的所有UI及相关资源的反初始化（释放）方法。
     *
     * @param friendListUserUID 好友的user_uid
     */
    private void deInitToFriend(String friendListUserUID) {
        // Fetches the provider's list for the given uid again and removes the history observer
        // from it, so the list stops calling back into this destroyed screen.
        this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, friendListUserUID);
        if (this.chattingDatas != null) {
            if (this.chattingDatasObserver != null)
                this.chattingDatas.removeObserver(this.chattingDatasObserver);
        }
    }


    /**
     * 智聊应用用户打开聊天界面时，刷新在线状态显示 . 此方法内部会读取本地数据库中好友的当前最新在线状态（即用户打开聊天界面时显示上一次的历史在线状态）
     */
    private void refreshLiveStatusUIAuto() {
        // 先在本地查询好友在线状态
        RosterElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
        // 本地查到了此好友数据
        if (friend != null) {
            refreshLiveStatusUI(friend.isOnline());

            // 本地好友昵称
            viewNickName.setText(friend.getNickname());
        }
        // 如果本地数据库中没有此好友的信息（可能是程序BUG哦）
        else {
            // 此处做啥呢？暂作离线状态处理吧
            refreshLiveStatusUI(false);
        }
    }

    /**
     * 刷新界面UI，使在线状态显示与参数保持一致.
     *
     * @param live true表示在线，否则显示离线
     */
    private void refreshLiveStatusUI(boolean live) {
        if (live) {
            viewLiveStatus.setText(R.string.chat_activity_livestatus_onlie_desc);
        } else {
            viewLiveStatus.setText(R.string.chat_activity_livestatus_offline_desc);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks for non-null data, except 1001, which forwards even null data to the
        // image wrapper. Other request codes fall through with no action.
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result may be a photo or a video. ChatVideoSendHelper decides which. Photos
        // go back to the image wrapper with mode 1, and album picks use mode 0.
        if (requestCode == 1002) {
            // 拍照或录像
            if (data != null) {
                if (ChatVideoSendHelper.isVideoResult(this, data)) {
                    ChatVideoSendHelper.sendVideo(this, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
                } else {
                    this.menuWindowForSendPic.onParantActivityResult(requestCode,
                            resultCode, data, 1);
                }
            }
        } else if (requestCode == 1001) {
            // 相册选图
            this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
        } else if (requestCode == 1004) {
            // 缺省发送文件完成的回调处理

            if (data != null) {
                // 已选择发送的文件全路径
                List<String> selectedPaths = data.getStringArrayListExtra("paths");
                // 页面已确保至少选择了一个，此处显示第一个即可
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    Log.i(TAG, "【文件选择】选中了发送的文件" + selectedPaths.get(0));
                    // 正式开始文件发送工作（将根据文件长度进行不同策略发送；另：完成状态的变化观察者将在聊天UI中体现）
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        new SendFileProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, selectedPaths.get(i)).doSend();
                    }
                }
            } else {
                Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
            }
        } else if (requestCode == 1005) {
            if (data != null) {
                // Missing extras fall back to a null path, 0 ms and false, and the processor is
                // still called with them.
                String videoPath = data.getStringExtra("path"); // 取回录制的视频存放路径
                long duration = data.getLongExtra("duration", 0); // 取回录制时长
                boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false); // 是否已达到最大录制时长的状态

                Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + duration + "ms)，存放路径为：" + videoPath);

                // 执行发送动作
                new SendShortVideoProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, videoPath, duration, reachedMaxRecordTime).doSend();
            } else {
                Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
            }
        } else if (requestCode == 1010) {
            // 【注意】：本界面只处理单选的回调
            if (data != null) {
                // 正好获得当前好友的信息
                final RosterElementEntity fInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                // 好像不存在的情况
                if (fInfo == null)
                    return;

                // 已选择发送的名片
                final ContactMeta selectedUser = (ContactMeta) data.getSerializableExtra("selected_user");

                final String friendNickName = fInfo.getNickname();
                final String friendavatar_file_name = fInfo.getUser_uid();
                new UserChooseResultConfirm(this, friendNickName, fInfo.getUser_mail(), selectedUser) {
                    @Override
                    protected void loadHeadIcon(ImageView headIconIV) {
                        new ShowUserAvatar(FriendAllChattingActivity.this, friendavatar_file_name, headIconIV, true, 90, 90).showCahedAvatar();
                    }

                    @Override
                    protected void doClickOK(final String toSay) {
                        // 定义发送名片普通消息的UI观察者
                        Observer sendObserver = new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                if (!CommonUtils.isStringEmpty(toSay, true)) {
                                    MessageHelper.sendPlainTextMessageAsync(FriendAllChattingActivity.this, friendUIDForInit, toSay, null, isReadDel);
                                }
                            }
                        };

                        // 异步发送普通消息：此处将会直接把要发送的聊天消息的JSON内容传给异步发送方法以尽可能避免ui上取值的相关操作
                        MessageHelper.sendContactMessageAsync(FriendAllChattingActivity.this, friendUIDForInit, selectedUser, sendObserver);
                    }

                    @Override
                    protected void afterClickOK(EditText editText) {
                        // 恢复输入法的状态
                        ToolKits.hideInputMethod(FriendAllChattingActivity.this, editText);
                        // 顶部到底部位置
                        listAdapter.showLastItem();
                    }

                    @Override
                    protected void doClickCancel(EditText editText) {
                        // 恢复输入法的状态
                        ToolKits.hideInputMethod(FriendAllChattingActivity.this, editText);
                    }
                };
            }
        } else if (requestCode == 1012) {
            if (data != null) {
                RosterElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                // 好像是不可能存在的情况
                if (friend == null)
                    return;

                // 已选择发送的位置
                LocationMeta loc = (LocationMeta) data.getSerializableExtra("selected_location");
                // 正式发送位置
                if (loc != null) {
                    Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> " + loc.getLocationTitle() + " ," + loc.getLocationContent() + " ,经度：" + loc.getLongitude() + "，纬度：" + loc.getLatitude() + ", 图片：" + loc.getPrewviewImgFileName());

                    MessageHelper.sendLocationMessageAsync(this, friendUIDForInit, loc, null);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt),
                            $$(R.string.get_location_is_null));
                }
            }
        } else if (requestCode == 1013) {
            // 发红包
            if (data != null) {
                RosterElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                // 好像是不可能存在的情况
                if (friend == null)
                    return;

                // 已填写的红包
                SentRedPacketFriendBean beans = (SentRedPacketFriendBean) data.getSerializableExtra("red");
                // 正式发送红包
                if (beans != null) {
                    MessageHelper.sendRedMessageAsync(this, friendUIDForInit, beans, null);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "红包错误");
                }
            }
        } else if (requestCode == 1018) {
            // 发转账
            if (data != null) {
                RosterElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                // 好像是不可能存在的情况
                if (friend == null)
                    return;

                // 已填写的转账
                SentRedPacketFriendBean beans = (SentRedPacketFriendBean) data.getSerializableExtra("transfer");
                // 正式发送转账
                if (beans != null) {
                    MessageHelper.sendTransferMessageAsync(this, friendUIDForInit, beans, null);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "转账错误");
                }
            }
        }
    }


    @Override
    public void onclick(int position, int msgType) {
        // Both handled types keep their data as a SentRedPacketFriendBean in the message's text
        // object. uid is set here and is the only place robRedPacket gets it from.
        Message m = listAdapter.getItem(position);
        uid = friendUIDForInit;
        boolean isOutgoing = m.isOutgoing();
        SentRedPacketFriendBean beans = (SentRedPacketFriendBean) m.getTextObject();
        if (msgType == MsgTypes.TYPE_RED) {
            // A red packet you sent is marked opened, saved and shown at once. One you received
            // is marked opened, in memory and saved under uid and the message fingerprint, only
            // in robRedPacket after the server accepts the grab.
            if (isOutgoing) {
                beans.setIsOpen(1);
                m.setText(new Gson().toJson(beans));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider()
                        .updateRedPacket(this, friendUIDForInit, m.getFingerPrintOfProtocal(), beans);
                //刷新单条数据
                chattingDatas.set(position, m);
                IntentFactory.launchRedDetailed(this, beans.getOrderId(), 0);
            } else {
                getRedPacket(beans, m.getFingerPrintOfProtocal());
                chattingDatas.set(position, m);
            }
        } else if (msgType == MsgTypes.TYPE_TRANSFER) {
            // For a transfer the user sent, the bean is written back into the message text, saved
            // and put back in the list before the detail page opens in mode 0. A received transfer
            // opens in mode 1 and is not saved here.
            if (isOutgoing) {
                m.setText(new Gson().toJson(beans));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this, friendUIDForInit, m.getFingerPrintOfProtocal(), beans);
                chattingDatas.set(position, m);
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(beans), uid, m.getFingerPrintOfProtocal(), 0);
            } else {
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(beans), uid, m.getFingerPrintOfProtocal(), 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While multi-select is on, back only leaves that mode. It restores the input bar and
        // hides the forward button without closing the screen.
        if (!isMulti) {
            super.onBackPressed();
        } else {
            isMulti = false;
            listAdapter.notifyDataSetChanged();
            btnTransmit.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }


    /**
     * Set in initToFriend. It is null when the friend is not in the local roster.
     */
    private RosterElementChangeEntity friendRee;


    /**
     * The adapter reads the activity's live history list and avatars, and adds multi-select
     * checkboxes on top of the base row drawing. It shares isMulti, selectedList and the forward
     * button with the activity.
     */
    private class FriendChattingListAdapter extends AbstractChattingListAdapter {
        /**
         * Number of rows ticked in the current multi-select. The select menu item resets it to 0,
         * and each row tap moves it up or down by one. The forward button can be clicked only
         * while it is not 0.
         */
        private int count = 0;

        public FriendChattingListAdapter(Activity context, ListView theListViewBtContact, String tempChatUIDForInit, OnRecyclerMultipleClickListener mListener) {
            super(context, theListViewBtContact, tempChatUIDForInit, true, mListener, 0);
        }

        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            return FriendAllChattingActivity.this.chattingDatas;
        }

        @Override
        protected Bitmap getLocalAvatarBitmap() {
            return FriendAllChattingActivity.this.avatarGetWrapper.getLocalAvatarBitmap();
        }

        @Override
        protected Bitmap getFriendAvatarBitmap() {
            return FriendAllChattingActivity.this.avatarGetWrapper.getFriendAvatarBitmap();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /**
             * 记录对选中状态的操作
             */
            ItemOnClickListener clickListener = new ItemOnClickListener();
            ChattingListViewHolder holder = new ChattingListViewHolder();
            Message m = getChattingDatas().get(position);
            int msgType = m.getMsgType();
            // The checkbox is set up only on recycled views of text, image, voice, short-video,
            // file and group-forward rows. Freshly created rows and other types are drawn by
            // super.getView alone.
            if (convertView != null)
                if (msgType == MsgTypes.TYPE_TEXT || msgType == MsgTypes.TYPE_IMAGE || msgType == MsgTypes.TYPE_VOICE || msgType == MsgTypes.TYPE_SHORTVIDEO || msgType == MsgTypes.TYPE_FILE || msgType == MsgTypes.TYPE_TRANSMIT_GROUP) {
                    holder.evCbMulti = convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                    if (isMulti) {
                        holder.evCbMulti.setVisibility(View.VISIBLE);
                        holder.evCbMulti.setChecked(m.isSelected());
                        convertView.setOnClickListener(clickListener);
                    } else {
                        // Outside multi-select, drawing such a row clears its tick and the whole
                        // selectedList and restores the normal bottom bar. A selection therefore
                        // survives only while isMulti is true.
                        m.setSelected(false);
                        btnTransmit.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.VISIBLE);
                        holder.evCbMulti.setChecked(m.isSelected());
                        holder.evCbMulti.setVisibility(View.GONE);
                        selectedList.clear();
                    }
                    clickListener.setData(m);
                }
            // The superclass does the actual row binding. The checkbox code above runs on the
            // recycled view before that happens.
            return super.getView(position, convertView, parent);
        }

        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isSend, String imgOrVoiceRemoteLocalFileName, String fingerPrintOfProtocal) {
            // 仅重发数据失败的消息（还没有发送出去的消息）
            if (isSend) {
                if (msgType == MsgTypes.TYPE_IMAGE)        // 图片
                {
                    MessageHelper.sendImageMessageAsync(context, friendUIDForInit, imgOrVoiceRemoteLocalFileName, fingerPrintOfProtocal, null, isReadDel);
                } else if (msgType == MsgTypes.TYPE_VOICE)    // 语音
                {
                    MessageHelper.sendVoiceMessageAsync(context, friendUIDForInit, imgOrVoiceRemoteLocalFileName, fingerPrintOfProtocal, null, isReadDel);
                }
            }
        }

        @Override
        protected void onScrollToBottom() {
            // Reaching the bottom means the user has seen the newest messages, so the balloon
            // count is cleared.
            if (unreadMessageBallonWrapper != null)
                unreadMessageBallonWrapper.resetUnreadCount();
        }

        @Override
        protected void reSendImpl(Message entity) {
            // Resending works from the stored message entity and the adapter's own friendUID
            // field.
            ReSendHelper.reSend(this.context, entity, this.friendUID);
        }

        /**
         * One listener is created per getView call and bound to that row's message. A tap toggles
         * the tick, updates count and selectedList, and enables the forward button only while
         * count is not 0.
         */
        private class ItemOnClickListener implements View.OnClickListener {

            private Message message;

            public void setData(Message message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {
                // The user's own messages take the local nickname as display name before they can
                // be added to selectedList, so the forwarded list carries that name.
                if (message.getSenderId().equals(localUserInfo.getUser_uid())) {
                    message.setSenderDisplayName(localUserInfo.getNickname());
                }
                // count changes before the flag flips. For example, ticking two rows gives 2,
                // unticking one gives 1 with the button still enabled, and unticking the last
                // gives 0 with the button disabled.
                if (message.isSelected()) {
                    count--;
                } else {
                    count++;
                }
                btnTransmit.setClickable(count != 0);
                if (message.isSelected()) {
                    message.setSelected(false);
                    selectedList.remove(message);
                } else {
                    message.setSelected(true);
                    selectedList.add(message);
                }

                // Redraws the rows so the checkbox states follow the new selection.
                notifyDataSetChanged();
            }
        }
    }

    private void addCollect(String content, String fromUserId, String uId, String type) {
        // The own uid and the message type are passed in a different order than this method's
        // parameters. Only success shows a toast.
        HttpUtil.addCollect(content, fromUserId, type, uId, "addCollect", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("收藏成功");
            }
        });
    }


    /**
     * Asks the server about the packet, using the own uid and the order id. Status 0 shows a
     * dialog with the sender's name, greeting and avatar, whose open button dismisses the dialog
     * and then grabs the packet. Any other status goes straight to the packet's detail page.
     */
    private void getRedPacket(SentRedPacketFriendBean beans, String fid) {
        HttpUtil.getRedPacket(localUserInfo.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);
                if (bean.getStatus() == 0) {
                    //显示红包详情
                    CustomDialog.show(FriendAllChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
                        ImageView open;
                        SimpleDraweeView head;
                        TextView name;
                        TextView count;
                        ImageView iconImg;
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
                            // The avatar is taken from the sent bean's user id, not from the
                            // server reply.
                            String url = AvatarHelper.getUserAvatarDownloadURL(FriendAllChattingActivity.this, "" + beans.getUserId());
                            head.setImageURI(url);
                            close.setOnClickListener(view -> dialog.doDismiss());
                            open.setOnClickListener(view -> {
                                dialog.doDismiss();
                                robRedPacket(bean, beans, fid);
                            });
                        }
                    });
                } else {
                    IntentFactory.launchRedDetailed(FriendAllChattingActivity.this, beans.getOrderId(), 0);
                }
            }
        });
    }

    /**
     * The notice is built before the request from the server's order id and sender name plus the
     * own name and uid. Success then marks the packet opened, notifies the friend with push type
     * REQUEST_CODE_SEND_RED, saves the state under uid and fid, updates the shown row and opens
     * the details.
     */
    private void robRedPacket(GetRedPacketBean bean, SentRedPacketFriendBean beans, String fid) {
        PushRedPicketMessage message = new PushRedPicketMessage();
        message.setRedId(bean.getOrderId());
        message.setSendName(bean.getNickName());
        message.setReceiveName(localUserInfo.getNickname());
        message.setReceiveId(localUserInfo.getUser_uid());
        HttpUtil.robRedPacket(localUserInfo.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                beans.setIsOpen(1);
                sendPlainPushRedMessageImpl(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {

                    }
                }, message, REQUEST_CODE_SEND_RED);
                MyApplication.getInstance(FriendAllChattingActivity.this).getIMClientManager().getMessagesProvider()
                        .updateRedPacket(FriendAllChattingActivity.this, uid, fid, beans);
                MessageHelper.showRedPacketState(chattingDatas, fid, beans);
                IntentFactory.launchRedDetailed(FriendAllChattingActivity.this, bean.getOrderId(), 0);
            }
        });

    }

    /**
     * Shows the saved screenshot thumbnail for 5000 ms. Ticks every 1000 ms do nothing. When time
     * is up, the panel hides and the stored path resets to "No_Shots", so each screenshot is
     * offered only during one such window.
     */
    private void shots() {
        String path = SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots");
        if (!path.equals("No_Shots")) {
            try {
                File file = new File(path);
                b_shots_ll.setVisibility(View.VISIBLE);
                GlideUtil.display(this, file, b_shots_iv);
                CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        b_shots_ll.setVisibility(View.GONE);
                        SharedPreferencesUtils.putString(FriendAllChattingActivity.this, "screen_shots", "No_Shots");
                    }
                };
                mCountDownTimer.start();
            } catch (Exception e) {
                Log.e("TAG", "截图地址异常");
            }
        }
    }

    private ImageView mChatBgIv;

    /**
     * An empty or "reset" path clears the background. An existing file ending in "gif", in any
     * letter case, plays as an animation, and any other existing file shows as a still image. A
     * path to a missing file leaves the view as it is.
     */
    private void loadBackdrop() {
        String chatBackgroundPath = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
        if (TextUtils.isEmpty(chatBackgroundPath) || chatBackgroundPath.equals("reset")) {
            mChatBgIv.setImageDrawable(null);
        } else {
            if (new File(chatBackgroundPath).exists()) {
                if (chatBackgroundPath.toLowerCase().endsWith("gif")) {
                    GlideUtil.displayGif(this, chatBackgroundPath, mChatBgIv);
                } else {
                    GlideUtil.display(this, chatBackgroundPath, mChatBgIv);
                }
            }
        }
    }

    private String strBlack = "";

    /**
     * Fetches the user list for the own uid and joins their uids into strBlack. If the friend's
     * uid is among them, every send control is disabled and a warning is shown. Empty replies
     * change nothing.
     */
    private void getMsgBlack() {
        HttpUtil.getMsgBlack(localUserInfo.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<User> list = JSONObject.parseArray(info, User.class);
                    List<String> list1 = new ArrayList<>();
                    for (User friend : list) {
                        list1.add(friend.getUserUid());
                    }
                    strBlack = OtherUtil.strListToString(list1);
                    if (list1.contains(friendUIDForInit)) {
                        btnSendImage.setClickable(false);
                        btnSendVoice.setClickable(false);
                        txtMsg.setFocusable(false);
                        btnOpenPlusFunctions.setClickable(false);
                        btnSend.setClickable(false);
                        WidgetUtils.showToastLong(FriendAllChattingActivity.this, "你已被对方拉入黑名单", WidgetUtils.ToastType.WARN);
                    }
                }
            }
        });
    }

    /**
     * Page size used in initToFriend to work out pageNum. For example, 31 messages give ceil(31 /
     * 15) = 3.
     */
    private int pageSize = 15;
    private int currentPage = 1;
    private int curItem;
    /**
     * 当前正在聊天的朋友的id.
     */
    private String uid;
    private long totalNum;
    private int pageNum;
    /**
     * Reply state for doSendTextMessage. The close-reply button and a successful reply send both
     * clear it.
     */
    private boolean isReply = false;
    private String strReply = "";
    /**
     * Used as the push type when telling the friend a red packet was grabbed.
     */
    public static final int REQUEST_CODE_SEND_RED = 13;
    public static final int REQUEST_CODE_SEND_RED_KL = 11;
    public static final int REQUEST_CODE_SEND_RED_PT = 10;
    public static final int REQUEST_CODE_SEND_RED_PSQ = 12;


}
