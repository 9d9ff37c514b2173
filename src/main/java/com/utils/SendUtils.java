/*
 * Adds two command senders to the inherited ones. Each runs its MessageHelper call on an
 * AsyncTask, so the send happens off the calling thread and nothing is reported back to the
 * caller.
 */
package com.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;

/**
 * IM 指令消息的发送。已读、踢人、刷新、拒接等沿用 agora.SendUtils，这里补上语音播报通知和双向撤回。
 */
public class SendUtils extends com.weldatia.yuecoolchat.logic.chat_friend.agora.SendUtils {

    /**
     * 给 toUserId 发一条语音播报消息（内容为 SendSystemTTSBean 的 JSON），对方收到后朗读。
     */
    public static void sendRequest(Context context, String toUserId, String content) {
        // execute() without an executor uses AsyncTask's serial executor, so these sends queue one
        // at a time behind other such tasks.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendSystemTTS(context, toUserId, content);
            }
        }.execute();
    }

    /**
     * 通知对方清空与自己的聊天记录（双向撤回）。
     */
    public static void sendDelRead(Context context, String toUserId, String content) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendDelRecall$EndChatting_from$a(context, toUserId, content);
            }
        }.execute();
    }
}
