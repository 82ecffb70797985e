package com.dradavel.boss.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.login.LoginActivity;
import com.dradavel.boss.profile.MineFragment;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.notice.AppSession;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        main = Screens.openMain("13800000001");
        Screens.settle();
    }

    @Test
    public void eachNavItemShowsItsTabWithTheServersData() {
        assertTrue(main.orderFragment.isVisible());
        List<String> orders = Screens.show(main, null);
        // The stand-in counts seven orders in progress among its seed orders.
        assertEquals("7", orders.get(orders.indexOf("进行中") - 1));
        ViewGroup nav = main.findViewById(R.id.bottom_nav);

        nav.getChildAt(1).performClick();
        Screens.settle();
        assertTrue(main.messageFragment.isVisible());
        assertFalse(main.orderFragment.isVisible());
        assertTrue(Screens.show(main, null).contains("催单通知"));

        nav.getChildAt(2).performClick();
        Screens.settle();
        assertTrue(main.netFragment.isVisible());
        assertTrue(Screens.show(main, null).contains("在线师傅2人"));

        nav.getChildAt(3).performClick();
        Screens.settle();
        MineFragment mine = main.mineFragment;
        assertTrue(mine.isVisible());
        assertTrue(Screens.show(main, null).contains("张伟（管理员）"));
    }

    @Test
    public void oneBackPressAsksForASecond() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredTokenLogsOutWithTheQuitDialog() {
        server.StubServer.expireTokens();
        main.fetchUnreadCount();
        Screens.waitFor(() -> main.expiredDialog != null);
        assertNull(AppSession.getInstance(main).getUser());
        Dialog dialog = main.expiredDialog;
        assertTrue(Screens.show(main, dialog).contains(main.getString(R.string.hint_token_expired)));
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
