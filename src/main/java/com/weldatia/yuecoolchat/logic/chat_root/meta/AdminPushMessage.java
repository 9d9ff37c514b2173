/*
 * Admin-change notice parsed from JSON by Gson: an operation type plus lists of user ids and
 * nicknames.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 设置 / 取消群管理员的通知消息内容（消息类型 14）：操作类型、涉及的用户 id 和昵称。
 */
public class AdminPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The values of type are not given here. A missing key reads as 0.
	 */
	private int type;
	private java.util.ArrayList<String> userIds;
	private java.util.ArrayList<String> nicNames;

	/**
	 * Malformed JSON returns null. Missing lists stay null, not empty.
	 */
	public static AdminPushMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, AdminPushMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public java.util.ArrayList<String> getUserIds() { return userIds; }
	public void setUserIds(java.util.ArrayList<String> userIds) { this.userIds = userIds; }
	public java.util.ArrayList<String> getNicNames() { return nicNames; }
	public void setNicNames(java.util.ArrayList<String> nicNames) { this.nicNames = nicNames; }
}
