/*
 * Holds the views of one chat list item so they are found once and reused when the row is drawn
 * again. It has no methods: every field is public and is written and read directly by the code
 * that builds and binds the row. Object fields start as null, whether or not they have an explicit
 * initializer, so any view a given row layout does not set stays null.
 */
package com.weldatia.yuecoolchat.logic.chat_root;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/*******************************************************************************
 * 聊天界面列表item的ViewHolder，用于持有item中的各个视图并通过setTag绑定
 ******************************************************************************/
public class ChattingListViewHolder {

    /** 普通消息或接收消息  */
    public int isComMsg = 0;
    public TextView mvSendTime_v2020 = null;// 消息发送的时间
    public TextView mv_push = null;// 推送内容
    public ViewGroup mvContentMainLayout = null;    // content主layout（类似布局容器的概念）
    public  TextView tvUserCornet = null;

    public ImageView mvChatSendFaild = null;      // 发送失败图标
    public ImageView mvUserHead = null;         // 用户的头像
    public TextView mvUserName = null;         // 用户的name
    public ImageView ivHeadBg = null;         // 头像的底图

    public View mvContent = null;              // 消息内容主view体（类似布局容器的概念）
    /**
     * The three listeners are only stored here; the holder itself never attaches them to a view,
     * so the binding code must set them on the matching views.
     */
    public View.OnClickListener contentOnClickListener = null;

    public View.OnClickListener headIconOnClickListener = null;     // 点击头像的监听

    public View.OnClickListener sendFialedOnClickListener = null;   // 点击发送失败图标的监听

    /**
     * The secondary send-status parent and its hint text are held separately, so the binding code
     * can show, hide or change the hint text independently through these two fields.
     */
    public  View evSendstatusSencondaryLayout = null;// 发送状态副本内容外面的父布局视图
    public  TextView evSendstatusSencondaryHintView = null;// 发送状态副本提示文本视图

    /** content内容允许异步图片或多媒体播放状态等的View */
    public ImageView evContent_playStatus = null;
    /** content内容允许异步显示进度条的View */
    public ProgressBar evProgressBar = null;
    /** 送礼物文字说明*/
    public TextView evDialogueForGiftView;
    /** 送礼物价格*/
    public TextView evPriceForSendView;
    /** 送礼物图标*/
    public ImageView evGiftRotateEfectView;

    // 消息内容即时通信类消息 s
    public ImageView ev_chatcontent_previewimg_forLocation;//预览图
    public ImageView ev_chatcontent_previewimg_forShorVideo;//预览图
    public TextView ev_chatcontent_desc_forLocation;//描述
    public ImageView ev_chatcontent_fileicon_forFile;//图标
    public TextView ev_chatcontent_filesize_forFile;//文件大小
    // 消息内容即时通信类消息 e
    public ImageView ev_chatcontent_headicon_forContact;       // 名片头像
    public TextView ev_chatcontent_desc_forContact;       // 名片名称

    public ImageView iconRed = null;
    public  TextView tvReply;

    public  TextView tvNot11;
    public  TextView tvNot12;

    public  ImageView img_vip;
    public  ImageView img_svip;
    public  TextView tv_status;//状态
    public  TextView tvYuan;//元
    public  TextView tvMoneyName;//名称



    public  TextView tvZiDong1;
    public  TextView tvZiDong2;
    public  TextView tvZiDong3;

    public  TextView tvSysTitle;//系统说明
    public  TextView tvSysContent;//系统内容
    /**
     * The multi-select check box and the nested RecyclerView let one row show a selection state
     * and its own scrolling list of child views.
     */
    public  CheckBox evCbMulti = null;//多选框
    public  RecyclerView evRvRecord = null;
    public  TextView evTvTitle = null;//title
    public  TextView tvRead = null;//已阅读
    public  TextView tvFireTime;
    public  LinearLayout llNot1;
    public  LinearLayout llNot2;
    public  LinearLayout llNot3;
    public  LinearLayout llNot4;

    public  TextView tvNot21;
    public  TextView tvNot22;

    public  TextView tvNot31;
    public  TextView tvNot32;

    public  TextView tvNot41;
    public  TextView tvNot42;
    public TextView tvIdentity1;//标签
    public TextView tvIdentity2;//标签
    public  TextView tvChatTime;//聊天时间
    public  TextView redPacketName = null;//红包名称
    public  TextView redPacketType = null;//红包类型

}
