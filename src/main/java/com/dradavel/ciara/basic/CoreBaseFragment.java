/*
 * Base fragment that registers itself with ActivityTracker while its view exists and asks
 * HttpManager to redeliver results to its host activity on each resume. addFragment is called from
 * both onCreateView and onViewStateRestored, so it runs twice in one view lifecycle; how repeats
 * are handled rests with ActivityTracker. removeFragment runs in onDestroyView, before the
 * superclass tears the view down.
 */
package com.dradavel.ciara.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ActivityTracker;
import app.http.HttpManager;

/**
 * Fragment 的一个基类，便于做一些基于Fragment的共用处理
 */
public class CoreBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityTracker.getInstance().addFragment(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        ActivityTracker.getInstance().addFragment(this);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        ActivityTracker.getInstance().removeFragment(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity is null while detached, and then redelivery is skipped; results go to the
        // host activity, not to the fragment itself.
        if (getActivity() != null) {
            HttpManager.redeliverResults(getActivity());
        }
    }
}
