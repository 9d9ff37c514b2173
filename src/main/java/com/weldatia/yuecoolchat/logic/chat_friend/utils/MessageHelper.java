/*
 * Sends one-to-one chat content and control commands through the IM layer, and turns a few server
 * payloads into objects or returns them as they arrived. The public async senders each take or
 * generate a Protocal fingerprint, wrap the caller's observer in one that usually records the
 * outgoing message through ChatDataHelper, and pass everything to one of four private
 * sendMessageAsync variants. Those variants look up the friend's roster entry on the calling
 * thread, then run an AsyncTask that builds a MsgBody4Friend or MsgBody4Friend2 body, optionally
 * encrypts the content, and sends it via sendChatMessage. Back on the UI thread, code 0 triggers
 * the observer chain and a local alarm, and any other code triggers an error toast. The blocking
 * senders near the end call SendDataHelper.sendMessageImpl directly and return its code, so they
 * belong on a worker thread. The class keeps no state beyond the log tag, so calls can come in any
 * order.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.x52im.rainbowchat.im.dto.MsgBody4Friend;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.CMDBody4AddFriendRequestGai;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.SendAVMessage;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.utils.AESUtil;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 【单聊消息的发送与服务端Json消息的解析】
 */
public class MessageHelper {

    /**
     * Log tag used by the failure branches of the async senders and by one debug line in
     * sendPlainTypeMessageAsync.
     */
    private final static String TAG = "MessageHelper";

    /**
     * Shows a red packet's new state in a chat's list: the row of message fid gets the packet's
     * text and is redrawn.
     */
    public static void showRedPacketState(ArrayListObservable<Message> chattingDatas, String fid, SentRedPacketFriendBean beans) {
        // The scan goes by index so the matching row can be written back at the same position with
        // set. fid must not be null, because equals is called on it and not on the row's value.
        for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
            Message m = chattingDatas.getDataList().get(i);
            // Rows are matched on the protocol fingerprint. The send methods here pass that same
            // value both to the wire message and to the local entity factory, so a sent red packet
            // row can be found again by it.
            if (fid.equals(m.getFingerPrintOfProtocal())) {
                // The whole bean is serialized with Gson and replaces the row's previous text.
                // Fields that are null on the bean are left out of the JSON under Gson's default
                // settings.
                m.setText(new Gson().toJson(beans));
                chattingDatas.set(i, m);
                // Only the first matching row is updated. Any later row with the same fingerprint
                // keeps its old text.
                break;
            }
        }
    }

    /**
     * 解析服务端发过来的加好友被拒信息。
     *
     * @param originalMsg 【服务端传递过来的原始Json消息】
     * @return Json解析后的对象实体
     */
    public static RosterElementEntity parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String originalMsg) {
        // Logs the raw payload to standard output and then lets Gson map JSON fields onto
        // RosterElementEntity by name. Fields absent from the JSON stay at their defaults, and a
        // null payload yields null instead of an entity.
        System.out.println("!!!!!!收到服务端发过来的好加友被拒信息：" + originalMsg);
        return new Gson().fromJson(originalMsg, RosterElementEntity.class);
    }

    /**
     * 解析服务端发过来的新好友信息。
     *
     * @param originalMsg 【服务端传递过来的原始Json消息】
     * @return Json解析后的对象实体
     */
    public static RosterElementChangeEntity parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(String originalMsg) {
        // Same Gson path as the reject parser, but into RosterElementChangeEntity. The send code
        // assigns that type to a RosterElementEntity variable, so it is a subtype and carries at
        // least the same fields.
        System.out.println("!!!!!!收到服务端发过来的新好友信息：" + originalMsg);
        return new Gson().fromJson(originalMsg, RosterElementChangeEntity.class);
    }

    /**
     * 解析服务端转发的加好友请求。
     *
     * @param originalMsg 【服务端传递过来的原始Json消息】
     * @return Json解析后的对象实体
     */
    public static RosterElementEntity parseAddFriendRequestInfo_server$to$b(String originalMsg) {
        // The payload is parsed into the same entity type as the reject notice. The two differ
        // only in the log line and in which caller uses the result.
        System.out.println("!!!!!!收到服务端转发的加好友请求：" + originalMsg);
        return new Gson().fromJson(originalMsg, RosterElementEntity.class);
    }

    /**
     * 处理收到的【用户上线】通知。
     *
     * @param msg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseRecieveOnlineNotivication(String msg) {
        // No parsing takes place. The payload is logged as the user id that came online and handed
        // back unchanged.
        System.out.println("!!!!!!!!!!!!》》收到用户" + msg + "的上线通知！");
        return msg;
    }

    /**
     * 处理收到的【用户下线】通知。
     *
     * @param msg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseRecieveOfflineNotivication(String msg) {
        // Mirrors the online notice: the payload is logged as the user id that went offline and
        // returned as received.
        System.out.println("!!!!!!!!!!!!《《收到用户" + msg + "的下线通知！");
        return msg;
    }

    /**
     * 加好友出错时服务端发来的消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String parseAddFriendRequestResponse_for$error_server$to$a(String originalMsg) {
        // No validation or decoding is done. The caller gets exactly the string the server sent,
        // including null.
        return originalMsg;
    }

    /**
     * 音视频聊天请求消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoiceRequest$Requestting_from$a(String originalMsg) {
        // Call signalling payloads are not decoded here. The matching sender below puts only the
        // caller's uid in the body, so the string returned is normally that uid.
        return originalMsg;
    }

    /**
     * 音视频聊天取消拨打消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoiceRequest$Abort_from$a(String originalMsg) {

        // Returned untouched. Its counterpart sendVideoAndVoiceRequest$Abort_from$a sends just the
        // local uid with code 18.
        return originalMsg;
    }

    /**
     * 音视频聊天接听同意消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoiceRequest$Accept_to$a(String originalMsg) {
        // Returned untouched. Its counterpart sendVideoAndVoiceRequest$Accept_to$a sends the local
        // uid with code 19.
        return originalMsg;
    }

    /**
     * 音视频聊天接听拒绝消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoiceRequest$Reject_to$a(String originalMsg) {
        // Returned untouched. Its counterpart sendVideoAndVoiceRequest$Reject_to$a sends the local
        // uid with code 20.
        return originalMsg;
    }

    /**
     * 音视频聊天结束消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoice$EndChatting_from$a(String originalMsg) {
        // Returned untouched. Its counterpart sendVideoAndVoice$EndChatting_from$a sends the local
        // uid with code 14 and the QoS flag off.
        return originalMsg;
    }

    /**
     * 音视频聊天切换到仅语音的消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(String originalMsg) {
        // Returned untouched. The matching sender uses code 15 with the QoS flag on.
        return originalMsg;
    }

    /**
     * 音视频聊天切换到语音加视频的消息，原样返回。
     *
     * @param originalMsg 【服务端传递过来的原始消息】
     * @return 原始消息
     */
    public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(String originalMsg) {
        // Returned untouched. The matching sender uses code 16 with the QoS flag on.
        return originalMsg;
    }

    /**
     * 发送聊天消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainTextMessageAsync(final Activity activity, final String friendUID, final String message, final Observer sucessObsExtra, int isReadDel) {
        // One fingerprint is shared by the wire message and the local entity built in the
        // callback, which is what ties the stored row to the sent message.
        final String fingerPring = Protocal.genFingerPrint();

        // Uses the seven-argument sendMessageAsync. The text goes out without AESUtil encryption,
        // isReadDel is written into the body, and a friend missing from the roster is replaced by
        // a placeholder instead of aborting the send.
        sendMessageAsync(activity, 0, friendUID, message, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring), isReadDel);
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    // Runs only after the send returned 0 and the local entity was added, so the
                    // caller's step always comes after the history update.
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel);
    }


    /**
     * Sends a ReplyBean as JSON with wire type 19 through the six-argument path, which encrypts
     * the JSON and carries no isReadDel. The local entity is built from the bean object, not from
     * the JSON string.
     */
    public static void sendPlainTextReplyMessageAsync(final Activity activity, final String friendUID, final ReplyBean message, final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_REPLY_TEXT(message, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // Gson never yields an empty string here. A bean with every field null becomes "{}", and a
        // null bean becomes "null", so the empty-message guard does not stop either case.
        sendMessageAsync(activity, 19, friendUID, new Gson().toJson(message), fingerPring, o);
    }

    /**
     * 发送聊天消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param msgType         内容类型,0代表文本，1代表图像，2代表声音
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainTypeMessageAsync(final Activity activity, final String friendUID, final String message, final int msgType, final Observer sucessObsExtra, final String leaveMsg) {
        // Two fingerprints are made up front: one for the optional leave message and one for the
        // main content. Each send then gets its own wire identity and its own history row.
        final String fingerPring = Protocal.genFingerPrint();
        final String leaveFingerPring = Protocal.genFingerPrint();

        // The leave-message callback only records a local text entry, using the three-argument
        // factory that also receives msgType. It does not call sucessObsExtra, so the caller is
        // notified once, for the main content only.
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                if (!leaveMsg.equals("")) {
                    ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(leaveMsg, leaveFingerPring, msgType));
                }
            }
        };

        // The main-content callback picks the local entity factory by msgType and mirrors the wire
        // switch below. File and short-video contents arrive as JSON and are parsed back into
        // FileMeta so the entity gets structured metadata.
        Observer o1 = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                switch (msgType) {
                    case MsgTypes.TYPE_TEXT:
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring));
                        break;
                    case MsgTypes.TYPE_IMAGE:
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_IMAGE(message, fingerPring));
                        Log.d(TAG, "update: 调用了");
                        break;
                    case MsgTypes.TYPE_VOICE:
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_VOICE(message, fingerPring));
                        break;
                    case MsgTypes.TYPE_FILE:
                        FileMeta fileMeta = FileMeta.fromJSON(message);
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_FILE(fileMeta, fingerPring));
                        break;
                    case MsgTypes.TYPE_SHORTVIDEO:
                        FileMeta fm = FileMeta.fromJSON(message);
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPring));
                        break;
                    // This is the final case, so it needs no break.
                    case MsgTypes.TYPE_TRANSMIT_GROUP:
                        ChatDataHelper.addChatMessageData_outgoing(activity, friendUID,
                                MessageExt.createChatMsgEntity_OUTGO_TRANSMIT_GROUP(message, fingerPring));
                }
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // 本方法将被UI线程实时调用，为了不阻塞UI线程，必须另行启动异步线程
        if (!leaveMsg.equals("")) {
            // Always sent as wire type 0 whatever msgType is. For example, msgType TYPE_IMAGE with
            // leaveMsg "hi" queues a type 0 send of "hi" and then a type 1 send of message.
            sendMessageAsync(activity, 0, friendUID, leaveMsg, leaveFingerPring, o);
        }
        // 按内容类型发送消息
        switch (msgType) {
            case MsgTypes.TYPE_TEXT:
                sendMessageAsync(activity, 0, friendUID, message, fingerPring, o1);
                break;
            case MsgTypes.TYPE_IMAGE:
                sendMessageAsync(activity, 1, friendUID, message, fingerPring, o1);
                break;
            case MsgTypes.TYPE_VOICE:
                sendMessageAsync(activity, 2, friendUID, message, fingerPring, o1);
                break;
            case MsgTypes.TYPE_FILE:
                sendMessageAsync(activity, 5, friendUID, message, fingerPring, o1);
                break;
            case MsgTypes.TYPE_SHORTVIDEO:
                sendMessageAsync(activity, 6, friendUID, message, fingerPring, o1);
                break;
            case MsgTypes.TYPE_TRANSMIT_GROUP:
                sendMessageAsync(activity, 16, friendUID, message, fingerPring, o1);
                break;
        }
    }

    /**
     * 发送聊天推送消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainPushMessageAsync(final Activity activity, final String friendUID, final PushMessage message, final Observer sucessObsExtra, int messageType) {
        // The caller chooses the wire type. The PushMessage is serialized to JSON and then
        // encrypted by the six-argument path, while the local entity is built from the object
        // itself.
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_PUSH(message, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // A fingerprint is generated here, not passed in, so the history row and the wire message
        // always match for push messages.
        sendMessageAsync(activity, messageType, friendUID, new Gson().toJson(message), fingerPring, o);
    }


    /**
     * 发送聊天推送抢红包类型消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainPushRobRedMessageAsync(final Activity activity, final String friendUID, final PushRedPicketMessage message, final Observer sucessObsExtra, int messageType) {
        // Same flow as sendPlainPushMessageAsync, but takes a PushRedPicketMessage and records it
        // with the rob-red entity factory. The wire type is again the caller's choice.
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_ROB_RED(message, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, messageType, friendUID, new Gson().toJson(message), fingerPring, o);
    }

    /**
     * 发送聊天推送抢转账类型消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainPushTransferMessageAsync(final Activity activity, final String friendUID, final PushRedPicketMessage message, final Observer sucessObsExtra, int messageType) {
        // Identical to the rob-red sender except for the local entity factory. Both accept
        // PushRedPicketMessage and a caller-chosen type, so only the recorded row tells the two
        // apart.
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_ROB_TRANSFER(message, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, messageType, friendUID, new Gson().toJson(message), fingerPring, o);
    }

    /**
     * @param friendUID       消息接收者的用户UID
     * @param imageFileName   图片消息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendImageMessageAsync(final Activity activity, final String friendUID, final String imageFileName, final String fingerPring, final Observer sucessObsExtra, int isReadDel) {
        // Unlike the text senders, this callback adds no local history entry and only forwards to
        // sucessObsExtra. The fingerprint comes from the caller instead of being generated, so the
        // same value can be used outside this method. The seven-argument path sends the file name
        // unencrypted, with isReadDel.
        sendMessageAsync(activity, 1, friendUID, imageFileName, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel);
    }

    /**
     * @param friendUID       消息接收者的用户UID
     * @param voiceFileName   语音消息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendVoiceMessageAsync(final Activity activity, final String friendUID, final String voiceFileName, final String fingerPring, final Observer sucessObsExtra, int isReadDel) {
        // Voice counterpart of sendImageMessageAsync. It uses wire type 2 with the caller's
        // fingerprint, sends unencrypted through the seven-argument path, and records no local row
        // here.
        sendMessageAsync(activity, 2, friendUID, voiceFileName, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel);
    }

    public static void sendGift$For$SendMessageAsync(final Activity activity, final String friendUID, final String giftIdent, final Observer sucessObsExtra) {
        // Gift sends use wire type 3, and the gift identifier is the whole message. It is
        // encrypted by the six-argument path and recorded with the send-gift entity factory.
        final String fingerPring = Protocal.genFingerPrint();

        sendMessageAsync(activity, 3, friendUID, giftIdent, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(giftIdent, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
    }

    /**
     * Same as the send-gift method but with wire type 4 and the get-gift entity factory.
     */
    public static void sendGift$For$GetMessageAsync(final Activity activity, final String friendUID, final String giftIdent, final Observer sucessObsExtra) {
        final String fingerPring = Protocal.genFingerPrint();

        sendMessageAsync(activity, 4, friendUID, giftIdent, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(giftIdent, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
    }


    public static void sendReadMessageAsync(final Activity activity, final String friendUID, final String message, final Observer sucessObsExtra) {
        // Type 56 through the six-argument path means the body is sent unencrypted and no local
        // alarm is added. A fresh fingerprint is used, and no history entry is made.
        sendMessageAsync(activity, 56, friendUID, message, Protocal.genFingerPrint(), new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        });
    }

    public static void sendReadMessageAsync(final Activity activity, final String friendUID, final String message, final Observer sucessObsExtra, int isReadDel) {
        // Through the seven-argument path the body is unencrypted for every type, so the 56 check
        // there only suppresses the alarm. isReadDel is written into the body and passed on.
        sendMessageAsync(activity, 56, friendUID, message, Protocal.genFingerPrint(), new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel);
    }


    /**
     * 发送文件消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendFileMessageAsync(final Activity activity, final String friendUID, final FileMeta content, final String fingerPring, final Observer sucessObsExtra) {
        // The callback records nothing locally and only forwards to the caller. The FileMeta is
        // sent as Gson JSON with wire type 5 and then encrypted by the six-argument path.
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 5, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送短视频消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendShortVideoMessageAsync(final Activity activity, final String friendUID, final FileMeta content, final String fingerPring, final Observer sucessObsExtra, int isReadDel) {
        // Same content as the five-argument overload, but routed through the seven-argument path.
        // The JSON therefore goes out unencrypted with isReadDel set, whereas the other overload
        // encrypts it.
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // The fingerprint is the caller's, so any local row for this video must be created
        // elsewhere with the same value.
        sendMessageAsync(activity, 6, friendUID, new Gson().toJson(content), fingerPring, o, isReadDel);
    }

    /**
     * 发送短视频消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendShortVideoMessageAsync(final Activity activity, final String friendUID, final FileMeta content, final String fingerPring, final Observer sucessObsExtra) {
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // The six-argument path encrypts the JSON and falls back to a placeholder friend entry
        // when the roster lookup fails.
        sendMessageAsync(activity, 6, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送联系人消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendContactMessageAsync(final Activity activity, final String friendUID, final ContactMeta content, final Observer sucessObsExtra) {
        // Contacts use wire type 7. The ContactMeta is serialized for the wire, while the history
        // entity is built from the object with the same fingerprint.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 7, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送联系人消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendContactMessageAsync(final Activity activity, final String friendUID, final ContactMeta content, final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Routed through the ten-argument path. A recipient missing from the roster aborts with a
        // toast, the JSON is encrypted, and toName, myName and pos go into the body only when
        // toName is non-empty.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // isReadDel is carried in the body and given to the alarm. The local entity itself is
        // built without it.
        sendMessageAsync(activity, 7, friendUID, new Gson().toJson(content),
                fingerPring, o, isReadDel, toName, myName, pos);
    }

    /**
     * 发送位置消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendLocationMessageAsync(final Activity activity, final String friendUID, final LocationMeta content, final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Locations use wire type 8 with the strict ten-argument path, so a non-friend recipient
        // gets no send and no history row.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 8, friendUID, new Gson().toJson(content), fingerPring, o, isReadDel, toName, myName, pos);
    }


    /**
     * 发送位置消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendLocationMessageAsync(final Activity activity, final String friendUID, final LocationMeta content, final Observer sucessObsExtra) {
        // Lenient overload: the six-argument path still sends to a uid missing from the roster,
        // using a placeholder entry with empty nickname and avatar for the alarm.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 8, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送单独红包消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendRedMessageAsync(final Activity activity, final String friendUID, final SentRedPacketFriendBean content, final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Single red packets use wire type 10. The sent row's fingerprint is what
        // showRedPacketState later matches on when the packet's state changes.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_Red(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 10, friendUID, new Gson().toJson(content), fingerPring, o, isReadDel, toName, myName, pos);
    }

    /**
     * 发送单独红包消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendRedMessageAsync(final Activity activity, final String friendUID, final SentRedPacketFriendBean content, final Observer sucessObsExtra) {
        // Lenient overload of the red packet sender. It sends via the six-argument path and
        // carries no isReadDel or name fields.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_Red(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 10, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送单独转账消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendTransferMessageAsync(final Activity activity, final String friendUID, final SentRedPacketFriendBean content, final Observer sucessObsExtra) {
        // Transfers share the SentRedPacketFriendBean payload with red packets but use wire type
        // 17 and the transfer entity factory.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TRANSFER(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 17, friendUID, new Gson().toJson(content), fingerPring, o);
    }

    /**
     * 发送单独转账消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param content         消息内容
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendTransferMessageAsync(final Activity activity, final String friendUID, final SentRedPacketFriendBean content, final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Strict overload of the transfer sender. It requires a roster entry and writes the name
        // fields when toName is non-empty.
        final String fingerPring = Protocal.genFingerPrint();
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TRANSFER(content, fingerPring));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        sendMessageAsync(activity, 17, friendUID, new Gson().toJson(content),
                fingerPring, o, isReadDel, toName, myName, pos);
    }

    /**
     * 发送聊天消息实现方法。<br>
     *
     * @param activity    发送行为触发方所在的界面activity
     * @param messageType 消息类型（56为已读消息，不加密）
     * @param friendUID   消息接收者的用户UID
     * @param message     消息内容
     * @param fingerPring 消息指纹
     * @param sucessObs   发送操作成功后要在UI线程上执行的后续操作
     */
    private static void sendMessageAsync(final Activity activity, final int messageType, final String friendUID, final String message, final String fingerPring, Observer sucessObs) {
        // Null or empty content is dropped silently: there is no send, no callback and no toast.
        // Callers that pass Gson output never hit this, since even null serializes to "null".
        if (message == null || message.length() <= 0) return;

        // The friend lookup runs on the calling thread before the task starts. The entry supplies
        // the uid used as the recipient and the nickname and avatar used for the alarm.
        RosterElementEntity friendInfoByUid = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUID);
        
        /*
         *
         * 有个特殊情况：
         * 某些异常情况下，当前本地好友列表中可能找不到与自己聊天的同时的好友的信息。
         *
         */
        if (friendInfoByUid == null) {
            // 先简单处理为构造一个空信息的好友对象，这样最低控制聊天功能的可用性
            friendInfoByUid = new RosterElementChangeEntity();
            // The placeholder keeps only the uid. The send still goes to friendUID, and the alarm
            // shows an empty nickname and avatar.
            friendInfoByUid.setUser_uid(friendUID);
            friendInfoByUid.setNickname("");
            friendInfoByUid.setUserAvatarFileName("");
        }

        // Copied into a final local so the anonymous task can capture it.
        final RosterElementEntity finalCurrent = friendInfoByUid;
        // 本方法将被UI线程实时调用，为了不阻塞UI线程，必须另行启动异步线程
        new AsyncTask<Object, Integer, Integer>() {
            // 发送完成需要回调的observer对象
            private Observer sucessObs = null;

            @Override
            protected Integer doInBackground(Object... params) {
                // Initial value only. sendChatMessage's result replaces it before the return.
                int code = -10000;

                if (params != null) {
                    // The observer travels through execute(sucessObs) into params[0] and is kept
                    // in the task's field so onPostExecute, on the UI thread, can call it. A null
                    // observer arrives as a one-element array holding null, so params itself is
                    // not null.
                    this.sucessObs = (Observer) params[0];
                }

                // 组织好协议内容（已读消息不加密）
                MsgBody4Friend msgBody = MsgBody4Friend.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid(),
                        friendUID,
                        messageType == 56 ? message : AESUtil.encrypt(message, friendUID),
                        messageType);

                // m3 is set to the constant "android" on every body built here, before the
                // encrypted or plain content is sent.
                msgBody.setM3("android");

                // 真正开始发送数据啦
                code = sendChatMessage(activity, finalCurrent.getUser_uid(), msgBody, fingerPring);
                // The background step returns the raw send code. Any exception from encryption or
                // sending is not caught here.
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Only 0 counts as success. The history entry and the alarm happen only then, so a
                // failed send leaves no row from these callbacks.
                if (code == 0) {
                    // 后续要更新的UI放这里执行
                    if (sucessObs != null)
                        sucessObs.update(null, null);

                    // 注意：已读类型的消息不加入通知栏
                    if (messageType != 56) {
                        // The alarm receives the plaintext message, not the encrypted form,
                        // together with the roster entry's nickname and avatar.
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, finalCurrent.getUser_uid()
                                , finalCurrent.getNickname()
                                , finalCurrent.getUserAvatarFileName()
                                , message
                                , messageType);
                    }
                } else {
                    // Failure is logged with its code and shown as an error toast. The observer is
                    // not called, so callers get no signal of their own on failure.
                    Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);
    }


    /**
     * 发送聊天消息实现方法（消息内容不加密）。<br>
     *
     * @param activity    发送行为触发方所在的界面activity
     * @param messageType 消息类型
     * @param friendUID   消息接收者的用户UID
     * @param message     消息内容
     * @param fingerPring 消息指纹
     * @param sucessObs   发送操作成功后要在UI线程上执行的后续操作
     * @param isReadDel   阅后即焚标识
     */
    private static void sendMessageAsync(final Activity activity, final int messageType, final String friendUID, final String message, final String fingerPring, Observer sucessObs, final int isReadDel) {
        // Same guard as the six-argument variant. Empty content ends the call before any lookup or
        // task starts.
        if (message == null || message.length() <= 0) return;

        // As in the six-argument path, a missing roster entry is replaced by a placeholder below
        // rather than stopping the send.
        RosterElementEntity friendInfoByUid = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUID);
        /*
         *
         * 有个特殊情况：
         * 某些异常情况下，当前本地好友列表中可能找不到与自己聊天的同时的好友的信息。
         *
         */
        if (friendInfoByUid == null) {
            // 先简单处理为构造一个空信息的好友对象，这样最低控制聊天功能的可用性
            friendInfoByUid = new RosterElementChangeEntity();
            // The placeholder carries only the uid. Nickname and avatar are set to empty strings
            // for the alarm.
            friendInfoByUid.setUser_uid(friendUID);
            friendInfoByUid.setNickname("");
            friendInfoByUid.setUserAvatarFileName("");
        }

        final RosterElementEntity finalCurrent = friendInfoByUid;
        // 本方法将被UI线程实时调用，为了不阻塞UI线程，必须另行启动异步线程
        new AsyncTask<Object, Integer, Integer>() {
            // 发送完成需要回调的observer对象
            private Observer sucessObs = null;

            @Override
            protected Integer doInBackground(Object... params) {
                // Initial value only, replaced by the send result.
                int code = -10000;

                if (params != null) {
                    // The observer reaches the task as params[0] and is stored in the task's
                    // field, shadowing the outer parameter of the same name.
                    this.sucessObs = (Observer) params[0];
                }

                /**组织好协议内容**/
                MsgBody4Friend2 msgBody = MsgBody4Friend2.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid(),
                        friendUID,
                        message,
                        messageType);
                // The body type is MsgBody4Friend2, which sendChatMessage accepts as a
                // MsgBody4Friend. Gson serializes the runtime class, so the isReadDel and bubble
                // fields set here end up in the JSON.
                msgBody.setM3("android");
                msgBody.setIsReadDel(isReadDel);
                // The value is read from DeviceLockHelper when the task runs, not when the send
                // method was called.
                msgBody.setAirbubblesType(DeviceLockHelper.getQiPao());
                // 真正开始发送数据啦
                code = sendChatMessage(activity, finalCurrent.getUser_uid(), msgBody, fingerPring);
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Success path as in the six-argument variant, except that isReadDel is passed to
                // the alarm as well.
                if (code == 0) {
                    // 后续要更新的UI放这里执行
                    if (sucessObs != null)
                        sucessObs.update(null, null);

                    // 注意：已读类型的消息不加入通知栏
                    if (messageType != 56) {
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, finalCurrent.getUser_uid()
                                , finalCurrent.getNickname()
                                , finalCurrent.getUserAvatarFileName()
                                , message
                                , messageType
                                , isReadDel);
                    }
                } else {
                    // Same failure handling: log, error toast, and no observer call.
                    Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);
    }

    /**
     * 发送聊天消息实现方法（以有回执QoS的方式发送）。
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     *
     * @param context       消息触发方引用
     * @param to_user_id    消息接收人
     * @param message       消息内容
     * @param fp            消息的指纹信息
     * @return 返回消息发送操作的错误码，为0时表示发送成功
     */
    public static int sendChatMessage(Context context, String to_user_id, MsgBody4Friend message, String fp) {
        // Serializes the body with Gson and hands it to SendDataHelper with the QoS flag on, the
        // caller's fingerprint and the fixed code 3. A subclass body is written with its own extra
        // fields because Gson uses the runtime class.
        return SendDataHelper.sendMessageImpl(context, to_user_id, new Gson().toJson(message), true, fp, 3);
    }

    /**
     * 发送添加好友请求到服务端。
     * <p>
     * 本方法为阻塞式方法，请在异步线程中调用。
     *
     * @param context 消息触发方引用
     * @param arm     添加好友请求内容实体
     * @return 返回消息发送操作的错误码，为0时表示发送成功，否则表示发送过程中发生了错误
     */
    public static int sendAddFriendRequestToServerMessage(Context context, CMDBody4AddFriendRequest arm) {
        // 以有回执QoS的方式发送给服务端
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(arm), true, 5);
    }


    /**
     * 发送加群请求到服务端（含是否强制加群的参数）。
     */
    public static int sendAddGroupRequestToServerMessage(Context context, CMDBody4AddFriendRequestGai arm) {
        // Sent to recipient "0" with code 53 and the QoS flag on, unlike friend requests, which
        // use code 5 through the same helper.
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(arm), true, 53);
    }

    /**
     * 发送添加好友请求到服务端。
     * <p>
     * 本方法为阻塞式方法，请在异步线程中调用。
     *
     * @param context    消息触发方引用
     * @param friendUid  要添加的好友的用户UID
     * @param saySomethingToHim  要跟好友说的一些消息
     * @return 返回消息发送操作的错误码，为0时表示发送成功，否则表示发送过程中发生了错误
     */
    public static int sendAddFriendRequestToServerMessage(Context context, String friendUid, String saySomethingToHim) {
        CMDBody4AddFriendRequest arm = new CMDBody4AddFriendRequest();
        // The requester uid comes from the logged-in user at call time, so a user must be logged
        // in before this runs.
        arm.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
        arm.setFriendUserUid(friendUid);
        arm.setDesc(saySomethingToHim);
        // The blocking send's code is returned unchanged. A nonzero value is the caller's to
        // handle.
        return sendAddFriendRequestToServerMessage(context, arm);
    }

    /**
     * 发送添加好友请求到服务端（含是否强制的参数）。
     */
    public static int sendAddFriendRequestToServerMessage(Context context, String friendUid, String saySomethingToHim, String isForced) {
        // The Gai body is passed to the overload that takes CMDBody4AddFriendRequest, so it goes
        // out with friend-request code 5, not group code 53. Gson still writes isForced because it
        // serializes the runtime class.
        CMDBody4AddFriendRequestGai arm = new CMDBody4AddFriendRequestGai();
        arm.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
        arm.setFriendUserUid(friendUid);
        arm.setDesc(saySomethingToHim);
        arm.setIsForced(isForced);
        return sendAddFriendRequestToServerMessage(context, arm);
    }

    public static int sendAddGroupRequestToServerMessage(Context context, String saySomethingToHim, String isForced, String groupUid, String inviteUid) {
        // Group requests reuse the Gai body but set no friendUserUid. The group and inviter are
        // identified by groupUid and inviteUid.
        CMDBody4AddFriendRequestGai arm = new CMDBody4AddFriendRequestGai();
        arm.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
        arm.setDesc(saySomethingToHim);
        arm.setIsForced(isForced);
        arm.setGroupUid(groupUid);
        arm.setInviteUid(inviteUid);
        // Goes out with code 53 through the group overload.
        return sendAddGroupRequestToServerMessage(context, arm);
    }


    /**
     * Unlike the previous overload, the logged-in user is not read here: localUserUid takes the
     * invited user's uid and inviteUid takes ownId.
     */
    public static int sendAddGroupRequestToServerMessageNew(Context context, String saySomethingToHim, String isForced, String groupUid, String inviteUid,String ownId) {
        // 以被邀请人作为请求发起方，自己作为邀请人
        CMDBody4AddFriendRequestGai arm = new CMDBody4AddFriendRequestGai();
        arm.setLocalUserUid(inviteUid);
        arm.setDesc(saySomethingToHim);
        arm.setIsForced(isForced);
        arm.setGroupUid(groupUid);
        arm.setInviteUid(ownId);
        return sendAddGroupRequestToServerMessage(context, arm);
    }

    /**
     * 发送好友添加请求处理（同意请求）到服务端。
     * <p>
     * 本方法为阻塞式方法，请在异步线程中调用。
     *
     * @param context 消息触发方引用
     * @param fprm    同意添加好友请求的对象实体
     * @return 返回消息发送操作的错误码，为0时表示发送成功，否则表示发送过程中发生了错误
     */

    public static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context context, CMDBody4ProcessFriendRequest fprm) {
        // 以有回执QoS的方式发送给服务端
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(fprm), true, 8);
    }

    /**
     * 发送好友添加请求处理（拒绝请求）到服务端。
     * <p>
     * 本方法为阻塞式方法，请在异步线程中调用。
     *
     * @param context 消息触发方引用
     * @param fprm    拒绝添加好友请求的对象实体
     * @return 返回消息发送操作的错误码，为0时表示发送成功，否则表示发送过程中发生了错误
     */
    public static int sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context context, CMDBody4ProcessFriendRequest fprm) {
        // 以有回执QoS的方式发送给服务端
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(fprm), true, 9);
    }

    /**
     * 发送音视频聊天结束的消息。<br>
     * 本消息的接收方：此消息仅A发给它的好友B
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     * <p>
     * 本消息是免“回执+自动重传”的，即本消息是不需要QoS机制来保证送达的。
     */
    public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体内容为本地用户的uid
        String message = localUserUid;

        // 以无回执QoS方式发送
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, false, 14);
    }


    /**
     * The body is just the local uid, sent to to_user_id with code 61 and the QoS flag off. The
     * return value is the send code.
     */
    public static int sendDelRecall$EndChatting_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体内容为本地用户的uid
        String message = localUserUid;

        // 以无回执QoS方式发送
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, false, 61);
    }

    /**
     * 发送音视频聊天-切换到仅语音聊天通知的消息。<br>
     * 本消息的接收方：此消息仅A发给它的好友B
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     */
    public static int sendVideoAndVoice$SwitchToVoiceOnly_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体内容为本地用户的uid
        String message = localUserUid;

        // 以有回执QoS方式发送
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 15);
    }

    /**
     * 发送音视频聊天-切换到语音加视频聊天通知的消息。<br>
     * 本消息的接收方：此消息仅A发给它的好友B
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     */
    public static int sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体内容为本地用户的uid
        String message = localUserUid;
        // Code 16 with the QoS flag on, the same flag as the switch-to-voice-only notice.
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 16);
    }

    /**
     * 发送音视频聊天-主叫方发给被叫方的拨打请求。<br>
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     */
    public static int sendVideoAndVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;

        // 以有回执QoS方式发送
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 17);
    }

    /**
     * Same shape as the call signalling senders: the body is the local uid, the QoS flag is on,
     * and the code is 35.
     */
    public static int sendSystemTTS(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 35);
    }

    /**
     * 发送音视频聊天-取消拨打的消息。<br>
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     */
    public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;
        // Code 18 with the QoS flag on. The body is the caller's uid.
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 18);
    }

    /**
     * 发送音视频聊天-被叫方B发给主叫方A的接听同意。<br>
     * 本消息的接收方：此消息仅B发给它的好友A
     */
    public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;
        // Code 19 with the QoS flag on, sent from callee to caller.
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 19);
    }


    /**
     * The request goes to recipient "0" with code 56, and its body is only localUserUid, so
     * to_user_id does not appear in what is sent.
     */
    public static int sendRead(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;

        // 发给服务端
        return SendDataHelper.sendMessageImpl(context, "0", message, true, 56);
    }

    /**
     * 发送音视频聊天-被叫方B发给主叫方A的接听拒绝。<br>
     * 本消息的接收方：此消息仅B发给它的好友A
     * <p>
     * 注意：此方法内的实现方式为阻塞式发送方式，请在主线程中慎用！
     */
    public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid) {
        // 消息体中只要发起者的uid
        String message = localUserUid;
        // Code 20 with the QoS flag on, sent from callee to caller.
        return SendDataHelper.sendMessageImpl(context, to_user_id, message, true, 20);
    }

    /**
     * 发送文本聊天消息实现方法。<br>
     *
     * @param activity       发送行为触发方所在的界面activity
     * @param friendUID      消息接收者的用户UID
     * @param message        消息内容
     * @param sucessObsExtra 发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainTextMessageAsync(final Activity activity, final String friendUID, final String message, final Observer sucessObsExtra, final int isReadDel, String toName, String myName, int pos) {
        // Unlike the five-argument text sender, this one goes through the ten-argument path. The
        // text is encrypted, a recipient missing from the roster aborts with a toast, and the
        // names and pos are written into the body when toName is non-empty.
        final String fingerPring = Protocal.genFingerPrint();

        sendMessageAsync(activity, 0, friendUID, message, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring), isReadDel);
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel, toName, myName, pos);
    }

    /**
     * 发送文本聊天消息实现方法。<br>
     *
     * @param activity       发送行为触发方所在的界面activity
     * @param friendUID      消息接收者的用户UID
     * @param message        消息内容
     * @param sucessObsExtra 发送操作成功后要在UI线程上执行的后续操作
     * @param mi             写入消息体的mi字段
     */
    public static void sendPlainTextMessageAsync(final Activity activity, final String friendUID, final String message,
                                                 final Observer sucessObsExtra, final int isReadDel, String toName, String myName, int pos, int mi) {
        // Same as the previous overload plus mi, which the eleven-argument path writes into the
        // body. That path also encrypts every type without exception.
        final String fingerPring = Protocal.genFingerPrint();

        sendMessageAsync(activity, 0, friendUID, message, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring), isReadDel);
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel, toName, myName, pos, mi);
    }

    /**
     * 发送聊天推送消息实现方法。
     *
     * @param friendUID       消息接收者的用户UID
     * @param message         消息内容信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendPlainPushAVMessageAsync(final Activity activity, final String friendUID, final SendAVMessage message, final Observer sucessObsExtra, String toName, String myName) {
        // Audio/video records use wire type 20, with isReadDel and pos fixed at 0. The local
        // entity factory also receives friendUID.
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 构造聊天消息实体，并添加至本地聊天记录精灵对象上
                ChatDataHelper.addChatMessageData_outgoing(activity, friendUID, MessageExt.createChatMsgEntity_OUTGO_AV(message, fingerPring, friendUID));
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // Passing toName selects whether the name fields are written. An empty toName sends the
        // record without them.
        sendMessageAsync(activity, 20, friendUID, new Gson().toJson(message), fingerPring, o, 0, toName, myName, 0);
    }

    /**
     * No local history entry is made here. The callback only forwards to the caller after the send
     * succeeds.
     */
    public static void sendPlainShotMessageAsync(final Activity activity, final String friendUID, final String message, final Observer sucessObsExtra, String toName, String myName) {
        final String fingerPring = Protocal.genFingerPrint();

        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // The String is passed through Gson, which turns it into a quoted JSON string literal. For
        // example, abc becomes "abc" with the quotes included, and inner quotes are escaped.
        sendMessageAsync(activity, 24, friendUID, new Gson().toJson(message), fingerPring, o, 0, toName, myName, 0);
    }

    /**
     * Strict variant: content and names are set on a MsgBody4Friend2, and the content is encrypted
     * unless the type is MsgTypes.TYPE_SHOT.
     */
    private static void sendMessageAsync(final Activity activity, final int messageType, final String friendUID, final String message, final String fingerPring, Observer sucessObs, final int isReadDel, final String toName, final String myName, final int pos) {
        if (message == null || message.length() <= 0) return;

        // Here a missing roster entry is not replaced by a placeholder. The next check stops the
        // send.
        RosterElementEntity finalCurrent = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUID);

        // 不是好友则不发送
        if (finalCurrent==null){

            // The non-friend case shows a short toast and returns before any task starts.
            // Callbacks are never called in this case.
            ToastUtils.showShort("不是好友关系，无法发送消息");
            return;
        }
        // 本方法将被UI线程实时调用，为了不阻塞UI线程，必须另行启动异步线程
        new AsyncTask<Object, Integer, Integer>() {
            // 发送完成需要回调的observer对象
            private Observer sucessObs = null;

            @Override
            protected Integer doInBackground(Object... params) {
                int code = -10000;

                if (params != null) {
                    this.sucessObs = (Observer) params[0];
                }

                /**组织好协议内容（类型24的消息不加密）**/
                String message2 = AESUtil.encrypt(message,friendUID);
                // The encrypted form is computed first and then replaced by the plain message when
                // messageType equals MsgTypes.TYPE_SHOT.
                if (messageType == MsgTypes.TYPE_SHOT) {
                    message2 = message;
                }
                MsgBody4Friend2 msgBody = MsgBody4Friend2.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid(),
                        friendUID,
                        message2,
                        messageType);

                msgBody.setM3("android");
                // StringUtils.isEmpty treats null and "" alike. With an empty toName, none of the
                // four name and order fields are set, so myName and pos are ignored too.
                if (!StringUtils.isEmpty(toName)){
                    msgBody.setToName(toName);
                    msgBody.setMyName(myName);
                    // myName fills both the myName and nickname fields of the body.
                    msgBody.setNickname(myName);
                    msgBody.setOrder(pos);
                }
                // isReadDel and the bubble value are written whether or not the name fields were.
                msgBody.setIsReadDel(isReadDel);
                msgBody.setAirbubblesType(DeviceLockHelper.getQiPao());

                // 真正开始发送数据啦
                code = sendChatMessage(activity, finalCurrent.getUser_uid(), msgBody, fingerPring);
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Success handling matches the other variants. finalCurrent is never a placeholder
                // here, so the alarm always has the roster's nickname and avatar.
                if (code == 0) {
                    // 后续要更新的UI放这里执行
                    if (sucessObs != null)
                        sucessObs.update(null, null);

                    // 注意：已读类型的消息不加入通知栏
                    if (messageType != 56) {
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, finalCurrent.getUser_uid()
                                , finalCurrent.getNickname()
                                , finalCurrent.getUserAvatarFileName()
                                , message
                                , messageType
                                , isReadDel);
                    }
                } else {
                    // Failure is logged and shown as an error toast. The observer is skipped.
                    Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);

    }


    /**
     * Same as the ten-argument path except that encryption is unconditional, with no TYPE_SHOT
     * exception, and mi is written into the body.
     */
    private static void sendMessageAsync(final Activity activity, final int messageType, final String friendUID, final String message, final String fingerPring, Observer sucessObs, final int isReadDel, final String toName, final String myName, final int pos, int mi) {
        if (message == null || message.length() <= 0) return;

        RosterElementEntity finalCurrent = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUID);

        // 不是好友则不发送
        if (finalCurrent==null){

            // Non-friend recipients get the same toast and early return as in the ten-argument
            // path.
            ToastUtils.showShort("不是好友关系，无法发送消息");
            return;
        }
        // 本方法将被UI线程实时调用，为了不阻塞UI线程，必须另行启动异步线程
        new AsyncTask<Object, Integer, Integer>() {
            // 发送完成需要回调的observer对象
            private Observer sucessObs = null;

            @Override
            protected Integer doInBackground(Object... params) {
                int code = -10000;

                if (params != null) {
                    this.sucessObs = (Observer) params[0];
                }

                /**组织好协议内容**/
                MsgBody4Friend2 msgBody = MsgBody4Friend2.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid(),
                        friendUID,
                        AESUtil.encrypt(message, friendUID),
                        messageType);

                msgBody.setM3("android");
                if (!StringUtils.isEmpty(toName)) {
                    msgBody.setToName(toName);
                    msgBody.setMyName(myName);
                    msgBody.setNickname(myName);
                    msgBody.setOrder(pos);
                }
                msgBody.setIsReadDel(isReadDel);
                msgBody.setAirbubblesType(DeviceLockHelper.getQiPao());
                // mi is set last, after the bubble value, and is otherwise passed through
                // unchanged from the caller.
                msgBody.setMi(mi);
                // 真正开始发送数据啦
                code = sendChatMessage(activity, finalCurrent.getUser_uid(), msgBody, fingerPring);
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    // 后续要更新的UI放这里执行
                    if (sucessObs != null)
                        sucessObs.update(null, null);

                    // 注意：已读类型的消息不加入通知栏
                    if (messageType != 56) {
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, finalCurrent.getUser_uid()
                                , finalCurrent.getNickname()
                                , finalCurrent.getUserAvatarFileName()
                                , message
                                , messageType
                                , isReadDel);
                    }
                } else {
                    Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);

    }

    /**
     * @param friendUID       消息接收者的用户UID
     * @param content         短视频文件信息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendShortVideoMessageAsync(final Activity activity, final String friendUID, final FileMeta content, final String fingerPring,
                                                  final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // The callback records nothing locally and only forwards to the caller.
        Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };
        // Routed through the ten-argument path, so this short-video JSON is encrypted, unlike the
        // seven-argument overload that sends it plain.
        sendMessageAsync(activity, 6, friendUID, new Gson().toJson(content),
                fingerPring, o, isReadDel, toName, myName, pos);
    }

    /**
     * @param friendUID       消息接收者的用户UID
     * @param imageFileName   图片消息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendImageMessageAsync(final Activity activity, final String friendUID, final String imageFileName, final String fingerPring, final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Image counterpart on the strict path. It uses wire type 1 with the caller's fingerprint,
        // encrypts the file name, and requires a roster entry.
        sendMessageAsync(activity, 1, friendUID, imageFileName, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel, toName, myName, pos);
    }

    /**
     * @param friendUID       消息接收者的用户UID
     * @param voiceFileName   语音消息
     * @param sucessObsExtra  发送操作成功后要在UI线程上执行的后续操作
     */
    public static void sendVoiceMessageAsync(final Activity activity, final String friendUID, final String voiceFileName, final String fingerPring,
                                             final Observer sucessObsExtra, int isReadDel, String toName, String myName, int pos) {
        // Voice counterpart on the strict path. It uses wire type 2 and writes the names and pos
        // into the body when toName is non-empty.
        sendMessageAsync(activity, 2, friendUID, voiceFileName, fingerPring, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // 发送完成要更新的UI放这里执行哦 ^_^
                if (sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        }, isReadDel, toName, myName, pos);
    }

}
