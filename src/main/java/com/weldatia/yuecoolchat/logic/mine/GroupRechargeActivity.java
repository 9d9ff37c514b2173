/*
 * Collects a recharge amount for a group's wallet and hands payment off to a web page. init reads
 * the group id and other extras, wires the buttons, and asks the server for the user's bank cards
 * so the first one can fill the account row. Picking a different card in WithdrawalAccountActivity
 * replaces it through onActivityResult. Submitting needs a non-empty amount and then a real-name
 * check. Only after that does the payment menu appear, and its choice is posted with the group id
 * and amount. The returned pay URL opens in WebViewActivity.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.utils.GetUserInfoUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.bean.BankCardBean;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupUpdateBean;

import java.util.List;

public class GroupRechargeActivity extends BaseRootActivity implements View.OnClickListener{

    private RosterElementEntity localUserInfo = null;

    private int type = 2;
    private String gId;
    private EditText mOtherMoneyEt;
    private TextView tvAccount;
    private LinearLayout llCheckAccount;
    /**
     * Currently selected bank card. loadBank sets it to the first card from the server, and the
     * picker result in onActivityResult can replace it.
     */
    private BankCardBean bean;
    private List<BankCardBean> mList;
    /**
     * Request code that onActivityResult matches to recognise the result coming back from the
     * account picker.
     */
    private static final int REQUEST_BANK = 1019;
    private String merOrderId = null;
    private String ncountOrderId = null;
    /**
     * Read only by takeToMyWallet, where "share" selects withdrawal type 2 and any other value
     * selects 1.
     */
    private String from;

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Falls back to 2 when the caller sends no "type" extra.
        type = getIntent().getIntExtra("type", 2);
        gId = getIntent().getStringExtra("gId");
        from = getIntent().getStringExtra("from");
        mOtherMoneyEt = findViewById(R.id.mOtherMoneyEt);
        tvAccount = findViewById(R.id.tvAccount);
        llCheckAccount = findViewById(R.id.llCheckAccount);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.checkAccount).setOnClickListener(this);
        findViewById(R.id.checkAll).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        llCheckAccount.setOnClickListener(this);

        loadBank();
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_new_recharge;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.checkAccount:
            case R.id.llCheckAccount:
                startActivityForResult(new Intent(this, WithdrawalAccountActivity.class), REQUEST_BANK);
                break;
            case R.id.submit:
                // Only emptiness is checked here; the amount text is sent to the server exactly as
                // typed.
                if(StringUtils.isEmpty(mOtherMoneyEt.getText().toString())){
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                // showPayMenu is handed to the real-name check as a callback rather than called
                // directly, so the payment menu only appears through that check.
                ShiMingActivity.afterRealNameCheck(this, localUserInfo.getUser_uid(), Tag, this::showPayMenu);
                break;
            case R.id.more:
                break;
        }
    }


    private void showPayMenu() {
        BottomMenu.show(this, new String[] {"支付宝", "微信"},
                new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Maps the tapped entry to the server's pay type: the first entry gives 1,
                        // and anything else (the second entry) gives 2.
                        int i = text.equals("支付宝") ? 1 : 2;
                        // The amount is read from the edit text when the menu item is tapped, so
                        // an edit made after pressing submit is still the one sent.
                        HttpClient.getInstance().post("groupBase/recharge", Tag)
                                .params("gId", gId)
                                .params("money", mOtherMoneyEt.getText().toString())
                                .params("type", i)
                                .execute(new HttpCallback(GroupRechargeActivity.this,true) {
                                    @Override
                                    public void onSuccess(int code, String msg, String info) {
                                        // The success payload is parsed with Gson into
                                        // GroupUpdateBean, and its pay URL is opened in a WebView
                                        // titled with a fixed string.
                                        GroupUpdateBean bean = new Gson().fromJson(info,GroupUpdateBean.class);
                                        startActivity(new Intent(GroupRechargeActivity.this, WebViewActivity.class).putExtra("url",bean.getPayurl()).putExtra("title","充值"));
                                    }
                                });
                    }
                });
    }

    /**
     * Posts a withdrawal for the current user with the given amount and pay key. The withdrawal
     * type comes from the "from" extra. On success it shows a toast and closes this screen.
     */
    public void takeToMyWallet(String money,String password){
        HttpClient.getInstance().post("custAccountbase/walletWithdrawal","tag")
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("money",money)
                .params("payKey",password)
                .params("type",from.equals("share") ? 2 : 1)
                .execute(new HttpCallback(this,true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提现成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the current card and layout unchanged. Otherwise the card arrives
        // as the Serializable extra "bean".
        if (requestCode == REQUEST_BANK) {//银行卡
            if (data != null) {
                bean = (BankCardBean) data.getSerializableExtra("bean");
                // Swaps the "choose account" button for the account row, which now shows the card
                // number.
                llCheckAccount.setVisibility(View.VISIBLE);
                findViewById(R.id.checkAccount).setVisibility(View.GONE);
                tvAccount.setText("银行卡(" + bean.getYinhangkahao() + ")");
            }
        }
    }

    /**
     * Fetches the user's bank cards so that a default account is already shown before the user
     * opens the picker.
     */
    private void loadBank() {
        HttpClient.getInstance().post("xinsheng/bankCardList", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            // The response is a JSON array parsed with fastjson. An empty or null
                            // result leaves the "choose account" button visible and bean unset.
                            mList = JSONObject.parseArray(info, BankCardBean.class);
                            if (mList != null && mList.size() > 0 && mList.get(0) != null) {
                                llCheckAccount.setVisibility(View.VISIBLE);
                                findViewById(R.id.checkAccount).setVisibility(View.GONE);
                                tvAccount.setText("银行卡(" + mList.get(0).getYinhangkahao() + ")");
                                // The first card becomes the default, and it is the same card
                                // shown in the account row.
                                bean = mList.get(0);
                            }
                        }
                    }
                });
    }
}
