// Stand-in for the Baidu map SDK's RoutePlanSearch (stubs/baidu-map).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 路线规划。驾车路线为起点到终点的直线，长度按两点距离计，结果在主线程回调。
 */
public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null)
            return false;
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int distance = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
            List<RouteNode> wayPoints = Arrays.asList(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location));
            List<DrivingRouteLine> lines = new ArrayList<>();
            lines.add(new DrivingRouteLine(wayPoints, distance));
            result.setRouteLines(lines);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }
}
