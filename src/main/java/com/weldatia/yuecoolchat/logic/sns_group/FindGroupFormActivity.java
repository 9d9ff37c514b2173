/*
 * Screen for looking up a group by its number. The two radio buttons swap which panel is visible.
 * The search button sends the typed text as clusterId to "groupBase/getGroupCornet". A non-empty
 * reply is parsed into ShangPingBean, and its gid is checked against the locally stored groups. A
 * known group opens its chat straight away; otherwise FindGroupInfoActivity is started with the
 * typed number. Automatic loading is switched off, so all network work happens inside the click
 * listener.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 查找群：随机搜索、精确搜索。
 */
public class FindGroupFormActivity extends DataLoadableActivity {
	// 随机搜索allview
	private ViewGroup randomSearchLL = null;
	// 精确搜索allview
	private ViewGroup strictSearchLL = null;

	// 随机搜索按钮
	private RadioButton randomSearchRadio = null;
	// 精确搜索按钮
	private RadioButton strictSearchRadio = null;

	// 随机-状态-全部/在线/离线-radioGroup
	private RadioButton randomStatusALLRadio = null;
	private RadioButton randomOnlineRadio = null;
	private RadioButton randomOfflineRadio = null;

	// 随机搜-性别-全部/男/女
	private RadioButton randomSexALLRadio = null;
	private RadioButton randomMaleRadio = null;
	private RadioButton randomFemaleRadio = null;

	// 精确搜索：群号输入框
	private EditText uidEditText = null;

	// 搜索
	private Button searchBtn = null;
	/**
	 * Holds the most recent parsed search reply; it is replaced on every non-empty response and is
	 * read only inside that callback.
	 */
	private ShangPingBean mBean;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
		// The layout and view ids are shared with the friend-search form; only the hint and the
		// title below turn it into a group search.
		setContentView(R.layout.sns_find_friend_form_all);

		this.randomSearchLL = (ViewGroup) findViewById(R.id.sns_add_friend_form_random_search_LL);
		this.strictSearchLL = (ViewGroup) findViewById(R.id.sns_add_friend_form_strict_search_LL);

		this.randomSearchRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_radio);
		this.strictSearchRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_strict_search_radio);

		this.randomStatusALLRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		this.randomOnlineRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		this.randomOfflineRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_offline_radio);

		this.randomSexALLRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		this.randomMaleRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		this.randomFemaleRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_female_radio);

		this.uidEditText = (EditText) findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		this.searchBtn = (Button) findViewById(R.id.sns_add_friend_form_search_btn);
		uidEditText.setHint("请输入群号");
		setTitle("查找群");
		// 禁止自动加载
		this.setLoadDataOnCreate(false);

		// 隐藏提示控件
		findViewById(R.id.sns_add_friend_form_random_hintView).setVisibility(
				View.GONE);

		// 读出当前登录的本地用户的信息
		MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
	}

	@Override
	protected void initListeners() {
		// 随机搜索选中时Radio按钮时要显示相应的view
		randomSearchRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Only the button that became checked acts, so each switch sets both
						// panels exactly once instead of twice.
						if (isChecked) {
							randomSearchLL.setVisibility(View.VISIBLE);
							strictSearchLL.setVisibility(View.GONE);
						}
					}
				});
		// 精确搜索选中时Radio按钮时要显示相应的view
		strictSearchRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							randomSearchLL.setVisibility(View.GONE);
							strictSearchLL.setVisibility(View.VISIBLE);
						}
					}
				});
		// 点击搜索时
		this.searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is asynchronous and the text is sent as typed, even when empty; the
				// outcome is handled only in onSuccess.
				HttpClient.getInstance().get("groupBase/getGroupCornet", "pp")
						.params("clusterId", uidEditText.getText().toString())
						.execute(new HttpCallback(FindGroupFormActivity.this, true) {
							@Override
							public void onSuccess(int code, String msg, String info) {
								// An empty info string is treated as "no such group", and the
								// toast below is shown; anything else is parsed as JSON.
								if (!StringUtils.isEmpty(info)){
									mBean= JSONObject.parseObject(info,ShangPingBean.class);
									// 读出本地已有的群信息
									GroupEntity gEntity = MyApplication.getInstance(FindGroupFormActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(mBean.getGid());

									// A local entry with a non-empty g_id counts as "already
									// joined", so the chat opens directly with "" as the last
									// argument.
									if (gEntity != null && !StringUtils.isEmpty(gEntity.getG_id())) {
										startActivity(IntentFactory.createGroupChatIntent(FindGroupFormActivity.this,
												gEntity.getG_id(), gEntity.getG_name(), ""));

									} else {
										// The detail screen runs the same query again with this
										// number; no "type" extra is set, so it reads the default
										// 0.
										Intent intent = new Intent(FindGroupFormActivity.this, FindGroupInfoActivity.class);
										intent.putExtra("groupId",uidEditText.getText().toString());
										startActivity(intent);
									}
								}else {
									ToastUtils.showShort("查无此群");
								}
							}
						});

			}
		});
	}

	// ---------------------------------------------------------------------- 子类覆盖的方法开始

	@Override
	protected DataFromServer queryData(String... params) {
		// Nothing is loaded through the base class; see initViews.
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView) {

	}
}
