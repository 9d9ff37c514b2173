package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.utils.RingingControl;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一对一音视频通话界面（通话信令经 IM 收发，音视频本身由通话引擎承担）。
 * <p>
 * 主叫（ReCall 为 false）：进入即向对方发出通话请求（typeu 17），等待对方接听或拒绝，挂断时取消请求。
 * 被叫（RecCall 为 true）：显示来电，可接听（typeu 16 Accept）或拒绝。
 * Intent 参数：localInvitation 通话邀请（JSON：Mode、Conference、ChanId、fromUserId、from_name、toUserId、to_name、token）。
 */
public class VideoChatViewActivity extends DataLoadableActivity {

	private boolean isCallee;
	private boolean connected = false;
	private String invitation;
	private String chanId;
	private String peerUid;
	private String peerName;
	private int mode;

	private TextView nameView;
	private TextView stateView;
	private Button acceptBtn;
	private Button hangupBtn;

	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.P2PVideo.accept".equals(action)) {
				onConnected();
			} else if ("android.P2PVideo.refuse".equals(action)) {
				stateView.setText(isCallee ? "对方已取消" : "对方已拒绝");
				finish();
			} else if ("android.P2PVideo.refuse.busy".equals(action)) {
				stateView.setText("对方忙");
				finish();
			}
		}
	};

	@Override
	protected void initDataFromIntent() {
		isCallee = getIntent().getBooleanExtra("RecCall", false);
		invitation = getIntent().getStringExtra("localInvitation");
		RosterElementEntity me = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		try {
			JSONObject o = new JSONObject(invitation);
			chanId = o.optString("ChanId");
			mode = o.optInt("Mode", 0);
			if (isCallee) {
				peerUid = o.optString("fromUserId");
				peerName = o.optString("from_name");
			} else {
				peerUid = o.optString("toUserId");
				peerName = o.optString("to_name");
			}
		} catch (JSONException | NullPointerException e) {
			peerUid = null;
		}
		if (me != null && me.getUser_uid().equals(peerUid))
			peerUid = null;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setLoadDataOnCreate(false);
		setContentView(R.layout.video_chat_view);
		nameView = findViewById(R.id.video_chat_view_nameView);
		stateView = findViewById(R.id.video_chat_view_stateView);
		acceptBtn = findViewById(R.id.video_chat_view_acceptBtn);
		hangupBtn = findViewById(R.id.video_chat_view_hangupBtn);
		nameView.setText(peerName);
		MyApplication.getInstance(this).setInP2PVideoGroup(true);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.P2PVideo.accept");
		filter.addAction("android.P2PVideo.refuse");
		filter.addAction("android.P2PVideo.refuse.busy");
		registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		if (peerUid == null || peerUid.length() == 0) {
			finish();
			return;
		}
		String kind = mode == 1 ? "语音" : "视频";
		if (isCallee) {
			stateView.setText("邀请你" + kind + "通话");
			acceptBtn.setVisibility(View.VISIBLE);
		} else {
			stateView.setText("正在等待对方接受" + kind + "通话邀请…");
			acceptBtn.setVisibility(View.GONE);
			sendAsync(() -> MessageHelper.sendVideoAndVoiceRequest$Requestting_from$a(this, peerUid, invitation));
		}
	}

	@Override
	protected void initListeners() {
		acceptBtn.setOnClickListener(v -> {
			RingingControl.stopRing();
			SendUtils.sendAccept(this, peerUid, chanId);
			onConnected();
		});
		hangupBtn.setOnClickListener(v -> hangup());
	}

	private void onConnected() {
		connected = true;
		RingingControl.stopRing();
		acceptBtn.setVisibility(View.GONE);
		stateView.setText("通话中");
	}

	private void hangup() {
		RingingControl.stopRing();
		final String myUid = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid();
		if (connected) {
			sendAsync(() -> MessageHelper.sendVideoAndVoice$EndChatting_from$a(this, peerUid, myUid));
		} else if (isCallee) {
			JSONObject refuse = new JSONObject();
			try {
				refuse.put("Conference", false);
				refuse.put("ChanId", chanId);
				refuse.put("fromUserId", myUid);
			} catch (JSONException e) {
			}
			SendUtils.sendRefuse(this, peerUid, refuse.toString());
		} else {
			sendAsync(() -> MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(this, peerUid, invitation));
		}
		finish();
	}

	private interface Sender {
		int send();
	}

	private static void sendAsync(final Sender sender) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(sender::send);
	}

	@Override
	public void onBackPressed() {
		hangup();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(callReceiver);
		} catch (Exception e) {
		}
		MyApplication.getInstance(this).setInP2PVideoGroup(false);
		super.onDestroy();
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
