/*
 * Notice summary parsed by Gson from JSON.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 系统通知消息的内容（消息类型 22）：通知 id、标题和摘要，点击后按 id 打开通知详情。
 */
public class SystemMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String desc;

	/**
	 * Malformed JSON returns null. Missing keys leave fields null.
	 */
	public static SystemMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, SystemMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
}
