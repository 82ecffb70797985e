/*
 * Entry screen that waits briefly, asks for privacy consent if it has not been given, and then
 * forwards to the guide, login or main screen. onCreate starts a background purge of old records,
 * then either shows the splash layout and waits one second or, when the splash was already shown
 * in this process, goes straight to the privacy check. Accepting the dialog stores consent and
 * moves on; rejecting ends the process.
 */
package com.dradavel.boss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.guide.GuideActivity;
import com.dradavel.boss.login.LoginActivity;
import com.dradavel.boss.main.MainActivity;

import app.database.DatabaseManager;
import app.map.OverlayManager;
import app.notice.AppPrefs;
import app.notice.AppSession;
import app.ui.widget.PrivacyDialogs;

public class SplashActivity extends BaseActivity {

    /**
     * Static helpers let the anonymous dialog listener reach the host context and the navigation
     * method.
     */
    public static Context prepareContext(SplashActivity activity) {
        return activity.getHostContext();
    }

    public static void continueToNextPage(SplashActivity activity) {
        activity.navigateToNextPage();
    }

    public final void cleanupOldData() {
        new Thread() {
            @Override
            public void run() {
                // 180 days is 15,552,000 seconds, so the cutoff is the current time minus
                // 15,552,000,000 ms and older records are deleted; the product fits in an int, and
                // the multiplication by 1000 is done in long.
                long seconds = 180 * 24 * 60 * 60;
                DatabaseManager.getInstance()
                        .deleteExpiredAutoShowRecords(System.currentTimeMillis() - seconds * 1000);
            }
        }.start();
    }

    public final void navigateToNextPage() {
        // A first run goes to the guide, a missing user to login, and anything else to main.
        // This activity finishes in every case.
        if (AppSession.getInstance(this).isFirstRun()) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else if (AppSession.getInstance(this).getUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    public final void checkPrivacyAndContinue() {
        boolean isFirstShowProtocol = AppPrefs.getInstance(prepareContext(this)).isFirstShowProtocol();
        // A false flag means consent is still missing, so the dialog is shown; onAccept sets it
        // true so later launches skip the dialog.
        if (!isFirstShowProtocol) {
            showPrivacyDialog();
        } else {
            navigateToNextPage();
        }
    }

    public final void showPrivacyDialog() {
        PrivacyDialogs.showPrivacyPolicyDialog(this, new PrivacyDialogs.DialogListener() {
            @Override
            public void onReject() {
                SplashActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void onAccept() {
                AppPrefs.getInstance(prepareContext(SplashActivity.this)).setFirstShowProtocol(true);
                continueToNextPage(SplashActivity.this);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cleanupOldData();
        boolean splashShown = RootApplication.getInstance().isSplashShown();
        if (!splashShown) {
            setPlainContentView(R.layout.activity_splash);
            RootApplication.getInstance().markSplashShown();
            // 延迟 1 秒
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                checkPrivacyAndContinue();
            }, 1000);
        } else {
            checkPrivacyAndContinue();
        }
        // Runs right away, before the delayed privacy check.
        OverlayManager.getInstance().release();
    }

}
