// Stand-in for Baidu location SDK's BDLocationListener (com.baidu.location), which no registry
// serves: what LocationClient calls with each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
