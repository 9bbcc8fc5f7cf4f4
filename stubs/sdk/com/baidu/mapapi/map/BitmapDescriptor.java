// Stand-in for Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no registry serves:
// a marker image, here the drawable resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
