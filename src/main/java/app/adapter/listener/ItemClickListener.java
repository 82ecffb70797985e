package app.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * item点击监听
 */

public interface ItemClickListener {

    /**
     * onItemClick
     *
     * @param adapter  {@link BaseQuickAdapter}
     * @param view     点击的view
     * @param position 点击的position
     */
    void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
