/*
 * Builds a white, full-width PopupWindow around a RecyclerView of PopupScreenBean items at
 * construction time. It forwards each tap to a callback that can be set later. Callers create it
 * with the list, set the callback, then call showAsDropDown under an anchor view and dismiss when
 * done. This class does not dismiss the window when an item is tapped.
 */
package com.yk.shopping.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yk.shopping.adapter.PopupScreenAdapter;
import com.yk.shopping.bean.PopupScreenBean;

import java.util.ArrayList;

/**
 * 排序方式的下拉弹窗：列出各项，点中一项后把它的文字和位置交给 OnItemClickCallback。
 */
public class PopupScreenUtils {
    private final PopupWindow popupWindow;
    /**
     * Can be set or replaced after construction, because the click lambda reads this field at tap
     * time instead of capturing its value.
     */
    private OnItemClickCallback onItemClickCallback;

    public PopupScreenUtils(Activity activity, ArrayList<PopupScreenBean> screenList) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setBackgroundColor(Color.WHITE);
        PopupScreenAdapter adapter = new PopupScreenAdapter(activity, screenList);
        adapter.setOnItemClickListener((item, position) -> {
            // A tap before any callback is set is ignored.
            if (onItemClickCallback != null) {
                // The adapter hands the item over untyped, so it is cast back to PopupScreenBean
                // to get its text.
                onItemClickCallback.onItemClick(((PopupScreenBean) item).getScreen(), position);
            }
        });
        recyclerView.setAdapter(adapter);
        // Full width and content height size the window to the list. The last argument makes it
        // focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the window handle outside touches and back to dismiss itself.
        // Transparent adds no visible colour.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnItemClickCallback {
        void onItemClick(String screen, int position);
    }
}
