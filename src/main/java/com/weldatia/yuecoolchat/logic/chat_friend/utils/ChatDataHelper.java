/*
 * Records one-to-one chat messages in the IM client manager's messages provider and, for incoming
 * ones, drives the follow-up prompts. The JSON overloads parse the body with MsgBodyRoot or
 * MsgBody4Friend2 and hand its content, type and other fields to a content overload. A content
 * overload builds a Message with MessageExt and stores it under the sender's uid, may play a tone,
 * and builds a preview. It shows a status bar notification only when the sender is not the chat
 * currently in front, adds an alarm entry whose flag records that choice (the isRead variant skips
 * this for read messages), and finally calls the observer. The outgoing methods only store.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.content.Context;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBodyRoot;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.util.Observer;

/**
 * Has only static methods and no instance state; every call reaches the providers through
 * MyApplication.getInstance(_c).
 */
public class ChatDataHelper
{
	private static final String TAG = ChatDataHelper.class.getSimpleName();
	
	/**
	 * 把收到的消息入库，并视情况播放提示音、显示通知栏提示和添加首页消息提醒。
	 *
	 * @param _c 本方法使用的context
	 * @param _re 消息的发送者
	 * @param jsonStrOfTextMessage  消息的json格式
	 * @param _timestamp 消息时间
	 * @param _playPromtAudio 是否播放提示音
	 * @param _notifyOnUiMainRosterObserver 是否在状态栏显示新消息提示
	 * @param _uiMainRosterObserver 如果非null，处理完成后会通知它
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String jsonStrOfTextMessage
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, Observer _uiMainRosterObserver){
		
		MsgBodyRoot mbr = MsgBodyRoot.parseFromSender(jsonStrOfTextMessage);
		String messageContent = mbr.getM();
		int messageContentType = mbr.getTy();
		// Delegates to the overload below that takes the content type, which stores the message
		// without a protocol fingerprint.
		addChatMessageData_incoming(_c, _re, messageContent, _timestamp, _playPromtAudio, _notifyOnUiMainRosterObserver, messageContentType, _uiMainRosterObserver);
	}
	
	/**
	 * Stores the message, plays the prompt tone when asked, then adds an alarm entry and informs
	 * the observer; the tone here ignores the app and per-chat tone preferences.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType, Observer _uiMainRosterObserver){
		
		// The sender's uid and nickname fill the sender fields of the prepared Message.
		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname()
					, messageContent
					, _c
					, _timestamp
					, _messageContentType);

			// The sender's uid is the conversation key, so the message lands in the chat with that
			// friend.
			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
				.putMessage(_c, _re.getUser_uid(), message);
		}

		if(_playPromtAudio){
			PromtHelper.messagePromt(_c);
		}

		{
			// 先构建消息预览文字
			String msgContentPreview = MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);
				
			// 检查此条消息是否需要显示“新消息”提示
			boolean _needShowNewMessageCome = false;
			// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
			if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
					|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
						.equals(_re.getUser_uid()))
			{
				// Example: with the front chat uid "200", a message from "200" leaves this false,
				// so no notification is shown and the alarm gets 0; from "300", or with no front
				// chat, it is true and the alarm gets 1.
				_needShowNewMessageCome = true;

				// 状态栏提示新消息
				if(_notifyOnUiMainRosterObserver)
				{
					// Shown only when the caller asked for it and the sender is not the chat in
					// front.
					NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
							, _re.getUser_uid()
							, _re.getNickname(), msgContentPreview);
				}
			}

			// 通知消息管理器此条消息的到来
			MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
					.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
							, _re.getUserAvatarFileName()
							, _timestamp
							, msgContentPreview
							, _needShowNewMessageCome ? 1 : 0);
		}

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}
	/**
	 * 本方法是在发送聊天消息成功后被调用，把本机用户发出的消息入库。
	 */
	public static Message addChatMessageData_outgoing(Context _c, String friendUid, Message _m, int isReadDel){
		// Only stores, with the isReadDel flag: no tone, notification or alarm, and the same
		// Message instance is returned so the caller can keep using it.
		MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
				.putMessage(_c, friendUid, _m, isReadDel);
		return _m;
	}

	/**
	 * Same as the overload above, without the isReadDel flag.
	 */
	public static Message addChatMessageData_outgoing(Context _c, String friendUid, Message _m){
		MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
				.putMessage(_c, friendUid, _m);
		return _m;
	}

	/**
	 * Parses the body as MsgBody4Friend2 to also read the isReadDel flag, bubble type and mi
	 * field, and delegates to the twelve-argument overload, which checks the tone preferences.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String jsonStrOfTextMessage
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, Observer _uiMainRosterObserver
			, String fingerPrintOfProtocal){
		MsgBody4Friend2 mbr = MsgBody4Friend2.parseFromSender(jsonStrOfTextMessage);
		String messageContent = mbr.getM();
		int messageContentType = mbr.getTy();
		int isReadDel = mbr.getIsReadDel();
		int airbubblesType = mbr.getAirbubblesType();
		int mi = mbr.getMi();
		addChatMessageData_incoming(_c, _re, messageContent, _timestamp, _playPromtAudio
				, _notifyOnUiMainRosterObserver, messageContentType, _uiMainRosterObserver
				, fingerPrintOfProtocal, isReadDel, airbubblesType, mi);
	}
	/**
	 * Same as the fingerprint overload above, but takes a body that is already parsed, so no JSON
	 * is read here.
	 */
	public static void addChatMessageData_incoming_kefu(Context _c, RosterElementEntity _re, MsgBody4Friend2 mbr, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, Observer _uiMainRosterObserver, String fingerPrintOfProtocal){
		String messageContent = mbr.getM();
		int messageContentType = mbr.getTy();
		int isReadDel = mbr.getIsReadDel();
		int airbubblesType = mbr.getAirbubblesType();
		int mi = mbr.getMi();
		addChatMessageData_incoming(_c, _re, messageContent, _timestamp, _playPromtAudio
				, _notifyOnUiMainRosterObserver, messageContentType, _uiMainRosterObserver
				, fingerPrintOfProtocal, isReadDel, airbubblesType, mi);
	}

	/**
	 * Like the first content overload, but passes the protocol fingerprint to both MessageExt and
	 * putMessage, and the alarm call takes the timestamp last.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType
			, Observer _uiMainRosterObserver, String fingerPrintOfProtocal){

		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname(), messageContent, _c, _timestamp, _messageContentType, fingerPrintOfProtocal);

			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
					.putMessage(_c, _re.getUser_uid(), message, fingerPrintOfProtocal);
		}

		// In this variant the tone is not gated by the app or per-chat tone preferences.
		if(_playPromtAudio){
			PromtHelper.messagePromt(_c);
		}

		// 先构建消息预览文字
		String msgContentPreview = MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);

		// 检查此条消息是否需要显示“新消息”提示
		boolean _needShowNewMessageCome = false;
		// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
		if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
				|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
						.equals(_re.getUser_uid()))
		{
			// The alarm is added whether or not this is set; only its flag argument changes.
			_needShowNewMessageCome = true;
			// 状态栏提示新消息
			if(_notifyOnUiMainRosterObserver)
			{
				NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
						, _re.getUser_uid()
						, _re.getNickname()
						, msgContentPreview);
			}
		}

		// 通知消息管理器此条消息的到来
		MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
				.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
						, _re.getUserAvatarFileName()
						, msgContentPreview
						, _needShowNewMessageCome ? 1 : 0, _timestamp);

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}

	/**
	 * Used by the MsgBody4Friend2 overloads. Besides the fingerprint, it stores isReadDel, bubble
	 * type, sender uid and mi on the Message, and gates both tone and notification on the
	 * preferences.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType
			, Observer _uiMainRosterObserver, String fingerPrintOfProtocal, int isReadDel, int airbubblesType, int mi){

		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname(), messageContent, _c, _timestamp, _messageContentType, fingerPrintOfProtocal);
			// Set after prepareChatMessageData_incoming and before putMessage, so the stored
			// Message carries them.
			message.setIsReadDel(isReadDel);
			message.setQipao(airbubblesType);
			message.setUid(_re.getUser_uid());
			message.setMi(mi);
			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
					.putMessage(_c, _re.getUser_uid(), message, fingerPrintOfProtocal);
		}

		// Both the app-wide tone switch and the switch stored for this sender's uid must be on. If
		// either is off, no tone plays and no status bar notification is shown below, though the
		// alarm entry is still added. A nonzero isReadDel also replaces the preview with "点击查看".
		if(_playPromtAudio && PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, _re.getUser_uid())){
			PromtHelper.messagePromt(_c);
		}

		// 先构建消息预览文字（阅后即焚消息不显示内容）
		String msgContentPreview = isReadDel != 0 ? "点击查看"
				: MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);

		// 检查此条消息是否需要显示“新消息”提示
		boolean _needShowNewMessageCome = false;
		// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
		if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
				|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
				.equals(_re.getUser_uid()))
		{
			_needShowNewMessageCome = true;
			// 状态栏提示新消息
			if(_notifyOnUiMainRosterObserver && PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, _re.getUser_uid()))
			{
				// Applies the same two preference checks as the tone, on top of the caller's flag.
				NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
						, _re.getUser_uid()
						, _re.getNickname(), msgContentPreview);
			}
		}

		// 查询好友信息（结果未使用）
		MyApplication.getInstance(_c).getIMClientManager().getFriendsListProvider()
				.getFriendInfoByUserId(_re.getUser_uid());

		// 通知消息管理器此条消息的到来
		MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
				.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
						, _re.getUserAvatarFileName()
						, msgContentPreview
						, _needShowNewMessageCome ? 1 : 0, _timestamp);

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}

	/**
	 * Adds an isRead flag. A message marked read is stored as read and gets no preview,
	 * notification or alarm entry, but the tone still follows _playPromtAudio alone and the
	 * observer is still called.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType
			, Observer _uiMainRosterObserver, String fingerPrintOfProtocal, boolean isRead, int isReadDel, int airbubblesType, int mi){

		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname(), messageContent, _c, _timestamp, _messageContentType, fingerPrintOfProtocal);
			// Unlike the twelve-argument overload, this one does not set the sender uid on the
			// Message.
			message.setRead(isRead);
			message.setIsReadDel(isReadDel);
			message.setQipao(airbubblesType);
			message.setMi(mi);
			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
					.putMessage(_c, _re.getUser_uid(), message, fingerPrintOfProtocal);
		}

		// The tone plays for read messages too, since this check comes before the isRead gate.
		if(_playPromtAudio){
			PromtHelper.messagePromt(_c);
		}

		// Example: isRead true skips everything down to the observer call, so an already read
		// message adds nothing to the alarms list.
		if(!isRead){ // 仅当未读的时候才报提示信息
			// 先构建消息预览文字
			String msgContentPreview = MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);
			// A nonzero isReadDel hides the content behind "点击查看" in both the notification and the
			// alarm.
			if(isReadDel != 0){
				msgContentPreview = "点击查看";
			}

			// 检查此条消息是否需要显示“新消息”提示
			boolean _needShowNewMessageCome = false;
			// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
			if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
					|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
					.equals(_re.getUser_uid()))
			{
				_needShowNewMessageCome = true;
				// 状态栏提示新消息
				if(_notifyOnUiMainRosterObserver)
				{
					NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
							, _re.getUser_uid()
							, _re.getNickname(), msgContentPreview);
				}
			}

			// 查询好友信息（结果未使用）
			MyApplication.getInstance(_c).getIMClientManager().getFriendsListProvider()
					.getFriendInfoByUid(_re.getUser_uid());

			// 通知消息管理器此条消息的到来
			MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
					.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
							, _re.getUserAvatarFileName()
							, msgContentPreview
							, _needShowNewMessageCome ? 1 : 0, _timestamp);
		}

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}

	/**
	 * Adds isRefresh, which is passed on to both putMessage and addChatMessageAlarm; unlike the
	 * isRead overload above, this one adds the alarm even when isRead is true.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType
			, Observer _uiMainRosterObserver, String fingerPrintOfProtocal, boolean isRead, int isReadDel, int airbubblesType, int mi, boolean isRefresh){

		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname(), messageContent, _c, _timestamp, _messageContentType, fingerPrintOfProtocal);
			message.setRead(isRead);
			message.setIsReadDel(isReadDel);
			message.setQipao(airbubblesType);
			message.setMi(mi);
			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
					.putMessage(_c, _re.getUser_uid(), message, fingerPrintOfProtocal, isRefresh);
		}

		// The tone depends only on _playPromtAudio here, not on isRead or the tone preferences.
		if(_playPromtAudio){
			PromtHelper.messagePromt(_c);
		}

		// 先构建消息预览文字
		String msgContentPreview = MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);
		// Unlike the isRead overload, this one builds the preview whatever isRead is.
		if(isReadDel != 0){
			msgContentPreview = "点击查看";
		}

		// 检查此条消息是否需要显示“新消息”提示
		boolean _needShowNewMessageCome = false;
		// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
		if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
				|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
				.equals(_re.getUser_uid()))
		{
			_needShowNewMessageCome = true;
			// 状态栏提示新消息
			if(_notifyOnUiMainRosterObserver)
			{
				NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
						, _re.getUser_uid()
						, _re.getNickname(), msgContentPreview);
			}
		}

		// 查询好友信息（结果未使用）
		MyApplication.getInstance(_c).getIMClientManager().getFriendsListProvider()
				.getFriendInfoByUid(_re.getUser_uid());

		// 通知消息管理器此条消息的到来
		MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
				.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
						, _re.getUserAvatarFileName()
						, msgContentPreview
						, _needShowNewMessageCome ? 1 : 0, _timestamp, isRefresh);

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}

	/**
	 * Parses MsgBody4Friend2 like the fingerprint overload and forwards the extra toName, myName
	 * and order to the overload below.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String jsonStrOfTextMessage
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, Observer _uiMainRosterObserver
			, String fingerPrintOfProtocal, String toName, String myName, int order){
		MsgBody4Friend2 mbr = MsgBody4Friend2.parseFromSender(jsonStrOfTextMessage);
		String messageContent = mbr.getM();
		int messageContentType = mbr.getTy();
		int isReadDel = mbr.getIsReadDel();
		int airbubblesType = mbr.getAirbubblesType();
		int mi = mbr.getMi();
		addChatMessageData_incoming(_c, _re, messageContent, _timestamp, _playPromtAudio
				, _notifyOnUiMainRosterObserver, messageContentType, _uiMainRosterObserver
				, fingerPrintOfProtocal, isReadDel, airbubblesType, mi, toName, myName, order);
	}

	/**
	 * Same steps as the twelve-argument overload, except that the notification also receives
	 * myName and order.
	 */
	public static void addChatMessageData_incoming(Context _c, RosterElementEntity _re, String messageContent
			, long _timestamp, boolean _playPromtAudio, boolean _notifyOnUiMainRosterObserver, int _messageContentType
			, Observer _uiMainRosterObserver, String fingerPrintOfProtocal, int isReadDel, int airbubblesType, int mi, String toName, String myName, int order){

		if(_re != null){
			Message message = MessageExt.prepareChatMessageData_incoming(_re.getUser_uid()
					, _re.getNickname(), messageContent, _c, _timestamp, _messageContentType, fingerPrintOfProtocal);
			message.setIsReadDel(isReadDel);
			message.setQipao(airbubblesType);
			message.setUid(_re.getUser_uid());
			message.setMi(mi);
			MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider()
					.putMessage(_c, _re.getUser_uid(), message, fingerPrintOfProtocal);
		}

		// Same preference gating as the twelve-argument overload: both switches must be on.
		if(_playPromtAudio && PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, _re.getUser_uid())){
			PromtHelper.messagePromt(_c);
		}

		// 先构建消息预览文字（阅后即焚消息不显示内容）
		String msgContentPreview = isReadDel != 0 ? "点击查看"
				: MessageExt.parseMessageContentPreview(_c, messageContent, _messageContentType);

		// 检查此条消息是否需要显示“新消息”提示
		boolean _needShowNewMessageCome = false;
		// 当前正在跟收到的消息的发送者聊天时就不需要弹出提示信息
		if(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID() == null
				|| !MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontChattingUserUID()
				.equals(_re.getUser_uid()))
		{
			_needShowNewMessageCome = true;
			// 状态栏提示新消息
			if(_notifyOnUiMainRosterObserver && PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, _re.getUser_uid()))
			{
				// myName and order go only to the notification; the stored Message and the alarm
				// entry do not receive them.
				NotificationPromptHelper.showRecievedFriendMessageNotivication(_c
						, _re.getUser_uid()
						, _re.getNickname(), msgContentPreview, myName, order);
			}
		}

		// 通知消息管理器此条消息的到来
		MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
				.addChatMessageAlarm(_c, _re.getUser_uid(), _re.getNickname()
						, _re.getUserAvatarFileName()
						, msgContentPreview
						, _needShowNewMessageCome ? 1 : 0, _timestamp);

		// 通知调用者数据有变化由调用者自行决定后继的处理逻辑
		if(_uiMainRosterObserver != null)
			_uiMainRosterObserver.update(null, null);
	}
}
