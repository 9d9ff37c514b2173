/*
 * Base dialog fragment. Subclasses supply the layout id, theme, cancel policy and window setup,
 * and onCreateDialog puts these together into a Dialog. The inflated root goes into mRootView, and
 * the findViewById helper searches it, so subclasses can look up views after the dialog has been
 * created.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框 Fragment 的基类：子类给出布局、样式、能否取消和窗口属性，
 * 布局的根视图放在 mRootView，查找子视图用 findViewById。
 */
public abstract class AbsDialogFragment extends DialogFragment {

    /**
     * Both fields are set only in onCreateDialog and are null before it runs.
     */
    protected Context mContext;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    /**
     * The dialog is built by hand rather than through onCreateView, so subclasses configure views
     * against mRootView once this method has run.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, so the XML root's layout parameters are not applied; sizing is
        // left to setWindowAttributes.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // The same canCancel() value governs both the back key and a touch outside, so the two
        // can't differ.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();
        // getWindow() can be null, and in that case the subclass hook is skipped and not called
        // with null.
        if (window != null) {
            setWindowAttributes(window);
        }
        return dialog;
    }

    /**
     * Returns null before onCreateDialog has inflated the layout, instead of throwing.
     */
    protected View findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }
}
