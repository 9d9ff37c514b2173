/*
 * Shows experience packages fetched from the server in a three-column grid, preselects the first
 * one, and lets the user redeem the checked package after a pay-password check. loadData fires two
 * independent requests. One fills mBean with the wallet balance shown in the password dialog, and
 * the other fills the adapter. Tapping the buy button opens the dialog, and the entered password's
 * MD5 is verified through HttpUtil.isPws. Only a "1" reply leads to buy, with the id of the
 * package whose check flag is set. Tapping an item only refreshes the button label with that
 * item's price.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shop.adapter.BuyLvAdapter;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.BuyLvBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class BuyLVActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private BuyLvAdapter buyLvAdapter;
    private List<BuyLvBean> buyLvBean;

    private TextView tvBuy;
    /**
     * Filled asynchronously by loadData and null until that reply arrives, so a dialog opened
     * earlier shows an empty balance.
     */
    WalletBean mBean = null;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_buy_lv;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("兑换经验值");
        rv = (RecyclerView) findViewById(R.id.rv);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        buyLvAdapter = new BuyLvAdapter(this, this);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(buyLvAdapter);
        loadData();
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(BuyLVActivity.this);

                        dialog.setAction("兑换经验值");
                        dialog.setMoney("");
                        // mBean is read when the dialog is built, so the balance shown is whatever
                        // had arrived by the time of the tap.
                        dialog.setTvWallet("剩余积分：" + (mBean == null ? "" : mBean.getAmount()));

                        dialog.setOnInputFinishListener(psw -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Closes the soft keyboard through the dialog's focused view before
                            // the network check starts.
                            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // The password is sent as its MD5 hash, never as typed.
                            HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(psw), Tag, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    // The server reports a match as the string "1", and any other
                                    // info value is treated as a wrong password.
                                    if (info.equals("1")) {
                                        // Redeems whichever package the adapter has flagged as
                                        // checked, not the position last passed to onclick.
                                        buy(getCheck().getId());
                                    } else {
                                        ToastUtils.showShort("密码错误");
                                    }
                                }
                            });

                        });

                        try {
                            dialog.show();
                        } catch (Exception e) {
                        }
            }
        });

        findViewById(R.id.tvLook).setOnClickListener(view -> startActivity(new Intent(this, BuyLvShuoMingActivity.class)));
    }


    @Override
    public void onclick(int pos, int type) {
        // pos indexes the adapter's current list, so the label shows the price of the tapped
        // entry.
        tvBuy.setText("立即兑换  " + buyLvAdapter.getList().get(pos).getMoney() + "积分");
    }

    /**
     * Scans the adapter list in order and returns the first bean with its check flag set, or null
     * when none is set.
     */
    final BuyLvBean getCheck() {
        for (BuyLvBean bean : buyLvAdapter.getList()) {
            if (bean.isCheck()) {
                return bean;
            }
        }
        return null;
    }


    @Override
    public void initToolbar() throws Exception {

    }

    private void loadData() {
        HttpUtil.getWallet(u.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mBean = new Gson().fromJson(info, WalletBean.class);
            }
        });

        HttpClient.getInstance().get("yuecoolExpValue/listAll", Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                buyLvBean = JSONArray.parseArray(info, BuyLvBean.class);
                // Checking the first package before handing the list to the adapter gives getCheck
                // a selection and makes the button label match it from the start.
                buyLvBean.get(0).setCheck(true);
                tvBuy.setText("立即兑换  " + buyLvBean.get(0).getMoney() + "积分");
                buyLvAdapter.setList(buyLvBean);
            }
        });
    }

    /**
     * Posts the chosen package id. On success it only shows a toast and does not reload mBean.
     */
    final void buy(int id) {
        HttpClient.getInstance().post("yuecoolExpValue/buy/exp", Tag).params("id",id).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("兑换成功");
            }
        });
    }
}
