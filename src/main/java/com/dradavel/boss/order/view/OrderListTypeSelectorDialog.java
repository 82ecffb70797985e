/*
 * A top-anchored, full-width dialog that lists three order-type choices, where the list position
 * selectedIndex maps to a type key in both directions. setSelectedType turns a key into an index
 * before the dialog is shown, and getTypeKey turns the chosen index back into a key. When the view
 * exists, setupView binds the views, makes each header control dismiss the dialog, builds the
 * option list and sets the title from the current index. Tapping a row stores its index, updates
 * the title and dismisses, and every dismiss through this class notifies the
 * TypeSelectorDismissListener.
 */
package com.dradavel.boss.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderType;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：订单列表类型选择
 */
public class OrderListTypeSelectorDialog extends DialogFragment {
    public List<Integer> optionLabels;
    public ImageView closeButton;
    public ImageView backButton;
    public RecyclerView optionList;
    public TextView titleText;
    public RecyclerViewAdapter optionAdapter;
    /**
     * Index into optionLabels: 0 is the default type, 1 platform and 2 agency, the same numbering
     * used by getTypeKey and setSelectedType.
     */
    public int selectedIndex;
    public ImageView arrowIcon;
    public TypeSelectorDismissListener dismissListener;

    @Override
    public void dismiss() {
        // The listener runs after the framework dismiss, by which point selectedIndex already
        // holds the final choice.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Index 0, or any index not listed, yields the empty string as the key.
     */
    public String getTypeKey() {
        switch (selectedIndex) {
            case 1:
                return "PLATFORM";
            case 2:
                return "AGENCY";
            default:
                return "";
        }
    }

    public void setupView(View view) {
        bindViews(view);
        bindListeners();
        // Runs last because updateTitle needs titleText and optionList, which bindViews sets.
        updateTitle();
    }

    public void updateTitle() {
        // Builds the labels and adapter first because the title is read from optionLabels;
        // selectedIndex must be 0 to 2, or get throws.
        initOptions();
        titleText.setText(optionLabels.get(selectedIndex));
    }

    /**
     * Close, back, title and arrow each only dismiss, so the selection stays as it was.
     */
    public void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());
        backButton.setOnClickListener(view -> dismiss());
        titleText.setOnClickListener(view -> dismiss());
        arrowIcon.setOnClickListener(view -> dismiss());
    }

    public final void initOptions() {
        // The order of these additions defines the index meaning shared with getTypeKey and
        // setSelectedType.
        optionLabels = new ArrayList<>();
        optionLabels.add(R.string.order_type_def);
        optionLabels.add(R.string.order_source_serve);
        optionLabels.add(R.string.order_source_sale);

        RecyclerLayouts.setLinearLayoutManager(optionList, RecyclerView.VERTICAL);
        optionList.addItemDecoration(DecorationFactory.createThinDivider(getActivity()));
        optionAdapter = new RecyclerViewAdapter<>(getActivity(), optionLabels, R.layout.order_option_item, new HolderBinder<Integer>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder recyclerViewViewHolder, int i, Integer integer) {
                TextView title = recyclerViewViewHolder.getView(R.id.type_title_text);
                ImageView selectedIcon = recyclerViewViewHolder.getView(R.id.selected_icon);
                title.setText(integer);
                // Only the row that matches selectedIndex shows the check icon.
                if (selectedIndex == i) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }

                recyclerViewViewHolder.itemView.setOnClickListener(v -> {
                    // The state is updated before dismiss so that the dismiss listener sees the
                    // new selection.
                    selectedIndex = i;
                    titleText.setText(optionLabels.get(selectedIndex));
                    optionAdapter.notifyDataSetChanged();
                    dismiss();
                });
            }
        });
        optionList.setAdapter(optionAdapter);
    }

    public void bindViews(View view) {
        closeButton = view.findViewById(R.id.close_button);
        backButton = view.findViewById(R.id.back_button);
        titleText = view.findViewById(R.id.title_text);
        optionList = view.findViewById(R.id.type_list);

        ((ImageView) view.findViewById(R.id.close_button)).setImageResource(R.mipmap.c_close);
        ((ImageView) view.findViewById(R.id.back_button)).setImageResource(R.mipmap.c_top_up);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        arrowIcon.setRotation(180);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_list_type_selector_view, null);
        // The title feature is requested here, before the dialog's content is set, because Android
        // rejects window feature requests made after content exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(inflater, container, savedInstanceState);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied in onStart, once the dialog window exists: a transparent
        // background, top gravity, full width and wrap-content height make the dialog hang from
        // the top of the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back press or an outside tap cancels the dialog; routing that to dismiss() means those
        // paths also notify dismissListener.
        getDialog().setOnCancelListener(dialogInterface -> dismiss());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    /**
     * Call this before the view is created so the title and check mark reflect the key; an unknown
     * non-empty key leaves selectedIndex unchanged.
     */
    public void setSelectedType(@OrderType.Type String key) {
        if (TextUtils.isEmpty(key)) {
            selectedIndex = 0;
            return;
        }

        switch (key) {
            case "AGENCY":
                selectedIndex = 2;
                break;
            case "PLATFORM":
                selectedIndex = 1;
                break;
            default:
                break;
        }
    }

    public void showSafely(FragmentManager fm) {
        // Flushes queued fragment transactions so that isAdded and isVisible reflect a show that
        // was just committed.
        fm.executePendingTransactions();
        // An instance that is already added is dismissed first, which also fires the dismiss
        // listener, and is then shown again if it is not visible.
        if (this.isAdded()) {
            dismiss();
        }
        // Any exception from show, such as committing after state has been saved, is printed and
        // swallowed, so the dialog may simply not appear.
        try {
            if (!this.isVisible()) {
                super.show(fm, "OrderListTypeSelectorDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDismissListener(TypeSelectorDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface TypeSelectorDismissListener {
        void onDismiss();
    }
}
