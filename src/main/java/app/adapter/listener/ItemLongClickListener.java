package app.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * item长点击监听
 */

public interface ItemLongClickListener {

    /**
     * onItemLongClick
     *
     * @param adapter  {@link BaseQuickAdapter}
     * @param view     长点击的view
     * @param position 点击的position
     */
    boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
