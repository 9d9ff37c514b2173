/*
 * Detail and join screen for one group. On creation it reads "groupId" and an optional "type"
 * (default 0) from the intent. It then fetches the group through "groupBase/getGroupCornet" and
 * shows either the content block or the tips view. The reply is kept in mBean, which the join
 * button later reads. A group already stored locally opens its chat. Otherwise a join request is
 * sent with flag "1" when the user's level has addGroupSuper "1", or "0" if not. When the sender
 * returns 0 and type is 0, a join record is also posted, and then the screen closes.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 查询群详情
 */
public class FindGroupInfoActivity extends DataLoadableActivity {
	private Button searchBtn = null;//加入群聊
	/**
	 * Snapshot of the logged-in user taken once in initViews; addGroup sends its uid.
	 */
	private RosterElementEntity localUserInfo =null;
	private String groupId;
	/**
	 * Taken from the intent with default 0; only 0 makes a successful join also post the join
	 * record.
	 */
	private int type;
	private LinearLayout content;
	private TextView tips;
	private SimpleDraweeView head;
	private TextView name;
	private TextView admin;
	/**
	 * Filled by the loadData callback and read by the join click handler.
	 */
	private ShangPingBean mBean;
	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
		setContentView(R.layout.sns_find_group_form_all);
		groupId = getIntent().getStringExtra("groupId");
		type = getIntent().getIntExtra("type",0);
		// 读出当前登录的本地用户的信息
		localUserInfo = MyApplication.getInstance(this)
				.getIMClientManager().getLocalUserInfo();
		tips=findViewById(R.id.tips);
		content=findViewById(R.id.content);
		head=findViewById(R.id.head);
		name=findViewById(R.id.name);
		admin=findViewById(R.id.admin);
		this.searchBtn = (Button) findViewById(R.id.sns_add_friend_form_search_btn);
		setTitle("详情");
		// 禁止自动加载
		this.setLoadDataOnCreate(false);
		//获取信息
		loadData();
	}

	@Override
	protected void initListeners() {
		this.searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserBase mUserBase = MyApplication.getInstance(FindGroupInfoActivity.this )
						.getIMClientManager().getUserBase();
				// An existing local group with a non-empty g_id ends the click here: the chat
				// opens and no request is sent.
				GroupEntity gEntity = MyApplication.getInstance(FindGroupInfoActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(mBean.getGid());
				// Both branches below overwrite this; a result of 0 from the sender is treated as
				// success.
				int returnValue=0;
				if(gEntity != null && !StringUtils.isEmpty(gEntity.getG_id())){
					startActivity(IntentFactory.createGroupChatIntent(FindGroupInfoActivity.this,
							gEntity.getG_id(),gEntity.getG_name(),""));
					return;
				}
				//是否是超级用户
				if (mUserBase.getUserLevel()!=null && mUserBase.getUserLevel().getAddGroupSuper().equals("1")) {
					// 读出当前登录的本地用户的信息
					RosterElementEntity localUserInfo = MyApplication.getInstance(
							FindGroupInfoActivity.this).getIMClientManager().getLocalUserInfo();
					// 发送入群申请
					returnValue = MessageHelper.sendAddGroupRequestToServerMessage(FindGroupInfoActivity.this,"申请入群(" + mBean.getGname() + ")", "1", mBean.getGid(),mBean.getGownerUserUid()+"");
					// 插入一条本地群通知消息
					if(returnValue == 0) {
						// Only the "1" path writes the local "joined" notice with the user's
						// nickname and opens the chat. The "0" path only sends the request.
						addSystenInfo_inviteMembersSucessForLocalUser(FindGroupInfoActivity.this, localUserInfo.getNickname(), mBean.getGid(), mBean.getGname());

						//跳转
						startActivity(IntentFactory.createGroupChatIntent(FindGroupInfoActivity.this,
								mBean.getGid(),mBean.getGname(),""));
					}
				}else{
					// 发送入群申请
					returnValue = MessageHelper.sendAddGroupRequestToServerMessage(FindGroupInfoActivity.this,"申请入群(" + mBean.getGname() + ")", "0", mBean.getGid(),mBean.getGownerUserUid()+"");
				}

				// Shared success check. On the "1" path the chat has already been started, and
				// this screen still finishes.
				if(returnValue == 0) {
					if (type==0){
						addGroup(mBean.getGid());
					}
					ToastUtils.showShort("申请成功");
					// The screen closes only on success; a non-zero result leaves it open with no
					// message.
					finish();
				}
			}
		});
	}
	/**
	 * Fire-and-forget record of the join: the group id, the local user's uid as toUserids, and a
	 * fixed descs text; the reply is ignored.
	 */
	private void addGroup(String id){
		HttpClient.getInstance().post("msg/addGroupRecord", "aa")
				.params("gId", id)
				.params("toUserids", localUserInfo.getUser_uid())
				.params("descs", "id进群")
				.execute(new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {

					}
				});
	}
	/**
	 * Same endpoint and parameter as the search form, so the typed number is looked up a second
	 * time here.
	 */
	private void loadData(){
		HttpClient.getInstance().get("groupBase/getGroupCornet", "pp")
				.params("clusterId", groupId)
				.execute(new HttpCallback() {
					@Override
					public void onSuccess(int code, String msg, String info) {
						if (!StringUtils.isEmpty(info)){
							mBean= JSONObject.parseObject(info,ShangPingBean.class);
							// The avatar URL is built from the server's gid, but the number label
							// shows the groupId that came in through the intent.
							head.setImageURI(GroupsActivity.getGroupAvatarDownloadURL(FindGroupInfoActivity.this,mBean.getGid()));
							name.setText(mBean.getGname());
							admin.setText("群号："+groupId);
							tips.setVisibility(View.GONE);
							content.setVisibility(View.VISIBLE);
						}else {
							// An empty reply hides the detail block and shows the tips view
							// instead.
							tips.setVisibility(View.VISIBLE);
							content.setVisibility(View.GONE);
						}
					}
				});

	}
	/**
	 * 添加一条“某某成功加入了群聊（本地）”的系统消息。
	 *
	 * @param context 上下文对象
	 * @param beInvitedMembers 邀请好友的安内显示
	 * @param gid 要插入的群ID
	 * @param gname 要插入的群名称
	 */
	public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context, String beInvitedMembers, String gid, String gname) {
		// Adds a system row to the chat data of gid/gname whose text is the given name followed by
		// a fixed suffix; the trailing 0, false and false are passed through unchanged.
		GChatDataHelper.addSystemInfoData(context, gid, gname
				, beInvitedMembers + "加入了群聊"
				, 0
				, false
				, false);
	}
	// ---------------------------------------------------------------------- 子类覆盖的方法开始

	@Override
	protected DataFromServer queryData(String... params) {
		// Unused by this screen, since loading goes through loadData.
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView) {

	}
}
