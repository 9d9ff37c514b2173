/*
 * Builds the main-tab profile screen for the signed-in user: status bar styling, entries leading
 * to settings, photos, collections, levels and other screens, and a header with nickname, avatar,
 * ID and level. The base activity takes the layout and title-bar ids from setInflateId, and init
 * wires the views and listeners. Each onResume calls refreshDatas, which draws the nickname and
 * avatar from the cached local user and fetches the user's base record over HTTP to fill the ID,
 * handsome-number icon and level.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.find.MyCircleActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.widgets.QQLevelBar;

/**
 * 主Tab上默认展示的“MINE”页面（允许编辑个人信息的主页Activity）。
 */
public class MineActivity2 extends BaseDataLoadActivity implements OnClickListener {

	private final static String TAG = MineActivity2.class.getSimpleName();

	private View btn_userinfo;
	private ImageView iv_avatar;

	private TextView tv_name, tv_id;

	private View btn_photo;
	private ImageView ivLiangHao;
	private View btn_dynamic;
	private View btn_collect;
	private View btn_sys_set;

	/** 数据提供者：本地用户的基本信息 */
	private RosterElementEntity localUser;
	private TextView tv_level;
	private QQLevelBar qq_level;

	/**
	 * Sets the title-bar id as a side effect; initToolbar finds the bar through this id.
	 */
	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.mine_title_bar;
		return R.layout.main_mine22;
	}

	@Override
	public void initToolbar() throws Exception {
		// The title-bar view is passed so the translucent status bar accounts for it; dark mode
		// then colours the bar #121212 and switches it to dark mode, otherwise it turns white in
		// light mode.
		StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
		if (DarkModeHelper.isDark(this)) {
			StatusBarUtil.setColor(this, Color.parseColor("#121212"), 0);
			StatusBarUtil.setDarkMode(this);
			DarkModeHelper.applyBlackStatusBar(this);
		} else {
			StatusBarUtil.setColor(this, Color.WHITE, 0);
			StatusBarUtil.setLightMode(this);
		}
	}

	@Override
	public void init() throws Exception {

		initViews();

		if (this.getCustomeTitleBar() != null) {
			// 注意：这个页面是主Tab上，所以不能有回滚按钮
			this.getCustomeTitleBar().setLeftBackButtonVisible(false);

			this.getCustomeTitleBar().getTitleView().setVisibility(View.GONE);
		}

		initListeners();

		goHomeOnBackPressed = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this tab sends a fresh user-base request.
		this.refreshDatas();
	}

	private void initViews() {

		// Read once here; refreshDatas draws nothing while it is null.
		localUser = MyApplication.getInstance(this).getIMClientManager()
				.getLocalUserInfo();

		setContentView(R.layout.main_mine22);

		// setClipToOutline exists only from API 21, and the null check allows a layout without the
		// clip view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View clipView = findViewById(R.id.mine_avatar_clip);
			if (clipView != null) {
				clipView.setClipToOutline(true);
			}
		}

		tv_level = findViewById(R.id.tv_level);
		qq_level = findViewById(R.id.qq_level);
		btn_userinfo = findViewById(R.id.btn_userinfo);
		btn_photo = findViewById(R.id.btn_photo);
		ivLiangHao = findViewById(R.id.ivLiangHao);
		btn_dynamic = findViewById(R.id.btn_dynamic);
		btn_sys_set = findViewById(R.id.btn_sys_set);
		iv_avatar = findViewById(R.id.iv_avatar);
		tv_name = findViewById(R.id.tv_name);
		tv_id = findViewById(R.id.tv_id);
		MyApplication.getInstance(this).getIMClientManager().getUserBase();
		MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();

		findViewById(R.id.iv_q_code).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineActivity2.this, QRcodeActivity.class));
			}
		});

		findViewById(R.id.kefu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a chat through IntentFactory with fixed arguments plus the local user's
				// nickname.
				IntentFactory.createShopChatIntent(MineActivity2.this, "400071", false, 0,"在线客服",localUser.getNickname());
			}
		});

		findViewById(R.id.find_ll_collection).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineActivity2.this,MineCollectActivity.class));
			}
		});

		findViewById(R.id.find_ll_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.ivZiDongHuiFu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineActivity2.this,SetZiDongHuiFuActivity.class));
			}
		});

		// qq_level and btn_lv both open LVActivity with the local user's uid as userId.
		qq_level.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineActivity2.this,LVActivity.class).putExtra("userId",localUser.getUser_uid()));
			}
		});
		findViewById(R.id.btn_lv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineActivity2.this,LVActivity.class).putExtra("userId",localUser.getUser_uid()));
			}
		});

	}

	@Override
	public void initListeners() {
		btn_userinfo.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_dynamic.setOnClickListener(this);
		btn_sys_set.setOnClickListener(this);
		findViewById(R.id.rl_edit).setOnClickListener(this);
		findViewById(R.id.btn_collect).setOnClickListener(this);

	}

	private void refreshDatas() {
		if (localUser != null) {
			this.loadPhone();

			tv_name.setText(localUser.getNickname());
			// 用户的头像处理
			this.showAvatar();
		}
	}

	private void showAvatar() {
		// The default head image is set first, so it remains when the IM client manager has no
		// local user; otherwise ShowUserAvatar draws the cached avatar at 120 by 120.
		iv_avatar.setImageResource(R.mipmap.sns_friend_info_head);
		RosterElementEntity loginUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		if (loginUserInfo != null) {
			ShowUserAvatar su = new ShowUserAvatar(this, loginUserInfo.getUser_uid(), iv_avatar,
					false, 120, 120, true);
			su.showCahedAvatar();
		}
	}

	@Override
	public void onClick(View v) {
		// btn_userinfo and rl_edit share one target, UserActivity; btn_collect opens the same
		// MineCollectActivity as find_ll_collection.
		switch (v.getId()) {
			case R.id.btn_collect: {
				startActivity(new Intent(MineActivity2.this, MineCollectActivity.class));
				break;
			}
			case R.id.btn_dynamic:// 我的动态
				startActivity(new Intent(MineActivity2.this, MyCircleActivity.class));
				break;
			case R.id.btn_photo:
				startActivity(IntentFactory.createPhotosViewActivityIntent(MineActivity2.this, localUser.getUser_uid(), true));
				break;
			case R.id.btn_sys_set:// 系统设置
				startActivity(new Intent(MineActivity2.this, SysSettingActivity.class));
				break;
			case R.id.btn_userinfo:
			case R.id.rl_edit: {// 编辑个人信息
				startActivity(new Intent(MineActivity2.this, UserActivity.class));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call.
	 */
	public void callPhone() {
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:100000"));
		this.startActivity(callIntent);
	}

	/**
	 * Fills the ID line, handsome-number icon and both level displays from the fetched UserBase.
	 * Example: a level of 12 sets qq_level to 12 and tv_level to "Lv.12" and makes tv_level
	 * visible; the icon is changed only when isHandsomeNumber is true.
	 */
	private void loadPhone() {
		HttpUtil.getUserBase(localUser.getUser_uid(), Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String data) {
				com.weldatia.yuecoolchat.logic.mine.bean.UserBase user = new Gson().fromJson(data, UserBase.class);
				tv_id.setText("ID: " + user.getUserCornet());

				if (user.isHandsomeNumber()) {
					if (ivLiangHao != null) {
						ivLiangHao.setImageResource(R.mipmap.icon_lianghao_true);
					}
				}

				qq_level.setLevel(user.getLevel());
				if (tv_level != null) {
					tv_level.setText("Lv." + user.getLevel());
					tv_level.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView) {

	}
}
