/*
 * Tests of the device-lock screen. setUp stores an unlock password and a separate logout password
 * and turns on the password check. It then enables auto-lock with a tick time of 1 and calls
 * lockIfNeeded, so the app is locked before the screen opens. tearDown sets the tick time back to
 * 0 so later tests are not locked. Typing the unlock password closes the screen, and typing the
 * logout password asks the backend to cancel the account and returns to login.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.register.ForgetSbPassWordActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The device-lock screen shown while the app is locked: unlock, wrong password, logout password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLockTest {
    private DeviceLockActivity lock;

    @Before
    public void setUp() {
        MineTestSupport.login();
        // 111111 unlocks; 666666 is the logout password, which deletes the account instead.
        DeviceLockHelper.setPassword("111111");
        DeviceLockHelper.setZxPassword("666666");
        DeviceLockHelper.setPasswordCheck(1);
        // the app comes back from the background with the lock on
        DeviceLockHelper.setAutoLock(true);
        DeviceLockHelper.setTickTime(1);
        // Locks now, as if the app were coming back from the background; the assertion confirms
        // the lock took effect before the screen opens.
        DeviceLockHelper.lockIfNeeded();
        assertTrue(DeviceLockHelper.isLocked());
        lock = MineTestSupport.start(DeviceLockActivity.class);
    }

    @After
    public void tearDown() {
        DeviceLockHelper.setTickTime(0);
    }

    @Test
    public void rightPasswordUnlocksAndAWrongOneIsRefused() {
        // back only moves the app away; 忘记 opens the reset
        lock.onBackPressed();
        // The lock screen must not close on back, or the app could be entered without a password.
        assertFalse(lock.isFinishing());
        lock.findViewById(R.id.tvReset).performClick();
        assertEquals(ForgetSbPassWordActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        MineTestSupport.typeGrid(lock.findViewById(R.id.gpvPassword), "123123");
        MineTestSupport.awaitToast("密码错误");
        // A wrong password shows a toast and keeps the screen open.
        assertFalse(lock.isFinishing());
        MineTestSupport.typeGrid(lock.findViewById(R.id.gpvPassword), "111111");
        assertTrue(lock.isFinishing());
        assertFalse(DeviceLockHelper.isLocked());
        // Unlocking with the normal password never sends the account cancellation request.
        assertNull(StandIns.backend().last("api/user/cancellationOfAccount"));
    }

    @Test
    public void logoutPasswordDeletesTheAccountAndOpensLogin() {
        MineTestSupport.typeGrid(lock.findViewById(R.id.gpvPassword), "666666");
        StandIns.await(() -> StandIns.backend().last("api/user/cancellationOfAccount") != null);
        // The logout password is sent as typed in the logoutPassword parameter.
        assertEquals("666666", StandIns.backend().last("api/user/cancellationOfAccount").param("logoutPassword"));
        // The password check is switched off after cancellation, which happens asynchronously.
        StandIns.await(() -> DeviceLockHelper.getPasswordCheck() == 0);
        // Login is started from the application context, so it is read from the application's
        // shadow, not the activity's.
        Intent login = shadowOf(lock.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
