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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
