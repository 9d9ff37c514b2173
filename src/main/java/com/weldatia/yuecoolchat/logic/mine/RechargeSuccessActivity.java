/*
 * Confirmation screen that shows the top-up amount received in the "num" extra and closes when the
 * ok button is tapped.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class RechargeSuccessActivity extends BaseRootActivity {

    private String num;
    private TextView tvNum;

    @Override
    public int setInflateId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        num = getIntent().getStringExtra("num");
        tvNum = findViewById(R.id.tvNum);
        tvNum.setText(num);

        findViewById(R.id.ok).setOnClickListener(v -> {
            finish();
        });
    }
}
