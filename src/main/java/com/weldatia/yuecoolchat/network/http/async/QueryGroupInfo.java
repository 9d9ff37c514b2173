/*
 * Fetches a group's info by gid and the caller's own uid, then syncs the local group cache with
 * the result. When the response says the caller is still a member, the cached group is updated and
 * the group info screen opens. Otherwise the group is removed from the cache. showTip starts true
 * and is cleared only on the member path, so a null response, one that parses to null, or a
 * non-member result all end in the same tip dialog.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.app.Activity;
import android.util.Log;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 从网络查找指定群信息用的异步任务类。
 * 
 * @see HttpRestHelper#submitGetGroupInfoToServer(String, String)
 * @see HttpRestHelper#parseGetGroupInfoFromServer(String)
 * @see IntentFactory#createGroupInfoIntent(Activity, GroupEntity)
 */
public class QueryGroupInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	private static final String TAG = "QueryGroupInfo";
	
	/** 要查找的指定群id。*/
	private String gid = null;
	/** 自已的uid，用于查找时判断自已是否已在群内。*/
	private String myUserId = null;
	
	public QueryGroupInfo(Activity context)
	{
		super(context, context.getString(R.string.general_loading));
	}

	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// parems needs two strings in order: the group id, then the caller's uid.
		this.gid = (String)parems[0];
		this.myUserId = (String)parems[1];
		
		return HttpRestHelper.submitGetGroupInfoToServer(gid, myUserId);
	}

	@Override
	protected void onPostExecuteImpl(Object jsonOfResult)
	{
		boolean showTip = true;
		
		if((jsonOfResult != null))
		{
			GroupEntity ge = HttpRestHelper.parseGetGroupInfoFromServer((String)jsonOfResult);
			if(ge != null)
			{
				// 确认我已在该群内
				if(ge.myselfIsInGroup())
				{
					showTip = false;
					// The cache is updated before the screen opens, and the screen is started for
					// result with request code 1006.
					Log.i(TAG, "【查询群信息】gid="+gid+", myUserId="+myUserId+" 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");
					
					// 更新本地群信息缓存
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().updateGroup(ge);
					
					// 打开界面
					((Activity) context).startActivityForResult(IntentFactory.createGroupInfoIntent(((Activity)context), ge)
							, 1006);
				}
				else
				{
					// Removal uses the group id from the parsed response, not the gid passed in.
					Log.i(TAG, "【查询群信息】gid="+gid+", myUserId="+myUserId+" 【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
					
					// 从本地群列表缓存中移除该群
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().remove(ge.getG_id());
				}
			}
		}
		
		// 查无结果或已不在群内时提示
		if(showTip)
		{
			new AlertDialog.Builder(this.context).setTitle(R.string.general_tip)
					.setMessage("没有查到该群信息，该群已解散或您已不在群内！")
					.setNegativeButton(R.string.general_ok, null).show();
		}
	}
}
