/*
 * Hosts a two-page screen under a sliding tab bar, with a friend-circle feed and an alarms list,
 * plus toolbar buttons and a pop-up add menu that open other screens; the second page and
 * publishing require a login. init reads the local user and app config first, because both the
 * group-creation flag isShow and the optional wallet menu item depend on them. A scan started from
 * the menu comes back through onActivityResult, which routes it by content to the payment screens,
 * chat-history receipt, a friend lookup, or the WashCarQrCode chain. That chain runs isOpenVip,
 * getUserInfo, showPasswordDialog, PasswordCheckCallback and payForCarWash, each step starting the
 * next from its HTTP success callback. loadData pulls offline chat messages on a worker thread and
 * files them into group or private conversations.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.example.qrcode.ScannerActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.activity.VipKnowActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.PostRequest;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.shop.activity.BindCarNoActivity;
import com.shop.activity.WriteOffRecordActivity;
import com.shop.bean.BusinessBean;
import com.shop.bean.VipCategory;
import com.utils.NoScrollViewPager;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsFragment;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentMoneyActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentQrCodeActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.mine.DynamicPublishActivity;
import com.weldatia.yuecoolchat.logic.mine.ReceiveChatHistoryActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.sns_friend.AllChatRecordActivity;
import com.weldatia.yuecoolchat.logic.sns_group.FindGroupFormActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JiuYinActivity extends BaseActivity {
	private SlidingTabLayout tableLayout;
	private NoScrollViewPager vp;
	private MyPagerAdapter mAdapter;
	/**
	 * Pages in pager order: index 0 is FriendCircleFragment and index 1 is AlarmsFragment,
	 * matching mTitles by position, which the page-change listener relies on when it treats
	 * position 0 as the feed.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private String[] mTitles = {"广场", "消息"};
	private ImageView ivDynamic, ivSearch, ivContent, ivMore;
	private LinearLayout llAlarms;
	private TextView tvTip, tvNum;
	private RosterElementEntity localUserInfo = null;
	/**
	 * Whether the create-group menu item may proceed; starts false and is set either synchronously
	 * in init or later from getCertificationStatus's response, so a tap before that response
	 * arrives still gets the prompt dialog.
	 */
	private boolean isShow = false;
	
	
	@Override
	public int setInflateId() {
		return R.layout.activity_jiuyin;
	}
	@Override
	public void init() throws Exception {
		localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		// Config cached in the IM client manager by an earlier loadAppConfig; when it is null,
		// group creation is allowed and the wallet menu item is left out.
		appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		goHomeOnBackPressed = true;  // 点击回退键直接回首页去
		// Paired with the unregister in onDestroy; it lets getNewMsg receive UnreadMsgBean events.
		EventBusUtil.register(this);
		//----------自定义tablayout
		tableLayout = (SlidingTabLayout) findViewById(R.id.tableLayout);
		vp = (NoScrollViewPager) findViewById(R.id.vp);
		ivDynamic = (ImageView) findViewById(R.id.ivDynamic);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		ivContent = (ImageView) findViewById(R.id.ivContent);
		ivMore = (ImageView) findViewById(R.id.ivMore);
		llAlarms = (LinearLayout) findViewById(R.id.llAlarms);
		tvTip = (TextView) findViewById(R.id.tvTip);
		tvNum = (TextView) findViewById(R.id.tvNum);
		mFragments.add(new FriendCircleFragment());
		mFragments.add(new AlarmsFragment());
		
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
		vp.setAdapter(mAdapter);
		tableLayout.setViewPager(vp, mTitles, this, mFragments);
		
		// Must run after appConfigBean is assigned above, because the menu decides on the wallet
		// item from that value.
		_initFLoatMenu_forAddButton();
		// 客服账号或已认证商家才能建群
		if(appConfigBean != null && appConfigBean.getCustomerServiceIdentification() != null){
			if(appConfigBean.getCustomerServiceIdentification().contains(
					localUserInfo == null ? "-" : localUserInfo.getUser_uid())) {
				isShow = true;
			}else if(appConfigBean != null && appConfigBean.getCreateGroup() == 1){
				getCertificationStatus();
			}else {
				isShow = true;
			}
		} else if(appConfigBean != null && appConfigBean.getCreateGroup() == 1){
			getCertificationStatus();
		}else {
			isShow = true;
		}
		
		// Publishing needs a login; a missing default login name sends the user to login instead.
		ivDynamic.setOnClickListener(v -> {
			if (PreferencesToolkits.getDefaultLoginName(JiuYinActivity.this)==null){
				OtherUtil.toLogin(JiuYinActivity.this);
			}else {
				startActivity(new Intent(JiuYinActivity.this,DynamicPublishActivity.class));
			}
		});
		ivSearch.setOnClickListener(v -> {
			startActivity(new Intent(JiuYinActivity.this,AllChatRecordActivity.class));
		});
		ivContent.setOnClickListener(v -> {
			startActivity(new Intent(JiuYinActivity.this,FriendsListActivity.class));
		});
		ivMore.setOnClickListener(v -> {
			floatMenu_forAddButton.show();
		});
		// Together with vp.noScroll set in onResume, this keeps a logged-out user on the first
		// page: swiping is disabled, and a tab tap opens login and snaps back to tab 0.
		tableLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				if (PreferencesToolkits.getDefaultLoginName(JiuYinActivity.this)==null){
					OtherUtil.toLogin(JiuYinActivity.this);
					tableLayout.setCurrentTab(0);
				}
			}
			
			@Override
			public void onTabReselect(int position) {
			
			}
		});
		// Only the feed page shows the publish button; the message page shows the llAlarms group
		// instead.
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0){
					ivDynamic.setVisibility(View.VISIBLE);
					llAlarms.setVisibility(View.GONE);
				}else{
					ivDynamic.setVisibility(View.GONE);
					llAlarms.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	
	/**
	 * Runs on the main thread for each posted UnreadMsgBean and changes only visibility, never the
	 * text. The first literal tag drives tvTip and the second drives tvNum; a count of zero hides
	 * the view, and a bean matching neither tag is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getNewMsg(UnreadMsgBean msgBean){
		if (msgBean.getMsg().equals("好友")){
			if (msgBean.getCount()==0){
				tvTip.setVisibility(View.GONE);
			}else {
				tvTip.setVisibility(View.VISIBLE);
			}
		}else if (msgBean.getMsg().equals("数量")){
			if (msgBean.getCount()==0){
				tvNum.setVisibility(View.GONE);
			}else {
				tvNum.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initToolbar() throws Exception {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on each resume, so logging in elsewhere re-enables swiping; the config is
		// refreshed only for a logged-in user.
		if (PreferencesToolkits.getDefaultLoginName(this)==null) {
			vp.noScroll = true;
		}else {
			vp.noScroll = false;
			// loadAppConfig updates the IM client manager's copy, not this activity's
			// appConfigBean, so fresh values reach isShow and the menu only the next time init
			// runs.
			loadAppConfig();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch-down records its raw screen coordinates in AlarmsFragment's shared static
		// point before the event reaches any child view, so that fragment has the latest touch
		// position available.
		if(ev.getAction()== MotionEvent.ACTION_DOWN){
			AlarmsFragment.floatMenuShowPoint_forListView.x = (int) ev.getRawX();
			AlarmsFragment.floatMenuShowPoint_forListView.y = (int) ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	//================================================================================== FloatMenu 区域 start
	/**
	 * FloatMenu相关的常量定义区域开始
	 * */
	private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 1;
	/**
	 * Action ids are matched in the click switch below; the payment-code item is optional, so the
	 * switch works on ids rather than fixed positions.
	 */
	private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = 2;
	private final int FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON = 3; // 加群
	private final int FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON = 4; // 扫一扫
	private final int FLOAT_MENU_ID_CREATE$PAYMENT_SCAN_BUTTON = 5; // 收款码
	
	private FloatMenu floatMenu_forAddButton = null;
	
	private void _initFLoatMenu_forAddButton() {
		MyApplication.getInstance(this).getIMClientManager().getUserBase();
		
		floatMenu_forAddButton = new FloatMenu(this, ivMore);
		final ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
		menuItemList.add(new MenuItem().setItem("添加好友").setItemResId(R.mipmap.icon_invitation).setItemActionId(FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON));
		menuItemList.add(new MenuItem().setItem("创建群聊").setItemResId(R.mipmap.icon_group).setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON));
		menuItemList.add(new MenuItem().setItem("加入群聊").setItemResId(R.mipmap.icon_group).setItemActionId(FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON));
		menuItemList.add(new MenuItem().setItem("扫一扫").setItemResId(R.mipmap.find_scan_home).setItemActionId(FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON));
		// The payment-code item is appended last, and only when the config exists with
		// isOpenWallet == 1.
		if (appConfigBean != null){
			if (appConfigBean.getIsOpenWallet()==1){
				menuItemList.add(new MenuItem().setItem("收款码").setItemResId(R.mipmap.payment_scan_home).setItemActionId(FLOAT_MENU_ID_CREATE$PAYMENT_SCAN_BUTTON));
			}
		}
		
		floatMenu_forAddButton.items(menuItemList);
		floatMenu_forAddButton.setOnItemClickListener(
				new FloatMenu.OnItemClickListener()
				{
					@Override
					public void onClick(View v, int itemPosition)
					{
						// itemPosition indexes the same list that was passed to items(), and the
						// item's action id then picks the action.
						MenuItem mi = menuItemList.get(itemPosition);
						if(mi != null)
						{
							int actionId = mi.getItemActionId();
							switch (actionId) {
								case FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON:
									// When isShow is false, the user only sees a prompt that
									// certification is required, and no group screen opens.
									if(!isShow){
										MessageDialog.show(JiuYinActivity.this, "提示", "认证商家才能建群，请前去认证。", "确定")
												.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
													@Override
													public boolean onClick(BaseDialog baseDialog, View v) {
														return false;
													}
												});
									}else{
										startActivity(IntentFactory.createGroupMemberActivityIntent(JiuYinActivity.this, 0, null, true, null, null));
									}
									break;
								case FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON:
									startActivity(IntentFactory.createFindFriendIntent(JiuYinActivity.this));
									break;
								case FLOAT_MENU_ID_CREATE$ADD_GROUP_FOR_ADD_BUTTON:
									startActivity(new Intent(JiuYinActivity.this, FindGroupFormActivity.class));
									break;
								case FLOAT_MENU_ID_CREATE$ADD_SCAN_BUTTON:
									// The scanner opens only from the permission observer's
									// callback, once camera and audio permission are granted; its
									// result returns to onActivityResult under request code 44.
									PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(JiuYinActivity.this, new Observer() {
										@Override
										public void update(Observable o, Object arg)
										{
											Intent intent = new Intent(JiuYinActivity.this, ScannerActivity.class);
											startActivityForResult(intent, 44);
										}
									}, null);
									break;
								case FLOAT_MENU_ID_CREATE$PAYMENT_SCAN_BUTTON:
									startActivity(new Intent(JiuYinActivity.this, PaymentQrCodeActivity.class));
									break;
								default:
									break;
							}
						}
					}
				});
	}
	//================================================================================== FloatMenu 区域 end
	
	private void getCertificationStatus() {
		((PostRequest) HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag)
				.params("userId", localUserInfo == null ? "0" : localUserInfo.getUser_uid())).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// status=3 审核通过
				Gson gson = new Gson();
				// The response body is parsed as a BusinessBean; only a status of "3" grants group
				// creation, while any other status or a null bean leaves isShow unchanged.
				BusinessBean businessBean = gson.fromJson(info, new TypeToken<BusinessBean>(){
				}.getType());
				if(businessBean != null)
					if (businessBean.getStatus().equals("3")){
						isShow = true;
					}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	//=============================================代码执行的Activity返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only scanner results are handled. The scanned text is tested in order, so content
		// containing both "PaymentQrCode" and "WashCarQrCode" takes the payment branch.
		if (requestCode == 44) {
			if (data != null) {
				data.getStringExtra("result_code_type");
				String resultContent = data.getStringExtra("result_content");
				if (resultContent.contains("PaymentQrCode")){
					PaymentQrCodeBean bean = PaymentQrCodeBean.fromJSON(resultContent);
					// A payment code without a money value opens PaymentActivity, and one with a
					// money value opens PaymentMoneyActivity; both receive the raw scanned JSON as
					// the "bean" extra.
					if (StringUtils.isEmpty(bean.getMoney())){
						startActivity(new Intent(this,PaymentActivity.class).putExtra("bean",resultContent));
					}else {
						startActivity(new Intent(this,PaymentMoneyActivity.class).putExtra("bean",resultContent));
					}
				}else if (resultContent.contains("WashCarQrCode")){
					PaymentQrCodeBean bean = PaymentQrCodeBean.fromJSON(resultContent);
					// The scanned code's userId and type pass unchanged through the following
					// steps and end up as shopId and type in payForCarWash.
					isOpenVip(bean.getUserId(),bean.getType());
				}else if (ReceiveChatHistoryActivity.checkQrCode(resultContent)) {
					ReceiveChatHistoryActivity.start(JiuYinActivity.this, resultContent);
				}else{
					// Any other text is handed to QueryFriendInfo as a lookup value.
					new QueryFriendInfo(this).execute(false, "1", resultContent);
				}
			}
		}
	}
	
	/**
	 * Checks the local user's membership, not the scanned user's. A non-empty response continues
	 * to getUserInfo; an empty one opens VipKnowActivity and ends the chain.
	 */
	private void isOpenVip(String userId, int type) {
		((PostRequest)com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/memberDetails",Tag)
				.params("userId", localUserInfo.getUser_uid())).execute(new com.weldatia.yuecoolchat.http.HttpCallback(){
			@Override
			public void onSuccess(int code, String msg, String info) {
				if(!StringUtils.isEmpty(info)){
					getUserInfo(userId,type);
				}else{
					startActivity(new Intent(JiuYinActivity.this, VipKnowActivity.class));
				}
			}
		});
	}
	
	/**
	 * Loads the local user's profile. Without a car code, the user is sent to BindCarNoActivity;
	 * otherwise the password dialog follows. A response that parses to null stops the chain
	 * silently.
	 */
	private void getUserInfo(final String userId, final int type){
		HttpUtil.getUserBase(localUserInfo.getUser_uid(),Tag,new com.weldatia.yuecoolchat.http.HttpCallback(){
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				UserBase userBase = gson.fromJson(info,UserBase.class);
				if (userBase == null) {
					return;
				}
				if (TextUtils.isEmpty(userBase.getCarCode())){
					startActivity(new Intent(JiuYinActivity.this,BindCarNoActivity.class));
				}else{
					showPasswordDialog(userId,type);
				}
			}
		});
	}
	
	/**
	 * When input finishes, the keyboard is hidden through the dialog's focused view, then the
	 * server is asked to verify the MD5 of the password. PasswordCheckCallback keeps the plain
	 * password and hashes it again for payForCarWash, so only hashes are sent.
	 */
	public void showPasswordDialog(final String userId,final int type) {
		final PayPasswordVerifyDialog d = new PayPasswordVerifyDialog(this);
		d.setAction("洗车核销");
		d.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(d.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				HttpUtil.isPws(localUserInfo.getUser_uid(), Md5Util.md5(password), Tag, new PasswordCheckCallback(JiuYinActivity.this, password, userId, type));
			}
		});
		d.show();
	}
	
	/**
	 * Package-private so PasswordCheckCallback can call it after the password check passes;
	 * password here is already the MD5 hash, and the scanned userId goes out as shopId.
	 */
	final void payForCarWash(final String userId, String password,final int type){
		((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) com.weldatia.yuecoolchat.http.HttpClient.getInstance()
				.post("lecturer/payForCarWash",Tag)
				.params("userId",localUserInfo.getUser_uid()))
				.params("shopId", userId))
				.params("password",password))
				.params("type",type))
				.execute(new com.weldatia.yuecoolchat.http.HttpCallback(JiuYinActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("核销成功");
				// The response's voice-broadcast text is sent to the scanned user as a message
				// with ty "0" through SendUtils, then the local user's write-off record screen
				// opens with "user".
				VipCategory vipCategory = new Gson().fromJson(info,VipCategory.class);
				SendSystemTTSBean bean1 = new SendSystemTTSBean();
				bean1.setUserID(userId);
				bean1.setTy("0");
				bean1.setM(vipCategory.getVoiceBroadcast());
				SendUtils.sendRequest(JiuYinActivity.this, userId, new Gson().toJson(bean1));
				WriteOffRecordActivity.startActivity(JiuYinActivity.this, WriteOffRecordActivity.class, "user");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtil.unRegister(this);
	}
	
	/**
	 * 获取应用配置
	 */
	private AppConfigBean appConfigBean = null;
	private void loadAppConfig() {
		// Parsed with fastjson into AppConfigBean and stored only in the IM client manager.
		HttpUtil.getAppConfig("tt", new com.weldatia.yuecoolchat.http.HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				AppConfigBean bean = JSONObject.parseObject(info,AppConfigBean.class);
				MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().setAppConfigBean(bean);
			}
		});
	}
	
	
	/**
	 * 拉取离线消息
	 */
	private void loadData() {

		// Fetching and parsing run on this worker thread. Group and roster-friend messages are
		// added through runOnUiThread, while the self-sent and other-sender branches do their
		// storage calls here.
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run() {
				DataFromServer dataFromServer = null;

				// Without a local user, a fatal-error alert is shown and a default failed result
				// sends the code below to its failure log.
				if(MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getLocalUserInfo() == null)
				{
					ToolKits.fetalErrorAlert(JiuYinActivity.this);
					dataFromServer = DataFromServer.createDefaultFailed();
				}
				else
				{
					dataFromServer = HttpRestHelper
							.submitGetOnlineChatMessagesToServer(
									MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getLocalUserInfo().getUser_uid(), null, 0L);
				}

				if(dataFromServer != null)
				{
					AppConfigBean appConfigBean = MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getAppConfigBean();
					if (dataFromServer != null && dataFromServer.isSuccess())
					{
						ArrayList<OfflineMsgDTO2> l = HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)dataFromServer.getReturnValue());
						final RosterElementEntity localUserInfo = MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getLocalUserInfo();

						// Runs once per successful fetch, before the loop and even when the list
						// is empty.
						MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getAlarmsProvider().loadDatasOnce();

						if(l != null && l.size() > 0) {
							android.util.Log.d("TAG", "离线消息读取成功，共有消息条数："+l.size());
							int num = 0;
							for(final OfflineMsgDTO2 tcmd : l) {
								// num counts every message, including ones dropped by continue, so
								// finalNum is the message's 1-based position in l.
								num++;
								final int finalNum = num;
								Log.i("TAG", "正在处理离线消息数据DTO->" + tcmd);
								// chat_type 2 selects the group path; a missing or unparsable
								// value becomes -1 and goes to the private path.
								if (CommonUtils.getIntValue(tcmd.getChat_type(),-1)== 2) {
									// selectFP returning 0 is taken to mean the fingerprint is not
									// stored yet, so a message already saved under the same
									// fingerprint is not added again.
									if (MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getGroupsProvider().selectFP(JiuYinActivity.this,localUserInfo.getUser_uid(), tcmd.getFingerprint()) == 0) {
										MsgBody4Group msgBody = MsgBody4Group.constructGroupChatMsgBody(tcmd.getMsg_type(), tcmd.getUser_uid(), tcmd.getNickName(), tcmd.getGroup_id(), tcmd.getMsg_content());
										// For types 11 and 12, when the config's groupNotice is 1,
										// a message whose adminId is empty or lacks the local uid
										// is dropped, but only after its side effect: the delete
										// for 11, the broadcast for 12.
										if (msgBody.getTy() == 11) {
											PushMessage message = PushMessage.fromJSON(msgBody.getM());
											MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getGroupsMessagesProvider().deleteGroupOneMsg(JiuYinActivity.this, tcmd.getGroup_id(), message.getUuid());
											if (appConfigBean != null && appConfigBean.getGroupNotice() == 1) {
												if(com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(message.getAdminId()) || !message.getAdminId().contains(localUserInfo.getUser_uid())) {
													continue;
												}
											}
										}
										if (msgBody.getTy() == 12) {
											PushMessage message = PushMessage.fromJSON(msgBody.getM());
											//发送广播通知
											Intent intents = new Intent("android.SILENT");
											intents.putExtra("gId", msgBody.getT());
											intents.putExtra("uId", message.getUuid());
											sendBroadcast(intents);

											if (appConfigBean != null && appConfigBean.getGroupNotice() == 1) {
												if(com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(message.getAdminId()) || !message.getAdminId().contains(localUserInfo.getUser_uid())) {
													continue;
												}
											}
										}
										// A type 13 message is kept only when the local user is
										// its sender or receiver.
										if(msgBody.getTy() == 13){
											//红包消息过滤
											PushRedPicketMessage redPicketMessage = PushRedPicketMessage.fromJSON(msgBody.getM());
											if (!localUserInfo.getUser_uid().equals(redPicketMessage.getSendId()) && !localUserInfo.getUser_uid().equals(redPicketMessage.getReceiveId())) {
												continue;
											}
										}
										// Type 57 updates group membership through delGroupUser
										// and is not added as a chat message.
										if (msgBody.getTy() == 57) {
											MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getGroupsProvider().delGroupUser(JiuYinActivity.this, tcmd.getGroup_id(), msgBody.getM(), tcmd.getHistory_time2());
										} else {
											final MsgBody4Group finalMsgBody = msgBody;
											JiuYinActivity.this.runOnUiThread(new Runnable() {
												public void run() {
													// True only for the last seven messages. With 20
													// messages, finalNum + 5 > 18 holds for positions 14
													// to 20; with seven or fewer, every message
													// qualifies.
													boolean isAddUIListMsg_callBack = (finalNum + 5) > (l.size() - 2);
													GChatDataHelper.addChatMessageData_incoming(JiuYinActivity.this, tcmd.getGroup_id(), tcmd.getGroup_name(), finalMsgBody, CommonUtils.getLongValue(tcmd.getHistory_time2()), false, false, tcmd.getFingerprint(), OtherUtil.isRead(tcmd), isAddUIListMsg_callBack);
												}
											});
										}
									}

								} else {
									// A null friends-list provider drops the message.
									FriendsListProvider rp = MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getFriendsListProvider();
									if (rp != null) {
										// Three cases by sender: a roster friend, the local user,
										// and anyone else.
										if (rp.isUserInRoster(tcmd.getUser_uid())) {

											//** 收到的是其它人的消息
											if(MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().selectFP(JiuYinActivity.this, localUserInfo.getUser_uid(), tcmd.getFingerprint()) == 0) {

												// Type 56 is skipped in all three sender branches.
												if(tcmd.getMsg_type() != 56)
												{
													JiuYinActivity.this.runOnUiThread(new Runnable() {
														public void run() {
															ChatMessageEventListener.addChatMessageData_incoming(JiuYinActivity.this, rp.getFriendInfoByUid(tcmd.getUser_uid()), tcmd.getMsg_content(), CommonUtils.getLongValue(tcmd.getHistory_time2()), false, false, tcmd.getMsg_type(), tcmd.getFingerprint(), OtherUtil.isRead(tcmd), tcmd.getBurnAfterReading(),tcmd.getAirbubblesType(), tcmd.getMi());
															if (tcmd.getMsg_type() == 11){
																PushMessage pushMessage = PushMessage.fromJSON(tcmd.getMsg_content());
																// The deleted message's owner is taken from sendId,
																// falling back to senderId when that is empty.
																String userId = pushMessage.getSendId();
																if (com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(userId)){
																	userId = pushMessage.getSenderId();
																}
																MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(JiuYinActivity.this,userId,pushMessage.getUuid(),null);
															}
														}
													});
												}
											}
										}else if(tcmd.getUser_uid().equals(localUserInfo.getUser_uid())) {
											// A message from the local user is filed as outgoing
											// under friend_user_uid, the other side of the
											// conversation.
											if(tcmd.getMsg_type() != 56)
											{
												if(MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().selectFP(JiuYinActivity.this, localUserInfo.getUser_uid(), tcmd.getFingerprint()) == 0) {
													final RosterElementEntity re = MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(tcmd.getFriend_user_uid());

													Message outputValue = MessageExt.createChatMsgEntity_OUTGO_TEXT(tcmd.getMsg_content(), tcmd.getFingerprint(), CommonUtils.getLongValue(tcmd.getHistory_time2()));
													outputValue.setAuto(true);
													outputValue.setMsgType(tcmd.getMsg_type());
													outputValue.setSenderId(localUserInfo.getUser_uid());
													outputValue.setRead(OtherUtil.isRead(tcmd));
													outputValue.setIsReadDel(tcmd.getBurnAfterReading());
													// Stored here on the worker thread; only the alarm
													// update and the delete are posted to the UI thread.
													ChatDataHelper.addChatMessageData_outgoing(JiuYinActivity.this, tcmd.getFriend_user_uid(), outputValue);

													final String messageContentForShow = MessageExt.parseMessageContentPreview(JiuYinActivity.this, tcmd.getMsg_content(), tcmd.getMsg_type());

													JiuYinActivity.this.runOnUiThread(new Runnable() {
														public void run() {
															// * 更新首页会话列表
															if (re != null) {
																// Both addChatMessageAlarm overloads are called with
																// the same data, and only when the friend is found
																// in the roster.
																MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(JiuYinActivity.this, tcmd.getFriend_user_uid(), re.getNickname(), "", messageContentForShow, 0);
																MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(JiuYinActivity.this, tcmd.getFriend_user_uid(), re.getNickname(), "", messageContentForShow);
															}

															if (tcmd.getMsg_type() == 11){
																PushMessage pushMessage = PushMessage.fromJSON(tcmd.getMsg_content());
																MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(JiuYinActivity.this,tcmd.getUser_uid(),pushMessage.getUuid(),null);
															}
														}
													});
												}
											}
										}else {
											if (MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().selectFP(JiuYinActivity.this,localUserInfo.getUser_uid(), tcmd.getFingerprint()) == 0) {
												if (tcmd.getMsg_type() != 56) {
													// A sender outside the roster gets a temporary
													// RosterElementChangeEntity holding only uid and
													// nickname, and is added with both flags true, where
													// the roster branch passes false.
													RosterElementEntity entity = new RosterElementChangeEntity();
													entity.setUser_uid(tcmd.getUser_uid());
													entity.setNickname(tcmd.getNickName());
													ChatMessageEventListener.addChatMessageData_incoming(JiuYinActivity.this, entity, tcmd.getMsg_content(), CommonUtils.getLongValue(tcmd.getHistory_time2()), true, true, tcmd.getMsg_type(), tcmd.getFingerprint(), OtherUtil.isRead(tcmd), tcmd.getBurnAfterReading(),tcmd.getAirbubblesType(), tcmd.getMi());
													if (tcmd.getMsg_type() == 11){
														PushMessage pushMessage = PushMessage.fromJSON(tcmd.getMsg_content());
														String userId = pushMessage.getSendId();
														if (com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(userId)){
															userId = pushMessage.getSenderId();
														}
														MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().deleteOneMsg(JiuYinActivity.this,userId,pushMessage.getUuid(),null);
													}
												}
											}
											// Type 58 clears all alarms and all private and group
											// messages, even when the fingerprint was already
											// stored; it is checked only for senders who are
											// neither in the roster nor the local user.
											if (tcmd.getMsg_type() == 58) {
												MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getAlarmsProvider().removeAllAlarm(JiuYinActivity.this);
												MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getMessagesProvider().removeAllMessage(JiuYinActivity.this);
												MyApplication.getInstance(JiuYinActivity.this).getIMClientManager().getGroupsProvider().removeAllMessage(JiuYinActivity.this);
											}
										}
									}
								}
							}
						}
					}
					else {
						Log.e("TAG", "离线消息从服务端获取失败.");
					}
				}

			}
		});

		t.start();
	}
}
