/*
 * Wraps one location client for a subclass. startLocation builds the client lazily on its first
 * call, with high accuracy, address lookup, and single-shot or continuous mode taken from the
 * constructor flag, and then starts it. The listener stores each successful fix in currentLocation
 * before calling whenLocationSucess, so the subclass can read getCurrentLocation inside that
 * callback. Null results and results with error codes go to showHint instead. stopLocation only
 * pauses the client, while onDestroy releases it and clears the field so that a later
 * startLocation builds a fresh client.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位自己的位置（高德定位）：{@link #startLocation()} 开始定位，成功后记下位置
 * （{@link #getCurrentLocation()}）并回调 {@link #whenLocationSucess()}；失败时以
 * {@link #showHint(String)} 给出原因。
 */
public abstract class GetMyselfLocationWrapper
{
	private final static String TAG = GetMyselfLocationWrapper.class.getSimpleName();

	private final Activity activity;
	/** true 表示持续定位，false 表示定位成功一次即停止 */
	private final boolean continuous;
	private AMapLocationClient client;
	private AMapLocation currentLocation;

	public GetMyselfLocationWrapper(Activity activity, boolean continuous)
	{
		this.activity = activity;
		this.continuous = continuous;
	}

	/** 定位成功之后 */
	protected abstract void whenLocationSucess();

	/** 显示提示（如定位失败的原因） */
	protected abstract void showHint(String hint);

	/** 最近一次成功定位的位置（尚未定位成功时为 null） */
	public AMapLocation getCurrentLocation()
	{
		return currentLocation;
	}

	public void startLocation()
	{
		try
		{
			// The client and its listener are created once and reused. Later calls only show the
			// hint again and restart the client, so the mode chosen by continuous cannot change
			// after the first call.
			if (client == null)
			{
				client = new AMapLocationClient(activity.getApplicationContext());
				AMapLocationClientOption option = new AMapLocationClientOption();
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				option.setNeedAddress(true);
				option.setOnceLocation(!continuous);
				client.setLocationOption(option);
				client.setLocationListener(new AMapLocationListener()
				{
					@Override
					public void onLocationChanged(AMapLocation location)
					{
						if (location == null)
						{
							showHint("定位失败，请稍后再试");
							return;
						}
						// Error code 0 is the success case. currentLocation is assigned before the
						// callback so that the subclass reads the new fix and not the previous
						// one.
						if (location.getErrorCode() == 0)
						{
							currentLocation = location;
							whenLocationSucess();
						}
						else
						{
							Log.w(TAG, "定位失败：" + location.getErrorCode() + " " + location.getErrorInfo());
							showHint("定位失败（" + location.getErrorCode() + "）：" + location.getErrorInfo());
						}
					}
				});
			}
			showHint("正在定位…");
			client.startLocation();
		}
		catch (Throwable e)
		{
			// Any failure while building or starting the client, including a Throwable from the
			// SDK, is logged and reported through showHint instead of reaching the caller.
			Log.w(TAG, "定位启动失败", e);
			showHint("定位服务不可用，请稍后再试");
		}
	}

	public void stopLocation()
	{
		try
		{
			if (client != null)
				client.stopLocation();
		}
		catch (Throwable e)
		{
			Log.w(TAG, e);
		}
	}

	public void onDestroy()
	{
		try
		{
			if (client != null)
				client.onDestroy();
		}
		catch (Throwable e)
		{
			Log.w(TAG, e);
		}
		// The field is cleared even when destroying the client threw, so the next startLocation
		// creates a new client.
		client = null;
	}
}
