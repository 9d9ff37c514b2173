// Stands in for DialogV3's com.kongzue.dialog.interfaces.OnMenuItemClickListener (not served):
// the chosen entry of a BottomMenu, its text and index.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
