/*
 * Runs a one-to-one consultation chat screen. It pages stored messages into a list, sends text,
 * voice, media, contact, location, red-packet and transfer messages, and reacts to read receipts,
 * deletions and changes in the peer's online status. Setup reads the intent values, builds the
 * adapter and its observable message list, then requests the consultation order; the order's start
 * and end times decide, at load and on a 30-second timer, whether the input bar is shown. onResume
 * registers observers and takes the wake lock, onPause drops both, and onDestroy detaches the list
 * observer, cancels the timer and clears the stored consultation type. Burn-after-reading values
 * fetched from the server feed outgoing sends and lock the long-press menu, and the inner adapter
 * reads the activity's message list and selection state directly.
 */
package com.galvorio;

import android.app.Activity;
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
import android.widget.CheckBox;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.noober.floatmenu.FloatMenu2;
import com.noober.floatmenu.MenuItem;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.SendRedPacketActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.TransferMoneyActivity;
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

public class ChattingConsultationActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
    public static final int REQUEST_CODE_SEND_RED = 13;
    public static final int REQUEST_CODE_SEND_RED_KL = 11;
    public static final int REQUEST_CODE_SEND_RED_PSQ = 12;
    public static final int REQUEST_CODE_SEND_RED_PT = 10;
    private static final String TAG = "ChattingConsultationActivity";
    private ImageView b_shots_iv;
    private LinearLayout b_shots_ll;
    private Button btnOpenPlusFunctions;
    private Button btnSend;
    private Button btnSendImage;
    private Button btnTransmit;
    /**
     * Index of the first visible row, rewritten by the scroll listener on every onScroll call.
     */
    private int curItem;
    private RosterElementChangeEntity friendRee;
    /**
     * True while row 0 is the first visible row. The scroll listener loads an older page only when
     * this is true and scrolling has stopped.
     */
    private boolean isDiv;
    /**
     * Built in initListViewAndAdapter before initToFriend runs, because initToFriend hands the
     * loaded messages to it.
     */
    private FriendChattingListAdapter listAdapter;
    private ListView listView;
    private ImageView mChatBgIv;
    /**
     * Not read or written elsewhere in this class.
     */
    private int messageType;
    private Handler myHandler;
    private String myNickName;
    private String nickName;
    /**
     * Total number of history pages, set once in initToFriend as ceil(totalNum / pageSize). For
     * example, 31 stored messages with pageSize 15 gives 31 / 15.0 = 2.07, so 3 pages. With no
     * stored messages it is 0, and paging never runs because currentPage 1 is not below 0.
     */
    private int pageNum;
    /**
     * Intent value at index 3. It is sent as the "id" field of the order request and passed to
     * text, image, voice, video and short-video sends.
     */
    private int pos;
    /**
     * Human-readable date from the intent. initViews scrolls near the last loaded message whose
     * getDateHuman() equals it.
     */
    private String posTime;
    private Button record_btn;
    private LinearLayout rlBottom;
    /**
     * Set only in loadDoctorOrder, together with timer, so both stay null until an order with both
     * times has loaded.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Stored message count for this pair of users, read once in initToFriend to derive pageNum.
     */
    private long totalNum;
    private EditText txtMsg;
    private String uid;
    private TextView viewLiveStatus;
    private TextView viewNickName;
    /**
     * Empty bean until loadDoctorOrder replaces it with the parsed order. The handler,
     * onBackPressed and the adapter pass its start and end times to TableUtils.getTimeCompareSize
     * to decide whether the input bar is visible.
     */
    private ConsultationRecordBean mBean = new ConsultationRecordBean();
    /**
     * Burn-after-reading value that getMyBurnAfterReadingUser copies from the server. While it is
     * nonzero, every long-press menu action is refused with a toast, and the value is sent along
     * with outgoing text and media.
     */
    private int isReadDel = 0;
    /**
     * Burn timer value given to the adapter. It is 0 when the adapter is constructed, and the two
     * burn-after-reading requests may set it afterwards.
     */
    private int isReadTime = 0;
    /**
     * These ids are final fields initialised with constants, so Java treats them as constant
     * variables and they can act as case labels in the long-press menu switch.
     */
    private final int CONTEXT_MENU_ID_COPY = 1;
    private final int CONTEXT_MENU_ID_DELETE = 2;
    private final int CONTEXT_MENU_ID_WITHDRAW = 3;
    private final int CONTEXT_MENU_ID_COLLECT = 4;
    private final int CONTEXT_MENU_ID_FORWARD = 5;
    private final int CONTEXT_MENU_ID_SELECT = 6;
    private final int CONTEXT_MENU_ID_REPLY = 7;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, written in dispatchTouchEvent. The
     * long-press float menu opens at this point.
     */
    private Point floatMenuShowPoint = new Point();
    /**
     * The power service and the wake lock are obtained in initViews. The lock is acquired in
     * onResume and released in onPause.
     */
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private Button btnBackToFriends = null;
    private TextView btnSeeMore = null;
    private Button btnSendVoice = null;
    private Button btnKey = null;
    private Button btnCloseReply = null;
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;
    private final int UP_MOVE_CHECK_NUM = 80;
    /**
     * Y position of the finger when it pressed the hold-to-talk button. upMove measures the slide
     * against it.
     */
    private int mLastY = 0;
    private SendImageWrapper menuWindowForSendPic = null;
    private SendVoiceDialog sendVoiceDialog = null;
    private LinearLayout layoutChattingRoot = null;
    /**
     * Peer user id from intent index 0. It keys nearly every call: message provider queries,
     * sends, read receipts, the avatar and HTTP parameters.
     */
    private String friendUIDForInit = null;
    private boolean startupRealTimeVoiceBeCallingForInit = false;
    private long startupRealTimeVoiceBeCallingTimeForInit = 0;
    /**
     * Starts null. initListViewAndAdapter sets an empty list, and initToFriend then replaces it
     * with the provider's first page. The adapter reads this field on each call, so replacing it
     * changes what the list shows.
     */
    private ArrayListObservable<Message> chattingDatas = null;
    private Observer chattingDatasObserver = null;
    private AvatarGetWrapper avatarGetWrapper = null;
    /**
     * Created during construction through the field initializer. It is registered in onResume and
     * unregistered in onPause.
     */
    private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();
    private FrameLayout layoutbottomContent = null;
    private MoreUIWrapperX moreUIWrapper = null;
    private FrameLayout chatFaceViewBottomContent = null;
    private AbstractEmojiUIWrapper chatFaceView = null;
    /**
     * Notifies the adapter whenever the big-file upload manager reports a status change. It is
     * registered only while the screen is resumed.
     */
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
    private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
    RosterElementEntity localUserInfo;
    /**
     * Reply mode flag. When it is set, doSendTextMessage sends a ReplyBean carrying strReply
     * ("name:text" of the quoted message) instead of plain text.
     */
    private boolean isReply;
    private String strReply;
    /**
     * Messages per history page, used both for the first page and for each older page loaded by
     * scrolling.
     */
    private int pageSize;
    private int currentPage;
    private String strBlack;
    /**
     * Becomes true once an order with both start and end time has loaded. Until then, every change
     * to the message list requests the order again, and the back handler and adapter leave the
     * input bar alone.
     */
    private boolean isFirst;
    /**
     * Messages ticked in multi-select mode, handed to the forward screen as a Serializable extra.
     * The adapter clears it on redraws outside multi mode.
     */
    private final List<Message> selectedList;
    /**
     * Multi-select mode flag. The adapter shows checkboxes and routes row clicks to
     * ItemOnClickListener while it is set.
     */
    private boolean isMulti;

    /**
     * Sets the default state read before any view exists: no reply, first page of 15 messages, no
     * blacklist string, order not yet loaded and multi-select off.
     */
    public ChattingConsultationActivity() {
        this.localUserInfo = null;
        this.isReply = false;
        this.strReply = "";
        this.pageSize = 15;
        this.currentPage = 1;
        this.strBlack = "";
        this.isFirst = false;
        this.selectedList = new ArrayList<Message>();
        this.isMulti = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the local user before sending the read receipt, because that call needs the local
        // uid. friendUIDForInit must already be filled from the intent at this point.
        this.localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Registering with EventBus lets the sticky onUpdate and messageDel handlers below receive
        // events posted before this screen existed.
        EventBusUtil.register(this);
        Log.d(ChattingConsultationActivity.TAG, "isRegister: " + EventBus.getDefault().isRegistered(this));
        SendUtils.sendRead(this, this.friendUIDForInit, this.localUserInfo.getUser_uid());
        // The handler is created on the main thread. The timer task posts what == 1 messages to it
        // from the timer's background thread, so the visibility changes below run on the UI
        // thread.
        this.myHandler = new Handler() {
            @Override
            public void handleMessage(final android.os.Message msg) {
                if (msg.what == 1) {
                    // Re-runs the start/end check against the current time. When it returns true
                    // the input bar is shown; otherwise both bottom panels are hidden and the bar
                    // is removed.
                    if (TableUtils.getTimeCompareSize(ChattingConsultationActivity.this.mBean.getStartTime(), ChattingConsultationActivity.this.mBean.getEndTime(), TimeUtils.getNowString())) {
                        ChattingConsultationActivity.this.rlBottom.setVisibility(View.VISIBLE);
                    } else {
                        ChattingConsultationActivity.this.moreUIWrapper.hide();
                        ChattingConsultationActivity.this.chatFaceView.hide();
                        ChattingConsultationActivity.this.rlBottom.setVisibility(View.GONE);
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Starts the order request. Its callbacks set the input bar visibility, start the recheck
        // timer and, in onFinish, build moreUIWrapper.
        this.loadDoctorOrder();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdate(final String code) {
        // The code string is matched against the peer uid and local uid joined together, for
        // example "A12" + "B34" = "A12B34". On a match, every loaded message is marked read, the
        // receipts are pushed online and the list is redrawn.
        if (code.equals(this.friendUIDForInit + this.localUserInfo.getUser_uid())) {
            for (int i = 0; i < this.listAdapter.getListData().size(); ++i) {
                this.listAdapter.getListData().get(i).setRead(true);
            }
            MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateReadReceiptOnline(this, this.listAdapter.getListData());
            this.listAdapter.notifyDataSetChanged();
        } else if (code.equals("56")) {
            // Code "56" makes the screen send the read receipt again for this conversation.
            SendUtils.sendRead(this, this.friendUIDForInit, this.localUserInfo.getUser_uid());
        }
        if (code.equals("refresh")) {
            (this.avatarGetWrapper = new AvatarGetWrapper(this, this.friendUIDForInit)).refreshAvatar(true);
            this.listAdapter.notifyDataSetChanged();
        }
        // The event is sticky, so it is removed after handling. Otherwise it would be delivered
        // again on the next registration.
        EventBus.getDefault().removeStickyEvent(code);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageDel(final MessageEventClickFire message) {
        if ("delete".equals(message.event)) {
            // The local copy is deleted by fingerprint with an empty sender id, and then the
            // loaded rows are searched for the same fingerprint.
            MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().deleteOneMsg(this, "", message.fbId);
            // A pos of -1 selects the first replacement text; any other pos selects the second.
            final String s = (message.pos == -1) ? "\u5bf9\u65b9\u5df2\u67e5\u770b" : "\u5df2\u5220\u9664";
            for (int i = 0; i < this.listAdapter.getChattingDatas().getDataList().size(); ++i) {
                if (this.listAdapter.getChattingDatas().getDataList().get(i).getFingerPrintOfProtocal().equals(message.fbId)) {
                    // A type-0 message keeps its row: burn mode is switched off for it and its
                    // text is replaced. A message of any other type is removed from the list.
                    if (this.listAdapter.getChattingDatas().get(i).getMsgType() == 0) {
                        this.listAdapter.getChattingDatas().getDataList().get(i).setIsReadDel(0);
                        this.listAdapter.getChattingDatas().getDataList().get(i).setText(s);
                        this.listAdapter.notifyDataSetChanged();
                    } else {
                        this.listAdapter.removeItem(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this peer as the chat on screen for the IM client. onPause resets it to null.
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(this.friendUIDForInit);
        RosterElementEntity.setLiveStatusChangeObs(this.friendsLiveStatusChangeObs);
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(this.fileStatusChangedObserver);
        // Acquired on every resume and released on every pause, so the acquire and release calls
        // stay balanced across the lifecycle.
        this.wakeLock.acquire();
        // Resets the alarm counter for this peer, using the category and flag arguments shown, so
        // its unread badge is cleared while the chat is in front.
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(4, this.friendUIDForInit, 0, true);
        this.refreshLiveStatusUIAuto();
        // Both burn-after-reading settings are fetched again on every resume, so a change made
        // elsewhere applies when the user returns.
        this.getBurnAfterReadingUser();
        this.getMyBurnAfterReadingUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each observer registered in onResume is cleared here, along with the call-request
        // observers on the transfer listener.
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);
        this.wakeLock.release();
        if (this.sendVoiceDialog != null) {
            // Hides, but does not dismiss, the voice dialog, so a recording overlay does not stay
            // on screen after the activity leaves the foreground.
            this.sendVoiceDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the avatar bitmaps held by the wrapper before the adapter is torn down.
        this.avatarGetWrapper.releaseAvatarBitmap();
        if (this.sendVoiceDialog != null) {
            this.sendVoiceDialog.dismiss();
        }
        if (this.listAdapter != null) {
            this.listAdapter.forParentDestraoy();
        }
        // Detaches chattingDatasObserver from the list that the provider returns for this peer.
        this.deInitToFriend(this.friendUIDForInit);
        BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, this.locationMsgPreviewImgUploadedBR);
        EventBusUtil.unRegisterSticky(this);
        // 0 is the value used when no consultation is active; loadDoctorOrder writes the real type
        // once an order with start and end time has loaded.
        SharedPreferencesUtils.putInt(this, "typeOfConsultation", 0);
        if (this.timer != null) {
            // timer is set only once an order with start and end time has loaded, so it can be
            // null here.
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initDataFromIntent() {
        // The parsed list has a fixed layout: index 0 is the peer uid, 1 and 2 are the real-time
        // voice startup flag and time, 3 is the order position, 4 the date to scroll to, and 5 and
        // 6 the peer's and the user's nicknames. Each cast throws if the intent stored a different
        // type at that index.
        final ArrayList list = IntentFactory.parseChatOrderIntent(this.getIntent(), 0);
        this.friendUIDForInit = (String) list.get(0);
        this.startupRealTimeVoiceBeCallingForInit = (Boolean) list.get(1);
        this.startupRealTimeVoiceBeCallingTimeForInit = (Long) list.get(2);
        this.pos = (Integer) list.get(3);
        this.posTime = (String) list.get(4);
        this.nickName = (String) list.get(5);
        this.myNickName = (String) list.get(6);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        this.setContentView(R.layout.chatting_list_view);
        // Reads the local user again, because view setup below uses its uid for the blacklist and
        // read-state requests.
        this.localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        this.txtMsg = (EditText) this.findViewById(R.id.chatting_list_view_msgEdit);
        this.btnSendImage = (Button) this.findViewById(R.id.chatting_list_view_sendImgBtn);
        this.btnSendVoice = (Button) this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
        this.btnKey = (Button) this.findViewById(R.id.chatting_list_view_voiceRecordBtn2);
        this.btnCloseReply = (Button) this.findViewById(R.id.chatting_list_view_reply);
        this.btnSend = (Button) this.findViewById(R.id.chatting_list_view_sendBtn);
        this.btnOpenPlusFunctions = (Button) this.findViewById(R.id.chatting_list_view_plusBtn);
        this.viewNickName = (TextView) this.findViewById(R.id.chatting_list_view_nickNameView);
        this.viewLiveStatus = (TextView) this.findViewById(R.id.chatting_list_view_liveStatusView);
        this.btnBackToFriends = (Button) this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
        this.btnSeeMore = (TextView) this.findViewById(R.id.chatting_list_view_seeMoreBtn);
        this.record_btn = (Button) this.findViewById(R.id.record_btn);
        this.layoutChattingRoot = (LinearLayout) this.findViewById(R.id.chatting_list_view_rootLL);
        this.rlBottom = (LinearLayout) this.findViewById(R.id.rl_bottom);
        this.btnTransmit = (Button) this.findViewById(R.id.btn_transmit);
        this.layoutbottomContent = (FrameLayout) this.findViewById(R.id.chatting_list_view_bottomContentFL);
        this.chatFaceViewBottomContent = (FrameLayout) this.findViewById(R.id.chatting_list_view_emoji);
        this.listView = (ListView) this.findViewById(R.id.chatting_list_view_listView);
        // The adapter must exist before initToFriend, which passes it the first page and registers
        // the observer that redraws it.
        this.initListViewAndAdapter();
        (this.avatarGetWrapper = new AvatarGetWrapper(this, this.friendUIDForInit)).refreshAvatar(true);
        this.b_shots_ll = (LinearLayout) this.findViewById(R.id.b_shots_ll);
        this.b_shots_iv = (ImageView) this.findViewById(R.id.b_shots_iv);
        this.initToFriend();
        this.menuWindowForSendPic = new SendImageWrapper(this, this.layoutChattingRoot, this.friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
        this.powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The wake lock is created here, once per activity. onResume and onPause acquire and
        // release it.
        this.wakeLock = this.powerManager.newWakeLock(26, "Rainbowchat:My Lock");
        this.initChatFunctionsUI();
        this.initBroadCastReciever();
        // Tells the base activity not to load data on create. queryData in this class returns null
        // and refreshToView is empty.
        this.setLoadDataOnCreate(false);
        if (!StringUtils.isEmpty(this.posTime)) {
            // Keeps the position of the last row whose human date equals posTime, then moves one
            // row up. For example, a match at row 3 of 6 gives setSelection(2). With no match the
            // index stays 0 and becomes -1.
            int index = 0;
            for (int i = 0; i < this.chattingDatas.getDataList().size(); ++i) {
                if (this.chattingDatas.getDataList().get(i).getDateHuman().equals(this.posTime)) {
                    index = i;
                }
            }
            if (index >= 0) {
                --index;
            }
            this.listView.setSelection(index);
        }
        // Every text typed into the message box passes through the emoji filter.
        this.txtMsg.setFilters(new InputFilter[] { new EmojiInputFilter(this) });
        // Tapping the screenshot thumbnail opens the preview-and-send screen with the stored
        // screenshot path, or the "No_Shots" default if none is stored.
        this.b_shots_ll.setOnClickListener(view -> this.startActivity(IntentFactory.createPreviewAndSendActivityIntent(this, 0, SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots"), this.friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT)));
        this.mChatBgIv = (ImageView) this.findViewById(R.id.chat_bg);
        this.loadBackdrop();
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Loads the next older page only after scrolling stops with row 0 at the top.
                // Pages are counted from 1, so currentPage must still be below pageNum.
                if (isDiv && scrollState == SCROLL_STATE_IDLE && currentPage < pageNum) {
                    ++currentPage;
                    final ArrayList<Message> page_messages = MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getMessagesProvider().getPageMessages(ChattingConsultationActivity.this, friendRee.getUser_uid(), currentPage, pageSize);
                    // Older messages are inserted at the front of the adapter's list. For example,
                    // with 31 messages, scrolling to the top on page 1 adds page 2's 15 rows
                    // before the first 15.
                    listAdapter.getChattingDatas().getDataList().addAll(0, page_messages);
                    listAdapter.notifyDataSetChanged();
                    // Jumps to the row count just inserted, so the row that was on top before
                    // loading stays in view instead of the list snapping to the new first row.
                    listView.setSelection((page_messages != null) ? page_messages.size() : 0);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                isDiv = (firstVisibleItem == 0);
                curItem = firstVisibleItem;
            }
        });
        this.getMsgBlack();
        this.roamRead();
    }

    @Override
    protected void initListeners() {
        // One shared listener opens the peer's detail screen from the status text, the nickname,
        // the "see more" button and the title's right-hand area.
        final View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(ChattingConsultationActivity.this, FriendDetailedActivity.class);
                intent.putExtra("friendUIDForInit", ChattingConsultationActivity.this.friendUIDForInit);
                ChattingConsultationActivity.this.startActivity(intent);
            }
        };
        this.viewLiveStatus.setOnClickListener(o);
        this.viewNickName.setOnClickListener(o);
        this.btnSeeMore.setOnClickListener(o);
        this.findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener(o);
        this.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ChattingConsultationActivity.this.doSendTextMessage();
            }
        });
        this.btnBackToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ChattingConsultationActivity.this.finish();
            }
        });
        this.btnSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This button does not pick an image: it hides the more panel, toggles the emoji
                // panel, closes the keyboard and scrolls to the newest message.
                ChattingConsultationActivity.this.moreUIWrapper.hide();
                ChattingConsultationActivity.this.chatFaceView.auto();
                ToolKits.hideInputMethod(ChattingConsultationActivity.this, ChattingConsultationActivity.this.txtMsg);
                ChattingConsultationActivity.this.listAdapter.showLastItem();
            }
        });
        this.btnSendVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The switch to hold-to-talk mode happens only inside the permission callback, so
                // without audio permission the text box stays visible.
                PermissionManager.requestPermission_RECORD_AUDIO(ChattingConsultationActivity.this, new Observer() {
                    @Override
                    public void update(final Observable o, final Object arg) {
                        ToolKits.hideInputMethod(ChattingConsultationActivity.this, ChattingConsultationActivity.this.txtMsg);
                        ChattingConsultationActivity.this.btnSendVoice.setVisibility(View.GONE);
                        ChattingConsultationActivity.this.record_btn.setVisibility(View.VISIBLE);
                        ChattingConsultationActivity.this.txtMsg.setVisibility(View.GONE);
                        ChattingConsultationActivity.this.btnKey.setVisibility(View.VISIBLE);
                        ChattingConsultationActivity.this.listAdapter.showLastItem();
                    }
                }, null);
            }
        });
        // The keyboard button reverses the hold-to-talk switch: the voice button and text box
        // return, and the record button and this button are hidden.
        this.btnKey.setOnClickListener(view -> {
            this.btnSendVoice.setVisibility(View.VISIBLE);
            this.record_btn.setVisibility(View.GONE);
            this.txtMsg.setVisibility(View.VISIBLE);
            this.btnKey.setVisibility(View.GONE);
        });
        // Closing a reply restores the default hint and the voice button and clears isReply.
        // strReply keeps its old text until the next reply or a successful reply send.
        this.btnCloseReply.setOnClickListener(view -> {
            this.btnCloseReply.setVisibility(View.GONE);
            this.btnSendVoice.setVisibility(View.VISIBLE);
            this.isReply = false;
            this.txtMsg.setHint("\u8bf7\u8f93\u5165\u6d88\u606f");
        });
        this.record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final int action = event.getAction();
                // The dialog is created lazily on the first press and reused on later presses.
                if (action == MotionEvent.ACTION_DOWN) {
                    ChattingConsultationActivity.this.mLastY = (int) event.getY();
                    if (ChattingConsultationActivity.this.sendVoiceDialog == null) {
                        ChattingConsultationActivity.this.sendVoiceDialog = new SendVoiceDialog(ChattingConsultationActivity.this, ChattingConsultationActivity.this.friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
                    }
                    ChattingConsultationActivity.this.sendVoiceDialog.show();
                    ChattingConsultationActivity.this.record_btn.setText("\u677e\u5f00\u53d1\u9001");
                } else if (action == MotionEvent.ACTION_UP) {
                    // Releasing the finger sends the recording unless it slid more than 80 pixels
                    // up from where it pressed, in which case the dialog is dismissed and nothing
                    // is sent.
                    if (!ChattingConsultationActivity.this.upMove((int) event.getY())) {
                        ChattingConsultationActivity.this.mLastY = 0;
                        ChattingConsultationActivity.this.sendVoiceDialog.send();
                    } else {
                        ChattingConsultationActivity.this.sendVoiceDialog.dismiss();
                    }
                    ChattingConsultationActivity.this.record_btn.setText("\u6309\u4f4f\u8bf4\u8bdd");
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // While the finger moves, the tip text switches between the cancel and keep
                    // prompts using the same 80-pixel rule as the release.
                    if (ChattingConsultationActivity.this.upMove((int) event.getY())) {
                        ChattingConsultationActivity.this.sendVoiceDialog.setTip("\u677e\u5f00\u624b\u6307,\u53d6\u6d88\u53d1\u9001");
                    } else {
                        ChattingConsultationActivity.this.sendVoiceDialog.setTip("\u624b\u6307\u4e0a\u6ed1,\u53d6\u6d88\u53d1\u9001");
                    }
                }
                // Returning false leaves the touch unconsumed, so the button still receives its
                // normal press handling.
                return false;
            }
        });
        this.initChatFunctionsLisnter();
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int listItemPosition, final long id) {
                // The menu opens only for a valid row that holds a message. The item list is built
                // from that message's type.
                if (ChattingConsultationActivity.this.listAdapter.checkIndexValid(listItemPosition)) {
                    final Message d = ChattingConsultationActivity.this.listAdapter.getListData().get(listItemPosition);
                    if (d != null) {
                        final ArrayList menuItemList = new ArrayList();
                        // Copy is offered only for type-0 messages.
                        if (d.getMsgType() == 0) {
                            menuItemList.add(new MenuItem().setItem("\u590d\u5236").setItemActionId(ChattingConsultationActivity.this.CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                        }
                        // Messages of types 10, 11, 17 and 18 get no delete, collect, forward or
                        // withdraw items, so the menu is built with only copy or nothing for them.
                        if (d.getMsgType() != 10 && d.getMsgType() != 11 && d.getMsgType() != 17 && d.getMsgType() != 18) {
                            menuItemList.add(new MenuItem().setItem("\u5220\u9664").setItemActionId(ChattingConsultationActivity.this.CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                            menuItemList.add(new MenuItem().setItem("\u6536\u85cf").setItemActionId(ChattingConsultationActivity.this.CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                            menuItemList.add(new MenuItem().setItem("\u8f6c\u53d1").setItemActionId(ChattingConsultationActivity.this.CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
                            // blankj's getTimeSpanByNow divides (message time - now) by 60000 and
                            // truncates toward zero. A message sent 90 seconds ago gives -90000 /
                            // 60000 = -1, which is inside (-2, 0], so withdraw is offered. One
                            // sent 130 seconds ago gives -2 and is excluded.
                            final long timeSpanByNow = TimeUtils.getTimeSpanByNow(d.getDate(), 60000);
                            if (-2L < timeSpanByNow && timeSpanByNow <= 0L) {
                                // Withdraw is added only when the row's display name equals the
                                // fixed sender label that this code compares against.
                                if (d.getSenderDisplayName().equals("\u6211")) {
                                    menuItemList.add(new MenuItem().setItem("\u64a4\u56de").setItemActionId(ChattingConsultationActivity.this.CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                                }
                            }
                            final FloatMenu2 menu = new FloatMenu2(ChattingConsultationActivity.this);
                            menu.items(menuItemList);
                            menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                                @Override
                                public void onClick(final View v, final int menuItemPosition) {
                                    final MenuItem item = (MenuItem) menuItemList.get(menuItemPosition);
                                    // A null item or a nonzero isReadDel skips the switch. The
                                    // toast appears only for the isReadDel case.
                                    if (item != null && isReadDel == 0) {
                                        switch (item.getItemActionId()) {
                                            case CONTEXT_MENU_ID_COPY: {
                                                ToolKits.copyTextToClipborad(ChattingConsultationActivity.this, d.getText());
                                                WidgetUtils.showToast(ChattingConsultationActivity.this, "\u590d\u5236\u6210\u529f", WidgetUtils.ToastType.OK);
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_DELETE: {
                                                // Removes the message from local storage by sender
                                                // and fingerprint, then removes its row by the
                                                // position captured at long-press time.
                                                MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(ChattingConsultationActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                ChattingConsultationActivity.this.listAdapter.removeItem(listItemPosition);
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_COLLECT: {
                                                // The message type is sent to the collect request as
                                                // a string, for example type 1 becomes "1".
                                                ChattingConsultationActivity.this.addCollect(d.getText(), d.getSenderId(), ChattingConsultationActivity.this.localUserInfo.getUser_uid(), "" + d.getMsgType());
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_WITHDRAW: {
                                                // The local copy is removed first, then a type-11
                                                // push message carries the fingerprint as its uuid
                                                // so the peer can match the message. The success
                                                // observer does nothing.
                                                MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(ChattingConsultationActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                ChattingConsultationActivity.this.listAdapter.removeItem(listItemPosition);
                                                final PushMessage message = new PushMessage();
                                                message.setMsg(ChattingConsultationActivity.this.localUserInfo.getNickname() + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                                                message.setSenderId(d.getSenderId());
                                                message.setUuid(d.getFingerPrintOfProtocal());
                                                ChattingConsultationActivity.this.sendPlainPushMessageImpl(new Observer() {
                                                    @Override
                                                    public void update(final Observable o, final Object arg) {
                                                    }
                                                }, 11, message);
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_SELECT: {
                                                // Enters multi-select. The transmit button is shown
                                                // but unclickable until ItemOnClickListener counts a
                                                // ticked row, and the input bar is hidden while
                                                // selecting.
                                                ChattingConsultationActivity.this.isMulti = true;
                                                ChattingConsultationActivity.this.btnTransmit.setVisibility(View.VISIBLE);
                                                ChattingConsultationActivity.this.btnTransmit.setClickable(false);
                                                ChattingConsultationActivity.this.rlBottom.setVisibility(View.GONE);
                                                ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_FORWARD: {
                                                final Intent intent = new Intent(ChattingConsultationActivity.this, MessageForwardMemberActivity.class);
                                                // A single message is forwarded by text and type
                                                // with transmitType 3, unlike the multi-select
                                                // forward, which passes the whole selectedList.
                                                intent.putExtra("msgText", d.getText());
                                                intent.putExtra("msgType", d.getMsgType());
                                                intent.putExtra("transmitType", 3);
                                                ChattingConsultationActivity.this.startActivity(intent);
                                                break;
                                            }
                                            case CONTEXT_MENU_ID_REPLY: {
                                                ChattingConsultationActivity.this.btnCloseReply.setVisibility(View.VISIBLE);
                                                ChattingConsultationActivity.this.btnSendVoice.setVisibility(View.GONE);
                                                ChattingConsultationActivity.this.btnKey.setVisibility(View.GONE);
                                                ChattingConsultationActivity.this.record_btn.setVisibility(View.GONE);
                                                ChattingConsultationActivity.this.txtMsg.setVisibility(View.VISIBLE);
                                                // Reply mode shows only the text box. The hint and
                                                // strReply use the local nickname when the quoted
                                                // message carries the fixed self label as its
                                                // display name.
                                                ChattingConsultationActivity.this.isReply = true;
                                                String senderDisplayName = d.getSenderDisplayName();
                                                if (d.getSenderDisplayName().equals("\u6211")) {
                                                    senderDisplayName = ChattingConsultationActivity.this.localUserInfo.getNickname();
                                                }
                                                ChattingConsultationActivity.this.txtMsg.setHint("\u56de\u590d: " + senderDisplayName);
                                                ChattingConsultationActivity.this.strReply = senderDisplayName + ":" + d.getText();
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                    } else if (isReadDel != 0) {
                                        ToastUtils.showShort("\u9605\u540e\u5373\u711a\u6d88\u606f\u4e0d\u5141\u8bb8\u64cd\u4f5c");
                                    }
                                }
                            });
                            // The menu appears at the last ACTION_DOWN point recorded by
                            // dispatchTouchEvent.
                            menu.show(ChattingConsultationActivity.this.floatMenuShowPoint);
                        }
                    }
                }
                // Returns true so the long press is consumed and does not also fire a normal item
                // click.
                return true;
            }
        });
        this.btnTransmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CustomDialog.show(ChattingConsultationActivity.this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, final View v) {
                        // Both forward choices leave multi mode before opening the forward screen.
                        // They differ only in transmitType (0 or 16); the group choice also passes
                        // the peer's nickname from the friends list.
                        v.findViewById(R.id.tv_transmit_single).setOnClickListener(view -> {
                            dialog.doDismiss();
                            ChattingConsultationActivity.this.isMulti = false;
                            ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
                            final Intent intent = new Intent(ChattingConsultationActivity.this, MessageForwardMemberActivity.class);
                            intent.putExtra("transmitList", (Serializable) ChattingConsultationActivity.this.selectedList);
                            intent.putExtra("transmitType", 0);
                            ChattingConsultationActivity.this.startActivity(intent);
                        });
                        v.findViewById(R.id.tv_transmit_group).setOnClickListener(view -> {
                            final RosterElementEntity friendInfoByUid = MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(ChattingConsultationActivity.this.friendUIDForInit);
                            dialog.doDismiss();
                            ChattingConsultationActivity.this.isMulti = false;
                            ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
                            final Intent intent2 = new Intent(ChattingConsultationActivity.this, MessageForwardMemberActivity.class);
                            intent2.putExtra("transmitList", (Serializable) ChattingConsultationActivity.this.selectedList);
                            intent2.putExtra("transmitType", 16);
                            intent2.putExtra("friend_name", friendInfoByUid.getNickname());
                            ChattingConsultationActivity.this.startActivity(intent2);
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.doDismiss());
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM);
            }
        });
    }

    private boolean upMove(final int y) {
        // True when the finger is more than 80 pixels above where it pressed. For example,
        // pressing at y 500 and releasing at y 410 gives 90, so the recording is cancelled;
        // releasing at y 430 gives 70, so it is sent.
        return this.mLastY - y > 80;
    }

    private void initListViewAndAdapter() {
        // An empty list guards the adapter until initToFriend swaps in the stored messages.
        if (this.chattingDatas == null) {
            this.chattingDatas = new ArrayListObservable<Message>();
        }
        this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
            @Override
            protected void fireOnClickBallon() {
                // Tapping the unread balloon scrolls to the newest message. The adapter's
                // onScrollToBottom then resets the counter.
                if (ChattingConsultationActivity.this.listAdapter != null) {
                    ChattingConsultationActivity.this.listAdapter.showLastItem();
                }
            }
        };
        // The adapter receives isReadTime as it is at this moment. The burn-after-reading request
        // updates it later through setIsReadTime.
        this.listAdapter = new FriendChattingListAdapter(this, this.listView, this.friendUIDForInit, this, isReadTime);
        this.listView.setAdapter(this.listAdapter);
    }

    private void initChatFunctionsUI() {
        (this.chatFaceView = new AbstractEmojiUIWrapper(this, this.chatFaceViewBottomContent) {
            @Override
            protected void fireChatFunctionsAction(final int actionId) {
            }
        }).setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(final SpannableString ss) {
                // A chosen emoji is appended after the current text, and the cursor is moved to
                // the end so typing continues after it. GIF and collection clicks do nothing here.
                ChattingConsultationActivity.this.txtMsg.setText(ChattingConsultationActivity.this.txtMsg.getText().toString() + ss);
                ChattingConsultationActivity.this.txtMsg.setSelection(ChattingConsultationActivity.this.txtMsg.getText().toString().length());
            }

            @Override
            public void onGifFaceClick(final String resName) {
            }

            @Override
            public void onCollecionClick(final String collection) {
            }
        });
    }

    private void initMoreUIWrapper() {
        // Action ids from the more panel map to a launch each. Photo and camera go through the
        // picture wrapper. 6 opens the file chooser. 7 records a short video under request 1005. 8
        // picks a contact (1010), 9 a location (1012), 5 a red packet (1013) and 10 a transfer
        // (1018). 11 opens the collection screen. The panel hides after each action.
        this.moreUIWrapper = new MoreUIWrapperX(this, this.layoutbottomContent, 0) {
            @Override
            protected void fireChatFunctionsAction(final int actionId) {
                switch (actionId) {
                    case 1: {
                        ChattingConsultationActivity.this.menuWindowForSendPic.doChoosePhoto();
                        this.hide();
                        break;
                    }
                    case 2: {
                        ChattingConsultationActivity.this.menuWindowForSendPic.doTakePhoto();
                        this.hide();
                        break;
                    }
                    case 6: {
                        SendFileHelper.openFileChooser(ChattingConsultationActivity.this);
                        this.hide();
                        break;
                    }
                    case 7: {
                        // The short-video recorder starts only after both camera and audio
                        // permission have been granted. The panel hides at once either way.
                        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(ChattingConsultationActivity.this, new Observer() {
                            @Override
                            public void update(final Observable o, final Object arg) {
                                ChattingConsultationActivity.this.startActivityForResult(IntentFactory.createShortVideoRecordActivityIntent(ChattingConsultationActivity.this), 1005);
                            }
                        }, null);
                        this.hide();
                        break;
                    }
                    case 8: {
                        final Intent intent = IntentFactory.createUserChooseActivityIntent(ChattingConsultationActivity.this, 0, Const.CHAT_TYPE_FREIDN$CHAT, ChattingConsultationActivity.this.friendUIDForInit);
                        ChattingConsultationActivity.this.startActivityForResult(intent, 1010);
                        this.hide();
                        break;
                    }
                    case 9: {
                        final Intent intent = IntentFactory.createGetLocationActivityIntent(ChattingConsultationActivity.this);
                        ChattingConsultationActivity.this.startActivityForResult(intent, 1012);
                        this.hide();
                        break;
                    }
                    case 5: {
                        final Intent intent = new Intent(ChattingConsultationActivity.this, SendRedPacketActivity.class);
                        intent.putExtra("friendUID", ChattingConsultationActivity.this.friendUIDForInit);
                        ChattingConsultationActivity.this.startActivityForResult(intent, 1013);
                        this.hide();
                        break;
                    }
                    case 10: {
                        final Intent intent = new Intent(ChattingConsultationActivity.this, TransferMoneyActivity.class);
                        intent.putExtra("friendUID", ChattingConsultationActivity.this.friendUIDForInit);
                        ChattingConsultationActivity.this.startActivityForResult(intent, 1018);
                        this.hide();
                        break;
                    }
                    case 11: {
                        final Intent intent = new Intent(ChattingConsultationActivity.this, MineCollectActivity.class);
                        intent.putExtra("Id", ChattingConsultationActivity.this.friendUIDForInit);
                        intent.putExtra("name", ChattingConsultationActivity.this.viewNickName.getText().toString());
                        ChattingConsultationActivity.this.startActivity(intent);
                        this.hide();
                        break;
                    }
                }
            }
        };
    }

    private void initChatFunctionsLisnter() {
        // moreUIWrapper stays null until the first order request finishes, so the plus button
        // checks it before toggling the panel. The button also hides the emoji panel and offers
        // the latest screenshot.
        this.btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ToolKits.hideInputMethod(ChattingConsultationActivity.this, ChattingConsultationActivity.this.txtMsg);
                if (ChattingConsultationActivity.this.moreUIWrapper != null) {
                    ChattingConsultationActivity.this.moreUIWrapper.auto();
                }
                ChattingConsultationActivity.this.chatFaceView.hide();
                ChattingConsultationActivity.this.listAdapter.showLastItem();
                ChattingConsultationActivity.this.shots();
            }
        });
        this.txtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ChattingConsultationActivity.this.moreUIWrapper.hide();
                ChattingConsultationActivity.this.chatFaceView.hide();
                ChattingConsultationActivity.this.listAdapter.showLastItem();
            }
        });
        // Gaining focus hides both bottom panels, so the keyboard and a panel are not shown
        // together.
        this.txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    if (ChattingConsultationActivity.this.moreUIWrapper != null) {
                        ChattingConsultationActivity.this.moreUIWrapper.hide();
                    }
                    ChattingConsultationActivity.this.chatFaceView.hide();
                }
            }
        });
        this.txtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // All three callbacks re-check the box. Only the afterTextChanged call sees the
                // final text, so it decides the state that remains.
                this.autoSwitchSendAndPlusBtn();
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                this.autoSwitchSendAndPlusBtn();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                this.autoSwitchSendAndPlusBtn();
            }

            private void autoSwitchSendAndPlusBtn() {
                final String s = ChattingConsultationActivity.this.txtMsg.getText().toString();
                // Non-empty text shows the send button in place of the plus button, and empty text
                // swaps them back. For example, deleting the last character brings the plus button
                // back.
                if (s != null && s.length() > 0) {
                    ChattingConsultationActivity.this.btnSend.setVisibility(View.VISIBLE);
                    ChattingConsultationActivity.this.btnOpenPlusFunctions.setVisibility(View.GONE);
                } else {
                    ChattingConsultationActivity.this.btnSend.setVisibility(View.GONE);
                    ChattingConsultationActivity.this.btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final int action = event.getAction();
                // Any down, up or move on the list closes the keyboard and both panels. Returning
                // false still lets the list scroll and handle clicks.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                    ToolKits.hideInputMethod(ChattingConsultationActivity.this, ChattingConsultationActivity.this.txtMsg);
                    ChattingConsultationActivity.this.moreUIWrapper.hide();
                    ChattingConsultationActivity.this.chatFaceView.hide();
                }
                return false;
            }
        });
    }

    protected void initBroadCastReciever() {
        // When a location message's preview image has been saved, all rows are redrawn so the map
        // thumbnail appears. The receiver is unregistered in onDestroy.
        BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(this, this.locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String stringExtra = intent.getStringExtra("fname");
                Log.i(ChattingConsultationActivity.TAG, "\u3010\u597d\u53cb\u804a\u5929\u754c\u9762-\u6536\u5230\u4f4d\u7f6e\u6d88\u606f\u5730\u56fe\u9884\u89c8\u56fe" + stringExtra + "\u4fdd\u5b58\u5b8c\u6210\u7684\u901a\u77e5\uff01\u3011");
                ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
            }
        });
    }

    private Observer createFriendsLiveStatusChangeObs() {
        return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(final String nickName, final String friendUid) {
                // Both callbacks only refresh the status text and log the formatted string;
                // neither changes any state of the list.
                ChattingConsultationActivity.this.refreshLiveStatusUI(true);
                Log.i(ChattingConsultationActivity.TAG, MessageFormat.format(ChattingConsultationActivity.this.$$(R.string.chat_friend_on_line), nickName));
            }

            @Override
            protected void fireOffline(final String nickName, final String friendUid) {
                ChattingConsultationActivity.this.refreshLiveStatusUI(false);
                Log.d(ChattingConsultationActivity.TAG, MessageFormat.format(ChattingConsultationActivity.this.$$(R.string.chat_friend_off_line), nickName));
            }
        };
    }

    private Observer createFileStatusChangedObserver() {
        return new Observer() {
            @Override
            public void update(final Observable observable, final Object data) {
                ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
            }
        };
    }

    private void doSendTextMessage() {
        // In reply mode, the success callback also resets the hint, hides the close button, shows
        // the voice button and clears both reply fields. A plain send only empties the text box.
        if (this.isReply) {
            final ReplyBean bean = new ReplyBean();
            bean.setMsg(this.txtMsg.getText().toString());
            bean.setReply(this.strReply);
            this.sendPlainTextReplyMessageImpl(bean, new Observer() {
                @Override
                public void update(final Observable observable, final Object data) {
                    ChattingConsultationActivity.this.txtMsg.setText("");
                    ChattingConsultationActivity.this.isReply = false;
                    ChattingConsultationActivity.this.strReply = "";
                    ChattingConsultationActivity.this.txtMsg.setHint("\u8bf7\u8f93\u5165\u6d88\u606f");
                    ChattingConsultationActivity.this.btnCloseReply.setVisibility(View.GONE);
                    ChattingConsultationActivity.this.btnSendVoice.setVisibility(View.VISIBLE);
                }
            });
        } else {
            this.sendPlainTextMessageImpl(new Observer() {
                @Override
                public void update(final Observable observable, final Object data) {
                    ChattingConsultationActivity.this.txtMsg.setText("");
                }
            });
        }
    }

    protected void sendPlainTextMessageImpl(final Observer sucessObs) {
        // Sends whatever text the box currently holds.
        this.sendPlainTextMessageImpl(this.txtMsg.getText().toString(), sucessObs);
    }

    public void sendPlainTextMessageImpl(final String message, final Observer sucessObs) {
        // Text sends carry the burn flag, both nicknames and the order position, so the message is
        // tied to this consultation.
        MessageHelper.sendPlainTextMessageAsync(this, this.friendUIDForInit, message, sucessObs, this.isReadDel, this.nickName, this.myNickName, this.pos);
    }

    protected void sendPlainPushMessageImpl(final Observer sucessObs, final int messageType, final PushMessage pushMessage) {
        this.sendPlainPushMessageImpl(pushMessage, sucessObs, messageType);
    }

    public void sendPlainPushMessageImpl(final PushMessage message, final Observer sucessObs, final int messageType) {
        // The push goes to the current peer. messageType chooses the kind, for example 11 for
        // withdraw and 13 for a grabbed red packet in the calls below.
        MessageHelper.sendPlainPushMessageAsync(this, this.friendUIDForInit, message, sucessObs, messageType);
    }

    public void sendPlainPushRedMessageImpl(final Observer sucessObs, final PushRedPicketMessage message, final int messageType) {
        MessageHelper.sendPlainPushRobRedMessageAsync(this, this.friendUIDForInit, message, sucessObs, messageType);
    }

    public void sendPlainTextReplyMessageImpl(final ReplyBean message, final Observer sucessObs) {
        MessageHelper.sendPlainTextReplyMessageAsync(this, this.friendUIDForInit, message, sucessObs);
    }

    private void initToFriend() {
        // After this, friendRee is a new entity holding the intent nickname and the peer uid. The
        // online status shown here comes from that entity.
        this.friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
        (this.friendRee = new RosterElementChangeEntity()).setNickname(this.nickName);
        this.friendRee.setUser_uid(this.friendUIDForInit);
        this.viewNickName.setText(this.friendRee.getNickname());
        this.refreshLiveStatusUI(this.friendRee.isOnline());
        // Runs on each change to the message list. It redraws, re-requests the order while no
        // valid order has loaded, and then decides the scroll: outgoing messages jump to the
        // bottom; an added message while the user is scrolled up raises the unread count;
        // otherwise the list stays at the bottom.
        this.chattingDatasObserver = new Observer() {
            @Override
            public void update(final Observable observable, final Object data) {
                ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
                if (!ChattingConsultationActivity.this.isFirst) {
                    ChattingConsultationActivity.this.loadDoctorOrder();
                }
                if (data != null) {
                    final ArrayListObservable.UpdateDataToObserver observer = (ArrayListObservable.UpdateDataToObserver) data;
                    // The extra data of an update is cast to Message. A null extra does not count
                    // as outgoing.
                    if (observer.getExtraData() != null && ((Message) observer.getExtraData()).isOutgoing()) {
                        if (ChattingConsultationActivity.this.listAdapter != null) {
                            ChattingConsultationActivity.this.listAdapter.showLastItem();
                        }
                    } else if (!ChattingConsultationActivity.this.listAdapter.isLastItemVisible()) {
                        if (observer != null && observer.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && ChattingConsultationActivity.this.unreadMessageBallonWrapper != null) {
                            ChattingConsultationActivity.this.unreadMessageBallonWrapper.addUnreadCount(1);
                        }
                    } else if (ChattingConsultationActivity.this.listAdapter != null) {
                        ChattingConsultationActivity.this.listAdapter.showLastItem();
                    }
                }
            }
        };
        // The count covers the messages between the local user and the peer. It sets how many
        // history pages scrolling can reach.
        this.totalNum = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getDataCount(this, this.localUserInfo.getUser_uid(), this.friendRee.getUser_uid());
        this.pageNum = (int) Math.ceil(this.totalNum / (double) this.pageSize);
        // Only page 1 is loaded here. Older pages are added by the scroll listener in initViews.
        if (this.currentPage == 1) {
            this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getFirstPageMessages(this, this.friendRee.getUser_uid(), this.currentPage, this.pageSize);
        }
        // The observer is attached to the list that was just loaded, so provider changes to it
        // reach the screen. onDestroy detaches it through deInitToFriend.
        this.chattingDatas.addObserver(this.chattingDatasObserver);
        this.listAdapter.setListData(this.chattingDatas.getDataList());
        this.listAdapter.notifyDataSetChanged();
        // The screen opens scrolled to the newest message. initViews may move the position
        // afterwards to match posTime.
        this.listAdapter.showLastItem();
    }

    private void deInitToFriend(final String friendUIDForInit) {
        this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, friendUIDForInit);
        if (this.chattingDatas != null && this.chattingDatasObserver != null) {
            this.chattingDatas.removeObserver(this.chattingDatasObserver);
        }
    }

    @Override
    protected DataFromServer queryData(final String... arg0) {
        return null;
    }

    @Override
    protected void refreshToView(final Object dataToView) {
    }

    private void refreshLiveStatusUIAuto() {
        // Uses the friends list when the peer is in it, and also refreshes the nickname from
        // there. An unknown peer is shown as offline.
        final RosterElementEntity friendInfoByUid = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
        if (friendInfoByUid != null) {
            this.refreshLiveStatusUI(friendInfoByUid.isOnline());
            this.viewNickName.setText(friendInfoByUid.getNickname());
        } else {
            this.refreshLiveStatusUI(false);
        }
    }

    private void refreshLiveStatusUI(final boolean online) {
        if (online) {
            this.viewLiveStatus.setText(R.string.chat_activity_livestatus_onlie_desc);
        } else {
            this.viewLiveStatus.setText(R.string.chat_activity_livestatus_offline_desc);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (data != null) {
                // For request 1002, a result that ChatVideoSendHelper recognises as video is sent
                // as a full video with the burn and consultation values. Any other result goes to
                // the picture wrapper with mode 1, while request 1001 uses mode 0.
                if (ChatVideoSendHelper.isVideoResult(this, data)) {
                    ChatVideoSendHelper.sendVideoFull(this, data, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, this.isReadDel, this.nickName, this.myNickName, this.pos);
                } else {
                    this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 1);
                }
            }
        } else if (requestCode == 1001) {
            this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
        } else if (requestCode == 1004) {
            if (data != null) {
                final List stringArrayListExtra = data.getStringArrayListExtra("paths");
                if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                    Log.i(ChattingConsultationActivity.TAG, "\u3010\u6587\u4ef6\u9009\u62e9\u3011\u9009\u4e2d\u4e86\u53d1\u9001\u7684\u6587\u4ef6" + (String) stringArrayListExtra.get(0));
                    // Each selected path is sent as its own file message, in the order the chooser
                    // returned them.
                    for (int i = 0; i < stringArrayListExtra.size(); ++i) {
                        new SendFileProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, (String) stringArrayListExtra.get(i)).doSend();
                    }
                }
            } else {
                Log.w(ChattingConsultationActivity.TAG, "\u6ca1\u6709\u9009\u4e2d\u6709\u6548\u7684\u6587\u4ef6\u8def\u5f84\uff0c\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
            }
        } else if (requestCode == 1005) {
            if (data != null) {
                final String stringExtra = data.getStringExtra("path");
                // The short-video result carries the file path, the duration in milliseconds and
                // whether the maximum recording time was reached. Missing extras default to 0 and
                // false.
                final long longExtra = data.getLongExtra("duration", 0L);
                final boolean booleanExtra = data.getBooleanExtra("reachedMaxRecordTime", false);
                Log.i(ChattingConsultationActivity.TAG, "\u3010\u77ed\u89c6\u9891\u5f55\u5236\u5b8c\u6210\u56de\u8c03\u3011\u5f55\u5236\u5b8c\u6210(\u65f6\u957f\uff1a" + longExtra + "ms)\uff0c\u5b58\u653e\u8def\u5f84\u4e3a\uff1a" + stringExtra);
                new SendShortVideoProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, this.friendUIDForInit, null, stringExtra, longExtra, booleanExtra, this.isReadDel, this.nickName, this.myNickName, this.pos).doSend();
            } else {
                Log.w(ChattingConsultationActivity.TAG, "\u65e0\u6548\u7684\u56de\u8c03\u6570\u636e\uff0c\u53d1\u9001\u77ed\u89c6\u9891\u6ca1\u6709\u7ee7\u7eed\uff01");
            }
        } else if (requestCode == 1010) {
            if (data != null) {
                final RosterElementEntity friendInfoByUid = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
                // Contact, location, red-packet and transfer results are dropped when the peer is
                // not in the friends list.
                if (friendInfoByUid == null) {
                    return;
                }
                final ContactMeta selectedContactUser = (ContactMeta) data.getSerializableExtra("selected_user");
                final String nickname = friendInfoByUid.getNickname();
                final String toId = friendInfoByUid.getUser_uid();
                UserChooseResultConfirm o;
                // The confirmation dialog object handles its own OK and cancel callbacks, so the
                // local reference is not used after construction.
                o = new UserChooseResultConfirm(this, nickname, friendInfoByUid.getUser_mail(), selectedContactUser) {
                    @Override
                    protected void loadHeadIcon(final ImageView toImageView) {
                        new ShowUserAvatar(ChattingConsultationActivity.this, toId, toImageView, true, 90, 90).showCahedAvatar();
                    }

                    @Override
                    protected void doClickOK(final String toSayContent) {
                        // The optional note is sent only after the contact card has been sent, and
                        // only when it is not blank. The note uses the shorter send overload,
                        // without nicknames or order position.
                        final Observer o = new Observer() {
                            @Override
                            public void update(final Observable observable, final Object data) {
                                if (!CommonUtils.isStringEmpty(toSayContent, true)) {
                                    MessageHelper.sendPlainTextMessageAsync(ChattingConsultationActivity.this, ChattingConsultationActivity.this.friendUIDForInit, toSayContent, null, ChattingConsultationActivity.this.isReadDel);
                                }
                            }
                        };
                        MessageHelper.sendContactMessageAsync(ChattingConsultationActivity.this, ChattingConsultationActivity.this.friendUIDForInit, selectedContactUser, o);
                    }

                    @Override
                    protected void afterClickOK(final EditText toSay) {
                        ToolKits.hideInputMethod(ChattingConsultationActivity.this, toSay);
                        ChattingConsultationActivity.this.listAdapter.showLastItem();
                    }

                    @Override
                    protected void doClickCancel(final EditText toSay) {
                        ToolKits.hideInputMethod(ChattingConsultationActivity.this, toSay);
                    }
                };
            }
        } else if (requestCode == 1012) {
            if (data != null) {
                final RosterElementEntity friendInfoByUid = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
                if (friendInfoByUid == null) {
                    return;
                }
                final LocationMeta serializableExtra = (LocationMeta) data.getSerializableExtra("selected_location");
                if (serializableExtra != null) {
                    Log.d(ChattingConsultationActivity.TAG, "\u3010\u597d\u53cb\u804a\u5929\u3011\u9a6c\u4e0a\u53d1\u51fa\u4f4d\u7f6e\u6d88\u606f\u6307\u4ee4\uff1a-> " + serializableExtra.getLocationTitle() + " ," + serializableExtra.getLocationContent() + " ,\u7ecf\u5ea6\uff1a" + serializableExtra.getLongitude() + "\uff0c\u7eac\u5ea6\uff1a" + serializableExtra.getLatitude() + ", \u56fe\u7247\uff1a" + serializableExtra.getPrewviewImgFileName());
                    MessageHelper.sendLocationMessageAsync(this, this.friendUIDForInit, serializableExtra, null);
                } else {
                    WidgetUtils.showWithDialog(this, this.$$(R.string.general_prompt), this.$$(R.string.get_location_is_null));
                }
            }
        } else if (requestCode == 1013) {
            if (data != null) {
                final RosterElementEntity friendInfoByUid = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
                if (friendInfoByUid == null) {
                    return;
                }
                // The red-packet screen returns its bean under "red" and the transfer screen under
                // "transfer". A missing bean shows an error dialog instead of sending.
                final SentRedPacketFriendBean serializableExtra2 = (SentRedPacketFriendBean) data.getSerializableExtra("red");
                if (serializableExtra2 != null) {
                    MessageHelper.sendRedMessageAsync(this, this.friendUIDForInit, serializableExtra2, null);
                } else {
                    WidgetUtils.showWithDialog(this, this.$$(R.string.general_prompt), "\u7ea2\u5305\u9519\u8bef");
                }
            }
        } else if (requestCode == 1018 && data != null) {
            final RosterElementEntity friendInfoByUid = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
            if (friendInfoByUid == null) {
                return;
            }
            final SentRedPacketFriendBean serializableExtra2 = (SentRedPacketFriendBean) data.getSerializableExtra("transfer");
            if (serializableExtra2 != null) {
                MessageHelper.sendTransferMessageAsync(this, this.friendUIDForInit, serializableExtra2, null);
            } else {
                WidgetUtils.showWithDialog(this, this.$$(R.string.general_prompt), "\u8f6c\u8d26\u9519\u8bef");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is shown on this screen.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are recorded on every ACTION_DOWN before the touch is dispatched, so
            // a later long press knows where to show its menu.
            this.floatMenuShowPoint.x = (int) ev.getRawX();
            this.floatMenuShowPoint.y = (int) ev.getRawY();
        }
        // An exception thrown while dispatching is logged and the event is reported as not
        // handled, instead of crashing the screen.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.w(ChattingConsultationActivity.TAG, e);
            return false;
        }
    }

    @Override
    public void onclick(final int pos, final int type) {
        // Called by the adapter with the tapped row position and type. Note that uid is set here,
        // and robRedPacket later reads it.
        final Message item = this.listAdapter.getItem(pos);
        this.uid = this.friendUIDForInit;
        final boolean outgoing = item.isOutgoing();
        // The text object is cast to the red-packet bean for both types handled below.
        final SentRedPacketFriendBean textObject = (SentRedPacketFriendBean) item.getTextObject();
        // Type 10: the sender marks it opened, stores it and goes to the detail screen; a receiver
        // first asks the server about the packet, and robRedPacket marks it opened after the grab.
        if (type == 10) {
            if (outgoing) {
                textObject.setIsOpen(1);
                item.setText(new Gson().toJson(textObject));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this, this.friendUIDForInit, item.getFingerPrintOfProtocal(), textObject);
                this.chattingDatas.set(pos, item);
                IntentFactory.launchRedDetailed(this, textObject.getOrderId(), 0);
            } else {
                this.getRedPacket(textObject, item.getFingerPrintOfProtocal());
                this.chattingDatas.set(pos, item);
            }
        } else if (type == 17) {
            // Type 17 opens the transfer detail screen with the bean as JSON, the peer uid and the
            // fingerprint. The sender gets mode 0 after the stored bean is refreshed; the receiver
            // gets mode 1.
            if (outgoing) {
                item.setText(new Gson().toJson(textObject));
                MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this, this.friendUIDForInit, item.getFingerPrintOfProtocal(), textObject);
                this.chattingDatas.set(pos, item);
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(textObject), this.uid, item.getFingerPrintOfProtocal(), 0);
            } else {
                IntentFactory.launchTransferDetailed(this, new Gson().toJson(textObject), this.uid, item.getFingerPrintOfProtocal(), 1);
            }
        }
    }

    /**
     * In multi-select, Back leaves the mode and restores the input bar while the window is open,
     * instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (!this.isMulti) {
            super.onBackPressed();
        } else {
            this.isMulti = false;
            this.listAdapter.notifyDataSetChanged();
            this.btnTransmit.setVisibility(View.GONE);
            if (this.isFirst && TableUtils.getTimeCompareSize(this.mBean.getStartTime(), this.mBean.getEndTime(), TimeUtils.getNowString())) {
                this.rlBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addCollect(final String content, final String fromUserId, final String uId, final String type) {
        // The only feedback is a success toast. No error handling is added in this callback.
        HttpUtil.addCollect(content, fromUserId, type, uId, "addCollect", new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                ToastUtils.showShort("\u6536\u85cf\u6210\u529f");
            }
        });
    }

    private void getRedPacket(final SentRedPacketFriendBean beans, final String fid) {
        HttpUtil.getRedPacket(this.localUserInfo.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                // A status of 0 shows the open dialog; any other status goes directly to the
                // packet's detail screen.
                final GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);
                if (bean.getStatus() == 0) {
                    CustomDialog.show(ChattingConsultationActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
                        SimpleDraweeView head;
                        TextView name;
                        TextView count;
                        ImageView iconImg;
                        ImageView open;
                        ImageView close;

                        @Override
                        public void onBind(final CustomDialog dialog, final View v) {
                            this.head = (SimpleDraweeView) v.findViewById(R.id.head);
                            this.name = (TextView) v.findViewById(R.id.name);
                            this.count = (TextView) v.findViewById(R.id.count);
                            this.iconImg = (ImageView) v.findViewById(R.id.iconImg);
                            this.open = (ImageView) v.findViewById(R.id.open);
                            this.close = (ImageView) v.findViewById(R.id.close);
                            this.name.setText(bean.getNickName());
                            this.count.setText(bean.getGreetings());
                            // The avatar shown belongs to the packet's sender, whose id comes from
                            // the stored bean.
                            this.head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(ChattingConsultationActivity.this, beans.getUserId() + ""));
                            this.close.setOnClickListener(view -> dialog.doDismiss());
                            // Opening dismisses the dialog before the grab request starts, so the
                            // dialog cannot start a second request.
                            this.open.setOnClickListener(view -> {
                                dialog.doDismiss();
                                ChattingConsultationActivity.this.robRedPacket(bean, beans, fid);
                            });
                        }
                    });
                } else {
                    IntentFactory.launchRedDetailed(ChattingConsultationActivity.this, beans.getOrderId(), 0);
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    private void robRedPacket(final GetRedPacketBean bean, final SentRedPacketFriendBean beans, final String fid) {
        // The push message is built before the request, from the server bean's order id and sender
        // name plus the local user's name and uid.
        final PushRedPicketMessage message = new PushRedPicketMessage();
        message.setRedId(bean.getOrderId());
        message.setSendName(bean.getNickName());
        message.setReceiveName(this.localUserInfo.getNickname());
        message.setReceiveId(this.localUserInfo.getUser_uid());
        HttpUtil.robRedPacket(this.localUserInfo.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                // Only after the grab succeeds is the packet marked opened, the type-13 push sent,
                // the stored bean updated by fingerprint, the visible row refreshed and the detail
                // screen opened.
                beans.setIsOpen(1);
                ChattingConsultationActivity.this.sendPlainPushRedMessageImpl(new Observer() {
                    @Override
                    public void update(final Observable o, final Object arg) {
                    }
                }, message, 13);
                // Stores the update under uid, which onclick set to the peer before the grab flow
                // began.
                MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(ChattingConsultationActivity.this, ChattingConsultationActivity.this.uid, fid, beans);
                MessageHelper.showRedPacketState(ChattingConsultationActivity.this.chattingDatas, fid, beans);
                IntentFactory.launchRedDetailed(ChattingConsultationActivity.this, bean.getOrderId(), 0);
            }

            @Override
            public void onError(final int code, final String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    private void shots() {
        // "No_Shots" is the stored default meaning no screenshot is waiting.
        final String string = SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots");
        if (!string.equals("No_Shots")) {
            try {
                final File file = new File(string);
                this.b_shots_ll.setVisibility(View.VISIBLE);
                GlideUtil.display(this, file, this.b_shots_iv);
                // The thumbnail stays for 5000 ms. When the countdown finishes, it is hidden and
                // the stored path is reset to "No_Shots", so one screenshot is offered only once.
                new CountDownTimer(5000L, 1000L) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        ChattingConsultationActivity.this.b_shots_ll.setVisibility(View.GONE);
                        SharedPreferencesUtils.putString(ChattingConsultationActivity.this, "screen_shots", "No_Shots");
                    }
                }.start();
            } catch (Exception ex) {
                Log.e("TAG", "\u622a\u56fe\u5730\u5740\u5f02\u5e38");
            }
        }
    }

    private void loadBackdrop() {
        final String string = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
        // An empty value or "reset" clears the background. A stored path is used only if the file
        // exists, and a path ending in "gif" is shown as an animation.
        if (TextUtils.isEmpty(string) || string.equals("reset")) {
            this.mChatBgIv.setImageDrawable(null);
            return;
        }
        if (new File(string).exists()) {
            if (string.toLowerCase().endsWith("gif")) {
                GlideUtil.displayGif(this, string, this.mChatBgIv);
            } else {
                GlideUtil.display(this, string, this.mChatBgIv);
            }
        }
    }

    private void getMsgBlack() {
        HttpUtil.getMsgBlack(this.localUserInfo.getUser_uid(), this.Tag, new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                if (!StringUtils.isEmpty(info)) {
                    // The blacklist response is a JSON array of users. Their uids are kept, joined
                    // by OtherUtil, in strBlack.
                    final List parseArray = JSONObject.parseArray(info, User.class);
                    final List<String> list = new ArrayList<String>();
                    for (final User user : (List<User>) parseArray) {
                        list.add(user.getUserUid());
                    }
                    ChattingConsultationActivity.this.strBlack = OtherUtil.strListToString(list);
                    // If the peer's uid appears in that list, the send controls are made
                    // unclickable and the text box unfocusable.
                    if (list.contains(ChattingConsultationActivity.this.friendUIDForInit)) {
                        ChattingConsultationActivity.this.btnSendImage.setClickable(false);
                        ChattingConsultationActivity.this.btnSendVoice.setClickable(false);
                        ChattingConsultationActivity.this.txtMsg.setFocusable(false);
                        ChattingConsultationActivity.this.btnOpenPlusFunctions.setClickable(false);
                        ChattingConsultationActivity.this.btnSend.setClickable(false);
                        WidgetUtils.showToastLong(ChattingConsultationActivity.this, "\u4f60\u5df2\u88ab\u5bf9\u65b9\u62c9\u5165\u9ed1\u540d\u5355", WidgetUtils.ToastType.WARN);
                    }
                }
            }
        });
    }

    private void roamRead() {
        ((PostRequest) ((PostRequest) ((PostRequest) HttpClient.getInstance().post("msg/lastMsg", "roam").params("userId", this.localUserInfo.getUser_uid(), new boolean[0])).params("toUserId", this.friendUIDForInit, new boolean[0])).params("osType", 1, new boolean[0])).execute(new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                if (!StringUtils.isEmpty(info)) {
                    // The read state is first updated in storage, then in the loaded rows.
                    MyApplication.getInstance(ChattingConsultationActivity.this).getIMClientManager().getMessagesProvider().updateReadFpOnline(ChattingConsultationActivity.this, info, ChattingConsultationActivity.this.localUserInfo.getUser_uid(), ChattingConsultationActivity.this.friendUIDForInit);
                    boolean contains = false;
                    for (int i = 0; i < ChattingConsultationActivity.this.listAdapter.getListData().size(); ++i) {
                        if (ChattingConsultationActivity.this.listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(info)) {
                            contains = true;
                        }
                    }
                    // When the fingerprint is among the loaded rows, every row from the top down
                    // to and including it is marked read before one redraw. For example, with rows
                    // A, B, C, D and info C, rows A, B and C become read.
                    if (contains) {
                        for (int i = 0; i < ChattingConsultationActivity.this.listAdapter.getListData().size(); ++i) {
                            ChattingConsultationActivity.this.listAdapter.getListData().get(i).setRead(true);
                            if (ChattingConsultationActivity.this.listAdapter.getListData().get(i).getFingerPrintOfProtocal().equals(info)) {
                                ChattingConsultationActivity.this.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void getBurnAfterReadingUser() {
        ((GetRequest) ((GetRequest) HttpClient.getInstance().get("user/getBurnAfterReadingUser", this.Tag).params("userId", this.localUserInfo.getUser_uid(), new boolean[0])).params("burnAfterReadingId", this.friendUIDForInit, new boolean[0])).execute(new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                if (!StringUtils.isEmpty(info)) {
                    final List parseArray = JSONObject.parseArray(info, UserBase.class);
                    // Only the first element of the array is used. A nonzero time becomes
                    // isReadTime and is pushed into the adapter; zero leaves both unchanged.
                    if (((UserBase) parseArray.get(0)).getTime() != 0) {
                        ChattingConsultationActivity.this.isReadTime = ((UserBase) parseArray.get(0)).getTime();
                        ChattingConsultationActivity.this.listAdapter.setIsReadTime(ChattingConsultationActivity.this.isReadTime);
                    }
                }
            }
        });
    }

    private void getMyBurnAfterReadingUser() {
        ((GetRequest) ((GetRequest) HttpClient.getInstance().get("user/getMyBurnAfterReadingUser", this.Tag).params("userId", this.localUserInfo.getUser_uid(), new boolean[0])).params("burnAfterReadingId", this.friendUIDForInit, new boolean[0])).execute(new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                if (!StringUtils.isEmpty(info)) {
                    final List parseArray = JSONObject.parseArray(info, UserBase.class);
                    // A nonzero first time sets both isReadDel and isReadTime. A zero time or an
                    // empty response sets isReadDel back to 0 and leaves isReadTime as it was.
                    if (((UserBase) parseArray.get(0)).getTime() != 0) {
                        ChattingConsultationActivity.this.isReadDel = ((UserBase) parseArray.get(0)).getTime();
                        ChattingConsultationActivity.this.isReadTime = ((UserBase) parseArray.get(0)).getTime();
                    } else {
                        ChattingConsultationActivity.this.isReadDel = 0;
                    }
                } else {
                    ChattingConsultationActivity.this.isReadDel = 0;
                }
            }
        });
    }

    private void loadDoctorOrder() {
        ((PostRequest) ((PostRequest) ((PostRequest) HttpClient.getInstance().post("doctor/orderInformation", this.Tag).params("toUserId", this.friendUIDForInit, new boolean[0])).params("userId", this.localUserInfo.getUser_uid(), new boolean[0])).params("id", this.pos, new boolean[0])).execute(new HttpCallback() {
            @Override
            public void onSuccess(final int code, final String msg, final String info) {
                if (!StringUtils.isEmpty(info)) {
                    ChattingConsultationActivity.this.mBean = JSONObject.parseObject(info, ConsultationRecordBean.class);
                    // Both times must be present for the order to count. Then isFirst stops
                    // further reloads from the list observer, and the start/end check sets the
                    // input bar's visibility right away.
                    if (!StringUtils.isEmpty(ChattingConsultationActivity.this.mBean.getStartTime()) && !StringUtils.isEmpty(ChattingConsultationActivity.this.mBean.getEndTime())) {
                        ChattingConsultationActivity.this.isFirst = true;
                        if (TableUtils.getTimeCompareSize(ChattingConsultationActivity.this.mBean.getStartTime(), ChattingConsultationActivity.this.mBean.getEndTime(), TimeUtils.getNowString())) {
                            ChattingConsultationActivity.this.rlBottom.setVisibility(View.VISIBLE);
                        } else {
                            ChattingConsultationActivity.this.rlBottom.setVisibility(View.GONE);
                        }
                        // The consultation type must parse as an integer. It stays in shared
                        // preferences until onDestroy writes 0 again.
                        SharedPreferencesUtils.putInt(ChattingConsultationActivity.this, "typeOfConsultation", Integer.parseInt(ChattingConsultationActivity.this.mBean.getTypeOfConsultation()));
                        // A timer from an earlier load is cancelled before a new one is made, so
                        // only one recheck schedule runs at a time.
                        if (ChattingConsultationActivity.this.timer != null) {
                            ChattingConsultationActivity.this.timer.cancel();
                        }
                        ChattingConsultationActivity.this.timer = new Timer();
                        ChattingConsultationActivity.this.task = new TimerTask() {
                            @Override
                            public void run() {
                                final android.os.Message message = new android.os.Message();
                                message.what = 1;
                                ChattingConsultationActivity.this.myHandler.sendMessage(message);
                            }
                        };
                        // First check at once (delay 0), then every 30000 ms until the timer is
                        // cancelled in onDestroy, so a window that opens later shows the input bar.
                        ChattingConsultationActivity.this.timer.schedule(ChattingConsultationActivity.this.task, 0L, 30000L);
                    } else {
                        // An order missing either time hides the input bar and leaves isFirst
                        // false, so the next list change requests the order again.
                        ChattingConsultationActivity.this.rlBottom.setVisibility(View.GONE);
                    }
                }
                // Runs after every successful response, including an empty one, so the newest
                // message stays in view once the bar's visibility changes.
                ChattingConsultationActivity.this.listAdapter.showLastItem();
            }

            @Override
            public void onError(final int code, final String msg) {
                super.onError(code, msg);
                // A failed request hides the input bar.
                ChattingConsultationActivity.this.rlBottom.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, and each call builds a new more
                // panel. This is the first point at which moreUIWrapper is non-null.
                ChattingConsultationActivity.this.initMoreUIWrapper();
            }
        });
    }

    private class FriendChattingListAdapter extends AbstractChattingListAdapter {
        /**
         * Number of rows ticked in multi-select, raised and lowered by ItemOnClickListener. The
         * transmit button is clickable only while it is not 0.
         */
        private int count;

        public FriendChattingListAdapter(final Activity context, final ListView theListViewBtContact, final String tempChatUIDForInit, final OnRecyclerMultipleClickListener mListener, final int isReadTime) {
            super(context, theListViewBtContact, tempChatUIDForInit, true, mListener, isReadTime);
            this.count = 0;
        }

        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            // Returns the activity's field on each call, so when initToFriend replaces the list,
            // the adapter follows without being rebound.
            return ChattingConsultationActivity.this.chattingDatas;
        }

        @Override
        protected Bitmap getLocalAvatarBitmap() {
            return ChattingConsultationActivity.this.avatarGetWrapper.getLocalAvatarBitmap();
        }

        @Override
        protected Bitmap getFriendAvatarBitmap() {
            return ChattingConsultationActivity.this.avatarGetWrapper.getFriendAvatarBitmap();
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A new click listener is made for each bound row and given that row's message, so
            // taps toggle the right message.
            final ItemOnClickListener listener = new ItemOnClickListener();
            final ChattingListViewHolder holder = new ChattingListViewHolder();
            final Message message = this.getChattingDatas().get(position);
            final int msgType = message.getMsgType();
            // Checkbox handling applies only to recycled rows of types 0, 1, 2, 5, 6 and 16. Other
            // types and first-time rows go straight to the base getView.
            if (convertView != null && (msgType == 0 || msgType == 1 || msgType == 2 || msgType == 6 || msgType == 5 || msgType == 16)) {
                holder.evCbMulti = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                if (ChattingConsultationActivity.this.isMulti) {
                    holder.evCbMulti.setVisibility(View.VISIBLE);
                    holder.evCbMulti.setChecked(message.isSelected());
                    // In multi mode, a click on the whole row toggles its selection instead of the
                    // normal row action.
                    convertView.setOnClickListener(listener);
                } else {
                    // Outside multi mode every redraw unticks the row, clears selectedList and
                    // restores the input bar while the window is open. That is how leaving the
                    // mode drops the whole selection.
                    message.setSelected(false);
                    ChattingConsultationActivity.this.btnTransmit.setVisibility(View.GONE);
                    if (ChattingConsultationActivity.this.isFirst && TableUtils.getTimeCompareSize(ChattingConsultationActivity.this.mBean.getStartTime(), ChattingConsultationActivity.this.mBean.getEndTime(), TimeUtils.getNowString())) {
                        ChattingConsultationActivity.this.rlBottom.setVisibility(View.VISIBLE);
                    }
                    holder.evCbMulti.setChecked(message.isSelected());
                    holder.evCbMulti.setVisibility(View.GONE);
                    ChattingConsultationActivity.this.selectedList.clear();
                }
                listener.setData(message);
            }
            return super.getView(position, convertView, parent);
        }

        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(final int msgType, final boolean isOutgoing, final String imageOrVoiceFileName, final String fingerPring) {
            // Only outgoing messages are sent. Type 1 goes as an image and type 2 as voice, both
            // with the burn flag, nicknames and order position.
            if (isOutgoing) {
                if (msgType == 1) {
                    MessageHelper.sendImageMessageAsync(this.context, ChattingConsultationActivity.this.friendUIDForInit, imageOrVoiceFileName, fingerPring, null, ChattingConsultationActivity.this.isReadDel, ChattingConsultationActivity.this.nickName, ChattingConsultationActivity.this.myNickName, ChattingConsultationActivity.this.pos);
                } else if (msgType == 2) {
                    MessageHelper.sendVoiceMessageAsync(this.context, ChattingConsultationActivity.this.friendUIDForInit, imageOrVoiceFileName, fingerPring, null, ChattingConsultationActivity.this.isReadDel, ChattingConsultationActivity.this.nickName, ChattingConsultationActivity.this.myNickName, ChattingConsultationActivity.this.pos);
                }
            }
        }

        @Override
        protected void onScrollToBottom() {
            if (ChattingConsultationActivity.this.unreadMessageBallonWrapper != null) {
                // Reaching the bottom clears the unread balloon's counter.
                ChattingConsultationActivity.this.unreadMessageBallonWrapper.resetUnreadCount();
            }
        }

        @Override
        protected void reSendImpl(final Message entity) {
            // Resending uses the adapter's friend uid as the target.
            ReSendHelper.reSend(this.context, entity, this.friendUID);
        }

        private class ItemOnClickListener implements View.OnClickListener {
            private Message message;

            public void setData(final Message message) {
                this.message = message;
            }

            @Override
            public void onClick(final View v) {
                // A message sent by the local user gets the local nickname as its display name
                // before it is added, so the forwarded list carries that name.
                if (this.message.getSenderId().equals(ChattingConsultationActivity.this.localUserInfo.getUser_uid())) {
                    this.message.setSenderDisplayName(ChattingConsultationActivity.this.localUserInfo.getNickname());
                }
                // The counter moves before the flag flips: a selected message lowers it, an
                // unselected one raises it. For example, ticking two rows and then unticking one
                // leaves count 1, and transmit stays clickable.
                if (this.message.isSelected()) {
                    --FriendChattingListAdapter.this.count;
                } else {
                    ++FriendChattingListAdapter.this.count;
                }
                ChattingConsultationActivity.this.btnTransmit.setClickable(FriendChattingListAdapter.this.count != 0);
                if (this.message.isSelected()) {
                    this.message.setSelected(false);
                    ChattingConsultationActivity.this.selectedList.remove(this.message);
                } else {
                    this.message.setSelected(true);
                    ChattingConsultationActivity.this.selectedList.add(this.message);
                }
                // The redraw sets each checkbox from its message's isSelected flag.
                FriendChattingListAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
