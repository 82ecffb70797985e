// Stand-in for the Baidu map SDK's PoiIndoorResult (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 室内地点检索结果；替身不做此类检索，只作监听接口的参数类型
 */
public class PoiIndoorResult extends SearchResult {
}
