// Stand-in for the Baidu map SDK's GeoCoder (stubs/baidu-map).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地理编码检索。反向编码取内置地点表里最近的地点，结果在主线程回调。
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null)
            return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo place = PlaceList.nearest(option.location);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.province = place.getProvince();
            component.city = place.getCity();
            result.setResult(place.getProvince() + place.getCity() + place.getArea() + place.getAddress(), component);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
