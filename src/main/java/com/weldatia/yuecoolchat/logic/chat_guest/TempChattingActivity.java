/*
 * Runs a chat screen with a user who may not be in the local roster, identified by the user id,
 * name and count read from the launching intent. initDataFromIntent must fill those fields before
 * initViews, which builds the views, loads avatars, creates the list adapter and binds it to the
 * shared message list for that id, while registering an observer. onResume marks this id as the
 * foreground temp chat, hooks the big-file upload observer, takes the wake lock and clears the
 * unread alarm; onPause reverses the first three. Most send actions first call checkIsMyFriend and
 * stop if the peer is already a friend. onActivityResult turns picker and recorder results into
 * messages through the same helpers.
 */
package com.weldatia.yuecoolchat.logic.chat_guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.ChatFaceView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.emoji.AbstractEmojiUIWrapper;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TReSendHelper;
import com.weldatia.yuecoolchat.logic.chat_root.AbstractChattingListAdapter;
import com.weldatia.yuecoolchat.logic.chat_root.UserChooseResultConfirm;
import com.weldatia.yuecoolchat.logic.chat_root.impl.UnreadMessageBallonWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileProcessor;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.weldatia.yuecoolchat.logic.chat_root.sendvideo.ChatVideoSendHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.weldatia.yuecoolchat.logic.chat_root.utils.AvatarGetWrapper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 和用户的聊天窗口实现类。
 */
public class TempChattingActivity extends DataLoadableActivity
{
	/**
	 * Log tag used by the file, short-video and location branches of onActivityResult.
	 */
	private final static String TAG = "TempChattingActivity";

	/**
	 * Action id put on the long-press "copy" menu item and compared again in the menu's click
	 * handler to decide whether to copy the message text.
	 */
	private final int CONTEXT_MENU_ID_COPY = 1;
	
	/** 长按浮动菜单将要显示的位置坐标. */
	private android.graphics.Point floatMenuShowPoint = new Point();

	/** 屏幕唤醒锁所用的电源管理器。 */
    private PowerManager powerManager = null;
    /** 聊天界面显示期间持有的屏幕唤醒锁。 */
    private PowerManager.WakeLock wakeLock = null;

    //////////////////////////////////// begin of 控件定义 ////////////////////////////////////////////
	private EditText txtMsg;
	private Button btnBack = null;
	private Button btnSeeGuestInfo = null;
    /**
     * Upward travel threshold, in the touch event's own y units, that upMove compares against the
     * y recorded on press to decide whether a voice recording is cancelled.
     */
    private final int  UP_MOVE_CHECK_NUM = 80;
	private Button btnSendImage;
    private Button btnSendVoice;
    private Button record_btn;
    private Button btnKey = null;
    private Button btnSend;
    private Button btnOpenPlusFunctions;
	private TextView viewNickName;
	private TextView viewTitleHint;
	private ListView listView;
    /** 显示“{unread_count}未读”的按钮，点击该按钮可快速滚动到聊天消息列表底部的功能。 */
    private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;
    private LinearLayout layoutChattingRoot = null;
    /** 发送图片（含拍照和选择已有照片）时，拍照、取消、从相册选择菜单视图封装类对象. */
    private SendImageWrapper menuWindowForSendPic = null;
    /** “发送语音”UI对话框对象. */
    private SendVoiceDialog sendVoiceDialog = null;
    //////////////////////////////////// end of 控件定义 ////////////////////////////////////////////
	
	//////////////////////////////////// begin of 聊天窗时界面其它UI元素变量定义 ////////////////////////////////////////////
	private FrameLayout layoutbottomContent;
	private TMoreUIWrapperX tempMoreUIWrapper;
    private FrameLayout chatFaceViewBottomContent;
    private AbstractEmojiUIWrapper chatFaceView;
	//////////////////////////////////// end of 聊天窗时界面其它UI元素变量定义 ////////////////////////////////////////////

	// begin 以下是传入的初始化参数
	/** 临时聊天的目标用户 id. */
    private String tempChatUIDForInit = null;
    private String tempChatFriendName = null;
    /**
     * Passed unchanged to the add-friend request made from the hint button; read from the intent
     * as its third extra.
     */
    private int tempChatMaxFriendForInit = 0;

	// end 以上是传入的初始化参数

    private int mLastY = 0;
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 聊天窗口界面数据相关变量定义
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	private ArrayListObservable<Message> chattingDatas = null;

	/**
	 * Kept as a field so deInitToGuest can remove the same observer instance that initToGuest
	 * added to the message list.
	 */
	private Observer chattingDatasObserver;

	/**
	 * 聊天数据展示界面“适配器”类。
	 */
	private TempChattingListAdapter listAdapter = null;
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** 获取好友（本地数据库中）及自已的头像Bitmap对象值的包装类。 */
	private AvatarGetWrapper avatarGetWrapper = null;
	
	/**
	 * No setup happens here; all fields are filled later by the lifecycle hooks, except
	 * fileStatusChangedObserver, which is built during field initialisation.
	 */
	public TempChattingActivity()
	{
	}
	
	/**
	 * Registers this screen as the visible temp chat and acquires the wake lock created in
	 * initViews, so initViews must have run before the first resume.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Tells the client manager which temp-chat user is on screen; onPause sets it back to
		// null, so the value only stays set while this screen is in front.
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontTempChattingUserUID(tempChatUIDForInit);
		
		// 设置大文件上传状态改变时的observer
		MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);
		
		// Balanced by the release in onPause, so the lock is held only while the screen is
		// resumed.
		wakeLock.acquire();

        // 重置该临时聊天对象的未读提醒数
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetFlagNum(AlarmsProvider.ALARM_TYPE_TEMP_CHAT, tempChatUIDForInit, 0, true);
	}
	
	/**
	 * Undoes the foreground registration, the upload observer and the wake lock taken in onResume,
	 * and hides the voice dialog so it does not stay over a paused screen.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontTempChattingUserUID(null);
		
		// 去掉大文件上传状态改变时的observer
		MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);

        wakeLock.release();

        if(sendVoiceDialog != null)
        	sendVoiceDialog.hide();
	}	

	/**
	 * Releases avatar bitmaps and dialog and adapter resources, then detaches the list observer
	 * before the base class teardown runs.
	 */
	@Override
	protected void onDestroy()
	{
		avatarGetWrapper.releaseAvatarBitmap();
		
		if(sendVoiceDialog != null)
        	sendVoiceDialog.dismiss();

		if(listAdapter != null)
			listAdapter.forParentDestraoy();

		// Removes the message-list observer so that later list changes no longer reach this
		// destroyed activity's adapter.
		this.deInitToGuest(tempChatUIDForInit);
		
		super.onDestroy();
	}
	
	/**
	 * Reads three positional extras in a fixed order: index 0 is the peer user id, 1 is the
	 * display name and 2 is the int passed on to add-friend requests. The casts assume the intent
	 * was built with that same layout.
	 */
	@Override
	protected void initDataFromIntent()
	{
		// The list's element order is the contract with the intent builder; reordering it there
		// would make these casts fail or assign the wrong field.
		ArrayList<Object> extras = IntentFactory.parseTempChatIntent(getIntent());
		tempChatUIDForInit = (String)extras.get(0);
		tempChatFriendName = (String)extras.get(1);
		tempChatMaxFriendForInit = (int)extras.get(2);
	}
	
	/**
	 * Order matters here: avatarGetWrapper must exist before the adapter asks for avatars, the
	 * adapter must exist before initToGuest fills it, and the root and bottom layouts must be
	 * found before the send-image wrapper and function panels are built on them.
	 */
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.temp_chatting_list_view);
		
		// 对聊天布局各控件对象进行初化
		txtMsg = (EditText) findViewById(R.id.temp_chatting_list_view_msgEdit);
		btnSendImage = (Button) findViewById(R.id.temp_chatting_list_view_sendImgBtn);
        btnSendVoice = (Button) findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
        btnSend = (Button) findViewById(R.id.temp_chatting_list_view_sendBtn);
        btnOpenPlusFunctions = (Button) findViewById(R.id.temp_chatting_list_view_plusBtn);
        
		viewNickName = (TextView)findViewById(R.id.temp_chatting_list_view_nickNameView);
		btnBack = (Button) findViewById(R.id.temp_chatting_list_view_backBtn);
        btnSeeGuestInfo = (Button) findViewById(R.id.temp_chatting_list_view_seeMoreBtn);
		viewTitleHint = (TextView)findViewById(R.id.temp_chatting_list_view_titleHintView);
        chatFaceViewBottomContent = (FrameLayout)findViewById(R.id.chatting_list_view_emoji);

        record_btn = findViewById(R.id.record_btn);
        btnKey = findViewById(R.id.chatting_list_view_voiceRecordBtn2);

		// 获取好友（本地数据库中）及自已的头像Bitmap对象值
		avatarGetWrapper = new AvatarGetWrapper(this, tempChatUIDForInit);
		// Loads both avatars now, because the adapter's getLocalAvatarBitmap and
		// getFriendAvatarBitmap read them straight from this wrapper.
		avatarGetWrapper.refreshAvatar(true);
		
		listView = (ListView) findViewById(R.id.temp_chatting_list_view_listView);

		// 对列表初始化
		this.initListViewAndAdapter();
		
		// 顶层布局
		this.layoutChattingRoot = (LinearLayout)findViewById(R.id.chatting_list_view_rootLL);
		this.layoutbottomContent = (FrameLayout) findViewById(R.id.temp_chatting_list_view_bottomContentFL);
		// 发送图片操作菜单功能封装类对象初始化
		this.menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, tempChatUIDForInit, Const.CHAT_TYPE_GUEST$CHAT);
		
		// 初始化聊天界面的“表情”“语音”“更多”等功能UI
        this.initChatFunctionsUI();
        
        // Needs listAdapter from initListViewAndAdapter; it swaps in the shared message list for
        // this user and scrolls to the newest entry.
        this.initToGuest();

        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; acquire and release happen in onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:" + "MyLockTempchat");

        // This screen gets its data from the local message provider, so the base class's load on
        // create is turned off, matching the empty queryData and refreshToView.
        this.setLoadDataOnCreate(false);

        // 为输入框设置表情输入过滤器
		txtMsg.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
	}
	
	/**
	 * Wires header taps to a friend-info query, the input row buttons, the add-friend hint, the
	 * function panels and the long-press copy menu.
	 */
	@Override
	protected void initListeners()
	{
		// One listener is shared by the nickname, the hint text and the info button, so all three
		// run the same query for the peer id.
		View.OnClickListener quertUserInfoListener = (view)->{

			new QueryFriendInfo(TempChattingActivity.this).execute(false, null, tempChatUIDForInit);
				
		};

		viewNickName.setOnClickListener(quertUserInfoListener);
		viewTitleHint.setOnClickListener(quertUserInfoListener);
		btnSeeGuestInfo.setOnClickListener(quertUserInfoListener);
		
		// “表情”按钮
		btnSendImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 打招呼界面就已经是好友了不显示打招呼界面
		    	boolean isHasFriendAlready = checkIsMyFriend();

		    	// When the peer is already a friend, checkIsMyFriend has already raised the
		    	// switch-to-friend-chat dialog, so the emoji panel is not opened.
		    	if(isHasFriendAlready)
		    		return;
		    	
				// 保证消息列表listview最后一条可见
				listAdapter.showLastItem();

				// 先隐藏软键盘
				ToolKits.hideInputMethod(TempChattingActivity.this, txtMsg);
				tempMoreUIWrapper.hide();

				// 显示表情
				chatFaceView.auto();
			}
		});

        btnSendVoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 打招呼界面就已经是好友了不显示打招呼界面
                boolean isHasFriendAlready = checkIsMyFriend();

                if(isHasFriendAlready)
                    return;

                // The mode switch runs in the observer passed to the permission request. It hides
                // the text field and voice button and shows the hold-to-talk and keyboard buttons.
                PermissionManager.requestPermission_RECORD_AUDIO(TempChattingActivity.this, new Observer()
                {
                    @Override
                    public void update(Observable obj, Object arg)
                    {
                        // 先隐藏软键盘
                        ToolKits.hideInputMethod(TempChattingActivity.this, txtMsg);

                        btnSendVoice.setVisibility(View.GONE);
                        record_btn.setVisibility(View.VISIBLE);

                        txtMsg.setVisibility(View.GONE);
                        btnKey.setVisibility(View.VISIBLE);

                        listAdapter.showLastItem();

                        // 保证消息列表listview最后一条可见
                        listAdapter.showLastItem();
                    }
                }, null);

            }
        });
        // Reverses the voice-mode swap: it shows the text field and voice button again and hides
        // the hold-to-talk and keyboard buttons.
        btnKey.setOnClickListener(v->{
            btnSendVoice.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.GONE);

            txtMsg.setVisibility(View.VISIBLE);
            btnKey.setVisibility(View.GONE);
        });

        // Implements hold-to-talk: press opens the recording dialog, dragging up past the
        // threshold turns it into a cancel, and lifting the finger either cancels or sends.
        record_btn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int i = event.getAction();
                if (i == MotionEvent.ACTION_DOWN) // 按下
                {
                    // The press y is the reference for upMove during MOVE and UP. Example: press
                    // at 500 and lift at 400 gives 100, which is more than 80, so the recording is
                    // dismissed; lift at 450 gives 50, so it is sent.
                    mLastY = (int)event.getY();
                    // The dialog is created once on the first press and reused for later presses;
                    // onPause hides it and onDestroy dismisses it.
                    if(sendVoiceDialog == null)
                    	sendVoiceDialog = new SendVoiceDialog(TempChattingActivity.this, tempChatUIDForInit
                    			, Const.CHAT_TYPE_GUEST$CHAT);
                    sendVoiceDialog.show();
                    record_btn.setText("松开发送");
                } else if (i == MotionEvent.ACTION_UP) {
                    if (upMove((int)event.getY())) {
                        sendVoiceDialog.dismiss();
                    } else {
                        // 发送后将mLastY归0
                        mLastY = 0;
                        // mLastY is cleared before sending so the previous press position does not
                        // carry into the next gesture.
                        sendVoiceDialog.send();
                    }
                    record_btn.setText("按住说话");
                } else if (i == MotionEvent.ACTION_MOVE) {
                    if (upMove((int)event.getY())) {
                        sendVoiceDialog.setTip("松开手指,取消发送");
                    } else {
                        sendVoiceDialog.setTip("手指上滑,取消发送");
                    }
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs as well.
                return false;
            }
        });
		
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 打招呼界面就已经是好友了不显示打招呼界面
		    	boolean isHasFriendAlready = checkIsMyFriend();

		    	if(isHasFriendAlready)
		    		return;
		    	
        		// Sends the current input text. The observer clears the field when the send helper
        		// notifies it, so the text stays in the field until then.
        		sendPlainTextMessage(new Observer(){
					@Override
					public void update(Observable o, Object arg)
					{
						txtMsg.setText("");
					}
        		});
			}
		});

		/** 返回按钮. */
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The hint button sends a friend request for the peer using the name and count taken from
		// the intent.
		Button btnAddMeOk = (Button) findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn);
		View.OnClickListener l = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 【发送添加好友请求，并弹框提示成功与否】
				FriendInfoActivity.sendAddFriendRequestWidthDialog(TempChattingActivity.this
						, tempChatUIDForInit
						, tempChatFriendName
						, tempChatMaxFriendForInit);
			}
		};
		btnAddMeOk.setOnClickListener(l);


        // 初始化聊天界面的“表情”“语音”“更多”等功能监听器
		this.initChatFunctionsLisnter();

		////////////////////////////////////////////////////////////////////////////
		// listview上ViewHolder相关按钮的点击处理TOUCH事件处理
		////////////////////////////////////////////////////////////////////////////
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			// Builds a float menu at the last touch-down point recorded by dispatchTouchEvent.
			// Only plain-text messages get the copy item. The method returns true in every case,
			// so the long press counts as handled.
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int listItemPosition,
					long id)
			{
				// Guards against positions outside the adapter's data; such a press is still
				// reported as handled.
				if(!listAdapter.checkIndexValid(listItemPosition))
					return true;
				
				final Message entity = listAdapter.getListData().get(listItemPosition);
				if(entity != null)
				{
					final ArrayList<MenuItem> menuItemList = new ArrayList<>();
					
					// 纯文本消息才提供“复制”
					if(entity.getMsgType() == MsgTypes.TYPE_TEXT)
						menuItemList.add(new MenuItem().setItem("复制内容").setItemActionId(CONTEXT_MENU_ID_COPY));
					
					FloatMenu menu = new FloatMenu(TempChattingActivity.this);
					
	                menu.items(menuItemList);
	                menu.setOnItemClickListener(new FloatMenu.OnItemClickListener(){
						@Override
						public void onClick(View v, int position)
						{
							// The clicked position indexes the same list the menu was built from,
							// so position 0 is the copy item when the message is text.
							MenuItem item = menuItemList.get(position);
							if(item != null)
							{
								// 复制内容
								if(item.getItemActionId() ==  CONTEXT_MENU_ID_COPY)
								{
									ToolKits.copyTextToClipborad(TempChattingActivity.this, entity.getText());
									WidgetUtils.showToast(TempChattingActivity.this, "复制成功", WidgetUtils.ToastType.OK);
								}
							}
						}
	                });
	                // floatMenuShowPoint was set on ACTION_DOWN of this same gesture, so the menu
	                // appears where the finger first pressed.
	                menu.show(floatMenuShowPoint);
				}
				return true;
			}
		});
	}
	
	/**
	 * True only when the finger is more than UP_MOVE_CHECK_NUM above the press y; moving down
	 * gives a negative difference and so never cancels.
	 */
	private boolean upMove(int y){
		return (mLastY - y) > UP_MOVE_CHECK_NUM;
	}
	
	/**
	 * Creates the unread balloon and the adapter. The empty list made here is later replaced by
	 * the provider's list in initToGuest.
	 */
	private void initListViewAndAdapter()
	{
		if(this.chattingDatas == null)
		{
			this.chattingDatas = new ArrayListObservable<Message>();
		}
		
		// 初化否示未阅消息提醒气泡按钮功能类对象实现
		this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.temp_chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void fireOnClickBallon()
			{
				if(listAdapter != null)
				{
					listAdapter.showLastItem();
				}
			}
		};

		// 自定义适配器
		this.listAdapter = new TempChattingListAdapter(TempChattingActivity.this, listView, this.tempChatUIDForInit);
		// The adapter receives its real data later, in initToGuest.
		listView.setAdapter(this.listAdapter);
	}

    /**
     * Builds the emoji panel and the "more" panel. Every action in the "more" panel first passes
     * checkIsMyFriend and then closes the panel after starting its flow.
     */
    private void initChatFunctionsUI()
    {
        // “表情”UI界面对象初化
        chatFaceView = new AbstractEmojiUIWrapper(this, this.chatFaceViewBottomContent) {
			@Override
			protected void fireChatFunctionsAction(int actionId) {
			}
		};
        // 监听“表情”选择监听器
        chatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener()
        {
            @Override
            public void onNormalFaceClick(SpannableString emojiTypeString)
            {
            	// Appends the chosen emoji's text to the end of the current input, then moves the
            	// cursor to the new end.
            	txtMsg.setText(txtMsg.getText().toString() + emojiTypeString);
                txtMsg.setSelection(txtMsg.getText().toString().length());
            }

			@Override
			public void onCollecionClick(String collectionName) {
				
			}

			@Override
			public void onGifFaceClick(String collectionName) {
				
			}
        });
        
        tempMoreUIWrapper = new TMoreUIWrapperX(this, this.layoutbottomContent)
        {
			@Override
			protected void fireChatFunctionsAction(int actionId)
			{
				// 打招呼界面就已经是好友了不显示打招呼界面
		    	boolean isHasFriendAlready = checkIsMyFriend();

		    	if(isHasFriendAlready)
		    		return;
		    	
				// Each case launches a picker, camera or recorder whose result comes back through
				// onActivityResult under the request code used here or inside the helper.
				switch(actionId)
				{
					// 点击 “相册”
					case MORE_ACTION_ID_IMAGE:
						menuWindowForSendPic.doChoosePhoto();
						this.hide();
						break;
					// 点击 “拍摄”
					case MORE_ACTION_ID_PHOTO:
						menuWindowForSendPic.doTakePhoto();
						this.hide();
						break;

                    // 点击发送文件
                    case MORE_ACTION_ID_FILE:
                        SendFileHelper.openFileChooser(TempChattingActivity.this);
                        this.hide();
                        break;

					// 点击发送短视频（录制）
					case MORE_ACTION_ID_SHORTVIDEO:

						// The recorder starts from the observer passed to the permission request;
						// its result arrives as requestCode 1005, which onActivityResult handles
						// as a short video.
						PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(TempChattingActivity.this
								, new Observer(){
									@Override
									public void update(Observable o, Object arg)
									{
										// 启动短视频拍摄界面
										Intent intent = IntentFactory.createShortVideoRecordActivityIntent(TempChattingActivity.this);
										startActivityForResult(intent, 1005);
									}
								}
								, null);
						this.hide();
						break;

					// 点击发送名片
					case MORE_ACTION_ID_CONTACT:
						// The contact chooser result comes back as requestCode 1010 and is
						// confirmed by a dialog in onActivityResult.
						Intent intent = IntentFactory.createUserChooseActivityIntent(TempChattingActivity.this, 0, Const.CHAT_TYPE_GUEST$CHAT, tempChatUIDForInit);
						startActivityForResult(intent, 1010);

                        this.hide();
						break;

					// 点击发送定位
					case MORE_ACTION_ID_LOCATION:
						// 跳转到地图选点activity intent
						Intent intentToLocationGet = IntentFactory.createGetLocationActivityIntent(TempChattingActivity.this);
						startActivityForResult(intentToLocationGet, 1012);

						this.hide();
						break;
					default:
						break;
				}
			}
        };
    }

	/**
	 * Keeps the bottom area exclusive: opening the "more" panel hides the emoji panel and
	 * keyboard, while tapping or focusing the input hides the panels.
	 */
	private void initChatFunctionsLisnter()
	{
		// 绑定“更多”按钮的事件监听器
        btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 先隐藏软键盘
                ToolKits.hideInputMethod(TempChattingActivity.this, txtMsg);

                // 点击显示更多功能按钮被点击后，本方法将自动判断需要显示还是隐藏
                tempMoreUIWrapper.auto();
                // “表情”UI隐藏
                chatFaceView.hide();

                // 保证消息列表listview最后一条可见
                listAdapter.showLastItem();
            }
        });
        
        // 绑定“输入框” 点击后收起所有非键盘的UI
        txtMsg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 保证消息列表listview最后一条可见
                listAdapter.showLastItem();

                // 文本输入框被点击后，立刻隐藏掉"更多功能"功能
                tempMoreUIWrapper.hide();
                chatFaceView.hide();
            }
        });
        // 文本输入框获得焦点时隐藏“更多”功能面板
        txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only gaining focus hides the panel; losing focus changes nothing.
                if(hasFocus)
                {
                	tempMoreUIWrapper.hide();
                }
            }
        });

        /**
		 * 消息输入框输入监听<br>
		 * 此处主要是监听发送和更多功能按钮的自动切方.
		 **/
		txtMsg.addTextChangedListener(new TextWatcher()
		{
			// All three callbacks re-read the field itself rather than the arguments. In
			// beforeTextChanged the field still holds the old text, and the later callbacks settle
			// the buttons on the new text.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				this.autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				this.autoSwitchSendAndPlusBtn();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				this.autoSwitchSendAndPlusBtn();
			}

			// Non-empty input shows Send and hides the plus button, and empty input does the
			// reverse, so exactly one of the two is visible.
			private void autoSwitchSendAndPlusBtn()
			{
				String v = txtMsg.getText().toString();
				if (v != null && v.length() > 0)
				{
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
				else
				{
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});


        // Any down, move or up on the message list closes the keyboard and both panels.
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        // 先隐藏软键盘
                        ToolKits.hideInputMethod(TempChattingActivity.this, txtMsg);
                        tempMoreUIWrapper.hide();
                        chatFaceView.hide();
                        break;
                }
                // Returning false keeps the list's own scrolling and item clicks working after the
                // panels are hidden.
                return false;
            }
        });

	}

	/**
	 * Binds the screen to the provider's message list for this user id, registers the observer
	 * that keeps the adapter in step, and scrolls to the newest message.
	 */
	private void initToGuest()
	{
		this.viewNickName.setText(tempChatFriendName);
		
		this.chattingDatasObserver = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// Every change refreshes the rows. The scroll and unread logic below runs only
				// when the change carries update data.
				listAdapter.notifyDataSetChanged();

				if(arg != null) {
					ArrayListObservable.UpdateDataToObserver updateData = (ArrayListObservable.UpdateDataToObserver) arg;
					Message updateObject = (Message) updateData.getExtraData();
					// An outgoing message always scrolls to the bottom. For other updates, new
					// rows added while the user is scrolled up raise the balloon count by one
					// each, for example three arrivals give 3, which onScrollToBottom resets. If
					// the last row is already visible, the list scrolls instead.
					if(updateObject != null && updateObject.isOutgoing()) {
						if(listAdapter != null)
							listAdapter.showLastItem();
					} else {
						if (!listAdapter.isLastItemVisible()) {
							if (updateData != null && updateData.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
								if (unreadMessageBallonWrapper != null) {
									unreadMessageBallonWrapper.addUnreadCount(1);
								}
							}
						} else {
							if (listAdapter != null)
								listAdapter.showLastItem();
						}
					}
				}
			}
		};

        // Replaces the empty list from initListViewAndAdapter with the provider's list for this
        // user, so the adapter and observer share the provider's data.
        chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, tempChatUIDForInit);

        chattingDatas.addObserver(chattingDatasObserver);
        
        // 保存聊天信息的队列到适配器对象中
		listAdapter.setListData(chattingDatas.getDataList());
		// The adapter reads the list's backing data directly, so it must be notified after the
		// swap.
		listAdapter.notifyDataSetChanged();

		// 保证消息列表listview最后一条可见
		listAdapter.showLastItem();
	}
	
	/**
	 * Built at construction so onResume can register it; it reads listAdapter only when notified,
	 * by which time initViews has set it.
	 */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
	private Observer createFileStatusChangedObserver()
	{
		return new Observer() 
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 大文件发送进度改变时要更新UI显示
				listAdapter.notifyDataSetChanged();
			}
		};
	}
	
	/**
	 * 退出临时对话界面时反初化信息.
	 */
	private void deInitToGuest(String guestUID)
	{
		// 把自已从该cache的观察者队列中删除
		 this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, guestUID);
    	 // Both null checks let teardown pass if the provider returned no list or initToGuest
    	 // never created the observer.
    	 if(this.chattingDatas != null && this.chattingDatasObserver != null)
    		 this.chattingDatas.removeObserver(chattingDatasObserver);
	}

	/**
	 * 纯文字消息发送方法
	 */
	protected void sendPlainTextMessage(Observer sucessObs)
	{
		// Sends whatever is in the input field right now, including an empty string if the caller
		// does not check for one.
		sendPlainTextMessage(txtMsg.getText().toString(), sucessObs);
	}
	
	/**
	 * 聊天数据展示界面“适配器”实现类。
	 */
	private class TempChattingListAdapter extends AbstractChattingListAdapter
	{
		/**
		 * Supplies the shared chat adapter with this screen's message list, avatars, resend and
		 * media-send behaviour, all bound to the temp-chat peer.
		 */
		public TempChattingListAdapter(Activity containerContext, ListView viewForAdapter, String forChatWhoId)
		{
			super(containerContext, viewForAdapter, forChatWhoId, true);
		}
		
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int aMsgType, boolean isOutgoing, String file, String fingerPrint)
		{	
			// Only outgoing image and voice messages are sent from here; incoming rows and other
			// message types do nothing.
			if(isOutgoing)
			{
				// 1：图片消息，2：语音消息
				if(aMsgType == MsgTypes.TYPE_IMAGE)
					TMessageHelper.sendImageMessageAsync(context, tempChatUIDForInit, tempChatFriendName, file, fingerPrint, null);
				else if(aMsgType == MsgTypes.TYPE_VOICE)
					TMessageHelper.sendVoiceMessageAsync(context, tempChatUIDForInit, tempChatFriendName, file, fingerPrint, null);
			}
		}
		
		/**
		 * Returns the field as it is now, so after initToGuest the adapter sees the provider's
		 * list.
		 */
		@Override
		protected ArrayListObservable<Message> getChattingDatas()
		{
			return TempChattingActivity.this.chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap()
		{
			return TempChattingActivity.this.avatarGetWrapper.getLocalAvatarBitmap();
		}

		@Override
		protected Bitmap getFriendAvatarBitmap()
		{
			return TempChattingActivity.this.avatarGetWrapper.getFriendAvatarBitmap();
		}

		/**
		 * Called when the list reaches its end; clears the unread count that the observer in
		 * initToGuest builds up.
		 */
		@Override
		protected void onScrollToBottom()
		{
			// 界面一旦滚动到底部重置未读提醒气泡上的数字
			if(unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}

		/**
		 * Resends through the temp-chat helper with this screen's peer id and name.
		 */
		@Override
		protected void reSendImpl(Message entity)
		{
			TReSendHelper.reSend(context, entity, tempChatUIDForInit, tempChatFriendName);
		}
	}
	

	/**
	 * 发送一条纯文字消息给临时聊天的对方。
	 *
	 * @param message
	 */
	public void sendPlainTextMessage(String message, Observer sucessObs)
	{
		// Sends through the temp-chat helper, addressed by the peer id and name from the intent.
		TMessageHelper.sendPlainTextMessageAsync(this, tempChatUIDForInit, tempChatFriendName, message, sucessObs);
	}
	
    /**
     * 当前是跟好友聊天，那么告诉调用者已经是好友关系了，否则false。
     *
     * @return true表示是好友，否则false。注意：本方法中一旦发现已是好友关系，将弹框确认后跳转到好友聊天界面。
     */
    private boolean checkIsMyFriend()
    {
    	// 打招呼界面就已经是好友了不显示打招呼界面
    	boolean isHasFriendAlready = isMyFriend();
		// The dialog is only shown; this method returns true right away, so the caller stops
		// before the user answers. Confirming opens the friend chat and closes this screen.
		if(isHasFriendAlready)
		{
			ToolKits.hideInputMethod(TempChattingActivity.this, txtMsg);
			
			// The localized confirm text gets the peer name as its first format argument.
			String confirmContent = MessageFormat.format($$(R.string.temp_chat_has_already_be_friend_confirm), tempChatFriendName);
			String confirmTile = $$(R.string.temp_chat_has_already_be_friend_confirm_title);
			WidgetUtils.areYouSure(TempChattingActivity.this
					, confirmContent
					, confirmTile
					, new Action()
					{
						@Override
						public void actionPerformed(Object sender)
						{
							// 跳转到好友聊天界面
							gotoFriendChatting();
							// 退出临时对话界面
							finish();
						}
					}
					, null);
		}
    	return isHasFriendAlready;
    }
    
    /**
     * 当前打招聊天的“跟他聊天”目标用户是否是我的好友.
     * @return
     */
    private boolean isMyFriend()
    {
    	// Checks whether the peer id is in the local friends roster.
    	return MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().isUserInRoster(tempChatUIDForInit);
    }

    /**
     * 打开跟好友聊天窗口。
     */
    private void gotoFriendChatting()
    {
    	// Opens the regular chat for the same user id; the caller then finishes this screen.
    	Intent intent = IntentFactory.createChatIntent(this, tempChatUIDForInit);
    	startActivity(intent);
    }

	/**
	 * Each result is matched on requestCode. For 1002 with data, a video result is sent as a video
	 * and anything else goes to the image wrapper with mode 1. For 1001 the image wrapper gets
	 * mode 0 even if data is null. A 1002 result with no data does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 1002 || requestCode == 1001)
        {
        	if(data != null && requestCode == 1002)
        	{
        		// 视频录制完成的回调
                if(ChatVideoSendHelper.isVideoResult(this, data))
                {
                    ChatVideoSendHelper.sendVideo(this, data, Const.CHAT_TYPE_GUEST$CHAT, tempChatUIDForInit);
                }
                // 图片类消息
                else
                    menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 1);
        	}
        	else
        	{
        		// from take photo
        		if(requestCode == 1001)
        			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data, 0);
        	}
        }
        // 文件选择界面的回调（通知本地发送该文件的聊天信息给对方）
        else if(requestCode == 1004)
        {
            // A result without data is logged and ignored. If several paths are returned, only the
            // first one is sent.
            if(data != null)
            {
                List<String> picPaths = data.getStringArrayListExtra("paths");
                if(picPaths != null && picPaths.size() > 0)
                {
                	Log.i(TAG, "【文件选择】选中了发送的文件"+picPaths.get(0));

                	SendFileProcessor sfp = new SendFileProcessor(TempChattingActivity.this
                			, Const.CHAT_TYPE_GUEST$CHAT
                			, tempChatUIDForInit
                			, tempChatFriendName
                			, picPaths.get(0));
					sfp.doSend();
                }
            }
            else
            	Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
        }
        // 短视频录制activity的回调处理
        else if(requestCode == 1005)
        {
            // The extras default to a duration of 0 and not-reached-max when missing; the path is
            // passed on as read, even if absent.
            if(data != null)
            {
                // 录制完成后编码出来文件的存放路径
                String filePathFromRecord = data.getStringExtra("path");
                // 录制完成后视频的持时长
                long duration = data.getLongExtra("duration", 0);
                // 录制是否是达到最大时长自动结束的
                boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);

            	Log.i(TAG, "【短视频录制完成回调】录制完成(时长："+duration+"ms)，存放路径为："+filePathFromRecord);

                new SendShortVideoProcessor(TempChattingActivity.this
            			, Const.CHAT_TYPE_GUEST$CHAT
            			, tempChatUIDForInit
            			, tempChatFriendName
            			, filePathFromRecord
            			, duration
            			, reachedMaxRecordTime).doSend();
                
            }
            else
            	Log.w(TAG, "无效的回调数据，发送短视频没有继续！");
        }
        // 选择名片返回
        else if(requestCode == 1010)
        {
            // Opens a confirm dialog for the chosen contact card. OK sends the card first, and the
            // card's observer then sends the extra text typed in the dialog, unless the utility
            // check reports it empty.
            if(data != null)
            {
                // 选中的要发送的名片用户
                final ContactMeta selectedUI = (ContactMeta) data.getSerializableExtra("selected_user");
                {
                    // 跟该人发消息的发下上下文
                    String forChatWhoId = tempChatUIDForInit;
                    String forChatWhoName = tempChatFriendName;

					new UserChooseResultConfirm(TempChattingActivity.this
                            , forChatWhoName
                            , selectedUI.getUser_mail()
                            , selectedUI) {

                        @Override
                        protected void loadHeadIcon(ImageView toImageView) {
                            // 要发给谁的用户头像
                            new ShowUserAvatar(TempChattingActivity.this, forChatWhoId, toImageView, true, 90, 90).showCahedAvatar();
                        }

                        @Override
                        protected void doClickOK(final String toSayContent) {
                            // Chaining the text send inside the card's observer means the note is
                            // sent after the card's send step, not at the same time.
                            Observer sayObserver = new Observer() {
                                @Override
                                public void update(Observable o, Object arg) {
                                    if(!CommonUtils.isStringEmpty(toSayContent, true)) {
                                        TMessageHelper.sendPlainTextMessageAsync(TempChattingActivity.this, tempChatUIDForInit, tempChatFriendName, toSayContent, null);
                                    }
                                }
                            };
                            TMessageHelper.sendContactMessageAsync(TempChattingActivity.this, tempChatUIDForInit, tempChatFriendName, selectedUI, sayObserver);
                        }

                        @Override
                        protected void afterClickOK(EditText toSay) {
                            ToolKits.hideInputMethod(TempChattingActivity.this, toSay);
                            listAdapter.showLastItem();
                        }

                        @Override
                        protected void doClickCancel(EditText toSay) {
                            ToolKits.hideInputMethod(TempChattingActivity.this, toSay);
                        }
                    };
                }
            }
        }
        // 地图选择返回
        else if(requestCode == 1012)
		{
            // A result with data but no location shows a prompt dialog instead of sending; a
            // result with no data is ignored.
            if(data != null)
			{
                // 地图选点界面的回调
                LocationMeta selectLocationWrapper = (LocationMeta)data.getSerializableExtra("selected_location");
                if(selectLocationWrapper != null)
				{
                    Log.d(TAG, "【陌生人聊天】马上发出位置消息指令：-> "+selectLocationWrapper.getLocationTitle()+" ,"+ selectLocationWrapper.getLocationContent()
                            +" ,经度："+selectLocationWrapper.getLongitude()
                            +"，纬度："+selectLocationWrapper.getLatitude()
                            +", 图片："+selectLocationWrapper.getPrewviewImgFileName());

					TMessageHelper.sendLocationMessageAsync(this, tempChatUIDForInit, tempChatFriendName, selectLocationWrapper, null);
                }
				else
				{
					WidgetUtils.showWithDialog(this, $$(R.string.general_prompt), $$(R.string.get_location_is_null));
				}
            }
        }
	}

	/**
	 * Returning false means this screen shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Records the raw screen coordinates of every press before the normal dispatch runs, so a
	 * later long press on a list row can place its float menu there.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			floatMenuShowPoint.x = (int)ev.getRawX();
			floatMenuShowPoint.y = (int)ev.getRawY();
		}

		// Dispatch continues as usual; recording the point does not consume or change the event.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * No server query is made for this screen; together with setLoadDataOnCreate(false) in
	 * initViews, messages come only from the local provider.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	/**
	 * There is no server data to show, so this method leaves the views as they are.
	 */
	@Override
	protected void refreshToView(Object dataToView) {
		
	}
}
