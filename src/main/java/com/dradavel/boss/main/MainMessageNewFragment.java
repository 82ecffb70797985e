package com.dradavel.boss.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.message.model.UnreadMessageCountVo;

import app.message.model.MessageText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：订单、财务、系统三类消息各一页，外加在线客服会话页；页签上显示各类未读数。
 */
public class MainMessageNewFragment extends BaseFragment {

    // 页签顺序与 pages 一致，前三页的类型即 MainMessageTabFragment 的 type
    public static final String[] TYPES = {"ORDER", "FINANCE", "SYSTEM"};
    public static final String[] TITLES = {"订单", "财务", "系统", "客服"};

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView readAllButton;
    public List<Fragment> pages;
    /**
     * 未读数可能在视图建好前就到了，先存下，initViews 里再显示
     */
    public int[] unreadCounts = new int[TITLES.length];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main_message_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout_message);
        viewPager = view.findViewById(R.id.viewpager_message);
        readAllButton = view.findViewById(R.id.tv_message_read_all);

        // 已读一条或全部已读后，向服务端重新取未读数
        MainMessageTabFragment.MessageCountListener countListener = (type, count) -> refreshUnreadCounts();
        pages = new ArrayList<>(TITLES.length);
        for (String type : TYPES) {
            pages.add(new MainMessageTabFragment(type, countListener));
        }
        pages.add(new MainChatMessageFragment());

        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        showUnreadCounts();
        // 首次显示时也取一次：MainActivity 先前取到的未读数只交给已建好的消息页
        refreshUnreadCounts();
    }

    @Override
    public void initData() {
        // 全部已读只对当前的消息类型页有效，客服会话页隐藏按钮
        readAllButton.setOnClickListener(v -> {
            Fragment page = pages.get(viewPager.getCurrentItem());
            if (page instanceof MainMessageTabFragment) {
                ((MainMessageTabFragment) page).onMarkAllRead();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                readAllButton.setVisibility(position < TYPES.length ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void updateUnreadCounts(UnreadMessageCountVo countVo) {
        unreadCounts[0] = countVo.getOrder();
        unreadCounts[1] = countVo.getFinance();
        unreadCounts[2] = countVo.getSystem();
        showUnreadCounts();
    }

    /**
     * 向服务端重新取未读数，结果经 MainActivity 回到 updateUnreadCounts
     */
    public final void refreshUnreadCounts() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshUnreadCount();
        }
    }

    public final void showUnreadCounts() {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(getTabTitle(i));
        }
    }

    public final String getTabTitle(int position) {
        int count = unreadCounts[position];
        return count > 0 ? TITLES[position] + "(" + (count > 99 ? "99+" : count) + ")" : TITLES[position];
    }

    /**
     * 点击系统消息通知后，MainActivity 切到消息页并发来此事件：切到系统消息页并刷新。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageText event) {
        if (event == null || !"EVENT_SYSTEM_MESSAGE_SELECTED".equals(event.getText()) || viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(2);
        ((MainMessageTabFragment) pages.get(2)).resetAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        // 重建后适配器沿用 FragmentManager 里已有的页，这里让 pages 指向实际显示的页，并重新接上未读数回调
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.set(position, fragment);
            if (fragment instanceof MainMessageTabFragment) {
                ((MainMessageTabFragment) fragment).setOnMessageCountChangeListener((type, count) -> refreshUnreadCounts());
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }
}
