/*
 * Each method returns its argument unchanged, so the message content is used directly as the uid
 * and a null input gives null.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

/**
 * 实时语音聊天相关IM消息的解析.
 * <p>
 * 这些消息（typeu 31 请求、32 取消、34 拒绝）的内容就是对方的uid，原样返回。
 */
public class RealTimeVoiceMessageHelper
{
    /** 解析收到的实时语音聊天请求（typeu 31）：返回请求方uid. */
    public static String pareseRealTimeVoiceRequest$Requestting_from$a(String originalMsg)
    {
        // No parsing or validation happens; whatever string arrives is treated as the requester
        // uid.
        return originalMsg;
    }

    /** 解析对方取消实时语音聊天请求的消息（typeu 32）：返回对方uid. */
    public static String pareseRealTimeVoiceRequest$Abort_from$a(String originalMsg)
    {
        return originalMsg;
    }

    /** 解析对方对实时语音聊天请求的回应（typeu 34）：返回对方uid. */
    public static String pareseRealTimeVoiceRequest$Reject_to$a(String originalMsg)
    {
        return originalMsg;
    }
}
