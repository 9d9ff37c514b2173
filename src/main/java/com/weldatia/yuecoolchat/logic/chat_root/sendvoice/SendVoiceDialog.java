/*
 * Hold-to-talk dialog that records narrowband AMR audio from the microphone into a temporary
 * "rec_" file while it is shown. send stops the recorder and measures the elapsed time. It
 * discards recordings that are under one second, empty, or that fail to rename. Otherwise it
 * renames the file to the voice naming scheme and appends an outgoing voice message to the friend,
 * guest or group chat chosen by usedFor. dismiss and hide instead stop the recorder and delete the
 * temporary file. stopRecorder clears recorder before stopping it, so each recording is stopped
 * once.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendvoice;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.File;

/**
 * “按住说话”时显示的录音框：{@link #show()} 开始录音，{@link #send()} 结束录音并把录好的语音作为一条
 * 待上传的语音消息加入聊天记录（聊天列表显示时开始上传，上传完成后发出），
 * {@link #dismiss()} / {@link #hide()} 放弃本次录音。短于 1 秒的录音不发送。
 */
public class SendVoiceDialog extends Dialog
{
	private final static String TAG = SendVoiceDialog.class.getSimpleName();

	/** 最短录音时长（毫秒） */
	private final static long MIN_DURATION_MS = 1000;

	private final Activity parentActivity;
	/** 接收方 id（好友 uid、群 id 或陌生人 uid） */
	private final String toId;
	/** 聊天类型（Const.CHAT_TYPE_*） */
	private final String usedFor;

	private TextView tipView;
	/**
	 * Held here so that onCreate can show text set before the view exists; setTip updates both the
	 * field and the view.
	 */
	private String tip = "手指上滑,取消发送";

	private MediaRecorder recorder = null;
	private File recordingFile = null;
	private long recordStartTime = 0;

	public SendVoiceDialog(Activity parentActivity, String toId, String usedFor)
	{
		super(parentActivity);
		this.parentActivity = parentActivity;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_voice_dialog);
		setCanceledOnTouchOutside(false);
		tipView = findViewById(R.id.send_voice_dialog_tipView);
		tipView.setText(tip);
	}

	/** 显示录音框并开始录音 */
	@Override
	public void show()
	{
		super.show();
		// Resets the tip on every show, replacing any text set through setTip during an earlier
		// recording.
		setTip("手指上滑,取消发送");
		startRecording();
	}

	public void setTip(String tip)
	{
		this.tip = tip;
		if (tipView != null)
			tipView.setText(tip);
	}

	private void startRecording()
	{
		// Any recorder left from an earlier call is stopped and released first, so only one
		// recorder holds the microphone.
		stopRecorder();
		MediaRecorder mr = null;
		try
		{
			recordingFile = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity)
					+ "rec_" + System.currentTimeMillis() + SendVoiceHelper.VOICE_EXT);
			recordingFile.createNewFile();
			mr = new MediaRecorder();
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(recordingFile.getAbsolutePath());
			// prepare must follow the source, format, encoder and output settings, and it must
			// come before start. The recorder is stored only after start succeeds.
			mr.prepare();
			mr.start();
			recorder = mr;
			recordStartTime = SystemClock.elapsedRealtime();
		}
		catch (Exception e)
		{
			Log.w(TAG, "录音启动失败", e);
			// After a failure the partial recorder is released and recorder stays null, so a later
			// send gets -1 from stopRecorder and sends nothing.
			if (mr != null)
				mr.release();
			recorder = null;
			WidgetUtils.showToast(parentActivity, "录音启动失败，请检查麦克风权限！", WidgetUtils.ToastType.WARN);
		}
	}

	/** @return 录音时长（毫秒），没有在录音时为 -1 */
	private long stopRecorder()
	{
		MediaRecorder mr = recorder;
		// Clearing the field before stopping means a second call returns -1 instead of stopping
		// the same recorder again.
		recorder = null;
		if (mr == null)
			return -1;
		// elapsedRealtime is used so that changes to the wall clock do not affect the measured
		// duration.
		long duration = SystemClock.elapsedRealtime() - recordStartTime;
		try
		{
			// stop can throw. The error is logged and release still runs.
			mr.stop();
		}
		catch (Exception e)
		{
			Log.w(TAG, "录音结束时出错", e);
		}
		mr.release();
		return duration;
	}

	/**
	 * 结束录音并发送。
	 */
	public void send()
	{
		long duration = stopRecorder();
		// The parent's dismiss is called so that the overridden dismiss does not delete the
		// recording about to be sent.
		super.dismiss();
		File f = recordingFile;
		recordingFile = null;
		// -1 means no recorder was running, for example because recording failed to start.
		if (duration < 0 || f == null)
			return;
		// For example, an 800 ms press is rejected and its file is deleted.
		if (duration < MIN_DURATION_MS)
		{
			f.delete();
			WidgetUtils.showToast(parentActivity, "录音时间太短", WidgetUtils.ToastType.INFO);
			return;
		}
		if (!f.exists() || f.length() <= 0)
		{
			f.delete();
			WidgetUtils.showToast(parentActivity, "录音失败，请重试！", WidgetUtils.ToastType.WARN);
			return;
		}

		RosterElementEntity me = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
		String uid = me != null ? me.getUser_uid() : "0";
		// Seconds are rounded to the nearest whole number: 1499 ms gives 1 and 1500 ms gives 2.
		// The timestamp is taken at send time, and the uid is "0" when no local user is known.
		String fileName = SendVoiceHelper.constructVoiceFileName(uid, System.currentTimeMillis(), (int) Math.round(duration / 1000.0));
		File dest = new File(f.getParentFile(), fileName);
		// The renamed file stays in the voice directory, where SendVoiceHelper.processVoiceUpload
		// looks it up by name.
		if (!f.renameTo(dest))
		{
			f.delete();
			WidgetUtils.showToast(parentActivity, "录音保存失败，请重试！", WidgetUtils.ToastType.WARN);
			return;
		}

		PromtHelper.voiceSendPromt(parentActivity);
		// A fingerprint is generated here and passed into the message. The group path also
		// receives it as a separate argument. A usedFor value matching none of the three chat
		// types adds no message.
		String fp = Protocal.genFingerPrint();
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			ChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(fileName, fp));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			TChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(fileName, fp));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			GChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_VOICE(fileName, fp), fp);
	}

	/** 放弃本次录音并关闭录音框 */
	@Override
	public void dismiss()
	{
		cancelRecording();
		super.dismiss();
	}

	/** 放弃本次录音并关闭录音框（如界面退到后台时） */
	@Override
	public void hide()
	{
		// Unlike dismiss, the parent dismiss runs only while the dialog is showing.
		cancelRecording();
		if (isShowing())
			super.dismiss();
	}

	private void cancelRecording()
	{
		// Can be called when nothing is recording; both steps then do nothing.
		stopRecorder();
		if (recordingFile != null)
		{
			recordingFile.delete();
			recordingFile = null;
		}
	}
}
