/*
 * Starts the app under Robolectric as a home screen would and follows the activities it opens, up
 * to four. Each screen is built from the intent that led to it. runUntilNextScreen then advances
 * the main looper until the app starts another activity or time runs out, and that intent names
 * the next screen. The visible texts of each window and of any showing dialog are printed through
 * collect, and the last activity built goes to screenshot.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start as the host does it (run by {@link Start}, not by surefire): resolves the
 * manifest's LAUNCHER activity from the package manager, starts it, follows the screens it opens,
 * prints the visible texts of each and writes a screenshot of the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = com.weldatia.yuecoolchat.MyApplication.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the MAIN/LAUNCHER intent a launcher uses, limited to the app's own package, and
        // it also serves as the first screen's intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) throw new IllegalStateException("the manifest has no LAUNCHER activity");
        String name = launcher.activityInfo.name;
        Activity activity = null;
        // The walk also stops early when a wait times out (intent is null) or when the next intent
        // has no explicit component (name is null).
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + name + " is not built yet");
                break;
            }
            System.out.println("== started " + name);
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().visible().get();
            // Texts are read only after this wait, so they show the screen once its posted work
            // has run, for up to 8000 ms of looper time or until it starts another screen.
            intent = runUntilNextScreen(app, 8000);
            printTexts(activity.getWindow().getDecorView());
            // The latest dialog may come from an earlier screen or be dismissed already, so only a
            // showing one is printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null) break;
        }
        if (activity != null) screenshot(activity.getWindow().getDecorView(), "target/start.png");
    }

    /** Runs the main looper (and the clock) until the app starts another screen, or the time is up. */
    private static Intent runUntilNextScreen(Application app, long millis) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and then sleeps 50 ms of real time so
        // other threads can post back; 8000 ms gives 160 rounds.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // This takes the oldest started intent off Robolectric's queue, so each intent is seen
            // once, and null means none since the last poll.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) System.out.println("  " + text);
    }

    private static void collect(View view, List<String> out) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree; children are
        // visited depth first, in order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so empty inputs still print what they ask
            // for.
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        // A view that was never laid out has size 0, and the floor of 1 keeps createBitmap, which
        // rejects zero sizes, from throwing.
        int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view draws real pixels because the class runs in Robolectric's native graphics mode.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path + " (" + width + "x" + height + ")");
    }
}
