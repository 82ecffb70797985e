package com.dradavel.boss.basic.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the bottom dialogs: a full-width panel at the bottom of the screen, without title.
 * Subclasses inflate their layout in onCreateView and call one entry from onViewCreated
 * (init, initialize, setupViews, initDialog or initViews); the entry runs the hooks the subclass
 * overrides in the order views → data/adapter → listeners.
 */
public class BaseBottomDialogFragment extends DialogFragment {

    private boolean settingUp;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 底部弹出，宽度铺满，高度随内容
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    public void init(View view) {
        setup(view);
    }

    public void initialize(View view) {
        setup(view);
    }

    public void setupViews(View view) {
        setup(view);
    }

    public void initDialog(View view) {
        setup(view);
    }

    /**
     * An entry for some dialogs and the find-views hook for others (which override it).
     */
    public void initViews(View view) {
        if (!settingUp) {
            setup(view);
        }
    }

    private void setup(View view) {
        settingUp = true;
        // 控件
        findViews(view);
        initView(view);
        initViews(view);
        bindViews(view);
        // 数据、适配器
        initData();
        initAdapter();
        setupAdapter();
        // 监听
        initListener();
        initListeners();
        bindListeners();
        bindClickListeners();
        setListeners();
        setupListeners();
        settingUp = false;
    }

    public void findViews(View view) {
    }

    public void initView(View view) {
    }

    public void bindViews(View view) {
    }

    public void initData() {
    }

    public void initAdapter() {
    }

    public void setupAdapter() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void bindClickListeners() {
    }

    public void setListeners() {
    }

    public void setupListeners() {
    }
}
