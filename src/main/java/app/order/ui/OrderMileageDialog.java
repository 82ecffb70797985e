/*
 * Shows a centered dialog where the user edits an order's process mileage and, for trailer orders,
 * its trailer mileage, then returns both values as strings. setOrder only stores the order. show
 * displays the dialog and then setView fills the fields from the order, so setOrder must come
 * before show. The confirm button replaces empty text with "0" and passes the pair to
 * OnConfirmListener, and both buttons dismiss the dialog.
 */
package app.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderBean;

import app.util2.ScreenUtils;

public class OrderMileageDialog extends Dialog implements View.OnClickListener {

    public OnConfirmListener listener;

    public EditText dispatchingEt;
    public EditText trailingEt;
    public Button leftBtn;
    public Button rightBtn;

    public ConstraintLayout layoutTv;

    /**
     * Set after the first setView, so the trailer section's visibility is decided once per dialog
     * instance; a later order with a different trailer flag does not change it.
     */
    public boolean isFirst = false;

    public OrderBean order;

    public OrderMileageDialog(@NonNull Context context) {
        super(context);
        setContentView();
    }

    public final void setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_mileage_1, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int paddingHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
        // Screen width minus the horizontal padding on each side; for example, a 1080 px screen
        // with 48 px padding gives 984 px.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - paddingHorizontal * 2;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        dispatchingEt = contentView.findViewById(R.id.dispatching_et);
        trailingEt = contentView.findViewById(R.id.trailing_et);
        layoutTv = contentView.findViewById(R.id.layout_tv);
        leftBtn = contentView.findViewById(R.id.left_btn);
        rightBtn = contentView.findViewById(R.id.right_btn);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public final void setView() {
        if (order == null) return;

        if (!isFirst) {
            if (!order.isTrailerService()) {
                layoutTv.setVisibility(View.GONE);
            } else {
                layoutTv.setVisibility(View.VISIBLE);
            }
            isFirst = true;
        }

        // 处理里程
        if (order.getProcessMiles() != 0) {
            Double miles = order.getProcessMiles();
            dispatchingEt.setText(formatMiles(miles));
            // Moves the cursor to the end of the filled value, so typing appends to it.
            dispatchingEt.setSelection(dispatchingEt.getText().toString().length());
        }

        // 拖车里程
        if (order.getTrailerMiles() != 0) {
            Double miles = order.getTrailerMiles();
            trailingEt.setText(formatMiles(miles));
        }
    }

    /**
     * Whole values drop the decimal part: 12.0 gives "12" and 12.5 gives "12.5". Null or zero
     * gives "0".
     */
    public final String formatMiles(Double miles) {
        if (miles == null || miles == 0) {
            return "0";
        }
        if (miles - Math.floor(miles) != 0) {
            return String.valueOf(miles);
        } else {
            return String.valueOf(miles.intValue());
        }
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                dismiss();
                break;
            case R.id.right_btn:
                String processMiles = dispatchingEt.getText().toString();
                // 判断里程是否为空
                String trailerMiles = trailingEt.getText().toString();
                if (TextUtils.isEmpty(processMiles)) {
                    processMiles = "0";
                }
                // The trailer text gets the "0" default only for trailer orders; otherwise it is
                // passed exactly as typed, which may be empty. The check reads order directly, so
                // setOrder must have been called before confirming.
                if (order.isTrailerService()) {
                    if (TextUtils.isEmpty(trailerMiles)) {
                        trailerMiles = "0";
                    }
                }

                if (listener != null) {
                    listener.onConfirm(processMiles, trailerMiles);
                }

                dismiss();
                break;
        }
    }

    public void setOnOptionClickListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The fields are filled after super.show, and again on every later show.
        super.show();
        setView();
    }

    public interface OnConfirmListener {
        void onConfirm(String dispatchingMile, String trailingMile);
    }
}
