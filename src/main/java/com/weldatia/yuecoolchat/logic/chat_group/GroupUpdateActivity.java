/*
 * Shows the upgrade tiers in a two-column grid for the group whose id arrives in the "mRoomId"
 * extra, and lets the user pay for a tier with points and a six-digit pay password. init checks
 * for a pay password and loads the wallet balance once. onResume reloads the group's current
 * maximum member count into tvNum, the tier list into the adapter, and the member status. Tapping
 * a tier compares tvNum with that tier's size, then opens a one-entry menu and a password dialog
 * that posts the upgrade and refreshes the count on success.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.logic.mine.WebViewActivity;
import com.weldatia.yuecoolchat.logic.mine.adapter.GroupUpdateAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupUpdateBean;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupUpgradeListBean;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupUpdateActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private GroupUpdateAdapter mAdapter;
    private List<GroupUpgradeListBean> mList = new ArrayList<>();
    /**
     * Group id sent with every group request; null if the extra is missing.
     */
    private String mRoomId;
    /**
     * Holds the current maximum member count as text, and onclick parses it back to an int, so it
     * must hold a number before a tier is tapped.
     */
    private TextView tvNum;
    private TextView tvTitle;
    /**
     * Null until the wallet request answers, and written from that asynchronous callback.
     */
    private WalletBean walletBean = null;
    private boolean isVip = false;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_group_update;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("群升级");
        mRoomId = getIntent().getStringExtra("mRoomId");
        mAdapter = new GroupUpdateAdapter(this, this);
        tvNum = findViewById(R.id.tvNum);
        tvTitle = findViewById(R.id.tvTitle);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(mAdapter);
        OtherUtil.checkHasPayPassword(u.getUser_uid(), this);
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reloads run on every resume, so a count changed elsewhere shows when the screen
        // returns.
        loadRoomId();
        loadVip();
    }

    /**
     * Requests an upgrade for the given type and tier id, then opens the returned payurl in
     * WebViewActivity with a payment title. Errors get the default handling and then a toast.
     */
    private void apply(int type, int id) {
        HttpClient.getInstance().post("groupBase/groupUpgrade", Tag)
                .params("gId", mRoomId)
                .params("id", id)
                .params("type", type)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        GroupUpdateBean groupUpdateBean = new Gson().fromJson(info, GroupUpdateBean.class);
                        GroupUpdateActivity.this.startActivity(new Intent(GroupUpdateActivity.this, WebViewActivity.class)
                                .putExtra("url", groupUpdateBean.getPayurl())
                                .putExtra("title", "支付"));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void loadRoomId() {
        // The reply is read as ShangPingBean, and only its maximum member count is shown.
        HttpClient.getInstance().get("groupBase/getGroupInformation", "ff")
                .params("clusterId", mRoomId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ShangPingBean bean = JSONObject.parseObject(info, ShangPingBean.class);
                        tvNum.setText(bean.getMaxMemberCount() + "");
                    }
                });
        HttpClient.getInstance().post("groupBase/groupUpgradeList", Tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty reply leaves the previous tier list in the adapter.
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, GroupUpgradeListBean.class);
                            mAdapter.setData(mList);
                        }
                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {
        // If the current maximum is at least the tier's num, only a toast is shown and no payment
        // starts: for example, current 500 and tier 200 stops here. Integer.parseInt throws if
        // tvNum is still empty or not numeric.
        if (Integer.parseInt(tvNum.getText().toString()) >= mAdapter.getmData().get(pos).getNum()) {
            ToastUtils.showShort("已是" + mAdapter.getmData().get(pos).getNum() + "人群");
        } else {
            // The menu has a single entry, so any selection just opens the password dialog.
            BottomMenu.show(GroupUpdateActivity.this, new String[]{
                    "积分"
            }, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // The dialog uses wrap-content size (-2 is WRAP_CONTENT) and is not
                    // cancelable, so it closes only through the close icon or a successful
                    // upgrade.
                    CustomDialog.show(GroupUpdateActivity.this, R.layout.pay_code_dialog, new CustomDialog.OnBindView() {
                        TextView tvAction;
                        TextView tv11;
                        TextView tv22;
                        LinearLayout llServiceFee;
                        TextView tvMoney;
                        LinearLayout llRate;
                        TextView tvSMoney;
                        PasswordInputView passwordInputView;
                        ImageView ivClose;

                        @Override
                        public void onBind(CustomDialog dialog, View v) {
                            tv11 = v.findViewById(R.id.tv11);
                            tv22 = v.findViewById(R.id.tv22);
                            llServiceFee = v.findViewById(R.id.llServiceFee);
                            llRate = v.findViewById(R.id.llRate);
                            tvAction = v.findViewById(R.id.tvAction);
                            tvSMoney = v.findViewById(R.id.tvSMoney);
                            tvAction.setText("群升级");
                            // The balance is read when the dialog binds; if the wallet request has
                            // not answered yet, the label shows no amount.
                            tvSMoney.setText("剩余积分：" + (walletBean == null ? "" : walletBean.getAmount()));
                            ivClose = v.findViewById(R.id.ivClose);
                            ivClose.setOnClickListener(view -> {
                                dialog.doDismiss();
                            });
                            tvMoney = v.findViewById(R.id.tvMoney);
                            // Shows the price of the tapped tier; pos is captured from the tap.
                            tvMoney.setText(mAdapter.getmData().get(pos).getMoney() + "");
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
                                    // Submits as soon as the sixth digit is entered, sending the
                                    // tier id, the MD5 hash of the digits and the group id.
                                    if (s.length() == 6) {
                                        HttpClient.getInstance().post("groupBase/groupUpgrade", Tag)
                                                .params("id", mAdapter.getmData().get(pos).getId())
                                                .params("passwd", Md5Util.md5(s.toString()))
                                                .params("gId", mRoomId)
                                                .execute(new HttpCallback() {
                                                    @Override
                                                    public void onSuccess(int code, String msg, String info) {
                                                        ToastUtils.showShort("升级成功");
                                                        // On success the dialog closes and loadRoomId
                                                        // refreshes both the count and the tier list.
                                                        dialog.doDismiss();
                                                        loadRoomId();
                                                    }

                                                    @Override
                                                    public void onError(int code, String msg) {
                                                        super.onError(code, msg);
                                                        // On failure the entered digits are cleared so the
                                                        // user can retype while the dialog stays open.
                                                        passwordInputView.clean();
                                                    }
                                                });
                                    }
                                }
                            });

                        }
                    }).setCustomLayoutParams(new RelativeLayout.LayoutParams(-2, -2)).setCancelable(false);
                }
            });
        }

    }

    private void loadVip() {
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            MemberDetailsBean mdb = new Gson().fromJson(info, MemberDetailsBean.class);
                            // Status 1 and status 2 both set isVip; any other status leaves it
                            // unchanged, false by default.
                            if (mdb.getStatus() == 1) {
                                isVip = true;
                            } else if (mdb.getStatus() == 2) {
                                isVip = true;
                            }
                        }
                    }
                });
    }

    private void loadData() {
        // Called only from init, so the shown balance is not refreshed after an upgrade spends
        // points.
        HttpUtil.getWallet(u.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                walletBean = new Gson().fromJson(info, WalletBean.class);
            }
        });
    }
}
