/*
 * Builds the client's HTTP REST requests, sends them, and decodes the JSON replies, using only
 * static helpers that keep no state. Each submit or query method fills a DataFromClient with a
 * processor id, usually a job dispatch id and an action id, and a newData payload. That payload is
 * either raw text or JSON, written by fastjson for login and logout and by Gson elsewhere. The
 * method hands the request to the default service of HttpServiceFactory4AJASONImpl and returns its
 * DataFromServer as is. Each parse method turns a reply's JSON text into beans, and the caller
 * must pair it with the matching submit. No fields are shared, so the methods can be called in any
 * order.
 */
package com.weldatia.yuecoolchat.network.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.epc.common.util.RestHashMap;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.selsatec.framework.dto.LogoutInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.x52im.rainbowchat.http.logic.dto.GiftProcessResult;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.bean.UserRegister;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HTTP rest服务封装类。
 *
 */
public class HttpRestHelper
{

	/**
	 * 向服务器提交用户登录信息。
	 *
	 * @param loginInfo 要提交的数据对象
	 */
	public static DataFromServer submitLoginToServer(LoginInfo2 loginInfo)
	{
		// Like logout and the update check, this sets only a processor id and no job dispatch or
		// action id. LoginInfo2 is serialized with fastjson, not Gson, so fastjson's field rules
		// decide the JSON keys the server sees.
		DataFromClient dataFromClient = DataFromClient.n()
				.setProcessorId(1009)
				.setNewData(JSON.toJSONString(loginInfo));
		// The reply is returned without any status check. The caller inspects the DataFromServer
		// and passes its JSON text to parseLoginFromServer.
		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(dataFromClient);
	}

	/**
	 * 解析服务器回传回来的登陆结果。
	 *
	 * @param jsonOfResult 服务器返回回来的登陆信息
	 */
	public static RosterElementEntity parseLoginFromServer(String jsonOfResult)
	{
		// A new Gson is made on each call, so nothing is shared between threads. Malformed text
		// makes Gson throw an unchecked JsonSyntaxException, which reaches the caller, unlike the
		// try/catch parsers further down.
		return new Gson().fromJson(jsonOfResult, RosterElementEntity.class);
	}

	/**
	 * 向服务器提交用户注销信息。
	 *
	 * @param logoutInfo 要提交的数据对象
	 */
	public static DataFromServer submitLogoutToServer(LogoutInfo logoutInfo)
	{
		// Same shape as login: fastjson writes the LogoutInfo bean. The negative processor id is
		// passed through exactly as written.
		DataFromClient dataFromClient = DataFromClient.n()
				.setProcessorId(-2)
				.setNewData(JSON.toJSONString(logoutInfo));
		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(dataFromClient);
	}

	/**
	 * 向服务器提交检查更新请求。
	 *
	 * @param versionCode 当前本地app的版本号
	 */
	public static DataFromServer submitCheckUpdateToServer(String versionCode)
	{
		// The version code is sent as raw text, not wrapped in JSON, so the payload is exactly the
		// caller's string.
		DataFromClient dataFromClient = DataFromClient.n()
				.setProcessorId(1010)
				.setNewData(versionCode);
		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(dataFromClient);
	}

	/**
	 * 解析服务器回传回来的检查更新返回结果。
	 *
	 * @param jsonOfResult 服务器回发的更新数据
	 */
	public static AutoUpdateInfoFromServer parseCheckUpdateFromServer(String jsonOfResult)
	{
		// Gson maps the reply's keys onto AutoUpdateInfoFromServer fields by name. Keys with no
		// matching field are ignored, and missing keys leave fields at their defaults.
		return new Gson().fromJson(jsonOfResult, AutoUpdateInfoFromServer.class);
	}

	/**
	 * 向服务器提交删除好友关系的请求。
	 *
	 * @param clientUid 当前请求删除的好友关系中客户自己的id
	 * @param selectedFriendUid 自己选取要删除的好友关系好友id
	 */
	public static DataFromServer submitDeleteFriendToServer(String clientUid, String selectedFriendUid)
	{
		// This method uses a plain HashMap, where later methods use RestHashMap. Gson writes the
		// map as a JSON object: for example, "100" and "200" become
		// {"local_uid":"100","friend_uid":"200"}. Key order follows HashMap iteration, which JSON
		// readers ignore.
		HashMap<String, String> postData = new HashMap<>();
		postData.put("local_uid", clientUid);
		postData.put("friend_uid", selectedFriendUid);

		String jsonData = new Gson().toJson(postData);

		// Registration, the roster, friend invites, offline add-friend requests and resource
		// deletion also use processor 1008 with action 7. Only job dispatch id 5 sets this request
		// apart, so editing any one of the three ids sends a different request.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(5)
				.setActionId(7)
				.setNewData(jsonData);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向Http服务器提交用户注册信息。
	 *
	 * @param registerInfo 要提交注册的用户信息
	 */
	public static DataFromServer submitRegisterToServer(UserRegister registerInfo)
	{
		// Job dispatch 1 is shared with the four profile edits below, which use actions 8, 9, 22
		// and 24. Action 7 is the one used here.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(1)
				.setActionId(7)
				.setNewData(new Gson().toJson(registerInfo));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 提取服务器回发的用户注册信息中的mail.
	 *
	 * @param jsonOfResult 返回的注册信息
	 */
	public static String parseRegisterFromServer(String jsonOfResult){
		// Each of the four register parsers parses the whole reply again and reads one key, so
		// reading all four fields parses the text four times. fastjson's getString returns null
		// when the key is absent.
		JSONObject tempResult = JSONObject.parseObject(jsonOfResult);
		return tempResult.getString("user_mail");
	}

	/**
	 * 提取服务器回发的用户注册信息中的id.
	 *
	 * @param jsonOfResult 返回的注册信息
	 */
	public static String parseRegisterFromServerId(String jsonOfResult){
		JSONObject tempResult = JSONObject.parseObject(jsonOfResult);
		// The id comes from the userCornet key, not from a key named id.
		return tempResult.getString("userCornet");
	}

	/**
	 * 提取服务器回发的用户注册信息中的token.
	 *
	 * @param jsonOfResult 返回的注册信息
	 */
	public static String parseRegisterFromServerToken(String jsonOfResult){
		JSONObject tempResult = JSONObject.parseObject(jsonOfResult);
		// Same one-key read as the two methods above, here the token key. It yields null when the
		// reply lacks that key.
		return tempResult.getString("token");
	}

	/**
	 * 提取服务器回发的用户注册信息中的account.
	 *
	 * @param jsonOfResult 返回的注册信息
	 */
	public static String parseRegisterFromServerAccount(String jsonOfResult){
		JSONObject tempResult = JSONObject.parseObject(jsonOfResult);
		// The account value is read from the new_uid key.
		return tempResult.getString("new_uid");
	}

	/**
	 * 向服务器提交用户基本信息修改请求。<br>
	 *
	 * @param nickname 新昵称
	 * @param sexIndex 新性别
	 * @param localKey 当前登录用户uid
	 */
	public static DataFromServer submitUserBaseInfoModifiyToServer(String nickname, String sexIndex,
																   String localKey)
	{
		// All three values are Strings, so they travel as JSON strings. A sexIndex of "1" arrives
		// as "1", not 1.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(1)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n()
						.p("nickName", nickname)
						.p("sex", sexIndex)
						.p("uid", localKey)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 向Http服务器提交用户密码修改请求。
	 *
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer submitUserPasswordModifiyToServer(String oldPassword
			, String newPassword, String localUid)
	{
		// The old and new passwords go into the JSON body exactly as given; this method does not
		// transform them.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(1)
				.setActionId(9)
				.setNewData(new Gson().toJson(RestHashMap.n()
						.p("uid", localUid)
						.p("old_psw", oldPassword)
						.p("psw", newPassword)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 发送用户个人签名信息修改的请求给服务端。
	 *
	 * @param whatsUp 新签名内容
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer submitUserWhatsUpModifiyToServer(String whatsUp, String localUid)
	{
		// Action 22 under job dispatch 1. The signature text goes under the key whats_up next to
		// the uid.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(1)
				.setActionId(22)
				.setNewData(new Gson().toJson(RestHashMap.n().p("uid", localUid).p("whats_up", whatsUp)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 发送用户其它文字描述信息修改的请求给服务端。
	 *
	 * @param otherCaption 新文字描述
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer submitUserOtherCaptionModifiyToServer(String otherCaption
			, String localUid)
	{
		// Action 24 under job dispatch 1. The text goes under user_desc, not a key named after the
		// parameter.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(1)
				.setActionId(24)
				.setNewData(new Gson().toJson( RestHashMap.n().p("uid", localUid).p("user_desc", otherCaption)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 发送用户好友列表的请求给服务端。
	 *
	 * @param localKey 当前登录用户uid
	 */
	public static DataFromServer submitGetRosterToServer(String localKey)
	{
		// The uid is the whole payload as raw text. The offline add-friend request, the group list
		// and the group member list follow the same pattern.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(2)
				.setActionId(7)
				.setNewData(localKey);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 解析服务器回传回来的通讯录好友列表信息。
	 *
	 * @param jsonOfResult 服务器回发的好友列表
	 */
	public static ArrayList<RosterElementChangeEntity> parseGetRosterFromServer( String jsonOfResult)
	{
		// The anonymous TypeToken subclass keeps the full generic type
		// ArrayList<RosterElementChangeEntity> available at run time. Passing ArrayList.class
		// instead would leave Gson filling the list with generic maps rather than entities.
		Type type = new TypeToken<ArrayList<RosterElementChangeEntity>>()
		{
		}.getType();
		return new Gson().fromJson(jsonOfResult, type);

	}

	/**
	 * 向服务器提交添加好友请求请求。
	 *
	 * @param receiverMail 接受者mail
	 * @param localNickname 当前登录用户的昵称
	 * @param localMail 当前登录用户的mail
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer submitInviteFriendToServer(String receiverMail, String localNickname
			, String localMail, String localUid)
	{
		// Sends both the receiver's mail and the sender's nickname, mail and uid. These four keys
		// must match what the server reads for job dispatch 3, action 7.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("receiver_mail", receiverMail)
						.p("local_nickname", localNickname).p("local_mail", localMail)
						.p("local_uid", localUid)));

		// Only this request and the forgot-password request set doInput to false. It is set on the
		// built object after the chain, just before sending.
		httpClient4rest.setDoInput(false);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 向服务器提交查询好友请求请求。
	 *
	 * @param use_mail 标识是使用mail进行好友查询
	 * @param friend_mail 被查询好友的mail
	 * @param friend_uid 被查询好友的uid
	 * @param localUid 当前操作用户uid
	 */
	public static DataFromServer submitGetFriendInfoToServer(boolean use_mail, String friend_mail, String friend_uid, String localUid)
	{
		// use_mail is sent as the text "1" or "0". friend_mail and friend_uid are both always
		// passed. A null value among them is left out of the JSON, because Gson drops nulls unless
		// serializeNulls is turned on.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n().p("use_mail", use_mail ? "1" : "0")
						.p("friend_mail", friend_mail).p("friend_uid", friend_uid).p("user_id", localUid )));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 向服务器提交查询好友请求（不带当前操作用户uid）。
	 *
	 * @param use_mail 标识是使用mail进行好友查询
	 * @param friend_mail 被查询好友的mail
	 * @param friend_uid 被查询好友的uid
	 */
	public static DataFromServer submitGetFriendInfoToServer2(boolean use_mail, String friend_mail, String friend_uid)
	{
		// Same as submitGetFriendInfoToServer, but with action 100 and no user_id key. Callers
		// without a logged-in uid can still look a user up this way.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(100)
				.setNewData(new Gson().toJson(RestHashMap.n().p("use_mail", use_mail ? "1" : "0")
						.p("friend_mail", friend_mail).p("friend_uid", friend_uid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}


	/**
	 * 解析服务器回传回来的查询好友请求的信息。
	 *
	 * @param jsonOfResult 服务器回发的好友信息
	 */
	public static RosterElementChangeEntity parseGetFriendInfoFromServer(String jsonOfResult)
	{
		// Reuses RosterElementChangeEntity, the same element type as the roster and random-find
		// lists, so one bean covers a single result and list entries.
		return new Gson().fromJson(jsonOfResult, RosterElementChangeEntity.class);

	}

	/**
	 * 向服务器提交忘记密码请求请求。
	 *
	 * @param receiveProcessedMail 接受者mail
	 */
	public static DataFromServer submitForgotPasswordToServer(String receiveProcessedMail)
	{
		// The mail goes as raw text, as in the roster request, not as a JSON object.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(9)
				.setNewData(receiveProcessedMail);

		// Second of the two doInput-false requests; the flag is applied after the chain, as in the
		// friend invite.
		httpClient4rest.setDoInput(false);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 向服务器提交查找好友请求请求。
	 *
	 * @param localUid 当前登录用户uid
	 * @param sexCondition 查找条件：性别
	 * @param onlineCondition 查找条件：是否在线
	 */
	public static DataFromServer submitGetRandomFindFriendsToServer(String localUid, String sexCondition,
																	String onlineCondition)
	{
		// Action 23 under job dispatch 3. The sex and online conditions are passed as text,
		// exactly as the caller supplies them.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(23)
				.setNewData(new Gson().toJson(RestHashMap.n().p("local_uid", localUid)
						.p("sex_condition", sexCondition).p("online_condition", onlineCondition)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 解析服务器回传回来的查找好友请求的结果信息。
	 *
	 * @param jsonOfResult 服务器回发的查找结果
	 */
	public static ArrayList<RosterElementChangeEntity> parseGetRandomFindFriendsFromServer(String jsonOfResult)
	{
		// Same TypeToken pattern as the roster parser. Without it, the list elements would not be
		// RosterElementChangeEntity.
		Type type = new TypeToken<ArrayList<RosterElementChangeEntity>>()
		{
		}.getType();
		return new Gson().fromJson(jsonOfResult, type);

	}

	/**
	 * 向服务器提交获取离线添加好友请求的请求。
	 *
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer submitGetOfflineAddFriendsReqToServer(String localUid)
	{
		// Job dispatch 4 groups the add-friend and chat-message fetches: actions 7, 8, 50 and 51.
		// This one sends the bare uid.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(4)
				.setActionId(7)
				.setNewData(localUid);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 解析服务器回传回来的获取离线添加好友请求的信息。
	 *
	 * @param jsonOfResult 服务器回发的请求列表
	 */
	public static ArrayList<RosterElementEntity> parseGetOfflineAddFriendsReqFromServer(String jsonOfResult)
	{
		// The element type here is RosterElementEntity, as in the login reply, not the
		// RosterElementChangeEntity used by the roster and search parsers.
		Type type = new TypeToken<ArrayList<RosterElementEntity>>()
		{
		}.getType();
		return new Gson().fromJson(jsonOfResult, type);

	}

	/**
	 * Sends uid and gid under the camelCase keys localUserUid and groupUid, with processor 1016,
	 * job dispatch 60 and action 3. No other method here uses job dispatch 60.
	 */
	public static DataFromServer delGroupList(String uid, String gid)
	{
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(60)
				.setActionId(3)
				.setNewData(new Gson().toJson(RestHashMap.n().p("localUserUid", uid).p("groupUid", gid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交获取离线聊天信息的请求。
	 *
	 * @param localUid 当前登录用户uid
	 * @param friendUid 当前被查询聊天好友uid
	 * @param lastGetTimestamp 获取（客户端要获取的最后一条消息的时间戳）
	 */
	public static DataFromServer submitGetOfflineChatMessagesToServer(String localUid, String friendUid, long lastGetTimestamp)
	{
		// lastGetTimestamp goes under time as a long. osType is fixed at 0 and pageSize at 5000,
		// the same values as the online variant; the push variant sends no pageSize.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(4)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", localUid)
						.p("from_user_uid", friendUid).p("time", lastGetTimestamp).p("osType", 0).p("pageSize", 5000)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 解析服务器回传回来的获取离线消息请求的结果信息，解析失败时返回null。
	 *
	 * @param jsonOfResult
	 */
	public static ArrayList<OfflineMsgDTO2> parseGetOfflineChatMessagesFromServer(String jsonOfResult)
	{
		// parseArray returns a List. The cast to ArrayList sits inside the try, so a failed cast
		// ends in null, just like a parse error.
		try{
			return (ArrayList<OfflineMsgDTO2>) JSONArray.parseArray(jsonOfResult,OfflineMsgDTO2.class);
		}
		catch (Exception e){
			// Any Exception is swallowed without logging, so callers must treat null as failure.
			return null;
		}
	}

	/**
	 * 解析服务器回传回来的获取离线消息请求的结果信息，解析失败时返回null。
	 *
	 * @param jsonOfResult
	 */
	public static List<OfflineMsgDTO2> parseGetOfflineChatMessagesFromServers(String jsonOfResult)
	{
		try{
			// Same parse as above without the cast; it returns the List exactly as fastjson built
			// it.
			return JSONArray.parseArray(jsonOfResult,OfflineMsgDTO2.class);
		}
		catch (Exception e){
			return null;
		}
	}

	/**
	 * 向服务器提交获取聊天信息的请求。
	 *
	 * @param localUid 当前登录用户uid
	 * @param friendUid 当前被查询聊天好友uid
	 * @param lastGetTimestamp 获取（客户端要获取的最后一条消息的时间戳）
	 */
	public static DataFromServer submitGetOnlineChatMessagesToServer(String localUid, String friendUid, long lastGetTimestamp)
	{
		// Same payload as the offline fetch, including pageSize 5000; only action 51 differs.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(4)
				.setActionId(51)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", localUid)
						.p("from_user_uid", friendUid).p("time", lastGetTimestamp).p("osType", 0).p("pageSize", 5000)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 向服务器提交获取服务离线消息推送过来的待处理聊天信息的请求。
	 *
	 * @param localUid 当前登录用户uid
	 * @param friendUid 当前被查询聊天好友uid
	 * @param lastGetTimestamp 获取（客户端要获取的最后一条消息的时间戳）
	 */
	public static DataFromServer submitGetPushChatMessagesToServer(String localUid, String friendUid, long lastGetTimestamp)
	{
		// Action 50, with the same keys as the offline and online fetches except pageSize, which
		// is left out.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(4)
				.setActionId(50)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", localUid)
						.p("from_user_uid", friendUid).p("time", lastGetTimestamp).p("osType", 0)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}


	/**
	 * 相册资源删除的请求给服务端。
	 *
	 * @param resourceId 资源id
	 * @param fileName 文件名
	 * @param resType 资源类型
	 */
	public static DataFromServer submitDeleteProfileBinaryToServer(String resourceId, String fileName,
			String resType)
	{
		// Uses camelCase keys (resourceId, fileName, resType), while its sibling album queries use
		// snake_case (user_uid, res_type).
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(10)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("resourceId", resourceId)
						.p("fileName", fileName).p("resType", resType)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);

	}

	/**
	 * 相册统计查询的请求给服务端。
	 *
	 * @param localUid 当前登录用户uid
	 */
	public static DataFromServer queryPhotosOrVoicesCountFromServer(String localUid)
	{
		// Job dispatch 10 groups the album requests: actions 7, 8, 9 and 22. This one sends only
		// user_uid.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(10)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", localUid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 相册查询的请求给服务端（分类查询）。
	 *
	 * @param resourceOfUid 要查询用户id
	 * @param resourceType 要查询的相册资源类型
	 */
	public static DataFromServer queryPhotosOrVoicesListFromServer(String resourceOfUid, int resourceType)
	{
		// resourceType is an int, so Gson writes res_type as a JSON number, not a quoted string.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(10)
				.setActionId(
						9)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", resourceOfUid)
						.p("res_type", resourceType)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 获取相册中相片预览列表的请求给服务端。
	 *
	 * @param resourceOfUid 要查询用户id
	 */
	public static DataFromServer queryPhotosPreviewListFromServer(String resourceOfUid)
	{
		// Action 22 under job dispatch 10. Same single user_uid body as the count query, told
		// apart only by the action id.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1008)
				.setJobDispatchId(10)
				.setActionId(22)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", resourceOfUid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 查询用户积分信息请求给服务端。
	 *
	 * @param userId 要查询用户id
	 */
	public static DataFromServer queryUserScoreFromServer(String userId)
	{
		// Processor 1012 with job dispatch 21 covers score and gift requests, under actions 7, 8,
		// 9, 22, 23 and 24.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("user_uid", userId)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 设置礼物信息到好友给服务端
	 *
	 * @param src_uid 送礼人id
	 * @param dest_uid 待送礼好友的id
	 * @param gift_ident 要送的礼物类型
	 */
	public static DataFromServer submitSendGifToFriendFromServer(String src_uid, String dest_uid,
			String gift_ident)
	{
		// The three uids and the gift identifier are sent under the parameter names as written:
		// src_uid, dest_uid and gift_ident.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n().p("src_uid", src_uid)
						.p("dest_uid", dest_uid)
						.p("gift_ident", gift_ident)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的发送礼物到好友的信息。
	 *
	 * @param jsonResult 返回的运行信息
	 */
	public static GiftProcessResult parseSendGifToFriendFromServer(String jsonResult)
	{
		// The reply decodes into GiftProcessResult, the same bean used for the gift-to-score
		// conversion.
		return new Gson().fromJson(jsonResult, GiftProcessResult.class);
	}

	/**
	 * 从服务器上转换礼物到积分。
	 *
	 * @param srcUid 发起转换的用户id
	 */
	public static DataFromServer submitGiftToJifenFromServer(String srcUid)
	{

		// Only src_uid is sent; the conversion covers whatever the server holds for that user.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(9)
				.setNewData(new Gson().toJson(RestHashMap.n().p("src_uid", srcUid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的礼物转换成积分后的运行结果。
	 *
	 * @param jsonResult 返回的运行信息
	 */
	public static GiftProcessResult parseGiftToJifenFromServer(String jsonResult)
	{
		// Identical to parseSendGifToFriendFromServer: both build a GiftProcessResult with a fresh
		// Gson.
		return new Gson().fromJson(jsonResult, GiftProcessResult.class);
	}

	/**
	 * 查询赠送礼物历史消息
	 *
	 * @param local_uid
	 * @param gif_ident
	 */
	public static DataFromServer queryUserGifHistoryFromServer(String local_uid, String gif_ident)
	{

		// Note the key spelling gif_ident here, not gift_ident as in the send-gift request.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(22)
				.setNewData(new Gson().toJson(RestHashMap.n().p("local_uid", local_uid).p("gif_ident", gif_ident)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 从服务器上查询指定用户所拥有的所有礼物信息。
	 *
	 * @param local_uid 被查询信息的用户唯一id
	 */
	public static DataFromServer queryUserGifsFromServer(String local_uid)
	{
		// Action 23 with only local_uid in the body.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(23)
				.setNewData(new Gson().toJson(RestHashMap.n().p("local_uid", local_uid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 从服务器上查询出礼物信息列表。
	 */
	public static DataFromServer queryGifsFromServer()
	{
		// This is the only request with no setNewData call, so only the three ids are set.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1012)
				.setJobDispatchId(21)
				.setActionId(24);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 从服务器上查询出对应MD5值的文件信息。
	 *
	 * @param fileMD5 要查询的文件MD5值
	 * @param user_uid 要查询的用户id
	 * @param fileType 要查询的文件类型
	 */
	public static DataFromServer queryBigFileInfoFromServer(String fileMD5, String user_uid, int fileType)
	{
		// Processor 1015 and job dispatch 23 appear only here. file_type goes out as a JSON number
		// because fileType is an int.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1015)
				.setJobDispatchId(23)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("file_md5", fileMD5).p("user_uid", user_uid).p("file_type", fileType)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的大文件信息资料。
	 *
	 * @param jsonOfResult
	 */
	public static JSONObject parseBigFileInfoFromServer(String jsonOfResult)
	{
		// Returns the raw fastjson JSONObject instead of a bean, leaving field access to the
		// caller. A parse error is not caught here.
		return JSONObject.parseObject(jsonOfResult);
	}

	/**
	 * 发送用户群列表的请求给服务端。
	 *
	 * @param localKey 当前登录用户uid
	 */
	public static DataFromServer submitGetGroupsListFromServer(String localKey)
	{
		// Job dispatch 25 holds the group reads (actions 7, 8, 9), and job dispatch 24 holds the
		// group changes. This read sends the bare uid.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(25)
				.setActionId(7)
				.setNewData(localKey);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的群列表信息。
	 *
	 * @param jsonOfResult 服务器回发的群列表
	 */
	public static ArrayList<GroupEntity> parseGetGroupsListFromServer( String jsonOfResult)
	{
		// Same TypeToken pattern, giving GroupEntity elements instead of maps.
		Type type = new TypeToken<ArrayList<GroupEntity>>()
		{
		}.getType();
		return new Gson().fromJson(jsonOfResult, type);
	}

	/**
	 * 向服务器提交新建群组请求信息。
	 *
	 * @param ownerUid 群主uid
	 * @param ownerNickname 群主昵称
	 * @param selectMembers 选择的好友列表成员
	 */
	public static DataFromServer submitCreateGroupToServer(String ownerUid, String ownerNickname,
			ArrayList<GroupMemberEntity> selectMembers)
	{

		// selectMembers is first turned into a JSON string. The outer toJson then writes it as a
		// string value with escaped quotes, not as a nested array: a list holding one member
		// appears as "members":"[{\"...\"}]". The server must decode that value a second time.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("owner_uid", ownerUid)
						.p("owner_nickname", ownerNickname)
						.p("members", new Gson().toJson(selectMembers))));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交新建圈子请求信息。
	 *
	 * @param ownerUid 群主 uid
	 * @param ownerNickname 群主昵称
	 * @param selectMembers 选择的好友列表成员
	 * @param familyName 圈子名称
	 * @param content 圈子信息
	 * @param familyType 圈子类型
	 */
	public static DataFromServer submitCreateFamilyToServer(String ownerUid, String ownerNickname,
			ArrayList<GroupMemberEntity> selectMembers, String familyName, String content,
			int familyType)
	{
		// Sent with the same three ids as submitCreateGroupToServer, plus group_name, type and the
		// content argument. The content goes under the key g_notice_updateuid. familyType is
		// written as a JSON number.
		DataFromClient httpClient4rest = DataFromClient.n()// 也是群组接口
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(7)
				.setNewData(new Gson().toJson(RestHashMap.n().p("owner_uid", ownerUid)
						.p("owner_nickname", ownerNickname)
						.p("members", new Gson().toJson(selectMembers)).p("group_name", familyName)
						.p("g_notice_updateuid", content).p("type", familyType)));// 圈子新增字段

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的群创建结果信息。
	 *
	 * @param jsonOfResult 服务器回发的群信息，"0"或解析失败时返回null
	 */
	public static GroupEntity parseCreateGroupFromServer(String jsonOfResult)
	{
		// An exact reply of "0" is turned into null before Gson is tried. Any Gson failure also
		// yields null, so callers cannot tell the two cases apart.
		if ("0".equals(jsonOfResult))
		{
			return null;
		}
		try{
			return new Gson().fromJson(jsonOfResult, GroupEntity.class);
		}
		catch (Exception e){
			return null;
		}

	}

	/**
	 * 发送获取群信息的请求给服务端。
	 *
	 * @param gid 要精确查询的群id
	 * @param my_user_id 当前登录用户id
	 */
	public static DataFromServer submitGetGroupInfoToServer(String gid, String my_user_id)
	{
		// Action 8 under job dispatch 25, with both the group id and the asking user's id in the
		// body.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(25)
				.setActionId(8)
				.setNewData(new Gson().toJson(
						RestHashMap.n().p("gid", gid).p("my_user_id", my_user_id)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的群信息。
	 *
	 * @param jsonOfResult 服务器回发的群信息
	 */
	public static GroupEntity parseGetGroupInfoFromServer( String jsonOfResult)
	{
		// No try/catch here, unlike parseCreateGroupFromServer: a "0" reply or malformed text is
		// handed straight to Gson.
		return new Gson().fromJson(jsonOfResult, GroupEntity.class);
	}

	/**
	 * 向服务器提交群基本信息修改信息(即群改名)。
	 *
	 * @param group_name 新群名称
	 * @param gid 群id
	 * @param modify_by_uid 修改操作人id
	 * @param modify_by_nickname 修改操作人昵称
	 */
	public static DataFromServer submitGroupNameModifiyToServer(String group_name, String gid
			, String modify_by_uid, String modify_by_nickname)
	{
		// Action 8 under job dispatch 24. The operator's uid and nickname go along with the new
		// name.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(8)
				.setNewData(new Gson().toJson(RestHashMap.n().p("group_name", group_name).p("gid", gid)
						.p("modify_by_uid", modify_by_uid)
						.p("modify_by_nickname", modify_by_nickname)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交群基本信息修改信息(即群成员修改自己的群昵称)。
	 *
	 * @param nickname_ingroup 新群昵称
	 * @param gid 群id
	 * @param user_uid 成员id
	 */
	public static DataFromServer submitGroupNickNameModifiyToServer(String nickname_ingroup, String gid
			, String user_uid)
	{
		// Action 9 under job dispatch 24. This sets one member's in-group nickname, not the
		// group's name.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(9)
				.setNewData(new Gson().toJson(RestHashMap.n().p("nickname_ingroup", nickname_ingroup)
						.p("gid", gid).p("user_uid", user_uid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交群基本信息修改信息(即群主更新群公告)。
	 *
	 * @param g_notice 群公告
	 * @param g_notice_updateuid 更新人uid
	 * @param gid 群id
	 */
	public static DataFromServer submitGroupNoticeModifiyToServer(String g_notice, String g_notice_updateuid
			, String gid)
	{
		// This request, dismiss and transfer send the group id under g_id. The other group
		// requests use gid or invite_to_gid, so the key must match each request.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(22)
				.setNewData(new Gson().toJson(RestHashMap.n().p("g_notice", g_notice).p("g_notice_updateuid",
						g_notice_updateuid).p("g_id", gid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 发送获取群成员列表的请求给服务端。
	 *
	 * @param groupId 要查询的群组id
	 */
	public static DataFromServer submitGetGroupMembersListFromServer(String groupId)
	{
		// The group id is the whole raw-text payload, not a JSON object.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(25)
				.setActionId(9)
				.setNewData(groupId);

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 解析服务器回传回来的群成员列表信息。
	 *
	 * @param jsonOfResult 服务器回发的群成员列表
	 */
	public static ArrayList<GroupMemberEntity> parseGetGroupMembersListFromServer(String jsonOfResult)
	{
		// Same TypeToken pattern, giving GroupMemberEntity elements instead of maps.
		Type type = new TypeToken<ArrayList<GroupMemberEntity>>()
		{
		}.getType();

		return new Gson().fromJson(jsonOfResult, type);
	}

	/**
	 * 向服务器提交删除群成员或退出群请求信息。
	 *
	 * @param delOprUid 踢人管理员uid
	 * @param delOprNickname 踢人管理员昵称
	 * @param gid 群id
	 * @param membersBeDelete 踢出id列表
	 * @param type 删除类型
	 */
	public static DataFromServer submitDeleteOrQuitGroupToServer(String delOprUid, String delOprNickname
			, String gid, ArrayList<ArrayList> membersBeDelete, int type)
	{

		// Covers both kicking members and quitting, told apart only by the int type.
		// membersBeDelete is double-encoded as a JSON string inside the body, as in group
		// creation.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(
						23)
				.setNewData(new Gson().toJson(RestHashMap.n().p("del_opr_uid", delOprUid)
						.p("del_opr_nickname", delOprNickname).p("gid", gid)
						.p("members", new Gson().toJson(membersBeDelete)).p("type", type)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交邀请加入群请求信息。
	 *
	 * @param invite_uid 邀请人id
	 * @param invite_nickname 邀请人昵称
	 * @param invite_to_gid 加入群id
	 * @param membersInvited 被邀请人id列表
	 * @param type 群or圈子
	 */
	public static DataFromServer submitInviteToGroupToServer(String invite_uid, String invite_nickname,
															 String invite_to_gid, ArrayList<ArrayList> membersInvited,int type)
	{
		// Members are double-encoded as in group creation. type is written as a JSON number.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(24)
				.setNewData(new Gson().toJson(RestHashMap.n().p("invite_uid", invite_uid)
						.p("invite_nickname", invite_nickname).p("invite_to_gid", invite_to_gid)
						.p("members", new Gson().toJson(membersInvited)).p("type", type)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交邀请加入群请求信息（不带类型）。
	 *
	 * @param invite_uid 邀请人id
	 * @param invite_nickname 邀请人昵称
	 * @param invite_to_gid 加入群id
	 * @param membersInvited 被邀请人id列表
	 */
	public static DataFromServer submitInviteToGroupToServer(String invite_uid, String invite_nickname,
															 String invite_to_gid, ArrayList<ArrayList> membersInvited)
	{
		// Same ids and keys as the five-argument overload, but with no type key. Java picks this
		// one when exactly four arguments are passed.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(24)
				.setNewData(new Gson().toJson(RestHashMap.n().p("invite_uid", invite_uid)
						.p("invite_nickname", invite_nickname).p("invite_to_gid", invite_to_gid)
						.p("members", new Gson().toJson(membersInvited))));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交群解散请求信息。
	 * @param owner_uid 群主id
	 * @param owner_nickname 群主昵称
	 * @param gid 群id
	 */
	public static DataFromServer submitDismissGroupToServer(String owner_uid, String owner_nickname, String gid)
	{
		// Action 26 under job dispatch 24. The owner's uid and nickname are sent with the group id
		// under g_id.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(26)
				.setNewData(new Gson().toJson(RestHashMap.n().p("owner_uid", owner_uid).p("owner_nickname",
						owner_nickname).p("g_id", gid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

	/**
	 * 向服务器提交群移交请求信息。
	 *
	 * @param old_owner_uid 当前群主id
	 * @param new_owner_uid 新群主id
	 * @param new_owner_nickname 新群主昵称
	 * @param gid 群id
	 */
	public static DataFromServer submitTransferGroupToServer(String old_owner_uid, String new_owner_uid,
															 String new_owner_nickname, String gid)
	{
		// Action 25 under job dispatch 24. Only the new owner's nickname is sent, not the old
		// owner's.
		DataFromClient httpClient4rest = DataFromClient.n()
				.setProcessorId(1016)
				.setJobDispatchId(24)
				.setActionId(25)
				.setNewData(new Gson().toJson(RestHashMap.n().p("old_owner_uid", old_owner_uid).p(
						"new_owner_uid", new_owner_uid).p("new_owner_nickname", new_owner_nickname)
						.p("g_id", gid)));

		return HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(httpClient4rest);
	}

}
