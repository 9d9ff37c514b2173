/*
 * Recall or mute notice parsed by Gson from JSON. Field names are the JSON keys.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 撤回 / 禁言等推送通知消息的内容（消息类型 11、12）：通知文字、被撤回消息的指纹、发送者与操作者、群管理员 id（逗号分隔）及是否禁言。
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;
	private String uuid;
	private String senderId;
	/**
	 * senderId and sendId are separate keys with separate values, so keep both names as they
	 * stand.
	 */
	private String sendId;
	private String adminId;
	/**
	 * A missing key reads as false.
	 */
	private boolean banned;

	/**
	 * Malformed JSON returns null. Missing keys leave strings null.
	 */
	public static PushMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, PushMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getSenderId() { return senderId; }
	public void setSenderId(String senderId) { this.senderId = senderId; }
	public String getSendId() { return sendId; }
	public void setSendId(String sendId) { this.sendId = sendId; }
	public String getAdminId() { return adminId; }
	public void setAdminId(String adminId) { this.adminId = adminId; }
	public boolean isBanned() { return banned; }
	public void setBanned(boolean banned) { this.banned = banned; }
}
