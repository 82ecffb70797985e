// Stand-in for the Baidu map SDK's PoiResult (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * 城市内检索的一页结果；查不到时 getAllPoi 为 null
 */
public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    void setAllPoi(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }
}
