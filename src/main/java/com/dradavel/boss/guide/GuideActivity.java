/*
 * Shows a first-run guide as a horizontal pager of three pages, each described by an Integer array
 * of drawable, title and content resource ids. initView finds the list and indicator group,
 * initListeners builds the page list and adapter, and initData hooks the scroll listener. initView
 * must run before the other two, because both use the fields it sets. Only the last page shows the
 * enter button. Its click either just closes the guide or, for any other launch action, clears the
 * first-run flag and opens login.
 */
package com.dradavel.boss.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.login.LoginActivity;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.notice.AppSession;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RadioGroup indicatorGroup;
    public RecyclerViewAdapter adapter;
    /**
     * Each entry is {background drawable, title string, content string}, and the binder reads
     * indices 0, 1 and 2 in that order.
     */
    public List<Integer[]> guidePages;
    /**
     * Read from the launching intent at the end of initListeners; the click handler reads it only
     * when the button is tapped, so it is set by then and may be null when the intent has no
     * action.
     */
    public String action;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlainContentView(R.layout.ac_guide);
        setupViews();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_guide_list);
        // The idle-scroll handler casts the list's layout manager to LinearLayoutManager, so
        // whatever this helper installs has to be one.
        RecyclerLayouts.setPagerLayoutManager(recyclerView, LinearLayoutManager.HORIZONTAL);
        indicatorGroup = findViewById(R.id.rg_indicators);
    }

    @Override
    public void initListeners() {
        guidePages = new ArrayList<>();
        guidePages.add(new Integer[]{R.drawable.bg_guide1, R.string.login_guide1, R.string.login_guide1_content});
        guidePages.add(new Integer[]{R.drawable.bg_guide2, R.string.login_guide2, R.string.login_guide2_content});
        guidePages.add(new Integer[]{R.drawable.bg_guide3, R.string.login_guide3, R.string.login_guide3_content});

        adapter = new RecyclerViewAdapter<>(this, guidePages, R.layout.fg_guide_item, new HolderBinder<Integer[]>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, Integer[] bean) {
                ImageView bgIv = (ImageView) holder.getView(R.id.iv_bg);
                TextView titleTv = (TextView) holder.getView(R.id.tv_title);
                TextView contentTv = (TextView) holder.getView(R.id.tv_content);
                Button enterBtn = (Button) holder.getView(R.id.btn_enter);
                // Both branches set visibility because holders are recycled: with three pages only
                // position 2 shows the button, and a reused holder that showed it must hide it
                // again.
                if (position == guidePages.size() - 1) {
                    enterBtn.setVisibility(View.VISIBLE);
                } else {
                    enterBtn.setVisibility(View.GONE);
                }

                bgIv.setImageResource(bean[0]);
                titleTv.setText(bean[1]);
                contentTv.setText(bean[2]);
                enterBtn.setOnClickListener(v -> {
                    // Constant-first equals: a null action takes the else branch, which turns off
                    // the first-run flag, opens login and closes the guide.
                    if ("ACTION_FROM_ABOUT".equals(action)) {
                        GuideActivity.this.finish();
                    } else {
                        AppSession.getInstance(GuideActivity.this.getHostContext()).setFirstRun(false);
                        startActivity(new Intent(GuideActivity.this.getHostContext(), LoginActivity.class));
                        GuideActivity.this.finish();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        action = getIntent().getAction();
    }

    @Override
    public void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once a swipe settles, the page that is fully visible picks the indicator:
                    // index 2 looks up the id named rb_3, so the layout's radio buttons must be
                    // named from rb_1 upward.
                    int pos = ((LinearLayoutManager) GuideActivity.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    indicatorGroup.check(getResources().getIdentifier("rb_" + (pos + 1), "id", getPackageName()));
                }
            }
        });
    }
}
