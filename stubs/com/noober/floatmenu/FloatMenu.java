// Stands in for FloatMenu (com.noober.floatmenu.FloatMenu), which is not served: a PopupWindow with a
// vertical list of the entries (icon and text), shown at a touch point or below an anchor view. A
// tap closes it and reports the entry's position to the listener.
package com.noober.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * items builds the popup's content, a vertical LinearLayout of TextViews with an optional 20dp
 * icon. Each entry's click dismisses the popup, then passes its position to whichever listener is
 * set at that moment. Both show methods do nothing until items has run, and show() without an
 * anchor falls back to the screen's top-left corner.
 */
public class FloatMenu extends PopupWindow {
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final View anchorView;
    private final List<MenuItem> menuItemList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        this(activity, null);
    }

    public FloatMenu(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void items(List<MenuItem> itemList) {
        menuItemList.clear();
        menuItemList.addAll(itemList);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        float density = activity.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        for (int i = 0; i < menuItemList.size(); i++) {
            final int position = i;
            MenuItem menuItem = menuItemList.get(i);
            TextView entry = new TextView(activity);
            entry.setText(menuItem.getItem());
            entry.setTextColor(Color.BLACK);
            entry.setTextSize(15);
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setPadding(padH, padV, padH, padV);
            if (menuItem.getItemResId() != 0) {
                Drawable icon = ContextCompat.getDrawable(activity, menuItem.getItemResId());
                if (icon != null) {
                    int size = (int) (20 * density);
                    icon.setBounds(0, 0, size, size);
                    entry.setCompoundDrawables(icon, null, null, null);
                    entry.setCompoundDrawablePadding(padV);
                }
            }
            entry.setOnClickListener(v -> {
                dismiss();
                if (onItemClickListener != null) onItemClickListener.onClick(v, position);
            });
            list.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows the menu with a corner at the point (screen coordinates), kept inside the screen. */
    public void show(Point point) {
        View content = getContentView();
        if (content == null) return;
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int x = point.x;
        int y = point.y;
        if (x + content.getMeasuredWidth() > metrics.widthPixels) x = Math.max(0, x - content.getMeasuredWidth());
        if (y + content.getMeasuredHeight() > metrics.heightPixels) y = Math.max(0, y - content.getMeasuredHeight());
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
    }

    /** Shows the menu below the anchor view given to the constructor. */
    public void show() {
        if (getContentView() == null) return;
        if (anchorView != null) {
            showAsDropDown(anchorView);
        } else {
            show(new Point(0, 0));
        }
    }
}
