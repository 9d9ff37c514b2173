/*
 * Shows another user's profile and lets the local user add or delete that friend, open a chat, set
 * blacklist status, edit a remark, recommend the user or report them. initDataFromIntent fills the
 * static friendInfoForInit and type from the intent. initViews then draws the profile from that
 * entity and starts several network calls, whose callbacks fill in the level, blacklist state,
 * add-friend permission, group-join record and photo previews. The static fields local, userBase,
 * friendInfoForInit and type are shared with the static add-friend helpers and with the two
 * listener classes, so those helpers only work after this activity has set them.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.AddFriend;
import com.weldatia.yuecoolchat.bean.AddGroupRecordBean;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.LevelBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendRefreshBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.find.MyCircleActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.mine.EditRemarksActivity;
import com.weldatia.yuecoolchat.logic.mine.LVActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.PersonalSettingsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.profile.ProfileHelper;
import com.weldatia.yuecoolchat.logic.profile.photo.UploadPhotoHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.QQLevelBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户好友信息界面。
 */
public class FriendInfoActivity extends DataLoadableActivity	{


	private static String TAG = FriendInfoActivity.class.getSimpleName();
	/** 当前要显示详情的好友基本资料信息 */
	static RosterElementChangeEntity friendInfoForInit;
	/**
	 * Source type from the intent. When non-empty it is sent as the gid of the group-record query,
	 * and the values "1", "2" and "3" select which privacy setting getPersonalSettings checks.
	 */
	private static String type;

	/**
	 * Assigned from the IM client manager in initViews. The static sendAddFriendRequest reads its
	 * user level to pick the direct-add path, so initViews must run first.
	 */
	public static UserBase userBase;
	private ViewGroup layoutOfPhotos = null;
	private ViewGroup layoutOfPVoices = null;
	private TextView viewPhotosCount = null;
	private TextView viewPVoicesCount = null;
	private TextView viewNickname = null;
	private TextView viewUid = null;
	private TextView viewRegisterTime = null;
	private TextView viewStatus  = null;
	private TextView viewLatestLoginTime = null;
	private TextView viewGuestFlag = null;
	private TextView viewWhatsup = null;
	private TextView viewOtherCaption = null;
	private ImageView viewAvadar = null;
	private ImageView viewSex = null;
	private Button btnAddFriend =  null;
	private Button btnOpenChat =  null;

	private ImageView back=null;

	CheckBox openBlackList=null;

	private LinearLayout viewBlacklist=null;
	/**
	 * Set to true by getBlack just before it checks the box itself, so the checkbox listener
	 * consumes that one change and resets the flag instead of opening the blacklist dialog.
	 */
	private boolean isBlack=false;
	/**
	 * Starts true and is only cleared, by getPersonalSettings, when the user's privacy setting for
	 * the current source type disallows adding; the add button then shows a toast instead of
	 * sending.
	 */
	private boolean addFriend=true;

	/**
	 * Local user, read from the IM client manager in initViews and used by the static helper that
	 * builds the agree-request command.
	 */
	public static RosterElementEntity local;
	private LinearLayout remarks;
	private LinearLayout ll2;
	private TextView nickName;
	private LevelBean.ListsBean.ListBean leveBean;
	private QQLevelBar qq_level;
	private TextView tv_level;
	private ImageView iv_vip_bg;
	private ImageView img_svip;
	private ImageView img_vip;
	private TextView tv_status;
	private AppConfigBean appConfigBean=null;
	private LinearLayout sns_friend_recommend;

	@Override
	protected void initDataFromIntent()	{
		// 解析传递过来要显示的用户信息和来源类型
		ArrayList<Object> i = IntentFactory.parseFriendInfoIntent(this.getIntent());
		// Index 0 is the profile entity and index 1 the source type; both go into static fields
		// that outlive this instance.
		friendInfoForInit = (RosterElementChangeEntity) i.get(0);
		type= (String) i.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.setContentView(R.layout.sns_friend_info_new);

		// Registered before the views below are looked up, so a sticky level event delivered
		// during registration reaches getLv while its views are still null and is skipped by its
		// guard.
		EventBusUtil.register(this);
		local =MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		sns_friend_recommend = this.findViewById(R.id.sns_friend_recommend);
		tv_level = this.findViewById(R.id.tv_level);
		qq_level = this.findViewById(R.id.qq_level);
		iv_vip_bg = this.findViewById(R.id.iv_vip_bg);
		img_vip = this.findViewById(R.id.img_vip);
		img_svip = this.findViewById(R.id.img_svip);
		tv_status = findViewById(R.id.tv_status);
		// 界面缺省值设置
		viewNickname = (TextView)findViewById(R.id.sns_friend_info_form_nickNameView);
		viewUid = (TextView)findViewById(R.id.sns_friend_info_form_uidView);
		viewRegisterTime = (TextView) findViewById(R.id.sns_friend_info_form_registerTimeView);
		viewLatestLoginTime = (TextView) findViewById(R.id.sns_friend_info_form_latestLoginTimeView);
		viewGuestFlag = (TextView) findViewById(R.id.sns_friend_info_form_guestFlagView);
		btnAddFriend =  (Button)findViewById(R.id.sns_friend_info_form_addFriendBtn);
		btnOpenChat =  (Button)findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn);
		viewAvadar =  (ImageView)findViewById(R.id.sns_friend_info_form_friendAdavarImageView);
		viewStatus =  findViewById(R.id.sns_friend_list_form_item_status);
		viewSex = findViewById(R.id.sns_friend_info_sex_man);
		viewWhatsup = (TextView)findViewById(R.id.sns_friend_list_form_item_whatsupView);
		viewOtherCaption = (TextView)findViewById(R.id.sns_friend_list_form_item_othercaptionView);
		remarks = findViewById(R.id.sns_friend_list_form_item_remarks);
		layoutOfPhotos = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_photos_LL);
		layoutOfPVoices = (ViewGroup)findViewById(R.id.sns_friend_list_form_item_profilevoices_LL);
		viewPhotosCount = (TextView)findViewById(R.id.sns_friend_list_form_item_photos_count);
		viewPVoicesCount = (TextView)findViewById(R.id.sns_friend_list_form_item_pvoices_count);
		viewBlacklist = findViewById(R.id.sns_friend_info_ll_blacklist);
		openBlackList = findViewById(R.id.openBlackList);
		ll2 = findViewById(R.id.ll2);
		nickName = findViewById(R.id.nickName);
		back = findViewById(R.id.back);
		btnOpenChat.setVisibility(View.GONE);
		back.setOnClickListener(v -> finish());
		// Fires the user-base request now; its callback later fills the status text and the level
		// bar.
		loadPhone();
		// 初始化是否显示“聊天”按钮
		if(friendInfoForInit != null && MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider() != null && MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())){
			btnAddFriend.setText("删除好友");
			btnAddFriend.setTextColor(Color.parseColor("#F36537"));
			// Users whose uid appears in the app config's customer-service identification cannot
			// be deleted here, so the button is hidden for them.
			if(appConfigBean.getCustomerServiceIdentification()!=null) {
				if (appConfigBean.getCustomerServiceIdentification().contains(friendInfoForInit.getUser_uid())) {
					btnAddFriend.setVisibility(View.GONE);
				}
			}
			btnOpenChat.setVisibility(View.VISIBLE);
			btnOpenChat.setText("发送消息");
			viewGuestFlag.setVisibility(View.GONE);
			viewBlacklist.setVisibility(View.VISIBLE);
			sns_friend_recommend.setVisibility(View.VISIBLE);
			getBlack();
		}else{
			// 隐藏不属于好友的控件（界面最终效果中不显示）
			viewGuestFlag.setVisibility(View.GONE);
			remarks.setVisibility(View.GONE);
		}
		// On one's own profile the whole bottom action bar is hidden.
		if (friendInfoForInit.getUser_uid().equals(local.getUser_uid())) {
			findViewById(R.id.llBottom).setVisibility(View.GONE);
		}

		this.setTitle(R.string.sns_friend_info_form_title);

		// queryData returns null here; the view is instead filled from the intent entity by the
		// direct refreshToView call below.
		this.setLoadDataOnCreate(false);

		// 初始化界面
		refreshToView(friendInfoForInit);
		/** 好友头像 */
		new ShowUserAvatar(this, friendInfoForInit.getUser_uid(), this.viewAvadar, true, 197, 197)
		{
			// Replaces the avatar with a circular drawable once a bitmap is available; a null
			// bitmap leaves the current image.
			@Override
			protected void avatarUpdate(Bitmap cachedAvatar)
			{
				if(FriendInfoActivity.this.viewAvadar!=null && cachedAvatar!=null)
					FriendInfoActivity.this.viewAvadar.setImageDrawable(RoundedBitmapDrawableUtility.getCircleBitmapDrawable(FriendInfoActivity.this, cachedAvatar));
			}
		}.showCahedAvatar();

		/** 好友头像下的最多四个相册预览 */
		PreviewPhotosAsyncTask previewPhotosAsyncTask = new PreviewPhotosAsyncTask(this);
		// The preview task reads the static friendInfoForInit in the background, so it must start
		// after initDataFromIntent.
		previewPhotosAsyncTask.execute();

		//加入黑名单
		openBlackList.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// The flag tells the programmatic setChecked in getBlack apart from a user tap: the
			// first change after a server value of "1" only resets the flag. A user check opens
			// the confirmation dialog, whose confirm calls setBlack("1"); a user uncheck calls
			// setBlack("0") at once.
			if(isBlack){
				isBlack=false;
			}else{
				if(isChecked){
					CustomDialog.show(FriendInfoActivity.this, R.layout.dialog_blacklist, new FriendInfoBlacklistBinder(this));
				}else{
					setBlack("0");
				}
			}

		});
		remarks.setOnClickListener(view->{
			Intent toAddRemarks = new Intent(FriendInfoActivity.this, EditRemarksActivity.class);
			toAddRemarks.putExtra("toId",friendInfoForInit.getUser_uid());
			toAddRemarks.putExtra("toName",viewNickname.getText().toString());
			// Request code 1017 is matched in onActivityResult to apply the edited remark.
			startActivityForResult(toAddRemarks,1017);
		});
		// The second-name row only appears when a non-empty remark differs from the nickname.
		if(!StringUtils.isEmpty(friendInfoForInit.getRemark())&&!friendInfoForInit.getRemark().equals(friendInfoForInit.getNickname())){
			ll2.setVisibility(View.VISIBLE);
			nickName.setText(friendInfoForInit.getRemark());
		}
		userBase = MyApplication.getInstance(this).getIMClientManager().getUserBase();
		// 获取用户状态信息设置
		getPersonalSettings();
		// 查看信息渠道
		showToUserId();
		if (friendInfoForInit!=null){
			img_vip.setVisibility(View.GONE);
			img_svip.setVisibility(View.GONE);
			iv_vip_bg.setImageDrawable(null);
			// A handsomeNumber of 1 shows the status label, and a hideId of 1 reveals row ll3;
			// other values leave ll3 as the layout set it.
			if (friendInfoForInit.getHandsomeNumber()==1){
				tv_status.setVisibility(View.VISIBLE);
			}else {
				tv_status.setVisibility(View.GONE);
			}
			if (friendInfoForInit.getHideId()==1){
				findViewById(R.id.ll3).setVisibility(View.VISIBLE);
			}
		}
		findViewById(R.id.ll4).setOnClickListener(v->{
			startActivity(new Intent(FriendInfoActivity.this, LVActivity.class).putExtra("userId",friendInfoForInit.getUser_uid()));
		});
		sns_friend_recommend.setOnClickListener(v->{
			// Passes the friend's uid, nickname and cornet, with mode 1 and the friend chat type,
			// to the user chooser.
			startActivity(IntentFactory.createUserChooseActivityIntent(FriendInfoActivity.this, 1, Const.CHAT_TYPE_FREIDN$CHAT, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname(),friendInfoForInit.getUserCornet()));
		});
		findViewById(R.id.ivMore).setOnClickListener(v->{
			// A one-item menu; FriendInfoReportMenuListener handles the choice.
			BottomMenu.show(this, new String[]{"举报"}, new FriendInfoReportMenuListener(this));
		});
	}

	/**
	 * Sticky main-thread subscriber, so the last posted level bean is delivered right at
	 * registration as well as on later posts. Every view reference is checked because that first
	 * delivery can come before initViews has found the views.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void getLv(LevelBean.ListsBean.ListBean listBean){
		this.leveBean = listBean;
		if (leveBean!=null&&img_vip != null&&img_svip!=null&&iv_vip_bg!=null&&viewNickname!=null&&tv_status!=null){
			img_vip.setVisibility(View.GONE);
			img_svip.setVisibility(View.GONE);
			iv_vip_bg.setImageDrawable(null);
			if (leveBean.isHandsomeNumber()){
				tv_status.setVisibility(View.VISIBLE);
			}else {
				tv_status.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only with a non-empty source type, which is posted as the group id together with the
	 * viewed user's uid. A non-empty reply is parsed as a group-join record and its description
	 * shown. When the description is empty the text is built from userName and the record type:
	 * userName A with type 1 gives "A邀请入群", and any other type gives "A同意入群".
	 */
	private void showToUserId() {
		if (!com.blankj.utilcode.util.StringUtils.isEmpty(type)) {
			HttpClient.getInstance().post("msg/queryGroupRecord", "s")
					.params("gid", type)
					.params("userId", friendInfoForInit.getUser_uid())
					.execute(new HttpCallback() {
						@Override
						public void onSuccess(int code, String msg, String info) {
							if (!StringUtils.isEmpty(info)) {
								findViewById(R.id.sns_friend_list_form_item_touserid).setVisibility(View.VISIBLE);
								AddGroupRecordBean addGroupRecordBean = JSONObject.parseObject(info, AddGroupRecordBean.class);
								((TextView) findViewById(R.id.tvUserId)).setText(addGroupRecordBean.getDescs());
								if (com.blankj.utilcode.util.StringUtils.isEmpty(addGroupRecordBean.getDescs())) {
									if (addGroupRecordBean.getType() == 1) {
										((TextView) findViewById(R.id.tvUserId)).setText(addGroupRecordBean.getUserName() + "邀请入群");
									} else {
										((TextView) findViewById(R.id.tvUserId)).setText(addGroupRecordBean.getUserName() + "同意入群");
									}
								}
							}

						}
					});
		}
	}

	@Override
	protected void initListeners()	{
		//添加好友
		btnAddFriend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)	{
				// The button's label, set in initViews, decides its role: "删除好友" asks for
				// confirmation before deleting; otherwise the add path runs only while addFriend
				// is true.
				if (btnAddFriend.getText().toString().equals("删除好友")) {
					CustomDialog.show(FriendInfoActivity.this, R.layout.dialog_blacklist, new CustomDialog.OnBindView() {
						TextView dialogTitle;
						TextView dialogCancel;
						TextView dialogSure = null;
						TextView dialogContent = null;

						@Override
						public void onBind(CustomDialog dialog, View v) {
							dialogTitle = v.findViewById(R.id.dialogTitle);
							dialogContent = v.findViewById(R.id.dialogContent);
							dialogCancel = v.findViewById(R.id.dialogCancel);
							dialogSure = v.findViewById(R.id.dialogSure);
							dialogCancel.setOnClickListener(v1 -> dialog.doDismiss());
							// Starts the server delete, dismisses the dialog and returns to
							// PortalActivity through launchClearMidAct without waiting for the
							// delete to finish.
							dialogSure.setOnClickListener(v12 -> {
								(new DeleteFriendAsync(FriendInfoActivity.this)).execute(friendInfoForInit);
								dialog.doDismiss();
								OtherUtil.launchClearMidAct(FriendInfoActivity.this, PortalActivity.class);
							});
							dialogTitle.setText("删除好友");
							dialogContent.setText(String.format("确定要删除%s吗?这将同时删除与对方的所有聊天记录", friendInfoForInit.getNickname()));
						}
					});
				} else if (addFriend){

					// The server checks both sides' friend limits first. isUserId set means the
					// local user is full, and isToUserId means the other user is. Only when
					// neither is set does the request dialog open, with the local maxFriend as the
					// local cap, falling back to "1" when local is null. An empty reply does
					// nothing.
					HttpClient.getInstance().post("user/friendsUpperLimit", Tag)
							.params("userId", local.getUser_uid())
							.params("toUserId", friendInfoForInit.getUser_uid())
							.execute(new HttpCallback(FriendInfoActivity.this, true) {
								@Override
								public void onSuccess(int code, String msg, String info) {
									if (!StringUtils.isEmpty(info)) {
										AddFriend addFriend = new Gson().fromJson(info, AddFriend.class);
										if (addFriend.isUserId()) {
											ToastUtils.showShort("您的好友数量达到上限");
										} else if (addFriend.isToUserId()) {
											ToastUtils.showShort("对方的好友数量达到上限");
										} else {
											int maxFriend = CommonUtils.getIntValue(local == null ? "1" : local.getMaxFriend());
											sendAddFriendRequestWidthDialog(FriendInfoActivity.this, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname(), maxFriend);
										}
									}
								}
							});
				}else {
					ToastUtils.showShort("无法添加好友，因为对方设置了权限");
				}
			}
		});
		//打开聊天界面
		btnOpenChat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)	{
				// 检查聊天（对方是否为自己）
				if(checkValidForTempChat(true, false))	{
					// Roster members go to createShopChatIntent; anyone else gets a temporary chat
					// intent that is started here.
					if(MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getFriendsListProvider() !=null && MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())){
						IntentFactory.createShopChatIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid(), false,0L , friendInfoForInit.getNickname(),local.getNickname());
					}
					else{
						Intent intent = IntentFactory.createTempChatIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname());
						startActivity(intent);
					}
				}
			}
		});

		// 查看好友大头像功能
		this.findViewById(R.id.sns_friend_info_form_friendAdavarImageView).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 查看大头像
				AvatarHelper.showAvatarImage(FriendInfoActivity.this, friendInfoForInit.getUser_uid(), null);
			}
		});

		// 点击查看更多照片
		layoutOfPhotos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(friendInfoForInit != null)	{
					startActivity(new Intent(FriendInfoActivity.this, MyCircleActivity.class).putExtra("userId",friendInfoForInit.getUser_uid()));
				}
			}
		});
		// 点击查看更多语聊
		layoutOfPVoices.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(friendInfoForInit != null)	{
					startActivity(IntentFactory.createPVoiceViewActivityIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid(), false));
				}
			}
		});
	}

	/**
	 * 检查是否可以发起临时聊天。
	 *
	 * @param assertIfMeself 是否要判断对方是否为自己
	 * @param assertIfUserHasAdd 是否要判断对方是否已是好友
	 * @return 可以发起时返回true
	 */
	private boolean checkValidForTempChat(boolean assertIfMeself, boolean assertIfUserHasAdd)
	{
		// Starts valid, and each enabled check can only turn it false, showing a warning toast
		// when it does. The self check runs first, and the roster check is skipped once valid is
		// false.
		boolean valid = true;

		if(assertIfMeself) {
			if(friendInfoForInit.getUser_uid().equals(MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid())) {
				WidgetUtils.showToastLong(this, getString(R.string.sns_friend_info_form_tempchat_self_tip), WidgetUtils.ToastType.WARN);
				valid = false;
			}
		}

		if(valid)	{
			if(assertIfUserHasAdd) {
				if(MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
					WidgetUtils.showToastLong(this,
							MessageFormat.format($$(R.string.sns_friend_info_form_tempchat_hasadd_tip), friendInfoForInit.getNickname()), WidgetUtils.ToastType.WARN);
					valid = false;
				}
			}
		}

		return valid;
	}

	@Override
	protected DataFromServer queryData(String... p) {
		// Nothing is loaded through the base class; the profile comes from the intent entity.
		return null;
	}

	/**
	 * 提示UI数据刷新处理。
	 *
	 * @param dateToView 要在UI显示的数据
	 */
	@Override
	protected void refreshToView(Object dateToView)	{
		// 数据正常时的处理
		if(dateToView != null && dateToView instanceof RosterElementEntity) {
			// Only a RosterElementEntity is shown; the intent's RosterElementChangeEntity
			// qualifies because it is passed to DeleteFriendAsync as one. A missing login time
			// shows as "从未登陆", otherwise it goes through getLatestLoginTimeStr; a blank whatsUp
			// leaves the caption unchanged.
			RosterElementEntity friendInfo = (RosterElementEntity)dateToView;

			viewNickname.setText(friendInfo.getNickname());
			viewUid.setText(friendInfo.getUser_uid());
			viewRegisterTime.setText(friendInfo.getRegister_time());
			viewLatestLoginTime.setText(CommonUtils.isStringEmpty(friendInfo.getLatest_login_time()) ? "从未登陆" : getLatestLoginTimeStr(friendInfo.getLatest_login_time()));
			viewSex.setImageResource(friendInfo.isMan()? R.mipmap.icon_man_new:R.mipmap.icon_woman_new);
			if(!CommonUtils.isStringEmpty(friendInfo.getWhatsUp(),true))	{
				viewOtherCaption.setText(friendInfo.getWhatsUp());
			}
			Drawable drawable= getResources().getDrawable(friendInfo.isMan()? R.mipmap.icon_man_new:R.mipmap.icon_woman_new);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// 数据异常时，显示提示
		else	{
			// 日志
			Log.w(TAG, "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
		}

		// The photo and voice counts are queried for the friend's uid whenever friendInfoForInit
		// is set, even if the entity above was rejected.
		if(this.friendInfoForInit  == null)	{
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("APP出现了未知异常，请退出后再重新启动应用！")
					.setPositiveButton(this.$$(R.string.general_ok),null).show();
		}
		else {
			// 好友资料中的照片数和语聊数
			new ProfileHelper
					.QueryPhotosAndPVoiceCountAsyncTask(FriendInfoActivity.this, friendInfoForInit.getUser_uid())	{
				// In both callbacks a positive count shows the section and its counter; zero hides
				// only the counter and leaves the section's visibility as it was.
				@Override
				protected void onPostExecute_findPhotoCount(int photoCount) {
					// 好友照片数目显示
					if (photoCount > 0) {
						layoutOfPhotos.setVisibility(View.VISIBLE);
						viewPhotosCount.setVisibility(View.VISIBLE);
						viewPhotosCount.setText(String.valueOf(photoCount));
					} else {
						viewPhotosCount.setVisibility(View.GONE);
					}
				}

				@Override
				protected void onPostExecute_findPVoiceCount(int pvoiceCount) {
					// 好友语聊数目显示
					if (pvoiceCount > 0) {
						layoutOfPVoices.setVisibility(View.VISIBLE);
						viewPVoicesCount.setVisibility(View.VISIBLE);
						viewPVoicesCount.setText(String.valueOf(pvoiceCount));
					} else {
						viewPVoicesCount.setVisibility(View.GONE);
					}
				}
			}.execute();
		}
	}

	/**
	 * Converts the GMT timestamp to the device's default time zone and formats it as yyyy-MM-dd
	 * HH:mm; the caller handles empty input before calling.
	 */
	private static String getLatestLoginTimeStr(String timestampWithGMT)
	{
		return TimeToolKit.convertTimstampToDefaultTimeZone(timestampWithGMT, "yyyy-MM-dd HH:mm");
	}

	//发送加好友请求
	public static void sendAddFriendRequestWidthDialog(final Activity fromActivty
			, final String friendUserUid, final String friendUserNickName,int maxFriend)
	{
		// Shows the message dialog and, on confirm, passes the typed text together with the
		// unchanged uid, nickname and limit to sendAddFriendRequest.
		new SendLoverRequestUIWrapper(fromActivty,friendUserNickName)
		{
			@Override

			protected void sendRequest(String saySomethingToHim)
			{
				sendAddFriendRequest(fromActivty, friendUserUid, friendUserNickName, maxFriend, saySomethingToHim);
			}
		}.show();
	}

	public static void sendAddFriendRequest(final Activity fromActivty
			, final String friendUserUid, final String friendUserNickName,int maxFriend, final String saySomethingToHim)
	{
		// Checks run in order and the first match wins: adding oneself, a user already in the
		// roster, then the local cap. The cap applies only when maxFriend is positive. With
		// maxFriend 500 and 500 roster entries the limit dialog appears, while maxFriend 0 skips
		// the check.
		if(friendUserUid != null) {
			// 不允许自己加自己为好友
			if(friendUserUid.equals(MyApplication.getInstance(fromActivty).getIMClientManager().getLocalUserInfo().getUser_uid()))	{
				WidgetUtils.showToastLong(fromActivty, fromActivty.getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
			}
			// 不允许把已经添加过的好友再次添加
			else if(MyApplication.getInstance(fromActivty).getIMClientManager().getFriendsListProvider()
					.isUserInRoster(friendUserUid)) {
				WidgetUtils.showToastLong(fromActivty,
						MessageFormat.format(fromActivty.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName), WidgetUtils.ToastType.WARN);
			}
			// 好友数已达到允许的最大数量时
			else if(maxFriend > 0 &&
					MyApplication.getInstance(fromActivty).getIMClientManager().getFriendsListProvider().size() >= maxFriend)
			{
				new AlertDialog.Builder(fromActivty)
						.setTitle(MessageFormat.format(fromActivty.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), maxFriend))
						.setMessage(MessageFormat.format(fromActivty.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), maxFriend))
						.setPositiveButton(R.string.general_ok, null).show();
			}
			// 真正执行发送添加好友请求
			else {
				new AsyncTask<Object, Integer, Integer>() {
					@Override
					protected Integer doInBackground(Object... paramArrayOfParams) {
						int code;
						// Users whose level has addFriendSuper equal to "1" send the request with
						// the extra "1" argument and also send the agree-request command right
						// away; only the first call's code decides the toast. This reads the
						// static userBase, so initViews must have run first.
						if (userBase.getUserLevel()!=null&&userBase.getUserLevel().getAddFriendSuper().equals("1")){
							code = MessageHelper.sendAddFriendRequestToServerMessage(fromActivty,friendUserUid, saySomethingToHim, "1");
							sendAddFriendAgreeMessage(fromActivty);
						}else {
							code = MessageHelper.sendAddFriendRequestToServerMessage(fromActivty, friendUserUid, saySomethingToHim);
						}
						return code;
					}

					@Override
					protected void onPostExecute(Integer returnCode) {
						// A return code of 0 means the request was sent; any other value shows the
						// failure text.
						if (returnCode == 0) {
							WidgetUtils.showToast(fromActivty, fromActivty.getResources().getString(R.string.sns_friend_info_form_request_success), WidgetUtils.ToastType.OK);
						} else {
							WidgetUtils.showToast(fromActivty, fromActivty.getResources().getString(R.string.sns_friend_info_form_request_fialure), WidgetUtils.ToastType.OK);
						}
					}
				}.execute();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the remark editor started with code 1017; a null data intent is ignored. Both
		// branches write the shown name into the roster entry's nickname and into the chat alarm
		// remark, then post the friend-list refresh event.
		if (requestCode == 1017&&data!=null) {
			RosterElementChangeEntity rose = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendInfoForInit.getUser_uid());
			String updateRemark = data.getStringExtra("updateRemark");
			if (StringUtils.isEmpty(updateRemark)){//修改为未修改并删除备注
				// An empty result restores friendInfoForInit's remark as the shown name and hides
				// the second-name row.
				viewNickname.setText(friendInfoForInit.getRemark());
				ll2.setVisibility(View.GONE);
				rose.setNickname(friendInfoForInit.getRemark());
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().addChatMessageAlarmRemark(this, friendInfoForInit.getUser_uid(), friendInfoForInit.getRemark());
			}else{
				viewNickname.setText(updateRemark);
				nickName.setText(friendInfoForInit.getRemark());
				ll2.setVisibility(View.VISIBLE);
				rose.setNickname(updateRemark);
				MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().addChatMessageAlarmRemark(this, friendInfoForInit.getUser_uid(), updateRemark);
			}
			EventBusUtil.post("好友列表刷新");
		}
	}

	/**
	 * Builds the friend-request processing command from the static local user and the viewed
	 * friend, so it always describes the user shown in this activity rather than a parameter.
	 */
	private static CMDBody4ProcessFriendRequest getProcessFriendRequestMeta() {
		CMDBody4ProcessFriendRequest request = new CMDBody4ProcessFriendRequest();
		request.setLocalUserUid(local.getUser_uid());
		request.setSrcUserUid(friendInfoForInit.getUser_uid());
		request.setLocalUserNickName(local.getNickname());
		return request;
	}

	// 向服务端发送同意添加好友的处理消息
	private static int sendAddFriendAgreeMessage(Context context) {
		// Sends the serialized command to target "0" with type code 8 through SendDataHelper and
		// returns its result code.
		return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(getProcessFriendRequestMeta()), true, 8);
	}

	/**
	 * Builds the add-friend message dialog once in the constructor. show can then display it, and
	 * subclasses supply sendRequest to act on the entered text.
	 */
	private static abstract class SendLoverRequestUIWrapper {
		private Activity activity = null;
		private View layout = null;
		private TextView editSaySomething = null;
		private String nickNameOfFriend = null;
		private TextView dialogCancel;
		private TextView dialogSure;

		public SendLoverRequestUIWrapper(Activity activty,String nickNameOfFriend) {
			this.activity = activty;
			this.nickNameOfFriend = nickNameOfFriend;
			initViews();
		}

		private void initViews() {

			layout = activity.getLayoutInflater().inflate(R.layout.sns_friend_request_send_form_gai,
					(LinearLayout) activity.findViewById(R.id.sns_friend_request_send_form_LL));
			editSaySomething = layout.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
			// The hint is a MessageFormat pattern filled with the friend's nickname as argument 0.
			editSaySomething.setHint(MessageFormat.format(activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint), this.nickNameOfFriend));
			dialogCancel = layout.findViewById(R.id.dialogCancel);
			dialogSure = layout.findViewById(R.id.dialogSure);
		}

		public void show() {
			AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
			dialogCancel.setOnClickListener(v -> {
				dialog.dismiss();
			});
			dialogSure.setOnClickListener(v -> {
				// Appending "" turns the editable text into a String, which is empty when nothing
				// was typed; the request is handed off before the dialog closes.
				sendRequest(editSaySomething.getText() + "");
				dialog.dismiss();
			});
			dialog.show();
		}

		protected abstract void sendRequest(String saySomethingToHim);
	}
/**
 * Deletes the friend on the server in the background, then clears local traces: the friend's chat
 * alarm, a refresh message to that user and the roster entry.
 */
private class DeleteFriendAsync extends AsyncTask<RosterElementEntity, Integer,  DataFromServer>
{
	private Context context = null;
	private RosterElementEntity selectedFriend = null;

	public DeleteFriendAsync(Context context)
	{
		this.context = context;
	}

	@Override
	protected DataFromServer doInBackground(RosterElementEntity... p) {
		// The first argument is kept in selectedFriend because onPostExecute needs its uid and
		// nickname; with no argument null is returned and the failure branch runs.
		if(p != null && p.length > 0)	{
			// 先保存当前要删除的好友，以便在删除成功后用于提示
			this.selectedFriend = p[0];

			return deleteSelectedFriend(selectedFriend);
		}
		return null;
	}

	@Override
	protected void onPostExecute(DataFromServer dfs) {
		if(dfs != null && dfs.isSuccess())	{
			// 将该好友相应的聊天提醒删除
			int alarmTypeForIndex = 4;
			// The alarm of type 4 for the friend's uid is looked up, and the index found is
			// removed.
			int alarmIndex = MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getAlarmsProvider().getAlarmIndex(alarmTypeForIndex, selectedFriend.getUser_uid());
			MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getAlarmsProvider().removeAlarm(FriendInfoActivity.this
					, alarmIndex, true, true, true);
			////////////////////////////  ↑会话提醒删除 //////////////////////
			SendUtils.sendRefresh(context, friendInfoForInit.getUser_uid(), new Gson().toJson(new SendRefreshBean(friendInfoForInit.getUser_uid())));
			// 好友列表数据中也把好友删除
			FriendsListProvider fp = MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getFriendsListProvider();
			if(fp != null) {
				// The refresh event is posted before the removal, whatever the index. An index of
				// -1 only logs a warning, and nothing is removed.
				int indexFromFriendsList = fp.getIndex(selectedFriend.getUser_uid());
				EventBusUtil.post("好友列表刷新");
				if(indexFromFriendsList != -1) {
					// 执行删除
					boolean suc = fp.remove(indexFromFriendsList);
					if(suc) {
						WidgetUtils.showToast(FriendInfoActivity.this, MessageFormat.format($$(R.string.roster_list_delete_return_success), selectedFriend.getNickname()),
								WidgetUtils.ToastType.OK);
					}
				} else {
					Log.w(TAG, "删除好友没有继续，原因是要删除的好友在列表的index=-1!");
				}
			}
		} else {
			// The failure toast shows the nickname and the server's return value, or null when no
			// response object came back.
			WidgetUtils.showToast(FriendInfoActivity.this, MessageFormat.format($$(R.string.roster_list_delete_return_failure), selectedFriend.getNickname(), dfs == null ? null : dfs.getReturnValue())
					, WidgetUtils.ToastType.WARN);
		}
	}

	private DataFromServer deleteSelectedFriend(RosterElementEntity selectedFriend)
	{
		DataFromServer dfs = null;
		if(selectedFriend != null) {
			// 提交删除好友给服务端
			dfs = HttpRestHelper.submitDeleteFriendToServer(MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getLocalUserInfo().getUser_uid(), selectedFriend.getUser_uid());
		}
		return dfs;
	}
}
	/**
	 * Looks up a user by mail or by uid on the server. doInBackground expects three arguments in
	 * order: a Boolean choosing mail lookup, the mail and the uid; the local uid is added from the
	 * IM client manager.
	 */
	public class QueryFriendInfo extends DataLoadingAsyncTask<Object, Integer,  DataFromServer>
	{
		private boolean useMail = false;
		private String mailOfFriend = null;
		private String uidOfFriend = null;

		public QueryFriendInfo(Activity context)
		{
			super(context,context.getString(R.string.general_loading));
		}

		@Override
		protected DataFromServer doInBackground(Object... parems) {

			useMail = (Boolean)parems[0];
			mailOfFriend = (String) parems[1];
			uidOfFriend = (String) parems[2];

			RosterElementEntity Local  = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

			return HttpRestHelper.submitGetFriendInfoToServer(useMail, mailOfFriend, uidOfFriend, Local.getUser_uid());
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			boolean isGetSucess = false;

			if(jsonOfResult != null) {
				// A parsed entity counts as success. Its nickname is shown and copied into the
				// roster entry for friendInfoForInit's uid, and the remark row is refreshed by the
				// same rule as in initViews.
				RosterElementChangeEntity  friendInfo = HttpRestHelper.parseGetFriendInfoFromServer((String) jsonOfResult);
				// 如果!= null说明昵称已被服务端传来的值更新了，
				// 就可以把新昵称写入本地缓存中了
				if(friendInfo != null) {
					isGetSucess = true;
					FriendInfoActivity.this.viewNickname.setText(friendInfo.getNickname());
					MyApplication.getInstance(FriendInfoActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendInfoForInit.getUser_uid()).setNickname(friendInfo.getNickname());
					if (!StringUtils.isEmpty(friendInfoForInit.getRemark()) && !friendInfoForInit.getRemark().equals(friendInfoForInit.getNickname())) {
						ll2.setVisibility(View.VISIBLE);
						nickName.setText(friendInfoForInit.getRemark());
					}
				}
			}
		//	异常
			if(!isGetSucess)
			{
				// On failure a mail lookup offers to invite that mail address, while a uid lookup
				// only says the uid does not exist.
				if(useMail) {
					new AlertDialog.Builder((Activity) context)
							.setTitle(R.string.sns_find_firend_form_mail_not_exist)
							.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
							.setPositiveButton(R.string.sns_find_firend_form_invite_uid,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											((Activity) context).startActivity(
													IntentFactory.createInviteFriendIntent((Activity) context
															, mailOfFriend));
										}
									}).setNegativeButton(R.string.general_back, null).show();
				} else{
					new AlertDialog.Builder(context)
							.setTitle(R.string.general_tip)
							.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
							.setNegativeButton(R.string.general_ok, null).show();
				}
			}
		}
	}
	/**
	 * Sends the blacklist value for the viewed friend on behalf of the local user. The checkbox
	 * flow passes "1" on confirm and "0" on uncheck, and only success is reported.
	 */
	final void setBlack(String type){
		HttpUtil.setBlack(friendInfoForInit.getUser_uid(), type, local.getUser_uid(), TAG, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("设置成功");
			}
		});
	}

	//查看黑名单
	private void getBlack(){
		// A reply of "1" marks the friend as blacklisted. isBlack is set before setChecked so that
		// the listener, firing for the change, skips its dialog. Any other reply clears the flag
		// and unchecks the box.
		HttpUtil.getMyBlackDetail(friendInfoForInit.getUser_uid(), local.getUser_uid(), TAG, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
					if (info.equals("1")){
						isBlack=true;
					}else{
						isBlack=false;
					}
					openBlackList.setChecked(info.equals("1") ? true : false);
			}
		});
	}

	//查看用户状态
	private void getPersonalSettings(){
		HttpUtil.getPersonalSettings(friendInfoForInit.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// Each source type gates adding on its own setting: "1" on scanCode, "2" on
				// groupChat and "3" on businessCard. A value other than 1 clears addFriend; with
				// type "2" and groupChat 0, for example, the add button shows the permission
				// toast.
				PersonalSettingsBean personalSettingsBean = JSONObject.parseObject(info, PersonalSettingsBean.class);
				if (type!=null){
					if (type.equals("1")){
						if (personalSettingsBean.getScanCode()!=1){
							addFriend=false;
						}
					}
					if (type.equals("2")){
						if (personalSettingsBean.getGroupChat()!=1){
							addFriend=false;
						}
					}
					if (type.equals("3")){
						if (personalSettingsBean.getBusinessCard()!=1){
							addFriend=false;
						}
					}
				}

			}
		});
	}

	/**
	 * 加载用户信息
	 */
	private void loadPhone() {
		HttpUtil.getUserBase(friendInfoForInit.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// This local UserBase shadows the static field, which this callback leaves
				// unchanged. An empty cornet shows as an empty status, and a level of 5 sets the
				// bar to 5 with the label "Lv.5".
				UserBase userBase = new Gson().fromJson(info, UserBase.class);
				// 渲染页面
				viewStatus.setText(StringUtils.isEmpty(userBase.getUserCornet())?"":userBase.getUserCornet());
				qq_level.setLevel(userBase.getLevel());
				tv_level.setText("Lv."+userBase.getLevel());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering balances the registration in initViews, so the bus stops delivering level
		// events to a finished activity.
		EventBusUtil.unRegister(this);
	}

	/**
	 * 为头像查询最多4个相册以预览方式显示在头像下方的异步任务子类。
	 */
	public class PreviewPhotosAsyncTask extends AsyncTask<Object, Integer, DataFromServer>	{
		private Context parentActivity = null;
		private AsyncBitmapLoader asyncLoader = null;

		public PreviewPhotosAsyncTask(Context parentActivity) {
			this.parentActivity = parentActivity;
			asyncLoader = new AsyncBitmapLoader(
					UploadPhotoHelper.getSendPhotoSavedDirHasSlash(parentActivity), 1024);
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			// Runs off the main thread and only queries the preview list for the viewed friend's
			// uid.
			return HttpRestHelper.queryPhotosPreviewListFromServer(friendInfoForInit.getUser_uid());
		}

		@Override
		protected void onPostExecute(DataFromServer result) {
			if(result != null && result.isSuccess()) {
				try {
					Gson g = new Gson();
					String json = (String) result.getReturnValue();
					// The reply is a JSON array of arrays whose inner first element is a server
					// file name; an empty array leaves the preview row untouched.
					Vector<Vector> photoNames = g.fromJson(json,
							new TypeToken<Vector<Vector>>() {}.getType());

					if (photoNames.size() > 0) {

						ViewGroup viewYyoutubePreviewsLL = (ViewGroup) findViewById(R.id.sns_friend_list_form_item_photos_previewLL);
						ImageView[] iv = new ImageView[] {
								(ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview1View),
								(ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview2View),
								(ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview3View),
								(ImageView) findViewById(R.id.sns_friend_list_form_item_photos_preview4View)
						};
						viewYyoutubePreviewsLL.setVisibility(View.VISIBLE);

						// Each entry goes into the next preview slot in order and is loaded by its
						// thumbnail name, which is the file name prefixed with "th_", so "a.jpg"
						// becomes "th_a.jpg".
						int pIndex = 0;
						for(Vector pName: photoNames) {

							String imgFileNameOfServer = (String) pName.get(0);
							ImageView aIv = iv[pIndex++];
							aIv.setVisibility(View.VISIBLE);

							Bitmap b = asyncLoader.loadBitmap(aIv,
									UploadPhotoHelper.getPhotoDownloadURL(parentActivity, "th_"+imgFileNameOfServer), "th_"+imgFileNameOfServer
									, new AsyncBitmapLoader.ImageCallBack()
							{
								@Override
								public void imageLoad(ImageView imageView, Bitmap bitmap)
								{
									imageView.setImageBitmap(bitmap);
								}

								@Override
								public void imageLoadFaild(ImageView imageView) {
									imageView.setImageResource(R.drawable.common_default_img_no_border_50dp_3x);
								}
							}
									, 100, 100);

							// A non-null return is shown at once; null shows the default image,
							// and the callbacks replace it when they fire.
							if(b == null)
								aIv.setImageResource(R.drawable.common_default_img_no_border_50dp_3x);
							else
								aIv.setImageBitmap(b);
						}

					}
				} catch (Exception e)	{
					// Any parse or view error is only logged, leaving the previews as they were.
					Log.w(PreviewPhotosAsyncTask.class.getSimpleName(), e.getMessage(), e);
				}
			}
		}
	}

}
