package com.example.cf_android_mysql;

import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Turns a point into an address with Android's Geocoder, off the main thread. The handler gets
 * what == 1 with the "address" string, or what == 0 when no address is found.
 */
public class LocationAddress {

	public static void getAddressFromLocation(final double latitude, final double longitude,
			final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						StringBuilder text = new StringBuilder();
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
							text.append(i == 0 ? "" : "\n").append(address.getAddressLine(i));
						}
						result = text.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = Message.obtain(handler);
				if (result != null) {
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("address", result);
					message.setData(bundle);
				}
				message.sendToTarget();
			}
		}.start();
	}
}
