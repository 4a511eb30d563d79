/*
 * Base for the home tests: a shortcut that opens MainActivity and a helper that gives the device a
 * last known network position.
 */
package com.zalvazo.car.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalvazo.car.AppTestBase;
import com.zalvazo.car.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Area A tests: opens MainActivity, and gives the device a position for the location stand-in.
 */
public abstract class HomeTestBase extends AppTestBase {

    protected MainActivity openMain() {
        return open(MainActivity.class);
    }

    /** 设备的网络定位在 lat,lng */
    protected static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions so the lookup is allowed, then enables the network
        // provider and sets its last fix; call it before opening MainActivity so that the start
        // sees the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }
}
