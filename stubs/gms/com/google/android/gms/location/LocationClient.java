// Stands in for Google Play Services' LocationClient, which is not served here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixes come from Android's LocationManager: high accuracy listens to GPS and network, any other
 * priority to network only. Updates and callbacks run on the main looper.
 */
public class LocationClient {
	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> registered =
			new HashMap<LocationListener, android.location.LocationListener>();
	private final Runnable connected = new Runnable() {
		public void run() {
			callbacks.onConnected(null);
		}
	};

	/** Connecting never fails here, so the failure listener is never called. */
	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		handler.post(connected);
	}

	/** Drops a pending connect and every update request. */
	public void disconnect() {
		handler.removeCallbacks(connected);
		LocationManager lm = locationManager();
		for (android.location.LocationListener l : registered.values()) lm.removeUpdates(l);
		registered.clear();
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		LocationManager lm = locationManager();
		android.location.LocationListener old = registered.remove(listener);
		if (old != null) lm.removeUpdates(old);
		android.location.LocationListener l = listener::onLocationChanged;
		registered.put(listener, l);
		long minTime = Math.min(request.interval, request.fastestInterval);
		for (String provider : lm.getAllProviders()) {
			if (provider.equals(LocationManager.NETWORK_PROVIDER) || (provider.equals(LocationManager.GPS_PROVIDER)
					&& request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)) {
				lm.requestLocationUpdates(provider, minTime, 0, l, Looper.getMainLooper());
			}
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
