// Stand-in for the Baidu map SDK's PoiSearch (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点检索。城市内检索在内置地点表里找名称含关键字的地点，按页返回，结果在主线程回调。
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null)
            return false;
        List<PoiInfo> matches = PlaceList.search(option.city, option.keyword);
        int from = option.pageNum * option.pageCapacity;
        int to = Math.min(matches.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult();
        if (option.pageNum < 0 || option.pageCapacity <= 0 || from >= to) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.setAllPoi(new ArrayList<>(matches.subList(from, to)));
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
