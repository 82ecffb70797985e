// Stand-in for the Baidu map SDK's TextureMapView (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 地图视图（原 SDK 用 TextureView 渲染，替身与 MapView 相同）。
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
