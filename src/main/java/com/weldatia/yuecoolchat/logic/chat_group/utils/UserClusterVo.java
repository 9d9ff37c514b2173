/*
 * Plain bean of four int fields with getters and setters. Unset fields default to 0, which for
 * identity and stopTalk reads as an ordinary member who is not muted.
 */
package com.weldatia.yuecoolchat.logic.chat_group.utils;

/**
 * 我在某个群里的身份与状态（groupBase/getUserClusterVo）：identity 0 成员、1 管理员、2 群主；
 * stopTalk 1 为被禁言；allowPrivateChat 群是否允许私聊；status 群状态。
 */
public class UserClusterVo {

	private int identity;
	private int stopTalk;
	private int allowPrivateChat;
	private int status;

	public int getIdentity() { return identity; }
	public void setIdentity(int identity) { this.identity = identity; }
	public int getStopTalk() { return stopTalk; }
	public void setStopTalk(int stopTalk) { this.stopTalk = stopTalk; }
	public int getAllowPrivateChat() { return allowPrivateChat; }
	public void setAllowPrivateChat(int allowPrivateChat) { this.allowPrivateChat = allowPrivateChat; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
