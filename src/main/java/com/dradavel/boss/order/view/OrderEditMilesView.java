/*
 * Row that shows a primary distance and an optional secondary distance in km, with an edit icon
 * whose taps go out through OnEditListener. Each constructor inflates the layout and looks up the
 * children, so updateMiles can be called as soon as the view exists.
 */
package com.dradavel.boss.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavel.boss.R;

/**
 * 修改里程数 view
 */

public class OrderEditMilesView extends LinearLayout {

    public OrderEditMilesView(Context context) {
        super(context);
        initViews();
    }

    public OrderEditMilesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderEditMilesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TextView primaryMilesText;
    public TextView secondaryLabelText;
    public TextView secondaryMilesText;
    public ImageView editIcon;


    /**
     * Empty input becomes "0". Other input is parsed with Double.valueOf, which throws
     * NumberFormatException on non-numeric text. A zero value such as "0.0" is shown as "0", while
     * any other value keeps its original spelling (for example "12.50" stays "12.50") before it is
     * put into the km format string.
     */
    @SuppressLint("StringFormatMatches")
    public final String formatMiles(String miles) {
        String targetMiles = "0";
        if (!TextUtils.isEmpty(miles)) {
            Double target = Double.valueOf(miles);
            if (target == 0) {
                targetMiles = "0";
            } else {
                targetMiles = miles;
            }
        }
        return String.format(getContext().getString(R.string.order_value_distance_km_format), targetMiles);
    }

    public final void initViews() {
        inflate(getContext(), R.layout.view_order_edit_miles, this);
        primaryMilesText = findViewById(R.id.view_order_edit_miles_primary_text);
        secondaryMilesText = findViewById(R.id.view_order_edit_miles_secondary_text);
        secondaryLabelText = findViewById(R.id.view_order_edit_miles_secondary_title_text);
        editIcon = findViewById(R.id.view_order_edit_miles_icon);
        editIcon.setOnClickListener(view -> {
            if (editListener != null) {
                editListener.onEdit();
            }
        });
    }

    /**
     * The Doubles become strings by concatenation, so 12.5 becomes "12.5" and 0.0 becomes "0.0",
     * which formatMiles then shows as "0". A null targetDrag hides both the secondary label and
     * the secondary value.
     */
    public void updateMiles(Double targetMiles, Double targetDrag) {
        primaryMilesText.setText(formatMiles(targetMiles + ""));
        if (targetDrag == null) {
            secondaryLabelText.setVisibility(GONE);
            secondaryMilesText.setVisibility(GONE);
        } else {
            secondaryLabelText.setVisibility(VISIBLE);
            secondaryMilesText.setVisibility(VISIBLE);
            secondaryMilesText.setText(formatMiles(targetDrag + ""));
        }
    }

    public OnEditListener editListener;

    public void setOnEditListener(OnEditListener listener) {
        editListener = listener;
    }

    public interface OnEditListener {
        void onEdit();
    }
}
