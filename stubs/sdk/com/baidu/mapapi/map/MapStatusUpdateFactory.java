// Stand-in for Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map), which no registry
// serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target);
    }
}
