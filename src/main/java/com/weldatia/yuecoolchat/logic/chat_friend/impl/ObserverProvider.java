/*
 * Groups java.util.Observer implementations for friend presence and real-time chat requests; each
 * receives its payload through the untyped data argument of update and casts it. Presence changes
 * are dispatched to overridable hooks. Requests either look up the sender in the roster or open a
 * chat screen for the sender's uid.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.Observable;
import java.util.Observer;

public class ObserverProvider
{

	/**
	 * 好友在线状态变化的观察者.
	 */
	public static class FriendLiveStatusChangeObs implements Observer
	{
		@Override
		public void update(Observable observable, Object data)
		{
			// 注意：data其实是一个String[]类型数据，其中：data[0]的值为friendNickName，
			// data[1]的值为friendLiveStatus，data[2]的值为friend_uid
			if(data == null)
				return;
			
			// Only "1" and "0" are acted on; any other status value, or null data, leaves both
			// hooks uncalled.
			if("1".equals(((String[])data)[1]))
			{
				fireOnline(((String[])data)[0], ((String[])data)[2]);
			}
			else if("0".equals(((String[])data)[1]))
			{
				fireOffline(((String[])data)[0], ((String[])data)[2]);
			}
		}
		
		/**
		 * Both hooks do nothing by default; a subclass overrides them to react.
		 */
		protected void fireOnline(String friendNickName, String friend_uid)
		{}
		
		protected void fireOffline(String friendNickName, String friend_uid)
		{}
	}
	
	/**
	 * "对方正在向您请求实时语音聊天"的提示信息的观察者.
	 */
	public static class RealTimeVoiceChatRequestObserver implements Observer
	{
		private static final String TAG = "RealTimeVoiceChatRequestObserver"; 
		private Activity activity = null;
		private ViewGroup layoutOfRealTimeVoiceOpr = null;

		public RealTimeVoiceChatRequestObserver(Activity activity, ViewGroup layoutOfRealTimeVoiceOpr)
		{
			super();
			this.activity = activity;
			this.layoutOfRealTimeVoiceOpr = layoutOfRealTimeVoiceOpr;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			if(activity == null)
				return;

			// data must be a numeric uid string: it is cast to String and later passed to
			// Integer.parseInt, which throws NumberFormatException otherwise.
			String A_UID = (String)data;
			
			MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(A_UID);

			System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(A_UID));
		}
	}

	/**
	 * 不在聊天界面时收到实时聊天请求的观察者：打开与对方的聊天界面.
	 */
	public static class RealTimeVoiceChatRequestForNotIntChatUIObserver implements Observer
	{
		private Activity activity = null;

		public RealTimeVoiceChatRequestForNotIntChatUIObserver(Activity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			String A_UID = (String)data;

			// With a null activity the request is dropped; otherwise a chat intent for the uid is
			// started, with true and the current time in milliseconds.
			if(activity != null)
				activity.startActivity(IntentFactory.createChatIntent(activity, A_UID, true, System.currentTimeMillis()));
		}
	}

	public static class ViodeoChatRequestObserver implements Observer
	{
		private static final String TAG = "ViodeoChatRequestObserver";
		private Activity activity = null;

		public ViodeoChatRequestObserver(Activity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// Same payload rule as the voice observer: data must be a numeric uid string.
			String A_UID = (String)data;
			
			MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(A_UID);

			System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(A_UID));
		}
	}
}
