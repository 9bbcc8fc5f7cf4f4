// Stand-in for Baidu location SDK's LocationClient (com.baidu.location), which no registry serves.
// Location is a device; this one reads its position from Java system properties:
//   stub.location.latitude, stub.location.longitude  (decimal degrees, both needed for a fix)
//   stub.location.city      (e.g. "上海市")
//   stub.location.citycode  (Baidu's city code, e.g. "289")
// start() (when not started yet) delivers one BDLocation to every registered listener, posted to
// the main looper: a fix (loc type 161) when latitude and longitude are set, else a failure (loc
// type 167, no position).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = read();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation read() {
        BDLocation location = new BDLocation();
        try {
            location.setFix(Double.parseDouble(System.getProperty("stub.location.latitude")),
                    Double.parseDouble(System.getProperty("stub.location.longitude")),
                    System.getProperty("stub.location.city"), System.getProperty("stub.location.citycode"));
        } catch (NullPointerException | NumberFormatException e) {
            // no position set: the failure BDLocation
        }
        return location;
    }
}
