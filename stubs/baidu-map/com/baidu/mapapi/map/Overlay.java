// Stand-in for the Baidu map SDK's Overlay (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;

/**
 * 地图覆盖物：加到 BaiduMap 的列表里，remove 时从中移除
 */
public abstract class Overlay {

    Bundle extraInfo;
    BaiduMap map;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    abstract void draw(Canvas canvas, Projection projection, Resources res);
}
