/*
 * Models one chat message as a serializable bean holding the sender, date, text body, an int type
 * code, and assorted delivery, read and display flags. For structured messages the text holds
 * JSON, and getTextObject uses msgType to choose which meta class parses it. Sending progress is
 * tracked by two int codes taken from the nested SendStatus and SendStatusSecondary interfaces.
 * Download progress lives in a separate nested DownloadStatus object. isOutgoing decides direction
 * by comparing the sender with the user logged in to the client SDK.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;

import java.io.Serializable;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

public class Message implements Serializable {
    private String senderId;
    private long date;
    private String userCornet;

    /**
     * Turns a stored null into an empty string, so callers can use the result without a null
     * check. The setter still stores null as given.
     */
    public String getUserCornet() {
        return userCornet == null ? "" : userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }

    public int getHandsomeNumber() {
        return handsomeNumber;
    }

    public void setHandsomeNumber(int handsomeNumber) {
        this.handsomeNumber = handsomeNumber;
    }

    private int handsomeNumber;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    private int identity;
    public int getQipao() {
        return qipao;
    }

    public void setQipao(int qipao) {
        this.qipao = qipao;
    }

    private int qipao;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    private boolean isRead;

    public int getIsReadDel() {
        return isReadDel;
    }

    public void setIsReadDel(int isReadDel) {
        this.isReadDel = isReadDel;
    }

    private int isReadDel;

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    private long readTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;
    private int hideMessageRead;
    private int hideId;


    public int getHideId() {
        return hideId;
    }

    public void setHideId(int hideId) {
        this.hideId = hideId;
    }

    private int mi = 0;

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }


    private String senderDisplayName;
    private String remark;

    /**
     * Like getUserCornet, maps null to an empty string on read only.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String text;
    /**
     * Type code that getTextObject switches on. The default 0 matches no structured branch, so the
     * text is returned as a plain String.
     */
    private int msgType = 0;

    /**
     * Filled from the uuid argument of the full constructor. The shorter constructors pass an
     * empty string when no uuid is given.
     */
    private String fingerPrintOfProtocal = null;

    /**
     * Being transient, Java serialization does not write it, so a deserialized message reads
     * false. Gson also skips transient fields by default.
     */
    private transient boolean showTopTime = false;


    public int getHideMessageRead() {
        return hideMessageRead;
    }

    public void setHideMessageRead(int hideMessageRead) {
        this.hideMessageRead = hideMessageRead;
    }

    private String userAvatarFileNameForBBSCome = null;
    /**
     * A newly built message starts as sending (0) until a caller moves it to beReceived or
     * sendFaild.
     */
    private int sendStatus = SendStatus.sending;
    private int sendStatusSecondary = SendStatusSecondary.none;
    private int sendStatusSecondaryProgress = 0;  // SendStatusSecondary中"processing"状态下的进度显示用

    private boolean auto = false;



    /**
     * Created eagerly and has no setter, so callers change download state by mutating the object
     * returned from getDownloadStatus. For a message built by its constructors, this is never
     * null.
     */
    private DownloadStatus downloadStatus = new DownloadStatus();

    public Message() {
    }

    /**
     * Delegates to the full constructor with secondary status none and an empty fingerprint.
     */
    public Message(String senderId, String name, long date, String text, int isComMsg) {
        this(senderId, name, date, text, isComMsg, SendStatusSecondary.none, "");
    }

    public Message(String senderId, String name, long date, String text, int isComMsg, String uuid) {
        this(senderId, name, date, text, isComMsg, SendStatusSecondary.none, uuid);
    }

    /**
     * The isComMsg argument is stored as msgType. sendStatus is not set here and stays at sending.
     */
    public Message(String senderId, String name, long date, String text, int isComMsg, int sendStatusSecondary, String uuid) {
        this.senderId = senderId;
        this.senderDisplayName = name;
        this.date = date;
        this.text = text;
        this.msgType = isComMsg;

        this.sendStatusSecondary = sendStatusSecondary;

        this.fingerPrintOfProtocal = uuid;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public long getDate() {
        return date;
    }

    /**
     * 获取本聊天信息发送时间的文字版本。
     *
     * @return 发送时间文本
     */
    public String getDateHuman() {

        return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(getDate()), true, true);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    /**
     * Parses on every call with no caching, so callers must cast the result according to msgType.
     * For example, msgType 7 yields a ContactMeta built from the JSON text. Types 5 and 6 both
     * yield FileMeta, 8 yields LocationMeta, and 10 or 17 yield SentRedPacketFriendBean. Any other
     * code returns the raw String.
     */
    public Object getTextObject() {
        if (msgType == 5) {
            return FileMeta.fromJSON(getText());
        } else if (msgType == 6) {
            return FileMeta.fromJSON(getText());
        } else if (msgType == 7) {
            return ContactMeta.fromJSON(getText());
        } else if (msgType == 8) {
            return LocationMeta.fromJSON(getText());
        } else if (msgType == 10 || msgType == 17) {
            return SentRedPacketFriendBean.fromJSON(getText());
        } else {
            return getText();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The parameter named isComMsg is the new msgType.
     */
    public void setMsgType(int isComMsg) {
        this.msgType = isComMsg;
    }

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained.
     */
    public Message setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
        return this;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSendStatusSecondary() {
        return sendStatusSecondary;
    }

    public void setSendStatusSecondary(int sendStatusSecondary) {
        this.sendStatusSecondary = sendStatusSecondary;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public int getSendStatusSecondaryProgress() {
        return sendStatusSecondaryProgress;
    }

    public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress) {
        this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
    }

    public String getUserAvatarFileNameForBBSCome() {
        return userAvatarFileNameForBBSCome;
    }

    public void setUserAvatarFileNameForBBSCome(String userAvatarFileNameForBBSCome) {
        this.userAvatarFileNameForBBSCome = userAvatarFileNameForBBSCome;
    }

    public boolean isShowTopTime() {
        return showTopTime;
    }

    public void setShowTopTime(boolean showTopTime) {
        this.showTopTime = showTopTime;
    }

    /**
     * 本消息是否为自已发出的消息。
     *
     * @return true表示是，否则不是
     */
    public boolean isOutgoing() {
        // Gives false when senderId is null. When the SDK reports no user but senderId is set,
        // equals(null) also gives false.
        return this.senderId != null && this.senderId.equals(ClientCoreSDK.getInstance().getCurrentLoginUserId());
    }


    /**
     * Values 0 to 2 are stored in the int sendStatus field. Nothing checks that a value passed to
     * setSendStatus is one of them.
     */
    public interface SendStatus
    {
        int sending = 0;
        int beReceived = 1;
        int sendFaild = 2;
    }

    /**
     * Values 0 to 4 are stored in sendStatusSecondary. While the state is processing,
     * sendStatusSecondaryProgress carries the progress.
     */
    public interface SendStatusSecondary
    {
        int none = 0;
        int pending = 1;
        int processing = 2;
        int processOk = 3;
        int processFaild = 4;
    }

    /**
     * Keeps its own status and progress pair, starting at NONE with progress 0. Its numbering
     * differs from SendStatusSecondary: PROCESSING is 1 here but processing is 2 there, so the two
     * codes must not be mixed.
     */
    public static class DownloadStatus implements Serializable
    {
        public static final int NONE = 0;
        public static final int PROCESSING = 1;
        public static final int PROCESS_OK = 2;
        public static final int PROCESS_FAILD = 3;

        private int status = Message.DownloadStatus.NONE;
        private int progress = 0;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Callback with one method for each of the processing, processOk and processFaild states of
     * SendStatusSecondary. Nothing in this class calls it.
     */
    public interface SendStatusSecondaryResult
    {
        void processing();
        void processOk();
        void processFaild();
    }
}
