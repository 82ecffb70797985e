// Stand-in for the Baidu map SDK's PoiDetailSearchResult (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地点详情检索结果；替身不做此类检索，只作监听接口的参数类型
 */
public class PoiDetailSearchResult extends SearchResult {
}
