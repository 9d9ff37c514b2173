/*
 * Holds a contact card's uid, nickname and mail address as a serializable value. fromJSON rebuilds
 * one from a JSON string with Gson, which matches JSON keys to the field names uid, nickName and
 * user_mail.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;

import java.io.Serializable;

public class ContactMeta implements Serializable
{
	private String uid = null;
	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}

	private String user_mail = null;
	private String nickName = null;
	public ContactMeta(String uid, String nickName, String user_mail)
	{
		this.uid = uid;
		this.nickName = nickName;
		this.user_mail = user_mail;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getUid()
	{
		return uid;
	}

	public String getNickName()
	{
		return nickName;
	}
	
	/**
	 * Builds a new Gson on each call. A null string gives back null. Malformed JSON makes Gson
	 * throw rather than return a partial object.
	 */
	public static ContactMeta fromJSON(String jsonOfContactMeta)
	{
		Gson gson = new Gson();
		return gson.fromJson(jsonOfContactMeta, ContactMeta.class);
	}
}
