// Stand-in for Baidu location SDK's BDLocation (com.baidu.location), which no registry serves: one
// fix as LocationClient delivers it. getLocType() is TypeNetWorkLocation (161) for a fix and
// TypeServerError (167) when the device has no position; latitude and longitude are then
// 4.9E-324 and the texts null.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String cityCode;

    void setFix(double latitude, double longitude, String city, String cityCode) {
        this.locType = TypeNetWorkLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
