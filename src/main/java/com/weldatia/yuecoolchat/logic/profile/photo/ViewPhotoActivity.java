/*
 * Shows one album photo full screen and closes on a tap. The image source is whichever intent
 * extra findImageSource accepts, and PreviewAndUploadActivity reuses that same lookup.
 */
package com.weldatia.yuecoolchat.logic.profile.photo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.io.File;

/**
 * 查看一张相册照片（大图）。图片来源（网址或本地文件）由 IntentFactory.createViewPhotoActivityIntent 放入。
 */
public class ViewPhotoActivity extends BaseRootActivity {

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;
		return R.layout.activity_view_photo;
	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("查看照片");
		ImageView iv = findViewById(R.id.iv_photo);
		iv.setOnClickListener(v -> finish());
		String src = findImageSource(getIntent());
		if (src != null) {
			// Strings starting with http are handed to Glide as a URL; anything else is loaded as
			// a local File.
			GlideUtil.display(this, src.startsWith("http") ? src : new File(src), iv);
		}
	}

	@Override
	public void initToolbar() throws Exception {
	}

	/**
	 * 意图中第一个是网址或已存在的本地文件的字符串参数，即要显示的图片。
	 */
	static String findImageSource(Intent intent) {
		Bundle b = intent.getExtras();
		if (b == null) {
			return null;
		}
		// Checks each extra in the bundle's key order and returns the first string that is an
		// http(s) URL or an absolute path to an existing regular file. Non-string extras and other
		// strings are skipped.
		for (String key : b.keySet()) {
			Object v = b.get(key);
			if (v instanceof String) {
				String s = (String) v;
				if (s.startsWith("http://") || s.startsWith("https://") || (s.startsWith("/") && new File(s).isFile())) {
					return s;
				}
			}
		}
		return null;
	}
}
