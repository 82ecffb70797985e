// Stand-in for the Baidu map SDK's Marker (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注：图标底边中点落在 position 上
 */
public final class Marker extends Overlay {

    // 没有图标时点击区域的边长（像素）
    private static final int DEFAULT_SIZE = 48;

    LatLng position;
    BitmapDescriptor icon;
    String title;

    /** 图标在屏幕上所占区域 */
    Rect bounds(Projection projection, Resources res) {
        Point pt = projection.toScreenLocation(position);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(res);
        int w = bitmap == null ? DEFAULT_SIZE : bitmap.getWidth();
        int h = bitmap == null ? DEFAULT_SIZE : bitmap.getHeight();
        return new Rect(pt.x - w / 2, pt.y - h, pt.x - w / 2 + w, pt.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(res);
        if (position == null || bitmap == null)
            return;
        Rect rect = bounds(projection, res);
        canvas.drawBitmap(bitmap, rect.left, rect.top, null);
    }
}
