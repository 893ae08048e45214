// Stands in for Google Play Services' ConnectionResult, which is not served here.
package com.google.android.gms.common;

/** Outcome of a connection; only success is ever reported here. */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
