/*
 * Builds three red packet pages in a ViewPager and validates the current page's count, amount and
 * words on tap. It then asks for the pay password in a dialog and sends its MD5 to the server for
 * checking before the packet goes out. onCreate first builds the pages, then checks that a pay
 * password exists, sending the user to set one otherwise, and loads the wallet balance.
 * sendRedPacket posts the packet and returns the result to the caller as the "red" extra. The
 * three edit lists are parallel, indexed by page position.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.GetRequest;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.InputChangeListener;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.Money;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.SmartTabLayout;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发群红包：拼手气红包、普通红包、口令红包三页，输入红包个数、金额和祝福语（口令），
 * 输入支付密码（由服务端校验）后发出（redPacket/sentRedPacket），红包以 "red" 返回给群聊界面发送。
 * <p>
 * Intent 参数：gId 群 id。
 */
public class MucSendRedPacketActivity extends DataLoadableActivity implements View.OnClickListener
{
	/**
	 * Page views in order; the index is also the ViewPager position used to look up the matching
	 * edit fields.
	 */
	private final List<View> views = new ArrayList<View>();
	private final List<String> titles = new ArrayList<String>();
	private final List<EditText> countEdits = new ArrayList<EditText>();
	private final List<EditText> moneyEdits = new ArrayList<EditText>();
	private final List<EditText> wordEdits = new ArrayList<EditText>();
	private ViewPager viewPager;
	private String gId;
	private RosterElementEntity localUser;
	private WalletBean mBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacket);
		gId = getIntent().getStringExtra("gId");
		// localUser must be set before the password check and wallet load, which both read its
		// uid.
		localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		findViewById(R.id.tv_title_left).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tv_title_center)).setText("发红包");
		initView();
		checkHasPayPassword();
		loadWallet();
	}

	private void initView()
	{
		viewPager = findViewById(R.id.viewpagert_redpacket);
		SmartTabLayout tabs = findViewById(R.id.smarttablayout_redpacket);
		LayoutInflater inflater = LayoutInflater.from(this);
		String[] names = {"拼手气红包", "普通红包", "口令红包"};
		for (int i = 0; i < names.length; i++)
		{
			titles.add(names[i]);
			// Page 2 is the password page: it inflates a different layout and reads its words from
			// edit_password instead of edit_blessing.
			boolean kl = i == 2;
			View v = inflater.inflate(kl ? R.layout.redpacket_pager_kl : R.layout.redpacket_pager_pt, null);
			EditText count = v.findViewById(R.id.edit_count);
			// The count row is forced visible on every page.
			v.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
			count.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditText money = v.findViewById(R.id.edit_money);
			money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Page 0 takes a total amount, the other pages an amount per packet.
			money.setHint(i == 0 ? "总金额" : "单个金额");
			EditText word = v.findViewById(kl ? R.id.edit_password : R.id.edit_blessing);
			word.setHint(kl ? getString(R.string.want_open_gift) : getString(R.string.auspicious));
			((TextView) v.findViewById(R.id.yuanTv)).setText("积分");
			Button send = v.findViewById(R.id.btn_sendRed);
			send.setAlpha(0.6f);
			send.setOnClickListener(this);
			// Each page's listener updates that page's own amount label and send button only.
			money.addTextChangedListener(new InputChangeListener(money, (TextView) v.findViewById(R.id.tv_amount_of_money), send));
			countEdits.add(count);
			moneyEdits.add(money);
			wordEdits.add(word);
			views.add(v);
		}
		// Each page view is its own key, so isViewFromObject is a plain identity check and
		// instantiateItem adds the prebuilt view rather than inflating one.
		viewPager.setAdapter(new androidx.viewpager.widget.PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return views.size();
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position)
			{
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return titles.get(position);
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
			{
				return view == object;
			}
		});
		// Must follow setAdapter, since SmartTabLayout reads the adapter to build its tabs.
		tabs.setViewPager(viewPager);
	}

	private void checkHasPayPassword()
	{
		// Once a pay password has been confirmed, the flag is cached locally and the server call
		// is skipped.
		if (SharedPreferencesUtils.getPws(this))
			return;
		((GetRequest) HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
				.params("userId", localUser.getUser_uid()))
				.execute(new HttpCallback()
				{
					@Override
					public void onSuccess(int resCode, String des, String str)
					{
						// Only a response of "1" counts as having a password; anything else sends
						// the user to set one and closes this screen.
						if ("1".equals(str))
							SharedPreferencesUtils.putPws(MucSendRedPacketActivity.this, true);
						else
						{
							ToastUtils.showShort("请先设置支付密码");
							startActivity(new Intent(MucSendRedPacketActivity.this, ChangePayPasswordActivity.class));
							finish();
						}
					}
				});
	}

	private void loadWallet()
	{
		HttpUtil.getWallet(localUser.getUser_uid(), "wallet", new HttpCallback()
		{
			@Override
			public void onSuccess(int resCode, String des, String str)
			{
				// mBean stays null until this reply arrives, and onClick then leaves out the
				// balance line.
				mBean = new Gson().fromJson(str, WalletBean.class);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() != R.id.btn_sendRed)
			return;
		// The current page picks which entries of the parallel lists are read.
		final int item = viewPager.getCurrentItem();
		String count = countEdits.get(item).getText().toString().trim();
		String money = moneyEdits.get(item).getText().toString().trim();
		String words = wordEdits.get(item).getText().toString().trim();
		// An empty count or exactly "0" is rejected.
		if (StringUtils.isEmpty(count) || "0".equals(count))
		{
			ToastUtils.showShort("请输入红包个数");
			return;
		}
		if (StringUtils.isEmpty(money))
		{
			ToastUtils.showShort(getString(R.string.input_gift_count));
			return;
		}
		// On pages 0 and 1 a blank greeting falls back to the hint text; on page 2 it stays empty
		// and is rejected below.
		if (StringUtils.isEmpty(words))
			words = item == 2 ? "" : wordEdits.get(item).getHint().toString();
		if (item == 2 && StringUtils.isEmpty(words))
		{
			ToastUtils.showShort("请输入口令");
			return;
		}
		// The amount is normalized before being shown and sent, e.g. "12.5" becomes "12.50".
		final String finalMoney = Money.fromYuan(money);
		final String finalCount = count;
		final String finalWords = words;
		final PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
		dialog.setAction("发红包");
		dialog.setMoney(finalMoney);
		if (mBean != null)
			dialog.setTvWallet("剩余积分：" + mBean.getAmount());
		dialog.setOnInputFinishListener(value -> {
			// Hides the keyboard while the dialog still has focus, since after dismiss there is no
			// focused view to take the window token from.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null && dialog.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			dialog.dismiss();
			// The password is sent only as its MD5 hash; the page index, count, words and amount
			// go to RedPacketPasswordCallback, which receives the check's result.
			HttpUtil.isPws(localUser.getUser_uid(), Md5Util.md5(value), Tag,
					new RedPacketPasswordCallback(this, finalCount, item, finalWords, finalMoney));
		});
		dialog.show();
	}

	/**
	 * 发出群红包，成功后把红包带回群聊界面。
	 *
	 * @param type 1 普通红包、2 拼手气红包、3 口令红包
	 */
	public void sendRedPacket(int count, int type, String greetings, String money, String word)
	{
		HttpUtil.sendRedPacketMuc(count, type, localUser.getUser_uid(), greetings, gId, "", money, word, Tag,
				new HttpCallback(this, true)
				{
					@Override
					public void onSuccess(int resCode, String des, String str)
					{
						SentRedPacketFriendBean bean = JSONObject.parseObject(str, SentRedPacketFriendBean.class);
						// The packet is marked unopened before being handed back to the chat
						// screen.
						bean.setIsOpen(0);
						Intent intent = new Intent();
						intent.putExtra("red", bean);
						// The caller receives the bean under "red" with RESULT_OK, and this screen
						// closes.
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onError(int resCode, String des)
					{
						// Calls super first, then shows the server's message as a toast.
						super.onError(resCode, des);
						ToastUtils.showShort(des);
					}
				});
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
