/*
 * Builds the contacts tab from the roster observable. queryData fetches the roster and
 * refreshToView attaches an observer to it. rebuildList filters by the search box, wraps each
 * entry in a RosterElementMeta named by its display name, sorts, and hands the result to the
 * adapter. rebuildList also runs on search edits, on resume and on a "refresh" EventBus string,
 * while a second observer on the alarms data keeps the new-friends badge in step. Observers and
 * the EventBus registration are removed in onDestroy.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.RosterElementMeta;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面“通讯录”页：新的朋友、群聊两个入口，以及按显示名（有备注时为备注）拼音首字母分组排序的好友列表
 * （可按昵称或备注搜索），点好友查看其资料。
 */
public class FriendsListActivity extends DataLoadableActivity {

	private EditText searchEdit;
	private ListView listView;
	private View headerView;
	private TextView newFriendsFlagNum;
	private TextView emptyHint;

	private FriendsAdapter adapter;

	/** 花名册（好友列表）数据，内容变化时重建显示列表 */
	private ArrayListObservable<RosterElementChangeEntity> rosterData = null;
	/**
	 * Kept so the same instance can be removed from the roster before switching to new data, and
	 * on destroy.
	 */
	private Observer rosterObserver = null;
	/** 首页消息列表数据（取“新的朋友”的未读数） */
	private Observer alarmsObserver = null;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.main_friends_list_titleBar;
		setContentView(R.layout.main_friends_list);
		setTitle("通讯录");
		goHomeOnBackPressed = true;

		getCustomeTitleBar().setLeftBackButtonVisible(false);
		getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getRightGeneralButton().setText("添加");

		searchEdit = findViewById(R.id.main_friends_list_searchEdit);
		listView = findViewById(R.id.main_friends_list_listView);
		emptyHint = findViewById(R.id.main_friends_list_emptyHint);

		// Inflated with the list as parent but not attached, so its layout params fit the
		// ListView; it is then added as a non-selectable header with null data.
		headerView = LayoutInflater.from(this).inflate(R.layout.main_friends_list_header, listView, false);
		newFriendsFlagNum = headerView.findViewById(R.id.main_friends_list_newFriendsFlagNum);
		listView.addHeaderView(headerView, null, false);

		adapter = new FriendsAdapter(this);
		listView.setAdapter(adapter);

		EventBusUtil.register(this);
	}

	@Override
	protected void initListeners() {
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(v ->
				startActivity(IntentFactory.createFindFriendIntent(FriendsListActivity.this)));

		headerView.findViewById(R.id.main_friends_list_newFriendsLL).setOnClickListener(v ->
				startActivity(new Intent(FriendsListActivity.this, FriendNewsActivity.class)));
		headerView.findViewById(R.id.main_friends_list_groupsLL).setOnClickListener(v ->
				startActivity(IntentFactory.createGroupsIntent(FriendsListActivity.this)));

		// Positions include the header, so getItemAtPosition is used instead of indexing the
		// adapter; the header's data is null and fails the instanceof check.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof RosterElementMeta) {
				String uid = ((RosterElementMeta) item).getEntity().getUser_uid();
				// 查看好友资料
				new QueryFriendInfo(FriendsListActivity.this).execute(false, null, uid);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				rebuildList();
			}
		});

		// The lambda instance is kept in a field so onDestroy can remove exactly this observer
		// from the shared alarms data.
		alarmsObserver = (o, arg) -> refreshNewFriendsFlagNum();
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().addObserver(alarmsObserver);
	}

	@Override
	protected DataFromServer queryData(String... params) {
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(true);
		dfs.setReturnValue(MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false));
		return dfs;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object dataToView) {
		// Detaches from the previous list first, so reloading does not leave an old observer
		// rebuilding from stale data.
		if (rosterData != null && rosterObserver != null)
			rosterData.removeObserver(rosterObserver);
		rosterData = (ArrayListObservable<RosterElementChangeEntity>) dataToView;
		if (rosterData == null)
			return;
		// Notifications may arrive off the UI thread, so the rebuild is posted to it.
		rosterObserver = (o, arg) -> runOnUiThread(this::rebuildList);
		rosterData.addObserver(rosterObserver);
		rebuildList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list and refreshes the badge on every resume, covering changes made while
		// the page was hidden.
		rebuildList();
		refreshNewFriendsFlagNum();
	}

	/**
	 * 花名册变化后（如加好友成功）刷新。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRosterEvent(String event) {
		if ("refresh".equals(event))
			rebuildList();
	}

	/**
	 * 按搜索词过滤花名册，再按拼音首字母排序后显示。
	 */
	private void rebuildList() {
		List<RosterElementMeta> list = new ArrayList<RosterElementMeta>();
		// A null searchEdit covers calls made before initViews; an empty key keeps every non-null
		// entry.
		String key = searchEdit == null ? "" : searchEdit.getText().toString().trim();
		if (rosterData != null) {
			// Iterates a copy so roster changes during the loop cannot disturb the iteration.
			for (RosterElementChangeEntity e : new ArrayList<RosterElementChangeEntity>(rosterData.getDataList())) {
				if (e == null)
					continue;
				String name = displayName(e);
				// Case-sensitive substring test on the display name or the cornet. For example,
				// with remark "Bob", nickname "Robert" and key "Rob", the entry is skipped unless
				// the cornet contains "Rob", because the nickname is not searched when a remark
				// exists.
				if (key.length() > 0 && !name.contains(key) && (e.getUserCornet() == null || !e.getUserCornet().contains(key)))
					continue;
				// Anonymous subclass so RosterElementMeta sees the remark-aware display name
				// rather than its default name.
				RosterElementMeta m = new RosterElementMeta() {
					@Override
					protected String name() {
						return displayName(getEntity());
					}
				};
				m.setEntity(e);
				list.add(m);
			}
		}
		// Sorted by RosterElementMeta's own ordering; the adapter's group letters rely on entries
		// with equal initials being adjacent.
		Collections.sort(list);
		adapter.setData(list);
		emptyHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		// The hint picks no-match or no-friends wording depending on whether a key was typed, and
		// is shown only when the list is empty.
		emptyHint.setText(key.length() > 0 ? "没有找到相关好友" : "还没有好友，点右上角添加吧");
	}

	private static String displayName(RosterElementChangeEntity e) {
		// A remark of only spaces falls back to the nickname, while a usable remark is returned
		// untrimmed. The result is never null.
		if (e.getRemark() != null && e.getRemark().trim().length() > 0)
			return e.getRemark();
		return e.getNickname() == null ? "" : e.getNickname();
	}

	/**
	 * “新的朋友”的未读数（同时更新主界面“通讯录”页签上的角标）。
	 */
	private void refreshNewFriendsFlagNum() {
		AlarmDto d = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
				.getAlarmDto(AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ, null);
		// A missing alarm entry gives 0; otherwise flagNum is converted with 0 as the fallback
		// value.
		int count = d == null ? 0 : CommonUtils.getIntValue(d.getFlagNum(), 0);
		if (newFriendsFlagNum != null) {
			newFriendsFlagNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			newFriendsFlagNum.setText(String.valueOf(count));
		}
		// Sticky post, so a tab bar that subscribes later still gets the latest contacts count,
		// including 0 to clear it.
		EventBusUtil.postSticky(new UnreadMsgBean("联系人", count));
	}

	@Override
	protected void onDestroy() {
		// Removes both observers before super.onDestroy so the shared data stops holding this
		// activity.
		if (rosterData != null && rosterObserver != null)
			rosterData.removeObserver(rosterObserver);
		if (alarmsObserver != null)
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().removeObserver(alarmsObserver);
		EventBusUtil.unRegister(this);
		super.onDestroy();
	}

	/**
	 * 好友列表：每个首字母分组的第一项上方显示字母。
	 */
	private static class FriendsAdapter extends BaseAdapter {
		private final Activity context;
		private List<RosterElementMeta> data = new ArrayList<RosterElementMeta>();

		FriendsAdapter(Activity context) {
			this.context = context;
		}

		void setData(List<RosterElementMeta> data) {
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
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(context).inflate(R.layout.main_friends_list_item, parent, false);
			RosterElementMeta m = data.get(position);
			TextView initial = v.findViewById(R.id.main_friends_list_item_initialView);
			TextView nickname = v.findViewById(R.id.main_friends_list_item_nicknameView);
			ImageView avatar = v.findViewById(R.id.main_friends_list_item_avatarView);

			String letter = m.getInitial();
			// The letter shows only on a group's first row; for example, initials A, A, B show it
			// at positions 0 and 2.
			boolean first = position == 0 || !letter.equals(data.get(position - 1).getInitial());
			initial.setVisibility(first ? View.VISIBLE : View.GONE);
			initial.setText(letter);
			nickname.setText(displayName(m.getEntity()));
			// The placeholder is set before the async load, so a recycled row does not keep the
			// previous friend's avatar.
			avatar.setImageResource(R.drawable.default_avatar_for_chattingui_40_3x);
			GlideUtil.displayCircle(context, AvatarHelper.getUserAvatarDownloadURL(m.getEntity().getUser_uid()), avatar);
			return v;
		}
	}
}
