/*
 * Runs the chat screen for one group or for the world channel, keyed by the "__gid__" extra.
 * initViews and initListeners build the views and handlers, and initToGroup loads the first page
 * of stored messages from the group message provider and observes that list. onResume then reloads
 * server state (admins, silence, group switches, tabs, customer service, group information)
 * through asynchronous HTTP callbacks that write into fields and views of this activity. Sending
 * goes through GMessageHelper and the send processors with the current gid, and picker results
 * come back through onActivityResult by request code. isAdmin, allowPrivateChat, adminUserId and
 * local are static, so every instance shares them; the nested list adapter applies the
 * callback-filled per-row state (VIP frames, friend nicknames, multi-select) before the base
 * adapter draws each row.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.AsyncBitmapLoader2;
import com.selsatec.android.widget.ChatFaceView;
import com.selsatec.android.widget.DataLoadingAsyncTask;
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
import com.noober.floatmenu.FloatMenu2;
import com.noober.floatmenu.MenuItem;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.Friend;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.GroupLbBean;
import com.weldatia.yuecoolchat.bean.MucServiceList;
import com.weldatia.yuecoolchat.bean.MucTitle;
import com.weldatia.yuecoolchat.bean.MucTitlesSetting;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.RvYeqian;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.bean.VipGroupMembersBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.RedDetailedBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupChattingMoreUIWrapperX;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GReSendHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.AbstractChattingListAdapter;
import com.weldatia.yuecoolchat.logic.chat_root.ChattingListViewHolder;
import com.weldatia.yuecoolchat.logic.chat_root.UserChooseResultConfirm;
import com.weldatia.yuecoolchat.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ATMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser;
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
import com.weldatia.yuecoolchat.logic.chat_root.utils.AvatarGetWrapperJustLocal;
import com.weldatia.yuecoolchat.logic.mine.GroupLBActivity;
import com.weldatia.yuecoolchat.logic.mine.MineCollectActivity;
import com.weldatia.yuecoolchat.logic.mine.QiPaoShopActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.sns_group.GroupMemberVideoActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryGroupInfo;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.CustomerNotify2Dialog;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to its own list adapter as the OnRecyclerMultipleClickListener, so taps on red
 * packet rows arrive in onclick. It supplies the hooks initDataFromIntent, initViews,
 * initListeners, queryData and refreshToView to DataLoadableActivity, and initViews turns
 * automatic data loading off.
 */
public class GroupChattingActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
   /**
    * Static, so the value written by the last getAdmin callback is seen by every instance and by
    * other classes. It is true when adminUserId holds the local uid, and since getAdmin puts the
    * owner's uid into adminUserId first, it is also true for the group owner.
    */
   public static boolean isAdmin = false;
    /**
     * Timestamp text from the "time" extra; when present, initViews positions the list next to the
     * loaded message whose date text matches it.
     */
    private String posTime;
    /**
     * Static flag set by the per-user status query in loadMuc. When true, every incoming avatar in
     * the list is clickable; when false, only avatars of users in the local roster are.
     */
    public static boolean allowPrivateChat = false;
    private ImageView b_shots_iv;
    private LinearLayout b_shots_ll;
    private TextView tvNum;
    private IntentFilter intentFilter;
    private ArrayList<Fragment> mFragments;
    private SilentBroadcastReceiver myBroadcastReceiver;
    /**
     * Owner uid followed by the admin uids from the server, rebuilt from scratch by each getAdmin
     * call. It is sent as text in the withdraw and silence notices and checked in delUserId. Being
     * static, a getAdmin call in any instance replaces it for all of them.
     */
    public static List<String> adminUserId = new ArrayList<>();
    private static final String TAG = GroupChattingActivity.class.getSimpleName();
    /**
     * Only its first character matters: the input watcher opens the member picker when the text
     * ends with it, and a long press on an avatar inserts it as the mention prefix.
     */
    private static final String MASK_STR = "@";// @提醒的标识符
    private static final int INT_MAXSIZE_IMG = 1;

    /**
     * Action ids carried by the long-press FloatMenu2 items; both click handlers switch on these
     * values, so each must stay distinct.
     */
    private final int CONTEXT_MENU_ID_COPY = 1;
    private final int CONTEXT_MENU_ID_DELETE = 2;
    private final int CONTEXT_MENU_ID_WITHDRAW = 3;
    private final int CONTEXT_MENU_ID_KICKING = 4;
    private final int CONTEXT_MENU_ID_PROHIBIT = 5;
    private final int CONTEXT_MENU_ID_COLLECT = 6;
    private final int CONTEXT_MENU_ID_FORWARD = 7;
    private final int CONTEXT_MENU_ID_SELECT = 8;
    private final int CONTEXT_MENU_ID_REPLY = 9;
    /**
     * Raw screen position of the most recent ACTION_DOWN, filled in dispatchTouchEvent, so the
     * long-press menu opens where the finger went down.
     */
    private Point floatMenuShowPoint = new Point();
    /**
     * 当前聊天界面的群组id。
     */
    private String gidFromIntent = null;
    /**
     * 当前聊天界面的群组名称。
     */
    private String gnameFromIntent = null;
    /**
     * Minimum number of seconds between plain text sends, read from the app config in initViews;
     * the default 0 turns the check in the send button off.
     */
    private int msgIntervalSeconds = 0;
    /**
     * Cached nickname display setting for this group; onResume compares it with the stored
     * preference and redraws the list only when the two differ.
     */
    private boolean isShowUserNick = true;
    private PowerManager powerManager = null;
    /**
     * Created in initViews with FULL_WAKE_LOCK, acquired in onResume and released in onPause, so
     * the screen stays on only while this chat is in front. The acquire and release calls must
     * stay paired one to one.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * 按住说话button，按钮监听等将要绑定在这个button上。
     */
    private Button record_btn = null;
    private Button btnKey = null;
    /**
     * 返回按钮。
     */
    private Button btnBack = null;
    private ViewGroup layoutUserHint = null;
    /**
     * 仅用于【世界频道】时：显示此界面时被（设置）免打扰的布局。
     */
    private ViewGroup layoutSilence = null;
    /**
     * 仅用于【世界频道】时：显示此界面时被（设置）免打扰的按钮。
     */
    private CheckBox btnSilence = null;
    /**
     * 仅用于【群聊】时：查看群详情布局。
     */
    private ViewGroup layoutViewGroupInfo = null;
    /**
     * 仅用于【群聊】时：查看群详情按钮。
     */
    private TextView btnViewGroupInfo = null;
    /**
     * 左上角（如有标题、则是标题行的左边部分）返回按钮。
     */
    private LinearLayout btFinish = null;

    /**
     * 未读消息气泡。
     */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

    /**
     * 聊天界面整体布局的根布局。
     */
    private LinearLayout layoutChattingRoot = null;

    /**
     * 消息列表adapter。
     */
    private GroupChattingListAdapter listAdapter = null;

    /**
     * 消息列表ListView。
     */
    private ListView listView = null;

    /**
     * 发送图片的菜单弹窗。
     */
    private SendImageWrapper menuWindowForSendPic = null;

    /**
     * 录音所用的view类。
     */
    private SendVoiceDialog sendVoiceDialog = null;

    /**
     * 更多功能区域根布局（从属于界面根布局）。
     */
    private FrameLayout layoutbottomContent = null;
    /**
     * 显示“更多聊天功能”面板的UIWrapper。
     */
    private GroupChattingMoreUIWrapperX bbsMoreUIWrapper = null;
    /**
     * 聊天表情布局（从属于更多功能区域）。
     */
    private FrameLayout chatFaceViewBottomContent = null;
    /**
     * 聊天表情UIWrapper：当用户操作时负责显示表情文本输入界面。
     */
    private AbstractEmojiUIWrapper chatFaceView = null;

    /**
     * Receives the background chosen in loadBackdrop; a cleared drawable means no background.
     */
    private ImageView mChatBgIv;// 聊天背景
    /**
     * True while the local user cannot speak here. isSilent() sets it from the per-user query, and
     * loadShangPing sets it from the group-wide mute; the collection action in the more panel
     * reads it to refuse forwarding.
     */
    private boolean isSilent = false;
    private EmojiconEditText txtMsg;
    // 上滑多大距离后认为是取消发送语音
    private final int UP_MOVE_CHECK_NUM = 80;
    /**
     * Members picked for kicking from the long-press menu. OperationsAsyncTask uses its size to
     * lower the member count, passes it to the system notice and clears it after a successful
     * kick.
     */
    ArrayList<GroupMemberEntity> beRemovedMembers = new ArrayList<GroupMemberEntity>();

    /**
     * 当前聊天数据集合（可观察的List）。
     */
    private ArrayListObservable<Message> chattingDatas = null;

    /**
     * Redraws the list and chooses between scrolling down and counting unread whenever
     * chattingDatas changes; built in initToGroup and removed from the provider's list in
     * deInitToGroup.
     */
    private Observer chattingDatasObserver = null;

    /**
     * Holds the local user's avatar bitmap that the adapter uses for outgoing rows; onDestroy
     * releases it.
     */
    private AvatarGetWrapperJustLocal avatarGetWrapper = null;

    /**
     * 文件传输状态观察者，状态变化时刷新列表。
     */
    private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
    /**
     * btnSend and btnOpenPlusFunctions swap visibility as the input text becomes empty or not;
     * btnTransmit is shown only while multi-select mode is on.
     */
    private Button btnOpenPlusFunctions, btnSend, btnSendImage, btnSendVoice, btnClean, btnTransmit;
    private Button btnCloseReply;
    private TextView viewTitle, viewCont, viewProhibit, tvNotice;
    private ImageView viewSilentIco, ivQlb;
    private TextView tvNotice2;
    /**
     * Local user read from the IM client in initViews. Most HTTP calls and the owner and sender
     * checks read its uid, so initViews must have set it before onResume and the handlers run.
     */
    RosterElementEntity localUser = null;

    /**
     * Tab strip and the pager of tab pages; loadMuc decides whether they show and loadDataYeQian
     * fills them.
     */
    private RecyclerView rv;
    private ViewPager vp;
    private BillAdapters mAdapter;
    /**
     * Tapping kefu toggles the kefup panel, which lists up to three customer service contacts
     * filled by loadService.
     */
    private RelativeLayout kefu, kefup;
    private LinearLayout ll1, ll2, ll3, mNewMsgLl, rlBottom, rl_chat;
    private SimpleDraweeView head1, head2, head3;
    private TextView mNewMsgTv, name1, name2, name3;
    /**
     * Multi-select mode for forwarding; while true the adapter shows checkboxes on selectable rows
     * and the bottom input bar is hidden.
     */
    private boolean isMulti = false;
    /**
     * Screenshot listener, started in onResume and stopped in onPause; each screenshot taken while
     * the chat is in front sends a notice text to the group.
     */
    ScreenShotListenManager managers;
    /**
     * Single title handed to the pager adapter in loadView.
     */
    private String[] mTitles = {"聊天"};
    private boolean isAll = false;

    /**
     * Static copy of the local user so the static getProcessFriendRequestMeta can read the uid and
     * nickname; assigned in initViews.
     */
    public static RosterElementEntity local;

    /**
     * curItem is the first visible row reported by the scroll listener; pageNum is the number of
     * stored pages computed in initToGroup and caps how far the top-of-list paging goes.
     */
    private int curItem = 0, pageNum;
    /**
     * Group information from loadShangPing; it stays null until that request has succeeded once.
     */
    private ShangPingBean groupDetail;
    /**
     * Top notice text shown in the tvNotice2 dialog, assigned by loadShangPing; an empty notice is
     * stored as a single space.
     */
    private String shangping;
    /**
     * isReply makes the next send a reply quoting strReply; isDiv is true while the first row is
     * visible and gates loading of older pages when scrolling stops.
     */
    private boolean isReply = false, isDiv;
    private String strReply = "";
    /**
     * isVip and vipStatus describe the local user's membership from loadVip; vipStatus is copied
     * onto outgoing rows to choose the avatar frame. mNewMsgNum is the new message count from the
     * "num" extra.
     */
    private boolean isVip = false;
    private int vipStatus = 0, mNewMsgNum = 0;
    /**
     * Admins from the server only, without the owner. isAdmin(String) looks only here, while
     * adminUserId also holds the owner's uid.
     */
    private List<UserBaseAdmin> mAdminList;
    /**
     * Drawn once in initViews and appended to every avatar URL as "?key=", so each opening of the
     * screen uses new URLs while rows inside one opening share the same URL for a given sender.
     */
    private double random;
    /**
     * Roster snapshot refreshed in each onResume; the adapter swaps in friends' nicknames from it,
     * and the red packet dialog searches it by uid.
     */
    private List<RosterElementChangeEntity> friendList;

    /**
     * Paging state for stored messages. Example: 40 stored messages with pageSize 15 give pageNum
     * = ceil(40 / 15) = 3, and currentPage rises by one each time the list settles at the very
     * top.
     */
    private int pageSize = 15, currentPage = 1;
    private long totalNum;

    /**
     * App config captured in initViews; several handlers fetch the config again when they run, for
     * the message interval and the group message deletion switch.
     */
    private AppConfigBean appConfigBean = null;

    /**
     * Reads the group id, group name, jump timestamp and new message count from the launch intent.
     * The "num" extra must be empty or integer text: empty or missing gives 0, anything else goes
     * through Integer.parseInt.
     */
    @Override
    protected void initDataFromIntent() {
        //---------------------------------------------------------------------------- 界面交互数据初始化
        // 接过上个Activity传过来的参数
        Intent fromIntent = getIntent();
        // 当前聊天界面的通信id
        gidFromIntent = fromIntent.getStringExtra("__gid__");
        gnameFromIntent = fromIntent.getStringExtra("__gname__");
        posTime = getIntent().getStringExtra("time");
        String num = getIntent().getStringExtra("num");
        mNewMsgNum = StringUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
    }

    /**
     * This screen fills itself through its own HTTP calls and the message provider; queryData
     * returns null and refreshToView below is empty, so the inherited loadData, which getAdmin
     * calls, writes nothing into the views here.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataToView) {
    }

    /**
     * Refreshes what can change while the screen is in the background. The roster and VIP state
     * reload, the nickname and tone preferences are reapplied, and this gid is marked as the chat
     * in front so its messages raise no notification. For a real group the alarm count is reset,
     * notice and title are redrawn from the provider and the admin list is fetched; for both
     * kinds, group switches and group information reload and screenshot listening starts. Every
     * network result is applied later, in its callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh snapshot each time so the adapter's nickname lookup sees friends added while the
        // chat was away.
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();
        loadVip();
        // 群昵称显示设置是否有变化
        boolean isShowNickNow = PreferencesToolkits.isGroupShowNick(this, gidFromIntent);
        // Redraws only when the stored setting differs from the cached one, so a resume with no
        // change skips the full list refresh.
        if (isShowUserNick != isShowNickNow) {
            isShowUserNick = isShowNickNow;
            listAdapter.notifyDataSetChanged();
        }
        // The silent icon is visible exactly when the message tone for this group is switched off.
        if (!PreferencesToolkits.isGroupMsgToneOpen(this, gidFromIntent)) {
            viewSilentIco.setVisibility(View.VISIBLE);
        } else {
            viewSilentIco.setVisibility(View.GONE);
        }

        // 设置当前群(聊)天界面的群id到IMClientManager中，以便恢复聊天界面时弹聊天通知时用来对比是否
        // 是属于当前正在聊天的界面的，如果是就不弹通知栏消息了
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontGroupChattingGroupID(gidFromIntent);

        // 当聊天界面恢复到可视状态时，尝试去刷新群通知界面上各群的未读数字小泡泡
        MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().refreshGroupsListAsync(this);
        // 当聊天界面恢复到可视状态时，尝试将观察者安装上
        MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

        // Paired with release in onPause: each resume acquires once and each pause releases once.
        wakeLock.acquire();

        // The world channel keeps its own alarm counter; a group resets its counter through
        // resetFlagNum with this gid and the arguments 9, 0 and true.
        if (isWorldChat()) {
            MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().resetFlagNum();
        } else {
            MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(9, gidFromIntent, 0, true);
            GroupEntity bbsEn = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
            if (bbsEn != null) {
                // The notice row is made visible only when the group has notice text; this branch
                // leaves it alone otherwise.
                if (!StringUtils.isEmpty(bbsEn.getG_notice())) {
                    tvNotice.setText(bbsEn.getG_notice());
                    findViewById(R.id.llNotice).setVisibility(View.VISIBLE);
                }
            }

            // 初始化界面Title数据
            if (bbsEn != null) {
                // Takes the provider's current group name so a rename made elsewhere shows when
                // the user comes back.
                this.gnameFromIntent = bbsEn.getG_name();
                refreshTitle();
            }

            // Reloads owner and admins; its callback also redraws the list, sets the static
            // isAdmin flag and calls loadData.
            getAdmin();

        }
        //刷新聊天功能
        loadMuc();
        //刷新商品功能
        loadShangPing();

        managers.startListen();

        // Requests the first ten notices of this group for the local user. When at least one comes
        // back, the tvNum badge is hidden if the first is read and shown if it is unread; an empty
        // list or an error leaves the badge as it was.
        HttpClient.getInstance().post("groupBase/queryGroupNotice", Tag)
                .params("gid", gidFromIntent)
                .params("pageNum", 1)
                .params("pageSize", 10)
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        GroupLbBean bean = new Gson().fromJson(info, GroupLbBean.class);
                        if (bean != null && bean.getList().size() > 0) {
                            if (bean.getList().get(0).isRead()) {
                                tvNum.setVisibility(View.GONE);
                            } else {
                                tvNum.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });

    }

    /**
     * Undoes the foreground state set in onResume: clears the front gid so later messages for this
     * group notify again, releases the wake lock, hides the voice recorder and stops screenshot
     * listening.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 如果当前前台显示的正是本聊天界面，则当从本聊天界面切出去后就必须设置
        // 当前前台聊天界面id为null，以便后续相正在聊天的聊天消息发过来时正确判断并
        // 发出通知激活绿色的首页“+1”闪烁提示
        MyApplication.getInstance(this).getIMClientManager().setCurrentFrontGroupChattingGroupID(null);
        // 当聊天界面退出前台不再是可视状态时，可尝试将观察者去除，以免造了UI内存泄露
        if (!isWorldChat()) {
            // The world channel keeps the upload observer installed; only a real group clears it
            // here, and onResume installs it again.
            MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);
        }

        wakeLock.release();

        // 此时录音窗口关闭
        if (sendVoiceDialog != null) {
            sendVoiceDialog.hide();
        }
        if (managers != null) {
            managers.stopListen();
        }

    }

    /**
     * Releases what initViews set up: the avatar bitmap, the voice dialog, adapter resources, the
     * observer on the provider's message list, the broadcast receiver and the EventBus
     * registration, calling super.onDestroy after all of them.
     */
    @Override
    protected void onDestroy() {
        avatarGetWrapper.releaseAvatarBitmap();
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
        }
        if (listAdapter != null) {
            listAdapter.forParentDestraoy();
        }

        // 退出聊天界面时顺便把其观察者去除，以免造了UI内存泄露
        deInitToGroup(gidFromIntent);
        // Registered in initViews for real groups only.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        EventBusUtil.unRegister(this);
        super.onDestroy();
    }

    /**
     * Builds the screen in an order later steps depend on: views are looked up first, the list and
     * its adapter exist before initToGroup loads messages into them, and the emoji and more panels
     * exist before listeners use them. For a real group it also registers the receiver for
     * silence, refresh and kick broadcasts. When a real group is missing from the local provider
     * it shows a toast, clears the group alarm and finishes before the scroll listener and the
     * remaining handlers are attached.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //---------------------------------------------------------------------------- 界面UI数据初始化
        // 将聊天主容器页面应用这个布局xml
        setContentView(R.layout.groupchat_chatting_list_view);
        // Starts loading the VIP map for the group's members; the callback redraws the list when
        // the map arrives.
        getVip();
        // Fixed for the life of this activity; setupHeadIconForGetView appends it to avatar URLs.
        random = Math.random();
        this.appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        tvNum = findViewById(R.id.tvNum);
        btnClean = findViewById(R.id.btnClean);
        btnClean.setVisibility(View.GONE);

        this.viewCont = (TextView) findViewById(R.id.multi_chatting_list_view_cont);
        this.ivQlb = (ImageView) findViewById(R.id.ivQlb);
        this.viewTitle = (TextView) findViewById(R.id.multi_chatting_list_view_titileView);
        this.viewSilentIco = (ImageView) findViewById(R.id.multi_chatting_list_view_silentIconView);
        this.txtMsg = (EmojiconEditText) findViewById(R.id.multi_chatting_list_view_msgEdit);
        this.btnSendImage = (Button) findViewById(R.id.multi_chatting_list_view_sendImgBtn);
        this.btnSendVoice = (Button) findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
        this.btnSend = (Button) findViewById(R.id.multi_chatting_list_view_sendBtn);
        this.btnOpenPlusFunctions = (Button) findViewById(R.id.multi_chatting_list_view_plusBtn);
        this.viewProhibit = (TextView) findViewById(R.id.multi_chatting_list_view_prohibitText);
        this.layoutUserHint = (ViewGroup) findViewById(R.id.multi_chatting_list_view_userHintForBBS);
        this.layoutSilence = (ViewGroup) findViewById(R.id.multi_chatting_list_view_silenceLayout);
        this.btnSilence = (CheckBox) findViewById(R.id.multi_chatting_list_view_silenceBtn);
        this.layoutViewGroupInfo = (ViewGroup) findViewById(R.id.widget_title_viewGroupInfoLayout);
        this.btnViewGroupInfo = (TextView) findViewById(R.id.widget_title_right_viewGroupInfoBtn);
        this.chatFaceViewBottomContent = (FrameLayout) findViewById(R.id.multi_chatting_list_view_emoji);
        record_btn = (Button) findViewById(R.id.record_btn);
        b_shots_ll = (LinearLayout) findViewById(R.id.b_shots_ll);
        b_shots_iv = (ImageView) findViewById(R.id.b_shots_iv);
        btFinish = (LinearLayout) findViewById(R.id.widget_title_leftBtnLayout);
        btnKey = (Button) findViewById(R.id.chatting_list_view_voiceRecordBtn2);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        mNewMsgLl = findViewById(R.id.msg_up_ll);
        mNewMsgTv = findViewById(R.id.msg_up_tv);
        rlBottom = findViewById(R.id.rl_bottom);
        btnCloseReply = (Button) findViewById(R.id.chatting_list_view_reply);
        btnTransmit = findViewById(R.id.btn_transmit);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // Cached once here. refreshTitle, the "@" watcher, the long-press menu and loadShangPing
        // test it for null before asking whether the local user owns the group.
        groupEntity = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
        // 界面Title数据初始化
        if (isWorldChat()) {
            // 禁言按钮数据初始化
            this.layoutSilence.setVisibility(View.VISIBLE);
            this.layoutViewGroupInfo.setVisibility(View.GONE);
            this.layoutUserHint.setVisibility(View.VISIBLE);
        } else {
            this.layoutSilence.setVisibility(View.GONE);
            this.layoutViewGroupInfo.setVisibility(View.VISIBLE);
            this.layoutUserHint.setVisibility(View.GONE);
            this.refreshTitle();


            // Listens for silence changes, refresh requests and kick notices;
            // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to it.
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.SILENT");
            intentFilter.addAction("android.Refresh");
            intentFilter.addAction("android.FINISH");
            myBroadcastReceiver = new SilentBroadcastReceiver();

            // 注册
            registerReceiver(myBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }

        // 准备头像相关wrapper
        this.avatarGetWrapper = new AvatarGetWrapperJustLocal(this);
        // Loads the local avatar that outgoing rows display.
        this.avatarGetWrapper.refreshAvatar(true);

        // Registers onUpdate; because that handler is sticky, the last matching sticky String
        // event, if one was posted earlier, is delivered right after this call.
        EventBusUtil.register(this);

        this.listView = (ListView) findViewById(R.id.multi_chatting_list_view_listView);


        // 初始化消息列表
        this.initListViewAndAdapter();


        //-------------------------------------------------------------------------------- 初始化弹出窗
        // 根布局初始化
        this.layoutChattingRoot = (LinearLayout) this.findViewById(R.id.multi_chatting_list_view_rootLL);
        // 更多功能区域根布局初始化
        this.layoutbottomContent = (FrameLayout) this.findViewById(R.id.multi_chatting_list_view_bottomContentFL);

        // 弹出菜单初始化
        this.menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);

        // 初始化聊天功能UI相关数据
        initChatFunctionsUI();

        // Must follow initListViewAndAdapter, because it hands the loaded page to listAdapter and
        // attaches the observer that calls it.
        initToGroup();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here and held only between onResume and onPause.
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock GroupChattingAc");

        // 此处设计为不自动加载数据
        this.setLoadDataOnCreate(false);

        // Opens the member picker with request 1014 when exactly one character was just inserted
        // and the whole text now ends with "@". Only the last character is checked, so typing "@"
        // in the middle of existing text does not open it. Needs groupEntity to be non-null; the
        // chosen member comes back as a mention span in onActivityResult.
        txtMsg.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (groupEntity != null && count == 1) {
                    // 输入@时打开群成员选择界面
                    if (s.charAt(s.length() - 1) == MASK_STR.charAt(0)) {
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupChattingActivity.this
                                        , 4
                                        , gidFromIntent
                                        , GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                                                .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())
                                , null
                                , null)
                                , 1014);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Searches the loaded first page for the message whose date text equals the "time" extra.
        // The loop keeps the last match, and the selection is moved one row up so that message
        // sits just below the top row.
        if (!StringUtils.isEmpty(posTime)) {
            int pos =00;
            for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
                if (("" + chattingDatas.getDataList().get(i).getDate()).equals(posTime)) {
                    pos = i;
                }
            }
            if (pos >= 0) {
                pos -= 1;
            }
            listView.setSelection(pos);
        }

        // setFilters replaces the view's whole filter array, so EmojiInputFilter becomes the only
        // input filter on the text box.
        txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});

        btFinish.setOnClickListener(v -> GroupChattingActivity.this.finish());

        // Opens the preview-and-send screen for the screenshot path stored under "screen_shots",
        // as a group chat message for this gid.
        b_shots_ll.setOnClickListener(v -> startActivity(IntentFactory.createPreviewAndSendActivityIntent(this, 0, SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots"), gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT)));

        // Created here but only started in onResume, so screenshots are noticed only while the
        // chat is in front.
        managers = ScreenShotListenManager.newInstance(this);
        managers.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                // Sends a notice text naming the local user as having taken a screenshot; the
                // image itself is not sent.
                String content = localUser.getNickname() + " 截图了群的聊天记录";
                GMessageHelper.sendPlainShotMessageAsync(GroupChattingActivity.this, gidFromIntent, content, null);
            }
        });


        rv = findViewById(R.id.rv);
        vp = findViewById(R.id.vp);
        rl_chat = findViewById(R.id.multi_chatting_list_view_rootLL);

        kefu = findViewById(R.id.kefu);
        kefup = findViewById(R.id.kefup);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);

        head1 = findViewById(R.id.head1);
        head2 = findViewById(R.id.head2);
        head3 = findViewById(R.id.head3);

        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);

        tvNotice2 = findViewById(R.id.tvNotice2);

        // Tab strip adapter; it stays empty until loadDataYeQian finds at least one server tab
        // besides the chat tab.
        mAdapter = new BillAdapters();
        rv.setAdapter(mAdapter);
        // Toggles the customer service panel between visible and gone.
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kefup.getVisibility() == View.VISIBLE) {
                    kefup.setVisibility(View.GONE);
                } else {
                    kefup.setVisibility(View.VISIBLE);
                }
            }
        });

        tvNotice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the top notice loaded by loadShangPing; a null or empty value is replaced
                // by a single space so the dialog always receives text.
                CustomerNotify2Dialog dialog = new CustomerNotify2Dialog(GroupChattingActivity.this);

                if (shangping == null || shangping.length() == 0) {
                    dialog.setSomething(" ");
                } else {
                    dialog.setSomething(shangping);
                }
                dialog.show();
            }
        });

        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the notice from the provider at click time, not from the text view, so the
                // dialog shows the latest stored notice.
                GroupEntity bbsEn = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
                CustomerNotify2Dialog dialog = new CustomerNotify2Dialog(GroupChattingActivity.this);
                if (bbsEn.getG_notice() == null || bbsEn.getG_notice().length() == 0) {
                    dialog.setSomething(" ");
                } else {
                    dialog.setSomething(bbsEn.getG_notice());
                }
                dialog.show();
            }
        });

        // Stored statically for getProcessFriendRequestMeta, which has no instance from which to
        // read localUser.
        local = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // String.valueOf of a null object gives "null", so a missing interval is skipped instead
        // of unboxed. msgIntervalSeconds then stays 0, which turns the send rate limit off.
        if (appConfigBean != null && !"null".equals(String.valueOf(appConfigBean.getMsgInterval()))) {
            msgIntervalSeconds = appConfigBean.getMsgInterval();
        }

        //加载聊天背景
        mChatBgIv = (ImageView) findViewById(R.id.chat_bg);
        // Applies the background stored in preferences; see loadBackdrop.
        loadBackdrop();

        GroupEntity entity = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
        // Closes the screen at once when a real group is missing locally or has an empty id, after
        // a toast and clearing that group's alarm. The return skips sendGroupRead and every
        // listener attached below.
        if (!GroupEntity.isWorldChat(gidFromIntent) && (entity == null || StringUtils.isEmpty(entity.getG_id()))) {
            ToastUtils.showShort("您已不在该群组中或群组已解散");
            MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().removeGroupChatMessageAlarm(gidFromIntent);
            finish();
            return;
        }
        // Tells the server the local user has read this group.
        sendGroupRead();

        // Pages older messages in when scrolling stops at the very top, and tracks whether the
        // bottom row is on screen for the unread balloon.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到顶部时加载上一页消息
                if (isDiv && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // isDiv comes from onScroll, so a page loads only when the list comes to rest
                    // with the first row visible, and only while pages remain: with pageNum 3, at
                    // most two more loads.
                    if (currentPage < pageNum) {
                        currentPage++;
                        ArrayList<Message> messages = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
                                .getPageMessages(GroupChattingActivity.this, gidFromIntent, currentPage, pageSize);
                        // Older messages go in front of the loaded ones. Selecting index
                        // messages.size() keeps the row the user was reading in view: with 15 rows
                        // loaded and 15 prepended, the old first row is now index 15.
                        listAdapter.getChattingDatas().getDataList().addAll(0, messages);
                        listAdapter.notifyDataSetChanged();
                        listView.setSelection(messages != null ? messages.size() : 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 30 rows, first visible 20 and 10 visible give 20 + 10 = 30, so the last
                // row is on screen; onScrollToBottom then clears the unread balloon.
                isDiv = (firstVisibleItem == 0);
                curItem = firstVisibleItem;
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    listAdapter.setLastItemVisible(true);
                    listAdapter.onScrollToBottom();
                } else {
                    listAdapter.setLastItemVisible(false);

                }
            }
        });


        try {
            // Cancels the notification posted with id 11; any exception from the notification
            // service is swallowed so opening the chat cannot fail here.
            NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(11);
        } catch (Exception e) {
            // pass
        }

        // The confirmation's OK handler only shows a toast when the config's group deletion switch
        // is present and not 1; it withdraws nothing itself.
        btnClean.setOnClickListener(v -> {
            MessageDialog.show(this, "提示", "确定使用双向撤回功能吗？", "确定", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            AppConfigBean appConfigBean = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getAppConfigBean();
                            if (appConfigBean != null && !"null".equals(String.valueOf(appConfigBean.getIsDelGroupMsg()))) {
                                if (appConfigBean.getIsDelGroupMsg() != 1) {
                                    ToastUtils.showShort("大屏无法设置该功能");
                                }
                            }
                            return false;
                        }
                    });
        });

        ivQlb.setOnClickListener(v -> {
            // Opens the group notice list screen with the gid, the local VIP flag, the notice
            // price, whether the local user owns the group and the VIP map serialised as JSON.
            Intent lb = new Intent(this, GroupLBActivity.class);
            lb.putExtra("gId", gidFromIntent);
            lb.putExtra("isVip", isVip);
            // groupDetail is set only once loadShangPing has succeeded; until then no price is
            // passed and GroupLBActivity shows the app config's.
            lb.putExtra("money", groupDetail == null ? null : groupDetail.getGroupNoticePrice());
            // Reads the owner uid from the provider's entry for this gid, so the group must still
            // be stored locally when the button is tapped.
            lb.putExtra("isOwner", GroupsProvider.isGroupOwner(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider()
                    .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid()));
            lb.putExtra("vipMap", new Gson().toJson(vipMap));
            startActivity(lb);
        });


        // Hides the new message banner and scrolls to position 0, the oldest row of the loaded
        // page.
        mNewMsgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewMsgLl.setVisibility(View.GONE);
                listView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Wires the input controls, the long-press message menu and the forward dialog. The emoji,
     * voice and send buttons each first ask ProhibitSpeechCheckerProvider whether this gid is
     * blocked and show hintForProhibit instead of acting when it is.
     */
    @Override
    protected void initListeners() {
        // Closes the keyboard and the more panel, scrolls the list to the end and passes control
        // of the emoji panel to chatFaceView.auto().
        btnSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
                    listAdapter.showLastItem();
                    ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
                    bbsMoreUIWrapper.hide();
                    chatFaceView.auto();
                } else {
                    hintForProhibit();
                }
            }
        });
        btnSendVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
                    // Switches to hold-to-talk mode only from the observer passed to the
                    // RECORD_AUDIO request: voice button and text box hide, record and keyboard
                    // buttons show.
                    PermissionManager.requestPermission_RECORD_AUDIO(GroupChattingActivity.this,
                            new Observer() {
                                public void update(Observable o, Object arg) {
                                    btnSendVoice.setVisibility(View.GONE);
                                    record_btn.setVisibility(View.VISIBLE);
                                    txtMsg.setVisibility(View.GONE);
                                    btnKey.setVisibility(View.VISIBLE);

                                    listAdapter.showLastItem();
                                }
                            }
                            , null);
                } else {
                    hintForProhibit();
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rate limit is in seconds and uses the "timeId" preference, which is shared
                // across all chats and survives restarts. Example: msgIntervalSeconds 3 and the last send
                // 2000 ms ago gives 2000 < 3000, so the send is refused. Only plain text sends
                // update "timeId".
                if (msgIntervalSeconds != 0) {
                    long lastSendTime = SharedPreferencesUtils.getLong(GroupChattingActivity.this, "timeId", 0L);
                    if (lastSendTime != 0 && System.currentTimeMillis() - lastSendTime < TimeUnit.SECONDS.toMillis(msgIntervalSeconds)) {
                        ToastUtils.showShort("发送消息的速度过快");
                        return;
                    }
                }
                // Clicking is disabled while a send is in flight and re-enabled only by the
                // success observer of whichever send path runs, so a quick second tap cannot send
                // the text twice.
                if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
                    btnSend.setClickable(false);
                    // The input view keeps the uids of inserted mentions as a comma list; when any
                    // exist, the text goes out as a mention message of type 15 with those ids.
                    // Example: "12,34" becomes the list [12, 34].
                    if (txtMsg.getUserIdString() != null && txtMsg.getUserIdString().length() != 0) {
                        // 调用此方法即可将输入框的内容发送出去
                        ATMessage message = new ATMessage();
                        message.setContent(txtMsg.getText().toString());
                        List<String> userIds = Arrays.asList(txtMsg.getUserIdString().split(","));
                        message.setUserIds(userIds);
                        sendPlainATMessage(new Observer() {
                            @Override
                            public void update(Observable observable, Object o) {
                                txtMsg.setText("");
                                btnSend.setClickable(true);
                            }
                        }, message, 15);
                    } else if (isReply) {
                        // Reply mode sends the typed text together with the stored quote, then
                        // resets the input: text and quote cleared, normal hint back, reply button
                        // hidden, voice button shown.
                        ReplyBean bean = new ReplyBean();
                        bean.setMsg(txtMsg.getText().toString());
                        bean.setReply(strReply);
                        sendPlainTextReplyMessage(bean, new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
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
                        sendPlainTextMessage(new Observer() {
                            @Override
                            public void update(Observable observable, final Object data) {
                                txtMsg.setText("");
                                btnSend.setClickable(true);
                                SharedPreferencesUtils.putLong(GroupChattingActivity.this, "timeId", System.currentTimeMillis());
                            }
                        });
                    }
                } else {
                    hintForProhibit();
                }
            }
        });

        // Hold-to-talk: ACTION_DOWN stores the starting Y and shows the recorder, ACTION_MOVE
        // switches the hint depending on whether the finger has moved up past UP_MOVE_CHECK_NUM,
        // and ACTION_UP sends or discards the recording. Returning false lets the button's own
        // touch handling continue.
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = (int) event.getY();
                        // The recorder dialog is created on first use and then reused; onPause
                        // hides it and onDestroy dismisses it.
                        if (sendVoiceDialog == null) {
                            sendVoiceDialog = new SendVoiceDialog(GroupChattingActivity.this, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);
                        }
                        sendVoiceDialog.show();
                        record_btn.setText("松开发送");
                        break;

                    case MotionEvent.ACTION_UP:
                        // upMove measures from the Y stored at ACTION_DOWN; mLastY is reset to 0
                        // only on the send path.
                        if (!upMove((int) event.getY())) {
                            mLastY = 0;
                            sendVoiceDialog.send();
                        } else {
                            sendVoiceDialog.dismiss();
                        }
                        record_btn.setText("按住说话");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (upMove((int) event.getY())) {
                            sendVoiceDialog.setTip("松开手指,取消发送");
                        } else {
                            sendVoiceDialog.setTip("手指上滑,取消发送");
                        }
                        break;
                }
                return false;
            }
        });

        // Returns from voice mode to text input by reversing the four visibility changes made when
        // voice mode started.
        btnKey.setOnClickListener(v -> {
            btnSendVoice.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
            btnKey.setVisibility(View.GONE);
        });
        // Leaves reply mode without sending; with isReply false the next send goes out as plain
        // text.
        btnCloseReply.setOnClickListener(v -> {
            btnCloseReply.setVisibility(View.GONE);
            btnSendVoice.setVisibility(View.VISIBLE);
            isReply = false;
            txtMsg.setHint("请输入消息");
        });
        // 当用户点击“禁言时间：”后直接弹出提示时间不足的提示
        viewProhibit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintForProhibit();
            }
        });
        // The world channel gets a mute switch stored under the id "-1"; a real group gets the
        // group info button instead.
        if (isWorldChat()) {
            this.btnSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isSilence) {
                    if (isSilence) {
                        PreferencesToolkits.setGroupMsgToneOpen(GroupChattingActivity.this, false, "-1");
                        GroupChattingActivity.this.btnSilence.setBackgroundResource(R.mipmap.multi_chatting_list_view_silence_on);
                        btnSilence.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        WidgetUtils.showToast(GroupChattingActivity.this, "世界频道静音模式已开启！", WidgetUtils.ToastType.OK);
                    } else {
                        PreferencesToolkits.setGroupMsgToneOpen(GroupChattingActivity.this, true, "-1");
                        GroupChattingActivity.this.btnSilence.setBackgroundResource(R.mipmap.multi_chatting_list_view_silence_off);
                        btnSilence.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        WidgetUtils.showToast(GroupChattingActivity.this, "世界频道静音模式已关闭！", WidgetUtils.ToastType.OK);
                    }
                }
            });
            // Set after the listener is attached, so when the stored tone is off the box turns
            // checked and the listener applies the "on" background, right-hand gravity and its
            // toast once.
            this.btnSilence.setChecked(!PreferencesToolkits.isGroupMsgToneOpen(this, "-1"));
        } else {
            // “查看群详情”点击事件处理
            findViewById(R.id.widget_title_viewGroupInfoLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the local user up again at tap time and does nothing when there is
                    // none.
                    RosterElementEntity localUser = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getLocalUserInfo();
                    if (localUser != null) {
                        new QueryGroupInfo(GroupChattingActivity.this).execute(gidFromIntent, localUser.getUser_uid());
                    }
                }
            });
        }

        // 初始化聊天功能事件
        initChatFunctionsLisnter();


        // Builds the long-press menu for a message. A user who is neither owner nor admin gets a
        // menu built at once from the message type and their own rights. The owner and admins
        // first ask the server about the sender's silence, membership and identity, and that menu
        // is built in the reply, so it appears only after the answer arrives. Returning true
        // consumes the long press either way.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int listItemPosition, final long id) {
                // Long presses on positions outside the loaded data are ignored.
                if (listAdapter.checkIndexValid(listItemPosition)) {
                    final Message d = listAdapter.getListData().get(listItemPosition);
                    final UserBase userBase = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getUserBase();
                    //当前用户不是群主时
                    if (groupEntity == null || !GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                            .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())) {
                        //当前用户也不是管理员时
                        if (!isAdmin(localUser.getUser_uid())) {
                            // Reached when groupEntity is missing or names someone else as owner,
                            // and isAdmin(String) is false; before getAdmin's reply mAdminList is
                            // null, so every non-owner lands here.
                            if (d != null) {
                                ArrayList<MenuItem> menuItemList = new ArrayList<>();
                                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(d.getSenderId());

                                // Copy is offered only for text messages.
                                if (d.getMsgType() == MsgTypes.TYPE_TEXT) {
                                    menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                                }
                                // System info, types 11 and 12, red packets and AV messages get no
                                // menu: returning true here drops the whole menu for them.
                                if (d.getMsgType() != MsgTypes.TYPE_SYSTEAM$INFO
                                        && d.getMsgType() != 11
                                        && d.getMsgType() != 12
                                        && d.getMsgType() != MsgTypes.TYPE_RED
                                        && d.getMsgType() != MsgTypes.TYPE_AV
                                ) {
                                    menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                                } else {
                                    return true;
                                }
                                // Forward, multi-select and collect are offered for every
                                // remaining type except transfers, red packets, locations,
                                // contacts and voice.
                                if (d.getMsgType() != MsgTypes.TYPE_TO_TRANSFER) {
                                    if (d.getMsgType() != MsgTypes.TYPE_RED
                                            && d.getMsgType() != MsgTypes.TYPE_LOCATION
                                            && d.getMsgType() != MsgTypes.TYPE_CONTACT
                                            && d.getMsgType() != MsgTypes.TYPE_VOICE
                                    ) {
                                        menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
                                        menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
                                        menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                                    }
                                }

                                // Time from now to the message date in whole minutes, used by the
                                // withdraw rule below.
                                long timeSpanByNow = TimeUtils.getTimeSpanByNow(d.getDate(), TimeConstants.MIN);
                                if (groupEntity != null && GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                                        .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())
                                ) {
                                    if (d.getMsgType() != MsgTypes.TYPE_RED) {
                                        menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));

                                    }
                                    //自已不能踢自已
                                    if (!d.getSenderId().equals(localUser.getUser_uid())) {
                                        menuItemList.add(new MenuItem().setItem("踢人").setItemActionId(CONTEXT_MENU_ID_KICKING).setItemResId(R.mipmap.icon_kick));
                                        menuItemList.add(new MenuItem().setItem("禁言").setItemActionId(CONTEXT_MENU_ID_PROHIBIT).setItemResId(R.mipmap.icon_ban));
                                    }
                                } else {
                                    //系统消息，不可撤回
                                    if (d.getMsgType() != MsgTypes.TYPE_RED) {
                                        // A user level whose group deletion flag is "1" may
                                        // withdraw any message that is not a red packet. Otherwise
                                        // only the user's own message qualifies, and only while
                                        // the span is 0 or -1 whole minutes; -2 or lower is
                                        // refused.
                                        if (userBase.getUserLevel() != null && userBase.getUserLevel().getGroupDelMsg().equals("1")) {
                                            menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                                        } else {
                                            //自己两分钟内的消息可撤回
                                            if (-2L < timeSpanByNow && timeSpanByNow <= 0L) {
                                                if (d.getSenderId().equals(localUser.getUser_uid())) {
                                                    menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                                                }
                                            }
                                        }
                                    }
                                }

                                // Opens at the point recorded by dispatchTouchEvent.
                                FloatMenu2 menu = new FloatMenu2(GroupChattingActivity.this);
                                menu.items(menuItemList);
                                menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                                    @Override
                                    public void onClick(View v, int position) {
                                        MenuItem menuItem = menuItemList.get(position);
                                        if (menuItem != null) {
                                            switch (menuItem.getItemActionId()) {
                                                case CONTEXT_MENU_ID_COPY:
                                                    ToolKits.copyTextToClipborad(GroupChattingActivity.this, d.getText());
                                                    WidgetUtils.showToast(GroupChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                                    break;
                                                // Deletes from local storage by sender and
                                                // fingerprint, then removes the row at the
                                                // long-pressed position from the list.
                                                case CONTEXT_MENU_ID_DELETE:
                                                    MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
                                                            .deleteGroupOneMsg(GroupChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                    listAdapter.removeItem(listItemPosition);
                                                    break;
                                                // Withdraw deletes locally like delete, then sends a
                                                // type 11 notice whose uuid is the message
                                                // fingerprint, with the group id as senderId and the
                                                // admin id list as text.
                                                case CONTEXT_MENU_ID_WITHDRAW:
                                                    MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
                                                            .deleteGroupOneMsg(GroupChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                    listAdapter.removeItem(listItemPosition);
                                                    PushMessage mBean = new PushMessage();
                                                    mBean.setMsg(localUser.getNickname() + "撤回了一条消息");
                                                    mBean.setSenderId(gidFromIntent);
                                                    mBean.setSendId(localUser.getUser_uid());
                                                    mBean.setUuid(d.getFingerPrintOfProtocal());
                                                    mBean.setAdminId(OtherUtil.strListToString(GroupChattingActivity.adminUserId));
                                                    sendPlainPushMessageImpl(new Observer() {
                                                        @Override
                                                        public void update(Observable observable, Object o) {

                                                        }
                                                    }, 11, mBean);
                                                    break;
                                                // Kicking builds one [gid, uid, name] entry,
                                                // preferring the remark over the display name,
                                                // records the member in beRemovedMembers for the
                                                // success handling, and runs OperationsAsyncTask
                                                // with action 1.
                                                case CONTEXT_MENU_ID_KICKING: //踢人
                                                    // 仅用作执行剔群操作时用
                                                    final ArrayList<ArrayList> membersBeDelete = new ArrayList<ArrayList>();

                                                    ArrayList container = new ArrayList<>();
                                                    container.add(gidFromIntent);
                                                    container.add(d.getSenderId());
                                                    //拼装显示名
                                                    if (StringUtils.isEmpty(d.getRemark())) {
                                                        container.add(d.getSenderDisplayName());
                                                    } else {
                                                        container.add(d.getRemark());
                                                    }
                                                    membersBeDelete.add(container);

                                                    GroupMemberEntity gm = new GroupMemberEntity();
                                                    gm.setG_id(gidFromIntent);
                                                    gm.setNickname(d.getSenderDisplayName());
                                                    gm.setUser_uid(d.getSenderId());
                                                    beRemovedMembers.add(gm);
                                                    new OperationsAsyncTask().execute(1, membersBeDelete);
                                                    break;
                                                // Silences the sender on the server; only after
                                                // success is a type 12 notice sent, with the
                                                // silenced uid in uuid.
                                                case CONTEXT_MENU_ID_PROHIBIT: //禁言
                                                    HttpUtil.addGroupSlience(gidFromIntent, d.getSenderId(), "slience", new HttpCallback() {
                                                        @Override
                                                        public void onSuccess(int code, String msg, String info) {
                                                            PushMessage mBean = new PushMessage();
                                                            String uName = StringUtils.isEmpty(d.getRemark()) ? d.getSenderDisplayName() : d.getRemark() + "已被禁言";
                                                            mBean.setMsg(uName);
                                                            mBean.setSenderId(localUser.getUser_uid());
                                                            mBean.setSendId(localUser.getUser_uid());
                                                            mBean.setUuid(d.getSenderId());
                                                            mBean.setBanned(false);
                                                            mBean.setAdminId(OtherUtil.strListToString(GroupChattingActivity.adminUserId));
                                                            sendPlainPushMessageImpl(new Observer() {
                                                                @Override
                                                                public void update(Observable observable, Object o) {

                                                                }
                                                            }, 12, mBean);
                                                        }
                                                    });
                                                    break;
                                                // Saves the message text with its sender id and its
                                                // type as text as a collection item.
                                                case CONTEXT_MENU_ID_COLLECT: //收藏
                                                    addCollect(d.getText(), d.getSenderId(), d.getMsgType() + "");
                                                    break;
                                                // Forwards one message by text and type with
                                                // transmitType 3; the multi-select dialog uses 0 and
                                                // 16 instead.
                                                case CONTEXT_MENU_ID_FORWARD: // 转发
                                                    Intent intent = new Intent(GroupChattingActivity.this, MessageForwardMemberActivity.class);
                                                    intent.putExtra("msgText", d.getText());
                                                    intent.putExtra("msgType", d.getMsgType());
                                                    intent.putExtra("transmitType", 3);
                                                    startActivity(intent);
                                                    break;
                                                // Enters multi-select: the forward button shows but
                                                // stays disabled until ItemOnClickListener counts a
                                                // selection, and the redraw puts checkboxes on
                                                // selectable rows.
                                                case CONTEXT_MENU_ID_SELECT: // 多选
                                                    isMulti = true;
                                                    btnTransmit.setVisibility(View.VISIBLE);
                                                    btnTransmit.setClickable(false);
                                                    rlBottom.setVisibility(View.GONE);
                                                    listAdapter.notifyDataSetChanged();
                                                    break;
                                                // Reply mode: a sender shown as "我" is replaced with
                                                // the local nickname, the hint names the sender, and
                                                // strReply becomes "name:text" for
                                                // sendPlainTextReplyMessage.
                                                case CONTEXT_MENU_ID_REPLY: // 回复
                                                    btnCloseReply.setVisibility(View.VISIBLE);
                                                    btnSendVoice.setVisibility(View.GONE);
                                                    btnKey.setVisibility(View.GONE);
                                                    record_btn.setVisibility(View.GONE);
                                                    txtMsg.setVisibility(View.VISIBLE);
                                                    isReply = true;
                                                    String sendName = d.getSenderDisplayName();
                                                    if (d.getSenderDisplayName().equals("我")) {
                                                        sendName = localUser.getNickname();
                                                    }
                                                    txtMsg.setHint("回复: " + sendName);
                                                    strReply = sendName + ":" + d.getText();
                                                    break;
                                            }
                                        }
                                    }
                                });
                                menu.show(floatMenuShowPoint);
                            }
                            return true;
                        }
                    }

                    // 群主或管理员：先查询对方的禁言与在群状态
                    HttpUtil.getGroupSlienceById(gidFromIntent, d.getSenderId(), "isSilentAndExist", new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Owner and admin path. The reply carries stopTalk, status and
                            // identity for the sender; the menu is built only here, and a failed
                            // query shows the server message instead of a menu.
                            UserClusterVo vo = JSONObject.parseObject(info, UserClusterVo.class);
                            // Local to this callback and captured by the menu handler; it picks
                            // both the silence item's label and whether tapping it lifts or
                            // imposes silence.
                            boolean isSilent = vo.getStopTalk() == 1;
                            boolean isDel = vo.getStatus() == 1;
                            int identity = vo.getIdentity();

                            String text = isSilent ? "解除禁言" : "禁言";
                            if (d != null) {
                                ArrayList<MenuItem> menuItemList = new ArrayList<>();
                                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(d.getSenderId());

                                if (d.getMsgType() == MsgTypes.TYPE_TEXT) {
                                    menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
                                }
                                if (d.getMsgType() != MsgTypes.TYPE_SYSTEAM$INFO
                                        && d.getMsgType() != 11
                                        && d.getMsgType() != 12
                                        && d.getMsgType() != MsgTypes.TYPE_RED
                                        && d.getMsgType() != MsgTypes.TYPE_AV
                                ) {
                                    menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
                                } else {
                                    // Same type filter as the member path: these messages get no
                                    // menu.
                                    return;
                                }
                                if (d.getMsgType() != MsgTypes.TYPE_TO_TRANSFER) {
                                    if (d.getMsgType() != MsgTypes.TYPE_RED
                                            && d.getMsgType() != MsgTypes.TYPE_LOCATION
                                            && d.getMsgType() != MsgTypes.TYPE_CONTACT
                                            && d.getMsgType() != MsgTypes.TYPE_VOICE
                                    ) {
                                        menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
                                        menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
                                        menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
                                    }
                                }

                                long timeSpanByNow = TimeUtils.getTimeSpanByNow(d.getDate(), TimeConstants.MIN);
                                // Owner or admin: any message except a red packet can be
                                // withdrawn; kick and silence appear only for another user whose
                                // status is not 1 and whose identity is 0.
                                if (groupEntity != null && GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                                        .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())
                                        || isAdmin(localUser.getUser_uid())//当前用户是群主或管理员
                                ) {
                                    if (d.getMsgType() != MsgTypes.TYPE_RED) {
                                        menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));

                                    }
                                    //自已不能踢自已
                                    if (!d.getSenderId().equals(localUser.getUser_uid())) {
                                        // Both items hang on the same check, so a sender who may
                                        // not be kicked cannot be silenced from here either.
                                        if (!isDel && identity == 0) {
                                            menuItemList.add(new MenuItem().setItem("踢人").setItemActionId(CONTEXT_MENU_ID_KICKING).setItemResId(R.mipmap.icon_kick));
                                            menuItemList.add(new MenuItem().setItem(text).setItemActionId(CONTEXT_MENU_ID_PROHIBIT).setItemResId(R.mipmap.icon_ban));
                                        }

                                    }
                                } else {
                                    // Same withdraw rule as the member path: deletion right from
                                    // the user level, else own messages whose span is 0 or -1
                                    // minutes.
                                    if (userBase.getUserLevel() != null && userBase.getUserLevel().getGroupDelMsg().equals("1")) {
                                        menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                                    } else {
                                        //自己两分钟内的消息可撤回
                                        if (-2L < timeSpanByNow && timeSpanByNow <= 0L) {
                                            if (d.getSenderId().equals(localUser.getUser_uid())) {
                                                menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
                                            }
                                        }
                                    }
                                }

                                FloatMenu2 menu = new FloatMenu2(GroupChattingActivity.this);
                                menu.items(menuItemList);
                                menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
                                    @Override
                                    public void onClick(View v, int position) {
                                        MenuItem menuItem = menuItemList.get(position);
                                        if (menuItem != null) {
                                            switch (menuItem.getItemActionId()) {
                                                case CONTEXT_MENU_ID_COPY:
                                                    ToolKits.copyTextToClipborad(GroupChattingActivity.this, d.getText());
                                                    WidgetUtils.showToast(GroupChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
                                                    break;
                                                case CONTEXT_MENU_ID_DELETE:
                                                    MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
                                                            .deleteGroupOneMsg(GroupChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                    listAdapter.removeItem(listItemPosition);
                                                    break;
                                                case CONTEXT_MENU_ID_WITHDRAW:
                                                    MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
                                                            .deleteGroupOneMsg(GroupChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
                                                    listAdapter.removeItem(listItemPosition);
                                                    PushMessage mBean = new PushMessage();
                                                    mBean.setMsg(localUser.getNickname() + "撤回了一条消息");
                                                    mBean.setSenderId(gidFromIntent);
                                                    mBean.setSendId(localUser.getUser_uid());
                                                    mBean.setUuid(d.getFingerPrintOfProtocal());
                                                    mBean.setAdminId(OtherUtil.strListToString(GroupChattingActivity.adminUserId));
                                                    sendPlainPushMessageImpl(new Observer() {
                                                        @Override
                                                        public void update(Observable observable, Object o) {

                                                        }
                                                    }, 11, mBean);
                                                    break;
                                                case CONTEXT_MENU_ID_KICKING: //踢人
                                                    // 仅用作执行剔群操作时用
                                                    final ArrayList<ArrayList> membersBeDelete = new ArrayList<ArrayList>();

                                                    ArrayList container = new ArrayList<>();
                                                    container.add(gidFromIntent);
                                                    container.add(d.getSenderId());
                                                    //拼装显示名
                                                    if (StringUtils.isEmpty(d.getRemark())) {
                                                        container.add(d.getSenderDisplayName());
                                                    } else {
                                                        container.add(d.getRemark());
                                                    }
                                                    membersBeDelete.add(container);

                                                    GroupMemberEntity gm = new GroupMemberEntity();
                                                    gm.setG_id(gidFromIntent);
                                                    gm.setNickname(d.getSenderDisplayName());
                                                    gm.setUser_uid(d.getSenderId());
                                                    beRemovedMembers.add(gm);
                                                    new OperationsAsyncTask().execute(1, membersBeDelete);
                                                    break;
                                                case CONTEXT_MENU_ID_PROHIBIT: //禁言、解除禁言
                                                    // The label shown came from the same isSilent value,
                                                    // so the tap does what the label said. Both paths
                                                    // send a type 12 notice with the target uid in uuid
                                                    // after the server call succeeds; banned is false
                                                    // when lifting and true when imposing.
                                                    if (isSilent) { //解除禁言
                                                        HttpUtil.deleteGroupSlience(gidFromIntent, d.getSenderId(), "jcslience", new HttpCallback() {
                                                            @Override
                                                            public void onSuccess(int code, String msg, String info) {
                                                                PushMessage mBean = new PushMessage();
                                                                String uName = StringUtils.isEmpty(d.getRemark()) ? d.getSenderDisplayName() : d.getRemark() + "已被解除禁言";
                                                                mBean.setMsg(uName);
                                                                mBean.setSenderId(localUser.getUser_uid());
                                                                mBean.setSendId(localUser.getUser_uid());
                                                                mBean.setUuid(d.getSenderId());
                                                                mBean.setBanned(false);
                                                                mBean.setAdminId(OtherUtil.strListToString(GroupChattingActivity.adminUserId));
                                                                sendPlainPushMessageImpl(new Observer() {
                                                                    @Override
                                                                    public void update(Observable observable, Object o) {

                                                                    }
                                                                }, 12, mBean);
                                                            }
                                                        });
                                                    } else {
                                                        HttpUtil.addGroupSlience(gidFromIntent, d.getSenderId(), "slience", new HttpCallback() {
                                                            @Override
                                                            public void onSuccess(int code, String msg, String info) {
                                                                PushMessage mBean = new PushMessage();
                                                                String uName = StringUtils.isEmpty(d.getRemark()) ? d.getSenderDisplayName() : d.getRemark() + "已被禁言";
                                                                mBean.setMsg(uName);
                                                                mBean.setSenderId(localUser.getUser_uid());
                                                                mBean.setSendId(localUser.getUser_uid());
                                                                mBean.setUuid(d.getSenderId());
                                                                mBean.setBanned(true);
                                                                mBean.setAdminId(OtherUtil.strListToString(GroupChattingActivity.adminUserId));
                                                                sendPlainPushMessageImpl(new Observer() {
                                                                    @Override
                                                                    public void update(Observable observable, Object o) {

                                                                    }
                                                                }, 12, mBean);
                                                            }
                                                        });
                                                    }
                                                    break;
                                                case CONTEXT_MENU_ID_COLLECT: //收藏
                                                    addCollect(d.getText(), d.getSenderId(), d.getMsgType() + "");
                                                    break;
                                                case CONTEXT_MENU_ID_FORWARD: //转发
                                                    Intent intent = new Intent(GroupChattingActivity.this, MessageForwardMemberActivity.class);
                                                    intent.putExtra("msgText", d.getText());
                                                    intent.putExtra("msgType", d.getMsgType());
                                                    intent.putExtra("transmitType", 3);
                                                    startActivity(intent);
                                                    break;
                                                case CONTEXT_MENU_ID_SELECT: //多选
                                                    isMulti = true;
                                                    btnTransmit.setVisibility(View.VISIBLE);
                                                    btnTransmit.setClickable(false);
                                                    rlBottom.setVisibility(View.GONE);
                                                    listAdapter.notifyDataSetChanged();
                                                    break;
                                                case CONTEXT_MENU_ID_REPLY: //回复
                                                    btnCloseReply.setVisibility(View.VISIBLE);
                                                    btnSendVoice.setVisibility(View.GONE);
                                                    btnKey.setVisibility(View.GONE);
                                                    record_btn.setVisibility(View.GONE);
                                                    txtMsg.setVisibility(View.VISIBLE);
                                                    isReply = true;
                                                    String sendName = d.getSenderDisplayName();
                                                    if (d.getSenderDisplayName().equals("我")) {
                                                        sendName = localUser.getNickname();
                                                    }
                                                    txtMsg.setHint("回复: " + sendName);
                                                    strReply = sendName + ":" + d.getText();
                                                    break;
                                            }
                                        }
                                    }
                                });
                                menu.show(floatMenuShowPoint);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.showShort(msg);
                        }
                    });
                }
                return true;
            }
        });

        // Forward dialog for the picked messages. Single forward uses transmitType 0, group
        // forward uses 16 and also passes the group name; both leave multi-select mode and redraw
        // the list before starting MessageForwardMemberActivity.
        btnTransmit.setOnClickListener(
                v -> {
                    CustomDialog.show(this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            TextView tvTransmitGroup = v.findViewById(R.id.tv_transmit_group);
                            TextView tvTransmitSingle = v.findViewById(R.id.tv_transmit_single);
                            TextView tvCancel = v.findViewById(R.id.tv_cancel);

                            tvTransmitSingle.setOnClickListener(view -> {
                                dialog.doDismiss();
                                isMulti = false;
                                listAdapter.notifyDataSetChanged();
                                Intent sInt= new Intent(GroupChattingActivity.this, MessageForwardMemberActivity.class);
                                // selectedList is an ArrayList, which is Serializable; the Message
                                // entries inside must be Serializable too for the extra to be
                                // written.
                                sInt.putExtra("transmitList", (Serializable) selectedList);
                                sInt.putExtra("transmitType", 0);
                                startActivity(sInt);
                            });

                            tvTransmitGroup.setOnClickListener(view -> {
                                dialog.doDismiss();
                                isMulti = false;
                                listAdapter.notifyDataSetChanged();
                                Intent gInt= new Intent(GroupChattingActivity.this, MessageForwardMemberActivity.class);
                                gInt.putExtra("transmitList", (Serializable) selectedList);
                                for (int i = 0;i<selectedList.size();i++ ){
                                    Log.d(TAG, "transmitList: " + selectedList.get(i).getSenderId() + " " + selectedList.get(i).getSenderDisplayName());
                                }
                                gInt.putExtra("transmitType", 16);
                                gInt.putExtra("group_name", gnameFromIntent);
                                startActivity(gInt);
                            });

                            tvCancel.setOnClickListener(view -> {
                                dialog.doDismiss();
                            });
                        }
                    }).setAlign(BaseDialog.ALIGN.BOTTOM);
                }
        );
    }

    /**
     * Returning false keeps an options menu from being shown for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Y coordinate of the last ACTION_DOWN on the record button, in view pixels.
     */
    private int mLastY = 0;

    /**
     * True when the finger moved up more than UP_MOVE_CHECK_NUM pixels since ACTION_DOWN. Example:
     * mLastY 500 and y 400 give 100 > 80, so the recording is cancelled; y 450 gives 50 and it is
     * sent.
     */
    private boolean upMove(int y) {
        return mLastY - y > UP_MOVE_CHECK_NUM;
    }

    /**
     * Back first leaves multi-select mode, hiding the forward button and restoring the input bar;
     * only the next press closes the screen.
     */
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

    /**
     * Messages picked in multi-select mode. ItemOnClickListener adds and removes entries, and the
     * adapter empties it when it draws a selectable recycled row outside multi-select.
     */
    private final List<Message> selectedList = new ArrayList<>();

    /**
     * Adapter callback; type 10 is a tap on a red packet. The packet is marked opened and written
     * back into the message text as JSON before the server request, and getRedPacket then decides
     * between robbing it at once and showing the status dialog. The cast to
     * SentRedPacketFriendBean runs before the type check, so every row that calls back must carry
     * a red packet payload.
     */
    @Override
    public void onclick(int pos, int type) {
        Message item = listAdapter.getItem(pos);
        SentRedPacketFriendBean beans = (SentRedPacketFriendBean) item.getTextObject();
        if (type == 10) {//点击红包
            beans.setIsOpen(1);
            item.setText(new Gson().toJson(beans));
            getRedPacket(beans, item.getFingerPrintOfProtocal());
            // Writes the updated message back at the same position of the observed list.
            chattingDatas.set(pos, item, false);
        }

    }

    /**
     * 初始化列表。
     */
    private void initListViewAndAdapter() {
        // 可观察对象初始化（主要是插入数据时有用）
        if (this.chattingDatas == null) {
            // Placeholder list; initToGroup replaces it with the provider's list for this group.
            this.chattingDatas = new ArrayListObservable<>();
        }

        // The unread balloon scrolls the list to the last row when tapped.
        this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this
                , R.id.multi_chatting_list_view_unreadBallonBtn) {
            @Override
            protected void fireOnClickBallon() {
                if (listAdapter != null) {
                    listAdapter.showLastItem();
                }
            }
        };

        // Passes this activity as the click listener so red packet taps arrive in onclick.
        this.listAdapter = new GroupChattingListAdapter(this, listView, this);
        this.listView.setAdapter(listAdapter);

        // 长按头像时在输入框中@该用户
        this.listAdapter.setOnItemLongClickListener(new AbstractChattingListAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(int pos) {
                Message item = listAdapter.getChattingDatas().get(pos);
                // Long-pressing another user's avatar inserts an "@" mention with that user's
                // remark, or display name when the remark is empty; one's own avatar does nothing.
                if (!localUser.getUser_uid().equals(item.getSenderId())) {
                    txtMsg.addAtSpan(MASK_STR
                            , StringUtils.isEmpty(item.getRemark()) ? item.getSenderDisplayName() : item.getRemark()
                            , item.getSenderId());
                }
            }
        });
    }

    /**
     * 初始化聊天功能的一些事件处理代码。
     */
    private void initChatFunctionsUI() {
        // 聊天表情显示界面
        this.chatFaceView = new AbstractEmojiUIWrapper(this, this.chatFaceViewBottomContent) {
            // The emoji panel needs no chat actions of its own; face clicks are handled by the
            // listener set below.
            @Override
            protected void fireChatFunctionsAction(int actionId) {
            }
        };

        // 单击表情时：将对应的表情加到输入框中
        this.chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString ss) {
                // Appends the face text at the end of the input rather than at the cursor, then
                // moves the cursor to the end.
                txtMsg.setText(txtMsg.getText().toString() + ss);
                txtMsg.setSelection(txtMsg.getText().toString().length());
            }

            @Override
            public void onGifFaceClick(String name) {

            }

            @Override
            public void onCollecionClick(String collection) {
            }

        });


        // 初始化更多聊天分面可用功能菜单UI包装
        this.bbsMoreUIWrapper = new GroupChattingMoreUIWrapperX(this, this.layoutbottomContent) {
            @Override
            protected void fireChatFunctionsAction(int actionId) {
                // Most actions start another screen whose result comes back to onActivityResult:
                // 1002 for the camera and gallery, 1005 for short video, 1010 for a contact card,
                // 1012 for a location and 1013 for a red packet. Each action except group video
                // and the bubble shop hides the panel afterwards.
                switch (actionId) {
                    case MORE_ACTION_ID_IMAGE:// 本地图片
                        // 发送图片和拍照不需要压缩
                        chooseImages(1, true, true, false);
                        hide();
                        break;

                    case MORE_ACTION_ID_PHOTO:// 拍照
                        // Camera options for request 1002; the numeric limits are handed straight
                        // to the media library.
                        CameraSetting cameraSetting = new CameraSetting();
                        cameraSetting.mimeTypeSet(MimeType.ofAll());
                        cameraSetting.duration(10);
                        cameraSetting.minDuration(1000);

                        GlobalSetting globalSetting = MultiMediaSetting.from(GroupChattingActivity.this).choose(MimeType.ofAll());
                        globalSetting.cameraSetting(cameraSetting);
                        globalSetting
                                .allStrategy(new SaveStrategy(true, "com.zenverio.im.provider", "__saveDir__"))
                                .imageEngine(new Glide4Engine())
                                .maxSelectablePerMediaType(null, 1, 1, 1, 0, 0, 0)
                                .forResult(1002);

                        hide();
                        break;

                    case MORE_ACTION_ID_FILE:// 文件传输
                        SendFileHelper.openFileChooser(GroupChattingActivity.this);
                        hide();
                        break;
                    case MORE_ACTION_ID_SHORTVIDEO:// 短视频
                        // The recorder starts only from the observer passed to the camera and
                        // audio permission request; its result arrives as request 1005.
                        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(GroupChattingActivity.this
                                , new Observer() {
                                    public void update(Observable o, Object arg) {
                                        Intent shortVideoRecordIntent = IntentFactory.createShortVideoRecordActivityIntent(GroupChattingActivity.this);
                                        GroupChattingActivity.this.startActivityForResult(shortVideoRecordIntent, 1005);
                                    }
                                }
                                , null);
                        hide();
                        break;
                    case MORE_ACTION_ID_CONTACT:// 发名片
                        Intent iu = IntentFactory.createUserChooseActivityIntent(GroupChattingActivity.this
                                , 0
                                , Const.CHAT_TYPE_GROUP$CHAT
                                , gidFromIntent);
                        startActivityForResult(iu, 1010);
                        hide();
                        break;

                    case MORE_ACTION_ID_LOCATION:// 地点
                        Intent i = IntentFactory.createGetLocationActivityIntent(GroupChattingActivity.this);
                        startActivityForResult(i, 1012);
                        hide();
                        break;

                    case MORE_ACTION_ID_REDPACKET:// 红包
                        Intent iRed = new Intent(GroupChattingActivity.this, MucSendRedPacketActivity.class);
                        iRed.putExtra("gId", gidFromIntent);
                        startActivityForResult(iRed, 1013);
                        hide();
                        break;

                    case MORE_ACTION_ID_GROUP_VIDEO:// 群视频
                        // Refuses to start a group video while a call is already running in the
                        // app.
                        if (MyApplication.getInstance(GroupChattingActivity.this).isInP2PVideoGroup()) {
                            ToastUtils.showShort("正在通话中");
                        } else {
                            Intent si = new Intent(GroupChattingActivity.this, GroupMemberVideoActivity.class);
                            si.putExtra("gid", gidFromIntent);
                            startActivity(si);
                        }
                        break;
                    // Action id 12 opens the bubble shop.
                    case 12:// 气泡商城
                        Intent rg = new Intent(GroupChattingActivity.this, QiPaoShopActivity.class);
                        startActivity(rg);
                        break;
                    case MORE_ACTION_ID_COLLECTION:// 收藏
                        // Blocked while the local user is silenced; otherwise the collection
                        // screen opens with this gid and the shown title.
                        if (isSilent) {
                            ToastUtils.showShort("你已被禁言，无法转发");
                        } else {
                            Intent intent = new Intent(GroupChattingActivity.this, MineCollectActivity.class);
                            intent.putExtra("Id", gidFromIntent);
                            intent.putExtra("name", viewTitle.getText().toString());
                            GroupChattingActivity.this.startActivity(intent);
                        }
                        hide();
                        break;

                }

            }

            @Override
            protected boolean isForBBS() {
                // Tells the more panel whether it serves the world channel.
                return isWorldChat();
            }
        };
    }

    /**
     * 初始化聊天功能的一些事件处理代码。
     */
    private void initChatFunctionsLisnter() {
        // 聊天更多功能按扭（主要是弹出显示“拍照”、“选择图片”、“发送文件”等功能）
        this.btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
            // Keeps the input, the more panel and the emoji panel exclusive: the keyboard closes,
            // the more panel toggles, the emoji panel hides, the list scrolls to the end and a
            // pending screenshot is offered.
            public void onClick(View v) {
                // 隐藏软件盘
                ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
                // 设置聊天功能View的显示正常
                bbsMoreUIWrapper.auto();
                // 隐藏表情界面
                chatFaceView.hide();
                // 确保界面滚动到最底部
                listAdapter.showLastItem();
                // Shows the last screenshot for five seconds, if one is pending.
                shots();
            }
        });

        // 当编辑框被点击时，隐藏表情区域和更多功能区域，界面滚到底部
        this.txtMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 确保界面滚动到最底部
                listAdapter.showLastItem();

                bbsMoreUIWrapper.hide();
                chatFaceView.hide();
            }
        });

        this.txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // 隐藏更多UI面板
                if (hasFocus) {
                    bbsMoreUIWrapper.hide();
                    chatFaceView.hide();
                }
            }
        });

        this.txtMsg.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autoSwitchSendAndPlusBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                autoSwitchSendAndPlusBtn();
            }

            public void afterTextChanged(Editable s) {
                autoSwitchSendAndPlusBtn();
            }

            // Whitespace-only text counts as empty, so the plus button stays. It runs from all
            // three watcher hooks so the buttons follow every edit.
            private void autoSwitchSendAndPlusBtn() {
                String cnt = txtMsg.getText().toString().trim();
                if (cnt != null && cnt.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnOpenPlusFunctions.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnOpenPlusFunctions.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any touch on the list hides the keyboard and both panels; returning false lets the list
        // still scroll and handle clicks.
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        ToolKits.hideInputMethod(GroupChattingActivity.this, txtMsg);
                        bbsMoreUIWrapper.hide();
                        chatFaceView.hide();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 当前聊天界面为【世界频道】时，初始化此界面顶部UI上的禁言控件。
     */
    private void initProhibitSpeechChecker() {
        // Observes the speech checker for this gid. The data is an int array of two: state and
        // remaining seconds. State 0 shows the counter at 30, state 1 hides it and toasts that the
        // limit is lifted, state 2 shows the remaining seconds; other states and arrays of another
        // length are ignored.
        ProhibitSpeechCheckerProvider.getInstance()
                .getChecker(gidFromIntent)
                .setProhibitObserver(new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        // data[0]为禁言状态，data[1]为剩余秒数
                        int[] prohibitData = (int[]) data;
                        if (prohibitData != null && prohibitData.length == 2) {
                            int state = prohibitData[0];
                            if (state == 0) {
                                viewProhibit.setVisibility(View.VISIBLE);
                                viewProhibit.setText(String.valueOf(30));
                            } else if (state == 1) {
                                viewProhibit.setVisibility(View.GONE);
                                WidgetUtils.showToast(GroupChattingActivity.this, "发言限制已经解除，请勿继续刷屏哦！", WidgetUtils.ToastType.OK);
                            } else if (state == 2) {
                                if (viewProhibit.getVisibility() != View.VISIBLE) {
                                    viewProhibit.setVisibility(View.VISIBLE);
                                }
                                viewProhibit.setText(String.valueOf(prohibitData[1]));
                            }
                        }
                    }
                });
    }

    /**
     * 初始化群聊数据及其观察者。
     */
    private void initToGroup() {
        // Observer for the message list. Every change redraws the list. An outgoing message always
        // scrolls to the bottom; an incoming add while the bottom row is off screen only raises
        // the unread balloon by one; otherwise the list follows to the bottom.
        this.chattingDatasObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                listAdapter.notifyDataSetChanged();
                if (data != null) {
                    ArrayListObservable.UpdateDataToObserver updateData = (ArrayListObservable.UpdateDataToObserver) data;
                    // 自己发出的消息：直接滚到底部
                    if (updateData.getExtraData() != null && ((Message) updateData.getExtraData()).isOutgoing()) {
                        if (listAdapter != null) {
                            listAdapter.showLastItem();
                        }
                    } else if (!listAdapter.isLastItemVisible()) {
                        // 未处于底部时新消息只累加未读数
                        if (updateData != null && updateData.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add
                                && unreadMessageBallonWrapper != null) {
                            unreadMessageBallonWrapper.addUnreadCount(1);
                        }
                    } else if (listAdapter != null) {
                        listAdapter.showLastItem();
                    }
                }
            }
        };

        // Counts stored messages for this group and local user so pageNum can be derived.
        totalNum = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider()
                .getDataCount(this, localUser.getUser_uid(), gidFromIntent);
        // Example: 40 messages and pageSize 15 give 40 / 15 = 2.67, rounded up to 3 pages.
        pageNum = (int) Math.ceil((double) totalNum / pageSize);
        // With 20 or more new messages the first page is enlarged to the new message count and the
        // banner shows that count, capped at "99+". Example: 120 new messages give pageSize 120
        // and a banner reading 99+.
        if (mNewMsgNum >= 20) {
            pageSize = mNewMsgNum;
            mNewMsgTv.setText(getString(R.string.new_message_count_place_holder,
                    mNewMsgNum > 99 ? "99+" : "" + mNewMsgNum));
            mNewMsgLl.setVisibility(View.VISIBLE);
        }
        // currentPage is still 1 on entry, so the first page is loaded here and replaces the
        // placeholder list from initListViewAndAdapter.
        if (currentPage == 1) {
            chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider()
                    .getFirstPageMessages(this, gidFromIntent, currentPage, pageSize);
        }
        // The observer is attached to the list the provider returned, so any change made to that
        // list reaches chattingDatasObserver.
        chattingDatas.addObserver(chattingDatasObserver);
        listAdapter.setListData(chattingDatas.getDataList());
        listAdapter.notifyDataSetChanged();
        listAdapter.showLastItem();
    }

    /**
     * 移除聊天数据上的观察者。
     */
    private void deInitToGroup(String gidForInit) {
        // Fetches the provider's list for the gid and detaches the observer from it, also pointing
        // chattingDatas at that list. A null list or an observer that was never built leaves
        // nothing to detach.
        ArrayListObservable<Message> messages = MyApplication.getInstance(this).getIMClientManager()
                .getGroupsMessagesProvider().getMessages(this, gidForInit);
        chattingDatas = messages;
        if (messages != null && chattingDatasObserver != null) {
            messages.removeObserver(chattingDatasObserver);
        }
    }

    /**
     * Redraws the list on any upload status change. It is built during field initialisation;
     * listAdapter is read only when update runs.
     */
    private Observer createFileStatusChangedObserver() {
        return new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                listAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Sends the current input text as a plain group message.
     */
    protected void sendPlainTextMessage(Observer sucessObs) {
        sendPlainTextMessage(txtMsg.getText().toString(), sucessObs);
    }

    public void sendPlainTextMessage(final String messageFromUser, Observer sucessObs) {
        GMessageHelper.sendPlainTextMessageAsync(this, this.gidFromIntent, messageFromUser, sucessObs);
    }

    public void sendPlainTextReplyMessage(final ReplyBean messageFromUser, Observer sucessObs) {
        GMessageHelper.sendPlainTextReplyMessageAsync(this, this.gidFromIntent, messageFromUser, sucessObs);
    }


    /**
     * Sends a mention message with the type chosen by the caller; the send button passes 15.
     */
    public void sendPlainATMessage(Observer sucessObs, ATMessage message, int messageType) {
        GMessageHelper.sendPlainATMessageAsync(this, this.gidFromIntent, message, sucessObs, messageType);
    }

    /**
     * Routes a PushMessage through the typed plain text sender; withdraw notices use type 11 and
     * silence notices type 12.
     */
    protected void sendPlainPushMessageImpl(Observer sucessObs, int messageType, PushMessage fd) {
        sendPlainTextMessage(fd, sucessObs, messageType);
    }

    public void sendPlainTextMessage(final PushMessage messageFromUser, Observer sucessObs, int messageType) {
        GMessageHelper.sendPlainTextMessageAsync(this, this.gidFromIntent, messageFromUser, sucessObs, messageType);
    }

    /**
     * Sends a red packet notice; robRedPacket passes type 13.
     */
    public void sendPlainRedMessage(Observer sucessObs, PushRedPicketMessage messageFromUser, int messageType) {
        GMessageHelper.sendPlainRobRedMessageAsync(this, this.gidFromIntent, messageFromUser, sucessObs, messageType);
    }

    /**
     * Records the raw screen position of each ACTION_DOWN before normal dispatch so the long-press
     * menu can open there; super is always called, so touch handling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dispatches results by request code. Media results go to the video helper or the image
     * wrapper; files, short videos, contact cards, locations, red packets and mentions are sent
     * through the send processors or GMessageHelper; request 1006 closes the screen for result
     * codes 2001 and 2002.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The same result can carry a video or images; the last argument to onParantActivityResult
        // is 1 here and 0 for the other image requests.
        if (requestCode == 1002) {
            if (data != null) {
                // 判断是否为视频
                if (ChatVideoSendHelper.isVideoResult(this, data)) {
                    ChatVideoSendHelper.sendVideo(this, data, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent);
                } else {
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 1);
                }
            }
        } else if (requestCode == 4099) {
            // 判断是否为视频
            if (ChatVideoSendHelper.isVideoResult(this, data)) {
                ChatVideoSendHelper.sendVideo(this, data, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent);
            } else {
                menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
            }
        } else if (requestCode == 1001) {//预览发送回调
            menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
        } else if (requestCode == 1004) {//文件选择发送回调
            // Each chosen path is sent as its own file through SendFileProcessor; a result without
            // data sends nothing.
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("paths");
                for (int i = 0; i < paths.size(); i++) {
                    if (paths != null && paths.size() > 0) {
                        Log.i(TAG, "【文件选择】选中了发送的文件" + paths.get(0));
                        // 调用断点续传发送组件发送此文件
                        new SendFileProcessor(this, Const.CHAT_TYPE_GROUP$CHAT, this.gidFromIntent, null, paths.get(i)).doSend();
                    }
                }
            } else {
                Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
            }
        } else if (requestCode == 1006) {
            // Any other result code for 1006 leaves the chat open.
            if (resultCode == 2001 || resultCode == 2002) {
                finish();
            }
        } else if (requestCode == 1005) {//短视频录制结果
            if (data != null) {
                String videoFilePath = data.getStringExtra("path");
                long duration = data.getLongExtra("duration", 0L);
                boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);
                Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + duration + "ms)，存放路径为：" + videoFilePath);

                new SendShortVideoProcessor(this, Const.CHAT_TYPE_GROUP$CHAT, this.gidFromIntent, null, videoFilePath, duration, reachedMaxRecordTime).doSend();

            } else {
                Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
            }
        } else if (requestCode == 1010) {//发送名片
            // Shows a confirmation dialog for the chosen contact card; OK sends the card and, once
            // that succeeds, any text typed in the dialog as a separate plain message.
            if (data != null) {
                // 被选中的好友
                ContactMeta selectedContactUser = (ContactMeta) data.getSerializableExtra("selected_user");

                // 构建“确认对话框”
                new UserChooseResultConfirm(GroupChattingActivity.this, gnameFromIntent, selectedContactUser.getUser_mail(), selectedContactUser) {
                    @Override
                    protected void loadHeadIcon(ImageView ivHeaderTobeLoad) {
                        // 加载头像
                        AsyncBitmapLoader2.loadBitmap(ivHeaderTobeLoad
                                , GroupsActivity.getGroupAvatarDownloadURL(GroupChattingActivity.this, gidFromIntent)
                                , R.drawable.groupchat_groups_icon_default
                                , R.drawable.groupchat_groups_icon_default);
                    }

                    @Override
                    protected void doClickOK(final String toSayContent) {
                        Observer o = new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                // 名片消息发送成功后，检查是否需要发送“描述”信息
                                if (!CommonUtils.isStringEmpty(toSayContent, true)) {
                                    // Runs inside the card's success observer, so the extra text
                                    // always follows the card and is skipped when empty.
                                    GMessageHelper.sendPlainTextMessageAsync(GroupChattingActivity.this, gidFromIntent, toSayContent, null);
                                }
                            }
                        };
                        // 发出名片消息
                        GMessageHelper.sendContactMessageAsync(GroupChattingActivity.this, gidFromIntent, selectedContactUser, o);
                    }

                    @Override
                    protected void afterClickOK(EditText toSay) {
                        ToolKits.hideInputMethod(GroupChattingActivity.this, toSay);
                        listAdapter.showLastItem();
                    }

                    @Override
                    protected void doClickCancel(EditText toSay) {
                        ToolKits.hideInputMethod(GroupChattingActivity.this, toSay);
                    }
                };
            }
        } else if (requestCode == 1012) {//选择位置回调
            if (data != null) {
                // 被选择的位置：包括经纬度、描述
                LocationMeta selectLocation = (LocationMeta) data.getSerializableExtra("selected_location");
                // A missing location shows a prompt instead of sending.
                if (selectLocation != null) {
                    Log.d(TAG, "【群组/BBS聊天】马上发出位置消息指令：-> " + selectLocation.getLocationTitle() + " ," + selectLocation.getLocationContent() + " ,经度：" + selectLocation.getLongitude() + "，纬度：" + selectLocation.getLatitude() + ", 图片：" + selectLocation.getPrewviewImgFileName());
                    GMessageHelper.sendLocationMessageAsync(GroupChattingActivity.this, gidFromIntent, selectLocation, null);
                } else {
                    WidgetUtils.showWithDialog(this, this.$$(R.string.general_prompt), this.$$(R.string.get_location_is_null));
                }
            }
        } else if (requestCode == 1014) {//选择群友回调
            if (data != null) {
                GroupMemberUser selectMember = (GroupMemberUser) data.getSerializableExtra("selected_user");
                // Passes a null prefix, while the avatar long press passes "@"; the "@" typed to
                // open the picker is already in the text.
                txtMsg.addAtSpan(null, selectMember.getNickname(), selectMember.getUser_uid());
            }
        } else if (requestCode == 1013) {
            if (data != null) {
                // The red packet screen returns the packet as a serializable extra; nothing is
                // sent when it is missing.
                SentRedPacketFriendBean redPacket = (SentRedPacketFriendBean) data.getSerializableExtra("red");
                if (redPacket != null) {
                    GMessageHelper.sendRedMessageAsync(GroupChattingActivity.this, gidFromIntent, redPacket, null);
                }
            }
        }
    }

    /**
     * Decided by the gid alone, through GroupEntity.isWorldChat.
     */
    private boolean isWorldChat() {
        return GroupEntity.isWorldChat(gidFromIntent);
    }

    /**
     * Shows the group name and, when the cached group entity exists, its member count in
     * parentheses, for example "(12)".
     */
    private void refreshTitle() {
        if (this.gnameFromIntent != null) {
            this.viewTitle.setText(gnameFromIntent);
            if (groupEntity != null) {
                viewCont.setText("(" + groupEntity.getG_member_count() + ")");
            }
        }
    }

    /**
     * Toast shown whenever a send or the counter tap is refused because speech is blocked.
     */
    private void hintForProhibit() {
        WidgetUtils.showToast(this, $$(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
    }

    /**
     * （文本）聊天列表的Adapter。
     */
    private class GroupChattingListAdapter extends AbstractChattingListAdapter {
        /**
         * Number of rows currently selected; btnTransmit is clickable only while it is nonzero.
         */
        private int count = 0;//已选择的条数

        /**
         * List adapter bound to chattingDatas. On top of the base adapter it applies multi-select,
         * friend nicknames and VIP and identity data to each entity before the base class draws
         * it, loads incoming avatars, and sends uploaded images or voice into this group.
         */
        public GroupChattingListAdapter(Activity context, ListView theListViewBtContact, OnRecyclerMultipleClickListener mListener) {
            super(context, theListViewBtContact, null, false, mListener, 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (positionValid(position)) {
                return super.getItemViewType(position);
            }
            return -1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows outside the data return null instead of a view.
            if (positionValid(position)) {
                ItemOnClickListener listener = new ItemOnClickListener();

                ChattingListViewHolder viewHolder = new ChattingListViewHolder();
                Message entity = getChattingDatas().get(position);
                int ctype = entity.getMsgType();
                // The adjustments below run only when the list hands back a recycled row; a row
                // built for the first time goes straight to the base class.
                if (convertView != null) {
                    //可多选的消息类型
                    if (ctype == 0 || ctype == 1 || ctype == 2 || ctype == 6 || ctype == 5 || ctype == 16) {
                        viewHolder.evCbMulti = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                        // Types 0, 1, 2, 5, 6 and 16 can be picked. Outside multi-select, drawing
                        // such a row unpicks its message, hides the forward button, restores the
                        // input bar and empties selectedList, which is how leaving multi-select
                        // clears the selection once the list redraws.
                        if (isMulti) {
                            viewHolder.evCbMulti.setVisibility(View.VISIBLE);
                            viewHolder.evCbMulti.setChecked(entity.isSelected());
                            convertView.setOnClickListener(listener);
                        } else {
                            entity.setSelected(false);
                            btnTransmit.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.VISIBLE);
                            viewHolder.evCbMulti.setChecked(entity.isSelected());
                            viewHolder.evCbMulti.setVisibility(View.GONE);
                            selectedList.clear();
                        }
                        listener.setData(entity);
                    }
                    // For a roster friend the entity keeps its previous name in remark (the
                    // existing remark, or the display name when none) and shows the roster
                    // nickname. Example: display "abc", no remark and roster nickname "xyz" give
                    // remark "abc" and display "xyz".
                    if (friendList != null && friendList.size() > 0) {
                        for (RosterElementChangeEntity r : friendList) {
                            if (entity.getSenderId().equals(r.getUser_uid())) {//当该用户是好友时显示本地昵称
                                getChattingDatas().get(position).setRemark(StringUtils.isEmpty(getChattingDatas().get(position).getRemark())
                                        ? getChattingDatas().get(position).getSenderDisplayName() : getChattingDatas().get(position).getRemark());
                                getChattingDatas().get(position).setSenderDisplayName(r.getNickname());
                            }
                        }
                    }

                    //此处判断用户等级，展示对应头像框
                    if (getChattingDatas().get(position).isOutgoing()) {
                        getChattingDatas().get(position).setStatus(vipStatus);
                    } else {
                        // Outgoing rows have just taken the local vipStatus; incoming rows take
                        // frame, short number, hidden id and status from vipMap.
                        if (vipMap != null) {
                            // vipMap was parsed as a plain HashMap, so each value is turned back
                            // into text and parsed as VipGroupMembersBean; a sender missing from
                            // the map gives the text "null" and the null check below skips the
                            // row.
                            VipGroupMembersBean vipMapItem = JSONObject.parseObject(String.valueOf(vipMap.get(entity.getSenderId()))
                                    , VipGroupMembersBean.class);
                            if (vipMapItem != null) {
                                getChattingDatas().get(position).setUserCornet(vipMapItem.getUser_cornet());
                                getChattingDatas().get(position).setHideId(vipMapItem.getHideId());
                                getChattingDatas().get(position).setHandsomeNumber(vipMapItem.isHandsome_number() ? 1 : 0);
                                getChattingDatas().get(position).setStatus(vipMapItem.getStatus());
                                // Identity becomes 0 when the admin flag is 1, else 2, and 1 when
                                // the sender's uid equals the owner id, overriding the rest.
                                // Example: owner 77 and sender "77" give 1.
                                if (vipMapItem.getIsAdmin() == 1) {
                                    getChattingDatas().get(position).setIdentity(0);
                                } else {
                                    getChattingDatas().get(position).setIdentity(2);
                                }
                                if (vipMapItem.getGroupOwner() != 0
                                        && entity.getSenderId().equals(vipMapItem.getGroupOwner() + "")) {//群主
                                    getChattingDatas().get(position).setIdentity(1);
                                }
                            }
                        }
                    }
                }

                return super.getView(position, convertView, parent);
            }
            return null;
        }

        /**
         * Valid positions run from 0 to size - 1; with 5 messages, 0 to 4.
         */
        private boolean positionValid(int position) {
            return getChattingDatas() != null && position >= 0 && position <= getChattingDatas().getDataList().size() - 1;
        }

        /**
         * Called after an upload. On success the uploaded path is sent as an image message for
         * type 1 or a voice message for type 2, keeping the given fingerprint; a failed upload
         * sends nothing.
         */
        @Override
        protected void sendImageOrVoiceMessageAsyncImpl(int typeFromChattingMessageEntityForSendType, boolean sucessStatusFlag, String imagePathOfServer, String fingerPrintOfProtocal) {
            if (sucessStatusFlag) {
                if (1 == typeFromChattingMessageEntityForSendType)//图片
                {
                    GMessageHelper.sendImageMessageAsync(context, gidFromIntent, imagePathOfServer, fingerPrintOfProtocal, null);
                } else if (2 == typeFromChattingMessageEntityForSendType)//语音
                {
                    GMessageHelper.sendVoiceMessageAsync(context, gidFromIntent, imagePathOfServer, fingerPrintOfProtocal, null);
                }
            }
        }

        /**
         * The base adapter reads messages through this, so it always sees the current
         * chattingDatas, including after initToGroup replaces it.
         */
        @Override
        protected ArrayListObservable<Message> getChattingDatas() {
            return chattingDatas;
        }

        @Override
        protected Bitmap getLocalAvatarBitmap() {
            return avatarGetWrapper.getLocalAvatarBitmap();
        }


        /**
         * For incoming messages, loads the sender's avatar through Glide with the per-activity
         * random key and makes it clickable when private chat is allowed or the sender is in the
         * roster.
         */
        @Override
        protected void setupHeadIconForGetView(final Message entity, ImageView holderAvatarIV) {
            super.setupHeadIconForGetView(entity, holderAvatarIV);

            int fpType = entity.getMsgType();
            if (!entity.isOutgoing())// 对方发来的消息才在此设置其头像
            {
                String imageFileName = entity.getUserAvatarFileNameForBBSCome();
                Observer o = new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        String imgFileNameOfServerForAvatar = (String) data;
                        if (imgFileNameOfServerForAvatar != null) {
                            // 修改Message内存中的对应的数据
                            entity.setUserAvatarFileNameForBBSCome(imgFileNameOfServerForAvatar);
                        }
                    }
                };
                String avatarDownloadURL = AvatarHelper.getUserAvatarDownloadURL(context, entity.getSenderId());
                double da = random;

                // The "?key=" suffix changes with random, so avatar URLs differ between openings
                // of the screen and are equal within one.
                GlideUtil.displayCircle(GroupChattingActivity.this, AvatarHelper.getUserAvatarDownloadURL(context, entity.getSenderId()) + "?key=" + random, holderAvatarIV);

                // Outgoing rows never reach this check; their clickability is left to the base
                // class.
                if (allowPrivateChat) {
                    holderAvatarIV.setClickable(true);
                } else {
                    if (MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getFriendsListProvider().isUserInRoster(entity.getSenderId())) {
                        holderAvatarIV.setClickable(true);
                    } else {
                        holderAvatarIV.setClickable(false);
                    }
                }
            }
        }

        /**
         * Called from the scroll listener when the last row is visible; clears the unread balloon.
         */
        @Override
        protected void onScrollToBottom() {
            // 当前listView滑动到最底部时，就应该设置展示未读数量的气泡隐藏哟！
            if (unreadMessageBallonWrapper != null) {
                unreadMessageBallonWrapper.resetUnreadCount();
            }
        }

        /**
         * 重发失败的消息。
         *
         * @param entity 原始的失败消息实体
         */
        @Override
        protected void reSendImpl(Message entity) {
            // Resends a failed message through GReSendHelper into this group.
            GReSendHelper.reSend(context, entity, gidFromIntent);
        }

        @Override
        protected boolean isShowNickName() {
            return isShowUserNick;
        }

        /**
         * 多选模式下单击消息时所做的事情。
         */
        private class ItemOnClickListener implements View.OnClickListener {
            /**
             * The message of the row this listener was last bound to; getView sets it for
             * selectable recycled rows.
             */
            private Message message;

            public void setData(Message mData) {
                this.message = mData;
            }

            @Override
            public void onClick(View p1) {
                // Own messages get the local nickname as display name before being forwarded.
                if (message.getSenderId().equals(localUser.getUser_uid())) {//本人
                    message.setSenderDisplayName(localUser.getNickname());
                }
                // count and selectedList change together. Example: picking two rows gives count 2,
                // unpicking one gives 1 and the forward button stays enabled; unpicking the last
                // disables it.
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
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Group entry cached in initViews; null means the provider had no entry for this gid at that
     * moment.
     */
    private GroupEntity groupEntity = null;

    /**
     * Background kick request. It expects (action, list of [gid, uid, name] entries); the action
     * is stored, and the list is submitted with the constant 4 together with the local uid and the
     * local nickname in the group.
     */
    public class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private int sysActionConst = 0;
        private Object[] params = null;

        private RosterElementEntity localUser = null;
        private ArrayList<ArrayList> membersBeDelete = null;

        public OperationsAsyncTask() {
            super(GroupChattingActivity.this, GroupChattingActivity.this.$$(R.string.general_submitting));
            localUser = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... _params) {
            this.params = _params;
            this.sysActionConst = ((Integer) _params[0]).intValue();

            // Without a local user no request is made and a failed DataFromServer is returned.
            if (this.localUser != null) {
                this.membersBeDelete = (ArrayList<ArrayList>) _params[1];
                return HttpRestHelper.submitDeleteOrQuitGroupToServer(this.localUser.getUser_uid(), GroupsProvider.getMyNickNameInGroupEx(context, gidFromIntent), gidFromIntent, (ArrayList<ArrayList>) _params[1], 4);
            } else {
                DataFromServer dfs = new DataFromServer();
                dfs.setSuccess(false);
                return dfs;
            }
        }

        @Override
        protected void onPostExecuteImpl(Object result_obj) {
            // The result arrives as a String; only "1" counts as success.
            String result = (String) result_obj;

            boolean _ok = "1".equals(result);
            String text = "";

            // 将执行成功的结果作相应的提示反馈给用户
            if (_ok)
                text = $$(R.string.user_info_update_success);
            else
                text = $$(R.string.general_faild);

            // 踢人成功时作相应的后续处理
            if (_ok) {
                // Lowers the member count by the number of members just kicked.
                updateCurrentGroupMemberGroupAfterSubmit(gidFromIntent, (-beRemovedMembers.size()));

                GroupEntity groupEn = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
                // The system notice, the group avatar cache reset and the clearing of
                // beRemovedMembers happen only when the group is still known locally.
                if (groupEn != null) {
                    // 在界面上显示成员被移除的系统提示
                    GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupChattingActivity.this, beRemovedMembers, gidFromIntent, groupEn.getG_name());

                    // 有人被踢时需要更新群头像缓存
                    BroadcastToolKits.resetGroupAvatarCache_SEND(GroupChattingActivity.this, gidFromIntent);

                    beRemovedMembers.clear();
                }
            }

            if (_ok)
                WidgetUtils.showToast(GroupChattingActivity.this, text, WidgetUtils.ToastType.OK);
            else
                WidgetUtils.showToast(GroupChattingActivity.this, text, WidgetUtils.ToastType.WARN);
        }

        /**
         * 更新群成员数量并回传给上一界面。
         *
         * @param gid           群id
         * @param changedNumber 成员数量的变化值
         */
        private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int changedNumber) {
            // Adjusts the stored member count and returns it to the calling screen as
            // "__currentGroupMemberCount__". Unparsable counts are read as 1 and the result never
            // drops below 1. Example: "10" with -1 gives "9"; "2" with -3 gives -1, raised to "1".
            GroupEntity groupEn = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
            if (groupEn != null) {
                int memberCount = CommonUtils.getIntValue(groupEn.getG_member_count(), 1);
                int newCount = (memberCount + changedNumber);
                if (newCount < 1)
                    newCount = 1;

                String text = "" + newCount;
                groupEn.setG_member_count(text);

                Intent data = new Intent();
                data.putExtra("__currentGroupMemberCount__", text);
                setResult(Activity.RESULT_OK, data);
            }
        }

        /**
         * 结束本界面。
         */
        private void activityFinish() {
            GroupChattingActivity.this.finish();
        }
    }

    /**
     * Asks the server whether the local user is silenced in this group and locks or unlocks the
     * input controls and hint to match. A failed query removes the group alarm and closes the
     * screen.
     */
    private void isSilent() {
        HttpUtil.getGroupSlienceById(gidFromIntent, localUser.getUser_uid(), "isSilent", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserClusterVo vo = JSONObject.parseObject(info, UserClusterVo.class);
                isSilent = vo.getStopTalk() == 1;
                if (isSilent) {
                    btnSendImage.setClickable(false);
                    btnSendVoice.setClickable(false);
                    txtMsg.setFocusable(false);
                    btnOpenPlusFunctions.setClickable(false);
                    btnSend.setClickable(false);
                    txtMsg.setHint("你已被禁言");
                    WidgetUtils.showToastLong(GroupChattingActivity.this, "你已被禁言", WidgetUtils.ToastType.WARN);
                } else {
                    btnSendImage.setClickable(true);
                    btnSendVoice.setClickable(true);
                    txtMsg.setFocusable(true);
                    btnSend.setClickable(true);
                    btnOpenPlusFunctions.setClickable(true);
                    txtMsg.setFocusableInTouchMode(true);
                    txtMsg.requestFocus();
                    txtMsg.setHint("请输入消息");
                    txtMsg.findFocus();
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getAlarmsProvider().removeGroupChatMessageAlarm(GroupChattingActivity.this.gidFromIntent);
                GroupChattingActivity.this.finish();
            }
        });

    }

    /**
     * Rebuilds the static adminUserId from the cached owner and the server's admin list, then sets
     * the static isAdmin flag, redraws the list and calls the inherited loadData.
     */
    private void getAdmin() {
        // A new list on each call, so uids from an earlier call or another group are not kept.
        adminUserId = new ArrayList<>();
        if (MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent) != null) {
            adminUserId.add(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid());
        }
        HttpUtil.getAdmin(gidFromIntent, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty body or "[]" leaves mAdminList empty, so only the owner ends up in
                // adminUserId.
                if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                    mAdminList = new ArrayList<>();
                    mAdminList = JSONObject.parseArray(info, UserBaseAdmin.class);
                    if (mAdminList.size() > 0) {
                        for (UserBaseAdmin ad : mAdminList) {
                            adminUserId.add(ad.getUserUid());
                        }
                    }
                } else {
                    mAdminList = new ArrayList<>();
                }
                if (adminUserId.contains(localUser.getUser_uid())) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }

                // 管理员变更后刷新列表
                listAdapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    /**
     * True when userId is in mAdminList. The owner is not in that list, and before getAdmin
     * answers the list is null, which gives false.
     */
    private boolean isAdmin(String userId) {

        if (mAdminList == null) {
            return false;
        }

        for (UserBaseAdmin d : mAdminList) {
            if (d.getUserUid().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the content, sender and type as a collection item for the local user and toasts on
     * success.
     */
    private void addCollect(String content, String friendId, String type) {
        HttpUtil.addCollect(content, friendId, type, localUser.getUser_uid(), "addCollect", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("收藏成功");
            }
        });
    }

    /**
     * Queries a packet's state, marks it opened in local storage, then robs it at once for status
     * 1 or shows a dialog whose content depends on the status. The dialog's open button robs and
     * may send a notice; its detail link only fetches details.
     */
    private void getRedPacket(SentRedPacketFriendBean beans, String fid) {
        HttpUtil.getRedPacket(localUser.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);


                // Stored as opened before the status is inspected, whatever the status turns out
                // to be.
                beans.setIsOpen(1);
                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider().updateRedPacket(GroupChattingActivity.this, fid, beans);


                if (bean.getStatus() == 1) {//未打开
                    HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback(GroupChattingActivity.this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            IntentFactory.launchRedDetailed(
                                    GroupChattingActivity.this
                                    , beans.getOrderId()
                                    , 1
                                    , beans.getType()
                                    , info
                            );
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.showShort(msg);
                        }
                    });


                } else {
                    // Status 0 or 5 show the greeting and the open button; 3 shows that the packet
                    // is gone; 4 shows that it is exclusive. For 0 and 5 the detail link appears
                    // only when avatarUrl contains the local uid; for 3 it always appears.
                    CustomDialog.show(GroupChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {

                        ImageView iconImg, head;
                        TextView count, name, tvRedDetail;
                        ImageView close, open;

                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            head = v.findViewById(R.id.head);
                            name = v.findViewById(R.id.name);
                            count = v.findViewById(R.id.count);
                            iconImg = v.findViewById(R.id.iconImg);
                            open = v.findViewById(R.id.open);
                            close = v.findViewById(R.id.close);
                            tvRedDetail = v.findViewById(R.id.tvRedDetail);


                            close.setOnClickListener(v1 -> dialog.doDismiss());
                            GlideUtil.displayCircle(GroupChattingActivity.this, AvatarHelper.getUserAvatarDownloadURL(GroupChattingActivity.this, beans.getUserId() + ""), head);

                            String sender = bean.getNickName();
                            if (friendList != null && friendList.size() > 0) {
                                for (RosterElementChangeEntity r : friendList) {
                                    if (r.getUser_uid().equals(bean.getUserId())) {
                                        sender = r.getNickname();
                                    }
                                }
                            }
                            name.setText(bean.getNickName() + "的红包");
                            if (bean.getStatus() == 0 || bean.getStatus() == 5) {
                                if (bean.getAvatarUrl().contains(localUser.getUser_uid())) {
                                    tvRedDetail.setVisibility(View.VISIBLE);
                                } else {
                                    tvRedDetail.setVisibility(View.GONE);
                                }
                                count.setText(bean.getGreetings());
                                open.setOnClickListener(view -> {
                                    dialog.doDismiss();
                                    robRedPacket(bean, beans, fid);
                                });

                            } else if (bean.getStatus() == 3) {//已抢光
                                open.setVisibility(View.INVISIBLE);
                                iconImg.setVisibility(View.INVISIBLE);
                                count.setText("手慢了，红包派完了");
                                tvRedDetail.setVisibility(View.VISIBLE);
                            } else if (bean.getStatus() == 4) {//专属红包
                                open.setVisibility(View.INVISIBLE);
                                iconImg.setVisibility(View.INVISIBLE);
                                count.setText("该红包为专属红包");
                            }
                            tvRedDetail.setOnClickListener(view -> {
                                dialog.doDismiss();
                                robRedPackets(bean, beans, fid);
                            });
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
     * Robs the packet and opens the detail screen. When the amount received is nonzero, a type 13
     * notice naming sender and receiver is sent first. Example: "0.50" parses to 0.5 and sends; an
     * empty amount becomes "0" and sends nothing.
     */
    private void robRedPacket(GetRedPacketBean bean, SentRedPacketFriendBean beans, String fid) {
        PushRedPicketMessage rb = new PushRedPicketMessage();
        rb.setRedId(bean.getOrderId());
        rb.setSendName(bean.getNickName());
        rb.setSendId(beans.getUserId());
        rb.setReceiveName(localUser.getNickname());
        rb.setReceiveId(localUser.getUser_uid());
        HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback(GroupChattingActivity.this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                RedDetailedBean detailBean = new Gson().fromJson(info, RedDetailedBean.class);
                double v = Double.parseDouble(StringUtils.isEmpty(detailBean.getMeRobMoney()) ? "0" : detailBean.getMeRobMoney());
                if (v != 0) {
                    GroupChattingActivity.this.sendPlainRedMessage(new Observer() {
                        @Override
                        public void update(Observable observable, Object o) {

                        }
                    }, rb, 13);
                }
                IntentFactory.launchRedDetailed(
                        GroupChattingActivity.this
                        , bean.getOrderId()
                        , 1
                        , beans.getType()
                        , info
                );
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Opens the detail screen from the robRedPackets reply; unlike robRedPacket it sends no
     * notice.
     */
    private void robRedPackets(GetRedPacketBean bean, SentRedPacketFriendBean beans, String fid) {
        PushRedPicketMessage rb = new PushRedPicketMessage();
        rb.setRedId(bean.getOrderId());
        rb.setSendName(bean.getNickName());
        rb.setSendId(beans.getUserId());
        rb.setReceiveName(localUser.getNickname());
        rb.setReceiveId(localUser.getUser_uid());
        HttpUtil.robRedPackets(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback(GroupChattingActivity.this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                RedDetailedBean rb = new Gson().fromJson(info, RedDetailedBean.class);


                IntentFactory.launchRedDetailed(
                        GroupChattingActivity.this
                        , bean.getOrderId()
                        , 1
                        , beans.getType()
                        , info
                );

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Shows the pending screenshot thumbnail for five seconds, then hides it and resets
     * "screen_shots" to "No_Shots", so each screenshot is offered once. Nothing happens when none
     * is pending, and errors opening the file are only logged.
     */
    private void shots() {
        String shots = SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots");
        if (!shots.equals("No_Shots")) {
            try {
                File f = new File(shots);
                b_shots_ll.setVisibility(View.VISIBLE);
                GlideUtil.display(this, f, b_shots_iv);

                // 5秒后隐藏截图提示
                new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        b_shots_ll.setVisibility(View.GONE);
                        SharedPreferencesUtils.putString(GroupChattingActivity.this, "screen_shots", "No_Shots");
                    }
                }.start();
            } catch (Exception e) {
                Log.e("TAG", "截图地址异常");
            }
        }

    }

    /**
     * Builds one MucFlagFragment per tab, the chat tab included, so pager index and tab index
     * match; offscreenPageLimit equals the tab count, so every page is kept alive.
     */
    private void loadView(List<String> mTitle, List<String> mUrl, List<RvYeqian> ye) {

        mFragments = new ArrayList<>();
        for (int i = 0; i < ye.size(); i++) {
            mFragments.add(MucFlagFragment.newInstance(ye.get(i).getUrl()));
        }

        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        vp.setOffscreenPageLimit(ye.size());//设置可缓存
    }

    /**
     * Builds the tab list: a first, preselected chat tab, then each server tab whose groupTabOn is
     * "1". With more than the chat tab, the strip lays every tab out in one row using one grid
     * column per tab and the pager is filled but stays hidden until a later tab is tapped;
     * otherwise both are hidden. An empty reply changes nothing.
     */
    private void loadDataYeQian() {
        List<String> mTitle = new ArrayList<String>();
        List<String> mUrl = new ArrayList<String>();
        List<RvYeqian> ye = new ArrayList<>();

        HttpClient.getInstance().get("groupBase/getUserGroupTab", "a")
                .params("clusterId", gidFromIntent)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (!StringUtils.isEmpty(info)) {
                            mUrl.add("https://www.baidu.com");
                            mTitle.add("聊天");
                            RvYeqian yeqian = new RvYeqian();
                            yeqian.setName("聊天");
                            yeqian.setUrl("https://www.baidu.com");
                            yeqian.setSelect(true);
                            ye.add(yeqian);
                            List<MucTitle> list = JSONObject.parseArray(info, MucTitle.class);
                            for (MucTitle m : list) {
                                if (m.getGroupTabOn().equals("1")) {
                                    mTitle.add(m.getName());
                                    mUrl.add(m.getAddressUrl());
                                    RvYeqian yeqian2 = new RvYeqian();
                                    yeqian2.setName(m.getName());
                                    yeqian2.setUrl(m.getAddressUrl());
                                    ye.add(yeqian2);
                                }


                            }

                            // Example: two enabled server tabs give three titles, so the grid gets
                            // three columns.
                            if (mTitle.size() > 1) {
                                rv.setLayoutManager(new GridLayoutManager(GroupChattingActivity.this, mTitle.size()));
                                vp.setVisibility(View.GONE);
                                loadView(mTitle, mUrl, ye);
                                mAdapter.setData(ye);
                            } else {
                                rv.setVisibility(View.GONE);
                                vp.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Shows up to three enabled customer service contacts in ll1 to ll3; further entries are
     * ignored. Tapping a row adds that contact as a friend, or opens the chat when already a
     * friend.
     */
    private void loadService() {
        HttpClient.getInstance().get("groupBase/getGroupCustomerService", "aa")
                .params("clusterId", gidFromIntent)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (!StringUtils.isEmpty(info)) {
                            List<MucServiceList> list = JSONObject.parseArray(info, MucServiceList.class);
                            List<MucServiceList> enabledServices = new ArrayList<>();
                            // All three rows are hidden first so a shorter list leaves no row from
                            // an earlier load.
                            ll1.setVisibility(View.GONE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            for (MucServiceList m : list) {
                                if (m.getGroupTabOn().equals("1")) {
                                    enabledServices.add(m);
                                }

                            }
                            if (enabledServices.size() > 0) {
                                ll1.setVisibility(View.VISIBLE);
                                head1.setImageURI(AvatarHelper.getUserAvatarDownloadURL(
                                        GroupChattingActivity.this,
                                        enabledServices.get(0).getUserUid() + ""));
                                name1.setText(enabledServices.get(0).getNickname());
                                User mUser1 = new User();
                                mUser1.setUserId(enabledServices.get(0).getUserUid() + "");
                                mUser1.setNickName(enabledServices.get(0).getNickname());
                                Friend f1 = new Friend();
                                f1.setUserId(enabledServices.get(0).getUserUid() + "");
                                f1.setNickName(enabledServices.get(0).getNickname());
                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addFriend(mUser1, f1);
                                    }
                                });
                            }
                            if (enabledServices.size() > 1) {
                                ll2.setVisibility(View.VISIBLE);
                                head2.setImageURI(AvatarHelper.getUserAvatarDownloadURL(
                                        GroupChattingActivity.this,
                                        enabledServices.get(1).getUserUid() + ""));
                                name2.setText(enabledServices.get(1).getNickname());
                                User mUser1 = new User();
                                mUser1.setUserId(enabledServices.get(1).getUserUid() + "");
                                mUser1.setNickName(enabledServices.get(1).getNickname());
                                Friend f1 = new Friend();
                                f1.setUserId(enabledServices.get(1).getUserUid() + "");
                                f1.setNickName(enabledServices.get(1).getNickname());
                                ll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addFriend(mUser1, f1);
                                    }
                                });
                            }
                            if (enabledServices.size() > 2) {
                                ll3.setVisibility(View.VISIBLE);
                                head3.setImageURI(AvatarHelper.getUserAvatarDownloadURL(
                                        GroupChattingActivity.this,
                                        enabledServices.get(2).getUserUid() + ""));
                                GlideUtil.displayCircle(GroupChattingActivity.this, enabledServices.get(2).getUserAvatarFileName(), head3);
                                name3.setText(enabledServices.get(2).getNickname());
                                User mUser1 = new User();
                                mUser1.setUserId(enabledServices.get(2).getUserUid() + "");
                                mUser1.setNickName(enabledServices.get(2).getNickname());
                                Friend f1 = new Friend();
                                f1.setUserId(enabledServices.get(2).getUserUid() + "");
                                f1.setNickName(enabledServices.get(2).getNickname());

                                ll3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addFriend(mUser1, f1);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * For a user not yet in the roster, sends a friend request and the agreement message in the
     * same step, then refreshes the roster and asks the user to tap again when the agreement send
     * returns 0. For a known friend it opens the private chat.
     */
    private void addFriend(User mUser, Friend f) {
        if (MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(mUser.getUserId()) == null) {
            MessageHelper.sendAddFriendRequestToServerMessage(GroupChattingActivity.this, mUser.getUserId(), "", "1");//发送添加好友请求
            int code = sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(GroupChattingActivity.this, mUser.getUserId());//同意添加后通知服务器
            // Only a return code of 0 from sendMessageImpl counts as success; otherwise nothing is
            // refreshed or shown.
            if (code == 0) {
                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getFriendsListProvider().refreshRosterAsync(GroupChattingActivity.this);
                ToastUtils.showShort("添加客服成功，再次点击进入");
            }
        } else {
            startActivity(IntentFactory.createChatIntent(GroupChattingActivity.this, mUser.getUserId(), 0, false, 0L, "0"));
        }

    }

    /**
     * Builds the agreement body from the static local user, which initViews must have set.
     */
    private static CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(String uid) {
        CMDBody4ProcessFriendRequest childContext = new CMDBody4ProcessFriendRequest();
        // 设置为本地用户的uid
        childContext.setLocalUserUid(local.getUser_uid());
        // 源用户的uid
        childContext.setSrcUserUid(uid);
        // 本地用户的昵称
        childContext.setLocalUserNickName(local.getNickname());

        return childContext;
    }

    /**
     * 将用户同意添加好友的动作发送给服务端。
     *
     * @return 发送结果码，0表示成功
     */
    private static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(Context context, String uid) {
        // Sends the agreement as JSON with message type 8, passing "0" as the target id.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(getProcessFriendRequestMeta(uid)), true, 8);
    }


    /**
     * Handles three app broadcasts for real groups. "android.SILENT" with uId "0" reloads group
     * information, mute included; with this gid and the local uid it rechecks the user's own
     * silence. "android.Refresh" for this gid reloads group information and switches.
     * "android.FINISH" closes the screen with a kicked toast, whatever group it names.
     */
    public class SilentBroadcastReceiver extends BroadcastReceiver {
        public SilentBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // SILENT needs uId and gId extras and Refresh needs gId.
            if (action.equals("android.SILENT")) {
                Bundle bundle = intent.getExtras();
                String gid = bundle.getString("gId");
                String uid = bundle.getString("uId");
                if (uid.equals("0")) {
                    loadShangPing();
                } else if (gid.equals(gidFromIntent) && uid.equals(localUser.getUser_uid())) {
                    isSilent();
                }
            } else if (action.equals("android.Refresh")) {
                Bundle bundle = intent.getExtras();
                String gid = bundle.getString("gId");
                if (gid.equals(gidFromIntent)) {
                    loadShangPing();
                    loadMuc();
                }
            } else if (action.equals("android.FINISH")) {
                ToastUtils.showShort("你已被踢出群聊");
                GroupChattingActivity.this.finish();
            }

        }
    }


    /**
     * Per-member VIP data keyed by uid, filled by getVip; the adapter parses each value back into
     * VipGroupMembersBean.
     */
    private Map<String, VipGroupMembersBean> vipMap;

    /**
     * Fetches group information and applies it: top notice, group code label, input locking for
     * non-owners and group status. With no group-wide mute a non-owner's own silence is checked
     * instead; a group-wide mute locks input for members who are not admins. Status 0 closes the
     * screen and status 2 shows an expiry dialog.
     */
    private void loadShangPing() {
        HttpClient.getInstance().get("groupBase/getGroupInformation", "qq")
                .params("clusterId", gidFromIntent)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (!StringUtils.isEmpty(info)) {
                            ShangPingBean bean = JSONObject.parseObject(info, ShangPingBean.class);
                            groupDetail = bean;
                            tvNotice2.setText(StringUtils.isEmpty(bean.getGtopContent()) ? " " : bean.getGtopContent());
                            shangping = StringUtils.isEmpty(bean.getGtopContent()) ? " " : bean.getGtopContent();
                            ((TextView) findViewById(R.id.chatting_list_view_liveStatusView)).setText("群ID：" + bean.getGroupCornet());


                            // Needs groupEntity; the owner skips both mute checks.
                            if (groupEntity != null && !GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                                    .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid()) //非群主
                            ) {
                                if (bean.getGmute() == 0) {//不是全群禁言
                                    isSilent();
                                } else {//是全群禁言,管理员和群主不受限制
                                    if (!isAdmin(localUser.getUser_uid())) {//普通用户
                                        // gmute is nonzero here, so isSilent is true exactly when
                                        // gmute is 1, and the input is locked with a group-wide
                                        // mute hint.
                                        isSilent = bean.getGmute() == 1;
                                        if (isSilent) {
                                            btnSendImage.setClickable(false);
                                            btnSendVoice.setClickable(false);
                                            txtMsg.setFocusable(false);
                                            btnOpenPlusFunctions.setClickable(false);
                                            btnSend.setClickable(false);
                                            txtMsg.setHint("全体禁言中");
                                        } else {
                                            btnSendImage.setClickable(true);
                                            btnSendVoice.setClickable(true);
                                            txtMsg.setFocusable(true);
                                            btnSend.setClickable(true);
                                            btnOpenPlusFunctions.setClickable(true);
                                            txtMsg.setFocusableInTouchMode(true);
                                            txtMsg.requestFocus();
                                            txtMsg.findFocus();
                                        }
                                    }
                                }
                            }

                            // Status 0 marks a blocked group: its alarm is removed and the screen
                            // closes.
                            if (bean.getGstatus() == 0) {//群被封禁，进入不了群
                                ToastUtils.showShort("该群已被封禁");
                                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getAlarmsProvider().removeGroupChatMessageAlarm(GroupChattingActivity.this.gidFromIntent);
                                GroupChattingActivity.this.finish();
                            } else if (bean.getGstatus() == 2) {//群已过期
                                // Status 2 marks an expired group: a non-cancelable dialog whose
                                // cancel button closes the chat, and for the owner only, a second
                                // button that opens GroupUpdateActivity for this group and closes
                                // the chat.
                                CustomDialog.show(GroupChattingActivity.this, R.layout.dialog_group_tip, new CustomDialog.OnBindView() {

                                    TextView dialogContent, dialogCancel, dialogSure;


                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {
                                        dialogContent = (TextView) v.findViewById(R.id.dialogContent);
                                        dialogCancel = (TextView) v.findViewById(R.id.dialogCancel);
                                        dialogSure = (TextView) v.findViewById(R.id.dialogSure);
                                        dialogSure.setVisibility(View.GONE);

                                        dialogCancel.setOnClickListener(v1 -> GroupChattingActivity.this.finish());
                                        if (GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                                                .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())) {
                                            dialogSure.setVisibility(View.VISIBLE);
                                        }
                                        dialogSure.setOnClickListener(v1 -> {
                                            GroupChattingActivity.this.startActivity(new Intent(
                                                    GroupChattingActivity.this,
                                                    GroupUpdateActivity.class)
                                                    .putExtra("mRoomId", gidFromIntent));
                                            GroupChattingActivity.this.finish();
                                        });


                                        dialogContent.setText("该群已过期");
                                    }
                                }).setCancelable(false);
                            }
                        }
                    }
                });
    }

    /**
     * Applies the stored chat background. "reset" or an empty path clears it; an existing file
     * whose path ends in "gif" in any case loads animated, other files as a still image; a missing
     * file leaves the view as it was.
     */
    private void loadBackdrop() {
        String currentAvatarPath = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
        if (TextUtils.isEmpty(currentAvatarPath) || currentAvatarPath.equals("reset")) {
            mChatBgIv.setImageDrawable(null);
        } else {
            File file = new File(currentAvatarPath);
            if (file.exists()) {
                if (currentAvatarPath.toLowerCase().endsWith("gif")) {//加载GIF
                    GlideUtil.displayGif(this, currentAvatarPath, mChatBgIv);
                } else {//加载普通图片
                    GlideUtil.display(this, currentAvatarPath, mChatBgIv);
                }
            }
        }
    }

    /**
     * Marks the group read on the server with osType 1 and type 2; the reply is ignored.
     */
    private void sendGroupRead() {
        HttpClient.getInstance().get("groupBase/haveReadGroup", "read")
                .params("osType", 1)
                .params("toId", gidFromIntent)
                .params("type", 2)
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                    }
                });
    }

    /**
     * Loads member VIP data for this group into vipMap and redraws the list so rows pick up frames
     * and identities.
     */
    private void getVip() {
        HttpClient.getInstance().post("groupBase/groupMembers", Tag)
                .params("gid", gidFromIntent)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        vipMap = JSONObject.parseObject(info, HashMap.class);
                        listAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Loads the local user's membership. Status 1 or 2 sets isVip and copies the status into
     * vipStatus; status 0 or an empty reply calls DeviceLockHelper.setQiPao(0); other statuses
     * change nothing.
     */
    private void loadVip() {
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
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
                            } else {
                                if (bean.getStatus() == 0) {
                                    DeviceLockHelper.setQiPao(0);
                                }
                            }
                        } else {
                            DeviceLockHelper.setQiPao(0);
                        }
                    }
                });
    }

    /**
     * Sticky EventBus handler on the main thread; it acts only when the config's group deletion
     * switch is 1. A string containing "-" carries a uid after the first "-": "0" removes every
     * loaded message, any other uid removes that sender's messages from the list. The exact admin
     * refresh text reloads admins through getAdmin.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdate(String s) {
        AppConfigBean appConfigBean = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getAppConfigBean();
        if (appConfigBean != null && !"null".equals(String.valueOf(appConfigBean.getIsDelGroupMsg()))
                && appConfigBean.getIsDelGroupMsg() == 1) {
            if (s.contains("-")) {
                // Example: "x-123" gives the uid "123".
                String userId = s.split("-")[1];
                Iterator<Message> iterator = listAdapter.getListData().iterator();
                while (iterator.hasNext()) {
                    Message next = iterator.next();
                    if (userId.equals("0")) {
                        iterator.remove();
                    } else {
                        if (next.getSenderId().equals(userId)) {
                            iterator.remove();
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
            } else if (s.contains("del-")) {
                List<String> userId = new ArrayList<>();
                String substring = s.split("-")[1];
                userId = OtherUtil.strListToString(substring);
                if (userId != null && userId.size() > 0) {
                    for (String d : userId) {
                        delUserId(d);
                    }
                }
            } else if ("刷新管理员".equals(s)) {
                getAdmin();
            }
        }
    }

    /**
     * Withdraws messages when the config allows group deletion. The sender's messages are deleted
     * locally; if the local user is owner or admin, all of the group's messages are deleted and
     * the target becomes "0". The kick signal goes out with that target, matching rows leave the
     * list, and 1.5 s later a notice that all messages were withdrawn is sent.
     */
    final void delUserId(String senderId) {
        AppConfigBean appConfigBean = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getAppConfigBean();
        if (appConfigBean != null && !"null".equals(String.valueOf(appConfigBean.getIsDelGroupMsg()))) {
            if (appConfigBean.getIsDelGroupMsg() == 1) {
                MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                        .delGroupUser(GroupChattingActivity.this, gidFromIntent, senderId, System.currentTimeMillis() + "");
                if (GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                        .getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())
                        || adminUserId.contains(localUser.getUser_uid())) {
                    MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsProvider()
                            .delGroupId(GroupChattingActivity.this, gidFromIntent, System.currentTimeMillis() + "");
                    // "0" means every message, both for sendKicking and for the list loop below.
                    senderId = "0";
                }
                SendUtils.sendKicking(GroupChattingActivity.this, gidFromIntent, senderId);

                if (listAdapter.getListData() != null && listAdapter.getListData().size() > 0) {//移除聊天记录数据
                    Iterator<Message> iterator = listAdapter.getListData().iterator();
                    while (iterator.hasNext()) {
                        Message message = iterator.next();
                        if (senderId.equals("0")) {//撤回全部
                            iterator.remove();
                        } else {
                            if (message.getSenderId().equals(senderId)) {//撤回用户
                                iterator.remove();
                            }
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }

                // Sent 1500 ms after the local removal, on the main looper, whatever the target
                // was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String content = localUser.getNickname() + " 撤回了所有消息";
                        GMessageHelper.sendPlainShotMessageAsync(GroupChattingActivity.this, gidFromIntent, content, null);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Reads three group switches and the local user's private chat permission. The switch list
     * must hold at least three entries: entry 0 controls the tabs, entry 1 the customer service
     * panel and entry 2 the top notice bar, each shown when its value is "1". The second request
     * sets the static allowPrivateChat from the user's status.
     */
    private void loadMuc() {

        HttpClient.getInstance().get("groupBase/getMasterSwitch", "xx")
                .params("clusterId", gidFromIntent)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (!StringUtils.isEmpty(info)) {
                            List<MucTitlesSetting> list = JSONObject.parseArray(info, MucTitlesSetting.class);

                            if (list.get(1).getGroupTabOn().equals("1")) {
                                kefu.setVisibility(View.VISIBLE);
                                loadService();
                            } else {
                                kefu.setVisibility(View.GONE);
                                kefup.setVisibility(View.GONE);
                            }
                            if (list.get(0).getGroupTabOn().equals("1")) {
                                rv.setVisibility(View.VISIBLE);
                                loadDataYeQian();
                            } else {
                                rv.setVisibility(View.GONE);
                                vp.setVisibility(View.GONE);
                            }
                            if (list.get(2).getGroupTabOn().equals("1")) {
                                tvNotice2.setVisibility(View.VISIBLE);
                            } else {
                                tvNotice2.setVisibility(View.GONE);
                            }

                        }
                    }
                });

        //获取私聊状态
        HttpUtil.getGroupSlienceById(gidFromIntent, localUser.getUser_uid(), "isSilent", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserClusterVo vo = JSONObject.parseObject(info, UserClusterVo.class);
                // allowPrivateChat is true only for the value 1; the adapter reads it when drawing
                // incoming avatars.
                allowPrivateChat = vo.getAllowPrivateChat() == 1;
            }
        });
    }

    /**
     * 顶部页签列表的Adapter。
     */
    public class BillAdapters extends RecyclerView.Adapter<BillAdapters.Holder> {
        /**
         * Adapter for the tab strip; exactly one RvYeqian is selected at a time, and tapping a tab
         * moves the pager to the same index.
         */
        private Context context;
        private List<RvYeqian> mData = new ArrayList<>();

        /**
         * Keeps the caller's list itself rather than a copy, then redraws.
         */
        public void setData(List<RvYeqian> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public List<RvYeqian> getmData() {
            return mData;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bills, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position));
            // Tapping marks only this tab as selected and moves the pager to its index; tab 0 is
            // the chat itself, so the pager hides and the list scrolls to the end, while any other
            // tab shows the pager page built in the same order by loadView.
            holder.tv_yeqian.setOnClickListener(v -> {
                for (int i = 0; i < mData.size(); i++) {
                    if (position == i) {
                        mData.get(i).setSelect(true);
                    } else {
                        mData.get(i).setSelect(false);
                    }
                }
                vp.setCurrentItem(position);
                notifyDataSetChanged();
                // 第一个页签是聊天本身
                if (position == 0) {
                    vp.setVisibility(View.GONE);
                    listAdapter.showLastItem();
                } else {
                    vp.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            View xx;
            TextView tv_yeqian;

            Holder(View itemView) {
                super(itemView);
                xx = itemView.findViewById(R.id.xx);
                tv_yeqian = (TextView) itemView.findViewById(R.id.tv_yeqian);
            }

            /**
             * The selected tab gets accent text and the xx underline; the others get grey text and
             * no underline.
             */
            public void bind(RvYeqian item) {
                tv_yeqian.setText(item.getName());
                if (item.isSelect()) {
                    tv_yeqian.setTextColor(Color.parseColor("#3F51B5"));
                    xx.setVisibility(View.VISIBLE);
                } else {
                    tv_yeqian.setTextColor(Color.parseColor("#333333"));
                    xx.setVisibility(View.GONE);
                }
            }
        }
    }

}
