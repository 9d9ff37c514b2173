/*
 * Fetches the local user's offline chat messages from the server on a background thread, then
 * stores them in the group or one-to-one chat stores on the main thread. doInBackground reads up
 * to two params: a user uid for the request, and an optional flag that replaces isdel. It then
 * calls HttpRestHelper. onPostExecute parses the returned string into OfflineMsgDTO2 entries and
 * routes each by chat type, roster membership and message type. An entry is stored only when its
 * fingerprint is not found locally through selectFP. Some message types instead trigger deletions,
 * a broadcast or a wipe of all stored chats.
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
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.List;

/**
 * 纯联网操异步读取客户端离线聊天消息的类。</br>
 *
 */
public class QueryOffline2ChatMsgAsync  extends AsyncTask<String, Integer, DataFromServer> {
	private static final String TAG = QueryOffline2ChatMsgAsync.class.getSimpleName();
	/**
	 * Used for every provider lookup and for the broadcast, and read again in onPostExecute on the
	 * main thread.
	 */
	private Context context = null;
	//第二个参数：为"0"时才处理群成员删除通知
	String isdel = "0";

	public QueryOffline2ChatMsgAsync(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems) {
		String userUid = null;
		if(parems != null && parems.length > 0)
			userUid = parems[0];
		
		if(parems != null && parems.length > 1) {
			isdel = parems[1];
		}

		//1、读取聊天
		List<Message> friendChatHistory = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getHistoryToUserLast(context);
		//2、读取群聊
		List<Message> groupChatHistory = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getHistoryToUserLast(context);
		// 本地最后一条消息的时间（目前未用于请求）
		long cmd_last = 0;
		if((friendChatHistory.size() > 0 && friendChatHistory != null) && (groupChatHistory.size() > 0 && groupChatHistory != null)) {
			// When both lists are non-empty, the first entry with the later date wins. For
			// example, friend date 2000 and group date 1500 give 2000; equal dates pick the group
			// entry.
			if((friendChatHistory.get(0).getDate() - groupChatHistory.get(0).getDate()) > 0) {
				cmd_last = friendChatHistory.get(0).getDate();
			}
			else {
				cmd_last = groupChatHistory.get(0).getDate();
			}
		}
		else if(friendChatHistory.size() > 0 && friendChatHistory != null) {
			cmd_last = friendChatHistory.get(0).getDate();
		}
		else if(groupChatHistory.size() > 0 && groupChatHistory != null){
			cmd_last = groupChatHistory.get(0).getDate();
		}


		// 真正联网的代码
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
		{
			// 遇到致命错误了：当当前用户信息不在内存中（存储失败了）
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		else
		{
			// The request always passes 0L as its last argument, whatever cmd_last was computed to
			// be above.
			return HttpRestHelper.submitGetOfflineChatMessagesToServer(
					MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid()
					, userUid, 0L);
		}
	}

	@Override
	protected void onPostExecute(DataFromServer _dfs) {
		// A null result does nothing at all, not even the failure log below.
		if(_dfs != null) {
			// 从内存中读取应用配置
			AppConfigBean appConfigBean = MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();
			// 来自服务端的处理（从网络响应中解析出消息列表）
			if(_dfs != null && _dfs.isSuccess()) {
				// Parsing may give null or an empty list; both skip the loop, so nothing is
				// stored.
				ArrayList<OfflineMsgDTO2> chatMsgsFromServer =
					HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)_dfs.getReturnValue());

				// 加载本地消息提醒数据（未加载的话）
				RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				// Alarm data is loaded before the loop because the own-message branch adds alarms
				// through this provider.
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().loadDatasOnce();

				// 开始进行离线数据的保存
				if(chatMsgsFromServer != null && chatMsgsFromServer.size() > 0) {
					Log.d(TAG, "离线消息读取成功，共有消息条数："+chatMsgsFromServer.size());

					for(OfflineMsgDTO2 dto : chatMsgsFromServer)
					{
						Log.i(TAG, "正在处理离线消息数据DTO->" + dto);
						// Only chat type 2 takes the group path; any other value, including an
						// unparsable one mapped to -1, is treated as one-to-one.
						int chatType = CommonUtils.getIntValue(dto.getChat_type(), -1);

						// 群聊消息的处理
						if(chatType == 2){
							// A result of 0 means the fingerprint is not yet stored for this user,
							// so re-fetched messages are not added twice.
							if(MyApplication.getInstance(context).getIMClientManager().getGroupsProvider()
									.selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint()) == 0) {
								// 解析并组装成消息内容实体
								MsgBody4Group data = MsgBody4Group.constructGroupChatMsgBody(
										dto.getMsg_type()
										, dto.getUser_uid()
										, dto.getNickName()
										, dto.getGroup_id()
										, dto.getMsg_content()
								);

								// For type 11 the message named by the push uuid is deleted from
								// the group first. The entry itself is still stored unless the
								// config exists with groupNotice 1 and adminId is empty or lacks
								// the local uid.
								if (data.getTy() == 11) {
									// 解析push消息实体
									PushMessage pm = PushMessage.fromJSON(data.getM());  // pm实体
									MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider()
											.deleteGroupOneMsg(context,dto.getGroup_id(),pm.getUuid());

									if (appConfigBean == null || appConfigBean.getGroupNotice() != 1) {
									} else if(StringUtils.isEmpty(pm.getAdminId()) || !pm.getAdminId().contains(localUserInfo.getUser_uid())){
										continue;
									}
								}

								/** 静默 */
								if (data.getTy() == 12) {
									PushMessage pm = PushMessage.fromJSON(data.getM());  // pm实体
									Intent intent = new Intent("android.SILENT");
									intent.putExtra("gId", data.getT());
									intent.putExtra("uId", pm.getUuid());
									// The broadcast carries the group id and the push uuid; the
									// same groupNotice/adminId rule as type 11 then decides
									// whether the entry is stored.
									context.sendBroadcast(intent);

									if (appConfigBean == null || appConfigBean.getGroupNotice() != 1) {
									} else if(StringUtils.isEmpty(pm.getAdminId()) || !pm.getAdminId().contains(localUserInfo.getUser_uid())){
										continue;
									}
								}

								/** 群聊中如果有个人红包就不显示 */
								if (data.getTy() == 13) {
									PushRedPicketMessage redPicketMessage = PushRedPicketMessage.fromJSON(data.getM());
									// Type 13 entries are stored only when the local uid equals
									// both sendId and receiveId; every other one is skipped.
									if(localUserInfo.getUser_uid().equals(redPicketMessage.getSendId()) && localUserInfo.getUser_uid().equals(redPicketMessage.getReceiveId())) {
									} else {
										continue;
									}
								}

								if (data.getTy() == 57) {
									// Type 57 entries are never stored; they remove a group member
									// only when isdel is "0", passing the message body and history
									// time.
									if(isdel.equals("0")) {
										MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().delGroupUser(
												context, dto.getGroup_id(), data.getM(), dto.getHistory_time2()
										);
									}

									continue;
								}

								// history_time2 is converted to a long and used as the message
								// time.
								GChatDataHelper.addChatMessageData_incoming(
										context
										, dto.getGroup_id()
										, dto.getGroup_name()
										, data
										, CommonUtils.getLongValue(dto.getHistory_time2())
										, false
										, false
										, dto.getFingerprint()
										, OtherUtil.isRead(dto)
								);
							}
						}
						// 单聊消息的处理（1对1的聊天）
						else{
							FriendsListProvider flp = MyApplication.getInstance(context)
									.getIMClientManager().getFriendsListProvider();

							// With no friends provider, one-to-one entries are dropped silently.
							if(flp != null){
								// 好友列表里有这个人的（其实就是正常的单聊，因为2人已经是好友）
								if(flp.isUserInRoster(dto.getUser_uid()))
								{
									// 该消息指纹在本地不存在时才处理
									if(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
											.selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint()) == 0){
										// Type 56 entries are never stored in the roster branch.
										if(dto.getMsg_type() != 56) {
											// 找出dto对应的好友信息实体
											RosterElementEntity friendInfo = flp.getFriendInfoByUid(dto.getUser_uid());

											ChatMessageEventListener.addChatMessageData_incoming(
													context
													, friendInfo
													, dto.getMsg_content()
													, CommonUtils.getLongValue(dto.getHistory_time2())
													, false
													, false
													, dto.getMsg_type()
													, dto.getFingerprint()
													, OtherUtil.isRead(dto)
													, dto.getBurnAfterReading()
													, dto.getAirbubblesType()
													, dto.getMi()
											);
											// After storing a type 11 entry, the message it points
											// to is deleted by uuid. The conversation key is
											// sendId, or senderId when sendId is empty.
											if(dto.getMsg_type() == 11) {
												PushMessage pushMessage = PushMessage.fromJSON(dto.getMsg_content());
												String id = pushMessage.getSendId();
												if(StringUtils.isEmpty(id)) {
													id = pushMessage.getSenderId();
												}
												MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
														.deleteOneMsg(context, id, pushMessage.getUuid(), null);
											}
										}
									}
								}
								else{
									// 好友列表里没有此人：需判断是否是自己发出的消息
									if(dto.getUser_uid().equals(localUserInfo.getUser_uid())) {

										// A message the local user sent to someone outside the
										// roster is rebuilt as an outgoing text entity under
										// friend_user_uid.
										if(dto.getMsg_type() != 56) {
											if(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
													.selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint()) == 0) {

												RosterElementEntity friendInfo = MyApplication.getInstance(context)
														.getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(dto.getFriend_user_uid());

												// The entity is marked auto and copies the type,
												// read state and burn-after-reading flag so it
												// matches what the server holds.
												Message cm = MessageExt.createChatMsgEntity_OUTGO_TEXT(
														dto.getMsg_content()
														, dto.getFingerprint()
														, CommonUtils.getLongValue(dto.getHistory_time2())
												);
												cm.setAuto(true);
												cm.setMsgType(dto.getMsg_type());
												cm.setSenderId(localUserInfo.getUser_uid());
												cm.setRead(OtherUtil.isRead(dto));
												cm.setIsReadDel(dto.getBurnAfterReading());

												// 添加本地数据（因为之前已经确认：此消息记录在数
												// 据库中还不存在，所以可以确保不会被重复添加）
												ChatDataHelper.addChatMessageData_outgoing(
														context
														, dto.getFriend_user_uid()
														, cm);

												// 生成消息内容预览
												String lastParseredContentStr = MessageExt.parseMessageContentPreview(context, dto.getMsg_content(), dto.getMsg_type());
												// Both alarm calls need the friend's nickname, so no
												// alarm is added when the lookup above returns null.
												if (friendInfo != null) {
													// 添加到离线消息提示中
													MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(
															context
															, dto.getFriend_user_uid()  // from_user_uid
															, friendInfo.getNickname()
															, ""  // m
															, lastParseredContentStr
															, 0);

													// 为新消息或离线消息提醒
													MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(
															context
															, dto.getFriend_user_uid()  // from_user_uid
															, friendInfo.getNickname()
															, ""  // m
															, lastParseredContentStr);
												}
												// Here dto.getUser_uid() equals the local uid, so
												// the deletion targets that key rather than the push
												// sender.
												if(dto.getMsg_type() == 11) {
													PushMessage pushMessage = PushMessage.fromJSON(dto.getMsg_content());
													MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
															.deleteOneMsg(context, dto.getUser_uid(), pushMessage.getUuid(), null);
												}
											}
										}
									} else {
										// Non-roster senders other than the local user are stored
										// with both flags true, unlike the roster branch, which
										// passes false, false.
										if(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
												.selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint()) == 0
												&& dto.getMsg_type() != 56) {
											RosterElementEntity friendInfo = new RosterElementChangeEntity();
											friendInfo.setUser_uid(dto.getUser_uid());
											// Sender uid "0" is shown with the fixed system-notice
											// nickname instead of the DTO's nickname.
											if(dto.getUser_uid().equals("0")) {
												friendInfo.setNickname("系统通知");
											} else {
												friendInfo.setNickname(dto.getNickName());
											}
											ChatMessageEventListener.addChatMessageData_incoming(
													context
													, friendInfo
													, dto.getMsg_content()
													, CommonUtils.getLongValue(dto.getHistory_time2())
													, true
													, true
													, dto.getMsg_type()
													, dto.getFingerprint()
													, OtherUtil.isRead(dto)
													, dto.getBurnAfterReading()
													, dto.getAirbubblesType()
													, dto.getMi()
											);
											if (dto.getMsg_type() == 11) {
												PushMessage pushMessage = PushMessage.fromJSON(dto.getMsg_content());
												String id = pushMessage.getSendId();
												if(StringUtils.isEmpty(id)) {
													id = pushMessage.getSenderId();
												}
												MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
														.deleteOneMsg(context, id, pushMessage.getUuid(), null);
											}
										}
										// Type 58 clears all alarms and all private and group
										// messages. This check is not guarded by the fingerprint
										// test, so it runs even for an already-stored entry.
										if(dto.getMsg_type() == 58) {
											// 清空消息预览信息
											MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().removeAllAlarm(context);
											// 清空聊天信息
											MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeAllMessage(context);
											MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().removeAllMessage(context);
										}
									}
								}
							}
						}
					}
				}
			}
			else {
				Log.e(TAG, "离线消息从服务端获取失败.");
			}
		}
	}
}
