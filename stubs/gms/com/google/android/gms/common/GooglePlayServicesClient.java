// Stands in for Google Play Services' GooglePlayServicesClient, which is not served here.
package com.google.android.gms.common;

import android.os.Bundle;

/** The callbacks a client such as LocationClient reports its connection through. */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
