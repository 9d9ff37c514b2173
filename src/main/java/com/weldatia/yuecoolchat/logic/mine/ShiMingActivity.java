/*
 * Runs real-name verification. The user enters a name and an ID card number, and the server
 * returns a certify id for them along with the device meta info. ZIMFacade then runs the face
 * check against that id. init installs ZIMFacade before reading the meta info, and loadData fills
 * the form from the server record, locking it if the user is already verified. afterRealNameCheck
 * lets other screens gate an action on the same server flag.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

/**
 * 实名
 *
 */
public class ShiMingActivity extends BaseRootActivity implements View.OnClickListener {
    private EditText etName, etAccount;
    private String metaInfos;
    private TextView submit;
    private RosterElementEntity localUserInfo;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_shiming;
    }

    @Override
    public void init() throws Exception {
        // install is called before getMetaInfos, which reads the device information once; every
        // submit from this screen reuses it.
        ZIMFacade.install(this);
        metaInfos = ZIMFacade.getMetaInfos(this);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        getCustomeTitleBar().setText("实名认证");
        etName = findViewById(R.id.etName);
        etAccount = findViewById(R.id.etAccount);
        submit = findViewById(R.id.submit);
        findViewById(R.id.submit).setOnClickListener(this);
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // blankj isEmpty counts only null or zero length as empty, so a name made of
                // spaces passes this check.
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请填写姓名");
                    return;
                }
                if (StringUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtils.showShort("请填写身份证号");
                    return;
                }
                // A new facade is created for each submit and captured by the callback that starts
                // verification.
                ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
                HttpClient.getInstance().get("token/getCertifyId", Tag)
                        .params("metaInfo", metaInfos)
                        .params("userId", localUserInfo.getUser_uid())
                        .params("realName", etName.getText().toString())
                        .params("idCardNo", etAccount.getText().toString())
                        .execute(new HttpCallback(ShiMingActivity.this,true) {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // info, the server's reply, is passed to verify as the certify id.
                                zimFacade.verify(info, true, new ZIMCallback() {
                                    @Override
                                    public boolean response(ZIMResponse response) {
                                        // Only response code 1000 counts as success; a null
                                        // response or any other code shows the failure toast and
                                        // keeps the screen open.
                                        if (response != null && 1000 == response.code) {              // success
                                            ToastUtils.showShort("认证成功");
                                            finish();
                                        } else {
                                            ToastUtils.showShort("认证失败,请确认实名信息填写是否正确");
                                        }
                                        return true;
                                    }
                                });
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Runs next once the server's record shows the user has passed the real-name check. Otherwise
     * says so and opens this screen instead. An empty reply lets next run.
     */
    public static void afterRealNameCheck(BaseRootActivity activity, String uid, String tag, Runnable next) {
        HttpUtil.getUserBase(uid, tag, new HttpCallback(activity, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // next runs inside the success callback, so nothing runs if the request itself
                // fails.
                if (!StringUtils.isEmpty(info) && !new Gson().fromJson(info, UserBase.class).isRealPersonAuthentication()) {
                    ToastUtils.showShort("请先进行实名认证");
                    activity.startActivity(new Intent(activity, ShiMingActivity.class));
                    return;
                }
                next.run();
            }
        });
    }

    private void loadData() {
        HttpUtil.getUserBase(localUserInfo.getUser_uid(), Tag, new HttpCallback(ShiMingActivity.this,true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty reply leaves the form editable and blank.
                if (!StringUtils.isEmpty(info)) {
                    Gson gson = new Gson();
                    UserBase user = gson.fromJson(info, UserBase.class);
                    //是否通过 true为通过 false为不通过
                    if (user.isRealPersonAuthentication()) {
                        // This runs after init has set the submit listener, so setClickable(false)
                        // is not undone by it and taps are ignored; setFocusable(false) stops the
                        // fields from being edited.
                        submit.setText("已实名通过");
                        submit.setClickable(false);
                        etName.setFocusable(false);
                        etAccount.setFocusable(false);
                    }
                    // Stored values are shown whether or not the user is verified, so an
                    // unverified user sees what was sent before and can resubmit it.
                    etName.setText(StringUtils.isEmpty(user.getRealName()) ? "" : user.getRealName());
                    etAccount.setText(StringUtils.isEmpty(user.getIdCardNo()) ? "" : user.getIdCardNo());
                }
            }
        });
    }
}
