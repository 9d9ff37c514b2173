/*
 * Runs a one-to-one chat screen with a single peer, whose uid, nickname and scroll target come
 * from the launch intent. Messages load from the local message store a page at a time into an
 * observable list, and an inner adapter draws that list and reports red-packet and transfer taps
 * back through onclick. Sending goes through helper classes: text, replies, voice, pictures,
 * video, files, contact cards, locations, red packets and transfers all carry the current
 * burn-after-reading time. The lifecycle methods share state. onResume marks this peer as the chat
 * in front, attaches the status and file observers, takes a wake lock and starts screenshot
 * listening, and onPause clears each of these. EventBus events and several HTTP calls (blacklist,
 * last-read fingerprint, VIP level, burn timers) update fields that later sends and row drawing
 * read.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.noober.floatmenu.FloatMenu2;
import com.noober.floatmenu.MenuItem;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MoreMiUIWrapperX;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.ObserverProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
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
import com.weldatia.yuecoolchat.logic.mine.QiPaoShopActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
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
import com.weldatia.yuecoolchat.utils.ScreenShotListenManager;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.widgets.Glide4Engine;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for the single-peer chat. It also acts as the adapter's multi-click listener, so the
 * adapter calls its onclick for taps on red-packet and transfer rows.
 */
public class MiChattingActivity
        extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
    /**
     * Index of the first visible list row, overwritten on every onScroll callback.
     */
    private int curItem;
    /**
     * Screenshot listener created at the end of initViews, started in onResume and stopped in
     * onPause. Each detected shot sends a notice message to the peer.
     */
    ScreenShotListenManager managers;
    private static final String TAG = "MiChattingActivity";

    /**
     * Inner adapter. It reads rows through getChattingDatas(), which returns the chattingDatas
     * field, so swapping that field changes what the list shows.
     */
    private FriendChattingListAdapter listAdapter;
    private ListView listView;
    /**
     * Peer's roster entry, looked up again by several click handlers and by refreshLiveStatusUI,
     * so it holds the result of the latest lookup. It is null whenever the peer was not in the
     * friends list at that moment; initToFriend replaces it with a fresh entity holding only the
     * nickname and uid.
     */
    private RosterElementChangeEntity friendRee;
    /**
     * Bottom input bar. It is hidden in multi-select mode and, in initToFriend, for two special
     * peer uids.
     */
    private LinearLayout rlBottom;

    private Button btnClean;
    private ImageView b_shots_iv ;
    private LinearLayout b_shots_ll;

    /**
     * Public request codes for red-packet screens. The result handling in this class matches on
     * its own numeric codes (1002, 1004, 1005, 1010, 1012, 1013, 1018 and others) instead.
     */
    public static final int REQUEST_CODE_SEND_RED_PT = 10;
    public static final int REQUEST_CODE_SEND_RED_KL = 11;
    public static final int REQUEST_CODE_SEND_RED_PSQ = 12;
    public static final int REQUEST_CODE_SEND_RED = 13;

    private int messageType;
    private ImageView img_svip;
    private ImageView img_vip;
    private ImageView mChatBgIv;
    private TextView tv_status;
    /**
     * Position value from the intent, passed unchanged to every send helper together with the two
     * nicknames.
     */
    private int pos;
    /**
     * Human-readable date from the intent. initViews scrolls the list so the row with this exact
     * date text is shown near the top.
     */
    private String posTime;
    /**
     * Own burn-after-reading time, set by getMyBurnAfterReadingUser; 0 means off. It goes into
     * every send call, and any non-zero value blocks all long-press menu actions.
     */
    private int isReadDel = 0;//阅读即焚时间
    /**
     * Peer's burn time, given to the adapter at construction (still 0 then) and later through
     * setIsReadTime.
     */
    private int isReadTime = 0;//单向阅后即焚时间
    /**
     * Number of pages, computed in initToFriend as ceil(totalNum / pageSize). For example, 31
     * stored messages with 15 per page gives ceil(2.07) = 3 pages.
     */
    private int pageNum;//总页数
    private long totalNum;//总条数
    private int pageSize = 15;//每页15条
    /**
     * Page already shown. It starts at 1, and the scroll listener raises it by one each time it
     * prepends an older page, so it never goes past pageNum.
     */
    private int currentPage = 1;//第一页
    /**
     * True while the first visible row is row 0. Together with an idle scroll state, it triggers
     * loading the next older page.
     */
    private boolean isDiv;
    private ConsultationRecordBean mBean = new ConsultationRecordBean();
    /**
     * Cancelled in onDestroy if it was ever created.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * 长按消息菜单时的用到属性
     */
    private final int CONTEXT_MENU_ID_COPY = 1;
    private final int CONTEXT_MENU_ID_DELETE = 2;
    private final int CONTEXT_MENU_ID_WITHDRAW = 3;
    private final int CONTEXT_MENU_ID_COLLECT = 4;
    private final int CONTEXT_MENU_ID_FORWARD = 5;
    private final int CONTEXT_MENU_ID_SELECT = 6;
    private final int CONTEXT_MENU_ID_REPLY = 7;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, recorded in dispatchTouchEvent, so the
     * long-press menu opens where the finger pressed.
     */
    private Point floatMenuShowPoint = new Point();

    private String myNickName;
    private String friendUIDForInit;
    private String nickName;
    /**
     * Values read from the intent in initDataFromIntent.
     */
    private boolean startupRealTimeVoiceBeCallingForInit = false;
    private long startupRealTimeVoiceBeCallingTimeForInit = 0;
    private EditText txtMsg;
    private Button btnSendImage;// 发送图像按钮
    private Button btnSendVoice;
    private Button record_btn;
    private Button btnKey, btnCloseReply;
    private Button btnSend;// 普通聊天文本发送按钮

    /**
     * The FULL_WAKE_LOCK is created in initViews, acquired in onResume and released in onPause.
     * The two calls must stay paired, because each acquire without a timeout needs its own
     * release.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private TextView viewNickName;//用户昵称
    private TextView viewLiveStatus;
    private Button btnBackToFriends;//返回聊天列表
    private TextView btnSeeMore;
    private Button btnTransmit;//多选转发
    private Button btnOpenPlusFunctions;//更多功能按钮
    /**
     * Floating button that counts incoming messages arriving while the list is scrolled away from
     * the bottom. Tapping it jumps to the last row, and the adapter's onScrollToBottom resets the
     * count.
     */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;//右上角跳转到最新的消息
    /**
     * Upward finger travel in pixels that turns a voice-record release into a cancel. For example,
     * pressing at y=900 and lifting at y=810 gives 90 > 80, so the recording is discarded.
     */
    private final int UP_MOVE_CHECK_NUM = 80;
    private int mLastY = 0;
    /**
     * Handles the picture results (codes 1002, 4099, 1001) in onActivityResult.
     */
    private SendImageWrapper menuWindowForSendPic = null;

    /**
     * Created lazily on the first press of the hold-to-talk button and reused after that. It is
     * hidden on pause and dismissed on destroy.
     */
    private SendVoiceDialog sendVoiceDialog = null;

    private LinearLayout layoutChattingRoot = null;

    /**
     * Observable message list that backs the adapter. initListViewAndAdapter gives it an empty
     * placeholder, initToFriend swaps in the store's first page, and the scroll listener prepends
     * older pages into its backing list.
     */
    private ArrayListObservable<Message> chattingDatas = null;
    /**
     * Observer attached to chattingDatas in initToFriend and removed in deInitToFriend. It redraws
     * the list and decides whether to follow new messages to the bottom.
     */
    private Observer chattingDatasObserver = null;

    private AvatarGetWrapper avatarGetWrapper = null;

    /**
     * Built during field initialization and installed as the static live-status observer on
     * RosterElementEntity only while the screen is resumed.
     */
    private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();

    private FrameLayout layoutbottomContent = null;//显示更多功能操作按钮的下层布局
    private MoreMiUIWrapperX moreUIWrapper = null;
    private FrameLayout chatFaceViewBottomContent = null;
    private AbstractEmojiUIWrapper chatFaceView = null;
    /**
     * Redraws the list when the big-file upload manager reports a status change. It is attached in
     * onResume and detached in onPause.
     */
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
    /**
     * Receiver for location-preview upload notices, registered in initBroadCastReciever and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
    RosterElementEntity localUser = null;

    private final static int INT_MAXSIZE_IMG = 1;

    /**
     * Reply mode flag. When it is set, the send button sends a ReplyBean quoting strReply instead
     * of plain text.
     */
    private boolean isReply = false;
    /**
     * Quoted text for a reply in the form "sender:text", where the sender is the display name (or
     * the own nickname in place of "我").
     */
    private String strReply = "";
    /**
     * Joined form of the blacklisted uids returned by getMsgBlack.
     */
    private String strBlack = "";
    /**
     * Starting value of the scroll-to-bottom flag inside the chattingDatas observer.
     */
    private boolean isFirst = false;
    /**
     * App configuration. Its customer service identification decides whether the official badge
     * appears next to the nickname.
     */
    private AppConfigBean appConfigBean = null;
    private boolean isVip;
    /**
     * Own membership level from loadVip, 0 until that request succeeds. getView stamps it on
     * outgoing rows.
     */
    private int vipStatus = 0;

    /**
     * Messages checked in multi-select mode, in the order they were checked. The forward dialog
     * passes it as the transmit list, and getView clears it whenever a row is drawn outside
     * multi-select mode.
     */
    private final List<Message> selectedList = new ArrayList<>();
    /**
     * Multi-select mode flag. It shows checkboxes in getView, swaps the bottom bar for the
     * transmit button, and makes back press leave the mode instead of closing the screen.
     */
    private boolean isMulti = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up again here because the read notice on the next lines needs the local uid.
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // Registration also delivers any pending sticky events to onUpdate and messageDel, which
        // both read listAdapter.
        EventBusUtil.register(this);

        Log.d(TAG, "isRegister: " + EventBus.getDefault().isRegistered(this));

        SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());
        boolean show = PermissionUtils.checkPermission(this);
        if (!show) {
            MessageDialog.show(this, getString(R.string.general_tip),
                    getString(R.string.set_Suspension_notification_permissions),
                    getString(R.string.general_confirm), getString(R.string.cancel))
                    .setOnOkButtonClickListener((baseDialog, view) -> {
                        // The result callback only reports a refusal. A granted permission needs
                        // no further action on this screen.
                        PermissionUtils.requestPermission(MiChattingActivity.this, success -> {
                            if (!success) {
                                ToastUtils.showLong("请打开悬浮窗权限");
                            }
                        });
                        return false;
                    });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdate(String code) {
        if (code.equals(friendUIDForInit + localUser.getUser_uid())) {
            for (int i = 0; i < listAdapter.getListData().size(); i++) {
                listAdapter.getListData().get(i).setRead(true);
            }
            MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().updateReadReceiptOnline(MiChattingActivity.this, listAdapter.getListData());

            listAdapter.notifyDataSetChanged();
        } else if (code.equals("56")) {
            SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());
        }

        // Checked separately from the chain above, so a "refresh" string is handled whatever the
        // other checks found.
        if (code.equals("refresh")) {
            avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
            avatarGetWrapper.refreshAvatar(true);
            listAdapter.notifyDataSetChanged();
        }

        // Removing the sticky copy keeps the same code from being handled again the next time this
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(code);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageDel(MessageEventClickFire message) {
        if ("delete".equals(message.event)) {
            // 删除数据库中对应的阅后即焚消息数据
            MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().deleteOneMsg(this, "", message.fbId);

            // Notice shown in place of the text: pos -1 marks the peer having viewed it, and any
            // other pos marks a plain deletion.
            String text = "";
            if (message.pos == -1) {
                text = "对方已查看";
            } else {
                text = "已删除";
            }
            for (int i = 0; i < listAdapter.getChattingDatas().getDataList().size(); i++) {
                if (listAdapter.getChattingDatas().getDataList().get(i).getFingerPrintOfProtocal().equals(message.fbId)) {
                    // Text rows stay in the list with their burn flag cleared and the notice as
                    // their content. Other message types are dropped from the adapter.
                    if (listAdapter.getChattingDatas().get(i).getMsgType() == MsgTypes.TYPE_TEXT) { //0文本消息
                        listAdapter.getChattingDatas().getDataList().get(i).setIsReadDel(0);
                        listAdapter.getChattingDatas().getDataList().get(i).setText(text);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.removeItem(i);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delRecall(String message) {
        if ("双向撤回".equals(message)) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVip();
        // Marks this peer as the conversation in front. onPause sets it back to null.
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(friendUIDForInit);
        RosterElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

        // Keeps the screen on while the chat is visible. It is released in onPause.
        wakeLock.acquire();

        // Resets the unread counter for this friend chat to 0 in the alarms list.
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, friendUIDForInit, 0, true);
        refreshLiveStatusUIAuto();

        getBurnAfterReadingUser();
        getMyBurnAfterReadingUser();

        // Screenshot detection runs only between onResume and onPause.
        managers.startListen();//开始截屏监听
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);

        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);

        wakeLock.release();

        if (managers != null) {
            managers.stopListen();
        }

        // Hides an open recording dialog so it does not stay on screen after the user leaves.
        if (sendVoiceDialog != null) {
            sendVoiceDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        avatarGetWrapper.releaseAvatarBitmap();

        MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().removeMiMessages(this, friendUIDForInit, true);

        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }

        if (listAdapter != null) {
            listAdapter.forParentDestraoy();
        }

        deInitToFriend(friendUIDForInit);

        BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, locationMsgPreviewImgUploadedBR);

        EventBusUtil.unRegisterSticky(this);

        // Puts the stored consultation type back to 0 when the chat closes.
        SharedPreferencesUtils.putInt(this, "typeOfConsultation", 0);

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
        ArrayList<Object> chatParams = IntentFactory.parseChatOrderIntent(getIntent(), 0);
        friendUIDForInit = (String) chatParams.get(0);
        startupRealTimeVoiceBeCallingForInit = (boolean) chatParams.get(1);
        startupRealTimeVoiceBeCallingTimeForInit = (long) chatParams.get(2);
        pos = (int) chatParams.get(3);
        posTime = (String) chatParams.get(4);
        nickName = (String) chatParams.get(5);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.chatting_list_view_mi);

        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();

        myNickName = localUser.getNickname();

        btnClean = findViewById(R.id.btnClean);
        btnClean.setVisibility(View.GONE);
        img_svip = findViewById(R.id.img_svip);
        img_vip = findViewById(R.id.img_vip);

        tv_status = findViewById(R.id.tv_status);

        txtMsg = (EditText)findViewById(R.id.chatting_list_view_msgEdit);
        btnSendImage = (Button)findViewById(R.id.chatting_list_view_sendImgBtn);
        btnSendVoice = (Button)findViewById(R.id.chatting_list_view_voiceRecordBtn);
        btnKey = (Button)findViewById(R.id.chatting_list_view_voiceRecordBtn2);
        btnCloseReply = (Button)findViewById(R.id.chatting_list_view_reply);
        btnSend = (Button)findViewById(R.id.chatting_list_view_sendBtn);
        btnOpenPlusFunctions = (Button)findViewById(R.id.chatting_list_view_plusBtn);
        viewNickName = (TextView)findViewById(R.id.chatting_list_view_nickNameView);
        viewLiveStatus = (TextView) findViewById(R.id.chatting_list_view_liveStatusView);
        btnBackToFriends = (Button)findViewById(R.id.chatting_list_view_backToFriendsBtn);
        btnSeeMore = findViewById(R.id.chatting_list_view_seeMoreBtn);
        record_btn = (Button)this.findViewById(R.id.record_btn);

        layoutChattingRoot = (LinearLayout)findViewById(R.id.chatting_list_view_rootLL);
        rlBottom = findViewById(R.id.rl_bottom);
        btnTransmit = findViewById(R.id.btn_transmit);
        layoutbottomContent = (FrameLayout)findViewById(R.id.chatting_list_view_bottomContentFL);
        chatFaceViewBottomContent = (FrameLayout)findViewById(R.id.chatting_list_view_emoji);
        listView = (ListView)findViewById(R.id.chatting_list_view_listView);

        // Must run before initToFriend, which calls setListData and showLastItem on listAdapter.
        initListViewAndAdapter();

        avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
        avatarGetWrapper.refreshAvatar(true);

        b_shots_ll=findViewById(R.id.b_shots_ll);
        b_shots_iv=findViewById(R.id.b_shots_iv);

        // 初始化针对好友聊天的界面
        initToFriend();

        menuWindowForSendPic = new SendImageWrapper(MiChattingActivity.this, layoutChattingRoot, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Full wake lock, acquired and released in onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");

        initChatFunctionsUI();

        initBroadCastReciever();

        // The list is filled from the local store in initToFriend, and queryData returns null.
        setLoadDataOnCreate(false);
        // Scrolls to the row whose date text equals posTime. If several rows match, the last one
        // wins, and then the position steps back one row. For example, a match at index 7 selects
        // row 6. With no match, position 0 becomes -1.
        if (!StringUtils.isEmpty(posTime)) {
            int position = 0;
            for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
                if (chattingDatas.getDataList().get(i).getDateHuman().equals(posTime)) {
                    position = i;
                }
            }
            if (position >= 0) {
                position = position - 1;
            }
            listView.setSelection(position);
        }

        // Replaces all input filters on the message box with the emoji filter.
        txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});//文本内容

        // Opens the preview-and-send screen for the stored screenshot path. If no screenshot is
        // stored, the path is the "No_Shots" default.
        b_shots_ll.setOnClickListener(v -> startActivity(IntentFactory.createPreviewAndSendActivityIntent(MiChattingActivity.this, 0, SharedPreferencesUtils.getString(MiChattingActivity.this, "screen_shots", "No_Shots"), friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT)));

        mChatBgIv = findViewById(R.id.chat_bg);
        loadBackdrop();

        // Loads older history. When the list comes to rest with row 0 visible and pages remain,
        // the next page is read from the store and put in front of the current rows. Selecting
        // index chatMessages.size() keeps the row that was on top in view. For example, prepending
        // 15 rows moves the old row 0 to index 15.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isDiv && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (currentPage < pageNum) {
                        currentPage = currentPage + 1;
                        final ArrayList<Message> chatMessages = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().getMiPageMessages(MiChattingActivity.this, friendUIDForInit, currentPage, pageSize);

                        listAdapter.getChattingDatas().getDataList().addAll(0, chatMessages);

                        listAdapter.notifyDataSetChanged();

                        /* 刷新后定位原来的位置 */
                        listView.setSelection(chatMessages != null ? chatMessages.size() : 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called for every scroll frame, so isDiv reflects the position at the moment
                // scrolling stops.
                isDiv = firstVisibleItem == 0;
                curItem = firstVisibleItem;
            }
        });
        // The more panel is built after the views are bound, because it inflates into
        // layoutbottomContent.
        initMoreUIWrapper();

        // 消息拉黑
        getMsgBlack();
        // Fetches the last fingerprint the peer has read and marks the loaded rows read up to it.
        roamRead();//查询消息是否已读

        // Shows the official badge on the right of the nickname when the configured customer
        // service identification contains the peer uid.
        if(appConfigBean != null && appConfigBean.getCustomerServiceIdentification() != null && appConfigBean.getCustomerServiceIdentification().contains(friendUIDForInit)) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_guanfang);
            viewNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            viewNickName.setCompoundDrawablePadding(10);
        }

        // On each detected screenshot, sends the peer a plain notice using the roster nickname if
        // friendRee is set, and the intent nickname otherwise.
        managers = ScreenShotListenManager.newInstance(MiChattingActivity.this);
        managers.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                String message = "对方截图了你的聊天记录";
                MessageHelper.sendPlainShotMessageAsync(MiChattingActivity.this, friendUIDForInit, message, null, friendRee != null ? friendRee.getNickname() : nickName, localUser.getNickname());
            }
        });
    }

    @Override
    protected void initListeners() {
        // One listener that opens the friend detail page, shared by the status text, the nickname,
        // the see-more button and the title's right button.
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MiChattingActivity.this, FriendDetailedActivity.class);
                intent.putExtra("friendUIDForInit", friendUIDForInit);

                MiChattingActivity.this.startActivity(intent);
            }
        };

        viewLiveStatus.setOnClickListener(l);
        viewNickName.setOnClickListener(l);
        btnSeeMore.setOnClickListener(l);

        findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener(l);

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doSendTextMessage();// 执行发送文本消息
            }
        });

        btnBackToFriends.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // After the friendship check, hides the more panel and the keyboard, calls auto() on the
        // emoji panel, and scrolls to the last row.
        btnSendImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                friendRee = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if(friendRee == null) {
                    ToastUtils.showShort("不是好友关系，无法发送消息");
                    return;
                }

                moreUIWrapper.hide();
                chatFaceView.auto();
                ToolKits.hideInputMethod(MiChattingActivity.this, txtMsg);
                listAdapter.showLastItem();
            }
        });

        btnSendVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendRee = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if (friendRee == null) {
                    ToastUtils.showShort("不是好友关系，无法发送消息");
                    return;
                }
                // The mode switch only happens once the record-audio permission is granted. The
                // text box is then replaced by the hold-to-talk button and the keyboard toggle.
                PermissionManager.requestPermission_RECORD_AUDIO(MiChattingActivity.this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {//发送语音
                        ToolKits.hideInputMethod(MiChattingActivity.this, txtMsg);
                        btnSendVoice.setVisibility(View.GONE);
                        record_btn.setVisibility(View.VISIBLE);
                        txtMsg.setVisibility(View.GONE);
                        btnKey.setVisibility(View.VISIBLE);
                        listAdapter.showLastItem();
                    }
                }, null);
            }
        });

        // Switches back from hold-to-talk to the text box.
        btnKey.setOnClickListener(view -> {//发送文字
            btnSendVoice.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
            btnKey.setVisibility(View.GONE);
        });

        // Leaves reply mode, clearing the flag and restoring the normal hint. strReply keeps its
        // old text until the next reply sets it.
        btnCloseReply.setOnClickListener(view -> {
            btnCloseReply.setVisibility(View.GONE);
            btnSendVoice.setVisibility(View.VISIBLE);

            isReply = false;
            txtMsg.setHint("请输入消息");
        });

        // Hold-to-talk. Press remembers the finger's y and shows the recording dialog. Move
        // updates the tip depending on whether the finger is past the cancel threshold. Release
        // sends if the finger has not moved up more than UP_MOVE_CHECK_NUM pixels, and dismisses
        // the dialog otherwise. Returning false leaves the button's own touch handling in place.
        record_btn.setOnTouchListener(new View.OnTouchListener() {//按住说话
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = (int) event.getY();
                        if (sendVoiceDialog == null) {
                            sendVoiceDialog = new SendVoiceDialog(MiChattingActivity.this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
                        }

                        sendVoiceDialog.show();
                        record_btn.setText("松开发送");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Within one gesture, moving and releasing both compare against the y
                        // recorded at ACTION_DOWN.
                        if (upMove((int) event.getY())) {//上滑超过阈值
                            sendVoiceDialog.setTip("松开手指,取消发送");
                        } else {
                            sendVoiceDialog.setTip("手指上滑,取消发送");
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        if (!upMove((int) event.getY())) {//按住不动或下滑
                            mLastY = 0;
                            sendVoiceDialog.send();
                        } else {
                            sendVoiceDialog.dismiss();
                        }

                        record_btn.setText("按住说话");
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // The clean button is hidden in initViews. When shown, it asks for confirmation before
        // delReCall wipes both sides.
        btnClean.setOnClickListener(view -> {
            MessageDialog.show(this, "提示", "确定使用双向撤回功能吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    delReCall();
                    return false;
                }
            });
        });

        initChatFunctionsLisnter();// 设置输入框右边的功能按钮（发图片等）

        // 长按上下文菜单
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int listItemPosition, long id) {
                if (listAdapter.checkIndexValid(listItemPosition)) {

                    Message d = listAdapter.getListData().get(listItemPosition);
                    if (d.getMsgType() == MsgTypes.TYPE_SYSTEM || d == null)//防止长按到透传
                        return true;

                    List<MenuItem> menuItemList = new ArrayList<>();

                    if (d.getMsgType() == MsgTypes.TYPE_TEXT) {// 文本消息
                        menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                    }

                    if (d.getMsgType() != 10 && d.getMsgType() != 11 &&
                            d.getMsgType() != 17 && d.getMsgType() != 18) {

                        menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                        menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                        menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));

                        // Whole minutes from now, negative for past messages and truncated toward
                        // zero. A message 119 s old gives -1, so recall is offered. At 120 s the
                        // result is -2 and recall is no longer offered.
                        long timeOffTime = TimeUtils.getTimeSpanByNow(d.getDate(), TimeConstants.MIN);
                        if (-2 < timeOffTime && timeOffTime <= 0) {
                            // Own messages are recognised by the display name "我".
                            if (d.getSenderDisplayName().equals("我")) {
                                menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                            }
                        }

                        FloatMenu2 menu = new FloatMenu2(MiChattingActivity.this);
                        menu.items(menuItemList);

                        menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                MenuItem mi = menuItemList.get(position);
                                // Every action is refused while own burn-after-reading is on, that
                                // is, while isReadDel is not 0.
                                if (mi != null && isReadDel == 0) {  //0表示未开启阅后即焚
                                    switch (mi.getItemActionId()) {

                                        case CONTEXT_MENU_ID_COPY: {
                                            ToolKits.copyTextToClipborad(MiChattingActivity.this, d.getText());
                                            WidgetUtils.showToast(MiChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                            break;
                                        }
                                        case CONTEXT_MENU_ID_DELETE: {
                                            MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider()
                                                    .deleteOneMsg(MiChattingActivity.this, d.getSenderId(),
                                                            d.getFingerPrintOfProtocal());
                                            listAdapter.removeItem(listItemPosition);
                                            break;
                                        }
                                        // Recall deletes the local copy, removes the row, and
                                        // sends the peer a push of type 11 whose uuid is the
                                        // message fingerprint, so the peer side can match the
                                        // message.
                                        case CONTEXT_MENU_ID_WITHDRAW: {
                                            MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider()
                                                    .deleteOneMsg(MiChattingActivity.this, d.getSenderId(),
                                                            d.getFingerPrintOfProtocal());
                                            listAdapter.removeItem(listItemPosition);
                                            PushMessage pm = new PushMessage();
                                            pm.setMsg(localUser.getNickname() + "撤回了一条消息");
                                            pm.setSenderId(d.getSenderId());
                                            pm.setUuid(d.getFingerPrintOfProtocal());
                                            sendPlainPushMessageImpl(new Observer() {
                                                @Override
                                                public void update(Observable o, Object arg) {

                                                }
                                            }, 11, pm);
                                            break;
                                        }
                                        // Collect sends the text, the original sender, the own uid
                                        // and the message type as a string.
                                        case CONTEXT_MENU_ID_COLLECT:
                                            addCollect(d.getText(), d.getSenderId(), localUser.getUser_uid(), "" + d.getMsgType());
                                            break;
                                        // Forwards one message using transmitType 3.
                                        case CONTEXT_MENU_ID_FORWARD: {
                                            Intent intent = new Intent(MiChattingActivity.this, MessageForwardMemberActivity.class);
                                            intent.putExtra("msgText", d.getText());
                                            intent.putExtra("msgType", d.getMsgType());
                                            intent.putExtra("transmitType", 3);
                                            MiChattingActivity.this.startActivity(intent);
                                            break;
                                        }
                                        // Enters multi-select: checkboxes appear on redraw, the
                                        // transmit button shows but stays unclickable until
                                        // something is checked, and the input bar hides.
                                        case CONTEXT_MENU_ID_SELECT: {
                                            isMulti = true;
                                            btnTransmit.setVisibility(View.VISIBLE);
                                            btnTransmit.setClickable(false);
                                            rlBottom.setVisibility(View.GONE);
                                            listAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                        // Enters reply mode: shows the close-reply button, forces
                                        // the text box visible, and sets strReply to
                                        // "sender:text". The sender is the own nickname in place
                                        // of "我", so replying to an own "hi" gives "nick:hi".
                                        case CONTEXT_MENU_ID_REPLY: {
                                            btnCloseReply.setVisibility(View.VISIBLE);
                                            btnSendVoice.setVisibility(View.GONE);
                                            btnKey.setVisibility(View.GONE);
                                            record_btn.setVisibility(View.GONE);
                                            txtMsg.setVisibility(View.VISIBLE);

                                            isReply = true;
                                            String senderDisplayName = d.getSenderDisplayName();
                                            if (d.getSenderDisplayName().equals("我")) {
                                                senderDisplayName = localUser.getNickname();
                                            }
                                            txtMsg.setHint("回复: " + senderDisplayName);
                                            strReply = senderDisplayName + ":" + d.getText();
                                            break;
                                        }

                                        default:
                                            break;
                                    }
                                } else if (isReadDel != 0) {
                                    ToastUtils.showShort("阅后即焚消息不允许操作");
                                }
                            }
                        });
                        menu.show(floatMenuShowPoint);
                    }
                }
                return true;
            }
        });

        // The transmit button opens a bottom dialog with two choices: forward the checked messages
        // one by one (transmitType 0), or forward them combined under the friend's name
        // (transmitType 16). Both leave multi-select mode before opening the forward screen.
        btnTransmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.show(MiChattingActivity.this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        v.findViewById(R.id.tv_transmit_single).setOnClickListener(view -> {
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(MiChattingActivity.this, MessageForwardMemberActivity.class);
                            intent.putExtra("transmitList", (Serializable) selectedList);
                            intent.putExtra("transmitType", 0);
                            MiChattingActivity.this.startActivity(intent);
                        });
                        v.findViewById(R.id.tv_transmit_group).setOnClickListener(view -> {
                            // Looks the peer up again because the combined forward needs the
                            // friend's nickname as a title.
                            RosterElementEntity RosterElementEntity = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                            dialog.doDismiss();
                            isMulti = false;
                            listAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(MiChattingActivity.this, MessageForwardMemberActivity.class);
                            intent.putExtra("transmitList", (Serializable) selectedList);
                            intent.putExtra("transmitType", 16);
                            intent.putExtra("friend_name", RosterElementEntity.getNickname());
                            MiChattingActivity.this.startActivity(intent);
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.doDismiss());
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM);
            }
        });
    }

    /**
     * True when the finger has moved up past the threshold since ACTION_DOWN. Screen y grows
     * downward, so an upward move makes mLastY - y positive.
     */
    private boolean upMove(int y) {
        return mLastY - y > UP_MOVE_CHECK_NUM;
    }

    /**
     * Creates an empty observable list if none exists yet, so the adapter can be built before
     * initToFriend loads real data. It also wires the unread balloon to jump to the last row.
     */
    private void initListViewAndAdapter() {
        if (this.chattingDatas == null)
            chattingDatas = new ArrayListObservable<Message>();

        unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
            @Override
            protected void fireOnClickBallon() {
                if (listAdapter != null)
                    listAdapter.showLastItem();
            }
        };

        // The adapter receives isReadTime here, while it is still 0. Later peer timers reach it
        // through setIsReadTime.
        listAdapter = new FriendChattingListAdapter(this, listView, friendUIDForInit, this, isReadTime);
        this.listView.setAdapter(listAdapter);
    }

    /**
     * Sets up the emoji panel. A normal face is appended to the end of the message text whatever
     * the caret position, and the caret is then moved to the end. Gif and collection faces are
     * ignored on this screen.
     */
    private void initChatFunctionsUI() {
        // 表情图标布局对象
        this.chatFaceView = new AbstractEmojiUIWrapper(this, this.chatFaceViewBottomContent) {
            @Override
            protected void fireChatFunctionsAction(int actionId) {
            }
        };
        this.chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString faceString) {
                txtMsg.setText(txtMsg.getText().toString() + faceString);
                txtMsg.setSelection(txtMsg.getText().toString().length());
            }

            @Override
            public void onGifFaceClick(String faceName) {
            }

            @Override
            public void onCollecionClick(String packageName) {
            }
        });
    }

    /**
     * Maps each more-panel action to a screen and request code: card 1010, location 1012, short
     * video 1005 (after camera and audio permission), red packet 1013, transfer 1018, album and
     * camera 1002. Most branches then collapse the panel; the bubble shop branch leaves it open.
     */
    private void initMoreUIWrapper() {
        // 更多布局对象
        this.moreUIWrapper = new MoreMiUIWrapperX(this, this.layoutbottomContent, 0) {
            @Override
            protected void fireChatFunctionsAction(int actionId) {
                switch (actionId) {
                    case MORE_ACTION_ID_CONTACT: {// 名片
                        Intent intent = IntentFactory.createUserChooseActivityIntent(MiChattingActivity.this, 0, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
                        MiChattingActivity.this.startActivityForResult(intent, 1010);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_LOCATION: {
                        // 获取地理位置
                        Intent intent = IntentFactory.createGetLocationActivityIntent(MiChattingActivity.this);
                        MiChattingActivity.this.startActivityForResult(intent, 1012);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_SHORTVIDEO: {// 短视频
                        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(MiChattingActivity.this, new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                Intent intent = IntentFactory.createShortVideoRecordActivityIntent(MiChattingActivity.this);
                                MiChattingActivity.this.startActivityForResult(intent, 1005);
                            }
                        }, null);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_GIFT: {// 红包
                        Intent intent = new Intent(MiChattingActivity.this, SendRedPacketActivity.class);
                        intent.putExtra("friendUID", friendUIDForInit);
                        MiChattingActivity.this.startActivityForResult(intent, 1013);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_TRANSFER: {// 转账
                        Intent intent = new Intent(MiChattingActivity.this, TransferMoneyActivity.class);
                        intent.putExtra("friendUID", friendUIDForInit);
                        MiChattingActivity.this.startActivityForResult(intent, 1018);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_IMAGE:
                        // Image choice goes through the base class helper. Its result comes back
                        // through the picture branches of onActivityResult.
                        MiChattingActivity.this.chooseImages(1, true, true, false);
                        hide();
                        break;
                    // Camera capture is set up for all media types, and the result comes back
                    // under code 1002, where video and picture results are told apart.
                    case MORE_ACTION_ID_PHOTO: {// 拍摄
                        CameraSetting cameraSetting = new CameraSetting();
                        cameraSetting.mimeTypeSet(MimeType.ofAll());
                        cameraSetting.duration(10);
                        cameraSetting.minDuration(1000);
                        GlobalSetting globalSetting = MultiMediaSetting.from(MiChattingActivity.this).choose(MimeType.ofAll());
                        globalSetting.cameraSetting(cameraSetting);
                        globalSetting.allStrategy(new SaveStrategy(true, "com.zenverio.im.provider", "__saveDir__"))
                                .imageEngine(new Glide4Engine())
                                .maxSelectablePerMediaType(null, 1, 1, 1, 0, 0, 0)
                                .forResult(1002);
                        hide();
                        break;
                    }
                    case MORE_ACTION_ID_FILE: {//发送文件
                        SendFileHelper.openFileChooser(MiChattingActivity.this);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_COLLECTION: {//收藏
                        Intent intent = new Intent(MiChattingActivity.this, MineCollectActivity.class);
                        intent.putExtra("Id", friendUIDForInit);
                        intent.putExtra("name", viewNickName.getText().toString());
                        MiChattingActivity.this.startActivity(intent);
                        hide();// 自动收起本面板哦
                        break;
                    }
                    case MORE_ACTION_ID_QIPAO: {
                        Intent personalIntent = new Intent(MiChattingActivity.this, QiPaoShopActivity.class);
                        MiChattingActivity.this.startActivity(personalIntent);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Manages the input area. The plus button opens the more panel and may show a recent
     * screenshot thumbnail. Tapping or focusing the text box collapses both panels. Typing swaps
     * between the send and plus buttons. Touching the list hides the keyboard and both panels.
     */
    private void initChatFunctionsLisnter() {
        // “更多”按钮的点击事件
        btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendRee = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                if(friendRee == null) {
                    ToastUtils.showShort("不是好友关系，无法发送消息");
                    return;
                }
                // 隐藏输入法
                ToolKits.hideInputMethod(MiChattingActivity.this, txtMsg);
                moreUIWrapper.auto();
                chatFaceView.hide();
                listAdapter.showLastItem();
                // After opening the panel, offers the most recent screenshot for five seconds.
                shots();
            }
        });
        // 输入框的点击事件
        txtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreUIWrapper.hide();
                chatFaceView.hide();
                listAdapter.showLastItem();
            }
        });
        // 输入框获得焦点时，收起下方的表情图标面板和更多功能布局
        txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreUIWrapper.hide();
                    chatFaceView.hide();
                }
            }
        });

        // 添加文本输入框的文本变化监听（主要目的就是为了自动热切换发送和更多按钮）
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

            /**
             * 自动决定是要显示发送按钮还是显示扩展（更多）按钮.
             */
            private void autoSwitchSendAndPlusBtn() {
                // Any non-empty text shows the send button. Clearing the box brings back the plus
                // button.
                String msg = txtMsg.getText().toString();
                if (msg != null && msg.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnOpenPlusFunctions.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });
        // 聊天内容列表背景的点击事件，用户收起输入法显示布局
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 隐藏输入法和更多布局
                    ToolKits.hideInputMethod(MiChattingActivity.this, txtMsg);
                    moreUIWrapper.hide();
                    chatFaceView.hide();
                }
                return false;
            }
        });
    }

    /**
     * Redraws the list when a location message's map preview has been saved, so rows that were
     * waiting for the image can show it.
     */
    protected void initBroadCastReciever() {
        // * 注册定位图片预览图上传完成的通知广播接收者
        this.locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String fname = intent.getStringExtra("fname");
                Log.i(TAG, "【好友聊天界面-收到位置消息地图预览图" + fname + "保存完成的通知！】");
                listAdapter.notifyDataSetChanged();
            }
        };
        BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(this, this.locationMsgPreviewImgUploadedBR);
    }

    /**
     * Both callbacks rebuild the status line through refreshLiveStatusUI, which reads the online
     * state from the roster entry it looks up, not from the boolean it is given.
     */
    private Observer createFriendsLiveStatusChangeObs() {
        return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(String friendNickName, String friendUid) {
                refreshLiveStatusUI(true);
                Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), friendNickName));

            }

            @Override
            protected void fireOffline(String friendNickName, String friendUid) {
                refreshLiveStatusUI(false);
                Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line), friendNickName));
            }
        };
    }

    private Observer createFileStatusChangedObserver() {
        return new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                listAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * （在输入文字后）点击“发送”按钮后的事件处理.
     * <p>
     * 本方法通常由{@link #btnSend}按钮的点击事件中被触发.
     */
    private void doSendTextMessage() {
        if (isReply) {
            ReplyBean replyBean = new ReplyBean();
            replyBean.setMsg(txtMsg.getText().toString());
            replyBean.setReply(strReply);
            sendPlainTextReplyMessageImpl(replyBean, new Observer() {
                @Override
                public void update(Observable o, Object arg) {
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
                public void update(Observable observable, Object data) {
                    txtMsg.setText("");
                }
            });
        }
    }

    /**
     * 独聊文字消息发送的具体的实现。
     *
     * @param sucessObs 发送成功后要执行的回调
     */
    protected void sendPlainTextMessageImpl(Observer sucessObs) {
        sendPlainTextMessageImpl(this.txtMsg.getText().toString(), sucessObs);
    }

    /**
     * Sends to the current peer with the current own burn time and both nicknames.
     */
    public void sendPlainTextMessageImpl(String text, Observer sucessObs) {
        MessageHelper.sendPlainTextMessageAsync(this, friendUIDForInit, text, sucessObs, isReadDel, nickName,
                myNickName, pos, 1);
    }

    /**
     * Same send with the parameters in another order. Both overloads end in
     * sendPlainPushMessageAsync.
     */
    protected void sendPlainPushMessageImpl(Observer observer, int messageType, PushMessage pushMessage) {
        sendPlainPushMessageImpl(pushMessage,observer,messageType);
    }
    public void sendPlainPushMessageImpl(PushMessage pushMessage,Observer observer,int messageType) {
        MessageHelper.sendPlainPushMessageAsync(this, friendUIDForInit, pushMessage, observer, messageType);
    }

    public void sendPlainPushRedMessageImpl(Observer observer,PushRedPicketMessage pushMessage, int messageType) {
        MessageHelper.sendPlainPushRobRedMessageAsync(this, friendUIDForInit, pushMessage,observer,messageType);
    }

    public void sendPlainTextReplyMessageImpl(ReplyBean replyBean, Observer observer) {
        MessageHelper.sendPlainTextReplyMessageAsync(this, friendUIDForInit, replyBean, observer);
    }

    /**
     * Sets up the header from the roster entry (status badge colours, special uids without input)
     * and the live status line. It then builds the data observer, counts the stored messages to
     * compute pageNum, loads the first page, attaches the observer, and hands the list to the
     * adapter scrolled to the bottom.
     */
    private void initToFriend() {
        friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        if (friendRee != null) {
            // A handsome number of 1 shows the status tag beside the nickname.
            if (friendRee.getHandsomeNumber() == 1) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }

            // Status 0 is plain. Status 1 colours the name and shows the img_svip view, and status
            // 2 colours it differently and shows the img_vip view. Other values leave the views as
            // they are.
            if (friendRee.getStatus() == 0) {
                viewNickName.setTextColor(getResources().getColor(R.color.b_222222));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            } else if (friendRee.getStatus() == 1) {
                viewNickName.setTextColor(getResources().getColor(R.color.vipColor));//蓝色
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
            } else if (friendRee.getStatus() == 2) {
                viewNickName.setTextColor(getResources().getColor(R.color.svipColor));//金色
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
            }
        }

        // For these two peer uids the input bar and the title's detail button are hidden, so the
        // chat is read-only.
        if (friendUIDForInit.equals("0") || friendUIDForInit.equals("400073")) {
            rlBottom.setVisibility(View.GONE);
            findViewById(R.id.widget_title_rightBtnLayout).setVisibility(View.GONE);
        }

        // From here on friendRee is a new entity with only the intent nickname and the uid set, so
        // the status line below reads that entity, not the roster entry.
        friendRee = new RosterElementChangeEntity();
        friendRee.setNickname(nickName);
        friendRee.setUser_uid(friendUIDForInit);

        viewNickName.setText(friendRee.getNickname());//昵称

        refreshLiveStatusUI(friendRee.isOnline());
        if (friendRee != null) {
            String str = "";
            if (friendRee.getHideId() == 1) {
                str = "ID：" + friendRee.getUserCornet();
            }
            if (friendRee.getHideTime() == 1) {
                if (!StringUtils.isEmpty(str)) {
                    str = str + " · " + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
                } else {
                    str = str + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
                }
            }
            if (StringUtils.isEmpty(str)) {
                viewLiveStatus.setVisibility(View.GONE);
            }
           viewLiveStatus.setText(str);
        }

        // Redraws on every list change. For a change carrying a Message whose getMi() is 1: an own
        // outgoing message always scrolls to the bottom, and an incoming one scrolls only if the
        // last row was already visible. Otherwise an add raises the unread balloon count by one.
        chattingDatasObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                listAdapter.notifyDataSetChanged();
                boolean scrolledToBottom = isFirst;
                if (data != null) {
                    ArrayListObservable.UpdateDataToObserver uDTO = (ArrayListObservable.UpdateDataToObserver) data;

                    if (uDTO.getExtraData() != null && ((Message) (uDTO.getExtraData())).getMi() == 1) {
                        // 最后一条消息是自已发的消息，则标识此处为强制滚到最底部的条件
                        if (uDTO.getExtraData() != null && ((Message) uDTO.getExtraData()).isOutgoing()) {
                            scrolledToBottom = true;
                            if (listAdapter != null)
                                listAdapter.showLastItem();
                        } else {
                            if (!listAdapter.isLastItemVisible())
                                scrolledToBottom = false;
                            else {
                                scrolledToBottom = true;
                                if (listAdapter != null)
                                    listAdapter.showLastItem();
                            }
                            if (!scrolledToBottom) {
                                if (uDTO != null && uDTO.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
                                    if (unreadMessageBallonWrapper != null)
                                        unreadMessageBallonWrapper.addUnreadCount(1);
                                }
                            }
                        }
                    }
                }

            }
        };

        // Total stored messages between the two users. It is used only to compute how many pages
        // the scroll pager may load.
        totalNum = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().getDataCount(MiChattingActivity.this, localUser.getUser_uid(), friendUIDForInit);
        pageNum = (int) Math.ceil(totalNum / (double) pageSize);

        if (currentPage == 1) {
            chattingDatas = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().getMiFirstPageMessages(MiChattingActivity.this, friendUIDForInit, currentPage, pageSize);
            // For this peer uid, if the first page has no customer-service message, one incoming
            // message of that type is added locally with a fresh fingerprint. The chat then always
            // starts with that entry.
            if ("400071".equals(friendUIDForInit)) {
                boolean flag = false;
                for (Message item : chattingDatas.getDataList()) {
                    if (item.getMsgType() == MsgTypes.TYPE_KEFU) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    MsgBody4Friend2 mf = new MsgBody4Friend2();
                    mf.setM(" ");
                    mf.setT(friendUIDForInit);
                    mf.setF(localUser.getUser_uid());
                    mf.setTy(MsgTypes.TYPE_KEFU);
                    Gson gson = new Gson();
                    String msg = gson.toJson(mf);
                    ChatDataHelper.addChatMessageData_incoming(this, friendRee, msg, 0, true, true, null, Protocal.genFingerPrint());
                }
            }
        }
        // Attached only after the list is final, so the customer-service entry added above does
        // not pass through this observer.
        chattingDatas.addObserver(this.chattingDatasObserver);

        listAdapter.setListData(this.chattingDatas.getDataList());
        listAdapter.notifyDataSetChanged();
        listAdapter.showLastItem();
    }

    /**
     * 在onDestroy()中被调用.
     */
    @SuppressWarnings("unchecked")
    private void deInitToFriend(String friendUIDForInit) {
        this.chattingDatas = MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().getMessages(this, friendUIDForInit);
        if (this.chattingDatas != null && this.chattingDatasObserver != null)
            this.chattingDatas.removeObserver(this.chattingDatasObserver);
    }

    /**
     * 根据当前处于聊天状态中的好友，自动在UI上刷新它的“在线状态”文本和昵称.
     */
    private void refreshLiveStatusUIAuto() {
        RosterElementEntity friendInfoEntity = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        if (friendInfoEntity != null) {
            refreshLiveStatusUI(friendInfoEntity.isOnline());
            viewNickName.setText(friendInfoEntity.getNickname());
        } else
            refreshLiveStatusUI(false);
    }

    /**
     * 刷新当前好友“在线状态”文本的显示.
     */
    private void refreshLiveStatusUI(boolean friendIsOnline) {
        friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

        if (friendRee != null) {
            String str = "";
            if (friendRee.getHideId() == 1) {
                str = "ID：" + friendRee.getUserCornet();
            }
            if (friendRee.getHideTime() == 1) {
                if (!StringUtils.isEmpty(str)) {
                    str = str + " · " + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
                } else {
                    str = str + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
                }
            }
            if (StringUtils.isEmpty(str)) {
                viewLiveStatus.setVisibility(View.GONE);
            }
            viewLiveStatus.setText(str);
        }
    }

    /**
     * 处理从其它界面返回的结果（图片、视频、文件、短视频、名片、位置、红包、转账）.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album or camera result: video goes out as a full video message, and pictures go to the
        // image wrapper with flag 1.
        if (requestCode == 1002) {// 相册或拍摄返回
            if (data != null) {
                if (ChatVideoSendHelper.isVideoResult(this, data))// 视频发送
                {
                    ChatVideoSendHelper.sendVideoFull(this, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, isReadDel, nickName, myNickName, pos);
                } else {
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 1);
                }
            }
        } else if (requestCode == 4099) {
            if (ChatVideoSendHelper.isVideoResult(this, data)) {
                ChatVideoSendHelper.sendVideoFull(this, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, isReadDel, nickName, myNickName, pos);
            } else {
                menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
            }
        } else if (requestCode == 1001)
        {
            menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
        } else if (requestCode == 1004) {// 选择了要发送的文件
            if (data != null) {
                ArrayList<String> yuan_path_list = data.getStringArrayListExtra("paths");
                if (yuan_path_list != null && yuan_path_list.size() > 0) {
                    Log.i(TAG, "【文件选择】选中了发送的文件" + yuan_path_list.get(0));
                    for (int i = 0; i < yuan_path_list.size(); i++)
                        new SendFileProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null, yuan_path_list.get(i)).doSend();
                }
            } else
                Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
        } else if (requestCode == 1005) {
            // 执行短视频的发送
            if (data != null) {
                String shortvideoFilename = data.getStringExtra("path");
                long shortVideoDuration = data.getLongExtra("duration", 0);
                boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);
                Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + shortVideoDuration + "ms)，存放路径为：" + shortvideoFilename);
                new SendShortVideoProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null, shortvideoFilename, shortVideoDuration, reachedMaxRecordTime, isReadDel, nickName, myNickName, pos).doSend();
            } else
                Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
        } else if (requestCode == 1010) {// 电子名片发送界面返回了
            if (data != null) {
                RosterElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                ContactMeta selectedContactUser = (ContactMeta) data.getSerializableExtra("selected_user");

                String friendNickName4UserCardOwner = friend.getNickname();
                // 本界面正跟其聊天的用户id（非名片发送地方所选的哈）
                final String toId = friend.getUser_uid();

                // 发送名片前的确认及说话内容输入框的实现对象
                UserChooseResultConfirm o;
                o = new UserChooseResultConfirm(this, friendNickName4UserCardOwner, friend.getUser_mail(), selectedContactUser) {
                    @Override
                    protected void loadHeadIcon(ImageView toImageView) {
                        new ShowUserAvatar(MiChattingActivity.this, toId, toImageView, true, 90, 90).showCahedAvatar();
                    }

                    @Override
                    protected void doClickOK(final String toSayContent) {
                        Observer o = new Observer() {
                            @Override
                            public void update(Observable observable, Object data) {
                                if (!CommonUtils.isStringEmpty(toSayContent, true))
                                    MessageHelper.sendPlainTextMessageAsync(MiChattingActivity.this, friendUIDForInit, toSayContent, null, isReadDel);
                            }
                        };
                        MessageHelper.sendContactMessageAsync(MiChattingActivity.this, friendUIDForInit, selectedContactUser, o, isReadDel, nickName, myNickName, pos);
                    }

                    @Override
                    protected void afterClickOK(EditText toSayEdit) {
                        ToolKits.hideInputMethod(MiChattingActivity.this, toSayEdit);
                        // 发送用户名片后，显示列表底部
                        listAdapter.showLastItem();
                    }

                    @Override
                    protected void doClickCancel(EditText toSayEdit) {
                        ToolKits.hideInputMethod(MiChattingActivity.this, toSayEdit);
                    }
                };
            }
        } else if (requestCode == 1012) {// 位置信息选择界面返回了
            if (data != null) {
                MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                LocationMeta selectedLocation = (LocationMeta) data.getSerializableExtra("selected_location");
                if (selectedLocation != null) {
                    Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> "
                            + selectedLocation.getLocationTitle() + " ,"
                            + selectedLocation.getLocationContent()
                            + " ,经度：" + selectedLocation.getLongitude()
                            + "，纬度：" + selectedLocation.getLatitude()
                            + ", 图片：" + selectedLocation.getPrewviewImgFileName());
                    MessageHelper.sendLocationMessageAsync(this, friendUIDForInit, selectedLocation, null, isReadDel, nickName, myNickName, pos);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
                }
            }
        } else if (requestCode == 1013) {// 红包
            if (data != null) {
                MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                SentRedPacketFriendBean selectedRed = (SentRedPacketFriendBean) data.getSerializableExtra("red");
                if (selectedRed != null) {
                    MessageHelper.sendRedMessageAsync(this, friendUIDForInit, selectedRed, null, isReadDel, nickName, myNickName, pos);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "红包错误");
                }
            }
        } else if (requestCode == 1018) {// 转账
            if (data != null) {
                MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
                SentRedPacketFriendBean selectedRed = (SentRedPacketFriendBean) data.getSerializableExtra("transfer");
                if (selectedRed != null) {
                    MessageHelper.sendTransferMessageAsync(this, friendUIDForInit, selectedRed, null, isReadDel, nickName, myNickName, pos);
                } else {
                    WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "转账错误");
                }
            }
        }
    }


    /**
     * Adapter bound to this activity's state. It reads rows from chattingDatas and bitmaps from
     * avatarGetWrapper, and sends image and voice messages with the activity's burn time and
     * nicknames.
     */
    private class FriendChattingListAdapter extends AbstractChattingListAdapter {
        /**
         * Number of messages currently checked, counted up and down as rows are toggled. The
         * transmit button is clickable only while it is not 0.
         */
        private int count = 0;

        public FriendChattingListAdapter(Activity context, ListView listView, String chatingFriendUid, OnRecyclerMultipleClickListener mListener, int isReadTime) {
            super(context, listView, chatingFriendUid, true, mListener, isReadTime);
        }

        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            return MiChattingActivity.this.chattingDatas;
        }

        @Override
        protected Bitmap getLocalAvatarBitmap() {
            return avatarGetWrapper.getLocalAvatarBitmap();
        }

        @Override
        protected Bitmap getFriendAvatarBitmap() {
            return avatarGetWrapper.getFriendAvatarBitmap();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendChattingListAdapter.ItemOnClickListener foucsListener = new FriendChattingListAdapter.ItemOnClickListener();
            ChattingListViewHolder viewHolder = new ChattingListViewHolder();
            Message itemData = getChattingDatas().get(position);
            int type = itemData.getMsgType();
            if (convertView != null && friendRee != null) {
                if (getChattingDatas().get(position).isOutgoing()) {
                    (getChattingDatas().get(position)).setStatus(vipStatus);
                } else {
                    (getChattingDatas().get(position)).setStatus(friendRee.getStatus());
                }

                (getChattingDatas().get(position)).setHideMessageRead(friendRee.getHideMessageRead());
                // 支持多选转发的消息类型
                if (type == 0 || type == 1 || type == 2 || type == 6 || type == 5 || type == 16) {
                    viewHolder.evCbMulti = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                    if (isMulti) {
                        viewHolder.evCbMulti.setVisibility(View.VISIBLE);
                        viewHolder.evCbMulti.setChecked(itemData.isSelected());
                        convertView.setOnClickListener(foucsListener);
                    } else {
                        itemData.setSelected(false);
                        btnTransmit.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.VISIBLE);
                        viewHolder.evCbMulti.setChecked(itemData.isSelected());
                        viewHolder.evCbMulti.setVisibility(View.GONE);
                        selectedList.clear();
                    }

                    foucsListener.setData(itemData);
                }
            }
            return super.getView(position, convertView, parent);
        }

        // 仅支持图片和语音消息的异步发送
        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing, String fileName, String fingerPrint) {
            if (isOutgoing) {
                if (msgType == MsgTypes.TYPE_IMAGE) {
                    MessageHelper.sendImageMessageAsync(context, friendUIDForInit, fileName, fingerPrint, null, isReadDel, nickName, myNickName, pos);
                } else if (msgType == MsgTypes.TYPE_VOICE) {
                    MessageHelper.sendVoiceMessageAsync(context, friendUIDForInit, fileName, fingerPrint, null, isReadDel, nickName, myNickName, pos);
                }
            }

        }

        @Override
        protected void onScrollToBottom() {
            if (unreadMessageBallonWrapper != null)
                unreadMessageBallonWrapper.resetUnreadCount();
        }

        @Override
        protected void reSendImpl(Message messageEntity) {
            // 执行消息重发
            ReSendHelper.reSend(context, messageEntity, friendUID);
        }

        /**
         * Row click handler in multi-select mode. It flips the bound message's selection and keeps
         * count and selectedList in step.
         */
        private class ItemOnClickListener implements View.OnClickListener {

            private Message message;

            @Override
            public void onClick(View v) {
                // Own messages get the own nickname as their display name, so forwarded copies
                // carry a real name instead of "我".
                if (message.getSenderId().equals(localUser.getUser_uid())) {
                    message.setSenderDisplayName(localUser.getNickname());
                }
                // count changes before the flag flips. Checking two rows and then unchecking one
                // leaves 1, so the button stays clickable.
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
                notifyDataSetChanged();
            }

            public void setData(Message mEntity) {
                message = mEntity;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    // 多选模式下，返回键先退出多选
    @Override
    public void onBackPressed() {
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
    protected DataFromServer queryData(String... tip) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataToView) {
    }

    @Override
    public void onclick(int position, int type) {
        Message entity = listAdapter.getItem(position);
        // Sets uid to the peer so robRedPacket saves the packet under this chat.
        uid = friendUIDForInit;
        boolean mine = entity.isOutgoing();

        // The row's text object is cast to the packet bean for both red-packet and transfer rows.
        SentRedPacketFriendBean packetBean = (SentRedPacketFriendBean) entity.getTextObject();
        if (type == MsgTypes.TYPE_RED) {// 红包
            if (mine) {
                packetBean.setIsOpen(1);
                entity.setText(new Gson().toJson(packetBean));
                MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(MiChattingActivity.this, friendUIDForInit, entity.getFingerPrintOfProtocal(), packetBean);
                chattingDatas.set(position, entity);
                IntentFactory.launchRedDetailed(this, packetBean.getOrderId(), 0);
            } else {
                // Someone else's packet is marked opened, in memory and in storage, only in
                // robRedPacket, after a successful grab.
                getRedPacket(packetBean, entity.getFingerPrintOfProtocal());
                chattingDatas.set(position, entity);
            }
        } else if (type == MsgTypes.TYPE_TRANSFER) {// 转账
            if (mine) {
                entity.setText(new Gson().toJson(packetBean));
                MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(MiChattingActivity.this, friendUIDForInit, entity.getFingerPrintOfProtocal(), packetBean);
                chattingDatas.set(position, entity);
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(packetBean), uid, entity.getFingerPrintOfProtocal(), 0);
            } else {
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(packetBean), uid, entity.getFingerPrintOfProtocal(), 1);
            }

        }
    }

    /**
     * Sends a collect request. The parameters are passed on in a different order (type before
     * fid). Success only shows a toast.
     */
    private void addCollect(String name, String uid, String fid, String type) {
        HttpUtil.addCollect(name, uid, type, fid, "addCollect", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("收藏成功");
            }
        });
    }

    /**
     * Peer uid set by onclick and read by robRedPacket when it saves an opened packet.
     */
    String uid;

    /**
     * Asks the server for the packet's state. Status 0 shows the open dialog with the sender's
     * name, greeting and avatar, and its open button calls robRedPacket. Any other status goes
     * straight to the detail screen. Errors show the server message.
     */
    private void getRedPacket(SentRedPacketFriendBean beans, String fid) {
        HttpUtil.getRedPacket(localUser.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);
                if (bean.getStatus() == 0) {
                    CustomDialog.show(MiChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
                        SimpleDraweeView head;
                        TextView name, count;
                        ImageView iconImg, open, close;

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
                            head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(MiChattingActivity.this, beans.getUserId() + ""));

                            close.setOnClickListener(view -> dialog.doDismiss());
                            open.setOnClickListener(view -> {
                                dialog.doDismiss();
                                robRedPacket(bean, beans, fid);
                            });
                        }
                    });
                } else {
                    IntentFactory.launchRedDetailed(MiChattingActivity.this, beans.getOrderId(), 0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    private void robRedPacket(GetRedPacketBean bean, SentRedPacketFriendBean beans, String fid) {
        // The notice to the peer is built before the request: packet order id, sender name, and
        // own name and uid as the receiver.
        PushRedPicketMessage message = new PushRedPicketMessage();
        message.setRedId(bean.getOrderId());
        message.setSendName(bean.getNickName());
        message.setReceiveName(localUser.getNickname());
        message.setReceiveId(localUser.getUser_uid());
        HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On success the order is: mark opened, notify with push type 13, save, update the
                // list, then show details. A failure only shows the server's message.
                beans.setIsOpen(1);
                sendPlainPushRedMessageImpl(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                    }
                }, message, 13);
                MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(MiChattingActivity.this, uid, fid, beans);
                // Updates the in-memory row with the matching fingerprint so the list shows the
                // packet as opened.
                MessageHelper.showRedPacketState(chattingDatas, fid, beans);
                IntentFactory.launchRedDetailed(MiChattingActivity.this, bean.getOrderId(), 0);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    // 截图
    private void shots() {
        String path = SharedPreferencesUtils.getString(MiChattingActivity.this, "screen_shots", "No_Shots");
        if (!path.equals("No_Shots")) {
            try {
                File file = new File(path);
                b_shots_ll.setVisibility(View.VISIBLE);
                GlideUtil.display(MiChattingActivity.this,file,b_shots_iv);
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        b_shots_ll.setVisibility(View.GONE);
                        SharedPreferencesUtils.putString(MiChattingActivity.this, "screen_shots", "No_Shots");
                    }
                }.start();
            } catch (Exception e) {
                Log.e("TAG", "截图地址异常");
            }
        }

    }

    /**
     * Reads the chat background path. Empty or "reset" clears the background. An existing file
     * ending in "gif" (any case) is shown animated, other existing files as a still image, and a
     * missing file leaves the view unchanged.
     */
    private void loadBackdrop() {
        String path = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
        if (TextUtils.isEmpty(path) || path.equals("reset")) {
            mChatBgIv.setImageDrawable(null);
            return;
        }

        File img = new File(path);
        if (img.exists()) {
            if (path.toLowerCase().endsWith("gif")) {
                GlideUtil.displayGif(MiChattingActivity.this, path, mChatBgIv);
            } else {
                GlideUtil.display(MiChattingActivity.this, path, mChatBgIv);
            }
        }
    }

    //获取消息拉黑
    private void getMsgBlack() {
        // Fetches the users on the blacklist and keeps only their uids. An empty response leaves
        // all send controls enabled.
        HttpUtil.getMsgBlack(localUser.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<User> list = JSONObject.parseArray(info, User.class);
                    List<String> strings = new ArrayList<>();
                    for (User bean : list) {
                        strings.add(bean.getUserUid());
                    }
                    strBlack = OtherUtil.strListToString(strings);
                    // If the peer uid is found among the blacklisted uids, the send controls stay
                    // disabled for the rest of this screen's life.
                    if (strings.contains(friendUIDForInit)) {
                        btnSendImage.setClickable(false);
                        btnSendVoice.setClickable(false);
                        txtMsg.setFocusable(false);
                        btnOpenPlusFunctions.setClickable(false);
                        btnSend.setClickable(false);

                        WidgetUtils.showToastLong(MiChattingActivity.this, "你已被对方拉入黑名单", WidgetUtils.ToastType.WARN);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the fingerprint of the last message the peer has read and stores it. If
     * that message is among the loaded rows, rows are marked read from the first one up to and
     * including it, and the list redraws there. With rows a, b, c, d and fingerprint c, rows a, b
     * and c become read and d is left alone.
     */
    private void roamRead() {
        PostRequest request = HttpClient.getInstance().post("msg/lastMsg", "roam");
        request.params("userId", localUser.getUser_uid());
        request.params("toUserId", friendUIDForInit);
        request.params("osType", 1);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    MyApplication.getInstance(MiChattingActivity.this).getIMClientManager().getMessagesProvider().updateReadFpOnline(MiChattingActivity.this, info, localUser.getUser_uid(), friendUIDForInit);
                    boolean lastReadLoaded = false;
                    for (int i = 0; i < listAdapter.getListData().size(); i++) {
                        if (listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(info)) {
                            lastReadLoaded = true;
                        }
                    }
                    if (lastReadLoaded) {
                        for (int i = 0; i < listAdapter.getListData().size(); i++) {
                            listAdapter.getListData().get(i).setRead(true);
                            if (listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(info)) {
                                listAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /*** 对方阅后即焚时间*/
    private void getBurnAfterReadingUser() {
        GetRequest request = HttpClient.getInstance().get("user/getBurnAfterReadingUser", Tag);
        request.params("userId", localUser.getUser_uid());
        request.params("burnAfterReadingId", friendUIDForInit);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<UserBase> userBaseList = JSONObject.parseArray(info, UserBase.class);
                    if (userBaseList.get(0).getTime() != 0) {
                        isReadTime = userBaseList.get(0).getTime();
                        listAdapter.setIsReadTime(isReadTime);
                    }
                }
            }
        });
    }

    /*** 我阅后即焚时间*/
    private void getMyBurnAfterReadingUser() {
        GetRequest request = HttpClient.getInstance().get("user/getMyBurnAfterReadingUser", Tag);
        request.params("userId", localUser.getUser_uid());
        request.params("burnAfterReadingId", friendUIDForInit);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<UserBase> userBaseList = JSONObject.parseArray(info, UserBase.class);
                    if (userBaseList.get(0).getTime() != 0) {
                        isReadDel = userBaseList.get(0).getTime();//自己阅后即焚时间
                        isReadTime = userBaseList.get(0).getTime();//对方阅后即焚时间
                    } else {
                        isReadDel = 0;//自己阅后即焚时间
                    }
                } else {
                    isReadDel = 0;//自己阅后即焚时间
                }
            }
        });
    }

    /**
     * Two-way recall. Deletes all stored messages for the peer, adds an empty-text alarm entry for
     * the friend with zero counts, signals the peer with the recall string, redraws, and sends a
     * notice that all messages were recalled. It reads friendRee, so it depends on the last roster
     * lookup having found the peer.
     */
    final void delReCall() {
        MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().removeMessages(this, friendUIDForInit, true);

        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().addChatMessageNullAlarm(this, friendRee.getUser_uid(), friendRee.getNickname(), friendRee.getUserAvatarFileName(), "", 0, 0);

        SendUtils.sendDelRead(this, friendUIDForInit, "双向撤回");

        listAdapter.notifyDataSetChanged();

        ToastUtils.showShort("操作成功");

        String message = localUser.getNickname() + "撤回了所有消息";
        MessageHelper.sendPlainShotMessageAsync(this, friendUIDForInit, message, null, friendRee.getNickname(), localUser.getNickname());

    }

    /**
     * Fetches the own membership level. Status 1 or 2 sets isVip and vipStatus, and other statuses
     * leave the previous values. The redraw lets getView stamp the new level on outgoing rows.
     */
    private void loadVip() {
        PostRequest request = HttpClient.getInstance().post("lecturer/memberDetails", Tag);
        request.params("userId", localUser.getUser_uid());
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    MemberDetailsBean bean = new Gson().fromJson(info, MemberDetailsBean.class);
                    if (bean.getStatus() == 1) {
                        isVip = true;
                        vipStatus = 1;
                    } else if (bean.getStatus() == 2) {
                        isVip = true;
                        vipStatus = 2;
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
