package com.galvorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shop.ShopTestSupport;

import java.lang.reflect.Field;

/**
 * What the medical and course tests need beyond {@link ShopTestSupport}: popup windows and picker
 * dialogs, results handed back to a screen, and the text of a view.
 */
public final class MedTestSupport {
    private MedTestSupport() {
    }

    /** The popup window an activity keeps in the given field (it is shown by the screen itself). */
    public static PopupWindow popup(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(owner);
    }

    /** Clicks the entry (or the row around it) that shows the text in a popup window. */
    public static void clickInPopup(PopupWindow popup, String text) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        ShopTestSupport.clickRow(content, text);
    }

    /** Clicks the cell of a grid (AdapterView) that shows the text, as a tap on it does. */
    public static void clickGridItem(Activity a, AdapterView<?> grid, String text) {
        ShopTestSupport.layout(a);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (ShopTestSupport.findText(cell, text) != null) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                ShopTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("the grid shows no \"" + text + "\"");
    }

    /** Clicks 确定 in the latest dialog (pickers). */
    public static void confirmDialog() {
        ShopTestSupport.clickInDialog("确定");
    }

    /** Hands a result back to the screen that asked for it with startActivityForResult. */
    public static void giveResult(Activity a, Intent request, int resultCode, Intent data) {
        shadowOf(a).receiveResult(request, resultCode, data);
        ShopTestSupport.idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the latest dialog is showing the text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShopTestSupport.latestDialog();
        return d != null && d.isShowing() && ShopTestSupport.shows(d.getWindow().getDecorView(), text);
    }
}
