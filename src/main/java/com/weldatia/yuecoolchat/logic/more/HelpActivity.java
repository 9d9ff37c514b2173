package com.weldatia.yuecoolchat.logic.more;

import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 使用说明（软件内置的帮助内容），由首页的「使用说明」消息打开。
 * isJiaocheng 为 true 时以「使用教程」为标题；「我知道了」关闭本页。
 */
public class HelpActivity extends BaseRootActivity {

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_help;
	}

	@Override
	public void init() throws Exception {
		ArrayList args = IntentFactory.parseHelpActivityIntent(getIntent());
		boolean isJiaocheng = (Boolean) args.get(1);
		getCustomeTitleBar().setText(isJiaocheng ? "使用教程" : "使用说明");
		((TextView) findViewById(R.id.tv_help)).setText(R.string.help_content);
		findViewById(R.id.btn_ok).setOnClickListener(v -> finish());
	}

	@Override
	public void initToolbar() throws Exception {
	}
}
