package com.dradavel.boss.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradavel.boss.Screens;
import com.dradavel.boss.setting.AboutActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void aboutsAgreementRowShowsTheTermsPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.agreementView.performClick();
        WebActivity web = (WebActivity) Screens.follow(about);
        assertTrue(Screens.show(web, null).contains("用户协议"));
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("android_asset/terms.html"));
        try (InputStream page = web.getAssets().open("terms.html")) {
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }
    }
}
