// Stand-in for the Baidu map SDK's RouteNode (stubs/baidu-map).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * 路线上的一个节点
 */
public class RouteNode {

    private LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
