/*
 * Plain holder for the details of one red packet: order id, status, greeting, sender and amount.
 * Only the avatar getter adds logic.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

/**
 * 红包详情（redPacket/getRedPacketById）：status 为红包状态，userId/nickName/avatarUrl 为发红包的人。
 */
public class GetRedPacketBean {

	private String orderId;
	private int status;
	private String greetings;
	private String userId;
	private String nickName;
	private String avatarUrl;
	/**
	 * The amount is a string, so callers parse it before any arithmetic.
	 */
	private String money;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getGreetings() { return greetings; }
	public void setGreetings(String greetings) { this.greetings = greetings; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	/**
	 * Returns an empty string in place of null, so image loaders and text views receive a non-null
	 * value even when the response has no avatar.
	 */
	public String getAvatarUrl() { return avatarUrl == null ? "" : avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
}
