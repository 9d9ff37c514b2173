/*
 * Wraps Glide to load images into ImageViews with shared defaults. Each display method caches the
 * decoded, transformed result on disk (RESOURCE strategy), and most first request a thumbnail at a
 * tenth of the size. The variants add error or placeholder images, a fixed size, a circle crop, or
 * a centre crop followed by rounded corners whose radius is given in dp or px. The display and
 * displayCircle overloads skip the load for a null context. getBitmap loads synchronously, and
 * clearViews and clearMemoryCache release memory that Glide holds.
 */
package com.weldatia.yuecoolchat.utils;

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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.concurrent.ExecutionException;

public class GlideUtil {


    /**
     * errImg appears only when the load fails; nothing is shown while the image is loading.
     */
    public static void display(Context context, Object path, int errImg, ImageView img) {
        if(context!=null){
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(errImg)
                    .into(img);
        }

    }

    public static void display(Context context, Object object, ImageView imageView) {
       if(context!=null){
           // thumbnail(0.1f) loads the same source at a tenth of the target size, for example
           // 20x20 px for a 200x200 view, and shows it until the full image arrives. dontAnimate
           // removes the crossfade between the two.
           Glide.with(context)
                   .load(object)
                   .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存图片
                   .thumbnail(0.1f)//先显示缩略图
                   .dontAnimate()
                   .into(imageView);
       }

    }

    public static void display(Context context, Object object, ImageView imageView, Drawable
            errImg, int w, int h) {
        if(context!=null){
            // The same drawable serves as placeholder while loading, as fallback when object is
            // null, and as error image on failure. override(w, h) fixes the decoded size, and
            // centerInside scales the image to fit within it without cropping.
            Glide.with(context)
                    .load(object)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .thumbnail(0.1f)
                    .error(errImg)
                    .fallback(errImg)
                    .placeholder(errImg)
                    .override(w, h)
                    .dontAnimate()
                    .into(imageView);
        }

    }
    public static void displayCircle(Context context, Object path, ImageView img) {
        if(context!=null){
            // Glide.with throws for a destroyed activity, so the load is skipped in that case.
            if(context instanceof Activity){
                if( ((Activity) context).isDestroyed())return;
            }
            // circleCropTransform runs after decoding, and the RESOURCE strategy caches the
            // already circular result.
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存图片
                    .thumbnail(0.1f)//先显示缩略图
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);
        }

    }
    public static void displayCircle(Context context, Object path, ImageView img,int error) {
        if(context!=null){
            if(context instanceof Activity){
                if( ((Activity) context).isDestroyed())return;
            }
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存图片
                    .placeholder(error)
                    .error(error)
                    .thumbnail(0.1f)//先显示缩略图
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);
        }

    }
    public static void displayRound(Context context, Object path, ImageView img,
                                    int round, boolean isDpCircle) {
        // The centre crop runs before RoundedCorners, so the corners are cut on the filled frame.
        // When isDpCircle is true, round is converted to pixels (8 dp becomes 24 px at density 3);
        // otherwise round is used as pixels.
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(
                        isDpCircle ? ConvertUtils.dp2px(round):round    )))
                .into(img);
    }
    public static void displayRound(Context context, Object path, ImageView img,
                                    int round, boolean isDpCircle,int error) {
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(error)
                .thumbnail(0.1f)
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(
                        isDpCircle ? ConvertUtils.dp2px(round):round
                )))
                .into(img);
    }
    public static void displayRound(Context context, Object path, ImageView img,
                                    int round, boolean isDpCircle,int w,int h) {
        // Transformations apply at the override size, so the corner radius is measured against a w
        // x h bitmap rather than the view.
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .override(w, h)
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(
                       isDpCircle ? ConvertUtils.dp2px(round):round
                )))
                .into(img);
    }

    /*
    @param context
    @param path 需要解析的图片
    @param img 需要展示在哪一个图片控件上
    @param placeholder 占位图片
    @param degree 圆角半径
    @param levelDP 半径是用DP还是PX
    @param leftTop 圆角是否在左上角
    @param rightTop 圆角是否在右上角
    @param BottomLeft 圆角是否在左下角
    @param BottomRight 圆角是否在右下角
     */
    public static void displayRound(Context context, Object  path, ImageView img,
                                    int placeholder,int degree, boolean levelDP,
                                    boolean leftTop, boolean rightTop, boolean BottomLeft, boolean BottomRight) {
        // asGif restricts this overload to GIF sources, unlike the overload below, which decodes
        // any image. The radius goes through dp2px only when levelDP is true.
        Glide.with(context).asGif().load(path).placeholder(placeholder).diskCacheStrategy(
                DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCornersTransform
                        (context,(levelDP? ConvertUtils.dp2px(degree):degree)).setNeedCorner(leftTop,
                        rightTop,BottomLeft,BottomRight))).into(img);
    }

    /*
    @param context
    @param path 需要解析的图片
    @param img 需要展示在哪一个图片控件上
    @param degree 圆角半径
    @param levelDP 半径是用DP还是PX
    @param leftTop 圆角是否在左上角
    @param rightTop 圆角是否在右上角
    @param BottomLeft 圆角是否在左下角
    @param BottomRight 圆角是否在右下角
     */
    public static void displayRound(Context context, Object  path, ImageView img,
                                    int degree, boolean levelDP,
                                    boolean leftTop, boolean rightTop, boolean BottomLeft, boolean BottomRight) {
        Glide.with(context).load(path).diskCacheStrategy(
                DiskCacheStrategy.RESOURCE)
                .thumbnail(0.1f)
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCornersTransform
                        (context,(levelDP? ConvertUtils.dp2px(degree):degree)).setNeedCorner(leftTop,
                        rightTop,BottomLeft,BottomRight)))
                .into(img);
    }
    public static void displayGif(Context context,Object object,  ImageView img) {
        Glide.with(context)
                .asGif()
                .load(object)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存图片
                .thumbnail(0.1f)//先显示缩略图
                .into(img);
    }
    public static Bitmap getBitmap(Context context, Object url){
        Bitmap bitmap = null;

        try {
            // get() blocks until the bitmap is ready, and Glide rejects it on the main thread.
            // SIZE_ORIGINAL keeps the source dimensions, so centerCrop has nothing to crop.
            bitmap= Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            // On interruption or a failed load, the trace is printed and null is returned.
            e.printStackTrace();
        }

        return  bitmap;
    }

    /**
     * 释放glide标记的view内部缓存图片
     */
    public static void clearViews(Context context,ImageView img) {
        try {
            if (context == null) {
                return;
            }
            // Glide clears views only from the main thread, so a call from any other thread does
            // nothing.
            if (Util.isOnMainThread()) {
                Glide.with(context)
                        .clear(img);
            }
        }catch (Exception e){
            // Exceptions from Glide are logged and not rethrown.
            Log.e("Glide clear", e.getMessage());
        }

    }

    public static void clearMemoryCache(Context context) {
        // Glide's clearMemory must run on the main thread. System.gc only requests a collection.
        Glide.get(context).clearMemory();//清理内存缓存！！！
        System.gc();
    }




}
