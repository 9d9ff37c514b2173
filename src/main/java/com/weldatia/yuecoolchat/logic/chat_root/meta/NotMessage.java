/*
 * Transaction notice parsed by Gson from JSON: a kind code, title, amount, order id and nested
 * details.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 交易通知消息（如收款、退款、提现到账）：typeV2 区分通知种类，details 为交易明细。
 */
public class NotMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A missing typeV2 reads as 0.
	 */
	private int typeV2;
	private String title;
	/**
	 * The amount is kept as the string sent, with no parsing or rounding.
	 */
	private String money;
	private String orderId;
	private Details details;

	public static class Details implements Serializable {
		private static final long serialVersionUID = 1L;

		private String time;
		private String remarks;
		private String userId;

		public String getTime() { return time; }
		public void setTime(String time) { this.time = time; }
		public String getRemarks() { return remarks; }
		public void setRemarks(String remarks) { this.remarks = remarks; }
		public String getUserId() { return userId; }
		public void setUserId(String userId) { this.userId = userId; }
	}

	/**
	 * Malformed JSON returns null.
	 */
	public static NotMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, NotMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public int getTypeV2() { return typeV2; }
	public void setTypeV2(int typeV2) { this.typeV2 = typeV2; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	/**
	 * When details is absent, each call returns a fresh empty Details. Reads are null-safe, but
	 * values set on that returned object are not kept.
	 */
	public Details getDetails() { return details == null ? new Details() : details; }
	public void setDetails(Details details) { this.details = details; }
}
