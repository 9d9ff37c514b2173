// Stands in for DialogV3's com.kongzue.dialog.util.BaseDialog (not served): the common part of the
// v3 dialogs, each of which wraps a real android.app.Dialog shown on the caller's activity.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseDialog {
    public enum ALIGN {
        DEFAULT, TOP, BOTTOM, LEFT, RIGHT
    }

    protected AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    /** The android Dialog on screen (null before show). */
    public Dialog getDialog() {
        return dialog;
    }

    public AppCompatActivity getContext() {
        return context;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    protected void applyCancelable() {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    protected static int gravityOf(ALIGN align) {
        switch (align) {
            case TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case BOTTOM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case LEFT:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case RIGHT:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.CENTER;
        }
    }
}
