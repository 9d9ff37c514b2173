/*
 * Chooses between a certification-type picker and an audit-result view for shopkeeper
 * certification. Without a saved default login name the picker is shown at once. Otherwise the
 * activity posts the intent's userId to "shop/queryShopkeeperByUserId" and passes the parsed
 * BusinessBean to initView. initView switches two Group views, the back icon, the title colour and
 * the texts. A null bean or a status other than "1", "2" or "3" gives the picker; those three
 * statuses show pending, rejected (with a restart button) or passed. Choosing individual or
 * business opens ShopCertificationActivity with that type and closes this screen.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selsatec.android.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.BusinessBean;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

public class ChooseCertificationActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.groupCertification)
    Group groupCertification;
    @BindView(R.id.groupAuditStatus)
    Group groupAuditStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvAuditHint)
    TextView tvAuditHint;
    @BindView(R.id.btnRestartAudit)
    AppCompatButton btnRestartAudit;
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    /**
     * Read from the intent, sent with the status query, and forwarded to
     * ShopCertificationActivity.
     */
    private String userId;

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_choose_certification;
    }

    @Override
    public void init() throws Exception {
        userId = getIntent().getStringExtra("userId");
        // Registered with AppManager for this activity's lifetime; removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // With no saved login name there is no status to query, so the picker is shown directly.
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            initView(null);
        } else {
            //查询认证状态
            getCertificationStatus();
        }
    }

    private void getCertificationStatus() {
        PostRequest post = HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag);
        post.params("userId", userId).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                BusinessBean businessBean = new Gson().fromJson(info, new TypeToken<BusinessBean>() {
                }.getType());
                initView(businessBean);
            }
        });
    }

    private void initView(BusinessBean businessBean) {
        // Both texts start empty; only statuses "1", "2" and "3" set statusText, so the picker
        // always clears the status line.
        String title = "";
        String statusText = "";
        if (businessBean == null) {
            //没有数据, 显示认证
            Glide.with(this).load(R.drawable.ic_back_white).into(ivBack);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            groupCertification.setVisibility(View.VISIBLE);
            groupAuditStatus.setVisibility(View.GONE);

            // The hint and restart button are hidden on the picker branch, so returning from a
            // rejected result through restartAudit does not leave them visible.
            tvAuditHint.setVisibility(View.GONE);
            btnRestartAudit.setVisibility(View.GONE);

            title = "认证";
        } else {
            String status = businessBean.getStatus();
            // Any status outside "1", "2" and "3" is treated like having no record at all.
            if (!status.equals("1") && !status.equals("2") && !status.equals("3")) {
                //其他状态, 显示认证界面
                Glide.with(this).load(R.drawable.ic_back_white).into(ivBack);
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                groupCertification.setVisibility(View.VISIBLE);
                groupAuditStatus.setVisibility(View.GONE);

                tvAuditHint.setVisibility(View.GONE);
                btnRestartAudit.setVisibility(View.GONE);

                title = "认证";
            } else {
                //显示审核结果
                Glide.with(this).load(R.drawable.black_back).into(ivBack);
                tvTitle.setTextColor(getResources().getColor(R.color.black));
                groupCertification.setVisibility(View.GONE);
                groupAuditStatus.setVisibility(View.VISIBLE);
                title = "审核";
                // Example: status "2" sets the title to "审核", shows the restart button and the
                // fail icon, and shows the rejection text.
                switch (status) {
                    case "1": //审核中
                        tvAuditHint.setVisibility(View.VISIBLE);
                        Glide.with(this).load(R.mipmap.ic_audit_loading).into(ivStatus);
                        statusText = "提交成功 等待审核中...";
                        // Only the pending case overrides the title; rejected and passed keep
                        // "审核".
                        title = "审核中";
                        break;
                    case "2": //审核不通过
                        btnRestartAudit.setVisibility(View.VISIBLE);
                        Glide.with(this).load(R.mipmap.ic_audit_fail).into(ivStatus);
                        statusText = "很抱歉,您的认证信息中有部分信息\n未能通过审批,请修改后重认证";
                        break;
                    case "3": //审核通过
                        Glide.with(this).load(R.mipmap.ic_audit_pass).into(ivStatus);
                        statusText = "您已通过实名认证";
                        break;
                    default:
                        title = "";
                        break;
                }
            }
        }
        tvTitle.setText(title);
        tvStatus.setText(statusText);
    }

    @OnClick(R.id.ivBack)
    public void click(View view) {
        finish();
    }

    //重新审核
    @OnClick(R.id.btnRestartAudit)
    public void restartAudit() {
        //显示认证界面
        initView(null);
    }

    @OnClick(R.id.viewIndividual)
    public void individual() {
        // Without a login it sends the user to log in and keeps this screen open.
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        // Passes "individual" as the certification type along with userId; finishing removes the
        // picker from the back stack.
        ShopCertificationActivity.startActivity(this, ShopCertificationActivity.class, "individual", userId);
        finish();
    }

    @OnClick(R.id.viewBusiness)
    public void business() {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        // Same flow as individual, but with the type "business".
        ShopCertificationActivity.startActivity(this, ShopCertificationActivity.class, "business", userId);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in init.
        AppManager.getAppManager().removeActivity(this);
    }
}
