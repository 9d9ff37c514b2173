/*
 * Loads the image at a URL into an ImageView through Glide, showing one drawable resource while
 * loading and another if the load fails.
 */
package com.selsatec.android.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 简单的网络图片加载（加载中、失败时显示指定的占位图）。
 */
public class AsyncBitmapLoader2
{
	/**
	 * 把 URL 指向的图片显示到 ImageView 上。
	 *
	 * @param defaultResId 加载中显示的图片资源
	 * @param failResId 加载失败时显示的图片资源
	 */
	public static void loadBitmap(ImageView imageView, String url, int defaultResId, int failResId)
	{
		// A null view makes the call a no-op rather than reaching Glide.
		if (imageView == null)
			return;
		// With no disk cache and the memory cache skipped, every call fetches the URL again
		// instead of reusing an earlier result.
		Glide.with(imageView.getContext())
				.load(url)
				.placeholder(defaultResId)
				.error(failResId)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(imageView);
	}
}
