/*
 * Static helpers for one-to-one chat. They parse command payloads from the server, either with
 * Gson into roster entities or by returning the raw string. They send chat messages,
 * friend-request commands and call-signalling commands, and they start file and short-video
 * uploads that send the file message once the upload completes. Chat sends pass through the
 * private sendMessageAsync. It looks up the peer, serializes a MsgBody4Friend on an AsyncTask
 * worker thread via sendChatMessage, and on a zero result runs the supplied Observer and records a
 * local alarm. Friend-request and call-signalling sends are synchronous and return the code from
 * SendDataHelper.sendMessageImpl directly.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.x52im.rainbowchat.im.dto.MsgBody4Friend;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.SendShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 重新发送消息帮助类.
 */
public class ReSendMessageHelper
{
	/**
	 * Log tag used for the send-failure log in sendMessageAsync and the duplicate-upload log in
	 * doSendFileLogic.
	 */
	private final static String TAG = ReSendMessageHelper.class.getSimpleName();
	/** 【A】解析服务端返回的加好友被拒结果（来源于B发出的指令——见：{@link ReSendMessageHelper#sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context, CMDBody4ProcessFriendRequest)}) */
	public static RosterElementEntity parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端发过来的好加友被拒信息："+originalMsg);
		// Gson maps the JSON fields onto the entity; malformed JSON makes fromJson throw, and a
		// null string yields null.
		return new Gson().fromJson(originalMsg, RosterElementEntity.class);
	}
	
	/**
	 * 【A或B】解析ser接收到的ack指令——见： {@link ReSendMessageHelper#sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context, CMDBody4ProcessFriendRequest)} 和
	 *                                 {@link ReSendMessageHelper#sendAddFriendRequestToServerMessage(Context, CMDBody4AddFriendRequest)}
	 */
	public static RosterElementChangeEntity parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端发过来的新好友信息："+originalMsg);
		// The payload is read as RosterElementChangeEntity, a subtype of RosterElementEntity
		// (sendMessageAsync assigns one to a RosterElementEntity variable), so it carries more
		// fields than the other parse methods return.
		return new Gson().fromJson(originalMsg,RosterElementChangeEntity.class);
	}

	/**
	 * 【B】解析ser转发给【B】的加好友请求指令——见： {@link ReSendMessageHelper#sendAddFriendRequestToServerMessage(Context, CMDBody4AddFriendRequest)}
	 */
	public static RosterElementEntity parseAddFriendRequestInfo_server$to$b(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端转发的加好友请求："+originalMsg);
		// Same decoding as the reject result: the forwarded request is read straight into a
		// RosterElementEntity.
		return new Gson().fromJson(originalMsg, RosterElementEntity.class);
	}

	/**
	 * 解析收到用户上线通知的消息。
	 */
	public static String pareseRecieveOnlineNotivication(String originalMsg)
	{
		System.out.println("!!!!!!!!!!!!》》收到用户"+originalMsg+"的上线通知！");
		// Nothing is decoded; the raw payload is logged and handed back unchanged.
		return originalMsg;
	}

	/**
	 * 解析收到用户下线通知的消息。
	 */
	public static String pareseRecieveOfflineNotivication(String originalMsg)
	{
		System.out.println("!!!!!!!!!!!!《《收到用户"+originalMsg+"的下线通知！");
		// Mirror of the online case: the payload is logged and returned as is.
		return originalMsg;
	}
	
	/**
	 * 发送文本类消息。
	 */
	public static void sendPlainTextMessageAsync(final Activity activity
			,final String friendUID
			, final String content
			, final Observer sucessObsExtra, String fingerPring)
	{
		// Type code 0 is the same code sendPlainTypeMessageAsync passes for MsgTypes.TYPE_TEXT.
		final int msgType = 0;
		// The wrapper only forwards success to the caller's observer; unlike
		// sendPlainTypeMessageAsync, it adds no bubble to the local chat list, and the fingerprint
		// is the one the caller supplied.
		sendMessageAsync(activity, msgType, friendUID, content, fingerPring, new Observer()	{
			@Override
			public void update(Observable o, Object arg)
			{
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}

	/**
	 * Sends an optional leave message followed by the main content. Each gets its own fingerprint
	 * and observer, so each bubble is added to the chat list only after its own send returns code
	 * 0. The caller's observer is tied to the main content alone.
	 */
	public static void sendPlainTypeMessageAsync(final Activity activity, final String friendUID, final String content, final int msgType, final Observer sucessObsExtra, String leaveMsg) {
		// One fingerprint is generated here for the main content and another for the leave
		// message sent below.
		final String fingerPring = Protocal.genFingerPrint();
		final String leaveFingerPring = Protocal.genFingerPrint();
		// Success handler for the leave message: it adds a text bubble built with the leave
		// fingerprint and the original msgType, and it does not notify the caller.
		final Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				if(!leaveMsg.equals(""))
					ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(leaveMsg, leaveFingerPring,msgType));
			}
		};
		// Success handler for the main content: it adds a bubble of the matching kind under
		// fingerPring, then notifies the caller.
		final Observer o1 = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// Mirrors the sending switch at the end of the method, so each type actually sent
				// gets a bubble of the same kind; o1 only runs for those six types.
				switch (msgType){
					case MsgTypes.TYPE_TEXT:// 文本消息
						ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(content, fingerPring));
						break;
					case MsgTypes.TYPE_IMAGE:// 图片消息
						ChatDataHelper.addChatMessageData_outgoing(activity,friendUID,MessageExt.createChatMsgEntity_OUTGO_IMAGE(content,fingerPring));
						// 测试代码
						Log.d(TAG, "update: 调用了");
						break;
					case MsgTypes.TYPE_VOICE:// 语音消息
						ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_VOICE(content, fingerPring));
						break;
					case MsgTypes.TYPE_FILE:// 文件消息
						// For file and short-video types, content must be FileMeta JSON; it is
						// sent as is and parsed back here to build the bubble.
						FileMeta fileMeta = FileMeta.fromJSON(content);
						ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_FILE(fileMeta,fingerPring));
						break;
					case MsgTypes.TYPE_SHORTVIDEO://短视频消息
						FileMeta fileMetaShortVideo = FileMeta.fromJSON(content);
						ChatDataHelper.addChatMessageData_outgoing(activity,friendUID,MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMetaShortVideo,fingerPring));
						break;
					case MsgTypes.TYPE_TRANSMIT_GROUP://转发消息
						ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TRANSMIT_GROUP(content, fingerPring));
						break;
				}
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};

		// The leave message goes out first, as type 0 text, and is skipped entirely when leaveMsg
		// is empty.
		if(!leaveMsg.equals(""))
			sendMessageAsync(activity, 0, friendUID, leaveMsg, leaveFingerPring, o);

		// Maps each MsgTypes constant to the numeric type sent to the server; for example,
		// TYPE_FILE becomes 5, the same code sendFileMessageAsync uses. A msgType outside these
		// six sends nothing, so o1 never runs and the caller is never notified.
		switch (msgType){
			case MsgTypes.TYPE_TEXT:// 文本消息
				sendMessageAsync(activity, 0, friendUID, content, fingerPring,o1);
				break;
			case MsgTypes.TYPE_IMAGE:// 图片消息
				sendMessageAsync(activity, 1, friendUID, content, fingerPring,o1);
				break;
			case MsgTypes.TYPE_VOICE:// 语音消息
				sendMessageAsync(activity, 2, friendUID, content, fingerPring,o1);
				break;
			case MsgTypes.TYPE_FILE:// 文件消息
				sendMessageAsync(activity,5,friendUID,content,fingerPring,o1);
				break;
			case MsgTypes.TYPE_SHORTVIDEO://短视频消息
				sendMessageAsync(activity,6,friendUID,content,fingerPring,o1);
				break;
			case MsgTypes.TYPE_TRANSMIT_GROUP://转发消息
				sendMessageAsync(activity, 16, friendUID, content, fingerPring,o1);
				break;
		}
	}

	/**
	 * The caller chooses the numeric type. The server receives the Gson JSON of the PushMessage,
	 * while the local bubble is built from the object itself with a freshly generated fingerprint.
	 */
	public static void sendPlainPushMessageAsync(final Activity activity
			, final String friendUID
			, final PushMessage content
			, final Observer sucessObsExtra, int msgType)
	{
		final String fingerPring = Protocal.genFingerPrint();
		
		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{
				// 添加 当前的发出的这条消息 聊天消息列表中，并刷新聊天界面
				ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_PUSH(content, fingerPring));

				// 成功发出后被回调的方法定义到此
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		
		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * Same pattern as sendPlainPushMessageAsync, applied to a PushRedPicketMessage, with the
	 * bubble created by createChatMsgEntity_OUTGO_ROB_RED.
	 */
	public static void sendPlainPushRobRedMessageAsync(final Activity activity
			, final String friendUID
			, final PushRedPicketMessage content
			, final Observer sucessObsExtra, int msgType)
	{
		final String fingerPring = Protocal.genFingerPrint();
		
		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{
				// 添加 当前的发出的这条消息 聊天消息列表中，并刷新聊天界面
				ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_ROB_RED(content, fingerPring));

				// 成功发出后被回调的方法定义到此
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		
		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * 发送图片消息。
	 */
	public static void sendImageMessageAsync(final Activity activity
			, final String friendUID
			, final String content, final String fingerPring
			, final Observer sucessObsExtra)
	{
		// The fingerprint comes from the caller rather than being generated, and success only
		// notifies the caller; no bubble is added here.
		final int msgType = 1;
		sendMessageAsync(activity, msgType, friendUID, content, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	/**
	 * 发送语音消息。
	 */
	public static void sendVoiceMessageAsync(final Activity activity
			, final String friendUID
			, final String content, final String fingerPring
			, final Observer sucessObsExtra)
	{
		// Voice uses code 2 and, like the image variant, takes the caller's fingerprint and adds
		// no bubble.
		final int msgType = 2;
		sendMessageAsync(activity, msgType, friendUID, content, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 上层调用的观察者
				if(sucessObsExtra!= null)
					sucessObsExtra.update(null, null);
			}
		});
	}

	/**
	 * Gift send with code 3. The fingerprint is generated here and reused for the bubble added on
	 * success, so the local entry and the sent message share it.
	 */
	public static void sendGift$For$SendMessageAsync(final Activity activity
			, final String friendUID
			, final String content
			, final Observer sucessObsExtra)
	{
		final int msgType = 3;
		final String fingerPring = Protocal.genFingerPrint();
		sendMessageAsync(activity, msgType, friendUID, content, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 添加 当前的发出的这条消息 聊天消息列表中，并刷新聊天界面
				ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(content, fingerPring));
				
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}

	/**
	 * Same as the gift-for-send variant, with code 4 and the GIFT$FOR$GET bubble.
	 */
	public static void sendGift$For$GetMessageAsync(final Activity activity
			, final String friendUID
			, final String content
			, final Observer sucessObsExtra)
	{
		final int msgType = 4;
		final String fingerPring = Protocal.genFingerPrint();
		sendMessageAsync(activity, msgType, friendUID, content, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 添加 当前的发出的这条消息 聊天消息列表中，并刷新聊天界面
				ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(content, fingerPring));
				
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	/**
	 * 发送文件消息。
	 */
	public static void sendFileMessageAsync(final Activity activity
			, final String friendUID
			, final FileMeta content
			, final String fingerPring
			, final Observer sucessObsExtra)
	{
		// Code 5. The FileMeta is serialized with Gson; whatever fields it holds, including any
		// local path, go into the message body. No bubble is added here.
		final int msgType = 5;

		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{
				// 上层调用的观察者
				if(sucessObsExtra!= null)
					sucessObsExtra.update(null, null);
			}
		};

		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * 发送短视频消息
	 */
	public static void sendShortVideoMessageAsync(final Activity activity
			, final String friendUID
			, final FileMeta content
			, final String fingerPring
			, final Observer sucessObsExtra)
	{
		// Code 6, with the same Gson serialization and caller-supplied fingerprint as the file
		// variant.
		final int msgType = 6;


		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{

				// 上层调用的观察者
				if(sucessObsExtra!= null)
					sucessObsExtra.update(null, null);
			}
		};

		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * Code 7. Note that the fingerprint is the last parameter here, unlike the image and file
	 * variants.
	 */
	public static void sendContactMessageAsync(final Activity activity, final String friendUID, final ContactMeta content, final Observer sucessObsExtra, String fingerPring)
	{
		final int msgType = 7;



		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{

				// 上层调用的观察者
				if(sucessObsExtra!= null)
					sucessObsExtra.update(null, null);
			}
		};



		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * Code 8, with the same shape as sendContactMessageAsync, applied to a LocationMeta.
	 */
	public static void sendLocationMessageAsync(final Activity activity, final String friendUID, final LocationMeta content, final Observer sucessObsExtra, String fingerPring)
	{
		final int msgType = 8;



		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{

				// 上层调用的观察者
				if(sucessObsExtra!= null)
					sucessObsExtra.update(null, null);
			}
		};



		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * 发送红包
	 */
	public static void sendRedMessageAsync(final Activity activity
			, final String friendUID
			, final SentRedPacketFriendBean content
			, final Observer sucessObsExtra)
	{
		// Code 10. The fingerprint is generated here; on success the red-packet bubble is built
		// from the bean itself, not from its JSON.
		final int msgType = 10;
		final String fingerPring = Protocal.genFingerPrint();

		// 准备观察者对象（用于回调上层调用方）
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_Red(content, fingerPring));

				// 成功发出后被回调的方法定义到此
				// 上层调用的观察者
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};

		// 发起数据通信
		sendMessageAsync(activity, msgType, friendUID, new Gson().toJson(content), fingerPring, o);
	}

	/**
	 * Common path for every chat send above. It rejects empty content, resolves the peer's roster
	 * entry and then runs the network call on an AsyncTask. o1 runs on the UI thread only when the
	 * send code is 0.
	 */
	private static void sendMessageAsync(final Activity activity
			, final int messageType
			, final String friendUID
			, final String message
			, final String fingerPring
			, Observer o1)
	{
		// A null or empty message is dropped silently: no network call, no toast, and o1 never
		// runs.
		if(message == null || message.length() <=0)
		{
			return;
		}

		// 准备Dto对象（好友不在列表中时用空昵称和头像）
		RosterElementEntity friendInfoByUid = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUID);
		// A peer missing from the friends list still gets an entity whose uid is friendUID, with
		// blank nickname and avatar, so the send target and the local alarm work for non-friends.
		if(friendInfoByUid == null)
		{
			friendInfoByUid = new RosterElementChangeEntity();
			friendInfoByUid.setUser_uid(friendUID);
			friendInfoByUid.setNickname("");
			friendInfoByUid.setUserAvatarFileName("");
		}
		// An effectively final copy is needed so the anonymous AsyncTask can capture the possibly
		// reassigned reference.
		final RosterElementEntity finalCurrent = friendInfoByUid;

		//当前登录用户自已向服务端提交消息
		new AsyncTask<Object, Integer, Integer>()
		{
			// The observer reaches the task through execute's varargs; it is set on the worker
			// thread and read later in onPostExecute.
			private Observer sucessObs = null;

			// Runs on a worker thread. The sender is the logged-in user's uid, the receiver is
			// friendUID, and the returned code is whatever sendChatMessage gets from
			// SendDataHelper.
			@Override
			protected Integer doInBackground(Object... params)
			{
				if (params != null)
					this.sucessObs = (Observer) params[0];

				// 构造好友聊天消息体
				MsgBody4Friend messageBody = MsgBody4Friend.constructFriendChatMsgBody(MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid()
						, friendUID, message, messageType);
				// The body's m3 field is set to the platform string before the body is serialized.
				messageBody.setM3("android");

				// 向服务器发送这条消息
				return sendChatMessage(activity, finalCurrent.getUser_uid(), messageBody, fingerPring);
			}

			// AsyncTask delivers this on the UI thread, so observers may touch views and the toast
			// can be shown directly.
			@Override
			protected void onPostExecute(Integer code)
			{
				// 发送消息成功
				if(code == 0)
				{
					// 通知观察者：发消息成功了，通知上层调用者，提示其可以在UI层（如聊天界面上）
					// 刷新此条消息了
					if(this.sucessObs != null)
					{
						// The caller's observer runs before the local alarm is recorded, so the
						// bubble appears first.
						this.sucessObs.update(null, null);
					}

					// 在本地添加这条消息的提醒
					AlarmsProvider.addChatMsgAlarmForLocal(activity,finalCurrent.getUser_uid(), finalCurrent.getNickname(), finalCurrent.getUserAvatarFileName(), message, messageType);
				}
				else
				{
					// For any non-zero code, the failure is logged and a toast shown; o1 is
					// skipped, so success-only bubbles are never added.
					Log.e(TAG, "网络发送数据失败，错误码：code="+code);
					WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
				}
			}
		}.execute(o1);
	}
	
	/**
	 * Serializes the whole MsgBody4Friend to JSON and sends it with the fingerprint, returning the
	 * raw code that sendMessageAsync compares with 0.
	 */
	public static int sendChatMessage(Context context, String user_id, MsgBody4Friend message, String fingerPrint)
	{
		return SendDataHelper.sendMessageImpl(context,user_id, new Gson().toJson(message), true, fingerPrint, 3);
	}
	
	/**
	 * 【a】向服务器发出“请求添加的好友信息。
	 * @param friendUid 要添加的好友用户uid
	 * @param desc 请求添加好友时要对友友说的一些信息
	 */
	public static int sendAddFriendRequestToServerMessage(Context context, String friendUid, String desc)
	{
		// Fills the request with the local user's uid, the target uid and the greeting text, then
		// delegates to the overload below.
		CMDBody4AddFriendRequest arm = new CMDBody4AddFriendRequest();
		arm.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
		arm.setFriendUserUid(friendUid);
		arm.setDesc(desc);
		return sendAddFriendRequestToServerMessage(context, arm);
	}
	
	/**
	 * 【a】向服务器发出“请求添加的好友信息”的指令（主线程里调用本方法）。
	 */
	public static int sendAddFriendRequestToServerMessage(Context context, CMDBody4AddFriendRequest arm)
	{
		// Friend-request commands are addressed to the id "0" rather than to a user, and this
		// overload takes no fingerprint.
		return SendDataHelper.sendMessageImpl(context,"0", new Gson().toJson(arm), true, 5);
	}
	
	/**
	 * 【B】告诉服务端，它是同意添加请求中【a】的好友请求（主线程里调用本方法）。
	 */
	public static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		// B's acceptance is sent to the same "0" target, with a type code different from the
		// rejection's.
		return SendDataHelper.sendMessageImpl(context,"0", new Gson().toJson(pfrm), true, 8);
	}
	
	/**
	 * 【B】告诉服务端，它是拒绝了添加请求中【a】的好友请求（主线程里调用本方法）。
	 */
	public static int sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		// Rejection shares the acceptance's target and payload shape; only the final type code
		// differs.
		return SendDataHelper.sendMessageImpl(context,"0", new Gson().toJson(pfrm), true, 9);
	}

	/**
	 * Call-signalling messages carry nothing but the local user's uid as payload; the receiver
	 * tells them apart solely by the type code, 14 to 20 across these methods.
	 */
	public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 14);
	}

	public static String pareseVideoAndVoice$EndChatting_from$a(String originalMsg)
	{
		// Nothing is decoded; the raw payload is returned unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoice$SwitchToVoiceOnly_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target as the end-chatting signal, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 15);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 16);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 17);
	}

	public static String pareseVideoAndVoiceRequest$Requestting_from$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 18);
	}

	public static String pareseVideoAndVoiceRequest$Abort_from$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 19);
	}

	public static String pareseVideoAndVoiceRequest$Accept_to$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid)
	{
		// Same payload and target, with its own type code.
		return SendDataHelper.sendMessageImpl(context,to_user_id, localUserUid, true, 20);
	}

	public static String pareseVideoAndVoiceRequest$Reject_to$a(String originalMsg)
	{
		// Returns the raw payload unchanged.
		return originalMsg;
	}

	public static String parseAddFriendRequestResponse_for$error_server$to$a(String originalMsg)
	{
		// The error payload from the server is passed through as a raw string.
		return originalMsg;
	}
	
	public static void doSendLogic(Context context, String to, String usedFor, String processedFileName, String fingerPring)
	{
		Message chatMsgEntity = null;
		// All three chat types build the same outgoing image entity from the processed file name
		// and fingerprint; an unrecognised usedFor leaves it null.
		if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(processedFileName, fingerPring);
		}
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(processedFileName, fingerPring);
		}
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(processedFileName, fingerPring);
		}
	}
	
	/**
	 * The voice prompt plays before any branching, so it happens whatever usedFor is.
	 */
	public static void doSendVoiceLogic(Context context, String to, String usedFor, String processedFileName, String fingerPring)
	{
		// 提示用户
		PromtHelper.voiceSendPromt(context);
		
		Message chatMsgEntity = null;
		if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPring);
		}
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPring);
		}
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
		{
			chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPring);
		}
	}



	/**
	 * 处理文件发送
	 * @param context 上下文
	 * @param toId 接收方id
	 * @param toName 聊天界面name
	 */
	public static void doSendFileLogic(final Context context, final String toId, final String toName, final String usedFor, String filePath, final String fileMD5,String fingerPring) {
		// 取出文件名（文件名+后缀）
		final File f = new File(filePath);
		// The file name is the last path component; File.length() returns 0 for a missing file, so
		// fileLen can be 0.
		final String fileName = f.getName();



		// 文件的字节大小（即二进制大小）
		final long fileLen = f.length();

		// 判断文件是否有重复上传任务在执行中
		BigFileUploadManager taskManager = MyApplication.getInstance(context).getBigFileUploadManager();

		// Upload tasks are keyed by MD5, so picking the same file twice while the first upload
		// runs stops the second call with a toast. A null manager skips this check.
		if (taskManager != null && taskManager.isUploading(fileMD5)) {
			Log.d(TAG, "【大文件上传】要上传的大文件：" + filePath + "， 已存在相同的上传任务，本次任务没有继续！");
			WidgetUtils.showToast(context, "文件" + fileName + "已经在发送中，无需重复发送！",
					WidgetUtils.ToastType.INFO);
			return;
		}

		// 创建一个文件元数据对象
		Message chatEntity = null;
		// This FileMeta keeps the local path for the local entity created before upload; the one
		// sent after upload omits it.
		final FileMeta fileMeta = new FileMeta(fileName, fileMD5, fileLen, filePath);

		// 将要被真正发送的文件消息对象
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor)) {// 本条消息是发给好友
			chatEntity = MessageExt.createChatMsgEntity_OUTGO_FILE(fileMeta, fingerPring);
		} else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor)) // 本条消息是发给陌生人
		{

			chatEntity = MessageExt.createChatMsgEntity_OUTGO_FILE(fileMeta, fingerPring);
		} else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor)) { // 本条消息是发给群的
			chatEntity = MessageExt.createChatMsgEntity_OUTGO_FILE(fileMeta, fingerPring);
		}






		// 开始大文件的发送（断点续传）
		final String finaFileMD5 = fileMD5;
		final String finalFileName = fileName;
		// The entity built above goes to the upload helper along with the file details; an
		// unrecognised usedFor passes null.
		SendFileHelper.processBigFileUpload(context
				, fileName
				, filePath
				, fileMD5
				, chatEntity
				, new Observer()
		{
			// Runs when the upload helper signals completion. It rebuilds the FileMeta without a
			// local path and sends it through the helper for the chat type, reusing the pre-upload
			// fingerprint so the sent message matches the local entity. The guest helper also
			// needs toName.
			@Override
			public void update(Observable o, Object data)
			{
				// 文件上传完成后，再提交消息到服务端

				// 创建一个文件元数据对象（不带本地路径）
				FileMeta fm = new FileMeta(finalFileName, finaFileMD5, fileLen, null);

				// 提交文件消息到服务器
				if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor)) {// 本条消息是发给好友的
					MessageHelper.sendFileMessageAsync((Activity) context, toId, fm,
							fingerPring, null);
				} else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor)) // 本条消息是发给陌生人的
				{
					TMessageHelper.sendFileMessageAsync((Activity) context, toId, toName, fm,
							fingerPring, null);
				} else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor)) // 本条消息是发给群的
				{
					GMessageHelper.sendFileMessageAsync((Activity) context, toId, fm,
							fingerPring, null);
				}
			}
		});
	}

	/**
	 * 处理小视频发送
	 * @param activity 上下文
	 * @param toId 接收方id
	 * @param toName 聊天界面name
	 * @param filePath 文件路径
	 */
	public static void doSendVideoLogic(final Context activity, final String toId, final String toName, final String usedFor, final String filePath, final String fileMD5, String fingerPring) {

		// 取出文件名（文件名+后缀）
		final File f = new File(filePath);
		// Unlike doSendFileLogic, this path runs no duplicate-upload check; the name and length
		// are read the same way.
		final String fileName = f.getName();



		// 文件的字节大小（即二进制大小）
		final long fileLen = f.length();

		// 创建一个文件元数据对象
		final FileMeta fileMeta = new FileMeta(fileName, fileMD5, fileLen, filePath);

		// 将要被真正发送的文件消息对象
		Message chatEntity = null;
		// Each chat type builds the same short-video entity from the FileMeta that still carries
		// the local path.
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor)) // 本条消息是发给好友的
		{
			chatEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring);
		} else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))// 本条消息是发给陌生人的
		{
			chatEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring);
		} else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor)) // 本条消息是发给群的
		{
			chatEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring);
		}



		// 开始小视频的上传
		SendShortVideoHelper.processShortVideoUpload(activity, fileName, filePath, fileMD5, chatEntity, new Observer()
		{
			// Once the short-video upload completes, the message is sent without a local path,
			// using the caller's fingerprint so it pairs with the entity built before upload.
			@Override
			public void update(Observable o, Object data)
			{
				// 文件上传完成后，再提交消息到服务端

				// 创建一个文件元数据对象（不带本地路径）
				FileMeta fm = new FileMeta(fileName, fileMD5, fileLen, null);
				// Dispatch follows usedFor again; an unrecognised value uploads the file but sends
				// no message.
				if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor)) // 本条消息是发给好友的
				{
					MessageHelper.sendShortVideoMessageAsync((Activity) activity, toId, fm,
							fingerPring, null);
				} else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))// 本条消息是发给陌生人的
				{
					TMessageHelper.sendShortVideoMessageAsync((Activity) activity, toId, toName, fm,
							fingerPring, null);
				} else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor)) // 本条消息是发给群的
				{
					GMessageHelper.sendShortVideoMessageAsync((Activity) activity, toId, fm,
							fingerPring, null);
				}
			}
		});
	}
}
