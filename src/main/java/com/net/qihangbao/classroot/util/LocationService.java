// Plain stand-in for the Baidu location service (a device service that is not rebuilt): it holds the application context and never produces a location.
package com.net.qihangbao.classroot.util;

import android.content.Context;

/**
 * 定位服务, created once by the Application and shared through its locationService field.
 */
public class LocationService {

    private Context context;

    public LocationService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
