/* Stand-in for the AMap location SDK (com.amap.api.location): a location result; error code 0 when a position was found. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int mErrorCode;
	private final int mLocationType;
	private final String mCity;

	AMapLocation(Location location, int errorCode, int locationType, String city) {
		super(location != null ? location : new Location("lbs"));
		mErrorCode = errorCode;
		mLocationType = locationType;
		mCity = city;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/** 1 a GPS position, 6 a network one, 0 none. */
	public int getLocationType() {
		return mLocationType;
	}

	public String getCity() {
		return mCity;
	}
}
