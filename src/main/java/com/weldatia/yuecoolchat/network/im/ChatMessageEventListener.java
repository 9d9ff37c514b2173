/*
 * Receives each IM packet from the SDK callback, logs it, and branches on the integer typeu.
 * Depending on the type, it updates friend online state, hands group packets to
 * ChatMessageEventProcessor, sends call-signalling broadcasts, speaks text aloud, or stores
 * one-to-one chat messages through ChatDataHelper. UI code registers java.util.Observer instances
 * through the setters, and the voice-call branches read those fields when a packet arrives, so an
 * observer only sees packets that arrive after it is set. The addMessagesObserver field is static,
 * so the last value set is shared by every instance and by the static addChatMessageData_incoming
 * overloads. Any exception thrown in a branch is caught once at the end of onRecieveMessage and
 * only logged.
 */
package com.weldatia.yuecoolchat.network.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.utils.GetUserInfoUtils;
import com.utils.RingingControl;
import com.utils.SystemTTS;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.mine.TransferQRcoedActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatMessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  说明：本类为IM的相关消息("聊天消息"和"加好友等请求通知"消息)的统一接收和初步处理地方。
 */
public class ChatMessageEventListener implements ChatMessageEvent
{
	private static final String TAG = ChatMessageEventListener.class.getSimpleName(); 
	/**
	 * Set once in the constructor and used for providers, broadcasts and notifications; the
	 * forced-logout callback switches to MyApplication.getInstance2() for most of its steps.
	 */
	private Context context = null;
	
	/** 聊天消息列表中新维护加入一条消息后要通知到的观察者哪，这个观察者被通知后，一般是用于刷新界面数据的*/
	private static Observer addMessagesObserver = null;
	/**
	 * (视频聊天)有好友请求视频聊天时要通知到的观察者哪，这个观察者被通知后，一般是弹出一个
	 * 是否同意接受对方视频邀请的UI。
	 */
	private Observer viodeoChatRequestObserver = null;
	/** 实时语音聊天请求要通知到的观察者哪，这个观察者被通知后，一般是弹出一个
	 * 是否同意接受对方实时语音邀请的UI。*/
	private Observer realTimeVoiceChatRequestObserver = null;

	/** 实时语音聊天请求要通知到的观察者哪，这个观察者被通知是指当前所在界面非聊天界面哪。*/
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;

	public Observer getViodeoChatRequestObserver() {
		return viodeoChatRequestObserver;
	}
	/**
	 * (视频聊天)有好友请求视频聊天时要通知到的观察者哪，这个观察者被通知后，一般是弹出一个
	 * 是否同意接受对方视频邀请的UI。
	 */
	public void setViodeoChatRequestObserver(Observer viodeoChatRequestObserver) {
		this.viodeoChatRequestObserver = viodeoChatRequestObserver;
	}

	public Observer getRealTimeVoiceChatRequestForNotIntChatUIObserver() {
		return realTimeVoiceChatRequestForNotIntChatUIObserver;
	}
	/** 实时语音聊天请求要通知到的观察者哪，这个观察者被通知是指当前所在界面非聊天界面哪。*/
	public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(
			Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
		this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public Observer getRealTimeVoiceChatRequestObserver() {
		return realTimeVoiceChatRequestObserver;
	}
	/** 实时语音聊天请求要通知到的观察者哪，这个观察者被通知后，一般是弹出一个
	 * 是否同意接受对方实时语音邀请的UI。*/
	public void setRealTimeVoiceChatRequestObserver(
			Observer realTimeVoiceChatRequestObserver) {
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	public Observer getAddMessagesObserver() {
		return addMessagesObserver;
	}
	/** 聊天消息列表中新维护加入一条消息后要通知到的观察者哪，这个观察者被通知后，一般是用于刷新界面数据的*/
	public void setAddMessagesObserver(
			Observer messagesObserver) {
		// This writes the static field, so the observer is shared by every instance of this
		// listener and by the static helper overloads below; a call from any instance replaces it
		// for all of them.
		ChatMessageEventListener.addMessagesObserver = messagesObserver;
	}
	
	/**
	 * 构造方法.
	 * @param context 上下文对象，用于通知栏显示等
	 */
	public ChatMessageEventListener(Context context)
	{
		// Only the context is set here; every observer field stays null until its setter runs, and
		// each branch that calls update on an observer checks for null first.
		this.context = context;
	}

	/**
	 * IM收到聊天消息时本方法将被回调.
	 * 
	 * @param fingerPrintOfProtocal 消息的唯一标识
	 * @param from_user_id 消息发送方的uid
	 * @param messageContent 收到的消息
	 * @param typeu 消息的类型，按此值分别处理
	 */
	@Override
	public void onRecieveMessage(final String fingerPrintOfProtocal, final String from_user_id, final String messageContent, int typeu)
	{
		// A single try block covers every branch, so a parse failure or a null value inside any
		// branch ends processing of this packet with a warning log and is not passed back to the
		// SDK.
		try
		{
			Log.d(TAG, "[typeu="+typeu+"] IM通道收到来自对象"+from_user_id+"的数据dataContent="+messageContent+"，fingerPrintOfProtocal="+fingerPrintOfProtocal);

			// 在线通知
			if(typeu == 1) {
				// The parsed uid is normalised before the lookup: if it contains "ios" or "web"
				// anywhere, its first three characters are cut, so "web1024" becomes "1024"; a uid
				// with no friend entry is ignored.
				String uid = MessageHelper.pareseRecieveOnlineNotivication(messageContent);
				if(uid.contains("ios")||uid.contains("web")){
					uid = uid.substring(3);
				}
				RosterElementEntity ree = MyApplication.getInstance(context).getIMClientManager()
						.getFriendsListProvider().getFriendInfoByUid(uid);
				if(ree != null) {
					ree.online();
				}
			}
			// 离线线通知
			else if(typeu == 2) {
				// Uses the same three-character normalisation and lookup as the online branch, but
				// marks the matching friend offline.
				String uid = MessageHelper.pareseRecieveOfflineNotivication(messageContent);
				if(uid.contains("ios")||uid.contains("web")){
					uid = uid.substring(3);
				}
				RosterElementEntity ree = MyApplication.getInstance(context).getIMClientManager()
						.getFriendsListProvider().getFriendInfoByUid(uid);
				if(ree != null) {
					ree.offline();
				}
			}
			// 临时对话数据发送
			else if(typeu == 43) {

				// The guest message is parsed twice, once for this log line and once for storage;
				// only the second result is passed to TChatDataHelper.
				Log.d(TAG, TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(messageContent).toString());
				MsgBody4Guest entity = TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(messageContent);
				TChatDataHelper.addChatMessageData_incoming(context, entity, 0 ,true, true);

			}
			// 群聊消息发送
			else if(typeu == 45) {
				// Types 44 and 45 go to the same processor method, which also receives the
				// protocol fingerprint.
				ChatMessageEventProcessor.processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(context, messageContent, fingerPrintOfProtocal);
			}
			// 同样按群聊消息处理
			else if(typeu == 44) {
				ChatMessageEventProcessor.processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(context, messageContent, fingerPrintOfProtocal);
			}
			// 自己被管理员邀请加入某个群，尚需自己确认时的消息
			else if (typeu == 46) {
				// Each group system command below goes to its own ChatMessageEventProcessor
				// method; only types 47 to 50 also receive the sender uid.
				ChatMessageEventProcessor.processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(context, messageContent);
			}
			// 群里有人执行命令的消息
			else if (typeu == 47) {
				ChatMessageEventProcessor.processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(context, from_user_id, messageContent);
			}
			// 群解散
			else if (typeu == 48) {
				ChatMessageEventProcessor.processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(context, from_user_id, messageContent);
			}
			// 你被踢出群
			else if (typeu == 49) {
				ChatMessageEventProcessor.processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(context, from_user_id, messageContent);
			}
			// 某人被踢出群
			else if (typeu == 50) {
				ChatMessageEventProcessor.processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(context, from_user_id, messageContent);
			}
			// 群名称变化
			else if (typeu == 51) {
				ChatMessageEventProcessor.processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(context, messageContent);
			}
			// 通知界面刷新指定的群
			else if (typeu == 100) {
				// Only the group id from the parsed body's t field is used, and it is sent as the
				// gId extra of an android.Refresh broadcast.
				MsgBody4Group entity = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(messageContent);
				Intent intent = new Intent("android.Refresh");
				// setPackage makes the implicit broadcast deliverable only to receivers inside
				// this app's package; every broadcast in this method does the same.
				intent.setPackage(context.getPackageName());
				intent.putExtra("gId", entity.getT());
				context.sendBroadcast(intent);

			}
			else if (typeu == 6) {
				// 加好友请求出错时服务端的回应
				Log.e(TAG, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(messageContent));
				// The error text is parsed once for the log and again for the notification.
				NotificationPromptHelper.showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(context, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(messageContent));
			} else if (typeu == 7) {
				RosterElementEntity rosterElementEntity = MessageHelper.parseAddFriendRequestInfo_server$to$b(messageContent);
				Log.d(TAG, "收到了来自" + rosterElementEntity.getNickname() + "(" + rosterElementEntity.getUser_uid()
						+ ")的加好友请求！！！");


				// ex1 picks the notification: text containing 邀请入群 uses the first variant with
				// flag 1, text containing 申请入群 uses the second variant, and anything else,
				// including an empty ex1, uses the plain friend-request notification.
				if(!StringUtils.isEmpty(rosterElementEntity.getEx1()) && rosterElementEntity.getEx1().contains("邀请入群")) {
					NotificationPromptHelper.showAddFriendRequestNotivication(context, rosterElementEntity, 1);
				}else if(!StringUtils.isEmpty(rosterElementEntity.getEx1()) && rosterElementEntity.getEx1().contains("申请入群") ){
					NotificationPromptHelper.showAddFriendRequestNotivication2(context, rosterElementEntity, 1);
				}else {
					NotificationPromptHelper.showAddFriendRequestNotivication(context, rosterElementEntity);
				}
				// ex10 is converted by CommonUtils.getLongValue into the time value recorded on
				// the merged friend-request alarm.
				long time = CommonUtils.getLongValue(rosterElementEntity.getEx10());

				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
						.addAddFriendReqMergeAlarm(rosterElementEntity.getUser_uid(), rosterElementEntity.getNickname(), time, 1, true, true);
			} else if (typeu == 10) {
				RosterElementChangeEntity rosterElementChangeEntity = MessageHelper.parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(messageContent);
				String from_uid = rosterElementChangeEntity.getUser_uid();
				String from_nickname = rosterElementChangeEntity.getNickname();
				Log.d(TAG, "新好友" + rosterElementChangeEntity.getNickname() + "(" + rosterElementChangeEntity.getUser_uid()
						+ ")已成功添加在好友列表中，可以聊天了！");
				// The new friend is stored in the friends list before the prompt sound and the
				// EventBus string event fire.
				MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().putFriend(rosterElementChangeEntity);
				PromtHelper.newFriendAddSucessPromt(context);
				RosterElementEntity userInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				EventBusUtil.post("添加好友成功");
				// The notification and chat alarm are added only when a local user is present, the
				// sender uid is non-empty, and the sender is not the local user; otherwise the
				// friend is stored silently apart from the prompt and event.
				if(userInfo != null && !StringUtils.isEmpty(from_uid)) {
					// 开始本地通知提示
					if(!userInfo.getUser_uid().equals(from_uid)) {
						NotificationPromptHelper.showNewFriendAddSucessNotivication(context, from_nickname, from_uid);
						MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
								.addChatMsgAlarmForAddSuccess(context, from_uid, from_nickname, rosterElementChangeEntity.getUserAvatarFileName());
					}
				}
			} else if (typeu == 12) {
				// A rejection plays the reminder prompt, shows a notification, and records an
				// alarm under the rejecter's uid and nickname.
				RosterElementEntity rosterElementChangeEntity = MessageHelper.parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(messageContent);
				String rejecter_user_uid = rosterElementChangeEntity.getUser_uid();
				String rejecter_nickname = rosterElementChangeEntity.getNickname();
				Log.d(TAG, rosterElementChangeEntity.getNickname() + "(" + rosterElementChangeEntity.getUser_uid()
						+ ")拒绝了你的加好友请求哦！");
				PromtHelper.tixintPromt(context);
				NotificationPromptHelper.showAddFriendBeRejectNotivication(context, rosterElementChangeEntity);
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
						.addAddFriendBeRejectAlarm(rejecter_user_uid, rejecter_nickname);

			}
			else if(typeu == 14){
				// The sender uid comes from the t field and is stripped the same way as in the
				// online branch, but it is only used in the log; the refresh reloads the whole
				// roster.
				String sender = MsgBody4Friend2.parseFromSender(messageContent).getT();
				final String form_user_uid ;
				if(sender.contains("ios")||sender.contains("web")){
					form_user_uid = sender.substring(3);
				}else{
					form_user_uid = sender;
				}
				// The EventBus string event is posted before the roster reload starts.
				EventBusUtil.post("好友列表刷新");
				MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().refreshRosterAsync(context);
				Log.d(TAG, "收到了来自"+form_user_uid+"的刷新头像.");
			}
			else if (typeu == 61) {
				// 此类型不做处理
			}
			// 视频聊天来电响应被叫方切换到纯音频聊天模式的响应
			else if(typeu == 15)
			{
				Log.d(TAG, "收到了来自"+MessageHelper.pareseVideoAndVoice$SwitchToVoiceOnly_from$a(messageContent)+"的视频聊天：切换到纯音频聊天模式.");
			}
			// 视频通话过程中的控制消息（接听、更多操作）
			else if(typeu == 16)
			{
				// Runs only when a sender uid parses; the raw content is then read again as JSON.
				// For {"Cmd":"Accept","ChanId":"c1"} an accept broadcast carries ChanId "c1". For
				// any other Cmd, a "more" broadcast carries m as type, unless m is absent or "0":
				// {"Cmd":"x","m":"2"} sends type "2", while {"Cmd":"x"} sends nothing.
				String fromUserUid = MessageHelper.pareseVideoAndVoiceRequest$Requestting_from$a(messageContent);
				if(fromUserUid != null) {
					try {
						JSONObject dObject = new JSONObject(messageContent);
						String Cmd = dObject.optString("Cmd");
						if("Accept".equals(Cmd)){
							Intent intent = new Intent("android.P2PVideo.accept");
							intent.setPackage(context.getPackageName());
							intent.putExtra("ChanId",dObject.optString("ChanId"));
							context.sendBroadcast(intent);
						}else{
						String m = dObject.optString("m", "0");
						if(!"0".equals(m)){
							Intent broadcast = new Intent("android.P2PVideo.more");
							broadcast.setPackage(context.getPackageName());
							broadcast.putExtra("type",m);
							context.sendBroadcast(broadcast);
						}
						}
					} catch (JSONException e) {
						// 内容不是有效的JSON时忽略
					}
				}

			}

			// 用户被迫下线通知（如：用户在别处登录时、由服务端主动踢出时）
			else if(typeu == 20)
			{
				// Logs out without a confirmation dialog. The Observer's update runs as the logout
				// callback; it clears auto-login and the stored password flag, resets the
				// lock-screen check, clears the local user, opens the login screen, and
				// re-initialises the IM SDK.
				LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						//退出后：关闭自动登录、重置锁屏密码检查状态
						PreferencesToolkits.setAutoLogin(context,false);
						SharedPreferencesUtils.putPws(context,false);
						DeviceLockHelper.setPasswordCheck(0);
						
						// This local shadows the outer context for the rest of the callback.
						// Because the activity is started from the object returned by
						// getInstance2() rather than from an Activity, FLAG_ACTIVITY_NEW_TASK is
						// required.
						Context context = MyApplication.getInstance2();
						MyApplication.getInstance(context).getIMClientManager().setLocalUserInfo(null);
						Intent intent = new Intent(context,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// The SDK is re-initialised only after the local user has been cleared and
						// the login screen has been started.
						MyApplication.getInstance(context).getIMClientManager().initMobileIMSDK();
						if(TransferQRcoedActivity.isOpen){
							// The explicit outer reference is needed here because the shadowing
							// local hides the context field.
							TransferQRcoedActivity.moveToFront(ChatMessageEventListener.this.context);
						}
					}
				});
			}
			// 视频通话来电：开始响铃并通知界面
			else if(typeu == 17) {

				// Ringing starts before the broadcast, which carries RecCall true and the whole
				// raw message as localInvitation; when no sender parses, nothing rings and only a
				// warning is logged.
				String fromUserUid = MessageHelper.pareseVideoAndVoiceRequest$Requestting_from$a(messageContent);
				if(fromUserUid != null){
					RingingControl.startRing();//开始响铃
					Intent syncVideoCall = new Intent("android.P2PVideo");
					syncVideoCall.setPackage(context.getPackageName());
					syncVideoCall.putExtra("RecCall", true);
					syncVideoCall.putExtra("localInvitation", messageContent);
					context.sendBroadcast(syncVideoCall);
				}else{
					// 来源异常
					Log.w(TAG, "收到了好友的视频聊天请求，但传过来的UID="+fromUserUid+",这中间肯定出错了！");
				}
			}
			// 视频通话被拒绝：停止响铃并通知界面
			else if(typeu == 18){

				// Ringing stops even when the sender does not parse. The Conference flag picks the
				// group or the one-to-one refuse action. getBoolean throws if that key is absent,
				// and the exception reaches the outer catch after ringing has already stopped.
				String fromUserUid = MessageHelper.pareseVideoAndVoiceRequest$Abort_from$a(messageContent);
				RingingControl.stopRing();//停止响铃
				if(fromUserUid != null){
					JSONObject dObject = new JSONObject(messageContent);
					if(Boolean.valueOf(dObject.getBoolean("Conference"))) {
						Intent intent = new Intent("android.P2PVideoGroup.refuse");
						intent.setPackage(context.getPackageName());
						intent.putExtra("localInvitation",messageContent);
						context.sendBroadcast(intent);
					}else {
						Intent intent = new Intent("android.P2PVideo.refuse");
						intent.setPackage(context.getPackageName());
						intent.putExtra("localInvitation",messageContent);
						context.sendBroadcast(intent);
					}
				}
			}

			// 对方忙线：停止响铃并通知界面
			else if(typeu == 19){

				// Unlike the refuse branch, ringing stops only when a sender parses, inside
				// whichever Conference branch is taken.
				String fromUserUid = MessageHelper.pareseVideoAndVoiceRequest$Abort_from$a(messageContent);
				if(fromUserUid != null){
					JSONObject dObject = new JSONObject(messageContent);
					if(Boolean.valueOf(dObject.getBoolean("Conference"))) {
						Intent intent = new Intent("android.P2PVideoGroup.refuse.busy");
						intent.setPackage(context.getPackageName());
						RingingControl.stopRing();//停止响铃
						intent.putExtra("localInvitation",messageContent);
						context.sendBroadcast(intent);
					}else {
						Intent intent = new Intent("android.P2PVideo.refuse.busy");
						intent.setPackage(context.getPackageName());
						RingingControl.stopRing();//停止响铃
						intent.putExtra("localInvitation",messageContent);
						context.sendBroadcast(intent);
					}
				}
			}
			// 语音播报消息内容
			else if(typeu == 35) {
				// The text m is spoken unless the packet comes from the local user's own id and
				// its ty is not 80. For example, an own message with ty 80 is spoken, an own
				// message with ty 3 is skipped, and a packet from any other id is spoken whatever
				// its ty.
				MsgBody4Friend2 friendMsg = MsgBody4Friend2.parseFromSender(messageContent);
				String m = friendMsg.getM();
				if(friendMsg.getTy() != 80 && GetUserInfoUtils.getUserId(context).equals(from_user_id)) {
					return;
				}
				SystemTTS.getInstance(context).playText(m);
			}
			// 实时语音通话请求的回应，通知呼出方界面
			else if(typeu == 34) {
				// The parsed uid is used only in the log; the call-out observer always receives 0.
				// The field is copied to a local first, so the null check and the update call see
				// the same reference.
				String fromUserUid = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Reject_to$a(messageContent);
				Observer callOutObserver = this.realTimeVoiceCallOutObserver;
				if(callOutObserver != null) {
					callOutObserver.update(null, 0);
				}else{
					Log.d(TAG, "收到了来自"+fromUserUid+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
				}
			}
			// 收到实时语音通话请求
			else if(typeu == 31) {
				// Observers are tried in order: the in-chat request observer, then the not-in-chat
				// observer, each receiving the sender uid. Only when both are null is a
				// notification shown, titled with the friend's nickname or, for a non-friend such
				// as uid 1024, "null(1024)".
				String fromUserUid = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Requestting_from$a(messageContent);
				if(fromUserUid != null) {
					Observer requestObserver = this.realTimeVoiceChatRequestObserver;
					if(requestObserver != null) {
						requestObserver.update(null, fromUserUid);
					}else{
						Observer notInChatUIObserver = this.realTimeVoiceChatRequestForNotIntChatUIObserver;
						if(notInChatUIObserver != null) {
							notInChatUIObserver.update(null, fromUserUid);
						}else{
							// 没有界面可通知时，改用通知栏提示
							RosterElementEntity fromUserInfo = MyApplication.getInstance(context).getIMClientManager()
									.getFriendsListProvider().getFriendInfoByUid(fromUserUid);
							NotificationPromptHelper.showRealTimeVoiceRequestNotivication(context, fromUserUid
									, fromUserInfo != null ? fromUserInfo.getNickname() : "null(" + fromUserUid + ")");
						}
					}
				}else{
					Log.w(TAG, "收到了好友的实时语音聊天请求，但传过来的UID="+fromUserUid+",这中间肯定出错了！");
				}
			}
			// 对方取消实时语音通话请求
			else if(typeu == 32) {
				// The cancellation is passed only to realTimeVoiceCallComeObserver with the sender
				// uid; when it is unset, the packet is only logged.
				String fromUserUid = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Abort_from$a(messageContent);
				Observer callComeObserver = this.realTimeVoiceCallComeObserver;
				if(callComeObserver != null) {
					callComeObserver.update(null, fromUserUid);
				}else{
					Log.d(TAG, "收到了来自"+fromUserUid+"的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
				}
			}
			// 一对一聊天消息
			else if(typeu == 3) {
				// The sender entry is null for anyone not in the friends list; the receiver is
				// always the local user.
				RosterElementEntity fromUserInfo = MyApplication.getInstance(context).getIMClientManager()
						.getFriendsListProvider().getFriendInfoByUserId(from_user_id);
				RosterElementEntity toUserInfo = MyApplication.getInstance(context).getIMClientManager()
						.getLocalUserInfo();

				MsgBody4Friend2 friendMsg = MsgBody4Friend2.parseFromSender(messageContent);
				// Any f other than "0", including a null f, is handled as a user message; f equal
				// to "0" goes to the system branch further down.
				if(! "0".equals(friendMsg.getF())) {
					// For type 56, if the content contains 双向撤回 and t is the local user, every
					// message with that sender is removed and an empty alarm is added. That alarm
					// falls back to from_user_id and the JSON's myName when the sender is not a
					// friend.
					if(friendMsg != null && 56 == friendMsg.getTy()){
						//双向撤回
						if(messageContent.contains("双向撤回") && friendMsg.getT().equals(toUserInfo.getUser_uid())){
							MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeMessages(context, from_user_id, true);
							MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
									.addChatMessageNullAlarm(context, fromUserInfo != null ? fromUserInfo.getUser_uid() : from_user_id
											, fromUserInfo != null ? fromUserInfo.getNickname() : friendMsg.getMyName()
											, fromUserInfo != null ? fromUserInfo.getUserAvatarFileName() : null,"", 0, 0L);

							EventBusUtil.post("双向撤回");
						}
						// A nonzero isReadDel posts a sticky delete event carrying m; otherwise a
						// sticky string of f followed by t is posted, so f "12" and t "34" post
						// "1234".
						if(friendMsg.getIsReadDel() != 0){
							EventBusUtil.postSticky(new MessageEventClickFire("delete",-1,friendMsg.getM()));
						}else{
							EventBusUtil.postSticky(friendMsg.getF()+ friendMsg.getT());
						}
					}else{
						// Every other type first posts the sticky string "56". When m2 is
						// "android", the text is stored as an outgoing message in the sender's
						// conversation, with the local user as sender, auto set, and ty kept.
						EventBusUtil.postSticky("56");
						if(friendMsg.getM2()!=null&& friendMsg.getM2().equals("android")){
							Message entity = MessageExt.createChatMsgEntity_OUTGO_TEXT(friendMsg.getM(), fingerPrintOfProtocal);
							entity.setAuto(true);
							entity.setMsgType(friendMsg.getTy());
							entity.setSenderId(toUserInfo.getUser_uid());
							ChatDataHelper.addChatMessageData_outgoing(context, from_user_id, entity);

							// The preview is built from the raw content, and the two alarms are
							// added only for a friend: one with the friend's details and 0, and
							// one keyed by from_user_id with an empty name and the local user's
							// avatar.
							String m_ctn = MessageExt.parseMessageContentPreview(context, messageContent, friendMsg.getTy());
							if(fromUserInfo != null) {
								MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
										.addChatMessageAlarm(context, fromUserInfo.getUser_uid(), fromUserInfo.getNickname(), fromUserInfo.getUserAvatarFileName(), m_ctn, 0);
								MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
										.addChatMessageAlarm(context, from_user_id, "", toUserInfo.getUserAvatarFileName(), m_ctn);
							}
							// For ty 11, m is parsed as a PushMessage whose uuid is deleted from
							// the sender's conversation, and addMessagesObserver is notified.
							if(friendMsg.getTy() == 11){

								PushMessage pushMessage = PushMessage.fromJSON(friendMsg.getM());
								MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, from_user_id, pushMessage.getUuid(), addMessagesObserver);
							}
						}else {
							// A non-friend's message is stored under a temporary entry built from
							// from_user_id and the JSON's myName, unless m contains [自动回复], in
							// which case nothing is stored. A friend's message is stored with its
							// roster entry.
							if (fromUserInfo == null) {
								if (!friendMsg.getM().contains("[自动回复]")) {
									RosterElementEntity rosterElementEntity = new RosterElementEntity();
									rosterElementEntity.setUser_uid(from_user_id);
									rosterElementEntity.setNickname(friendMsg.getMyName());	//take the name from JSON

									ChatDataHelper.addChatMessageData_incoming(context, rosterElementEntity, messageContent, 0, true, true, addMessagesObserver,fingerPrintOfProtocal, friendMsg.getToName(), friendMsg.getMyName(), friendMsg.getOrder());
								}
							} else {
								ChatDataHelper.addChatMessageData_incoming(context, fromUserInfo, messageContent, 0, true, true, addMessagesObserver, fingerPrintOfProtocal);
							}
							// For ty 11 here, the conversation to delete from is sendId, falling
							// back to senderId when sendId is empty.
							if(friendMsg.getTy() == 11){
								PushMessage pushMessage = PushMessage.fromJSON(friendMsg.getM());
								String sendId = pushMessage.getSendId();
								if(StringUtils.isEmpty(sendId)){
									sendId = pushMessage.getSenderId();
								}
								MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, sendId, pushMessage.getUuid(), addMessagesObserver);
							}
						}
					}
				}else{
					// 发送方为"0"的系统通知
					if (fromUserInfo == null) {
						RosterElementEntity rosterElementEntity = new RosterElementEntity();
						rosterElementEntity.setUser_uid("0");
						rosterElementEntity.setNickname("系统通知");
						ChatDataHelper.addChatMessageData_incoming(context, rosterElementEntity, messageContent, 0, true, true, addMessagesObserver,fingerPrintOfProtocal);
					}
					// Type 58 addressed to the local user clears all alarms, one-to-one messages
					// and group messages, then posts a sticky 删除聊天记录 event. Any other type only
					// logs a warning, after the message may already have been stored above.
					if(friendMsg != null && 58 == friendMsg.getTy()){
						// 清空全部聊天记录
						if(friendMsg.getT().equals(toUserInfo.getUser_uid())){
							MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().removeAllAlarm(context);
							MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeAllMessage(context);
							MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().removeAllMessage(context);

							EventBusUtil.postSticky("删除聊天记录");
						}
					}else {
						Log.w(TAG, "来自userid=" + from_user_id
								+ "的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
					}
				}
			}
			else
			{
				// Types not listed above are logged as errors and otherwise dropped.
				Log.e(TAG, "【非法】来自"+from_user_id+"的未定义typeu="+typeu+"数据包，无法继续处理，请核实协议定义！！！");
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
	}
	/**
	 * 将收到的消息交给ChatDataHelper处理，并使用当前的addMessagesObserver通知界面.
	 * 
	 * @param ree 消息发送人
	 * @param dataContent 消息内容
	 * @param messageDate 特定的消息时间，可传入0
	 * @param playPromtAudio 是否需要声音提示
	 * @param showNotification 是否显示通知
	 * 
	 * @see #onRecieveMessage(String, String, String, int)
	 */
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String dataContent, long messageDate
			, boolean playPromtAudio , boolean showNotification, int msgType)
	{
		// Each static overload forwards its arguments unchanged to ChatDataHelper, inserting the
		// current static addMessagesObserver after msgType, so callers outside this listener
		// notify the same observer as incoming packets do.
		ChatDataHelper.addChatMessageData_incoming(context, ree, dataContent, messageDate, playPromtAudio , showNotification
				, msgType, addMessagesObserver);
	}
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String dataContent, long messageDate
			, boolean playPromtAudio , boolean showNotification, int msgType, String fp)
	{
		// Same as above, with the fingerprint fp added after the observer.
		ChatDataHelper.addChatMessageData_incoming(context, ree, dataContent, messageDate, playPromtAudio , showNotification
				, msgType, addMessagesObserver, fp);
	}
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String dataContent, long messageDate
			, boolean playPromtAudio , boolean showNotification, int msgType, String fp, boolean read , int isReadDel, int airbubblesType, int mi) {
		// Also passes read, isReadDel, airbubblesType and mi, in that order, after fp.
		ChatDataHelper.addChatMessageData_incoming(context, ree, dataContent, messageDate, playPromtAudio, showNotification
				, msgType, addMessagesObserver, fp, read, isReadDel, airbubblesType, mi);
	}
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String dataContent, long messageDate
			, boolean playPromtAudio , boolean showNotification, int msgType, String fp, boolean read , int isReadDel, int airbubblesType, int mi,boolean isRefresh) {
		// Adds isRefresh at the end; all other arguments keep the order of the previous overload.
		ChatDataHelper.addChatMessageData_incoming(context, ree, dataContent, messageDate, playPromtAudio, showNotification
				, msgType, addMessagesObserver, fp, read, isReadDel, airbubblesType, mi,isRefresh);
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		// Server error responses are only logged; no observer or UI is notified.
		Log.e(TAG, "收到了服务端返回的错误信息：errorCode=" + errorCode+ ", errorMsg="
				+ errorMsg);
	}

	public Observer getVideoCallOutObserver() {
		return videoCallOutObserver;
	}
	public void setVideoCallOutObserver(
			Observer videoCallOutObserver) {
		this.videoCallOutObserver = videoCallOutObserver;
	}

	private Observer videoCallOutObserver = null;

	public Observer getVideoCallComeObserver() {
		return videoCallComeObserver;
	}
	public void setVideoCallComeObserver(
			Observer videoCallComeObserver) {
		this.videoCallComeObserver = videoCallComeObserver;
	}
	private Observer videoCallComeObserver = null;

	public Observer getRealTimeVoiceCallOutObserver() {
		return realTimeVoiceCallOutObserver;
	}
	public void setRealTimeVoiceCallOutObserver(
			Observer realTimeVoiceCallOutObserver) {
		// Read by the type 34 branch, which calls update with 0 as its argument.
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
	}
	private Observer realTimeVoiceCallOutObserver = null;

	public Observer getRealTimeVoiceCallComeObserver() {
		return realTimeVoiceCallComeObserver;
	}
	public void setRealTimeVoiceCallComeObserver(
			Observer realTimeVoiceCallComeObserver) {
		// Read by the type 32 branch, which calls update with the uid of the user who cancelled.
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
	}
	private Observer realTimeVoiceCallComeObserver = null;

	public Observer getReceivedGiftObserverForGiftToolsUI()
	{
		return receivedGiftObserverForGiftToolsUI;
	}

	public void setReceivedGiftObserverForGiftToolsUI(Observer receivedGiftObserver)
	{
		this.receivedGiftObserverForGiftToolsUI = receivedGiftObserver;
	}
	private Observer receivedGiftObserverForGiftToolsUI = null;



}
