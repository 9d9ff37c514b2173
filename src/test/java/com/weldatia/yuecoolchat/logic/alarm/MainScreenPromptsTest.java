/*
 * Checks the prompts the conversation tab shows right after login. Each test sets up a backend
 * reply or the notification state inside the loggedIn callback, so the state is ready before the
 * tab loads. config builds the app-config reply: androidNewUrl holds the newest version,
 * androidUpdateUrl the release note and androidDownloadUrl the apk address. Each test has its own
 * flow, and tearDown stops it.
 */
package com.weldatia.yuecoolchat.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.weldatia.yuecoolchat.CoreFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the conversation tab asks on opening: a newer version (the server's newest against the
 * installed versionCode 1), notifications switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPromptsTest {
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        flow.stop();
    }

    /**
     * Example: config("2") reports version 2 against the installed 1, so the update dialog
     * appears; config("1") matches and nothing is asked.
     */
    private static String config(String newest) {
        return "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"androidNewUrl\":\"" + newest + "\",\"androidUpdateUrl\":\"修复了一些问题\","
                + "\"androidDownloadUrl\":\"http://docs.example/app.apk\",\"locationServices\":1,\"isOpenRedpacket\":1,\"isOpenWallet\":1}}";
    }

    @Test
    public void aNewerVersionMustBeDownloaded() {
        flow.loggedIn(b -> b.putReply("api/appConfig/getAppConfig", config("2")));
        AlertDialog d = null;
        // Goes through every dialog shown so far and keeps the last showing AlertDialog titled
        // 有新版本.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof AlertDialog && shown.isShowing() && "有新版本".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())))
                d = (AlertDialog) shown;
        assertTrue("update dialog shown", d != null);
        assertEquals("修复了一些问题", shadowOf(d).getMessage().toString());
        // The dialog cannot be cancelled, so the only way out is the download button.
        assertFalse(shadowOf(d).isCancelable());
        // The positive button sends ACTION_VIEW for androidDownloadUrl.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = flow.nextIntent(2000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs.example/app.apk", view.getDataString());
    }

    @Test
    public void theInstalledVersionAsksNothing() {
        flow.loggedIn(b -> b.putReply("api/appConfig/getAppConfig", config("1")));
        assertFalse(CoreFlow.anyWindowShows("有新版本"));
    }

    @Test
    public void switchedOffNotificationsAreOfferedToBeSwitchedOn() {
        // Notifications are switched off on the shadow NotificationManager inside the callback,
        // before the tab checks them.
        flow.loggedIn(b -> shadowOf((android.app.NotificationManager) flow.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false));
        CoreFlow.awaitShown(flow.app.getString(com.weldatia.yuecoolchat.R.string.set_notification_permissions));
        CoreFlow.clickText(flow.app.getString(com.weldatia.yuecoolchat.R.string.general_confirm));
        Intent settings = flow.nextIntent(2000);
        // Confirming opens the app notification settings for this package, named in
        // EXTRA_APP_PACKAGE.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(flow.app.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
    }
}
