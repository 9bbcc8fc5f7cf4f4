// Stand-in for Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves: the map
// of a MapView, keeping its centre and markers; every change redraws the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng center;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The plain view has a single look, so the type changes nothing. */
    public void setMapType(int mapType) {
    }

    /** Takes every marker off the map. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
            view.invalidate();
        }
    }
}
