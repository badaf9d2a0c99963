/* Stand-in for the AMap location SDK (com.amap.api.location): a location client over Android's own LocationManager; each start answers once, on the main thread, with the device's last known position (and its city when the Geocoder knows it), or with an error code when there is none. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private boolean mStarted;

	public AMapLocationClient(Context context) {
		mContext = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	/**
	 * Answers once per start here; the AMap client keeps answering at the option's interval until
	 * stopped, unless told to locate once.
	 */
	public void startLocation() {
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mStarted && mListener != null) {
					mListener.onLocationChanged(locate());
				}
			}
		});
	}

	public void stopLocation() {
		mStarted = false;
	}

	public void onDestroy() {
		mStarted = false;
		mListener = null;
	}

	private AMapLocation locate() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		int type = 0;
		try {
			if (manager != null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				type = 1;
				if (location == null) {
					location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					type = 6;
				}
			}
		} catch (SecurityException e) {
			// 12: no location permission
			return new AMapLocation(null, 12, 0, null);
		}
		if (location == null) {
			// 13: no position could be found
			return new AMapLocation(null, 13, 0, null);
		}
		String city = null;
		try {
			List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			// the city stays unknown
		}
		return new AMapLocation(location, 0, type, city);
	}
}
