// Stand-in for Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves. The
// stand-in map needs no start-up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
