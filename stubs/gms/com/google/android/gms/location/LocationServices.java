// Stands in for Google Play Services' LocationServices, which is not served here.
package com.google.android.gms.location;

public final class LocationServices {
	private LocationServices() {}

	/** Names the location API for GoogleApiClient.Builder.addApi. */
	public static final Object API = new Object();
}
