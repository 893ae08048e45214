package com.example.cf_android_mysql;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the device's location manager for a screen.
 */
public class AppLocationService {

	protected LocationManager locationManager;

	public AppLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
