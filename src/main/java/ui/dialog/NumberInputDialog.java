/*
 * Shows a centred dialog in which the user types a whole number from 1 to 999. Confirm reads the
 * field, rejects empty, non-numeric or out-of-range input with a toast, and otherwise hands the
 * normalised number to the listener and closes. Cancel tells the listener and closes. show refills
 * the last accepted value and gives the field focus with the keyboard.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dradavel.boss.R;

import app.ui.dialog.ToastUtils2;
import app.util2.ScreenUtils;

public class NumberInputDialog extends Dialog implements View.OnClickListener {

    /**
     * onValueConfirmed receives the number re-formatted as a string; onCancel runs before the
     * dialog is dismissed.
     */
    public interface OptionClickListener {
        void onValueConfirmed(String value);
        void onCancel();
    }

    public OptionClickListener listener;
    public EditText inputField;
    /**
     * Last text read on confirm; set to null when validation fails, and used by show to refill the
     * field.
     */
    public String value;
    public Button confirmButton;
    public Button cancelButton;

    public NumberInputDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public String getValue() {
        return value;
    }

    /**
     * Run from the constructor, so the views exist before any listener is set or show is called;
     * being final, subclasses cannot override a method that runs during construction.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invoice_alert, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int dialog_padding = getContext().getResources().getDimensionPixelSize(R.dimen.activity_margin);
        // Screen width minus activity_margin on each side: a 1080px screen with a 48px margin
        // gives a 984px dialog.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - (dialog_padding * 2);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.o);

        inputField = (EditText) view.findViewById(R.id.invoice_alert_et);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window window = getWindow();
        // Asks for the soft keyboard to be shown when the window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.confirm_btn:
                value = inputField.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    ToastUtils2.showToastRes(getContext(), R.string.dialog_invoice_alert_et_message);
                    return;
                }
                try {
                    // Integer.valueOf throws for non-digit text or values beyond int range; the
                    // catch below treats that like an out-of-range number.
                    int number = Integer.valueOf(value);
                    // Accepted range is 1 to 999 inclusive; 0, negatives and 1000 clear the field
                    // and keep the dialog open.
                    if (number <= 0 || number > 999) {
                        value = null;
                        inputField.setText("");
                        ToastUtils2.showToastRes(getContext(), R.string.confirmed_invoice_amount_data_illegal);
                        return;
                    }
                    // Re-formatting drops leading zeros and a plus sign, so "007" or "+7" is
                    // reported as "7".
                    value = String.valueOf(number);
                } catch (Exception e) {
                    value = null;
                    inputField.setText("");
                    ToastUtils2.showToastRes(getContext(), R.string.confirmed_invoice_amount_data_illegal);
                    return;
                }
                if (listener != null) {
                    listener.onValueConfirmed(value);
                }
                dismiss();
                break;
        }
    }

    public void setOnOptionClickListener(OptionClickListener l) {
        this.listener = l;
    }

    @Override
    public void show() {
        super.show();
        // Reopening the same dialog shows the number confirmed last time.
        if (!TextUtils.isEmpty(value)) {
            inputField.setText(value);
        }
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        // setShowSoftInputOnFocus exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputField.setShowSoftInputOnFocus(true);
        }
        inputField.requestFocus();
    }
}
