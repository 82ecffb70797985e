/*
 * Holds the single system activity currently offered to the user and acts on it. fetchActivity
 * asks the server for the ACTIVITY category and stores the first item in the activity field, which
 * the check, preload and open methods then read. Listeners hear of changes through an
 * ActivityEvent with code 0 on the default EventBus, posted when the activity is cleared or once
 * its icon has downloaded. The visible flag is only stored and returned here.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradavel.boss.R;
import com.dradavel.boss.activities.SysActivityDetailActivity;
import com.dradavel.boss.activities.model.SysActivityBean;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.profile.model.UserBean;

import app.callback.ResponseCallback;
import app.database.DatabaseManager;
import app.http.HttpManager;
import app.notice.AppSession;
import app.notice.ImageLoader;
import app.web.WebNavigator;
import app.ui.dialog.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.util.List;

public final class SysActivityManager {

    /**
     * Created lazily by getInstance on first use and then reused.
     */
    public static SysActivityManager instance;
    public SysActivityBean activity;
    public boolean visible = false;
    /**
     * Time of the last fetch attempt in milliseconds; it starts at zero, so the first fetch is
     * never throttled.
     */
    public long lastFetchTime;

    public static SysActivityManager getInstance() {
        if (instance == null) {
            instance = new SysActivityManager();
        }
        return instance;
    }

    public SysActivityBean getActivity() {
        return activity;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns true when any input is missing (context, user, phone number or activity); with all
     * present it returns whether the database holds an auto-show record for that phone number and
     * activity id.
     */
    public boolean shouldShowActivity(Context context) {
        if (context == null) {
            return true;
        }
        final UserBean user = AppSession.getInstance(context).getUser();
        if (user == null) {
            return true;
        }
        final String cellphone = user.getCellphone();
        if (TextUtils.isEmpty(cellphone)) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        return DatabaseManager.getInstance().hasAutoShowRecord(cellphone, activity.getId());
    }

    public final void preloadIcons(Context context) {
        if (activity == null) {
            return;
        }
        // The icon download's callback posts the change event, so listeners hear of a new activity
        // only after its icon file is ready.
        ImageLoader.downloadImageSize(context, activity.getActivityIconUrl(),
                (file, w, h) -> EventBus.getDefault().post(new ActivityEvent(0)));
        // The picture is fetched with a callback that does nothing, so its completion is not
        // reported.
        ImageLoader.downloadImageSize(context, activity.getActivityPicUrl(),
                (file, w, h) -> {
                    // preload size
                });
    }

    public void fetchActivity(Context context) {
        if (context == null) {
            return;
        }
        // Calls less than five seconds apart are dropped: a call 3000 ms after the last attempt
        // returns at once, one at 6000 ms goes ahead.
        if (System.currentTimeMillis() - lastFetchTime < 5 * 1000) {
            return;
        }
        // The time is stored before the request is made, so a failed request also blocks new
        // attempts for five seconds.
        lastFetchTime = System.currentTimeMillis();
        try {
            HttpManager.request(context, new ResponseCallback<ResponseBean<List<SysActivityBean>>>() {

                @Override
                public Call createCall() {
                    ActivityApi api = HttpManager.createService(ActivityApi.class);
                    return api.listActivities("ACTIVITY");
                }

                @Override
                public void onSuccess(ResponseBean<List<SysActivityBean>> responseBean) {
                    // A null or empty list clears the activity and posts the event at once; a
                    // non-empty list keeps its first element and leaves the event to preloadIcons.
                    if (responseBean.getData() != null) {
                        List<SysActivityBean> list = responseBean.getData();
                        if (list == null || list.isEmpty()) {
                            activity = null;
                            EventBus.getDefault().post(new ActivityEvent(0));
                            return;
                        }
                        activity = list.get(0);
                        preloadIcons(context);
                    } else {
                        activity = null;
                        EventBus.getDefault().post(new ActivityEvent(0));
                    }
                }

                // An error leaves the previously stored activity in place.
                @Override
                public void onError(Exception e) {
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // 打开活动内容详情页
    public void openActivityDetail(Context context) {
        if (context == null || activity == null) {
            return;
        }
        final Intent intent = new Intent(context, SysActivityDetailActivity.class);
        // The stored bean is passed whole as the SYS_ACTIVITY extra.
        intent.putExtra("SYS_ACTIVITY", activity);
        context.startActivity(intent);
    }

    // 打开活动 URL
    public void openForwardUrl(Context context, SysActivityBean activityBean) {
        if (context == null || activityBean == null) {
            return;
        }
        // With no forward URL a toast is shown and no page opens.
        if (TextUtils.isEmpty(activityBean.getForwardUrl())) {
            ToastUtils2.showToastRes(context, R.string.no_sys_activity);
            return;
        }
        WebNavigator.open(context, activityBean.getForwardUrl());
    }
}
