/*
 * Turns a subclass-supplied observable list of chat Message objects into ListView rows. getView
 * inflates a row for each message type and outgoing flag through AbstractChattingListAdapterExt,
 * caches the row's child views in a ChattingListViewHolder, then fills them for the current
 * position. A scroll listener keeps lastItemVisible up to date, so selectionLastLine jumps to the
 * bottom only when the user was already there. Click listeners are created once per inflated row
 * and pointed at the current position on each bind; on click they read the Message back and act by
 * type: viewers, voice playback, profile lookups, resend, or a burn-after-reading countdown.
 * Subclasses supply the data, the avatars and the resend and image/voice sending, and
 * forParentDestraoy stops the player and every countdown.
 */
package com.weldatia.yuecoolchat.logic.chat_root;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_root.impl.VoicePlayerWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.NotMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.SendAVMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.SystemMessage;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.mine.EditWebViewActivity;
import com.weldatia.yuecoolchat.logic.mine.NotDetailedActivity;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.sns_group.FindGroupInfoQiangZhiActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfos;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天消息ListView的适配器基类。
 * 
 * 本类主要用途于1)从本地数据填充ListView,生成可供理解的ite的视图(GetView方法)；2)监听新消息的到来，并在列表刷新时候trailer到底部。
 * 在UI上表现很简单地就是当ListView滚动到末尾时，当新消息到来时会有tailer效果；而如果之前ListView已经有了滚动、没有在底部，则不这么做。
 * 
 */
public abstract class AbstractChattingListAdapter extends AListAdapter2<Message> {
	/**
	 * Log tag used by the file, short-video and resend click handlers.
	 */
	private final static String TAG = AbstractChattingListAdapter.class.getSimpleName();
	/**
	 * ListView的最后一项当前是否可见
	 */
	private boolean lastItemVisible = true;
	/** 与好友聊天时，本参数存放的就是好友的uid */
	protected String friendUID = null;
	/** 图片异步加载器 */
	protected AsyncBitmapLoader asyncLoader = null;
	/** 录音播放器 */
	private VoicePlayerWrapper voicePlayerWrapper = null;
	/**
	 * 当前正在播放语音的"聊天内容实体"对象
	 */
	private Message _currentVoicePlayingCME = null;

	/**
	 * 资源下载URL是否需要"dump"参数：true表示需要，否则不需要。
	 */
	private boolean needDump = true;

	/**
	 * May be null, and then no scroll listener is installed and lastItemVisible stays true;
	 * showLastItem, and so selectionLastLine, dereference it without a check and need it non-null.
	 */
	protected ListView theListView = null;

	/**
	 * Running burn-after-reading countdowns keyed by message fingerprint. startCountDownTimer
	 * cancels any timer it replaces, so there is at most one per fingerprint; entries are removed
	 * when a timer finishes or a message has already expired, and forParentDestraoy cancels all of
	 * them.
	 */
	private Map<String, CountDownTimer> mTextBurningMaps = new HashMap<String, CountDownTimer>();
	private Set<String> mDeletedChatMessageId = new HashSet<>();

	/**
	 * Receives the list position of a row whose avatar is long-pressed; while null, the long press
	 * is still consumed but nothing happens.
	 */
	private OnItemLongClickListener longClickListener;

	/**
	 * -1 is passed as the superclass layout argument; getView inflates each row itself according
	 * to message type and direction.
	 */
	public AbstractChattingListAdapter(Activity context, ListView theListView, String friendUIDForInit,
			boolean needDump) {
		super(context, -1);

		this.theListView = theListView;
		this.friendUID = friendUIDForInit;
		this.needDump = needDump;
		// Bitmaps loaded asynchronously are kept in the same directory that SendImageHelper uses
		// for sent pictures.
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(context));
		// The wrapper stores the message being played in this adapter's _currentVoicePlayingCME,
		// so the player and setupPlayStatusForVoiceView agree on which row shows the playing
		// animation.
		this.voicePlayerWrapper = new VoicePlayerWrapper(context, this) {
			@Override
			protected Message getCurrentVoicePlayingCME() {
				return _currentVoicePlayingCME;
			}

			@Override
			protected void setCurrentVoicePlayingCME(Message currentVoicePlayingCME) {
				_currentVoicePlayingCME = currentVoicePlayingCME;
			}
		};

		/** 监听ListView的滚动 */
		if (this.theListView != null) {
			this.theListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Bottom test: first visible 15 plus 5 visible equals a total of 20, so the
					// last row is on screen; first visible 14 gives 19, which is not the bottom.
					// onScroll fires repeatedly, so onScrollToBottom can be called many times
					// while the list rests at the bottom.
					if (visibleItemCount + firstVisibleItem == totalItemCount) {
						setLastItemVisible(true);
						onScrollToBottom();
					} else {
						setLastItemVisible(false);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});
		}
	}

	/**
	 * Set only by the second constructor; ContentOnClickListener reports red-packet taps as code
	 * 10 and transfer taps as code 17 to it, and skips the call while it is null.
	 */
	private OnRecyclerMultipleClickListener mListener;
	private int isReadTime;

	/**
	 * Same setup as the first constructor, and it also keeps the click callback and isReadTime.
	 */
	public AbstractChattingListAdapter(Activity context, ListView theListView, String friendUIDForInit,
			boolean needDump, OnRecyclerMultipleClickListener mListener, int isReadTime) {
		super(context, -1);
		this.isReadTime = isReadTime;
		this.theListView = theListView;
		this.friendUID = friendUIDForInit;
		this.needDump = needDump;
		this.mListener = mListener;
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(context));
		this.voicePlayerWrapper = new VoicePlayerWrapper(context, this) {
			@Override
			protected Message getCurrentVoicePlayingCME() {
				return _currentVoicePlayingCME;
			}

			@Override
			protected void setCurrentVoicePlayingCME(Message currentVoicePlayingCME) {
				_currentVoicePlayingCME = currentVoicePlayingCME;
			}
		};

		/** 监听ListView的滚动 */
		if (this.theListView != null) {
			this.theListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (visibleItemCount + firstVisibleItem == totalItemCount) {
						setLastItemVisible(true);
						onScrollToBottom();
					} else {
						setLastItemVisible(false);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});
		}
	}

	/**
	 * onClick gets the adapter position of the row whose avatar was long-pressed.
	 */
	public interface OnItemLongClickListener {
		void onClick(int i);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	private String adminId;

	public void setIsReadTime(int isReadTime) {
		this.isReadTime = isReadTime;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	/**
	 * 
	 * @return true表示ListView可视区域的最后一行（也就是最后一个item）是可见的（这就说明其实ListView已经滚至底），
	 *         否则ListView没有滚至到底部
	 */
	public boolean isLastItemVisible() {
		// Written only by the scroll listener; it starts as true, so new messages scroll to the
		// bottom before any scroll has been reported.
		return lastItemVisible;
	}

	public void setLastItemVisible(boolean lastItemVisible) {
		this.lastItemVisible = lastItemVisible;
	}

	/**
	 * 由子类实现这个方法，返回自己的聊天数据列表。
	 * 
	 * @return
	 */
	abstract protected ArrayListObservable<Message> getChattingDatas();

	/**
	 * 返回聊天时本地头像的Bitmap对象。
	 * 
	 * @return 本地头像
	 */
	protected Bitmap getLocalAvatarBitmap() {
		// Default null makes setupHeadIconForGetView leave the avatar view unchanged; subclasses
		// override this to show an image.
		return null;
	}

	/**
	 * 返回聊天时对方头像的Bitmap对象。
	 * 
	 * @return 对方头像
	 */
	protected Bitmap getFriendAvatarBitmap() {
		// Same contract as getLocalAvatarBitmap, but for incoming messages.
		return null;
	}

	/**
	 * 列表滚动到底部时处理。子类可能需要此回调。
	 */
	protected void onScrollToBottom() {
	}

	/**
	 * 是否定义展示聊天对方昵称。
	 * 
	 * @return true表示展示，否则不展示。
	 */
	protected boolean isShowNickName() {
		// With the default false, incoming rows never show mvUserName.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// The type index depends on both message type and direction, so ListView only hands
		// getView a convertView inflated for the same kind of row. The index must stay below
		// getViewTypeCount.
		Message message = getChattingDatas().get(position);
		return ChattingListItemTypeManager.getInstance().getItemViewType(message.getMsgType(), message.isOutgoing());
	}

	@Override
	public int getViewTypeCount() {
		return ChattingListItemTypeManager.getInstance().getViewTypeCount();
	}

	@Override
	protected ArrayList<Message> createListData() {
		// The base adapter's data comes from the subclass list, the same list getView reads by
		// position.
		return getChattingDatas().getDataList();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Message entity = getChattingDatas().get(position);

		ChattingListViewHolder holder = null;
		View rowView = null;

		int msgType = entity.getMsgType();
		// isComMsg holds isOutgoing(), true for messages the local user sent; it chooses the
		// layout side and whether the avatar and read views are hidden.
		boolean isComMsg = entity.isOutgoing();

		if (convertView == null) {
			// Returns null if the inflater has no layout for this type and direction.
			rowView = AbstractChattingListAdapterExt.inflateChattingListItemView(this.layoutInflater, msgType, isComMsg);
			if (rowView == null)
				return null;
			/** ------------------------ 创建holder对象并setTag到view中 start */
			// 系统提示消息（类型90）只有时间和内容
			if (msgType == 90) {
				// Type-90 rows only bind a time view and a content view. No listeners are
				// attached, and the type-90 branch further down touches nothing else.
				holder = new ChattingListViewHolder();
				holder.mvSendTime_v2020 = (TextView) rowView.findViewById(R.id.mv_sendtime2020);
				holder.mvContent = rowView.findViewById(R.id.mv_chatcontent);
			} else {

				holder = new ChattingListViewHolder();
				// The int msgType is stored in holder.isComMsg here, not the boolean direction.
				holder.isComMsg = msgType;

				holder.mvSendTime_v2020 = (TextView) rowView.findViewById(R.id.mv_sendtime2020);
				holder.mvContentMainLayout = (ViewGroup) rowView.findViewById(R.id.mv_chatcontent_main_layout);
				holder.mvContent = rowView.findViewById(R.id.mv_chatcontent);
				holder.mvChatSendFaild = (ImageView) rowView.findViewById(R.id.mv_chat_send_faild);
				holder.mvUserHead = (ImageView) rowView.findViewById(R.id.mv_userhead);
				holder.mvUserName = (TextView) rowView.findViewById(R.id.mv_username);
				holder.ivHeadBg = (ImageView) rowView.findViewById(R.id.ivHeadBg);

				// For outgoing rows the avatar, its layout and its background are hidden once when
				// the row is inflated. Recycling keeps this correct because direction is part of
				// the view type.
				if (isComMsg) {
					View viewById = rowView.findViewById(R.id.mv_userhead_layout);
					if (viewById != null) {
						viewById.setVisibility(View.GONE);
					}
					if (holder.mvUserHead != null) {
						holder.mvUserHead.setVisibility(View.GONE);
					}
					if (holder.ivHeadBg != null) {
						holder.ivHeadBg.setVisibility(View.GONE);
					}

				}

				// 发送状态二级提示ui相关引用
				holder.evSendstatusSencondaryLayout = (View) rowView.findViewById(R.id.ev_sendstatus_sencondary_ll);
				holder.evSendstatusSencondaryHintView = (TextView) rowView
						.findViewById(R.id.ev_sendstatus_sencondary_viewHint);
				holder.tvChatTime = (TextView) rowView.findViewById(R.id.tvChatTime);
				holder.redPacketName = (TextView) rowView.findViewById(R.id.redPacketName);
				holder.redPacketType = (TextView) rowView.findViewById(R.id.redPacketType);
				holder.iconRed = (ImageView) rowView.findViewById(R.id.iconRed);
				// 播放语音时候的小喇叭图标
				holder.evContent_playStatus = (ImageView) rowView
						.findViewById(R.id.ev_chatcontent_playStatus_for_voice);
				holder.tvZiDong1 = (TextView) rowView.findViewById(R.id.tvZiDong1);
				holder.tvZiDong2 = (TextView) rowView.findViewById(R.id.tvZiDong2);
				holder.tvZiDong3 = (TextView) rowView.findViewById(R.id.tvZiDong3);
				// 文件发送时候的：文件图标、大小控件
				holder.ev_chatcontent_fileicon_forFile = (ImageView) rowView
						.findViewById(R.id.ev_chatcontent_fileicon_forFile);
				holder.ev_chatcontent_filesize_forFile = (TextView) rowView
						.findViewById(R.id.ev_chatcontent_filesize_forFile);
				// 短小视频消息时候的预览图片控件
				holder.ev_chatcontent_previewimg_forShorVideo = (ImageView) rowView
						.findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);
				// 个人名片消息时候的：头像、昵称
				holder.ev_chatcontent_headicon_forContact = (ImageView) rowView
						.findViewById(R.id.ev_chatcontent_headicon_forContact);
				holder.ev_chatcontent_desc_forContact = (TextView) rowView
						.findViewById(R.id.ev_chatcontent_desc_forContact);
				// 地理位置消息时候的：预览图、地址描述
				holder.ev_chatcontent_previewimg_forLocation = (ImageView) rowView
						.findViewById(R.id.ev_chatcontent_previewimg_forLocation);
				holder.ev_chatcontent_desc_forLocation = (TextView) rowView
						.findViewById(R.id.ev_chatcontent_desc_forLocation);
				// 语音内容、短视频消息的下载进度
				holder.evProgressBar = (ProgressBar) rowView.findViewById(R.id.ev_chatcontent_Progress);
				holder.tvUserCornet = (TextView) rowView.findViewById(R.id.tvUserCornet);
				holder.tv_status = (TextView) rowView.findViewById(R.id.tv_status);
				holder.img_vip = (ImageView) rowView.findViewById(R.id.img_vip);
				holder.img_svip = (ImageView) rowView.findViewById(R.id.img_svip);
				holder.mv_push = (TextView) rowView.findViewById(R.id.mv_push);

				holder.llNot1 = (LinearLayout) rowView.findViewById(R.id.llNot1);
				holder.llNot2 = (LinearLayout) rowView.findViewById(R.id.llNot2);
				holder.llNot3 = (LinearLayout) rowView.findViewById(R.id.llNot3);
				holder.llNot4 = (LinearLayout) rowView.findViewById(R.id.llNot4);

				holder.tvNot11 = (TextView) rowView.findViewById(R.id.tvNot11);
				holder.tvNot12 = (TextView) rowView.findViewById(R.id.tvNot12);

				holder.tvNot21 = (TextView) rowView.findViewById(R.id.tvNot21);
				holder.tvNot22 = (TextView) rowView.findViewById(R.id.tvNot22);

				holder.tvNot31 = (TextView) rowView.findViewById(R.id.tvNot31);
				holder.tvNot32 = (TextView) rowView.findViewById(R.id.tvNot32);

				holder.tvNot41 = (TextView) rowView.findViewById(R.id.tvNot41);
				holder.tvNot42 = (TextView) rowView.findViewById(R.id.tvNot42);

				holder.tvMoneyName = (TextView) rowView.findViewById(R.id.tvMoneyName);
				holder.tvYuan = (TextView) rowView.findViewById(R.id.tvYuan);

				holder.evRvRecord = (RecyclerView) rowView.findViewById(R.id.rl_record);
				holder.evTvTitle = (TextView) rowView.findViewById(R.id.tv_title);
				if (isComMsg) {
					// tvRead is looked up and hidden only for outgoing rows; for incoming rows it
					// stays unset in the holder.
					holder.tvRead = (TextView) rowView.findViewById(R.id.tv_is_read);
					if (holder.tvRead != null) {
						holder.tvRead.setVisibility(View.GONE);
					}
				}
				holder.tvReply = (TextView) rowView.findViewById(R.id.tvReply);
				holder.tvFireTime = (TextView) rowView.findViewById(R.id.tv_fire_time);
				holder.tvSysTitle = (TextView) rowView.findViewById(R.id.tvSysTitle);
				holder.tvSysContent = (TextView) rowView.findViewById(R.id.tvSysContent);

				holder.tvIdentity1 = (TextView) rowView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
				holder.tvIdentity2 = (TextView) rowView.findViewById(R.id.groupchat_groupmember_list_item_admin);
				// 设置内容view的点击响应
				ContentOnClickListener listener = new ContentOnClickListener(needDump, holder);
				// Every non-90 layout must contain mv_chatcontent_main_layout, because it is
				// dereferenced without a null check.
				holder.mvContentMainLayout.setOnClickListener(listener);
				holder.contentOnClickListener = listener;
				// Returns false, so the long press is reported as not handled.
				holder.mvContentMainLayout.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});

				// 设置头像的点击响应
				HeadIconOnClickListener listener1 = new HeadIconOnClickListener();
				// mvUserHead is dereferenced directly, so non-90 layouts need mv_userhead even
				// where it is hidden for outgoing rows.
				holder.mvUserHead.setOnClickListener(listener1);
				holder.headIconOnClickListener = listener1;

				// 设置失败提示图标的点击响应
				if (holder.mvChatSendFaild != null) {
					SendFailedImageOnClickListener listener2 = new SendFailedImageOnClickListener();
					holder.mvChatSendFaild.setOnClickListener(listener2);
					holder.sendFialedOnClickListener = listener2;
				}
			}
			rowView.setTag(holder);
			/** ------------------------ 创建holder对象并setTag到view中 end */
		} else {
			rowView = convertView;
			// Safe cast: every recycled row had a holder set as its tag when it was inflated.
			holder = (ChattingListViewHolder) rowView.getTag();

		}

		// These three red-packet views are looked up again on every bind, for both new and
		// recycled rows.
		holder.redPacketName = (TextView) rowView.findViewById(R.id.redPacketName);
		holder.redPacketType = (TextView) rowView.findViewById(R.id.redPacketType);
		holder.iconRed = (ImageView) rowView.findViewById(R.id.iconRed);

		/** ==================== 好，下面是真正的按消息类型设置不同的item view内容 start */
		// 系统提示信息是没有这些控件的
		if (msgType == 90) {
			// For type 90 only the time text, its visibility and the plain content text are
			// refreshed.
			holder.mvSendTime_v2020.setText(entity.getDateHuman());
			holder.mvSendTime_v2020.setVisibility(entity.isShowTopTime() ? View.VISIBLE : View.GONE);
			((TextView) holder.mvContent).setText(entity.getText());
		} else {
			/** 设置头像长按监听 **/
			holder.mvUserHead.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						longClickListener.onClick(position);
					}
					return true;
				}
			});
			// 设置正文点击监听
			((ContentOnClickListener) holder.contentOnClickListener).setPosition(position);
			// 设置头像点击监听
			((HeadIconOnClickListener) holder.headIconOnClickListener).setPosition(position);
			// 设置失败提示点击监听
			if (holder.mvChatSendFaild != null) {
				((SendFailedImageOnClickListener) holder.sendFialedOnClickListener).setPosition(position);
			}
			holder.mvSendTime_v2020.setText(entity.getDateHuman());
			holder.mvSendTime_v2020.setVisibility(entity.isShowTopTime() ? View.VISIBLE : View.GONE);

			// Outgoing rows never show a sender name. Incoming rows show it only when
			// isShowNickName() is true and the display name is not empty.
			if (entity.isOutgoing()) {
				holder.mvUserName.setVisibility(View.GONE);
			} else {
				if (isShowNickName()) {
					// 用户昵称做非空判断，昵称为空时不显示昵称控件
					if (!CommonUtils.isStringEmpty(entity.getSenderDisplayName(), true)) {
						holder.mvUserName.setVisibility(View.VISIBLE);
						// 设置用户昵称显示
						holder.mvUserName.setText(entity.getSenderDisplayName());
					} else {
						holder.mvUserName.setVisibility(View.GONE);
					}
				} else {
					holder.mvUserName.setVisibility(View.GONE);
				}
			}

			if (holder.tvFireTime != null) {
				// The fingerprint tag on the burn label is refreshed on each bind. A running
				// countdown compares it through isFireViewBound, so a recycled label now showing
				// another message is not overwritten.
				holder.tvFireTime.setTag(R.id.tv_fire_time, entity.getFingerPrintOfProtocal());
			}
			// 判断是否发送失败
			setupSendStatusForGetView(entity, holder.mvChatSendFaild);
			// 处理是否在播放语音效果
			setupPlayStatusForVoiceView(entity, holder.evContent_playStatus);
			// 处理语音消息的下载进度（专指聊天对方的语音item）
			setupDownloadStatusForVoiceView(entity, holder.evProgressBar);
			// 处理聊天内容本身
			AbstractChattingListAdapterExt.setChatMessageItemContentValue(this.context, this, holder, entity.getText(),
					entity.getMsgType(), this.asyncLoader, entity.isOutgoing(), entity.isRead(), entity.getIsReadDel(),
					entity, position);

			// 图片或语音发送时的处理
			if (isComMsg && (entity.getMsgType() == MsgTypes.TYPE_IMAGE || entity.getMsgType() == MsgTypes.TYPE_VOICE)) {
				// For outgoing images and voice, the helper shows the upload status and gets an
				// observer that calls sendImageOrVoiceMessageAsyncImpl when the upload finishes.
				AbstractChattingListAdapterExt.processImageOrVoiceMessageOfSentForGetView(context, entity,
						holder.evSendstatusSencondaryLayout, holder.evSendstatusSencondaryHintView,
						createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			}
			// 文件消息的文件大小显示
			if (isComMsg && entity.getMsgType() == MsgTypes.TYPE_FILE) {
				// Outgoing file rows get their size display from the helper, using the holder's
				// file icon and size views.
				AbstractChattingListAdapterExt.processBigFileMessageOfSentForGetView(entity, holder);
			}
			// 短视频消息的视频文件大小显示
			if (isComMsg && entity.getMsgType() == MsgTypes.TYPE_SHORTVIDEO) {
				// Outgoing short-video rows get their preview and size from the helper in the same
				// way.
				AbstractChattingListAdapterExt.processShortVideoMessageOfSentForGetView(entity, holder);
			}
			// 处理头像显示
			this.setupHeadIconForGetView(entity, holder.mvUserHead);

			// 添加礼物动画
			if (!isComMsg && entity.getMsgType() == MsgTypes.TYPE_GIFT$SEND) {
				/**启动动画 */
				AnimationDrawable rocketAnimation = (AnimationDrawable) holder.evGiftRotateEfectView.getBackground();
				// Only incoming gift messages start this animation; the cast needs the gift view's
				// background to be an AnimationDrawable.
				rocketAnimation.start();
			}
		}

		/** ==================== 好，上面是真正的按消息类型设置不同的item view内容 end */

		return rowView;
	}

	/**
	 * Sends a read notice for the message first. Less than a second left: any tracked timer entry
	 * is dropped, a delete event is posted at once and the notice is sent again. Otherwise a
	 * one-second-tick timer shows whole seconds left, rounded down, saves the remaining
	 * milliseconds on every tick and posts a sticky delete event at the end.
	 */
	public void startCountDownTimer(long millisInFuture, TextView tvFireTime, Message message, int pos) {
		SendUtils.sendRead(context, message.getSenderId(), message.getFingerPrintOfProtocal(), 1);
		// For example, a saved remaining time of 800 ms means deletion right away, with no timer.
		if (millisInFuture < 1000) {
			mTextBurningMaps.remove(message.getFingerPrintOfProtocal());
			EventBus.getDefault().post(new MessageEventClickFire("delete", pos, message.getFingerPrintOfProtocal()));
			SendUtils.sendRead(context, message.getSenderId(), message.getFingerPrintOfProtocal(), 1);

			return;
		}
		// The label is tagged here as well, so the click path owns the label before the first tick
		// runs.
		tvFireTime.setTag(R.id.tv_fire_time, message.getFingerPrintOfProtocal());
		CountDownTimer countDown = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The label text changes only while the label still belongs to this message, but
				// the remaining time below is saved either way.
				if (isFireViewBound(tvFireTime, message)) {
					tvFireTime.setText(String.valueOf(millisUntilFinished / 1000));
				}
				// Remaining milliseconds go both onto the in-memory message and, through the
				// messages provider, into updateReadTime under its fingerprint.
				message.setReadTime(millisUntilFinished);
				MyApplication.getInstance(context).getIMClientManager().getMessagesProvider()
						.updateReadTime(context, message.getFingerPrintOfProtocal(), millisUntilFinished);
				// The last tick, with under a second left, hides the label if it still belongs to
				// this message.
				if (millisUntilFinished < 1000 && isFireViewBound(tvFireTime, message)) {
					tvFireTime.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinish() {
				// The finished timer removes its own map entry; a cancelled timer never reaches
				// onFinish.
				mTextBurningMaps.remove(message.getFingerPrintOfProtocal());
				if (isFireViewBound(tvFireTime, message)) {
					tvFireTime.setVisibility(View.GONE);
				}
				// Posted sticky through EventBusUtil, unlike the immediate path above; both events
				// carry "delete", the position and the fingerprint.
				EventBusUtil.postSticky(
						new MessageEventClickFire("delete", pos, message.getFingerPrintOfProtocal()));
			}
		};
		countDown.start();
		// put returns any timer already stored for this fingerprint, and cancelling it leaves
		// exactly one countdown per message, for example if the same message starts twice.
		CountDownTimer old = mTextBurningMaps.put(message.getFingerPrintOfProtocal(), countDown);
		if (old != null) {
			old.cancel();
		}
	}

	/**
	 * True only if the fingerprint is non-null and equals the label's tv_fire_time tag; a message
	 * without a fingerprint never matches.
	 */
	private boolean isFireViewBound(TextView tvFireTime, Message message) {
		String fp = message.getFingerPrintOfProtocal();
		return fp != null && fp.equals(tvFireTime.getTag(R.id.tv_fire_time));
	}

	/**
	 * 处理发送状态视图显示状态的实现（专指本地发出的消息item）。
	 * <p>
	 * 子类完全可修改本方法的实现以修改UI风格。
	 * 
	 * @param entity
	 * @param viewSendFaild
	 */
	protected void setupSendStatusForGetView(final Message entity, ImageView viewSendFaild) {
		// Only outgoing, non-auto messages get a status icon. Auto messages hide it, and incoming
		// rows are left as they are.
		if (entity.isOutgoing()) {
			if (!entity.isAuto()) {
				if (viewSendFaild != null) {
					int sendStatus = entity.getSendStatus();
					// Failed sends show the error icon; a beReceived status clears the icon and
					// hides the view.
					if (sendStatus == Message.SendStatus.sendFaild) {
						viewSendFaild.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
						viewSendFaild.setVisibility(View.VISIBLE);
					} else if (sendStatus == Message.SendStatus.beReceived) {
						viewSendFaild.setImageDrawable(null);
						viewSendFaild.setVisibility(View.GONE);
					} else {
						viewSendFaild.setImageResource(R.drawable.common_loading_small1);
						viewSendFaild.setVisibility(View.VISIBLE);
						viewSendFaild.setVisibility(View.GONE);
					}

					// If the drawable now shown is an AnimationDrawable, it is started so the
					// frames run.
					if (viewSendFaild.getDrawable() != null)
						if (viewSendFaild.getDrawable() instanceof AnimationDrawable) {
							((AnimationDrawable) viewSendFaild.getDrawable()).start();
						}

				}
			} else if (viewSendFaild != null) {
				viewSendFaild.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 处理语音播放状态视图显示状态的实现。
	 * <p>
	 * 子类完全可修改本方法的实现以修改UI风格。
	 * 
	 * @param entity
	 * @param viewPlayStatus
	 */
	protected void setupPlayStatusForVoiceView(Message entity, ImageView viewPlayStatus) {
		// Voice rows only: the message the player reports as playing gets the animated icon for
		// its side, and any other voice message gets the static icon. Voice layouts must provide
		// the play-status view.
		final boolean isComMsg = entity.isOutgoing();

		if (entity.getMsgType() == MsgTypes.TYPE_VOICE) {
			int iconId = 0;

			if (this.voicePlayerWrapper.isEntityVoicePlaying(entity)) {
				iconId = isComMsg ? R.drawable.chatting_voice_playing_anim_r : R.drawable.chatting_voice_playing_anim_l;
				if (iconId != 0) {
					viewPlayStatus.setImageResource(iconId);
					((AnimationDrawable) (viewPlayStatus.getDrawable())).start();
				}
			} else {
				viewPlayStatus.setImageResource(
						isComMsg ? R.drawable.chatting_voice_normal_r : R.drawable.chatting_voice_normal_l);
			}
		}
	}

	/**
	 * 处理声音消息内容文件的下载状态视图显示状态的实现（专指聊天对方的消息item）。
	 * <p>
	 * 子类完全可修改本方法的实现以修改UI风格。
	 * 
	 * @param entity
	 * @param viewProgressBar
	 */
	protected void setupDownloadStatusForVoiceView(Message entity, ProgressBar viewProgressBar) {

		// Incoming voice only: status 1 shows the bar with the current progress, statuses 0, 2 and
		// 3 hide it, and any other value leaves the bar unchanged.
		if (!entity.isOutgoing()) {
			if (entity.getMsgType() == MsgTypes.TYPE_VOICE) {
				final int status = entity.getDownloadStatus().getStatus();

				// [1]下载中状态：显示进度
				if (status == 1) {
					viewProgressBar.setVisibility(View.VISIBLE);
					viewProgressBar.setProgress(entity.getDownloadStatus().getProgress());
				}
				// [2]其它已知状态：不显示进度
				else if (status == 0 || status == 2 || status == 3) {
					viewProgressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 处理头像显示的实现。
	 * <p>
	 * 子类完全可修改本方法的实现以修改UI风格。
	 * 
	 * @param entity
	 * @param viewHead
	 */
	protected void setupHeadIconForGetView(Message entity, ImageView viewHead) {
		// Chooses the local or the friend bitmap by direction and draws it as a circle through
		// GlideUtil; a null bitmap leaves the view unchanged.
		if (entity.isOutgoing()) {

			// 直接设置为本地头像
			Bitmap head = getLocalAvatarBitmap();

			if (head != null) {
				GlideUtil.displayCircle(context, head, viewHead);
			}
		} else {
			Bitmap head = getFriendAvatarBitmap();

			// 具有头像图片则显示
			if (head != null) {
				GlideUtil.displayCircle(context, head, viewHead);
			}
		}
	}

	/**
	 * 图片/语音上传完成时，会自动调用此回调来告诉相应的实现者：可正常发送消息了！
	 * 
	 * @param MsgType
	 *            消息内容类型，取值为图片或语音消息类型
	 * @return
	 */
	protected Observer createObserverForImageOrVoiceUploadProcessOK(final int MsgType) {
		// The observer expects an Object[] with the uploaded address at index 0 and the original
		// local path at index 1. The address is passed as the fingerPrint argument of
		// sendImageOrVoiceMessageAsyncImpl, with confirm set to true.
		return new Observer() {
			@Override
			public void update(Observable o, Object retArr) {
				Object[] tempArr = (Object[]) retArr;
				final String address = (String) tempArr[0];
				final String originalFilePath = (String) tempArr[1];

				AbstractChattingListAdapter.this.sendImageOrVoiceMessageAsyncImpl(MsgType, true, address,
						originalFilePath);
			}
		};
	}

	/**
	 * 消息重发实现由子类实现以实现各聊天风格的业务差异。
	 *
	 * @param entity 消息对象
	 */
	protected abstract void reSendImpl(Message entity);

	/**
	 * 列表原来已定位在底部附近时，滚动到最后一行。
	 */
	protected void selectionLastLine() {
		// 如果列表原来已经定位在底部附近，则在新消息到来会让它自动滚至底部，体验更佳
		if (isLastItemVisible()) {
			// Follows the last value from the scroll listener, so a user reading older messages
			// keeps their place.
			showLastItem();
		}
	}

	/**
	 * 定位到最后一行去。
	 */
	public void showLastItem() {
		// Selects the last adapter row through setSelection(getCount() - 1).
		theListView.setSelection(theListView.getCount() - 1);
	}

	/**
	 * Releases the voice player and cancels every tracked countdown, so none of them ticks, saves
	 * readTime or posts a delete after this; the map is then emptied.
	 */
	public void forParentDestraoy() {
		voicePlayerWrapper.release();
		for (CountDownTimer timer : mTextBurningMaps.values()) {
			timer.cancel();
		}
		mTextBurningMaps.clear();
	}

	/**
	 * Refreshes the rows without any scrolling; scrolling happens only through selectionLastLine
	 * or showLastItem.
	 */
	public void notifyDataSetChangedNotSelectLastLine() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 图片/语音消息发送时候的具体发送实现由子类决定。
	 * 
	 * @param MsgType
	 *            消息内容类型，取值为图片或语音消息类型
	 * @param filePath
	 *            原始图片/语音的本地路径
	 */
	protected abstract void sendImageOrVoiceMessageAsyncImpl(final int MsgType, final boolean confirm,
			final String fingerPrint, final String filePath);// 文件上传完成后自动调此

	/**
	 * 内容item的点击事件响应实现。
	 * <p>
	 * 内部需要处理的内容item包括：text、图片等内容展现，点击时内部的事件分发处理。
	 * 
	 */
	private class ContentOnClickListener implements View.OnClickListener {
		// 列表项位置
		private int position = 0;
		// 是否需要Dump参数
		private boolean needDump = true;
		/**
		 * The holder of the row this listener was made for. Because the listener is reused with
		 * the row, it always holds the views currently bound to position.
		 */
		private ChattingListViewHolder viewHolder;

		public ContentOnClickListener(boolean needDump, ChattingListViewHolder holder) {
			this.needDump = needDump;
			this.viewHolder = holder;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The message is looked up at click time, so the position set by the latest bind
			// decides which message is handled.
			Message entity = getItem(position);
			final boolean isComMsg = entity.isOutgoing();

			// Image taps use the local copy in the sent-picture directory if it exists; otherwise
			// a URL viewer downloads into that directory. Incoming images also pass position, a
			// burn flag "0" or "1", sender and fingerprint to the viewer.
			if (entity.getMsgType() == MsgTypes.TYPE_IMAGE) {
				// 如果本地图片文件存在则直接显示，否则先下载后再显示
				if (isComMsg) {
					String imgURL = entity.getText();
					if (imgURL != null) {
						File fp = new File(SendImageHelper.getSendPicSavedDirHasSlash(context) + imgURL);

						if (fp.exists()) {
							context.startActivity(IntentFactory.createImageViewActivityIntent_fromFile(
									context, fp.getAbsolutePath()));
						} else {
							context
									.startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context,
											SendImageHelper.getImageDownloadURL(context, imgURL, needDump),
											SendImageHelper.getSendPicSavedDir(context)));
						}
					}
				} else {
					String imgURL = entity.getText();
					if (imgURL != null) {
						File fp = new File(SendImageHelper.getSendPicSavedDirHasSlash(context) + imgURL);
						if (fp.exists()) {
							context
									.startActivity(IntentFactory.createImageViewActivityIntent_fromFile(context,
											fp.getAbsolutePath(), position + "",
											entity.getIsReadDel() == 0 ? "0" : "1", entity.getSenderId(),
											entity.getFingerPrintOfProtocal()));
						} else {
							context.startActivity(IntentFactory
									.createImageViewActivityIntent_fromUrl(context,
											SendImageHelper.getImageDownloadURL(context, imgURL, needDump),
											SendImageHelper.getSendPicSavedDir(context), position + "",
											entity.getIsReadDel() == 0 ? "0" : "1", entity.getSenderId(),
											entity.getFingerPrintOfProtocal()));
						}
					}
					// The read notice is sent only for burn messages, whether the image came from
					// disk or from the network.
					if (entity.getIsReadDel() != 0) {
						SendUtils.sendRead(context, entity.getSenderId(),
								entity.getFingerPrintOfProtocal(), 1);
					}
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_VOICE) {
				// 语音是否正播放着？是则停止，否则播放
				if (voicePlayerWrapper.isEntityVoicePlaying(entity)) {
					// A tap on the voice message that is playing stops it; a tap on any other
					// voice message plays it.
					voicePlayerWrapper.stopVoice();
				} else {
					// The row is marked as playing before playVoice; on failure clearPlayingStatus
					// undoes the mark. The wrapper's pos, isReadDel, uid and fbId are filled after
					// the call in either case.
					voicePlayerWrapper.setPlayingStatus(entity, true);
					boolean playSucess = voicePlayerWrapper.playVoice(entity, needDump);
					voicePlayerWrapper.pos = position;
					voicePlayerWrapper.isReadDel = entity.getIsReadDel();
					voicePlayerWrapper.uid = entity.getSenderId();
					voicePlayerWrapper.fbId = entity.getFingerPrintOfProtocal();

					// 播放失败，则重置播放状态
					if (!playSucess) {
						voicePlayerWrapper.clearPlayingStatus(true);
					}
					// Only incoming burn voice messages send a read notice on play.
					if (!isComMsg && entity.getIsReadDel() != 0) {
						SendUtils.sendRead(context, entity.getSenderId(),
								entity.getFingerPrintOfProtocal(), 1);
					}
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_FILE) {
				// File taps open the big-file viewer with name, folder, md5 and length. A missing
				// path falls back to a fixed hidden folder under external storage plus the file
				// name. Any exception, such as a path without a parent, is only logged.
				FileMeta fm = (FileMeta) entity.getTextObject();
				if (fm != null) {
					try {
						String fileName = fm.getFileName();
						String fileMd5 = fm.getFileMd5();
						long fileLength = fm.getFileLength();
						String filePath = fm.getFilePath();

						// 没有文件路径时使用默认的文件存放路径
						if (StringUtils.isEmpty(filePath)) {
							filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ "/.rainbowchatx_pro/file/" + fileName;
						}

						boolean outgoing = !isComMsg; // 用于大文件预览界面做是否需要自动下载用

						// 文件所在目录
						String parentSaveDir = new File(filePath).getParentFile().getAbsolutePath();
						// The outgoing argument receives !isComMsg, so it is true for files
						// received from the other side.
						Intent viewIntent = com.weldatia.yuecoolchat.utils.IntentFactory.createBigFileViewerIntent(
								context, fileName, parentSaveDir, fileMd5, fileLength, outgoing);
						context.startActivity(viewIntent);
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_SHORTVIDEO) {
				FileMeta fm = (FileMeta) entity.getTextObject();
				if (fm != null) {
					try {
						String fileName = fm.getFileName();
						// The FileMeta md5 goes into the short video download URL.
						String fileMd5 = fm.getFileMd5();
						long fileLength = fm.getFileLength();
						String filePath = fm.getFilePath();
						if (StringUtils.isEmpty(filePath)) {
							filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ "/.rainbowchatx_pro/shortvideo/" + fileName;
						}
						File file = new File(filePath);
						String savedDir = file.getParentFile().getAbsolutePath();
						// The video plays locally only if the file exists and its size equals
						// fileLength. For example, 500000 bytes on disk against an expected
						// 1048576 goes to the URL player, which saves into savedDir.
						if (file.exists() && file.length() == fileLength) {
							Log.d(TAG, "点击的视频文件：" + fileName + "已经存在，直接播放之！");

							context.startActivity(IntentFactory.createShortVideoPlayerActivityIntent_fromFile(
									context, filePath, position + "",
									entity.getIsReadDel() == 0 ? "0" : "1", entity.getSenderId(),
									entity.getFingerPrintOfProtocal()));
						} else {
							Log.d(TAG, "点击的视频文件：" + fileName + "不存在或不完整，播放前可能需要下载哦。。。");

							Intent videoPlayIntent = IntentFactory.createShortVideoPlayerActivityIntent_fromUrl(context,
									ReceivedShortVideoHelper.getShortVideoDownloadURL(context, fileName, fileMd5),
									savedDir, position + "", entity.getIsReadDel() == 0 ? "0" : "1",
									entity.getSenderId(), entity.getFingerPrintOfProtocal());
							context.startActivity(videoPlayIntent);
						}
						// Incoming burn videos send a read notice on either path.
						if (!isComMsg && entity.getIsReadDel() != 0) {
							SendUtils.sendRead(context, entity.getSenderId(),
									entity.getFingerPrintOfProtocal(), 1);
						}
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_CONTACT) {
				// A group card with a group known locally under cm.getUser_mail() opens that group
				// chat; an unknown group opens FindGroupInfoQiangZhiActivity with groupId and type
				// 1. Personal cards start a friend-info query with the argument "3".
				ContactMeta cm = (ContactMeta) entity.getTextObject();

				if (cm != null) {
					// uid较长时表示是群名片
					if (cm.getUid().length() > 6) {
						GroupEntity groupEntity = MyApplication.getInstance(context).getIMClientManager()
								.getGroupsProvider().getGroupInfoByGidNull(cm.getUser_mail());
						if (groupEntity != null) {
							context.startActivity(com.weldatia.yuecoolchat.utils.IntentFactory.createGroupChatIntent(
									context, groupEntity.getG_id(), groupEntity.getG_name(), ""));
						} else {
							Intent intent = new Intent(context, FindGroupInfoQiangZhiActivity.class);
							intent.putExtra("groupId", cm.getUser_mail());
							intent.putExtra("type", 1);
							context.startActivity(intent);
						}
					} else {
						// 请求好友信息
						new QueryFriendInfo(context).execute(false, "3", cm.getUid());
					}
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_LOCATION) {
				LocationMeta lm = (LocationMeta) entity.getTextObject();

				if (lm != null) {
					context.startActivity(
							com.weldatia.yuecoolchat.utils.IntentFactory.createViewLocationActivityIntent(context, lm));
				}
			}else if (entity.getMsgType() == MsgTypes.TYPE_RED) {
				// The background changes to the opened style at once on the tap, before the
				// callback handles code 10.
				if (isComMsg) {
					viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.red_bg_check_right_open);
				} else {
					viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.red_bg_check_open);
				}

				if (mListener != null) {
					mListener.onclick(position, 10);
				}
			}else if (entity.getMsgType() == MsgTypes.TYPE_TRANSFER) {
				if (mListener != null) {
					mListener.onclick(position, 17);
				}
			}
			else if (entity.getMsgType() == MsgTypes.TYPE_AV) {
				// For any callType, a tap during an active P2P video session shows a toast and
				// returns. That return also skips the second chain of checks below; otherwise AV
				// taps do nothing more here.
				SendAVMessage sendAVMessage = SendAVMessage.fromJSON(entity.getText());
				if (sendAVMessage.getCallType() == 0) {
					if (MyApplication.getInstance(context).isInP2PVideoGroup()) {
						ToastUtils.showShort("正在通话中");
						return;
					}
				} else {
					if (MyApplication.getInstance(context).isInP2PVideoGroup()) {
						ToastUtils.showShort("正在通话中");
						return;
					}
				}
			}

			// This second if-chain runs for every type that did not return above; only SYSTEM,
			// NOT, ZIDONGHUIFU and TEXT act in it.
			if (entity.getMsgType() == MsgTypes.TYPE_SYSTEM) {
				SystemMessage message = SystemMessage.fromJSON(entity.getText());
				if (message != null) {
					Intent intent = new Intent(context, EditWebViewActivity.class);
					intent.putExtra("title", message.getTitle());
					intent.putExtra("id", message.getId());
					context.startActivity(intent);
				}
			} else if (entity.getMsgType() == MsgTypes.TYPE_NOT) {
				if (!com.blankj.utilcode.util.StringUtils.isEmpty(entity.getText())) {
					NotMessage message = NotMessage.fromJSON(entity.getText());
					if (message != null) {
						Intent intent = new Intent(context, NotDetailedActivity.class);
						intent.putExtra("bean", new Gson().toJson(message));
						context.startActivity(intent);
					}
				}
			}else if (entity.getMsgType() == MsgTypes.ZIDONGHUIFU) {
				// A tap on an auto-reply row only installs listeners on the three option views;
				// nothing is sent until an option is then tapped. Each option adds an outgoing
				// text with a fresh fingerprint, then inserts a reply locally as incoming from
				// senderId, with T set to senderId and F to the message uid.
				viewHolder.tvZiDong1.setOnClickListener((view) -> {
					String fp = Protocal.genFingerPrint();
					ChatDataHelper.addChatMessageData_outgoing(context, entity.getSenderId(),
							MessageExt.createChatMsgEntity_OUTGO_TEXT( "咨询靓号问题", fp), 0);
					RosterElementEntity friendInfo = MyApplication.getInstance(context).getIMClientManager()
							.getFriendsListProvider().getFriendInfoByUserId(entity.getSenderId());
					// 本地插入一条客服自动回复消息
					MsgBody4Friend2 mb = new MsgBody4Friend2();
					mb.setM("您好，靓号可在【我的】-【示例商城】-【靓号专区】中挑选兑换，兑换靓号后会根据靓号的等级赠送一段时间的靓号服务");
					mb.setT(entity.getSenderId());
					mb.setF(entity.getUid());
					mb.setTy(0);
					// The observer given for the locally inserted reply ignores its update.
					ChatDataHelper.addChatMessageData_incoming_kefu(context, friendInfo, mb, 0, true, true, new Observer() {
						@Override
						public void update(Observable observable, Object data) {
						}
					},Protocal.genFingerPrint());
				});
				viewHolder.tvZiDong2.setOnClickListener((view) -> {
					String fp = Protocal.genFingerPrint();
					ChatDataHelper.addChatMessageData_outgoing(context, entity.getSenderId(),
							MessageExt.createChatMsgEntity_OUTGO_TEXT( "咨询封号问题", fp), 0);
					RosterElementEntity friendInfo = MyApplication.getInstance(context).getIMClientManager()
							.getFriendsListProvider().getFriendInfoByUserId(entity.getSenderId());
					// 本地插入一条客服自动回复消息
					MsgBody4Friend2 mb = new MsgBody4Friend2();
					mb.setM("被封禁的账号提供下呢~~");
					mb.setT(entity.getSenderId());
					mb.setF(entity.getUid());
					mb.setTy(0);
					ChatDataHelper.addChatMessageData_incoming_kefu(context, friendInfo, mb, 0, true, true, new Observer() {
						@Override
						public void update(Observable observable, Object data) {
						}
					},Protocal.genFingerPrint());
				});
				viewHolder.tvZiDong3.setOnClickListener((view) -> {
					String fp = Protocal.genFingerPrint();
					ChatDataHelper.addChatMessageData_outgoing(context, entity.getSenderId(),
							MessageExt.createChatMsgEntity_OUTGO_TEXT( "咨询其他问题", fp), 0);
					RosterElementEntity friendInfo = MyApplication.getInstance(context).getIMClientManager()
							.getFriendsListProvider().getFriendInfoByUserId(entity.getSenderId());
					// 本地插入一条客服自动回复消息
					MsgBody4Friend2 mb = new MsgBody4Friend2();
					mb.setM("您好，示例人工客服很高兴为您服务请问有什么可以帮助您的。");
					mb.setT(entity.getSenderId());
					mb.setF(entity.getUid());
					mb.setTy(0);
					ChatDataHelper.addChatMessageData_incoming_kefu(context, friendInfo, mb, 0,true, true, new Observer() {
						@Override
						public void update(Observable observable, Object data) {
						}
					},Protocal.genFingerPrint());
				});
			} else if (entity.getMsgType() == MsgTypes.TYPE_TEXT) {
				// Taps on outgoing text messages are ignored.
				if (isComMsg) {
					return;
				}
				// 阅后即焚的文字消息：点击后显示内容并开始倒计时
				if (entity.getIsReadDel() != 0) {
					((TextView) viewHolder.mvContent).setText(entity.getText());
					// A hidden label means no countdown has started for this row. The duration is
					// isReadDel seconds times 1000, so 10 gives 10000 ms; the label is made
					// visible first, so repeated taps do not restart it.
					if (viewHolder.tvFireTime.getVisibility() == View.GONE) {
						viewHolder.tvFireTime.setVisibility(View.VISIBLE);
						startCountDownTimer(entity.getIsReadDel() * 1000, viewHolder.tvFireTime, entity, position);
					}
				}
			}
		}
	}

	/**
	 * Reuses one instance per row, repositioned on each bind, like the content listener.
	 */
	private class HeadIconOnClickListener implements View.OnClickListener {
		// 列表项位置
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message entity = getItem(position);

			// In a group chat that allows private chat: your own avatar opens UserActivity; group
			// admins may query any member; others may query only senders found in adminUserId;
			// everyone else gets a protection toast.
			if (AbstractChattingListAdapter.this.context instanceof GroupChattingActivity && GroupChattingActivity.allowPrivateChat) {
				if (entity.isOutgoing()) {
					Intent intent = new Intent(context, UserActivity.class);
					context.startActivity(intent);
				} else if (GroupChattingActivity.isAdmin) {
					// 请求群成员信息
					new QueryFriendInfos(context).execute(false,
							"2", entity.getSenderId(), entity.getUid());
				} else if (GroupChattingActivity.adminUserId != null
						&& GroupChattingActivity.adminUserId.contains(entity.getSenderId())) {
					// 请求群成员信息
					new QueryFriendInfos(context).execute(false,
							"2", entity.getSenderId(), entity.getUid());
				} else {
					ToastUtils.showShort("群成员保护中");
				}
			} else {
				// Outside that case: your own avatar opens UserActivity, group members are queried
				// with "2", and in one-to-one chats the query runs only if the sender is in the
				// roster.
				if (entity.isOutgoing()) {
					Intent intent = new Intent(context, UserActivity.class);
					context.startActivity(intent);
				} else {
					if (context instanceof GroupChattingActivity) {
						// 请求群成员信息
						new QueryFriendInfos(context).execute(false,
								"2", entity.getSenderId(), entity.getUid());
					} else {
						if (MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider()
								.isUserInRoster(entity.getSenderId())) {
							// 请求好友信息
							new QueryFriendInfo(context).execute(false,
									"2", entity.getSenderId());
						}
					}
				}
			}
		}
	}

	/**
	 * 系统提示点击事件响应实现。
	 * <p>
	 * 内部需要处理的事件包括：text，点击时内部的事件分发处理。
	 */
	private class SystemOnClickListener implements View.OnClickListener {
		// 列表项位置
		private int position = 0;
		// 是否需要Dump参数
		private boolean needDump = true;
		private ChattingListViewHolder viewHolder;

		public SystemOnClickListener(boolean needDump, ChattingListViewHolder holder) {
			this.needDump = needDump;
			this.viewHolder = holder;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message entity = getItem(position);
			int msgType = entity.getMsgType();

			if (msgType == 22) {
				SystemMessage message = SystemMessage.fromJSON(entity.getText());
				Intent intent = new Intent(context, EditWebViewActivity.class);
				intent.putExtra("title", message.getTitle());
				intent.putExtra("id", message.getId());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * “发送失败”按钮点击时的具体响应。
	 * <p>
	 * 用户确认后执行消息重发处理，否则不处理。
	 * 
	 */
	private class SendFailedImageOnClickListener implements View.OnClickListener {
		// 列表项位置
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Asks for confirmation first. On OK the message is resent through reSendImpl, the
			// stored copy is deleted by sender and fingerprint, and the row at position is
			// removed; Cancel does nothing.
			final Message entity = getItem(position);
			if (entity != null) {
				if (entity.isOutgoing()) {
					new AlertDialog.Builder(context)
							.setTitle(context.getResources().getString(R.string.chat_resend_prompt_title))
							.setMessage(context.getResources().getString(R.string.chat_resend_prompt_msg))
							.setPositiveButton(context.getResources().getString(R.string.general_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											reSendImpl(entity);
											MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, entity.getSenderId(), entity.getFingerPrintOfProtocal());
											removeItem(position);
										}
									})
							.setNegativeButton(context.getResources().getString(R.string.general_cancel), null)
							.show();
				}
			} else {
				// A null entity is only logged, and no dialog is shown.
				Log.w(TAG, "entity是null，消息重发不能继续哦。");
			}
		}
	}
}
