/*
 * Button for resending an SMS code. Once started, it disables itself and counts down 60 seconds in
 * one-second ticks showing the remaining seconds, then restores its label and re-enables.
 */
package com.dradavel.boss.basic.view;

import android.content.Context;
import com.dradavel.boss.R;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ResendButton extends AppCompatButton {

    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are truncated to whole seconds, e.g. 45500 becomes 45, before
            // being fed to the format string.
            setText(String.format(getContext().getString(R.string.get_smscode_resend_tip), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            setText(R.string.get_smscode_resend);
            setEnabled(true);
        }
    };

    public ResendButton(Context context) {
        super(context);
        initView();
    }

    public ResendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        setBackgroundResource(R.drawable.bg_register_btn);
    }

    public void cancelCountDown() {
        countDownTimer.cancel();
        // The field is null afterward, so startCountDown must not follow on this instance.
        countDownTimer = null;
    }

    public void startCountDown() {
        setEnabled(false);
        countDownTimer.start();
    }
}
