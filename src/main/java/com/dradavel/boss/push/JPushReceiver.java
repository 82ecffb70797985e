/*
 * Receives JPush callbacks and keeps the logged-in user's push alias bound. When an alias result
 * with sequence 0 reports error 6027, bindAlias asks the server through AuthApi to bind the
 * account, then posts an AliasBindTask on the main-thread handler to set the alias again. Other
 * nonzero codes schedule that task directly after 10 seconds. Custom messages restart keep-alive,
 * are logged and saved, then are parsed into a PushMessageBean and passed to PushManager.
 * Notification arrivals and tag results are only logged.
 */
package com.dradavel.boss.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.push.model.PushMessageBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.keepalive.KeepAliveHelper;
import app.core.LogCleaner;
import app.callback.ResponseCallback;
import app.push.PushManager;
import user.api.AuthApi;
import app.notice.AppSession;
import app.http.HttpManager;
import app.util.JsonUtils;
import app.util2.DeviceUtils;
import app.util2.LogUtils2;

import retrofit2.Call;

/**
 * 别名绑定的结果在{@link #onAliasOperatorResult(Context, JPushMessage)}中回调，
 * 需要重试时由同一个Handler延时执行
 */
public class JPushReceiver extends JPushMessageReceiver {

    /**
     * This handler runs on the main looper and is shared by bindAlias and onAliasOperatorResult to
     * delay AliasBindTask retries.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final void bindAlias(final Context context) {

        final UserBean user = AppSession.getInstance(context).getUser();
        // With no logged-in user there is nothing to bind, so no request is sent and no retry is
        // scheduled.
        if (user == null) {
            return;
        }

        HttpManager.request(context, new ResponseCallback<ResponseBean>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AuthApi.class).bindPushAccount(user.getPersonId(), "YOUR_JPUSH_APP_KEY");
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Success retries the alias after 1 second and failure after 10 seconds; both
                // paths end in PushManager.setAlias.
                handler.postDelayed(new AliasBindTask(context), 1000);
            }

            @Override
            public void onError(Exception e) {
                handler.postDelayed(new AliasBindTask(context), 10 * 1000);
            }
        });
    }


    public class AliasBindTask implements Runnable{

        public Context context;

        public AliasBindTask(Context appContext) {
            this.context = appContext;
        }

        @Override
        public void run() {
            UserBean user = AppSession.getInstance(context).getUser();
            // The user is read again when the task runs, so a logout during the delay skips the
            // call. The alias is the person id turned into a string.
            if (user != null)
                PushManager.setAlias(context, "" + user.getPersonId());
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils2.info("JPushReceiver", "onAliasOperatorResult:" + JsonUtils.toJson(jPushMessage) + "\nerror code:" + jPushMessage.getErrorCode());
        // Only results with sequence 0 are acted on; all other sequences are only logged above.
        if (jPushMessage.getSequence() != 0)
            return;

        // 错误码6027时通过服务端接口重新绑定
        if (jPushMessage.getErrorCode() == 6027) {
            bindAlias(context);
        } else if (jPushMessage.getErrorCode() == 0){
            // On success, Xiaomi devices also log their MiPush registration id.
            if (DeviceUtils.isXiaomi(DeviceUtils.getManufacturer())) {
                LogUtils2.debug("JPushReceiver","XIAOMI regId:" + MiPushClient.getRegId(context));
            }
        } else if (jPushMessage.getErrorCode() != 6027) {
            // This branch takes every code other than 0 and 6027, and each such result schedules
            // another setAlias attempt after 10 seconds.
            handler.postDelayed(new AliasBindTask(context), 10 * 1000);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        KeepAliveHelper.restartKeepAlive(context);
        LogUtils2.info("JPushReceiver", customMessage.message);
        LogCleaner.saveSocketLog(context, "push", customMessage.message);

        String pushMsg = customMessage.message;
        // An empty payload is skipped. Parse or handling exceptions are caught and printed, so
        // they do not leave onMessage.
        if (!TextUtils.isEmpty(pushMsg)) {
            try {
                PushMessageBean message = JsonUtils.fromJson(pushMsg, PushMessageBean.class);
                PushManager.handlePushMessage(context, message, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils2.info("JPushReceiver", "onNotifyMessageArrived:" + notificationMessage.notificationContent);
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtils2.debug("JPushReceiver","SEQ ID:" + jPushMessage.getSequence());
        LogUtils2.debug("JPushReceiver",JsonUtils.toJson(jPushMessage));
    }
}
