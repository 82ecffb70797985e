// Stand-in for the Baidu map SDK's PolylineOptions (stubs/baidu-map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points;
    private boolean dottedLine;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline polyline = new Polyline();
        polyline.width = width;
        polyline.color = color;
        polyline.points = points == null ? null : new ArrayList<>(points);
        polyline.dotted = dottedLine;
        return polyline;
    }
}
