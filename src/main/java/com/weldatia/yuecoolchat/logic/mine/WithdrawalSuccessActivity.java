/*
 * Shows a fixed "零钱提现" result screen whose single button closes it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class WithdrawalSuccessActivity extends BaseRootActivity{
    private TextView time,money,num,tips;

    @Override
    public int setInflateId() {
        // Must be set before the layout is inflated so the base class can find the title bar view.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_withdrawal_success;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("零钱提现");
        findViewById(R.id.withdrawal).setOnClickListener(view -> finish());
        time=findViewById(R.id.time);
        money=findViewById(R.id.money);
        num=findViewById(R.id.num);
        tips=findViewById(R.id.tips);
    }

    @Override
    public void initToolbar() throws Exception {

    }

}
