/*
 * Notice detail (id, title, rich content) parsed from JSON by Gson.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 系统通知详情（图文内容）。
 */
public class EditWebBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;

	/**
	 * Malformed JSON returns null. Missing keys leave fields null.
	 */
	public static EditWebBean fromJSON(String json) {
		try {
			return new Gson().fromJson(json, EditWebBean.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
