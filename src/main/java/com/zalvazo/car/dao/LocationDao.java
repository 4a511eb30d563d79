/*
 * Keeps location state in two places. One is a single static MyLocation in memory, filled by an
 * asynchronous AMap request. The other is preferences, which hold JSON city records (the chosen
 * city, the located city and a short recent list) plus the last good coordinates. Coordinate
 * readers try the in-memory fix first and fall back to the stored strings, so a request has to
 * complete before the in-memory values mean anything.
 */
package com.zalvazo.car.dao;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bigkoo.pickerview.city.CityBean;
import com.google.gson.reflect.TypeToken;
import com.zalvazo.car.app.MyApplication;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.SharePreUtil;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationDao {
	/**
	 * setSelectedCityModel writes this field, but getSelectedCityModel reads preferences instead
	 * of it.
	 */
	static CityBean selectedCity;
	static MyLocation location;

	static {
		// Built once here and never replaced, so every caller and listener works with this same
		// instance.
		location = new MyLocation();
	}

	/**
	 * Parses the stored JSON again on each call, so each call returns a new object, or null when
	 * nothing is stored.
	 */
	public static CityBean getSelectedCityModel() {
		String json = SharePreUtil.getString("selected_address_model");
		if (StringUtils.isNotBlank(json)) {
			return GsonUtil.fromJson(json, CityBean.class);
		}
		return null;
	}

	public static void setSelectedCityModel(CityBean model) {
		SharePreUtil.put("selected_address_model", GsonUtil.toJson(model));
		selectedCity = model;
	}

	public static void setDingWeiCityModel(CityBean model) {
		SharePreUtil.put("dingwei_address_model", GsonUtil.toJson(model));
	}
	/**
	 * Keeps the list newest first and capped at three. For example, [A,B,C] plus D drops index 2
	 * and becomes [D,A,B]. Duplicates are not filtered, so adding A to [A,B] gives [A,A,B].
	 */
	public static void addLasterSelectedCity(CityBean bean) {
		String json = SharePreUtil.getString("laster_select_citys");
		List<CityBean> list;
		if (StringUtils.isNotBlank(json)) {
			list = GsonUtil.fromJson(json, new TypeToken<List<CityBean>>() {
			});
			if (list.size() >= 3) {
				list.remove(2);
			}
			list.add(0, bean);
		} else {
			list = new ArrayList<CityBean>();
			list.add(bean);
		}
		SharePreUtil.put("laster_select_citys", GsonUtil.toJson(list));
	}
	/**
	 * Returns an empty list rather than null when nothing has been saved.
	 */
	public static List<CityBean> getLasterSelectedCity() {
		String json = SharePreUtil.getString("laster_select_citys");
		List<CityBean> list;
		if (StringUtils.isNotBlank(json)) {
			list = GsonUtil.fromJson(json, new TypeToken<List<CityBean>>() {
			});
		} else {
			list = new ArrayList<CityBean>();
		}
		return list;
	}

	public static CityBean getDingWeiCityModel() {
		String json = SharePreUtil.getString("dingwei_address_model");
		if (StringUtils.isNotBlank(json)) {
			return GsonUtil.fromJson(json, CityBean.class);
		}
		return null;
	}

	public static String getCity() {
		return location.getCity();
	}

	public static String getArea() {
		return location.getDistrict();
	}

	public static void setCity(String city) {
		location.setCity(city);
	}

	public static void setArea(String area) {
		location.setDistrict(area);
	}

	/**
	 * A longitude of 0 means no usable fix in memory. For example, before any request completes,
	 * this returns the string saved by an earlier setCurrentLongitude call. After a fix at 113.2,
	 * it returns "113.2".
	 */
	public static String getLongitude() {
		return location != null && location.getLongitude() != 0 ? Double
				.toString(location.getLongitude()) : getCurrentLongitude();
	}

	public static String getLatitude() {
		return location != null && location.getLatitude() != 0 ? Double
				.toString(location.getLatitude()) : getCurrentLatitude();
	}


	/**
	 * When nothing is cached yet, this starts a new request and calls the listener later from
	 * onLocationChanged. Otherwise it calls the listener at once with the shared object.
	 * Null-pointer and number-format errors thrown by the listener are caught and printed. Each
	 * call made before the first fix arrives starts its own request.
	 */
	public static void getCacheLocation(MyLocationListener listener) {
		Logger.i("坐标");
		if (!location.isInited()) {
			Logger.i("没有初始化坐标坐标");
			location(listener);
		} else {
			Logger.i("已经初始化过坐标坐标");
			try {
				listener.onReceiveLocation(location);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public static void location(final MyLocationListener listener) {
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy
				.getInstance(MyApplication.CONTEXT);
		// Uses the "lbs" provider with -1 and 15 as its time and distance arguments. After the
		// request is made, GPS is switched off through setGpsEnable(false).
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, new AMapLocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Logger.i("Test", "location坐标：onStatusChanged："+provider+" status:"+status);
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				Logger.i("Test", "location坐标：onProviderEnabled："+provider);
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				Logger.i("Test", "location坐标：onProviderDisabled："+provider);
			}
			
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// Marked as initialised even when the coordinates are 0. Later getCacheLocation
				// calls then reuse this fix without asking again, while getLongitude and
				// getLatitude fall back to the stored values.
				location.setIsInited(true);
				location.setLatitude(aMapLocation.getLatitude());
				location.setLongitude(aMapLocation.getLongitude());
				// Only a fix with both values nonzero is written to preferences, so the stored
				// pair always holds the last good fix.
				if(aMapLocation.getLatitude()!=0&&aMapLocation.getLongitude()!=0) {
					setCurrentLatitude(String.valueOf(aMapLocation.getLatitude()));
					setCurrentLongitude(String.valueOf(aMapLocation.getLongitude()));
				}else{
					PopupUtil.toast("获取当前位置失败");
				}
				// Replaces any city or district set earlier through setCity or setArea.
				location.setCity(aMapLocation.getCity());
				location.setDistrict(aMapLocation.getDistrict());
				try {
					// The listener gets the shared static instance, so any change it makes is seen
					// by every later caller.
					listener.onReceiveLocation(location);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				Logger.i("Test", "location坐标：lat"+aMapLocation.getLatitude()
						+ " Lng"
						+ aMapLocation.getLongitude()
						+ " city:" + aMapLocation.getCity());
			}
			
			@Override
			public void onLocationChanged(Location location) {
				Logger.i("Test", "location坐标：onLocationChanged：lat "+location.getLatitude()+" lon:"+location.getLongitude());
			}
		});
		mLocationManagerProxy.setGpsEnable(false);

	}

	/**
	 * Mutable holder for one fix. Its double fields default to 0, which the coordinate readers
	 * treat as no value.
	 */
	public static class MyLocation {
		boolean isInited;
		private double longitude;// 经度
		private double latitude;// 纬度

		private String city;// 城市
		private String district;// 区

		public boolean isInited() {
			return isInited;
		}

		public void setIsInited(boolean isInited) {
			this.isInited = isInited;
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

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

	}

	public interface MyLocationListener {
		void onReceiveLocation(MyLocation location);
	}
	/**
	 * Coordinates are stored as text, in the form String.valueOf produced, and are read back
	 * unparsed by the two getters below.
	 */
	public static void setCurrentLatitude(String latitude){
		SharePreUtil.put("current_latitude",latitude);
	}
	public static void setCurrentLongitude(String longitude){
		SharePreUtil.put("current_longitude",longitude);

	}
	public static String getCurrentLatitude(){
		return SharePreUtil.getString("current_latitude");
	}
	public static String getCurrentLongitude(){
		return SharePreUtil.getString("current_longitude");

	}
}
