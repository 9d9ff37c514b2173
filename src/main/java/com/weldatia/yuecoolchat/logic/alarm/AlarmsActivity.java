/*
 * Drives the home conversation list. A ListView is bound to the app-wide alarms list, each alarm
 * row is drawn according to its type, and taps, long-press menus and title-bar buttons lead to
 * chat, contact, search and scan screens. The alarms provider owns the list and the adapter reads
 * that same ArrayList. An Observer registered in _initListView and several EventBus handlers call
 * notifyDataSetChanged and refresh the unread total in the title. Two nested wrappers run the
 * delayed no-network hint and the broadcast-message panel, each fed by an observer set on a shared
 * provider. Everything registered in initViews is released in onDestroy, and scan results come
 * back through onActivityResult with request code 44.
 */
package com.weldatia.yuecoolchat.logic.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.example.qrcode.ScannerActivity;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.shop.activity.BindCarNoActivity;
import com.shop.activity.WriteOffRecordActivity;
import com.shop.bean.VipCategory;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.DeleteGroupBean;
import com.weldatia.yuecoolchat.bean.DeleteMsgTimeBean;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendNewsActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentMoneyActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.mine.ReceiveChatHistoryActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.sns_friend.AllChatRecordActivity;
import com.weldatia.yuecoolchat.logic.sns_group.FindGroupFormActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.logic.sns_group.QRFindGroupInfoActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.LaguageHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页系统消息列表界面.<br>
 * 列表中的项目依据它们的类型不同，代表着即将进入不同的聊天界面.<br>
 * 一个"Alarm"就相当于微信中聊天会话列表中的一项.
 *
 */
public class AlarmsActivity extends DataLoadableActivity{
	private static final String TAG = "AlarmsActivity";
	private Button btnAdd;
	private Button btnContacts;
	private Button btnSearch;
	private ListView listView;
	private AlarmsListAdapter listAdapter;
	/**
	 * Raw response text of the pretty-group request. getView does a substring test of group ids
	 * against it. It stays null until the first non-empty response arrives.
	 */
	private String groupIdList;
	/**
	 * Value passed into every group avatar URL built in getView. It is regenerated at startup and
	 * on a "refresh" event, so group rows then build a different URL string.
	 */
	private double random;
	/**
	 * Action ids for the long-press row menu, matched in fireContextMenuItemSelected_forListView.
	 * They only need to be unique within this menu; the add-button ids below reuse the same
	 * numbers in a separate menu.
	 */
	private final int CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW = 1;
	private final int CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 2;
	private final int CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 3;
	private final int CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW = 4;
	private final int CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW = 5;
	/**
	 * Action ids for the add-button float menu, matched in the switch inside
	 * _initFLoatMenu_forAddButton.
	 */
	private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 1;
	private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = 2;
	private final int FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON = 3;
	private final int FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON = 4;
	private final int FLOAT_MENU_ID_CREATE$PAYMENT_SCAN_BUTTON = 5;

	private Point floatMenuShowPoint_forListView = new Point();// 这个用于录制ListView的item浮出菜单弹出时的手指坐标
	/**
	 * Built lazily on the first add-button click, and rebuilt whenever loadUserBean succeeds.
	 */
	private FloatMenu floatMenu_forAddButton = null;
	/**
	 * Kept in a field so onDestroy can remove exactly this observer from the shared alarms list.
	 */
	private Observer listDatasObserver = null;
	private LinearLayout llNoAlarms = null;
	/** "你的网络好像有点不给力哟"面板封装的逻辑UI对象 */
	private NetConnectionFaildHintWrapper netConnectionFaildHintWrapper = null;
	/** BBS广播消息UI封装对象 */
	private BBSAlarmUIWrapper bbsAlarmUIWrapper = null;
	/** 当前上下文菜单（由列表中长按某条产出）所对应的（本地）数据列表中的位置索引 */
	private int current_position_index = -1;
	private BroadcastReceiver resetGroupAvatarCacheBR = null;        // 用于重置某群头像缓存的广播
	private RosterElementEntity localUserInfo;
	/**
	 * Set to true the first time getView runs and never set back to false. sxch waits on it from a
	 * background thread, which is why it is volatile: the write made on the UI thread must become
	 * visible there.
	 */
	private volatile boolean isDelete = false;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Tells the base activity which view in the layout is the custom title bar; it is assigned
		// before setContentView.
		customeTitleBarResId = R.id.main_alarms_list_titleBar;
		setContentView(R.layout.main_alarms_list_view);
		// May be null when no user is logged in. loadUserBean, sendGroupRead and the avatar
		// display below all check for that.
		localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		setTitle(R.string.portal_activity_news);
		loadGroupId();
		StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.main_alarms_header));

		// 设置浅色状态栏（白底黑字）- 除黑暗模式外
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DarkModeHelper.isDark(this)) {
			getWindow().getDecorView().setSystemUiVisibility(
					getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			);
		}

		DarkModeHelper.applyBlackStatusBar(this);
		// First value of the group-avatar URL component; later replaced by refresh().
		random = Math.random();


		getCustomeTitleBar().setLeftBackButtonVisible(false);

		// Reuses the title bar's three general buttons: the right one becomes the add button, the
		// left one the search button, and the hidden center one the contacts button. _initListView
		// captures them into btnAdd, btnSearch and btnContacts.
		getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getRightGeneralButton().setText("");
		getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.mipmap.main_alarms_head_right_btn_pressed);

		getCustomeTitleBar().getLeftGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getLeftGeneralButton().setBackgroundResource( R.mipmap.icon_home_search);

		getCustomeTitleBar().getRlTip().setVisibility(View.GONE);

		getCustomeTitleBar().getCenterBackButton().setVisibility(View.GONE);
		getCustomeTitleBar().getCenterBackButton().setText("");
		getCustomeTitleBar().getCenterBackButton().setBackgroundResource( R.mipmap.lianxiren);

		this.llNoAlarms = (LinearLayout)this.findViewById(R.id.main_alarms_list_noAlarmsLL);

		// listeners & others
		this._initListView();
		// Runs after _initListView has registered listDatasObserver, so change notifications
		// raised by this load reach the adapter.
		this._initExtraDatas();
		this._initOtherUI();
		this._initBroadCastReciever();

		goHomeOnBackPressed = true;
		//注册自己去接收事件
		EventBusUtil.register(this);
		// Asynchronous. On success it stores the user base and rebuilds the add-button menu.
		loadUserBean();
		if(localUserInfo != null) {
			// Only shown when a logged-in user is known, because the uid is needed.
			new ShowUserAvatar(this, localUserInfo.getUser_uid(), null, false, 120, 120, true).showCahedAvatar();
		}

		checkNotifySetting();
		AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		// Stays 0 if the package lookup fails, so in that case any positive configured version
		// triggers the update dialog.
		int versionCode = 0;
		try {
			PackageManager packageManager =MyApplication.getInstance(this).getPackageManager();
			PackageInfo packageInfo =packageManager.getPackageInfo(MyApplication.getInstance(this).getPackageName(), 0);
			versionCode =packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		double newVersion = 0;
		try{
			// The configured value is parsed as a number. If it is missing or unparsable,
			// newVersion stays 0 and no dialog appears. Example: "105" against an installed
			// versionCode of 104 shows the dialog, while "104" does not.
			newVersion = Double.parseDouble(appConfigBean.getAndroidNewUrl());
		}catch (Exception e){

		}
		if(newVersion > versionCode){
			MessageDialog dialog = MessageDialog.show(this,"有新版本",appConfigBean.getAndroidUpdateUrl(), "去升级").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
				@Override
				public boolean onClick(BaseDialog baseDialog, View v) {
					// The button opens the configured download address in whatever app handles
					// ACTION_VIEW. NEW_TASK allows the intent to start a task outside this one.
					Uri uri = Uri.parse(appConfigBean.getAndroidDownloadUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return true;
				}
			});
			// Not cancelable, so the dialog can only be left through its button.
			dialog.setCancelable(false);
		}

	}

	/**
	 * Registers the observer that keeps the list and the title badge in step with the shared
	 * alarms data. It then captures the title-bar buttons and attaches the adapter. initListeners
	 * depends on the listView and button fields assigned here, so this must run before it.
	 */
	private void _initListView() {
		// listview data observer
		listDatasObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data)
			{
				// Called whenever the provider's list changes. It redraws the rows and recomputes
				// the unread total shown in the title.
				listAdapter.notifyDataSetChanged();
				refreshUnreadNumOnTitle();
			}
		};
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().addObserver(listDatasObserver);

		btnAdd = getCustomeTitleBar().getRightGeneralButton();
		btnSearch = getCustomeTitleBar().getLeftGeneralButton();
		btnContacts = getCustomeTitleBar().getCenterBackButton();
		this.listView = (ListView)this.findViewById(R.id.main_alarms_list_listView);
		// Listener 在init方法中设置，而不是在这里
		this.listAdapter = new AlarmsListAdapter(this);
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the two panel wrappers and wires them to shared providers. The network observer both
	 * refreshes the offline hint and re-validates the login token. The broadcast observer feeds
	 * new broadcast alarms into the panel.
	 */
	private void _initOtherUI()
	{
		// 如果当前页激活时，则"你的网络好像有点不给力哟"面板应该可以响应网络的实时状态
		this.netConnectionFaildHintWrapper = new NetConnectionFaildHintWrapper(this);
		Observer networkObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{
				// 网络连接状态的监听器
				if(netConnectionFaildHintWrapper != null) {
					netConnectionFaildHintWrapper.refreshUI();
				}


				// On every network status change, the saved login name and token are posted to the
				// token-check endpoint.
				final LoginInfoToSave old = PreferencesToolkits.getDefaultLoginName(AlarmsActivity.this);
				PostRequest<String> postRequest = HttpClient.getInstance().post("user/checkToken","log");
				postRequest.params("loginName",old.getLoginName());
				postRequest.params("Authorization",old.getToken());
				postRequest.execute(new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {

					}

					@Override
					public void onError(int code, String msg) {
						// Error code -1 is ignored. Any other error code logs out without
						// confirmation.
						if(code==-1){
							return;
						}else{
							LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
								@Override
								public void update(Observable o, Object arg) {
									// Once logout completes, auto-login and the saved-password
									// flag are cleared, the password check is reset, and the local
									// user is dropped. The login screen is then started from the
									// application context with NEW_TASK, because this activity may
									// no longer be usable.
									PreferencesToolkits.setAutoLogin(AlarmsActivity.this,false);
									SharedPreferencesUtils.putPws(AlarmsActivity.this,false);
									DeviceLockHelper.setPasswordCheck(0);
									Context applicationContext = MyApplication.getInstance2();
									MyApplication.getInstance(applicationContext).getIMClientManager().setLocalUserInfo(null);
									Intent intent = new Intent(applicationContext, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									applicationContext.startActivity(intent);

									// The IM SDK is initialised again after the login screen is
									// launched, so a later login starts from a fresh SDK state.
									MyApplication.getInstance(applicationContext).getIMClientManager().initMobileIMSDK();
								}
							});
						}
					}
				});
			}
		};
		MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setNetworkStatusObserver(networkObserver);

		// 如果当前页激活时，则"BBS新消息"面板应该可以响应消息的实时状态

		this.bbsAlarmUIWrapper = new BBSAlarmUIWrapper(this);
		Observer bbsAlarmObserver = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// Only a non-null alarm updates the panel; a null argument leaves its current
				// content as it is.
				if(arg != null)
				{
					AlarmDto deepCopiedAIDto = (AlarmDto)arg;
					bbsAlarmUIWrapper.refreshData(deepCopiedAIDto);
				}
			}
		};
		// Only one observer is held by the broadcast alarm data, and onDestroy clears it by
		// setting null.
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().setObserver(bbsAlarmObserver);
	}

	/**
	 * Wires the list's long-click and click handlers, the title-bar buttons and the optional
	 * header shortcuts. It relies on listView, listAdapter and the buttons already assigned in
	 * _initListView.
	 */
	@Override
	protected void initListeners()
	{
		// 设置列表长按事件
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions outside the adapter's data are ignored, so no menu is built for a
				// stale index.
				if(listAdapter.checkIndexValid(position))
				{
					// 记录当前选中的条目位置索引
					current_position_index = position;

					// 设置当前选中条目
					listAdapter.setSelectedListViewIndex(position);
					//浮出菜单（根据数据判断哪些item并不需要弹出长按菜单）
					AlarmDto d = listAdapter.getListData().get(current_position_index);
					final ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
					// Which entries appear depends on the row's type and state; see
					// addContextMenuItems_forListView.
					addContextMenuItems_forListView(menuItemList, d);
					FloatMenu m = new FloatMenu(AlarmsActivity.this);
					//添加item
					m.items(menuItemList);
					//监听item被点击事件
					m.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
						@Override
						public void onClick(View view, final int index)
						{
							// The menu index maps back into the same list that built the menu, so
							// the tapped entry's action id is recovered.
							final MenuItem id = menuItemList.get(index);
							if(id != null)
							{
								fireContextMenuItemSelected_forListView(id);
							}
						}
					});
					//显示（必须调用要不然不会显示）
					m.show(floatMenuShowPoint_forListView);
				}

				// Returning true even for an invalid position consumes the long press, so the
				// item-click handler does not also fire.
				return true;
			}
		});

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 当前选中条目
				listAdapter.setSelectedListViewIndex(position);
				//
				AlarmDto alarmDto = listAdapter.getItem(listAdapter.getSelectedListViewIndex());
				// Reads the row back through the selected index, which was just set to position.
				if(alarmDto == null)
					return;
				// Each alarm type routes to its own screen. Types not matched by any branch end in
				// the final toast.
				if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ){// 真时是“新的朋友”提醒项
					//打开“新的朋友”界面
					startActivity(IntentFactory.createVerificationRemindersActivityIntent(AlarmsActivity.this));
				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT){
					String _uid = alarmDto.getDataId();
					String title = alarmDto.getTitle();
					title = ("0".equals(_uid)?"\u7cfb\u7edf\u901a\u77e5":title);    // 系统通知

					if(_uid != null)
					{
						// A uid found in the roster opens the normal chat and passes the selected
						// row index along. Otherwise the temp-chat screen is opened with the row
						// title.
						boolean isUserInRoster = MyApplication.getInstance(AlarmsActivity.this).getIMClientManager()
								.getFriendsListProvider().isUserInRoster(_uid);
						if (isUserInRoster) {
							//打开聊天界面
							startActivity(IntentFactory
									.createChatIntent(AlarmsActivity.this, _uid,
											listAdapter
													.getSelectedListViewIndex()));
						}else {
							//打开陌生人聊天界面
							startActivity(IntentFactory
									.createTempChatIntent(AlarmsActivity.this, _uid,
											title));
						}
					}
				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT){
					String _uid = alarmDto.getDataId();
					String title = alarmDto.getTitle();
					title = ("0".equals(_uid)?"\u7cfb\u7edf\u901a\u77e5":title);    // 系统通知
					if(_uid != null){
						IntentFactory.createShopChatIntent(AlarmsActivity.this
								,_uid,false,0,title ,localUserInfo.getNickname(),alarmDto.getFlagNum());
					}
				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_BE_REJECT){
					//点击aratar请求个人详情
					new QueryFriendInfo(AlarmsActivity.this).execute(false
							,null
							,alarmDto.getDataId());

				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT){
					String gid = alarmDto.getDataId();
					String gname = alarmDto.getTitle();
					Log.i(TAG, "从首页点击进入群聊：gid="+gid+", gname="+gname);
					// Both the group id and the group name are needed to open the group chat;
					// otherwise the tap does nothing.
					if(gid != null && gname != null)
					{
						startActivity(IntentFactory.createGroupNumChatIntent(AlarmsActivity.this, gid, gname, alarmDto.getFlagNum()));
					}
				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_HELP){  // 使用说明（软件内置）
					startActivity(IntentFactory.createHelpActivityIntent(AlarmsActivity.this, 0, true));
				}
				else if(alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_QNA){   // 软件简介（软件内置）
					// Simplified Chinese users get the Chinese page and all other languages get
					// the default page.
					startActivity(IntentFactory.createCommonWebActivity2Intent(AlarmsActivity.this, LaguageHelper.isChinese_SimplifiedChinese()?
							"http://help.example:8093/chat/clause/qna_cn.html": "http://help.example:8093/chat/clause/qna.html",
							$$(R.string.main_alarms_list_view_qna_title), true));
				}
				else {
					WidgetUtils.showToast(AlarmsActivity.this, "Temporarily do not have this function.");
				}
			}
		});

		//+号按钮点击时的事件
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// The menu is built on first use unless loadUserBean has already built it.
				if(floatMenu_forAddButton == null)
					_initFLoatMenu_forAddButton();
				floatMenu_forAddButton.show();
			}
		});

		btnSearch.setOnClickListener(v -> {
			startActivity(new Intent(AlarmsActivity.this, AllChatRecordActivity.class));
		});

		btnContacts.setOnClickListener(v -> {
			startActivity(new Intent(AlarmsActivity.this, FriendsListActivity.class));
		});

		// 头部的搜索和+按钮委托给标题栏上对应的按钮
		View headerSearch = findViewById(R.id.home_search);
		// The header views are optional in the layout. They forward to the title-bar buttons
		// through performClick, so both paths share one handler.
		if (headerSearch != null)
			headerSearch.setOnClickListener(v -> btnSearch.performClick());

		View headerAdd = findViewById(R.id.home_add);
		if (headerAdd != null)
			headerAdd.setOnClickListener(v -> btnAdd.performClick());

		// 铃铛按钮单独处理
		View headerBell = findViewById(R.id.home_bell);
		if (headerBell != null)
			headerBell.setOnClickListener(v -> {
				startActivity(new Intent(AlarmsActivity.this, FriendNewsActivity.class));
			});
	}





	/**
	 * Builds the four-entry add menu and maps each entry's action id to a screen. Calling it again
	 * replaces the previous menu instance.
	 */
	private void _initFLoatMenu_forAddButton()
	{
		MyApplication.getInstance(this).getIMClientManager().getUserBase();
		MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();

		// 优先以头部的+按钮为浮出菜单的锚点
		View headerAdd = findViewById(R.id.home_add);
		// The header add view is the anchor when the layout has it; otherwise the title-bar add
		// button is used.
		floatMenu_forAddButton = new FloatMenu(AlarmsActivity.this, headerAdd != null ? headerAdd : btnAdd);
		final ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
		menuItemList.add(new MenuItem().setItem("添加好友").setItemResId(R.mipmap.icon_invitation_new).setItemActionId(FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON));

		menuItemList.add(new MenuItem().setItem("创建群聊").setItemResId(R.mipmap.icon_group_new).setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON));
		menuItemList.add(new MenuItem().setItem("加入群聊").setItemResId(R.mipmap.icon_jrql).setItemActionId(FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON));
		menuItemList.add(new MenuItem().setItem("扫一扫").setItemResId(R.mipmap.find_scan_home_new).setItemActionId(FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON));
		floatMenu_forAddButton.items(menuItemList);

		//监听item被点击事件
		floatMenu_forAddButton.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
			@Override
			public void onClick(View view, final int menuItemPosition)
			{
				final MenuItem id = menuItemList.get(menuItemPosition);
				if(id != null)
				{
					switch(id.getItemActionId())
					{
						case FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON:
							startActivity(IntentFactory.createGroupMemberActivityIntent(AlarmsActivity.this ,0
									, null
									, true
									, null
									, null));
							break;
						case FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON:
							startActivity(IntentFactory.createFindFriendIntent(AlarmsActivity.this));
							break;
						case FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON:
							startActivity(new Intent(AlarmsActivity.this,FindGroupFormActivity.class));
							break;
						case FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON:
							// Scanning first requests camera and record-audio permission. Only
							// when the permission observer fires does it start the scanner with
							// request code 44, whose result onActivityResult handles.
							PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(AlarmsActivity.this, new Observer() {@Override public void update(Observable o, Object arg) {
								Intent intent = new Intent(AlarmsActivity.this, ScannerActivity.class);
								startActivityForResult(intent, 44);
							}}
									, null);
							break;
					}
				}
			}
		});
	}

	/**
	 * Shows a prompt only when notifications are disabled for this app. Confirming opens the
	 * system settings page where they can be turned back on.
	 */
	private void checkNotifySetting() {
		if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
			MessageDialog dialog = MessageDialog.show(this, getString(R.string.general_tip), getString(R.string.set_notification_permissions),
					getString(R.string.general_confirm), getString(R.string.cancel));
			dialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
				@Override
				public boolean onClick(BaseDialog baseDialog, View v) {
					//点击进入设置界面
					try{
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						// Besides the platform extra EXTRA_APP_PACKAGE, the package name and uid
						// are also put under other key names, so settings screens that read those
						// keys still find the app.
						intent.putExtra(Settings.EXTRA_APP_PACKAGE,getPackageName());
						intent.putExtra("android.intent.extra.CHANNEL_ID",getApplicationInfo().uid);
						intent.putExtra("app_package",getPackageName());
						intent.putExtra("app_uid",getApplicationInfo().uid);
						startActivity(intent);
					}catch (Exception e){
						e.printStackTrace();
						// If the notification-settings intent throws when started, the app's
						// general details page is opened instead.
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
					return false;
				}
			});
		}
	}

	/**
	 * 加载一次AlarmsData数据.
	 */
	protected void _initExtraDatas() {
		// 手动刷新一次AlarmsData列表，确保用户本次启动软件后能获取到最新的Alarm数据
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().loadDatasOnce();
	}

	/**
	 * Listens for the reset-group-avatar broadcast and drops the cached avatar for the group id
	 * carried in the "gid" extra. It is unregistered in onDestroy.
	 */
	protected void _initBroadCastReciever() {
		// 重置某群头像缓存的广播
		resetGroupAvatarCacheBR = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String gid = intent.getStringExtra("gid");
				Log.i(TAG, "【首页\"消息\"-收到重置群聊"+gid+"头像缓存的广播！】");
				listAdapter.clearGroupAvatarCache(gid);
			}
		};
		BroadcastToolKits.resetGroupAvatarCache_REGISTER(AlarmsActivity.this, resetGroupAvatarCacheBR);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every return to this screen, the group read report is sent and the rows, the
		// broadcast panel's silence icon and the title count are all refreshed.
		sendGroupRead();
		// 这里每次回来都要更新一下界面数据
		listAdapter.notifyDataSetChanged();

		this.bbsAlarmUIWrapper.onParentResume();

		this.refreshUnreadNumOnTitle();

		DeviceLockHelper.setTickTime(1);
	}

	@Override
	protected void onDestroy() {
		// The providers are reached through the application instance and outlive this activity.
		// Each observer, the receiver and the EventBus registration are therefore cleared here,
		// before super.onDestroy, so none of them keeps calling into a destroyed screen.
		MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setNetworkStatusObserver(null);
		ArrayListObservable<AlarmDto> alarmsData = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData();
		if(alarmsData != null && listDatasObserver != null)
			alarmsData.removeObserver(listDatasObserver);

		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().setObserver(null);

		BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(AlarmsActivity.this, resetGroupAvatarCacheBR);

		//反注册
		EventBusUtil.unRegister(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is recorded. A long press starts with that touch, so the row menu opens
		// where the finger went down.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			floatMenuShowPoint_forListView.x = (int) ev.getRawX();
			floatMenuShowPoint_forListView.y = (int) ev.getRawY();
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Chat rows (group, friend and temp chat) get a pin or unpin entry chosen by isAlwaysTop. They
	 * also get a mark-read entry when the unread count is above 0, otherwise a mark-unread entry.
	 * Every row type, chat or not, gets a delete entry last.
	 */
	protected void addContextMenuItems_forListView(ArrayList<MenuItem> menuItemsList, AlarmDto d) {
		if(menuItemsList == null)
			return;

		if(d.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT || d.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT || d.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT) {
			if(d.isAlwaysTop())
				menuItemsList.add(new MenuItem().setItem("取消置顶").setItemResId(R.mipmap.main_alarms_menu_item_uptop_ico).setItemActionId(CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW));
			else
				menuItemsList.add(new MenuItem().setItem("置顶聊天").setItemResId(R.mipmap.main_alarms_menu_item_uptop_ico).setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW));

			// getIntValue falls back to 0, so an empty or unparsable count offers "mark unread".
			// Example: "3" offers mark read; "0" offers mark unread.
			if(CommonUtils.getIntValue(d.getFlagNum(), 0) > 0)
				menuItemsList.add(new MenuItem().setItem("设为已读").setItemResId(R.mipmap.main_alarms_menu_item_read_ico).setItemActionId(CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW));
			else
				menuItemsList.add(new MenuItem().setItem("设为未读").setItemResId(R.mipmap.main_alarms_menu_item_read_ico).setItemActionId(CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW));

		}
		menuItemsList.add(new MenuItem().setItem($$(R.string.general_delete)).setItemResId(R.mipmap.main_alarms_menu_item_del_ico).setItemActionId(CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW));
	}

	protected void fireContextMenuItemSelected_forListView(MenuItem id) {
		// The row is looked up by current_position_index in the provider's list, the same
		// ArrayList the adapter shows.
		AlarmDto dto = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList().get(this.current_position_index);
		switch(id.getItemActionId()) {
			case CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW:
				// System-defined alarms cannot be deleted; a toast explains this instead.
				if(dto != null && AlarmsProvider.isSystemDefineAlarm(dto.getAlarmType())) {
					WidgetUtils.showToast(AlarmsActivity.this, this.getString(R.string.main_alarms_list_view_cant_delete_systemdefine), WidgetUtils.ToastType.INFO);
					return;
				}

				new AlertDialog.Builder(this).setTitle($$(R.string.general_are_u_sure))
						.setMessage($$(R.string.main_alarms_list_view_delete_item_hint))
						.setPositiveButton($$(R.string.general_ok), new DialogInterface.OnClickListener() {
							public void onClick (DialogInterface dialog,int which){
								// current_position_index is read when OK is pressed, not when the
								// menu opened.
								MyApplication.getInstance(AlarmsActivity.this).getIMClientManager().getAlarmsProvider().removeAlarm(AlarmsActivity.this, current_position_index, true);
							}
						})
						.setNegativeButton($$(R.string.general_cancel), null)
						.show();
				break;
			case CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW:
			{
				// Pinning and read state are changed through the provider, and the list is then
				// redrawn at once.
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setAlwaysTop(this, true, dto);
				listAdapter.notifyDataSetChanged();
			}
			break;

			case CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW:
			{
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setAlwaysTop(this, false, dto);
				listAdapter.notifyDataSetChanged();
			}
			break;
			case CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW:
			{
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setupReadOrUnread(this, dto, true);
				listAdapter.notifyDataSetChanged();
			}
			break;

			case CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW:
			{
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setupReadOrUnread(this, dto, false);
				listAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Renders the shared alarms list. Each row's icon, badges, status text and avatar loading are
	 * chosen by alarm type. Rows are recycled, so every per-row view state is set on every bind.
	 */
	private class AlarmsListAdapter extends AListAdapter2<AlarmDto> {
		/** 当前选中的哪个ListView的条目 */
		protected int selectedListViewIndex = -1;
		private AsyncBitmapLoader asyncLoader = null;
		/**
		 * 默认构造方法.
		 * @param context
		 */
		public AlarmsListAdapter(Activity context) {
			super(context, R.layout.main_alarms_list_item2);
			// Avatar bitmaps for single-chat rows load through this loader, which uses the user
			// avatar directory for its files.
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
		}

		@Override
		protected ArrayList<AlarmDto> createListData() {
			// Returns the provider's own list, not a copy, so changes made by the provider appear
			// once the adapter is notified.
			return MyApplication.getInstance(this.context).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList();
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parentView) {
			// 无convertView，需要new出各个控件
			ViewHolder holder;
			View nativeView = convertview;
			// A new view is inflated and its holder filled only when there is no recycled view. A
			// recycled view brings its holder back through its tag.
			if (convertview == null) {
				holder = new ViewHolder();
				nativeView = layoutInflater.inflate(itemResId, null);
				// On Lollipop and later the icon frame clips its children to its outline, so the
				// avatar takes the frame's background shape.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					View iconFl = nativeView.findViewById(R.id.main_alarms_list_item_iconfl);
					if (iconFl != null) iconFl.setClipToOutline(true);
				}

				holder.viewTitle = (TextView) nativeView.findViewById(R.id.main_alarms_list_item_titleView);
				holder.viewMsgContent = (TextView) nativeView.findViewById(R.id.main_alarms_list_item_msgView);
				holder.viewDate = (TextView) nativeView.findViewById(R.id.main_alarms_list_item_dateView);
				holder.viewFlagNum = (TextView) nativeView.findViewById(R.id.main_alarms_list_item_flagNumView);
				holder.viewIcon = (ImageView) nativeView.findViewById(R.id.main_alarms_list_item_iconView);
				holder.viewSilentIcon = (ImageView) nativeView.findViewById(R.id.main_alarms_list_item_silentIconView);
				holder.viewIsAlwaysTop = (ImageView) nativeView.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
				holder.viewTitleLeftFlag = (TextView) nativeView.findViewById(R.id.main_alarms_list_item_titleLeftFlagView);
				holder.list_balloon_id = nativeView.findViewById(R.id.list_balloon_id);
				holder.tvAt = nativeView.findViewById(R.id.tvAt);
				holder.tv_status =  nativeView.findViewById(R.id.tv_status);
				holder.img_svip =  nativeView.findViewById(R.id.img_svip);
				holder.img_vip =  nativeView.findViewById(R.id.img_vip);
				holder.ivHeadBg =  nativeView.findViewById(R.id.ivHeadBg);
				holder.tvStatusOffline = nativeView.findViewById(R.id.tvStatusOffline);
				holder.ivGf = nativeView.findViewById(R.id.ivGf);
				nativeView.setTag(holder);
			} else {
				holder = (ViewHolder) nativeView.getTag();
			}
			// Marks that at least one row has been bound; sxch waits for this before it continues.
			AlarmsActivity.this.isDelete = true;
			// 取出该条Alarm数据
			final AlarmDto rowData = listData.get(position);
			// Friend-request rows hide the message balloon area; every other type shows it.
			if(rowData!=null&&rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ){
				holder.list_balloon_id.setVisibility(View.GONE);
			}else {
				holder.list_balloon_id.setVisibility(View.VISIBLE);
			}

			// 设置标题（）
			holder.viewTitle.setText(rowData.getTitle());
			// 目前先手动支持emoji表情
			holder.viewMsgContent.setFilters(new InputFilter[]{new EmojiInputFilter(context)});
			// 显示消息文本摘要（该文本会包含emoji表情）
			holder.viewMsgContent.setText(rowData.getAlarmContent());
			holder.viewDate.setText(rowData.getDateHuman());
			holder.ivHeadBg.setImageDrawable(null);
			// 显示各类信息未读数的标识
			if(rowData.getFlagNum() != null && rowData.getFlagNum().length() > 0 && Integer.parseInt(rowData.getFlagNum()) > 0) {
				holder.viewFlagNum.setVisibility(View.VISIBLE);
				holder.viewFlagNum.setText(rowData.getFlagNum());
			}
			else
				holder.viewFlagNum.setVisibility(View.GONE);

			// The @ marker is shown only when extra string 1 equals "1".
			if(rowData.getExtraString1()!=null&&rowData.getExtraString1().equals("1")){
				holder.tvAt.setVisibility(View.VISIBLE);
			}else {
				holder.tvAt.setVisibility(View.GONE);
			}

			// 该Alarm是否常驻顶部？
			holder.viewIsAlwaysTop.setVisibility(rowData.isAlwaysTop() ? View.VISIBLE : View.GONE);

			// 标题左侧的标识
			boolean isSystemMessage = rowData.getTitle()!=null && rowData.getTitle().contains("系统");

			if(isSystemMessage){
				holder.viewTitleLeftFlag.setVisibility(View.VISIBLE);
				holder.viewTitleLeftFlag.setText("暂无");
				holder.viewTitleLeftFlag.setBackgroundResource(R.drawable.bg_tag_green);
				holder.viewTitleLeftFlag.setTextColor(getResources().getColor(R.color.white));
			}else {
				holder.viewTitleLeftFlag.setVisibility(View.GONE);
			}

			// These views are reset before the type branches, because a recycled row may still
			// carry values from another alarm type.
			holder.viewSilentIcon.setVisibility(View.GONE);
			holder.ivGf.setVisibility(View.GONE);
			holder.viewTitle.setTextColor(getResources().getColor(R.color.b_222222));
			holder.img_vip.setVisibility(View.GONE);
			holder.img_svip.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.GONE);
			holder.tvStatusOffline.setText("");
			String src_uid = null;
			String avatarFileName =null;
			Observer observer =null;
			// True only for friend and temp chats. Together with a non-null src_uid it decides
			// whether a network avatar is loaded after the type branches.
			boolean isPHP_AVATAR = false;
			if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_BE_REJECT) {
				isPHP_AVATAR = false;    // 软件内置图标（文件系统）

				holder.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
			}
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT) {
				isPHP_AVATAR = true; // 从网络加载头像
				holder.viewIcon.setImageResource(R.drawable.main_alarms_chat_message_icon);

				src_uid = rowData.getDataId();

				if(src_uid != null) {
					// The silent icon appears when message tones are off for this uid.
					if(PreferencesToolkits.isGroupMsgToneOpen(AlarmsActivity.this, src_uid)){
						holder.viewSilentIcon.setVisibility(View.GONE);
					}else {
						holder.viewSilentIcon.setVisibility(View.VISIBLE);
					}

					try {
						RosterElementChangeEntity userInfo = MyApplication.getInstance(AlarmsActivity.this)
								.getIMClientManager().getFriendsListProvider().getFriendInfoByUid(src_uid);
						if(userInfo != null) {
							avatarFileName = userInfo.getUserAvatarFileName();
							if(userInfo.getHandsomeNumber() == 1){
								holder.tv_status.setVisibility(View.VISIBLE);
							}else {
								holder.tv_status.setVisibility(View.GONE);
							}
							holder.viewTitle.setTextColor(getResources().getColor(R.color.b_222222));
							holder.img_vip.setVisibility(View.GONE);
							holder.img_svip.setVisibility(View.GONE);
							holder.ivHeadBg.setImageDrawable(null);
							// 好友设置了显示在线状态时才显示
							String onlineStatus = userInfo.getHideTime() == 1
									? (userInfo.isOnline() ? "在线" : userInfo.getLatest_login_time()) : "";
							holder.tvStatusOffline.setText(onlineStatus);
						}
					} catch (Exception e) {
						// A failed friend lookup is only logged, so the row still renders with its
						// default icon.
						Log.w(TAG, e);
					}
					CommonUtils.isStringEmpty(avatarFileName, true);
				}
			}
			// 单聊（好友或临时聊天）
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT) {
				isPHP_AVATAR = true;
				holder.viewTitleLeftFlag.setVisibility(View.VISIBLE);
				holder.viewTitleLeftFlag.setText($$(R.string.main_alarms_list_view_item_title_flag_guest));
				holder.viewTitleLeftFlag.setBackgroundResource(R.drawable.main_alarms_item_flag_guest_bg_ico);
				holder.viewIcon.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);
				src_uid = rowData.getDataId();
				if(src_uid != null) {
					avatarFileName = rowData.getExtraString1();    // 用户头像的文件名字符串在AlarmDto对象中暂时拿extra1字段来存储吧

					// Passed to the avatar loader. When a file name comes back, it is written into
					// the row's extra string 1, so the next bind uses it.
					observer = new Observer() {
						@Override
						public void update(Observable o, Object arg)
						{
							String avataFileName = (String)arg;
							if(avataFileName != null)
								rowData.setExtraString1(avataFileName); // 顺带把头像文件名设置下以便立即刷新界面，而不用等下次整个AlarmsList被重新加载时
						}
					};
				}
			}
			// 群聊
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT){
				String groupId = rowData.getDataId();
				// Example: with groupIdList "101,205" and groupId "205", the status label is
				// shown.
				if (!StringUtils.isEmpty(groupIdList)&&
						groupIdList.contains(groupId)){
					holder.tv_status.setVisibility(View.VISIBLE);
				}else {
					holder.tv_status.setVisibility(View.GONE);
				}
				holder.viewIcon.setImageResource(R.drawable.groupchat_groups_icon_default);
				if(groupId != null) {
					// Group avatars load through Glide as circles. The URL builder receives the
					// current random value, so refresh() changes the URL.
					GlideUtil.displayCircle(AlarmsActivity.this, GroupsActivity.getGroupAvatarDownloadURL(context, "" + random, groupId),holder.viewIcon);
					// Silence is also keyed per group id, using the same tone preference as single
					// chats.
					if(PreferencesToolkits.isGroupMsgToneOpen(AlarmsActivity.this, groupId)){
						holder.viewSilentIcon.setVisibility(View.GONE);
					}else {
						holder.viewSilentIcon.setVisibility(View.VISIBLE);
					}
				}
			}
			// 新的朋友
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
				holder.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
			}
			//帮助中心
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_HELP) {
				holder.viewIcon.setImageResource(R.mipmap.icon);
			}
			//常见问题
			else if(rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_QNA) {
				holder.viewIcon.setImageResource(R.mipmap.icon);
			}
			else { // 系统通知（软件内置之一）
				isPHP_AVATAR = false;
				holder.viewIcon.setImageResource(R.drawable.main_alarms_system_message_icon);
			}

			// Runs after the type branches so it overrides their icon and title color for dataId
			// "0" or "400071": the logo, the ivGf mark and the theme color are shown instead.
			if ("0".equals(rowData.getDataId())||"400071".equals(rowData.getDataId())){
				holder.ivGf.setVisibility(View.VISIBLE);
				holder.viewIcon.setImageResource(R.mipmap.img_logo_1);
				holder.viewTitle.setTextColor(getResources().getColor(R.color.theme_color));
			}else if("0".equals(rowData.getDataId())){
				holder.viewTitle.setText("系统通知");
			}else {
				// loadBitmap returns a bitmap immediately when one is cached; otherwise it returns
				// null and calls imageLoad once the download finishes.
				if(isPHP_AVATAR && src_uid != null) {
					Bitmap roundImage = asyncLoader.loadBitmap(holder.viewIcon,AvatarHelper.getUserAvatarDownloadURL(context, src_uid),
							avatarFileName, new AsyncBitmapLoader.ImageCallBack() {
								@Override
								public void imageLoad(ImageView imageView, Bitmap bitmap) {
									// 下载完头像才使用圆角
									RoundedBitmapDrawableUtility
											.setCircle(imageView, bitmap);
									//每次更新完数据调用
									notifyDataSetChanged();
								}
							}, observer, 100, 100, false);
					// 已有缓存时UI立即更新
					if(roundImage != null)
					{
						RoundedBitmapDrawableUtility.setCircle(holder.viewIcon, roundImage);
					}
				}
			}

			return nativeView;
		}

		public int getSelectedListViewIndex() {
			return selectedListViewIndex;
		}

		public void setSelectedListViewIndex(int selectedListViewIndex) {
			this.selectedListViewIndex = selectedListViewIndex;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if(getCount() <= 0) {
				llNoAlarms.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				llNoAlarms.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			if (getCount()==1){
				AlarmDto alarmDto = listData.get(0);
				if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ){
					llNoAlarms.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById; one instance is stored as
		 * each row view's tag.
		 */
		class ViewHolder {
			ImageView img_svip;
			ImageView img_vip;
			LinearLayout list_balloon_id;
			TextView viewTitle = null;
			TextView viewMsgContent = null;
			TextView viewDate = null;
			TextView viewFlagNum = null;
			ImageView viewIcon = null;
			ImageView viewSilentIcon = null;
			ImageView viewIsAlwaysTop = null;
			TextView viewTitleLeftFlag = null;
			TextView tvAt =null;
			TextView tv_status;
			ImageView ivHeadBg;
			TextView tvStatusOffline;
			ImageView ivGf;
		}

		/**
		 *
		 * 更新群头像.
		 *
		 * @param gid
		 */
		public void clearGroupAvatarCache(String gid)
		{
			// This URL is built without the random value, and only the async loader's cache entry
			// for it is cleared.
			String groupAvatarDownUrlTemp = GroupsActivity.getGroupAvatarDownloadURL(AlarmsActivity.this, gid);
			asyncLoader.clearCache(groupAvatarDownUrlTemp);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	protected DataFromServer queryData(String... vals)    // 异步加载版本
	{
		// The base class's load hook is not used for data; rows come from the alarms provider
		// through createListData.
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}

	/** 本类的目的引导用户"连接断开啦"时给以点击进入系统设置页面 */
	private static class NetConnectionFaildHintWrapper
	{
		private Activity parentActivity = null;
		private ViewGroup layoutOfNetFaild = null;

		/**
		 * Holds the "network looks weak" panel. refreshUI shows it only after a delay while
		 * disconnected, and a tap on the panel opens system settings. The constructor finds the
		 * panel, attaches the click, then evaluates the current connection once.
		 */
		public NetConnectionFaildHintWrapper(Activity parentActivity)
		{
			this.parentActivity = parentActivity;
			//
			initViews();
			initListeners();
			refreshUI();
		}

		private void initViews()
		{
			layoutOfNetFaild = (ViewGroup)parentActivity.findViewById(R.id.main_alarms_list_netFaildRL);
		}

		private void initListeners()
		{
			// 唯一的点击事件是："你的网络好像有点不给力哟"面板点击
			layoutOfNetFaild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					parentActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			});
		}

		/**
		 * The connection is checked again when the delay ends, so a reconnect during the wait
		 * keeps the panel hidden.
		 */
		private final Runnable showNetFaildRunnable = new Runnable() {
			@Override
			public void run() {
				// 连接仍未恢复时才显示提示
				if(!ClientCoreSDK.getInstance().isConnectedToServer())
					layoutOfNetFaild.setVisibility(View.VISIBLE);
			}
		};

		/**
		 * Any pending show is cancelled first. Example: a disconnect at 0 s schedules a show for 5
		 * s; if the reconnect notification arrives at 2 s, this call cancels it and hides the
		 * panel, so it never flashes.
		 */
		public void refreshUI()
		{
			// 断网时延迟显示提示，以免瞬间断网重连时提示一闪而过
			layoutOfNetFaild.removeCallbacks(showNetFaildRunnable);
			if(!ClientCoreSDK.getInstance().isConnectedToServer())
				layoutOfNetFaild.postDelayed(showNetFaildRunnable, 5000);
			else
				layoutOfNetFaild.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the broadcast-message panel from the latest broadcast alarm, or shows the click hint
	 * when there is none. A tap opens the default group chat. The silence icon follows the tone
	 * preference stored under id "-1" and is refreshed on each parent resume.
	 */
	private static class BBSAlarmUIWrapper
	{
		private Activity parentActivity = null;
		private ViewGroup layoutOfBBSAlarm = null;
		private ViewGroup layoutOfMessage = null;
		private ViewGroup layoutOfClickHint = null;
		private ImageView viewMessageAlarmHeadIcon = null;
		private TextView viewMessageAlarmDate = null;
		private TextView viewMessageAlarmFlagNum = null;
		private TextView viewMessageAlarmTitle = null;
		private TextView viewMessageAlarmMsg = null;
		private ImageView viewSilence = null;
		protected AsyncBitmapLoader asyncLoader = null;    // 用于BBS消息头像的加载

		public BBSAlarmUIWrapper(Activity parentActivity)
		{
			this.parentActivity = parentActivity;
			//
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(parentActivity), 1024);
			initViews();
			initListeners();
		}

		private void initViews()
		{
			layoutOfBBSAlarm = (ViewGroup)parentActivity.findViewById(R.id.main_alarms_bbs_layout);
			layoutOfMessage = (ViewGroup)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarmRL);
			layoutOfClickHint = (ViewGroup)parentActivity.findViewById(R.id.main_alarms_bbs_click_hintRL);
			viewMessageAlarmHeadIcon = (ImageView)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_headIconView);
			viewMessageAlarmDate = (TextView)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_dateView);
			viewMessageAlarmFlagNum = (TextView)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_flagNumView);
			viewMessageAlarmTitle = (TextView)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_titleView);
			viewMessageAlarmMsg = (TextView)parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_msgView);
			viewSilence =  (ImageView)parentActivity.findViewById(R.id.main_alarms_bbs_silenceImageView);
		}

		private void initListeners()
		{
			this.layoutOfBBSAlarm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel always opens the default group entity from GroupsProvider,
					// whatever the alarm's content.
					GroupEntity bge = GroupsProvider.getDefaultWordChatEntity();
					// 跳转到默认的群聊界面
					parentActivity.startActivity(IntentFactory.createGroupChatIntent(parentActivity, bge.getG_id(), bge.getG_name()));
				}
			});
		}

		private void refreshSilenceUI()
		{
			// Tones off for "-1" show the silence icon; otherwise the member icon is shown.
			if(!PreferencesToolkits.isGroupMsgToneOpen(parentActivity, "-1")){
				viewSilence.setImageResource(R.drawable.bbs_chatting_layout_silence_icon);
			}else {
				viewSilence.setImageResource(R.drawable.bbs_chatting_layout_member_icon);
			}
		}
		private void onParentResume()
		{
			refreshSilenceUI();
		}

		/** 切换BBS消息提醒与点击提示这两种面板的显示 */
		private void setMessageAlarmVisible(boolean visible)
		{
			if(visible) {
				layoutOfMessage.setVisibility(View.VISIBLE);
				layoutOfClickHint.setVisibility(View.GONE);
			}
			else {
				layoutOfMessage.setVisibility(View.GONE);
				layoutOfClickHint.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * A non-null alarm fills the date, count, title and text and shows the message layout. A
		 * null alarm switches to the click hint. The count badge hides when its value is 0 or
		 * less.
		 */
		public void refreshData(AlarmDto data)
		{
			if(data != null) {
				viewMessageAlarmDate.setText(data.getDateHuman());
				viewMessageAlarmFlagNum.setText(data.getFlagNum());
				viewMessageAlarmTitle.setText(data.getTitle());
				viewMessageAlarmMsg.setText(data.getAlarmContent());

				if(CommonUtils.getIntValue(data.getFlagNum()) <= 0)
					viewMessageAlarmFlagNum.setVisibility(View.GONE);
				else
					viewMessageAlarmFlagNum.setVisibility(View.VISIBLE);
				//加载图片
				Bitmap roundImage = asyncLoader.loadBitmap(viewMessageAlarmHeadIcon,
						AvatarHelper.getUserAvatarDownloadURL(parentActivity, data.getDataId()),
						null, new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap) {
								// 下载完头像才使用圆角
								Bitmap roundImage = ToolKits.toRound(parentActivity, bitmap);
								RoundedBitmapDrawableUtility.setCircle(imageView, roundImage);
							}
						}, 100, 100);
				// A cached bitmap is rounded at once. When the loader returned null, rounding is
				// expected to give null too, and the default round avatar is shown until the
				// download callback sets the real one.
				roundImage = ToolKits.toRound(parentActivity, roundImage);
				if (roundImage == null) {
					viewMessageAlarmHeadIcon.setImageResource(R.drawable.default_avatar_yuan_50_3x);
				} else {
					RoundedBitmapDrawableUtility.setCircle(viewMessageAlarmHeadIcon, roundImage);
				}
				setMessageAlarmVisible(true);
			}
			else
				setMessageAlarmVisible(false);
		}
	}

	/**
	 * Fetches the pretty group ids. Only a non-empty response replaces groupIdList and redraws
	 * rows; an empty response or an error keeps the previous value.
	 */
	private void loadGroupId(){
		// 获取群靓号
			PostRequest<String> postRequest = HttpClient.getInstance().post("groupBase/group/pretty",Tag);
			postRequest.execute(new HttpCallback() {
				@Override
				public void onSuccess(int code, String msg, String info) {
					if (!StringUtils.isEmpty(info)){
						groupIdList = info;
						listAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(int code, String msg) {

				}
			});

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdate(String event) {
		// Every String event also reaches refresh(); each handler acts only on its own value. This
		// one reloads the pretty group ids after a redemption notice.
		if(event.equals("群靓号兑换成功"))
			loadGroupId();
	}

	/**
	 * Example: total 3 gives the title "<base> (3)", and total 0 gives the bare base title. The
	 * count is also posted as a sticky event, so subscribers that register later still receive the
	 * latest value.
	 */
	private void refreshUnreadNumOnTitle() {
		String baseTitle = $$(R.string.portal_activity_news);
		int flagNum = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getTotalFlagNum();
		if(flagNum > 0) {
			setTitle(baseTitle + " (" + flagNum + ")");
		} else
			setTitle(baseTitle);
		//消息数给界面
		EventBusUtil.postSticky(new UnreadMsgBean("消息", flagNum));
		refreshData();
	}

	private void refreshData() {
	}


	/**
	 * 扫一扫返回内容
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner's request code with a result intent is handled. The content checks run
		// in order, so a payload containing both "PaymentQrCode" and "group" is treated as a
		// payment.
		if (requestCode == 44 && data!=null) {
			data.getStringExtra("result_code_type");
			String resultContent = data.getStringExtra("result_content");
			if (resultContent.contains("PaymentQrCode")) {
				PaymentQrCodeBean bean = PaymentQrCodeBean.fromJSON(resultContent);
				// A payment code with no amount opens PaymentActivity; one that carries an amount
				// opens PaymentMoneyActivity. The raw JSON is passed through as the "bean" extra.
				if(StringUtils.isEmpty(bean.getMoney())){
					startActivity(new Intent(this, PaymentActivity.class).putExtra("bean",resultContent));
				}else {
					startActivity(new Intent(this, PaymentMoneyActivity.class).putExtra("bean",resultContent));
				}
			} else if (resultContent.contains("WashCarQrCode")) {
				PaymentQrCodeBean bean = PaymentQrCodeBean.fromJSON(resultContent);
				// A car-wash code starts the write-off flow for the shop id and type it carries.
				isOpenVip(bean.getUserId(),bean.getType());
			} else if (resultContent.contains("group")) {
				PaymentQrCodeBean bean = PaymentQrCodeBean.fromJSON(resultContent);
				Intent intent = new Intent(this, QRFindGroupInfoActivity.class);
				intent.putExtra("groupId",bean.getUserId());
				intent.putExtra("toName",bean.getName());
				startActivity(intent);
			} else if(ReceiveChatHistoryActivity.checkQrCode(resultContent)){
				ReceiveChatHistoryActivity.start(this, resultContent);
			}else {
				// Content matching none of the above is treated as a user identifier and used for
				// a friend lookup.
				new QueryFriendInfo(this).execute(false
						,"1"
						,resultContent);
			}
		}
	}

	private void upCode(String id) {
	}

	/**
	 * Reports group reads with fixed osType 1, type 2 and an empty toId for the local user. The
	 * response is ignored, and nothing is sent while no user is logged in.
	 */
	private void sendGroupRead(){
		if(localUserInfo == null){
			return;
		}
		GetRequest<String> getRequest = HttpClient.getInstance().get("groupBase/haveReadGroup","read")
				.params("osType",1).params("toId","").params("type",2)
				.params("userId",localUserInfo.getUser_uid());
		getRequest.execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
			}
		});
	}

	/**
	 * Loads the local user's base record, stores it on the IM client manager and rebuilds the add
	 * menu. Skipped when no user is logged in.
	 */
	private void loadUserBean() {
		if(localUserInfo == null){
			return;
		}
		HttpUtil.getUserBase(localUserInfo.getUser_uid(), "Tag", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				UserBase userBase = gson.fromJson(info, UserBase.class);
				MyApplication.getInstance(AlarmsActivity.this).getIMClientManager().setUserBase(userBase);
				_initFLoatMenu_forAddButton();
			}

			@Override
			public void onError(int code, String msg) {
				super.onError(code, msg);
			}
		});

	}

	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void refresh(String e){
		if(e.equals("refresh")){
			random = Math.random();
			listAdapter.notifyDataSetChanged();
		}
	}

	private void isOpenVip(String userId,int type) {
		getUserInfo(userId,type);
	}

	/**
	 * The base record fetched here is the local user's, not the scanned user's. An empty car code
	 * sends the user to bind a plate first; otherwise the password dialog opens for the scanned
	 * shop id.
	 */
	private void getUserInfo(String userId,int type) {
		HttpUtil.getUserBase(localUserInfo.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				UserBase userBase = gson.fromJson(info, UserBase.class);
				if (userBase == null) {
					return;
				}
				if (TextUtils.isEmpty(userBase.getCarCode())) {
					startActivity(new Intent(AlarmsActivity.this, BindCarNoActivity.class));
				} else {
					showPasswordDialog(userId,type);
				}
			}
		});
	}

	public void showPasswordDialog(String userId,int type) {
		PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
		dialog.setAction("洗车核销");

		// Runs once the full password has been entered. The keyboard is hidden, then the server
		// checks the MD5 of the password.
		dialog.setOnInputFinishListener(password -> {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			HttpUtil.isPws(localUserInfo.getUser_uid(),Md5Util.md5(password), Tag, new HttpCallback() {
				@Override
				public void onSuccess(int code, String msg, String info) {
					// Only the reply "1" proceeds to the payment; any other reply shows a
					// wrong-password toast.
					if(info.equals("1")){
						payForCarWash(userId,Md5Util.md5(password),type);
					}else {
						ToastUtils.showShort("密码错误");
					}
				}
			});

		});
		dialog.show();
	}

	/**
	 * Posts the write-off with the local user, the scanned shop id, the hashed password and the
	 * type. On success the shop gets a voice-broadcast message and the write-off records screen
	 * opens.
	 */
	final void payForCarWash(String userId,String password,int type){
		PostRequest<String> post =
				HttpClient.getInstance().post("lecturer/payForCarWash",Tag);
		post.params("userId",localUserInfo.getUser_uid());
		post.params("shopId",userId);
		post.params("password",password);
		post.params("type",type);
		post.execute(new HttpCallback(this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("核销成功");
				// The server reply supplies the voice broadcast text, which is sent to the shop as
				// the bean's message field.
				VipCategory vipCategory = new Gson().fromJson(info, VipCategory.class);
				SendSystemTTSBean systemTTSBean = new SendSystemTTSBean();
				systemTTSBean.setUserID(userId);
				systemTTSBean.setTy("0");
				systemTTSBean.setM(vipCategory.getVoiceBroadcast());
				SendUtils.sendRequest(AlarmsActivity.this,userId,new Gson().toJson(systemTTSBean));
				WriteOffRecordActivity.startActivity(AlarmsActivity.this,WriteOffRecordActivity.class,"user");
			}
		});
	}
	/**
	 * Runs on a background thread. It waits until getView has run once, then deletes this friend's
	 * messages up to the event's time. When the event says this was the last message, an empty
	 * chat alarm is added with the friend's nickname and avatar if known.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.ASYNC)
	public void sxch(DeleteMsgTimeBean rees) {
		//刷新单个好友
		if (rees!=null){
			MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(rees.getUserId());
			// 等待列表至少渲染过一次
			while (!isDelete) {

			}
			RosterElementEntity friendInfoByUid1 = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(rees.getUserId());
			MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().removeTimeMessages(this,rees.getUserId(),true,rees.getTime());
			if (rees.isLast()){
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
						.addChatMessageNullAlarm(this,rees.getUserId(),friendInfoByUid1 != null ? friendInfoByUid1.getNickname() : null,
								friendInfoByUid1 != null ? friendInfoByUid1.getUserAvatarFileName() : null,"",0,0);
			}
			// The adapter is notified on the UI thread because this handler is not running there.
			runOnUiThread(() -> listAdapter.notifyDataSetChanged());
		}


	}
	@Subscribe(sticky = true,threadMode = ThreadMode.ASYNC)
	public void sxchs(DeleteGroupBean rees) {
		// User id "0" removes the whole group, passing the current time in milliseconds as a
		// string. Any other id removes that member using the event's time.
		if ("0".equals(rees.getUserId())) {
			MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().delGroupId(this,rees.getGid(),""+System.currentTimeMillis());
		}else {
			MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().delGroupUser(this,rees.getGid(),rees.getUserId(),rees.getTime());
		}

	}

}
