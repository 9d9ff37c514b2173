/*
 * Plain data holder posted as an event, carrying an action name, a list position and a message
 * identifier to whoever subscribes.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

/**
 * EventBus 事件：某条（阅后即焚）消息要从聊天界面删除。
 */
public class MessageEventClickFire
{
	/** 事件名（"delete" 表示删除） */
	public String event;
	/** 消息在列表中的位置（-1 表示对方已查看） */
	public int pos;
	/** 消息的指纹码 */
	public String fbId;

	public MessageEventClickFire(String event, int pos, String fbId)
	{
		this.event = event;
		this.pos = pos;
		this.fbId = fbId;
	}
}
