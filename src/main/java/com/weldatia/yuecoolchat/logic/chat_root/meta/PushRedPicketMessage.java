/*
 * Red-packet or transfer receipt notice parsed by Gson from JSON. Each field name is its JSON key.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 领取红包 / 接收转账的通知消息内容（消息类型 13、18）：红包（转账）单号、发出者与领取者的 id 和昵称。
 */
public class PushRedPicketMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids and names are kept as the strings sent. Missing keys stay null.
	 */
	private String redId;
	private String sendId;
	private String sendName;
	private String receiveId;
	private String receiveName;

	/**
	 * Malformed JSON returns null instead of throwing.
	 */
	public static PushRedPicketMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, PushRedPicketMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String getRedId() { return redId; }
	public void setRedId(String redId) { this.redId = redId; }
	public String getSendId() { return sendId; }
	public void setSendId(String sendId) { this.sendId = sendId; }
	public String getSendName() { return sendName; }
	public void setSendName(String sendName) { this.sendName = sendName; }
	public String getReceiveId() { return receiveId; }
	public void setReceiveId(String receiveId) { this.receiveId = receiveId; }
	public String getReceiveName() { return receiveName; }
	public void setReceiveName(String receiveName) { this.receiveName = receiveName; }
}
