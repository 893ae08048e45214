package com.example.cf_android_mysql;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.provider.Settings;

/**
 * Started on old devices (API below 10) whose GPS is off: turns the GPS provider on, then stops.
 */
public class GpsOnService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Settings.Secure.setLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
