/*
 * Manages the user's automatic reply, which has a text and an on/off switch, both kept on the
 * server. init loads the stored reply list and the personal settings. The first reply entry
 * supplies both the shown text and the id that later edits are sent against. Editing goes through
 * a dialog filled with the current text, and the shown text changes only after the server accepts
 * the update. Each change of the switch sends 1 or 0 as the automaticReply setting.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.AutomaticReplyBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.PersonalSettingsBean;
import com.weldatia.yuecoolchat.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SetZiDongHuiFuActivity extends BaseRootActivity {

	private String content;

	private SwitchButton ck;
	/**
	 * Replaced wholesale by loadData and may become null there, which upAutomaticReply checks for.
	 */
	private List<AutomaticReplyBean> mBean = new ArrayList<>();

	TextView tvContent;

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_zidonghuifu;
	}

	@Override
	public void init() throws Exception {
		// loadCheckAutomaticReply and setSwitch read the uid from it, so it must be assigned
		// before loadCheckAutomaticReply is started at the end of init.
		u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		getCustomeTitleBar().setText("自动回复");
		tvContent = findViewById(R.id.tvContent);
		ck = findViewById(R.id.ck);
		findViewById(R.id.tvSet).setOnClickListener(view -> {
			CustomDialog.show(this, R.layout.dialog_zidonghuifu, new CustomDialog.OnBindView() {
				TextView dialogCancel;
				TextView dialogSure;
				EditText dialogContent;

				@Override
				public void onBind(CustomDialog customDialog, View view1) {
					dialogContent = view1.findViewById(R.id.dialogContent);
					// Filled from what the screen shows, so the dialog edits the last loaded or
					// saved text.
					dialogContent.setText(tvContent.getText().toString());
					dialogCancel = view1.findViewById(R.id.dialogCancel);
					dialogSure = view1.findViewById(R.id.dialogSure);
					dialogCancel.setOnClickListener(view -> {
						customDialog.doDismiss();
					});
					dialogSure.setOnClickListener(view -> {
						// The dialog closes before the request is sent, so a failed update leaves
						// the screen text as it was.
						customDialog.doDismiss();
						upAutomaticReply(dialogContent.getText().toString());
					});
				}
			});
		});
		ck.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				setSwitch(isChecked ? 1 : 0);
			}
		});
		findViewById(R.id.tvLook).setOnClickListener(view -> {
			startActivity(new Intent(this, DetailZiDongHuiFuActivity.class));
		});
		loadData();
		loadCheckAutomaticReply();
	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void loadData() {
		HttpClient.getInstance().post("user/getAutomaticReply", Tag).execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// Only the first entry is used; a null or empty list leaves the text at its layout
				// default.
				mBean = JSONObject.parseArray(info, AutomaticReplyBean.class);
				if (mBean != null && !mBean.isEmpty()) {
					tvContent.setText(mBean.get(0).getContent());
				}
			}
		});
	}

	final void upAutomaticReply(String c) {
		// Until loadData has returned entries there is no id to update, so the edit is dropped
		// without a message.
		if (mBean == null || mBean.isEmpty()) {
			return;
		}
		HttpClient.getInstance().post("user/upAutomaticReply", Tag)
				.params("id", mBean.get(0).getId())
				.params("content", c)
				.params("isShow", 1)
				.execute(new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {
						tvContent.setText(c);
						ToastUtils.showShort("修改成功");
					}
				});
	}

	private void loadCheckAutomaticReply() {
		HttpUtil.getPersonalSettings(u.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				PersonalSettingsBean lockStatusBean = JSONObject.parseObject(info, PersonalSettingsBean.class);
				if (lockStatusBean != null) {
					// 0 means off; any other value turns the switch on.
					ck.setChecked(lockStatusBean.getAutomaticReply() == 0 ? false : true);
				}
			}
		});
	}

	private void setSwitch(int status) {
		// Both callbacks are empty, so the switch stays where the user put it whether or not the
		// server stored the value.
		HttpUtil.setPersonalSettings(u.getUser_uid(), "automaticReply", status, Tag, new HttpCallback() {

			@Override
			public void onSuccess(int code, String msg, String info) {

			}

			@Override
			public void onError(int code, String msg) {

			}
		});
	}
}
