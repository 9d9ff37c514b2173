/*
 * Collects an amount and a note as plain text and returns them to the calling activity as the
 * "money" and "tip" extras with RESULT_OK. setInflateId supplies the layout and the title bar id,
 * and init sets the title and wires the clear and confirm buttons.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class SetPaymentActivity extends BaseRootActivity {
    private EditText etMoney;
    private EditText etTip;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_set_pay_ment;
    }

    @Override
    public void init() throws Exception {
        initActionBar();
        initView();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initActionBar() {
        getCustomeTitleBar().setText("设置金额");
    }

    private void initView() {
        etMoney = findViewById(R.id.etMoney);
        etTip = findViewById(R.id.etTip);
        findViewById(R.id.ivDel).setOnClickListener(v -> {
            etMoney.setText("");
        });
        // Both fields are returned as typed without any check, so an empty field arrives as an
        // empty string.
        findViewById(R.id.transfer_btn).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("money", etMoney.getText().toString());
            intent.putExtra("tip", etTip.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

}
