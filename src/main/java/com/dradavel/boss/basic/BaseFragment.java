/*
 * Base fragment that runs subclass setup hooks in a fixed order and pads the optional view_dummy
 * to the status-bar height. It also owns one lazily created loading dialog, whose dismissal is
 * reported through onProgressDismissed and which is closed in onDestroy.
 */
package com.dradavel.boss.basic;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradavel.boss.R;
import com.dradavel.ciara.basic.CoreBaseFragment;

import app.ui.dialog.LoadingDialog;

public class BaseFragment extends CoreBaseFragment {
    public LoadingDialog progressDialog;
    public LoadingDialog.DismissListener dismissListener;

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();

    }

    public void initViews(View rootView) {

    }

    public void initData() {

    }

    public void initListeners() {

    }

    public void onProgressDismissed() {

    }

    /**
     * Subclass hooks run before status-bar padding, and view_dummy must sit inside a
     * RelativeLayout for the cast to succeed.
     */
    public void setupViews(View rootView) {
        initViews(rootView);
        initData();
        initListeners();
        int statusBarHeight1 = getStatusBarHeight(getContext());
        View viewById = rootView.findViewById(R.id.view_dummy);
        if (statusBarHeight1 > 0 && viewById != null) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            params1.height = statusBarHeight1;
            viewById.setLayoutParams(params1);
        }
    }

    public void showProgressDialog() {
        // Nothing is shown when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog == null) {
                progressDialog = getProgressDialog();
            }
            // A dialog already showing is dismissed and shown again rather than left as is. Any
            // exception from show is swallowed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
            if (dismissListener == null) {
                dismissListener = () -> onProgressDismissed();
                progressDialog.setOnDismissListener(dismissListener);
            }
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public synchronized LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        return progressDialog;
    }

    /**
     * Returns 0 when the platform status_bar_height resource cannot be found, and setupViews then
     * skips the padding.
     */
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
