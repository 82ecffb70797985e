/*
 * Shows the anchor view itself as a full-width popup over the activity window, and restores full
 * window opacity when the popup closes. show() must run before dismissAndRestore(), because show()
 * creates the popup and reads the window attributes that the restore step writes back. The dismiss
 * listener registered in show() calls dismissAndRestore() whenever the popup closes.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dradavel.boss.R;

public class AnchoredPopup {
    public Activity activity;
    public View anchor;
    public PopupWindow popupWindow;
    public WindowManager windowManager;
    public WindowManager.LayoutParams wl;
    public int[] location;

    public AnchoredPopup(Activity activity, Context context, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Requires a prior show(), since popupWindow and wl stay null until then.
     */
    public void dismissAndRestore() {
        popupWindow.dismiss();
        wl.alpha = 1.0f;
        activity.getWindow().setAttributes(wl);
    }

    @SuppressLint("WrongConstant")
    public void show() {
        wl = activity.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The anchor view is used both as the popup's content and as the parent passed to
        // showAtLocation below.
        popupWindow = new PopupWindow(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        location = new int[2];
        activity.getWindow().setAttributes(wl);
        // Fills location with the anchor's window coordinates, which are then passed as the
        // popup's x and y offsets.
        anchor.getLocationInWindow(location);

        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, location[0], location[1]);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissAndRestore();
            }
        });
    }

}
