// Stands in for DialogV3's com.kongzue.dialog.v3.TipDialog (not served): a small android Dialog with
// a status mark and a text that closes itself after the tip time (1.5 s unless set).
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE {
        WARNING, SUCCESS, ERROR
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::doDismiss;

    private TipDialog(AppCompatActivity context) {
        super(context);
    }

    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        TipDialog tipDialog = new TipDialog(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        TextView mark = new TextView(context);
        mark.setGravity(Gravity.CENTER);
        mark.setTextSize(28);
        mark.setText(type == TYPE.SUCCESS ? "✓" : type == TYPE.ERROR ? "✕" : "!");
        box.addView(mark);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        box.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        tipDialog.dialog = dialog;
        dialog.show();
        tipDialog.setTipTime(1500);
        return tipDialog;
    }

    /** Closes the tip this many milliseconds from now. */
    public TipDialog setTipTime(int time) {
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, time);
        return this;
    }
}
