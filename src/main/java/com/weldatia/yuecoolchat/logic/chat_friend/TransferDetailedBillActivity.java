/*
 * Loads one transfer record from the server by the "orderId" extra and shows its amount, a status
 * icon and status text. init reads the intent extras and the local user, binds the views, then
 * calls getRedPacket, which needs both the user id and the bound views. The reply's status chooses
 * the icon, and the "type" extra chooses which wording the tip lines get. The confirm button is
 * hidden once the reply arrives.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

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
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Des TransferDetailedBillActivity
 * 转账详情账单
 */

public class TransferDetailedBillActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private TextView mTransferMoneyTv;//转账金额
    private TextView mTransferTips1Tv, mTransferTips2Tv, mTransferTips3Tv;//转账金额说明
    private TextView mTransferTime1Tv, mTransferTime2Tv;//转账时间
    private Button mTransferSureBtn;//确定按钮
    /**
     * Read from the "type" extra and defaults to 0; 0 and any other value pick different tip
     * wording in getRedPacket.
     */
    private int type;
    private ImageView mTransferStatusIv;//转账图标
    private String uuid;
    /**
     * Defaults to -1 when the "redType" extra is absent.
     */
    private int redType;
    private String uid;
    /**
     * Holds the most recently parsed server reply, replaced on each successful getRedPacket.
     */
    private GetRedPacketBean bean;
    private String orderId;
    /**
     * Filled in init before getRedPacket, whose request needs this user's uid.
     */
    RosterElementEntity localUserInfo = null;

    @Override
    public int setInflateId() {
        return R.layout.activity_transfer_money_detail;
    }


    @Override
    public void init() throws Exception {
        // Must run before getRedPacket at the end of init, or the request would read a null user.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        redType = getIntent().getIntExtra("redType", -1);
        uid = getIntent().getStringExtra("uid");
        uuid = getIntent().getStringExtra("uuid");
        // Makes the status bar fully transparent (alpha 0) over the title bar view.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> {
            finish();
        });
        mTransferStatusIv = findViewById(R.id.ts_status_iv);
        mTransferMoneyTv = findViewById(R.id.ts_money);
        mTransferTips1Tv = findViewById(R.id.ts_tip1_tv);
        mTransferTips2Tv = findViewById(R.id.ts_tip2_tv);
        mTransferTips3Tv = findViewById(R.id.ts_tip3_tv);
        mTransferTime1Tv = findViewById(R.id.ts_time1_tv);
        mTransferSureBtn = findViewById(R.id.ts_sure_btn);
        mTransferTime2Tv = findViewById(R.id.ts_time2_tv);

        mTransferSureBtn.setOnClickListener(v -> {
        });

        // Started only after every view is bound, because the success callback writes straight
        // into them.
        getRedPacket();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ts_sure_btn:
                break;

            default:
                break;
        }
    }

    /**
     * Returns the largest robMoney in the list, e.g. "1.5", "3", "0.2" sort to 0.2, 1.5, 3.0 and
     * 3.0 is returned. The list must be non-empty and every robMoney must parse as a number,
     * otherwise get(-1) or parseDouble throws.
     */
    private double getMax(List<RedDetailedBean.RedPackVoListBean> list) {
        List<Double> allMoney = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            allMoney.add(Double.parseDouble(list.get(i).getRobMoney()));
        }
        //使用Collections的sort方法对其进行排序
        Collections.sort(allMoney);
        return allMoney.get(list.size() - 1);
    }


    /**
     * Sends the "getRed" action with the current user's uid and the order id; the reply's info
     * string is parsed as JSON into GetRedPacketBean.
     */
    private void getRedPacket() {
        HttpUtil.getRedPacket(localUserInfo.getUser_uid(), orderId, "getRed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                bean = JSONObject.parseObject(info, GetRedPacketBean.class);
                // The button is hidden whatever status or type comes back.
                mTransferSureBtn.setVisibility(View.GONE);
                // The amount is taken from the reply's greetings field and shown with a ￥ prefix.
                mTransferMoneyTv.setText("￥" + bean.getGreetings());
                // Status 0 uses icon_pro3; any other status uses icon_suc and also clears the
                // second time line.
                if (bean.getStatus() == 0) {
                    mTransferStatusIv.setImageResource(R.mipmap.icon_pro3);
                    // With type 0 all three tip lines are written; otherwise the third line is
                    // left as it was.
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
                    // With type 0 the third tip line is hidden; with any other type the second is
                    // hidden instead.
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
                // Picks the same icon the branches above already set, so the shown icon matches
                // the status either way.
                mTransferStatusIv.setImageResource(bean.getStatus() == 0 ? R.mipmap.icon_pro3 : R.mipmap.icon_suc);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }


}
