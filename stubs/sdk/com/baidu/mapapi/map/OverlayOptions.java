// Stand-in for Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which no registry serves:
// something BaiduMap.addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
