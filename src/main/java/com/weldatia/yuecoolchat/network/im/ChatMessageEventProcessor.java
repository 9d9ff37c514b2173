/*
 * Routes server-pushed group messages by type to local group state and the chat history: chat
 * messages (44, 45) and system notices (46 to 51). Each handler parses the JSON with
 * GMessageHelper. Most handlers then map the target id either to the built-in world-chat entity or
 * to a GroupsProvider lookup, and drop the message with a warning when no group is found. Found
 * groups get an incoming chat or system-info entry through GChatDataHelper, plus side effects that
 * depend on the type: removing the group or a member, clearing alarms, sending broadcasts, sticky
 * EventBus posts or an avatar cache reset. All methods are static and share no state.
 */
package com.weldatia.yuecoolchat.network.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.CMDBody4MyselfBeInvitedGroupResponse;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.MsgBody;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

/**
 * 本类是IM群聊消息（及群系统通知消息）的处理分发类.
 */
public class ChatMessageEventProcessor {
	private static final String TAG = "ChatMessageEventProcessor";

	/**
	 * 消息 45（GROUP 聊天消息，服务器发送给B）处理.
	 * <p>
	 */
	public static void processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(Context context, String messageContent, String uuid) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		Log.d(TAG, GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent).toString());

		// Parses the content a second time; the first parse only feeds the debug log above.
		MsgBody4Group2 mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
		
		// 消息指纹：含pcTypeMsg时取消息体中的pcTypeMsg，否则使用传入的uuid
		String pyload_mTimeStamp = (messageContent.contains("pcTypeMsg") ? MsgBody.parseFromSender(messageContent).getPcTypeMsg() : uuid);
		
		String groupId = mb4g.getT();
		GroupEntity ge =null;
		// World-chat ids do not go through the provider lookup; they resolve to a shared default
		// entity from a static factory.
		if(GroupEntity.isWorldChat(groupId))
		{
			ge = GroupsProvider.getDefaultWordChatEntity();

		}
		// 正常的群聊消息
		else
		{
			ge= MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
		}
		
		// Unlike the other handlers, this one also requires a non-empty group id on the resolved
		// entity, not just a non-null entity.
		if(ge != null && !StringUtils.isEmpty(ge.getG_id()))
		{
			// 类型57：解散群或有成员被移出
			if(mb4g != null && mb4g.getTy() == 57)
			{
				// Posts a sticky string built as groupId-m; for example, group g100 with m "0"
				// posts "g100-0", which marks a dissolution.
				EventBusUtil.postSticky(groupId+"-"+mb4g.getM());
				// An m of "0" means the whole group is deleted locally; any other m is passed on
				// as the uid of the member to remove.
				if(mb4g.getM().equals("0")){
					//散群
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().delGroupId(
							context,groupId,System.currentTimeMillis()+"");
				}else{
					//删除成员
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().delGroupUser(
							context,groupId,mb4g.getM(),System.currentTimeMillis()+"");
				}
				// Type 57 returns here, so it never reaches the chat history.
				return;
			}
			else
			{
				MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();
				RosterElementEntity userInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				// 类型13：红包消息
				if(mb4g.getTy() == 13){
					PushRedPicketMessage pushRedPicketMessage = PushRedPicketMessage.fromJSON(mb4g.getM());
					// A red-packet notice is kept only when the local uid matches its sender or
					// receiver id; otherwise the method returns before storing it.
					if(!userInfo.getUser_uid().equals(pushRedPicketMessage.getSendId())//我不是发送者
							&&!userInfo.getUser_uid().equals(pushRedPicketMessage.getReceiveId())//我不是接收者
					){
						return;
					}//本条消息与我有关，在下面走处理
				}
				// 类型11：删除一条群消息
				if(mb4g.getTy() == 11){
					PushMessage  pushMessage = PushMessage.fromJSON(mb4g.getM());
					// Deletes the referenced message by the uuid inside the payload; the deletion
					// notice itself is still stored further down.
					MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().deleteGroupOneMsg(context,groupId,pushMessage.getUuid());
				}
				// 类型12：禁言通知
				if(mb4g.getTy() == 12){
					PushMessage  pushMessage = PushMessage.fromJSON(mb4g.getM());
					// Broadcasts the "android.SILENT" action with the group id as "gId" and the
					// payload uuid as "uId".
					Intent intent = new Intent("android.SILENT");
					intent.putExtra("gId",mb4g.getT());
					intent.putExtra("uId",pushMessage.getUuid());
					context.sendBroadcast(intent);
				}
				// 类型14：管理员变更通知
				if(mb4g.getTy() == 14){
					// Posts a fixed sticky string meaning "refresh admins"; the notice is still
					// stored below.
					EventBusUtil.postSticky("刷新管理员");
				}


				// Every message that gets this far, including types 11 to 14, is stored with the
				// fingerprint chosen above.
				GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true,
						pyload_mTimeStamp);
			}
		}
		else
		{
			Log.w(TAG, "来自userid="+ mb4g.getF()+"的群聊消息虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * 消息 46（GROUP 系统通知消息时，我自己被邀请入群时，服务器发送过来的信息）处理.
	 *<p>
	 */
	public static void processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(Context context, String messageContent) {
        // 解析出服务器发送过来的入群邀请JSON字符串里的相应内容
        CMDBody4MyselfBeInvitedGroupResponse makeGroupResponse = GMessageHelper
                .parseResponse4GroupSysCMD4MyselfBeInvited(messageContent);
        Log.d(TAG, (makeGroupResponse != null ? makeGroupResponse.toString() : null));
        // A null parse result is logged and ignored; nothing is added to the group list.
        if(makeGroupResponse != null)
        {
            // 当前登录的用户自己的信息
            RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager()
                    .getLocalUserInfo();

            // 把该群加到我的群列表中
            MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().putGroup(
                    makeGroupResponse);

            // The default text puts the nickname from getInitveBeNickName in quotes and says that
            // this person invited you into the group chat.
            String systemInfo = ("\""+makeGroupResponse.getInitveBeNickName()+"\""+"邀请您加入了群聊");
            // 创建者信息要特殊
            if(makeGroupResponse.getInviteBeUid().equals(localUserInfo.getUser_uid()))
            {
                systemInfo = "您创建了群聊";
            }
            // 创建群以外的时候，才提示
            else
            {
                NotificationPromptHelper.showMyselfBeInvitedGroupNotivication(context, makeGroupResponse.getG_name(), makeGroupResponse.getG_id());
            }

            // 加入群聊时增加一条会话提示信息
            GChatDataHelper.addSystemInfoData(context, makeGroupResponse.getG_id(), makeGroupResponse.getG_name()
                    , systemInfo, 0, true, true);
        }
        else
        {
            Log.w(TAG, "加群成功后通知解析结果为null，本条通知将被忽略！！");
        }
	}

	/**
	 * 消息 47（GROUP 系统通知消息：通用的群通知消息）处理.
	 *<p>
	 */
	public static void processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(Context context, String fromUid, String messageContent) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
		Log.d(TAG, (mb4g != null ? mb4g.toString() : null));

        // Type 47 only stores the notice; it changes no group state.
        String groupId = mb4g.getT();
        GroupEntity ge= null;
        // 世界聊天
        if(GroupEntity.isWorldChat(groupId))
        {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        // 正常的群聊消息
        else
        {
            ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
        }
        if(ge != null)
        {
            //发送系统通知消息
            GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);
        }
        else
        {
            Log.w(TAG, "来自userid="+ fromUid+"的群聊系统MT47指令/通知虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
        }
	}

	/**
	 * 消息 48（GROUP 系统通知消息：群解散了）处理.
	 *<p>
	 */
	public static void processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(Context context, String fromUid, String messageContent) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
		Log.d(TAG, (mb4g != null ? mb4g.toString() : null));

        String groupId = mb4g.getT();
        GroupEntity ge= null;
        // 世界聊天
        if(GroupEntity.isWorldChat(groupId))
        {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        // 正常的群聊消息
        else
        {
            ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
        }

        if(ge != null)
        {
            //发送系统通知消息
            GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);

            // 删除本地该群信息（因为该群已不存在，本地就不应该有该群信息了）
            MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().remove(ge.getG_id());
        }
        else
        {
            Log.w(TAG, "来自userid="+ fromUid+"的群聊系统MT48指令/通知虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
        }
	}

	/**
	 * 消息 49（GROUP 系统通知消息：被踢出了群）处理.
	 *<p>
	 */
	public static void processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(Context context, String fromUid, String messageContent) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
		Log.d(TAG, (mb4g != null ? mb4g.toString() : null));

        String groupId = mb4g.getT();
        GroupEntity ge= null;
        // 世界聊天
        if(GroupEntity.isWorldChat(groupId))
        {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        // 正常的群聊消息
        else
        {
            ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
        }
        if(ge != null)
        {
            //发送系统通知消息
            GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);

            // 删除本地该群信息（因为已不在该群，本地就不应该有该群信息了）
            MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().remove(ge.getG_id());
            // 删除alarm任务
            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
                    .removeGroupChatMessageAlarm(ge.getG_id());// 从通知栏删掉与这个群id的通知
            // 发出一个通知，让打开的群聊界面finish
            context.sendBroadcast(new Intent("android.FINISH"));
        }
        else
        {
            Log.w(TAG, "来自userid="+ fromUid+"的群聊系统MT49指令/通知虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
        }
	}

	/**
	 * 消息 50（GROUP 系统通知消息：有成员被移出了群）处理.
	 <p>
	 */
	public static void processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(Context context, String fromUid, String messageContent) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		MsgBody4Group mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
		Log.d(TAG, (mb4g != null ? mb4g.toString() : null));

        String groupId = mb4g.getT();
        GroupEntity ge= null;
        // 世界聊天
        if(GroupEntity.isWorldChat(groupId))
        {
            ge = GroupsProvider.getDefaultWordChatEntity();
        }
        // 正常的群聊消息
        else
        {
            ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
        }
        if(ge != null)
        {
            //发送系统通知消息
            GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true);

            // 群成员变了，重置该群头像缓存
            BroadcastToolKits.resetGroupAvatarCache_SEND(context, ge.getG_id());
        }
        else
        {
            Log.w(TAG, "来自userid="+ fromUid+"的群聊系统MT50指令/通知虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
        }
	}

	/**
	 * 消息 51（GROUP 系统通知消息：相关群的名字被更改通知）处理.
	 <p>
	 */
	public static void processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(Context context, String messageContent) {
		CMDBody4GroupNameChangedNotification obj = GMessageHelper
				.parseResponse4GroupSysCMD4GroupNameChanged(messageContent);
		Log.d(TAG, (obj != null ? obj.toString() : null));

		String gid = obj.getGid();
		// 本地的群列表是否存在该群的信息呢？
		GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
		if(ge != null)
		{
			// 如果有修改群名，则显示修改后的，没有就仍旧显示原来的群名（因为没修改嘛）
			if (!CommonUtils.isStringEmpty(obj.getNnewGroupName(), true))
			{
				// 既然收到了被修改群名的系统通知，那么显然就要更新本地数据了
				ge.setG_name(obj.getNnewGroupName());
			}

			// The server-supplied notification text becomes the system line, stored under the name
			// that may have just been updated.
			String sysInfo = obj.getNotificationContent();
			//接收系统通知消息
			 GChatDataHelper.addSystemInfoData(context, ge.getG_id(), ge.getG_name(), sysInfo, 0, true, true);
		}
		else
		{
			Log.w(TAG, "来自gid="+ gid+"的群名被改通知，但ge==null，本条通知将被忽略！！");
		}
	}

	/**
	 * 消息 44（GROUP 聊天消息，服务器发送给B）处理.
	 *<p>
	 */
	public static void processMT44_OF_GROUP$CHAT$MSG_SERVER$TO$B(Context context, String messageContent, String uuid) {
		// 解析出服务器发送过来的群聊消息JSON字符串里的相应内容
		Log.d(TAG, GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent).toString());

		MsgBody4Group2 mb4g = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);

		// Unlike type 45, type 44 does not check for pcTypeMsg and always passes the given uuid as
		// the fingerprint, and it has no handling for types 13, 14 or 57.
		String groupId = mb4g.getT();
		GroupEntity ge =null;
		if(GroupEntity.isWorldChat(groupId))
		{
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 正常的群聊消息
		else
		{
			ge= MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupId);
		}

		if(ge != null)
		{
			// Stores the message first and then applies the type 11 deletion or type 12 broadcast,
			// the reverse of the order in the type 45 handler.
			GChatDataHelper.addChatMessageData_incoming(context, ge.getG_id(), ge.getG_name(), mb4g, 0, true, true,
					uuid);


			// 类型11：删除一条群消息
			if(mb4g.getTy() == 11){
				PushMessage  pushMessage = PushMessage.fromJSON(mb4g.getM());
				MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().deleteGroupOneMsg(context,groupId,pushMessage.getUuid());
			}
			// 类型12：禁言通知
			if(mb4g.getTy() == 12){
				PushMessage  pushMessage = PushMessage.fromJSON(mb4g.getM());
				Intent intent = new Intent("android.SILENT");
				intent.putExtra("gId",mb4g.getT());
				intent.putExtra("uId",pushMessage.getUuid());
				context.sendBroadcast(intent);
			}
		}
		else
		{
			Log.w(TAG, "来自userid="+ mb4g.getF()+"的群聊消息虽收到，但目标群"+groupId+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
}
