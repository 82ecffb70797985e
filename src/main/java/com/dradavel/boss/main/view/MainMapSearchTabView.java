/*
 * A compound view that holds a two-tab TabLayout and turns tab changes into calls on a
 * TabSelectListener. Taps flow from the TabLayout's listener into selectTab. selectTab keeps the
 * last index in selectedTab and ignores repeats, so each change of tab notifies at most once.
 */
package com.dradavel.boss.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.google.android.material.tabs.TabLayout;

public class MainMapSearchTabView extends LinearLayout {

    public TabLayout tabLayout;
    public LinearLayout tabContainer;
    /**
     * -1 means no tab has been recorded yet, so the selectTab(0) call at the end of initView is
     * not treated as a repeat.
     */
    public int selectedTab = -1;
    public TabSelectListener tabListener;

    public interface TabSelectListener {
        void onFirstTabSelected();

        void onSecondTabSelected();
    }

    public MainMapSearchTabView(Context context) {
        super(context);
        initView();
    }

    public MainMapSearchTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainMapSearchTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.layout_main_map_search_tab, this);
        tabContainer = findViewById(R.id.content_main_map_tab);
        tabContainer.setBackgroundResource(R.color.bg_round_rectangle);
        tabLayout = findViewById(R.id.tab_main_map_search);
        //第一个标签
        TabLayout.Tab tab1 = tabLayout.newTab();
        // The tag holds the same string resource id as the text; nothing in this class reads it
        // back.
        tab1.setTag(R.string.label_map_search_nearby);
        tab1.setText(R.string.label_map_search_nearby);
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setTag(R.string.label_map_search_not_online);
        tab2.setText(R.string.label_map_search_not_online);
        tabLayout.addTab(tab2);

        // Only onTabSelected is handled, so tapping the tab that is already selected produces no
        // callback.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //默认选中第一个
        selectTab(0);
    }

    /**
     * Records the index and notifies, but does not move the TabLayout's own selection. During
     * construction tabListener is still null, so index 0 is stored without a callback. A listener
     * set afterwards gets no first-tab call until another tab has been chosen first. Indices other
     * than 0 and 1 are stored but notify nobody.
     */
    public final void selectTab(int index) {
        if (selectedTab == index) {
            return;
        }
        selectedTab = index;
        switch (selectedTab) {
            case 0:
                if (tabListener != null) {
                    tabListener.onFirstTabSelected();
                }
                break;
            case 1:
                if (tabListener != null) {
                    tabListener.onSecondTabSelected();
                }
                break;
        }
    }

    public void setOnTabClickListener(TabSelectListener listener) {
        tabListener = listener;
    }
}
