// Stands in for DialogV3's com.kongzue.dialog.v3.InputDialog (not served): an android AlertDialog
// with title, message, a text field and OK/cancel buttons; the OK listener gets the typed text and
// the dialog closes unless it returns true.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class InputDialog extends BaseDialog {
    private EditText editText;
    private OnInputDialogButtonClickListener onOkButtonClickListener;
    private OnInputDialogButtonClickListener onCancelButtonClickListener;

    private InputDialog(AppCompatActivity context) {
        super(context);
    }

    public static InputDialog show(AppCompatActivity context, String title, String message, String okButton, String cancelButton) {
        InputDialog inputDialog = new InputDialog(context);
        inputDialog.editText = new EditText(context);
        inputDialog.editText.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(inputDialog.editText)
                .setPositiveButton(okButton, null);
        if (cancelButton != null) builder.setNegativeButton(cancelButton, null);
        AlertDialog alertDialog = builder.create();
        inputDialog.dialog = alertDialog;
        inputDialog.applyCancelable();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> inputDialog.click(inputDialog.onOkButtonClickListener, v));
        if (cancelButton != null) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> inputDialog.click(inputDialog.onCancelButtonClickListener, v));
        }
        return inputDialog;
    }

    private void click(OnInputDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v, editText.getText().toString())) doDismiss();
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialog setHintText(String hintText) {
        editText.setHint(hintText);
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener onOkButtonClickListener) {
        this.onOkButtonClickListener = onOkButtonClickListener;
        return this;
    }

    public InputDialog setOnCancelButtonClickListener(OnInputDialogButtonClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
        return this;
    }
}
