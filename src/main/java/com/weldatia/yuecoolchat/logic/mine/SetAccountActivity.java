/*
 * Shows the account's phone and cornet values as read from the server, and opens
 * BindPhoneActivity, PrettyNumberActivity or ZhuXiaoActivity from three rows. init wires the rows,
 * then reads the local user from the IM client manager. Only after that does it start loadPhone,
 * which needs that user's uid.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

public class SetAccountActivity extends BaseRootActivity implements View.OnClickListener {

	private TextView tv_phone,tv_account;
	private RosterElementEntity localUserInfo;


	@Override
	public int setInflateId() {
		// Set before the layout id is returned; init then reads the title through
		// getCustomeTitleBar.
		customeTitleBarResId = R.id.title;
		return R.layout.activity_account_set;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText(getResources().getString(R.string.mine_set_account));
		tv_phone = findViewById(R.id.tv_phone);
		tv_account = findViewById(R.id.tv_account);

		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_account).setOnClickListener(this);
		findViewById(R.id.btn_zx).setOnClickListener(this);

		localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		loadPhone();
	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_phone:
				startActivity(new Intent(this, BindPhoneActivity.class));
				break;
			case R.id.btn_account:
				// PrettyNumberActivity receives type 0 as an int extra.
				startActivity(new Intent(this, PrettyNumberActivity.class).putExtra("type", 0));
				break;
			case R.id.btn_zx:
				startActivity(new Intent(this, ZhuXiaoActivity.class));
				break;

		}
	}

	private void loadPhone() {
		HttpUtil.getUserBase(localUserInfo.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				// Gson returns null for an empty reply, and the early return then leaves both
				// views untouched.
				UserBase user = gson.fromJson(info, UserBase.class);
				if (user == null) {
					return;
				}
				// A null or empty value is shown as empty text, replacing whatever the layout
				// showed.
				if (StringUtils.isEmpty(user.getUserPhone())){
					tv_phone.setText("");
				}else {
					tv_phone.setText(user.getUserPhone());
				}
				tv_account.setText(StringUtils.isEmpty(user.getUserCornet()) ? "" : user.getUserCornet());
			}
		});
	}
}
