// Stands in for DialogV3's com.kongzue.dialog.v3.CustomDialog (not served): an android Dialog that
// shows the caller's layout and hands the inflated view to its OnBindView.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private View customView;

    private CustomDialog(AppCompatActivity context) {
        super(context);
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog(context);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        customDialog.customView = LayoutInflater.from(context).inflate(layoutResId, root, false);
        dialog.setContentView(customDialog.customView);
        customDialog.dialog = dialog;
        customDialog.applyCancelable();
        if (onBindView != null) onBindView.onBind(customDialog, customDialog.customView);
        dialog.show();
        return customDialog;
    }

    public View getCustomView() {
        return customView;
    }

    public CustomDialog setAlign(ALIGN align) {
        dialog.getWindow().setGravity(gravityOf(align));
        return this;
    }

    /** The width and height of the given params size the dialog's window. */
    public CustomDialog setCustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }
}
