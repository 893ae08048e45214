// Stands in for Google Play Services' Marker, which is not served here.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap, as its MarkerOptions set it. */
public final class Marker {
	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
