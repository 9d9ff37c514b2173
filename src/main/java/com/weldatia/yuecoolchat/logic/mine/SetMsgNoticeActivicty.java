/*
 * Shows and toggles one app-wide preference, the message tone switch, stored through
 * PreferencesToolkits. The checkbox is set from the stored value before its listener is attached,
 * so opening the screen neither rewrites the preference nor shows a toast. After that, every
 * change, whether from the box or its row, saves the new value and shows the matching toast.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

/**
 * 消息通知
 *
 */
public class SetMsgNoticeActivicty extends BaseRootActivity {
	private CheckBox msgToneChkBox = null;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_notice_set;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText(getResources().getString(R.string.mine_set_notice));
		msgToneChkBox = findViewById(R.id.sms_block_info_switch);

		msgToneChkBox.setChecked(PreferencesToolkits.isAPPMsgToneOpen(this));

		findViewById(R.id.main_more_settings_recordLoginNameBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row only flips the box; the change listener below does the saving.
				msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
			}
		});

		msgToneChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked carries the new state, so the stored value matches what the box shows.
				if (isChecked) {
					PreferencesToolkits.setAPPMsgToneOpen(SetMsgNoticeActivicty.this, true);
					WidgetUtils.showToast(SetMsgNoticeActivicty.this
							, $$(R.string.main_more_msg_tone_opend_hint)
							, WidgetUtils.ToastType.OK);
				} else {
					PreferencesToolkits.setAPPMsgToneOpen(SetMsgNoticeActivicty.this, false);
					WidgetUtils.showToast(SetMsgNoticeActivicty.this
							, $$(R.string.main_more_msg_tone_closed_hint)
							, WidgetUtils.ToastType.OK);
				}
			}
		});
	}

	@Override
	public void initToolbar() throws Exception {

	}
}
