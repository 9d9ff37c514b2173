/*
 * Shows a full-screen, swipeable preview of a set of images whose pixels the caller supplies.
 * setImageInfo must be called before the dialog starts, because onStart reads the count, start
 * position, delete flag and listener once to build the pager. Each page is a new ImageView handed
 * to ActionListener.loadImage together with its position. A page-change listener keeps the
 * "current/total" label in step. Tapping an image or the close button dismisses; the delete button
 * appears only when deletion is allowed, and it reports the current page to onDeleteClick before
 * dismissing.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weldatia.yuecoolchat.R;

/**
 * 全屏图片预览：左右滑动翻页，显示「当前/总数」；图片由调用方在 loadImage 里加载。
 * 可删除时显示删除按钮，点击后回调 onDeleteClick(当前位置) 并关闭。
 */
public class ImagePreviewDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * loadImage can be called again for a position, because the pager destroys off-screen pages
     * and later builds a fresh ImageView for them.
     */
    public interface ActionListener {
        void loadImage(ImageView imageView, int position);

        void onDeleteClick(int position);
    }

    private int mImageCount;
    private int mStartPosition;
    private boolean mCanDelete;
    private ActionListener mActionListener;
    private ViewPager mViewPager;
    private TextView mPositionView;

    public void setImageInfo(int imageCount, int startPosition, boolean canDelete, ActionListener listener) {
        mImageCount = imageCount;
        mStartPosition = startPosition;
        mCanDelete = canDelete;
        mActionListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_preview_image;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_transparent;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Stretches the window to the full screen in both directions so the transparent dialog covers
     * everything behind it.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog becomes visible again. Once the pager has been found,
        // the views are already wired, and repeating the setup would add a second page listener
        // and reset the page.
        if (mViewPager != null) {
            return;
        }
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPositionView = (TextView) findViewById(R.id.tv_position);
        View btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
        btnDelete.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // getCount reads mImageCount live, so the pager shows the count given to setImageInfo; a
        // count of 0 gives an empty pager.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping the picture itself also closes the preview.
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (mActionListener != null) {
                    mActionListener.loadImage(imageView, position);
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are not reused: a destroyed page is only removed, and swiping back builds
                // a new ImageView.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Clamps the start page into 0..count-1. With 5 images, start 7 becomes 4 and start -2
        // becomes 0. With 0 images, min gives -1 and max lifts it to 0.
        int start = Math.max(0, Math.min(mStartPosition, mImageCount - 1));
        mViewPager.setCurrentItem(start, false);
        showPosition(start);
    }

    private void showPosition(int position) {
        // The label is 1-based, so position 0 of 5 images shows "1/5".
        mPositionView.setText((position + 1) + "/" + mImageCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_delete) {
            if (mActionListener != null) {
                // The page is read at click time, so it is the page being viewed, not the start
                // position.
                mActionListener.onDeleteClick(mViewPager.getCurrentItem());
            }
            dismiss();
        }
    }
}
