/*
 * City and district stay null until set.
 */
package com.amap.api.location;

// Stand-in for the old AMap location API's AMapLocation: an Android Location plus the city and
// district it lies in.

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private String district;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
