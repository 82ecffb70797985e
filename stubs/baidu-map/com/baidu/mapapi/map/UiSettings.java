// Stand-in for the Baidu map SDK's UiSettings (stubs/baidu-map).
package com.baidu.mapapi.map;

/**
 * 地图控件开关；替身不绘制指南针，只记录设置
 */
public final class UiSettings {

    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
}
