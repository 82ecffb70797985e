// Stand-in for the Baidu map SDK's BitmapDescriptor (stubs/baidu-map).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 覆盖物图标：一张位图，或一个在绘制时才解码的资源 id
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0 && res != null) {
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        return bitmap;
    }
}
