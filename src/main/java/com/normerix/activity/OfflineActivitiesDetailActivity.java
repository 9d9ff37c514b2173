/*
 * Shows one offline activity and lets the user sign up by paying after a pay-password check. The
 * activity id comes from the intent, and the details are reloaded on every onResume into mBean.
 * mBean is the shared state that the submit button and submit() rely on. Signing up goes through
 * three steps: the dialog collects the password, isPws checks its MD5 hash, and only an answer of
 * "1" calls submit(), which opens the success screen.
 */
package com.normerix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.normerix.bean.ActivityListBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class OfflineActivitiesDetailActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
    private ImageView iv_cover;
    private TextView tvTitle, tvSubmit, tvNum, tvTime, tvAddress, tvMoney;
    private WebView wb;
    private ActivityListBean mBean;
    /**
     * Read with getIntExtra and defaulting to 0, so the caller must put an int extra named "id".
     */
    private int id;
    private RosterElementEntity u;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_offline_activities_detail);
        // Must be set before the server calls below, since each of them sends u's user id.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        id = getIntent().getIntExtra("id", 0);
        getCustomeTitleBar().setText("活动详情");
        iv_cover = findViewById(com.zenverio.im.R.id.iv_cover);
        tvTitle = findViewById(com.zenverio.im.R.id.tvTitle);
        tvNum = findViewById(com.zenverio.im.R.id.tvNum);
        tvTime = findViewById(com.zenverio.im.R.id.tvTime);
        tvAddress = findViewById(com.zenverio.im.R.id.tvAddress);
        tvMoney = findViewById(com.zenverio.im.R.id.tvMoney);
        tvSubmit = findViewById(com.zenverio.im.R.id.tvSubmit);
        wb = findViewById(com.zenverio.im.R.id.wb);
        OtherUtil.checkHasPayPassword(u.getUser_uid(), this);
        // Does nothing until loadDate has filled mBean, and shows a toast instead of the dialog
        // when isActivityRegistration is 1.
        findViewById(com.zenverio.im.R.id.tvSubmit).setOnClickListener(v -> {
            if(mBean == null){
                return;
            }
            if(mBean.getIsActivityRegistration() == 1){
                ToastUtils.showShort("已报名");
                return;
            }
            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("报名线下活动");
            dialog.setMoney(mBean.getMoney());
            dialog.setOnInputFinishListener(s -> {
                // The keyboard is hidden using the dialog's focused view as soon as the password
                // is complete, before the network check.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Only the MD5 hash of the entered password is sent; an info of exactly "1" means
                // it matched.
                HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(s), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (info.equals("1")) {
                            submit();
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
        });
    }

    /**
     * Reloading here means the registration state and the sign-up count are refreshed whenever the
     * screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDate();
    }

    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    /**
     * Sends both the activity id and the user id, so the server can report whether this user has
     * already registered. Bodies that are empty or "[]" leave the views as they were.
     */
    private void loadDate() {
        HttpClient.getInstance().post("lecturer/activityDetails", Tag)
                .params("id", id)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info) && !"[]".equals(info)) {
                            mBean = JSONObject.parseObject(info, ActivityListBean.class);
                            GlideUtil.display(OfflineActivitiesDetailActivity.this, mBean.getCover(), iv_cover);
                            tvTitle.setText(mBean.getTitle());
                            // The count is placed with %s, so it is shown as whatever the getter's
                            // value prints as.
                            tvNum.setText(String.format("已有%s人报名", mBean.getNumberOfActivities()));
                            tvTime.setText("时间：" + mBean.getStartTime());
                            tvAddress.setText("地址：" + mBean.getAddress());
                            tvMoney.setText("￥" + mBean.getMoney());

                            // The HTML content is wrapped by OtherUtil.getHtmlData and loaded with
                            // a null base URL, so relative links inside it have no host.
                            wb.loadDataWithBaseURL(null, OtherUtil.getHtmlData(mBean.getContent()), "text/html", "utf-8", null);
                            // 1 means this user is already registered; any other value shows the
                            // sign-up text.
                            if(mBean.getIsActivityRegistration()==1){
                                tvSubmit.setText("已报名");
                            }else{
                                tvSubmit.setText("立即报名");
                            }



                        }
                    }
                });

    }

    /**
     * Registers using the id from the loaded mBean, not the intent id. It opens the success screen
     * in onSuccess without looking at code or info.
     */
    final void submit() {
        HttpClient.getInstance()
                .post("lecturer/activityRegistration", Tag)
                .params("activitiesId", mBean.getId())
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        startActivity(new Intent(OfflineActivitiesDetailActivity.this,OfflineActivitiesSuccessActivity.class));

                    }
                });


    }
}
