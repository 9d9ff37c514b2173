/*
 * Shows one prescription order taken from the "bean" intent extra (PrescriptionListBean JSON) and
 * lets the user pay it while its status is "2". init fills the views and maps status codes "1"–"4"
 * to labels. The pay button opens PayPasswordVerifyDialog and checks the MD5 of the entered
 * password through HttpUtil.isPws; only a reply of "1" calls apply, which posts the payment and
 * closes the screen. checkHasPayPassword runs at the end of init: if no payment password exists,
 * it sends the user to ChangePayPasswordActivity and closes this screen.
 */
package com.galvorio;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.PrescriptionListBean;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

/**
 * @describe 开药订单详情
 */
public class MyPrescriptionOrderDetailActivity extends BaseRootActivity {

    /**
     * Parsed in init; the copy, pay and apply handlers all read it later.
     */
    private PrescriptionListBean mBean;
    private TextView tvOrder, tvCopy, tvState, tvCreateTime, tvAdoptTime, tvMoney, tvAdd;
    private TextView tvName, tvAddress, tvDesc;
    private EditText et1;
    private ImageView ivPhoto;


    /**
     * Supplies the uid for the password check, the payment and the password-existence query.
     */
    private RosterElementEntity localUser = null;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;//设置标题布局id
        return com.zenverio.im.R.layout.activity_my_presrciption_order_detail;//设置布局文件
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("患者管理");

        String ordersData = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(ordersData, PrescriptionListBean.class);

        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        tvOrder = findViewById(com.zenverio.im.R.id.tvOrder);
        tvCopy = findViewById(com.zenverio.im.R.id.tvCopy);
        tvState = findViewById(com.zenverio.im.R.id.tvState);
        tvCreateTime = findViewById(com.zenverio.im.R.id.tvCreateTime);
        tvAdoptTime = findViewById(com.zenverio.im.R.id.tvAdoptTime);
        tvMoney = findViewById(com.zenverio.im.R.id.tvMoney);
        tvAdd = findViewById(com.zenverio.im.R.id.tvAdd);

        tvName = findViewById(com.zenverio.im.R.id.tvName);
        tvAddress = findViewById(com.zenverio.im.R.id.tvAddress);
        tvDesc = findViewById(com.zenverio.im.R.id.tvDesc);
        et1 = findViewById(com.zenverio.im.R.id.et1);
        ivPhoto = findViewById(com.zenverio.im.R.id.ivPhoto);


        tvOrder.setText(mBean.getOrderId());
        tvCopy.setOnClickListener(view -> {
            OtherUtil.copy(this, mBean.getOrderId());
        });
        // Hidden by default and made visible only for status "2", so payment can start only from
        // that state.
        tvAdd.setVisibility(View.GONE);

        // Any status outside "1"–"4" leaves this empty, giving a blank state label.
        String state = "";
        if ("1".equals(mBean.getStatus())) {
            state = "待审核";
        } else if ("2".equals(mBean.getStatus())) {
            state = "待支付";
            tvAdd.setVisibility(View.VISIBLE);
        } else if ("3".equals(mBean.getStatus())) {
            state = "已完成";
        } else if ("4".equals(mBean.getStatus())) {
            state = "已取消";
        }

        tvState.setText(state);
        tvDesc.setText(mBean.getDesc());
        tvCreateTime.setText(mBean.getCreateTime());
        // An empty amount shows "￥0"; otherwise the prefix is added, for example "12.5" becomes
        // "￥12.5".
        tvMoney.setText(StringUtils.isEmpty(mBean.getMoney()) ? "￥0" : "￥" + mBean.getMoney());
        // The name and the masked phone from OtherUtil.phoneHide are joined with no separator.
        tvName.setText(mBean.getAddress().getName() + OtherUtil.phoneHide(mBean.getAddress().getTel()));
        tvAddress.setText(mBean.getAddress().getCity() + mBean.getAddress().getAddressDetail());
        et1.setText(mBean.getSupplement());
        GlideUtil.display(this, mBean.getImagaUrl(), ivPhoto);

        tvAdd.setOnClickListener(view -> {
            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("按方开药");
            dialog.setMoney(mBean.getMoney());
            // The keyboard is hidden first, using the window token of the dialog's focused view;
            // only then is the MD5 of the password sent for checking.
            dialog.setOnInputFinishListener(pws -> {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                HttpUtil.isPws(localUser.getUser_uid(), Md5Util.md5(pws), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only the reply "1" leads to payment; any other reply shows a
                        // wrong-password toast and sends nothing.
                        if (info.equals("1")) {
                            apply();
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });
            });
            // Any exception thrown by show is caught and ignored, so the tap then has no visible
            // effect.
            try {
                dialog.show();
            } catch (Exception e) {

            }
        });

        checkHasPayPassword();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Runs only after the password check succeeds. It posts the amount, order id and uid; success
     * toasts and finishes, while an error shows the server's message.
     */
    final void apply() {
        HttpClient.getInstance().post("doctor/prescriptionPayment", Tag)
                .params("money", mBean.getMoney())
                .params("id", mBean.getId())
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("支付成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void checkHasPayPassword() {
        // The network query is skipped once the stored flag is true; the flag is stored only after
        // the server replies "1", so later visits skip this check.
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws").params("userId", localUser.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(MyPrescriptionOrderDetailActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(MyPrescriptionOrderDetailActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }
}
