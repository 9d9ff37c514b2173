/*
 * Builds and posts the app's system notifications for friend and group requests, group joins, chat
 * messages and call requests. Each show method picks a fixed ID constant, a target Intent from
 * IntentFactory, an icon, and text taken from string resources filled in with MessageFormat or
 * built from literals. It then passes these to NotificationHelperEx, which adds the user's
 * message-tone preference. cancalAllNotification removes notifications by the same ID constants.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupYaoQing;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.text.MessageFormat;

/**
 * The constants give one ID per kind of notification, but several show methods share one: all
 * three request variants use ID 1 and both friend-message variants use ID 7. A notification is
 * cleared by cancalAllNotification only if it was posted under one of these values.
 */
public class NotificationPromptHelper {

	// ** 通知uniqe id. ====> BEGIN.

	/**
	 * 好友添加请求通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST = 1;

	/**
	 * 当被添加好友请求出错或被服务器拒绝时在本需求方的通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A = 2;

	/**
	 * 新增好友成功时的通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS = 3;

	/**
	 * 好友添加被拒绝通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT = 4;

	/**
	 * 音视频通话请求通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST = 5;

	/**
	 * 好友场景交互指令的通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD = 6;

	/**
	 * 好友聊天消息提示通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE = 7;

	/**
	 * 实时语音（聊天）请求提示通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST = 9;

	/**
	 * 陌生人临时聊天消息通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE = 10;

	/**
	 * 一个群聊聊天内容收到的通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE = 11;

	/**
	 * 自己已被邀请加入到一个群聊中的通知.
	 */
	public static final int NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED = 12;

	// ** 通知uniqe id. <==== END.

	public static void showAddFriendRequestNotivication(Context context, RosterElementEntity srcUserInfo)
	{
		// The sender's nickname fills both the ticker and body patterns; tapping opens the
		// friend-request handling screen for srcUserInfo.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST, context, // notification_uniqe_ident_id
				IntentFactory.createFriendReqProcessIntent(context, srcUserInfo), // destActivityIntent
				R.drawable.main_alarms_sns_addfriendrequest_message_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_ticker_text), srcUserInfo.getNickname()), // tickerText
				context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_title), // infoContentTitle
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_text), srcUserInfo.getNickname()), // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

    public static void showAddFriendRequestNotivication(Context context, RosterElementEntity srcUserInfo, int user_relation_type){
        // Same ID, icon and target as the two-argument version, but uses the add-group string
        // resources for ticker, title and body.
        NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST, context, // notification_uniqe_ident_id
                IntentFactory.createFriendReqProcessIntent(context, srcUserInfo), // destActivityIntent
                R.drawable.main_alarms_sns_addfriendrequest_message_icon, // icon_res_id
                MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_group_reauest_ticker_text), srcUserInfo.getNickname()), // tickerText
                context.getResources().getString(R.string.notification_sns_add_group_reauest_info_title), // infoContentTitle
                MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_group_reauest_info_text), srcUserInfo.getNickname()), // infoContentText
                true, // autoCancel
                true // useDefaultNotificationSound
        );
    }

	public static void showAddFriendRequestNotivication2(Context context, RosterElementEntity srcUserInfo, int user_relation_type){
		GroupYaoQing.parseFromSender(srcUserInfo.getEx1());
		// Ticker and body are fixed literal text with no sender name; only the title comes from
		// resources.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST, context, // notification_uniqe_ident_id
				IntentFactory.createFriendReqProcessIntent(context, srcUserInfo), // destActivityIntent
				R.drawable.main_alarms_sns_addfriendrequest_message_icon, // icon_res_id
				"申请进群",// tickerText
				context.getResources().getString(R.string.notification_sns_add_group_reauest_info_title), // infoContentTitle
				"申请进群", // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(Context context, String errorMsg)
	{
		// The target is an empty Intent, and the server's errorMsg is shown verbatim as the body
		// text.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A, context, // notification_uniqe_ident_id
				new Intent(), // destActivityIntent
				R.drawable.main_alarms_system_message_icon, // icon_res_id
				context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_ticker_text), // tickerText
				context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_info_title), // infoContentTitle
				errorMsg, // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void showNewFriendAddSucessNotivication(Context context, String newFriendNickName, String userUid)
	{
		// Tapping opens the chat with userUid; the nickname fills both the ticker and body
		// patterns.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS, context, // notification_uniqe_ident_id
				IntentFactory.createChatIntent(context, userUid), // destActivityIntent
				R.drawable.main_alarms_sns_addfriendok_message_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_ticker_text), newFriendNickName), // tickerText
				context.getResources().getString(R.string.notification_sns_add_friend_success_info_title), // infoContentTitle
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_info_text), newFriendNickName), // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void showMyselfBeInvitedGroupNotivication(Context context, String gName, String gid)
	{
		// Text is built by concatenation rather than resources; for gName Team the ticker reads
		// 您已加入群聊"Team", and tapping opens that group's chat by gid.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED, context, // notification_uniqe_ident_id
				IntentFactory.createGroupChatIntent(context, gid, gName), // destActivityIntent
				R.drawable.main_alarms_sns_addgroupok_cmd_icon, // icon_res_id
				"您已加入群聊\""+gName+"\"", // tickerText
				"已加入群聊",
				"您已加入群聊\""+gName+"\"，点击进入...",
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void showAddFriendBeRejectNotivication(Context context, RosterElementEntity userInfoFromServer)
	{
		// Tapping opens the rejecting user's info screen built from the server-supplied entity,
		// whose nickname fills the ticker and body.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT, context, // notification_uniqe_ident_id
				IntentFactory.createFriendInfoIntent(context, userInfoFromServer), // destActivityIntent
				R.drawable.main_alarms_sns_addfriendreject2r_message_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_ticker_text), userInfoFromServer.getNickname()), // tickerText
				context.getResources().getString(R.string.notification_sns_add_friend_reject_info_title), // infoContentTitle
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_info_text), userInfoFromServer.getNickname()), // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	/**
	 *
	 * @param isConference 是否为群聊的音视频
	 */
	public static void showVoiceAndVideoRequestNotivication(Context context, String srcUserUid, String srcUserNickName, boolean isCallIn, String extraInfo, int callMode, boolean isConference)
	{
		String tickerText = null;
		String infoContentTitle = null;
		String infoContentText = null;

		// A conference call uses the group-call strings regardless of callMode.
		if(isConference)
		{
			tickerText = MessageFormat.format(context.getResources().getString(R.string.notification_group_chat_request_ticker_text), srcUserNickName);
			infoContentTitle = context.getResources().getString(R.string.notification_group_chat_request_info_title);
			infoContentText = MessageFormat.format(context.getResources().getString(R.string.notification_group_chat_request_info_text), srcUserNickName);
		}
		else
		{
			// For one-to-one calls callMode 0 selects the video-and-voice strings and any other
			// value selects the voice-only strings; for example callMode 1 yields the voice
			// request ticker with the caller's nickname.
			tickerText = MessageFormat.format(context.getResources().getString(callMode==0 ? R.string.notification_video_and_voice_chat_request_ticker_text : R.string.notification_voice_chat_request_ticker_text), srcUserNickName);
			infoContentTitle = context.getResources().getString(callMode==0 ? R.string.notification_video_and_voice_chat_request_info_title : R.string.notification_voice_chat_request_info_title);
			infoContentText = MessageFormat.format(context.getResources().getString(callMode==0 ? R.string.notification_video_and_voice_chat_request_info_text : R.string.notification_voice_chat_request_info_text), srcUserNickName);
		}

		// Goes through the audio/video wrapper with useDefaultNotificationSound false; the
		// springboard Intent carries isCallIn and extraInfo to the call screen.
		NotificationHelperEx.addAVNotificaction(NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST, context, // notification_uniqe_ident_id
			IntentFactory.createSpringBoardChatIntent(context, isCallIn, extraInfo), // destActivityIntent
			R.drawable.main_alarms_chat_opr_realtime_video_icon, // icon_res_id
			tickerText, // tickerText
			infoContentTitle, // infoContentTitle
			infoContentText, // infoContentText
			true, // autoCancel
			false // useDefaultNotificationSound
		);
	}

	public static void showRecievedFriendMessageNotivication(Context context, String srcUserUid, String srcUserNickName, String sourceMsgContent)
	{
		// With a null or empty nickname no notification is posted at all.
		if(StringUtils.isEmpty(srcUserNickName))
			return;
		Intent intent = IntentFactory.createChatIntent(context, srcUserUid);
		// The raw message text is used as the body and as the second argument of the ticker
		// pattern, with no type-based preview parsing, unlike the temp and group variants.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE, context, // notification_uniqe_ident_id
				intent, // destActivityIntent
				R.drawable.main_alarms_chat_message_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_ticker_text), srcUserNickName, sourceMsgContent), // tickerText
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_info_title), srcUserNickName), // infoContentTitle
				sourceMsgContent, // infoContentText
				true, // autoCancel
				false // useDefaultNotificationSound
		);
	}


	public static void showATempChatMsgNotivication(Context context, int msgType, String sourceMsgContent, String srcUserUid, String srcUserNickName)
	{
		// Turns the content into a display preview according to msgType, which is what the body
		// text shows.
		String parsedPeviewWithMessageType = MessageExt.parseMessageContentPreview(context, sourceMsgContent, msgType);

		// Ticker and title are fixed resource text; only the body carries the sender nickname and
		// the preview.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE, context, // notification_uniqe_ident_id
				IntentFactory.createTempChatIntent(context, srcUserUid, srcUserNickName), // destActivityIntent
				R.drawable.main_alarms_tenpchat_message_icon, // icon_res_id
				context.getResources().getString(R.string.notification_temp_text_chatting_message_ticker_text), // tickerText
				context.getResources().getString(R.string.notification_temp_text_chatting_message_info_title), // infoContentTitle
				MessageFormat.format(context.getResources().getString(R.string.notification_temp_text_chatting_message_info_text), srcUserNickName, parsedPeviewWithMessageType), // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void showAGroupChatMsgNotivication(Context context, boolean isAutoMsgMode, int msgType, String sourceMsgContent, String srcUserNickName, String gid, String gname)
	{
		String parsedPreviewWithMessageType = MessageExt.parseMessageContentPreview(context, sourceMsgContent, msgType);

		// A nickname counted as empty here marks the message as anonymous, which only matters
		// outside auto mode.
		boolean isAnonymousMessage = CommonUtils.isStringEmpty(srcUserNickName, true);

		// In auto mode all three texts come from resources; otherwise the ticker is a literal, the
		// title is the group name and the body is built by hand.
		String tickerLabel = isAutoMsgMode ? context.getResources().getString(R.string.notification_bbs_text_chatting_message_ticker_text) : "收到1条群聊消息!";
		String infoTitleLabel = isAutoMsgMode ? context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_title) : gname;
		// Outside auto mode, nickname Amy and preview hi give the body Amy 说:hi, while an
		// anonymous message gives just hi; auto mode passes the nickname to the pattern even when
		// empty.
		String infoContentLabel = isAutoMsgMode ? MessageFormat.format(context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_text), srcUserNickName, parsedPreviewWithMessageType)
				: ((isAnonymousMessage?"":srcUserNickName+" 说:")+parsedPreviewWithMessageType);

		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE, context, // notification_uniqe_ident_id
				IntentFactory.createGroupChatIntent(context, gid, gname), // destActivityIntent
				R.drawable.main_alarms_bbschat_message_icon, // icon_res_id
				tickerLabel, // tickerText
				infoTitleLabel, // infoContentTitle
				infoContentLabel, // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
				);
	}

	public static void showRealTimeVoiceRequestNotivication(Context context, String srcUserUid, String srcUserNickName)
	{
		// The chat Intent gets true and the current time in milliseconds, so each posted Intent
		// carries the moment the notification was built.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST, context, // notification_uniqe_ident_id
				IntentFactory.createChatIntent(context, srcUserUid ,true, System.currentTimeMillis()), // destActivityIntent
				R.drawable.main_alarms_chat_opr_realtime_voice_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_ticker_text), srcUserNickName), // tickerText
				context.getResources().getString(R.string.notification_real_time_chat_request_info_title), // infoContentTitle
				MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_info_text), srcUserNickName), // infoContentText
				true, // autoCancel
				true // useDefaultNotificationSound
		);
	}

	public static void cancalAllNotification(Context context)
	{
		// getSystemService can return null, in which case nothing is cancelled.
		NotificationManager nmManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nmManager != null)
		{
			// Cancels each of the eleven ID constants declared above, one by one.
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE);
			nmManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED);
		}
	}

	public static void showRecievedFriendMessageNotivication(Context context, String srcUserUid, String srcUserNickName, String sourceMsgContent, String targetNickName, int order)
	{
		// As in the other overload, a null or empty nickname posts nothing.
		if(StringUtils.isEmpty(srcUserNickName))
			return;
		// Differs from the other overload only in its target: an order chat Intent carrying order,
		// the two nicknames and the fixed values false, 0L and "0"; text and ID 7 are the same.
		Intent intent = IntentFactory.createOrderChatIntent(context, srcUserUid, order, false, 0L, "0", srcUserNickName, targetNickName);
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE, context, // notification_uniqe_ident_id
				intent, // destActivityIntent
				R.drawable.main_alarms_chat_message_icon, // icon_res_id
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_ticker_text), srcUserNickName, sourceMsgContent), // tickerText
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_info_title), srcUserNickName), // infoContentTitle
				sourceMsgContent, // infoContentText
				true, // autoCancel
				false // useDefaultNotificationSound
		);
	}


}
