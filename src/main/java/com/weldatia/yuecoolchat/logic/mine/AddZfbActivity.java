/*
 * Adds a withdrawal account whose kind comes from the "type" extra. Type 1 is labelled Alipay,
 * type 2 WeChat and type 4 a platform account. init sets the title and field labels from the type,
 * and the submit handler checks both fields before posting the name, account, type and a fixed
 * "card" value through HttpUtil.addZfbWx.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;

/**
 * 添加微信/支付宝 账号
 *
 */
public class AddZfbActivity extends BaseRootActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etAccount;
    private TextView tvAccount;
    private TextView tvName;

    private int type;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_add_zfb;
    }

    @Override
    public void init() throws Exception {
        // Without the extra, type defaults to 2, so the screen is set up as the WeChat variant.
        type = getIntent().getIntExtra("type", 2);

        etName = findViewById(R.id.etName);
        etAccount = findViewById(R.id.etAccount);
        tvAccount = findViewById(R.id.tvAccount);
        tvName = findViewById(R.id.tvName);

        // Type 1 keeps the layout's own field labels. Any type other than 1, 2 or 4 also leaves
        // the title unset.
        if (type == 1) {
            getCustomeTitleBar().setText("添加支付宝账号");
        } else if (type == 2) {
            getCustomeTitleBar().setText("添加微信账号");
            tvName.setText("微信姓名");
            tvAccount.setText("微信账号");
        } else if (type == 4) {
            getCustomeTitleBar().setText("添加平台账号");
            tvName.setText("平台姓名");
            tvAccount.setText("平台账号");
        }

        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请填写姓名");
                    return;
                }
                if (StringUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtils.showShort("请填写卡号");
                    return;
                }

                // The screen closes only in onSuccess, so a failed request keeps the entered
                // values for another try.
                HttpUtil.addZfbWx(u.getUser_uid(), etName.getText().toString(),
                        etAccount.getText().toString(), type, "card", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                ToastUtils.showShort("添加成功");
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
