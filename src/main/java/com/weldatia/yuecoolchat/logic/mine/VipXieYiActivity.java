/*
 * Membership agreement screen: it inflates activity_vip_xieyi, registers its title view with the
 * base class and sets the title to 会员协议.
 */
package com.weldatia.yuecoolchat.logic.mine;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class VipXieYiActivity extends BaseRootActivity {

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_vip_xieyi;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("会员协议");
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
