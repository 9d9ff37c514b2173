/*
 * Keeps the friend roster in an ArrayListObservable so observers learn of changes. Entries arrive
 * one at a time through putFriend, which first drops any entry with the same uid, or in bulk
 * through putFriends, fed by refreshRosterSync or refreshRosterAsync from the server reply.
 * Lookups by uid, by index or by online state are linear scans of that one list, and getRosterData
 * hands out the list itself rather than a copy.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.impl;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.RefreshRosterAsyncTask;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.util.ArrayList;

/**
 * 朋友列表【带数据观察者】提供者.
 *
 */
public class FriendsListProvider
{
	private final static String TAG = "FriendsListProvider";
	private ArrayListObservable<RosterElementChangeEntity> rosterData = new ArrayListObservable<RosterElementChangeEntity>();

	public void putFriend(int indexPosition, RosterElementChangeEntity ree)
	{
		// Removal happens before insertion, so indexPosition applies to the shortened list: with
		// [A,B,C], putFriend(2, B') removes B to give [A,C] and then inserts to give [A,C,B']. The
		// removal goes through remove(index), which notifies observers.
		if(this.isUserInRoster(ree.getUser_uid()))
		{
			int index = getIndex(ree.getUser_uid());
			if(index != -1) remove(index);

			Log.d(TAG, ree.getUser_uid()+"已存在好友列表中，本次将先将老的从数据模型中删除后，再继续正常逻辑。");
		}

		this.rosterData.add(indexPosition, ree);
	}
	
	public void putFriend(RosterElementChangeEntity ree)
	{
		putFriend(0, ree);
	}
	
	public void putFriends(ArrayList<RosterElementChangeEntity> newDatas)
	{
		this.rosterData.putDataList(newDatas, false);
		
		// 通知UI层重新刷新
		if(this.rosterData.getDataList().size() > 0)
		{
			ArrayListObservable.UpdateDataToObserver uvo = new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.unknow, this.rosterData.get(this.rosterData.getDataList().size() -1));
			this.rosterData.notifyObservers(uvo);
		}
	}
	
	public boolean remove(int indexPosition)
	{
		return remove(indexPosition, true);
	}
	
	public boolean remove(int indexPosition, boolean notifyObserver)
	{
		// Success is judged only by whether the list's remove handed back an element.
		RosterElementChangeEntity gll = rosterData.remove(indexPosition, notifyObserver);
		return gll != null;	
	}
	
	/**
	 * 同步方式获取用户花名册列表.
	 * 
	 * @param context
	 * @return true表示成功，否则返回false
	 */
	public boolean refreshRosterSync(Context context)
	{
		boolean refreshRosterSuccess = false;
		
		// The server request runs on the calling thread, so this method returns only after the
		// reply arrives.
		DataFromServer dfs = getRosterDatasFromServer(context);
		// A null reply and an unsuccessful reply both count as failure, and in that case the
		// roster is left untouched.
		if(dfs != null && dfs.isSuccess())
			refreshRosterSuccess = true;

		if(refreshRosterSuccess)
		{
			// The return value is cast to String and parsed into entries before they are put in
			// bulk.
			putFriends(HttpRestHelper.parseGetRosterFromServer((String)dfs.getReturnValue()));
		}
		
		return refreshRosterSuccess;
	}
	
	/**
	 * 异步方式获取用户花名册列表.
	 * @param context
	 */

	public void refreshRosterAsync(final Context context)
	{
		new RefreshRosterAsyncTask(context)
		{
			@Override
			protected void postData(ArrayList<RosterElementChangeEntity> newDatas)
			{
				// The roster is updated before the sticky refresh event is posted, so subscribers
				// that read it on that event see the new data.
				putFriends(newDatas);
				EventBusUtil.postSticky("refresh");

			}
		}.execute();
	}

	/**
	 * 返回花名册数据，forceRefresh为true时先同步刷新.
	 * @param activity
	 * @param forceRefresh
	 * @return
	 */
	public ArrayListObservable<RosterElementChangeEntity> getRosterData(Context activity, boolean forceRefresh)
	{
		if(forceRefresh)
			this.refreshRosterSync(activity);
		return this.rosterData;
	}
	
	public RosterElementEntity getFriendInfoByUserId(String user_id)
	{
		return getFriendInfoByUid(user_id);
	}

	/**
	 * 根据指定的uid获得花名册（朋友）数据元素（RosterElementEntity）.
	 * @param uid
	 * @return
	 */
	public RosterElementChangeEntity getFriendInfoByUid(String uid) {
		if (rosterData != null) {
			for (RosterElementChangeEntity gle : rosterData.getDataList()) {
				// The first uid match wins; a null uid equals no stored uid here, so the result is
				// null.
				if (gle.getUser_uid().equals(uid))
				{
					return gle;
				}
			}
		}
		return null;
	}
	
	public boolean isUserInRoster(String userid)
	{
		if(rosterData != null)
		{
			for(RosterElementEntity gle : rosterData.getDataList())
			{
				if(gle.getUser_uid().equals(userid))  // 用户ID相同了，就返回true
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns -1 when no entry has the uid; putFriend checks for that before removing.
	 */
	public int getIndex(String userid)
	{
		if(rosterData != null)
		{
			for(int index = 0; index < rosterData.getDataList().size(); index++)
			{
				RosterElementEntity gle = rosterData.get(index);
				if(gle.getUser_uid().equals(userid))
				{
					return index;
				}
			}
		}
		return -1;
	}
	
	public int getIndex(RosterElementEntity ree)
	{
		return getIndex(ree.getUser_uid());
	}
	
	public int onlineCount()
	{
		int count = 0;
		if(rosterData != null)
		{
			for(RosterElementEntity re : rosterData.getDataList())
			{
				if(re.isOnline())
					count++;
			}
			return count;
		}
		return count;
	}
	
	public int size()
	{
		return this.rosterData.getDataList().size();
	}
	
	public void offlineAll()
	{
		if(rosterData != null)
		{
			for(RosterElementEntity re : rosterData.getDataList())
			{
				// Marks each element offline in place; nothing here notifies observers.
				re.offline();
			}
		}
	}
	
	public static DataFromServer getRosterDatasFromServer(Context context)
	{
		// Without local user info there is no uid to ask for, so a default failed result is
		// returned instead of calling the server.
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return DataFromServer.createDefaultFailed();

		DataFromServer dfs = HttpRestHelper.submitGetRosterToServer(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());

		return dfs;
	}
}
