package com.weldatia.yuecoolchat.logic.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void start() {
        StandIns.backend();
        Application app = RuntimeEnvironment.getApplication();
        AppStart a = Robolectric.buildActivity(AppStart.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("NEXT=" + next);
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        System.out.println("NEXT2=" + shadowOf(app).getNextStartedActivity());
    }
}
