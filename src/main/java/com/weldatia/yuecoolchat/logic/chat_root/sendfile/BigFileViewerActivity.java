/*
 * Shows a file message's name and size and offers either open or download, depending on whether
 * the local file exists with the expected length. Downloads go through the application's big-file
 * download manager, keyed by the URL built from name and MD5. Its callback and a successful start
 * both call refreshState. Opening shares the file through a FileProvider. The data-loading
 * base-class hooks are unused, and on-create loading is turned off.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendfile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.io.File;
import java.util.ArrayList;

import androidx.core.content.FileProvider;

/**
 * 文件消息的查看：显示文件名和大小，本地已有该文件时可打开，否则（允许下载时）从大文件服务下载到本地。
 */
public class BigFileViewerActivity extends DataLoadableActivity {

	private String fileName;
	private String fileDir;
	private String fileMd5;
	private long fileLength;
	private boolean canDownload;

	private TextView statusView;
	private Button actionBtn;

	@Override
	protected void initDataFromIntent() {
		// The list is positional: name, folder, MD5, length, can-download. A null in slot 3 or 4,
		// or a different type in any slot, throws here.
		ArrayList args = IntentFactory.parseBigFileViewerIntent(getIntent());
		fileName = (String) args.get(0);
		fileDir = (String) args.get(1);
		fileMd5 = (String) args.get(2);
		fileLength = (Long) args.get(3);
		canDownload = (Boolean) args.get(4);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.big_file_viewer_titleBar;
		// queryData returns null, so the automatic load on create is switched off.
		setLoadDataOnCreate(false);
		setContentView(R.layout.big_file_viewer);
		setTitle("文件");
		((TextView) findViewById(R.id.big_file_viewer_nameView)).setText(fileName);
		((TextView) findViewById(R.id.big_file_viewer_sizeView)).setText(formatSize(fileLength));
		statusView = findViewById(R.id.big_file_viewer_statusView);
		actionBtn = findViewById(R.id.big_file_viewer_actionBtn);
		// This runs after both views are found, because refreshState writes to them.
		refreshState();
	}

	private File localFile() {
		if (fileDir == null || fileName == null)
			return null;
		return new File(fileDir, fileName);
	}

	private boolean isDownloaded() {
		File f = localFile();
		// A length of 0 or less accepts any existing file. Otherwise sizes must match, so a
		// 1000-byte partial file of a 2048-byte message shows as not downloaded.
		return f != null && f.exists() && (fileLength <= 0 || f.length() == fileLength);
	}

	private String downloadUrl() {
		return BigFileUploadManager.getDownloadURL(fileName, fileMd5);
	}

	/**
	 * The checks run in order: downloaded, then in progress, then downloadable, then unavailable.
	 * A finished file wins even if canDownload is false.
	 */
	private void refreshState() {
		if (isDownloaded()) {
			statusView.setText("文件已下载");
			actionBtn.setText("用其它应用打开");
			actionBtn.setVisibility(View.VISIBLE);
		} else if (MyApplication.getInstance(this).getBigFileDownloadManager().isDownloading(downloadUrl())) {
			statusView.setText("正在下载…");
			actionBtn.setVisibility(View.GONE);
		} else if (canDownload) {
			statusView.setText("文件未下载");
			actionBtn.setText("下载");
			actionBtn.setVisibility(View.VISIBLE);
		} else {
			statusView.setText("文件不可下载");
			actionBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		actionBtn.setOnClickListener(v -> {
			if (isDownloaded()) {
				openFile();
				return;
			}
			File f = localFile();
			if (f == null)
				return;
			// arg is the result, and only Boolean.TRUE counts as success. The isFinishing check
			// skips view updates after the screen has closed.
			boolean started = MyApplication.getInstance(this).getBigFileDownloadManager().download(downloadUrl(), f.getAbsolutePath(), (o, arg) -> {
				if (!isFinishing()) {
					if (!Boolean.TRUE.equals(arg))
						ToastUtils.showShort("下载失败");
					refreshState();
				}
			});
			// A start that returns false leaves the state unchanged, with no message.
			if (started)
				refreshState();
		});
	}

	private void openFile() {
		File f = localFile();
		try {
			String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
			String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
			// The authority must match a FileProvider declared for package + ".provider". A path
			// outside its configured roots throws IllegalArgumentException, which is reported like
			// a missing viewer.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(uri, mime == null ? "*/*" : mime);
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(it);
		} catch (ActivityNotFoundException | IllegalArgumentException e) {
			ToastUtils.showShort("没有可以打开此文件的应用");
		}
	}

	/**
	 * 0 or less gives "". 500 gives "500B", 1536 gives "1.5KB" and 3145728 gives "3.0MB".
	 */
	private static String formatSize(long size) {
		if (size <= 0)
			return "";
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return String.format("%.1fKB", size / 1024f);
		return String.format("%.1fMB", size / 1024f / 1024f);
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
