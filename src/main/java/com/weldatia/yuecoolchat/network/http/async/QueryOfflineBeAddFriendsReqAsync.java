/*
 * Asks the server for friend requests sent to the local user while offline, and turns the whole
 * batch into one merged alert in the message preview list. doInBackground delegates to the static
 * query method, which can also be called without the task. onPostExecute uses the first entry for
 * uid, nickname and time, and the list size as the count.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;

/** 
 * 纯联网操异步读取客户端被添加加好友请求的类。</br>
 * 
 */
public class QueryOfflineBeAddFriendsReqAsync extends AsyncTask<String, Integer, DataFromServer> { 
	private Context context = null;
	
	public QueryOfflineBeAddFriendsReqAsync(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems) {
		return queryOfflineBeAddFriendsReq(context);
	}
	
	@Override
	protected void onPostExecute(DataFromServer _dfs) {
		// 来自服务端的处理（从网络响应中解析出数据）
		if(_dfs != null && _dfs.isSuccess()) {
			ArrayList<RosterElementEntity> offlineData =
				HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String)_dfs.getReturnValue());

			if(offlineData != null && offlineData.size() > 0) {
				Log.d(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求读取成功，共有请求数："+offlineData.size());
				
				// Only the first request supplies the alert's uid, nickname and time; the rest
				// count toward offlineData.size().
				RosterElementEntity aSample = offlineData.get(0);
				if(aSample != null){

					// 请求时间（取自ex10字段）
					long lastUTCTime = CommonUtils.getLongValue(aSample.getEx10());
					
					/** 将离线好友请求提示添加到消息预览列表中 */
					MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addAddFriendReqMergeAlarm(
							aSample.getUser_uid()
							, aSample.getNickname()
							, lastUTCTime
							, offlineData.size()
							, true
							, false);
				}
			}
		}
		else {
			Log.e(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求从服务端获取失败.");
		}
	}

	/** 纯联网操读取客户端在服务端的被添加好友请求时使用的网络通信方法*/
	public static DataFromServer queryOfflineBeAddFriendsReq(Context context)
	{
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
		{
			// 遇到致命错误了：当当前用户信息不在内存中（存储失败了）
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		else
		{
			return HttpRestHelper.submitGetOfflineAddFriendsReqToServer(
					MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
		}
	}
}
