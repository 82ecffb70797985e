package app.map.overlay.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一条驾车路线按途经点画成折线，clear 时从地图上移除。
 */
public class RouteHelper {

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private Overlay routeOverlay;

    public RouteHelper(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void draw() {
        clear();
        if (routeLine == null || routeLine.getWayPoints() == null || routeLine.getWayPoints().size() < 2) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (RouteNode node : routeLine.getWayPoints()) {
            points.add(node.getLocation());
        }
        routeOverlay = baiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA1E88E5).points(points));
    }

    public void clear() {
        if (routeOverlay != null) {
            routeOverlay.remove();
            routeOverlay = null;
        }
    }
}
