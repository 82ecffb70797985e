/*
 * Compound row that shows one worker: an avatar status dot, the name with an optional role, phone,
 * work status lines, location and company. initViews inflates the layout once per constructor and
 * routes clicks on the phone text and the phone icon to dispatchPhoneClick. Three bind methods
 * fill the row from either a UserBean or a StaffBean. They also remember the bean and the phone
 * listener that dispatchPhoneClick reads later. clearViews, startLoading and stopLoading give a
 * blinking placeholder for rows that are still loading. The avatar image is the shared
 * statusDrawable, which setWorkStatusDot and applyStatusColors recolor.
 */
package com.dradavel.boss.staff.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.view.AutoMaxLengthTextView;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.profile.model.UserBean;

import app.user.UserHelper;
import app.ui.drawable4.CircleDotDrawable;
import app.util2.ScreenUtils;

public class WorkerInfoView extends LinearLayout {

    public ImageView avatarView;
    public AutoMaxLengthTextView nameView;
    public TextView phoneView;

    public ImageView statusIcon;
    public ImageView gatheredIcon;
    public TextView workStatusView;
    public TextView subStatus1View;
    public TextView subStatus2View;

    public ImageView locationIcon;
    public TextView locationView;
    public TextView companyView;

    /**
     * Set by bindStaff or bindStaffStatus and read by dispatchPhoneClick, where it takes
     * precedence over user.
     */
    public StaffBean staff;
    public UserBean user;
    public PhoneClickListener phoneClickListener;

    /**
     * Single drawable reused as the avatar image, so each recolor changes this one instance.
     */
    public CircleDotDrawable statusDrawable;

    public WorkerInfoView(Context context) {
        super(context);
        initViews();
    }

    public WorkerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must run before any bind or setter, since they all dereference the views found here.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.view_worker_info, this);
        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.nameView);
        phoneView = findViewById(R.id.phoneView);
        statusIcon = findViewById(R.id.statusIcon);
        gatheredIcon = findViewById(R.id.gatheredIcon);
        workStatusView = findViewById(R.id.workStatusView);
        subStatus1View = findViewById(R.id.subStatus1View);
        subStatus2View = findViewById(R.id.subStatus2View);
        locationIcon = findViewById(R.id.locationIcon);
        locationView = findViewById(R.id.locationView);
        companyView = findViewById(R.id.companyView);

        statusDrawable = new CircleDotDrawable(getContext());

        phoneView.setOnClickListener(v -> dispatchPhoneClick());

        statusIcon.setOnClickListener(v -> dispatchPhoneClick());
    }

    /**
     * Staff is checked first, and no bind method clears the other bean, so once a staff has been
     * bound its registered cellphone is used even after bindUser. With no listener, or with
     * neither bean bound, a click does nothing.
     */
    public final void dispatchPhoneClick() {
        if (phoneClickListener != null && staff != null) {
            phoneClickListener.onPhoneClick(staff.getRegCellphone());
        } else if (phoneClickListener != null && user != null) {
            phoneClickListener.onPhoneClick(user.getCellphone());
        }
    }

    /**
     * A null user is ignored and the previous content stays.
     */
    public void bindUser(final UserBean user, PhoneClickListener phoneClickListener) {
        if (user == null) return;
        this.user = user;
        this.phoneClickListener = phoneClickListener;
        setNameAndRole(this.user.getUserName(), this.user.isAdmin(), this.user.getRoleName());
        setPhone(this.user.getCellphone());
        setOnlineStatus(this.user.isOnline());
        // applyStatusColors sets this text color again at the end of the method, with the same
        // colors when the user is alive.
        if (this.user.isOnline()) {
            workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr11));
        } else {
            workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
        }
        // Alive users get the empty_text string in the first sub-status and the time since
        // getLastSyncDt in the second; other users get that time in the first line and the second
        // is hidden.
        if (user.isAlive()) {
            subStatus1View.setText(R.string.empty_text);
            subStatus2View.setText(UserHelper.formatTimeAgo(getContext(), this.user.getLastSyncDt()));
            subStatus2View.setVisibility(VISIBLE);
        } else {
            subStatus1View.setText(UserHelper.formatTimeAgo(getContext(), this.user.getLastSyncDt()));
            subStatus1View.setVisibility(VISIBLE);
            subStatus2View.setVisibility(GONE);
        }
        if (this.user.getLocation() != null && !TextUtils.isEmpty(this.user.getLocation().getAddress())) {
            setLocation(this.user.getLocation().getAddress());
            setLocationVisible(true);
        } else {
            setLocationVisible(false);
        }
        // For a user who is not alive, applyStatusColors below recolors this dot to color_ct41, so
        // the count only decides the dot for alive users; for example, an alive user with 3
        // requests gets color_ct42.
        setWorkStatusDot(this.user.getServiceRequestCount());
        // Without an agency the company text is left as it was.
        if (this.user.getAgency() != null) {
            setCompany(this.user.getAgency().getName());
        }

        applyStatusColors(this.user.isAlive(), this.user.isOnline());
    }

    public void bindStaff(StaffBean staff, PhoneClickListener phoneClickListener) {
        if (staff == null) return;
        this.staff = staff;
        this.phoneClickListener = phoneClickListener;
        // The role is never shown for staff, and the name width set inside setNameAndRole is
        // replaced on the next line.
        setNameAndRole(this.staff.getName(), false, null);
        setNameMaxWidth(R.dimen.spacing_dot_width1);

        setPhone(this.staff.getRegCellphone());
        setGatheredDispatched(this.staff.isAggregate());
        // R.string.staff_order_status2 is a format string filled with the pending request count.
        String workStatus = String.format(getContext().getString(R.string.staff_order_status2), staff.getPendingRequestCount());
        setWorkStatus(workStatus);
        // Runs after setWorkStatus, which sets color_ct21, so this color is the one that stays.
        workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cg5));
        subStatus1View.setVisibility(GONE);
        subStatus2View.setVisibility(GONE);
        // -1 gives the color_ct41 dot however many requests are pending.
        setWorkStatusDot(-1);
        setLocationVisible(false);
        setCompany(this.staff.getAgencyName());
    }

    public void bindStaffStatus(StaffBean staff, boolean alive, PhoneClickListener phoneClickListener) {
        if (staff == null) return;
        this.staff = staff;
        this.phoneClickListener = phoneClickListener;
        setNameAndRole(staff.getName(), false, null);
        setPhone(this.staff.getRegCellphone());
        setGatheredDispatched(this.staff.isAggregate());
        // Only an alive staff member with the aggregate flag gets spacing_dot_width2 as the name
        // limit; every other case uses spacing_dot_width1.
        if (alive && this.staff.isAggregate()) {
            setNameMaxWidth(R.dimen.spacing_dot_width2);
        } else {
            setNameMaxWidth(R.dimen.spacing_dot_width1);
        }
        if (!alive) {
            // An empty time result shows the empty_text string in place of a duration.
            if (TextUtils.isEmpty(this.staff.getTimeResult())) {
                setWorkStatus(getContext().getString(R.string.empty_text));
            } else {
                setWorkStatus(UserHelper.formatDuration(getContext(), this.staff.getRequestTimeResult()));
            }
            if (TextUtils.isEmpty(this.staff.getDistanceResult())) {
                // A missing distance shows "0" followed by the R.string.km text, the same fallback
                // that setDistanceStatus uses.
                setSubStatus1("0" + getContext().getString(R.string.km));
            } else {
                setSubStatus1(this.staff.getDistanceResult());
            }
            setSubStatus2(String.format(getContext().getString(R.string.staff_order_status1), staff.getPendingRequestCount()));

            workStatusView.setVisibility(VISIBLE);
            subStatus1View.setVisibility(VISIBLE);
            subStatus2View.setVisibility(VISIBLE);
        } else {
            workStatusView.setVisibility(GONE);
            subStatus1View.setVisibility(GONE);
            subStatus2View.setVisibility(GONE);
        }
        setWorkStatusDot(staff.getPendingRequestCount());
        setLocationVisible(false);
        setCompany(staff.getAgencyName());
    }

    /**
     * Turns the row into a placeholder. Texts are emptied, the name and status views get fixed
     * pixel widths of 200 and 500, and the company view gets spaces so its block has width. The
     * three text blocks are filled with color_ct51. Icons and the other lines become INVISIBLE
     * rather than GONE, so the row keeps its layout size.
     */
    public void clearViews() {
        setWorkStatusDot(-1);
        nameView.setText("");
        nameView.setWidth(200);
        workStatusView.setText("");
        workStatusView.setWidth(500);
        companyView.setText("              ");
        nameView.setBackgroundResource(R.color.color_ct51);
        workStatusView.setBackgroundResource(R.color.color_ct51);
        companyView.setBackgroundResource(R.color.color_ct51);
        statusIcon.setVisibility(INVISIBLE);
        locationIcon.setVisibility(INVISIBLE);
        phoneView.setVisibility(INVISIBLE);
        subStatus1View.setVisibility(INVISIBLE);
        subStatus2View.setVisibility(INVISIBLE);
        locationView.setVisibility(INVISIBLE);
    }

    /**
     * 加载中：显示占位样式，占位块明暗闪烁
     */
    public void startLoading() {
        clearViews();
        // Alpha goes from 1.0 to 0.4 over 600 ms and back again, so one full blink lasts 1200 ms
        // and repeats until stopLoading clears it.
        AlphaAnimation blink = new AlphaAnimation(1.0f, 0.4f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    /**
     * 停止闪烁，占位样式保留
     */
    public void stopLoading() {
        clearAnimation();
    }

    /**
     * INVISIBLE keeps each of these children's space, so the row height does not change.
     */
    public void hideAll() {
        avatarView.setVisibility(INVISIBLE);
        statusIcon.setVisibility(INVISIBLE);
        locationIcon.setVisibility(INVISIBLE);
        nameView.setVisibility(INVISIBLE);
        phoneView.setVisibility(INVISIBLE);
        workStatusView.setVisibility(INVISIBLE);
        subStatus1View.setVisibility(INVISIBLE);
        subStatus2View.setVisibility(INVISIBLE);
        locationView.setVisibility(INVISIBLE);
        companyView.setVisibility(INVISIBLE);
    }


    /**
     * Alive rows keep the avatar dot set elsewhere and use normal colors, with the work status
     * colored by online state. Other rows are dimmed to color_cr12 throughout, get the gray phone
     * icon, and have the avatar dot forced to color_ct41.
     */
    public void applyStatusColors(boolean isAlive, boolean isOnline) {
        if (isAlive) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct11));
            phoneView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct11));
            statusIcon.setImageResource(R.drawable.icon_phone);
            if (isOnline) {
                workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr11));
            } else {
                workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            }
            subStatus1View.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct21));
            subStatus2View.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct21));
            companyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cg5));
        } else {
            statusDrawable.setColorResource(getContext(), R.color.color_ct41);
            avatarView.setImageDrawable(statusDrawable);
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            phoneView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            statusIcon.setImageResource(R.drawable.icon_gray_phone);
            workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            subStatus1View.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            subStatus2View.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
            companyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cr12));
        }
    }

    /**
     * A null staff or an empty distance falls back to "0" plus the km string.
     */
    public void setDistanceStatus(StaffBean staff) {
        if (staff != null && !TextUtils.isEmpty(staff.getDistanceResult())) {
            setSubStatus1(staff.getDistanceResult());
        } else {
            setSubStatus1("0" + getContext().getString(R.string.km));
        }
    }

    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    public void setCompany(String company) {
        companyView.setText(company);
    }

    public void setGatheredDispatched(boolean gathered) {
        if (gathered) {
            gatheredIcon.setVisibility(VISIBLE);
        } else {
            gatheredIcon.setVisibility(GONE);
        }
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    public void setLocationVisible(boolean visible) {
        if (visible) {
            locationView.setVisibility(VISIBLE);
            locationIcon.setVisibility(VISIBLE);
            // LayoutParams here is LinearLayout's, so companyView's layout params must be
            // LinearLayout.LayoutParams or the cast throws.
            LayoutParams layoutParams = (LayoutParams) companyView.getLayoutParams();
            layoutParams.leftMargin = 0;
            companyView.setLayoutParams(layoutParams);
        } else {
            locationView.setVisibility(GONE);
            locationIcon.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) companyView.getLayoutParams();
            // With the location row gone, the company text gets a 23 dp left margin, converted to
            // pixels; with the location shown, the margin is 0.
            layoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 23.0F);
            companyView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The role is added as end text only when showRole is true, wrapped by
     * UserHelper.wrapInParentheses. The width limit is always spacing_dot_width3, so callers that
     * want another limit call setNameMaxWidth afterward.
     */
    public void setNameAndRole(String name, boolean showRole, String role) {
        if (TextUtils.isEmpty(name)) name = "";
        if (showRole) {
            nameView.setEndText(UserHelper.wrapInParentheses(getContext(), role));
        }
        nameView.setText(name);
        nameView.setTextMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.spacing_dot_width3));
    }

    public void setWorkStatus(String status) {
        workStatusView.setText(status);
        // Each status text set here resets the color to color_ct21; callers that want another
        // color must set it after this call.
        workStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ct21));
    }

    public void setSubStatus1(String status) {
        subStatus1View.setText(status);
    }

    public void setSubStatus2(String status) {
        subStatus2View.setText(status);
    }

    /**
     * -1 gives color_ct41, 0 gives color_ct40, and any other value, other negatives included,
     * gives color_ct42; the avatar then shows the drawable.
     */
    public void setWorkStatusDot(int pendingCount) {
        if (pendingCount == -1) {
            statusDrawable.setColorResource(getContext(), R.color.color_ct41);
        } else if (pendingCount == 0) {
            statusDrawable.setColorResource(getContext(), R.color.color_ct40);
        } else {
            statusDrawable.setColorResource(getContext(), R.color.color_ct42);
        }
        avatarView.setImageDrawable(statusDrawable);
    }

    /**
     * 员工在线或离线
     *
     * @param isOnline true 在线
     *                 false 离线
     */
    public void setOnlineStatus(boolean isOnline) {
        if (isOnline) {
            workStatusView.setText(R.string.status_in_line);
        } else {
            workStatusView.setText(R.string.status_off_line);
        }
    }

    /**
     * Takes a dimension resource id and converts it to pixels for the name view's limit.
     */
    public void setNameMaxWidth(@DimenRes int widthResId) {
        nameView.setTextMaxWidth(getContext().getResources().getDimensionPixelSize(widthResId));
    }

    /**
     * Receives the phone number of the bound staff or user when the phone text or the phone icon
     * is tapped.
     */
    public interface PhoneClickListener {
        void onPhoneClick(String phone);
    }
}
