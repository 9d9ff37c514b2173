// Stands in for DialogV3's com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener (not
// served): a button of an InputDialog, given the typed text. Returning true keeps the dialog open.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
