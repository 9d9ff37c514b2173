/*
 * Entry screen for chat-record migration whose submit button opens SelectRecordActivity. This
 * screen stays on the back stack underneath it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class RecordTransferActivity extends BaseRootActivity {

    private TextView submit;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_record_transfer;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("聊天记录迁移");
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            startActivity(new Intent(this, SelectRecordActivity.class));
        });
    }
}
