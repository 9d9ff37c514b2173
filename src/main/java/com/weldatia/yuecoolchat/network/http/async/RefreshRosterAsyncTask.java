/*
 * Loads the friend list from the server in the background and gives the parsed entries to the
 * subclass. The request runs in doInBackground, and parsing happens in onPostExecute on the main
 * thread. Each entry is passed through setLiveStatus before delivery. postData is called only when
 * the server reports success; on failure it is not called at all and the task only logs.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 刷新好友列表用的异步任务.
 */
public abstract class RefreshRosterAsyncTask extends AsyncTask<String, Integer, DataFromServer> {
	private final static String TAG = RefreshRosterAsyncTask.class.getSimpleName();

	private Context context = null;

	public RefreshRosterAsyncTask (Context context) {
		this.context = context;
	}

	@Override
	protected DataFromServer doInBackground(String ... params) {
		// Execute arguments are ignored; the roster fetch uses only the context.
		return FriendsListProvider.getRosterDatasFromServer(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(DataFromServer dfs) {
		// A null or failed result skips postData, so subclasses receive nothing on failure.
		if(dfs != null && dfs.isSuccess())
		{
			// 解析返回的数据
			ArrayList<RosterElementChangeEntity> dataes =
					HttpRestHelper.parseGetRosterFromServer((String) dfs.getReturnValue());

			if(dataes != null && dataes.size() > 0)
			{
				for(RosterElementEntity ree : dataes){
					ree.setLiveStatus(ree.getLiveStatus());
				}
			}

			// 通过Listener方式将数据抛出
			postData(dataes);

			// The logged count treats a null parse result as zero friends; postData has already
			// received that same possibly null list.
			Log.d(TAG, "好友列表读取成功，共有好友数："+(dataes!=null?dataes.size():0));
		}
		else
			Log.e(TAG, "好友列表从服务端获取失败.");
	}
	
	/**
	 * 异步加载好友信息成功后调用的接口方法，已实现主线程环境，因此调用时可直接刷新界面，
	 * 无须再开线程进行UI刷新操作。
	 * 
	 * @param friends 服务端返回的好友列表数据
	 * @see #onPostExecute(DataFromServer)
	 */
	protected abstract void postData(ArrayList<RosterElementChangeEntity> friends);
}
