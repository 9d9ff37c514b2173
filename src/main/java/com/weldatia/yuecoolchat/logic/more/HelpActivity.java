/*
 * Shows the built-in help text on a titled screen. All the work happens in initViews, and
 * automatic loading is switched off, so the empty queryData and refreshToView are not run on
 * create.
 */
package com.weldatia.yuecoolchat.logic.more;

import android.os.Bundle;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.UriPathUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 使用说明（软件内置，文本取自 assets/help.txt）。
 * <p>
 * Intent 参数：finish_action 关闭时的动作（0 直接关闭），isJiaocheng 是否以教程方式打开。
 */
public class HelpActivity extends DataLoadableActivity {

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// This must be set before setTitle below, or the title bar would not receive the text.
		customeTitleBarResId = R.id.main_help_titleBar;
		// Turned off here, before onCreate checks the flag, so no loading task starts.
		setLoadDataOnCreate(false);
		setContentView(R.layout.main_help);
		ArrayList args = IntentFactory.parseHelpActivityIntent(getIntent());
		// Index 1 of the parsed extras is the tutorial flag, and it must be present because a null
		// cannot unbox.
		boolean isJiaocheng = (Boolean) args.get(1);
		setTitle(isJiaocheng ? "使用教程" : "使用说明");

		TextView content = findViewById(R.id.main_help_contentView);
		try {
			content.setText(UriPathUtil.getString(getAssets().open("help.txt")));
		} catch (IOException e) {
			// A read failure leaves the text empty instead of closing the screen.
			content.setText("");
		}
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
