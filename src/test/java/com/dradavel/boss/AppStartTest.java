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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.guide.GuideActivity;
import com.dradavel.boss.login.LoginActivity;
import com.dradavel.boss.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a new user sees it: RootApplication from the manifest, then SplashActivity,
 * its privacy dialog, the three guide pages, login against the server stand-in and the main screen's tabs. Each screen is printed and saved
 * as a PNG under target/screens/ (the README's run command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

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
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.iv_agreement_check).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(login::isFinishing);

        MainActivity main = (MainActivity) Screens.follow(login);
        ViewGroup nav = main.findViewById(R.id.bottom_nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            nav.getChildAt(i).performClick();
            Screens.settle();
            Screens.show(main, null);
        }

    }
}
