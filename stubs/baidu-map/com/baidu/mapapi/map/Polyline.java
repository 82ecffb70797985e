// Stand-in for the Baidu map SDK's Polyline (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 折线：按顺序连接各点，可画成虚线
 */
public final class Polyline extends Overlay {

    List<LatLng> points;
    int width;
    int color;
    boolean dotted;

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        if (points == null || points.size() < 2)
            return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point pt = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(pt.x, pt.y);
            } else {
                path.lineTo(pt.x, pt.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        if (dotted) {
            paint.setPathEffect(new DashPathEffect(new float[]{width * 2f, width * 2f}, 0));
        }
        canvas.drawPath(path, paint);
    }
}
