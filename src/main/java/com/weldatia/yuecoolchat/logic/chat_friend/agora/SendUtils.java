/*
 * Wraps MessageHelper and GMessageHelper sends in short-lived AsyncTasks, so each network call
 * runs off the main thread and the caller returns at once. Each method builds or passes on a
 * content string for one target, which is a user or a group id, and starts one task for it. The
 * post-execute hooks are empty or do nothing, so no method tells its caller whether the send
 * worked.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SendUtils {
    /**
     * Builds an "Accept" command for a one-to-one channel (Conference false) and sends it to
     * toUserId through the switch-to-voice-and-video sender.
     */
    public static void sendAccept(Context context, String toUserId, String chanId) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // The JSON is built inside doInBackground, so the chanId captured from the caller
                // is read on the background thread.
                JSONObject jsOLObjectAccept = new JSONObject();
                try {
                    jsOLObjectAccept.put("Cmd", "Accept");
                    jsOLObjectAccept.put("ChanId", chanId);
                    jsOLObjectAccept.put("Conference", false);//Whether it is a meeting
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return MessageHelper.sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(context, toUserId, jsOLObjectAccept.toString());
            }
            @Override
            protected void onPostExecute(Integer returnValue) {

            }
        }.execute();
    }
    /**
     * Passes content on unchanged to toUserId through MessageHelper's Accept_to$a sender. The
     * returned code matches only an empty case 0.
     */
    public static void sendRefuse(Context context, String toUserId, String content) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendVideoAndVoiceRequest$Accept_to$a(context, toUserId, content);
            }

            @Override
            protected void onPostExecute(Integer returnValue) {
                switch (returnValue) {
                    case 0:
                        break;
                }

            }
        }.execute();
    }

    /**
     * Sends the literal content "0" to uid, using the same sender as sendAccept. MultiCallActivity
     * calls this with the local user's own uid for both of its buttons.
     */
    public static void sendMore(Context context, String uid) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(context, uid, "0");
            }
            @Override
            protected void onPostExecute(Integer returnValue) {
                switch (returnValue) {
                    case 0:
                        break;
                }
            }
        }.execute();
    }

    // read
    public static void sendRead(Activity context, String toUserId, String dataContentSendOut) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                MessageHelper.sendReadMessageAsync(context, toUserId, "\u5df2\u8bfb", null);
                return 0;
            }
        }.execute();
    }

    /**
     * Unlike the three-argument version, this sends dataContentSendOut as the content and adds a
     * fixed trailing 1 to the MessageHelper call.
     */
    public static void sendRead(Activity context, String toUserId, String dataContentSendOut, int readdel) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                MessageHelper.sendReadMessageAsync(context, toUserId, dataContentSendOut, null, 1);
                return 0;
            }
        }.execute();
    }

    /**
     * Sends the given content as a kick message into group gid through GMessageHelper, with no
     * callback.
     */
    public static void sendKicking(Activity context, String gid, String dataContentSendOut) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                GMessageHelper.sendKickingMessageAsync(context, gid, dataContentSendOut, null);
                return 0;
            }
        }.execute();
    }

    /**
     * Sends dataContentSendOut with gid as the target through MessageHelper.sendRead, and returns
     * that method's result code.
     */
    public static void sendGroupRead(Context context, String gid, String dataContentSendOut) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendRead(context, gid, dataContentSendOut);
            }

            @Override
            protected void onPostExecute(Integer returnValue) {

            }
        }.execute();

    }

    /**
     * Sends content to toUid through the end-chatting sender and ignores the result.
     */
    public static void sendRefresh(Context context, String toUid, String content) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendVideoAndVoice$EndChatting_from$a(context, toUid, content);
            }

            @Override
            protected void onPostExecute(Integer returnValue) {

            }
        }.execute();

    }
}
