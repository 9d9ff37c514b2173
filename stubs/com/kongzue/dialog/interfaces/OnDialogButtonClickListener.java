// Stands in for DialogV3's com.kongzue.dialog.interfaces.OnDialogButtonClickListener (not served).
// Returning true keeps the dialog open; false lets it close.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
