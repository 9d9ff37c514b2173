package com.weldatia.yuecoolchat;

/**
 * 全局常量：聊天类型（发送图片、语音、文件、短视频等公共功能据此区分是好友、群还是临时聊天）。
 */
public class Const {

	/** 聊天类型：好友（一对一）聊天 */
	public final static String CHAT_TYPE_FREIDN$CHAT = "friend";
	/** 聊天类型：群聊 */
	public final static String CHAT_TYPE_GROUP$CHAT = "group";
	/** 聊天类型：临时（陌生人）聊天 */
	public final static String CHAT_TYPE_GUEST$CHAT = "guest";
}
