/*
 * Runs the order screen. It shows a title bar with a search button, a row of three tabs driving a
 * pager of MainOrderTabFragment pages, an offline placeholder and an activity icon. initViews
 * looks up the views and builds the tabs, initListeners builds the pages, and initData wires the
 * clicks, the network state and the link between tab index and page index. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy. Fetches started in onResume and
 * onHiddenChanged come back as ActivityEvent posts, which refresh the icon and may open the
 * activity detail.
 */
package com.dradavel.boss.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evneto.tabview.TabIndicatorView;
import com.evneto.tabview.TabItemView;
import com.evneto.tabview.TabView;
import com.dradavel.boss.R;
import com.dradavel.boss.activities.model.SysActivityBean;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.FixedViewPager;
import com.dradavel.boss.order.OrderSearchActivity;

import app.http.NetworkMonitor;
import app.notice.ImageLoader;
import activity.ActivityEvent;
import activity.SysActivityManager;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainOrderFragment extends BaseFragment {

    public TextView                titleView;
    public ImageView               searchButton;
    public View                    emptyView;
    public TabView                 tabView;
    public TabIndicatorView        tabIndicator;
    public FixedViewPager          viewPager;
    /**
     * Pages in pager order. Index i here matches tab i added in setupTabs, which is why both
     * listeners in initData can pass an index straight across.
     */
    public List<MainOrderTabFragment>   tabFragments;

    /**
     * Hidden by refreshActivityIcon when SysActivityManager holds no activity; clicking it opens
     * the activity detail.
     */
    public ImageView               activityIcon;

    @Override
    public void initListeners() {
        titleView.setText(R.string.app_main_title_order);
        // Needs viewPager, which initViews assigns, and must run before any page is requested from
        // the adapter, since getCount and getItem read tabFragments.
        setupViewPager();
    }

    @Override
    public void initData() {
        searchButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), OrderSearchActivity.class));
        });

        // Paired with the unregister call in onDestroy.
        NetworkMonitor.getInstance(getActivity()).register();
        NetworkMonitor.getInstance(getActivity()).addListener(isConnected -> {
            updateEmptyView(isConnected);
        });
        // Applies the current state immediately instead of waiting for the listener to fire, so
        // the placeholder is right on first display.
        updateEmptyView(NetworkMonitor.getInstance(getActivity()).isConnected());

        // Selecting tab i shows page i; the second callback is left empty.
        tabView.setOnSelectedChangeListener(new TabView.a() {
            @Override public void a(int index, TabItemView tabItemView) {
                viewPager.setCurrentItem(index);
            }

            @Override public void b(int index, TabItemView tabItemView) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Passes the page index reached by swiping back to the tab view, the reverse of the
            // tab listener above.
            @Override public void onPageSelected(int position) {
                tabView.j(position);
            }
        });

        activityIcon.setOnClickListener(v -> SysActivityManager.getInstance().openActivityDetail(getContext()));
    }

    @Override
    public void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_common_titlebar_title);
        searchButton = rootView.findViewById(R.id.btn_common_titlebar_send);
        searchButton.setImageResource(R.drawable.app_common_titlebar_search);
        emptyView = rootView.findViewById(R.id.layout_empty);

        tabView = rootView.findViewById(R.id.tabview_order);
        tabIndicator = rootView.findViewById(R.id.tab_indicator_order);
        // Hands the indicator to the tab view before any tab items are added by setupTabs below.
        tabView.b(tabIndicator);
        viewPager = rootView.findViewById(R.id.fixed_viewpager_order);

        activityIcon = rootView.findViewById(R.id.activity_icon);

        setupTabs();
    }

    public final void setupViewPager() {
        // Order must match setupTabs: the empty tabType goes with the "all" tab, then PLATFORM,
        // then AGENCY.
        tabFragments = new ArrayList<>(3);
        tabFragments.add(new MainOrderTabFragment(""));
        tabFragments.add(new MainOrderTabFragment("PLATFORM"));
        tabFragments.add(new MainOrderTabFragment("AGENCY"));

        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
    }

    public final void setupTabs() {
        TabItemView tabItemView;
        tabItemView = tabView.h();
        tabItemView.setId(R.id.tabitem_all);
        tabItemView.setTitle(R.string.tabitem_title_all);
        tabView.a(tabItemView);

        tabItemView = tabView.h();
        tabItemView.setId(R.id.tabitem_proto);
        tabItemView.setTitle(R.string.tabitem_title_proto);
        tabView.a(tabItemView);

        tabItemView = tabView.h();
        tabItemView.setId(R.id.tabitem_public);
        tabItemView.setTitle(R.string.tabitem_title_public);
        tabView.a(tabItemView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so recreating onCreate on an
        // already registered instance is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.app_frag_main_order, null);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        NetworkMonitor.getInstance(getActivity()).unregister();
        // Guarded so that onDestroy after a failed or skipped registration does not unregister an
        // unknown subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Serves the prebuilt tabFragments list; getItem returns the same instances rather than
     * creating new ones.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            // With this behaviour only the current page reaches RESUMED and the others stop at
            // STARTED, so MainOrderTabFragment.onResume, which loads counts, runs only for the
            // page being shown.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override public int getCount() {
            return tabFragments.size();
        }

        @NonNull @Override public Fragment getItem(int position) {
            return tabFragments.get(position);
        }
    }

    public final void updateEmptyView(boolean isConnected) {
        // Posted to the main thread because the network listener may call this from another
        // thread. When isConnected is false the empty view covers the content.
        getActivity().runOnUiThread(() -> {
            if (isConnected) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so the activity fetch is repeated here
        // when the fragment becomes visible again.
        if (!hidden) {
            SysActivityManager.getInstance().fetchActivity(getContext());
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The result of this fetch arrives later through onSysActivityEvent.
        SysActivityManager.getInstance().fetchActivity(getContext());
    }

    /**
     * Without a thread mode EventBus delivers on the posting thread, which is why
     * refreshActivityIcon switches to the UI thread itself.
     */
    @Subscribe public void onSysActivityEvent(ActivityEvent event) {
        if (event == null) {
            return;
        }
        // Only code 0 is acted on; any other code, and a null event, leaves the icon untouched.
        if (event.getCode() == 0) {
            refreshActivityIcon();

            // The detail is opened automatically only when the manager reports it is not visible
            // and shouldShowActivity returns false.
            if (!SysActivityManager.getInstance().isVisible()
                    && (!SysActivityManager.getInstance().shouldShowActivity(getContext()))) {
                SysActivityManager.getInstance().openActivityDetail(getContext());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public final void refreshActivityIcon() {
        // A null activity hides the icon; otherwise its icon URL is loaded, with
        // app_ic_load_default as the fallback image, and the icon is shown.
        getActivity().runOnUiThread(() -> {
            SysActivityBean sysActivityBean = SysActivityManager.getInstance().getActivity();
            if (sysActivityBean == null) {
                activityIcon.setVisibility(View.GONE);
                return;
            }
            ImageLoader.loadImageOrGif(getContext(),
                    activityIcon,
                    sysActivityBean.getActivityIconUrl(),
                    R.drawable.app_ic_load_default);
            activityIcon.setVisibility(View.VISIBLE);
        });
    }

}
