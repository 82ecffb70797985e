package com.dradavel.boss.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.notice.AppSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        server.StubServer.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void enter(String phone, String password) {
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
    }

    private void submit() {
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void badInputIsRefusedWithTheCodesMessages() {
        enter("1380000", "123456");
        submit();
        assertEquals(login.getString(R.string.input_error_phone), ShadowToast.getTextOfLatestToast());
        enter("13800000001", "123");
        submit();
        assertEquals(login.getString(R.string.input_error_password), ShadowToast.getTextOfLatestToast());
        enter("13800000001", "123456");
        submit();
        assertEquals("登录前请阅读并勾选同意以下条款", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void goodLoginStoresTheUserAndOpensMain() {
        enter("13800000001", "123456");
        login.findViewById(R.id.iv_agreement_check).performClick();
        submit();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张伟", AppSession.getInstance(login).getUser().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        enter("13800000001", "000000");
        login.findViewById(R.id.iv_agreement_check).performClick();
        submit();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppSession.getInstance(login).getUser());
    }

    @Test
    public void captchaRequestStartsTheCountdown() {
        enter("13800000001", "");
        TextView resend = login.findViewById(R.id.btn_resend);
        resend.performClick();
        Screens.waitFor(() -> !resend.isEnabled());
        assertFalse(resend.isEnabled());
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        login.findViewById(R.id.tv_user_agreement).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }
}
