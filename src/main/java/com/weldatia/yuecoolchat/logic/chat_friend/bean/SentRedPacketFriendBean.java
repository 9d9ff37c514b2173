/*
 * Content of a red-packet or transfer chat message, converted to and from JSON with Gson. toJSON
 * writes every field, including zeros for unset ints, and fromJSON restores them.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 红包/转账消息的内容：订单号、类型、祝福语、口令、发送者和是否已领取。
 */
public class SentRedPacketFriendBean implements Serializable {

	/**
	 * Fixed, so a stored serialized bean still reads after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	/** 红包类型 */
	private int type;
	private String greetings;
	/** 口令红包的口令 */
	private String word;
	/** 发送者 */
	private String userId;
	private String money;
	/** 1 为已领取 */
	private int isOpen;

	public SentRedPacketFriendBean() {
	}

	/**
	 * Returns null for malformed input and for an empty string, so callers must null-check.
	 */
	public static SentRedPacketFriendBean fromJSON(String json) {
		try {
			return new Gson().fromJson(json, SentRedPacketFriendBean.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String toJSON() {
		return new Gson().toJson(this);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGreetings() {
		return greetings;
	}

	public void setGreetings(String greetings) {
		this.greetings = greetings;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

}
