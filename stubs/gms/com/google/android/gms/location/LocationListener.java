// Stands in for Google Play Services' LocationListener, which is not served here.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
