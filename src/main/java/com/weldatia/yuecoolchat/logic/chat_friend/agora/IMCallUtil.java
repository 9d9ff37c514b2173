/*
 * Starts outgoing calls. toCallP2P and multiVideo each ask for runtime permissions through
 * PermissionHelper. Once access is granted, they build a JSON invitation naming the caller, the
 * callee or callees, the channel and the token, and open the call screen with it as the
 * "localInvitation" extra. The one-to-one path opens VideoChatViewActivity and the group path
 * opens MultiVideosActivity, and both pass a false "ReCall" extra. The local user's profile is
 * read once, before the permission request, and the callback captures it.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PermissionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMCallUtil {
    /**
     * mode chooses both the permissions and the "Mode" field. A value of 1 asks only for the
     * microphone; any other value asks for microphone and camera.
     */
    public static void toCallP2P(AppCompatActivity context, int mode, String toUserId, String toUserName, String toUserAvatar, String token) {
        RosterElementEntity localUserInfo;
        localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        // The invitation is built, and the screen opened, only inside this callback, after the
        // user grants access.
        PermissionUtils.SimpleCallback simpleCallback = new PermissionUtils.SimpleCallback() {
            public void onGranted() {
                JSONObject jsOLContent = new JSONObject();
                try {
                    jsOLContent.put("Mode", mode); // 0: video call, 1: voice call
                    jsOLContent.put("Conference", false); // false is 1-1
                    // The caller's id comes first, then a dash, then the callee's id. For example,
                    // user 100 calling user 200 gives "100-200", while 200 calling 100 gives
                    // "200-100".
                    jsOLContent.put("ChanId", localUserInfo.getUser_uid() + "-" + toUserId); //Set ChanId
                    jsOLContent.put("toUserId", toUserId); // callee
                    jsOLContent.put("fromUserId", localUserInfo.getUser_uid()); // caller
                    jsOLContent.put("from_name", localUserInfo.getNickname());
                    jsOLContent.put("from_avatar", localUserInfo.getUserAvatarFileName());
                    jsOLContent.put("to_name", toUserName);
                    jsOLContent.put("to_avatar", toUserAvatar);
                    jsOLContent.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, VideoChatViewActivity.class);
                intent.putExtra("ReCall", false);
                // The token is passed twice: inside the invitation JSON and as a separate "token"
                // extra.
                intent.putExtra("localInvitation", jsOLContent.toString());
                intent.putExtra("token", token);
                context.startActivity(intent);

            }
            // On refusal a short fixed toast is shown and no call screen is opened.
            public void onDenied() {
                ToastUtils.showShort("\u9700\u8981\u9ea6\u514b\u98ce\u6216\u6444\u50cf\u5934\u6743\u9650\u624d\u80fd\u53d1\u8d77\u901a\u8bdd");
            }
        };

        if (mode == 1) {
            //Audio one to one
            PermissionHelper.request(context, simpleCallback, false, "MICROPHONE");
        } else {
            //Video one to one
            PermissionHelper.request(context, simpleCallback, false, "MICROPHONE", "CAMERA");
        }
    }

    /**
     * Starts a group video call in group gid. callArrays holds the invited user ids and is passed
     * on twice: joined into one string inside the invitation, and as a string-list extra.
     */
    public static void multiVideo(AppCompatActivity context, ArrayList<String> callArrays, String gid, String token) {
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        PermissionHelper.request(context, new PermissionUtils.SimpleCallback() {
                    public void onGranted() {
                        JSONObject jsOLContent = new JSONObject();
                        JSONArray jCanllArr = new JSONArray();
                        jCanllArr.put(localUserInfo.getUser_uid());
                        try {
                            // Group calls always send Mode 0, so the camera is requested along
                            // with the microphone.
                            jsOLContent.put("Mode", 0); // 0 video call, 1 pure voice call
                            jsOLContent.put("Conference", true); //Whether it is a meeting
                            // The channel here is the group id itself, unlike the "caller-callee"
                            // form used for one-to-one calls.
                            jsOLContent.put("ChanId", gid); //channel id is the group id
                            jsOLContent.put("fromUserId", localUserInfo.getUser_uid()); // caller
                            jsOLContent.put("from_name", localUserInfo.getNickname()); //personal name
                            // toUserId holds every invitee in one string, flattened by
                            // OtherUtil.strListToString.
                            jsOLContent.put("toUserId", OtherUtil.strListToString(callArrays)); // all invited participants
                            jsOLContent.put("token", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, MultiVideosActivity.class);
                        intent.putExtra("ReCall", false);
                        intent.putStringArrayListExtra("callArray", callArrays);
                        intent.putExtra("ChanId", gid);
                        intent.putExtra("localInvitation", jsOLContent.toString());
                        // isCall true marks this side as the starter of the meeting.
                        // MultiCallActivity opens the same screen with false when an invitee
                        // accepts.
                        intent.putExtra("isCall", true);
                        intent.putExtra("token", token);
                        context.startActivity(intent);
                    }

                    // A refusal here shows nothing, unlike the one-to-one path, which shows a
                    // toast.
                    public void onDenied() {
                    }
                },
                false, "MICROPHONE",
                "CAMERA");
    }
}
