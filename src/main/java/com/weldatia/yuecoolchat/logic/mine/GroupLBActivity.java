/*
 * Shows a group's paid announcement list and lets the user publish a new entry after entering a
 * payment password, delete an entry, or open the user an entry belongs to. init reads the group
 * id, owner flag and VIP map from the intent, builds the list, starts the wallet request, sets the
 * price label, checks for a payment password and loads page one. It also tells the server that
 * this user has read the group's announcements. mPageNum is shared by loadData and by every action
 * that reloads the list: refresh, publish and delete reset it to 1, and load-more increments it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.GroupLbBean;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.VipGroupMembersBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.adapter.GroupLbAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群喇叭
 */
public class GroupLBActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, OnRefreshLoadMoreListener {
    private RecyclerView rv;
    private SmartRefreshLayout smartRefresh;
    private GroupLbAdapter adapter;

    private String gId;
    private Map<String, VipGroupMembersBean> vipMap;
    private boolean isOwner; //是否是群主
    private boolean isVip; //用户是否是会员
    private String money;
    private GroupLbBean mBean;

    private TextView ivShareBtn;
    private List<RosterElementChangeEntity> friendList;
    private WalletBean walletBean = null;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_group_lb;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("群喇叭");
        gId = getIntent().getStringExtra("gId");
        money = getIntent().getStringExtra("money");
        isVip = getIntent().getBooleanExtra("isVip", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        // The VIP map arrives as a JSON string extra and is parsed into a HashMap. The adapter
        // receives it together with the local friend list.
        vipMap = JSONObject.parseObject(getIntent().getStringExtra("vipMap"), HashMap.class);
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();


        ivShareBtn = findViewById(R.id.ivShareBtn);
        smartRefresh = findViewById(R.id.smartRefresh);


        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupLbAdapter(this, this, vipMap, friendList);
        rv.setAdapter(adapter);


        // addLb() shows walletBean.getAmount() in the payment dialog once this wallet request has
        // answered.
        loadDatas();

        // The price shown and charged comes from the app config once it is loaded. It replaces
        // the "money" extra read above.
        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        if (appConfigBean != null) {
            money = appConfigBean.getGroupHorn();
        }
        // The label is built after the config lookup, so it shows the same price that addLb later
        // passes to the payment dialog.
        ivShareBtn.setText("发布群喇叭内容(" + money + "积分/次)");
        adapter.setOwner(isOwner);
        // The adapter gets the owner flag and the current user's ID along with the data it was
        // built with.
        adapter.setUserId(u.getUser_uid());
        smartRefresh.setOnRefreshLoadMoreListener(this);


        // This runs during init, before any publish can start. If the server reports no payment
        // password, this screen closes and the password screen opens instead.
        checkHasPayPassword();

        ivShareBtn.setOnClickListener(view ->
                CustomDialog.show(GroupLBActivity.this, R.layout.dialog_group_lb, new CustomDialog.OnBindView() {
                    TextView tvCancel;
                    TextView tvConfirm;
                    EditText etContent;

                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        tvCancel = v.findViewById(R.id.tvCancel);
                        tvConfirm = v.findViewById(R.id.tvConfirm);
                        etContent = v.findViewById(R.id.etContent);
                        tvCancel.setOnClickListener(view -> dialog.doDismiss());
                        tvConfirm.setOnClickListener(view -> {
                            // Empty content is rejected with a toast and the dialog stays open.
                            // Otherwise the dialog closes and the text goes to addLb, which asks
                            // for payment.
                            if (StringUtils.isEmpty(etContent.getText().toString())) {
                                ToastUtils.showShort("请填写内容");
                            } else {
                                dialog.doDismiss();
                                addLb(etContent.getText().toString());
                            }
                        });
                    }
                })
        );

        loadData();


        // Marks the group's announcements as read for this user. Both callbacks are empty, so the
        // outcome has no effect on the screen.
        PostRequest<String> user = HttpClient.getInstance().post("groupBase/upGroupNoticeRead", Tag)
                .params("gid", gId)
                .params("userId", u.getUser_uid());
        user.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void checkHasPayPassword() {
        // A true flag in shared preferences means an earlier check already found a password, so
        // the server is asked only while the flag is false.
        if (!SharedPreferencesUtils.getPws(this)) {
            GetRequest<String> user = HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", u.getUser_uid());
            user.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The server answers "1" when a password exists, and that answer is cached so
                    // later visits skip the request. Any other answer shows a toast, opens the
                    // password screen and finishes this activity.
                    if (info.equals("1")) {
                        SharedPreferencesUtils.putPws(GroupLBActivity.this, true);

                    } else {
                        ToastUtils.showShort("请先设置支付密码");
                        Intent intent1 = new Intent(GroupLBActivity.this, ChangePayPasswordActivity.class);
                        startActivity(intent1);
                        finish();
                    }

                }

            });


        }
    }


    @Override
    public void onclick(int pos, int type) {
        // Type 1 asks to delete the entry at pos. Type 2 looks up the user whose ID that entry
        // carries. Other values do nothing.
        if (type == 1) {
            del(adapter.getmData().get(pos).getId());
        } else if (type == 2) {
            new QueryFriendInfo(this).execute(false, "2", adapter.getmData().get(pos).getUserId());
        }
    }


    final void addLb(String content) {

        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
        dialog.setAction("群喇叭");
        dialog.setMoney(money);
        // The balance line is added only if the wallet request from loadDatas has already
        // returned. Otherwise the dialog opens without it.
        if (walletBean != null) {
            dialog.setTvWallet("剩余积分：" + walletBean.getAmount());
        }
        dialog.setOnInputFinishListener((password) -> {

            InputMethodManager InputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard uses the dialog's focused view, so that view must exist when
            // input finishes.
            InputMethod.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PostRequest<String> user = HttpClient.getInstance().post("groupBase/addGroupNotice", Tag)
                    .params("content", content)
                    .params("gId", gId)
                    .params("password", Md5Util.md5(password))
                    ;
            user.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtils.showShort("发布成功");
                    // After a successful publish the list restarts at page 1, so the new entry
                    // appears in a fresh first page.
                    mPageNum = 1;
                    loadData();
                }


            });
        });

        // An exception from show is caught and dropped. In that case no dialog appears and nothing
        // else happens.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * This is the 1-based page number that loadData requests. Callers set it before each call.
     */
    int mPageNum = 1;
    private int mPageSize = 20;

    final void loadData() {
        PostRequest<String> user = HttpClient.getInstance().post("groupBase/queryGroupNotice", Tag)
                .params("gid", gId)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
        ;
        user.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Both the refresh and load-more indicators are stopped on every reply, because
                // this one request serves both gestures.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                mBean = new Gson().fromJson(info, GroupLbBean.class);
                // Page 1 replaces the list and later pages are appended.
                if (mPageNum == 1) {
                    adapter.setData(mBean.getList());
                } else {
                    adapter.setAllData(mBean.getList());
                }

                // Once the loaded pages cover the total, no more data is offered. For example,
                // page 2 with a page size of 20 covers 40 rows, and with a total of 35 that is the
                // last page.
                if (mPageNum * mPageSize >= mBean.getTotal()) {
                    smartRefresh.finishRefreshWithNoMoreData();
                }

            }

            @Override
            public void onError(int code, String msg) {
                // On error only the indicators stop, and the list stays as it was.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPageNum += 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageNum = 1;
        loadData();
    }

    private void del(int id) {
        // The delete request is sent only after the user confirms. A successful delete reloads
        // from page 1.
        MessageDialog.show(this, "提示", "确定删除吗?", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                PostRequest<String> user = HttpClient.getInstance().post("groupBase/delGroupNotice", Tag)
                        .params("id", id);
                user.execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("删除成功");
                        mPageNum = 1;
                        loadData();
                    }

                });
                return false;
            }
        });

    }

    private void loadDatas() {

        HttpUtil.getWallet(u.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Stored only for the balance line in addLb's payment dialog.
                walletBean = new Gson().fromJson(info, WalletBean.class);

            }

        });
    }

    @Override
    public void initToolbar() throws Exception {
    }

}
