/*
 * Shows the local image file that the base activity resolved. It decodes the file with a sample
 * size chosen from the screen's pixel size, so a large photo is not loaded at full resolution.
 */
package com.selsatec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.zenverio.im.R;

import java.io.File;

/**
 * 全屏查看一张图片（本地文件或网络图片，参数见 {@link IntentFactory}），点击关闭。
 */
public class ImageViewActivity extends AbstractMediaViewActivity
{
	@Override
	protected void showMedia(File file)
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		BitmapFactory.Options opts = BitmapHelper.computeSampleSize2(file.getAbsolutePath(), dm.widthPixels, dm.heightPixels);
		// A file that cannot be decoded yields null, which leaves the image view empty but
		// visible.
		Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		ImageView iv = findViewById(R.id.widget_media_image);
		iv.setImageBitmap(bm);
		iv.setVisibility(View.VISIBLE);
	}
}
