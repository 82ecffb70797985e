/*
 * Shows an order's recorded track on a Baidu map inside a fragment. The order arrives through
 * setArguments under the "ORDER" key, and it must be there before initListeners runs, because
 * loadTrack returns at once without an order. initListeners takes the map from the view found in
 * initViews, resets the track list and fetches the track. The response replaces trackList and is
 * handed to MapOverlayUtil with the map size and the overlay fields for drawing. The lifecycle
 * overrides forward resume, pause and destroy to the MapView, and destroy also nulls mapView.
 */
package com.dradavel.boss.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderTrackBean;

import app.callback.ResponseCallback;
import app.map.overlay.MapOverlayUtil;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderDetailTrackFragment extends BaseFragment {

    /**
     * Set in initViews and cleared in onDestroyView, so code that can run after the view is gone
     * checks it for null.
     */
    public MapView mapView;

    public BaiduMap baiduMap;
    public OrderBean order;
    public List<OrderTrackBean> trackList;

    /**
     * These overlay references are passed unchanged to the drawing helper on each successful load.
     */
    public Overlay pathLine;
    public Overlay alarmMarker;
    public Overlay startMarker;
    public Overlay endMarker;
    public Overlay stopMarker;
    public Overlay speedOverlay;
    public Overlay routeOverlay;

    @Override
    public void initViews(View view) {
        mapView = (MapView) view.findViewById(R.id.map_view);
    }

    @Override
    public void initListeners() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Starting from an empty list makes the first request send timestamp 0.
        trackList = new ArrayList<>();
        loadTrack();
    }

    public final void loadTrack() {
        if (order == null) {
            return;
        }
        HttpManager.requestForFragment(this, new ResponseCallback<ResponseBean<List<OrderTrackBean>>>() {
            @Override
            public Call buildCall() {
                // Asks only for records after the newest one held: an empty list sends 0,
                // otherwise the record time of the last element is sent, so a list ending at
                // record time 1700 sends 1700.
                long timestamp = trackList.isEmpty() ? 0 : trackList.get(trackList.size() - 1).getRecordTime();
                return HttpManager.createService(MerchantTaskApi.class).getTaskTrack(order.getId(), timestamp);
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderTrackBean>> result) {
                // The response replaces the list rather than adding to it, and it is stored even
                // when the view is already gone.
                trackList = result.getData();
                // A response that arrives after onDestroyView finds mapView null and skips
                // drawing.
                if (mapView == null) {
                    return;
                }
                MapOverlayUtil.drawOrderOverlays(getContext(), baiduMap, mapView.getWidth(), mapView.getHeight(), order, trackList,
                        startMarker, endMarker, alarmMarker, pathLine, speedOverlay, stopMarker, routeOverlay);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.fragment_order_map, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rooView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because mapView is set only in initViews. The MapView needs these lifecycle
        // calls forwarded; it is released with its view, so a recreated view gets its own.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // The order must be supplied here before initListeners, or loadTrack fetches nothing.
        order = (OrderBean) args.getSerializable("ORDER");
    }
}
