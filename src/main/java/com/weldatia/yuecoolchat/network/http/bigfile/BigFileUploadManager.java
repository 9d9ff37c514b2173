/*
 * Uploads local files to a server in the background, with at most one upload per MD5 at a time.
 * upload() claims the MD5 in the uploading map and notifies the screen's status observer. A pooled
 * thread then sends the file with the user uid, MD5 and name as form fields. When it finishes, the
 * claim is released and both the status observer and the caller's observer are called on the main
 * thread. getDownloadURL() builds the matching download address from the same name and MD5.
 */
package com.weldatia.yuecoolchat.network.http.bigfile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weldatia.yuecoolchat.network.http.HttpFileUploadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大文件（文件消息、短视频）上传管理：每个文件按其 MD5 作为一个上传任务在后台线程中上传到
 * UPLOAD_URL，同一 MD5 同时只允许一个任务；任务开始和结束时通知当前聊天界面设置的
 * 文件状态观察者（用于刷新消息列表）。上传后的文件用 getDownloadURL 取回。
 */
public class BigFileUploadManager
{
	private final static String TAG = BigFileUploadManager.class.getSimpleName();

	/** 大文件上传地址（multipart：file、file_md5、file_name、user_uid） */
	public static final String UPLOAD_URL = "http://im.example:8093/chat/BigFileUploader";
	/** 大文件下载地址 */
	public static final String DOWNLOAD_URL = "http://im.example:8093/chat/BigFileDownloader";

	/**
	 * MD5 to local path of uploads in progress; only the keys are read.
	 */
	private final Map<String, String> uploading = new ConcurrentHashMap<String, String>();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set by the current chat screen. It is read on the main thread only, through
	 * notifyStatusChanged().
	 */
	private Observer fileStatusChangedObserver = null;

	/** 按文件 MD5 取得已上传文件的下载地址 */
	public static String getDownloadURL(String fileName, String fileMd5)
	{
		// Only the file name is URI-encoded, and the MD5 goes in as given. For example, name "a
		// b.txt" becomes "a%20b.txt".
		return DOWNLOAD_URL + "?file_md5=" + fileMd5 + "&file_name=" + android.net.Uri.encode(fileName);
	}

	/** 该 MD5 的文件是否正在上传中 */
	public boolean isUploading(String fileMd5)
	{
		return fileMd5 != null && uploading.containsKey(fileMd5);
	}

	public void setFileStatusChangedObserver(Observer fileStatusChangedObserver)
	{
		this.fileStatusChangedObserver = fileStatusChangedObserver;
	}

	/**
	 * 开始上传。
	 *
	 * @param uid 上传者 uid
	 * @param filePath 本地文件
	 * @param fileName 文件名
	 * @param fileMd5 文件的 MD5（任务标识，服务端以此保存）
	 * @param afterUpload 上传结束后在主线程回调，data 为 Boolean（true 表示成功），可为 null
	 * @return false 表示同一文件已在上传中或文件不存在，本次未开始
	 */
	public boolean upload(final String uid, final String filePath, final String fileName, final String fileMd5, final Observer afterUpload)
	{
		if (fileMd5 == null || filePath == null || !new File(filePath).exists())
			return false;
		// putIfAbsent claims the MD5 atomically, so two concurrent calls with the same MD5 cannot
		// both start a task.
		if (uploading.putIfAbsent(fileMd5, filePath) != null)
			return false;
		// May run on any thread; notifyStatusChanged() re-posts itself to the main thread when
		// needed.
		notifyStatusChanged(fileMd5);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_uid", uid);
				params.put("file_md5", fileMd5);
				params.put("file_name", fileName);
				final boolean ok = HttpFileUploadHelper.uploadFile(filePath, fileName, UPLOAD_URL, params);
				Log.d(TAG, "【大文件上传】" + filePath + " 上传" + (ok ? "完成" : "失败"));
				// Removed before posting, so the observer already sees isUploading() as false when
				// it refreshes.
				uploading.remove(fileMd5);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyStatusChanged(fileMd5);
						if (afterUpload != null)
							afterUpload.update(null, ok);
					}
				});
			}
		});
		return true;
	}

	private void notifyStatusChanged(final String fileMd5)
	{
		// Calls from other threads are re-posted, so the observer always runs on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					notifyStatusChanged(fileMd5);
				}
			});
			return;
		}
		// Read into a local so a concurrent setFileStatusChangedObserver(null) cannot cause a null
		// call between the check and the update.
		Observer obs = fileStatusChangedObserver;
		if (obs != null)
			obs.update(null, fileMd5);
	}
}
