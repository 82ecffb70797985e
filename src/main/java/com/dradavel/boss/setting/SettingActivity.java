/*
 * A settings screen with a one-row list, About, and a logout button. initView sets up a vertical
 * linear layout with dividers, and initListeners builds the adapter from a list of string resource
 * ids and binds each row's text and click. initData wires up the logout button. Logout goes
 * through a confirm dialog whose positive button calls RootApplication.quitApp. Leaving through
 * the back key or exitPage sets RESULT_OK for the caller.
 */
package com.dradavel.boss.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.RootApplication;
import com.dradavel.boss.basic.BaseActivity;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DecorationFactory;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    public Button logoutButton;
    public ConfirmDialog logoutDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupViews();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerLayouts.setLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(DecorationFactory.createDivider(getHostContext()));
        logoutButton = findViewById(R.id.btn_logout);
    }

    @Override
    public void initListeners() {
        setTitle(R.string.setting_title);
        setRightTextVisible(true);
        setLeftIcon(R.drawable.ic_back);

        // The list holds string resource ids. Each id is bound as its row's text, and the row's
        // position decides what a click does.
        List<Integer> list = new ArrayList<>();
        list.add(R.string.setting_about);
        adapter = new RecyclerViewAdapter<>(this, list,
                R.layout.item_text_arrow, new HolderBinder<Integer>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, final int position, final Integer textId) {
                // Rows use item_text_arrow with its icon hidden.
                holder.getView(R.id.icon_image).setVisibility(View.GONE);
                TextView textView = holder.getView(R.id.text);
                textView.setText(textId);

                holder.itemView.setOnClickListener(v -> {
                    // Only position 0, About, has an action; any row added to the list needs its
                    // own position check here.
                    if (position == 0) {
                        startActivity(new Intent(getHostContext(), AboutActivity.class));
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    public final void showLogoutDialog() {
        // The dialog is built on the first click and reused afterwards. setCancelable(false) means
        // it is meant to close only through its cancel or confirm button.
        if (logoutDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.sure_logout)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, () -> RootApplication.getInstance().quitApp());
            logoutDialog = builder.create(getHostContext());
            logoutDialog.setCancelable(false);
        }
        logoutDialog.show();
    }

    @Override
    public void exitPage() {
        // The result is set before super.exitPage, so it is in place when the page closes.
        setResult(RESULT_OK);
        super.exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets RESULT_OK as well, so the caller gets the same result whichever
            // way the page is left. The key event still goes on to super.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
