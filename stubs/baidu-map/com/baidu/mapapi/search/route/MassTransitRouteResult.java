// Stand-in for the Baidu map SDK's MassTransitRouteResult (stubs/baidu-map).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 跨城公交路线结果；替身只规划驾车路线，此类只作监听接口的参数类型
 */
public class MassTransitRouteResult extends SearchResult {
}
