/*
 * Gives BaseFragment the fragment_daka layout and needs no extra view setup.
 */
package com.oa.fragment;

import com.zenverio.im.R;

//打卡
public class DaKaFragment extends BaseFragment {
    @Override
    protected void initView() {
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_daka;
    }
}
