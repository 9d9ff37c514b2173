/*
 * Inflates every file in src/main/res/layout with the app theme, collects each failure with its
 * root cause, and fails once, listing them all.
 */
package com.zenverio.im;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates through R, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // directory.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // The file name without .xml must be an R.layout field; if it is not, getField throws
            // and the whole test fails instead of recording the failure.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A parent is given with attachToRoot false, so root layout params are resolved
                // without attaching the view.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                // Inflation errors usually wrap the real problem, so the chain is followed down to
                // its last cause.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // The message carries the failure count and one line per failing layout.
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
