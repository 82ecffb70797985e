package app.map.overlay;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.dradavel.boss.R;

/**
 * 订单轨迹标记的文字和圆点颜色。类型：0 上车点，1 目的地，2 起点，3 接驾点，4 当前位置，
 * 5 拖车起点，6 拖车终点。
 */
public final class MapMarkerLabels {

    public static String getLabel(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.map_label_pickup);
            case 1:
                return context.getString(R.string.map_label_destination);
            case 2:
                return context.getString(R.string.map_label_start);
            case 3:
                return context.getString(R.string.map_label_arrive);
            case 5:
                return context.getString(R.string.map_label_trailer_start);
            case 6:
                return context.getString(R.string.map_label_trailer_end);
            default:
                return context.getString(R.string.map_label_current);
        }
    }

    public static @ColorRes int getIndicatorColor(int type) {
        switch (type) {
            case 0:
                return R.color.map_label_pickup;
            case 1:
                return R.color.map_label_destination;
            case 2:
            case 3:
                return R.color.map_label_start;
            case 5:
            case 6:
                return R.color.map_label_trailer;
            default:
                return R.color.map_label_current;
        }
    }
}
