package com.shop.activity;

import butterknife.R;

import com.weldatia.yuecoolchat.base.BaseRootActivity;

/**
 * <pre>
 *   备注
 * </pre>
 */
public class RemarkActivity extends BaseRootActivity{
	@Override
	public int setInflateId() {
		// The title bar id comes from butterknife.R, and the layout from com.zenverio.im.R.
		customeTitleBarResId = R.id.title;
		return com.zenverio.im.R.layout.activity_remark;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("备注");
	}

	@Override
	public void initToolbar() throws Exception {
	}

}
