/*
 * Keeps a process-wide registry of open activities behind a lazily created singleton. The add, the
 * remove and the snapshot in finishAllActivity all lock the same instance.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Stack;

/**
 * 打开着的界面（Activity）的登记表：界面创建时登记、销毁时移除，
 * 以便在注销或退出时一次关闭全部界面。
 */
public class AppManager
{
	private static final String TAG = AppManager.class.getSimpleName();

	private static AppManager instance = null;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager()
	{
	}

	public static synchronized AppManager getAppManager()
	{
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	/**
	 * 登记一个界面。
	 */
	public synchronized void addActivity(Activity activity)
	{
		// Duplicates are ignored, so registering the same activity twice leaves a single entry.
		if (activity != null && !activityStack.contains(activity))
			activityStack.add(activity);
	}

	/**
	 * 移除一个界面的登记（不会关闭它）。
	 */
	public synchronized void removeActivity(Activity activity)
	{
		if (activity != null)
			activityStack.remove(activity);
	}

	/**
	 * 关闭全部已登记的界面。
	 */
	public void finishAllActivity()
	{
		Activity[] all;
		synchronized (this)
		{
			// Copies and clears the stack under the lock and finishes the activities outside it,
			// so the loop does not hold the lock while activities close.
			all = activityStack.toArray(new Activity[0]);
			activityStack.clear();
		}
		for (Activity a : all)
		{
			if (a != null && !a.isFinishing())
				a.finish();
		}
	}

	/**
	 * 退出应用：关闭全部界面后结束本进程。
	 */
	public void AppExit(Context context)
	{
		try
		{
			finishAllActivity();
			// Ends the process right after the finish requests are made.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
	}
}
