// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);
}
