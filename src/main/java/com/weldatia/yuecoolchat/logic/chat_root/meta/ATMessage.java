/*
 * Group @-mention content parsed from JSON by Gson: the message text and the ids of mentioned
 * users.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 群聊 @ 消息的内容（消息类型 15）：消息文字和被 @ 的用户 id 列表。
 */
public class ATMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private java.util.List<String> userIds;

	/**
	 * Malformed JSON returns null instead of throwing. Keys missing from the JSON leave the fields
	 * null.
	 */
	public static ATMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, ATMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public java.util.List<String> getUserIds() { return userIds; }
	public void setUserIds(java.util.List<String> userIds) { this.userIds = userIds; }
}
