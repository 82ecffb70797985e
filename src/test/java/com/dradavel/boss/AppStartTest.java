package com.dradavel.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.guide.GuideActivity;
import com.dradavel.boss.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a new user sees it: RootApplication from the manifest, then SplashActivity,
 * its privacy dialog, the three guide pages and the login screen. Each screen is printed and saved
 * as a PNG under target/screens/ (the README's run command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newUserGoesFromSplashThroughPrivacyAndGuideToLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.show(splash, null);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        Screens.show(splash, privacy);
        privacy.findViewById(R.id.btn_right).performClick();

        Activity guide = Screens.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        RecyclerView pages = guide.findViewById(R.id.rv_guide_list);
        assertEquals(3, pages.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            pages.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.show(guide, null);
        }
        View enter = pages.getLayoutManager().findViewByPosition(2).findViewById(R.id.btn_enter);
        enter.performClick();

        Activity login = Screens.follow(guide);
        assertTrue(login instanceof LoginActivity);
        Screens.show(login, null);

        // A second start in the same process skips the splash and its delay.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Screens.follow(again) instanceof LoginActivity);
    }
}
