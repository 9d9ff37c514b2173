package com.weldatia.yuecoolchat.logic.launch;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.ImStandIn;
import standin.StandIns;

/** The app logged out, then started again with an account's saved login (its stand-in token), the stand-ins keeping what they kept. */
public final class Restart {
    private Restart() {
    }

    public static PortalActivity as(CoreFlow flow, String phone, String uid) {
        AtomicBoolean out = new AtomicBoolean();
        LoginActivity.doLogoutNoConfirm(flow.app, false, (o, arg) -> out.set(true));
        StandIns.await(out::get);
        PreferencesToolkits.saveDefaultLoginName(flow.app, new LoginInfoToSave(phone, null, "tok-" + uid, uid));
        MyApplication.getInstance(flow.app).getIMClientManager().initMobileIMSDK(); // as the app's start does
        PortalActivity portal = (PortalActivity) flow.follow(Robolectric.buildActivity(AppStart.class).setup().visible().get(), PortalActivity.class, 30000);
        StandIns.await(() -> ImStandIn.server().isOnline(uid));
        return portal;
    }
}
