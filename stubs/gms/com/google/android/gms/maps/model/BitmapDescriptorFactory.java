// Stands in for Google Play Services' BitmapDescriptorFactory, which is not served here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static final float HUE_AZURE = 210.0f;

	private BitmapDescriptorFactory() {}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
