/*
 * Opened from a system notification, this activity reads the JPush payload as JSON from the intent
 * data, or from the JMessageExtra extra when the data is empty, into a JPushSysMessageBean. If the
 * payload or its n_extras is missing, it only relaunches the app and finishes. Otherwise it
 * relaunches the app, then, for a logged-in user, either handles the PushMessageBean at once when
 * the main screen is open or stores it on RootApplication. It finishes itself on every path.
 */
package com.dradavel.boss.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradavel.boss.RootApplication;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.push.model.JPushSysMessageBean;
import com.dradavel.boss.push.model.PushMessageBean;

import app.push.PushManager;
import app.notice.AppSession;
import app.util.JsonUtils;
import app.util2.LogUtils2;

public class PushSysNotificationActivity extends BaseActivity {

    public String tag = PushSysNotificationActivity.class.getSimpleName();

    /**
     * Starts the package's launch intent only when RootApplication reports the splash as not
     * shown.
     */
    public final void relaunchApp() {
        if (!RootApplication.getInstance().isSplashShown()) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getHostContext().getPackageName());
            startActivity(launchIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String jMessage = null;
        if (getIntent().getData() != null)
            jMessage = getIntent().getData().toString();

        // Intent data takes precedence; the extra is read only when the data gave nothing.
        if (TextUtils.isEmpty(jMessage) && getIntent().getExtras() != null)
            jMessage = getIntent().getExtras().getString("JMessageExtra");

        LogUtils2.info(tag, "jMessage" + jMessage);
        JPushSysMessageBean message = JsonUtils.fromJson(jMessage, JPushSysMessageBean.class);

        LogUtils2.error(tag,"JPushSysMessage:" + JsonUtils.toJson(message));
        if (message == null) {
            relaunchApp();
            finish();
            return;
        }

        PushMessageBean pushMsg = message.getN_extras();
        if (pushMsg == null) {
            relaunchApp();
            finish();
            return;
        }

        relaunchApp();
        boolean logged = AppSession.getInstance(getHostContext()).getUser() != null;
        if (logged) {
            // If the main screen is not open, the message is stored on the application. If no user is
            // logged in, it is dropped.
            if (RootApplication.getInstance().isMainScreenOpen())
                PushManager.handlePushMessage(getHostContext(), pushMsg, false);
            else
                RootApplication.getInstance().setPushMessage(pushMsg);
        }

        finish();
    }
}
