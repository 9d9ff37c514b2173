/*
 * Binds a list of forwarded-group message entries into rows showing sender, time and content,
 * choosing the row's content and tap action by message type. Images load a thumbnail and open the
 * full picture on tap; voice rows show a duration read from the file name and play it on tap. A
 * single player field is shared across rows, so starting one clip stops the previous one, and
 * stopVoice lets the owner stop playback.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.VoicePlayerEx;
import com.selsatec.android.IntentFactory;

import java.io.File;
import java.util.List;

/**
 * 合并转发的聊天记录详情列表：每条显示发送者、时间和内容（文字；图片显示缩略图，点击看大图；
 * 语音点击播放；其它类型显示内容摘要）。
 */
public class RecordDetailAdapter extends RecyclerView.Adapter<RecordDetailAdapter.Holder>
{
	private final Activity context;
	private final List<TransmitGroupMessage> list;
	private VoicePlayerEx voicePlayer;

	public RecordDetailAdapter(Activity context, List<TransmitGroupMessage> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_record_detail, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder h, int position)
	{
		final TransmitGroupMessage m = list.get(position);
		h.name.setText(m.getSendNickName());
		// A date of 0 or less leaves the time blank instead of formatting the epoch.
		h.time.setText(m.getDate() > 0 ? TimeUtils.millis2String(m.getDate(), "yyyy-MM-dd HH:mm") : "");
		h.image.setVisibility(View.GONE);
		// Holders are recycled, so the image visibility and click listener are reset before each
		// bind; otherwise a text row could keep an image or a tap action from an earlier bind.
		h.itemView.setOnClickListener(null);
		if (m.getType() == MsgTypes.TYPE_IMAGE)
		{
			h.content.setText("");
			h.image.setVisibility(View.VISIBLE);
			// The thumbnail URL is built from THUMB_PREFIX plus the stored name, while a tap uses
			// the plain name for the full image.
			Glide.with(context).load(SendImageHelper.getImageDownloadURL(context, SendImageHelper.THUMB_PREFIX + m.getText(), false)).into(h.image);
			h.itemView.setOnClickListener(v -> context.startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context,
					SendImageHelper.getImageDownloadURL(context, m.getText(), false), SendImageHelper.getSendPicSavedDir(context))));
		}
		else if (m.getType() == MsgTypes.TYPE_VOICE)
		{
			// The two apostrophes are appended as the seconds mark after the duration.
			h.content.setText("[语音] " + SendVoiceHelper.getDurationFromVoiceFileName(m.getText()) + "''");
			h.itemView.setOnClickListener(v -> playVoice(m.getText()));
		}
		else
			h.content.setText(MessageExt.parseMessageContentPreview(context, m.getText(), m.getType()));
	}

	private void playVoice(String fileName)
	{
		File local = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(context) + fileName);
		// A copy already in the local voice folder is played first; otherwise the download URL is
		// used.
		String src = local.exists() ? local.getAbsolutePath() : SendVoiceHelper.getVoiceDownloadURL(context, fileName, false);
		try
		{
			// Stopping the previous player before replacing the field keeps at most one clip
			// playing from this adapter.
			stopVoice();
			voicePlayer = new VoicePlayerEx(context, true);
			voicePlayer.play(src);
		}
		catch (Exception e)
		{
			WidgetUtils.showToast(context, "语音播放失败！", WidgetUtils.ToastType.WARN);
		}
	}

	@Override
	public int getItemCount()
	{
		// A null list is shown as empty.
		return list == null ? 0 : list.size();
	}

	/** 停止正在播放的语音 */
	public void stopVoice()
	{
		if (voicePlayer != null)
			voicePlayer.stop();
	}

	static class Holder extends RecyclerView.ViewHolder
	{
		final TextView name;
		final TextView time;
		final TextView content;
		final ImageView image;

		Holder(View v)
		{
			super(v);
			name = v.findViewById(R.id.record_detail_item_name);
			time = v.findViewById(R.id.record_detail_item_time);
			content = v.findViewById(R.id.record_detail_item_content);
			image = v.findViewById(R.id.record_detail_item_image);
		}
	}
}
