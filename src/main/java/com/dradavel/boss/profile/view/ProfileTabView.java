/*
 * A LinearLayout holding a Material TabLayout with two fixed tabs, base info and history, which
 * turns tab selection into calls on an optional OnTabClickListener. Every constructor runs
 * setupTabs, which inflates the layout, adds both tabs, registers a selection listener and selects
 * index 0. selectTab records the last index in selectedIndex and ignores repeats, so a listener
 * method fires only when the selection changes. Because setupTabs runs inside the constructor, its
 * selectTab(0) happens before setOnTabClickListener can be called, and a later selectTab(0) is
 * skipped since selectedIndex is already 0.
 */
package com.dradavel.boss.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 资料页顶部的TAB选项卡
 */
public class ProfileTabView extends LinearLayout {

    /**
     * -1 stands for nothing selected yet, so the first selectTab(0) in setupTabs passes the
     * equality check.
     */
    public int selectedIndex = -1;

    public TabLayout tabLayout;

    public ProfileTabView(Context context) {
        super(context);
        setupTabs();
    }

    public ProfileTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupTabs();
    }

    public ProfileTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTabs();
    }

    public void setupTabs() {
        inflate(getContext(), R.layout.view_profile_tab, this);
        tabLayout = (TabLayout)findViewById(R.id.tabs);

        TabLayout.Tab firstTab = tabLayout.newTab();
        // Both tag and text hold the string resource id; updateSecondTabCount later replaces the
        // second tab's text with a formatted string.
        firstTab.setTag(R.string.profile_tab_base_info);
        firstTab.setText(R.string.profile_tab_base_info);

        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setTag(R.string.profile_tab_history);
        secondTab.setText(R.string.profile_tab_history);
        tabLayout.addTab(secondTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only two tabs are added, so the position here is 0 or 1.
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        selectTab(0);
    }

    public final void selectTab(int index) {
        // A repeated index is dropped. For example, calling selectTab(0) while selectedIndex is 0
        // fires nothing.
        if (selectedIndex == index)
            return;

        selectedIndex = index;
        // An index other than 0 or 1 still updates selectedIndex but calls no listener.
        switch (index) {
            case 0:
                if (tabClickListener != null)
                    tabClickListener.onFirstTabSelected();
                break;
            case 1:
                if (tabClickListener != null)
                    tabClickListener.onSecondTabSelected();
                break;
        }
    }

    /**
     * 更新第二个TAB显示的数量
     */
    public void updateSecondTabCount(int tripsCount) {
        // Expects the second tab from setupTabs at position 1. The history string resource serves
        // as the format pattern, so a count of 3 fills its placeholder with 3.
        TabLayout.Tab tripTab = tabLayout.getTabAt(1);
        tripTab.setText(String.format(getContext().getString(R.string.profile_tab_history), tripsCount));
    }


    public OnTabClickListener tabClickListener;

    public interface OnTabClickListener {

        /**
         * 当第一个TAB被选中时触发
         */
        void onFirstTabSelected();

        /**
         * 当第二个TAB被选中时触发
         */
        void onSecondTabSelected();
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

}
