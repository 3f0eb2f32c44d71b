/*
 * Keeps the application Context and one LocationService in static fields, set in onCreate before
 * any activity starts, for code without a Context.
 */
package com.ralnerio.www.tlh;

import android.app.Application;
import android.content.Context;

import com.ralnerio.www.tlh.service.LocationService;

public class MyApplication extends Application {
    private static Context context;
    public static LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        locationService = new LocationService(context);
    }

    public static Context getContext() {
        return context;
    }
}
