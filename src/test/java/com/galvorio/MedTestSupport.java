package com.galvorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.StandIns;

/**
 * Set-up and helpers of the medical and course tests: the stand-in user 100001 (测试用户, pay password
 * 123456) logged in; starting screens as the host would; reading what they show; clicking rows,
 * popups, menus and dialogs; answering pickers; waiting for the stand-in's replies.
 */
public final class MedTestSupport {
    public static final String ME = "100001";
    public static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private MedTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BackendServer backend() {
        return StandIns.backend();
    }

    /** Starts the backend stand-in, forgets earlier requests and logs the stand-in user in. */
    public static RosterElementEntity login() {
        StandIns.backend();
        StandIns.reset();
        return loginAs(ME, "测试用户");
    }

    /** Logs a stand-in user in (100001 测试用户 or 100002 好友乙), keeping what the stand-in has kept. */
    public static RosterElementEntity loginAs(String uid, String nickname) {
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid(uid);
        me.setUser_mail("1380000000" + uid.charAt(5));
        me.setNickname(nickname);
        me.setToken("tok-" + uid);
        MyApplication.getInstance(app()).getIMClientManager().setLocalUserInfo(me);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        enableDebouncedClicks();
        HttpUtil.initToken(me.getToken());
        PreferencesToolkits.saveDefaultLoginName(app(), new LoginInfoToSave(me.getUser_mail(), "", me.getToken(), uid));
        return me;
    }

    /** The paid answer of a payment key, set by a test that shows what follows a purchase (the stand-in answers unpaid). */
    public static void paid(String key) {
        backend().putReply(key, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":\"WZ${now}\"}");
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        CoreFlow.awaitRepliesHandled(); // the screen has shown what it loads, as a user sees it before acting
        return a;
    }

    /** Starts the screen of the given class the app asked for last. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        return start(cls, awaitStarted(cls));
    }

    /** Waits until the app starts a screen of the given class, and returns its intent. */
    public static Intent awaitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Debounced click listeners (ClickUtils) ignore taps for a second after one; a test that ended
     * within that second would leave them disabled for the next test, so they are enabled again.
     */
    private static void enableDebouncedClicks() {
        try {
            Field f = com.blankj.utilcode.util.ClickUtils.OnDebouncingClickListener.class.getDeclaredField("mEnabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap, then the second a user takes before the next one. */
    private static void tapped() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
    }

    /** Waits until the stand-in has received a request with this key, and returns the last one. */
    public static BackendServer.Received awaitRequest(String key) {
        await(() -> backend().last(key) != null);
        return backend().last(key);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    public static void awaitText(Activity a, String text) {
        try {
            await(() -> {
                layout(a);
                return shows(a, text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("the screen never showed \"" + text + "\": " + texts(a.getWindow().getDecorView()));
        }
    }

    /** Lays the window out, so lists bind their rows. */
    public static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        d.layout(0, 0, 1080, d.getMeasuredHeight());
    }

    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void clickText(Activity a, String text) {
        layout(a);
        TextView t = findText(a.getWindow().getDecorView(), text);
        if (t == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(a.getWindow().getDecorView()));
        t.performClick();
        tapped();
    }

    /** Clicks the view that shows the text, or the nearest ancestor with a click listener. */
    public static void clickRow(View root, String text) {
        TextView t = findText(root, text);
        if (t == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        View v = t;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("nothing clickable around \"" + text + "\"");
        v.performClick();
        tapped();
    }

    public static void clickRow(Activity a, String text) {
        layout(a);
        clickRow(a.getWindow().getDecorView(), text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        tapped();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** The row view at a position of a RecyclerView, after a layout pass. */
    public static View row(Activity a, RecyclerView rv, int position) {
        layout(a);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("row " + position + " is not shown; the list has "
                + (rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " rows"));
        return h.itemView;
    }

    /** The text of the last toast (ToastUtils shows its text in a view of its own). */
    public static String lastToast() {
        idle();
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null) return t.toString();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        List<String> shown = texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(0);
    }

    public static void awaitToast(String text) {
        try {
            await(() -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the last was \"" + lastToast() + "\"");
        }
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the password into the pay-password dialog that is showing. */
    public static void typePayPassword(String password) {
        Dialog d = latestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no pay-password dialog is showing");
        EditText pw = d.findViewById(com.zenverio.im.R.id.pay_password_verify_passwordInputView);
        pw.setText(password);
        idle();
    }

    /** Clicks the view with this text in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog d = latestDialog();
        TextView t = findText(d.getWindow().getDecorView(), text);
        if (t == null) throw new AssertionError("the dialog shows no \"" + text + "\": " + texts(d.getWindow().getDecorView()));
        t.performClick();
        idle();
    }

    /** The popup window an activity keeps in the given field. */
    public static PopupWindow popup(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(owner);
    }

    /** The value a screen keeps in the given field (state that shows nowhere on screen). */
    public static Object field(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The popup window shown last. */
    public static PopupWindow latestPopup() {
        idle();
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static View layoutPopup(PopupWindow popup) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** Waits until the popup window shows the text. */
    public static void awaitInPopup(PopupWindow popup, String text) {
        await(() -> shows(layoutPopup(popup), text));
    }

    /** Clicks the entry (or the row around it) that shows the text in a popup window, once it shows it. */
    public static void clickInPopup(PopupWindow popup, String text) {
        await(() -> shows(layoutPopup(popup), text));
        clickRow(layoutPopup(popup), text);
    }

    /** Clicks the cell of a grid (AdapterView) that shows the text, as a tap on it does. */
    public static void clickGridItem(Activity a, AdapterView<?> grid, String text) {
        layout(a);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (findText(cell, text) != null) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("the grid shows no \"" + text + "\"");
    }

    /** Chooses the entry with the text in the bottom menu (a list dialog) that is showing. */
    public static void chooseInMenu(String text) {
        android.app.AlertDialog menu = (android.app.AlertDialog) latestDialog();
        android.widget.ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("the menu has no \"" + text + "\"");
    }

    /** Clicks 确定 in the latest dialog (pickers). */
    public static void confirmDialog() {
        clickInDialog("确定");
    }

    /** Hands a result back to the screen that asked for it with startActivityForResult. */
    public static void giveResult(Activity a, Intent request, int resultCode, Intent data) {
        shadowOf(a).receiveResult(request, resultCode, data);
        idle();
    }

    /** Answers the photo picker the screen opened last (request 4099) with a new image file. */
    public static java.io.File pickPhoto(Activity a) throws java.io.IOException {
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        org.robolectric.shadows.ShadowActivity.IntentForResult[] picker = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        try {
            await(() -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult started;
                while ((started = shadowOf(a).getNextStartedActivityForResult()) != null) {
                    if (started.requestCode == 4099) picker[0] = started;
                }
                return picker[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no picker was opened");
        }
        giveResult(a, picker[0].intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        return photo;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the latest dialog is showing the text. */
    public static boolean dialogShows(String text) {
        Dialog d = latestDialog();
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }
}
