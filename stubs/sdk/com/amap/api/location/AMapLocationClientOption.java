/* Stand-in for the AMap location SDK (com.amap.api.location): options of a location client; the stand-in reads only the last known position, so mode and interval change nothing. */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
