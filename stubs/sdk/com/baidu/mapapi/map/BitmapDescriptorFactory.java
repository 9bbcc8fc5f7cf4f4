// Stand-in for Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map), which no registry
// serves. The MapView that shows the marker loads the resource.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
