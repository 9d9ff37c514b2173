/*
 * Builds, sends and parses group chat messages for the IM client. Each public send method creates
 * or receives a fingerprint, wraps its UI work in an Observer, and passes the content and a
 * numeric message type to sendMessageAsync. That method checks group membership, encrypts on a
 * background AsyncTask, and sends through sendChatMessage, constructGroupChatMsgBodyForSend and
 * sendMessage to SendDataHelper. The Observer runs on the UI thread only when the send returns
 * code 0. So the outgoing bubble and the caller's extra observer appear only after success. The
 * parse methods go the other way, turning server JSON into message or command bodies with Gson.
 */
package com.weldatia.yuecoolchat.logic.chat_group.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.x52im.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.CMDBody4MyselfBeInvitedGroupResponse;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ATMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.AdminPushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.utils.AESUtil;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class GMessageHelper {
    /**
     * Log tag used when onPostExecute reports a failed send.
     */
    private final static String TAG = GMessageHelper.class.getSimpleName();

    // ============================================================ 公开给外部使用的方法
    public static MsgBody4Group2 parseGroupChatMsg_SERVER$TO$B_Message(String messageInfoObject) {
        System.out.println("!!!!!!收到服务端发过来的群聊的聊天信息：" + messageInfoObject);

        // There is no try/catch here, so a Gson parse error propagates to whoever handed in the
        // server JSON.
        MsgBody4Group2 dataContent = new Gson().fromJson(messageInfoObject, MsgBody4Group2.class);
        // The m field is decrypted with the t field as key. If that result is null or empty by
        // StringUtils.isEmpty, the original m is kept, so a body that does not decrypt to text
        // keeps its content. Example: decrypt returning "" for m="hi" leaves m="hi". When
        // decryption succeeds, decrypt runs twice, once for the test and once for the value.
        dataContent.setM( StringUtils.isEmpty(AESUtil.decrypt(dataContent.getM(), dataContent.getT())) ? dataContent.getM() : AESUtil.decrypt(dataContent.getM(), dataContent.getT()) );
        return dataContent;
    }

    public static CMDBody4MyselfBeInvitedGroupResponse parseResponse4GroupSysCMD4MyselfBeInvited(String messageInfoObject) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令be_invited：" + messageInfoObject);

        // Command bodies are returned as Gson parsed them, with no decryption step, unlike the
        // chat body above.
        return new Gson().fromJson(messageInfoObject, CMDBody4MyselfBeInvitedGroupResponse.class);
    }

    public static CMDBody4GroupNameChangedNotification parseResponse4GroupSysCMD4GroupNameChanged(String messageInfoObject) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + messageInfoObject);

        return new Gson().fromJson(messageInfoObject, CMDBody4GroupNameChangedNotification.class);
    }

    // ============================================================ 发送普通文本消息
    public static void sendPlainTextMessageAsync(Activity activity, String toGid, String message, Observer sucessObsExtra) {
        // The same fingerprint goes both to the send and to the chat entry built in the observer,
        // so both refer to one message.
        final String fingerPring = Protocal.genFingerPrint();
        // Runs only from onPostExecute after a code 0 send, on the UI thread. It adds the outgoing
        // text entry and then notifies the caller's optional observer.
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // Type 0 is not one of the exempt types in sendMessageAsync, so this text is encrypted
        // with the group id before sending.
        sendMessageAsync(activity, toGid, 0, message, fingerPring, o);
    }

    // 群聊发送阅后即焚纯文字
    public static void sendPlainShotMessageAsync(Activity activity, String toGid, String message, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_SHOT(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // Type 24 is one of the two types sendMessageAsync sends without encryption, so this text
        // goes out exactly as given.
        sendMessageAsync(activity, toGid, 24, message, fingerPring, o);
    }

    // ============================================================ 发送引用文本消息
    public static void sendPlainTextReplyMessageAsync(Activity activity, String toGid, ReplyBean message, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_REPLY_TEXT(message, fingerPring), fingerPring);

                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The ReplyBean is serialised to JSON and sent as type 19, while the chat entry is built
        // from the bean object itself.
        sendMessageAsync(activity, toGid, 19, new Gson().toJson(message), fingerPring, o);
    }

    // ============================================================ 发送各种消息
    public static void sendPlainTypeMessageAsync(Activity activity, String toGid, String message, int msgType, Observer sucessObsExtra, String leaveMsg) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The entry factory is chosen from msgType. For video (6) and file (5), message
                // carries FileMeta JSON that is parsed back into an object here.
                switch (msgType) {
                    case 0://普通文字
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring), fingerPring);

                        break;
                    case 1://图片
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_IMAGE(message, fingerPring), fingerPring);

                        break;
                    case 2://语音
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_VOICE(message, fingerPring), fingerPring);

                        break;
                    case 6://小视频相关
                        FileMeta content = FileMeta.fromJSON(message);
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(content, fingerPring), fingerPring);

                        break;
                    case 5://文件
                        FileMeta filecontent = FileMeta.fromJSON(message);
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_FILE(filecontent, fingerPring), fingerPring);

                        break;
                    case 16://转发
                        // 将消息数据显示到聊天界面
                        GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_TRANSMIT_GROUP(message, fingerPring), fingerPring);

                        break;
                    // This branch adds no entry. It is never reached in practice, because the
                    // second switch sends nothing for unlisted types, so no success callback
                    // follows.
                    default:
                        break;
                }
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });

        // Every case passes msgType through unchanged. The switch only limits sending to the six
        // types the observer knows; any other value sends nothing and reports no error.
        switch (msgType) {
            case 0://普通文字
                sendMessageAsync(activity, toGid, 0, message, fingerPring, o);

                break;
            case 6://小视频相关
                sendMessageAsync(activity, toGid, 6, message, fingerPring, o);

                break;
            case 1://图片
                sendMessageAsync(activity, toGid, 1, message, fingerPring, o);

                break;
            case 2://语音
                sendMessageAsync(activity, toGid, 2, message, fingerPring, o);

                break;
            case 5://文件
                sendMessageAsync(activity, toGid, 5, message, fingerPring, o);

                break;
            case 16://转发
                sendMessageAsync(activity, toGid, 16, message, fingerPring, o);

                break;
            default:
                break;
        }
    }

    // ============================================================ 发送消息通知提醒、静默消息
    public static void sendPlainTextMessageAsync(Activity activity, String toGid, PushMessage message, Observer sucessObsExtra, int messageType) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Only types 11 and 12 add a chat entry. Any other messageType is still sent and
                // still notifies the caller on success, but shows no outgoing bubble.
                if (messageType == 11) {
                    // 将消息数据显示到聊天界面
                    GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_PUSH(message, fingerPring), fingerPring);
                } else if (messageType == 12) {
                    // 将消息数据显示到聊天界面
                    GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_SILENT(message, fingerPring), fingerPring);

                }
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The PushMessage travels as JSON and is encrypted in sendMessageAsync unless messageType
        // is 57 or 24.
        sendMessageAsync(activity, toGid, messageType, new Gson().toJson(message), fingerPring, o);
    }

    // ============================================================ 发送抢红包
    public static void sendPlainRobRedMessageAsync(Activity activity, String toGid, PushRedPicketMessage message, Observer sucessObsExtra, int messageType) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_ROB_RED(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // messageType comes from the caller, so the encryption and local alarm rules in
        // sendMessageAsync depend on the value passed in.
        sendMessageAsync(activity, toGid, messageType, new Gson().toJson(message), fingerPring, o);
    }

    // ============================================================ 发送设置管理员
    public static void sendPlainSetAdminMessageAsync(Activity activity, String toGid, AdminPushMessage message, Observer sucessObsExtra, int messageType) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_SET_ADMIN(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // As with the other object senders, the chat entry is built from the AdminPushMessage
        // object, while the payload sent is its JSON.
        sendMessageAsync(activity, toGid, messageType, new Gson().toJson(message), fingerPring, o);
    }

    // ============================================================ 发送AT
    public static void sendPlainATMessageAsync(Activity activity, String toGid, ATMessage message, Observer sucessObsExtra, int messageType) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_AT(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The ATMessage is sent as JSON under the caller's messageType. Encryption and the alarm
        // follow the same type checks as every other send.
        sendMessageAsync(activity, toGid, messageType, new Gson().toJson(message), fingerPring, o);
    }

    // ============================================================ 发送其他消息
    public static void sendImageMessageAsync(Activity activity, String toGid, String content, String fp, Observer sucessObsExtra) {
        // Unlike the text senders, this observer adds no chat entry and only relays success. The
        // caller supplies fingerprint fp, so the send carries whatever identifier the caller
        // already uses.
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // content is sent as the type 1 payload, encrypted with the group id.
        sendMessageAsync(activity, toGid, 1, content, fp, o);
    }

    public static void sendVoiceMessageAsync(Activity activity, String toGid, String content, String fp, Observer sucessObsExtra) {
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // Same pattern as the image sender, with type 2 and no chat entry added here.
        sendMessageAsync(activity, toGid, 2, content, fp, o);
    }

    public static void sendFileMessageAsync(Activity activity, String toGid, FileMeta content, String fp, Observer sucessObsExtra) {
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The FileMeta is serialised to JSON and sent under type 5 with the caller's fingerprint.
        sendMessageAsync(activity, toGid, 5, new Gson().toJson(content), fp, o);
    }

    public static void sendShortVideoMessageAsync(Activity activity, String toGid, FileMeta content, String fp, Observer sucessObsExtra) {
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // Same as the file sender but with type 6.
        sendMessageAsync(activity, toGid, 6, new Gson().toJson(content), fp, o);
    }

    //发送联系人名片
    public static void sendContactMessageAsync(Activity activity, String toGid, ContactMeta content, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring), fingerPring);

                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The contact is sent as JSON under type 7. The observer builds the entry from the
        // ContactMeta object.
        sendMessageAsync(activity, toGid, 7, new Gson().toJson(content), fingerPring, o);
    }

    //发送位置
    public static void sendLocationMessageAsync(Activity activity, String toGid, LocationMeta content, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring), fingerPring);

                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The location is sent as JSON under type 8, and the entry is built from the LocationMeta
        // object.
        sendMessageAsync(activity, toGid, 8, new Gson().toJson(content), fingerPring, o);
    }

    public static void sendRedMessageAsync(Activity activity, String toGid, SentRedPacketFriendBean content, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMsgEntity_OUTGO_Red(content, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
        // The red packet bean is sent as JSON under type 10, encrypted like the other non-exempt
        // types.
        sendMessageAsync(activity, toGid, 10, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 异步发送聊天消息。
     *
     * @param toGid          群ID
     * @param messageType    消息类型
     * @param message        消息内容（可能是文本消息，也可以图片时为图片上传后的URL地址）
     * @param fingerPring    指纹
     */
    private static void sendMessageAsync(Activity activity, String toGid, int messageType, String message, String fingerPring, Observer sucessObs) {
        // Null or empty content returns here with no toast, no send and no observer call, so the
        // caller gets no feedback at all.
        if ((message != null) && (message.length() > 0)) {
            // This lookup runs on the calling thread before the task starts. Its result is
            // captured for the group name used by the alarm in onPostExecute.
            GroupEntity currentChattingGe = MyApplication.getInstance(activity).getIMClientManager().getGroupsProvider().getGroupInfoByGid(toGid);
            // World chat needs no local group entry. Any other gid missing from the groups
            // provider is rejected with a toast before anything is sent.
            if (!GroupEntity.isWorldChat(toGid) && currentChattingGe == null) {
                ToastUtils.showShort("您已不在该群组中，无法发送消息哦！");
                return;
            }

            // The task's Integer result is the send code returned from SendDataHelper through the
            // send chain; 0 means success.
            new AsyncTask<Object, Integer, Integer>() {
                // This field shadows the method parameter sucessObs and is filled from execute's
                // argument in doInBackground.
                private Observer sucessObs = null;

                @Override
                protected Integer doInBackground(Object... params) {
                    if (params != null) {
                        // execute(sucessObs) below delivers the observer as params[0].
                        sucessObs = (Observer) params[0];
                    }
                    // Encryption uses the group id as the key and runs for every type, even when
                    // the result is not used for 57 and 24.
                    String encryptedMsg = AESUtil.encrypt(message, toGid);
                    // 类型57和24的消息不加密发送
                    return sendChatMessage(activity, messageType, toGid,
                            messageType == 57 || messageType == 24 ? message : encryptedMsg,
                            fingerPring);
                }

                @Override
                protected void onPostExecute(Integer code) {
                    // onPostExecute runs on the UI thread, which is why the observers can add chat
                    // entries directly.
                    if (code == 0) {
                        if (sucessObs != null) {
                            sucessObs.update(null, null);
                        }
                        // Example: a type 0 message to an ordinary group adds a local alarm with
                        // the group name and the unencrypted text, while world chat or type 57
                        // adds none. currentChattingGe is non-null here, because outside world
                        // chat a null lookup already returned earlier.
                        if (!GroupEntity.isWorldChat(toGid) && messageType != 57) {
                            AlarmsProvider.addAGroupChatMsgAlarmForLocal(activity, messageType, toGid, currentChattingGe.getG_name(), message);
                        }
                    } else {
                        // On any non-zero code the failure is logged and an error toast shown. The
                        // observer is not called, so no outgoing entry appears.
                        Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                        WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                    }
                }

            }.execute(sucessObs);
        }
    }


    // ============================================================ 发送各种消息

    private static int sendChatMessage(Context context, int msgType, String gid, String msg, String fingerPring) {
        // Sends coming from sendMessageAsync all pass QoS as true.
        return sendBBSChatMsg_A$TO$SERVER_Message(context, msgType, gid, msg, true, fingerPring);
    }

    public static int sendBBSChatMsg_A$TO$SERVER_Message(Context context, int msgType, String gid, String msg, boolean QoS, String fingerPring) {
        // The group body is built first and then sent; the MsgBody4Group2 returned is accepted
        // where a MsgBody4Group is expected.
        return sendBBSChatMsg_A$TO$SERVER_Message(context, constructGroupChatMsgBodyForSend(context, msgType, gid, msg), QoS, fingerPring);
    }

    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context context, MsgBody4Group tcmd, boolean QoS, String fingerPring) {
        // The body goes out as JSON with typeu 44, and the result code is returned unchanged to
        // the caller.
        return sendMessage(context, new Gson().toJson(tcmd), QoS, fingerPring, 44);

    }

    public static int sendMessage(Context context, String msg, boolean QoS, String fingerPring, int typeu) {
        // SendDataHelper gets "0" as its second argument, then the JSON, the QoS flag, the
        // fingerprint and typeu. Its return code is the value onPostExecute tests.
        return SendDataHelper.sendMessageImpl(context, "0", msg, QoS, fingerPring, typeu);
    }

    public static MsgBody4Group2 constructGroupChatMsgBodyForSend(Context context, int msgType, String gid, String msg) {
        // The sender uid comes from the local user info, and the nickname is the user's name in
        // this group, looked up by gid.
        MsgBody4Group2 cmdbody4g = MsgBody4Group2.constructGroupChatMsgBody(msgType, MyApplication
                        .getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), GroupsProvider.getMyNickNameInGroupEx(context, gid)
                , gid, msg);//要发送的消息信息对象
        cmdbody4g.setM3("android");//备注m3用于标识此消息是哪个端上发过来的
        cmdbody4g.setAirbubblesType(DeviceLockHelper.getQiPao());//自定义气泡类型

        return cmdbody4g;
    }

    public static void sendKickingMessageAsync(Activity activity, String toGid, String message,Observer sucessObsExtra) {
        Observer o = (new Observer() {

            @Override
            public void update(Observable observable, Object data) {
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }

        });
        // Type 57 is sent unencrypted, adds no local alarm and no chat entry. Its fingerprint is
        // created inline because nothing else here refers to it.
        sendMessageAsync(activity, toGid, 57, message, Protocal.genFingerPrint(), o);
    }

    // 群闪会推送文本
    public static void sendPlainMeetMessageAsync(Activity activity, String toGid, String message, Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = (new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 将消息数据显示到聊天界面
                GChatDataHelper.addChatMessageData_outgoing(activity, toGid, MessageExt.createChatMeetEntity_OUTGO_SILENT(message, fingerPring), fingerPring);
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });

        // Sent as type 21, so it is encrypted like plain text. After success the observer adds the
        // entry built by createChatMeetEntity_OUTGO_SILENT.
        sendMessageAsync(activity, toGid, 21, message, fingerPring, o);
    }
}
