package com.weldatia.yuecoolchat.logic.sns_friend;

import com.weldatia.yuecoolchat.logic.chat_friend.FriendNewsActivity;

/**
 * “新的朋友”（首页消息列表中的加好友请求提醒项打开的界面）：即好友请求列表，
 * 与铃铛按钮打开的 {@link FriendNewsActivity} 相同。
 */
public class VerificationsActivity extends FriendNewsActivity {
}
