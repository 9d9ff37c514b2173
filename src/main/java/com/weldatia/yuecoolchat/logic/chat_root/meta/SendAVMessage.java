/*
 * Call-record content parsed by Gson from JSON: call type, result state and duration.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 音视频通话记录消息的内容（消息类型 20）：通话类型（0 视频、1 语音）、通话结果状态和通话时长。
 */
public class SendAVMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int callType;
	/**
	 * The codes of callState are not given here. A missing key reads as 0, the same as a video
	 * call type.
	 */
	private int callState;
	/**
	 * Duration stays in the string form sent, with no parsing.
	 */
	private String callTime;

	public static SendAVMessage fromJSON(String json) {
		try {
			return new Gson().fromJson(json, SendAVMessage.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public int getCallType() { return callType; }
	public void setCallType(int callType) { this.callType = callType; }
	public int getCallState() { return callState; }
	public void setCallState(int callState) { this.callState = callState; }
	public String getCallTime() { return callTime; }
	public void setCallTime(String callTime) { this.callTime = callTime; }
}
