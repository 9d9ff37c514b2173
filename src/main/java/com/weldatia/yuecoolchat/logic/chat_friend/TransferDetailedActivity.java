/*
 * Shows the state of one transfer and lets the receiver accept it. The "orderId" extra holds JSON
 * that init turns into sBean. Each onResume asks the server for the current state through
 * getRedPacket and fills the status views, using the "type" extra to choose the wording. Accepting
 * through robRedPacket notifies the chat peer given by "uid", switches the views to the received
 * state and stores the opened flag on the chat message given by "uuid".
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.GetRedPacketBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.RedDetailedBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TransferDetailedActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private String orderId;
    private int type;
    private int redType;
    /**
     * Latest state from getRedPacket; null until the first successful fetch, and the confirm
     * button does nothing while it is null.
     */
    private GetRedPacketBean bean;
    /**
     * Parsed from the orderId extra; its order id keys the fetch, and its isOpen flag is set to 1
     * once acceptance succeeds.
     */
    private SentRedPacketFriendBean sBean;
    private ImageView mTransferStatusIv;
    private TextView mTransferMoneyTv;
    private TextView mTransferTips1Tv;
    private TextView mTransferTips2Tv;
    private TextView mTransferTips3Tv;
    private TextView mTransferTime1Tv;
    private TextView mTransferTime2Tv;
    private String uid;
    private String uuid;
    private Button mTransferSureBtn;
    RosterElementEntity localUser = null;

    @Override
    public void onResume() {
        super.onResume();
        getRedPacket(sBean);

    }

    @Override
    public void init() throws Exception {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Defaults to 0; getRedPacket uses the type 0 wording for 0 and the other wording for any
        // other value.
        type = intent.getIntExtra("type", 0);
        redType = getIntent().getIntExtra("redType", -1);
        uid = getIntent().getStringExtra("uid");
        uuid = getIntent().getStringExtra("uuid");
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        sBean = SentRedPacketFriendBean.fromJSON(orderId);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        mTransferStatusIv = findViewById(R.id.ts_status_iv);
        mTransferMoneyTv = findViewById(R.id.ts_money);
        mTransferTips1Tv = findViewById(R.id.ts_tip1_tv);
        mTransferTips2Tv = findViewById(R.id.ts_tip2_tv);
        mTransferTips3Tv = findViewById(R.id.ts_tip3_tv);
        mTransferTime1Tv = findViewById(R.id.ts_time1_tv);
        mTransferSureBtn = findViewById(R.id.ts_sure_btn);
        mTransferTime2Tv = findViewById(R.id.ts_time2_tv);
        mTransferSureBtn.setOnClickListener(v -> {
            if (bean != null) {
                robRedPacket(bean, sBean);
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int view, int position) {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_transfer_money_detail;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Returns the largest robMoney by parsing each entry to double, sorting ascending and taking
     * the last; e.g. "1.5", "3", "0.2" sort to 0.2, 1.5, 3.0 and 3.0 is returned. An empty list
     * makes get(-1) throw, and a non-numeric robMoney throws NumberFormatException.
     */
    private double getMax(List<RedDetailedBean.RedPackVoListBean> list) {
        List<Double> nums = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            nums.add(Double.parseDouble(list.get(i).getRobMoney()));
        }
        Collections.sort(nums);
        return nums.get(list.size() - 1);
    }

    /**
     * Replaces bean with the parsed reply and hides the confirm button on every successful fetch;
     * the amount line shows getGreetings with a ￥ prefix. Status 0 sets icon_pro3, and any other
     * status sets icon_suc, where type 0 also gets text saying the other side has received the
     * money.
     */
    private void getRedPacket(SentRedPacketFriendBean beans) {
        HttpUtil.getRedPacket(localUser.getUser_uid(), beans.getOrderId(), "getRed",
                new HttpCallback() {
                    @Override
                    public void onSuccess(int resCode, String des, String str) {
                        bean = JSONObject.parseObject(str, GetRedPacketBean.class);
                        mTransferSureBtn.setVisibility(View.GONE);
                        mTransferMoneyTv.setText("￥" + bean.getGreetings());
                        if (bean.getStatus() == 0) {
                            mTransferStatusIv.setImageResource(R.mipmap.icon_pro3);
                            if (type == 0) {
                                mTransferTips1Tv.setText("已收钱");
                                mTransferTips2Tv.setText("");
                                mTransferTips3Tv.setText("");
                            } else {
                                mTransferSureBtn.setVisibility(View.GONE);
                                mTransferTips1Tv.setText("已收钱");
                                mTransferTips2Tv.setText("");
                            }
                        } else {
                            mTransferStatusIv.setImageResource(R.mipmap.icon_suc);

                            if (type == 0) {
                                mTransferTips1Tv.setText("对方已收钱");
                                mTransferTips2Tv.setText("已存入对方零钱");
                                mTransferTips3Tv.setVisibility(View.GONE);
                            } else {

                                mTransferTips1Tv.setText("已收钱");
                                mTransferTips2Tv.setVisibility(View.GONE);
                                mTransferTips3Tv.setText("");
                            }

                            mTransferTime2Tv.setText("");
                        }
                        if (bean.getStatus() != 0) {
                            mTransferStatusIv.setImageResource(R.mipmap.icon_suc);
                        }

                    }

                    @Override
                    public void onError(int resCode, String des) {
                        super.onError(resCode, des);
                        // On error only the server's description is toasted; the views keep
                        // whatever they showed before.
                        ToastUtils.showShort(des);
                    }
                });

    }

    /**
     * The push message is built from the fetched packet and the local user before the request, but
     * is sent only after the server accepts. On success isOpen is set to 1 on beans before
     * updateRedPacket stores it, so the saved chat message under uid and uuid shows as opened; the
     * views are switched directly rather than by refetching.
     */
    private void robRedPacket(GetRedPacketBean bean, SentRedPacketFriendBean beans) {
        PushRedPicketMessage message = new PushRedPicketMessage();
        message.setRedId(bean.getOrderId());
        message.setSendName(bean.getNickName());
        message.setReceiveName(localUser.getNickname());
        message.setReceiveId(localUser.getUser_uid());
        HttpUtil.robRedPacket(localUser.getUser_uid(), bean.getOrderId(), "robRed",
                new HttpCallback() {
                    @Override
                    public void onSuccess(int resCode, String des, String str) {
                        beans.setIsOpen(1);
                        // The observer ignores the send result, so a failed push leaves the
                        // accepted state shown on this screen unchanged.
                        MessageHelper.sendPlainPushTransferMessageAsync(
                                TransferDetailedActivity.this, uid, message,
                                new Observer() {
                                    @Override
                                    public void update(Observable observable, Object o) {

                                    }
                                }, 18);
                        mTransferStatusIv.setImageResource(R.mipmap.icon_suc);
                        mTransferTips1Tv.setText("已收钱");
                        mTransferTips2Tv.setVisibility(View.GONE);
                        mTransferTips3Tv.setText("");
                        mTransferSureBtn.setVisibility(View.GONE);
                        MessagesProvider messagesProvider = MyApplication.getInstance(TransferDetailedActivity.this).
                                getIMClientManager().getMessagesProvider();
                        messagesProvider.updateRedPacket(TransferDetailedActivity.this, uid, uuid, beans);
                    }

                    @Override
                    public void onError(int resCode, String des) {
                        super.onError(resCode, des);
                        ToastUtils.showShort(des);
                    }
                });

    }

}
