/*
 * Each getInstance makes a fresh proxy, so setGpsEnable affects only that instance; with GPS on, a
 * missing cached fix falls back to GPS's cached fix. Every result reaches the listener on the main
 * looper.
 */
package com.amap.api.location;

// Stand-in for the old AMap location API's LocationManagerProxy: the position comes from the
// device, through Android's LocationManager ("lbs" = the network provider; GPS too while enabled),
// and the city and district from Android's Geocoder. A request with minTime < 0 gets one fix (the
// last known one if there is one). When the provider is off or can't be used, the listener gets a
// 0,0 location, which the callers treat as a failed fix.

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager manager;
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String androidProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener bridge = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(location, listener);
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		Handler main = new Handler(Looper.getMainLooper());
		try {
			Location last = manager.getLastKnownLocation(androidProvider);
			if (last == null && gpsEnable) {
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// Example: minTime -1 with a cached fix posts it even with the provider off; without a
			// cached fix, a single update is requested.
			if (minTime < 0 && last != null) {
				postDeliver(main, last, listener);
			} else if (!manager.isProviderEnabled(androidProvider)) {
				// 定位源关着，等不到位置：给 0,0，调用方当作定位失败
				postDeliver(main, new Location(androidProvider), listener);
			} else if (minTime < 0) {
				manager.requestSingleUpdate(androidProvider, bridge, Looper.getMainLooper());
			} else {
				manager.requestLocationUpdates(androidProvider, minTime, minDistance, bridge, Looper.getMainLooper());
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// 没有定位权限或没有这个定位源：给 0,0，调用方当作定位失败
			postDeliver(main, new Location(androidProvider), listener);
		}
	}

	private void postDeliver(Handler main, final Location location, final AMapLocationListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				deliver(location, listener);
			}
		});
	}

	private void deliver(Location location, AMapLocationListener listener) {
		AMapLocation aMapLocation = new AMapLocation(location);
		if ((location.getLatitude() != 0 || location.getLongitude() != 0) && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					aMapLocation.setCity(addresses.get(0).getLocality());
					aMapLocation.setDistrict(addresses.get(0).getSubLocality());
				}
			} catch (IOException e) {
				// 没有地理编码服务：只有坐标，没有城市
			}
		}
		listener.onLocationChanged(aMapLocation);
	}
}
