package com.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.StandIns;

/**
 * Shared set-up for the shop tests: the stand-in user 100001 (测试用户, pay password 123456) is
 * logged in, and helpers to start screens, read what they show and click what the user clicks.
 */
public final class ShopTestSupport {
    public static final String ME = "100001";
    public static final String SELLER = "100002";
    public static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private ShopTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BackendServer backend() {
        return StandIns.backend();
    }

    /** Starts the backend stand-in, forgets earlier requests and logs the stand-in user in. */
    public static RosterElementEntity login() {
        freshEventBus();
        StandIns.backend();
        StandIns.reset();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid(ME);
        me.setUser_mail("13800000001");
        me.setNickname("测试用户");
        me.setUser_sex("1");
        me.setToken("tok-100001");
        me.setEx13("tok-100001");
        MyApplication.getInstance(app()).getIMClientManager().setLocalUserInfo(me);
        HttpUtil.initToken("tok-100001");
        PreferencesToolkits.saveDefaultLoginName(app(), new LoginInfoToSave("13800000001", "", "tok-100001", ME));
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return me;
    }

    /**
     * The default EventBus outlives a test (it is static); screens of earlier tests stay registered
     * and a main-thread delivery pending when a test ended is never run. Each test gets a new one.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** Starts the screen the app asked to start last (as the host would), and checks its class. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextStarted(cls);
        return start(cls, next);
    }

    /** The last intent the app started for a screen of the given class (older ones are skipped). */
    public static Intent nextStarted(Class<?> cls) {
        Intent found = null;
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
        }
        if (found == null) throw new AssertionError("no screen " + cls.getSimpleName() + " was started");
        return found;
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

    /** Runs the main looper a little, so posted work and replies already delivered are handled. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until the stand-in has received a request with this key. */
    public static BackendServer.Received awaitRequest(String key) {
        await(() -> backend().last(key) != null);
        idle();
        return backend().last(key);
    }

    /** Waits until no loading spinner (the WaitDialog a request shows) is on screen: its reply was handled. */
    public static void awaitLoaded() {
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && findProgress(d.getWindow().getDecorView())) return false;
            }
            return true;
        });
    }

    private static boolean findProgress(View v) {
        if (v instanceof android.widget.ProgressBar) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findProgress(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Waits until the last request with this key carries the param with this value. */
    public static BackendServer.Received awaitParam(String key, String param, String value) {
        try {
            await(() -> backend().last(key) != null && value.equals(backend().last(key).param(param)));
        } catch (AssertionError e) {
            BackendServer.Received r = backend().last(key);
            throw new AssertionError("no " + key + " with " + param + "=" + value + "; the last was " + r);
        }
        return backend().last(key);
    }

    /**
     * Runs the main looper, advancing its clock (animations such as a pull-to-refresh need it),
     * until the condition holds; fails after 10 s.
     */
    public static void await(java.util.function.BooleanSupplier condition) {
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

    /** Every text shown under the view, depth first (hidden views left out). */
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

    /** Waits until the screen shows the text. */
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

    /** The first visible view under root whose text equals the given text. */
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
        idle();
    }

    /**
     * Clicks the row (or button) that shows the text: the view with the text, or the nearest
     * ancestor that has a click listener.
     */
    public static void clickRow(View root, String text) {
        TextView t = findText(root, text);
        if (t == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        View v = t;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("nothing clickable around \"" + text + "\"");
        v.performClick();
        idle();
    }

    public static void clickRow(Activity a, String text) {
        layout(a);
        clickRow(a.getWindow().getDecorView(), text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** The row view at the position of a RecyclerView, after a layout pass. */
    public static View row(Activity a, RecyclerView rv, int position) {
        layout(a);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("row " + position + " is not shown; the list has "
                + (rv.getAdapter() == null ? "no adapter" : rv.getAdapter().getItemCount() + " rows"));
        return h.itemView;
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in the toast's own view). */
    public static String lastToast() {
        idle();
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null && t.length() > 0) return t.toString();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return t == null ? null : t.toString();
        List<String> shown = texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Waits until a toast with this text was shown. */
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

    /** Answers the screen's last request for a result (picker, location …) as the other screen would. */
    public static void answerResult(Activity a, int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = awaitForResult(a);
        shadowOf(a).receiveResult(r.intent, resultCode, data);
        idle();
    }

    /** Waits until the screen asks another screen for a result (permission checks may come first). */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult awaitForResult(Activity a) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] r = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        try {
            await(() -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult next;
                while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
                    if (next.requestCode >= 0) {
                        r[0] = next;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("the screen asked for no result");
        }
        return r[0];
    }

    /** Chooses the entry with this text in the list of the latest dialog (a menu of choices). */
    public static void chooseInDialogList(String text) {
        Dialog d = latestDialog();
        android.widget.ListView list = findList(d.getWindow().getDecorView());
        if (list == null) throw new AssertionError("the dialog has no list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("the dialog's list has no \"" + text + "\"");
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** A small picture file, as the system picker would hand it back. */
    public static Intent pickedImage(String name) {
        try {
            java.io.File f = new java.io.File(app().getCacheDir(), name);
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return new Intent().setData(android.net.Uri.fromFile(f));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks out the cart's first shop (伊语优选: the apple x2 and the rice) as a user does: ticks
     * the shop, taps 去结算, and returns the order confirmation the cart opens.
     */
    public static Intent checkOutFirstShop() {
        com.shop.activity.BuyCarActivity cart = start(com.shop.activity.BuyCarActivity.class);
        awaitText(cart, "五常稻花香大米 10kg");
        RecyclerView shops = cart.findViewById(com.zenverio.im.R.id.rvBuyCar);
        row(cart, shops, 0).findViewById(com.zenverio.im.R.id.cbBox).performClick();
        click(cart, com.zenverio.im.R.id.tvOption);
        return awaitStarted(com.shop.activity.ConfirmOrderActivity.class);
    }

    /** The view of the screen's pager page (a fragment) whose argument has this value. */
    public static View page(Activity a, String arg, Object value) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && value.equals(f.getArguments().get(arg))) return f.getView();
        }
        throw new AssertionError("no page with " + arg + "=" + value);
    }

    /** The pay-password dialog, once it shows. */
    public static Dialog awaitPayDialog() {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog && shown.isShowing()) found[0] = shown;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the password into the pay-password dialog that is showing. */
    public static void typePayPassword(String password) {
        idle();
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog && shown.isShowing()) d = shown;
        }
        if (d == null) throw new AssertionError("no pay-password dialog is showing");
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
}
