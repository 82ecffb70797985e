/*
 * A bottom-sheet dialog for picking order service types: a left list of category names and a right
 * checkbox list with an "all" row, one row per category and the category's options. initData
 * flattens the session's order categories into both lists, the bind code records taps in
 * mCheckedState keyed by row position, and applyCheckState keeps the category and "all" rows
 * consistent with their options. Confirm snapshots the state into mSavedCheckedState and reports
 * comma-joined ids and names. Cancel or any dismissal rolls back to that snapshot. initListeners
 * uses the buttons, so initViews must have run before it.
 */
package com.dradavel.boss.account.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.BaseBottomDialogFragment;
import com.dradavel.boss.order.model.OrderBigCategoryBean;
import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.order.model.OrderServiceTypeBean;

import app.ui.dialog.ToastUtils2;
import app.notice.AppSession;
import expand.adapter.GroupAdapter;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 订单服务类型对话框
 */
public class AccountOrderDetailOrderServiceTypeDialog extends BaseBottomDialogFragment {
    private Button mCancelBtn, mConfirmBtn;
    private RecyclerView mCategoryRv, mOptionRv;

    // default visible item count of the option list
    private int DEFAULT_VISIBLE_COUNT = 7;
    /**
     * Row kinds of the option list, taken from the row's id by getGroupViewType: 0 is the "all"
     * row, a negative id is a category row, and a positive id is a selectable option.
     */
    private int mViewTypeHeader = 0, mViewTypeGroup = 1, mViewTypeItem = 2;

    // item checked state
    private ArrayMap<Integer, Boolean> mCheckedState; // keep in real time
    private ArrayMap<Integer, Boolean> mSavedCheckedState; // save to state for truth data recovering
    /**
     * mOptionItems is the flat option list: "all" at 0, then each category row followed by its
     * options; mCategoryItems has one entry per category, holding where its first option sits in
     * that flat list.
     */
    private ArrayList<OrderServiceTypeBean> mOptionItems, mCategoryItems;
    private String mSelectedOptionIds, mSelectedOptionNames;
    private RecyclerViewAdapter<OrderServiceTypeBean> mOptionAdapter, mCategoryAdapter;
    /**
     * Highlighted row of the category list; starting at 0 highlights the first category.
     */
    private int mSelectedPosition;
    /**
     * A category whose first option lies closer to the list end than this many rows makes the
     * option list jump to its last row.
     */
    private int mVisibleCount = DEFAULT_VISIBLE_COUNT;

    private DismissListener mDismissListener;
    private OptionListener mOptionListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attachment_cashier_order_option, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews(View view) {
        mCancelBtn = view.findViewById(R.id.abd_cao_cancel);
        mConfirmBtn = view.findViewById(R.id.abd_cao_confirm);

        mCategoryRv = view.findViewById(R.id.abd_cao_category_rv);
        RecyclerLayouts.setLinearLayoutManager(mCategoryRv, RecyclerView.VERTICAL);
        mOptionRv = view.findViewById(R.id.abd_cao_rv);
        RecyclerLayouts.setLinearLayoutManager(mOptionRv, RecyclerView.VERTICAL);
    }

    @Override
    public void initData() {
        mCategoryItems = new ArrayList<>();
        mOptionItems = new ArrayList<>();
        // Position of the first category's first option: 0 is the "all" row and 1 is the first
        // category row.
        int index = 2;
        OrderCategoryBean orderCategory = AppSession.getInstance(getContext()).getOrderCategory();
        List<OrderBigCategoryBean> services = orderCategory != null ? orderCategory.getServices() : null;
        if (orderCategory == null || services == null || services.isEmpty()) {
            ToastUtils2.showToastRes(getContext(), R.string.app_get_category_fail);
            return;
        }
        // The "all" row uses id 0, which getGroupViewType maps to the header type.
        mOptionItems.add(new OrderServiceTypeBean(0, getString(R.string.abd_cao_title)));
        for (int i = 0; i < services.size(); i++) {
            if (i != 0) {
                // Skips past the previous category's options plus this category's own row, e.g.
                // with 3 options in the first category its options sit at 2–4, the next category
                // row at 5, and its first option at 6.
                index += services.get(i - 1).getGroupValue().size() + 1;
            }
            // Category rows get ids -1, -2, … so that applyCheckState can recover the category
            // index as |id| - 1.
            mCategoryItems.add(new OrderServiceTypeBean(-i - 1, services.get(i).getGroupName(), index));
            mOptionItems.add(new OrderServiceTypeBean(-i - 1, services.get(i).getGroupName()));
            for (int j = 0; j < services.get(i).getGroupValue().size(); j++) {
                mOptionItems.add(services.get(i).getGroupValue().get(j));
            }
        }
        initCategoryList();
        initServiceList();
    }

    @Override
    public void initListeners() {
        // Discards unconfirmed taps by restoring the last confirmed snapshot before the dialog
        // closes.
        mCancelBtn.setOnClickListener(v -> {
            // 点击取消以check state save 中的数据为准
            mCheckedState = copyCheckedState(mSavedCheckedState);
            if (mOptionAdapter != null) {
                mOptionAdapter.notifyDataSetChanged();
            }
            dismiss();
        });

        mConfirmBtn.setOnClickListener(v -> {
            // A copy is stored so later taps on mCheckedState cannot alter the confirmed snapshot.
            mSavedCheckedState = copyCheckedState(mCheckedState);
            updateSelection();
            if (mOptionListener != null) {
                mOptionListener.onOptionSelected(mSelectedOptionIds, mSelectedOptionNames);
            }
            dismiss();
        });
    }


    /**
     * Also rolls back after confirm, but then the snapshot equals the current state, so nothing
     * changes; the external dismiss listener runs after the rollback.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // 意外关闭也以checked save中的数据为准
        mCheckedState = copyCheckedState(mSavedCheckedState);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void setOnOptionListener(OptionListener optionListener) {
        mOptionListener = optionListener;
    }

    /**
     * Copies entry by entry, so the two maps never share changes.
     */
    private ArrayMap<Integer, Boolean> copyCheckedState(ArrayMap<Integer, Boolean> checkedState) {
        // Null input is returned as is; any other input yields a new map.
        if (checkedState == null) {
            return checkedState;
        }

        int size = checkedState.size();
        ArrayMap<Integer, Boolean> copy = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            copy.put(checkedState.keyAt(i), checkedState.get(checkedState.keyAt(i)));
        }
        return copy;
    }

    /**
     * Returns the last category whose first option is at or before the position, which is the
     * category containing an option row; -1 if no categories exist or the position is before the
     * first option.
     */
    private int findGroupIndex(int position) {
        if (mCategoryItems == null || mCategoryItems.isEmpty()) {
            return -1;
        }
        int index = -1;
        int size = mCategoryItems.size();
        for (int i = 0; i < size; i++) {
            if (position >= mCategoryItems.get(i).getLocalFirstChildPositionInList()) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Recomputes the category row's check from its options, then the "all" row's check from every
     * row after it. It does nothing when the map is empty.
     */
    private void updateGroupCheckState(Integer currentGroupIndex) {
        if (mCheckedState == null || mCheckedState.isEmpty()) {
            return;
        }

        if (mOptionItems == null || mOptionItems.isEmpty()) {
            return;
        }

        // check if the group checkbox needs updating
        if (currentGroupIndex != null && currentGroupIndex < mCategoryItems.size()) {
            int checkCount = 0;
            if (mCategoryItems == null || mCategoryItems.isEmpty()) {
                return;
            }
            int startPosition = mCategoryItems.get(currentGroupIndex).getLocalFirstChildPositionInList();
            // The next category's row sits at its first option minus 1, so this category's last
            // option is at minus 2; the final category runs to the end of the list.
            int lastPosition = currentGroupIndex < mCategoryItems.size() - 1 ?
                    mCategoryItems.get(currentGroupIndex + 1).getLocalFirstChildPositionInList() - 2 :
                    mOptionItems.size() - 1;
            int count = lastPosition - startPosition + 1;
            for (int i = startPosition; i < startPosition + count; i++) {
                if (mCheckedState.containsKey(i) && mCheckedState.get(i)) {
                    checkCount += 1;
                }
            }

            // check if need to update group[all] checkbox
            int groupPosition = mCategoryItems.get(currentGroupIndex).getLocalFirstChildPositionInList() - 1;
            // The category row is checked only when every one of its options is checked, e.g. 3 of
            // 3 checked marks it, 2 of 3 unmarks it.
            if (checkCount == count) {
                mCheckedState.put(groupPosition, true);
            } else {
                mCheckedState.put(groupPosition, false);
            }
        }

        // check [all] check
        int checkCount = 0;
        int count = mOptionItems.size();
        // Counts from 1 so the "all" row itself is left out; category rows are counted too, so
        // every non-"all" row must be true.
        for (int i = 1; i < count; i++) {
            if (mCheckedState.containsKey(i) && mCheckedState.get(i)) {
                checkCount += 1;
            }
        }
        if (checkCount == count - 1) {
            mCheckedState.put(0, true);
        } else {
            mCheckedState.put(0, false);
        }
    }

    /**
     * Turns the live checked state into the result strings: the "all" title with null ids when
     * "all" is checked, otherwise the checked options' ids and names, each comma-joined; empty
     * results become null.
     */
    public void updateSelection() {
        if (mOptionItems == null || mOptionItems.isEmpty()) {
            mSelectedOptionIds = mSelectedOptionNames = null;
            return;
        }
        if (mCheckedState == null || mCheckedState.isEmpty()) {
            mSelectedOptionIds = mSelectedOptionNames = null;
            return;
        }
        if (mCheckedState.get(0)) {
            // select [all]
            mSelectedOptionNames = getString(R.string.abd_cao_title);
            mSelectedOptionIds = null;
        } else {
            StringBuilder ss = new StringBuilder();
            StringBuilder ss2 = new StringBuilder();
            Set<Integer> keySet = mCheckedState.keySet();
            // Keys come in the map's own order, not in tap order.
            for (Integer pos : keySet) {
                if (mCheckedState.get(pos)) {
                    OrderServiceTypeBean bean = mOptionItems.get(pos);
                    // Only option rows have positive ids, so the "all" and category rows are left
                    // out of the result.
                    if (bean.getId() > 0) {
                        ss.append(bean.getId() + ",");
                        ss2.append(bean.getName() + ",");
                    }
                }
            }
            String selectedIds = ss.toString();
            if (!TextUtils.isEmpty(selectedIds)) {
                // Drops the trailing comma, e.g. checked options with ids 11 and 13 give "11,13".
                mSelectedOptionIds = selectedIds.substring(0, selectedIds.length() - 1);
            } else {
                mSelectedOptionIds = null;
            }
            String selectedNames = ss2.toString();
            if (!TextUtils.isEmpty(selectedNames)) {
                mSelectedOptionNames = selectedNames.substring(0, selectedNames.length() - 1);
            } else {
                mSelectedOptionNames = null;
            }
        }
    }

    /**
     * Called after any dismissal, once the checked state has been rolled back.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the confirmed selection; ids is null when "all" is chosen or nothing is checked.
     */
    public interface OptionListener {
        void onOptionSelected(String ids, String names);
    }

    /**
     * Builds the category list; tapping a category highlights it and scrolls the option list to
     * that category's options.
     */
    private void initCategoryList() {
        mCategoryAdapter = new RecyclerViewAdapter<>(getContext(), mCategoryItems, R.layout.attachment_cashier_option_category_item, new HolderBinder<OrderServiceTypeBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, OrderServiceTypeBean itemData) {
                TextView tv = holder.getView(R.id.acoci_tv);
                tv.setText(itemData.getName());
                if (mSelectedPosition == position) {
                    tv.setBackgroundResource(R.drawable.viewgroup_bg_selected);
                } else {
                    tv.setBackgroundResource(R.drawable.viewgroup_bg_normal);
                }
                holder.itemView.setOnClickListener(v -> {
                    if (mSelectedPosition == position) {
                        return;
                    }
                    mSelectedPosition = position;
                    // The first category jumps to the top. Otherwise, with 20 rows and 7 visible,
                    // a category whose first option is at 15 (15 + 7 > 20) jumps to row 19, and
                    // one whose first option is at 6 jumps to row 6.
                    if (position == 0) {
                        mOptionRv.scrollToPosition(0);
                    } else if (itemData.getLocalFirstChildPositionInList() + mVisibleCount > mOptionItems.size()) {
                        mOptionRv.scrollToPosition(mOptionItems.size() - 1);
                    } else {
                        mOptionRv.scrollToPosition(itemData.getLocalFirstChildPositionInList());
                    }
                    mCategoryAdapter.notifyDataSetChanged();
                });
            }
        });
        mCategoryRv.setAdapter(mCategoryAdapter);

    }

    /**
     * Builds the checkbox list, where each row's tap goes through applyCheckState to update the
     * related rows.
     */
    private void initServiceList() {
        mOptionAdapter = new RecyclerViewAdapter<>(getContext(), mOptionItems, new int[]{R.layout.attachment_cashier_option_item, R.layout.attachment_cashier_option_item, R.layout.attachment_cashier_option_header}, new GroupAdapter<OrderServiceTypeBean>() {
            @Override
            public int getGroupViewType(int position) {
                // Positions outside the list fall back to the header type.
                if (mOptionItems.size() > 0 && position < mOptionItems.size()) {
                    int id = mOptionItems.get(position).getId();
                    if (id == 0) {
                        return mViewTypeHeader;
                    } else if (id < 0) {
                        return mViewTypeGroup;
                    } else {
                        return mViewTypeItem;
                    }
                } else {
                    return mViewTypeHeader;
                }
            }

            @Override
            public void bindGroupItem(RecyclerViewViewHolder parentViewHolder, int position, OrderServiceTypeBean groupItem) {
                TextView tv = parentViewHolder.getView(R.id.acoii_content_tv);
                CheckBox checkBox = parentViewHolder.getView(R.id.acoii_checkbox);
                tv.setText(groupItem.getName());
                if (getGroupViewType(position) == mViewTypeGroup) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.key_text_light));
                } else {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.sub_text_normal));
                }
                // check box
                checkBox.setChecked(mCheckedState != null && mCheckedState.containsKey(position) && mCheckedState.get(position));
                // The listener keeps the position from bind time, which is the key written into
                // mCheckedState.
                checkBox.setOnClickListener(v -> {
                    if (mCheckedState == null) {
                        mCheckedState = new ArrayMap<>();
                    }
                    boolean isChecked;
                    // A checked row is unchecked by removing its key; any other row is set to
                    // true, so isChecked is true on this path.
                    if (mCheckedState.containsKey(position) && mCheckedState.get(position)) {
                        mCheckedState.remove(position);
                        isChecked = false;
                    } else {
                        isChecked = mCheckedState.containsKey(position) && mCheckedState.get(position);
                        isChecked = !isChecked;
                        mCheckedState.put(position, isChecked);
                    }
                    applyCheckState(getGroupViewType(position), groupItem.getId(), position, isChecked);
                });
            }
        });
        mOptionRv.setAdapter(mOptionAdapter);
    }

    /**
     * Spreads one row's new check to the rows that depend on it and then redraws the whole option
     * list.
     */
    private void applyCheckState(int groupViewType, int groupId, int position, boolean isChecked) {
        // when on item checked, need update [group] and [all] states
        if (groupViewType == mViewTypeItem) {
            // An option tap only refreshes its category row and the "all" row; an option with no
            // category found is ignored and nothing is redrawn.
            Integer currentGroupIndex = findGroupIndex(position);
            if (currentGroupIndex == -1) {
                return;
            }
            updateGroupCheckState(currentGroupIndex);
            mOptionAdapter.notifyDataSetChanged();
            return;
        } else {
            // A category id of -1 maps to index 0; the "all" row's id 0 gives -1, which only the
            // category branch would use.
            int groupIndex = Math.abs(groupId) - 1;
            if (groupIndex >= mOptionItems.size()) return;

            if (groupViewType == mViewTypeHeader) {
                // 全选/全不选
                if (isChecked) {
                    // select all
                    for (int i = 0; i < mOptionItems.size(); i++) {
                        // Checking "all" marks every row, including every category row and the
                        // "all" row itself.
                        mCheckedState.put(i, true);
                    }
                } else {
                    // Unchecking "all" removes every key, so every row shows unchecked.
                    mCheckedState.clear();
                }
            } else if (groupViewType == mViewTypeGroup) {
                // 子项全选/全不选
                int startPosition = mCategoryItems.get(groupIndex).getLocalFirstChildPositionInList();
                // Same bounds as in updateGroupCheckState: from the category's first option up to
                // the row before the next category row.
                int lastPosition = groupIndex < mCategoryItems.size() - 1 ?
                        mCategoryItems.get(groupIndex + 1).getLocalFirstChildPositionInList() - 2 :
                        mOptionItems.size() - 1;
                int count = lastPosition - startPosition + 1;
                for (int i = startPosition; i < startPosition + count; i++) {
                    mCheckedState.put(i, isChecked);
                }
                // Recomputes this category row from its options, which also refreshes the "all"
                // row.
                updateGroupCheckState(groupIndex);
            }
            mOptionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the live state, which may hold unconfirmed taps; true only when the "all" row is
     * checked.
     */
    public boolean isAllSelected() {
        return mCheckedState != null && !mCheckedState.isEmpty() && mCheckedState.containsKey(0) && mCheckedState.get(0);
    }
}
