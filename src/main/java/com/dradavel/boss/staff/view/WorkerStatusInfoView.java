/*
 * Wraps a WorkerInfoView with an account status label and an optional close button. bindUser sets
 * the label from the user's status and alive flag, then hands the user and the phone listener to
 * the inner view. The remaining setters pass straight through to that inner view. The close button
 * calls the listener only while it is shown, and hiding it drops the listener.
 */
package com.dradavel.boss.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.profile.model.UserBean;

public class WorkerStatusInfoView extends RelativeLayout {

    public TextView statusView;
    public WorkerInfoView infoView;
    public ImageView closeButton;

    public CloseListener closeListener;

    public WorkerStatusInfoView(Context context) {
        super(context);
        initViews();
    }

    public WorkerStatusInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkerStatusInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.view_worker_status_info, this);
        statusView = findViewById(R.id.statusView);
        closeButton = findViewById(R.id.closeButton);
        infoView = findViewById(R.id.infoView);
    }

    /**
     * A null user changes nothing, neither the label nor the inner row.
     */
    public void bindUser(UserBean user, WorkerInfoView.PhoneClickListener phoneClickListener) {
        if (user == null) return;
        setStatus(user);
        setStatusVisible(true);
        infoView.bindUser(user, phoneClickListener);
    }

    /**
     * The label shows the enable string only for a null user or for a status exactly equal to
     * "ENABLED". For a non-null user, applyStatusColor then sets the color; for example, a
     * disabled user who is not alive gets the disable text in color_cg5.
     */
    public void setStatus(UserBean user) {
        if (user != null && !"ENABLED".equals(user.getStatus())) {
            statusView.setText(R.string.user_status_disable);
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
        } else {
            statusView.setText(R.string.user_status_enable);
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct11));
        }
        if (user != null) {
            applyStatusColor(user.isAlive());
        }
    }

    /**
     * Alive gives color_ct11 and anything else gives color_cg5, replacing whatever color setStatus
     * picked.
     */
    public final void applyStatusColor(boolean alive) {
        if (alive) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct11));
        } else {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cg5));
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        View containerView = findViewById(R.id.containerView);
        containerView.setBackgroundResource(resid);
    }

    public void setStatusVisible(boolean visible) {
        if (visible) {
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(GONE);
        }
    }

    /**
     * The click handler reads closeListener at tap time, so setOnCloseListener may come before or
     * after this call. Hiding clears closeListener, so showing the button again needs a new
     * setOnCloseListener call.
     */
    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(view -> {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            });
        } else {
            closeButton.setVisibility(GONE);
            closeButton.setOnClickListener(null);
            closeListener = null;
        }
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setPhone(String phone) {
        infoView.setPhone(phone);
    }

    public void setCompany(String company) {
        infoView.setCompany(company);
    }

    public void setLocation(String location) {
        infoView.setLocation(location);
    }

    public void setLocationVisible(boolean visible) {
        infoView.setLocationVisible(visible);
    }

    public void setNameMaxWidth(@DimenRes int widthResId) {
        infoView.setNameMaxWidth(widthResId);
    }


    public void setSubStatus1(String status) {
        infoView.setSubStatus1(status);
    }

    public void setSubStatus2(String status) {
        infoView.setSubStatus2(status);
    }

    /**
     * Called when the visible close button is tapped.
     */
    public interface CloseListener {
        void onClose();
    }
}
