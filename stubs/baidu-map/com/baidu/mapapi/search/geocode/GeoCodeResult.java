// Stand-in for the Baidu map SDK's GeoCodeResult (stubs/baidu-map).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 正向地理编码结果；替身不做正向编码，只作监听接口的参数类型
 */
public class GeoCodeResult extends SearchResult {
}
