/*
 * Static helpers that start Glide loads into ImageViews with a shared setup: every display call
 * keeps only the transformed resource in the disk cache, and most request a tenth-size thumbnail
 * first. The variants differ in shaping: plain, circle, centre crop with every corner rounded, or
 * centre crop followed by GlideRoundTransform for chosen corners. There is also a GIF loader, a
 * blocking bitmap fetch, and helpers that clear a view or the memory cache.
 */
package com.yk.shopping.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;

import java.util.concurrent.ExecutionException;

public class GlideUtil {

    /**
     * Shows the errorId resource if the load fails; unlike the other overloads it requests no
     * thumbnail.
     */
    public static void display(Context context, Object url, int errorId, ImageView imageView) {
        if (context == null) return;
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(errorId)
                .into(imageView);
    }

    /**
     * thumbnail(0.1f) loads a tenth-size version alongside the full image so something shows
     * early, and dontAnimate skips the transition when the full image replaces it.
     */
    public static void display(Context context, Object url, ImageView imageView) {
        if (context == null) return;
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * One drawable serves as placeholder, error and fallback, where fallback covers a null url.
     * override fixes the decode size, and centerInside fits the whole image without cropping.
     */
    public static void display(Context context, Object url, ImageView imageView, Drawable drawable, int width, int height) {
        if (context == null) return;
        Glide.with(context)
                .load(url)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .error(drawable)
                .fallback(drawable)
                .placeholder(drawable)
                .override(width, height)
                .dontAnimate()
                .into(imageView);
    }

    public static void displayCircle(Context context, Object url, ImageView imageView) {
        if (context == null) return;
        // Glide refuses to start a load for a destroyed Activity, so the request is skipped in
        // that case.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void displayRound(Context context, Object url, ImageView imageView, int radius, boolean dp) {
        // When dp is true the radius is converted from dp to pixels. CenterCrop runs before
        // RoundedCorners, so the corners are cut from the already cropped image.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(dp ? ConvertUtils.dp2px(radius) : radius)))
                .into(imageView);
    }

    public static void displayRound(Context context, Object url, ImageView imageView, int radius, boolean dp, int width, int height) {
        // Same as the previous overload, but decodes at a fixed width and height.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .override(width, height)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(dp ? ConvertUtils.dp2px(radius) : radius)))
                .into(imageView);
    }

    public static void displayRound(Context context, Object url, ImageView imageView, int placeholder, int radius, boolean dp, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom) {

        // After CenterCrop the bitmap already matches the target's ratio, so GlideRoundTransform
        // mainly rounds it. A true flag rounds that corner and a false flag keeps it square.
        Glide.with(context).load(url)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new GlideRoundTransform(context, dp ? ConvertUtils.dp2px(radius) : radius).setNeedCorner(isLeftTop, isRightTop, isLeftBottom, isRightBottom))
                ).into(imageView);

    }

    public static void displayRound(Context context, Object url, ImageView imageView, int radius, boolean dp, boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom) {

        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new GlideRoundTransform(context, dp ? ConvertUtils.dp2px(radius) : radius).setNeedCorner(isLeftTop, isRightTop, isLeftBottom, isRightBottom))
                ).into(imageView);

    }

    public static void displayGif(Context context, Object url, ImageView imageView) {
        // asGif decodes animated GIF data, and a source that is not a GIF fails this request.
        Glide.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .into(imageView);
    }

    public static Bitmap getBitmap(Context context, Object url) {

        try {
            // Blocks the calling thread until the bitmap is ready, so this must run off the main
            // thread. Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which asks for the source
            // dimensions. Failure or interruption returns null.
            return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearViews(Context context, ImageView imageView) {
        try {
            if (context == null) {
                return;
            }

            // Glide only allows clear on the main thread, so a call from another thread does
            // nothing here.
            if (Util.isOnMainThread()) {
                Glide.with(context).clear(imageView);
            }
        } catch (Exception e) {
            Log.e("Glide clear", e.getMessage());
        }
    }

    public static void clearMemoryCache(Context context) {
        // Glide requires clearMemory on the main thread; the gc call only requests a collection.
        Glide.get(context).clearMemory();
        System.gc();
    }
}
