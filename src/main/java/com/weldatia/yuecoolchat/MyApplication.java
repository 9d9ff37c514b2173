/*
 * Application subclass that sets up process-wide services in onCreate and serves them through
 * static accessors. A static block first registers the default refresh header and footer. onCreate
 * then stores itself in self and initializes the utility and dialog libraries, Fresco, the map SDK
 * privacy flags, both HTTP clients and the big-file managers. Finally it creates the
 * IMClientManager and initializes the IM SDK.
 */
package com.weldatia.yuecoolchat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.kongzue.dialogx.DialogX;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileDownloadManager;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.yk.shopping.AppConfig;

/**
 * 应用程序对象：持有 IM 客户端管理器和大文件上传/下载管理器，并在进程启动时初始化
 * 网络请求客户端、IM SDK、图片加载（Fresco）、对话框库和工具库。
 */
public class MyApplication extends Application {

	private final static String TAG = MyApplication.class.getSimpleName();

	/** 聊天模块 HttpClient 的根地址（接口路径如 "user/deviceCode" 相对于它） */
	public final static String HTTP_SERVER_ROOT_URL = "http://api.example/api/";

	/**
	 * APP运行现场检查标识：进程新建时为 -1，正常从入口界面（AppStart）启动后被置为 1。
	 * 其它界面创建时若仍为 -1，说明进程是被系统在非入口界面上重建的（即异常现场），
	 * 此时各界面会按异常重启逻辑引导回入口界面。
	 */
	public static int appHearthCheckFlag = -1;

	/** 是否经由邀请链接（友盟 U-Link / MobLink）进入 */
	public static boolean isYaoQing = false;

	/**
	 * Null until onCreate runs; getInstance2 and the fallback in getInstance return this field.
	 */
	private static MyApplication self = null;

	private IMClientManager imClientManager = null;

	private BigFileUploadManager bigFileUploadManager = null;
	private BigFileDownloadManager bigFileDownloadManager = null;

	/** 当前是否正处在音视频通话（含多人通话）中 */
	private boolean inP2PVideoGroup = false;

	static {
		// 下拉刷新/上拉加载的默认头部与底部（布局中未单独指定时使用）
		SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
		// Registered in a static initializer, so the defaults exist as soon as the class loads,
		// before any SmartRefreshLayout is inflated.
		SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, so code run from the initializers below can already
		// reach the instance.
		self = this;

		Utils.init(this);
		DialogX.init(this);
		initFresco();

		// 高德定位与搜索 SDK 要求先告知其隐私政策已展示并同意（用户在入口登录界面的授权弹窗中同意，不同意则退出）
		AMapLocationClient.updatePrivacyShow(this, true, true);
		AMapLocationClient.updatePrivacyAgree(this, true);
		ServiceSettings.updatePrivacyShow(this, true, true);
		ServiceSettings.updatePrivacyAgree(this, true);

		// 网络请求客户端（聊天模块与商城模块各有一个实例和各自的根地址）
		HttpUtil.init(this, HTTP_SERVER_ROOT_URL);
		com.yk.shopping.httputils.HttpUtil.init(this, AppConfig.HOST);

		this.bigFileUploadManager = new BigFileUploadManager();
		this.bigFileDownloadManager = new BigFileDownloadManager();

		// IM SDK（自动登录时不经过登录界面，所以在这里先初始化一次）
		this.imClientManager = new IMClientManager(this);
		this.imClientManager.initMobileIMSDK();
	}

	/**
	 * Fresco（SimpleDraweeView 用）：不使用其原生（.so）代码。
	 */
	private void initFresco() {
		// Catching Throwable also covers Errors such as UnsatisfiedLinkError, so a Fresco failure
		// is only logged and startup continues.
		try {
			ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
					.setDownsampleEnabled(true)
					.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
					.experiment().setNativeCodeDisabled(true)
					.build();
			Fresco.initialize(this, config, null, false);
		} catch (Throwable e) {
			Log.w(TAG, "Fresco初始化失败：" + e.getMessage(), e);
		}
	}

	public static MyApplication getInstance(Context context) {
		// Prefers the context's application object and falls back to self when the context is null
		// or its application context is another type. The result is null only on that fallback
		// before onCreate has run.
		if (context != null && context.getApplicationContext() instanceof MyApplication)
			return (MyApplication) context.getApplicationContext();
		return self;
	}

	public static MyApplication getInstance2() {
		return self;
	}

	public IMClientManager getIMClientManager() {
		return imClientManager;
	}

	public BigFileUploadManager getBigFileUploadManager() {
		return bigFileUploadManager;
	}

	public BigFileDownloadManager getBigFileDownloadManager() {
		return bigFileDownloadManager;
	}

	public boolean isInP2PVideoGroup() {
		return inP2PVideoGroup;
	}

	public void setInP2PVideoGroup(boolean inP2PVideoGroup) {
		this.inP2PVideoGroup = inP2PVideoGroup;
	}
}
