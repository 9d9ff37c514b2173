/*
 * Displays a static wallet explanation page from its layout, with a translucent status bar and a
 * back button that closes it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Bundle;
import android.view.View;

import com.selsatec.android.x.XToolKits;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;

public class MyWalletExplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this,true);
    }

    @Override
    public void init() throws Exception {
        // The back view only finishes the activity and returns no result.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_my_wallet_explain;
    }
}
