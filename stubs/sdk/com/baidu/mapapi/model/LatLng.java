// Stand-in for Baidu map SDK's LatLng (com.baidu.mapapi.model), which no registry serves: a point
// in degrees.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
