/*
 * Builds chat Message entities for sent and received content, and turns stored message content
 * into short preview text. Outgoing creators take the sender id from ClientCoreSDK's current login
 * user, a fixed literal display name, the ToolKits time stamp at call time, and a caller-supplied
 * fingerprint. Incoming creators take the sender and time from the caller instead, using
 * ToolKits.getTimeStamp() whenever the given time is zero or negative. Structured payloads are
 * serialized with a new Gson instance into the content string. The two
 * prepareChatMessageData_incoming dispatchers parse content with each type's fromJSON by numeric
 * ctype and call the matching creator, while parseMessageContentPreview reads the same ctype
 * numbers to pick a preview.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import android.content.Context;

import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.ReceivedFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.utils.ToolKits;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import java.io.File;

/**
 * 聊天消息实体的创建及消息内容预览的工具方法。
 */
public class MessageExt {

    /**
     * The sender id comes from ClientCoreSDK's current login user, and the time is
     * ToolKits.getTimeStamp() at call time, so calling this for a message that was composed
     * earlier gives it the creation time, not the compose time. fp goes into the constructor and
     * is then set again through setFingerPrintOfProtocal.
     */
    public static Message createChatMsgEntity_OUTGO_TEXT(String text, String fp) {
        // Type code 0 is the same number the incoming dispatchers route, together with their
        // default branch, to createChatMsgEntity_INCOME_TEXT.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, 0, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * Type 24 is the number parseMessageContentPreview previews by wrapping the raw text in
     * brackets, for example "abc" becomes "[abc]".
     */
    public static Message createChatMsgEntity_OUTGO_SHOT(String text, String fp) {
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, 24, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * Type 26 has an incoming counterpart only in createChatMeetEntity_INCOME_RENGONG, and only
     * the fingerprinted dispatcher routes 26 to it.
     */
    public static Message createChatMsgEntity_OUTGO_RENGONG(String text, String fp) {
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, 26, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * The call payload is stored as Gson JSON under type 20, which the preview splits by
     * getCallType. Unlike most outgoing creators this one also sets uid to to_user_id. It uses the
     * constructor without a fingerprint, so fp reaches the entity only through the setter.
     */
    public static Message createChatMsgEntity_OUTGO_AV(SendAVMessage avMessage, String fp, String to_user_id) {
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(avMessage), 20);
        entity.setUid(to_user_id);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * This overload differs from the two-argument SHOT creator in two ways: fp is not passed to
     * the constructor, and uid is set to to_user_id. The type number 24 and the text content are
     * the same.
     */
    public static Message createChatMsgEntity_OUTGO_SHOT(String text, String fp, String to_user_id) {
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, 24);
        entity.setUid(to_user_id);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建文本聊天信息实体。
     *
     * @param timestamp 消息时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_OUTGO_TEXT(String text, String fp, long timestamp) {
        // The timestamp rule works like the incoming creators: 0 or -1 is replaced by
        // ToolKits.getTimeStamp(), while any positive value such as 12345 is stored unchanged.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", timestamp <= 0 ? ToolKits.getTimeStamp() : timestamp, text, 0, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建和生成静音通知的实体。
     *
     * @param text 静音通知描述文字
     * @param fp   消息指纹
     */
    public static Message createChatMeetEntity_OUTGO_SILENT(String text, String fp) {
        // This uses type 21, the same number createChatMeetEntity_INCOME_TEXT uses. The preview
        // has no case for 21, so the raw text is shown as is. fp is applied only by the setter.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, 21);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    public static Message createChatMsgEntity_OUTGO_REPLY_TEXT(ReplyBean message, String fp) {
        // The ReplyBean is serialized whole under type 19. For type 19 the preview parses it back
        // and shows getMsg() without brackets.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(message), 19, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * The type is taken from the caller unchecked. For example, type 24 produces the same entity
     * as createChatMsgEntity_OUTGO_SHOT(text, fp), and type 0 produces the same as the plain text
     * creator.
     */
    public static Message createChatMsgEntity_OUTGO_TEXT(String text, String fp, int type) {
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), text, type, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建图片聊天信息实体。
     */
    public static Message createChatMsgEntity_OUTGO_IMAGE(String fileName, String fp) {
        // The content is the file name itself. This call uses the seven-argument constructor with
        // an extra value 1, which the outgoing image, voice, file, transmit and short-video
        // creators share. The incoming image creators omit that argument.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), fileName, 1, 1, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建语音消息的实体。
     *
     * @param fileName 语音的文件名
     * @param fp       消息指纹
     */
    public static Message createChatMsgEntity_OUTGO_VOICE(String fileName, String fp) {
        // This is the same constructor shape as the image creator but with type 2, which the
        // preview renders as the voice resource label.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), fileName, 2, 1, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建礼品发“送”聊天信息实体。
     *
     * @param giftIdent 礼品标识
     */
    public static Message createChatMsgEntity_OUTGO_GIFT$FOR$SEND(String giftIdent, String fp) {
        // The gift identifier is stored as raw content under type 3. The constructor receives no
        // fingerprint, so only the setter applies fp.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), giftIdent, 3);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建礼品收“取”聊天信息实体。
     *
     * @param giftIdent 礼品标识
     */
    public static Message createChatMsgEntity_OUTGO_GIFT$FOR$GET(String giftIdent, String fp) {
        // This mirrors the send variant, but with type 4, which the preview maps to the gift-get
        // resource label.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), giftIdent, 4);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建发送 “文件”时聊天信息（消息）实体对象。
     */
    public static Message createChatMsgEntity_OUTGO_FILE(FileMeta fm, String fp) {
        // The FileMeta is serialized exactly as given. Unlike the incoming file creators, its file
        // path is not rewritten to a local receive directory.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(fm), 5, 1, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //传递个人和群聊天
    public static Message createChatMsgEntity_OUTGO_TRANSMIT_GROUP(String message, String fp) {
        // The message string is stored as is under type 16. The incoming counterpart instead
        // serializes a TransmitGroupBean, so callers here are expected to pass content already in
        // that JSON form if the receiver is to parse it.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), message, 16, 1, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * 创建发送 “短视频”时聊天信息（消息）实体对象。
     */
    public static Message createChatMsgEntity_OUTGO_SHORTVIDEO(FileMeta fileMeta, String fp) {
        // The short-video FileMeta is serialized unchanged under type 6. For this type the preview
        // shows only a resource label and never reads the JSON.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(fileMeta), 6, 1, fp);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    public static Message createChatMsgEntity_OUTGO_CONTACT(ContactMeta ccontactMeta, String fp) {
        // The contact payload is Gson JSON under type 7, which the incoming dispatchers parse back
        // with ContactMeta.fromJSON.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(ccontactMeta), 7);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    public static Message createChatMsgEntity_OUTGO_LOCATION(LocationMeta locationMeta, String fp) {
        // The location payload is serialized under type 8. The preview later appends its location
        // title when that title is not blank.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(locationMeta), 8);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    public static Message createChatMsgEntity_OUTGO_Red(SentRedPacketFriendBean sentRedPacketFriendBean, String fp) {
        // Red packets and transfers both serialize a SentRedPacketFriendBean. Only the type number
        // (10 here, 17 for transfer) tells them apart when the content is later parsed or
        // previewed.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(sentRedPacketFriendBean), 10);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //转账
    public static Message createChatMsgEntity_OUTGO_TRANSFER(SentRedPacketFriendBean sentRedPacketFriendBean, String fp) {
        // This uses the same bean class as the red packet creator, stored under type 17. The
        // preview gives it a fixed label regardless of the bean's fields.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(sentRedPacketFriendBean), 17);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //撤回
    public static Message createChatMsgEntity_OUTGO_PUSH(PushMessage pushMessage, String fp) {
        // The PushMessage class is shared with the type-12 creator. Under type 11 the preview
        // shows a fixed label, while under type 12 it shows the message's getMsg() in brackets.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(pushMessage), 11);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //领取红包
    public static Message createChatMsgEntity_OUTGO_ROB_RED(PushRedPicketMessage pushMessage, String fp) {
        // The PushRedPicketMessage class is shared with type 18. This creator stores it under type
        // 13.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(pushMessage), 13);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //接收转账
    public static Message createChatMsgEntity_OUTGO_ROB_TRANSFER(PushRedPicketMessage pushMessage, String fp) {
        // This is the same payload class as type 13, stored under 18. The incoming dispatchers
        // parse both with PushRedPicketMessage.fromJSON.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(pushMessage), 18);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //@
    public static Message createChatMsgEntity_OUTGO_AT(ATMessage pushMessage, String fp) {
        // The ATMessage JSON is stored under type 15. For this type the preview returns
        // ATMessage.getContent() directly, with no bracketed label.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(pushMessage), 15);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //设置管理员
    public static Message createChatMsgEntity_OUTGO_SET_ADMIN(AdminPushMessage message, String fp) {
        // The AdminPushMessage JSON is stored under type 14. There is only one incoming creator
        // for it, and that creator takes no fingerprint.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(message), 14);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    //禁言
    public static Message createChatMsgEntity_OUTGO_SILENT(PushMessage pushMessage, String fp) {
        // The PushMessage JSON is stored under type 12. For this type the preview shows the
        // message's getMsg() text inside brackets.
        Message entity = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId(), "我", ToolKits.getTimeStamp(), new Gson().toJson(pushMessage), 12);
        entity.setFingerPrintOfProtocal(fp);
        return entity;
    }

    /**
     * -------------------------------------------------------------------------------------
     * 以下定义的是收到的（接收的）各种消息类型的实体对象创建方法
     * -------------------------------------------------------------------------------------
     */

    /**
     * 创建输入的“单聊文本”消息。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_TEXT(String senderId, String senderDisplayName, String text, long time, String fingerPrintOfProtocal) {
        // Incoming creators do not look up the current user or call the setter. The fingerprint
        // travels only through the constructor argument.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 0, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 创建输入的“单聊文本”消息。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_TEXT(String senderId, String senderDisplayName, String text, long time) {
        // This overload carries no fingerprint at all. It is the one the non-fingerprinted
        // dispatcher uses for ctype 0 and for unknown types.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 0);
        return entity;
    }

    /**
     * 创建输入的“单聊图片”消息。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_IMAGE(String senderId, String senderDisplayName, String fileName, long time) {
        // The content is the file name string as received, under type 1.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, fileName, 1);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_IMAGE(String senderId, String senderDisplayName, String fileName, long time, String fingerPrintOfProtocal) {
        // This is the same as the previous image overload, plus a fingerprint passed to the
        // constructor.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, fileName, 1, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 创建输入的“单聊语音”消息。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_VOICE(String senderId, String senderDisplayName, String fileName, long time) {
        // The received voice content is stored as the given file name under type 2.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, fileName, 2);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_VOICE(String senderId, String senderDisplayName, String fileName, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 2.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, fileName, 2, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 创建输入的“单聊自定义的礼物(发 - 送者)”消息。
     *
     * @param giftIdent 礼品标识
     * @param time      消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_GIFT$FOR$SEND(String senderId, String senderDisplayName, String giftIdent, long time) {
        // The gift identifier is stored unparsed under type 3.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, giftIdent, 3);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_GIFT$FOR$SEND(String senderId, String senderDisplayName, String giftIdent, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 3.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, giftIdent, 3, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 创建输入的“单聊自定义的礼物(收 - 取者)”消息。
     *
     * @param giftIdent 礼品标识
     * @param time      消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_GIFT$FOR$GET(String senderId, String senderDisplayName, String giftIdent, long time) {
        // The gift identifier is stored unparsed under type 4.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, giftIdent, 4);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_GIFT$FOR$GET(String senderId, String senderDisplayName, String giftIdent, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 4.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, giftIdent, 4, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 创建“输入”的“文件”消息实体对象，文件路径设为本地接收目录下的同名文件。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createChatMsgEntity_INCOME_FILE(String senderId, String senderDisplayName, FileMeta fileMeta, long time) {
        // 接收文件的本地保存路径
        String fileSavedDir = ReceivedFileHelper.getReceivedFileSavedDirHasSlash() + localFileName(fileMeta.getFileName());

        // The local path is the ReceivedFileHelper directory string followed directly by
        // localFileName's result, with no separator added here. For example, a sender-side name
        // docs/report.pdf becomes that directory plus report.pdf. The value returned by
        // setFilePath is what gets serialized. fileMeta must be non-null, because getFileName is
        // called on it first.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(fileMeta.setFilePath(fileSavedDir)), 5);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_FILE(String senderId, String senderDisplayName, FileMeta fileMeta, long time, String fingerPrintOfProtocal) {
        // 接收文件的本地保存路径
        String fileSavedDir = ReceivedFileHelper.getReceivedFileSavedDirHasSlash() + localFileName(fileMeta.getFileName());

        // This builds the same rewritten path as the overload above, but also passes the
        // fingerprint to the constructor.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(fileMeta.setFilePath(fileSavedDir)), 5, fingerPrintOfProtocal);
        return entity;
    }


    public static Message createSystemMsgEntity_TEXT(String senderId, String text, long time) {
        // System messages use type 90 and an empty display name. The preview has no case for 90,
        // so their raw text is shown unchanged.
        Message entity = new Message(senderId, "", time <= 0 ? ToolKits.getTimeStamp() : time, text, 90);
        return entity;
    }

    /**
     * 创建系统文本消息实体对象。
     *
     * @param time 消息原发时间戳，传<=0让方法自动生成
     */
    public static Message createSystemMsgEntity_TEXT(String senderId, String text, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted system text variant, which the second dispatcher uses for
        // ctype 90.
        Message entity = new Message(senderId, "", time <= 0 ? ToolKits.getTimeStamp() : time, text, 90, fingerPrintOfProtocal);
        return entity;
    }


    /**
     * 创建“输入”的“短视频”消息实体对象，文件路径设为本地短视频接收目录下的同名文件。
     */
    public static Message createChatMsgEntity_INCOME_SHORTVIDEO(String senderId, String senderDisplayName, FileMeta fileMeta, long time) {
        // 接收短视频的本地保存路径
        String fileSavedDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash() + localFileName(fileMeta.getFileName());
        // Like the file creator, this keeps only the last path component of the sender's name and
        // places it under the ReceivedShortVideoHelper directory before serializing, stored under
        // type 6.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(fileMeta.setFilePath(fileSavedDir)), 6);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_SHORTVIDEO(String senderId, String senderDisplayName, FileMeta fileMeta, long time, String fingerPrintOfProtocal) {
        // 接收短视频的本地保存路径
        String fileSavedDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash() + localFileName(fileMeta.getFileName());
        // This builds the same rewritten short-video path, but also passes the fingerprint to the
        // constructor.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(fileMeta.setFilePath(fileSavedDir)), 6, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * Only the last name component is kept: File.getName() turns "a/b/c.mp4" into "c.mp4" and
     * leaves "c.mp4" unchanged. A null name returns null, which Java string concatenation in the
     * callers then appends as the text "null".
     */
    private static String localFileName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }


    public static Message createChatMsgEntity_INCOME_CONTACT(String senderId, String senderDisplayName, ContactMeta contactMeta, long time) {
        // The contact JSON is stored under type 7, with no fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(contactMeta), 7);
        return entity;
    }


    public static Message createChatMsgEntity_INCOME_CONTACT(String senderId, String senderDisplayName, ContactMeta contactMeta, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted contact variant used by the second dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(contactMeta), 7, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_LOCATION(String senderId, String senderDisplayName, LocationMeta lm, long time) {
        // The location JSON is stored under type 8, with no fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 8);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_LOCATION(String senderId, String senderDisplayName, LocationMeta lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted location variant used by the second dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 8, fingerPrintOfProtocal);
        return entity;
    }

    //红包类型

    public static Message createChatMsgEntity_INCOME_RED(String senderId, String senderDisplayName, SentRedPacketFriendBean lm, long time) {
        // The red packet bean is stored as JSON under type 10.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 10);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_RED(String senderId, String senderDisplayName, SentRedPacketFriendBean lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 10.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 10, fingerPrintOfProtocal);
        return entity;
    }

//转账

    public static Message createChatMsgEntity_INCOME_TRANSFER(String senderId, String senderDisplayName, SentRedPacketFriendBean lm, long time, String fingerPrintOfProtocal) {
        // The transfer bean is stored under type 17, using the same bean class as red packets.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 17, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_TRANSFER(String senderId, String senderDisplayName, SentRedPacketFriendBean lm, long time) {
        // This is the no-fingerprint transfer variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 17);
        return entity;
    }

    //撤回推送
    public static Message createChatMsgEntity_INCOME_PUSH(String senderId, String senderDisplayName, PushMessage lm, long time) {
        // The recall push is stored as PushMessage JSON under type 11.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 11);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_PUSH(String senderId, String senderDisplayName, PushMessage lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 11.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 11, fingerPrintOfProtocal);
        return entity;
    }


    public static Message createChatMsgEntity_INCOME_SILENT(String senderId, String senderDisplayName, PushMessage lm, long time, String fingerPrintOfProtocal) {
        // The PushMessage JSON is stored under type 12, with a fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 12, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_SILENT(String senderId, String senderDisplayName, PushMessage lm, long time) {
        // This is the same as above but without a fingerprint, as used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 12);
        return entity;
    }

    //领取红包
    public static Message createChatMsgEntity_INCOME_ROB_RED(String senderId, String senderDisplayName, PushRedPicketMessage lm, long time) {
        // Only a no-fingerprint overload exists for type 13 among the 13 and 18 pair's first
        // member, so both dispatchers call it and neither attaches a fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 13);
        return entity;
    }

    //接收转账
    public static Message createChatMsgEntity_INCOME_ROB_TRANSFER(String senderId, String senderDisplayName, PushRedPicketMessage lm, long time) {
        // This stores the PushRedPicketMessage JSON under type 18, without a fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 18);
        return entity;
    }

    //消息引用
    public static Message createChatMsgEntity_INCOME_REPLY(String senderId, String senderDisplayName, ReplyBean lm, long time) {
        // The ReplyBean JSON is stored under type 19, without a fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 19);
        return entity;
    }

    //消息引用
    public static Message createChatMsgEntity_INCOME_REPLY(String senderId, String senderDisplayName, ReplyBean lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted reply variant used by the second dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 19, fingerPrintOfProtocal);
        return entity;
    }


    //接收转账
    public static Message createChatMsgEntity_INCOME_ROB_TRANSFER(String senderId, String senderDisplayName, PushRedPicketMessage lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted type-18 variant, which the second dispatcher uses.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 18, fingerPrintOfProtocal);
        return entity;
    }

    //音视频通话
    public static Message createChatMsgEntity_INCOME_AV(String senderId, String senderDisplayName, SendAVMessage lm, long time) {
        // The call payload JSON is stored under type 20, with no fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 20);
        return entity;
    }

    //音视频通话
    public static Message createChatMsgEntity_INCOME_AV(String senderId, String senderDisplayName, SendAVMessage lm, long time, String fingerPrintOfProtocal) {
        // This is the fingerprinted variant used by the second dispatcher for ctype 20.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 20, fingerPrintOfProtocal);
        return entity;
    }

    /**
     * 设置管理员
     */
    public static Message createChatMsgEntity_INCOME_SET_ADMIN(String senderId, String senderDisplayName, AdminPushMessage lm, long time) {
        // No fingerprinted overload exists for type 14, so the second dispatcher also calls this
        // one, and its fingerprint is not attached.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 14);
        return entity;
    }

    //@类型
    public static Message createChatMsgEntity_INCOME_AT(String senderId, String senderDisplayName, ATMessage lm, long time) {
        // No fingerprinted overload exists for type 15, so both dispatchers produce AT entities
        // without a fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(lm), 15);
        return entity;
    }


    //语音会议
    public static Message createChatMeetEntity_INCOME_TEXT(String senderId, String senderDisplayName, String text, long time, String fingerPrintOfProtocal) {
        // The raw text is stored under type 21, the same number the outgoing silent-notice creator
        // uses.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 21, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_SYSTEM(String senderId, String senderDisplayName, SystemMessage text, long time, String fingerPrintOfProtocal) {
        // The SystemMessage JSON is stored under type 22. For this type the preview shows a fixed
        // label and never parses the JSON.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(text), 22, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_TEXT(String senderId, String senderDisplayName, String text, long time) {
        // This is the no-fingerprint type-21 variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 21);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_NOT(String senderId, String senderDisplayName, NotMessage text, long time, String fingerPrintOfProtocal) {
        // The NotMessage JSON is stored under type 23. The preview later reads its getTypeV2()
        // value to choose a label.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(text), 23, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_NOT(String senderId, String senderDisplayName, NotMessage text, long time) {
        // This is the no-fingerprint type-23 variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(text), 23);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_SHOT(String senderId, String senderDisplayName, String text, long time, String fingerPrintOfProtocal) {
        // The raw text is stored under type 24, matching the outgoing SHOT creators.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 24, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_KEFU(String senderId, String senderDisplayName, String text, long time, String fingerPrintOfProtocal) {
        // The raw text is stored under type 25. The preview has no case for 25, so the text is
        // shown as is.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 25, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_RENGONG(String senderId, String senderDisplayName, String text, long time, String fingerPrintOfProtocal) {
        // The raw text is stored under type 26. This is the only incoming creator for that number,
        // and only the fingerprinted dispatcher reaches it.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 26, fingerPrintOfProtocal);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_SYSTEM(String senderId, String senderDisplayName, SystemMessage text, long time) {
        // This is the no-fingerprint type-22 variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(text), 22);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_SHOT(String senderId, String senderDisplayName, String text, long time) {
        // This is the no-fingerprint type-24 variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 24);
        return entity;
    }

    public static Message createChatMeetEntity_INCOME_KEFU(String senderId, String senderDisplayName, String text, long time) {
        // This is the no-fingerprint type-25 variant used by the first dispatcher.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, text, 25);
        return entity;
    }

    public static Message createChatMsgEntity_INCOME_TRANSMIT_GROUP(String senderId, String senderDisplayName, TransmitGroupBean transmitGroupBean, long time) {
        // This is the only transmit creator for incoming messages, and it takes no fingerprint.
        // Both dispatchers call it, so a type-16 entity never carries the incoming fingerprint.
        Message entity = new Message(senderId, senderDisplayName, time <= 0 ? ToolKits.getTimeStamp() : time, new Gson().toJson(transmitGroupBean), 16);
        return entity;
    }

    /*
     * 对消息内容进行预览显示
     */
    public static String parseMessageContentPreview(Context ctx, String originContent, int ctype) {
        // Null content returns an empty string before any parsing. Non-null empty content still
        // enters the switch, so for the types that parse JSON the result depends on what that
        // type's fromJSON returns.
        if (originContent == null) return "";

        // The raw content is the fallback. Any ctype without a case here, such as 0, 21, 25, 26 or
        // 90, is previewed exactly as stored.
        String finalContent = originContent;
        switch (ctype) {
            case 20:
                // The result of fromJSON is used without a null check. A getCallType of 0 chooses
                // the first label, and every other value, for example 1, chooses the second.
                SendAVMessage data = SendAVMessage.fromJSON(originContent);
                if (data.getCallType() == 0) {
                    finalContent = "[视频通话]";
                } else {
                    finalContent = "[语音通话]";
                }
                break;

            case 5:
                FileMeta fileMeta = FileMeta.fromJSON(originContent);
                // Only this case guards against a null parse result. For example, a FileMeta whose
                // file name is a.pdf gives "[<bigfile label>] a.pdf", while a null FileMeta gives
                // just "[<bigfile label>]".
                finalContent = "[" + ctx.getString(R.string.general_bigfile_desc) + "]" + ((fileMeta == null) ? "" : " " + fileMeta.getFileName());
                break;
            case 6:
                // The resource labels for types 6, 1, 2, 3, 4 and 7 come from ctx, so ctx must be
                // non-null for those types and for types 5 and 8.
                finalContent = "[" + ctx.getString(R.string.general_shortvideo_desc) + "]";
                break;
            case 24:
                // The stored text itself becomes the label: "abc" is shown as "[abc]".
                finalContent = "[" + originContent + "]";
                break;
            case 1:
                finalContent = "[" + ctx.getString(R.string.general_image_desc) + "]";
                break;
            case 2:
                finalContent = "[" + ctx.getString(R.string.general_voice_desc) + "]";
                break;
            case 3:
                finalContent = "[" + ctx.getString(R.string.general_gift_send_desc) + "]";
                break;
            case 4:
                finalContent = "[" + ctx.getString(R.string.general_gift_get_desc) + "]";
                break;
            case 7:
                finalContent = "[" + ctx.getString(R.string.general_contact_desc) + "]";
                break;
            case 8:
                LocationMeta lm = LocationMeta.fromJSON(originContent);
                String lt = "";
                // The title is appended directly after the closing bracket with no space. A null
                // LocationMeta, or a title that CommonUtils.isStringEmpty(title, true) treats as
                // empty, leaves only the bracketed location label.
                if (lm != null && !CommonUtils.isStringEmpty(lm.getLocationTitle(), true))
                    lt = lm.getLocationTitle();
                finalContent = "[" + ctx.getString(R.string.general_location_desc) + "]" + lt;
                break;
            case 10:
                finalContent = "[红包]";
                break;
            case 11:
                finalContent = "[撤回消息]";
                break;
            case 12:
                PushMessage pushMessage = PushMessage.fromJSON(originContent);
                // The PushMessage's own text is shown in brackets. For example, getMsg() returning
                // "x" gives "[x]".
                finalContent = "[" + pushMessage.getMsg() + "]";
                break;
            case 13:
                finalContent = "[领取了红包]";
                break;
            case 14:
                finalContent = "[设置管理员]";
                break;

            case 17:
                finalContent = "[转账]";
                break;
            case 18:
                finalContent = "[接收转账]";
                break;

            case 15:
                ATMessage message = ATMessage.fromJSON(originContent);
                // Unlike most cases, the AT preview is the ATMessage content itself, without a
                // bracketed label.
                finalContent = message.getContent();
                break;

            case 16:
                finalContent = "[聊天记录]";
                break;

            case 19:
                ReplyBean replyBean = ReplyBean.fromJSON(originContent);
                // The reply preview is the ReplyBean's getMsg() text, also without brackets.
                finalContent = replyBean.getMsg();
                break;
            case 22:
                finalContent = "[系统通知]";
                break;
            case 23:
                NotMessage notMessage = NotMessage.fromJSON(originContent);

                // Only getTypeV2 values 1, 2 and 3 map to labels. Any other value, such as 0 or 4,
                // gives an empty preview rather than the raw JSON.
                if (notMessage.getTypeV2() == 1) {
                    finalContent = "[红包退回]";
                } else if (notMessage.getTypeV2() == 2) {
                    finalContent = "[提现成功]";
                } else if (notMessage.getTypeV2() == 3) {
                    finalContent = "[提现驳回]";
                } else {
                    finalContent = "";
                }

                break;
            // Unlisted types keep finalContent as the original content, so the JSON of an
            // unhandled structured type would be shown raw.
            default:
                break;
        }

        return finalContent;
    }


    /**
     * This is the fingerprint-free dispatcher. Each case parses content with the matching fromJSON
     * and calls the no-fingerprint creator for that number. Every branch, including default,
     * assigns msgDto, so a Message is returned unless a parse or creator call throws.
     */
    public static Message prepareChatMessageData_incoming(String senderId, String senderDisplayName, String content, Context context, long ts, int ctype) {
        // 各种类型的处理！未知类型按文本处理
        Message msgDto = null;
        switch (ctype) {
            // Case 0 shares the default branch, so any unlisted number, including 26 here, becomes
            // a plain text entity with the content unparsed.
            case 0:
            default:
                msgDto = MessageExt.createChatMsgEntity_INCOME_TEXT(senderId, senderDisplayName, content, ts);
                break;
            case 23:
                // The content must be NotMessage JSON. The parsed object is re-serialized by the
                // creator, so fields that NotMessage does not hold are dropped.
                msgDto = MessageExt.createChatMeetEntity_INCOME_NOT(senderId, senderDisplayName, NotMessage.fromJSON(content), ts);

                break;
            case 1:
                msgDto = MessageExt.createChatMsgEntity_INCOME_IMAGE(senderId, senderDisplayName, content, ts);
                break;
            case 90:
                // The senderDisplayName is not passed here, because the system creator always uses
                // an empty display name.
                msgDto = MessageExt.createSystemMsgEntity_TEXT(senderId, content, ts);
                break;
            case 25:
                msgDto = MessageExt.createChatMeetEntity_INCOME_KEFU(senderId, senderDisplayName, content, ts);

                break;


            case 15:
                msgDto = MessageExt.createChatMsgEntity_INCOME_AT(senderId, senderDisplayName, ATMessage.fromJSON(content), ts);

                break;

            case 16:
                msgDto = MessageExt.createChatMsgEntity_INCOME_TRANSMIT_GROUP(senderId, senderDisplayName, TransmitGroupBean.fromJSON(content), ts);

                break;
            case 12:

                msgDto = MessageExt.createChatMsgEntity_INCOME_SILENT(senderId, senderDisplayName, PushMessage.fromJSON(content), ts);
                break;
            case 2:
                msgDto = MessageExt.createChatMsgEntity_INCOME_VOICE(senderId, senderDisplayName, content, ts);
                break;
            case 3:
                msgDto = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$SEND(senderId, senderDisplayName, content, ts);
                break;
            case 4:
                msgDto = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$GET(senderId, senderDisplayName, content, ts);
                break;
            case 5:
                // The content must parse to a non-null FileMeta, because the creator calls
                // getFileName on it to build the local receive path.
                msgDto = MessageExt.createChatMsgEntity_INCOME_FILE(senderId, senderDisplayName, FileMeta.fromJSON(content), ts);
                break;
            case 6:
                // The same non-null requirement applies here, since the short-video creator also
                // reads getFileName to build the local path.
                msgDto = MessageExt.createChatMsgEntity_INCOME_SHORTVIDEO(senderId, senderDisplayName, FileMeta.fromJSON(content), ts);
                break;
            case 7:
                msgDto = MessageExt.createChatMsgEntity_INCOME_CONTACT(senderId, senderDisplayName, ContactMeta.fromJSON(content), ts);
                break;
            case 8:
                msgDto = MessageExt.createChatMsgEntity_INCOME_LOCATION(senderId, senderDisplayName, LocationMeta.fromJSON(content), ts);
                break;
            case 10:
                msgDto = MessageExt.createChatMsgEntity_INCOME_RED(senderId, senderDisplayName, SentRedPacketFriendBean.fromJSON(content), ts);
                break;

            case 11:
                msgDto = MessageExt.createChatMsgEntity_INCOME_PUSH(senderId, senderDisplayName, PushMessage.fromJSON(content), ts);
                break;

            case 13:
                msgDto = MessageExt.createChatMsgEntity_INCOME_ROB_RED(senderId, senderDisplayName, PushRedPicketMessage.fromJSON(content), ts);
                break;
            case 14:
                msgDto = MessageExt.createChatMsgEntity_INCOME_SET_ADMIN(senderId, senderDisplayName, AdminPushMessage.fromJSON(content), ts);
                break;
            case 17:
                msgDto = MessageExt.createChatMsgEntity_INCOME_TRANSFER(senderId, senderDisplayName, SentRedPacketFriendBean.fromJSON(content), ts);
                break;
            case 18:
                msgDto = MessageExt.createChatMsgEntity_INCOME_ROB_TRANSFER(senderId, senderDisplayName, PushRedPicketMessage.fromJSON(content), ts);
                break;

            case 19:
                msgDto = MessageExt.createChatMsgEntity_INCOME_REPLY(senderId, senderDisplayName, ReplyBean.fromJSON(content), ts);
                break;

            case 20:
                msgDto = MessageExt.createChatMsgEntity_INCOME_AV(senderId, senderDisplayName, SendAVMessage.fromJSON(content), ts);
                break;
            case 21:
                msgDto = MessageExt.createChatMeetEntity_INCOME_TEXT(senderId, senderDisplayName, content, ts);
                break;
            case 22:
                msgDto = MessageExt.createChatMeetEntity_INCOME_SYSTEM(senderId, senderDisplayName, SystemMessage.fromJSON(content), ts);
                break;
            case 24:
                msgDto = MessageExt.createChatMeetEntity_INCOME_SHOT(senderId, senderDisplayName, content, ts);
                break;

        }
        // The numbers matched here must stay in step with the outgoing creators and with
        // parseMessageContentPreview, because the ctype alone decides how content is parsed.
        return msgDto;
    }

    /**
     * This is the fingerprinted dispatcher. Most cases forward fingerFrint, but cases 16, 13, 14
     * and 15 call creators that take no fingerprint, so those entities are built without it.
     * Unlike the first dispatcher, it also routes 26.
     */
    public static Message prepareChatMessageData_incoming(String senderId, String senderDisplayName, String content, Context context, long ts, int ctype, String fingerFrint) {
        // 各种类型的处理！未知类型按文本处理
        Message msgDto = null;
        switch (ctype) {
            case 3:
                msgDto = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$SEND(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 4:
                msgDto = MessageExt.createChatMsgEntity_INCOME_GIFT$FOR$GET(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 5:
                msgDto = MessageExt.createChatMsgEntity_INCOME_FILE(senderId, senderDisplayName, FileMeta.fromJSON(content), ts, fingerFrint);
                break;
            case 6:
                msgDto = MessageExt.createChatMsgEntity_INCOME_SHORTVIDEO(senderId, senderDisplayName, FileMeta.fromJSON(content), ts, fingerFrint);
                break;
            case 7:
                msgDto = MessageExt.createChatMsgEntity_INCOME_CONTACT(senderId, senderDisplayName, ContactMeta.fromJSON(content), ts, fingerFrint);
                break;
            case 8:
                msgDto = MessageExt.createChatMsgEntity_INCOME_LOCATION(senderId, senderDisplayName, LocationMeta.fromJSON(content), ts, fingerFrint);
                break;
            case 10:
                msgDto = MessageExt.createChatMsgEntity_INCOME_RED(senderId, senderDisplayName, SentRedPacketFriendBean.fromJSON(content), ts, fingerFrint);
                break;

            case 11:
                msgDto = MessageExt.createChatMsgEntity_INCOME_PUSH(senderId, senderDisplayName, PushMessage.fromJSON(content), ts, fingerFrint);
                break;
            case 12:

                msgDto = MessageExt.createChatMsgEntity_INCOME_SILENT(senderId, senderDisplayName, PushMessage.fromJSON(content), ts, fingerFrint);
                break;
            case 17:
                msgDto = MessageExt.createChatMsgEntity_INCOME_TRANSFER(senderId, senderDisplayName, SentRedPacketFriendBean.fromJSON(content), ts, fingerFrint);
                break;

            case 0:
            default:
                // As in the first dispatcher, 0 and any unlisted number become a text entity, here
                // carrying the fingerprint.
                msgDto = MessageExt.createChatMsgEntity_INCOME_TEXT(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 1:
                msgDto = MessageExt.createChatMsgEntity_INCOME_IMAGE(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 2:
                msgDto = MessageExt.createChatMsgEntity_INCOME_VOICE(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 21:
                msgDto = MessageExt.createChatMeetEntity_INCOME_TEXT(senderId, senderDisplayName, content, ts, fingerFrint);
                break;

            case 16:
                // Here the time is passed but fingerFrint is not, because the only incoming
                // transmit creator takes no fingerprint.
                msgDto = MessageExt.createChatMsgEntity_INCOME_TRANSMIT_GROUP(senderId, senderDisplayName, TransmitGroupBean.fromJSON(content), ts);

                break;

            case 13:
                // The fingerprint is dropped here as well, because type 13 has only a
                // no-fingerprint creator.
                msgDto = MessageExt.createChatMsgEntity_INCOME_ROB_RED(senderId, senderDisplayName, PushRedPicketMessage.fromJSON(content), ts);
                break;
            case 14:
                // Type 14 also has only a no-fingerprint creator, so fingerFrint is not used.
                msgDto = MessageExt.createChatMsgEntity_INCOME_SET_ADMIN(senderId, senderDisplayName, AdminPushMessage.fromJSON(content), ts);
                break;
            case 15:
                // The same applies to type 15: the AT creator takes no fingerprint.
                msgDto = MessageExt.createChatMsgEntity_INCOME_AT(senderId, senderDisplayName, ATMessage.fromJSON(content), ts);

                break;
            case 23:
                msgDto = MessageExt.createChatMeetEntity_INCOME_NOT(senderId, senderDisplayName, NotMessage.fromJSON(content), ts, fingerFrint);

                break;
            case 25:
                msgDto = MessageExt.createChatMeetEntity_INCOME_KEFU(senderId, senderDisplayName, content, ts, fingerFrint);

                break;

            case 19:
                msgDto = MessageExt.createChatMsgEntity_INCOME_REPLY(senderId, senderDisplayName, ReplyBean.fromJSON(content), ts, fingerFrint);
                break;
            case 18:
                msgDto = MessageExt.createChatMsgEntity_INCOME_ROB_TRANSFER(senderId, senderDisplayName, PushRedPicketMessage.fromJSON(content), ts, fingerFrint);
                break;
            case 20:
                msgDto = MessageExt.createChatMsgEntity_INCOME_AV(senderId, senderDisplayName, SendAVMessage.fromJSON(content), ts, fingerFrint);
                break;
            case 22:
                msgDto = MessageExt.createChatMeetEntity_INCOME_SYSTEM(senderId, senderDisplayName, SystemMessage.fromJSON(content), ts, fingerFrint);
                break;
            case 24:
                msgDto = MessageExt.createChatMeetEntity_INCOME_SHOT(senderId, senderDisplayName, content, ts, fingerFrint);
                break;
            case 26:
                // Type 26 is routed only in this dispatcher. In the other one it falls through to
                // plain text.
                msgDto = MessageExt.createChatMeetEntity_INCOME_RENGONG(senderId, senderDisplayName, content, ts, fingerFrint);
                break;

            case 90:
                // This is the fingerprinted system variant. Its empty display name means
                // senderDisplayName is ignored for type 90.
                msgDto = MessageExt.createSystemMsgEntity_TEXT(senderId, content, ts, fingerFrint);
                break;
        }
        return msgDto;
    }
}
