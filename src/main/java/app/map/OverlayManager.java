package app.map;

import app.map.overlay.MapOverlayUtil;

/**
 * 地图覆盖物的全局状态：上次轨迹里记下的接驾点、拖车起止点下标。
 */
public final class OverlayManager {

    private static OverlayManager instance;

    public static synchronized OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    // 清掉上次留下的轨迹点下标，新画的轨迹从头记录
    public void release() {
        MapOverlayUtil.arrivePointPosition = 0;
        MapOverlayUtil.trailerStartPosition = 0;
        MapOverlayUtil.trailerEndPosition = 0;
    }
}
