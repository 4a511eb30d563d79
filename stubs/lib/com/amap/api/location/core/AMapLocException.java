package com.amap.api.location.core;

// Stand-in for the old AMap location API's AMapLocException: why a location could not be had.

public class AMapLocException extends Exception {

	public AMapLocException(String message) {
		super(message);
	}
}
