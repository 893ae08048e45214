// Stands in for Google Play Services' LocationRequest, which is not served here.
package com.google.android.gms.location;

/** How often and from which sources LocationClient asks Android's LocationManager for fixes. */
public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval, fastestInterval;
	int priority;

	private LocationRequest() {}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
