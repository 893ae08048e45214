// Stands in for Google Play Services' BitmapDescriptor, which is not served here.
package com.google.android.gms.maps.model;

/** A marker image: here the default pin in a hue (degrees). */
public final class BitmapDescriptor {
	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
