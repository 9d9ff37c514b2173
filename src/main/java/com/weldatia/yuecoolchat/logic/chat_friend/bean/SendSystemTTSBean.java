/*
 * Carrier for a spoken-notice message; the short field names are kept as given, and nothing is
 * validated or defaulted.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

/**
 * 发给对方的语音播报（IM typeu 35）：ty 类型，m 播报文字，userID 接收者。
 */
public class SendSystemTTSBean {

	private String ty;
	private String m;
	private String userID;

	public String getTy() { return ty; }
	public void setTy(String ty) { this.ty = ty; }
	public String getM() { return m; }
	public void setM(String m) { this.m = m; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
}
