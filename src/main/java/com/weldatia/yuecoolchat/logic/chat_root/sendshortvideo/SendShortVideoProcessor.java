/*
 * Sends a recorded short video as a chat message to a friend, guest or group chat. A caller builds
 * a processor with the video path and recipient, then calls doSend, which checks the file and asks
 * the user to confirm. On OK, beforeSend checks size and duration, a background task computes the
 * file's MD5, a first-frame preview image is saved, and doSendLogic stores the outgoing message
 * locally and starts the upload, whose callback sends the message. The burn-after-reading settings
 * live in static fields that every constructor overwrites and the static doSendLogic reads, so
 * they carry the values of the most recently built processor. renameUseMD5 is a separate static
 * helper that gives a temporary file an MD5-based name.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.BitmapHelper;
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
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * <b>功能描述：</b>短视频发送时的逻辑处理类。<br>
 */
public class SendShortVideoProcessor
{
    private static final String TAG = SendShortVideoProcessor.class.getSimpleName();

    /**
     * Used for dialogs, toasts and the async task; doSendLogic later casts it to Activity, so it
     * must be an Activity for the upload callback to send the message.
     */
    private Context context = null;
    // 聊天信息接收方ID。聊天信息接收方可能是个人或者群
    private String toId = null;
    // 聊天信息接收方名字。如果是群聊则是群名称
    private String toName = null;
    // 此导航条是用于私聊还是群聊？用于后面更新各个聊天列表数据等用
    private String usedFor = "";

    // 要发送的短视频的本地绝对路径
    private String originalPath = null;
    // 要发送的短视频的时长
    private long originalDuration = 0;
    // 录制时长是否已达到允许的最大值
    private boolean reachedMaxRecordTime = false;

    /**阅后即焚的时间*/
    private static int isReadDel;
    /**阅后即焚的接收方名字*/
    private static String toNickName;
    /**阅后即焚的发送方名字*/
    private static String myNickName;
    /**阅后即焚的适配器位置*/
    private static int pos;

    /**
     * 构造方法。
     * @param context 上下文对象
     * @param usedFor 此导航条是用于私聊还是群聊？用于后面更新各个聊天列表数据等用
     * @param toId 聊天信息接收方ID
     * @param toName  聊天信息接收方名字
     * @param originalPath
     */
    public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String originalPath, long originalDuration , boolean reachedMaxRecordTime)
    {
        this.context = context;
        this.usedFor = usedFor;
        this.toId = toId;
        this.toName = toName;
        this.originalPath = originalPath;
        this.originalDuration = originalDuration;
        this.reachedMaxRecordTime = reachedMaxRecordTime;

        // The static burn-after-reading fields are shared by all instances, so each constructor
        // resets them; without this a plain send could inherit the values left by an earlier
        // burn-after-reading send.
        SendShortVideoProcessor.isReadDel = -1;
        SendShortVideoProcessor.toNickName = null;
        SendShortVideoProcessor.myNickName = null;
        SendShortVideoProcessor.pos = 0;
    }


    /**
     * 构造方法。
     * @param context 上下文对象
     * @param usedFor 此导航条是用于私聊还是群聊？用于后面更新各个聊天列表数据等用
     * @param toId 聊天信息接收方ID
     * @param toName  聊天信息接收方名字
     * @param originalPath
     */
    public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String originalPath, long originalDuration , boolean reachedMaxRecordTime,
                                   int isReadDel)
    {
        this.context = context;
        this.usedFor = usedFor;
        this.toId = toId;
        this.toName = toName;
        this.originalPath = originalPath;
        this.originalDuration = originalDuration;
        this.reachedMaxRecordTime = reachedMaxRecordTime;

        // Only the read-delete time is set here; the nicknames are cleared, so doSendLogic takes
        // the shorter friend-chat send call.
        SendShortVideoProcessor.isReadDel = isReadDel;
        SendShortVideoProcessor.toNickName = null;
        SendShortVideoProcessor.myNickName = null;
        SendShortVideoProcessor.pos = 0;
    }


    /**
     * 构造方法。
     * @param context 上下文对象
     * @param usedFor 此导航条是用于私聊还是群聊？用于后面更新各个聊天列表数据等用
     * @param toId 聊天信息接收方ID
     * @param toName  聊天信息接收方名字
     * @param originalPath
     */
    public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String originalPath, long originalDuration , boolean reachedMaxRecordTime,
                                   int isReadDel, String toNickName, String myNickName, int pos)
    {
        this.context = context;
        this.usedFor = usedFor;
        this.toId = toId;
        this.toName = toName;
        this.originalPath = originalPath;
        this.originalDuration = originalDuration;
        this.reachedMaxRecordTime = reachedMaxRecordTime;

        // With a non-empty toNickName, doSendLogic uses the friend-chat overload that also passes
        // both nicknames and the adapter position.
        SendShortVideoProcessor.isReadDel = isReadDel;
        SendShortVideoProcessor.toNickName = toNickName;
        SendShortVideoProcessor.myNickName = myNickName;
        SendShortVideoProcessor.pos = pos;
    }

    /**
     * 短视频消息发送操作（启动短视频发送动作，注意：此处的消息发送本质上是消息发送的开始阶段，消息真正到达接收方可能需要
     * 若干时间。
     */
    public void doSend()
    {
        // A null path or a missing file ends here with a dialog, and nothing is sent.
        if(originalPath != null)
        {
            File shortVideoFile = new File(originalPath);
            Log.d(TAG, "doSend: " + shortVideoFile.exists() + " " + !shortVideoFile.isDirectory());
            if(shortVideoFile.exists() && !shortVideoFile.isDirectory())
            {
                // 要发送的短视频文件大小（用于发不前的询问界面上显示用哦）
                String shortVideoFileSize = CommonUtils.getConvenientFileSize(shortVideoFile.length() , 2);
                // The size text is computed once and reused in both message variants; only the
                // wording changes when the maximum record time was reached.
                String msg = reachedMaxRecordTime
                        ?"当前录制已达最大允许的10秒时长（视频文件大小为："+shortVideoFileSize+"），是否发送该短视频消息？"
                        :"视频文件大小为："+shortVideoFileSize+"，是否发送该短视频消息？";

                // ok了就发送它吧
                new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.short_video_recording_complete_alert_title))
                        .setMessage(msg)
                        .setPositiveButton(context.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
                        {
                            // Only the OK button leads on to validation, hashing and upload;
                            // cancel leaves the file in place and sends nothing.
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // 真正的发送动作
                                doSendImpl();
                            }
                        }).setNeutralButton(context.getResources().getString(R.string.general_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // nothing to do
                    }
                }).setCancelable(false).show();
            }
            else
                WidgetUtils.showWithDialog(context, "友情提示", "要发送的短视频不存在，请稍后再试！");
        }
        else
            WidgetUtils.showWithDialog(context, "友情提示", "无效的参数，短视频发送没有继续！");
    }

    /**
     * 短视频消息发送操作实现。
     */
    private void doSendImpl()
    {
        // beforeSend repeats the existence check and adds the size and duration limits, because
        // the file can change while the dialog is open.
        if(beforeSend())
        {
        	// 调用之前要先异步地对短视频文件取 MD5 码
	    	new DataLoadingAsyncTask<String, Integer, String>(context, "视频准备中，请稍候..")
			{
				// Runs off the UI thread because hashing a video file of up to 500 MB can take a
				// long time.
				@Override
				protected String doInBackground(String... params)
				{
					try
					{
						return ToolKits.getFileMD5(originalPath);
					}
					catch (Exception e)
					{
						// Any hashing error is logged and turned into a null result, and
						// onPostExecuteImpl treats null as a failed hash.
						Log.w(TAG, e);
					}
					return null;
				}
	
				@Override
				protected void onPostExecuteImpl(Object result)
				{
					// A non-null String means the hash succeeded; any other result shows a warning
					// toast and cancels the send.
					if(result != null && result instanceof String)
					{
						String iconMD5 = (String)result;

						File shortVideoFile = new File(originalPath);
						Log.d(TAG, "【SendShortVideo】要发送的短视频文件重命名完成.");
						String shortVideoFileName = shortVideoFile.getName();
						long shortVideoFileFSize = shortVideoFile.length();
						String shortVideoFilePath = shortVideoFile.getAbsolutePath();

						// 检查发文件的合法性：此文件正在上传中（多线程情况下）则无需继续上传了
						BigFileUploadManager mBigFileUploadManager = MyApplication.getInstance(context).getBigFileUploadManager();
						// The MD5 is the key for upload tasks, so the same video content already
						// uploading is rejected even if its path differs.
						if(mBigFileUploadManager != null && mBigFileUploadManager.isUploading(iconMD5))
						{
							Log.d(TAG, "【短视频上传】要上传的短视频："+shortVideoFilePath+"，"+" 已存在相同的上传任务，本次任务没有继续！");
							WidgetUtils.showToast(context, "文件"+shortVideoFileName+"已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
							return;
						}

                        // 短视频首帧捕获和预览小图生成
                        try
                        {
                            // Preview generation is best-effort: every failure below is only
                            // logged, and the send still goes on to doSendLogic.
                            Bitmap bitmap = com.selsatec.android.ToolKits.getFirstFrameForVideo(shortVideoFilePath);
                            if (bitmap != null)
                            {
                                boolean autoRecycle = true;
                                // The frame is scaled by a factor of 0.6, so a 1280x720 frame
                                // becomes about 768x432; autoRecycle lets the helper free the
                                // full-size bitmap.
                                Bitmap scaledBitmap = BitmapHelper.decreaseBitmapSize(bitmap, 0.6f, autoRecycle);
                                if (scaledBitmap != null)
                                {
                                    // 构造图片的保存文件名
                                    String shortVideoPreviewViewFilename = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(shortVideoFileName);
                                    // The preview's file name is derived from the video's file
                                    // name, so the preview can be located later from the video
                                    // name alone.
                                    File shortVideoPreviewViewFile = new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash() + shortVideoPreviewViewFilename);
                                    if (!shortVideoPreviewViewFile.getParentFile().exists())
                                        shortVideoPreviewViewFile.getParentFile().mkdirs();

                                    // TODO 图片压缩质量后续也可从外部传参，实现更灵活的自定义效果
                                    boolean saveSuccess = BitmapHelper.saveBitmapToFile(scaledBitmap, 75, shortVideoPreviewViewFile);
                                    if(saveSuccess)
                                    {
                                        Log.i(TAG, "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："+shortVideoPreviewViewFile.getAbsolutePath()+"）");
                                    }
                                }
                                // 首帧作图压缩处理失败
                                else
                                {
                                    Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFilePath+"的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
                                }
                            }
                            // 首帧如果捕获失败
                            else
                            {
                                Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFilePath+"的首帧预览图保存失败！");
                            }
                        }
                        catch (OutOfMemoryError o)
                        {
                            // OutOfMemoryError is an Error, not an Exception, so it needs its own
                            // catch to keep a large frame from stopping the send.
                            Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFilePath+"的首帧图片尺寸压缩时OOM了", o);
                        }
                        catch (Exception e)
                        {
                            Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+shortVideoFilePath+"的首帧生成过程中出错了，原因："+e.getMessage(), e);
                        }

						// 执行后面的信息本地保存和网络发送动作
						doSendLogic(context, toId, toName, usedFor, shortVideoFilePath, iconMD5);
					}
					else
						WidgetUtils.showToast(context, "短视频的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
				}
			}.execute();
        }
    }
    
    // 继续执行短视频消息的发送逻辑：先在本地保存出站消息，再上传文件，上传回调中发送消息
    public static void doSendLogic(final Context context, final String toId, final String toName, final String usedFor
			, final String shortVideoFilePath, final String shortVideoFileMD5)
    {
        // Static method: it can be called without an instance, but it still reads the static
        // burn-after-reading fields set by the last constructor.
        final File shortVideoFile = new File(shortVideoFilePath);

        final String fileName = shortVideoFile.getName();
        final long fileLength = shortVideoFile.length();
        // One fingerprint is shared by the locally stored message and the network message, which
        // lets later delivery events be matched to the stored entry.
        final String fingerPring = Protocal.genFingerPrint();
        // The static fields are copied into finals now, so the upload callback uses these values
        // even if another processor is built before the upload finishes.
        final int readDel = isReadDel;
        final String toNick = toNickName;
        final String myNick = myNickName;
        final int position = pos;

    	// This meta keeps the local path for the stored outgoing message; the one built in the
    	// callback leaves the path null because only name, MD5 and size go to the recipient.
    	FileMeta fm = new FileMeta(fileName, shortVideoFileMD5, fileLength, shortVideoFilePath);
    	//这里需要修改各界面的消息列表 ：根据usedFor判断
        SendShortVideoHelper.processShortVideoUpload(context, fileName, shortVideoFilePath, shortVideoFileMD5
                , Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor) ?
                ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPring))
                : Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor) ?
                TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPring))
                : Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor) ?
                GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fingerPring), fingerPring)
                : null
                , new Observer()
        {
            // Called by the upload process; the message is sent only from here, so it goes out
            // after the upload has reported back.
            @Override
            public void update(Observable observable, Object data)
            {
                FileMeta fm = new FileMeta(fileName, shortVideoFileMD5, fileLength, null);

                if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
                {
					// An empty or null nickname means a normal or time-only burn send; a nickname
					// selects the overload carrying both names and the position.
					if(StringUtils.isEmpty(toNick))
					{
						MessageHelper.sendShortVideoMessageAsync((Activity) context, toId, fm, fingerPring, null, readDel);
					}
					else
					{
						MessageHelper.sendShortVideoMessageAsync((Activity) context, toId, fm, fingerPring, null, readDel, toNick, myNick, position);
					}
                }
                else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
                {
                    // Guest chat is the only branch that also sends the recipient's name.
                    TMessageHelper.sendShortVideoMessageAsync(((Activity) context), toId, toName, fm, fingerPring, null);
                }
                else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
                {
                    // If usedFor matches none of the three types, the callback does nothing and no
                    // message is sent.
                    GMessageHelper.sendShortVideoMessageAsync((Activity) context, toId, fm, fingerPring, null);
                }
            }

        });
    }

    /**
     * 短视频发送前的逻辑检查：有些情况下不需要发送行为被触发。
     */
    public boolean beforeSend()
    {
        try
        {
            File shortVideoFile = new File(originalPath);
            // Returns true only when the path points to an existing regular file of 1 byte to 500
            // MB, and the duration is unknown (0 or less) or at least one second.
            if(originalPath != null && shortVideoFile.exists())
            {
                // 要发送的短视频文件不能是目录
                if(!shortVideoFile.isDirectory())
                {
                    // 检查短视频文件的大小是否超限了：如果文件大于500M或为空
                    if(shortVideoFile.length() > 500*1024*1024 || shortVideoFile.length() <= 0)
                    {
                        Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+originalPath+"大小非法，(MAX="+(500*1024*1024)+"字节)，本地发送没有继续！");
                        WidgetUtils.showWithDialog(context, "文件超限提示", "文件过大，当前允许最大发送"+CommonUtils.getConvenientFileSize(500*1024*1024, 0)+"的短视频，本次发送已取消！");
                        return false;
                    }
                    // 检查短视频的时长是否小于最小时长了
                    else if(originalDuration >0 && originalDuration/1000 < 1)
                    {
                        Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+originalPath+"时长太短duration="+originalDuration+"毫秒(MIN=1秒)，本地发送没有继续！");
                    	WidgetUtils.showToast(context, "视频时间太短，发送已被取消！", WidgetUtils.ToastType.INFO);
                        return false;
                    }
                }
                else
                {
                    Log.w(TAG, "【SendShortVideo】要发送的"+originalPath+"不是文件，本地发送没有继续！");
                    WidgetUtils.showToast(context, "不是文件，发送已被取消！", WidgetUtils.ToastType.WARN);
                    return false;
                }
            }
            else
            {
                Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+originalPath+"不存在，本地发送没有继续！");
                WidgetUtils.showToast(context, "短视频文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
                return false;
            }
        }
        catch (Exception e)
        {
            // Any unexpected error during the checks is reported as a failed send rather than
            // thrown to the caller.
            Log.e(TAG, "【SendShortVideo】短视频文件发送前的检查过程中出错了！", e);
            WidgetUtils.showToast(context, "短视频文件发送失败，请重试！", WidgetUtils.ToastType.INFO);
            return false;
        }

        // 检查完是，短视频文件还有效
        return true;
    }

    /**
     * 对临时文件进行重命名操作，新文件名由 ReceivedShortVideoHelper.constructShortVideoFileName() 构造。
     * @param tempFileSavedPath 本地临时文件
     * @param fileMd5 文件的md5码
     * @param durationOfVideo 视频时长
     * @return 重命名后的文件对象；出错时可能返回null
     */
    public static File renameUseMD5(File tempFileSavedPath, String fileMd5, long durationOfVideo)
    {
    	// Stays null unless the rename succeeds, so callers must check the result for null.
    	File newFileWithMD5Suffix = null;
    	
        // 有MD5码才进行重命名
        if(fileMd5 != null)
        {
            try
            {
            	// If building the name throws, the outer catch returns null and neither file is
            	// deleted.
            	final String fileNameTagVsMD5 = ReceivedShortVideoHelper.constructShortVideoFileName(durationOfVideo, fileMd5);
            	try
            	{
            		// The new file goes in the same directory as the temporary file, so the rename
            		// only changes the file name.
            		newFileWithMD5Suffix= new File(tempFileSavedPath.getParent()+"/"+fileNameTagVsMD5);
            		// The File for the new name is returned only when renameTo succeeds.
            		if(tempFileSavedPath.renameTo(newFileWithMD5Suffix))
            			return newFileWithMD5Suffix;
            	}
                 catch (Exception e)
                {
                	Log.e(TAG, "【SendShortVideo】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！", e);
                }
            }
            catch(Exception e)
            {
            	Log.e(TAG, "【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，"+e.getMessage()+"，上传将不能继续！", e);
            	return newFileWithMD5Suffix;
            }

            // 重命名出错时，删掉新文件和临时文件
            try
            {
            	// Reached when renameTo returns false or throws; both the target and the temporary
            	// source are deleted, so the caller keeps no copy of the video.
            	newFileWithMD5Suffix.delete();
            	tempFileSavedPath.delete();
            }
            catch (Exception e) {}
            newFileWithMD5Suffix = null;
		}
        
        // A null MD5 skips the whole block and returns null without touching the file.
        return newFileWithMD5Suffix;
    }

}
