/*
 * Detects the soft keyboard by watching the window's visible display height on every global layout
 * of the activity's decor view. The first layout sets a baseline height, and a later drop or rise
 * of more than 200 pixels from that baseline is reported as the keyboard showing or hiding, after
 * which the baseline moves to the new height.
 */
package com.weldatia.yuecoolchat.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听（按界面可见区域高度的变化判断）。
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Zero means no baseline yet. The first layout pass only records the height and reports
     * nothing.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight)
                    return;
                int diff = rootViewVisibleHeight - visibleHeight;
                // Changes of 200 pixels or less leave the baseline unchanged. Small changes are
                // therefore measured against the old height, and several of them can add up until
                // one crosses the threshold.
                if (diff > 200) {
                    if (listener != null)
                        listener.keyBoardShow(diff);
                    rootViewVisibleHeight = visibleHeight;
                } else if (diff < -200) {
                    if (listener != null)
                        listener.keyBoardHide(-diff);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * The instance stays reachable only through the layout listener it registers. Each call adds
     * another listener to the same decor view, so calling it twice for an activity gives two
     * callbacks per change.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener l = new SoftKeyBoardListener(activity);
        l.listener = listener;
    }
}
