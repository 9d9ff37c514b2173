/*
 * Lists the user's bound withdrawal accounts and lets the user pick one, add one or unbind one. On
 * each resume, loadData posts the user id to the card-list endpoint and passes the parsed list to
 * the adapter; mList holds that same list, so adapter positions index into it. Picking a row or
 * the own-wallet entry returns a BankCardBean under "bean" with RESULT_OK and finishes the
 * activity. Unbinding first asks for confirmation, then posts the card id, shows a toast with the
 * outcome and reloads. The add buttons open AddBankActivity, or AddZfbActivity with a type extra.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.adapter.WithdrawalAccountAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.AddBankBean;
import com.weldatia.yuecoolchat.logic.mine.bean.BankCardBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAccountActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private WithdrawalAccountAdapter mAdapter;
    private List<BankCardBean> mList;
    private static final int TAKE_MY_WALLET = 0X27;
    @BindView(R.id.tvTakeMyWallet)
    TextView tvTakeMyWallet;
    /**
     * loadData reads the user id from this object, so it must be set before the first reload.
     */
    private RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        return R.layout.activity_withdrawal_account;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        // This assignment must happen before any loadData call, which would otherwise dereference
        // a null localUserInfo.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.addYhk).setOnClickListener(this);//添加银行卡
        findViewById(R.id.addZfb).setOnClickListener(this);//添加zfb
        findViewById(R.id.addWx).setOnClickListener(this);//添加wx
        findViewById(R.id.addPt).setOnClickListener(this);//添加pt

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WithdrawalAccountAdapter(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel://返回
                finish();
                break;
            case R.id.addYhk://添加银行卡
                startActivity(new Intent(this, AddBankActivity.class));
                break;
            // The type extra tells AddZfbActivity which account kind to add: 1 here, 2 for the
            // next button and 4 for the last.
            case R.id.addZfb: {//添加zfb
                Intent intent = new Intent(this, AddZfbActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.addWx: {//添加wx
                Intent intent = new Intent(this, AddZfbActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.addPt: {//添加pt
                Intent intent = new Intent(this, AddZfbActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Runs through the view binding's listener on tvTakeMyWallet. It returns a new BankCardBean
     * with every field at its default, unlike a row pick, which returns a loaded card.
     */
    @OnClick({R.id.tvTakeMyWallet})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvTakeMyWallet:

                BankCardBean bean = new BankCardBean();

                Intent intent2 = new Intent();
                intent2.putExtra("bean", bean);
                setResult(RESULT_OK, intent2);
                finish();
                break;
        }
    }

    private void loadData() {
        ((PostRequest) HttpClient.getInstance().post("xinsheng/bankCardList", Tag).params("userId", localUserInfo.getUser_uid())).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mList = new ArrayList<BankCardBean>();
                if (!StringUtils.isEmpty(info)) {
                    mList = JSONObject.parseArray(info, BankCardBean.class);
                }
                mAdapter.setData(mList);
            }
        });
    }

    @Override
    public void onclick(int pos, int type) {
        // Type 0 from the adapter means select the row; any other type starts the unbind
        // confirmation. In both cases pos indexes mList.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("bean", mList.get(pos));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            MessageDialog.show(this, "提示", "是否确认的解绑", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {

                    // Passes the card's server id rather than its list position, reading mList
                    // when OK is tapped.
                    del(mList.get(pos).getId());
                    return false;
                }
            });
        }
    }

    //删除
    private void del(int id) {
        ((PostRequest) HttpClient.getInstance().post("xinsheng/bindBankUnbind", Tag).params("id", id)).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A parsed code of 1 counts as success; any other code, or a null parse result,
                // shows the failure toast. The reload then runs in every case so the list reflects
                // the server.
                AddBankBean addBankBean = new Gson().fromJson(info, AddBankBean.class);
                if (addBankBean != null) {
                    if (addBankBean.getCode() == 1) {
                        ToastUtils.showShort("解绑成功");
                    } else {
                        ToastUtils.showShort("解绑失败");
                    }
                } else {
                    ToastUtils.showShort("解绑失败");
                }
                loadData();
            }
        });
    }
}
