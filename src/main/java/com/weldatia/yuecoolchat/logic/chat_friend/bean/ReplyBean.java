/*
 * Quoted-reply message body, converted to and from JSON with Gson using the keys reply and msg.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 引用回复消息：reply 为被引用的原消息摘要，msg 为回复内容。
 */
public class ReplyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reply;
	private String msg;

	public ReplyBean() {
	}

	/**
	 * Returns null both for malformed JSON and for an empty string, so callers must null-check
	 * before reading fields.
	 */
	public static ReplyBean fromJSON(String json) {
		try {
			return new Gson().fromJson(json, ReplyBean.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String toJSON() {
		return new Gson().toJson(this);
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
