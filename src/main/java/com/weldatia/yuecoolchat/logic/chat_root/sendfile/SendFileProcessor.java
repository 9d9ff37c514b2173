/*
 * Sends one file as a chat message in three stages. doSend validates the path and asks for
 * confirmation. doSendImpl computes the file's MD5 in the background and stops if that MD5 is
 * already uploading. doSendLogic records the outgoing message locally, uploads the file, and sends
 * the message once the upload succeeds. The chat type string picks the friend, guest or group
 * helpers at both the record and send steps. One fingerprint is passed to both. The context is
 * cast to Activity when sending, so it must be one.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendfile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.weldatia.yuecoolchat.utils.ToolKits;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * 文件消息的发送：检查文件、询问用户后计算 MD5，先在本地聊天记录中加入这条文件消息，
 * 再经大文件服务上传文件，上传完成后发出消息（好友、临时聊天或群聊）。
 */
public class SendFileProcessor
{
	private final static String TAG = SendFileProcessor.class.getSimpleName();

	/** 允许发送的最大文件（字节） */
	private final static long MAX_FILE_LENGTH = 500L * 1024 * 1024;

	private final Context context;
	/** 聊天类型（Const.CHAT_TYPE_*） */
	private final String usedFor;
	/** 接收方 id（好友 uid、群 id 或陌生人 uid） */
	private final String toId;
	/** 接收方名字（临时聊天时使用） */
	private final String toName;
	/** 要发送的文件 */
	private final String filePath;

	public SendFileProcessor(Context context, String usedFor, String toId, String toName, String filePath)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.toId = toId;
		this.toName = toName;
		this.filePath = filePath;
	}

	/**
	 * 开始发送（先让用户确认）。
	 */
	public void doSend()
	{
		// Validation runs before the dialog, so a bad path never reaches the prompt.
		if (!beforeSend())
			return;
		File f = new File(filePath);
		new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.general_prompt))
				.setMessage("文件：" + f.getName() + "（" + CommonUtils.getConvenientFileSize(f.length(), 2) + "），确定发送吗？")
				.setPositiveButton(context.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						doSendImpl();
					}
				})
				.setNegativeButton(context.getResources().getString(R.string.general_cancel), null)
				.setCancelable(false).show();
	}

	/**
	 * 发送前检查：文件须存在、不是目录、不为空且不超过 500M。
	 */
	public boolean beforeSend()
	{
		if (filePath == null)
		{
			WidgetUtils.showWithDialog(context, "友情提示", "无效的参数，文件发送没有继续！");
			return false;
		}
		File f = new File(filePath);
		if (!f.exists())
		{
			WidgetUtils.showToast(context, "文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
			return false;
		}
		if (f.isDirectory())
		{
			WidgetUtils.showToast(context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
			return false;
		}
		// Zero-length files are rejected along with oversize ones; a file of exactly 524,288,000
		// bytes still passes.
		if (f.length() <= 0 || f.length() > MAX_FILE_LENGTH)
		{
			WidgetUtils.showWithDialog(context, "文件超限提示", "文件为空或过大，当前允许最大发送"
					+ CommonUtils.getConvenientFileSize(MAX_FILE_LENGTH, 0) + "的文件，本次发送已取消！");
			return false;
		}
		return true;
	}

	/**
	 * Hashes the file off the UI thread behind a loading dialog; any exception becomes a null
	 * result, which the result handler treats as failure.
	 */
	private void doSendImpl()
	{
		new DataLoadingAsyncTask<String, Integer, String>(context, "文件准备中，请稍候..")
		{
			@Override
			protected String doInBackground(String... params)
			{
				try
				{
					return ToolKits.getFileMD5(filePath);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
					return null;
				}
			}

			@Override
			protected void onPostExecuteImpl(Object result)
			{
				// Only a String result continues; the null from a failed hash lands in the else
				// branch.
				if (result instanceof String)
				{
					String md5 = (String) result;
					BigFileUploadManager m = MyApplication.getInstance(context).getBigFileUploadManager();
					// The upload is keyed by MD5, so the same content picked twice while the first
					// copy is still uploading is stopped here, even under a different path.
					if (m != null && m.isUploading(md5))
					{
						WidgetUtils.showToast(context, "文件" + new File(filePath).getName() + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
						return;
					}
					doSendLogic(context, toId, toName, usedFor, filePath, md5);
				}
				else
					WidgetUtils.showToast(context, "文件的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
			}
		}.execute();
	}

	/**
	 * 在本地聊天记录中加入文件消息，上传文件，上传完成后发出消息。
	 */
	public static void doSendLogic(final Context context, final String toId, final String toName, final String usedFor
			, final String filePath, final String fileMd5)
	{
		// Name and length are read once and captured for the callback, so the sent metadata
		// matches the file as it was when sending started.
		File f = new File(filePath);
		final String fileName = f.getName();
		final long fileLength = f.length();
		// The same fingerprint goes to the local record and to the later send call.
		final String fp = Protocal.genFingerPrint();

		// 本地记录中的文件消息带本地路径，发给对方的不带
		FileMeta local = new FileMeta(fileName, fileMd5, fileLength, filePath);
		// entity stays null for an unknown chat type; the upload then still runs but no status is
		// updated.
		Message entity = null;
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			entity = ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_FILE(local, fp));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			entity = TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_FILE(local, fp));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			entity = GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_FILE(local, fp), fp);

		SendFileHelper.processBigFileUpload(context, fileName, filePath, fileMd5, entity, new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				FileMeta fm = new FileMeta(fileName, fileMd5, fileLength, null);
				if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
					MessageHelper.sendFileMessageAsync((Activity) context, toId, fm, fp, null);
				else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
					TMessageHelper.sendFileMessageAsync((Activity) context, toId, toName, fm, fp, null);
				else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
					GMessageHelper.sendFileMessageAsync((Activity) context, toId, fm, fp, null);
			}
		});
	}
}
