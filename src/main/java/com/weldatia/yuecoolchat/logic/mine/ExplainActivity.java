/*
 * Shows one of three explanation layouts, picked by the "pos" extra: 0 or missing gives the level
 * explanation, 1 the score-level one, and any other value the wallet one. The tv_rule link opens a
 * web page titled "成长体系" when pos is 0. For any other pos it opens this screen again with pos 3,
 * which shows the wallet explanation.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatec.android.x.XToolKits;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;

public class ExplainActivity extends BaseActivity {

	private TextView tv_rule;
	private int pos = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		XToolKits.setStatusBarTranslucent(this, true);
	}
	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public int setInflateId() {

		// pos is read here because the layout choice depends on it; init's click handler later
		// relies on the same value.
		pos = getIntent().getIntExtra("pos", 0);
		if(pos == 0) {
			return R.layout.yiyu_activity_levelexplain;
		}else if(pos == 1){
			return R.layout.yiyu_activity_scorelevelexplain;
		}else{
			return R.layout.yiyu_activity_my_wallet_explain;
		}
	}

	@Override
	public void init() throws Exception {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(pos == 0) {
					startActivity(new Intent(ExplainActivity.this, WebViewActivity.class)
							.putExtra("url", "http://docs.example/table.html").putExtra("title", "成长体系"));
				}else{
					// pos 3 falls into the else branch of setInflateId, so the new screen shows
					// the wallet explanation.
					Intent intent = new Intent(ExplainActivity.this,ExplainActivity.class);
					intent.putExtra("pos",3);
					startActivity(intent);
				}
			}
		});
	}
}
