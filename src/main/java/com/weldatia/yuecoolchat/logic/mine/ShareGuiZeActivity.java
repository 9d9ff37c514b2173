/*
 * Shows a static rules layout with a translucent status bar; the back view only closes the screen.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatec.android.x.XToolKits;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;

public class ShareGuiZeActivity extends BaseActivity {

	private TextView tv_rule;

	private int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes the status bar translucent for this screen only, once the base setup in
		// super.onCreate is done.
		XToolKits.setStatusBarTranslucent(this, true);
	}

	@Override
	public void init() throws Exception {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public int setInflateId() {
		return R.layout.yiyu_activity_share_guze;
	}

}
