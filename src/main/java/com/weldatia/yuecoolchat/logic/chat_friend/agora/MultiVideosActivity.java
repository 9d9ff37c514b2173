/*
 * Runs the member list and signalling for a group video call. initDataFromIntent builds the member
 * map, skipping the local user. initViews registers the broadcast receiver, marks the app as in a
 * group call and, for the caller, sends one invitation per member on a pool thread. Broadcasts
 * update member states and the header text. hangup sends an abort to every member before
 * finishing, and onDestroy undoes the receiver and the group-call flag.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.utils.RingingControl;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 多人（群）视频通话界面（通话信令经 IM 收发，音视频本身由通话引擎承担）。
 * <p>
 * 发起方（isCall 为 true）：进入即向每个被邀请人发出通话邀请（typeu 17，内容为 localInvitation），
 * 被拒绝 / 对方忙时在成员列表中标出；挂断时通知所有成员（typeu 18）。
 * 加入方（isCall 为 false，已在来电界面接听）：直接进入通话，挂断时通知其他成员。
 * Intent 参数：callArray 成员 uid 列表、ChanId 频道（群 id）、isCall、token、localInvitation（发起方）。
 */
public class MultiVideosActivity extends DataLoadableActivity
{
	private boolean isCaller;
	private String chanId;
	private String invitation;
	private String myUid;
	/** 成员 uid → 状态文字 */
	private final Map<String, String> members = new LinkedHashMap<String, String>();

	private TextView stateView;
	private ArrayAdapter<String> adapter;
	/**
	 * This is the adapter's own backing list, so refreshRows edits it in place and then notifies.
	 */
	private final ArrayList<String> rows = new ArrayList<String>();

	private final BroadcastReceiver callReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Accept only changes the header text and leaves member states as they are.
			if ("android.P2PVideo.accept".equals(action))
			{
				if (chanId != null && chanId.equals(intent.getStringExtra("ChanId")))
					stateView.setText("通话中");
				return;
			}
			String from = null;
			try
			{
				JSONObject o = new JSONObject(intent.getStringExtra("localInvitation"));
				// An invitation with no ChanId defaults to ours and passes. For example,
				// {"fromUserId":"u2"} on a refuse action marks u2 as refused if u2 is a member.
				if (chanId != null && !chanId.equals(o.optString("ChanId", chanId)))
					return;
				from = o.optString("fromUserId", null);
			}
			catch (JSONException | NullPointerException e)
			{
				// A missing extra (null passed into JSONObject) or malformed JSON is ignored.
				return;
			}
			if (from != null && members.containsKey(from))
			{
				members.put(from, "android.P2PVideoGroup.refuse.busy".equals(action) ? "忙线中" : "已拒绝");
				refreshRows();
			}
		}
	};

	@Override
	protected void initDataFromIntent()
	{
		isCaller = getIntent().getBooleanExtra("isCall", false);
		chanId = getIntent().getStringExtra("ChanId");
		invitation = getIntent().getStringExtra("localInvitation");
		RosterElementEntity me = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		myUid = me != null ? me.getUser_uid() : null;
		ArrayList<String> callArray = getIntent().getStringArrayListExtra("callArray");
		if (callArray != null)
		{
			for (String uid : callArray)
			{
				// Empty uids and the local user are skipped, so the caller never invites or aborts
				// itself.
				if (uid != null && uid.length() > 0 && !uid.equals(myUid))
					members.put(uid, isCaller ? "等待接听" : "通话中");
			}
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// No server load happens: queryData returns null and refreshToView is empty.
		setLoadDataOnCreate(false);
		setContentView(R.layout.multi_videos);
		stateView = findViewById(R.id.multi_videos_stateView);
		ListView listView = findViewById(R.id.multi_videos_listView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.WHITE);
				return tv;
			}
		};
		listView.setAdapter(adapter);
		// Paired with the false set in onDestroy.
		MyApplication.getInstance(this).setInP2PVideoGroup(true);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.P2PVideo.accept");
		filter.addAction("android.P2PVideoGroup.refuse");
		filter.addAction("android.P2PVideoGroup.refuse.busy");
		registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		refreshRows();
		if (isCaller)
		{
			stateView.setText("正在等待成员接受视频通话邀请…");
			// Each invitation goes out on its own pool task, so a slow send does not hold back the
			// others or the UI.
			for (final String uid : members.keySet())
				sendAsync(() -> MessageHelper.sendVideoAndVoiceRequest$Requestting_from$a(this, uid, invitation));
		}
		else
			stateView.setText("通话中");
	}

	@Override
	protected void initListeners()
	{
		findViewById(R.id.multi_videos_hangupBtn).setOnClickListener(v -> hangup());
	}

	private void refreshRows()
	{
		rows.clear();
		for (Map.Entry<String, String> e : members.entrySet())
		{
			RosterElementEntity f = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(e.getKey());
			// Falls back to the raw uid when the member is not a friend or has no nickname.
			String name = f != null && f.getNickname() != null ? f.getNickname() : e.getKey();
			rows.add(name + "  " + e.getValue());
		}
		adapter.notifyDataSetChanged();
	}

	private void hangup()
	{
		RingingControl.stopRing();
		// The abort payload is the same for every member: Conference true, our ChanId and our uid.
		JSONObject abort = new JSONObject();
		try
		{
			abort.put("Conference", true);
			abort.put("ChanId", chanId);
			abort.put("fromUserId", myUid);
		}
		catch (JSONException e)
		{
		}
		final String content = abort.toString();
		// Sent to every member whatever their state, including those who refused.
		for (final String uid : members.keySet())
			sendAsync(() -> MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(this, uid, content));
		// finish runs without waiting for the sends, which continue on pool threads.
		finish();
	}

	private interface Sender
	{
		int send();
	}

	private static void sendAsync(final Sender sender)
	{
		// The int returned by send is discarded.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(sender::send);
	}

	@Override
	public void onBackPressed()
	{
		// Back behaves like the hang-up button, so leaving always notifies the members.
		hangup();
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Wrapped because unregistering a receiver that is not registered throws.
			unregisterReceiver(callReceiver);
		}
		catch (Exception e)
		{
		}
		MyApplication.getInstance(this).setInP2PVideoGroup(false);
		super.onDestroy();
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}
}
