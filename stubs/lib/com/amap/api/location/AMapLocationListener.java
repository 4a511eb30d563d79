/*
 * The proxy calls only the AMapLocation overload.
 */
package com.amap.api.location;

// Stand-in for the old AMap location API's AMapLocationListener: an Android LocationListener that
// also hears the AMapLocation fixes.

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
