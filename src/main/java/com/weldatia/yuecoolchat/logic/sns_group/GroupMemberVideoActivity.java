/*
 * Lets the user pick group members for a group video call and then starts it. The gid extra names
 * the group, and the base class loads its members through queryData. refreshToView drops the local
 * user before handing the list to MembersAdapter. Taps toggle uids in the selected set, which the
 * adapter reads to tick rows. The title-bar button copies the selection, fetches a call token for
 * the group id and opens the multi-party call.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.IMCallUtil;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群视频通话：从群成员中选择要邀请的人（不含自己），取得通话 token（频道为群 id）后发起多人通话。
 * <p>
 * Intent 参数：gid 群 id。
 */
public class GroupMemberVideoActivity extends DataLoadableActivity {

	private String gid;
	private ListView listView;
	private MembersAdapter adapter;
	/**
	 * Uids of the chosen members; the set survives list reloads, so a member stays selected by uid
	 * rather than by row.
	 */
	private final Set<String> selected = new HashSet<String>();

	@Override
	protected void initDataFromIntent() {
		gid = getIntent().getStringExtra("gid");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.group_member_video_titleBar;
		setContentView(R.layout.group_member_video);
		setTitle("选择通话成员");
		getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getRightGeneralButton().setText("发起");
		listView = findViewById(R.id.group_member_video_listView);
		adapter = new MembersAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener((parent, view, position, id) -> {
			GroupMemberEntity m = (GroupMemberEntity) adapter.getItem(position);
			// remove returns false when the uid was not selected, so one call both deselects and
			// decides whether to add. A tap on a selected member clears it, and a tap on any other
			// member adds it.
			if (!selected.remove(m.getUser_uid()))
				selected.add(m.getUser_uid());
			adapter.notifyDataSetChanged();
		});
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(v -> startCall());
	}

	private void startCall() {
		if (selected.isEmpty()) {
			ToastUtils.showShort("请选择通话成员");
			return;
		}
		// A new call is refused while the app reports one already running.
		if (MyApplication.getInstance(this).isInP2PVideoGroup()) {
			ToastUtils.showShort("正在通话中");
			return;
		}
		// Copied into a list for the call; HashSet iteration order is not the order of the taps.
		final ArrayList<String> callArrays = new ArrayList<String>(selected);
		HttpUtil.getToken(gid, Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String token) {
				// finish runs only on success, so a failed token request leaves the selection on
				// screen for another try.
				IMCallUtil.multiVideo(GroupMemberVideoActivity.this, callArrays, gid, token);
				finish();
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return HttpRestHelper.submitGetGroupMembersListFromServer(gid);
	}

	@Override
	protected void refreshToView(Object dataToView) {
		List<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();
		// Any non-string result leaves the list empty.
		if (dataToView instanceof String) {
			RosterElementEntity me = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
			for (GroupMemberEntity m : HttpRestHelper.parseGetGroupMembersListFromServer((String) dataToView)) {
				// Null entries and the local user are skipped; if no local user is known, every
				// member is kept.
				if (m != null && (me == null || !me.getUser_uid().equals(m.getUser_uid())))
					members.add(m);
			}
		}
		adapter.setData(members);
	}

	private class MembersAdapter extends BaseAdapter {
		private List<GroupMemberEntity> data = new ArrayList<GroupMemberEntity>();

		void setData(List<GroupMemberEntity> data) {
			// Replaces the whole list rather than merging, then redraws.
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, and every field is rebound below, so a reused row never
			// keeps another member's name or tick.
			View v = convertView != null ? convertView
					: LayoutInflater.from(GroupMemberVideoActivity.this).inflate(R.layout.group_member_video_item, parent, false);
			GroupMemberEntity m = data.get(position);
			TextView name = v.findViewById(R.id.group_member_video_item_nameView);
			CheckBox check = v.findViewById(R.id.group_member_video_item_check);
			String n = m.getNickname_ingroup();
			// The group nickname wins when it is non-empty; for example, an empty group nickname
			// falls back to the account nickname.
			name.setText(n != null && n.length() > 0 ? n : m.getNickname());
			check.setChecked(selected.contains(m.getUser_uid()));
			return v;
		}
	}
}
