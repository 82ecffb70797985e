package app.ui.drawable3;

import android.content.Context;

import com.dradavel.boss.R;

import app.ui.drawable4.CircleDotDrawable;

/**
 * 账号状态圆点：启用（ENABLED）与其他状态各用一种颜色，配色同 WorkerStatusInfoView 的状态文字。
 */
public class StatusDotDrawable extends CircleDotDrawable {

    public StatusDotDrawable(Context context, String status) {
        super(context);
        setColorResource(context, "ENABLED".equals(status) ? R.color.color_ct11 : R.color.color_cr12);
    }
}
