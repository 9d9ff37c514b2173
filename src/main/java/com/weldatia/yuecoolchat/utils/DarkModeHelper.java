/*
 * Stores a dark-mode flag in private shared preferences and applies it to the app. applySaved
 * reads the stored flag and setEnabled writes a new one; both then patch the night bits of the
 * resource configuration and set AppCompat's default night mode. isEnabled reports the saved flag,
 * while isDark reads the night mode actually present in a context's configuration, so the two can
 * disagree until that configuration changes. applySystemBars colours the bars from isDark, whereas
 * applyBlackStatusBar acts only when the saved flag is on.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

public final class DarkModeHelper {

    private static final String PREF_NAME = "qingniao_ui_settings";
    private static final String KEY_DARK_MODE = "dark_mode";

    private DarkModeHelper() {
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public static boolean isEnabled(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DARK_MODE, false);
    }

    public static boolean isDark(Context context) {
        // Keeps only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED also counts as not dark.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    private static void applyConfiguration(Context context, boolean dark) {
        try {
            Context applicationContext = context.getApplicationContext();
            Resources resources = applicationContext.getResources();
            // Works on a copy, which is then pushed back with updateConfiguration.
            Configuration configuration = new Configuration(resources.getConfiguration());
            int uiMode = dark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            // Clears the night bits and sets only the chosen value, so the other uiMode bits, such
            // as the device type, stay as they were.
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | uiMode;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            Resources currentResources = context.getResources();
            // An activity context can hold its own Resources object, so that object is patched the
            // same way when it is not the application's one.
            if (currentResources != resources) {
                Configuration currentConfiguration = new Configuration(currentResources.getConfiguration());
                currentConfiguration.uiMode =
                        (currentConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | uiMode;
                currentResources.updateConfiguration(
                        currentConfiguration,
                        currentResources.getDisplayMetrics()
                );
            }
        } catch (Exception ignored) {
        }
    }

    public static void applyBlackStatusBar(Activity activity) {
        // Does nothing unless the saved flag is on, so it never restores a light status bar.
        if (activity == null || !isEnabled(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            // Translucent status has to be cleared and bar-background drawing enabled before
            // setStatusBarColor has any effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#121212"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Colors the status and navigation bars to match the current night mode
     * and switches their icons between light and dark.
     */
    public static void applySystemBars(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            boolean dark = isDark(activity);
            int barColor = dark ? Color.parseColor("#121212") : Color.WHITE;
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(barColor);

            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // The light-status-bar flag exists only from API 23. On older versions the status
            // icons keep their default colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (dark) {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }

            // Light navigation icons need API 26. Below that, the navigation bar is recoloured
            // only in dark mode, because light icons are not available for a white bar there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(barColor);
                if (dark) {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else if (dark) {
                window.setNavigationBarColor(barColor);
            }

            // All flag changes are written in one call, and visibility bits read earlier but not
            // touched here are kept.
            decorView.setSystemUiVisibility(flags);
        } catch (Exception ignored) {
        }
    }

    public static void applySaved(Context context) {
        boolean dark = isEnabled(context);
        applyConfiguration(context, dark);
        // setDefaultNightMode can recreate running AppCompat activities so that they pick up the
        // mode.
        AppCompatDelegate.setDefaultNightMode(
                dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO
        );
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_DARK_MODE, enabled)
                .apply();
        // The preference is written asynchronously by apply, while the configuration and night
        // mode change at once.
        applyConfiguration(context, enabled);
        AppCompatDelegate.setDefaultNightMode(
                enabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO
        );
    }
}
