/*
 * Shows the local user's chat groups. queryData reads the list from the groups provider, and
 * refreshToView binds it to the inner adapter and attaches an observer, so later changes to that
 * shared observable list re-notify the adapter. When started with type 2, only groups the local
 * user owns are listed and a tapped row is returned to the caller as the result; otherwise a tap
 * opens that group's chat. Group creation is gated by isShow, which is set from customer-service
 * membership, the config's create-group switch or an asynchronous shop-certification lookup. A
 * broadcast receiver, registered in initViews and unregistered in onDestroy, drops one group's
 * avatar from the adapter's loader cache.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.BusinessBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 群组首页（群列表）.
 *
 */
public class GroupsActivity extends DataLoadableActivity {
	private static final String TAG = "GroupsActivity";

    /** onActivityResult用到的请求码意义定义：创建群聊处理完成后requestCode */
	public static final int REQUEST_CODE_FOR_CREATE_GROUP = 1;

	/**
	 * Empty-state view: it is shown instead of the list when there are no rows, and it is also
	 * clickable to start creating a group.
	 */
	private ViewGroup addGroupLL = null;
	/**
	 * This is the title bar's right general button, reused as the create-group button once
	 * initViews has restyled it.
	 */
	private Button btnCreateGoup = null;
	private ListView groupListView = null;
    private GroupsListAdapter groupListAdapter;
    /**
     * Allows the create-group action. It stays false until initViews or the certification callback
     * sets it to true; while false, the click only shows a warning toast.
     */
    private boolean isShow = false;
    /**
     * Holder whose inner list the adapter reads. It starts as an empty instance and is replaced in
     * refreshToView by the provider's observable.
     */
    private ArrayListObservable<GroupEntity> staticListData = null;

    /** 全局观察者对象，负责监听界面数据源的动态变化并通知到列表上以实现数据自动及时刷新功能 */
    private Observer listDatasObserver = null;

    private AppConfigBean appConfigBean = null;
    private RosterElementEntity localUserInfo = null;
    /**
     * Read from the "type" intent extra, default 0. The value 2 switches the screen to
     * pick-a-group mode: owned groups only, and a tap returns the choice.
     */
    private int type = 0;


	@Override
	protected void onResume() {
		super.onResume();

        this.queryData();
        // The adapter's notifyDataSetChanged override also re-evaluates whether the list or the
        // empty-state view is visible.
        this.groupListAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
        // The observer exists only after refreshToView has run, so a destroy before data arrived
        // skips the removal.
        if(this.listDatasObserver != null)
            this.staticListData.removeObserver(this.listDatasObserver);

        // Unregisters the receiver from initBroadCastReciever; without this it would outlive the
        // activity.
        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(this, this.resetGroupAvatarCacheBR);

		super.onDestroy();
	}

	@Override
    protected void initViews(Bundle savedInstanceState)
	{
		this.customeTitleBarResId = R.id.groupchat_groups_list_view_titleBar;

		this.setContentView(R.layout.groupchat_groups_list);

		this.localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		this.appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		this.type = getIntent().getIntExtra("type", 0);

		//** 显示上面标题栏上的控件
		getCustomeTitleBar().setLeftBackButtonVisible(true);

        // Turns the right title button into an icon-only add button sized 20.5 × 18.5 dp,
        // converted to pixels.
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getCustomeTitleBar().getRightGeneralButton().setText("");
		getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.mipmap.icon_add_group);
		WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 20.5f));
		WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 18.5f));
		
		this.addGroupLL = (ViewGroup)this.findViewById(R.id.groupchat_groups_list_view_addGroupLL);
		this.btnCreateGoup = getCustomeTitleBar().getRightGeneralButton();
		
		this.groupListView = (ListView)this.findViewById(R.id.groupchat_groups_list_listView);
		
		// Gives createListData, which reads this field, an object to read before refreshToView
		// supplies the real list.
		if (this.staticListData == null)
		{
			this.staticListData = new ArrayListObservable<>();
		}
		this.groupListAdapter = new GroupsListAdapter(this);
		this.groupListView.setAdapter(this.groupListAdapter);

		this.initBroadCastReciever();
		if (type == 2){
			setTitle("选择群聊");
        }else {
			setTitle("群聊");
        }
		this.goHomeOnBackPressed = false;


		MyApplication.getInstance(this).getIMClientManager().getUserBase();

		// This local variable shadows the field of the same name; both come from the same IM
		// client manager.
		AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		// 当前用户在客服标识中时直接显示
		if (appConfigBean != null && appConfigBean.getCustomerServiceIdentification() != null){
			// If the local user's uid is in the customer-service identification, creation is
			// allowed at once and the certification check is skipped by the early return. With no
			// local user, "-" is looked up instead.
			if (appConfigBean.getCustomerServiceIdentification().contains(localUserInfo == null ? "-" : localUserInfo.getUser_uid())){
				isShow = true;
				return;
			}
		}
		// A create-group switch of 1 makes creation depend on the asynchronous certification
		// lookup. Any other value, or a missing config, allows creation immediately.
		if (appConfigBean != null && appConfigBean.getCreateGroup() == 1){
			getCertificationStatus();
		}else {
			isShow = true;
		}
	}

	/**
	 * 获取认证状态
	 */
	private void getCertificationStatus(){
		// Posts the user id to the shopkeeper lookup; "0" is sent when there is no local user.
		PostRequest data = HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag);
		data.params("userId", localUserInfo == null ? "0" : localUserInfo.getUser_uid());
		data.execute(new HttpCallback() {

			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				// The response body is parsed as a BusinessBean, and only status "3" sets isShow.
				// Until the response arrives, a click still sees false.
				BusinessBean obj =  gson.fromJson(info, new TypeToken<BusinessBean>(){}.getType());
				if (obj != null &&obj.getStatus().equals("3")){
					isShow = true;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}
	
	@Override
	protected void initListeners()
    {
		// One listener is shared by the title button and the empty-state view.
		View.OnClickListener createGroup = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                if (!isShow) {
                    WidgetUtils.showToast(GroupsActivity.this, "认证商家才能建群，请前去认证。", WidgetUtils.ToastType.WARN);
                    return;
                }
                //** 启动“发起人选择新成员界面”
                Intent intent = IntentFactory.createGroupMemberActivityIntent(GroupsActivity.this, 0
                        , null, true, null, null);
                // The outcome comes back in onActivityResult under REQUEST_CODE_FOR_CREATE_GROUP.
                startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_GROUP);
			}
		};
		this.btnCreateGoup.setOnClickListener(createGroup);
		this.addGroupLL.setOnClickListener(createGroup);
	}

    /** 事件监听广播接收器：用于刷新群头像缓存 */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;
    protected void initBroadCastReciever()
    {
        // ## 接收并处理“重置群头像缓存的事件”
        resetGroupAvatarCacheBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The broadcast carries the group id in the "gid" extra.
                String gid = intent.getStringExtra("gid");
                Log.i(TAG, "【群聊列表界面-收到重置群"+gid+"头像缓存的广播！】");
                groupListAdapter.clearGroupAvatarCache(gid);
            }
        };
        BroadcastToolKits.resetGroupAvatarCache_REGISTER(this, resetGroupAvatarCacheBR);
    }
	
	
	class ViewHolder{}
	/**
	 * Binds GroupEntity rows. Each inflated row keeps one click listener in its content view's
	 * tag, and avatars load through an AsyncBitmapLoader rooted at the user avatar directory.
	 */
	private class GroupsListAdapter extends AListAdapter2<GroupEntity>
	{
		private AsyncBitmapLoader asyncLoader = null;
		
		public GroupsListAdapter(Activity context)
		{
			super(context, R.layout.groupchat_groups_list_item);
			
			this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+"/");
		}
		
		@Override
		protected ArrayList<GroupEntity> createListData()
		{
			return staticListData.getDataList();
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
			// A null convertView means a fresh inflate. A recycled row already carries its
			// listener in contentLL's tag.
			boolean newConstructed = false;
			if(convertView == null)
			{
				newConstructed = true;
			}
			
			final GroupEntity entity = this.listData.get(position);
	        View rowView = convertView;
	        if(newConstructed)
	        {
	        	rowView = this.layoutInflater.inflate(this.itemResId, null);
	        }

			final ViewGroup contentLL = (ViewGroup)rowView.findViewById(R.id.groupchat_groups_list_item_contentLL);
	        final TextView nameView = (TextView)rowView.findViewById(R.id.groupchat_groups_list_item_nameView);
	        final TextView memberNumView = (TextView)rowView.findViewById(R.id.groupchat_groups_list_item_membernumView);
	        final ImageView avatarIV = (ImageView)rowView.findViewById(R.id.groupchat_groups_list_item_imageView);
	        final ImageView ownerIV = (ImageView)rowView.findViewById(R.id.groupchat_groups_list_item_ownerView);
	        final TextView createTimeView = (TextView)rowView.findViewById(R.id.groupchat_groups_list_item_createTimeView);
	        final ImageView silentIconView = (ImageView)rowView.findViewById(R.id.groupchat_groups_list_item_silentIconView);;

	        // 首次构造
			if(newConstructed)
			{
				// 入群监听器
				ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
				// The listener is created once per inflated row. Each bind only swaps its entity,
				// so a tap on a recycled row targets whatever group it currently shows.
				contentLL.setOnClickListener(contentOnClickListener);
				//** 把监听器存起来以便后面再次更新视图时取出使用
				contentLL.setTag(contentOnClickListener);
			}

			nameView.setText(entity.getG_name());
			// For example, a member count of 12 is shown as "(12人)".
			memberNumView.setText("("+entity.getG_member_count()+"人)");
			// INVISIBLE rather than GONE keeps the owner icon's space, so rows line up whether or
			// not the user owns the group.
			ownerIV.setVisibility(GroupsProvider.isGroupOwner(entity.getG_owner_user_uid()) ? View.VISIBLE : View.INVISIBLE);
			createTimeView.setText("创建于："+entity.getCreate_time());
            // The silent icon appears only when the group's message tone is switched off.
            if(PreferencesToolkits.isGroupMsgToneOpen(GroupsActivity.this, entity.getG_id()))
                silentIconView.setVisibility(View.GONE);
            else
                silentIconView.setVisibility(View.VISIBLE);
			// 如果有头像，则显示之（异步加载）
			if(entity.getG_id() != null)
			{
				// A bitmap returned here is drawn right away; the callback draws one delivered
				// later. Both paths crop to a circle at 80 × 80. The URL is null when there is no
				// local user.
				Bitmap bm = this.asyncLoader.loadBitmap(avatarIV, GroupsActivity.getGroupAvatarDownloadURL(GroupsActivity.this, entity.getG_id())
						, null, new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap) {
								RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
							}
						}, null, 80, 80, false);
				if(bm != null){
					RoundedBitmapDrawableUtility.setCircle(avatarIV, bm);
				}
			}


			//** 把当前行数据设置到监听器中
			((ContentOnClickListener)contentLL.getTag()).setContentData(entity);

	        return rowView;
        }

		//** 在有新的数据时更新下方的“创建群聊”提示/按钮UI
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();

			// Any rows show the list and hide the empty state; zero rows do the reverse. In type 2
			// this includes having no owned groups.
			if(this.getListData().size() > 0)
			{
				addGroupLL.setVisibility(View.GONE);
				groupListView.setVisibility(View.VISIBLE);
			}
			else
			{
				addGroupLL.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}
		}

        /** 根据指定的group id清除它对应的群头像缓存.
         */
        public void clearGroupAvatarCache(String gid)
        {
            // Builds the URL with the local uid, the same key getView loads under, so the right
            // cache entry is cleared.
            String gavatar_url = GroupsActivity.getGroupAvatarDownloadURL(GroupsActivity.this, gid);
            this.asyncLoader.clearCache(gavatar_url);
        }

		/**
		 * 群列表item点击监听器
		 */
		private class ContentOnClickListener implements View.OnClickListener
		{
			private GroupEntity contentData = null;
			
			public void setContentData(GroupEntity contentData)
	        {
	        	this.contentData = contentData;
	        }

			@Override
            public void onClick(View v)
            {
				// contentData is null until the row is first bound.
				if(this.contentData != null){
					// Pick mode returns the whole GroupEntity under the "bean" extra with
					// RESULT_OK and closes the screen.
					if (type == 2){
						// 选择群聊：返回选中的群
						Intent intent = new Intent();
						intent.putExtra("bean",contentData);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else {
						startActivity(IntentFactory.createGroupChatIntent(GroupsActivity.this
								, this.contentData.getG_id(), this.contentData.getG_name()));
					}
                }
            }
		}
	}
	
	

	@Override
	protected DataFromServer queryData(String... params) {
		DataFromServer dfs = null;

        // No network call happens here. The provider's list is wrapped in a successful
        // DataFromServer, and refreshToView casts it to ArrayListObservable, so the provider must
        // return that type.
        dfs = new DataFromServer();
        dfs.setSuccess(true);
        dfs.setReturnValue(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupsListData(this, false));
        
		return dfs;
	}

	@Override
	protected void refreshToView(final Object dataToView) {
		// 观察者：数据变化后会回调到这里
		this.listDatasObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				groupListAdapter.notifyDataSetChanged();
			}
		};
		ArrayList<GroupEntity> arrayList = new ArrayList<>();
		staticListData = (ArrayListObservable<GroupEntity>)dataToView;
		// Pick mode copies only owned groups into a separate list; for example, 5 groups of which
		// 2 are owned gives 2 rows. The adapter then holds the copy, not the shared list.
		if (type == 2){
			for (int i = 0; i < this.staticListData.getDataList().size(); i++){
				String ownerUserUid = this.staticListData.getDataList().get(i).getG_owner_user_uid();
				boolean groupOwner = GroupsProvider.isGroupOwner(ownerUserUid);
				if (groupOwner){
					arrayList.add(staticListData.getDataList().get(i));
				}
			}
			this.staticListData.addObserver(this.listDatasObserver);
			this.groupListAdapter.setListData(arrayList);
		}else {
			// The adapter holds the shared list itself, so changes made through the observable
			// show after a notify.
			this.staticListData.addObserver(this.listDatasObserver);
			// 填充列表，注意：因为保存的是引用，所以怎么更改都可以。真正操作的是引用所指向的ArrayList对象
			this.groupListAdapter.setListData(this.staticListData.getDataList());
		}
		this.groupListAdapter.notifyDataSetChanged();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			case REQUEST_CODE_FOR_CREATE_GROUP:	//** 从“发起人选择新成员界面”跳转过来处理结果
			{
				// Only a successful create refreshes the list; other request codes are just
				// logged.
				if (resultCode == RESULT_OK)
				{
					groupListAdapter.notifyDataSetChanged();
				}
				break;
			}
			default:
			{
				Log.d(TAG,"!!! onActivityResult-> requestCode="+requestCode);
				break;
			}
		}
	}
	
	/**
	 * 返回群头像的下载地址，user_uid使用传入的uid；本地用户信息不存在时返回null.
	 * */
	public static String getGroupAvatarDownloadURL(Context ctx, String owner_uid, String gid)
	{
		// The caller's owner_uid goes into the query unchanged, and the file name is the gid plus
		// ".jpg". The local user is checked only for presence, and without one the result is null.
		RosterElementEntity localUserInfo = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if(localUserInfo != null)
		{
			return "http://im.example:8093/chat/BinaryDownloader?action=gavartar_d&user_uid=" + owner_uid
					+ "&file_name=" + gid + ".jpg";
		}
		return null;
	}

	/**
	 * 返回群头像的下载地址，user_uid使用本地用户的uid；本地用户信息不存在时返回null.
	 * */
	public static String getGroupAvatarDownloadURL(Context ctx, String gid)
	{
		// Same format as the overload above, but with the local user's uid.
		RosterElementEntity localUserInfo = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
		if(localUserInfo != null)
		{
			return "http://im.example:8093/chat/BinaryDownloader?action=gavartar_d&user_uid=" + localUserInfo.getUser_uid()
					+ "&file_name=" + gid + ".jpg";
		}
		return null;
	}
}
