/*
 * Shows one system activity's picture, passed in as a serialized bean in the launching intent,
 * scaled to fit the screen, with a close button and a picture tap that hands the bean to the
 * activity manager. The base-class hooks split the work. initView finds the views. initListeners
 * reads the bean, shows an error toast and exits if the bean is absent, and otherwise starts the
 * image download. initData wires the clicks. The manager's visible flag is true from create to
 * destroy, and each destroy stores a record of this showing in the local database.
 */
package com.dradavel.boss.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dradavel.boss.R;
import com.dradavel.boss.activities.model.SysActivityAutoShowRecord;
import com.dradavel.boss.activities.model.SysActivityBean;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.google.android.material.imageview.ShapeableImageView;

import activity.SysActivityManager;
import app.ui.dialog.ToastUtils2;
import app.database.DatabaseManager;
import app.notice.ImageLoader;
import app.notice.AppSession;
import app.util2.ScreenUtils;

import java.text.SimpleDateFormat;

public class SysActivityDetailActivity extends BaseActivity {
    public SysActivityBean                          activityBean;
    public ScrollView                               scrollView;
    public ShapeableImageView                       pictureView;
    public ImageView                                closeButton;

    /**
     * Counts a touch as outside when it lies beyond the decor view's bounds by more than the
     * window touch slop. Example: with a slop of 16 and a width of 1080, x = 1100 is outside and x
     * = 1090 is not.
     */
    public final boolean isTouchOutsideWindow(Activity activity, MotionEvent event) {
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        View decorView = activity.getWindow().getDecorView();
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    /**
     * Builds a record of this showing from the current time, the activity id, the session user's
     * phone when it is non-empty, and the end time parsed from endDt. Any exception is printed and
     * swallowed, so onDestroy continues and no row is written. A date that does not match the
     * pattern is one such case.
     */
    public final void saveAutoShowRecord() {
        try {
            SysActivityAutoShowRecord record = new SysActivityAutoShowRecord();
            record.setTime(System.currentTimeMillis());
            record.setActivityId(activityBean.getId());
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user != null && !TextUtils.isEmpty(user.getCellphone())) {
                record.setPhone(user.getCellphone());
            }
            // endDt must read year-month-day hour:minute:second. It is parsed in the default time
            // zone and stored as epoch milliseconds.
            record.setActivityEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activityBean.getEndDt()).getTime());
            DatabaseManager.getInstance().saveAutoShowRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the picture to the screen width minus 24dp on each side and keeps the source aspect
     * ratio. Example: a 1080 px screen with 24dp = 72 px gives width 936, and a 1000x2000 image
     * gets height 1872. If that height exceeds the screen height minus 30dp twice and minus the
     * close button's height, the scroll view is capped at that height so the picture scrolls.
     */
    public final void adjustImageLayout(int width, int height) {
        int maxWidth = ScreenUtils.getScreenWidth(getHostContext()) - getResources().getDimensionPixelSize(R.dimen.dp24) * 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pictureView.getLayoutParams();
        layoutParams.width = maxWidth;
        float ratio = (float) maxWidth / width;
        layoutParams.height = (int) (ratio * height);
        pictureView.setLayoutParams(layoutParams);
        int maxHeight = ScreenUtils.getScreenHeight(getHostContext()) - ScreenUtils.dp2px(getHostContext(), 30.0F) * 2 - closeButton.getMeasuredHeight();
        if (layoutParams.height <= maxHeight) {
            return;
        }
        LinearLayout.LayoutParams scrollLP = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollLP.width = maxWidth;
        scrollLP.height = maxHeight;
        scrollView.setLayoutParams(scrollLP);
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.scrollView);
        pictureView = findViewById(R.id.pictureView);
        closeButton = findViewById(R.id.closeButton);
    }

    @Override
    public void initListeners() {
        // The launcher must put the bean under the key "SYS_ACTIVITY".
        activityBean = (SysActivityBean) getIntent().getSerializableExtra("SYS_ACTIVITY");
        if (activityBean == null) {
            ToastUtils2.showToastRes(getHostContext(), R.string.error);
            finish();
            return;
        }
        // The callback supplies the downloaded file and its pixel size. Both steps are posted to
        // the UI thread because views may only change there, and the layout is sized before the
        // file is shown.
        ImageLoader.downloadImageSize(getHostContext(), activityBean.getActivityPicUrl(), (file, width, height) -> {
            runOnUiThread(() -> {
                adjustImageLayout(width, height);
                ImageLoader.loadFile(getHostContext(), pictureView, file);
            });
        });
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(v -> finish());
        pictureView.setOnClickListener(v -> {
            SysActivityManager.getInstance().openForwardUrl(getHostContext(), activityBean);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.activity_sys_activity_detail);
        setupViews();
        SysActivityManager.getInstance().setVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so each showing that ends adds one row.
        saveAutoShowRecord();
        SysActivityManager.getInstance().setVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down outside the window is consumed and does nothing, so the screen stays open.
        // Other events get the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutsideWindow(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
