package com.dradavel.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dradavel.boss.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Stops System.exit from ending the test run, and records its status. */
    static class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Test
    public void storedUserGoesFromTheSplashToMainAndASecondStartSkipsTheSplash() {
        Screens.logIn(RuntimeEnvironment.getApplication(), "13800000001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(Screens.follow(splash) instanceof MainActivity);

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void rejectingPrivacyEndsTheApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog privacy = ShadowDialog.getLatestDialog();

        ExitTrap trap = new ExitTrap();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            privacy.findViewById(R.id.btn_left).performClick();
            fail("the app went on");
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
