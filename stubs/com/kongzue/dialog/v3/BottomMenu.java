// Stands in for DialogV3's com.kongzue.dialog.v3.BottomMenu (not served): an android AlertDialog at
// the bottom of the screen listing the entries and a "取消" button; choosing an entry closes it and
// tells the listener the entry's text and index.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

public class BottomMenu extends BaseDialog {
    private String[] menuList;
    private OnMenuItemClickListener onMenuItemClickListener;

    private BottomMenu(AppCompatActivity context) {
        super(context);
    }

    public static BottomMenu show(AppCompatActivity context, List<String> menuList, OnMenuItemClickListener listener) {
        return show(context, menuList.toArray(new String[0]), listener);
    }

    public static BottomMenu show(AppCompatActivity context, String[] menuList, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu(context);
        bottomMenu.menuList = menuList;
        bottomMenu.onMenuItemClickListener = listener;
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setItems(menuList, (d, which) -> {
                    if (bottomMenu.onMenuItemClickListener != null) {
                        bottomMenu.onMenuItemClickListener.onClick(bottomMenu.menuList[which], which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        bottomMenu.dialog = alertDialog;
        bottomMenu.applyCancelable();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return bottomMenu;
    }
}
