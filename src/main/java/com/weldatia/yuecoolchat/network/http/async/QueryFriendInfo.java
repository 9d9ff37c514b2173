/*
 * Looks up one user by mail or uid in the background behind a loading dialog, then either opens
 * the friend info screen or shows a not-found dialog. doInBackground copies its arguments into
 * fields and submits them with the local user's uid. onPostExecuteImpl reads those same fields, so
 * it relies on doInBackground having run first. A null response and a response that parses to null
 * both lead to the not-found dialog, whose form depends on useMail.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.app.Activity;
import android.content.DialogInterface;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 通过uid或者mail查询指定好友信息的异步请求任务。
 * 
 * @see HttpRestHelper#submitGetFriendInfoToServer(boolean, String, String, String)
 * @see HttpRestHelper#parseGetFriendInfoFromServer(String)
 */
public class QueryFriendInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	/** true表示查找条件是mail，否则表示是uid。*/
	private boolean useMail = false;
	/** 当useMail=true时，此参数用于传mail号码。*/
	private String mailOfFriend = null;
	/** 当useMail=false时，此参数用于传uid号码。*/
	private String uidOfFriend = null;
	/** 分组id（本类中未使用）。 */
	private String gid = null;
	
	public QueryFriendInfo(Activity context)
	{
		super(context, context.getString(R.string.general_loading));
	}

	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// parems needs at least three entries, in order a Boolean, the mail and the uid; a null
		// first entry fails on unboxing.
		useMail = (Boolean)parems[0];
		mailOfFriend = (String)parems[1];
		uidOfFriend = (String)parems[2];

		// A null local user here would throw before any request is sent.
		RosterElementEntity localled = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

		return HttpRestHelper.submitGetFriendInfoToServer(useMail, mailOfFriend, uidOfFriend, localled.getUser_uid());
	}

	@Override
	protected void onPostExecuteImpl(Object jsonOfResult)
	{
		if(jsonOfResult != null)
		{
			RosterElementChangeEntity re = HttpRestHelper.parseGetFriendInfoFromServer((String)jsonOfResult);
			if(re != null)
			{
				// 打开
				((Activity) context).startActivity(IntentFactory.createFriendInfoIntent(((Activity)context), re, mailOfFriend));
				// Returning here keeps the not-found dialog from also appearing.
				return;
			}
		}
		
		// 查无结果时提示
		if(useMail)
		{
			// Mail searches offer to open the invite screen for the same address, while uid
			// searches below only get an OK button.
			new AlertDialog.Builder(((Activity)context)).setTitle(R.string.sns_find_firend_form_mail_not_exist)
					.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
					.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							((Activity) context).startActivity(IntentFactory.createInviteFriendIntent(((Activity)context), mailOfFriend));
						}
					}).setNegativeButton(R.string.general_back, null).show();
		}
		else
		{
			new AlertDialog.Builder(this.context).setTitle(R.string.general_tip)
					.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
					.setNegativeButton(R.string.general_ok, null).show();
		}
	}
}
