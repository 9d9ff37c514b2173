/*
 * Sends an email invitation to an address that is not yet a user. The address may be prefilled
 * from the __sendToMail__ extra. The invite button checks that the address is non-empty and
 * matches the platform email pattern. It then submits the address with the sender's nickname, mail
 * and uid on a background task and closes the screen.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

/**
 * 邀请好友：查找的邮箱还不是本系统用户时，向该邮箱发一封邀请（RPC 1008/3/7）。
 */
public class InviteFriendActivity extends DataLoadableActivity {

	private EditText mailEdit;
	private Button btnInvite;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.sns_invite_friend_titleBar;
		setLoadDataOnCreate(false);
		setContentView(R.layout.sns_invite_friend);
		setTitle("邀请好友");

		mailEdit = findViewById(R.id.sns_invite_friend_mailEdit);
		btnInvite = findViewById(R.id.sns_invite_friend_inviteBtn);
		// Null when the caller passes no address; the field is then left empty for typing.
		String sendToMail = getIntent().getStringExtra("__sendToMail__");
		if (sendToMail != null)
			mailEdit.setText(sendToMail);
	}

	@Override
	protected void initListeners() {
		btnInvite.setOnClickListener(v -> {
			final String mail = mailEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mail)) {
				ToastUtils.showShort("请输入对方的邮箱");
				return;
			}
			if (!android.util.Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
				ToastUtils.showShort("邮箱格式不正确");
				return;
			}
			final RosterElementEntity me = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
			// Without a local user there are no sender details, so the tap does nothing.
			if (me == null)
				return;
			new DataLoadingAsyncTask<String, Integer, DataFromServer>(this, "正在发送邀请…") {
				@Override
				protected DataFromServer doInBackground(String... params) {
					return HttpRestHelper.submitInviteFriendToServer(mail, me.getNickname(), me.getUser_mail(), me.getUser_uid());
				}

				@Override
				protected void onPostExecuteImpl(Object result) {
					ToastUtils.showShort("邀请已发送");
					finish();
				}
			}.execute();
		});
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
