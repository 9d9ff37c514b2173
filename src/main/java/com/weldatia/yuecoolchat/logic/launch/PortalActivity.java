package com.weldatia.yuecoolchat.logic.launch;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.HomeActivity;
import com.galvorio.MineActivity;
import com.selsatec.android.AppManager;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.normerix.activity.AudioKnowActivity;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.listener.MusicInitializeCallBack;
import com.music.player.lib.listener.MusicPlayerInfoListener;
import com.music.player.lib.manager.MusicPlayerManager;
import com.music.player.lib.manager.SqlLiteCacheManager;
import com.music.player.lib.model.MusicPlayerConfig;
import com.shop.activity.BuyCarActivity;
import com.shop.activity.ClassifyActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.utils.RingingControl;
import com.utils.SendUtils;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.manager.VideoWindowManager;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MessageEventBG;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.MultiCallActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.VideoChatViewActivity;
import com.weldatia.yuecoolchat.logic.find.JiuYinActivity;
import com.weldatia.yuecoolchat.logic.find.MomentsActivity;
import com.weldatia.yuecoolchat.logic.mine.DeviceLockActivity;
import com.weldatia.yuecoolchat.logic.mine.MineActivity2;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.service.GeniusService;
import com.weldatia.yuecoolchat.utils.DarkModeChangeEvent;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App的主入口界面（本界面使用了TabHost）。
 */
public class PortalActivity extends TabActivity implements SceneRestorable {

	//友盟 U-Link 回调
	UMLinkListener umlinkAdapter =new UMLinkListener(){
		@Override
		public void onInstall(HashMap<String, String> params, Uri uri) {
			if(!params.isEmpty()){
				//处理deeplink带的参数
				getUser(params.get("code"));
			}
			// The link URI goes back through the same listener, so a valid invite link can also
			// arrive through onLink.
			if(!uri.toString().isEmpty()){
				//处理uri中的参数
				MobclickLink.handleUMLinkURI(PortalActivity.this, uri, umlinkAdapter);
			}
		}
		@Override
		public void onLink (String path, HashMap<String, String> params) {
			// The invite flag is set on every link callback, even when params is empty.
			MyApplication.isYaoQing = true;
			if(!params.isEmpty()){
				//处理deeplink带的参数
				getUser(params.get("code"));
			}
		}

		@Override
		public void onError(String s) {

		}

	};
	@Override
	public void onReturnSceneData (Scene scene) {
		// The scene must carry a "code" param; a missing one throws on toString.
		String code = scene.params.get("code").toString();
		Log.e("mob","回调了");
		getUser(code);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//设置最新的intent
		setIntent(intent);
		MobLink.updateNewIntent(getIntent(),this);
		Uri uri = intent.getData();
		if (uri != null) {
			//通过链接进入App时处理链接
			MobclickLink.handleUMLinkURI(PortalActivity.this, uri, umlinkAdapter);
		}
	}

	public static Context sContext;

	private final String TAG = PortalActivity.class.getSimpleName();

	private TabHost tabNavigator;// TAb导航

	private P2PVideoBroadcastReceiver myBroadcastReceiver;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	RosterElementEntity localUserInfo = null;
	private void upCode(String reCommunicationNumber){
		PostRequest request = HttpClient.getInstance().post("user/upUser","upUser");
		request.params("userUid",localUserInfo.getUser_uid());
		request.params("reCommunicationNumber",reCommunicationNumber);
		request.execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String message, String jsonResult) {

				Log.e("tag","更新邀请码成功");
			}

			@Override
			public void onError(int code, String message) {
				Log.e("tag","邀请码失败="+message);
			}
		});
	}
	private void getUser(String code){
		if (localUserInfo == null) return;
		HttpUtil.getUserBase(localUserInfo.getUser_uid(), "Tag", new com.weldatia.yuecoolchat.http.HttpCallback() {
			@Override
			public void onSuccess(int code1, String message, String jsonResult) {

				UserBase base = new Gson().fromJson(jsonResult,UserBase.class);
				if (base == null) return;
				// The code is uploaded only when the user has no inviter yet. An existing inviter
				// is never replaced by this path.
				if(StringUtils.isEmpty(base.getReCommunicationNumber())){
					upCode(code);
				}else {
					Log.e("tag","已有邀请人");
				}
			}

			@Override
			public void onError(int code1, String message) {

			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLastDarkMode = DarkModeHelper.isEnabled(this);

		//初始化友盟
		UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","android");
		// preInit has to come before init, and both use the same app key.
		UMConfigure.init(this, "YOUR_UMENG_APPKEY", "android",
				UMConfigure.DEVICE_TYPE_PHONE, null);
		//页面采集使用自动模式
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		// 微信
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setWXFileProvider(AppUtils.getAppPackageName()+".provider");


		//初始化X5内核
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {

				// x5內核初始化完成的回调，为true表示x5内核加载成功

				Log.e("@@", "加载内核是否成功:"+arg0);

			}

			@Override

			public void onCoreInitFinished() {

			}
		});
		//获取安装参数
		MobclickLink.getInstallParams(this, true, umlinkAdapter);
        setStatusBar(false);

		// On an abnormal restart, onCreate stops here. The receiver, wake lock and localUserInfo
		// stay unset, which onDestroy checks for. The status bar is already set.
		if(appHearthCheckInvalid())
			return;
		loadPermission();
		AppManager.getAppManager().addActivity(this);



		//保存全局上下文引用
		sContext = this.getApplicationContext();
		//本地用户信息
		localUserInfo = MyApplication.getInstance(this)
				.getIMClientManager().getLocalUserInfo();

		//本地用户信息为空时从SharedPreferences中恢复
		if(localUserInfo == null) {
			Gson gson = new Gson();
			// An empty stored string makes Gson return null, so localUserInfo can still be null
			// after this. Later code checks for that before using it.
			RosterElementEntity user = gson.fromJson(SharedPreferencesUtils.getString(this,"LocalUserInfo",""),RosterElementEntity.class);
			MyApplication.getInstance(this).getIMClientManager().setLocalUserInfo(user);
			localUserInfo = user;
		}

		//检查设备锁
		showDeviceLock();
		init(null);
		// Registration happens after init() builds the tabs, so a sticky UnreadMsgBean finds them.
		EventBusUtil.register(this);
		loadUserBean();
		//绑定服务
		doBindService();

		//查询是否已设置支付密码
		if (!SharedPreferencesUtils.getPws(this) && localUserInfo != null) {
			GetRequest request = HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws");
			request.params("userId", localUserInfo.getUser_uid());
			request.execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
				@Override
				public void onSuccess(int code, String message, String jsonResult) {
					// A body of "1" means a pay password exists. Only that positive answer is
					// cached, so the check repeats on each launch until one is set.
					if (jsonResult.equals("1")) {
						SharedPreferencesUtils.putPws(PortalActivity.this, true);
					}
				}
			});
		}

		RingingControl.ring();
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.P2PVideo");
		myBroadcastReceiver = new P2PVideoBroadcastReceiver();
		// Not exported, so only broadcasts sent from inside this app reach the receiver.
		registerReceiver(myBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		loadAppConfig();
		MyApplication.getInstance(this).getIMClientManager()
				.getAppConfigBean();
		initConfig();
		//PowerManager.WakeLock
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on (dimmed) with no timeout. It is held while this
		// screen is in the foreground; onPause releases it and onResume takes it again.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		//设置WiFi休眠策略为永不休眠
		setWifiDormancy(this);
		wakeLock.acquire();
	}

	/**
	 * The font scale is forced to 1.0 on every access, so the system font-size setting does not
	 * enlarge this screen's text.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		//"1.0"代表是默认大小
		configuration.fontScale = 1.0f;
		resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		return resources;
	}

	private IntentFilter intentFilter;
	@Override
	protected void onResume() {
		super.onResume();

		// 检查深色模式是否变化（可能之前在其他界面切换了）
		boolean currentMode = DarkModeHelper.isEnabled(this);
		// A dark mode change made on another screen triggers a rebuild here. Returning avoids
		// styling a window that is about to be replaced.
		if (currentMode != mLastDarkMode) {
			mLastDarkMode = currentMode;
			// 模式变了，recreate 整个 Activity
			recreate();
			return;
		}

		VideoPlayerManager.getInstance().onResume();
		applyPortalDarkMode();
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		// Any failure while reconnecting IM on resume is ignored, so a failed reconnect never
		// blocks the screen.
		try { MyApplication.getInstance(this).getIMClientManager().ensureImConnected(); } catch(Exception e) {}
	}


	@Override
	protected void onPause() {
		super.onPause();
		VideoPlayerManager.getInstance().onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	private void init(UserBase bean) {
		setContentView(R.layout.main_portal);
		applyPortalDarkMode();
		final String news = getString(R.string.portal_activity_news);
		final String myfunctions = getString(R.string.portal_activity_partner);
		final String more = getString(R.string.portal_activity_more);

		this.tabNavigator = this.getTabHost();

		// 添加"消息"tab选项卡，设置要显示的图片的id
		this.tabNavigator
				.addTab(getTabSpec(
						news,
						R.drawable.main_portal_tab_bg_mynotice,
						new Intent(PortalActivity.this,
								AlarmsActivity.class)));

		// 添加"好友"tab选项卡，设置要显示的图片的id
		this.tabNavigator
				.addTab(getTabSpec(
						myfunctions,
						R.drawable.main_portal_tab_bg_myfunctions,
						new Intent(PortalActivity.this,
								FriendsListActivity.class)));
		String News= "通讯录";
		// Index 1 is the second tab added (the friends tab), so this must run after that addTab.
		// Only the shown text changes; the tab id stays the label passed to newTabSpec.
		TextView serverToast = (TextView) tabNavigator.getTabWidget().getChildTabViewAt(1).findViewById(R.id.main_portal_tab_item_textView);
		if(serverToast != null) {
			serverToast.setText(News);
		}

		this.tabNavigator
				.addTab(getTabSpec("朋友圈",
						R.drawable.main_portal_tab_bg_moments,
						new Intent(PortalActivity.this,
								MomentsActivity.class)));

		this.tabNavigator.addTab(getTabSpec(more,
				R.drawable.main_portal_tab_bg_moreitems, new Intent(
						this, MineActivity2.class)));

		// 初始化监听器
		this.initListeners();
		this.initDatasForSystem();

		// 设置tab改变时的响应
		tabNavigator.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// 切换tab时重置状态栏，"更多"页单独设置状态栏颜色
				setStatusBar(false);
				// Tab ids are the labels given to newTabSpec, so the "more" tab is matched by its
				// resource string. setStatusBar(false) returns early once the mode is already
				// false, so this colour is set on the window directly.
				if(tabId.equals(more)) {
					getWindow().setStatusBarColor(DarkModeHelper.isEnabled(PortalActivity.this) ? Color.parseColor("#121212") : Color.WHITE);
				}

			}
		});

		this.setTitle(getString(R.string.portal_activity_news));

		// The first addTab already selected tab 0, so setCurrentTab(0) alone would do nothing.
		// Going through tab 1 first makes the TabHost start that tab's Activity, then comes back
		// to tab 0. The listener is already set, so it fires both times.
		this.tabNavigator.setCurrentTab(1);
		this.tabNavigator.setCurrentTab(0);
	}

	private void loadUserBean() {
		if (localUserInfo != null) {
			HttpUtil.getUserBase(localUserInfo.getUser_uid(), "Tag", new com.weldatia.yuecoolchat.http.HttpCallback() {
				@Override
				public void onSuccess(int code, String message, String jsonResult) {
					UserBase userBase = new Gson().fromJson(jsonResult, UserBase.class);
					MyApplication.getInstance(PortalActivity.this).getIMClientManager().setUserBase(userBase);
				}

				@Override
				public void onError(int code, String message) {

				}
			});
		}
	}

	private void init() {
		setContentView(R.layout.main_portal);
		applyPortalDarkMode();
		final String TAB_TAG_INDEX =getString( R.string.portal_activity_news);
		final String TAB_TAG_MORE = getString( R.string.portal_activity_partner);
		final String TAB_TAG_SETUP = getString( R.string.portal_activity_more);

		this.tabNavigator = this.getTabHost();

		// 添加"首页"tab选项卡，设置要显示的图片的id
		this.tabNavigator.addTab(getTabSpec("首页", R.drawable.main_portal_tab_bg_home, new Intent(PortalActivity.this, HomeActivity.class)));

		// 添加"分类"tab选项卡，设置要显示的图片的id
		this.tabNavigator.addTab(getTabSpec("分类", R.drawable.main_portal_tab_bg_zhishifufei, new Intent(PortalActivity.this, ClassifyActivity.class)));

		this.tabNavigator.addTab(getTabSpec("广场", R.drawable.main_portal_tab_bg_consultation, new Intent(PortalActivity.this, JiuYinActivity.class)));

		// 添加"购物车"tab选项卡，设置要显示的图片的id
		this.tabNavigator.addTab(getTabSpec("购物车", R.drawable.main_portal_tab_bg_shop_car, new Intent(PortalActivity.this, BuyCarActivity.class)));

		// 添加"我的"tab选项卡，设置要显示的图片的id
		this.tabNavigator.addTab(getTabSpec("我的", R.drawable.main_portal_tab_bg_moreitems, new Intent(this, MineActivity.class)));

		// 初始化监听器
		this.initListeners();
		this.initDatasForSystem();

		// As in init(UserBase), tab 2 is selected first so its Activity is started, then tab 0 is
		// shown. The listener is attached after this, so these two switches do not reach it.
		tabNavigator.setCurrentTab(2);
		tabNavigator.setCurrentTab(0);

		// 设置tab改变时的响应
		tabNavigator.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("视频")) {
					setStatusBar(true);
				} else if (tabId.equals("朋友圈")) {
					setStatusBar( false);
				} else if (tabId.equals(TAB_TAG_MORE)) {
					setStatusBar( false);
				} else if (tabId.equals(TAB_TAG_INDEX)) {
					setStatusBar(false);
				}

			}
		});
	}

	//设置消息，地址未读数
	private void showUnread(int showItem,final boolean showFlag,String num){

		try{
			// Index 0 (messages) always hides its dot, whatever the count. Only index 1 can show a
			// number.
			if(showItem == 0){
				tabNavigator.getTabWidget().getChildTabViewAt(showItem).findViewById(R.id.tv_unread_dot).setVisibility(View.GONE);
				return;
			}
			if(showFlag){
				tabNavigator.getTabWidget().getChildTabViewAt(showItem).findViewById(R.id.tv_unread_dot).setVisibility(View.VISIBLE);
				// Counts above 99 are capped for display, e.g. 150 shows "99+". A non-numeric num
				// throws and is swallowed by the catch below.
				if(Integer.parseInt(num) > 99){
					((TextView) tabNavigator.getTabWidget().getChildTabViewAt(showItem).findViewById(R.id.tv_unread_dot)).setText("99+");
				}else{
					((TextView) tabNavigator.getTabWidget().getChildTabViewAt(showItem).findViewById(R.id.tv_unread_dot)).setText(num);
				}
			}else{
				tabNavigator.getTabWidget().getChildTabViewAt(showItem).findViewById(R.id.tv_unread_dot).setVisibility(View.GONE);
			}
		}catch (Exception e){

		}
	}
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDarkModeChanged(DarkModeChangeEvent event){
        recreate();
    }
	/**
	 * Sticky, so the last posted count is delivered again on registration. Each "消息" or "联系人"
	 * event sets its badge to that count.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)//主线程中执行
	public void getNewMsg(UnreadMsgBean bean){
		if(bean.getMsg().equals("消息")){
			showUnread(0,(bean.getCount() > 0) , String.valueOf(bean.getCount()));
		}else if(bean.getMsg().equals("联系人")){
			showUnread(1,(bean.getCount() > 0) , String.valueOf(bean.getCount()));
		}
	}



	// ------------------------------------------------------------------------------------------------
	// ---------- 以下是TabHost选项卡实现过程中必须的代码（因为使用的是“自定义view”来实现的选项卡）

	/***
	 * 生成一个TabHost中的一个Tab选项卡。
	 *
	 * @param label
	 *            Tab选项卡上的文字
	 * @param iconId
	 *            Tab选项卡上的图片id
	 * @param intent
	 *            Tab选项卡被点击时的跳转意图
	 * @return 一个TabSpec对象代表一个Tab选项卡
	 */
	private TabHost.TabSpec getTabSpec(final String label, final int iconId,
									   final Intent intent) {
		return this.tabNavigator.newTabSpec(label)
				// 设置Tab选项卡的View对象
				.setIndicator(getTabItemView(iconId, label))
				// 每个选项卡点击onFocus时要显示Activity或View
				.setContent(intent);
	}

	/**
	 * 为给定选项卡创建一个视图对象。<br>
	 *
	 * 创建好的View将作为选项卡的内容显示。<br>
	 *
	 * @param imgResId
	 *            tab选项卡的icon id资源
	 * @param txt
	 *            tab选项卡的文本文字
	 * @return 选项卡要显示的View对象
	 */
	private View getTabItemView(final int imgResId, final String txt) {
		final View view = LayoutInflater.from(PortalActivity.this).inflate(
				R.layout.main_portal_tab_item, null);

		// 设置图片
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.main_portal_tab_item_iconView);
		if (imageView != null) {
			imageView.setImageResource(imgResId);
		}

		// 设置文字
		final TextView textView = view
				.findViewById(R.id.main_portal_tab_item_textView);
		if (textView != null) {
			textView.setText(txt);
		}

		return view;
	}

	/**
	 * APP的异常重启逻辑（当前APP已在异常现场，请重新启动APP以恢复正常运行）。
	 *
	 * @return true表示当前APP已在异常现场（即接力跳转逻辑已执行），否则不是！
	 */
	private boolean appHearthCheckInvalid() {
		try {
			final String clsname = this.getClass().getSimpleName();
			// A flag of -1 marks an abnormal state. The app relaunches its entry Activity, exits
			// the current session, finishes this screen, and returns true so onCreate stops.
			if (MyApplication.appHearthCheckFlag == -1) {
				Log.w(TAG, "【APP异常现场检查-主】已在" + clsname + "中检测到APP异常现场，马上进入异常重启逻辑（即接力跳转到闪屏入口界面【第2/2步】）。。。");
				Context ctx = MyApplication.getInstance2();
				Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(i);

				LoginActivity.systemExit(ctx, false);

				this.finish();

				return true;
			} else {
				Log.d(TAG, "【APP异常现场检查-主】在" + clsname + "中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag="+ MyApplication.appHearthCheckFlag+"）");
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return false;
	}

	private GeniusService boundService;
	protected void doBindService()
	{
		Intent serviceIntent = new Intent(getApplicationContext(), GeniusService.class);
		// The service is bound on the application context, so unbinding must use the same context.
		// doUnbindService swallows the error if the service was never bound.
		getApplicationContext().bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
	protected void doUnbindService()
	{
		try
		{
			getApplicationContext().unbindService(this.serviceConnection);
		}
		catch (Exception e)
		{
		}
	}
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			boundService = ((GeniusService.LocalBinder)service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			boundService = null;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		doUnbindService();
		EventBusUtil.unRegister(this);
		AppManager.getAppManager().removeActivity(this);

		// 异常重启时onCreate提前返回，广播接收者未注册
		if (myBroadcastReceiver != null) {
			// Unregistering matches the registration in onCreate. It is skipped when onCreate
			// returned early.
			unregisterReceiver(myBroadcastReceiver);
		}

		//播放器逻辑：销毁视频播放相关
		VideoPlayerManager.getInstance().onDestroy();
		VideoWindowManager.getInstance().onDestroy();
		MusicPlayerManager.getInstance().unInitialize(this);

		if (wakeLock != null && wakeLock.isHeld()) {
			// This releases the lock if it is still held. It is null when onCreate
			// returned early.
			wakeLock.release();
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing, so this Activity and its
		// tabs stay alive.
		startActivity(IntentFactory.createPrssedHomeKeyIntent());
	}

	private void initListeners(){

	}

	private void initDatasForSystem(){
	}

	//深色模式上次的状态，用于 onResume 中检测变化
	private boolean mLastDarkMode = false;

	/**
	 * Dark background shared by the tab host and navigation bar; C_WHITE is used in light mode.
	 */
	private static final int C_DARK_BG = 0xFF121212;
	private static final int C_WHITE = Color.WHITE;

	/**
	 * PortalActivity 深色模式染色：
	 * 1. tabhost 背景
	 * 2. tab strip 圆角背景与描边
	 * 3. 系统导航栏颜色与导航栏图标明暗
	 */
	private void applyPortalDarkMode() {
		try {
			boolean dark = DarkModeHelper.isEnabled(this);

			// 1. tabhost view 自身背景染色
			View tabhostView = findViewById(android.R.id.tabhost);
			if (tabhostView != null) {
				tabhostView.setBackgroundColor(dark ? C_DARK_BG : C_WHITE);
			}

			// 2. tab strip 圆角背景，用 GradientDrawable 代码绘制
			View tabsView = findViewById(android.R.id.tabs);
			if (tabsView != null) {
				float d = getResources().getDisplayMetrics().density;
				android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
				bg.setColor(dark ? 0xFF243B39 : C_WHITE);
				// Sizes are in dp scaled by density. For example, d = 3 gives a radius of 87px and
				// a stroke of max(1, 1) = 1px, and d = 4 gives a 2px stroke.
				bg.setCornerRadius(29f * d);
				// 描边：宽度至少1px
				int strokePx = Math.max(1, (int)(0.5f * d));
				int strokeColor = dark ? 0x335DD1C4 : 0x1A000000;
				bg.setStroke(strokePx, strokeColor);
				tabsView.setBackground(bg);
			}

			// 3. 系统导航栏染色
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				Window window = getWindow();
				window.setNavigationBarColor(dark ? C_DARK_BG : C_WHITE);
				int navFlags = window.getDecorView().getSystemUiVisibility();
				if (dark) {
					navFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				} else {
					navFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				}
				window.getDecorView().setSystemUiVisibility(navFlags);
			}
		} catch (Exception e) {
			// 静默失败，不影响功能
		}
	}

	// 当前状态栏模式；与传入值相同时 setStatusBar() 不做处理
	private boolean mStatusWhite = true;
	//设置状态栏颜色
	public void setStatusBar(boolean b){
        // Calls with the current mode do nothing. The field starts true, so the false passed in
        // onCreate is applied, while a first call with true would be skipped.
        if(mStatusWhite == b) return;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏
            // Dark mode always uses light status-bar icons. Only light mode with b false adds
            // LIGHT_STATUS_BAR for dark icons.
            if(b || DarkModeHelper.isEnabled(this)) {

                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(flag);
            } else {

                int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(flag);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The layout is fullscreen, so in light mode content shows through the transparent
            // status bar. In dark mode the bar is #121212.
            window.setStatusBarColor(DarkModeHelper.isEnabled(this) ? Color.parseColor("#121212") : Color.TRANSPARENT);

        }
        mStatusWhite = b;
	}

	private void loadAppConfig(){
			HttpUtil.getAppConfig("tt", new com.weldatia.yuecoolchat.http.HttpCallback() {
				@Override
				public void onSuccess(int code, String message, String jsonResult) {
					AppConfigBean bean = JSONObject.parseObject(jsonResult, AppConfigBean.class);
					if (bean == null) {
						return;
					}
					MyApplication.getInstance(PortalActivity.this).getIMClientManager().setAppConfigBean(bean);
					// The roaming-message setting is also cached locally for code that reads
					// SharedPreferences.
					SharedPreferencesUtils.putInt(PortalActivity.this,"roaming_msg",bean.getRoamingMsg());
				}

				@Override
				public void onError(int code, String message) {

				}
			});

	}


	private void initConfig(){
		VideoPlayerManager.getInstance()
				.setLoop(true)
				.setPlayerActivityClassName(AudioKnowActivity.class.getCanonicalName());
		MusicPlayerConfig musicConfig = MusicPlayerConfig.Build()
				.setDefaultAlarmModel(0)
				.setDefaultPlayModel(0);
		MusicPlayerManager.getInstance().init(getApplicationContext())
				.setMusicPlayerConfig(musicConfig)
				.setNotificationEnable(true)
				.setLockForeground(true)
				.setPlayerActivityName(AudioKnowActivity.class.getCanonicalName())
				.setLockActivityName(null)
				.setPlayInfoListener(new MusicPlayerInfoListener() {
					@Override
					public void onPlayMusiconInfo(BaseAudioInfo info, int playSource) {
						//缓存
						SqlLiteCacheManager.getInstance().insertHistroyAudio(info);
					}
				}).initialize(this, new MusicInitializeCallBack() {
					@Override
					public void onSuccess() {
						// The floating jukebox window is created only when the player already has
						// a current track.
						if(MusicPlayerManager.getInstance().getCurrentPlayerMusic()!=null){
							MusicPlayerManager.getInstance().createWindowJukebox();
						}
					}
				});
	}
	private final static String WIFI_SLEEP_POLICY = "wifi_sleep_policy";
	public void setWifiDormancy(Context cxt){
		int value = android.provider.Settings.System.getInt(cxt.getContentResolver(),
				android.provider.Settings.System.WIFI_SLEEP_POLICY,
				android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		Log.d(TAG, "setWifiDormancy() returned: " + value);
		SharedPreferences preferences = cxt.getSharedPreferences(WIFI_SLEEP_POLICY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The current policy is stored before being overwritten, so restoreWifiDormancy can put it
		// back. A NEVER reading only fills an empty slot, so an earlier saved policy is kept.
		if (android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER != value
				|| !preferences.contains(WIFI_SLEEP_POLICY + "_default")) {
			editor.putInt(WIFI_SLEEP_POLICY + "_default", value);
			editor.commit();
		}
		if (android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER != value) {
			android.provider.Settings.System.putInt(cxt.getContentResolver(),
					android.provider.Settings.System.WIFI_SLEEP_POLICY,
					android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
	}

	public void restoreWifiDormancy(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences(WIFI_SLEEP_POLICY,
				Context.MODE_PRIVATE);
		// With nothing stored, restore falls back to WIFI_SLEEP_POLICY_DEFAULT.
		int value = preferences.getInt(WIFI_SLEEP_POLICY + "_default",
				android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		android.provider.Settings.System.putInt(cxt.getContentResolver(),
				android.provider.Settings.System.WIFI_SLEEP_POLICY, value);
	}

	//收到事件时显示设备锁并清除通知
	@Subscribe(threadMode = ThreadMode.MAIN)//主线程中执行
	public void helloEventBus(MessageEventBG mMessageEventBG) {
		if (mMessageEventBG.flag) {
			// The event's flag decides whether to show the device lock. When it is true, all of
			// this app's notifications are cleared too.
			showDeviceLock();
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (nMgr != null) {
				nMgr.cancelAll();
			}
		}

	}

	private void showDeviceLock() {
		// The lock screen opens only when the device lock is on. Otherwise the call is a no-op
		// apart from logging.
		if (DeviceLockHelper.isLocked()) {
			DeviceLockActivity.start(this);
		}else {
			Log.e("DeviceLock","没开启设备锁，不弹出设备锁");
		}
	}

	//申请存储权限，被拒绝时弹出提示
	private void loadPermission() {
		PermissionManager.requestPermission_STORAGE(this, new Observer() {
			@Override
			public void update(Observable o, Object permissionNamesObj) {

			}
		}, new Observer() {
			@Override
			public void update(Observable o, Object permissionNamesObj) {
				// The deny observer receives the refused permission names. The dialog only informs
				// the user; the button does nothing, and the Activity keeps running.
				List permissionNames = (List) permissionNamesObj;
				String message = MessageFormat.format(PortalActivity.this.getResources().getString(R.string.rb_permission_fail_to_exite),
						ToolKits.getAppName(PortalActivity.this), permissionNames);
				new AlertDialog.Builder(PortalActivity.this)
						.setCancelable(false)
						.setTitle(PortalActivity.this.getResources().getString(R.string.general_prompt))
						.setMessage(message)
						.setPositiveButton(PortalActivity.this.getResources().getString(R.string.general_got_it),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
			}
		}, false);
	}

	public class P2PVideoBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			localUserInfo = MyApplication.getInstance(PortalActivity.this)
					.getIMClientManager().getLocalUserInfo();

			// The extras carry localInvitation as JSON. Its keys are Conference, toUserId, ChanId,
			// token and fromUserId. A missing key throws, and the catch below drops the call
			// and logs it.
			if (action.equals("android.P2PVideo")) {
				NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(PortalActivity.this);
				notificationManagerCompat.areNotificationsEnabled();
				Bundle bundle = intent.getExtras();
				Boolean RecCall = bundle.getBoolean("RecCall");
				String localInvitation = bundle.getString("localInvitation");
				RosterElementEntity localUserInfo = MyApplication.getInstance(PortalActivity.this)
						.getIMClientManager().getLocalUserInfo();
				try {



					org.json.JSONObject origin = new org.json.JSONObject(localInvitation);

					boolean conference = origin.getBoolean("Conference");

					String toUserId = origin.getString("toUserId");

					String chanId = origin.getString("ChanId");

					String token = origin.getString("token");
					String localUserId = origin.getString("toUserId");

					org.json.JSONObject refuseJson = new org.json.JSONObject();


					// This is a substring match of the local uid within the toUserId text, which
					// may hold a list of ids.
					if (toUserId.contains(localUserInfo.getUser_uid())) {
						//如果在会议中，避免冲突,发送占线消息
						if (MyApplication.getInstance(PortalActivity.this).isInP2PVideoGroup()) {
							RingingControl.stopRing();

							{
								refuseJson.put("Conference", false);
								refuseJson.put("ChanId", chanId);
								refuseJson.put("fromUserId", localUserInfo.getUser_uid());
								String fromUserId = origin.getString("fromUserId");
								//告诉对方
								if (!conference) {
									SendUtils.sendRefuse(PortalActivity.this, fromUserId, refuseJson.toString());
								} else {
									refuseJson.put("Conference", true);
									refuseJson.put("ChanId", chanId);
									refuseJson.put("fromUserId", localUserInfo.getUser_uid());
									refuseJson.put("from_name", localUserInfo.getNickname());
									refuseJson.put("token", token);
									for (int index = 0; index < OtherUtil.strListToString(localUserId).size(); index++) {
										if (!localUserInfo.getUser_uid().equals(OtherUtil.strListToString(localUserId).get(index))) {
											SendUtils.sendRefuse(PortalActivity.this, OtherUtil.strListToString(localUserId).get(index), refuseJson.toString());
										}
									}
								}

							}
							return;
						}

						// A 1:1 call passes RecCall from the broadcast. A conference always opens
						// MultiCallActivity with RecCall true, the parsed id list and the token.
						Intent videoChatViewActivity;
						if (!conference) {
							videoChatViewActivity = new Intent(PortalActivity.this, VideoChatViewActivity.class);
							videoChatViewActivity.putExtra("RecCall", RecCall);

							videoChatViewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							videoChatViewActivity = new Intent(PortalActivity.this, MultiCallActivity.class);
							videoChatViewActivity.putExtra("RecCall", true);
							videoChatViewActivity.putExtra("callArray", OtherUtil.strListToString(toUserId));
							videoChatViewActivity.putExtra("token", token);
						}


						videoChatViewActivity.putExtra("localInvitation", localInvitation);
						PortalActivity.this.startActivity(videoChatViewActivity);

					}
				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}


		}
	}
}
