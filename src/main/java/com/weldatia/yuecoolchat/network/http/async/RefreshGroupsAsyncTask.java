/*
 * Loads the group list from the server in the background and gives the parsed list to the
 * subclass. The request runs in doInBackground, and parsing happens in onPostExecute on the main
 * thread. postData is called only when the server reports success; on failure it is not called at
 * all and the task only logs.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 刷新群组列表用的异步任务.
 */
public abstract class RefreshGroupsAsyncTask extends AsyncTask<String, Integer, DataFromServer> {
	private final static String TAG = RefreshGroupsAsyncTask.class.getSimpleName();

	private Context context = null;

	public RefreshGroupsAsyncTask (Context context) {
		this.context = context;
	}

	@Override
	protected DataFromServer doInBackground(String ... params) {
		// Execute arguments are ignored; the fetch depends only on the context.
		return GroupsProvider.getGroupsListFromServer(context);
	}

	@Override
	protected void onPostExecute(DataFromServer dfs) {
		// A null or failed result skips postData, so subclasses receive nothing on failure.
		if(dfs != null && dfs.isSuccess())
		{

			// 解析返回的数据
			@SuppressWarnings("unchecked")
			ArrayList<GroupEntity> dataes =
					HttpRestHelper.parseGetGroupsListFromServer((String)dfs.getReturnValue());


			// 通过Listener方式将数据抛出
			postData(dataes);

			Log.d(TAG, "群组列表读取成功，共有群组数："+(dataes == null ? 0 : dataes.size()));
		}
		else
			Log.e(TAG, "群组列表从服务端获取失败.");
	}
	
	/**
	 * 异步加载群组信息成功后调用的接口方法，已实现主线程环境，因此调用时可直接刷新界面，
	 * 无须再开线程进行UI刷新操作。
	 * 
	 * @param groups 服务端返回的群组列表数据
	 * @see #onPostExecute(DataFromServer)
	 */
	protected abstract void postData(ArrayList<GroupEntity> groups);
}
