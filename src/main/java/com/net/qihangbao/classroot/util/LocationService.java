// Plain stand-in for the Baidu location service (a device service that is not rebuilt): it answers with the newest position that the platform's own location providers last knew.
package com.net.qihangbao.classroot.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 定位服务, created once by the Application and shared through its locationService field.
 */
public class LocationService {

    private LocationManager manager;

    public LocationService(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 最近一次定位；没有定位权限或还没有定位时为 null */
    public Location getLastLocation() {
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
