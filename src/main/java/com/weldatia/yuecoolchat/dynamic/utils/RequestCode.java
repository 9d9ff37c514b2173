/*
 * Integer request codes grouped in one class, for editing group and room fields, picking, cropping
 * or capturing images, and multi-user invites.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

public class RequestCode {

    /**
     * 群聊更名
     */
    public final static int GROUP_NAME_EDIT = 4097;

    /**
     *  群简介更名
     */
    public final static int GROUP_INTRODUCTION_EDIT = 4098;

    /**
     * Choose an image.
     */
    public final static int REQUEST_CODE_IMAGE_CHOOSE = 4099;

    /**
     * 裁剪图片
     */
    public final static int REQUEST_CODE_CROP_IMAGE = 4100;

    /**
     * 拍照获取新照片
     */
    public final static int REQUEST_CODE_CAPTURE = 4101;

    /**
     * 多人聊天邀请
     */
    public final static int REQUEST_CODE_MULTI_INVITE = 4102;

    /**
     * The codes are all distinct, so a result callback can tell them apart by value alone; keep
     * any new code distinct from the others.
     */
    public final static int RELATION_FRIEND = 8193;

    /**
     * 房间头像修改
     */
    public final static int ROOM_AVATAR = 8194;

    /**
     * 房间名称修改
     */
    public final static int ROOM_NAME = 4118;

    /**
     * 房间密码修改
     */
    public final static int ROOM_PASSWORD = 4119;

    /**
     * 房间欢迎词修改
     */
    public final static int ROOM_WELCOME = 4117;

    /**
     * 派对游戏
     */
    public final static int CLUSTER_GROUP_GAME = 4120;

    /**
     * 进群入群答疑
     */
    public final static int CLUSTER_GROUP_JOIN_VERITY = 4121;
}
