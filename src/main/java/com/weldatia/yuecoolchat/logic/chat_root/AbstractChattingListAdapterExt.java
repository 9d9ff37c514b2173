/*
 * Turns chat message entities into list-row views. `inflateChattingListItemView` picks a layout
 * from a numeric type code and the direction, and `setChatMessageItemContentValue` fills that row
 * from the message's text or JSON payload using the same code, so the two must be called with
 * matching types. Helper methods drive upload progress overlays, load thumbnails and avatars
 * asynchronously with rounded corners, and run burn-after-reading countdowns keyed by message
 * fingerprint. Static state is shared across calls: a roster snapshot reloaded on each fill and
 * read by `getFriendName`, and the map of running countdowns. Two nested RecyclerView adapters
 * render the forwarded-record preview and the quick-reply help menu.
 */
package com.weldatia.yuecoolchat.logic.chat_root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.AsyncBitmapLoader2;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.KeFuBean;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupMessage;
import com.weldatia.yuecoolchat.logic.chat_friend.ChatRecordDetailActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ATMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.AdminPushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.NotMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.SendAVMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.SystemMessage;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils.LocationUtils;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.mine.WebViewActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天消息列表Adapter中的实际数据填充封装类。
 *
 */
public class AbstractChattingListAdapterExt {

	/**
	 * Log tag used when inflating a row fails.
	 */
	private static final String TAG = AbstractChattingListAdapterExt.class.getSimpleName();
	/**
	 * Roster snapshot reloaded at the start of every setChatMessageItemContentValue call.
	 * getFriendName reads it, so a lookup made before any row has been filled sees null and
	 * returns its fallback.
	 */
	private static List<RosterElementChangeEntity> friendList;
	/**
	 * Maps a message fingerprint to its running burn countdown, so binding the same message again
	 * cancels the earlier timer instead of running two at once. Entries are removed when a timer
	 * finishes, when its Activity is destroyed, or when the remaining time is already under one
	 * second.
	 */
	private static Map<String,CountDownTimer> mTextBurningMaps = new HashMap<>();
	/**
	 * Returns the list item view for the given message type.
	 * Outgoing messages use the right-side layouts, incoming ones the left-side layouts.
	 * 
	 * @param inflater
	 * @param msgType
	 * @param isOutgoing
	 * @return a specified view, or null if inflating failed
	 */
	static View inflateChattingListItemView(LayoutInflater inflater, int msgType, boolean isOutgoing)
	{
		// Stays null if inflation throws, so callers must be ready for a null view.
		View convertView = null;
		try 
		{
			// Each type code maps to a layout pair chosen by isOutgoing. The holder fields that
			// setChatMessageItemContentValue later casts come from these layouts, so a new code
			// needs entries in both methods.
			switch (msgType) 
			{		
				//文本消息
				case 0:
				// The @ message (15) reuses the plain text bubble, so its mvContent is the same
				// TextView as for type 0.
				case 15:
					{
						convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right:R.layout.chatting_list_item_left, null);
						break;
					}
				case 1:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_image:R.layout.chatting_list_item_left_image, null);
					break;
				}
				case 2:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_voice:R.layout.chatting_list_item_left_voice, null);
					break;
				}
				case 5:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_file:R.layout.chatting_list_item_left_file, null);
					break;
				}
				case 6:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_shortvideo:R.layout.chatting_list_item_left_shortvideo, null);
					break;
				}
				case 7:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_contact:R.layout.chatting_list_item_left_contact, null);
					break;
				}
				case 8:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_location:R.layout.chatting_list_item_left_location, null);
					break;
				}
				case 10:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_red:R.layout.chatting_list_item_left_person_red, null);
					break;
				}
				// Codes 11 to 14 share the one-line notice layout with 18, 21 and 24. All of them
				// are filled through mv_push.
				case 11:
				case 12:
				case 13:
				case 14:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_push:R.layout.chatting_list_item_left_person_push, null);
					break;
				}
				case 16:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_transmit_group_right:R.layout.chatting_transmit_group_left, null);
					break;
				}
				case 17:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_transfer:R.layout.chatting_list_item_left_person_transfer, null);
					break;
				}
				case 18:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_push:R.layout.chatting_list_item_left_person_push, null);
					break;
				}
				case 19:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_reply_right:R.layout.chatting_list_item_reply_left, null);
					break;
				}
				case 20:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_av_right:R.layout.chatting_list_item_av_left, null);
					break;
				}
				case 21:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_push:R.layout.chatting_list_item_left_person_push, null);
					break;
				}
				case 22:
				{
					// Types 22, 23, 25, 26 and 90 ignore isOutgoing and always use a single
					// layout.
					convertView = inflater.inflate(R.layout.chatting_list_item_system, null);
					break;
				}
				case 23:
				{
					convertView = inflater.inflate(R.layout.chatting_list_item_not, null);
					break;
				}
				case 24:
				{
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right_person_push:R.layout.chatting_list_item_left_person_push, null);
					break;
				}
				case 25:
				{
					convertView = inflater.inflate(R.layout.chatting_kefu_left, null);
					break;
				}
				case 26:
				{
					convertView = inflater.inflate( R.layout.chatting_zidonghuifu_rengong, null);
					break;
				}
				case 90:
				{
					convertView = inflater.inflate(R.layout.chatting_list_item_systeminfo, null);
					break;
				}
				
				default:{
					// Unknown codes fall back to the text bubble. This matches the default branch
					// of the fill method, which treats mvContent as a TextView.
					convertView = inflater.inflate(isOutgoing?R.layout.chatting_list_item_right:R.layout.chatting_list_item_left, null);
					break;
				}
			}
		}
		catch (Exception e) {
			// Any inflation failure is only logged as a warning, and the method returns null.
			Log.w(TAG, e);
		}

		return convertView;
	}


	/**
	 * Maps the message's secondary (upload) status onto the overlay views. Only the pending state
	 * starts an upload: type 1 uses the image uploader, type 2 the voice uploader, and any other
	 * type only shows the pending hint. Both views may be null; the set-visible helpers skip null
	 * views.
	 */
	static void processImageOrVoiceMessageOfSentForGetView(final Context context, final Message entity, final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView, final Observer observerForImageAndVoiceUploadProcessOK,int type)
	{	
		switch(entity.getSendStatusSecondary())
		{
		// 等待上传
		case Message.SendStatusSecondary.pending:
		{
			// The pending hint is shown before the upload starts, so the row has a visible state
			// even if the upload helper returns later.
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

			// If the file name is null, no upload starts and the overlay stays in its pending
			// state.
			if(entity.getText() != null)
			{
				// These are copied into finals so the callback can report which file and which
				// protocol fingerprint finished once the upload completes.
				final String imageOrVoiceFileName = entity.getText();
				final String fingerPring = entity.getFingerPrintOfProtocal();

				// The callbacks write status flags into the entity rather than only into the
				// views. The next getView for this row reads those flags in this same switch and
				// re-renders the correct state, even if the row view was recycled meanwhile.
				Message.SendStatusSecondaryResult ssr = new Message.SendStatusSecondaryResult()
				{

					@Override
					public void processing()
					{
						// Switching to processing before any later rebind means that rebind takes
						// the processing branch and only shows the sending hint, instead of
						// starting a second upload.
						entity.setSendStatusSecondary(Message.SendStatusSecondary.processing);//修改消息发送状态数据标志
						setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
					}

					@Override
					public void processFaild()
					{
						// On failure both the secondary and the primary status become failed. The
						// overlay is not touched here; the next getView shows the failed hint
						// through the processFaild case.
						entity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);//修改消息发送状态数据标志
						entity.setSendStatus(Message.SendStatus.sendFaild);//修改消息发送状态数据标志
					}

					@Override
					public void processOk()
					{
						// On success the overlay is hidden. The observer then receives an Object[]
						// of file name and fingerprint, for example {"a.jpg", fp}, so it can send
						// the actual chat message for the uploaded file.
						entity.setSendStatusSecondary(Message.SendStatusSecondary.processOk);//修改消息发送状态数据标志
						setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
						if(observerForImageAndVoiceUploadProcessOK != null)
							observerForImageAndVoiceUploadProcessOK.update(null, new Object[]{imageOrVoiceFileName, fingerPring});
					}
				};

				// The type argument selects the uploader; both share the same callback object.
				if(type == 1) {
					SendImageHelper.processImageUpload(context, imageOrVoiceFileName, ssr, false);
				} else if (type==2){
					SendVoiceHelper.processVoiceUpload(context, imageOrVoiceFileName, ssr, false);
				}
			}

			break;
		}
		// 上传中
		case Message.SendStatusSecondary.processing:
		{
			// Processing only refreshes the hint, so rebinding during an upload never triggers
			// another upload.
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
			break;
		}
		// 上传完成或无二级状态
		case Message.SendStatusSecondary.processOk:
		case Message.SendStatusSecondary.none:
		{
			// Finished and none both hide the overlay. The hint text is left unchanged because the
			// wrapper passes a null hint.
			setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
			break;
		}
		// 上传失败
		case Message.SendStatusSecondary.processFaild:
		{
			// A failed upload keeps the overlay visible with the failure hint, unlike files and
			// videos, where failure hides it.
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
			break;
		}
		}
	}


	/**
	 * @param entity
	 * @param viewHolder
	 */
	static void processBigFileMessageOfSentForGetView(final Message entity, final ChattingListViewHolder viewHolder)
	{	
		// For big files the overlay layout stays visible while pending or uploading, and the
		// progress bar takes the entity's progress value.
		switch(entity.getSendStatusSecondary())
		{
		// 等待上传
		case Message.SendStatusSecondary.pending:
		{
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			break;
		}
		// 上传中
		case Message.SendStatusSecondary.processing:
		{
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			viewHolder.evProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
			break;
		}
		// 上传完成：先刷新进度，再按无二级状态处理
		case Message.SendStatusSecondary.processOk:
		{
			// processOk has no break, so after drawing the final progress it falls into the none
			// case, which hides the layout and resets the progress.
			viewHolder.evProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
		}
		case Message.SendStatusSecondary.none:
		{
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
			// Resetting the stored progress to 0 keeps a reused row from starting with a stale,
			// already-full bar.
			entity.setSendStatusSecondaryProgress(0);//进度恢复为0，以便重用时能显示正常
			break;
		}
		// 上传失败
		case Message.SendStatusSecondary.processFaild:
		{
			// A failed upload hides the layout but leaves the stored progress as it was.
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
			break;
		}
		}
	}


	/**
	 * @param entity
	 * @param viewHolder
	 */
	static void processShortVideoMessageOfSentForGetView(final Message entity, final ChattingListViewHolder viewHolder)
	{
		// Short video uploads show progress as text, with the percent sign placed before the
		// number: a stored progress of 37 displays as "%37".
		switch(entity.getSendStatusSecondary())
		{
		// 等待上传
		case Message.SendStatusSecondary.pending:
		{

			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			// Pending has no progress yet, so it shows the zero form.
			viewHolder.evSendstatusSencondaryHintView.setText("%0");
			break;
		}
		// 上传中
		case Message.SendStatusSecondary.processing:
		{
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			viewHolder.evSendstatusSencondaryHintView.setText("%" + entity.getSendStatusSecondaryProgress());
			break;
		}
		// 上传完成或无二级状态
		case Message.SendStatusSecondary.processOk:
		case Message.SendStatusSecondary.none:
		{
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
			// Clearing the text keeps a recycled row from showing an old percentage once the
			// layout becomes visible again.
			viewHolder.evSendstatusSencondaryHintView.setText("");
			break;
		}
		// 上传失败
		case Message.SendStatusSecondary.processFaild:
		{
			// Failure hides the layout but keeps the last hint text.
			viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
			break;
		}
		}
	}


	/**
	 * Passes a null hint, so only the visibility changes and the current text stays.
	 */
	static void setVisibleForImageAndVoiceMessageSecondaryProgress(final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView, boolean visible)
	{
		setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,visible, null);
	}

	/**
	 * Each view is handled independently: a null layout skips the visibility change, and a null
	 * hint view or null hint skips the text change.
	 */
	static void setVisibleForImageMessageSecondaryProgress(final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView, boolean visible, String hint)
	{
		if(tvSendstatusSencondaryLayout != null)
		{
			if(visible)
			{
				tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				tvSendstatusSencondaryLayout.setVisibility(View.GONE);
			}
		}

		if(tvSendstatusSencondaryHintView != null && hint != null)
			tvSendstatusSencondaryHintView.setText(hint);
	}


	/**
	 * The data view filler for chat message entities.
	 *
	 * @param context
	 * @param adapter reference to ChattingListAdapter for avatar automatically update when image is thumbed
	 * @param viewHolder
	 * @param msgContentText content of the chat message entity
	 * @param msgType
	 */
	static void setChatMessageItemContentValue(final Context context, final BaseAdapter adapter
			, final ChattingListViewHolder viewHolder, String msgContentText
			, final int msgType,AsyncBitmapLoader asyncBitmapLoader,boolean isrea,boolean isRead,int isfire,Message message,int position)
	{
		// The roster is reloaded on every row fill, before the null-holder check. Every later
		// getFriendName call in this class therefore sees the list as of the most recent fill.
		friendList = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().getRosterData(context,false).getDataList();
		// A null holder means nothing can be drawn, so the method returns without touching any
		// view.
		if(viewHolder==null)
		{
			return;
		}
		// The switch must use the same msgType that chose the layout, because each case casts
		// holder fields (mvContent as ImageView or TextView) and uses type-specific fields that
		// exist only in that layout.
		switch (msgType)
		{
			// Image: both directions download the thumbnail URL built from "th_" plus the stored
			// name. Outgoing rows cache under the plain name, incoming rows under the prefixed
			// one; for "a.jpg" the cache keys are "a.jpg" and "th_a.jpg".
			case 1:{
				if(msgContentText != null)
				{
					// 自己发出的消息
					if (isrea){
						loadImageForMessage(context, adapter, (ImageView)viewHolder.mvContent, SendImageHelper.getImageDownloadURL(context, "th_"+msgContentText, false), msgContentText, asyncBitmapLoader);
					}else {
						// 接收到的消息
						loadImageForMessage(context, adapter, (ImageView)viewHolder.mvContent, SendImageHelper.getImageDownloadURL(context, "th_"+msgContentText, false), "th_"+msgContentText, asyncBitmapLoader);
					}
					// 显示已读未读
					if (viewHolder.tvRead != null) {
						// Read-state label: the text follows isRead when getHideMessageRead is 1,
						// but every branch of this block sets the view to GONE. The same block is
						// repeated for most bubble types below.
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
					// 是否阅后即焚
					if (isfire!=0){
						((ImageView)viewHolder.mvContent).setAlpha(0.1f);
					}
				}
				// Resets the per-row identity badges, number label and chat time on each bind,
				// because list rows are recycled between messages.
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			// 语音消息
			case 2:{
				if(msgContentText != null)
				{
					// The duration is parsed from the voice file name and shown in seconds with
					// two single quotes; a parsed 12 displays as 12''.
					int duration = SendVoiceHelper.getDurationFromVoiceFileName(msgContentText);
					((TextView)viewHolder.mvContent).setText(duration+"''");
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				// Bubble style: getQipao 0 uses the default drawable, and 1 to 6 pick the numbered
				// mipmap for the message's side. Any other value sets no background, so a recycled
				// row keeps its previous one.
				if (msgType!=10){
					// 自己发出的消息
					if (isrea){
						// 显示白色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#ffffff"));
						// Outgoing text is white by default; the default bubble (style 0) switches
						// it back to black.
						if (message.getQipao()==0){
							((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatto_bg);
						}else if (message.getQipao()==1){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_1);
						}else if (message.getQipao()==2){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_2);
						}else if (message.getQipao()==3){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_3);
						}else if (message.getQipao()==4){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_4);
						}else if (message.getQipao()==5){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_5);
						}else if (message.getQipao()==6){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_6);
						}
					}
					// 接收到的消息
					if (!isrea){
						// 显示黑色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
						// Incoming text is always black, whatever the bubble style.
						if (message.getQipao()==0){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatfrom_bg);
						}else if (message.getQipao()==1){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_1);
						}else if (message.getQipao()==2){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_2);
						}else if (message.getQipao()==3){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_3);
						}else if (message.getQipao()==4){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_4);
						}else if (message.getQipao()==5){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_5);
						}else if (message.getQipao()==6){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_6);
						}
					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 5:{
				// File payloads are JSON. If parsing yields null, only the identity row is
				// refreshed and the name, size and icon views keep their previous content.
				FileMeta fientity = FileMeta.fromJSON(msgContentText);
				if(fientity != null)
				{
					String fileName = fientity.getFileName();
					long fileLength = fientity.getFileLength();

					((TextView)viewHolder.mvContent).setText(fileName);
					// The helper formats the byte length into a readable size with 2 decimal
					// places.
					viewHolder.ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
					// The icon resource is chosen from the file name.
					viewHolder.ev_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 6:{
				// Short video payloads are parsed into the same metadata type as files.
				FileMeta fientity = FileMeta.fromJSON(msgContentText);
				if(fientity != null)
				{
					String fileName = fientity.getFileName();
					String fileMd5 = fientity.getFileMd5();

					if(fileName != null)
					{
						// The duration is read from the video's file name with the voice helper,
						// using the same naming rule as voice files.
						int duration = SendVoiceHelper.getDurationFromVoiceFileName(fileName);
						((TextView)viewHolder.mvContent).setText(String.valueOf(duration) + "''");
					}


					// 构造短视频的本地预览图文件名
					String shortPreviewImgName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);

					// 自己发出的消息 》只使用本地预览图文件名
					if(isrea)
					{
						// 加载显示
						loadThumbImageForShortVideo(context, adapter, viewHolder.ev_chatcontent_previewimg_forShorVideo, null, shortPreviewImgName, asyncBitmapLoader);
					}
					// 接收到的消息 》使用短视频的“网络下载路径”
					else
					{
						// 构造URL
						String shortVideoPreviewImgHttpURL = ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, shortPreviewImgName, fileMd5);

						// 加载显示
						loadThumbImageForShortVideo(context, adapter, viewHolder.ev_chatcontent_previewimg_forShorVideo, shortVideoPreviewImgHttpURL, shortPreviewImgName, asyncBitmapLoader);
					}
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 7:{
				// Contact or invite card, parsed from JSON. The name, description and avatar are
				// filled only if the text view exists.
				ContactMeta fientity = ContactMeta.fromJSON(msgContentText);
				if(fientity != null)
				{
					TextView tViewContentText = ((TextView)viewHolder.mvContent);
					TextView viewContentDesc = viewHolder.ev_chatcontent_desc_forContact;
					ImageView viewHeadIcon = viewHolder.ev_chatcontent_headicon_forContact;

					if(tViewContentText != null)
					{
						String uid = fientity.getUid();
						String userName = fientity.getNickName();
						// An empty nickname becomes a placeholder, and getFriendName then replaces
						// it with the roster nickname when the uid matches a friend.
						userName = CommonUtils.isStringEmpty(userName)?"昵称未定义":userName;
						tViewContentText.setText(getFriendName(uid,userName));
						// A uid longer than 6 characters gets a group-invite prefix before the
						// mail value; a shorter uid shows the mail value alone.
						if (uid!=null && uid.length()>6){
							viewContentDesc.setText("邀请入群" + (uid==null?"未定义":fientity.getUser_mail()));
						}else {
							viewContentDesc.setText("" + (uid==null?"未定义":fientity.getUser_mail()));
						}

						// The avatar is loaded from the uid and shown as a circle, with a default
						// icon when the uid is null or nothing is cached yet.
						loadHeadIconForContact(context, uid, adapter, viewHeadIcon, asyncBitmapLoader);
					}
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 8:{
				// Location card: an empty title falls back to a generic string, and an empty
				// description falls back to the coordinates, for example "经度:116.3 纬度:39.9".
				LocationMeta lientity = LocationMeta.fromJSON(msgContentText);
				if(lientity != null)
				{
					String title = lientity.getLocationTitle();
					String desc = lientity.getLocationContent();
					String previewImgFileName = lientity.getPrewviewImgFileName();
					double longitude = lientity.getLongitude();
					double latitude = lientity.getLatitude();

					((TextView)viewHolder.mvContent).setText(CommonUtils.isStringEmpty(title,true)?context.getResources().getString(R.string.general_location_desc):title);
					viewHolder.ev_chatcontent_desc_forLocation.setText(CommonUtils.isStringEmpty(desc,true)?("经度:"+longitude+" 纬度:"+latitude):desc);

					// 自己发出的消息
					if(isrea)
					{
						// 加载显示
						loadPreviewImgForLocation(context, adapter, viewHolder.ev_chatcontent_previewimg_forLocation, null, previewImgFileName, asyncBitmapLoader);
					}
					// 接收到的消息 》优先使用发送者预生成的地图预览图（如果有的话）否则使用经纬度动态生成一个
					else
					{
						// 构造URL
						String mapPreviewImgHttpURL = null;
						// For incoming rows the sender's pre-rendered preview is used when a file
						// name is present; otherwise a static map URL is built from the
						// coordinates.
						if(CommonUtils.isStringEmpty(previewImgFileName))
							mapPreviewImgHttpURL = LocationUtils.getStaticMapPreviewURL(context, longitude, latitude);
						else
							mapPreviewImgHttpURL = LocationUtils.getPreviewImageDownloadURL(context, previewImgFileName, false);

						Log.d(TAG, "[AAAAAAAAAAAA]httpURL=" + mapPreviewImgHttpURL);

						// Incoming previews use a second loader with one drawable for both loading
						// and failure, and without rounding. Outgoing previews go through the
						// rounded loadImageForCommon path instead.
						AsyncBitmapLoader2.loadBitmap(viewHolder.ev_chatcontent_previewimg_forLocation, mapPreviewImgHttpURL
								, R.drawable.chatting_location_preview_default, R.drawable.chatting_location_preview_default);
					}
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 10:{
				// Red packet: an empty greeting becomes a default blessing. Type 1 and type 2 have
				// fixed labels, and any other type shows an exclusive label naming bean.getWord().
				// The background shows opened or unopened for the message's side.
				SentRedPacketFriendBean bean = SentRedPacketFriendBean.fromJSON(msgContentText);
				if(bean != null)
				{
					viewHolder.redPacketName.setText(StringUtils.isEmpty(bean.getGreetings()) ? "财源滚滚，心想事成" : bean.getGreetings());
					viewHolder.redPacketType.setText(bean.getType()==1?"普通红包":(bean.getType()==2?"手气红包":"给"+bean.getWord()+"的专属红包"));
					if (isrea){
						viewHolder.mvContentMainLayout.setBackgroundResource(bean.getIsOpen()==0?R.mipmap.red_bg_check_right:R.mipmap.red_bg_check_right_open);
					}else {
						viewHolder.mvContentMainLayout.setBackgroundResource(bean.getIsOpen()==0?R.mipmap.red_bg_check:R.mipmap.red_bg_check_open);
					}
					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
					// The identity row is refreshed only when the payload parsed.
					loadIdentity(context,viewHolder,message,isrea);
				}
				break;
			}
			case 11:{
				// Recall notice: incoming rows name the friend from the roster, and an empty name
				// falls back to the server-supplied message text. Outgoing rows use fixed
				// first-person text.
				PushMessage bean = PushMessage.fromJSON(msgContentText);
				if(bean != null)
				{
					if(!isrea)
					{
						String name = getFriendName(bean.getSendId());
						viewHolder.mv_push.setText(StringUtils.isEmpty(name) ? bean.getMsg() : name+"撤回了一条消息");
					}else{
						viewHolder.mv_push.setText("你撤回了一条消息");
					}
				}
				break;
			}
			case 12:{
				PushMessage bean = PushMessage.fromJSON(msgContentText);
				RosterElementEntity elementEntity = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				// Mute notice: the uuid is looked up in the roster, then replaced by "你" when it
				// is the local user's uid. The message text decides between the unmuted and muted
				// wording, so a roster nickname "A" with an unmute message shows "A已被解除禁言".
				String name = getFriendName(bean.getUuid());
				name = elementEntity.getUser_uid().equals(bean.getUuid())?"你":name;
				if (bean.getMsg().contains("已被解除禁言")){
					viewHolder.mv_push.setText(StringUtils.isEmpty(name) ? bean.getMsg() : name+"已被解除禁言");
				}else {
					viewHolder.mv_push.setText(StringUtils.isEmpty(name) ? bean.getMsg() : name+"已被禁言");
				}
				break;
			}
			case 13:{
				// Red packet claim notice: incoming rows say the receiver claimed your packet.
				// Outgoing rows compare the sender id with the local uid to choose between "you
				// claimed your own" and "you claimed the sender's".
				PushRedPicketMessage bean = PushRedPicketMessage.fromJSON(msgContentText);
				if(!isrea) {
					viewHolder.mv_push.setText("' " + bean.getReceiveName() + " '领取了你的红包");
				}else{
					RosterElementEntity elementEntity = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
					if (bean.getSendId()!=null && bean.getSendId().equals(elementEntity.getUser_uid())){
						viewHolder.mv_push.setText("你领取了自己的红包");
					}else {
						viewHolder.mv_push.setText("你领取了' " + bean.getSendName() + " '的红包");
					}
				}
				break;
			}
			case 14:{
				// Admin change: type 0 means the listed nicknames were made admins, and any other
				// type means they were removed. The nickname list is joined into one string by the
				// helper.
				AdminPushMessage bean = AdminPushMessage.fromJSON(msgContentText);
				if(bean.getType() == 0)
					viewHolder.mv_push.setText("设置"+ OtherUtil.strListToString(bean.getNicNames())+"为管理员");
				else
					viewHolder.mv_push.setText("取消"+ OtherUtil.strListToString(bean.getNicNames())+"管理员的身份");
				break;
			}
			// @消息
			case 15:{
				// @ message: only the content field of the payload is shown. The text size is the
				// stored font_size preference plus 16 sp, so a stored 2 gives 18 sp and a missing
				// preference gives 16 sp.
				ATMessage bean = ATMessage.fromJSON(msgContentText);
				((TextView)viewHolder.mvContent).setText(bean.getContent());
				if (viewHolder.tvRead != null) {
					if (message.getHideMessageRead()==1){
						viewHolder.tvRead.setText(isRead ? "已读" : "未读");
						viewHolder.tvRead.setVisibility(View.GONE);
						if (!(context instanceof ShopChattingActivity)) {
							viewHolder.tvRead.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvRead.setVisibility(View.GONE);
					}

				}
				if (msgType!=10){
					// 自己发出的消息
					if (isrea){
						if (message.getQipao()==0){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatto_bg);
						}else if (message.getQipao()==1){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_1);
						}else if (message.getQipao()==2){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_2);
						}else if (message.getQipao()==3){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_3);
						}else if (message.getQipao()==4){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_4);
						}else if (message.getQipao()==5){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_5);
						}else if (message.getQipao()==6){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_6);
						}
					}
					// 接收到的消息
					if (!isrea){
						if (message.getQipao()==0){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatfrom_bg);
						}else if (message.getQipao()==1){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_1);
						}else if (message.getQipao()==2){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_2);
						}else if (message.getQipao()==3){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_3);
						}else if (message.getQipao()==4){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_4);
						}else if (message.getQipao()==5){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_5);
						}else if (message.getQipao()==6){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_6);
						}
					}
				}
				((TextView)viewHolder.mvContent).setTextSize(SharedPreferencesUtils.getInt(context,"font_size",0)+16);
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 16:{
				// Forwarded record: the JSON is parsed with Gson. The inner list gets a new layout
				// manager and RecordAdapter on every bind, so a recycled row never shows another
				// message's records.
				TransmitGroupBean bean = new Gson().fromJson(msgContentText, TransmitGroupBean.class);
				viewHolder.evTvTitle.setText(bean.getContent());
				viewHolder.evRvRecord.setLayoutManager(new LinearLayoutManager(context));
				viewHolder.evRvRecord.setAdapter(new RecordAdapter(bean, context));
				// A new listener carrying this bean is attached on each bind, so tapping the
				// bubble opens the detail view for the message currently bound to the row.
				OnItemClickListener onItemClickListener = new OnItemClickListener();
				onItemClickListener.setData(context, bean);
				viewHolder.mvContentMainLayout.setOnClickListener(onItemClickListener);
				if (viewHolder.tvRead != null) {
					if (message.getHideMessageRead()==1){
						viewHolder.tvRead.setText(isRead ? "已读" : "未读");
						viewHolder.tvRead.setVisibility(View.GONE);
						if (!(context instanceof ShopChattingActivity)) {
							viewHolder.tvRead.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvRead.setVisibility(View.GONE);
					}

				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 17:{
				// Transfer: the greetings field is shown with a yuan suffix as the amount. The
				// word stays visible until the transfer is opened, after which a received label
				// replaces it.
				SentRedPacketFriendBean bean = SentRedPacketFriendBean.fromJSON(msgContentText);
				viewHolder.redPacketType.setText(bean.getWord());
				viewHolder.redPacketName.setText(bean.getGreetings() + "元");
				viewHolder.redPacketType.setText(bean.getIsOpen() == 0 ? bean.getWord() : "已接收");
				if (isrea){
					viewHolder.mvContentMainLayout.setBackgroundResource(bean.getIsOpen() == 0 ? R.mipmap.transfer_not_receive_right_icon : R.mipmap.transfer_not_receive_right_icon_click);
				}else {
					viewHolder.mvContentMainLayout.setBackgroundResource(bean.getIsOpen() == 0 ? R.mipmap.transfer_not_receive_left_icon : R.mipmap.transfer_not_receive_left_icon_click);
				}
				// Both the background and the icon switch to their clicked variants once getIsOpen
				// is non-zero.
				viewHolder.iconRed.setImageResource(bean.getIsOpen() == 0 ? R.mipmap.transfer_icon_tool : R.mipmap.transfer_icon_tool_click);
				if (viewHolder.tvRead != null) {
					if (message.getHideMessageRead()==1){
						viewHolder.tvRead.setText(isRead ? "已读" : "未读");
						viewHolder.tvRead.setVisibility(View.GONE);
						if (!(context instanceof ShopChattingActivity)) {
							viewHolder.tvRead.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvRead.setVisibility(View.GONE);
					}

				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 18:{
				// Notice that one user received another user's transfer, with both names taken
				// from the payload.
				PushRedPicketMessage bean = PushRedPicketMessage.fromJSON(msgContentText);
				viewHolder.mv_push.setText(" '" + bean.getReceiveName() + "' 领取了 '" + bean.getSendName() + "' 的转账");
				break;
			}
			case 19:{
				// Reply: both the reply text and the quoted text go through the emoji input filter
				// before being set.
				ReplyBean bean = ReplyBean.fromJSON(msgContentText);
				((TextView)viewHolder.mvContent).setFilters(new InputFilter[]{new EmojiInputFilter(context)});
				((TextView)viewHolder.mvContent).setText(bean.getMsg());
				viewHolder.tvReply.setFilters(new InputFilter[]{new EmojiInputFilter(context)});
				viewHolder.tvReply.setText(bean.getReply());
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 20:{
				// Call record: callState 1 to 4 maps to side-specific text, and 4 shows the call
				// duration; any other state leaves the text empty. callType 0 uses the video icon
				// and any other value the audio icon, drawn on the right for outgoing rows and on
				// the left for incoming ones.
				SendAVMessage bean = SendAVMessage.fromJSON(msgContentText);
				String name = "";
				if(isrea)
				{
					if(bean.getCallState() == 1)
						name = "已取消";
					else if(bean.getCallState() == 2)
						name = "对方已拒绝";
					else if(bean.getCallState() == 3)
						name = "对方正忙";
					else if(bean.getCallState() == 4)
						name = "聊天时长："+bean.getCallTime();
					if (bean.getCallType() == 0) {
						Drawable drawable = context.getResources().getDrawable(R.mipmap.video_type);
						((TextView)viewHolder.mvContent).setCompoundDrawablesWithIntrinsicBounds(null, null,drawable,null);
					}else {
						Drawable drawable = context.getResources().getDrawable(R.mipmap.audio_type);
						((TextView)viewHolder.mvContent).setCompoundDrawablesWithIntrinsicBounds(null, null,drawable,null);
					}
				}else{
					if(bean.getCallState() == 1)
						name = "对方已取消";
					else if(bean.getCallState() == 2)
						name = "已拒绝";
					else if(bean.getCallState() == 3)
						name = "对方已取消";
					else if(bean.getCallState() == 4)
						name = "聊天时长："+bean.getCallTime();
					if (bean.getCallType() == 0) {
						Drawable drawable = context.getResources().getDrawable(R.mipmap.video_type);
						((TextView)viewHolder.mvContent).setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
					}else {
						Drawable drawable = context.getResources().getDrawable(R.mipmap.audio_type);
						((TextView)viewHolder.mvContent).setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
					}
				}
				((TextView)viewHolder.mvContent).setCompoundDrawablePadding(10);
				((TextView)viewHolder.mvContent).setText(name);
				if (viewHolder.tvRead != null) {
					if (message.getHideMessageRead()==1){
						viewHolder.tvRead.setText(isRead ? "已读" : "未读");
						viewHolder.tvRead.setVisibility(View.GONE);
						if (!(context instanceof ShopChattingActivity)) {
							viewHolder.tvRead.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvRead.setVisibility(View.GONE);
					}

				}
				if (msgType!=10){
					// 自己发出的消息
					if (isrea){
						// 显示白色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#ffffff"));
						if (message.getQipao()==0){
							((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatto_bg);
						}else if (message.getQipao()==1){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_1);
						}else if (message.getQipao()==2){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_2);
						}else if (message.getQipao()==3){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_3);
						}else if (message.getQipao()==4){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_4);
						}else if (message.getQipao()==5){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_5);
						}else if (message.getQipao()==6){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_6);
						}
					}
					// 接收到的消息
					if (!isrea){
						// 显示黑色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
						if (message.getQipao()==0){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatfrom_bg);
						}else if (message.getQipao()==1){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_1);
						}else if (message.getQipao()==2){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_2);
						}else if (message.getQipao()==3){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_3);
						}else if (message.getQipao()==4){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_4);
						}else if (message.getQipao()==5){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_5);
						}else if (message.getQipao()==6){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_6);
						}
					}
				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 21:{
				// Types 21 and 24 show the raw message text in the notice line, with no parsing.
				viewHolder.mv_push.setText(msgContentText);
				break;
			}
			case 24:{
				viewHolder.mv_push.setText(msgContentText);
				break;
			}
			case 22:
			{
				// System message: title and description come from the JSON. If parsing fails, the
				// views keep their previous text.
				SystemMessage bean = SystemMessage.fromJSON(msgContentText);
				if(bean != null) {
					viewHolder.tvSysTitle.setText(bean.getTitle());
					viewHolder.tvSysContent.setText(bean.getDesc());
				}
				break;
			}
			case 23:
			{
				// Account notice: typeV2 decides which of the four label rows are visible and what
				// they say. A typeV2 outside 1 to 3 sets only the title, leaving the other rows as
				// the recycled view had them.
				NotMessage bean = NotMessage.fromJSON(msgContentText);
				if(bean != null) {
					viewHolder.tvSysTitle.setText("" + bean.getTitle());
					// Type 1 shows all four rows for a points refund of an unclaimed red packet
					// and hides the currency unit, since the amount is in points.
					if (bean.getTypeV2() == 1) {
						viewHolder.tvSysContent.setText(bean.getMoney());
						viewHolder.llNot1.setVisibility(View.VISIBLE);
						viewHolder.llNot2.setVisibility(View.VISIBLE);
						viewHolder.llNot3.setVisibility(View.VISIBLE);
						viewHolder.llNot4.setVisibility(View.VISIBLE);
						viewHolder.tvMoneyName.setText("积分");
						viewHolder.tvNot11.setText("退回方式");
						viewHolder.tvNot12.setText("退回积分");
						viewHolder.tvNot21.setText("退回原因");
						viewHolder.tvNot22.setText("红包超过24小时未被领取");
						viewHolder.tvNot31.setText("时间");
						viewHolder.tvNot32.setText(bean.getDetails().getTime());
						viewHolder.tvYuan.setVisibility(View.GONE);
						viewHolder.tvNot41.setText("备注");
						viewHolder.tvNot42.setText("退回积分已到账");
					} else if (bean.getTypeV2() == 2) {
						// Type 2, withdrawal success, hides the first two rows and shows the
						// currency unit next to the amount.
						viewHolder.llNot1.setVisibility(View.GONE);
						viewHolder.llNot2.setVisibility(View.GONE);
						viewHolder.llNot3.setVisibility(View.VISIBLE);
						viewHolder.llNot4.setVisibility(View.VISIBLE);
						viewHolder.tvNot11.setText("退回方式");
						viewHolder.tvNot12.setText("退回积分");
						viewHolder.tvNot21.setText("退回原因");
						viewHolder.tvNot22.setText("红包超过24小时未被领取");
						viewHolder.tvSysContent.setText(bean.getMoney());
						viewHolder.tvYuan.setVisibility(View.VISIBLE);
						viewHolder.tvMoneyName.setText("金额");
						viewHolder.tvNot31.setText("到账时间");
						viewHolder.tvNot32.setText(bean.getDetails().getTime());
						viewHolder.tvNot41.setText("备注");
						viewHolder.tvNot42.setText("提现成功");
					} else if (bean.getTypeV2() == 3) {
						// Type 3 shows the rejection reason from the payload's remarks, hides the
						// first and last rows, and shows the currency unit.
						viewHolder.llNot1.setVisibility(View.GONE);
						viewHolder.llNot2.setVisibility(View.VISIBLE);
						viewHolder.llNot3.setVisibility(View.VISIBLE);
						viewHolder.llNot4.setVisibility(View.GONE);
						viewHolder.tvNot11.setText("退回方式");
						viewHolder.tvNot12.setText("退回积分");
						viewHolder.tvNot21.setText("驳回原因");
						viewHolder.tvNot22.setText(bean.getDetails().getRemarks());
						viewHolder.tvSysContent.setText(bean.getMoney());
						viewHolder.tvYuan.setVisibility(View.VISIBLE);
						viewHolder.tvMoneyName.setText("金额");
						viewHolder.tvNot31.setText("时间");
						viewHolder.tvNot32.setText(bean.getDetails().getTime());
						viewHolder.tvNot41.setText("备注");
						viewHolder.tvNot42.setText("提现成功");
					}

				}
				break;
			}
			case 25:{
				// The help menu is a fixed list of eight options with ids 0 to 7, shown in a
				// two-column grid. KefuAdapter decides what each tap does from the id.
				List<KeFuBean> data = new ArrayList<>();
				data.add(new KeFuBean(0,"帮助中心"));
				data.add(new KeFuBean(1,"添加好友"));
				data.add(new KeFuBean(2,"加群"));
				data.add(new KeFuBean(3,"双向撤回"));
				data.add(new KeFuBean(4,"解密失败"));
				data.add(new KeFuBean(5,"举报"));
				data.add(new KeFuBean(6,"注销"));
				data.add(new KeFuBean(7,"人工"));
				viewHolder.evRvRecord.setLayoutManager(new GridLayoutManager(context, 2));
				viewHolder.evRvRecord.setAdapter(new KefuAdapter(data, message, context));
				if (viewHolder.tvRead != null) {
					if (message.getHideMessageRead()==1){
						viewHolder.tvRead.setText(isRead ? "已读" : "未读");
						viewHolder.tvRead.setVisibility(View.GONE);
						if (!(context instanceof ShopChattingActivity)) {
							viewHolder.tvRead.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvRead.setVisibility(View.GONE);
					}

				}
				loadIdentity(context,viewHolder,message,isrea);
				break;
			}
			case 26:
			{
				// Type 26 fills nothing; its layout is shown as inflated.
				break;
			}
			// 文本消息及其它类型
			default:
			{
				// Text and unknown types. An incoming burn-after-reading message with a saved
				// remaining time shows its text and resumes the countdown. With no saved time, it
				// shows a tap prompt in an accent color and hides the timer until the message is
				// opened.
				loadIdentity(context,viewHolder,message,isrea);
				if (!isrea && isfire!=0) {
					if (message.getReadTime() != 0) {
						((TextView) viewHolder.mvContent).setText(msgContentText);
						viewHolder.tvFireTime.setVisibility(View.VISIBLE);
						// The saved readTime is the remaining milliseconds, so the countdown
						// continues from where it stopped, for example 7000 resumes at 7.
						startCountDownTimer(context, message.getReadTime(), viewHolder.tvFireTime, message,position,adapter);
					} else {
						((TextView) viewHolder.mvContent).setText("点击查看");
						((TextView) viewHolder.mvContent).setTextColor(Color.parseColor("#5DD1C4"));
						viewHolder.tvFireTime.setVisibility(View.GONE);
					}

				}else {
					((TextView)viewHolder.mvContent).setFilters(new InputFilter[]{new EmojiInputFilter(context)});
					((TextView)viewHolder.mvContent).setText(msgContentText);
					// Normal text is white when outgoing and black when incoming; the bubble block
					// below can override these colors.
					if (isrea) {
						// 显示白色字体
						((TextView) viewHolder.mvContent).setTextColor(Color.parseColor("#ffffff"));
					}else {
						((TextView) viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
					}

					if (viewHolder.tvRead != null) {
						if (message.getHideMessageRead()==1){
							viewHolder.tvRead.setText(isRead ? "已读" : "未读");
							viewHolder.tvRead.setVisibility(View.GONE);
							if (!(context instanceof ShopChattingActivity)) {
								viewHolder.tvRead.setVisibility(View.GONE);
							}
						}else {
							viewHolder.tvRead.setVisibility(View.GONE);
						}

					}
				}
				// Incoming non-burn messages hide the timer view a recycled row may still show.
				if (!isrea && isfire==0){
					viewHolder.tvFireTime.setVisibility(View.GONE);
				}
				// Outgoing burn messages hide the read label.
				if (isrea && isfire!=0){
					viewHolder.tvRead.setVisibility(View.GONE);
				}
				// Bubble styling runs last, so its text colors override those set above.
				if (msgType!=10){
					// 自己发出的消息
					if (isrea){
						// 显示白色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#ffffff"));
						if (message.getQipao()==0){
							((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatto_bg);
						}else if (message.getQipao()==1){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_1);
						}else if (message.getQipao()==2){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_2);
						}else if (message.getQipao()==3){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_3);
						}else if (message.getQipao()==4){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_4);
						}else if (message.getQipao()==5){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_5);
						}else if (message.getQipao()==6){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_right_6);
						}
					}
					// 接收到的消息
					if (!isrea){
						// 显示黑色字体
						((TextView)viewHolder.mvContent).setTextColor(Color.parseColor("#000000"));
						if (message.getQipao()==0){
							viewHolder.mvContentMainLayout.setBackgroundResource(R.drawable.chatfrom_bg);
						}else if (message.getQipao()==1){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_1);
						}else if (message.getQipao()==2){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_2);
						}else if (message.getQipao()==3){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_3);
						}else if (message.getQipao()==4){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_4);
						}else if (message.getQipao()==5){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_5);
						}else if (message.getQipao()==6){
							// 接收到的消息
							viewHolder.mvContentMainLayout.setBackgroundResource(R.mipmap.qipao_left_6);
						}
					}
				}
				((TextView)viewHolder.mvContent).setTextSize(SharedPreferencesUtils.getInt(context,"font_size",0)+16);
				break;
			}
		}
	}

	/**
	 * 给ImageView加载图片 —— 专用于对消息图片的显示处理（图片下载完成后再圆角之）
	 *
	 * @param context
	 * @param adapter
	 * @param viewAdavar
	 * @param imageUrl   图片URL
	 * @param imageFileNameForLocal  图片异步加载后的文件名（本地缓存，放在AsyncBitmapLoader中统一维护）
	 */
	public static void loadImageForMessage(final Context context, final BaseAdapter adapter, final ImageView viewAdavar, final String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncBitmapLoader){
		// Returns a cached bitmap at once, or null while the loader fetches. When the fetch
		// finishes, the callback rounds the result into the view and refreshes the list. Decoding
		// is capped at 450 by 450.
		Bitmap tempAvatar = asyncBitmapLoader.loadBitmap(viewAdavar, imageUrl, imageFileNameForLocal, new AsyncBitmapLoader.ImageCallBack() {
			public void imageLoad(ImageView v, Bitmap bitmapLoaded) {
				toRound4ImageMessage(context, bitmapLoaded, v);
				// notifyDataSetChanged triggers a rebind, which then finds the bitmap in the cache
				// and takes the immediate path below.
				if(adapter != null)adapter.notifyDataSetChanged();
			}

			public void imageLoadFaild(ImageView v) {
				// 图片加载失败时，显示“图片加载失败”的预览图
				toRound4ImageMessage(context, R.drawable.chatting_send_pic_faild, v);
			}
		}, (int)(450*1.00f), (int)(450*1.00f));//消息图片不大于450*450的显示
		// 异步加载图像时无缓存（本地缓存和网络下载时都有可能无缓存）
		if (tempAvatar == null){
			// While nothing is cached, a rounded placeholder is drawn so the row never shows a
			// previous message's image.
			toRound4ImageMessage(context, R.drawable.chatting_send_pic_defalt, viewAdavar);
		}
		// 异步加载图像时有缓存
		else{
			toRound4ImageMessage(context, tempAvatar, viewAdavar);
		}
	}

	/**
	 * 给ImageView加载图片 —— 专用于对短视频预览图的显示处理
	 *
	 * @param context
	 * @param adapter
	 * @param viewThumb
	 * @param imageUrl   缩略图URL
	 * @param imageFileNameForLocal  缩略图异步加载后的文件名（本地缓存，放在AsyncBitmapLoader中统一维护）
	 */
	public static void loadThumbImageForShortVideo(final Context context, final BaseAdapter adapter, final ImageView viewThumb, final String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncBitmapLoader){
		// Short video thumbnails use one drawable for both loading and failure, with a 14 dp
		// corner, a stroke width of 1 and the white color resource.
		loadImageForCommon(context, adapter, viewThumb, imageUrl, imageFileNameForLocal, asyncBitmapLoader,
				R.drawable.common_default_short_video_thumb_120dp_3x, R.drawable.common_default_short_video_thumb_120dp_3x, 14, 1, R.color.white);
	}

	/**
	 * 给ImageView加载图片 —— 专用于对地图预览图的显示处理
	 *
	 * @param context
	 * @param adapter
	 * @param viewThumb
	 * @param imageUrl   缩略图URL
	 * @param imageFileNameForLocal  缩略图异步加载后的文件名（本地缓存，放在AsyncBitmapLoader中统一维护）
	 */
	private static void loadPreviewImgForLocation(final Context context, final BaseAdapter adapter, final ImageView viewThumb, final String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncBitmapLoader){
		// Location previews are rounded with the same 14 dp corner, stroke width and color as
		// video thumbnails.
		loadImageForCommon(context, adapter, viewThumb, imageUrl, imageFileNameForLocal, asyncBitmapLoader,
				R.drawable.chatting_location_preview_default, R.drawable.chatting_location_preview_default, 14, 1, R.color.white);
	}

	/**
	 * 给ImageView加载图片 ———— 用于一般网络/本地图片，圆角半径大于0时做圆角显示
	 *
	 * @param context
	 * @param adapter
	 * @param viewThumb
	 * @param imageUrl
	 * @param imageFileNameForLocal
	 * @param asyncBitmapLoader
	 * @param imgForDetault
	 * @param imgForFial
	 * @param cornerRadius
	 * @param strokeWidth
	 * @param colorRes
	 */
	private static void loadImageForCommon(final Context context, final BaseAdapter adapter, final ImageView viewThumb, final String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncBitmapLoader
			, int imgForDetault, final int imgForFial, final int cornerRadius, final int strokeWidth, final int colorRes){
		// A value of -1 for either drawable disables that fallback. A cornerRadius of 0 or less
		// sets bitmaps directly without rounding, otherwise the radius is converted from dp to px.
		Bitmap tempThumb = asyncBitmapLoader.loadBitmap(viewThumb, imageUrl, imageFileNameForLocal, new AsyncBitmapLoader.ImageCallBack() {
			public void imageLoad(ImageView v, Bitmap bitmapLoaded) {
				//如果圆角半径大于0，则对图片进行圆角遮挡
				if(cornerRadius > 0)
					RoundedBitmapDrawableUtility.toRound(context, bitmapLoaded, v, ToolKits.dip2px(context, cornerRadius), strokeWidth, colorRes);
				else
					v.setImageBitmap(bitmapLoaded);

				if(adapter != null)adapter.notifyDataSetChanged();
			}

			public void imageLoadFaild(ImageView v) {
				if(imgForFial != -1)
				{
					// 如果圆角半径大于0，则对图片进行圆角遮挡
					if(cornerRadius > 0)
					{
						// The failure drawable is turned into a bitmap so it can be rounded; if
						// the conversion returns null, the view is left unchanged.
						Bitmap bp = BitmapHelper.drawableToBitmap(context, imgForFial);
						if(bp != null)
							RoundedBitmapDrawableUtility.toRound(context, bp, v, ToolKits.dip2px(context, cornerRadius), strokeWidth, colorRes);
					}
					else
						v.setImageResource(imgForFial);
				}
			}
		});
		// Nothing is cached yet, so a placeholder is shown until the callback fires.
		if (tempThumb == null){
			if(imgForDetault != -1)
			{
				//如果圆角半径大于0，则对图片进行圆角遮挡
				if(cornerRadius > 0)
				{
					// The rounded placeholder path draws imgForFial, while the unrounded path
					// draws imgForDetault; both callers in this class pass the same drawable for
					// the two.
					Bitmap bp = BitmapHelper.drawableToBitmap(context, imgForFial);
					if(bp != null)
						RoundedBitmapDrawableUtility.toRound(context, bp, viewThumb, ToolKits.dip2px(context, cornerRadius), strokeWidth, colorRes);
				}
				else
					viewThumb.setImageResource(imgForDetault);
			}
		}
		else{
			//如果圆角半径大于0，则对图片进行圆角遮挡
			if(cornerRadius > 0)
				RoundedBitmapDrawableUtility.toRound(context, tempThumb, viewThumb, ToolKits.dip2px(context, cornerRadius), strokeWidth, colorRes);
			else
				viewThumb.setImageBitmap(tempThumb);
		}
	}


	/**
	 * 给ImageView加载图片 —— 专用于名片中的好友头像显示处理
	 *
	 * @param context
	 * @param uid         头像对应的UID
	 * @param adapter
	 * @param viewHeadIcon
	 */
	private static void loadHeadIconForContact(final Context context, String uid,final BaseAdapter adapter, final ImageView viewHeadIcon, AsyncBitmapLoader asyncBitmapLoader){
		// The contact avatar is requested at 144 by 144 and shown as a circle. A null uid skips
		// loading, and the default icon appears.
		Bitmap tempAvatar = null;
		if(uid != null) {
			String headIconDownloadURL = AvatarHelper.getUserAvatarDownloadURL(context, uid);
			tempAvatar = asyncBitmapLoader.loadBitmap(viewHeadIcon, headIconDownloadURL, null, new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView v, Bitmap bitmapLoaded) {
					RoundedBitmapDrawableUtility.setCircle(v, bitmapLoaded);
					// Refreshing the list lets the next bind pick up the cached avatar.
					adapter.notifyDataSetChanged();
				}
			}, null, 144, 144, false);
		}
		//加载成功
		if (tempAvatar != null){
			RoundedBitmapDrawableUtility.setCircle(viewHeadIcon, tempAvatar);}
		//加载失败
		else{
			// The default icon covers both a null uid and an avatar not yet cached.
			int defaultImgRes = R.drawable.main_alarms_chat_message_icon;
			viewHeadIcon.setImageResource(defaultImgRes);
		}
	}

	/**
	 * 将指定的图片资源做圆角处理，并设置到指定的ImageView上。
	 *
	 * @param c
	 * @param bitmapResForRound
	 * @param v
	 */
	private static void toRound4ImageMessage(Context c, int bitmapResForRound, ImageView v){
		// Converts a drawable resource to a bitmap before rounding; if the conversion returns
		// null, the view keeps its current image.
		Bitmap bp_round = BitmapHelper.drawableToBitmap(c, bitmapResForRound);
		if(bp_round != null){
			toRound4ImageMessage(c, bp_round, v);
		}
	}


	/**
	 * 将给定的原始bitmap做圆角处理，并设置到指定的ImageView上。
	 *
	 * @param c                 上下文
	 * @param originalBm        要被圆角处理的原始bitmap
	 * @param toIV              要被设定的ImageView对象，即圆角处理结果被直接set到此ImageView中
	 */
	private static void toRound4ImageMessage(Context c, Bitmap originalBm ,ImageView toIV) {
		// All message images share a 14 dp corner, a stroke width of 1 and the white color
		// resource.
		RoundedBitmapDrawableUtility.toRound(c, originalBm, toIV, ToolKits.dip2px(c, 14.0f), 1, R.color.white);
	}

	/**
	 * Runs the burn countdown for one message. time is the remaining milliseconds, and the display
	 * shows whole seconds. context must be an Activity, since it is cast for the read receipt and
	 * the destroyed check.
	 */
	public static void startCountDownTimer(Context context,long time,TextView viewHolder, Message message,int pos,BaseAdapter chatAdapter) {
		// Under one second no timer is started: the message is deleted and the read receipt sent
		// at once. A remaining 800 ms therefore deletes immediately.
		if (time < 1000) {
			mTextBurningMaps.remove(message.getFingerPrintOfProtocal());
			// The delete event carries the list position and fingerprint so the subscriber can
			// remove the row.
			EventBus.getDefault().post(new MessageEventClickFire("delete",pos,message.getFingerPrintOfProtocal()));
			SendUtils.sendRead((Activity) context, message.getSenderId(), message.getFingerPrintOfProtocal(),1);
			return;
		}
		// Any earlier timer for the same fingerprint is removed and cancelled first, so a rebind
		// never leaves two timers writing the same message.
		CountDownTimer oldTimer = mTextBurningMaps.remove(message.getFingerPrintOfProtocal());
		if (oldTimer != null) {
			oldTimer.cancel();
		}
		// Ticks every 1000 ms. With 10000 ms remaining, the ticks receive roughly 10000, 9000 and
		// so on, and the text shows l/1000 as 10, 9 and so on.
		CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long l) {
				// 界面已销毁：停止计时，下次显示时从保存的剩余时间继续
				if (((Activity) context).isDestroyed()) {
					cancel();
					mTextBurningMaps.remove(message.getFingerPrintOfProtocal(), this);
					return;
				}
				// 行已被复用给别的消息时不再改写它的倒计时
				boolean bound = java.util.Objects.equals(message.getFingerPrintOfProtocal(), viewHolder.getTag(R.id.tv_fire_time));
				if (bound)
					viewHolder.setText(String.valueOf(l / 1000));
				// The remaining time is stored on the entity and persisted through the messages
				// provider on every tick, so a later display resumes from the last saved value.
				message.setReadTime(l);
				MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().updateReadTime(context,message.getFingerPrintOfProtocal(),l);
				// The view is hidden at zero only if it is still bound to this message.
				if (l==0 && bound){
					viewHolder.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinish() {
				// On finish the map entry is dropped, the view hidden if it is still bound, the
				// delete event posted, and the read receipt sent.
				mTextBurningMaps.remove(message.getFingerPrintOfProtocal());
				if (java.util.Objects.equals(message.getFingerPrintOfProtocal(), viewHolder.getTag(R.id.tv_fire_time)))
					viewHolder.setVisibility(View.GONE);
				// Unlike the immediate path above, this event is posted sticky, so a subscriber
				// that registers later still receives the last delete.
				EventBusUtil.postSticky(new MessageEventClickFire("delete",pos,message.getFingerPrintOfProtocal()));
				SendUtils.sendRead((Activity) context, message.getSenderId(), message.getFingerPrintOfProtocal(),1);
			}
		}.start();
		mTextBurningMaps.put(message.getFingerPrintOfProtocal(),countDownTimer);
	}

	/**
	 * Resets per-row decorations on every bind: chat time hidden, head background cleared. For
	 * incoming messages only, it also sets the identity badges and the number label.
	 */
	public static void loadIdentity(Context context, ChattingListViewHolder viewHolder,Message message,boolean isrea) {
		if (viewHolder.tvChatTime!=null)viewHolder.tvChatTime.setVisibility(View.GONE);
		if (viewHolder.ivHeadBg!=null)viewHolder.ivHeadBg.setImageDrawable(null);
		if (!isrea){
			if (viewHolder.tvIdentity1!=null && viewHolder.tvIdentity2!=null){
				// Identity 0 hides both badges, 1 shows the first and 2 the second. Other values
				// leave the badges as the recycled row had them.
				if (message.getIdentity()==0){
					viewHolder.tvIdentity1.setVisibility(View.GONE);
					viewHolder.tvIdentity2.setVisibility(View.GONE);
				}else if (message.getIdentity()==1){
					viewHolder.tvIdentity1.setVisibility(View.VISIBLE);
					viewHolder.tvIdentity2.setVisibility(View.GONE);
				}else if (message.getIdentity()==2){
					viewHolder.tvIdentity1.setVisibility(View.GONE);
					viewHolder.tvIdentity2.setVisibility(View.VISIBLE);
				}
			}
			if (viewHolder.tvUserCornet!=null){
				// The number label shows only when getUserCornet is non-empty; its text is the
				// prefix plus that value.
				if (StringUtils.isEmpty(message.getUserCornet())) {
					viewHolder.tvUserCornet.setVisibility(View.GONE);
				} else {
					viewHolder.tvUserCornet.setVisibility(View.VISIBLE);
				}
				viewHolder.tvUserCornet.setText("ID：" + message.getUserCornet());
				// In group chat the label's visibility is decided again: hidden when
				// GroupChattingActivity.allowPrivateChat is true, otherwise shown only when
				// getHideId is 1. getHandsomeNumber equal to 1 shows tv_status.
				if (context instanceof GroupChattingActivity){
					if (GroupChattingActivity.allowPrivateChat) {
						viewHolder.tvUserCornet.setVisibility(View.GONE);
					} else {
						//屏蔽私聊
						viewHolder.tvUserCornet.setVisibility(View.VISIBLE);
						if (message.getHideId() == 1) {
							viewHolder.tvUserCornet.setVisibility(View.VISIBLE);
						} else {
							viewHolder.tvUserCornet.setVisibility(View.GONE);
						}
					}
					if (message.getHandsomeNumber()==1){
						viewHolder.tv_status.setVisibility(View.VISIBLE);
					}else {
						viewHolder.tv_status.setVisibility(View.GONE);
					}
					// Colors are reset and both VIP icons hidden, so a recycled row shows no
					// earlier styling.
					viewHolder.mvUserName.setTextColor(context.getResources().getColor(R.color.common_list_hint_text));
					viewHolder.tvUserCornet.setTextColor(context.getResources().getColor(R.color.text_gray999));
					viewHolder.tvUserCornet.setBackgroundColor(context.getResources().getColor(R.color.bg_edite));
					viewHolder.img_vip.setVisibility(View.GONE);
					viewHolder.img_svip.setVisibility(View.GONE);
				}else {
					// Outside group chat the same colors are applied and the VIP icons hidden;
					// tv_status is left as it was.
					viewHolder.mvUserName.setTextColor(context.getResources().getColor(R.color.common_list_hint_text));
					viewHolder.tvUserCornet.setTextColor(context.getResources().getColor(R.color.text_gray999));
					viewHolder.tvUserCornet.setBackgroundColor(context.getResources().getColor(R.color.bg_edite));
                    viewHolder.img_vip.setVisibility(View.GONE);
                    viewHolder.img_svip.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A linear scan of the roster snapshot in which the last matching entry wins. Returns an empty
	 * string when the id is empty, the list is null or empty, or nothing matches.
	 */
	public static String getFriendName(String user_id) {
		String name = "";
		if(!StringUtils.isEmpty(user_id) && friendList != null && friendList.size() > 0) {
			for (RosterElementChangeEntity entity: friendList) {
				if(user_id.equals(entity.getUser_uid())) {
					name = entity.getNickname();
				}
			}
		}
		return name;
	}
	/**
	 * Same scan, but returns the given name when there is no match, so callers keep their own
	 * fallback.
	 */
	public static String getFriendName(String user_id,String name) {
		if(!StringUtils.isEmpty(user_id) && friendList != null && friendList.size() > 0) {
			for (RosterElementChangeEntity entity: friendList) {
				if(user_id.equals(entity.getUser_uid())) {
					name = entity.getNickname();
				}
			}
		}
		return name;
	}


	/**
	 * Preview list inside a forwarded-record bubble, showing sender and summary for at most the
	 * first four messages.
	 */
	public static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

		private final List<TransmitGroupMessage> messageList;
		private final Context context;

		public RecordAdapter(TransmitGroupBean data, Context context) {
			// Holds the bean's message list directly; the list must not be null, since
			// getItemCount calls size on it.
			this.messageList = data.getMessages();
			this.context = context;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_transmit_record, parent,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// Each line is the sender nickname plus a colon. Media types show bracketed labels,
			// and all other types show the raw text.
			holder.tvName.setText(messageList.get(position).getSendNickName() + ":");
			switch (messageList.get(position).getType()) {
                /*
                1: 图片
                2：语音
                5：文件
                6:"短视频"
                16:"转发"
                 */
				case 1:
					holder.tvContent.setText("[图片]");
					break;
				case 2:
					holder.tvContent.setText("[语音]");
					break;
				case 5:
					holder.tvContent.setText("[文件]");
					break;
				case 6:
					holder.tvContent.setText("[视频]");
					break;
				case 16:
					holder.tvContent.setText("[合并消息]");
					break;
				default:
					holder.tvContent.setText(messageList.get(position).getText());
					break;
			}
		}

		@Override
		public int getItemCount() {
			// Caps the preview at four rows: ten forwarded messages show 4, two show 2.
			return Math.min(messageList.size(), 4);
		}

		private static class ViewHolder extends RecyclerView.ViewHolder {
			private final TextView tvName, tvContent;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				tvName = itemView.findViewById(R.id.tv_name);
				tvContent = itemView.findViewById(R.id.tv_content);
			}
		}
	}

	/**
	 * Opens the full record when the bubble is tapped. setData must be called before the first
	 * click, otherwise context is null.
	 */
	private static class OnItemClickListener implements View.OnClickListener {
		private Context context;
		private TransmitGroupBean groupBean;

		private void setData(Context context, TransmitGroupBean groupBean) {
			this.context = context;
			this.groupBean = groupBean;
		}

		@Override
		public void onClick(View v) {
			// 聊天记录详情
			Intent intent = new Intent(context, ChatRecordDetailActivity.class);
			// The whole bean is handed to the detail screen as an extra, so it must be a type an
			// Intent can carry.
			intent.putExtra("transmitGroupBean", groupBean);
			intent.putExtra("from", 0);
			context.startActivity(intent);
		}
	}

	/**
	 * Adapter for the help menu bubble. context, msg and addMessagesObserver are static, so each
	 * new adapter overwrites them, and clicks on any menu use the most recently constructed
	 * adapter's message and context.
	 */
	public static class KefuAdapter extends RecyclerView.Adapter<KefuAdapter.ViewHolder> {

		private final List<KeFuBean> messageList;
		private  static Context context;
		private static Message msg;
		private static Observer addMessagesObserver;
		public KefuAdapter(List<KeFuBean> data, Message msg,Context context) {
			this.messageList = data;
			// Writing through the class name makes clear these assignments replace values shared
			// by all instances.
			KefuAdapter.context = context;
			KefuAdapter.msg = msg;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_kefu_msg, parent,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull KefuAdapter.ViewHolder holder, int position) {
			holder.bind(messageList.get(position));
		}

		@Override
		public int getItemCount() {
			// A null list yields zero items instead of throwing.
			return messageList == null ? 0 : messageList.size();
		}

		private static class ViewHolder extends RecyclerView.ViewHolder {
			private final TextView tvName;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				tvName = itemView.findViewById(R.id.tv_name);
			}

			/**
			 * Sets the option name and a click handler that acts on the option's id.
			 */
			public void bind(KeFuBean id) {
				tvName.setText(id.getName());
				this.itemView.setOnClickListener(view -> {
					// The fingerprint is used for the echoed outgoing message; the incoming reply
					// gets its own one below.
					String fingerPrint = Protocal.genFingerPrint();
					String content = "";
					switch (id.getId()) {
						// Id 0 only opens the help page in a web view, and no chat message is
						// added.
						case 0:// 帮助中心
							context.startActivity(new Intent(context, WebViewActivity.class)
									.putExtra("url","http://help.example/#/")
									.putExtra("title","帮助中心"));
							break;
						case 1:
							content = "您好，点击右上角【+】，选择【添加好友】-输入需要添加好友的：ID/手机号（任意一个添加即可）进行好友添加查找";
							break;
						case 2:
							content = "您好，在【消息】界面，点击右上角的+，选择【加入群聊】";
							break;
						case 3:
							content = "VIP使用功能：在单聊窗口中，点击输入框【小扫帚】，即可撤回你和对方的全部聊天记录。注意：撤回不同单方面的删除，撤回双向的删除，撤回的消息将同事从您的聊天对象的设备中消失。";
							break;
						case 4:
							content = "您好，消息解密失败是因为您和对方之中有谁卸载了软件，或者更换了聊天设备，导致秘钥不在配对，解密不了消息，需要您和好友彼此多发几条消息，然后退出账户重新登陆，秘钥重新对配，上之后就能正常聊天了，如果还是不行，建议您和对方都手动更新一下秘钥，然后重新登录。";
							break;
						case 5:
							content = "您好，示例聊坚决打击色情、赌博、传销、诈骗、刷单、垃圾广告等各种违规违法的行为，希望您在举报接口对此类现象进行举报、接到举报后，我们后台人员会尽快查证处理，一经核实将对您相关账号和群聊进行封禁，情节严重者会根据规定移交相关部门处理。";
							break;
						case 6:
							content = "您好，账户一旦销毁注销，账号所有相关数据将被清除，账号不可登录使用，也不能恢复找回，注销账号绑定的手机号，可在三天后重新注册。";
							break;
						case 7:
							content = "请选择问题类型";
							break;
					}
					// Every other id adds the option name as an outgoing text message to the chat
					// with the message's sender, then adds the canned content as an incoming reply
					// from that sender.
					if (id.getId()!=0) {
						ChatDataHelper.addChatMessageData_outgoing( context, msg.getSenderId(),  MessageExt.createChatMsgEntity_OUTGO_TEXT(id.getName(),fingerPrint),0);
						RosterElementEntity fri = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(msg.getSenderId());
						if (fri==null){

							fri = new RosterElementChangeEntity();
							fri.setUser_uid(msg.getSenderId());
							fri.setNickname("在线客服");
						}
						MsgBody4Friend2 msgBody4Friend2 = new MsgBody4Friend2();
						// The body gets the canned content, the sender id and the message uid. Its
						// type becomes 26 for id 7, the code inflateChattingListItemView gives a
						// dedicated layout, and 0, a plain text row, otherwise.
						msgBody4Friend2.setM(content);
						msgBody4Friend2.setT(msg.getSenderId());
						msgBody4Friend2.setF(msg.getUid());
						msgBody4Friend2.setTy(id.getId()==7?26:0);
						// A new fingerprint is generated so the incoming reply never shares an id
						// with the outgoing echo.
						ChatDataHelper.addChatMessageData_incoming_kefu(context, fri, msgBody4Friend2,0, true, true, addMessagesObserver, Protocal.genFingerPrint());
					}
				});
			}
		}
	}
}
