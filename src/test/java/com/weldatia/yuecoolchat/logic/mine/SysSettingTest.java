/*
 * Each test covers one row of the system settings screen opened in setUp after login. After the
 * click it checks the started intent, stored preferences, toasts or requests. Tests that need
 * pause and resume or a visible window build their own ActivityController instead of using the
 * setUp screen. Global state that a test changes, such as the overlay permission, the default
 * night mode, the AppCompat delegate registry and the event bus subscribers, is put back at its
 * end so later tests in the same process start clean.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandIns;

/** The system settings screen: account page, message tone, lock-screen, overlay, dark mode, cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingTest {
    /**
     * Opened fresh before every test by setUp.
     */
    private SysSettingActivity settings;

    @Before
    public void setUp() {
        MineTestSupport.login();
        settings = MineTestSupport.start(SysSettingActivity.class);
    }

    @Test
    public void accountPageShowsPhoneAndIdAndOpensItsRows() {
        // The phone arrives after the page is built, so the test waits for text in tv_phone before
        // comparing.
        settings.findViewById(R.id.btn_account).performClick();
        SetAccountActivity a = MineTestSupport.next(settings, SetAccountActivity.class);
        TextView phone = a.findViewById(R.id.tv_phone);
        StandIns.await(() -> phone.length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("100001", ((TextView) a.findViewById(R.id.tv_account)).getText().toString());
        a.findViewById(R.id.btn_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // On this page btn_account opens PrettyNumberActivity with type 0, as the shop's first
        // tile does.
        a.findViewById(R.id.btn_account).performClick();
        Intent pretty = shadowOf(a).getNextStartedActivity();
        assertEquals(PrettyNumberActivity.class.getName(), pretty.getComponent().getClassName());
        assertEquals(0, pretty.getIntExtra("type", -1));
        a.findViewById(R.id.btn_zx).performClick();
        assertEquals(ZhuXiaoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageToneIsSwitchedLocally() {
        settings.findViewById(R.id.btn_notice).performClick();
        SetMsgNoticeActivicty a = MineTestSupport.next(settings, SetMsgNoticeActivicty.class);
        assertTrue(PreferencesToolkits.isAPPMsgToneOpen(a));
        // The tone flag lives in preferences read by PreferencesToolkits; each click flips it and
        // toasts the new state, with no request.
        a.findViewById(R.id.main_more_settings_recordLoginNameBtn).performClick();
        assertFalse(PreferencesToolkits.isAPPMsgToneOpen(a));
        assertEquals("新消息提示音已关闭", MineTestSupport.lastToast());
        a.findViewById(R.id.main_more_settings_recordLoginNameBtn).performClick();
        assertTrue(PreferencesToolkits.isAPPMsgToneOpen(a));
        assertEquals("新消息提示音已开启", MineTestSupport.lastToast());
    }

    @Test
    public void lockScreenRowOpensTheNotificationChannelSettings() {
        settings.findViewById(R.id.llLockScreen).performClick();
        StandIns.await(() -> true); // lets the debounced row take clicks again
        Intent it = shadowOf(settings).getNextStartedActivity();
        // The intent opens the channel notification page with EXTRA_APP_PACKAGE set to this app's
        // package.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, it.getAction());
        assertEquals(settings.getPackageName(), it.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void overlayRowAsksForThePermissionUntilItIsOn() {
        // The shadow permission is process-wide, so it is set back to false at the end of the
        // test.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SysSettingActivity> c = Robolectric.buildActivity(SysSettingActivity.class).setup();
        // Without the permission, the click opens the system overlay permission page.
        c.get().findViewById(R.id.llSuspensionScreen).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(c.get()).getNextStartedActivity().getAction());
        // back from the system page without switching it on
        c.pause().resume();
        // Resuming while the permission is still off makes the screen toast 请打开悬浮窗权限.
        MineTestSupport.awaitToast("请打开悬浮窗权限");
        ShadowSettings.setCanDrawOverlays(true);
        // Confirms that the shadow now reports the permission on before the second click.
        assertTrue("shadow", Settings.canDrawOverlays(c.get()));
        c.get().findViewById(R.id.llSuspensionScreen).performClick();
        // with the permission on, the toast is drawn over the app's window
        StandIns.await(() -> CoreFlow.anyWindowShows("已经开启"));
        // take the toast's window away within this test
        com.blankj.utilcode.util.ToastUtils.cancel();
        // The toast window is gone before the test ends, so it cannot show up in later window
        // checks.
        StandIns.await(() -> !CoreFlow.anyWindowShows("已经开启"));
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * Screens of earlier tests are gone: AppCompat no longer holds them for a night-mode switch,
     * and they no longer listen on the event bus.
     */
    private static void forgetEarlierScreens() {
        // sActivityDelegates is a private static field of AppCompatDelegate, read by reflection;
        // emptying it means a night-mode change recreates only this test's activities, and the
        // call breaks if the field is renamed.
        java.util.Collection<?> active = ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates");
        active.clear();
        // typesBySubscriber is EventBus's private map of subscribers. Only Activity keys are
        // unregistered, and the loop walks a copy of the key set because unregister changes the
        // map.
        java.util.Map<Object, ?> listeners = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object l : new java.util.ArrayList<>(listeners.keySet()))
            if (l instanceof android.app.Activity) EventBus.getDefault().unregister(l);
    }

    @Test
    public void darkModeIsSavedAndTheScreenRedrawn() {
        // Called both before the test and in finally, so leftovers neither affect this test nor
        // leak out of it.
        forgetEarlierScreens();
        try {
            ActivityController<SysSettingActivity> c = Robolectric.buildActivity(SysSettingActivity.class).setup().visible();
            SysSettingActivity before = c.get();
            ((Switch) before.findViewById(R.id.sw_dark_mode)).setChecked(true);
            StandIns.await(() -> true);
            assertTrue(DarkModeHelper.isEnabled(before));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(((Switch) c.get().findViewById(R.id.sw_dark_mode)).isChecked());
            assertTrue(c.get() != before);
        } finally {
            forgetEarlierScreens();
            // The default night mode is global, so it is reset to NO even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectory() throws IOException {
        // 4096 bytes are written; the screen shows 4.00KB, which is 4096 / 1024 with two decimals.
        // After clearing it shows 0.00K, with a different suffix for zero.
        File cached = new File(settings.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // A new screen is started because settings measured the cache before the file existed.
        SysSettingActivity a = MineTestSupport.start(SysSettingActivity.class);
        TextView size = a.findViewById(R.id.text);
        assertEquals("4.00KB", size.getText().toString());
        a.findViewById(R.id.btn_clear).performClick();
        // Clearing runs later, so one second of idle time lets it finish.
        CoreFlow.idle(1000);
        assertEquals("0.00K", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutAsksFirstThenOpensTheLoginScreen() {
        // Auto-login, the pws flag and the lock check are all set first, so the test can see each
        // one reset after logout.
        LoginInfoToSave saved = new LoginInfoToSave("13800000001", null, "tok-100001", MineTestSupport.ME);
        saved.setAutoLogin(true);
        PreferencesToolkits.saveDefaultLoginName(settings, saved);
        SharedPreferencesUtils.putPws(settings, true);
        DeviceLockHelper.setPasswordCheck(1);
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog d = MineTestSupport.latestDialog();
        assertTrue(MineTestSupport.texts(d.getWindow().getDecorView()).contains("确定要退出登录吗？"));
        // Confirming requests getAppConfig and starts LoginActivity from the application, which is
        // why the intent is read from the application's shadow.
        d.findViewById(R.id.btn_confirm).performClick();
        StandIns.await(() -> StandIns.backend().last("api/appConfig/getAppConfig") != null);
        Intent login = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout turns off auto-login, clears the pws flag and sets the lock check back to 0.
        assertFalse(PreferencesToolkits.getDefaultLoginName(settings).isAutoLogin());
        assertFalse(SharedPreferencesUtils.getPws(settings));
        assertEquals(0, DeviceLockHelper.getPasswordCheck());
    }
}
