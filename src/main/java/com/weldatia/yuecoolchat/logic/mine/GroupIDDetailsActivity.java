/*
 * Shows a reserved number and lets the user buy it for a chosen group, either with money through
 * Alipay or WeChat, or with points confirmed by a six-digit password. The number comes from the
 * "bean" extra. The group comes either from a JSON "groupInfoForInit" extra or from
 * GroupsActivity, returned under request code 0x401. Both purchase paths first need the agreement
 * toggle (img_rule selected) and a non-null entity. The activity registers with EventBus in init
 * and unregisters in onDestroy, and onUpdate closes the screen when a matching string event
 * arrives. The wallet is fetched asynchronously and only feeds the remaining-points line in the
 * points dialog.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.x.XToolKits;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.wxapi.WeChatPayUtil;
import com.zenverio.im.wxapi.WechatPayEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupIDDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_group;
    private ImageView img_rule;
    private TextView tv_rule, tv_buy_jf;
    private ImageView back;
    /**
     * The number being bought; init reads its number, points and price, and both purchase requests
     * send its id.
     */
    private PrettyNumberBean.ReservedNumbersBean mBean;
    private TextView tv_buy, tv_id, tv_money;
    /**
     * Stays null until the wallet request in loadData returns, so the dialog must tolerate it
     * being unset.
     */
    private WalletBean walletBean = null;
    private RosterElementEntity localUser = null;
    /**
     * entity is the group the purchase is for, and null means none is chosen yet; groupInfoForInit
     * is only the optional preset taken from the intent.
     */
    private GroupEntity entity, groupInfoForInit = null;
    private TextView tvGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this, true);
    }


    /**
     * 初始化函数
     */
    @Override
    public void init() throws Exception {
        // Registered first so that onUpdate can receive events for the whole lifetime that ends in
        // onDestroy.
        EventBusUtil.register(this);
        localUser = MyApplication.getInstance(GroupIDDetailsActivity.this).getIMClientManager().getLocalUserInfo();
        // Required extra: the labels below and both purchase paths dereference it without a null
        // check.
        mBean = (PrettyNumberBean.ReservedNumbersBean) getIntent().getSerializableExtra("bean");

        String _groupInfoSim = getIntent().getStringExtra("groupInfoForInit");
        if (!StringUtils.isEmpty(_groupInfoSim)) {
            groupInfoForInit = new Gson().fromJson(_groupInfoSim, GroupEntity.class);
        }

        back = findViewById(R.id.back);
        tv_id = findViewById(R.id.tv_id);
        tv_money = findViewById(R.id.tv_money);
        tv_buy = findViewById(R.id.tv_buy);
        tv_rule = findViewById(R.id.tv_rule);
        img_rule = findViewById(R.id.img_rule);
        ll_group = findViewById(R.id.ll_group);
        tv_buy_jf = findViewById(R.id.tv_buy_jf);
        tvGroupName = findViewById(R.id.tvGroupName);

        back.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        img_rule.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        tv_buy_jf.setOnClickListener(this);

        // Concatenating with an empty string turns the number into text for setText.
        tv_id.setText("" + mBean.getNumber());


        tv_money.setText(mBean.getIntegral() + "积分");
        tv_buy.setText("立即购买  " + mBean.getMoney() + "元");
        tv_buy_jf.setText("立即兑换  " + mBean.getIntegral() + "积分");
        // Starts the wallet fetch early so the points balance is usually ready before the user
        // opens the points dialog.
        loadData();

        // Preselects the group when the caller supplied one, so the user can buy without opening
        // GroupsActivity.
        if (groupInfoForInit != null) {
            entity = groupInfoForInit;
            tvGroupName.setText(entity.getG_name());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_rule:
                // The image acts as an agreement checkbox; its selected state is the only record
                // of consent that the buy buttons check.
                img_rule.setSelected(!img_rule.isSelected());
                break;
            case R.id.ll_group:
                Intent intent = new Intent(this, GroupsActivity.class);
                intent.putExtra("type", 2);
                // 0x401 is matched in onActivityResult, where the picked group replaces entity.
                startActivityForResult(intent, 0x401);
                break;
            case R.id.tv_buy:
                if (!img_rule.isSelected()) {
                    ToastUtils.showShort("请同意使用协议");
                    return;
                }
                if (entity == null) {
                    ToastUtils.showShort("请选择群组");
                    return;
                }
                BottomMenu.show(this, new String[]{"支付宝", "微信"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Index 0 maps to pay(1) for Alipay, and any other index maps to pay(3)
                        // for WeChat.
                        if (index == 0) {
                            pay(1);
                        } else {
                            pay(3);
                        }
                    }
                });
                break;
            case R.id.tv_buy_jf:
                if (!img_rule.isSelected()) {
                    ToastUtils.showShort("请同意使用协议");
                    return;
                }
                if (entity == null) {
                    ToastUtils.showShort("请选择群组");
                    return;
                }
                CustomDialog.show(this, R.layout.pay_code_dialog, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        tv11 = v.findViewById(R.id.tv11);
                        tv22 = v.findViewById(R.id.tv22);
                        llServiceFee = v.findViewById(R.id.llServiceFee);
                        llRate = v.findViewById(R.id.llRate);
                        tvAction = v.findViewById(R.id.tvAction);
                        tvSMoney = v.findViewById(R.id.tvSMoney);
                        tvAction.setText("兑换靓号");
                        // Shows an empty balance if the wallet request has not answered yet.
                        tvSMoney.setText("剩余积分：" + (walletBean == null ? "" : walletBean.getAmount()));
                        ivClose = v.findViewById(R.id.ivClose);
                        ivClose.setOnClickListener(v1 -> {
                            dialog.doDismiss();

                        });
                        tvMoney = v.findViewById(R.id.tvMoney);
                        tvMoney.setText("" + mBean.getIntegral());
                        passwordInputView = v.findViewById(R.id.passwordInputView);
                        passwordInputView.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The request fires as soon as exactly six characters are entered.
                                // The password is sent as an MD5 hash, and type 2 marks the points
                                // route, unlike 1 and 3 in pay.
                                if (s.length() == 6) {
                                    HttpClient.getInstance().post("lecturer/handsomeNumberPurchase", Tag)
                                            .params("id", mBean.getId())
                                            .params("gid", entity.getG_id())
                                            .params("password", Md5Util.md5(s.toString()))
                                            .params("type", 2).execute(new HttpCallback() {
                                        @Override
                                        public void onSuccess(int i, String s, String response) {
                                            // Broadcasts success to other subscribers before
                                            // closing, the same way onUpdate does after a paid
                                            // purchase.
                                            EventBusUtil.post("群靓号兑换成功");
                                            ToastUtils.showShort("兑换成功");
                                            GroupIDDetailsActivity.this.finish();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    // Fields of the anonymous binder that hold the dialog's views after onBind has
                    // found them.
                    PasswordInputView passwordInputView;
                    TextView tv11, tvAction, tv22, tvSMoney, tvMoney;
                    LinearLayout llServiceFee, llRate;
                    ImageView ivClose;
                }).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                        .setCancelable(false);
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, XieYiActivity.class).putExtra("type", 0).putExtra("title", "靓号使用协议"));
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned data carrying a "bean" replaces the selected
        // group.
        if (requestCode == 0x401 && data != null) {
            entity = (GroupEntity) data.getSerializableExtra("bean");
            tvGroupName.setText(entity.getG_name());
        }
    }

    /**
     * Creates the paid order on the server, and the response is then handed to the payment library
     * that matches type.
     */
    private void pay(int type) {
        HttpClient.getInstance().post("lecturer/handsomeNumberPurchase", Tag)
                .params("id", mBean.getId())
                .params("gid", entity.getG_id())
                .params("type", type).execute(new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String response) {
                if (type == 1) {
                    // For Alipay the raw response is passed on as the order string.
                    new AlipayUtil().payV2(GroupIDDetailsActivity.this, response, 2);
                } else if (type == 3) {
                    // This local entity hides the selected-group field inside the callback; it
                    // holds the WeChat payment parameters parsed from the response.
                    WechatPayEntity entity = JSONObject.parseObject(response, WechatPayEntity.class);
                    WeChatPayUtil.pay(GroupIDDetailsActivity.this, entity, 2);
                }
            }
        });
    }

    /**
     * Runs on the main thread, so it can show a toast and finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String event) {
        // Only this exact string triggers completion; other string events are ignored.
        if ("充值成功".equals(event)) {
            EventBusUtil.post("群靓号兑换成功");
            ToastUtils.showShort("兑换成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }


    private void loadData() {
        // Uses the local user's id with the tag "wallet"; on success it fills walletBean, which
        // the points dialog reads.
        HttpUtil.getWallet(localUser.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String response) {
                walletBean = new Gson().fromJson(response, WalletBean.class);
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_groupiddetails;
    }
}
