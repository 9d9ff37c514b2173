/*
 * Pulls the local user's offline chat messages from the server on a background thread and writes
 * them into local storage. doInBackground reads an optional begin timestamp and an optional delete
 * flag, requests the messages through HttpRestHelper, and passes the result to onDataProcessing.
 * onDataProcessing parses the JSON into DTOs and routes each one by chat type and sender: group
 * messages, messages from roster friends, the local user's own messages, and messages from anyone
 * else. Messages whose fingerprint is already stored are not inserted again. A sticky "RoamingEnd"
 * event is posted at the end of every onDataProcessing call, whatever the result.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.DeleteGroupBean;
import com.weldatia.yuecoolchat.bean.DeleteMsgTimeBean;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.List;

/**
 * 读取离线聊天消息的异步类。
 */
public class QueryOfflineChatMsgAsync extends AsyncTask<String, Integer, DataFromServer> {
	private static final String TAG = QueryOfflineChatMsgAsync.class.getSimpleName();

	// ----------------
	
	private Context context = null;
	
	// ----------------
	
	public QueryOfflineChatMsgAsync(Context context)
	{
    	this.context = context;
	}
	
	/**
	 * Delete flag from the second execute argument, "0" by default; a type 57 group message posts
	 * its DeleteGroupBean only while this is "0".
	 */
	String isdel="0";
	@Override
	protected DataFromServer doInBackground(String... paramArrayOfParams)
	{
		String timeStampBegin = null;
		// Both arguments are optional: with none, timeStampBegin stays null and is sent to the
		// server request unchanged.
		if(paramArrayOfParams != null && paramArrayOfParams.length>0)
		{
			timeStampBegin = paramArrayOfParams[0];
		}
		if(paramArrayOfParams != null && paramArrayOfParams.length>1)
		{
			isdel = paramArrayOfParams[1];
		}
		// 本次漫游信息拉取时间点
		long currentRoamingstartTime=0;
		// The newest local single-chat and group-chat messages; the later of the two first dates
		// becomes currentRoamingstartTime, and it stays 0 when both lists are empty.
		List<Message> msglist=MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getHistoryToUserLast(context);
		List<Message> msglist2=MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getHistoryToUserLast(context);
		if (msglist.size() > 0 && msglist != null) {
			if (msglist2.size() > 0 && msglist2 != null) {
				// Example: dates 1000 and 900 give 1000; equal dates fall to the else branch and
				// take the group message's date.
				if(msglist.get(0).getDate()-msglist2.get(0).getDate()>0){
					currentRoamingstartTime=msglist.get(0).getDate();
				}else{
					currentRoamingstartTime=msglist2.get(0).getDate();
				}
			} else {
				currentRoamingstartTime=msglist.get(0).getDate();
			}
		} else {
			if (msglist2.size() > 0 && msglist2 != null) {
				currentRoamingstartTime=msglist2.get(0).getDate();
			}
		}
		DataFromServer dfs;
		// With no logged-in user an alert is raised and a default failed result is built, which
		// onDataProcessing still receives, so RoamingEnd is still posted.
		if (MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
		{
			ToolKits.fetalErrorAlert(context);

			dfs = DataFromServer.createDefaultFailed();
		}
		else
		{
			String uid = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
			// 真正网络交互
			dfs = HttpRestHelper.submitGetOfflineChatMessagesToServer(uid, timeStampBegin, 0L);
		}

		// Runs here rather than in onPostExecute, so all parsing and database writes happen on the
		// background thread before the result is returned.
		onDataProcessing(dfs);
		
		return dfs;
	}
	
	/**
	 * Parses a server result and stores each offline message; a null result skips all work except
	 * posting RoamingEnd.
	 */
	public void onDataProcessing(DataFromServer _dfs)
	{
		if(_dfs != null)
		{
			AppConfigBean appConfigBean=MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();
			// A failed result and a result of exactly "[]" both go to the else branch, which only
			// logs.
			if(_dfs != null && _dfs.isSuccess() && !"[]".equals(_dfs.getReturnValue()))
			{
				//**  STEP4:  解析服务端返回的json数据
				List<OfflineMsgDTO2> list = HttpRestHelper.parseGetOfflineChatMessagesFromServers((String)_dfs.getReturnValue());
				RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				// Alarms are loaded once before the loop, since the outgoing path adds alarms for
				// each message.
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().loadDatasOnce();
				if (list != null&&list.size()>0)
				{

					Log.d(TAG, "离线消息读取成功，共有消息条数："+list.size());
					// i is the 1-based position of the current DTO, incremented before any
					// continue, so it always matches the position in list.
					int i=0;
					for(OfflineMsgDTO2 dto : list)
					{
						Log.i(TAG, "正在处理离线消息数据DTO->"+dto);
						i++;
						// 离线信息为群聊
						if (CommonUtils.getIntValue(dto.getChat_type(), -1)==2)
						{
							// Chat type 2 means group; any other value, including one that fails
							// to parse and gets the default -1, goes to the single-chat branch. A
							// group message with an empty group id is dropped.
							if(!StringUtils.isEmpty(dto.getGroup_id()))
							{
								// 本地库中已存在这条消息则忽略
								if(MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().selectFP(context,localUserInfo.getUser_uid(),dto.getFingerprint())==0) {
									MsgBody4Group mbg = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(),
											dto.getGroup_id(), dto.getMsg_content());
									// Type 11 first deletes the stored group message with the uuid
									// named in the push, then skips storing this one when group
									// notice is 1 and the local uid is absent from adminId (or
									// adminId is empty).
									if (mbg.getTy() == 11) {
										PushMessage pm = PushMessage.fromJSON(mbg.getM());
										MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().deleteGroupOneMsg(context, dto.getGroup_id(), pm.getUuid());
										if (appConfigBean!=null && appConfigBean.getGroupNotice()==1&&(StringUtils.isEmpty(pm.getAdminId())||!pm.getAdminId().contains(localUserInfo.getUser_uid()))) {
											continue;
										}

									}else if (mbg.getTy() == 12) {
										PushMessage pm = PushMessage.fromJSON(mbg.getM());
										if(pm != null) {
											// Type 12 broadcasts "android.SILENT" with the group
											// id and the push uuid, then applies the same admin
											// filter; if the push does not parse, nothing is
											// broadcast and the message is stored.
											Intent intents = new Intent("android.SILENT");
											intents.putExtra("gId", mbg.getT());
											intents.putExtra("uId", pm.getUuid());
											context.sendBroadcast(intents);
											if (appConfigBean!=null && appConfigBean.getGroupNotice()==1&&(StringUtils.isEmpty(pm.getAdminId())||!pm.getAdminId().contains(localUserInfo.getUser_uid()))) {
												continue;
											}
										}

									} else if (mbg.getTy() == 13) {//群红包消息
										PushRedPicketMessage pm = PushRedPicketMessage.fromJSON(mbg.getM());
										// A red packet is stored when sendId is null, or when the
										// local user is its sender or receiver; any other user's
										// red packet is skipped.
										if(pm.getSendId() != null) {
											if(!(localUserInfo.getUser_uid()).equals(pm.getSendId())) {
												if(!(localUserInfo.getUser_uid()).equals(pm.getReceiveId())) {
													continue;
												}
											}
										}
									}else if (mbg.getTy() == 57) {
										// Type 57 is never stored; it only posts a delete event,
										// and only when the delete flag is "0".
										if(isdel.equals("0")){
											EventBusUtil.postSticky(new DeleteGroupBean(dto.getGroup_id(),dto.getMsg_content2(),dto.getHistory_time2()));
										}
										continue;
									}

									// True for roughly the last seven items: with 20 DTOs, i + 5 >
									// 18 holds for i = 14 through 20.
									boolean nearEndOfBatch=i + 5 > (list.size()-2);
									GChatDataHelper.addChatMessageData_incoming(context,dto.getGroup_id(), dto.getGroup_name(), mbg,
											CommonUtils.getLongValue(dto.getHistory_time2()),false,false, dto.getFingerprint(),dto.getAirbubblesType(), OtherUtil.isRead(dto),nearEndOfBatch);
								}
							}
						}
						else
						{
							// Without a friends provider the DTO is dropped unprocessed.
							FriendsListProvider flp = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider();
							if (flp != null)
							{
								// 被当前好友给发送过来的消息
								if(flp.isUserInRoster(dto.getUser_uid()))
								{
									if(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context,localUserInfo.getUser_uid(),dto.getFingerprint())==0) {
										boolean nearEndOfBatch=i + 5 > (list.size()-2);
										// Type 56 is never stored; only when content2 equals the
										// fixed marker text is a DeleteMsgTimeBean posted, whose
										// last argument is true only for the final DTO in the
										// list.
										if (dto.getMsg_type()==56){
											if ("双向撤回".equals(dto.getMsg_content2())){
												// 离线删除消息
												EventBusUtil.postSticky(new DeleteMsgTimeBean(dto.getUser_uid(), dto.getHistory_time2(), i==list.size()));
											}
										}else {
											ChatMessageEventListener.addChatMessageData_incoming(context, flp.getFriendInfoByUid(dto.getUser_uid()), dto.getMsg_content(), CommonUtils.getLongValue(dto.getHistory_time2())
													, false,false, dto.getMsg_type(), dto.getFingerprint(), OtherUtil.isRead(dto),dto.getBurnAfterReading(), dto.getAirbubblesType(),dto.getMi(),nearEndOfBatch);

											// After storing a type 11 message, the message whose
											// uuid the push names is deleted, keyed by sendId, or
											// by senderId when sendId is empty.
											if (dto.getMsg_type() == 11) {
												PushMessage pm = PushMessage.fromJSON(dto.getMsg_content());
												String sendId = pm.getSendId();
												if (StringUtils.isEmpty(sendId)) {
													sendId = pm.getSenderId();
												}
												MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, sendId, pm.getUuid(), null);
											}
										}
									}
								}
								// 处理自己发送的数据
								else if(dto.getUser_uid().equals(localUserInfo.getUser_uid())){
									// The local user's own messages are stored as outgoing under
									// friend_user_uid; type 56 is ignored in this branch.
									if (dto.getMsg_type()!=56){
										if (MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint()) == 0) {
											RosterElementEntity friendInfoByUserId = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(dto.getFriend_user_uid());
											Message message = MessageExt.createChatMsgEntity_OUTGO_TEXT(dto.getMsg_content(), dto.getFingerprint(), CommonUtils.getLongValue(dto.getHistory_time2()));
											// Fields not set by the factory are copied from the
											// DTO so the stored row keeps its type, sender, read
											// state and burn-after-reading flag.
											message.setAuto(true);
											message.setMsgType(dto.getMsg_type());
											message.setSenderId(localUserInfo.getUser_uid());
											message.setRead(OtherUtil.isRead(dto));
											message.setIsReadDel(dto.getBurnAfterReading());
											ChatDataHelper.addChatMessageData_outgoing(context, dto.getFriend_user_uid(), message);

											String messageContentPreview = MessageExt.parseMessageContentPreview(context, dto.getMsg_content(), dto.getMsg_type());
											boolean nearEndOfBatch = i + 5 > (list.size() - 2);
											// Alarms are added only when the peer is in the
											// roster, with both addChatMessageAlarm overloads
											// called for the same preview.
											if (friendInfoByUserId != null) {
												MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context, dto.getFriend_user_uid(), friendInfoByUserId.getNickname(), "", messageContentPreview, 0, nearEndOfBatch);
												MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context, dto.getFriend_user_uid(), friendInfoByUserId.getNickname(), "", messageContentPreview, nearEndOfBatch);
											}
											if (dto.getMsg_type() == 11) {
												PushMessage pm = PushMessage.fromJSON(dto.getMsg_content());
												// Here the delete is keyed by the DTO's own user
												// uid, which is the local user, not by the push's
												// sender.
												MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, dto.getUser_uid(), pm.getUuid(), null);
											}
										}
									}
								}
								//  别人给自己的临时会话
								else {
									if(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context,localUserInfo.getUser_uid(),dto.getFingerprint())==0) {
										if(dto.getMsg_type()==56){
											if ("双向撤回".equals(dto.getMsg_content2())){
												// 离线删除消息
												EventBusUtil.postSticky(new DeleteMsgTimeBean(dto.getUser_uid(), dto.getHistory_time2(), i==list.size()));
											}
										}else {
											// Messages from users outside the roster get a
											// temporary roster entry built from the DTO; uid "0"
											// gets the fixed nickname instead of the DTO's.
											RosterElementEntity entity = new RosterElementChangeEntity();
											entity.setUser_uid(dto.getUser_uid());
											if (dto.getUser_uid().equals("0")) {
												entity.setNickname("系统通知");
											} else {
												entity.setNickname(dto.getNickName());
											}
											// Unlike the friend path, this call passes true for
											// both flags and always false for the last argument.
											ChatMessageEventListener.addChatMessageData_incoming(context, entity, dto.getMsg_content(), CommonUtils.getLongValue(dto.getHistory_time2())
													, true, true, dto.getMsg_type(), dto.getFingerprint(), OtherUtil.isRead(dto), dto.getBurnAfterReading(), dto.getAirbubblesType(), dto.getMi(),false);
											if (dto.getMsg_type() == 11) {
												PushMessage pm = PushMessage.fromJSON(dto.getMsg_content());
												String sendId = pm.getSendId();
												if (StringUtils.isEmpty(sendId)) {
													sendId = pm.getSenderId();
												}
												MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, sendId, pm.getUuid(), null);
											}
										}
									}
									// The type 58 check sits outside the fingerprint test, so
									// alarms, messages and group messages are cleared even when
									// this DTO's fingerprint is already stored.
									if (dto.getMsg_type() == 58) {
										// 离线删除所有消息
										MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().removeAllAlarm(context);
										MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeAllMessage(context);
										MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().removeAllMessage(context);
									}
								}
							}							
						}
					}
				}
			}
			else
			{
				Log.e(TAG, "离线消息从服务端获取失败.");
			}
		}

		// 通知下一步：漫游结束
		EventBusUtil.postSticky("RoamingEnd");
	}
	
	/**
	 * Empty because doInBackground already did all the processing; nothing runs on the UI thread
	 * after the task ends.
	 */
	@Override
	protected void onPostExecute(DataFromServer _dfs) {
	}
}
