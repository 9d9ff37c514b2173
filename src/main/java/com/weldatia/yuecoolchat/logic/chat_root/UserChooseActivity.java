/*
 * A friend picker that lists the local user's roster and has two modes, chosen by the
 * "__usedFor__" intent extra. In USED_FOR_SEND_CONTACT_MESSAGE one friend is chosen and returned
 * to the caller as a ContactMeta result. In SEND_USER_CONTACT_MESSAGE several friends are chosen,
 * and each one is sent the contact card described by the "__toId__", "toName" and "toDuan" extras.
 * queryData builds the roster list, refreshToView hands it to the inner adapter, and row clicks
 * flip the selected flag on shared UserEntity objects. Each adapter refresh recounts selections
 * over the full list and updates the title-bar OK button; a text field narrows the visible rows
 * through the adapter's Filter.
 */
package com.weldatia.yuecoolchat.logic.chat_root;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.List;

/**
 * 此单点实现，仅适合小型群，大型群使用本代码会导致性能问题，正式开发时请敬请注意！
 */
public class UserChooseActivity extends DataLoadableActivity
{
	private final static String TAG = UserChooseActivity.class.getSimpleName();
	/**
	 * Holds the local user's info, assigned in initViews. In multi-send mode its nickname is
	 * passed as the sender name of every card message.
	 */
	public static RosterElementEntity u;

	/** 列表为空时显示的那部分UI. */
	private ViewGroup addGroupLL = null;
	// EditText 输入框，用于过滤好友列表
	private EditText searchEt;
	/** 确认按钮. */
	private Button btnOK = null;
	/** 好友列表控件. */
	private RecyclerView groupListView;
	/** 之所以用内部类，皆因为要在内部类用到外部类的对象，为此就省掉了对数据源冗余存一份的必要了。缺点是：内部类不方便重用。 */
	private RecyclerViewLinearAdapter groupListAdapter;
	/** 数据源用的集合. */
	private ArrayList<UserEntity> staticListData = new ArrayList<UserEntity>();

	/** 此界面用于那个处理流程时的“用于标识”常量. */
	private int usedForForInit = -1;
	/** 用于“发送好友名片消息”功能时用到的：聊天类型标识. */
	private String chatTypeForInit = null;
	/** 用于“发送好友名片消息”功能时用到的：聊天目标对象ID. */
	private String toIdForInit = null;
	/**
	 * Both selection modes set showCheckBox to true, so these defaults only apply when the mode
	 * extra matches neither constant. In that case the click listener toggles rows independently.
	 */
	private boolean showCheckBox = true;
	private boolean singleSelection = false;

	/** 标识：此界面用于单选一个好友，并将其作为名片返回. */
	public final static int USED_FOR_SEND_CONTACT_MESSAGE = 0;
	/** 标识：此界面用于多选好友，并将名片发送给所选好友. */
	public final static int SEND_USER_CONTACT_MESSAGE = 1;

	/** 发送名片时，名片中联系人的昵称和附加信息. */
	private String toName;
	/**
	 * Only multi-send mode uses these. Together with toIdForInit they form the single ContactMeta
	 * that is sent to every selected friend.
	 */
	private String toDuan;

	@Override
	protected void initDataFromIntent()
	{
		// The return value of this call is not used; every field below is read straight from the
		// intent extras.
		IntentFactory.parseUserChooseActivityIntent(getIntent());
		// The default of -1 matches neither mode constant. In that case no title is set, queryData
		// returns an empty DataFromServer, and the OK button does nothing.
		this.usedForForInit = getIntent().getIntExtra("__usedFor__", -1);
		this.chatTypeForInit = getIntent().getStringExtra("__chatType__");
		this.toIdForInit = getIntent().getStringExtra("__toId__");
		this.toName = getIntent().getStringExtra("toName");
		this.toDuan = getIntent().getStringExtra("toDuan");
	}

	@Override
	protected void onResume()
	{
		// Redraws the rows so that selection marks and the OK button match the current data. This
		// requires initViews to have already built groupListAdapter.
		super.onResume();
		// 重用时刷新数据
		groupListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.user_choose_list_view_titleBar;

		setContentView(R.layout.user_choose_list);

		// Must be set before the OK button can be pressed in multi-send mode, because the send
		// loop reads u.getNickname().
		u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		// 初始化界面组件引用
		this.getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		// The OK button is the title bar's right button, resized to 60x30 dp with a 15 dp right
		// margin. The dip2px calls convert these to pixels for the current screen density.
		WidgetUtils.setMargins(getCustomeTitleBar().getRightGeneralButton(), 0, 0, ToolKits.dip2px(this,15),0);
		WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this,30));//高度
		WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 60));//宽度
		this.addGroupLL = this.findViewById(R.id.user_choose_list_view_addGroupLL);
		this.searchEt = this.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		this.btnOK = this.getCustomeTitleBar().getRightGeneralButton();
		// The button starts disabled and is only enabled once setOkButtonForSelected sees at least
		// one selected row.
		_setOkButtonEnable(false);
		this.groupListView = this.findViewById(R.id.user_choose_list_listView);

		_initRecyclerView();

		// 处理此界面的标题
		if (this.usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
		{
			// Single-pick mode: the click listener will clear every other row before selecting the
			// clicked one, so at most one row is ever selected.
			this.setTitle("选择好友");
			this.btnOK.setVisibility(View.VISIBLE);
			showCheckBox = true;
			singleSelection = true;
		}
		if (this.usedForForInit == SEND_USER_CONTACT_MESSAGE)
		{
			// Multi-pick mode: each click toggles only the clicked row, so the OK label shows a
			// running count.
			this.setTitle("选择好友");
			this.btnOK.setVisibility(View.VISIBLE);
			showCheckBox = true;
			singleSelection = false;
		}
		// 初始化：添加搜索框监听器
		this.searchEt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Filtering runs through android.widget.Filter, so results arrive asynchronously.
				// getFilter() returns the same Filter on every call.
				groupListAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * The adapter gets a null item-click listener because each row installs its own click handlers
	 * in onBindViewHolder. createListData points the adapter at staticListData, which is still the
	 * empty initial list at this stage.
	 */
	private void _initRecyclerView()
	{
		// 新建适配器进行绑定，RecyclerView保持固定大小，根据Adapter的ItemCount()方法，会创建特定数量的子视图
		groupListView.setHasFixedSize(true);
		// 添加分隔线
		DividerItemDecoration divider = new DividerItemDecoration(this,
				DividerItemDecoration.VERTICAL);
		divider.setDrawable(ContextCompat.getDrawable(this,
				R.drawable.user_choose_recycleview_divider));
		groupListView.addItemDecoration(divider);
		// 指定RecyclerView的布局为线性表布局
		groupListView.setLayoutManager(new LinearLayoutManager(this));
		// 构造方法
		groupListAdapter=new RecyclerViewLinearAdapter(this,null);
		//绑定适配器
		groupListView.setAdapter(groupListAdapter);
		groupListAdapter.notifyDataSetChanged();
	}

	/** 初始化界面中的各种事件监听器. */
	@Override
	protected void initListeners()
	{
		this.btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
				{
					// Returns the first selected row from the full list. The OK button should only
					// be enabled when a selection exists, but a null result is still handled by
					// the dialog below.
					UserEntity ue = getSingleSelectedUser();
					if(ue != null)
					{
						Log.i(TAG, "【好友选择】选择完成，uid="+ue.getUser_uid()+", uname="+ue.getNickname());

						// The card returned to the caller carries the friend's uid, remark and
						// mail. The caller reads it under the "selected_user" key after RESULT_OK.
						ContactMeta contact = new ContactMeta(ue.getUser_uid(), ue.getRemark(),ue.getUser_mail());

						Intent intent = new Intent();
						intent.putExtra("selected_user", contact);
						setResult(RESULT_OK, intent);

						UserChooseActivity.this.finish();
					}
					else
					{

						WidgetUtils.showWithDialog(UserChooseActivity.this, UserChooseActivity.this.$$(R.string.general_prompt), "选择结果是空的！");
					}
				}
				else if (usedForForInit == SEND_USER_CONTACT_MESSAGE)
				{
					// The selection comes from staticListData, so friends selected earlier but
					// hidden by the current search text are still included.
					ArrayList<UserEntity> seletedList = getSelectedItems();
					// The same card, naming the chat target from the intent, is built once and
					// sent to every selected friend.
					ContactMeta c = new ContactMeta(toIdForInit,toName, toDuan);

					for (int i=0; i<seletedList.size(); i++)
					{
						// Each send is started asynchronously, one per selected friend. The
						// activity finishes right after the loop without waiting for any of them.
						MessageHelper.sendContactMessageAsync(UserChooseActivity.this
								, seletedList.get(i).getUser_uid()
								, c
								, null
								, 0
								, c.getNickName()
								, u.getNickname()
								, 0);
					}
					UserChooseActivity.this.finish();
				}
			}
		});
	}


	/**
	 * 获得已选择的项目对象.
	 *
	 * @return 可能为null哦
	 */
	private UserEntity getSingleSelectedUser()
	{
		// Scans staticListData in order rather than the filtered listData, so a selection stays
		// valid even if the search text hides that row.
		for (UserEntity entity : staticListData)
		{
			if (entity.isSelected())
			{
				return entity;
			}
		}

		return null;
	}

	/**
	 * 获得所有已选择的项目对象.
	 *
	 * @return 已选择项目的集合
	 */
	private ArrayList<UserEntity> getSelectedItems()
	{
		// Entities are shared between staticListData and the filtered list, so selections made
		// while a filter is active are visible here.
		ArrayList<UserEntity> seletedList = new ArrayList<UserEntity>();

		for (UserEntity entity : staticListData)
		{
			if (entity.isSelected())
			{
				seletedList.add(entity);
			}
		}

		return seletedList;
	}
	/**
	 * 获得已选择的项目数.
	 */
	public int getSelectedCount()
	{
		// Counts over the full list, so the OK button count includes rows hidden by the search
		// filter.
		int selectedCount = 0;

		for (UserEntity entity : staticListData)
		{
			if (entity.isSelected())
			{
				selectedCount++;
			}
		}

		return selectedCount;
	}

	/** 将确认按钮重置为不可用状态. */
	private void _resetOkButton()
	{
		// The disabled look is a transparent background with 50%-transparent white text. Resetting
		// the label to the plain text removes any "(n)" count shown earlier.
		this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
		this.btnOK.setTextColor(this.getResources().getColor(R.color.white_50transparent));
		this.btnOK.setEnabled(false);
		this.btnOK.setText("确定");
	}

	private void _setOkButtonEnable(boolean enable)
	{
		if(enable)
		{
			this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
			this.btnOK.setTextColor(this.getResources().getColor(R.color.white));
			this.btnOK.setEnabled(true);
		}
		else
			_resetOkButton();
	}

	/** 根据当前的选择信息修改确认按钮的状态. */
	private void setOkButtonForSelected(int selectedCount)
	{
		// For example, with 3 rows selected, multi-send mode shows "确定(3)" while single-pick mode
		// shows "确定". With 0 selected, the button goes back to disabled.
		if(selectedCount > 0)
		{
			_setOkButtonEnable(true);
			if (this.usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
				this.btnOK.setText("确定");
			else
				this.btnOK.setText("确定("+selectedCount+")");
		}
		else
			_setOkButtonEnable(false);
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		// Both mode branches build the same list; with any other mode the result is neither marked
		// successful nor given a return value.
		DataFromServer d = new DataFromServer();
		if (usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
		{
			// Success is set even when the roster is null or empty; refreshToView then receives an
			// empty list and the empty-state layout is shown.
			d.setSuccess(true);

			ArrayList<UserEntity> tempArray = new ArrayList<UserEntity>();
			ArrayListObservable<RosterElementChangeEntity> friendsList = MyApplication.getInstance(this)
					.getIMClientManager().getFriendsListProvider()
					.getRosterData(this, false);

			if (friendsList != null && friendsList.getDataList().size() > 0)
			{
				List<RosterElementChangeEntity> dataList = friendsList.getDataList();
				for (RosterElementChangeEntity ree : dataList)
				{
					// 单聊时，当前聊天对象不作为选择项显示
					if (chatTypeForInit.equals(Const.CHAT_TYPE_FREIDN$CHAT) || chatTypeForInit.equals(Const.CHAT_TYPE_GUEST$CHAT))
					{
						// In a friend or guest chat, the friend whose uid equals the current chat
						// target is left out, so a card cannot be chosen for, or sent to, the
						// person being chatted with.
						if (toIdForInit != null && toIdForInit.equals(ree.getUser_uid()))
							continue;
					}

					// Each roster entry is copied into a new UserEntity, so selection flags never
					// touch the roster provider's own objects.
					UserEntity ue = constructFromRosterElement(ree);

					if (ue != null)
						tempArray.add(ue);
				}
			}

			d.setReturnValue(tempArray);
		}
		if (usedForForInit == SEND_USER_CONTACT_MESSAGE)
		{
			d.setSuccess(true);

			ArrayList<UserEntity> tempArray = new ArrayList<UserEntity>();
			ArrayListObservable<RosterElementChangeEntity> friendsList = MyApplication.getInstance(this)
					.getIMClientManager().getFriendsListProvider()
					.getRosterData(this, false);

			if (friendsList != null && friendsList.getDataList().size() > 0)
			{
				List<RosterElementChangeEntity> dataList = friendsList.getDataList();
				for (RosterElementChangeEntity ree : dataList)
				{
					// 单聊时，当前聊天对象不作为选择项显示
					if (chatTypeForInit.equals(Const.CHAT_TYPE_FREIDN$CHAT) || chatTypeForInit.equals(Const.CHAT_TYPE_GUEST$CHAT))
					{
						if (toIdForInit != null && toIdForInit.equals(ree.getUser_uid()))
							continue;
					}

					UserEntity ue = constructFromRosterElement(ree);

					if (ue != null)
						tempArray.add(ue);
				}
			}

			d.setReturnValue(tempArray);
		}
		return d;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		if (usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
		{
			// A null result becomes an empty list, so the adapter and selection scans never see
			// null.
			this.staticListData = dataToView == null ? new ArrayList<UserEntity>() : (ArrayList<UserEntity>) dataToView;
		}
		if (usedForForInit == SEND_USER_CONTACT_MESSAGE)
		{
			this.staticListData = dataToView == null ? new ArrayList<UserEntity>() : (ArrayList<UserEntity>) dataToView;
		}
		groupListAdapter.setListData(staticListData);
		// The filter's master list and the displayed list start out as the same object. A later
		// filter replaces only listData, leaving filterList as the full set to search.
		groupListAdapter.filterList = staticListData;

		groupListAdapter.notifyDataSetChanged();
	}

	private UserEntity constructFromRosterElement(RosterElementEntity ree)
	{
		if (ree != null)
		{
			// The roster entry is serialized to JSON and back into a UserEntity, which copies its
			// fields into the subclass that carries the selected flag.
			String json = new Gson().toJson(ree);
			UserEntity ue = new Gson().fromJson(json, UserEntity.class);
			// selected is transient, so the JSON round trip never carries it; it is set to false
			// explicitly so every freshly loaded row starts unselected.
			ue.setSelected(false);
			return ue;
		}
		return null;
	}

	/**
	 * 这个类相当于一个BeanDTO，封装好友选择操作界面中要显示的一项的信息，主要目的是对原{@link RosterElementEntity}UI增加一个<code>selected</code>一个属性。
	 *
	 */
	public class UserEntity extends RosterElementChangeEntity
	{
		/** 本成员变量不需要被GSON序列化 */
		private transient boolean selected = false;

		public boolean isSelected()
		{
			return selected;
		}
		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}
	}

	/**
	 * RecyclerView灵活的物品适配器.
	 */
	private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<UserEntity> implements Filterable {
		/**
		 * Avatars are cached under the user avatar directory. The path ends with a slash so that
		 * file names can be appended directly.
		 */
		private AsyncBitmapLoader asyncLoader;
		/**
		 * One instance of each listener is shared by all rows. Every row click first stores that
		 * row's entity in the listener and then calls onClick, so the stored entity is always the
		 * row that was just clicked.
		 */
		private ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
		private HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
		/**
		 * The unfiltered list that performFiltering searches. An empty search string restores it
		 * as listData.
		 */
		private ArrayList<UserEntity> filterList;

		public RecyclerViewLinearAdapter(Activity context, OnItemClickListener onItemClickListener) {
			super(context, R.layout.user_choose_list_item, onItemClickListener);
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
			filterList = listData;

		}
		// 注意，下面的实现涉及到内部类使用外部类成员的语法
		@Override
		protected ArrayList<UserEntity> createListData() {
			// Because this returns the outer list itself, the adapter and the activity share the
			// same UserEntity objects, so selection flags set here are seen by getSelectedItems.
			return UserChooseActivity.this.staticListData;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// 将自定义的布局文件转换为View对象，为初始化ViewHolder做准备
			View holder = layoutInflater.inflate(itemResId, parent, false);
			return new LinearViewHolder(holder);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			super.onBindViewHolder(holder, position);
			LinearViewHolder h = (LinearViewHolder)holder;

			// listData may be a filtered subset, so position indexes the visible rows, not
			// staticListData.
			final UserEntity rowData = listData.get(position);

			if (showCheckBox)
				h.cbSelect.setVisibility(View.VISIBLE);
			else
				h.cbSelect.setVisibility(View.GONE);
			h.viewName.setText(rowData.getNickname());
			h.viewId.setText("ID："+rowData.getUserCornet());
			h.cbSelect.setChecked(rowData.isSelected());
			// The color, badges, head frame and status label are reset before the status checks
			// because view holders are recycled; otherwise a row could keep styling from the
			// entity it showed before.
			h.viewName.setTextColor(getResources().getColor(R.color.b_222222));
			h.img_vip.setVisibility(View.GONE);
			h.img_svip.setVisibility(View.GONE);
			h.ivHeadBg.setImageDrawable(h.defaultHeadBg);
			h.tv_status.setVisibility(View.GONE);
			// The status label is shown only when handsomeNumber is exactly 1.
			if (rowData.getHandsomeNumber() == 1){
				h.tv_status.setVisibility(View.VISIBLE);
			}else {
				h.tv_status.setVisibility(View.GONE);
			}
			// Status 0 keeps the default styling. Status 1 uses vipColor, shows img_svip and the
			// icon_vip_k frame. Status 2 uses svipColor, shows img_vip and the icon_huangjin_k
			// frame. Any other value keeps the reset defaults.
			if (rowData.getStatus()==0){
				h.viewName.setTextColor(getResources().getColor(R.color.b_222222));
				h.img_vip.setVisibility(View.GONE);
				h.img_svip.setVisibility(View.GONE);
			}else if (rowData.getStatus()==1){
				h.viewName.setTextColor(getResources().getColor(R.color.vipColor));
				h.img_vip.setVisibility(View.GONE);
				h.img_svip.setVisibility(View.VISIBLE);
				h.ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
			}else if (rowData.getStatus()==2){
				h.viewName.setTextColor(getResources().getColor(R.color.svipColor));
				h.img_vip.setVisibility(View.VISIBLE);
				h.img_svip.setVisibility(View.GONE);
				h.ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
			}

			// 仅在非空时才定义加载（这样就不用显示默认头象了哦）
			h.viewAvatar.setImageDrawable(h.defaultAvatar);
			// The default avatar is set first, so a row without an avatar file name, or one still
			// waiting for a download, never shows a recycled row's picture.
			if(!CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true))
			{
				String imageUrl = AvatarHelper.getUserAvatarDownloadURL(context
						, rowData.getUser_uid());

				// A non-null return means the bitmap is already available and is applied at once.
				// Otherwise the callback applies it later, and notifyDataSetChanged redraws all
				// rows so the loaded image shows.
				Bitmap avatar = asyncLoader.loadBitmap(h.viewAvatar
						, imageUrl
						, rowData.getUserAvatarFileName()
						, new AsyncBitmapLoader.ImageCallBack()
				{
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap)
					{
						// call back 回来后显示图片
						RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
						notifyDataSetChanged();
					}
				}
						, 135, 135);
				if (avatar != null)
				{
					// 将头象裁成圆形的
					RoundedBitmapDrawableUtility.setCircle(h.viewAvatar, avatar);
				}
			}
			// Tapping the row body changes the selection, while tapping the avatar below opens the
			// friend's info instead.
			h.layoutOfGotochat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					contentOnClickListener.setContentData(rowData);
					contentOnClickListener.onClick(v);
				}
			});
			h.viewAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					headIconOnClickListener.setContentData(rowData);
					headIconOnClickListener.onClick(v);
				}
			});
		}

		@Override
		protected void dataSetChanged() {
			// Switches between the list and the empty-state layout based on the visible item
			// count, so a search with no matches also shows the empty-state layout. The OK button
			// is then updated from the full-list selection count.
			if(getItemCount() > 0)
			{
				UserChooseActivity.this.addGroupLL.setVisibility(View.GONE);
				UserChooseActivity.this.groupListView.setVisibility(View.VISIBLE);
			}
			else
			{
				UserChooseActivity.this.addGroupLL.setVisibility(View.VISIBLE);
				UserChooseActivity.this.groupListView.setVisibility(View.GONE);
			}
			setOkButtonForSelected(getSelectedCount());
		}

		private void deSelectedAll()
		{
			// Clears every row in the full list, including rows hidden by the filter, so
			// single-pick mode cannot leave a hidden selection behind.
			for (UserEntity entity : UserChooseActivity.this.staticListData)
			{
				entity.setSelected(false);
			}
		}

		class LinearViewHolder extends RecyclerView.ViewHolder{
			private ViewGroup layoutOfGotochat = null;
			private TextView viewName = null;
			private TextView viewId = null;
			private CheckBox cbSelect = null;
			private ImageView viewAvatar = null;
			TextView tv_status;
			ImageView ivHeadBg,
					img_vip,
					img_svip;
			Drawable defaultHeadBg, defaultAvatar;

			public LinearViewHolder(View itemView) {
				super(itemView);
				layoutOfGotochat = itemView.findViewById(R.id.user_choose_list_item_contentLL);
				viewName = itemView.findViewById(R.id.user_choose_list_item_nameView);
				viewId = itemView.findViewById(R.id.user_choose_list_item_idView);
				cbSelect = itemView.findViewById(R.id.user_choose_list_item_selectCb);
				viewAvatar = itemView.findViewById(R.id.user_choose_list_item_imageView);
				tv_status = itemView.findViewById(R.id.tv_status);
				ivHeadBg = itemView.findViewById(R.id.ivHeadBg);
				img_vip = itemView.findViewById(R.id.img_vip);
				img_svip = itemView.findViewById(R.id.img_svip);
				// The layout's initial drawables are saved here so that onBindViewHolder can
				// restore them when a recycled holder is bound to a different row.
				defaultHeadBg = ivHeadBg.getDrawable();
				defaultAvatar = viewAvatar.getDrawable();
			}
		}

		private Filter filter;

		@Override
		public Filter getFilter() {
			// Created on first use and kept, so every call shares one Filter.
			if (filter == null) filter = new Filter() {

				protected FilterResults performFiltering(CharSequence constraint) {
					String charString = constraint.toString();
					ArrayList<UserEntity> result;
					// An empty search returns the master list itself rather than a copy, so
					// clearing the text shows every loaded friend again.
					if (charString.isEmpty()) {
						result = RecyclerViewLinearAdapter.this.filterList;
					} else {
						ArrayList<UserEntity> filteredList = new ArrayList<>();
						// A row matches if its nickname, avatar file name or cornet contains the
						// text. For example, "12" keeps a friend whose cornet is "8123". The match
						// is case-sensitive.
						for (UserEntity row : RecyclerViewLinearAdapter.this.filterList) {
							// 按昵称、头像文件名和ID都可以搜索得到
							if (row.getNickname().contains(charString)
									|| (row.getUserAvatarFileName() != null && row.getUserAvatarFileName().contains(charString))
									|| row.getUserCornet().contains(constraint)) {
								filteredList.add(row);
							}
						}
						result = filteredList;
					}

					FilterResults filterResults = new FilterResults();
					filterResults.values = result;
					return filterResults;
				}

				// The result is applied here, on the UI thread, and the rows are redrawn.
				// This redraw also reaches dataSetChanged(), which refreshes the OK button.
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Only listData is replaced; filterList stays the full list, so each new
					// search runs against all friends, not against the previous result.
					RecyclerViewLinearAdapter.this.listData = (ArrayList<UserEntity>) results.values;
					RecyclerViewLinearAdapter.this.notifyDataSetChanged();
				}
			};
			return filter;
		}

		private class ContentOnClickListener implements View.OnClickListener{
			private UserEntity contentData = null;

			public void setContentData(UserEntity contentData){
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v) {
				if (this.contentData != null) {
					// In multi-pick mode, clicking a selected row deselects it. In single-pick
					// mode, clicking it again keeps it selected, so a selection cannot be cleared
					// by tapping.
					if (!singleSelection)
						this.contentData.setSelected(!this.contentData.isSelected());
					else {
						deSelectedAll();
						this.contentData.setSelected(true);
					}
					notifyDataSetChanged();
				}
			}
		}
		private class HeadIconOnClickListener implements View.OnClickListener{
			private UserEntity contentData = null;

			public void setContentData(UserEntity contentData){
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v) {
				// Friend info is only queried when the row has a uid; otherwise the tap does
				// nothing.
				if (this.contentData != null && this.contentData.getUser_uid()!=null)
					new QueryFriendInfo(context).execute(false,null,this.contentData.getUser_uid());
			}
		}

	}

}
