/*
 * Places and frames markers and track polylines on a Baidu map, and wraps the SDK's asynchronous
 * geocoding, POI search and driving-route search behind small callback interfaces. The marker
 * builders inflate a layout, render it to a bitmap and store the point's latitude and longitude in
 * the marker's extra bundle. zoomToOverlays later reads that bundle to frame the camera.
 * drawOrderOverlays is the main flow: it clears the map, resets the three static track indexes,
 * fills them through updateTrackPositions, draws the trace in segments through drawTrackLine, adds
 * labeled markers and then zooms to the markers and the trace. The static indexes are shared by
 * every caller, so they always hold the most recent computation.
 */
package app.map.overlay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dradavel.boss.R;
import com.dradavel.boss.map.model.SearchAddressBean;
import com.dradavel.boss.order.model.AddressCoordinateBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.model.OrderTrackBean;
import com.dradavel.boss.order.model.StaffBean;
import com.dradavel.boss.profile.model.UserBean;

import app.ui.drawable2.RoundIndicatorDrawable;
import app.util.JsonUtils;
import app.util2.LogUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from three public static indexes, the helpers keep no state. The indexes point into the
 * most recently processed track at the arrival point, the trailer start and the trailer end. They
 * start at 0, drawOrderOverlays sets them to -1 before each computation, and they stay -1 when no
 * point matched. Any caller that reads them sees the values from the last computation.
 */
public class MapOverlayUtil {

    // 接驾点位置
    public static int arrivePointPosition;

    // 拖车开始点位置
    public static int trailerStartPosition;

    // 拖车结束点位置
    public static int trailerEndPosition;

    /**
     * 创建标签地图覆盖物
     */
    public static Overlay createLabeledMarker(Context context, BaiduMap map, double latitude, double longitude, int labelType) {
        // Returns null without touching the map when either argument is missing. The label type
        // selects both the text and the indicator colour through MapMarkerLabels, and the marker's
        // title is that same label.
        if (context == null || map == null) {
            return null;
        }

        // The view is inflated without a parent and only serves as the source that
        // BitmapDescriptorFactory.fromView turns into the marker image.
        View view = LayoutInflater.from(context).inflate(R.layout.map_marker_with_indicator, null);
        TextView tvPoint = (TextView) view.findViewById(R.id.tvPoint);
        String title = MapMarkerLabels.getLabel(context, labelType);
        tvPoint.setText(title);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        RoundIndicatorDrawable drawable = new RoundIndicatorDrawable(context);
        // A new RoundIndicatorDrawable is built for each marker and tinted with the colour for
        // this label type.
        drawable.applyColor(context, MapMarkerLabels.getIndicatorColor(labelType));
        ivIcon.setImageDrawable(drawable);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        LatLng pt = new LatLng(latitude, longitude);
        // zoomToOverlays reads back the BUNDLE_LATITUDE and BUNDLE_LONGITUDE keys, so a marker
        // without them cannot be framed there.
        Bundle bundle = new Bundle();
        bundle.putDouble("BUNDLE_LATITUDE", latitude);
        bundle.putDouble("BUNDLE_LONGITUDE", longitude);

        // Returns the overlay the map created, so callers can keep it and pass it to
        // zoomToOverlays.
        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                // 显示内容
                .title(title)
                // 附加信息
                .extraInfo(bundle)
                .position(pt));
    }

    /**
     * 创建待处理地图覆盖物
     */
    public static Overlay createTipMarker(Context context, BaiduMap map, double lat, double lng,
                                          double staffLat, double staffLng, String title) {
        // Uses the same plain layout and staff pin as addStaffMarker but puts the tip background
        // behind the label text.
        if (context == null || map == null)
            return null;

        View view = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
        TextView tvPoint = view.findViewById(R.id.tvPoint);
        tvPoint.setBackgroundResource(R.drawable.oval_add_tip_bg);
        // A null or empty title falls back to the tip string resource, and that text is also used
        // as the marker title.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.tip);
        }
        tvPoint.setText(title);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.map_icon_pin_staff_normal);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        LatLng pt = new LatLng(lat, lng);

        Bundle bundle = new Bundle();
        bundle.putDouble("BUNDLE_LATITUDE", lat);
        bundle.putDouble("BUNDLE_LONGITUDE", lng);

        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                // 显示内容
                .title(title)
                // 附加信息
                .extraInfo(bundle)
                .position(pt));
    }

    /**
     * 添加默认位置地图覆盖物
     */
    public static Overlay createDefaultMarker(Context context, BaiduMap map, double lat, double lng) {
        // Uses the indicator layout with label type 4 but shows the plain staff pin image instead
        // of a tinted indicator. drawOrderOverlays uses this marker for the current position.
        if (context == null || map == null)
            return null;

        View view = LayoutInflater.from(context).inflate(R.layout.map_marker_with_indicator, null);
        TextView tvPoint = view.findViewById(R.id.tvPoint);
        String title = MapMarkerLabels.getLabel(context, 4);
        tvPoint.setText(title);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.map_icon_pin_staff_normal);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        LatLng pt = new LatLng(lat, lng);

        Bundle bundle = new Bundle();
        bundle.putDouble("BUNDLE_LATITUDE", lat);
        bundle.putDouble("BUNDLE_LONGITUDE", lng);

        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                // 显示内容
                .title(title)
                // 附加信息
                .extraInfo(bundle)
                .position(pt));
    }

    /**
     * 添加普通地图覆盖物
     */
    public static Overlay addIconMarker(BaiduMap map, double latitude, double longitude, @DrawableRes Integer iconResId) {
        // Returns null for a missing map or icon id. The marker carries no extra bundle, so
        // zoomToOverlays cannot read its position.
        if (map == null || iconResId == null)
            return null;

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(iconResId);
        LatLng pt = new LatLng(latitude, longitude);
        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                .position(pt));
    }

    /**
     * 添加员工地图覆盖物
     */
    public static Overlay addStaffMarker(Context context, BaiduMap map, StaffBean staff) {
        // Returns null if any argument is missing. The staff coordinates feed both the marker
        // position and the bundle.
        if (context == null || map == null || staff == null)
            return null;


        LatLng pt = new LatLng(staff.getLatitude(), staff.getLongitude());

        View view = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
        TextView tvPoint = view.findViewById(R.id.tvPoint);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);

        tvPoint.setText(staff.getName());
        // The pin switches to the tip image as soon as the staff has any pending request: a count
        // of 0 shows the normal pin, and 1 or more shows the tip pin.
        if (staff.getPendingRequestCount() == 0) {
            ivIcon.setImageResource(R.drawable.map_icon_pin_staff_normal);
        } else {
            ivIcon.setImageResource(R.drawable.map_icon_pin_staff_tip);
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);

        // The staff object travels under SELECTED_STAFF next to the coordinates, so code that
        // reads the marker's extra info can recover it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_STAFF", staff);
        bundle.putDouble("BUNDLE_LATITUDE", staff.getLatitude());
        bundle.putDouble("BUNDLE_LONGITUDE", staff.getLongitude());

        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                .position(pt)
                // 附加信息
                .extraInfo(bundle));
    }

    /**
     * 添加用户地图覆盖物
     */
    public static Overlay addUserMarker(Context context, BaiduMap map, UserBean user) {
        // Mirrors addStaffMarker for a user. The coordinates come from the user's location object,
        // and the pin is chosen by the service request count.
        if (context == null || map == null || user == null)
            return null;


        // Only the user itself is null-checked, so the user's location must be non-null on entry.
        LatLng pt = new LatLng(user.getLocation().getLatitude(), user.getLocation().getLongitude());

        View view = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
        TextView tvPoint = view.findViewById(R.id.tvPoint);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);

        tvPoint.setText(user.getUserName());
        if (user.getServiceRequestCount() == 0) {
            ivIcon.setImageResource(R.drawable.map_icon_pin_staff_normal);
        } else {
            ivIcon.setImageResource(R.drawable.map_icon_pin_staff_tip);
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);

        Bundle bundle = new Bundle();
        // The user is stored under the same SELECTED_STAFF key that addStaffMarker uses. A reader
        // of that key may therefore get either a StaffBean or a UserBean.
        bundle.putSerializable("SELECTED_STAFF", user);
        bundle.putDouble("BUNDLE_LATITUDE", user.getLocation().getLatitude());
        bundle.putDouble("BUNDLE_LONGITUDE", user.getLocation().getLongitude());

        return map.addOverlay(new MarkerOptions()
                // 图标
                .icon(descriptor)
                .position(pt)
                // 附加信息
                .extraInfo(bundle));
    }

    /**
     * 将地图缩放到合适的位置
     */
    public static void zoomToOverlays(BaiduMap map, int width, int height, List<OrderTrackBean> positions, Overlay... overlays) {
        // Does nothing for a missing map or an empty overlay array. The positions list only widens
        // the bounds and is never used on its own to move the camera.
        if (map == null || overlays == null || overlays.length == 0) {
            return;
        }

        // A single overlay gives no bounds to fit, so the camera centres on it at zoom 15 and the
        // positions list is ignored. If that overlay has no extra info, the camera is left
        // unchanged.
        if (overlays.length == 1) {
            Overlay overlay = overlays[0];
            if (overlay.getExtraInfo() != null) {
                double latitude = overlay.getExtraInfo().getDouble("BUNDLE_LATITUDE");
                double longitude = overlay.getExtraInfo().getDouble("BUNDLE_LONGITUDE");
                LatLng pt = new LatLng(latitude, longitude);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(pt)
                        .zoom(15f)
                        .build();
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            }
            return;
        }

        // Null entries in the array are skipped. Every other overlay must carry the latitude and
        // longitude bundle written by the marker builders.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            if (overlay != null) {
                double latitude = overlay.getExtraInfo().getDouble("BUNDLE_LATITUDE");
                double longitude = overlay.getExtraInfo().getDouble("BUNDLE_LONGITUDE");
                builder.include(new LatLng(latitude, longitude));
            }
        }

        // Track points go into the same bounds, so the whole trace stays on screen, not just the
        // markers.
        if (positions != null && !positions.isEmpty()) {
            for (int i = 0, size = positions.size(); i < size; i++) {
                OrderTrackBean pt = positions.get(i);
                if (pt != null) {
                    builder.include(new LatLng(pt.getLatitude(), pt.getLongitude()));
                }
            }
        }

        LatLngBounds latLngBounds = builder.build();
        // The integer arithmetic divides before it multiplies. A 1080 by 1920 view passes 720 and
        // 960 as the size to fit the bounds into, and a width of 1000 gives 333 × 2 = 666.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds, width / 3 * 2, height / 2));
    }

    /**
     * 转换为路线点
     */
    public static List<OrderTrackBean> toTrackPoints(DrivingRouteLine wayPoints) {
        // Returns null, not an empty list, when the route is missing or has no way points, so
        // callers must null-check the result.
        if (wayPoints == null || wayPoints.getWayPoints() == null || wayPoints.getWayPoints().isEmpty())
            return null;
        List<RouteNode> wpList = wayPoints.getWayPoints();
        int size = wpList.size();
        List<OrderTrackBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LatLng pt = wpList.get(i).getLocation();
            // Nodes without a location are dropped, so the result can be shorter than the way
            // point list. Only latitude and longitude are filled in.
            if (pt == null)
                continue;

            OrderTrackBean p = new OrderTrackBean();
            p.setLatitude(pt.latitude);
            p.setLongitude(pt.longitude);
            list.add(p);
        }
        return list;
    }

    /**
     * 根据经纬度获取详细地址
     */
    public static void reverseGeocode(final double lat, final double lng, final ReverseGeoCallback callback) {
        // Each call creates a new GeoCoder. The answer arrives asynchronously through the
        // listener, while the method itself returns right after starting the request.
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // An SDK error, a missing result or a missing address detail each report null to
                // the callback instead of a partial bean.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAddressDetail() == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                if (callback != null) {
                    // The bean keeps the queried coordinates rather than any coordinates from the
                    // result, and its detail is the full formatted address.
                    final ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                    SearchAddressBean bean = createSearchAddress(addressComponent, lat, lng);
                    bean.setDetail(result.getAddress());
                    callback.onResult(bean);
                }
            }
        });

        LatLng pt = new LatLng(lat, lng);
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(pt));
    }

    /**
     * 画轨迹
     */
    public static Overlay drawTrackLine(Context context, BaiduMap map, List<OrderTrackBean> trackPoints, boolean isSysAppend) {
        // Returns null when there is nothing to draw: no map, no points, or fewer than two
        // distinct consecutive points after filtering.
        if (map == null || trackPoints == null || trackPoints.isEmpty())
            return null;

        // Only consecutive duplicates are collapsed. For example, A, A, B, A keeps A, B, A, while
        // A, A leaves one point and draws no line.
        List<OrderTrackBean> tmpList = new ArrayList<>();
        for (int i = 0, size = trackPoints.size(); i < size; i++) {
            if (tmpList.isEmpty()) {
                tmpList.add(trackPoints.get(i));
            } else {
                OrderTrackBean lastPt = tmpList.get(tmpList.size() - 1);
                OrderTrackBean curPt = trackPoints.get(i);
                if (lastPt.getLongitude() != curPt.getLongitude() || lastPt.getLatitude() != curPt.getLatitude()) {
                    tmpList.add(curPt);
                }
            }
        }

        List<LatLng> points = new ArrayList<>();
        for (int i = 0, size = tmpList.size(); i < size; i++) {
            OrderTrackBean pt = tmpList.get(i);
            if (pt == null)
                continue;
            points.add(new LatLng(pt.getLatitude(), pt.getLongitude()));
        }

        // A polyline needs at least two points, so a segment that collapsed to one point is
        // skipped and returns null.
        if (points.size() < 2) {
            return null;
        }

        // 添加折线
        int colorRes = isSysAppend ? R.color.orderTraceSysAppend : R.color.orderTrace;
        // The isSysAppend flag only picks the colour; drawOrderOverlays passes its after-arrival
        // flag here. The line width is fixed at 8.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(8)
                .color(ContextCompat.getColor(context, colorRes))
                .points(points);
        // The dashed style follows the second kept point's appended flag. A segment that
        // drawOrderOverlays starts with the previous segment's last point therefore still takes
        // its style from its own points.
        polylineOptions.dottedLine(tmpList.get(1).isSysAppended());
        // Any exception from adding the overlay is printed and turned into a null return, so one
        // failing segment does not stop the caller's drawing.
        try {
            return map.addOverlay(polylineOptions);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 记录接驾点、拖车开始点和拖车结束点在轨迹中的下标
     */
    public static void updateTrackPositions(List<OrderTrackBean> trackBeans, long arrivedDate, long traileredStartDate, long traileredEndDate) {
        // Nothing is updated when the list is empty or the arrival time is not positive. In that
        // case the indexes keep their previous values, which drawOrderOverlays resets to -1 first.
        if (trackBeans == null || trackBeans.isEmpty())
            return;
        if (arrivedDate <= 0)
            return;


        // Each index ends at the last list position whose record time is at or before the given
        // time. For record times 100, 200, 300 and an arrival time of 250, the arrival index
        // becomes 1; with 50 it is left unchanged.
        for (int i = 0, size = trackBeans.size(); i < size; i++) {
            OrderTrackBean bean = trackBeans.get(i);
            if (bean == null)
                continue;
            if (arrivedDate != 0) {
                if (bean.getRecordTime() <= arrivedDate) {
                    arrivePointPosition = i;
                }
            }
            // A zero trailer time skips that index entirely, leaving it at its prior value.
            if (traileredStartDate != 0) {
                if (bean.getRecordTime() <= traileredStartDate) {
                    trailerStartPosition = i;
                }
            }
            if (traileredEndDate != 0) {
                if (bean.getRecordTime() <= traileredEndDate) {
                    trailerEndPosition = i;
                }
            }
        }
    }

    /**
     * 展示用户位置
     */
    public static Overlay showLocation(Context context, BaiduMap map, double lat, double lng) {
        // The camera moves to the point at zoom 15 even when no marker could be created, for
        // example with a null context.
        if (map == null)
            return null;

        // Label type 0 is the same type that drawOrderOverlays uses for the pickup marker.
        Overlay overlay = createLabeledMarker(context, map, lat, lng, 0);
        LatLng pt = new LatLng(lat, lng);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(pt)
                .zoom(15f)
                .build();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        return overlay;
    }

    public static Overlay showMarkerAtZoom(BaiduMap map, double lat, double lng, @DrawableRes Integer iconResId, int zoom) {
        // Moves the camera to the point at the given zoom first and then adds an icon marker. The
        // returned overlay is null if the icon id is null.
        if (map == null)
            return null;
        MapStatus mapStatus = new MapStatus.Builder()
                .target(new LatLng(lat, lng))
                .zoom(zoom)
                .build();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        return MapOverlayUtil.addIconMarker(map, lat, lng, iconResId);
    }

    /**
     * 移动到指定的位置
     */
    public static void moveToLocation(BaiduMap map, double lat, double lng) {
        // Centres on the point at the fixed zoom 15 used throughout this class and adds no marker.
        if (map == null)
            return;

        LatLng pt = new LatLng(lat, lng);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(pt).zoom(15f).build()));
    }

    /**
     * 展示员工位置
     */
    public static Overlay showStaffLocation(Context context, BaiduMap map, StaffBean staff) {
        // Adds the staff marker and centres the camera on the staff at zoom 15. If any argument is
        // missing, it returns null without moving the camera.
        if (context == null || map == null || staff == null)
            return null;

        Overlay overlay = addStaffMarker(context, map, staff);
        LatLng pt = new LatLng(staff.getLatitude(), staff.getLongitude());
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(pt).zoom(15f).build()));
        return overlay;
    }

    /**
     * 获取格式化距离数值
     */
    public static String formatDistanceValue(Double distance) {
        // Null and zero both give "0". A value with a fraction uses two decimals, so 1.5 gives
        // 1.50 and 0.256 gives 0.26. A whole value drops the decimal point, so 3.0 gives 3.
        if (distance == null || distance == 0d) {
            return "0";
        }
        if (distance - Math.floor(distance) != 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            return decimalFormat.format(distance);
        } else {
            return String.valueOf(distance.intValue());
        }
    }

    /**
     * 格式化距离
     */
    public static String formatDistance(Context context, Double distance) {
        // Returns null for a missing context or distance. The input is taken as metres, which is
        // the unit calculateDistance returns.
        if (context == null)
            return null;
        if (distance == null)
            return null;
        // Only values strictly above 1000 switch to kilometres. 1500 becomes 1.5 and shows as 1.50
        // with the km suffix, while exactly 1000 stays 1000 with the metre suffix.
        if (distance > 1000) {
            return context.getText(R.string.distance) + formatDistanceValue(distance / 1000) + context.getText(R.string.km);
        } else {
            return context.getText(R.string.distance) + formatDistanceValue(distance) + context.getText(R.string.m);
        }
    }

    /**
     * 计算两点间的距离
     */
    public static double calculateDistance(final double latitude, final double longitude, final double latitude2, final double longitude2) {
        // Delegates to the SDK's DistanceUtil, which returns metres; the 500 thresholds below rely
        // on that unit.
        return DistanceUtil.getDistance(new LatLng(latitude, longitude),
                new LatLng(latitude2, longitude2));
    }

    /**
     * 判断订单是否为拖车服务或存在目的地
     */
    public static boolean requiresTrailer(OrderBean orderInfoBean) {
        // True for a trailer service, and also whenever a destination is set, even if the order is
        // not flagged as a trailer service.
        return orderInfoBean.isTrailerService() ||
                orderInfoBean.getDestination() != null;
    }

    /**
     * 检查两个时间是否相差不超过4分钟
     */
    public static boolean isWithinTimeWindow(long date1, long date2) {
        // The window is 4 × 60 × 1000 = 240000 ms and is inclusive in both directions. Times
        // 1000000 and 1240000 match; 1000000 and 1240001 do not.
        return Math.abs(date1 - date2) <= 4 * 60 * 1000;
    }

    /**
     * 判断用户位置是否距离订单位置很远
     */
    public static boolean isFarFromPickup(OrderBean orderInfoBean, OrderTrackBean userPoint) {
        // A missing user point counts as far, so drawOrderOverlays draws the pickup marker when no
        // arrival point was found.
        if (userPoint == null)
            return true;

        // Without an order location there is nothing to compare, so the point counts as near.
        if (orderInfoBean.getLocation() == null)
            return false;
        // Far means strictly more than 500 metres; exactly 500 counts as near.
        return calculateDistance(userPoint.getLatitude(), userPoint.getLongitude(),
                orderInfoBean.getLocation().getLatitude(), orderInfoBean.getLocation().getLongitude()) > 500;

    }

    /**
     * 判断用户位置是否距离拖车结束位置很远
     */
    public static boolean isFarFromDestination(OrderBean orderInfoBean, OrderTrackBean userPoint) {
        // Follows the same rules as isFarFromPickup, measured against the destination: a null
        // point is far, and a missing destination makes the point near.
        if (userPoint == null)
            return true;

        if (orderInfoBean.getDestination() == null)
            return false;
        return calculateDistance(userPoint.getLatitude(), userPoint.getLongitude(),
                orderInfoBean.getDestination().getLatitude(), orderInfoBean.getDestination().getLongitude()) > 500;
    }

    /**
     * 判断用户位置是否距离拖车开始位置很远
     */
    public static boolean isFarFromTrack(OrderTrackBean userPoint, OrderTrackBean trailerStartPoint) {
        // Follows the same rules again, against the given trailer start point. A null trailer
        // start point makes every non-null user point near.
        if (userPoint == null)
            return true;

        if (trailerStartPoint == null)
            return false;
        return calculateDistance(userPoint.getLatitude(), userPoint.getLongitude(),
                trailerStartPoint.getLatitude(), trailerStartPoint.getLongitude()) > 500;
    }

    /**
     * 地址搜索
     */
    public static void searchPoi(String city, String searchKey, int currentPage, final PoiCallback callback) {
        // Each call creates a new PoiSearch, and the listener fires asynchronously. Only the
        // city-search result is acted on; the detail and indoor callbacks do nothing.
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A result with no POIs calls only onPoiEmpty, so onSuccess is never given an
                // empty list.
                List<PoiInfo> poiInfos = poiResult.getAllPoi();
                if (poiInfos == null || poiInfos.isEmpty()) {
                    LogUtils2.debug("searchAddress", "empty");
                    if (callback != null) {
                        callback.onPoiEmpty();
                    }
                    return;
                }
                LogUtils2.debug("searchAddress", JsonUtils.toJson(poiInfos));
                List<SearchAddressBean> list = new ArrayList<>();
                // Each POI becomes one bean carrying its name, its address as the detail, and its
                // location.
                for (PoiInfo poiInfo : poiInfos) {
                    SearchAddressBean bean = new SearchAddressBean();
                    bean.setName(poiInfo.getName());
                    StringBuffer detail = new StringBuffer();
                    if (!TextUtils.isEmpty(poiInfo.getCity())) {
                        detail.append(poiInfo.getCity());
                    }
                    if (!TextUtils.isEmpty(poiInfo.getArea())) {
                        detail.append("-" + poiInfo.getArea());
                    }
                    bean.setDetail(poiInfo.getAddress());
                    bean.setLatitude(poiInfo.getLocation().latitude);
                    bean.setLongitude(poiInfo.getLocation().longitude);
                    list.add(bean);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

        });

        // Results are requested 20 per page, and currentPage is passed straight through as the
        // SDK's page number.
        poiSearch.searchInCity(new PoiCitySearchOption()
                .keyword(searchKey)
                .city(city)
                .pageNum(currentPage)
                .pageCapacity(20));
    }

    /**
     * 规划行驶路线
     */
    public static void planDrivingRoute(BaiduMap mBaiduMap, StaffBean staffBean, double latitude, double longitude, final RouteCallback routeCallback) {
        // Returns silently when the map, staff or callback is missing, and the callback is not
        // invoked in that case.
        if (mBaiduMap == null || staffBean == null || routeCallback == null) {
            return;
        }
        // The route runs from the staff's current coordinates to the given point.
        PlanNode stNode = PlanNode.withLocation(new LatLng(staffBean.getLatitude(), staffBean.getLongitude()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // An error and an empty route list both lead to onRouteFailed. onRouteFound
                // receives only the first route line the SDK returned.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    routeCallback.onRouteFailed();
                    return;
                }
                List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                if (routeLines == null || routeLines.isEmpty()) {
                    routeCallback.onRouteFailed();
                    return;
                }
                routeCallback.onRouteFound(routeLines.get(0));
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

        });
        // The listener is attached before the search starts, so the driving result has a receiver
        // when it arrives.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }

    /**
     * Result of planDrivingRoute: one of these methods is called when the driving search answers.
     */
    public interface RouteCallback {
        void onRouteFailed();

        void onRouteFound(DrivingRouteLine routeLine);
    }

    /**
     * Result of searchPoi: onPoiEmpty when the page has no POIs, otherwise onSuccess with one bean
     * per POI.
     */
    public interface PoiCallback {
        void onPoiEmpty();

        void onSuccess(List<SearchAddressBean> poiList);
    }

    /**
     * Result of reverseGeocode; the bean is null on any failure.
     */
    public interface ReverseGeoCallback {
        void onResult(SearchAddressBean bean);
    }

    /**
     * 绘制订单轨迹
     */
    public static void drawOrderOverlays(Context context, BaiduMap map, int width, int height, OrderBean orderInfoBean,
                                         List<OrderTrackBean> orderTraceList, Overlay pickupOverlay, Overlay destinationOverlay,
                                         Overlay startTrailerOverlay, Overlay endTrailerOverlay,
                                         Overlay arrivePointOverlay, Overlay firstPointOverlay, Overlay currentOverlay) {
        // Returns without touching the map for missing arguments or for pending or handled orders,
        // so an earlier drawing stays as it was in those cases.
        if (context == null || map == null || orderInfoBean == null)
            return;
        if (OrderStatus.isPending(orderInfoBean.getStatus())) {
            return;
        }
        if (OrderStatus.isHandled(orderInfoBean.getStatus())) {
            return;
        }

        // size stays 0 for a null or empty trace. That skips the track drawing and every
        // track-based marker below.
        int size = 0;
        if (orderTraceList != null && !orderTraceList.isEmpty()) {
            size = orderTraceList.size();
        }

        // Clearing the map removes every overlay. The shared indexes are then reset to -1, meaning
        // not found, before updateTrackPositions may set them.
        map.clear();
        arrivePointPosition = -1;
        trailerStartPosition = -1;
        trailerEndPosition = -1;

        OrderTrackBean arrivePointPos = null;
        OrderTrackBean trailerPosBeforeArrive = null;
        OrderTrackBean firstPointPos = null;

        //开始寻找接驾点坐标是否正确。或者开始处理处理接驾点时间
        if (size != 0 && orderInfoBean.getProcessedDate() != null) {
            // Fills the static indexes from the processed time and the trailer start and end
            // times. An index whose time has no earlier point stays -1.
            MapOverlayUtil.updateTrackPositions(orderTraceList, orderInfoBean.getProcessedDate().getTimestamp(), orderInfoBean.getTraileredStartDate(), orderInfoBean.getTraileredEndDate());
            LogUtils2.error("pointPosition", "mArrivePointPosition:" + arrivePointPosition
                    + "\n" + "mStartTrailerPosition:" + trailerStartPosition
                    + "\n" + "mEndTrailerPosition:" + trailerEndPosition);
        }

        if (size != 0) {
            boolean reoutTrailer = false;//路线是否拖车完成
            long arrivedDate = -1;
            if (orderInfoBean.getProcessedDate() != null) {
                arrivedDate = orderInfoBean.getProcessedDate().getTimestamp();
            }
            // saved holds the appended flag of the current segment, and the trace is split into a
            // new polyline each time that flag changes. The first point only records the flag.
            Boolean saved = null;
            List<OrderTrackBean> routePoints = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                OrderTrackBean curPt = orderTraceList.get(i);
                if (i == 0) {
                    firstPointPos = curPt;
                }

                if (saved == null) {
                    saved = curPt.isSysAppended();
                } else if (saved != curPt.isSysAppended()) {
                    // Closes a segment. For flags F, F, T, T, the first line runs p0 to p1. The
                    // next segment starts with p1 so the two lines join, and p2 and p3 follow.
                    drawTrackLine(context, map, routePoints, reoutTrailer);
                    routePoints.clear();
                    if (i != 0) {
                        // 添加连接上次的线段
                        routePoints.add(orderTraceList.get(i - 1));
                    }
                    saved = curPt.isSysAppended();
                }

                //如果接驾时间不存在，不进行接驾点的寻找
                if (orderInfoBean.getProcessedDate() != null && orderInfoBean.getProcessedDate().getTimestamp() != 0) {
                    //已找到接驾点时只处理该点，否则处理时间与接驾时间相近的点
                    if ((arrivePointPosition != -1 && i == arrivePointPosition)
                            || (arrivePointPosition == -1 && isWithinTimeWindow(orderInfoBean.getProcessedDate().getTimestamp(), curPt.getRecordTime()))) {
                        // Once a trailer order's arrival candidate sets reoutTrailer to true, no
                        // later candidate is handled. For an order that needs no trailer,
                        // reoutTrailer stays false, so each later time-window candidate replaces
                        // arrivePointPos.
                        if (!reoutTrailer) {
                            //拖车开始点已找到，且当前点距离拖车开始点较远
                            if (trailerStartPosition != -1 && isFarFromTrack(curPt, orderTraceList.get(trailerStartPosition))) {
                                // trailerPosBeforeArrive, and with it the trailer start marker, is
                                // set only when the candidate index equals trailerStartPosition.
                                if (i != trailerStartPosition) {
                                    arrivePointPos = curPt;
                                } else {
                                    if (!requiresTrailer(orderInfoBean)) {
                                        arrivePointPos = curPt;
                                        trailerPosBeforeArrive = curPt;
                                    } else {
                                        // For a trailer order, the arrival point closes the
                                        // current segment. Because reoutTrailer becomes true,
                                        // later segments are drawn in the after-arrival colour.
                                        routePoints.add(curPt);
                                        drawTrackLine(context, map, routePoints, reoutTrailer);
                                        routePoints.clear();
                                        saved = curPt.isSysAppended();

                                        arrivePointPos = curPt;
                                        trailerPosBeforeArrive = curPt;

                                        reoutTrailer = true;
                                    }
                                }
                            } else {
                                // For an order that needs no trailer, the arrival point is only
                                // marked, and the track continues in the same segment and colour.
                                if (!requiresTrailer(orderInfoBean)) {
                                    arrivePointPos = curPt;
                                } else {
                                    routePoints.add(curPt);
                                    drawTrackLine(context, map, routePoints, reoutTrailer);
                                    routePoints.clear();
                                    saved = curPt.isSysAppended();

                                    arrivePointPos = curPt;

                                    reoutTrailer = true;
                                }
                            }
                        }
                    }
                }
                // Every point joins the current segment, including an arrival point that just
                // closed one, so the next segment starts where the previous one ended.
                routePoints.add(curPt);
            }
            // Draws the remaining segment; drawTrackLine skips a remainder with fewer than two
            // distinct points.
            drawTrackLine(context, map, routePoints, reoutTrailer);
        }

        AddressCoordinateBean addressInfoBean = orderInfoBean.getLocation();
        //接驾点距离用户上车点较远时，绘制用户上车点
        OrderTrackBean arrivePoint = arrivePointPosition == -1 || size == 0 ? null : orderTraceList.get(arrivePointPosition);
        // The pickup marker appears when the order has a location and the arrival track point is
        // missing or more than 500 metres from it. With no arrival index, the arrival point is
        // null, which counts as far.
        if (addressInfoBean != null && isFarFromPickup(orderInfoBean, arrivePoint)) {
            pickupOverlay = createLabeledMarker(context, map, addressInfoBean.getLatitude(), addressInfoBean.getLongitude(), 0);
        }

        //找起始点
        if (firstPointPos != null) {
            // The first track point gets its own marker whenever the trace is non-empty.
            firstPointOverlay = createLabeledMarker(context, map, firstPointPos.getLatitude(), firstPointPos.getLongitude(), 2);
        }

        //标记接驾点
        if (arrivePointPos != null) {
            // Marks the last arrival candidate the loop chose. When arrivePointPosition was -1 and
            // the time window picked the points, this can differ from the point used for the
            // pickup check.
            arrivePointOverlay = createLabeledMarker(context, map, arrivePointPos.getLatitude(), arrivePointPos.getLongitude(), 3);
        }

        //找到拖车起始点
        if (trailerPosBeforeArrive != null) {
            startTrailerOverlay = createLabeledMarker(context, map, trailerPosBeforeArrive.getLatitude(), trailerPosBeforeArrive.getLongitude(), 5);
        }

        // End markers are considered only for trailer orders with a non-zero end time. Without a
        // track end index, or for any other order, the destination marker is drawn whenever a destination exists.
        if (requiresTrailer(orderInfoBean) && orderInfoBean.getTraileredEndDate() != 0) {
            // A missing end index or an empty trace falls back to drawing the destination, if the
            // order has one.
            if (trailerEndPosition != -1 && size != 0) {
                OrderTrackBean endTrailerPos = orderTraceList.get(MapOverlayUtil.trailerEndPosition);
                endTrailerOverlay = createLabeledMarker(context, map, endTrailerPos.getLatitude(), endTrailerPos.getLongitude(), 6);

                // 结束拖车点时间不早于接驾时间且订单不展示详情时，标记当前位置
                if (orderInfoBean.getProcessedDate() != null) {
                    // The current-position marker sits on the trailer end point only when that
                    // point was recorded no earlier than the processed time and the status does
                    // not show detail.
                    if (endTrailerPos.getRecordTime() >= orderInfoBean.getProcessedDate().getTimestamp()) {
                        if (!OrderStatus.isShowDetail(orderInfoBean.getStatus())) {
                            currentOverlay = createDefaultMarker(context, map, endTrailerPos.getLatitude(), endTrailerPos.getLongitude());
                        }
                    }
                }

                // The destination marker is drawn only when the end point is more than 500 metres
                // away. isFarFromDestination returns false without a destination, so the
                // destination is non-null here.
                if (isFarFromDestination(orderInfoBean, endTrailerPos)) {
                    destinationOverlay = createLabeledMarker(context, map, orderInfoBean.getDestination().getLatitude(), orderInfoBean.getDestination().getLongitude(), 1);
                }
            } else if (orderInfoBean.getDestination() != null) {
                destinationOverlay = createLabeledMarker(context, map, orderInfoBean.getDestination().getLatitude(), orderInfoBean.getDestination().getLongitude(), 1);
            }
        } else if (orderInfoBean.getDestination() != null) {
            destinationOverlay = createLabeledMarker(context, map, orderInfoBean.getDestination().getLatitude(), orderInfoBean.getDestination().getLongitude(), 1);
        }

        // Only markers that exist are collected. Overlays passed in and not replaced here are
        // included as given, and reassigning the parameters does not change the caller's
        // variables.
        List<Overlay> overlays = new ArrayList<>();
        if (pickupOverlay != null) {
            overlays.add(pickupOverlay);
        }
        if (destinationOverlay != null) {
            overlays.add(destinationOverlay);
        }
        if (startTrailerOverlay != null) {
            overlays.add(startTrailerOverlay);
        }
        if (endTrailerOverlay != null) {
            overlays.add(endTrailerOverlay);
        }
        if (arrivePointOverlay != null) {
            overlays.add(arrivePointOverlay);
        }
        if (firstPointOverlay != null) {
            overlays.add(firstPointOverlay);
        }
        if (currentOverlay != null) {
            overlays.add(currentOverlay);
        }
        Overlay[] overlayArray = new Overlay[overlays.size()];
        overlays.toArray(overlayArray);
        // With exactly one marker, the trace is ignored and the camera centres on that marker at
        // zoom 15. With no markers, the camera does not move.
        zoomToOverlays(map, width, height, orderTraceList, overlayArray);
    }

    /**
     * Returns an empty bean without coordinates when the address component is missing; otherwise
     * it sets the city and the given query coordinates.
     */
    private static SearchAddressBean createSearchAddress(final ReverseGeoCodeResult.AddressComponent addressComponent, double lat, double lng) {
        SearchAddressBean bean = new SearchAddressBean();

        if (addressComponent == null) {
            return bean;
        }

        String city = addressComponent.city;
        // 城市为空时使用省份
        if (TextUtils.isEmpty(city)) {
            city = addressComponent.province;
        }

        bean.setCity(city);
        bean.setLatitude(lat);
        bean.setLongitude(lng);
        return bean;
    }

}
