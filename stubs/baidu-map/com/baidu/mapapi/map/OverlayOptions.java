// Stand-in for the Baidu map SDK's OverlayOptions (stubs/baidu-map).
package com.baidu.mapapi.map;

/**
 * 覆盖物选项，BaiduMap.addOverlay 用它造出覆盖物
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
