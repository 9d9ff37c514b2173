/*
 * Form for finding other users in one of two modes, switched by a pair of radio buttons that show
 * one input section and hide the other. In random mode the search button opens the result list
 * with online-status and gender filters. In strict mode it checks the typed text and starts an
 * asynchronous server query by user id or by mobile number. Nothing loads when the screen opens,
 * so the data-loading hooks inherited from the base activity stay empty.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendSearchInfo;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.ValidatePhoneUtil;

/**
 * 寻找好友界面。
 */
public class FindFriendFormActivity extends DataLoadableActivity
{

	private ViewGroup randomSearchLL = null;
	private ViewGroup strictSearchLL = null;
	
	private RadioButton randomSearchRadio = null;
	private RadioButton strictSearchRadio = null;
	
	private RadioButton randomStatusALLRadio = null;
	private RadioButton randomOnlineRadio = null;
	private RadioButton randomOfflineRadio = null;
	
	private RadioButton randomSexALLRadio = null;
	private RadioButton randomMaleRadio = null;
	private RadioButton randomFemaleRadio = null;
	
	private EditText uidEditText = null;
	private Button searchBtn = null;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
		
		this.setContentView(R.layout.sns_find_friend_form_all);
		
		this.randomSearchLL = this.findViewById(R.id.sns_add_friend_form_random_search_LL);
		this.strictSearchLL = this.findViewById(R.id.sns_add_friend_form_strict_search_LL);
		
		this.randomSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_radio);
		this.strictSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_strict_search_radio);
		
		this.randomStatusALLRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		this.randomOnlineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		this.randomOfflineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
		
		this.randomSexALLRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		this.randomMaleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		this.randomFemaleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_female_radio);
		
		this.uidEditText = (EditText)this.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		
		this.searchBtn = (Button)this.findViewById(R.id.sns_add_friend_form_search_btn);
		
		// 本界面的标题栏中间显示此界面的标题
		this.setTitle(R.string.sns_find_firend_form_title);

		// 本界面加载完成后不需要自动去加载数据
		this.setLoadDataOnCreate(false);

		MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
	}
	
	@Override
	protected void initListeners()
	{
		// 设置本界面的”随机找好友“RadioButton被用户选的事件监听器
		this.randomSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				//如果本RadioButton被选
				if(isChecked)
				{
					//则显示查找表单和隐藏标准找好友表单
					randomSearchLL.setVisibility(View.VISIBLE);
					// Only the checked-on event acts, so when checking one button unchecks the
					// other, the other listener's unchecked event changes nothing.
					strictSearchLL.setVisibility(View.GONE);
				}
			}
		});
		// 设置本界面的”标准找好友“RadioButton被用户选的事件监听器
		this.strictSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				//如果本RadioButton被选
				if(isChecked)
				{
					//则显示标准找好友表单和隐藏查找表单
					randomSearchLL.setVisibility(View.GONE);
					strictSearchLL.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// 设置searchBtn的OnClick事件处理器
		this.searchBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Random search: the result list opens with the online and gender filters ("-1": any).
				if (randomSearchRadio.isChecked())
				{
					// Status maps online to "1" and offline to "0", and gender maps male to "1"
					// and female to "0". The return keeps the strict-mode checks below from
					// running.
					startActivity(IntentFactory.createFriendInfoListIntent(FindFriendFormActivity.this
							, randomOnlineRadio.isChecked() ? "1" : randomOfflineRadio.isChecked() ? "0" : "-1"
							, randomMaleRadio.isChecked() ? "1" : randomFemaleRadio.isChecked() ? "0" : "-1"));
					return;
				}
				// ** 对输入进来的UID进行有效性检查
				if (StringUtils.isEmpty(uidEditText.getText().toString()))
				{
					ToastUtils.showShort("请输入ID或手机号码");
					return;
				}

				// The text is trimmed only after the emptiness check, and the trimmed value is
				// what gets sent.
				String uid_ = String.valueOf(uidEditText.getText()).trim();
				boolean isSearcUid;
				// Text that validates as a mobile number is searched as a phone number; anything
				// else is treated as a user id.
				isSearcUid= !ValidatePhoneUtil.validateMobileNumber(uid_);
				// 执行查询好友的异步任务
				QueryFriendSearchInfo task = new QueryFriendSearchInfo(FindFriendFormActivity.this);
				// Arguments are the id-search flag and the trimmed text, then the text again as
				// the phone field. That phone field is an empty string for id searches.
				task.execute(isSearcUid , uid_, isSearcUid?"":uid_);
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		// 本页面啥也不用做
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView)
	{
		// 本页面啥也不用做
	}
}
