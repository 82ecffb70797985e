// Stand-in for the Baidu map SDK's SearchResult (stubs/baidu-map).
package com.baidu.mapapi.search.core;

/**
 * 检索结果的基类，error 为 NO_ERROR 时结果可用
 */
public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
