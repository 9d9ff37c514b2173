/*
 * The tests find each system-settings row by the label it shows rather than by id, then click it
 * or compare its id, so a label moved onto the wrong row fails. rowOf lays the window out at a
 * fixed size, finds the first visible TextView whose text is exactly the label, and climbs to the
 * nearest ancestor with a click listener.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system settings screen's rows are labelled with what they open, and all of them show. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingRowsTest {

    @Test
    public void eachRowNamesWhatItOpens() {
        MineTestSupport.login();
        SysSettingActivity settings = MineTestSupport.start(SysSettingActivity.class);
        // After each tap, shows checks that the screen just opened carries the same title as the
        // row.
        tap(settings, "账号与安全");
        assertTrue(MineTestSupport.shows(MineTestSupport.next(settings, SetAccountActivity.class), "账号与安全"));
        tap(settings, "安全设置");
        assertTrue(MineTestSupport.shows(MineTestSupport.next(settings, SafeSettingActivity.class), "安全设置"));
        // These rows open system pages, so only the ids are compared here; SysSettingTest clicks
        // those same ids.
        assertEquals(R.id.llSuspensionScreen, rowOf(settings, "悬浮窗权限").getId());
        assertEquals(R.id.llLockScreen, rowOf(settings, "锁屏通知").getId());
    }

    private static void tap(Activity a, String label) {
        rowOf(a, label).performClick();
    }

    /** The tappable row that shows the label, laid out on the screen with a height. */
    private static View rowOf(Activity a, String label) {
        View root = a.getWindow().getDecorView();
        // Measuring 1080 wide and at most 4000 high, then laying out, gives every view a real
        // height; without this the height check below would see 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View v = find(root, label);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no row shows \"" + label + "\": " + MineTestSupport.texts(root));
        assertTrue(v.isShown() && v.getHeight() > 0);
        return v;
    }

    private static View find(View v, String text) {
        // Invisible or gone subtrees are skipped so hidden text never matches; the search is
        // depth-first and the first match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, so styled (spanned) text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
