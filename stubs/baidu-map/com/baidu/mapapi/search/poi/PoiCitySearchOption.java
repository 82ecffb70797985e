// Stand-in for the Baidu map SDK's PoiCitySearchOption (stubs/baidu-map).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String keyword;
    String city;
    // 页码从 0 开始
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
