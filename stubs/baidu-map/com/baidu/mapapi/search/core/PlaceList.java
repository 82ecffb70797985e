// Part of the Baidu map SDK stand-in (stubs/baidu-map): not an SDK class. The small built-in place
// list from which GeoCoder, PoiSearch and RoutePlanSearch compute their results.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

    // 反查地址时，最近地点超出此距离（米）视为查不到
    private static final double MAX_REVERSE_DISTANCE = 50000;

    private static final List<PoiInfo> PLACES = Collections.unmodifiableList(Arrays.asList(
            shenzhen("深圳站", "建设路1003号", "罗湖区", 22.5372, 114.1242),
            shenzhen("深圳北站", "民治街道致远中路28号", "龙华区", 22.6155, 114.0358),
            shenzhen("深圳宝安国际机场", "航站四路", "宝安区", 22.6452, 113.8178),
            shenzhen("深圳市民中心", "福中三路", "福田区", 22.5490, 114.0644),
            shenzhen("福田站", "深南大道与益田路交汇处", "福田区", 22.5443, 114.0620),
            shenzhen("华强北商业街", "华强北路", "福田区", 22.5505, 114.0916),
            shenzhen("东门步行街", "解放路", "罗湖区", 22.5527, 114.1268),
            shenzhen("深圳市人民医院", "东门北路1017号", "罗湖区", 22.5632, 114.1303),
            shenzhen("世界之窗", "深南大道9037号", "南山区", 22.5404, 113.9797),
            shenzhen("深圳湾公园", "滨海大道", "南山区", 22.5226, 113.9602),
            shenzhen("南山科技园", "科苑路", "南山区", 22.5462, 113.9532),
            shenzhen("龙岗中心城", "龙翔大道", "龙岗区", 22.7262, 114.2536),
            guangzhou("广州南站", "石壁街道南站北路", "番禺区", 22.9953, 113.2757),
            guangzhou("广州东站", "林和中路", "天河区", 23.1565, 113.3317),
            guangzhou("广州塔", "阅江西路222号", "海珠区", 23.1123, 113.3311),
            guangzhou("天河城", "天河路208号", "天河区", 23.1381, 113.3337),
            guangzhou("北京路步行街", "北京路", "越秀区", 23.1309, 113.2755),
            guangzhou("广州白云国际机场", "机场路", "白云区", 23.3986, 113.3058),
            shanghai("人民广场", "人民大道200号", "黄浦区", 31.2304, 121.4737),
            shanghai("南京东路步行街", "南京东路", "黄浦区", 31.2375, 121.4790),
            shanghai("外滩", "中山东一路", "黄浦区", 31.2400, 121.4900),
            shanghai("上海火车站", "秣陵路303号", "静安区", 31.2496, 121.4554),
            shanghai("上海虹桥站", "申贵路1500号", "闵行区", 31.1940, 121.3200),
            shanghai("陆家嘴", "陆家嘴环路", "浦东新区", 31.2397, 121.4998),
            shanghai("徐家汇", "漕溪北路", "徐汇区", 31.1950, 121.4370),
            shanghai("上海浦东国际机场", "迎宾大道6000号", "浦东新区", 31.1443, 121.8083),
            hangzhou("杭州西湖", "龙井路1号", "西湖区", 30.2590, 120.1480),
            hangzhou("杭州东站", "天城路1号", "上城区", 30.2906, 120.2126)
    ));

    private static PoiInfo shenzhen(String name, String address, String area, double lat, double lng) {
        return new PoiInfo(name, address, "广东省", "深圳市", area, new LatLng(lat, lng));
    }

    private static PoiInfo guangzhou(String name, String address, String area, double lat, double lng) {
        return new PoiInfo(name, address, "广东省", "广州市", area, new LatLng(lat, lng));
    }

    private static PoiInfo shanghai(String name, String address, String area, double lat, double lng) {
        return new PoiInfo(name, address, "上海市", "上海市", area, new LatLng(lat, lng));
    }

    private static PoiInfo hangzhou(String name, String address, String area, double lat, double lng) {
        return new PoiInfo(name, address, "浙江省", "杭州市", area, new LatLng(lat, lng));
    }

    /** 离该点最近且在 50 公里内的地点，没有则为 null */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        double bestDistance = MAX_REVERSE_DISTANCE;
        for (PoiInfo place : PLACES) {
            double distance = DistanceUtil.getDistance(point, place.getLocation());
            if (distance <= bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** 城市内名称含关键字的地点；城市名带不带“市”均可 */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> result = new ArrayList<>();
        String cityName = trimCity(city);
        for (PoiInfo place : PLACES) {
            if (trimCity(place.getCity()).equals(cityName)
                    && keyword != null && place.getName().contains(keyword)) {
                result.add(place);
            }
        }
        return result;
    }

    private static String trimCity(String city) {
        if (city == null)
            return "";
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
