package com.weldatia.yuecoolchat.logic.chat_group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.AsyncBitmapLoader2;
import com.selsatec.android.widget.ChatFaceView;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.emoji.AbstractEmojiUIWrapper;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.lzy.okgo.request.GetRequest;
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
import com.weldatia.yuecoolchat.bean.MucServiceList;
import com.weldatia.yuecoolchat.bean.MucTitle;
import com.weldatia.yuecoolchat.bean.MucTitlesSetting;
import com.weldatia.yuecoolchat.bean.RvYeqian;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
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
import com.weldatia.yuecoolchat.logic.mine.MineCollectActivity;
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
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRecyclerMultipleClickListener so the chat list adapter, which receives this
 * activity as its listener, can route red-packet taps back into onclick.
 */
public class GroupAllChattingActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
	private static final String TAG = GroupAllChattingActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; isSilent() overwrites it with true when the
	 * server's allowPrivateChat value is 0 and false otherwise, so the last group queried decides
	 * its value.
	 */
	public static boolean allowPrivateChat = true;

	/** @ 提醒的标记字符 */
	private static final String MASK_STR = "@";

	/**
	 * Action ids stored on each FloatMenu2 item and matched in the menu click handlers; the switch
	 * statements rely on them being distinct.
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
	 * Raw screen coordinates of the latest ACTION_DOWN, written in dispatchTouchEvent before any
	 * view sees the touch, so a long-press menu opens where the finger went down.
	 */
	private Point floatMenuShowPoint = new Point();

	/**
	 * Group id from the launching intent; every provider lookup, HTTP request and outgoing message
	 * on this screen is keyed by it.
	 */
	private String gidFromIntent = null;
	/**
	 * Group name; onResume replaces it with the provider's current name. It feeds the title, the
	 * contact-card confirmation and the merged-forward screen.
	 */
	private String gnameFromIntent = null;

	/** 来自于解析外部intent中的消息发送时间，用于定位消息 */
	private String posTime;

	/** 本地数据集合管理 */
	private ArrayListObservable<Message> chattingDatas = null;
	/** 本地数据集合（被）观察触发（时）的observer */
	private Observer chattingDatasObserver = null;
	/** 本地数据适配器 */
	private GroupChattingListAdapter listAdapter;

	private SimpleDraweeView head2;
	private TextView viewTitle;
	private ImageView viewSilentIco;

	/** 消息列表 */
	private ListView listView;
	/** 底部操作菜单UI封装类 */
	private GroupChattingMoreUIWrapperX bbsMoreUIWrapper = null;
	private AbstractEmojiUIWrapper chatFaceView = null;

	private EmojiconEditText txtMsg;
	private Button btnSendImage;
	private Button btnSendVoice;
	private Button btnSend;
	private Button btnOpenPlusFunctions;
	private Button btnTransmit;
	private RecyclerView rv;
	private ViewPager vp;
	private ImageView b_shots_iv;
	private RelativeLayout kefu;
	private RelativeLayout kefup;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;

	private LinearLayout b_shots_ll;
	private LinearLayout rl_chat;

	private SimpleDraweeView head1;
	private SimpleDraweeView head3;

	private TextView name1;
	private TextView name2;
	private TextView name3;

	private TextView tvNotice;
	private TextView tvNotice2;
	private String shangping;
	private LinearLayout rlBottom;

	/**
	 * Static copy of the local user, set in initViews; the static friend-request helpers read its
	 * uid and nickname, so they must not run before initViews has executed once.
	 */
	public static RosterElementEntity local;

	/**
	 * Multi-select flag; while it is true the adapter shows checkboxes and binds selection
	 * listeners. The back key and both forward choices set it back to false.
	 */
	private boolean isMulti = false;

	private Button btnBack = null;

	/** 顶部“用户通信规则”提示UI */
	private ViewGroup layoutUserHint = null;
	private ViewGroup layoutSilence = null;
	private CheckBox btnSilence = null;
	private ViewGroup layoutViewGroupInfo = null;
	private TextView btnViewGroupInfo = null;
	private Button btnCloseReply = null;
	private LinearLayout btFinish = null;

	private boolean isDiv;
	private int curItem;

	/** 本地消息数据总数 */
	private long totalNum;

	/** 列表未滚动到底部时显示新消息数的小圆圈UI类 */
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	/** 主屏布局对象 */
	private LinearLayout layoutChattingRoot = null;

	private SendImageWrapper menuWindowForSendPic = null;
	private SendVoiceDialog sendVoiceDialog = null;

	/** 底部“更多”布局容器（即点上面“+”时容纳的子功能view的容器） */
	private FrameLayout layoutbottomContent = null;
	/** 底部表情布局容器 */
	private FrameLayout chatFaceViewBottomContent = null;

	private boolean isShowUserNick = true;
	private ImageView mChatBgIv;

	//true表示不能发言，false反之
	private boolean isSilent = false;

	private List<UserBaseAdmin> mAdminList;

	private GroupEntity groupEntity;

	private AvatarGetWrapperJustLocal avatarGetWrapper = null;

	private BillAdapters mAdapter;

	private ArrayList<Fragment> mFragments;
	/**
	 * Minimum seconds between plain-text sends, taken from app config; 0 turns the check in the
	 * send button off.
	 */
	private int msgIntervalSeconds = 0;

	/** 文件上传状态监听器，用于刷新UI */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

	/**
	 * Set in initViews before initToGroup reads its uid for the message count; the menus, mute
	 * checks and selection listener compare sender ids with it.
	 */
	RosterElementEntity localUserInfo = null;

	/**
	 * Members submitted for removal. The kick entry appends to it, and OperationsAsyncTask uses
	 * its size as the member-count delta and its contents for the system notice, then clears it
	 * once the update succeeds.
	 */
	ArrayList<GroupMemberEntity> beRemovedMembers = new ArrayList<>();

	private String[] mTitles = new String[]{"聊天"};
	private boolean isAll = false;
	/**
	 * While true, the send button wraps the input and strReply ("sender:text") in a ReplyBean. A
	 * successful reply send resets both fields, while the close-reply button resets only this
	 * flag.
	 */
	private boolean isReply = false;
	private String strReply = "";

	/**
	 * The parsed list must hold at least three entries: index 0 is the group id, 1 the group name
	 * and 2 the send time used to position the list.
	 */
	@Override
	protected void initDataFromIntent() {
		ArrayList<String> dataForChattingMsg = IntentFactory.parseBBSChatIntent(getIntent());
		gidFromIntent = dataForChattingMsg.get(0);
		gnameFromIntent = dataForChattingMsg.get(1);
		posTime = dataForChattingMsg.get(2);
	}

	/**
	 * Created and registered only for real groups, so it stays null for the world channel;
	 * onDestroy checks for null before unregistering.
	 */
	private SilentBroadcastReceiver myBroadcastReceiver;

	private IntentFilter intentFilter;

	@Override
	protected void onResume() {
		super.onResume();
		// Java reads the old field value before the assignment inside the comparison runs, so the
		// list is redrawn only when the per-group nickname setting changed, for example stored
		// true while the preference now reads false.
		if(isShowUserNick != (isShowUserNick = PreferencesToolkits.isGroupShowNick(this, gidFromIntent)))
			listAdapter.notifyDataSetChanged();
		// The silent icon is shown exactly when the message tone for this group is off.
		viewSilentIco.setVisibility(PreferencesToolkits.isGroupMsgToneOpen(this, gidFromIntent) ? View.GONE : View.VISIBLE);

		// 记录当前处于前台的群聊ID
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontGroupChattingGroupID(gidFromIntent);
		// Each return to the screen starts an asynchronous refresh of the group list, so the
		// lookups below can still see the previous data.
		MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().refreshGroupsListAsync(this);

		// Upload progress updates redraw this screen's list while it is in front.
		MyApplication.getInstance(GroupAllChattingActivity.this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		// 保持屏幕常亮
		wakeLock.acquire();
		// The world channel clears its own alarm counter. A real group resets its alarm entry,
		// shows the group notice when one exists, refreshes the title from the provider and starts
		// the admin fetch, whose callback then calls loadData.
		if(isWorldChat()) {
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().resetFlagNum();
		}else {
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(9,gidFromIntent,0,true);
			GroupEntity groupEntity = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
			if (groupEntity!=null&&!StringUtils.isEmpty(groupEntity.getG_notice())){
				tvNotice.setText(groupEntity.getG_notice());
				findViewById(R.id.llNotice).setVisibility(View.VISIBLE);
			}

			if (groupEntity!=null){
				this.gnameFromIntent = groupEntity.getG_name();
				refreshTitle();
			}
			getAdmin();
		}

		// Both requests run on every resume, the world channel included; their callbacks switch
		// the tab strip, the customer-service panel, the notice bar and the mute state.
		loadMuc();
		loadShangPing();
	}

	@Override
	protected void onPause(){
		super.onPause();

		// 清除当前处于前台的群聊ID
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontGroupChattingGroupID(null);

		// For the world channel the upload observer stays registered while the screen is paused.
		if(!isWorldChat())
			MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);

		// Balances the acquire in onResume; with the default reference-counted wake lock,
		// releasing more often than acquiring throws.
		wakeLock.release();

		// Hides rather than dismisses, so the same dialog instance is shown again on the next
		// press; onDestroy dismisses it.
		if(sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	@Override
	protected void onDestroy() {
		// Frees the local avatar bitmap loaded in initViews, which the adapter used for outgoing
		// rows.
		avatarGetWrapper.releaseAvatarBitmap();

		if(sendVoiceDialog != null)
			sendVoiceDialog.dismiss();
		if (listAdapter!=null)
			listAdapter.forParentDestraoy();

		// Detaches the data observer added in initToGroup so the shared message list stops
		// notifying this destroyed screen.
		deInitToGroup(gidFromIntent);
		// Registered in initViews for real groups only.
		if (myBroadcastReceiver != null)
			unregisterReceiver(myBroadcastReceiver);
		// Pairs with the register call in initViews, ending delivery of onUpdate events.
		EventBusUtil.unRegister(this);

		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		setContentView(R.layout.groupchat_chatting_list_view);

		viewTitle = findViewById(R.id.multi_chatting_list_view_titileView);
		viewSilentIco = findViewById(R.id.multi_chatting_list_view_silentIconView);
		txtMsg = findViewById(R.id.multi_chatting_list_view_msgEdit);
		btnSendImage = findViewById(R.id.multi_chatting_list_view_sendImgBtn);
		btnSendVoice = findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);
		btnSend = findViewById(R.id.multi_chatting_list_view_sendBtn);
		btnOpenPlusFunctions = findViewById(R.id.multi_chatting_list_view_plusBtn);
		// viewProhibit and the other fields declared near the end of the class are bound here
		// along with the layout's other views.
		viewProhibit = findViewById(R.id.multi_chatting_list_view_prohibitText);

		layoutUserHint = findViewById(R.id.multi_chatting_list_view_userHintForBBS);
		layoutSilence = findViewById(R.id.multi_chatting_list_view_silenceLayout);
		btnSilence = findViewById(R.id.multi_chatting_list_view_silenceBtn);
		layoutViewGroupInfo = findViewById(R.id.widget_title_viewGroupInfoLayout);
		btnViewGroupInfo = findViewById(R.id.widget_title_right_viewGroupInfoBtn);

		// 点击表情按钮后真正需要显示的emoji表情界面布局
		chatFaceViewBottomContent = findViewById(R.id.multi_chatting_list_view_emoji);
		record_btn = (Button) findViewById(R.id.record_btn);

		b_shots_ll = (LinearLayout) findViewById(R.id.b_shots_ll);
		b_shots_iv = (ImageView) findViewById(R.id.b_shots_iv);
		btFinish = findViewById(R.id.widget_title_leftBtnLayout);
		btnKey = (Button) findViewById(R.id.chatting_list_view_voiceRecordBtn2);
		tvNotice = findViewById(R.id.tvNotice);
		rlBottom = findViewById(R.id.rl_bottom);

		btnCloseReply = findViewById(R.id.chatting_list_view_reply);
		btnTransmit = findViewById(R.id.btn_transmit);
		localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		// A snapshot taken at creation; it is null for the world channel or when the user is no
		// longer in the group, and the menus and @ watcher treat null as "not owner".
		groupEntity = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);

		// The world channel shows the mute switch and the rules hint. Real groups show the
		// group-info button instead and listen for the SILENT, Refresh and FINISH broadcasts.
		if(isWorldChat()) {
			layoutSilence.setVisibility(View.VISIBLE);
			layoutViewGroupInfo.setVisibility(View.GONE);
			layoutUserHint.setVisibility(View.VISIBLE);
		}else {
			layoutSilence.setVisibility(View.GONE);
			layoutViewGroupInfo.setVisibility(View.VISIBLE);
			layoutUserHint.setVisibility(View.GONE);
			refreshTitle();

			intentFilter = new IntentFilter();
			intentFilter.addAction("android.SILENT");
			intentFilter.addAction("android.Refresh");
			intentFilter.addAction("android.FINISH");
			myBroadcastReceiver = new SilentBroadcastReceiver();
			// RECEIVER_NOT_EXPORTED limits delivery of these custom actions to broadcasts sent
			// from inside this app.
			registerReceiver(myBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		}

		// Loads the local user's avatar from local storage only; the adapter reads it through
		// getLocalAvatarBitmap for outgoing rows.
		avatarGetWrapper = new AvatarGetWrapperJustLocal(this);
		avatarGetWrapper.refreshAvatar(true);

		EventBusUtil.register(this);

		// 消息列表
		listView = findViewById(R.id.multi_chatting_list_view_listView);
		// Must come before initToGroup, which binds data to listAdapter and scrolls it.
		initListViewAndAdapter();

		layoutChattingRoot = findViewById(R.id.multi_chatting_list_view_rootLL);
		// 底部“更多”布局容器（即点上面“+”时容纳的子功能view的容器）
		layoutbottomContent = findViewById(R.id.multi_chatting_list_view_bottomContentFL);
		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);

		initChatFunctionsUI();

		// Needs localUserInfo and listAdapter from above: it counts stored messages for the user,
		// swaps in the group's message list and attaches the observer.
		initToGroup();

		// The lock is only created here; onResume acquires it and onPause releases it.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//创建唤醒锁
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock GroupChattingAc");

		// Turns off the base class's load at creation; getAdmin's callback calls loadData instead.
		setLoadDataOnCreate(false);

		// Opens the member chooser when exactly one character was inserted and the text now ends
		// in '@'. Typing "hi@" gives count 1 and a trailing '@', so the chooser opens; pasting
		// "@@" gives count 2, so it does not. The result comes back under request code 1014 and
		// becomes an @ span.
		txtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The check needs a group entry, so @ selection never opens in the world channel
				// or for a group missing from the provider.
				if (groupEntity!=null){
					if (count == 1 && s.charAt(s.length() - 1) == MASK_STR.charAt(0)) {
						Intent intent = IntentFactory.createGroupMemberActivityIntent(GroupAllChattingActivity.this,
								4, gidFromIntent,
								GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupAllChattingActivity.this)
										.getIMClientManager().getGroupsProvider()
										.getGroupInfoByGid(gidFromIntent).getG_owner_user_uid()), null, null);
						startActivityForResult(intent, 1014);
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

		// Scans every loaded message and keeps the last index whose date string equals posTime,
		// then selects one row above it; a match at index 20 selects row 19.
		if(!StringUtils.isEmpty(posTime)){
			int position = 0;
			for (int i = 0;i<chattingDatas.getDataList().size();i++){
				Message message = chattingDatas.getDataList().get(i);
				if ((message.getDate()+"").equals(posTime)){
					position = i;
				}
			}
			if (position>=0){
				position=position-1;
			}
			listView.setSelection(position);
		}


		// setFilters replaces the whole filter array, so this emoji filter is the only input
		// filter on the box.
		txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
		btFinish.setOnClickListener((view)->{
			finish();
		});
		// Opens preview-and-send with the stored screenshot path, which reads "No_Shots" when none
		// has been saved.
		b_shots_ll.setOnClickListener((view)->{
			startActivity(IntentFactory.createPreviewAndSendActivityIntent(this, 0,SharedPreferencesUtils.getString(this,"screen_shots","No_Shots"),
					gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT));
		});
		rv=findViewById(R.id.rv);
		vp=findViewById(R.id.vp);
		rl_chat=findViewById(R.id.multi_chatting_list_view_rootLL);
		kefu=findViewById(R.id.kefu);
		kefup=findViewById(R.id.kefup);
		ll1=findViewById(R.id.ll1);
		ll2=findViewById(R.id.ll2);
		ll3=findViewById(R.id.ll3);

		head1=findViewById(R.id.head1);
		head2=findViewById(R.id.head2);
		head3=findViewById(R.id.head3);

		name1=findViewById(R.id.name1);
		name2=findViewById(R.id.name2);
		name3=findViewById(R.id.name3);
		tvNotice2=findViewById(R.id.tvNotice2);
		mAdapter=new BillAdapters();
		rv.setAdapter(mAdapter);

		// Each tap toggles the customer-service panel between visible and gone.
		kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(kefup.getVisibility()==View.VISIBLE){
					kefup.setVisibility(View.GONE);
				}else {
					kefup.setVisibility(View.VISIBLE);
				}
			}
		});

		// Shows the top content stored by loadShangPing, or a single space when nothing has loaded
		// yet.
		tvNotice2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerNotify2Dialog customerNotifyDialog= new CustomerNotify2Dialog(GroupAllChattingActivity.this);
				if(shangping==null||shangping.length()==0){
					customerNotifyDialog.setSomething(" ");
				}else {
					customerNotifyDialog.setSomething(shangping);
				}
				customerNotifyDialog.show();
			}
		});

		local=MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

		AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		// Compares the boxed interval's string form with "null" so that an unset value leaves
		// msgIntervalSeconds at 0.
		if(null != appConfigBean && !"null".equals(String.valueOf(appConfigBean.getMsgInterval()))) {
			msgIntervalSeconds = appConfigBean.getMsgInterval();
		}

		// Loads the user-chosen chat background; see loadBackdrop for the "reset" default.
		mChatBgIv = findViewById(R.id.chat_bg);
		loadBackdrop();

		GroupEntity groupEntity = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider()
				.getGroupInfoByGid(gidFromIntent);
		// A real group that is missing from the provider means the user has left it: the alarm
		// entry is removed and the screen finishes before the read report is sent.
		if (!GroupEntity.isWorldChat(gidFromIntent) && groupEntity == null) {
			ToastUtils.showShort("您已不在该群组中");
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().removeGroupChatMessageAlarm(gidFromIntent);
			finish();
			return;
		}


		// Reports the group as read to the server; nothing is done with the reply.
		sendGroupRead();
	}

	@Override
	protected void initListeners() {
		// Toggles the emoji panel while hiding the keyboard and the more-panel; when the prohibit
		// checker reports a restriction, only the hint toast appears.
		btnSendImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					listAdapter.showLastItem();
					ToolKits.hideInputMethod(GroupAllChattingActivity.this, txtMsg);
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
					// After RECORD_AUDIO is granted, the text box and voice button give way to the
					// hold-to-talk button and the keyboard button, and the list scrolls to the
					// end.
					PermissionManager.requestPermission_RECORD_AUDIO(GroupAllChattingActivity.this, new Observer() {
						@Override
						public void update(Observable o, Object arg) {
							btnSendVoice.setVisibility(View.GONE);
							record_btn.setVisibility(View.VISIBLE);
							txtMsg.setVisibility(View.GONE);
							btnKey.setVisibility(View.VISIBLE);
							listAdapter.showLastItem();
						}
					}, null);
				} else {
					hintForProhibit();
				}
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送间隔限制
				if (msgIntervalSeconds != 0) {
					// The interval is measured from the "timeId" preference. With
					// msgIntervalSeconds 3 and the last send 2000 ms ago, 2000 < 3000, so the
					// toast appears and nothing is sent; a stored 0 means no earlier send and
					// skips the test.
					long lastSendTime = SharedPreferencesUtils.getLong(GroupAllChattingActivity.this, "timeId", 0L);
					if (lastSendTime != 0L && System.currentTimeMillis() - lastSendTime < TimeUnit.SECONDS.toMillis(msgIntervalSeconds)) {
						ToastUtils.showShort("发送消息的速度过快");
						return;
					}
				}
				// Paths in priority order: @ mentions go first, then reply mode, then plain text,
				// so an @ span inside a reply makes the message an @ message.
				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					// getUserIdString returns the ids of the inserted @ spans joined by commas;
					// splitting on "," rebuilds the recipient list for the ATMessage, sent with
					// message type 15.
					if (txtMsg.getUserIdString() != null && txtMsg.getUserIdString().length() != 0) {
						ATMessage atMessage = new ATMessage();
						atMessage.setContent(txtMsg.getText().toString());
						atMessage.setUserIds(Arrays.asList(txtMsg.getUserIdString().split(",")));
						sendPlainATMessage(new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								txtMsg.setText("");
							}
						}, atMessage, 15);
					} else if (isReply) {
						ReplyBean replyBean = new ReplyBean();
						replyBean.setMsg(txtMsg.getText().toString());
						replyBean.setReply(strReply);
						sendPlainTextReplyMessage(replyBean, new Observer() {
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
						// Only this plain-text path stores "timeId", so the send interval counts
						// from the last plain message, not from @ or reply messages.
						sendPlainTextMessage(new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								txtMsg.setText("");
								SharedPreferencesUtils.putLong(GroupAllChattingActivity.this, "timeId", System.currentTimeMillis());
							}
						});
					}
				} else {
					hintForProhibit();
				}
			}
		});

		// 按住录音，上滑取消
		record_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN records y and shows the voice dialog, creating it once; ACTION_UP
				// sends unless upMove reports a slide; ACTION_MOVE switches the tip. Pressing at
				// y=600 and releasing at y=500 gives 100 > 80, so the recording is dismissed.
				// Returning false leaves the button's own touch handling in place.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mLastY = (int) event.getY();
					if (sendVoiceDialog == null) {
						sendVoiceDialog = new SendVoiceDialog(GroupAllChattingActivity.this, gidFromIntent, Const.CHAT_TYPE_GROUP$CHAT);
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
				return false;
			}
		});

		// Returns from hold-to-talk to the keyboard layout.
		btnKey.setOnClickListener((view)->{
			btnSendVoice.setVisibility(View.VISIBLE);
			record_btn.setVisibility(View.GONE);
			txtMsg.setVisibility(View.VISIBLE);
			btnKey.setVisibility(View.GONE);
		});

		// Leaves reply mode and restores the voice button and default hint; strReply keeps its
		// text until the next reply overwrites it.
		btnCloseReply.setOnClickListener((view)->{
			btnCloseReply.setVisibility(View.GONE);
			btnSendVoice.setVisibility(View.VISIBLE);
			isReply = false;
			txtMsg.setHint("请输入消息");
		});

		viewProhibit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintForProhibit();
			}
		});

		if (isWorldChat()) {
			btnSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// The world channel's tone preference is stored under the key "-1";
						// checked means muted, so it stores tone-off.
						PreferencesToolkits.setGroupMsgToneOpen(GroupAllChattingActivity.this, false, "-1");
						btnSilence.setBackgroundResource(R.mipmap.multi_chatting_list_view_silence_on);
						btnSilence.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						WidgetUtils.showToast(GroupAllChattingActivity.this, "世界频道静音模式已开启！", WidgetUtils.ToastType.OK);
					} else {
						PreferencesToolkits.setGroupMsgToneOpen(GroupAllChattingActivity.this, true, "-1");
						btnSilence.setBackgroundResource(R.mipmap.multi_chatting_list_view_silence_off);
						btnSilence.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						WidgetUtils.showToast(GroupAllChattingActivity.this, "世界频道静音模式已关闭！", WidgetUtils.ToastType.OK);
					}
				}
			});
			// The listener is attached first, so this call also runs it, with its toast, whenever
			// restoring the stored state changes the box.
			btnSilence.setChecked(!PreferencesToolkits.isGroupMsgToneOpen(this, "-1"));
		} else {
			findViewById(R.id.widget_title_viewGroupInfoLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RosterElementEntity currentUser = MyApplication.getInstance(GroupAllChattingActivity.this)
							.getIMClientManager().getLocalUserInfo();
					if (currentUser != null) {
						// Group details are only queried when a local user is logged in.
						new QueryGroupInfo(GroupAllChattingActivity.this).execute(gidFromIntent, currentUser.getUser_uid());
					}
				}
			});
		}

		initChatFunctionsLisnter();

		// 长按消息弹出操作菜单
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int listItemPosition, long id) {
				// Out-of-range rows still consume the long press but open no menu.
				if (listAdapter.checkIndexValid(listItemPosition)) {
					final Message message = listAdapter.getListData().get(listItemPosition);
					final UserBase userBase = MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getUserBase();
					// Users who neither own the group nor appear in mAdminList get a menu built
					// right away and return inside this block. Owners and admins fall through to a
					// server query about the target's mute state. A null groupEntity, as in the
					// world channel, counts as not owner.
					if (groupEntity == null || !GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupAllChattingActivity.this)
							.getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())) {
						if (!isAdmin(localUserInfo.getUser_uid())) {
							// 普通成员的菜单
							if (message != null) {
								final ArrayList<MenuItem> menuItemList = new ArrayList<>();
								MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager()
										.getGroupsProvider().getGroupInfoByGid(message.getSenderId());
								// Copy is offered only for plain text messages.
								if (message.getMsgType() == MsgTypes.TYPE_TEXT) {
									menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
								}
								// Delete, collect, forward and multi-select are left off for
								// system info, red packets and types 11 and 12, the types this
								// screen uses for its withdraw and mute notices; for those the
								// menu is never shown.
								if (message.getMsgType() != MsgTypes.TYPE_SYSTEAM$INFO && message.getMsgType() != MsgTypes.TYPE_RED && message.getMsgType() != 11
										&& message.getMsgType() != 12) {
									menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
									menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
									menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
									menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
									// Minutes from now to the message time; a message from the
									// past gives a negative value. One sent 90 s ago gives -1 and
									// passes the two-minute withdraw test below; one sent 150 s
									// ago gives -2 and fails it.
									long timeSpanByNow = TimeUtils.getTimeSpanByNow(message.getDate(), 60000);
									if (groupEntity != null && GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupAllChattingActivity.this)
											.getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())) {
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
										if (!message.getSenderId().equals(localUserInfo.getUser_uid())) {
											menuItemList.add(new MenuItem().setItem("踢人").setItemActionId(CONTEXT_MENU_ID_KICKING).setItemResId(R.mipmap.icon_kick));
											menuItemList.add(new MenuItem().setItem("禁言").setItemActionId(CONTEXT_MENU_ID_PROHIBIT).setItemResId(R.mipmap.icon_ban));
										}
									} else if (userBase.getUserLevel() != null && userBase.getUserLevel().getGroupDelMsg().equals("1")) {
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
									} else if (-2L < timeSpanByNow && timeSpanByNow <= 0L
											&& message.getSenderId().equals(localUserInfo.getUser_uid())) {
										// 自己2分钟内发的消息可撤回
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
									}
									FloatMenu2 floatMenu = new FloatMenu2(GroupAllChattingActivity.this);
									floatMenu.items(menuItemList);
									// The handler looks up the tapped item by its position in the
									// same list that built the menu and switches on its action id,
									// so the order of entries does not matter.
									floatMenu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
										@Override
										public void onClick(View v, int menuItemPosition) {
											MenuItem item = menuItemList.get(menuItemPosition);
											if (item != null) {
												switch (item.getItemActionId()) {
													case CONTEXT_MENU_ID_COPY:
														ToolKits.copyTextToClipborad(GroupAllChattingActivity.this, message.getText());
														WidgetUtils.showToast(GroupAllChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
														break;
													// Deletes only on this device, through the provider
													// and the adapter; nothing is sent to other members.
													case CONTEXT_MENU_ID_DELETE:
														MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
																.deleteGroupOneMsg(GroupAllChattingActivity.this, message.getSenderId(), message.getFingerPrintOfProtocal());
														listAdapter.removeItem(listItemPosition);
														break;
													// Deletes locally, then sends a type-11 notice whose
													// uuid is the message fingerprint, with the group id
													// as sender and the owner and admin ids joined into
													// one string.
													case CONTEXT_MENU_ID_WITHDRAW: {
														MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
																.deleteGroupOneMsg(GroupAllChattingActivity.this, message.getSenderId(), message.getFingerPrintOfProtocal());
														listAdapter.removeItem(listItemPosition);
														PushMessage pushMessage = new PushMessage();
														pushMessage.setMsg(localUserInfo.getNickname() + "撤回了一条消息");
														pushMessage.setSenderId(gidFromIntent);
														pushMessage.setUuid(message.getFingerPrintOfProtocal());
														pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
														sendPlainPushMessageImpl(new Observer() {
															@Override
															public void update(Observable o, Object arg) {
															}
														}, 11, pushMessage);
														break;
													}
													// Builds one [gid, uid, name] row, the layout
													// OperationsAsyncTask reads back with get(0).get(1),
													// records the member in beRemovedMembers and submits
													// action 1.
													case CONTEXT_MENU_ID_KICKING: {
														ArrayList<ArrayList<String>> members = new ArrayList<>();
														ArrayList<String> member = new ArrayList<>();
														member.add(gidFromIntent);
														member.add(message.getSenderId());
														member.add(message.getSenderDisplayName());
														members.add(member);
														GroupMemberEntity entity = new GroupMemberEntity();
														entity.setG_id(gidFromIntent);
														entity.setNickname(message.getSenderDisplayName());
														entity.setUser_uid(message.getSenderId());
														beRemovedMembers.add(entity);
														new OperationsAsyncTask().execute(1, members);
														break;
													}
													// Only after the server confirms the mute is a
													// type-12 notice sent, with the muted member's uid
													// as uuid.
													case CONTEXT_MENU_ID_PROHIBIT:
														HttpUtil.addGroupSlience(gidFromIntent, message.getSenderId(), "slience", new HttpCallback() {
															@Override
															public void onSuccess(int code, String msg, String info) {
																PushMessage pushMessage = new PushMessage();
																pushMessage.setMsg(message.getSenderDisplayName() + "已被禁言");
																pushMessage.setSenderId(localUserInfo.getUser_uid());
																pushMessage.setSendId(localUserInfo.getUser_uid());
																pushMessage.setUuid(message.getSenderId());
																pushMessage.setBanned(false);
																pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
																sendPlainPushMessageImpl(new Observer() {
																	@Override
																	public void update(Observable o, Object arg) {
																	}
																}, 12, pushMessage);
															}
														});
														break;
													case CONTEXT_MENU_ID_COLLECT:
														addCollect(message.getText(), message.getSenderId(), "" + message.getMsgType());
														break;
													// Passes the text and type to the forward screen
													// with transmitType 3, the single-message forward.
													case CONTEXT_MENU_ID_FORWARD: {
														Intent intent = new Intent(GroupAllChattingActivity.this, MessageForwardMemberActivity.class);
														intent.putExtra("msgText", message.getText());
														intent.putExtra("msgType", message.getMsgType());
														intent.putExtra("transmitType", 3);
														startActivity(intent);
														break;
													}
													// Enters multi-select. The forward button appears
													// but is not clickable until ItemOnClickListener
													// counts at least one ticked message.
													case CONTEXT_MENU_ID_SELECT:
														isMulti = true;
														btnTransmit.setVisibility(View.VISIBLE);
														btnTransmit.setClickable(false);
														rlBottom.setVisibility(View.GONE);
														listAdapter.notifyDataSetChanged();
														break;
													// Enters reply mode: shows the close button, forces
													// the text box visible and sets strReply to
													// "sender:text", replacing the display name "我" with
													// the local nickname.
													case CONTEXT_MENU_ID_REPLY: {
														btnCloseReply.setVisibility(View.VISIBLE);
														btnSendVoice.setVisibility(View.GONE);
														btnKey.setVisibility(View.GONE);
														record_btn.setVisibility(View.GONE);
														txtMsg.setVisibility(View.VISIBLE);
														isReply = true;
														String senderDisplayName = message.getSenderDisplayName();
														if (message.getSenderDisplayName().equals("我")) {
															senderDisplayName = localUserInfo.getNickname();
														}
														txtMsg.setHint("回复: " + senderDisplayName);
														strReply = senderDisplayName + ":" + message.getText();
														break;
													}
													default:
														break;
												}
											}
										}
									});
									// Opens at the point recorded on the last ACTION_DOWN.
									floatMenu.show(floatMenuShowPoint);
									return true;
								}
							}
							// Returning true consumes the long press, so no item click follows it.
							return true;
						}
					}

					// 群主或管理员：先查询对方的禁言状态再显示菜单
					HttpUtil.getGroupSlienceById(gidFromIntent, message.getSenderId(), "isSilentAndExist", new HttpCallback() {
						@Override
						public void onSuccess(int code, String msg, String info) {
							UserClusterVo userClusterVo = JSONObject.parseObject(info, UserClusterVo.class);
							// stopTalk 1 means the target is muted, which switches the label to
							// "解除禁言" and the action to unmute. Status 1 sets memberStatus to 1,
							// and identity is kept as returned.
							final boolean silent = userClusterVo.getStopTalk() == 1;
							int memberStatus = userClusterVo.getStatus() == 1 ? 1 : 0;
							int identity = userClusterVo.getIdentity();
							String prohibitText = silent ? "解除禁言" : "禁言";
							if (message != null) {
								final ArrayList<MenuItem> menuItemList = new ArrayList<>();
								MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager()
										.getGroupsProvider().getGroupInfoByGid(message.getSenderId());
								if (message.getMsgType() == MsgTypes.TYPE_TEXT) {
									menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
								}
								if (message.getMsgType() != MsgTypes.TYPE_SYSTEAM$INFO && message.getMsgType() != MsgTypes.TYPE_RED && message.getMsgType() != 11
										&& message.getMsgType() != 12) {
									menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
									menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
									menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
									menuItemList.add(new MenuItem().setItem("多选").setItemActionId(CONTEXT_MENU_ID_SELECT).setItemResId(R.mipmap.icon_select));
									long timeSpanByNow = TimeUtils.getTimeSpanByNow(message.getDate(), 60000);
									// Owners and admins may withdraw any message. Kick and
									// mute/unmute appear only for someone else whose memberStatus
									// and identity are both 0.
									if (groupEntity != null && GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupAllChattingActivity.this)
											.getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())
											|| isAdmin(localUserInfo.getUser_uid())) {
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
										if (!message.getSenderId().equals(localUserInfo.getUser_uid()) && memberStatus == 0 && identity == 0) {
											menuItemList.add(new MenuItem().setItem("踢人").setItemActionId(CONTEXT_MENU_ID_KICKING).setItemResId(R.mipmap.icon_kick));
											menuItemList.add(new MenuItem().setItem(prohibitText).setItemActionId(CONTEXT_MENU_ID_PROHIBIT).setItemResId(R.mipmap.icon_ban));
										}
									} else if (userBase.getUserLevel() != null && userBase.getUserLevel().getGroupDelMsg().equals("1")) {
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
									} else if (-2L < timeSpanByNow && timeSpanByNow <= 0L
											&& message.getSenderId().equals(localUserInfo.getUser_uid())) {
										menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
									}
									FloatMenu2 floatMenu = new FloatMenu2(GroupAllChattingActivity.this);
									floatMenu.items(menuItemList);
									floatMenu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
										@Override
										public void onClick(View v, int menuItemPosition) {
											MenuItem item = menuItemList.get(menuItemPosition);
											if (item != null) {
												switch (item.getItemActionId()) {
													case CONTEXT_MENU_ID_COPY:
														ToolKits.copyTextToClipborad(GroupAllChattingActivity.this, message.getText());
														WidgetUtils.showToast(GroupAllChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
														break;
													case CONTEXT_MENU_ID_DELETE:
														MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
																.deleteGroupOneMsg(GroupAllChattingActivity.this, message.getSenderId(), message.getFingerPrintOfProtocal());
														listAdapter.removeItem(listItemPosition);
														break;
													case CONTEXT_MENU_ID_WITHDRAW: {
														MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
																.deleteGroupOneMsg(GroupAllChattingActivity.this, message.getSenderId(), message.getFingerPrintOfProtocal());
														listAdapter.removeItem(listItemPosition);
														PushMessage pushMessage = new PushMessage();
														pushMessage.setMsg(localUserInfo.getNickname() + "撤回了一条消息");
														pushMessage.setSenderId(gidFromIntent);
														pushMessage.setUuid(message.getFingerPrintOfProtocal());
														pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
														sendPlainPushMessageImpl(new Observer() {
															@Override
															public void update(Observable o, Object arg) {
															}
														}, 11, pushMessage);
														break;
													}
													case CONTEXT_MENU_ID_KICKING: {
														ArrayList<ArrayList<String>> members = new ArrayList<>();
														ArrayList<String> member = new ArrayList<>();
														member.add(gidFromIntent);
														member.add(message.getSenderId());
														member.add(message.getSenderDisplayName());
														members.add(member);
														GroupMemberEntity entity = new GroupMemberEntity();
														entity.setG_id(gidFromIntent);
														entity.setNickname(message.getSenderDisplayName());
														entity.setUser_uid(message.getSenderId());
														beRemovedMembers.add(entity);
														new OperationsAsyncTask().execute(1, members);
														break;
													}
													case CONTEXT_MENU_ID_PROHIBIT:
														// For a muted target, unmute through the server and
														// send a type-12 notice; the break skips the mute
														// request below.
														if (silent) {
															HttpUtil.deleteGroupSlience(gidFromIntent, message.getSenderId(), "jcslience", new HttpCallback() {
																@Override
																public void onSuccess(int code, String msg, String info) {
																	PushMessage pushMessage = new PushMessage();
																	pushMessage.setMsg(message.getSenderDisplayName() + "已被解除禁言");
																	pushMessage.setSenderId(localUserInfo.getUser_uid());
																	pushMessage.setSendId(localUserInfo.getUser_uid());
																	pushMessage.setUuid(message.getSenderId());
																	pushMessage.setBanned(false);
																	pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
																	sendPlainPushMessageImpl(new Observer() {
																		@Override
																		public void update(Observable o, Object arg) {
																		}
																	}, 12, pushMessage);
																}
															});
															break;
														}
														// Otherwise mute through the server, then send a
														// type-12 notice flagged as banned.
														HttpUtil.addGroupSlience(gidFromIntent, message.getSenderId(), "slience", new HttpCallback() {
															@Override
															public void onSuccess(int code, String msg, String info) {
																PushMessage pushMessage = new PushMessage();
																pushMessage.setMsg(message.getSenderDisplayName() + "已被禁言");
																pushMessage.setSenderId(localUserInfo.getUser_uid());
																pushMessage.setSendId(localUserInfo.getUser_uid());
																pushMessage.setUuid(message.getSenderId());
																pushMessage.setBanned(true);
																pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
																sendPlainPushMessageImpl(new Observer() {
																	@Override
																	public void update(Observable o, Object arg) {
																	}
																}, 12, pushMessage);
															}
														});
														break;
													case CONTEXT_MENU_ID_COLLECT:
														addCollect(message.getText(), message.getSenderId(), "" + message.getMsgType());
														break;
													case CONTEXT_MENU_ID_FORWARD: {
														Intent intent = new Intent(GroupAllChattingActivity.this, MessageForwardMemberActivity.class);
														intent.putExtra("msgText", message.getText());
														intent.putExtra("msgType", message.getMsgType());
														intent.putExtra("transmitType", 3);
														startActivity(intent);
														break;
													}
													case CONTEXT_MENU_ID_SELECT:
														isMulti = true;
														btnTransmit.setVisibility(View.VISIBLE);
														btnTransmit.setClickable(false);
														rlBottom.setVisibility(View.GONE);
														listAdapter.notifyDataSetChanged();
														break;
													case CONTEXT_MENU_ID_REPLY: {
														btnCloseReply.setVisibility(View.VISIBLE);
														btnSendVoice.setVisibility(View.GONE);
														btnKey.setVisibility(View.GONE);
														record_btn.setVisibility(View.GONE);
														txtMsg.setVisibility(View.VISIBLE);
														isReply = true;
														String senderDisplayName = message.getSenderDisplayName();
														if (message.getSenderDisplayName().equals("我")) {
															senderDisplayName = localUserInfo.getNickname();
														}
														txtMsg.setHint("回复: " + senderDisplayName);
														strReply = senderDisplayName + ":" + message.getText();
														break;
													}
													default:
														break;
												}
											}
										}
									});
									floatMenu.show(floatMenuShowPoint);
								}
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

		// 多选后的转发
		btnTransmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both forward choices leave multi-select and redraw first. "Single" forwards
				// selectedList with transmitType 0; "group" forwards it with transmitType 16 plus
				// the group name.
				CustomDialog.show(GroupAllChattingActivity.this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
					@Override
					public void onBind(final CustomDialog dialog, View v) {
						((TextView) v.findViewById(R.id.tv_transmit_single)).setOnClickListener((view)->{
							dialog.doDismiss();
							isMulti = false;
							listAdapter.notifyDataSetChanged();
							Intent intent = new Intent(GroupAllChattingActivity.this, MessageForwardMemberActivity.class);
							intent.putExtra("transmitList", (Serializable) selectedList);
							intent.putExtra("transmitType", 0);
							startActivity(intent);
						});
						((TextView) v.findViewById(R.id.tv_transmit_group)).setOnClickListener((view)->{
							dialog.doDismiss();
							isMulti = false;
							listAdapter.notifyDataSetChanged();
							Intent intent = new Intent(GroupAllChattingActivity.this, MessageForwardMemberActivity.class);
							intent.putExtra("transmitList", (Serializable) selectedList);
							for (int i = 0; i < selectedList.size(); i++) {
								Log.d(TAG, "transmitList: " + selectedList.get(i).getSenderId() + " " + selectedList.get(i).getSenderDisplayName());
							}
							intent.putExtra("transmitType", 16);
							intent.putExtra("group_name", gnameFromIntent);
							startActivity(intent);
						});
						((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener((view)->dialog.doDismiss());
					}
				}).setAlign(BaseDialog.ALIGN.BOTTOM);
			}
		});
	}

	/**
	 * Creates an empty list first, so the adapter's getChattingDatas is not null between creation
	 * and initToGroup, which swaps in the real list.
	 */
	private void initListViewAndAdapter() {
		if(chattingDatas == null) {
			chattingDatas = new ArrayListObservable<Message>();
		}

		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.multi_chatting_list_view_unreadBallonBtn) {
			@Override
			protected void fireOnClickBallon() {
				// Tapping the unread balloon jumps to the newest message; onScrollToBottom then
				// resets its count.
				if (listAdapter != null)
					listAdapter.showLastItem();
			}
		};

		listAdapter = new GroupChattingListAdapter(this,listView,this);
		listView.setAdapter(listAdapter);

	}

	/**
	 * 初始化底部表情和更多布局容器事件
	 */
	private void initChatFunctionsUI() {
		// 底部表情UI封装类
		chatFaceView = new AbstractEmojiUIWrapper(this,
				chatFaceViewBottomContent) {
			@Override
			protected void fireChatFunctionsAction(int actionCode) {

			}
		};
		// A normal emoji is appended to the end of the text, whatever the cursor position, and the
		// cursor moves to the end.
		chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
			@Override
			public void onNormalFaceClick(SpannableString s) {
				txtMsg.setText(txtMsg.getText().toString() + s);
				txtMsg.setSelection(txtMsg.getText().toString().length());
			}

			@Override
			public void onGifFaceClick(String name) {

			}

			@Override
			public void onCollecionClick(String content) {

			}
		});


		// Each action launches a screen whose result onActivityResult handles: 1005 short video,
		// 1010 contact card, 1012 location, 1013 red packet. The file chooser's result arrives
		// there with a "paths" list.
		bbsMoreUIWrapper = new GroupChattingMoreUIWrapperX(this, layoutbottomContent){
			@Override
			protected void fireChatFunctionsAction(int actionCode) {
				switch(actionCode) {
					case MORE_ACTION_ID_IMAGE:
						menuWindowForSendPic.doChoosePhoto();
						hide();
						break;
					case MORE_ACTION_ID_PHOTO:
						menuWindowForSendPic.doTakePhoto();
						hide();
						break;
					case MORE_ACTION_ID_FILE:
						SendFileHelper.openFileChooser(GroupAllChattingActivity.this);
						hide();
						break;
					case MORE_ACTION_ID_SHORTVIDEO: {
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(GroupAllChattingActivity.this, new Observer() {
							@Override
							public void update(Observable o, Object arg) {
								Intent intent = IntentFactory.createShortVideoRecordActivityIntent(GroupAllChattingActivity.this);
								GroupAllChattingActivity.this.startActivityForResult(intent, 1005);
							}
						}, null);

						hide();
						break;
					}
					case MORE_ACTION_ID_CONTACT: {
						Intent intent = IntentFactory.createUserChooseActivityIntent(GroupAllChattingActivity.this, 0,
								Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent);
						GroupAllChattingActivity.this.startActivityForResult(intent, 1010);

						hide();
						break;
					}
					case MORE_ACTION_ID_LOCATION: {
						Intent intent = IntentFactory.createGetLocationActivityIntent(GroupAllChattingActivity.this);
						GroupAllChattingActivity.this.startActivityForResult(intent, 1012);

						hide();
						break;
					}
					case MORE_ACTION_ID_REDPACKET:
						Intent intent = new Intent(GroupAllChattingActivity.this, MucSendRedPacketActivity.class);
						intent .putExtra("gId", gidFromIntent);
						GroupAllChattingActivity.this.startActivityForResult(intent, 1013);
						hide();
						break;
					case MORE_ACTION_ID_GROUP_VIDEO:  {
						// A group video call is refused while the app is already in a call; the
						// panel stays open in that case.
						if (MyApplication.getInstance(GroupAllChattingActivity.this).isInP2PVideoGroup()){
							ToastUtils.showShort("正在通话中");
							return;
						}
						Intent intent1 = new Intent(GroupAllChattingActivity.this, GroupMemberVideoActivity.class);
						intent1.putExtra("gid",gidFromIntent);
						GroupAllChattingActivity.this.startActivity(intent1);
						break;
					}
					case MORE_ACTION_ID_COLLECTION: {
						// Sending from collections is refused while isSilent is set by the mute
						// checks.
						if (isSilent){
							ToastUtils.showShort("你已被禁言，无法转发");
						}else{
							Intent intent2 = new Intent(GroupAllChattingActivity.this, MineCollectActivity.class);
							intent2.putExtra("Id", gidFromIntent);
							intent2.putExtra("name", viewTitle.getText().toString());
							GroupAllChattingActivity.this.startActivity(intent2);
						}
						hide();
						break;
					}
					default:
						break;
				}
			}

			@Override
			protected boolean isForBBS() {
				// Lets the panel wrapper adapt its functions to the world channel.
				return GroupAllChattingActivity.this.isWorldChat();
			}
		};
	}

	/** 更多功能相关控制事件 */
	private void initChatFunctionsLisnter() {
		// 菜单：打开更多功能布局容器
		btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘（否则会出现菜单被键盘遮住的现象）
				ToolKits.hideInputMethod(GroupAllChattingActivity.this,txtMsg);
				bbsMoreUIWrapper.auto();
				chatFaceView.hide();
				listAdapter.showLastItem();
				// Also shows the latest saved screenshot for five seconds, if there is one.
				shots();
			}
		});

		// 编辑框：点击后隐藏其它的发送功能容器
		txtMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.showLastItem();
				bbsMoreUIWrapper.hide();
				chatFaceView.hide();
			}
		});
		txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					// 隐藏底部更多功能布局容器（即隐藏，加号、表情等UI布局）
					bbsMoreUIWrapper.hide();
					chatFaceView.hide();
				}
			}
		});
		// All three callbacks rerun the switch; beforeTextChanged sees the text before the edit,
		// and the later two calls correct it.
		txtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				autoSwitchSendAndPlusBtn();
			}
			/**
			 * 文本框旁边的按钮自动切换显示：当文本框有内容时显示“发送”按钮，
			 * 且隐藏更多功能按钮、没有内容时显示“更多”按钮。
			 */
			private void autoSwitchSendAndPlusBtn(){
				String inputText = txtMsg.getText().toString();
				if(inputText != null && inputText.length() > 0)
				{
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
				else
				{
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		// 点击消息列表时：关闭软键盘以及更多功能区域和表情区域（相当于回到初始状态）
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE: {
						ToolKits.hideInputMethod(GroupAllChattingActivity.this,txtMsg);
						bbsMoreUIWrapper.hide();
						chatFaceView.hide();
						break;
					}
			 	}
				// Returning false lets the list keep scrolling after the panels close.
				return false;
			}
		});
	}

	/**
	 * The checker reports {state, value}. State 0 shows the counter starting at 30, state 1 hides
	 * it and tells the user the limit is over, and state 2 updates the counter with the second
	 * value. Arrays of any other length are ignored.
	 */
	private void initProhibitSpeechChecker() {
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				int[] states = (int[]) data;
				if (states != null && states.length == 2) {
					int state = states[0];
					if (state == 0) {
						viewProhibit.setVisibility(View.VISIBLE);
						viewProhibit.setText(String.valueOf(30));
					} else if (state == 1) {
						viewProhibit.setVisibility(View.GONE);
						WidgetUtils.showToast(GroupAllChattingActivity.this, "发言限制已经解除，请勿继续刷屏哦！", WidgetUtils.ToastType.OK);
					} else if (state == 2) {
						if (viewProhibit.getVisibility() != View.VISIBLE) {
							viewProhibit.setVisibility(View.VISIBLE);
						}
						viewProhibit.setText(String.valueOf(states[1]));
					}
				}
			}
		});
	}

	private void initToGroup() {

		// 为本地数据集合增加一个observer：当数据变化时自动通知此observer来合理更新相应UI
		chattingDatasObserver = new Observer(){
			@Override
			public void update(Observable observable, Object data) {
				listAdapter.notifyDataSetChanged();

				// The update object describes the change; its extra data, when present, is the
				// message that was added.
				ArrayListObservable.UpdateDataToObserver udto = (ArrayListObservable.UpdateDataToObserver)data;
				if(udto != null) {

					// 本地用户发消息时要自动滚动到最后一条
					Message im = (udto.getExtraData() != null)?(Message)udto.getExtraData():null;
					if(im != null && im.isOutgoing())
					{
						// 自动滚动到最后一条
						if(listAdapter != null)
							listAdapter.showLastItem();
					}
					else
					{
						// For incoming messages, the list follows only when the newest row is
						// already visible; otherwise each add update raises the unread balloon by
						// one.
						boolean lastItemVisible = listAdapter.isLastItemVisible();
						if(lastItemVisible)
						{
							if(listAdapter != null)
								listAdapter.showLastItem();
						}
						else
						{
							// 未在最后一条时新增的消息累加到未读计数
							if(udto != null && udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
								if(unreadMessageBallonWrapper != null)
									unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
					}
				}
			}
		};

		totalNum = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider()
				.getDataCount(this, localUserInfo.getUser_uid(), gidFromIntent);
		// Number of pages of pageSize rows; 31 stored messages with pageSize 15 gives ceil(2.07) =
		// 3.
		pageNum=(int)Math.ceil((double)totalNum/pageSize);
		// Replaces the placeholder list. The observer is attached before the adapter is bound, so
		// later adds redraw the list and scroll it.
		chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessagesAll(this,gidFromIntent);
		// 本地消息管理加入观察器
		chattingDatas.addObserver(chattingDatasObserver);

		listAdapter.setListData(chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();
		listAdapter.showLastItem();
	}

	/**
	 * 本地化数据集合界面逆初始化。与上面的initToGroup()相对应。
	 *
	 * @param chatingFriendId
	 */
	private void deInitToGroup(String chatingFriendId){
		// Looks the list up again through getMessages and detaches the observer from it; when that
		// returns null nothing is detached.
		chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessages(this, chatingFriendId);
		if(chattingDatas != null && chattingDatasObserver != null)
			chattingDatas.removeObserver(chattingDatasObserver); // 移出观察者

	}

	/**
	 * 文件上传状态监听器(被)观察实现:用于处理包括图片和语音消息的状态变更回调，以便及时刷新UI.
	 *
	 * @return
	 */
	private Observer createFileStatusChangedObserver() {
		return  new Observer(){
			@Override
			public void update(Observable observable, Object data) {
				// Any upload status change redraws the whole list so every row shows its current
				// state.
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	protected void sendPlainTextMessage(final Observer sucessObs){
		// Sends whatever is in the input box as a plain group message.
		sendPlainTextMessage(txtMsg.getText().toString(), sucessObs);
	}

	/**
	 * 群聊消息发送封装方法。
	 * <p>
	 * @param txt
	 */
	public void sendPlainTextMessage(final String txt, final Observer sucessObs){
		GMessageHelper.sendPlainTextMessageAsync(this, gidFromIntent, txt, sucessObs);
	}

	public void sendPlainTextReplyMessage(final ReplyBean txt, final Observer sucessObs){
		GMessageHelper.sendPlainTextReplyMessageAsync(this, gidFromIntent, txt, sucessObs);
	}

	/**
	 * messageType is passed through unchanged; the send button uses 15 for @ messages.
	 */
	public void sendPlainATMessage(final Observer sucessObs,ATMessage message,int messageType){
		GMessageHelper.sendPlainATMessageAsync(this, gidFromIntent, message, sucessObs,messageType);
	}

	/**
	 * 发送系统推送消息。
	 */
	protected void sendPlainPushMessageImpl(final Observer sucessObs,int messageType, final PushMessage message) {
		// Callers use type 11 for withdraw notices and 12 for mute changes.
		sendPlainTextMessage(message, sucessObs,messageType);
	}

	public void sendPlainTextMessage(final PushMessage message, final Observer sucessObs,int messageType) {
		GMessageHelper.sendPlainTextMessageAsync(this, gidFromIntent, message, sucessObs,messageType);
	}

	public void sendPlainRedMessage(final Observer sucessObs, final PushRedPicketMessage message,int messageType) {
		// robRedPacket sends its claim notice through here with type 13.
		GMessageHelper.sendPlainRobRedMessageAsync(this, gidFromIntent, message, sucessObs,messageType);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN updates the point, so a long press keeps the coordinates of the initial
		// touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			floatMenuShowPoint.x = (int) ev.getRawX();
			floatMenuShowPoint.y = (int) ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 1002) { // 相机拍照
			if(data != null) {
				// A camera result may hold a video or a photo; video goes to ChatVideoSendHelper
				// and photos to the picture wrapper with source flag 1, while gallery results use
				// 0.
				if(ChatVideoSendHelper.isVideoResult(this, data)) {
					ChatVideoSendHelper.sendVideo(this, data, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent);
				} else {
					menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 1);
				}
			}
		}
		else if(requestCode == 1001) {// 图库照片
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
		}
		else if(requestCode == 1004) {
			// Each selected path gets its own SendFileProcessor, so picking three files sends
			// three messages.
			if(data != null) {
				List<String> paths = data.getStringArrayListExtra("paths");
				for (int i=0;paths != null && i<paths.size();i++){
					if (paths!= null && paths.size() > 0){
						Log.i(TAG, "【文件选择】选中了发送的文件"+paths.get(0));
						SendFileProcessor sfp = new SendFileProcessor(this, Const.CHAT_TYPE_GROUP$CHAT, gidFromIntent, null
								, paths.get(i));
						sfp.doSend();
					}
				}

			} else {
				Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
			}
		}
		else if(requestCode == 1006) {
			// Result codes 2001 and 2002 from that screen close this screen too.
			if (resultCode == 2001 || resultCode == 2002) {
				finish();
			}
		}
		else if(requestCode == 1005) {
			// Sends the recorded clip with its length and whether recording stopped at the maximum
			// time.
			if(data != null) {
				// 录制的文件存放路径
				String path = data.getStringExtra("path");
				// 录制的文件的时长
				long duration = data.getLongExtra("duration", 0L);
				// 是否是由于达到录制最长时间而自动录制完成
				boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);

				Log.i(TAG, "【短视频录制完成回调】录制完成(时长："+duration+"ms)，存放路径为："+path);

				SendShortVideoProcessor ssvp = new SendShortVideoProcessor(
						GroupAllChattingActivity.this
						, Const.CHAT_TYPE_GROUP$CHAT
						, gidFromIntent
						, null
						, path
						, duration
						, reachedMaxRecordTime);
				ssvp.doSend();
			} else {
				Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
			}
		}
		else if(requestCode == 1010) {
			// Shows a confirmation with the group avatar; on OK the contact card goes out first,
			// and only in its success callback is the optional note sent as plain text.
			if(data != null) {
				ContactMeta selectedContactUser = (ContactMeta) data.getSerializableExtra("selected_user");
				isWorldChat();
				new UserChooseResultConfirm(this,gnameFromIntent,selectedContactUser.getUser_mail(), selectedContactUser)
				{
					@Override
					protected void loadHeadIcon(final ImageView toImageView) {
						AsyncBitmapLoader2.loadBitmap(toImageView
								, GroupsActivity.getGroupAvatarDownloadURL(GroupAllChattingActivity.this, gidFromIntent)
								, R.drawable.groupchat_groups_icon_default
								, R.drawable.groupchat_groups_icon_default);
					}

					@Override
					protected void doClickOK(final String toSayContent) {
						Observer o = new Observer()
						{
							@Override
							public void update(Observable arg0, Object arg1) {
								// 名片发出后再自动发送留言
								if (!CommonUtils.isStringEmpty(toSayContent, true)) {
									GMessageHelper.sendPlainTextMessageAsync(GroupAllChattingActivity.this, gidFromIntent, toSayContent, null);
								}
							}
						};
						// 开始发送名片消息
						GMessageHelper.sendContactMessageAsync(GroupAllChattingActivity.this, gidFromIntent, selectedContactUser, o);
					}

					@Override
					protected void afterClickOK(EditText toSay) {
						// 隐藏软键盘
						ToolKits.hideInputMethod(GroupAllChattingActivity.this, toSay);
						listAdapter.showLastItem();
					}

					@Override
					protected void doClickCancel(EditText toSay) {
						// 隐藏软键盘
						ToolKits.hideInputMethod(GroupAllChattingActivity.this, toSay);
					}
				};
			}
		}
		//位置选择界面回调
		else if(requestCode == 1012) {
			if(data != null) {
				LocationMeta l = (LocationMeta)data.getSerializableExtra("selected_location");
				if(l != null) {
					Log.d(TAG, "【群组/BBS聊天】马上发出位置消息指令：-> " + l.getLocationTitle() +
							" ," + l.getLocationContent() + " ,经度：" + l.getLongitude() + "，纬度：" + l.getLatitude() + ", 图片：" + l.getPrewviewImgFileName());
					GMessageHelper.sendLocationMessageAsync(GroupAllChattingActivity.this, gidFromIntent, l, null);
				} else {
					WidgetUtils.showWithDialog(GroupAllChattingActivity.this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
				}
			}
		}else if (requestCode==1014){
			if (data!=null){
				GroupMemberUser guestEntity = (GroupMemberUser) data.getSerializableExtra("selected_user");
				txtMsg.addAtSpan(null,guestEntity.getNickname(),guestEntity.getUser_uid());
			}
		}else if (requestCode==1013){
			if (data!=null){
				SentRedPacketFriendBean meta=(SentRedPacketFriendBean)data.getSerializableExtra("red");
				if(meta != null){
					GMessageHelper.sendRedMessageAsync(GroupAllChattingActivity.this, gidFromIntent, meta, null);
				}
			}
		}
	}

	/**
	 * Binds the shared message list, supplies the local avatar and nickname setting, and adds
	 * multi-select checkboxes on top of the base adapter's rows.
	 */
	private class GroupChattingListAdapter extends AbstractChattingListAdapter {
		/**
		 * Number of currently ticked messages; the forward button is clickable only while it is
		 * non-zero.
		 */
		private int count=0;

		public GroupChattingListAdapter(Activity context,
										ListView theListViewBtContact,OnRecyclerMultipleClickListener mListener) {
			super(context, theListViewBtContact,
					null,
					false,mListener,0);
		}
		
		@Override
		public int getItemViewType(int position) {
			// Out-of-range positions report view type -1 instead of reaching the base class.
			if (positionValid(position)){
				return super.getItemViewType(position);
			}else {
				return -1;
			}
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (positionValid(position)){
				final ItemOnClickListener itemListener = new ItemOnClickListener();
				ChattingListViewHolder holder = new ChattingListViewHolder();
				Message message = getChattingDatas().get(position);
				int messageType=message.getMsgType();
				// Checkboxes are handled only on recycled rows of message types 0, 1, 2, 5, 6 and
				// 16. Leaving multi-select clears every bound message's selection, empties
				// selectedList and brings back the bottom bar.
				if (convertView!=null&&(messageType==0||messageType==1
						||messageType==2||messageType==6||messageType==5||messageType==16)){
					holder.evCbMulti = convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
					if (isMulti){
						holder.evCbMulti.setVisibility(View.VISIBLE);
						holder.evCbMulti.setChecked(message.isSelected());
						convertView.setOnClickListener(itemListener);
					}else{
						message.setSelected(false);
						btnTransmit.setVisibility(View.GONE);
						rlBottom.setVisibility(View.VISIBLE);
						holder.evCbMulti.setChecked(message.isSelected());
						holder.evCbMulti.setVisibility(View.GONE);
						selectedList.clear();
					}
					itemListener.setData(message);
				}
				return super.getView(position, convertView, parent);
			}else {
				return null;
			}
		}

		private boolean positionValid(int position){
			// Valid positions run from 0 to size - 1; with 10 messages, 0 through 9.
			return getChattingDatas() != null && (position >= 0 && position <= getChattingDatas().getDataList().size() - 1);
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int messageType, boolean isOutgoingMessage, String fileName, String fingerPrintOfProtocal) {
			// Only outgoing messages are re-sent: type 1 as an image and type 2 as voice; other
			// types and incoming messages do nothing.
			if(isOutgoingMessage) {
				if(messageType == 1)
					GMessageHelper.sendImageMessageAsync(context, gidFromIntent, fileName
							, fingerPrintOfProtocal, null);
				else if(messageType == 2)
					GMessageHelper.sendVoiceMessageAsync(context, gidFromIntent, fileName
							, fingerPrintOfProtocal, null);
			}
		}

		@Override
		protected ArrayListObservable<Message> getChattingDatas() {
			return chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap() {
			return avatarGetWrapper.getLocalAvatarBitmap();
		}

		@Override
		protected void setupHeadIconForGetView(final Message entity, ImageView viewHead){
			super.setupHeadIconForGetView(entity, viewHead);
			// 对方的消息才加载其头像
			if (!entity.isOutgoing()){
				// Loads the sender's avatar at 140x140 and draws it as a circle. The observer
				// stores the file name the server returns on the message, so later binds pass it
				// to the loader.
				final String userAvatarFileNameForBBSCome = entity.getUserAvatarFileNameForBBSCome();
				Observer o = new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						final String httpReturn = (String) data;
						if(httpReturn != null)
							entity.setUserAvatarFileNameForBBSCome(httpReturn);
					}
				};
				Bitmap bm = asyncLoader.loadBitmap(viewHead
						, AvatarHelper.getUserAvatarDownloadURL(context, entity.getSenderId())
						, userAvatarFileNameForBBSCome, new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(final ImageView imageView, Bitmap bitmap) {
						RoundedBitmapDrawableUtility.setCircle(imageView,bitmap);
						// A finished load redraws the whole list.
						listAdapter.notifyDataSetChanged();
					}
				}, o, 140, 140, false);

				if(bm == null) {
					viewHead.setImageDrawable(null);
				}
				else {
					RoundedBitmapDrawableUtility.setCircle(viewHead,bm);

				}
			}
		}

		@Override
		protected void onScrollToBottom(){
			if(unreadMessageBallonWrapper != null) {
				// Reaching the bottom clears the unread count.
				unreadMessageBallonWrapper.resetUnreadCount();
			}
		}

		@Override
		protected void reSendImpl(Message entity){
			// 重新发送消息（此消息总是由本地用户发出的）
			GReSendHelper.reSend(context, entity, gidFromIntent);
		}

		@Override
		protected boolean isShowNickName() {
			return isShowUserNick;
		}

		/**
		 * Each bound row gets its own listener carrying its message; all of them share the
		 * adapter's count and the activity's selectedList.
		 */
		private class ItemOnClickListener implements View.OnClickListener{

			private Message message;

			public void setData(Message message) {
				this.message = message;
			}

			@Override
			public void onClick(View v) {
				// Outgoing messages take the local nickname as display name, so forwarded copies
				// name the sender.
				if (message.getSenderId().equals(localUserInfo.getUser_uid())){
					message.setSenderDisplayName(localUserInfo.getNickname());
				}

				// count changes before the flag flips: ticking two messages gives 2, unticking one
				// gives 1, and the forward button stays clickable until it reaches 0.
				if(message.isSelected()){
					count--;
				}else{
					count++;
				}

				btnTransmit.setClickable(count!=0);
				if (message.isSelected()) {
					message.setSelected(false);
					selectedList.remove(message);
				}else{
					message.setSelected(true);
					selectedList.add(message);
				}
				notifyDataSetChanged();

			}
		}
	}

	private boolean isWorldChat() {
		return GroupEntity.isWorldChat(gidFromIntent);
	}

	private void refreshTitle() {
		// A null name leaves the current title unchanged.
		if (gnameFromIntent!=null){
			viewTitle.setText(gnameFromIntent);
		}
	}

	private void hintForProhibit() {
		WidgetUtils.showToast(this, $$(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
	}

	@Override
	public void onclick(int pos,int type) {
		// Assumes the tapped row holds a red packet. Type 10 marks it opened, reserializes it into
		// the message text, asks the server about it, and writes the message back through
		// chattingDatas.set, which notifies the list observer.
		Message message=listAdapter.getItem(pos);
		SentRedPacketFriendBean packetBean= (SentRedPacketFriendBean) message.getTextObject();
		if (type==10){
			packetBean.setIsOpen(1);
			message.setText(new Gson().toJson(packetBean));
			getRedPacket(packetBean,message.getFingerPrintOfProtocal());
			chattingDatas.set(pos,message);
		}
	}

	private void delUserId(String sendId){
		AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		// Applies only when app config has isDelGroupMsg set to 1. It removes the member locally,
		// sends a kick notice and drops every list row whose sender is that member.
		if(null  != appConfigBean && !"null".equals(String.valueOf(appConfigBean.getIsDelGroupMsg())) && appConfigBean.getIsDelGroupMsg() == 1)
		{
			MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().delGroupUser(this, this.gidFromIntent, sendId,System.currentTimeMillis()+"");

			SendUtils.sendKicking(this, this.gidFromIntent, sendId);

			if(listAdapter.getListData() != null && listAdapter.getListData().size() > 0){
				Iterator<Message> iterator = listAdapter.getListData().iterator();
				while(iterator.hasNext()){
					Message item = iterator.next();
					if(item.getSenderId().equals(sendId)){
						iterator.remove();
					}
				}
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	private void isSilent() {
		// Asks the server whether the local user is muted. If so, it disables the send controls
		// and text focus; otherwise it enables them and focuses the box. It also sets the static
		// allowPrivateChat.
		HttpUtil.getGroupSlienceById(gidFromIntent, localUserInfo.getUser_uid(),
				"isSilent", new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {
						UserClusterVo userClusterVo= JSONObject.parseObject(info,UserClusterVo.class);
						isSilent=userClusterVo.getStopTalk()==1;
						allowPrivateChat=userClusterVo.getAllowPrivateChat()==0;
						if(isSilent){
							btnSendImage.setClickable(false);
							btnSendVoice.setClickable(false);
							txtMsg.setFocusable(false);
							btnOpenPlusFunctions.setClickable(false);
							btnSend.setClickable(false);
							WidgetUtils.showToastLong(GroupAllChattingActivity.this, "你已被禁言", WidgetUtils.ToastType.WARN);
						}else{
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
				});
	}

	/**
	 * The owner's uid followed by admin uids; getAdmin appends to it on every call, and withdraw
	 * and mute notices send it joined into one string.
	 */
	private List<String> adminUserId = new ArrayList<>();//群主和管理员的ID

	/**
	 * 获取群的管理员
	 */
	private void getAdmin() {
		// mAdminList is replaced only when the reply is non-empty and not "[]", but loadData runs
		// after every successful reply.
		if (MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent)!=null){
			adminUserId.add(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid());
		}
		HttpUtil.getAdmin(gidFromIntent, "getAdmin", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
					mAdminList = new ArrayList<UserBaseAdmin>();
					mAdminList = JSONObject.parseArray(info, UserBaseAdmin.class);
					if (mAdminList.size() > 0) {
						for (UserBaseAdmin admin : mAdminList) {
							adminUserId.add(admin.getUserUid());
						}
					}
				}
				loadData();
			}
		});
	}

	/**
	 * 判断是否是管理员
	 *
	 * @param uid
	 * @return
	 */
	private boolean isAdmin(String uid) {
		// Checks only the server admin list, not the owner, and is false until getAdmin's reply
		// arrives.
		if (mAdminList == null) {
			return false;
		}
		for (UserBaseAdmin admin : mAdminList) {
			if (admin.getUserUid().equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private void addCollect(String content, String fromId, String type) {
		// Stores the message on the server under the local user; only success is reported.
		HttpUtil.addCollect(content, fromId, type, localUserInfo.getUser_uid(), "addCollect", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("收藏成功");
			}
		});
	}

	private void getRedPacket(SentRedPacketFriendBean beans,String fid){
		// On success the packet is marked opened and saved in the provider. Status 0 shows the
		// open dialog, whose open button calls robRedPacket; any other status goes straight to the
		// detail screen.
		HttpUtil.getRedPacket(localUserInfo.getUser_uid(), beans.getOrderId(),
				"getRed", new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {
						GetRedPacketBean bean=JSONObject.parseObject(info, GetRedPacketBean.class);
						beans.setIsOpen(1);
						MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager()
								.getGroupsProvider().updateRedPacket(GroupAllChattingActivity.this,fid,beans);

						if (bean.getStatus()==0){
							//领取
							CustomDialog.show(GroupAllChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
								SimpleDraweeView head;
								TextView name;
								TextView count;
								ImageView iconImg;
								ImageView open;
								ImageView close;
								@Override
								public void onBind(final CustomDialog dialog, View v) {
									head = (SimpleDraweeView) v.findViewById(R.id.head);
									name = (TextView) v.findViewById(R.id.name);
									count = (TextView) v.findViewById(R.id.count);
									iconImg = (ImageView) v.findViewById(R.id.iconImg);
									open = (ImageView) v.findViewById(R.id.open);
									close = (ImageView) v.findViewById(R.id.close);

									name.setText(bean.getNickName());
									count.setText(bean.getGreetings());

									head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(GroupAllChattingActivity.this,beans.getUserId()+""));
									close.setOnClickListener((views)->{
										dialog.doDismiss();
									});
									open.setOnClickListener((views)->{
										dialog.doDismiss();
										robRedPacket(bean,beans,fid);
									});
								}
							});
						}else {
							IntentFactory.launchRedDetailed(GroupAllChattingActivity.this,beans.getOrderId(),1,beans.getType());
						}
					}
				});
	}

	private void robRedPacket(GetRedPacketBean bean,SentRedPacketFriendBean beans,String fid){
		// The claim notice is built before the request, and is sent as type 13 only after the
		// server accepts the claim; the detail screen then opens.
		PushRedPicketMessage message=new PushRedPicketMessage();
		message.setRedId(bean.getOrderId());
		message.setSendName(bean.getNickName());
		message.setSendId(beans.getUserId());
		message.setReceiveName(localUserInfo.getNickname());
		message.setReceiveId(localUserInfo.getUser_uid());
		HttpUtil.robRedPacket(localUserInfo.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				sendPlainRedMessage(new Observer() {
					@Override
					public void update(Observable o, Object arg) {

					}
				},message,13);

				IntentFactory.launchRedDetailed(GroupAllChattingActivity.this,bean.getOrderId(),1,beans.getType());
			}
		});
	}

	/**
	 * Page size for the page count computed in initToGroup.
	 */
	private int pageSize=15;
	private int currentPage=1;
	private int pageNum;

	private void shots(){
		// "No_Shots" means no pending screenshot. A stored path shows its thumbnail for five
		// seconds, then the preview hides and the preference resets to "No_Shots", so each
		// screenshot is offered once.
		String path=SharedPreferencesUtils.getString(this,"screen_shots","No_Shots");
		if (!path.equals("No_Shots")){
			try {
				File file = new File(path);
				b_shots_ll.setVisibility(View.VISIBLE);
				GlideUtil.display(this,file,b_shots_iv);
				// 截图预览5秒后自动隐藏
				CountDownTimer cdt = new CountDownTimer(5000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}
					@Override
					public void onFinish() {
						b_shots_ll.setVisibility(View.GONE);
						SharedPreferencesUtils.putString(GroupAllChattingActivity.this,"screen_shots","No_Shots");
					}
				};
				cdt.start();
			}catch (Exception e){
				Log.e("TAG", "截图地址异常");
			}
		}
	}

	private void loadView(List<String> titles,List<String> contents,List<RvYeqian> ye){
		// Builds one MucFlagFragment per tab URL, the chat tab included, and keeps every page
		// alive by setting the offscreen limit to the tab count.
		mFragments=new ArrayList<>();
		for (int i=0;i<ye.size();i++){
			mFragments.add(MucFlagFragment.newInstance(
					ye.get(i).getUrl()));
		}
		vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments,mTitles));
		vp.setOffscreenPageLimit(ye.size());
	}

	/**
	 * Draws the tab strip; a tap selects one tab, moves the pager to the same index and redraws.
	 */
	public class BillAdapters extends RecyclerView.Adapter<BillAdapters.Holder> {
		private List<RvYeqian> mData = new ArrayList<>();
		private Context context;

		public void setData(List<RvYeqian> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public List<RvYeqian> getmData(){
			return mData;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bills, parent, false));

		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			holder.bind(mData.get(position));
			holder.tv_yeqian.setOnClickListener((view)->{
				// Marks only the tapped tab selected. Index 0, the chat tab, hides the pager and
				// shows the newest message; any other index shows the web page over the chat.
				for (int i=0;i<mData.size();i++){
					if (position==i){
						mData.get(i).setSelect(true);
					}else {
						mData.get(i).setSelect(false);
					}
				}
				vp.setCurrentItem(position);
				notifyDataSetChanged();
				if(position==0){
					vp.setVisibility(View.GONE);
					listAdapter.showLastItem();
				}else {
					vp.setVisibility(View.VISIBLE);
				}

			});
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		public class Holder extends RecyclerView.ViewHolder {

			TextView tv_yeqian;
			View xx;

			Holder(View itemView) {
				super(itemView);
				xx = itemView.findViewById(R.id.xx);
				tv_yeqian = itemView.findViewById(R.id.tv_yeqian);

			}

			public void bind(RvYeqian item) {
				tv_yeqian.setText(item.getName());
				// The selected tab gets the accent colour and its underline view; the others are
				// grey with no underline.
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



	private void loadMuc(){
		 ((GetRequest)HttpClient.getInstance().get("groupBase/getMasterSwitch", "xx").params("clusterId",gidFromIntent)).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					List<MucTitlesSetting> mucTitlesSettings = JSONObject.parseArray(info, MucTitlesSetting.class);
					if (mucTitlesSettings.get(1).getGroupTabOn().equals("1")) {
						kefu.setVisibility(View.VISIBLE);
						loadService();
					}else {
						kefu.setVisibility(View.GONE);
						kefup.setVisibility(View.GONE);
					}

					if (mucTitlesSettings.get(0).getGroupTabOn().equals("1")){
						rv.setVisibility(View.VISIBLE);
						loadDataYeQian();
					}else {
						rv.setVisibility(View.GONE);
						vp.setVisibility(View.GONE);
					}
					if (mucTitlesSettings.get(2).getGroupTabOn().equals("1")){
						tvNotice2.setVisibility(View.VISIBLE);
					}else {
						tvNotice2.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void loadShangPing(){
		 ((GetRequest)HttpClient.getInstance().get("groupBase/getGroupInformation", "qq").params("clusterId",gidFromIntent)).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					ShangPingBean shangPingBean = JSONObject.parseObject(info, ShangPingBean.class);
					tvNotice2.setText(StringUtils.isEmpty(shangPingBean.getGtopContent())?" ":shangPingBean.getGtopContent());
					shangping =StringUtils.isEmpty(shangPingBean.getGtopContent())?" ": shangPingBean.getGtopContent();

					if(groupEntity != null && !GroupsProvider.isGroupOwner(MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent).getG_owner_user_uid())) {
						if (shangPingBean.getGmute() == 0) {
							isSilent();
						}else {
							isSilent = shangPingBean.getGmute() == 1;
							if (isSilent) {
								btnSendImage.setClickable(false);
								btnSendVoice.setClickable(false);
								txtMsg.setFocusable(false);
								btnOpenPlusFunctions.setClickable(false);
								btnSend.setClickable(false);
							}else{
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
			}
		});
	}
	private void loadService(){
		 ((GetRequest)HttpClient.getInstance().get("groupBase/getGroupCustomerService", "aa").params("clusterId",gidFromIntent)).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					List<MucServiceList> mucTitlesSettings = JSONObject.parseArray(info, MucServiceList.class);
					List<MucServiceList> mucServiceLists=new ArrayList<>();
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);
					for (MucServiceList mucList:mucTitlesSettings){
						if(mucList.getGroupTabOn().equals("1")){
							mucServiceLists.add(mucList);
						}
					}

					if (mucServiceLists.size()>0){
						ll1.setVisibility(View.VISIBLE);
						head1.setImageURI(AvatarHelper.getUserAvatarDownloadURL(GroupAllChattingActivity.this,mucServiceLists.get(0).getUserUid()+""));
						name1.setText(mucServiceLists.get(0).getNickname());
						User user1=new User();
						user1.setUserId(mucServiceLists.get(0).getUserUid()+"");
						user1.setNickName(mucServiceLists.get(0).getNickname());

						Friend friend1=new Friend();
						friend1.setUserId(mucServiceLists.get(0).getUserUid()+"");
						friend1.setNickName(mucServiceLists.get(0).getNickname());
						ll1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								addFriend(user1,friend1);
							}
						});
					}

					if (mucServiceLists.size()>1){
						ll2.setVisibility(View.VISIBLE);
						head2.setImageURI(AvatarHelper.getUserAvatarDownloadURL(GroupAllChattingActivity.this,mucServiceLists.get(1).getUserUid()+""));
						name2.setText(mucServiceLists.get(1).getNickname());
						User user1=new User();
						user1.setUserId(mucServiceLists.get(1).getUserUid()+"");
						user1.setNickName(mucServiceLists.get(1).getNickname());

						Friend friend1=new Friend();
						friend1.setUserId(mucServiceLists.get(1).getUserUid()+"");
						friend1.setNickName(mucServiceLists.get(1).getNickname());
						ll2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								addFriend(user1,friend1);
							}
						});
					}
					if (mucServiceLists.size()>2){
						ll3.setVisibility(View.VISIBLE);
						head3.setImageURI(AvatarHelper.getUserAvatarDownloadURL(GroupAllChattingActivity.this,mucServiceLists.get(2).getUserUid()+""));
						// The third slot also loads the avatar file name through Glide, drawn as a
						// circle over the URI set above.
						GlideUtil.displayCircle(GroupAllChattingActivity.this,mucServiceLists.get(2).getUserAvatarFileName(),head3);
						name3.setText(mucServiceLists.get(2).getNickname());
						User user1=new User();
						user1.setUserId(mucServiceLists.get(2).getUserUid()+"");
						user1.setNickName(mucServiceLists.get(2).getNickname());

						Friend friend1=new Friend();
						friend1.setUserId(mucServiceLists.get(2).getUserUid()+"");
						friend1.setNickName(mucServiceLists.get(2).getNickname());
						ll3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								addFriend(user1,friend1);
							}
						});
					}
				}
			}
		});
	}

	private void addFriend(User user,Friend friend){
		// A user who is not yet a friend gets a friend request plus an automatic accept command; a
		// result code of 0 refreshes the roster and asks for a second tap. A user already a friend
		// opens a private chat straight away.
		if (MyApplication.getInstance(this).getIMClientManager()
				.getFriendsListProvider().getFriendInfoByUid(user.getUserId())==null){
			MessageHelper.sendAddFriendRequestToServerMessage(this,user.getUserId(),"","1");//发送好友邀请
			int code=sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(this,user.getUserId());
			if (code==0){
				MyApplication.getInstance(this).getIMClientManager()
						.getFriendsListProvider().refreshRosterAsync(this);
				ToastUtils.showShort("添加客服成功，再次点击进入");
			}
		}else {
			startActivity(IntentFactory.createChatIntent(this, user.getUserId(), 0, false, 0L, "0"));
		}
	}

	/**
	 * Builds the accept request from the static local user, which initViews sets.
	 */
	private static CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(String uid) {
		CMDBody4ProcessFriendRequest request = new CMDBody4ProcessFriendRequest();
		request.setLocalUserUid(local.getUser_uid());
		request.setSrcUserUid(uid);
		request.setLocalUserNickName(local.getNickname());
		return request;
	}

	/** 自动同意对方的好友请求 */
	private static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(Context context, String uid) {
		// Sends the serialized request with type 8 through SendDataHelper and returns its result
		// code, which addFriend treats as success when 0.
		return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(getProcessFriendRequestMeta(uid)), true, 8);
	}

	/**
	 * Puts a fixed, pre-selected chat tab at index 0, then appends each server tab switched on.
	 * The strip shows only when at least one server tab was added; three tabs give a three-column
	 * grid, so all tabs sit in one row.
	 */
	private void loadDataYeQian(){
		List<String> mTitles=new ArrayList<>();
		List<String> url=new ArrayList<>();
		List<RvYeqian> yeqians=new ArrayList<>();
		 ((GetRequest)HttpClient.getInstance().get("groupBase/getUserGroupTab", "a").params("clusterId",gidFromIntent)).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					url.add("https://www.baidu.com");
					mTitles.add("聊天");
					RvYeqian messageBean=new RvYeqian();
					messageBean.setName("聊天");
					messageBean.setUrl("https://www.baidu.com");
					messageBean.setSelect(true);
					yeqians.add(messageBean);
					List<MucTitle> mucTitlesSettings = JSONObject.parseArray(info, MucTitle.class);
					for (MucTitle mucList:mucTitlesSettings){
						if(mucList.getGroupTabOn().equals("1")){
							mTitles.add(mucList.getName());
							url.add(mucList.getAddressUrl());
							RvYeqian messageBean1=new RvYeqian();
							messageBean1.setName(mucList.getName());
							messageBean1.setUrl(mucList.getAddressUrl());
							yeqians.add(messageBean1);
						}
					}
					if (mTitles.size()>1){
						rv.setLayoutManager(new GridLayoutManager(GroupAllChattingActivity.this,mTitles.size()));
						vp.setVisibility(View.GONE);
						loadView(mTitles,url,yeqians);
						mAdapter.setData(yeqians);
					}else {
						rv.setVisibility(View.GONE);
						vp.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	@Override
	protected DataFromServer queryData(String... params) {
		// Supplies no server data; the messages come from initToGroup instead.
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}

	/** 语音录音控件*/
	private Button record_btn = null;
	/**
	 * Switches from hold-to-talk back to the keyboard layout.
	 */
	private Button btnKey = null;
	/** 提示禁言UI组件 */
	private TextView viewProhibit;
	/**
	 * Upward slide in pixels past which releasing cancels a recording.
	 */
	private final int UP_MOVE_CHECK_NUM=80;
	/**
	 * Y of the last ACTION_DOWN on the record button; it is reset to 0 after a send.
	 */
	private int mLastY=0;

	public class SilentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals("android.SILENT")) {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				String gId = bundle.getString("gId");
				String uId = bundle.getString("uId");
				// A uId of "0" is handled as a group-wide change and reloads group information,
				// whatever the group. Any other uId rechecks mute only when both ids match this
				// group and the local user.
				if ("0".equals(uId)) {
					loadShangPing();
				} else {
					if (gId != null && gId.equals(gidFromIntent) && uId != null && uId.equals(localUserInfo.getUser_uid())) {
						isSilent();
					}
				}
			} else if (action.equals("android.Refresh")) {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				String gId = bundle.getString("gId");
				// Reloads the notice, mute state and tab switches only for this group.
				if (gId != null && gId.equals(gidFromIntent)) {
					loadShangPing();
					loadMuc();
				}
			} else if (action.equals("android.FINISH")) {
				// Any FINISH broadcast closes the screen without checking which group it names.
				ToastUtils.showShort("你已被踢出群聊");
				finish();
				return;
			}
		}
	}

	public class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

		/**
		 * Parameters of the running task: p[0] is the action constant and p[1] the member rows for
		 * removal.
		 */
		private Object[] params = null;
		private int sysActionConst = 0;

		private RosterElementEntity localUser = null;
		private ArrayList<ArrayList> membersBeDelete = null;

		public OperationsAsyncTask() {
			super(GroupAllChattingActivity.this, GroupAllChattingActivity.this.$$(R.string.general_submitting));

			this.localUser = MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getLocalUserInfo();

		}

		@Override
		protected DataFromServer doInBackground(Object... p) {
			// Without a local user a failed result is returned and the server is not called. The
			// final argument 4 is passed to the server helper as given.
			this.params = p;
			this.sysActionConst = (Integer) params[0];

			if(localUser != null) {
				this.membersBeDelete = (ArrayList<ArrayList>)p[1];

				return HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid()
						, GroupsProvider.getMyNickNameInGroupEx(context, GroupAllChattingActivity.this.gidFromIntent)
						, GroupAllChattingActivity.this.gidFromIntent, (ArrayList<ArrayList>)p[1], 4);
			} else {
				DataFromServer dfs = new DataFromServer();
				dfs.setSuccess(false);
				return dfs;
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			// Success is the string "1"; any other value, including null, counts as failure.
			boolean success = "1".equals(((String)result));
			String successfulHint = GroupAllChattingActivity.this.$$(R.string.user_info_update_success);
			String failHint = GroupAllChattingActivity.this.$$(R.string.general_faild);
			String hint = success ? successfulHint : failHint;

			// 更新本地缓存数据
			if(success)
			{
				// The count drops by the number of removed members, and the uid at index 1 of the
				// first row is passed to delUserId.
				updateCurrentGroupMemberGroupAfterSubmit(GroupAllChattingActivity.this.gidFromIntent, -beRemovedMembers.size());
				delUserId(membersBeDelete.get(0).get(1).toString());

				// 为群员增加群聊系统消息
				GroupEntity currentGroup = MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidFromIntent);
				if(currentGroup != null) {
					GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupAllChattingActivity.this, beRemovedMembers, gidFromIntent, currentGroup.getG_name());
					BroadcastToolKits.resetGroupAvatarCache_SEND(GroupAllChattingActivity.this, gidFromIntent);
					// The list is cleared only when the group is still in the provider.
					beRemovedMembers.clear();
				}
			}

			// 显示成功/失败提示
			if(success)
				WidgetUtils.showToast(GroupAllChattingActivity.this, hint, WidgetUtils.ToastType.OK);
			else
				WidgetUtils.showToast(GroupAllChattingActivity.this, hint, WidgetUtils.ToastType.WARN);

		}


		private void updateCurrentGroupMemberGroupAfterSubmit(String currentGroupGid, int deltaNum)
		{
			GroupEntity currentGroup = MyApplication.getInstance(GroupAllChattingActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(currentGroupGid);
			if(currentGroup != null) {
				// Adds the delta and keeps the result at least 1: "10" - 1 gives 9, while "1" - 1
				// gives 0, which becomes 1.
				int currentGroupMemberCount = CommonUtils.getIntValue(currentGroup.getG_member_count(), 1) + deltaNum;
				currentGroupMemberCount = currentGroupMemberCount >= 1 ? currentGroupMemberCount : 1;

				// 同步群成员数
				currentGroup.setG_member_count(""+currentGroupMemberCount);

				// 用于把最新的群成员数同步到前一个activity上
				Intent data = new Intent();
				// The new count is returned as this activity's result so the calling screen can
				// show it.
				data.putExtra("__currentGroupMemberCount__", currentGroup.getG_member_count());
				GroupAllChattingActivity.this.setResult(RESULT_OK, data);
			}
		}

		private void activityFinish() {
			GroupAllChattingActivity.this.finish();
		}
	}
	

	private void sendGroupRead() {
		 ((GetRequest)((GetRequest)((GetRequest)((GetRequest)HttpClient.getInstance().get("groupBase/haveReadGroup", "read")
				 .params("osType",1))
				.params("toId",gidFromIntent))
				.params("type",2))
				.params("userId",localUserInfo.getUser_uid())).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves multi-select and restores the bottom bar; the next one
		// closes the screen.
		if (!isMulti){
			super.onBackPressed();
		}else {
			isMulti=false;
			listAdapter.notifyDataSetChanged();
			btnTransmit.setVisibility(View.GONE);
			rlBottom.setVisibility(View.VISIBLE);
		}
	}

	/** 手指上滑超过阈值时取消录音 */
	private boolean upMove(int y){
		// An upward movement of more than 80 px counts as cancel: from 500 to 410 is 90, so true.
		if ((mLastY-y)>UP_MOVE_CHECK_NUM){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Set in initViews; the wake lock keeps the screen on between onResume and onPause.
	 */
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	/** 所有被选中的消息 */
	private final List<Message> selectedList = new ArrayList<>();
	private void loadBackdrop() {
		// "reset" or an empty value clears the background. A stored path is used only if the file
		// exists, and a name ending in "gif" is played as an animation.
		String path = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
		if (TextUtils.isEmpty(path) || path.equals("reset")) {
			mChatBgIv.setImageDrawable(null);
		} else {
			File file = new File(path);
			if (file.exists()) {
				if (path.toLowerCase().endsWith("gif")) {
					GlideUtil.displayGif(this, path, mChatBgIv);
				} else {
					GlideUtil.display(this, path, mChatBgIv);
				}
			}
		}
	}

	/**
	 * Sticky, so a string posted before registration is delivered as soon as initViews registers.
	 * Nothing happens unless isDelGroupMsg is 1. "x-123" strips all messages from sender "123";
	 * any other string is parsed as a list of ids, each passed to delUserId.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onUpdate(String s) {
		AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		if(null  != appConfigBean && !"null".equals(String.valueOf(appConfigBean.getIsDelGroupMsg())) && appConfigBean.getIsDelGroupMsg() == 1) {
			if (s.contains("-")){
				String sendId=s.split("-")[1];
				Iterator<Message> iterator = listAdapter.getListData().iterator();
				while (iterator.hasNext()){
					Message item=iterator.next();
					if (item.getSenderId().equals(sendId)){
						iterator.remove();
					}
				}
				listAdapter.notifyDataSetChanged();
			}else {
				List<String> strings=new ArrayList<>();
				strings=OtherUtil.strListToString(s);
				if (strings!=null&&strings.size()>0){
					for (String value:strings){
						delUserId(value);
					}
				}
			}
		}
	}

}
