package com.dradavel.boss.basic.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 底部抽屉行为：包装布局里给 sheet 设的 BottomSheetBehavior，滑动回调多带 sheet 当前的 top。
 * sheet 须是 CoordinatorLayout 的子 View，且布局里设了 app:layout_behavior（BottomSheetBehavior）。
 */
public class SlideBehavior {

    private final BottomSheetBehavior<View> behavior;
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;

    private SlideBehavior(View sheet) {
        behavior = BottomSheetBehavior.from(sheet);
    }

    public static SlideBehavior of(View sheet) {
        return new SlideBehavior(sheet);
    }

    public static SlideBehavior attach(View sheet) {
        return of(sheet);
    }

    public void setHideable(boolean hideable) {
        behavior.setHideable(hideable);
    }

    public void setState(int state) {
        behavior.setState(state);
    }

    public int getState() {
        return behavior.getState();
    }

    public void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }

    public void setDraggable(boolean draggable) {
        behavior.setDraggable(draggable);
    }

    // 只保留最后设置的一个回调
    public void setSlideCallback(SlideCallback callback) {
        if (sheetCallback != null) {
            behavior.removeBottomSheetCallback(sheetCallback);
        }
        sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset, bottomSheet.getTop());
            }
        };
        behavior.addBottomSheetCallback(sheetCallback);
    }

    public interface SlideCallback {
        void onStateChanged(@NonNull View bottomSheet, int newState);

        void onSlide(@NonNull View bottomSheet, float slideOffset, int top);
    }
}
