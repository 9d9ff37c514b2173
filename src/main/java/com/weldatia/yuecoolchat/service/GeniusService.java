/*
 * A bound local service that watches activity start and stop events across the whole app to detect
 * a return from the background. It keeps a weak set of started activities; when the set empties,
 * outside a configuration change, the app counts as backgrounded. On the next activity start it
 * asks DeviceLockHelper whether to lock and, if so, posts a MessageEventBG(true) event. The
 * callbacks are active only between onCreate and onDestroy.
 */
package com.weldatia.yuecoolchat.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.weldatia.yuecoolchat.bean.MessageEventBG;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

/**
 * 主界面绑定的本地服务：跟踪APP在前台/后台之间的切换，从后台回到前台时若需要重新锁定
 * （设备锁已开启），就发出 {@link MessageEventBG} 事件，由主界面弹出设备锁。
 */
public class GeniusService extends Service {

	private final static String TAG = GeniusService.class.getSimpleName();

	private final IBinder binder = new LocalBinder();

	/** 已启动（可见）的界面，为空表示APP在后台 */
	private final java.util.Set<Activity> startedActivities = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Activity, Boolean>());

	/**
	 * Lets in-process clients that bind get the service instance directly.
	 */
	public class LocalBinder extends Binder {
		public GeniusService getService() {
			return GeniusService.this;
		}
	}

	/**
	 * All callbacks run on the main thread, so the set and the flag are not synchronized.
	 */
	private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityStarted(Activity activity) {
			startedActivities.add(activity);
			// Only the first start after going to the background checks the lock; the flag is
			// cleared first so later starts do not post again.
			if (wentBackground) {
				wentBackground = false;
				// The event is posted only when lockIfNeeded() returns true.
				if (DeviceLockHelper.lockIfNeeded()) {
					Log.d(TAG, "APP回到前台，设备锁已开启，需重新解锁。");
					EventBusUtil.post(new MessageEventBG(true));
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedActivities.remove(activity);
			// A stop caused by a configuration change such as rotation does not count as going to
			// the background, because the recreated activity starts again right away.
			if (startedActivities.isEmpty() && !activity.isChangingConfigurations())
				wentBackground = true;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	/** 是否曾经进入后台 */
	private boolean wentBackground = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration is tied to the service's lifetime; onDestroy removes it so the callbacks do
		// not outlive the service.
		getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		super.onDestroy();
	}
}
