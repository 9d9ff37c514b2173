/*
 * Wraps two Glide calls as static helpers so callers need no RequestOptions of their own.
 */
package com.yk.shopping.engine.impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * 用 Glide 把网络地址、本地路径或 Uri 的图片加载进 ImageView。
 */
public class GlideEngine {

    public static void loadImage(Context context, ImageView imageView, Object url) {
        // The request is tied to the given context's lifecycle. url goes straight to load, which
        // accepts strings, files and Uris.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 居中裁剪并切圆角，radius 单位为 dp。
     */
    public static void loadRadio(ImageView imageView, Object url, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
        // radius goes through dp2px, so 8 becomes 24 pixels at density 3.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radius))))
                .into(imageView);
    }
}
