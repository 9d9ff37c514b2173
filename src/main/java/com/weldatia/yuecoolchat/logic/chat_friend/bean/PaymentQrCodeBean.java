/*
 * Parsed content of a scanned or generated QR code; fromJSON turns any payload into a bean and the
 * caller branches on sign.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 二维码内容：sign 标明用途（"PaymentQrCode" 收款码、"WashCarQrCode" 洗车核销码、"group" 群二维码），
 * userId 为收款人/商家/群的 id，money 为固定金额（可空），tip 为收款说明。
 */
public class PaymentQrCodeBean {

	private String sign;
	private String userId;
	private String name;
	private String money;
	private String tip;
	private int type;

	public PaymentQrCodeBean() {
	}

	/**
	 * Two-argument form for building a code to encode, leaving name, money and tip null.
	 */
	public PaymentQrCodeBean(String sign, String userId) {
		this.sign = sign;
		this.userId = userId;
	}

	/**
	 * Never returns null. Malformed JSON is caught, and an empty string, which Gson maps to null,
	 * is replaced; both yield a bean whose sign is null and matches no purpose.
	 */
	public static PaymentQrCodeBean fromJSON(String json) {
		try {
			PaymentQrCodeBean b = new Gson().fromJson(json, PaymentQrCodeBean.class);
			return b == null ? new PaymentQrCodeBean() : b;
		} catch (JsonSyntaxException e) {
			return new PaymentQrCodeBean();
		}
	}

	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
