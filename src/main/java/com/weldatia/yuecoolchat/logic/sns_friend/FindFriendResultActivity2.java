/*
 * Shows users returned by a random find-friends query as a list and lets the user fetch another
 * batch. The online and gender filters come from the launching intent. The base activity's data
 * loading calls queryData for the server JSON and passes it to refreshToView, which parses it and
 * swaps the list shared by the activity and its adapter. Tapping a row opens that user's profile,
 * and the title-bar button asks for confirmation before reloading. An empty result switches the
 * list to a placeholder through the adapter's dataSetChanged hook.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 寻找好友结果界面.
 * 
 */
public class FindFriendResultActivity2 extends DataLoadableActivity
{
	private RecyclerView friendListView = null;
	private RecyclerViewLinearAdapter friendListViewAdapter = null;
	private LinearLayout llNoAlarms = null;

	private String onlineStatusForInit;
	private String maleForInit;

	private ArrayList<RosterElementChangeEntity> friendInfoList = new ArrayList<RosterElementChangeEntity>();

	private Button btnRefresh = null;

	@Override
	protected void initDataFromIntent()
	{
		// Position 0 holds the online-status code and position 1 the gender code; a list with
		// fewer than two entries throws here.
		ArrayList friendInfoList = IntentFactory.parseFriendInfoListIntent(this.getIntent());
		onlineStatusForInit = (String) friendInfoList.get(0);
		maleForInit = (String) friendInfoList.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.sns_friend_list_form_titleBar;

		this.setContentView(R.layout.sns_friend_result_list2);

		// 本界面的标题栏中间显示此界面的标题
		this.setTitle(R.string.sns_friend_list_form_title);

		// 标题栏中的刷新按钮
		btnRefresh = this.getCustomeTitleBar().getRightGeneralButton();
		// The right title-bar button is reused as the refresh control. Its text is cleared and an
		// icon background is shown, sized 20.5 dp square converted to pixels.
		btnRefresh.setVisibility(Button.VISIBLE);
		btnRefresh.setText("");
		btnRefresh.setBackgroundResource(R.mipmap.icon_switch);
		WidgetUtils.setWidth(this.getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 20.5F));
		WidgetUtils.setHeight(this.getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 20.5F));

		llNoAlarms = (LinearLayout) this.findViewById(R.id.sns_friend_list_form_noAlarmsLL);
		friendListView = (RecyclerView) this.findViewById(R.id.sns_friend_list_form_listView);
		_initRecyclerView();
	}

	private void _initRecyclerView()
	{
		friendListView.setHasFixedSize(true);
		// Rows are separated by a custom divider drawable instead of the default one.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2);
		dividerItemDecoration.setDrawable(drawable);
		friendListView.addItemDecoration(dividerItemDecoration);
		friendListView.setLayoutManager(new LinearLayoutManager(this));
		friendListViewAdapter = new RecyclerViewLinearAdapter(this, new ARecyclerViewAdapter.OnItemClickListener()
		{
			@Override
			public void OnClick(int position)
			{
				// Position indexes friendInfoList, which refreshToView replaces together with the
				// adapter's data, so the tapped row and the opened entry come from the same list.
				RosterElementChangeEntity friendInfo = friendInfoList.get(position);
				if (friendInfo != null)
				{
					startActivity(IntentFactory.createFriendInfoIntent(FindFriendResultActivity2.this, friendInfo));
				}
			}
		});
		friendListView.setAdapter(friendListViewAdapter);
		friendListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Its initial data is the activity's list, replaced through setListData on each load. An
	 * avatar loader caches downloaded images under the user avatar directory.
	 */
	private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<RosterElementChangeEntity>
	{
		// 异步任务加载边头像图片
		private AsyncBitmapLoader asyncLoader = null;

		public RecyclerViewLinearAdapter(Activity context, OnItemClickListener onItemClickListener)
		{
			super(context, R.layout.sns_friend_result_list_item2, onItemClickListener);
			// 互动头像异步加载器的实例创建
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
		}

		@Override
		protected ArrayList<RosterElementChangeEntity> createListData()
		{
			return FindFriendResultActivity2.this.friendInfoList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = layoutInflater.inflate(itemResId, parent, false);
			return new LinearViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position)
		{
			super.onBindViewHolder(vh, position);
			LinearViewHolder viewHolder = (LinearViewHolder) vh;

			RosterElementEntity userInfo = listData.get(position);
			viewHolder.viewNikcName.setText(userInfo.getNickname());
			// The default avatar is set before any loading so a recycled row does not keep the
			// previous user's picture while the new one is fetched.
			viewHolder.viewAdavar.setImageResource(R.drawable.default_avatar_yuan_40_3x);
			// Exactly one of the online/offline flags and one of the male/female flags is visible;
			// a user not marked as male shows the female flag.
			viewHolder.viewOnlineFlag.setVisibility(userInfo.isOnline() ? View.VISIBLE : View.GONE);
			viewHolder.viewOfflineFlag.setVisibility(userInfo.isOnline() ? View.GONE : View.VISIBLE);
			viewHolder.viewSexManFlag.setVisibility(userInfo.isMan() ? View.VISIBLE : View.GONE);
			viewHolder.viewSexWomanFlag.setVisibility(userInfo.isMan() ? View.GONE : View.VISIBLE);

			// 加载此边头像
			if (!CommonUtils.isStringEmpty(userInfo.getUserAvatarFileName(), true))
			{
				// A non-null return means the image is already available. Otherwise the callback
				// sets the image when it arrives and then calls notifyDataSetChanged, which
				// rebinds every row.
				Bitmap cachedImage = asyncLoader.loadBitmap(viewHolder.viewAdavar, 
						AvatarHelper.getUserAvatarDownloadURL(context, userInfo.getUser_uid())
						, userInfo.getUserAvatarFileName()
						, new AsyncBitmapLoader.ImageCallBack()
				{
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap)
					{
						imageView.setImageBitmap(bitmap);
						notifyDataSetChanged();
					}
				}, 140, 140);

				//** 如果图片已加载成功，则显示此图片
				if (cachedImage != null)
				{
					// An already-available image is drawn through GlideUtil.displayRound instead
					// of being set directly on the view.
					GlideUtil.displayRound(context, cachedImage, viewHolder.viewAdavar, 4, false);
				}
			}
		}

		@Override
		protected void dataSetChanged()
		{
			// With no rows the placeholder layout replaces the list; otherwise the list is shown
			// and the placeholder hidden.
			if (getItemCount() <= 0)
			{
				llNoAlarms.setVisibility(View.VISIBLE);
				friendListView.setVisibility(View.GONE);
			}
			else
			{
				llNoAlarms.setVisibility(View.GONE);
				friendListView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * The row's views are looked up once per inflated item. onBindViewHolder fills only the
		 * nickname, the avatar and the four flag views.
		 */
		class LinearViewHolder extends RecyclerView.ViewHolder
		{
			// 昵称
			private TextView viewNikcName = null;
			// 用户Id
			private TextView viewUserUid = null;
			// 用户头像
			private ImageView viewAdavar = null;
			// 用户ID前面的标签
			private TextView viewUserUidLabel = null;
			private TextView viewSexManFlag = null;
			private TextView viewSexWomanFlag = null;
			private TextView viewOnlineFlag = null;
			private TextView viewOfflineFlag = null;

			public LinearViewHolder(View itemView)
			{
				super(itemView);
				viewNikcName = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_nickname);
				viewUserUid = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_uid);
				viewAdavar = (ImageView) itemView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
				viewUserUidLabel = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_uidLabel);

				viewSexManFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
				viewSexWomanFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);
				viewOnlineFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_statusOnlineFlagView);
				viewOfflineFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_statusOfflineFlagView);
			}
		}
	}

	@Override
	protected void initListeners()
	{
		// 设置刷新按钮的点击事件处理
		btnRefresh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Confirmation dialog built from a custom layout. Only the confirm button starts a
				// new load, and both buttons dismiss it.
				CustomDialog.show(FindFriendResultActivity2.this, R.layout.dialog_blacklist, new CustomDialog.OnBindView() {
					private TextView dialogTitle = null;
					private TextView dialogContent = null;
					private TextView dialogCancel = null;
					private TextView dialogSure = null;

					@Override
					public void onBind(CustomDialog dialog, View v) {
						dialogTitle = v.findViewById(R.id.dialogTitle);
						dialogContent = v.findViewById(R.id.dialogContent);
						dialogCancel = v.findViewById(R.id.dialogCancel);
						dialogSure = v.findViewById(R.id.dialogSure);

						dialogCancel.setOnClickListener(v1 -> dialog.doDismiss());
						dialogSure.setOnClickListener(v1 -> {
							// Reruns the base activity's load cycle, so a new batch goes through
							// queryData and refreshToView.
							loadData();
							dialog.doDismiss();
						});

						dialogTitle.setText("友情提醒");
						dialogContent.setText("您确认“换一批”吗?");
					}
				});
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		// 调用Http通信逻辑
		return HttpRestHelper.submitGetRandomFindFriendsToServer(MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid(), this.maleForInit,
				this.onlineStatusForInit);
	}

	@Override
	protected void refreshToView(Object jsonOfResultToView)
	{
		// 如果获得有效的数据
		if (jsonOfResultToView != null)
		{
			// 将json格式的通信结果数据解析成实体对象
			ArrayList<RosterElementChangeEntity> friends = HttpRestHelper.parseGetRandomFindFriendsFromServer((String)jsonOfResultToView);

			// A parse that yields null becomes an empty list, so the adapter shows the
			// placeholder.
			if (friends == null)
				friends = new ArrayList<RosterElementChangeEntity>();

			// 填充到界面上去
			this.friendInfoList = friends;
			friendListViewAdapter.setListData(friends);
			friendListViewAdapter.notifyDataSetChanged();
		}
		// 查询结果为空的时候
		else
		{
			new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.general_prompt)).setMessage($$(R.string.fint_result_no_result)).setPositiveButton($$(R.string.general_ok),
					null).show();
		}
	}
}
