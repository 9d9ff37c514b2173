// Stands in for DialogV3's com.kongzue.dialog.v3.WaitDialog (not served): a small android Dialog
// with a spinner and a text, one at a time; the static dismiss() closes the one on screen.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    private TextView messageView;

    private WaitDialog(AppCompatActivity context) {
        super(context);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // shown from a worker thread (the library allows it): the dialog is built on the UI thread
            new Handler(Looper.getMainLooper()).post(() -> show(context, message));
            return current;
        }
        if (current != null && current.context == context && current.isShow()) {
            current.setMessage(message);
            return current;
        }
        dismiss();
        WaitDialog waitDialog = new WaitDialog(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        waitDialog.messageView = new TextView(context);
        waitDialog.messageView.setGravity(Gravity.CENTER);
        box.addView(waitDialog.messageView);
        waitDialog.setMessage(message);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        waitDialog.dialog = dialog;
        waitDialog.applyCancelable();
        current = waitDialog;
        dialog.show();
        return waitDialog;
    }

    /** Closes the WaitDialog on screen, if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    public WaitDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
        return this;
    }

    public WaitDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }
}
