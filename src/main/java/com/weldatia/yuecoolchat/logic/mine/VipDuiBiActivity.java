/*
 * Inflates activity_vip_duibi for the VIP privilege comparison page and, in init, only sets the
 * title bar text.
 */
package com.weldatia.yuecoolchat.logic.mine;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

/**
 * vip特权对比页面
 */
public class VipDuiBiActivity extends BaseRootActivity {


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_vip_duibi;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("会员对比");
    }

    @Override
    public void initToolbar() throws Exception {
        ;
    }

}
