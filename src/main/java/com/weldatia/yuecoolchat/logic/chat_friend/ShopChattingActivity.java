/*
 * Runs a one-to-one chat screen with the user whose uid arrives in the "__selected$friend__"
 * intent extra. initDataFromIntent reads that uid, the nicknames and an unread count. initViews
 * then builds the views, creates the list adapter and loads the first page of stored messages into
 * the observable list chattingDatas, which the inner adapter draws and an observer keeps scrolled.
 * Outgoing messages go to MessageHelper's static senders with the current burn-after-reading value
 * isReadDel, and media picked in other screens comes back through onActivityResult, keyed by
 * request code. onResume and onPause attach and detach the live-status and file-status observers,
 * the wake lock and the screenshot listener, while EventBus subscribers apply read receipts, burn
 * deletions and recalls to the shown list.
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

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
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
import com.weldatia.yuecoolchat.bean.MessageEventBG;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.IMCallUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MoreUIWrapperX;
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
import com.weldatia.yuecoolchat.logic.mine.DeviceLockActivity;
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
 * 好友聊天界面。
 */
public class ShopChattingActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
	/**
	 * Image limit passed to SendImageWrapper.onParantActivityResult only for the camera result
	 * 1002; the 4099 and 1001 results pass 0 instead.
	 */
	private static final int INT_MAXSIZE_IMG = 1;
	public static final int REQUEST_CODE_SEND_RED = 13;
	public static final int REQUEST_CODE_SEND_RED_KL = 11;
	public static final int REQUEST_CODE_SEND_RED_PSQ = 12;
	public static final int REQUEST_CODE_SEND_RED_PT = 10;

	private static final String TAG = ShopChattingActivity.class.getSimpleName();
	/**
	 * Created in initViews, started in onResume and stopped in onPause; its listener sends the
	 * friend a notice message whenever a screenshot is detected.
	 */
	ScreenShotListenManager managers;
	/**
	 * Strip that previews the screenshot path saved under "screen_shots"; shots() shows it for
	 * five seconds, and tapping it opens the preview-and-send screen with that path.
	 */
	private LinearLayout b_shots_ll;
	private ImageView b_shots_iv;
	private ImageView mChatBgIv;
	private TextView mNewMsgTv, viewNickName, viewLiveStatus, btnSeeMore;
	private LinearLayout mNewMsgLl;

	private Button record_btn;

	private ImageView viewSilentIco;

	private ListView listView = null;
	private FriendChattingListAdapter listAdapter = null;
	/**
	 * Message list shared with the adapter through getChattingDatas. initListViewAndAdapter makes
	 * an empty one, initToFriend replaces it with the provider's first page and observes it, and
	 * deInitToFriend reassigns it on destroy to remove that observer.
	 */
	private ArrayListObservable<Message> chattingDatas = null;
	/**
	 * Set in initToFriend; on each change of chattingDatas it redraws the list and chooses between
	 * scrolling to the end and counting one more in the unread bubble.
	 */
	private Observer chattingDatasObserver = null;

	private AvatarGetWrapper avatarGetWrapper = null;

	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	private Button btnOpenPlusFunctions, btnSend, btnSendImage, btnSendVoice, btnKey, btnCloseReply, btnBackToFriends, btnTransmit;
	private EditText txtMsg;
	private ImageView img_svip, img_vip;
	private TextView tv_status;
	private LinearLayout rlBottom;
	private SendImageWrapper menuWindowForSendPic = null;

	private SendVoiceDialog sendVoiceDialog = null;

	private FrameLayout layoutbottomContent = null;
	private MoreUIWrapperX moreUIWrapper = null;
	private FrameLayout chatFaceViewBottomContent = null;
	private AbstractEmojiUIWrapper chatFaceView = null;
	private LinearLayout layoutChattingRoot = null;

	/**
	 * Peer uid from the intent; it keys every provider lookup, message send, server request and
	 * the alarm counter reset on this screen.
	 */
	private String friendUIDForInit = null;
	private boolean startupRealTimeVoiceBeCallingForInit = false;
	/**
	 * Read with getIntExtra, so the stored time is an int widened to long; a long extra under this
	 * key is not read and the default 0 is used.
	 */
	private long startupRealTimeVoiceBeCallingTimeForInit = 0;

	/**
	 * nickName comes from the intent, is passed to each message sender and becomes the title;
	 * myNickName is also read from the intent, but initViews overwrites it with the local user's
	 * nickname.
	 */
	private String nickName, myNickName;
	/**
	 * Intent value (default 0) forwarded unchanged to every MessageHelper send and to the send
	 * processors.
	 */
	private int pos;
	/**
	 * Date string of a message to jump to on open; initViews compares it with each loaded
	 * message's getDateHuman.
	 */
	private String posTime;
	private int messageType;
	private TimerTask task;
	/**
	 * Stored message count for this conversation, assigned inside the pageNum computation in
	 * initToFriend.
	 */
	private long totalNum;


	/**
	 * Friend entry reassigned in several places: a friends-list lookup before sends (null when the
	 * peer is not a friend), a fresh entity holding only the intent nickname and uid inside
	 * initToFriend, and the lookup result again in refreshLiveStatusUI. Code that reads it must
	 * allow null.
	 */
	private RosterElementChangeEntity friendRee = null;
	private ConsultationRecordBean mBean = new ConsultationRecordBean();

	/**
	 * Built at construction, installed in onResume and removed in onPause, so live-status
	 * callbacks only arrive while this screen is in front.
	 */
	private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();

	/**
	 * Same lifecycle as the live-status observer: set on the big-file upload manager in onResume
	 * and cleared in onPause.
	 */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

	private BroadcastReceiver locationMsgPreviewImgUploadedBR = null;
	RosterElementEntity localUser = null;

	/**
	 * The local user's own burn-after-reading time from getMyBurnAfterReadingUser; 0 means off. It
	 * is passed to each send, and any non-zero value makes the long-press menu refuse every
	 * action.
	 */
	private int isReadDel = 0;//阅后即焚
	/**
	 * The friend's burn-after-reading time; it is still 0 when the adapter is built and reaches
	 * the adapter later through setIsReadTime.
	 */
	private int isReadTime = 0;
	/**
	 * Reply mode flag; strReply holds the quoted "name:text", and both are cleared after a reply
	 * is sent or the reply bar is closed.
	 */
	private boolean isReply = false;
	private String strReply = "";
	/**
	 * Unread count from the "num" extra; at 20 or more it enlarges the first page to this size and
	 * shows the new-message banner.
	 */
	private int mNewMsgNum = 0;
	/**
	 * True while the first visible row is row 0; the scroll listener loads an older page only when
	 * the list comes to rest in that state.
	 */
	private boolean isDiv;
	private int curItem;
	/**
	 * Number of pages, ceil(totalNum / pageSize), computed in initToFriend; currentPage counts
	 * pages already loaded, starting at 1.
	 */
	private int pageNum;// 总页数
	// 每页请求size
	private int pageSize = 15;
	// 当前页数
	private int currentPage = 1;
	/**
	 * Filled by getMsgBlack from the uids of the users it returns.
	 */
	private String strBlack = "";//IM黑名单
	private boolean isFirst = false;
	private String uid;
	private AppConfigBean appConfigBean = null;
	/**
	 * Set by loadVip; getView stamps vipStatus on every outgoing message before the base adapter
	 * draws it.
	 */
	private boolean isVip = false;
	private int vipStatus = 0;

	/**
	 * Resets the "typeOfConsultation" preference, keeps the local user, registers with EventBus
	 * and sends a read notice to the peer, then asks for the overlay permission if it is missing.
	 * The preference is reset again in onDestroy and may be set to 4 by initMoreUIWrapper in
	 * between.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtils.putInt(this, "typeOfConsultation",0);

		// 获当前本地登陆用户的基本信息对象
		this.localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

		// Needed before any @Subscribe method here can receive events; onDestroy unregisters
		// through unRegisterSticky.
		EventBusUtil.register(this);
		Log.d(TAG, "isRegister: " + EventBus.getDefault().isRegistered(this));
		SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());
		// 未开启悬浮窗权限时提示用户开启
		if (!PermissionUtils.checkPermission(this)) {
			// Shown only when the overlay permission check fails; confirming starts the permission
			// request, and a refusal only shows a toast.
			MessageDialog.show(this, getString(R.string.general_tip),
					getString(R.string.set_Suspension_notification_permissions), getString(R.string.general_confirm), getString(R.string.cancel))
					.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
						@Override
						public boolean onClick(BaseDialog baseDialog, View v) {
							PermissionUtils.requestPermission(ShopChattingActivity.this, isGranted -> {
								if (!isGranted) {
									ToastUtils.showLong("请打开悬浮窗权限");
								}
							});
							return false;
						}
					});

		}
	}

	/**
	 * Handles sticky String events. A value equal to the friend uid followed by the local uid
	 * (friend "123", local "456" gives "123456") marks every loaded message read, stores that
	 * through updateReadReceiptOnline and redraws; "56" resends the read notice; "refresh"
	 * rebuilds the avatar wrapper and redraws. The sticky event is removed afterwards so it is not
	 * delivered again on the next registration. A posted String also reaches delRecall.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onUpdate(String typeCall) {
		if (typeCall.equals(friendUIDForInit+ localUser.getUser_uid())) {
			for (int i = 0; i < listAdapter.getListData().size(); i++) {
				listAdapter.getListData().get(i).setRead(true);
			}
			MessagesProvider messagesProvider = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider();
			messagesProvider.updateReadReceiptOnline(this, listAdapter.getListData());
			listAdapter.notifyDataSetChanged();
		}else if(typeCall.equals("56"))
		{
			SendUtils.sendRead(this, friendUIDForInit, localUser.getUser_uid());
		}
		if (typeCall.equals("refresh")) {
			avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
			avatarGetWrapper.refreshAvatar(true);
			listAdapter.notifyDataSetChanged();
		}
		EventBus.getDefault().removeStickyEvent(typeCall);
	}

	/**
	 * Handles sticky burn-after-reading deletions. The message is deleted from storage by its
	 * fingerprint, then each loaded row with that fingerprint is either turned into a placeholder
	 * text or removed from the list.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void messageDel(MessageEventClickFire message) {
		// 阅后即焚消息已读后的删除
		if ("delete".equals(message.event)) {
			MyApplication.getInstance(this).getIMClientManager().getMessagesProvider()
					.deleteOneMsg(this, "", message.fbId);
			// pos -1 picks the "viewed by the other side" text, any other value the "deleted"
			// text.
			String read = message.pos == -1 ? "对方已查看" : "已删除";
			for (int i = 0; i <listAdapter.getChattingDatas().getDataList().size(); i++) {
				if (listAdapter.getChattingDatas().getDataList().get(i).getFingerPrintOfProtocal().equals(message.fbId)) {
					// Only text rows keep their place, with the burn flag cleared and the
					// placeholder as text; every other type is removed from the list.
					if (listAdapter.getChattingDatas().get(i).getMsgType() == MsgTypes.TYPE_TEXT)
					{
						listAdapter.getChattingDatas().getDataList().get(i).setIsReadDel(0);
						listAdapter.getChattingDatas().getDataList().get(i).setText(read);
						listAdapter.notifyDataSetChanged();
					}
					
					else {
						listAdapter.removeItem(i);
					}
				}
			}
		}
	}
	/**
	 * Redraws the list when the two-way recall string arrives; delReCall sends the same string
	 * through SendUtils.sendDelRead.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void delRecall(String msg) {
		if ("双向撤回".equals(msg)) {
			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each time the screen comes to the front it reloads VIP status, marks this peer as the chat
	 * in front, attaches the observers, acquires the wake lock, clears this friend's notification
	 * count, redraws the live status, refetches both burn-after-reading settings and starts
	 * screenshot listening. onPause undoes the observer, wake lock and listener steps.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadVip();
		// 设置当前聊天界面的用户uid
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(friendUIDForInit);
		// 设置实时对方实时上线状态观察者
		RosterElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);
		// 设置大文件上传或下载时状态回调观察者
		MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		// The silent icon is visible when the message tone is off for this uid.
		viewSilentIco.setVisibility(PreferencesToolkits.isGroupMsgToneOpen(this, friendUIDForInit) ? View.GONE : View.VISIBLE);
		//设置可点亮
		wakeLock.acquire();

		// 当前用户进入与朋友的聊天界面，把他聊天对象的通知数清0
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, friendUIDForInit, 0, true);
		// 显示实时状态UI
		refreshLiveStatusUIAuto();
		// Both settings are fetched asynchronously, so isReadDel and isReadTime change only when
		// the responses arrive.
		getBurnAfterReadingUser();
		getMyBurnAfterReadingUser();

		managers.startListen();
	}

	/**
	 * Reverses onResume: clears the front chat uid, detaches the live-status, call-request and
	 * file observers, releases the wake lock, stops the screenshot listener and hides the voice
	 * dialog.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 清除当前聊天窗口的用户uid
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontChattingUserUID(null);

		// 取消实时上线状态观察者（onResume时重新设置）
		RosterElementEntity.setLiveStatusChangeObs(null);

		// 取消实时语音通话请求回调
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);

		// 关闭大文件上传或下载回调观察者
		MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);

		// Pairs with the acquire in onResume; the lock itself is created once in initViews.
		wakeLock.release();

		if (managers != null)
			managers.stopListen();

		if (this.sendVoiceDialog != null)
			this.sendVoiceDialog.hide();
	}

	/**
	 * Releases avatar bitmaps, dismisses the voice dialog, lets the adapter release its resources,
	 * removes the list observer, unregisters the location broadcast receiver and EventBus, resets
	 * the preference and cancels the timer when one exists.
	 */
	@Override
	protected void onDestroy() {
		// 释放自己的头像bitmap对象内存
		avatarGetWrapper.releaseAvatarBitmap();

		if (this.sendVoiceDialog != null)
			this.sendVoiceDialog.dismiss();

		if (this.listAdapter != null)
			this.listAdapter.forParentDestraoy();

		// 当好友聊天界面关闭时，移除聊天数据的观察者
		deInitToFriend(friendUIDForInit);

		BroadcastToolKits.locationMsgPreviewImgUploaded_UNREGISTER(this, this.locationMsgPreviewImgUploadedBR);
		EventBusUtil.unRegisterSticky(this);
		SharedPreferencesUtils.putInt(this, "typeOfConsultation",0);

		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * DataLoadableActivity hook left empty; with queryData returning null and
	 * setLoadDataOnCreate(false), no data load runs through it.
	 */
	@Override
	protected void refreshToView(Object dataToView) {
	}

	@Override
	protected DataFromServer queryData(String... arg0) {
		return null;
	}

	/**
	 * Returning false keeps the options menu from showing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Reads the launch extras; initViews depends on the uid and nicknames set here.
	 */
	@Override
	protected void initDataFromIntent() {
		this.friendUIDForInit = this.getIntent().getStringExtra("__selected$friend__");
		this.startupRealTimeVoiceBeCallingForInit = this.getIntent().getBooleanExtra(
				"__startupRealTimeVoiceBeCallingForInit__", false);
		this.startupRealTimeVoiceBeCallingTimeForInit = this.getIntent().getIntExtra(
				"__startupRealTimeVoiceBeCallingTimeForInit__", 0);
		// pos defaults to 0, while posTime and nickName stay null when their extras are absent.
		pos = getIntent().getIntExtra("pos", 0);
		posTime = getIntent().getStringExtra("posTime");
		nickName = getIntent().getStringExtra("nickName");
		myNickName = getIntent().getStringExtra("myNickName");
		String strMsgNum = getIntent().getStringExtra("num");
		// "num" is parsed with Integer.parseInt, so a non-empty value that is not digits throws
		// NumberFormatException; an empty or missing value gives 0.
		mNewMsgNum = !StringUtils.isEmpty(strMsgNum) ? Integer.parseInt(strMsgNum) : 0;
	}

	/**
	 * Builds the screen, and the order matters: the adapter must exist before initToFriend sets
	 * its data, the avatar wrapper before rows ask for bitmaps, and the wake lock before onResume
	 * acquires it. It then jumps to posTime, loads the backdrop, installs paging and the
	 * more-functions panel, and starts the blacklist and read-state requests and the screenshot
	 * listener.
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.chatting_list_view);

		localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

		appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();

		// Overwrites the intent's myNickName with the stored local nickname.
		myNickName = localUser.getNickname();
		btnClean = (Button) this.findViewById(R.id.btnClean);
		// The two-way recall button starts hidden.
		btnClean.setVisibility(View.GONE);
		img_svip = (ImageView) this.findViewById(R.id.img_svip);
		img_vip = (ImageView) this.findViewById(R.id.img_vip);
		tv_status = (TextView) this.findViewById(R.id.tv_status);
		//初始化控件
		txtMsg = (EditText) this.findViewById(R.id.chatting_list_view_msgEdit);
		viewSilentIco = (ImageView) this.findViewById(R.id.multi_chatting_list_view_silentIconView);
		btnSendImage = (Button) this.findViewById(R.id.chatting_list_view_sendImgBtn);
		btnSendVoice = (Button) this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
		btnKey = (Button) this.findViewById(R.id.chatting_list_view_voiceRecordBtn2);
		btnCloseReply = (Button) this.findViewById(R.id.chatting_list_view_reply);
		btnSend = (Button) this.findViewById(R.id.chatting_list_view_sendBtn);
		btnOpenPlusFunctions = (Button) this.findViewById(R.id.chatting_list_view_plusBtn);
		viewNickName = (TextView) this.findViewById(R.id.chatting_list_view_nickNameView);
		viewLiveStatus = (TextView) this.findViewById(R.id.chatting_list_view_liveStatusView);
		btnBackToFriends = (Button) this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
		mNewMsgLl = (LinearLayout) this.findViewById(R.id.msg_up_ll);
		mNewMsgTv = (TextView) this.findViewById(R.id.msg_up_tv);
		btnSeeMore = (TextView) this.findViewById(R.id.chatting_list_view_seeMoreBtn);
		record_btn = (Button) this.findViewById(R.id.record_btn);
		layoutChattingRoot = (LinearLayout) this.findViewById(R.id.chatting_list_view_rootLL);
		rlBottom = (LinearLayout) this.findViewById(R.id.rl_bottom);
		btnTransmit = (Button) this.findViewById(R.id.btn_transmit);
		layoutbottomContent = (FrameLayout) this.findViewById(R.id.chatting_list_view_bottomContentFL);
		chatFaceViewBottomContent = (FrameLayout) this.findViewById(R.id.chatting_list_view_emoji);

		listView = (ListView) this.findViewById(R.id.chatting_list_view_listView);
		// Creates chattingDatas and listAdapter; initToFriend relies on both.
		this.initListViewAndAdapter();

		// Must be set before initToFriend redraws the list, since the adapter reads both avatars
		// from this wrapper.
		avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
		avatarGetWrapper.refreshAvatar(true);

		b_shots_ll = (LinearLayout) findViewById(R.id.b_shots_ll);
		b_shots_iv = (ImageView) findViewById(R.id.b_shots_iv);

		// 显示好友昵称及在线状态、签名等
		this.initToFriend();

		// 图片的相关初始化信息
		this.menuWindowForSendPic = new SendImageWrapper(ShopChattingActivity.this, layoutChattingRoot, friendUIDForInit,
				Const.CHAT_TYPE_FREIDN$CHAT);

		//点亮时屏幕不会熄灭
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Created here, acquired in onResume and released in onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Rainbowchat:My Lock");
		initChatFunctionsUI();
		initBroadCastReciever();
		// Stops the base class from running queryData on create.
		setLoadDataOnCreate(false);

		// Scrolls to the last loaded message whose human date equals posTime, then one row
		// earlier. Example: a match at index 5 selects row 4; with no match, position stays 0 and
		// becomes -1.
		if (!StringUtils.isEmpty(posTime)) {
			int position = 0;
			for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
				if (chattingDatas.getDataList().get(i).getDateHuman().equals(posTime)) {
					position = i;
				}
			}
			if (position >= 0)
				position = position - 1;

			listView.setSelection(position);
		}
		// Runs typed text through the emoji input filter.
		txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
		// Opens the preview-and-send screen for the saved screenshot path; "No_Shots" is the value
		// stored when there is none.
		b_shots_ll.setOnClickListener(v -> {
			startActivity(IntentFactory.createPreviewAndSendActivityIntent(
					this,
					0,
					SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots"),
					friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT));
		});

		// 更新聊天背景
		mChatBgIv = (ImageView) findViewById(R.id.chat_bg);
		loadBackdrop();

		// Loads older history page by page. onScroll records whether row 0 is at the top. When
		// scrolling stops there and pages remain, the next page is fetched and prepended, and the
		// selection moves down by the number of prepended rows so the row that was on top stays in
		// view. Example: 40 stored messages with pageSize 15 give pageNum 3, so pages 2 and 3 load
		// on two separate stops at the top, and later stops do nothing.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isDiv && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE/* 停止状态 */) {
					// currentPage is advanced before the fetch, and once it equals pageNum the
					// handler returns without loading.
					if (currentPage < pageNum) {
						currentPage++;
					} else {
						return;
					}
					MessagesProvider messagesProvider = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getMessagesProvider();
					ArrayList<Message> datas = messagesProvider.getPageMessages(ShopChattingActivity.this, friendUIDForInit, currentPage, pageSize);
					// 把从数据库读到的消息集合放到ListView中
					listAdapter.getChattingDatas().getDataList().addAll(0, datas);
					listAdapter.notifyDataSetChanged();
					// Number of prepended rows, 0 when the provider returns null.
					int position = datas != null ? datas.size() : 0;
					//设置显示的位置
					listView.setSelection(position);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				isDiv = (firstVisibleItem == 0);
				curItem = firstVisibleItem;
			}
		});
		// Builds the more-functions panel and stores the consultation type for this uid.
		initMoreUIWrapper();
		// Asynchronous; disables the sending controls if the returned list contains the peer.
		getMsgBlack();
		// Asynchronous; marks rows read up to the fingerprint the server returns.
		roamRead();
		// Adds the official badge next to the nickname when the configured customer-service
		// identification contains this uid; skipped when the config or that value is missing.
		if (appConfigBean != null && appConfigBean.getCustomerServiceIdentification() != null && appConfigBean.getCustomerServiceIdentification().contains(friendUIDForInit)) {
			Drawable drawable = getResources().getDrawable(R.mipmap.icon_guanfang);
			viewNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			viewNickName.setCompoundDrawablePadding(10);
		}
		managers = ScreenShotListenManager.newInstance(this);
		// The callback ignores the file path and sends a fixed notice, using friendRee's nickname
		// or, when friendRee is null, the intent nickname.
		managers.setListener(picPath -> {
			MessageHelper.sendPlainShotMessageAsync(ShopChattingActivity.this, friendUIDForInit, "对方截图了你的聊天记录", null, friendRee != null ? friendRee.getNickname() : nickName, localUser.getNickname());
		});

		findViewById(R.id.tvMi).setOnClickListener(v -> {
			IntentFactory.createMiChatIntent(this, friendUIDForInit, false, 0, friendRee != null ? friendRee.getNickname() : nickName, localUser.getNickname());
		});

		// Hides the banner and scrolls to row 0, the oldest loaded message, since older pages are
		// prepended above it.
		mNewMsgLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewMsgLl.setVisibility(View.GONE);
				listView.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * Cancelled in onDestroy when non-null.
	 */
	Timer timer;
	/**
	 * Two-way recall button, hidden in initViews.
	 */
	private Button btnClean;

	/**
	 * Wires clicks: the title views open friend details, the buttons send and toggle panels and
	 * voice mode, the record button drives the voice dialog, a long press opens the message menu,
	 * and the transmit button chooses how to forward the selected rows.
	 */
	@Override
	protected void initListeners() {
		// One listener shared by the status, nickname, see-more and title-right views; each opens
		// the friend detail screen for this uid.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopChattingActivity.this, FriendDetailedActivity.class);
				intent.putExtra("friendUIDForInit", friendUIDForInit);
				startActivity(intent);
			}
		};
		viewLiveStatus.setOnClickListener(clickListener);
		viewNickName.setOnClickListener(clickListener);
		btnSeeMore.setOnClickListener(clickListener);
		this.findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener(clickListener);

		// 消息发送按钮的事件监听
		btnSend.setOnClickListener(new View.OnClickListener() {

			// The send button is only visible when the trimmed text is non-empty; see
			// autoSwitchSendAndPlusBtn.
			@Override
			public void onClick(View v) {
				doSendTextMessage();
			}
		});

		btnBackToFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Rechecks the friendship first, then hides the more panel and toggles the emoji panel
		// rather than opening an image picker.
		btnSendImage.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getFriendInfoByUid returns null for a peer outside the friends list, so the
				// action stops with a toast; the same check guards the voice, plus and recall
				// buttons.
				friendRee = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
				if (friendRee == null) {
					ToastUtils.showShort("不是好友关系，无法发送消息");
					return;
				}
				moreUIWrapper.hide();
				chatFaceView.auto();
				ToolKits.hideInputMethod(ShopChattingActivity.this, txtMsg);
				listAdapter.showLastItem();
			}
		});

		// Once the record-audio permission callback fires, swaps the text field for the
		// hold-to-talk button and shows the keyboard-switch button.
		btnSendVoice.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				friendRee = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
				if (friendRee == null) {
					ToastUtils.showShort("不是好友关系，无法发送消息");
					return;
				}
				PermissionManager.requestPermission_RECORD_AUDIO(ShopChattingActivity.this, new Observer() {
					@Override
					public void update(Observable arg0, Object arg1) {

						ToolKits.hideInputMethod(ShopChattingActivity.this, txtMsg);
						btnSendVoice.setVisibility(View.GONE);
						record_btn.setVisibility(View.VISIBLE);
						txtMsg.setVisibility(View.GONE);
						btnKey.setVisibility(View.VISIBLE);
						listAdapter.showLastItem();
					}
				}, null);
			}
		});

		// Returns from voice mode to text mode, the reverse of the voice button's swap.
		btnKey.setOnClickListener(view -> {

			btnSendVoice.setVisibility(View.VISIBLE);
			record_btn.setVisibility(View.GONE);
			txtMsg.setVisibility(View.VISIBLE);
			btnKey.setVisibility(View.GONE);
		});

		// Leaves reply mode and restores the voice button and the default hint.
		btnCloseReply.setOnClickListener(view -> {
			btnCloseReply.setVisibility(View.GONE);
			btnSendVoice.setVisibility(View.VISIBLE);
			isReply = false;
			txtMsg.setHint("请输入消息");
		});

		// Hold-to-talk. Down stores the y position, creates the voice dialog once and shows it.
		// Moving more than UP_MOVE_CHECK_NUM pixels above that point switches the tip to the
		// cancel text, and lifting sends unless the finger is in that cancel zone. Example: down
		// at y 500 and up at 400 is a rise of 100 > 80, so the recording is dismissed; up at 450
		// is a rise of 50, so it is sent.
		record_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mLastY = (int) event.getY();
					if (sendVoiceDialog == null) {
						sendVoiceDialog = new SendVoiceDialog(ShopChattingActivity.this, friendUIDForInit, Const.CHAT_TYPE_FREIDN$CHAT);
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

		// Recall-all after a friendship check and a confirmation dialog.
		btnClean.setOnClickListener(v -> {
			friendRee = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
			if (friendRee == null) {
				ToastUtils.showShort("不是好友关系，无法发送消息");
				return;
			}
			MessageDialog.show(this, "提示", "确定使用双向撤回功能吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
				@Override
				public boolean onClick(BaseDialog baseDialog, View v) {
					ShopChattingActivity.this.delReCall();
					return false;
				}
			});
		});

		initChatFunctionsLisnter();
		// Long-press menu built per message type; rows outside the adapter's index range and
		// system or "not" typed messages get no menu.
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int listItemPosition, long id) {
				if (listAdapter.checkIndexValid(listItemPosition)) {
					/** 取出当前点击项的消息内容数据 */
					final Message d = listAdapter.getListData().get(listItemPosition);
					// 类型22、23的消息不弹出长按菜单
					if (d == null || d.getMsgType() == MsgTypes.TYPE_SYSTEM || d.getMsgType() == MsgTypes.TYPE_NOT) {
						// Returning true consumes the long press so no row click follows.
						return true;
					}
					// Copy is added only for text. The numeric types listed next get no menu at
					// all, not even copy, because the menu is built and shown only inside that
					// branch.
					ArrayList<MenuItem> menuItemList = new ArrayList<>();
					if (d.getMsgType() == MsgTypes.TYPE_TEXT) {
						menuItemList.add(new MenuItem().setItem("复制").setItemActionId(CONTEXT_MENU_ID_COPY).setItemResId(R.mipmap.icon_copy));
					}
					// 部分类型的消息不弹出删除、收藏、转发菜单
					if (d.getMsgType() != 10 && d.getMsgType() != 11 && d.getMsgType() != 17 && d.getMsgType() != 18 && d.getMsgType() != 8 && d.getMsgType() != 7 && d.getMsgType() != 20 && d.getMsgType() != 2) {
						// 删除、收藏、转发
						menuItemList.add(new MenuItem().setItem("删除").setItemActionId(CONTEXT_MENU_ID_DELETE).setItemResId(R.mipmap.icon_del));
						menuItemList.add(new MenuItem().setItem("收藏").setItemActionId(CONTEXT_MENU_ID_COLLECT).setItemResId(R.mipmap.icon_collection));
						menuItemList.add(new MenuItem().setItem("转发").setItemActionId(CONTEXT_MENU_ID_FORWARD).setItemResId(R.mipmap.icon_forward));
						//撤回消息
						long ti = TimeUtils.getTimeSpanByNow(d.getDate(), 60000);
						// Recall is offered only for rows shown as the local user's ("我") that are
						// at most about two minutes old. getTimeSpanByNow gives (message time −
						// now) in whole minutes, so a message 90 s old gives -1 and is allowed,
						// while one 150 s old gives -2 and is not.
						if (-2 < ti && ti <= 0 && d.getSenderDisplayName().equals("我")) {
							menuItemList.add(new MenuItem().setItem("撤回").setItemActionId(CONTEXT_MENU_ID_WITHDRAW).setItemResId(R.mipmap.icon_recall));
						}
						FloatMenu2 menu = new FloatMenu2(ShopChattingActivity.this);
						menu.items(menuItemList);
						//选中
						menu.setOnItemClickListener(new FloatMenu2.OnItemClickListener() {
							// Every action runs only while isReadDel is 0. The check uses the
							// conversation-wide setting, not the tapped message, so with
							// burn-after-reading on, each choice only shows a toast.
							@Override
							public void onClick(View v, int menuItemPosition) {
								MenuItem menuItem = menuItemList.get(menuItemPosition);
								if (menuItem != null && isReadDel == 0) {
									switch (menuItem.getItemActionId()) {
										case CONTEXT_MENU_ID_COPY:
											ToolKits.copyTextToClipborad(ShopChattingActivity.this, d.getText());
											WidgetUtils.showToast(ShopChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
											break;
										// Sends the message text, sender id, local uid and the
										// type as a string to the collection endpoint.
										case CONTEXT_MENU_ID_COLLECT:
											addCollect(d.getText(), d.getSenderId(), localUser.getUser_uid(), "" + d.getMsgType());
											break;
										// Deletes from storage by sender and fingerprint first,
										// then removes the row at the long-pressed index.
										case CONTEXT_MENU_ID_DELETE:
											// 首先从消息数据存储对象中删掉
											MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(ShopChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
											// 再从显示列表中删掉
											listAdapter.removeItem(listItemPosition);
											break;
										// Withdraw deletes locally like delete, then sends a
										// type-11 push carrying the nickname notice and the
										// message fingerprint as uuid. The success observer does
										// nothing.
										case CONTEXT_MENU_ID_WITHDRAW:
											// 首先从消息数据存储对象中删掉
											MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(ShopChattingActivity.this, d.getSenderId(), d.getFingerPrintOfProtocal());
											// 再从显示列表中删掉
											listAdapter.removeItem(listItemPosition);
											//撤回消息并发送给对方
											PushMessage pushMessage = new PushMessage();
											pushMessage.setMsg(localUser.getNickname() + "撤回了一条消息");
											pushMessage.setSenderId(d.getSenderId());
											pushMessage.setUuid(d.getFingerPrintOfProtocal());
											sendPlainPushMessageImpl(new Observer() {
												@Override
												public void update(Observable o, Object arg) {

												}
											}, 11, pushMessage);
											break;
										case CONTEXT_MENU_ID_FORWARD:
											Intent intent = new Intent(ShopChattingActivity.this, MessageForwardMemberActivity.class);
											intent.putExtra("msgText", d.getText());
											intent.putExtra("msgType", d.getMsgType());
											// transmitType 3 forwards this one message by its text
											// and type.
											intent.putExtra("transmitType", 3);
											startActivity(intent);
											break;
										case CONTEXT_MENU_ID_SELECT:
											// Enters multi-select: getView shows checkboxes, the
											// bottom bar is replaced by the transmit button, and
											// that button stays unclickable until a row is
											// selected.
											isMulti = true;
											btnTransmit.setVisibility(View.VISIBLE);
											btnTransmit.setClickable(false);
											rlBottom.setVisibility(View.GONE);
											listAdapter.notifyDataSetChanged();
											break;
										// Reply mode shows the text field in place of the voice
										// controls and stores "name:text" as the quote, using the
										// local nickname for the user's own messages.
										case CONTEXT_MENU_ID_REPLY:
											btnCloseReply.setVisibility(View.VISIBLE);
											btnSendVoice.setVisibility(View.GONE);
											btnKey.setVisibility(View.GONE);
											record_btn.setVisibility(View.GONE);
											txtMsg.setVisibility(View.VISIBLE);
											isReply = true;
											String dis = d.getSenderDisplayName();
											if (d.getSenderDisplayName().equals("我"))
												dis = localUser.getNickname();
											txtMsg.setHint("回复: " + dis);
											strReply = dis + ":" + d.getText();
											break;
									}
								}
								// 阅后即焚消息不允许操作
								else if (isReadDel != 0) {
									ToastUtils.showShort("阅后即焚消息不允许操作");
								}
							}
						});
						// Shown at the raw touch point recorded in dispatchTouchEvent on the last
						// ACTION_DOWN.
						menu.show(ShopChattingActivity.this.floatMenuShowPoint);
					}
				}
				return true;
			}
		});

		// Bottom dialog for forwarding the selected rows, either with transmitType 0 or with
		// transmitType 16 plus the friend's nickname, or for cancelling. Both forward choices
		// leave multi-select first.
		btnTransmit.setOnClickListener(v -> CustomDialog.show(this, R.layout.dialog_group_transmit, new CustomDialog.OnBindView() {
			@Override
			public void onBind(CustomDialog dialog, View v) {
				TextView tv_transmit_single = v.findViewById(R.id.tv_transmit_single);
				// getView empties selectedList once isMulti is false, so the list is put into the
				// intent and started within this same handler, before the rows are redrawn.
				tv_transmit_single.setOnClickListener(view -> {
					dialog.doDismiss();
					isMulti = false;
					listAdapter.notifyDataSetChanged();
					Intent intent = new Intent(ShopChattingActivity.this, MessageForwardMemberActivity.class);
					intent.putExtra("transmitList", (Serializable) selectedList);
					intent.putExtra("transmitType", 0);
					startActivity(intent);
				});

				TextView tv_transmit_group = v.findViewById(R.id.tv_transmit_group);
				tv_transmit_group.setOnClickListener(view -> {
					RosterElementEntity info = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
					dialog.doDismiss();
					isMulti = false;
					listAdapter.notifyDataSetChanged();
					Intent intent = new Intent(ShopChattingActivity.this, MessageForwardMemberActivity.class);
					intent.putExtra("transmitList", (Serializable) selectedList);
					intent.putExtra("transmitType", 16);
					intent.putExtra("friend_name", info.getNickname());
					startActivity(intent);
				});

				TextView tv_cancel = v.findViewById(R.id.tv_cancel);
				tv_cancel.setOnClickListener(view -> {
					dialog.doDismiss();
				});
			}
		}).setAlign(BaseDialog.ALIGN.BOTTOM));

	}

	/**
	 * y of the last ACTION_DOWN on the record button, in view pixels; reset to 0 after a send.
	 */
	private int mLastY = 0;//手指y坐标
	/**
	 * Pixels the finger must rise above the down point to cancel a voice message.
	 */
	private final int UP_MOVE_CHECK_NUM = 80;//判断上移的阈值

	/**
	 * Screen y grows downward, so mLastY minus the current y is the upward distance; the result is
	 * true only when that distance exceeds 80.
	 */
	private boolean upMove(int y) {
		return mLastY - y > UP_MOVE_CHECK_NUM;
	}

	// 长按菜单项ID
	private final int CONTEXT_MENU_ID_COPY = 1;
	/**
	 * Menu action ids matched by the long-press switch; only copy, delete, collect, forward and
	 * withdraw are added to menus here.
	 */
	private final int CONTEXT_MENU_ID_DELETE = 2;
	private final int CONTEXT_MENU_ID_WITHDRAW = 3;
	private final int CONTEXT_MENU_ID_COLLECT = 4;
	private final int CONTEXT_MENU_ID_FORWARD = 5;
	private final int CONTEXT_MENU_ID_SELECT = 6;
	private final int CONTEXT_MENU_ID_REPLY = 7;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, updated in dispatchTouchEvent and used to
	 * place the long-press menu.
	 */
	private Point floatMenuShowPoint = new Point();
	/**
	 * listView列表初始化
	 */
	private void initListViewAndAdapter() {
		// 完成listView列表的初始化显示
		if (chattingDatas == null)
			chattingDatas = new ArrayListObservable<Message>();

		// Bubble that counts rows added while the list is not at its end; tapping it scrolls to
		// the last row, and onScrollToBottom resets the count.
		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.chatting_list_view_unreadBallonBtn) {
			@Override
			protected void fireOnClickBallon() {
				// 让listView滚动到最后
				if (listAdapter != null) {
					listAdapter.showLastItem();
				}
			}
		};

		// isReadTime is still 0 here; the real value is pushed later with setIsReadTime.
		listAdapter = new FriendChattingListAdapter(this, listView, friendUIDForInit,this, isReadTime);
		listView.setAdapter(listAdapter);
	}

	/**
	 * 初始化表情面板。
	 */
	private void initChatFunctionsUI() {
		// 表情UI包裹器
		chatFaceView = new AbstractEmojiUIWrapper(ShopChattingActivity.this, this.chatFaceViewBottomContent) {
			@Override
			protected void fireChatFunctionsAction(int chatFunctionsActionDirection) {
			}
		};
		// Gif and collection face clicks are ignored; only normal faces change the text.
		chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
			@Override
			public void onNormalFaceClick(SpannableString spannableString) {
				// Concatenating through toString turns the span into plain text and always appends
				// at the end, whatever the cursor position; the cursor is then moved to the end.
				txtMsg.setText(txtMsg.getText().toString() + spannableString);
				txtMsg.setSelection(txtMsg.getText().toString().length());
			}

			@Override
			public void onGifFaceClick(String FaceClick) {
			}

			@Override
			public void onCollecionClick(String FaceClick) {
			}
		});
	}

	/**
	 * 初始化聊天更多功能面板（图片、拍摄、通话、红包、文件等）。
	 */
	private void initMoreUIWrapper() {
		// "typeOfConsultation" becomes 4 for the uids "0" and "400071" and 0 otherwise; onCreate
		// and onDestroy reset it to 0.
		SharedPreferencesUtils.putInt(this, "typeOfConsultation", friendUIDForInit.equals("0") || friendUIDForInit.equals("400071") ? 4 : 0);
		// Each action opens a picker, screen or call and mostly hides the panel; activities
		// started for a result report back through onActivityResult with the request code given
		// here.
		moreUIWrapper = new MoreUIWrapperX(ShopChattingActivity.this, this.layoutbottomContent, 0) {
			@Override
			protected void fireChatFunctionsAction(int actionType) {
				switch (actionType) {
					//选择相册
					case MORE_ACTION_ID_IMAGE:
						chooseImages(1, true, true, false);
						hide();
						break;
					//开启相机
					case MORE_ACTION_ID_PHOTO:
						// Camera set up for all media types with one item per kind; its result
						// returns under 1002.
						CameraSetting cameraSetting = new CameraSetting();
						cameraSetting.mimeTypeSet(MimeType.ofAll());
						cameraSetting.duration( 10);
						cameraSetting.minDuration(1000);
						// 处理拍照的事件
						GlobalSetting globalSetting = MultiMediaSetting.from(ShopChattingActivity.this)
								.choose(MimeType.ofAll());
						globalSetting.cameraSetting(cameraSetting);
						globalSetting.allStrategy(new SaveStrategy(true, "com.zenverio.im.provider", "__saveDir__"))
								.imageEngine(new Glide4Engine())
								.maxSelectablePerMediaType(null, 1, 1, 1, 0, 0, 0)
								.forResult(1002);
						hide();
						break;
					//文件选择
					case MORE_ACTION_ID_FILE:
						SendFileHelper.openFileChooser(ShopChattingActivity.this);
						hide();
						break;

					// 发起通话
					case MORE_ACTION_ID_REALTIME_VOICE_CHAT:

						// Voice call (type 1 passed to toCallP2P). After the camera and audio
						// permissions, it refuses while a call is already in progress, fetches a
						// token for the key "localUid-friendUid", and only then starts the call
						// with the title nickname and the friend's avatar URL.
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(ShopChattingActivity.this, new Observer() {
							@Override
							public void update(Observable arg0, Object arg1) {
								if (MyApplication.getInstance(ShopChattingActivity.this).isInP2PVideoGroup()) {
									ToastUtils.showShort("正在通话中");
									return;
								}
								String token = localUser.getUser_uid() + "-" + friendUIDForInit;
								//获取token之后在发起通话
								HttpUtil.getToken(token, Tag, new HttpCallback() {
									@Override
									public void onSuccess(int code, String msg, String info) {
										IMCallUtil.toCallP2P((AppCompatActivity) getContext(), 1, friendUIDForInit,
												viewNickName.getText().toString(), AvatarHelper.getUserAvatarDownloadURL(ShopChattingActivity.this, friendUIDForInit), info);
									}
								});
									}
						}, null);
						hide();
						break;

					// 发起通话
					case MORE_ACTION_ID_REALTIME_VIDEO_CHAT:

						// Video call, the same flow as the voice call but with call type 0.
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(ShopChattingActivity.this, new Observer() {
							@Override
							public void update(Observable arg0, Object arg1) {
								if (MyApplication.getInstance(ShopChattingActivity.this).isInP2PVideoGroup()) {
									ToastUtils.showShort("正在通话中");
									return;
								}
								String token = localUser.getUser_uid() + "-" + friendUIDForInit;
								HttpUtil.getToken(token, Tag, new HttpCallback() {
									@Override
									public void onSuccess(int code, String msg, String info) {
										IMCallUtil.toCallP2P((AppCompatActivity) getContext(), 0, friendUIDForInit,
												viewNickName.getText().toString(), AvatarHelper.getUserAvatarDownloadURL(ShopChattingActivity.this, friendUIDForInit), info);
									}
								});
							}
						}, null);
						hide();
						break;
					// Red packet screen; its SentRedPacketFriendBean returns under 1013 as the
					// "red" extra.
					case MORE_ACTION_ID_GIFT:
						Intent intent = new Intent(ShopChattingActivity.this, SendRedPacketActivity.class);
						intent.putExtra("friendUID", friendUIDForInit);
						startActivityForResult(intent, 1013);
						hide();
						break;
					// Transfer screen; its bean returns under 1018 as the "transfer" extra.
					case MORE_ACTION_ID_TRANSFER:
						intent = new Intent(ShopChattingActivity.this, TransferMoneyActivity.class);
						intent.putExtra("friendUID", friendUIDForInit);
						startActivityForResult(intent, 1018);
						hide();
						break;
					// Opens the collection screen for this friend without waiting for a result.
					case MORE_ACTION_ID_COLLECTION:
						intent = new Intent(ShopChattingActivity.this, MineCollectActivity.class);
						intent.putExtra("Id", friendUIDForInit);
						intent.putExtra("name", viewNickName.getText().toString());
						startActivity(intent);
						hide();
						break;
					// 选择联系人
					case MORE_ACTION_ID_CONTACT:
						// Contact picker; the chosen ContactMeta returns under 1010 as
						// "selected_user".
						intent = IntentFactory.createUserChooseActivityIntent(ShopChattingActivity.this,
								0, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit);
						startActivityForResult(intent, 1010);
						hide();
						break;
					case MORE_ACTION_ID_LOCATION:
						// Location picker; the LocationMeta returns under 1012 as
						// "selected_location".
						intent = IntentFactory.createGetLocationActivityIntent(ShopChattingActivity.this);
						startActivityForResult(intent, 1012);
						hide();
						break;

					// 录制短视频
					case MORE_ACTION_ID_SHORTVIDEO:
						// Short video recording after permissions; path, duration and a max-time
						// flag return under 1005.
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(ShopChattingActivity.this, new Observer() {
							@Override
							public void update(Observable arg0, Object arg1) {
								startActivityForResult(IntentFactory.createShortVideoRecordActivityIntent(ShopChattingActivity.this), 1005);
							}
						}, null);
						hide();
						break;
					// Opens QiPaoShopActivity and, unlike the other actions, leaves the panel
					// open.
					case MORE_ACTION_ID_QIPAO:
						startActivity(new Intent(ShopChattingActivity.this, QiPaoShopActivity.class));
						break;
				}
			}
		};
	}

	// 处理：监听“聊天更多功能栏”里功能的点击后的事件
	private void initChatFunctionsLisnter() {
		// “更多功能”
		btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Friendship check, then hides the keyboard, toggles the more panel, hides the
				// emoji panel, scrolls to the end and offers the latest screenshot preview.
				friendRee = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
				if (friendRee == null) {
					ToastUtils.showShort("不是好友关系，无法发送消息");
					return;
				}
				ToolKits.hideInputMethod(ShopChattingActivity.this, txtMsg);
				moreUIWrapper.auto();
				chatFaceView.hide();
				listAdapter.showLastItem();
				// 截图预览
				shots();
			}
		});

		// 输入文本框
		txtMsg.setOnClickListener(new View.OnClickListener() {
			// Tapping the text field closes both panels so the keyboard takes their place.
			@Override
			public void onClick(View v) {
				moreUIWrapper.hide();
				chatFaceView.hide();
				listAdapter.showLastItem();
			}
		});
		// Gaining focus also closes both panels; losing focus changes nothing.
		txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					moreUIWrapper.hide();
					chatFaceView.hide();
				}
			}
		});
		// All three TextWatcher callbacks run the same switch, so the buttons match the text after
		// every edit.
		txtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void afterTextChanged(Editable s) {
				autoSwitchSendAndPlusBtn();
			}

			// 实现SEND（发送）与PLUS（更多）按钮自动切换
			private void autoSwitchSendAndPlusBtn() {
				// The text is trimmed, so text of only spaces keeps the plus button and the send
				// button stays hidden.
				String txContent = txtMsg.getText().toString().trim();
				if (txContent != null && txContent.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});
		// 聊天内容列表
		listView.setOnTouchListener(new View.OnTouchListener() {
			// Any touch on the list hides the keyboard and both panels; returning false lets the
			// list still scroll and take clicks.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						ToolKits.hideInputMethod(ShopChattingActivity.this, txtMsg);
						moreUIWrapper.hide();
						chatFaceView.hide();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化广播接收器。
	 */
	protected void initBroadCastReciever() {
		// Redraws the list when a location message's map preview has been saved; the receiver is
		// unregistered in onDestroy.
		this.locationMsgPreviewImgUploadedBR = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String previewImgFileName = intent.getStringExtra("fname");
				Log.i(TAG, "【好友聊天界面-收到位置消息地图预览图" + previewImgFileName + "保存完成的通知！】");

				// 通知列表刷新
				listAdapter.notifyDataSetChanged();
			}
		};
		BroadcastToolKits.locationMsgPreviewImgUploaded_REGISTER(this, this.locationMsgPreviewImgUploadedBR);
	}

	private Observer createFriendsLiveStatusChangeObs() {
		// The online and offline callbacks both redraw the status line; refreshLiveStatusUI
		// re-reads the friend entry, so the text follows that entry's state.
		return new ObserverProvider.FriendLiveStatusChangeObs() {
            @Override
            protected void fireOnline(String fromNickName, String fromUserUID) {
                refreshLiveStatusUI(true);

                Log.i(TAG, MessageFormat.format($$(R.string.chat_friend_on_line), fromNickName));
            }

            @Override
            protected void fireOffline(String fromNickName, String fromUserUID) {
                refreshLiveStatusUI(false);

                Log.d(TAG, MessageFormat.format($$(R.string.chat_friend_off_line), fromNickName));
            }
        };
	}

	/**
	 * Redraws rows whenever an upload or download changes state, so the transfer status shown in
	 * rows stays current.
	 */
	private Observer createFileStatusChangedObserver() {
		return new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// 通知列表刷新以展示文件上传的状态
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * 普通文本消息的发送实现。
	 */
	private void doSendTextMessage() {
		// The reply path sends the typed text with the stored quote and, on success, clears the
		// field and leaves reply mode. The plain path clears the field only from its success
		// callback.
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
					// 清空TextBox（文本输入框）
					txtMsg.setText("");
				}
			});
		}
	}

	/**
	 * 发送输入框中的文本消息。
	 *
	 * @param sucessObs 消息发送成功的回调
	 */
	protected void sendPlainTextMessageImpl(Observer sucessObs) {
		// Sends the field's current text untrimmed.
		sendPlainTextMessageImpl(this.txtMsg.getText().toString(), sucessObs);
	}

	/**
	 * 普通文本消息的发送实现(本方法的另一个重载，可以由调用者发送任意文本内容)。
	 *
	 * @param sucessObs 消息发送成功的回调
	 */
	public void sendPlainTextMessageImpl(String msgText, Observer sucessObs) {
		// Every plain text send carries isReadDel, both nicknames and pos as they are at call
		// time.
		MessageHelper.sendPlainTextMessageAsync(ShopChattingActivity.this, friendUIDForInit,
				msgText, sucessObs, isReadDel, nickName, myNickName, pos);
	}

	/**
	 * Reorders the arguments for the public overload.
	 */
	protected void sendPlainPushMessageImpl(Observer sucessObs, int type, PushMessage data) {
		sendPlainPushMessageImpl(data, sucessObs, type);
	}

	public void sendPlainPushMessageImpl(PushMessage pushMessage, Observer sucessObs, int type) {
		MessageHelper.sendPlainPushMessageAsync(ShopChattingActivity.this, friendUIDForInit,
				pushMessage, sucessObs, type);
	}

	/**
	 * Used after a successful red packet grab, with type 13.
	 */
	public void sendPlainPushRedMessageImpl(Observer sucessObs, PushRedPicketMessage redMessage, int type) {
		MessageHelper.sendPlainPushRobRedMessageAsync(ShopChattingActivity.this, friendUIDForInit,
				redMessage, sucessObs, type);
	}

	public void sendPlainTextReplyMessageImpl(ReplyBean msgText, Observer sucessObs) {
		MessageHelper.sendPlainTextReplyMessageAsync(ShopChattingActivity.this, friendUIDForInit,
				msgText, sucessObs);
	}

	/**
	 * 初始化显示好友信息。
	 */
	private void initToFriend() {
		// Shows the friend's info and loads the first page of messages. Friends-list data drives
		// the title colour and badges; the title then shows the intent nickname; the status text
		// is rebuilt; and the list observer is created, the page count computed and the first page
		// loaded and observed.
		this.friendRee = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);

		if (friendRee != null) {
			this.findViewById(R.id.widget_title_rightBtnLayout).setVisibility(View.VISIBLE);
			if (friendRee.getHandsomeNumber() == 1) {
				tv_status.setVisibility(View.VISIBLE);
			} else {
				tv_status.setVisibility(View.GONE);
			}

			// Status 0 is plain, status 1 uses vipColor with the svip badge, and status 2 uses
			// svipColor with the vip badge; other values leave the views unchanged.
			if (friendRee.getStatus() == 0) {
				viewNickName.setTextColor(getResources().getColor(R.color.b_222222));
				img_vip.setVisibility(View.GONE);
				img_svip.setVisibility(View.GONE);
			} else if (friendRee.getStatus() == 1) {
				viewNickName.setTextColor(getResources().getColor(R.color.vipColor));
				img_vip.setVisibility(View.GONE);
				img_svip.setVisibility(View.VISIBLE);
			} else if (friendRee.getStatus() == 2) {
				viewNickName.setTextColor(getResources().getColor(R.color.svipColor));
				img_vip.setVisibility(View.VISIBLE);
				img_svip.setVisibility(View.GONE);
			}
		}

		// 指定账号隐藏底部输入栏与右上角按钮
		if (friendUIDForInit.equals("0") || friendUIDForInit.equals("400073")) {
			// For the uids "0" and "400073", the input bar and title button are hidden, so nothing
			// can be sent from this screen.
			rlBottom.setVisibility(View.GONE);
			this.findViewById(R.id.widget_title_rightBtnLayout).setVisibility(View.GONE);
		}
		// friendRee becomes an entity holding only the intent nickname and uid, so the title shows
		// the intent nickname; refreshLiveStatusUI then reassigns friendRee to the friends-list
		// entry, which may be null.
		this.friendRee = new RosterElementChangeEntity();
		friendRee.setNickname(nickName);
		friendRee.setUser_uid(friendUIDForInit);
		// 刷新好友UI昵称显示
		viewNickName.setText(friendRee.getNickname());
		// 刷新好友实时在线状态UI显示
		refreshLiveStatusUI(friendRee.isOnline());
		// Runs on the entry refreshLiveStatusUI just loaded and repeats its status text build.
		if (friendRee != null) {
			String tx = "";
			if (friendRee.getHideId() == 1) {
				tx = "ID：" + friendRee.getUserCornet();
			}
			if (friendRee.getHideTime() == 1) {
				if (!StringUtils.isEmpty(tx))
					tx += " · " + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
				else
					tx += (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
			}
			if (StringUtils.isEmpty(tx))
				viewLiveStatus.setVisibility(View.GONE);
			viewLiveStatus.setText(tx);
		}

		// On each change of chattingDatas it redraws, then, when change data is given, scrolls to
		// the end if the added message is outgoing. Otherwise, if the last row is hidden and the
		// change is an add, it adds one to the unread bubble; if the last row is visible, it
		// scrolls to the end so the new message shows.
		this.chattingDatasObserver = new Observer() {
			@Override
			public void update(Observable observable, final Object data) {

				// 刷新ListView列表数据展示
				listAdapter.notifyDataSetChanged();
				// 未读信息处理，如小气泡提示显示等
				if (data != null) {
					ArrayListObservable.UpdateDataToObserver udto = (ArrayListObservable.UpdateDataToObserver) data;
					// 如果最后新加入的是本消息则当然立即要滚动到最后啦
							if (udto.getExtraData() != null && ((Message) udto.getExtraData()).isOutgoing()) {
							if (listAdapter != null)
								listAdapter.showLastItem();
						}
					// 如果ListView列表此时并不是在最后一行则显示“新消息小气泡提示”
					else if (!listAdapter.isLastItemVisible()) {
						if (udto != null) {
							// 显示ListView底部悬浮的“未读数消息小气泡”
							if (udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add && unreadMessageBallonWrapper != null) {
								unreadMessageBallonWrapper.addUnreadCount(1);
							}
						}
					} else {
						// 列表已在最后一行时滚动到最新消息
						if (listAdapter != null)
							listAdapter.showLastItem();
					}
				}
			}
		};

		// Page count from the stored count while pageSize is still 15. Example: 40 messages give
		// ceil(40 / 15.0) = 3; the cast to double keeps integer division from dropping the
		// remainder.
		pageNum = (int) (Math.ceil((double) (totalNum= MyApplication.getInstance(this)
				.getIMClientManager().getMessagesProvider().getDataCount(this, localUser.getUser_uid(), friendUIDForInit)) / pageSize));
		// With 20 or more unread, the first page grows to hold all of them, and the banner reads
		// "99+" above 99. Example: 120 unread gives a page of 120 and the text "99+".
		if (mNewMsgNum >= 20) {
			pageSize = mNewMsgNum;
			mNewMsgTv.setText(getString(R.string.new_message_count_place_holder,mNewMsgNum>99?"99+":""+mNewMsgNum));
			mNewMsgLl.setVisibility(View.VISIBLE);
		}
		if (currentPage == 1) {
			// Replaces the empty list from initListViewAndAdapter with the provider's first page.
			chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getFirstPageMessages(this, friendUIDForInit, currentPage, pageSize);
			// For uid "400071", an incoming type-25 message with a single-space body is added each
			// time this runs, with a new fingerprint; the sender is friendRee or, when that is
			// null, a built entity named "在线客服".
			if (friendUIDForInit.equals("400071")) {
				RosterElementChangeEntity user = new RosterElementChangeEntity();
				user.setUser_uid("400071");
				user.setNickname("在线客服");
				MsgBody4Friend2 mb = new MsgBody4Friend2();
				mb.setM(" ");
				mb.setT(friendUIDForInit);
				mb.setF(localUser.getUser_uid());
				mb.setTy(25);
				ChatDataHelper.addChatMessageData_incoming(this, friendRee != null ? friendRee : user, new Gson().toJson(mb), 0, true, true, null, Protocal.genFingerPrint());
			}
		}

		// The observer is added before the adapter takes the list, so later adds are seen.
		chattingDatas.addObserver(this.chattingDatasObserver);
		listAdapter.setListData(chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();
		// 让listView滚动到最后
		listAdapter.showLastItem();
	}

	/**
	 * Fetches the provider's list for the uid and removes the observer from it; chattingDatas is
	 * reassigned to that list.
	 */
	private void deInitToFriend(String friendUid) {
		chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, friendUid);
		if (chattingDatas != null) {
			if (this.chattingDatasObserver != null) {
				chattingDatas.removeObserver(this.chattingDatasObserver);
			}
		}
	}

	/**
	 * 刷新本好友UI，以显示好友实时在线状态。
	 */
	private void refreshLiveStatusUIAuto() {
		// Uses the friends-list entry when present and also puts its nickname in the title,
		// replacing the intent nickname; with no entry it redraws as offline.
		RosterElementEntity fu = MyApplication.getInstance(ShopChattingActivity.this)
				.getIMClientManager().getFriendsListProvider().getFriendInfoByUid(this.friendUIDForInit);
		if (fu != null) {
			refreshLiveStatusUI(fu.isOnline());
			// 刷新好友UI昵称显示
			viewNickName.setText(fu.getNickname());

		} else {
			refreshLiveStatusUI(false);

		}
	}

	/**
	 * 刷新本好友UI，以显示好友实时在线状态。
	 */
	private void refreshLiveStatusUI(boolean isOnline) {

		// 刷新好友实时在线状态UI显示
		friendRee = MyApplication.getInstance(ShopChattingActivity.this)
				.getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
		// Status text: hideId 1 adds "ID：" and the short id; hideTime 1 adds the last login time,
		// or "在线" when online; the two parts are joined by " · ". Example: both flags 1 and online
		// give "ID：<cornet> · 在线"; both flags 0 give an empty text, and the view is hidden.
		if (friendRee != null) {
			String tx = "";
			if (friendRee.getHideId() == 1) {
				tx = "ID：" + friendRee.getUserCornet();
			}
			if (friendRee.getHideTime() == 1) {
				if (!StringUtils.isEmpty(tx))
					tx += " · " + (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
				else
					tx += (!friendRee.isOnline() ? friendRee.getLatest_login_time() : "在线");
			}
			if (StringUtils.isEmpty(tx))
				viewLiveStatus.setVisibility(View.GONE);
			viewLiveStatus.setText(tx);
		}
	}

	/**
	 * Dispatches results by request code: 1002 camera, 4099 capture, 1001 image screen, 1004
	 * files, 1005 short video, 1010 contact card, 1012 location, 1013 red packet and 1018
	 * transfer. Sends pass isReadDel, the nicknames and pos wherever the helper takes them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理拍照结果
		if (requestCode == 1002) {
			if (data != null) {
				// 如果是视频则直接走视频压缩通道
				if (ChatVideoSendHelper.isVideoResult(this, data)) {
					// Video results go through the video send path; everything else goes to the
					// image wrapper with limit INT_MAXSIZE_IMG.
					ChatVideoSendHelper.sendVideoFull(this, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, isReadDel, nickName, myNickName, pos);
				} else {
					menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, INT_MAXSIZE_IMG);
				}
			}
		}
		// 处理拍照结果
		else if (requestCode == 4099) {
			// Unlike 1002, null data still reaches the image wrapper here.
			if (data != null && ChatVideoSendHelper.isVideoResult(this, data)) {
				ChatVideoSendHelper.sendVideoFull(this, data, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, isReadDel, nickName, myNickName, pos);
			} else {
				menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
			}
		}
		// 处理发送图片界面返回结果
		else if (requestCode == 1001) {
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
		}
		// 处理文件发送
		else if (requestCode == 1004) {
			if (data != null) {
				List<String> paths = data.getStringArrayListExtra("paths");
				if (paths != null && paths.size() > 0) {
					Log.i(TAG, "【文件选择】选中了发送的文件" + paths.get(0));

					// Each chosen path starts its own send processor, so several files produce
					// several messages.
					for (int i = 0; i < paths.size(); i++) {
						SendFileProcessor sendFileProcessor = new SendFileProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null, paths.get(i));
						// 正式开始发送出送文件进程
						sendFileProcessor.doSend();
					}
				}
			} else {
				Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
			}
		}
		// 处理录制短视频的结果
		else if (requestCode == 1005) {
			if (data != null) {
				String path = data.getStringExtra("path");
				long duration = data.getLongExtra("duration", 0);
				boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);

				Log.i(TAG, "【短视频录制完成回调】录制完成(时长：" + duration + "ms)，存放路径为：" + path);

				// The path, the duration in ms and whether the maximum recording time was hit go
				// to the processor along with the usual send values.
				SendShortVideoProcessor sendShortVideoProcessor = new SendShortVideoProcessor(this, Const.CHAT_TYPE_FREIDN$CHAT, friendUIDForInit, null,
						path, duration, reachedMaxRecordTime, isReadDel, nickName, myNickName, pos);
				// 正式开始发送出送短视频
				sendShortVideoProcessor.doSend();
			} else {
				Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
			}
		}
		// 选择指定的好友信息界面
		else if (requestCode == 1010) {
			if (data != null) {
				// Shows a confirm dialog with the friend's name and mail and the chosen contact;
				// OK sends the contact card and then any non-empty typed text as a separate text
				// message.
				RosterElementEntity f = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

				final ContactMeta selectedContactUser = (ContactMeta) data.getSerializableExtra("selected_user");
				final String toId = f.getUser_uid();

				UserChooseResultConfirm ucrc = new UserChooseResultConfirm(ShopChattingActivity.this, f.getNickname(), f.getUser_mail(), selectedContactUser) {
					@Override
					protected void loadHeadIcon(ImageView ivAvatar) {
						ShowUserAvatar sua = new ShowUserAvatar(ShopChattingActivity.this, toId
								, ivAvatar, true, 90, 90);
						sua.showCahedAvatar();
					}

					@Override
					protected void doClickOK(final String toSayContent) {
						Observer o = new Observer() {
							@Override
							public void update(Observable arg0, Object arg1) {
								if (!CommonUtils.isStringEmpty(toSayContent, true)) {
									MessageHelper.sendPlainTextMessageAsync(ShopChattingActivity.this, ShopChattingActivity.this.friendUIDForInit,
											toSayContent, null, isReadDel);
								}
							}
						};
						// The text is sent only from the card's success observer, so it goes after
						// the card.
						MessageHelper.sendContactMessageAsync(ShopChattingActivity.this, ShopChattingActivity.this.friendUIDForInit,
								selectedContactUser, o, isReadDel, nickName, myNickName, pos);
					}

					@Override
					protected void afterClickOK(EditText toSay) {
						ToolKits.hideInputMethod(ShopChattingActivity.this, toSay);
						listAdapter.showLastItem();
					}

					@Override
					protected void doClickCancel(EditText toSay) {
						ToolKits.hideInputMethod(ShopChattingActivity.this, toSay);
					}
				};
			}
		} else if (requestCode == 1012) {
			if (data != null) {
				MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

				final LocationMeta infoVO = (LocationMeta) data.getSerializableExtra("selected_location");
				// A null location shows a prompt, and nothing is sent.
				if (infoVO != null) {
					Log.d(TAG, "【好友聊天】马上发出位置消息指令：-> " + infoVO.getLocationTitle() + " ," + infoVO.getLocationContent() + " ,经度："
							+ infoVO.getLongitude() + "，纬度：" + infoVO.getLatitude() + ", 图片：" + infoVO.getPrewviewImgFileName());

					MessageHelper.sendLocationMessageAsync(ShopChattingActivity.this, friendUIDForInit,
							infoVO, null, isReadDel, nickName, myNickName, pos);
				} else {
					WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
				}

			}
		} else if (requestCode == 1013) {
			if (data != null) {
				MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

				final SentRedPacketFriendBean infoVO = (SentRedPacketFriendBean) data.getSerializableExtra("red");
				// A missing bean shows a prompt, and nothing is sent.
				if (infoVO != null) {
					MessageHelper.sendRedMessageAsync(ShopChattingActivity.this, friendUIDForInit,
							infoVO, null, isReadDel, nickName, myNickName, pos);
				} else {
					WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "红包错误");
				}

			}
		} else if (requestCode == 1018) {
			if (data != null) {
				MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

				final SentRedPacketFriendBean infoVO = (SentRedPacketFriendBean) data.getSerializableExtra("transfer");
				// Same as the red packet result, but reading the "transfer" extra and sending a
				// transfer message.
				if (infoVO != null) {
					MessageHelper.sendTransferMessageAsync(ShopChattingActivity.this, friendUIDForInit,
							infoVO, null, isReadDel, nickName, myNickName, pos);
				} else {
					WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), "转账错误");
				}

			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 记录按下的位置，作为长按菜单的显示位置
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Screen-absolute coordinates, as FloatMenu2.show receives them in the long-press
			// handler.
			floatMenuShowPoint.x = (int) ev.getRawX();
			floatMenuShowPoint.y = (int) ev.getRawY();
		}
		// Exceptions during dispatch are logged, and the event is reported as unhandled instead of
		// ending the activity.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			Log.w(TAG, e);
			return false;
		}
	}

	/**
	 * Adapter over chattingDatas that prepares rows for this screen before the base class draws
	 * them: it stamps VIP status and the read-hiding flag on messages, runs the multi-select
	 * checkboxes, and sends images and voice and resends through the helpers.
	 */
	private class FriendChattingListAdapter extends AbstractChattingListAdapter {
		/**
		 * Number of rows selected in multi-select; btnTransmit is clickable only while it is
		 * non-zero.
		 */
		private int count=0;



		public FriendChattingListAdapter(Activity context, ListView theListViewBtContact, String friendUIDForInit, OnRecyclerMultipleClickListener mListener, int isReadTime) {
			super(context, theListViewBtContact, friendUIDForInit, true,mListener, isReadTime);
		}

		@Override
		protected ArrayListObservable<Message> getChattingDatas() {
			return ShopChattingActivity.this.chattingDatas;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemOnClickListener itemOnClickListener = new ItemOnClickListener();
			ChattingListViewHolder holder = new ChattingListViewHolder();
			final Message data = getChattingDatas().get(position);
			int msgType = data.getMsgType();

			// Outgoing messages get the local vipStatus, incoming ones the friend's status, and
			// both get the friend's hide-read flag; skipped when friendRee is null.
			if (friendRee != null) {
				if (getChattingDatas().get(position).isOutgoing()) {
					getChattingDatas().get(position).setStatus(vipStatus);
				} else {
					getChattingDatas().get(position).setStatus(friendRee.getStatus());
				}
				getChattingDatas().get(position).setHideMessageRead(friendRee.getHideMessageRead());

			}
			// Checkbox handling applies only to recycled views of text, image, voice, short video,
			// file and group-transmit messages; a fresh row gets no checkbox state here.
			if (convertView != null) {
				if (msgType == MsgTypes.TYPE_TEXT || msgType == MsgTypes.TYPE_IMAGE
						|| msgType == MsgTypes.TYPE_VOICE || msgType == MsgTypes.TYPE_SHORTVIDEO
						|| msgType == MsgTypes.TYPE_FILE || msgType == MsgTypes.TYPE_TRANSMIT_GROUP
				) {
					holder.evCbMulti = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
					// In multi-select, the checkbox mirrors isSelected, and a row click toggles
					// the selection.
					if (isMulti) {
						holder.evCbMulti.setVisibility(View.VISIBLE);
						if (data.isSelected()) {
							holder.evCbMulti.setChecked(true);
						} else {
							holder.evCbMulti.setChecked(false);
						}
						convertView.setOnClickListener(itemOnClickListener);
					} else {
						// Outside multi-select, each redrawn row clears its selection, restores
						// the bottom bar and empties selectedList.
						data.setSelected(false);
						btnTransmit.setVisibility(View.GONE);
						rlBottom.setVisibility(View.VISIBLE);
						holder.evCbMulti.setChecked(data.isSelected());
						holder.evCbMulti.setVisibility(View.GONE);
						selectedList.clear();
					}
					itemOnClickListener.setData(data);
				}
			}
			// The base class inflates or reuses the view and draws the message.
			return super.getView(position, convertView, parent);
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isOutgoing, String imageOrVoiceFileName, String fingerPring) {
			// Only outgoing images and voice are sent; incoming calls do nothing.
			if (isOutgoing) {
				if (msgType == MsgTypes.TYPE_IMAGE) {
					// 即将要发的是一条图片消息（首先即时显示出listView行，但状态为发送中即转菊花，最后再异步上传图片等）
					MessageHelper.sendImageMessageAsync(context, friendUIDForInit, imageOrVoiceFileName, fingerPring, null,
							isReadDel, nickName, myNickName, pos);
				} else if (msgType == MsgTypes.TYPE_VOICE) {
					// 即将要发的是一条语音消息（首先即时显示出listView行，但状态为发送中即转菊花，最后再异步上传语音等）
					MessageHelper.sendVoiceMessageAsync(context, friendUIDForInit, imageOrVoiceFileName, fingerPring, null,
							isReadDel, nickName, myNickName, pos);
				}
			}
		}

		@Override
		protected void onScrollToBottom() {

			// Scrolling to the bottom clears the unread bubble.
			if (unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}

		@Override
		protected void reSendImpl(Message obj) {
			ReSendHelper.reSend(context, obj, friendUID);
		}

		/**
		 * Row click handler for multi-select, holding the row's message.
		 */
		private class ItemOnClickListener implements View.OnClickListener {
			private Message message;

			public void setData(Message message) {
				this.message = message;

			}

			@Override
			public void onClick(View v) {
				// Own messages take the local nickname as display name before they are added to
				// selectedList.
				if (message.getSenderId().equals(localUser.getUser_uid())) {
					message.setSenderDisplayName(localUser.getNickname());
				}
				// count is adjusted from the state before the toggle. Example: selecting two rows
				// gives 2; deselecting both returns it to 0 and makes the transmit button
				// unclickable.
				if (message.isSelected()) {
					count--;
				} else {
					count++;
				}
				btnTransmit.setClickable(count != 0);
				if (message.isSelected()) {
					message.setSelected(false);
					selectedList.remove(message);
				}else {
					message.setSelected(true);
					selectedList.add(message);
				}
				notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back first leaves multi-select and restores the bottom bar; only a second back leaves
		// the screen.
		if (!isMulti) {
			super.onBackPressed();
		} else {
			isMulti = false;
			listAdapter.notifyDataSetChanged();
			btnTransmit.setVisibility(View.GONE);
			rlBottom.setVisibility(View.VISIBLE);
		}
	}

	private void addCollect(String text, String fromUserId, String userId, String type) {
		// Success shows a toast; errors go to HttpCallback's default handling.
		HttpUtil.addCollect(text, fromUserId, type, userId, "addCollect", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("收藏成功");
			}
		});
	}

	/**
	 * Handles taps on red packet and transfer rows, where id is the message type. uid is set to
	 * the friend uid here and read later by robRedPacket. The row's text object is cast to
	 * SentRedPacketFriendBean.
	 */
	@Override
	public void onclick(int position, int id) {
		Message lastData = listAdapter.getItem(position);
		uid = friendUIDForInit;
		boolean isOutgoing = lastData.isOutgoing();
		SentRedPacketFriendBean beans = (SentRedPacketFriendBean) lastData.getTextObject();
		if (id == MsgTypes.TYPE_RED) {
			// A packet sent by the local user is marked opened, stored, written back to the list
			// and then shown in detail. An incoming packet is checked with the server and marked
			// opened only after a successful grab.
			if (isOutgoing) {
				beans.setIsOpen(1);
				lastData.setText(new Gson().toJson(beans));
				MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this, friendUIDForInit, lastData.getFingerPrintOfProtocal(), beans);
				chattingDatas.set(position, lastData);
				IntentFactory.launchRedDetailed(this, beans.getOrderId(), 0);
			} else {
				getRedPacket(beans, lastData.getFingerPrintOfProtocal());
				chattingDatas.set(position, lastData);
			}
		} else if (id == MsgTypes.TYPE_TRANSFER) {
			// Outgoing transfers re-serialise and store the bean as it is and open the details in
			// mode 0; incoming ones open the details in mode 1 without touching storage.
			if (isOutgoing) {
				lastData.setText(new Gson().toJson(beans));
				MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().updateRedPacket(this, friendUIDForInit, lastData.getFingerPrintOfProtocal(), beans);
				chattingDatas.set(position, lastData);
				IntentFactory.launchTransferDetailed(this, new Gson().toJson(beans), uid, lastData.getFingerPrintOfProtocal(), 0);
			} else {
				IntentFactory.launchTransferDetailed(this, new Gson().toJson(beans), uid, lastData.getFingerPrintOfProtocal(), 1);
			}
		}
	}

	/**
	 * 领取红包记录
	 */
	private void getRedPacket(SentRedPacketFriendBean beans, String fid) {
		// Asks the server about the packet. Status 0 shows an open dialog with the sender's
		// nickname, greeting and avatar; any other status goes straight to the details. Errors
		// show the server message.
		HttpUtil.getRedPacket(localUser.getUser_uid(), beans.getOrderId(), "getRed", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				GetRedPacketBean bean = JSONObject.parseObject(info, GetRedPacketBean.class);
				if (bean.getStatus() == 0) {
					CustomDialog.show(ShopChattingActivity.this, R.layout.dialog_check_red, new CustomDialog.OnBindView() {
						ImageView head, iconImg, open, close;
						TextView name, count;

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
							GlideUtil.displayCircle(ShopChattingActivity.this, AvatarHelper.getUserAvatarDownloadURL(ShopChattingActivity.this, "" + beans.getUserId()), head);
							close.setOnClickListener(v1 -> {
								dialog.doDismiss();
							});
							// Open closes the dialog and tries to grab the packet; close only
							// dismisses it.
							open.setOnClickListener(v1 -> {
								dialog.doDismiss();
								robRedPacket(bean, beans, fid);
							});
						}
					});
				} else {
					IntentFactory.launchRedDetailed(ShopChattingActivity.this, beans.getOrderId(), 0);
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
	 * 领取红包
	 */
	private void robRedPacket(GetRedPacketBean bean, SentRedPacketFriendBean beans, String fid) {
		// The push notice is built before the request so the success handler can send it.
		PushRedPicketMessage pushRedPicketMessage = new PushRedPicketMessage();
		pushRedPicketMessage.setRedId(bean.getOrderId());
		pushRedPicketMessage.setSendName(bean.getNickName());
		pushRedPicketMessage.setReceiveName(localUser.getNickname());
		pushRedPicketMessage.setReceiveId(localUser.getUser_uid());
		// On success it marks the packet opened, sends the type-13 push to the friend, stores the
		// bean under the message fingerprint, updates the visible row and opens the details. On
		// failure it only shows the message, and the packet stays unopened.
		HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				beans.setIsOpen(1);
				sendPlainPushRedMessageImpl(new Observer() {
					@Override
					public void update(Observable o, Object arg) {

					}
				}, pushRedPicketMessage, 13);
				// uid was set in onclick before getRedPacket ran.
				MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getMessagesProvider().updateRedPacket(ShopChattingActivity.this, uid, fid, beans);
				MessageHelper.showRedPacketState(chattingDatas, fid, beans);
				IntentFactory.launchRedDetailed(ShopChattingActivity.this, bean.getOrderId(), 0);
			}

			@Override
			public void onError(int code, String msg) {
				super.onError(code, msg);
				ToastUtils.showShort(msg);
			}
		});
	}

	/**
	 * 显示最近截图的预览，5秒后隐藏
	 */
	private void shots() {
		// "No_Shots" means no pending screenshot. The preview shows for 5 s, with 1 s ticks that
		// do nothing, and then the preference is reset, so each screenshot is offered once.
		String scPath = SharedPreferencesUtils.getString(this, "screen_shots", "No_Shots");
		if (!scPath.equals("No_Shots")) {
			try {
				File file = new File(scPath);
				b_shots_ll.setVisibility(View.VISIBLE);
				GlideUtil.display(this, file, b_shots_iv);
				new CountDownTimer(5000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						b_shots_ll.setVisibility(View.GONE);
						SharedPreferencesUtils.putString(ShopChattingActivity.this, "screen_shots", "No_Shots");
					}
				}.start();
			} catch (Exception e) {
				// Errors while showing the file are only logged.
				Log.e("TAG", "截图地址异常");
			}
		}
	}

	/**
	 * 更新聊天背景
	 */
	private void loadBackdrop() {
		// "reset" (the default) or an empty value clears the backdrop; a path to a missing file
		// leaves the image as it is; names ending in "gif", in any case, load as animations.
		String chatBg = SharedPreferencesUtils.getString(this, "chat_background_path", "reset");
		if (TextUtils.isEmpty(chatBg) || chatBg.equals("reset")) {
			mChatBgIv.setImageDrawable(null);
		} else {
			// 不存在就不做任何操作 也不要抛异常
			File chatBgFile = new File(chatBg);
			if (chatBgFile.exists()) {
				if (chatBg.toLowerCase().endsWith("gif")) {
					//加载gif
					GlideUtil.displayGif(ShopChattingActivity.this, chatBg, mChatBgIv);
				} else GlideUtil.display(ShopChattingActivity.this, chatBg, mChatBgIv);
			}
		}
	}

	/**
	 * 获取黑名单
	 */
	private void getMsgBlack() {
		// If the returned users include the friend uid, the sending controls are disabled and a
		// warning is shown; the uids are also joined into strBlack.
		HttpUtil.getMsgBlack(localUser.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					List<User> list = JSONObject.parseArray(info, User.class);
					List<String> ls = new ArrayList<>();
					for (User user : list)
						ls.add(user.getUserUid());
					strBlack = OtherUtil.strListToString(ls);
					if (ls.contains(friendUIDForInit)) {
						btnSendImage.setClickable(false);
						btnSendVoice.setClickable(false);
						// The text field can no longer take focus, so nothing can be typed.
						txtMsg.setFocusable(false);
						btnOpenPlusFunctions.setClickable(false);
						btnSend.setClickable(false);
						WidgetUtils.showToastLong(ShopChattingActivity.this, "你已被对方拉入黑名单", WidgetUtils.ToastType.WARN);
					}
				}
			}
		});
	}

	/**
	 * 漫游消息已读
	 */
	private void roamRead() {
		((PostRequest)((PostRequest)((PostRequest) HttpClient.getInstance().post("msg/lastMsg", "roam")
				.params("userId", localUser.getUser_uid(), new boolean[0])).params("toUserId", friendUIDForInit, new boolean[0]))
				.params("osType", 1, new boolean[0])).execute(new HttpCallback() {
			// info is treated as a message fingerprint. It is stored through updateReadFpOnline;
			// then, if a loaded row has it, every row from index 0 up to and including that row is
			// marked read and the list is redrawn. Example: a match at index 3 marks rows 0 to 3.
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					MessagesProvider messagesProvider = MyApplication.getInstance(ShopChattingActivity.this).getIMClientManager().getMessagesProvider();
					messagesProvider.updateReadFpOnline(ShopChattingActivity.this, info, localUser.getUser_uid(), friendUIDForInit);
					// The first pass only checks that the fingerprint is loaded, so no rows are
					// marked when it is absent.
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
								break;
							}
						}
					}
				}
			}
		});
	}
	/**
	 * 设置界面阅后即焚
	 */
	private void getBurnAfterReadingUser() {
		((GetRequest)((GetRequest) HttpClient.getInstance().get("user/getBurnAfterReadingUser", Tag)
				.params("userId", localUser.getUser_uid(), new boolean[0])).params("burnAfterReadingId", friendUIDForInit, new boolean[0]))
				.execute(new HttpCallback() {
					// Only the first entry is read, and only a non-zero time replaces isReadTime
					// and reaches the adapter.
					@Override
					public void onSuccess(int code, String msg, String info) {
						if (!StringUtils.isEmpty(info)) {
							List<UserBase> list = JSONObject.parseArray(info, UserBase.class);
							if (list.get(0).getTime() != 0) {
								isReadTime = list.get(0).getTime();
								listAdapter.setIsReadTime(isReadTime);
							}
						}
					}
				});
	}

	/**
	 * 自己阅后即焚
	 */
	private void getMyBurnAfterReadingUser() {
		((GetRequest)((GetRequest) HttpClient.getInstance().get("user/getMyBurnAfterReadingUser", Tag)
				.params("userId", localUser.getUser_uid(), new boolean[0])).params("burnAfterReadingId", friendUIDForInit, new boolean[0]))
				.execute(new HttpCallback() {
					// A non-zero time sets both isReadDel and isReadTime; a zero time or an empty
					// response turns isReadDel off and leaves isReadTime unchanged.
					@Override
					public void onSuccess(int code, String msg, String info) {
						if (!StringUtils.isEmpty(info)) {
							List<UserBase> list = JSONObject.parseArray(info, UserBase.class);
							if (list.get(0).getTime() != 0) {
								isReadDel = list.get(0).getTime();
								isReadTime = list.get(0).getTime();
							} else {
								//0为关闭
								isReadDel = 0;
							}
						} else {
							isReadDel = 0;
						}
					}
				});
	}

	/**
	 * 实现双向撤回功能
	 */
	final void delReCall() {
		//删除本地聊天
		MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().removeMessages(this, friendUIDForInit, true);
		//添加空消息的会话提醒
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().addChatMessageNullAlarm(this, friendRee.getUser_uid(), friendRee.getNickname(), friendRee.getUserAvatarFileName(), "", 0, 0);
		// Local messages for this friend are removed and a blank conversation alarm is added
		// first; then come the recall signal that delRecall handles, the redraw, a toast and a
		// notice message to the friend. friendRee must be non-null, which the btnClean handler
		// checks.
		SendUtils.sendDelRead(this, friendUIDForInit, "双向撤回");
		listAdapter.notifyDataSetChanged();
		ToastUtils.showShort("操作成功");
		MessageHelper.sendPlainShotMessageAsync(ShopChattingActivity.this, friendUIDForInit, localUser.getNickname() + "撤回了所有消息", null, friendRee.getNickname(), localUser.getNickname());
	}

	/**
	 * 获取VIP信息
	 */
	private void loadVip() {
		((PostRequest)HttpClient.getInstance().post("lecturer/memberDetails", Tag)
				.params("userId", localUser.getUser_uid(), new boolean[0])).execute(new HttpCallback() {
			// Status 1 or 2 sets isVip and vipStatus; status 0 or an empty response calls
			// DeviceLockHelper.setQiPao(0). The redraw lets getView stamp the new vipStatus on
			// outgoing rows, and vipStatus keeps its last value when the status is 0.
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (!StringUtils.isEmpty(info)) {
					MemberDetailsBean detailsBean = new Gson().fromJson(info, MemberDetailsBean.class);
					if (detailsBean.getStatus() == 1) {
						isVip = true;
						vipStatus = 1;
					} else if (detailsBean.getStatus() == 2) {
						isVip = true;
						vipStatus = 2;
					} else if (detailsBean.getStatus() == 0) {
						DeviceLockHelper.setQiPao(0);
					}
					listAdapter.notifyDataSetChanged();
				} else {
					DeviceLockHelper.setQiPao(0);
				}
			}
		});
	}
	// 屏幕唤醒
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Used once in initViews to create the wake lock.
	 */
	private PowerManager powerManager = null;

	/**
	 * An event with flag true shows the device lock screen, but only when DeviceLockHelper reports
	 * a lock is set.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void helloEventBus(MessageEventBG mMessageEventBG) {
		if (mMessageEventBG.flag) {
			showDeviceLock();
		}
	}

	/**
	 * 已开启设备锁时显示设备锁界面
	 */
	private void showDeviceLock() {
		if (DeviceLockHelper.isLocked()) {
			DeviceLockActivity.start(this);
		} else Log.e("DeviceLock", "没开启设备锁，不弹出设备锁");
	}

	//是否多选
	private boolean isMulti  = false;
	//选择集合
	private final List<Message> selectedList = new ArrayList<>();

}
