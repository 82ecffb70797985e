package com.dradavel.boss.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.guide.GuideActivity;
import com.dradavel.boss.login.LoginActivity;
import com.dradavel.boss.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.notice.AppSession;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private MainActivity main;
    private Activity settings;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    /** Main screen, mine tab, its setting icon. */
    @Before
    public void open() {
        main = Screens.openMain("13800000001");
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(3).performClick();
        Screens.settle();
        main.mineFragment.getView().findViewById(R.id.mine_setting_image).performClick();
        settings = Screens.follow(main);
        assertTrue(settings instanceof SettingActivity);
    }

    @Test
    public void aboutOpensTheGuideInItsAboutMode() {
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Activity about = Screens.follow(settings);
        assertTrue(about instanceof AboutActivity);
        about.findViewById(R.id.text_guide).performClick();
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("ACTION_FROM_ABOUT", guide.getAction());
    }

    @Test
    public void logoutAsksThenOpensLogin() {
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(settings, confirm).contains(settings.getString(R.string.sure_logout)));
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        Screens.settle();
        assertNull(AppSession.getInstance(main).getUser());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
