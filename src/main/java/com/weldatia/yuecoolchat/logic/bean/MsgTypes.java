/*
 * Integer codes that distinguish kinds of chat message. As interface constants they are implicitly
 * public static final compile-time constants, usable in switch cases. Most codes are defined as
 * the previous code plus 1, so inserting a constant mid-chain shifts every later value. No
 * constant equals 9, a second chain starts at 10, and 90 stands alone.
 */
package com.weldatia.yuecoolchat.logic.bean;

public interface MsgTypes {
    /**
     * 文本消息
     */

    public final static int TYPE_TEXT = 0;

    /**
     * 图片消息
     */

    public final static int TYPE_IMAGE = 1;

    /**
     * 语音聊天消息
     */

    public final static int TYPE_VOICE = 2;

    /**
     * 礼物发送
     */

    public final static int TYPE_GIFT$SEND = TYPE_VOICE + 1;//3

    /**
     * 接收礼物
     */

    public final static int TYPE_GIFT$GET = TYPE_GIFT$SEND + 1;//4

    /**
     * 文件消息
     */

    public final static int TYPE_FILE = TYPE_GIFT$GET + 1; //5

    /**
     * 短视频消息
     */

    public final static int TYPE_SHORTVIDEO = TYPE_FILE + 1; //6

    /**
     * 名片消息
     */
    public final static int TYPE_CONTACT = TYPE_SHORTVIDEO + 1; //7

    /**
     * 位置消息
     */
    public static final int TYPE_LOCATION = TYPE_CONTACT + 1;//8

    /**
     * 抢红包
     */

    public final static int TYPE_RED = 10;

    /**
     * Evaluates to 11 from TYPE_RED. The constants after it chain from here, so changing TYPE_RED
     * moves 11 through 26 together.
     */
    public final static int TYPE_1 = TYPE_RED + 1; //11

    public final static int TYPE_2 = TYPE_1 + 1; //12

    public final static int TYPE_ROB_RED = TYPE_2 + 1; //13

    public final static int TYPE_SET_ADMIN = TYPE_ROB_RED + 1; //14

    //@消息
    public final static int TYPE_AT = TYPE_SET_ADMIN + 1; //15

    //转发

    public static final int TYPE_TRANSMIT_GROUP = TYPE_AT + 1;//16

    //转账消息

    public static final int TYPE_TRANSFER = TYPE_TRANSMIT_GROUP + 1;//17

    //转账给好友消息

    public static final int TYPE_TO_TRANSFER = TYPE_TRANSFER + 1;//18

    //回复消息

    public static final int TYPE_REPLY = TYPE_TO_TRANSFER + 1;//19

    //音视频消息

    public static final int TYPE_AV = TYPE_REPLY + 1;//20

    //音视频消息

    public static final int TYPE_MEET = TYPE_AV + 1;//21

    //通知消息

    public static final int TYPE_SYSTEM = TYPE_MEET + 1;//22

    //通知特殊消息

    public static final int TYPE_NOT = TYPE_SYSTEM + 1;//23

    //戳一戳消息

    public static final int TYPE_SHOT = TYPE_NOT + 1;//24

    //TYPE_KEFU//25

    public static final int TYPE_KEFU = TYPE_SHOT + 1;

    /**
     * Evaluates to 26, one above TYPE_KEFU's 25; it is the last value of the chain that starts at
     * TYPE_RED.
     */
    public static final int ZIDONGHUIFU = TYPE_KEFU + 1;


    //TYPE_SYSTEAM$INFO//90
    public static final int TYPE_SYSTEAM$INFO = 90;


}
