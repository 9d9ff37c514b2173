/*
 * Shows the automatic-reply introduction page: it inflates its layout, fetches the local user info
 * from the IM client manager into u, and titles the bar; onResume only calls the base class.
 */
package com.weldatia.yuecoolchat.logic.mine;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class DetailZiDongHuiFuActivity extends BaseRootActivity {

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_zidonghuifu_detail;
    }

    @Override
    public void init() throws Exception {

        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        getCustomeTitleBar().setText("自动回复介绍");

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
