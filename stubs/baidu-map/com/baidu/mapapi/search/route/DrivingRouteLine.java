// Stand-in for the Baidu map SDK's DrivingRouteLine (stubs/baidu-map).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * 一条驾车路线：途经点（含起终点）和全长（米）
 */
public class DrivingRouteLine {

    private final List<RouteNode> wayPoints;
    private final int distance;

    DrivingRouteLine(List<RouteNode> wayPoints, int distance) {
        this.wayPoints = wayPoints;
        this.distance = distance;
    }

    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }
}
