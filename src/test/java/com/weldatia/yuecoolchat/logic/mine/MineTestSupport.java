package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** Shared set-up for the mine-tab tests: the stand-in user 100001 (测试用户) is logged in. */
final class MineTestSupport {
    static final String ME = "100001";
    static final String FRIEND = "100002";

    private MineTestSupport() {
    }

    /** Starts the backend stand-in, forgets earlier requests and logs the stand-in user in. */
    static RosterElementEntity login() {
        StandIns.backend();
        StandIns.reset();
        opened.clear();
        // the program was started through its entry screen (AppStart), not restarted after a crash
        MyApplication.appHearthCheckFlag = 1;
        // the runtime permissions the app asked for were granted before (the dialogs are the system's)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid(ME);
        me.setUser_mail("13800000001");
        me.setNickname("测试用户");
        me.setUser_sex("1");
        me.setWhatsUp("");
        me.setUserDesc("");
        me.setToken("tok-100001");
        me.setEx13("tok-100001");
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(me);
        HttpUtil.initToken("tok-100001");
        return me;
    }

    /** The app is used by another stand-in account from here on (its kept data stays). */
    static void switchTo(String uid, String phone, String nickname) {
        RosterElementEntity u = new RosterElementEntity();
        u.setUser_uid(uid);
        u.setUser_mail(phone);
        u.setNickname(nickname);
        u.setToken("tok-" + uid);
        u.setEx13("tok-" + uid);
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(u);
        HttpUtil.initToken("tok-" + uid);
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(c);
        CoreFlow.awaitRepliesHandled(); // the screen has shown what it loads, as a user sees it before acting
        return c.get();
    }

    /** The screens the running test opened (login() forgets those of earlier tests). */
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /**
     * Leaves the screens the test opened, newest first, as the user would: their event-bus
     * subscriptions and image loads end with them instead of reaching into the next test.
     */
    static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    /** Every text shown under the view, depth first. */
    static List<String> texts(View v) {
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

    static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }

    /** Loads the friend list (好友乙) from the stand-in, as the login does. */
    static void loadRoster() {
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().getFriendsListProvider()
                .getRosterData(RuntimeEnvironment.getApplication(), true);
    }

    /** The screen the activity asked for, started as the system would; it must be of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", it);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return start(cls, it);
    }

    /** Hands the result the child screen finished with back to the screen that asked for it. */
    static void returnResult(Activity parent, Activity child) {
        Intent asked = askedForResult(parent, it -> it.getComponent() != null
                && it.getComponent().getClassName().equals(child.getClass().getName()));
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StandIns.await(() -> true);
    }

    /** Answers the screen's picker request with the given file, as the system picker would. */
    static void pick(Activity a, java.io.File file) {
        Intent asked = askedForResult(a, it -> Intent.ACTION_GET_CONTENT.equals(it.getAction())
                || Intent.ACTION_CHOOSER.equals(it.getAction()));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        StandIns.await(() -> true);
    }

    /** The screen the activity started for a result that matches (waits for it; other starts are passed over). */
    static Intent askedForResult(Activity a, java.util.function.Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        StandIns.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (r.requestCode >= 0 && which.test(r.intent)) {
                    found[0] = r.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A small picture in the app's files, as one taken earlier with the camera. */
    static java.io.File picture(String name) {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The row view of a list at the position, laid out on a phone-sized screen. */
    static View row(androidx.recyclerview.widget.RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the digits into a six-cell password grid (its input field). */
    static void typeGrid(View grid, String digits) {
        ((EditText) ((ViewGroup) grid).getChildAt(1)).setText(digits);
        StandIns.await(() -> true);
    }

    /** Chooses the entry of the bottom menu (an item list dialog) that reads so. */
    static void chooseMenu(String text) {
        android.app.AlertDialog menu = (android.app.AlertDialog) latestDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        for (int i = 0; i < items.length; i++) {
            if (text.contentEquals(items[i])) {
                shadowOf(menu).clickOnItem(i);
                StandIns.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static Dialog latestDialog() {
        StandIns.await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the last toast (utilcode's ToastUtils puts it in the toast's own view). */
    static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null && t.length() > 0) return t.toString();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return t == null ? null : t.toString();
        List<String> shown = texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(0);
    }

    static void awaitToast(String text) {
        try {
            StandIns.await(() -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the last was \"" + lastToast() + "\"");
        }
    }
}
