/*
 * Records a supervisor's daily vehicle number and odometer reading, checks it against the previous
 * reading on the server, then either posts it or passes it on to the next screen. onCreate reads
 * session values from the PEOPLE_PREFERENCES file and takes a starting location from the enabled
 * providers. Depending on the "SelectedIDType" extra, it then fetches the farmer name and counts
 * and pre-fills the vehicle number. A tap on OK runs getValidKilometer, ValidVehicleNo,
 * ValidKilometer and save in that order, and they share their results through the flag fields. A
 * LocationClient connected in onResume and disconnected in onPause keeps latitude and longitude
 * current for the saved record.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own click, connection and location listener, so `this` is passed both to the
 * OK button and to the LocationClient.
 */
public class SupervisorKmActivity extends Activity implements
		View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	/**
	 * save opens the same file through the literal "PEOPLE_PREFERENCES", so the next screens read
	 * what onCreate read.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	SharedPreferences myprefs;
	EditText edt_km, edt_vehicle;
	TextView user, idtype, txt_set_totalCnt, txt_set_visitedCnt,
			txt_totalCnt, txt_visitedCnt;
	Button ok;
	/**
	 * url is a base address: every request appends "Kilometer" and tells the server what it wants
	 * through the JSON "Kilometer" key.
	 */
	String km, vehicle, dbName, url, url1;

	final Context context = this;

	String EMP = "";
	String FARMER = "";
	String SelectedIDType = "";
	String FarmerName = "";
	String emp_id = "";
	/**
	 * "1" means the last provider checked was gps, "0" network, and "2" none or no fix; it is sent
	 * with the saved reading.
	 */
	String IsGpsorNetwork = "2";
	/**
	 * vehicleFlag is 1 for a valid plate and 2 otherwise. Km_Flag is 1 for a zero or lower
	 * reading. kmflag is 1 for a jump over 300 on farmer types. vehicleExistsFlag is 1 when the
	 * server flag is not "1". save reads all four.
	 */
	int vehicleFlag = 0;
	int Km_Flag = 0;
	int kmflag = 0;
	int vehicleExistsFlag = 0;
	double prevKm = 0;
	boolean hasNetworkEnabled = false;
	// flag for GPS Provider status
	boolean isGPSEnabled = false;
	boolean hasGPS;
	String imei;
	double latitude = 0.0;
	double longitude = 0.0;
	private LocationClient mLocationClient;
	public LocationManager locationManager;
	private LocationListener mLocationListener;
	String lati, longi;
	String latLong = "";
	/**
	 * This is used only in onConnected, asking for high-accuracy updates every 2000 ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(2000)
			.setFastestInterval(16) // 16ms
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	private LocationManager mLocationManager;
	String farmer_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervisor_km_activity);

		// -------Finding Views-------//

		edt_vehicle = (EditText) findViewById(R.id.edt_daily_vehicle);
		edt_km = (EditText) findViewById(R.id.edt_daily_km);
		txt_set_totalCnt = (TextView) findViewById(R.id.txt_km_set_totalCnt);
		txt_set_visitedCnt = (TextView) findViewById(R.id.txt_km_set_visitedCnt);
		txt_totalCnt = (TextView) findViewById(R.id.txt_km_totalCnt);
		txt_visitedCnt = (TextView) findViewById(R.id.txt_km_visitedCnt);

		ok = (Button) findViewById(R.id.btn_km_ok);
		ok.setOnClickListener(this);

		user = (TextView) findViewById(R.id.txt_km_SessionSupUsername);
		idtype = (TextView) findViewById(R.id.txt_km_SessionFarmerId);

		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		emp_id = shared.getString("name", "");
		farmer_id = shared.getString("fid", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		user.setText(emp_id);

		locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		// Each enabled provider overwrites the values in list order. IsGpsorNetwork ends up
		// reflecting only the last provider, while the coordinates come from the last provider
		// that had a stored fix.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {

			android.location.Location l = locationManager
					.getLastKnownLocation(provider);
			if (l != null) {
				latitude = l.getLatitude();
				longitude = l.getLongitude();
				onLocationChanged(l);
				if (provider.equals("gps")) {
					IsGpsorNetwork = "1";
				} else if (provider.equals("network")) {
					IsGpsorNetwork = "0";
				} else {
					IsGpsorNetwork = "2";
				}
			} else if (l == null) {
				IsGpsorNetwork = "2";
			}
		}
		// The GPS prompt is skipped on devices without GPS hardware, even when GPS is off.
		hasGPS = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (hasGPS) {
			// Below SDK 10 a service is started, and from SDK 10 on a settings dialog is shown.
			if (!isGPSEnabled && Build.VERSION.SDK_INT < 10) {
				startService(new Intent(getBaseContext(), GpsOnService.class));
			} else if (!isGPSEnabled) {
				showGpsSettingsAlert();
			}
		}
		Intent intent2 = getIntent();

		// This value decides which lookups run here and which branch save takes. A value other
		// than the three handled runs no lookup.
		SelectedIDType = intent2.getExtras().getString("SelectedIDType");

		// "Farmer ID" loads the name, counts and vehicle. "New Farmer" loads only the vehicle.
		// Both lock the vehicle field to the server value, while "Branch ID" leaves it editable.
		if (SelectedIDType.equals("Farmer ID")
				|| SelectedIDType.equals("New Farmer")) {
			if (SelectedIDType.equals("Farmer ID")) {
				getFarmerName();
			}
			getVehicleNo();
			edt_vehicle.setEnabled(false);
		} else if (SelectedIDType.equals("Branch ID")) {
			edt_vehicle.setEnabled(true);
			getVehicleNo();

		}
	}

	/**
	 * setCancelable(false) means back or an outside touch cannot dismiss it. Only "Settings",
	 * which opens the system location settings, or "Cancel" closes it.
	 */
	public void showGpsSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setTitle("Settings");
		alertDialog.setMessage("Please Turn On Gps Provider.");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent in = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(in);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setCancelable(false);

		alertDialog.show();
	}

	// Getting Farmer Name through Farmer ID
	public void getFarmerName() {
		try {
			String Key = "FarmerName";
			JSONObject json = new JSONObject();
			json.put("FarmerId", farmer_id);
			json.put("dbName", dbName);
			json.put("super_id", emp_id);
			json.put("Kilometer", Key);
			String urlFarmerName = url + "Kilometer";
			// The "Farmer" reply is "name#:#total#:#visited", e.g. "X#:#12#:#5" gives name X,
			// total 12 and visited 5. A reply with fewer parts throws, which lands in the catch
			// and a toast, possibly after the name is already shown.
			String result = HTTPPoster.doPost(urlFarmerName, json).get("Farmer").toString();
			String[] response = result.split("#:#");
			FarmerName = response[0];
			idtype.setText(FarmerName);
			String totalCount = response[1];
			String visitedCnt = response[2];
			// The count views are made visible only here, so the Branch ID and New Farmer paths
			// never show them.
			txt_set_totalCnt.setVisibility(View.VISIBLE);
			txt_set_visitedCnt.setVisibility(View.VISIBLE);
			txt_totalCnt.setVisibility(View.VISIBLE);
			txt_visitedCnt.setVisibility(View.VISIBLE);
			txt_set_totalCnt.setText(totalCount);
			txt_set_visitedCnt.setText(visitedCnt);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	public void getVehicleNo() {
		// This is the displayed username, which onCreate set from the stored "name".
		String username = user.getText().toString();
		try {
			String key = "getVehicle";
			JSONObject json = new JSONObject();
			json.put("super_id", username);
			json.put("dbName", dbName);
			json.put("Kilometer", key);
			String urlVehicleNo = url + "Kilometer";
			// The "Vehicle1" reply pre-fills the field. A reply containing "NewVehicle" leaves the
			// field as it was, so for farmer types, where the field is disabled, it stays empty
			// and OK reports "Please Fill Data".
			String vehicle_response = HTTPPoster.doPost(urlVehicleNo, json).get("Vehicle1").toString();
			if (!vehicle_response.contains("NewVehicle")) {
				edt_vehicle.setText(vehicle_response);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public boolean getValidKilometer() {
		String Key = "Valid_Kilometer";
		String username = user.getText().toString();
		String sup_vehicle = edt_vehicle.getText().toString();
		try {
			JSONObject json = new JSONObject();
			json.put("super_id", username);
			json.put("sup_vehicle", sup_vehicle);
			json.put("dbName", dbName);
			json.put("Kilometer", Key);
			String urlValidKilometer = url + "Kilometer";
			String vehicle_response = HTTPPoster.doPost(urlValidKilometer, json).get("Vehicle").toString();
			if (!vehicle_response.contains("NewVehicle")) {
				// The reply is "x:previousKm:flag", e.g. "V:1520.5:1" gives prevKm 1520.5 and
				// vehicleExistsFlag 0. Any flag other than "1" makes save report the vehicle as already
				// existing. On "NewVehicle" vehicleExistsFlag keeps the 0 the tap set; on an error
				// false is returned.
				String[] vehi_km = vehicle_response.split(":");
				String veh_km = vehi_km[1];
				prevKm = Double.parseDouble(veh_km);
				String flag = vehi_km[2];
				if (flag.trim().equals("1"))
					vehicleExistsFlag = 0;
				else
					vehicleExistsFlag = 1;
			}
			return true;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_km_ok:
			km = edt_km.getText().toString();
			vehicle = edt_vehicle.getText().toString();
			// This clears the previous reading and exists flag so stale values from an earlier
			// tap are not used if the lookup returns nothing.
			prevKm = 0;
			vehicleExistsFlag = 0;
			if (km.length() != 0 && vehicle.length() != 0) {
				// The order matters: the lookup sets prevKm and vehicleExistsFlag, the checks set vehicleFlag,
				// Km_Flag and kmflag, and save reads all of them. A failed lookup leaves the
				// previous reading unknown, so nothing is checked or saved.
				if (!getValidKilometer())
					break;
				ValidVehicleNo();
				ValidKilometer();
				save();
			} else {
				Toast.makeText(getApplicationContext(), "Please Fill Data",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	public void ValidKilometer() {
		double Kilo;
		try { Kilo = Double.parseDouble(km); } catch (NumberFormatException e) { Kilo = 0; }
		// This difference is used only for the 300 km limit, e.g. a previous 1520 and an entry of
		// 1830 give 310.
		double kilometer = Kilo - prevKm;
		// A zero reading (or one that is no number, such as ".") or one below the previous
		// reading is rejected, but an equal reading passes. With a previous reading of 1520,
		// 1500 is flagged and 1520 passes.
		if (Kilo == 0 || prevKm > Kilo) {
			Km_Flag = 1;
		} else {
			Km_Flag = 0;
		}
		// Branch ID readings are never limited by distance, only by the checks above.
		if (kilometer > 300
				&& (SelectedIDType.equals("Farmer ID") || SelectedIDType
						.equals("New Farmer"))) {
			kmflag = 1;
		} else {
			kmflag = 0;
		}
	}

	public void ValidVehicleNo() {
		// The field is read again here, and matches() needs the whole string to fit one pattern.
		// "AB12CD3456" passes the first pattern, "AB12C345" the ninth, and "AB 12CD3456" or any
		// hyphen fails every one, giving vehicleFlag 2.
		vehicle = edt_vehicle.getText().toString();
		Pattern re = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1,2}[0-9]{4}");
		Pattern re1 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{3}");
		Pattern re2 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{2}");
		Pattern re3 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{1}");
		Pattern re4 = Pattern.compile("[a-zA-Z]{3}[0-9]{4}");
		Pattern re5 = Pattern.compile("[a-zA-Z]{3}[0-9]{3}");
		Pattern re6 = Pattern.compile("[a-zA-Z]{2}[0-9]{6}");
		Pattern re7 = Pattern.compile("[a-zA-Z]{2}[0-9]{5}");
		Pattern re8 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{3}");
		Pattern re9 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{2}");
		Pattern re10 = Pattern
				.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{1}");
		Matcher m = re.matcher(vehicle); // input
		Matcher m1 = re1.matcher(vehicle);
		Matcher m2 = re2.matcher(vehicle);
		Matcher m3 = re3.matcher(vehicle);
		Matcher m4 = re4.matcher(vehicle);
		Matcher m5 = re5.matcher(vehicle);
		Matcher m6 = re6.matcher(vehicle);
		Matcher m7 = re7.matcher(vehicle);
		Matcher m8 = re8.matcher(vehicle);
		Matcher m9 = re9.matcher(vehicle);
		Matcher m10 = re10.matcher(vehicle);
		boolean numberFound = m.matches();
		boolean numberFound1 = m1.matches();
		boolean numberFound2 = m2.matches();
		boolean numberFound3 = m3.matches();
		boolean numberFound4 = m4.matches();
		boolean numberFound5 = m5.matches();
		boolean numberFound6 = m6.matches();
		boolean numberFound7 = m7.matches();
		boolean numberFound8 = m8.matches();
		boolean numberFound9 = m9.matches();
		boolean numberFound10 = m10.matches();
		if (numberFound || numberFound1 || numberFound2 || numberFound3
				|| numberFound4 || numberFound5 || numberFound6 || numberFound7
				|| numberFound8 || numberFound9 || numberFound10) {
			vehicleFlag = 1;
		} else {
			vehicleFlag = 2;
		}
	}

	public void save() {
		String Key = "InsertKm";
		km = edt_km.getText().toString();
		vehicle = edt_vehicle.getText().toString();

		// The checks run in a fixed order and only the first failing one is reported. A bad plate
		// hides an existing-vehicle or kilometer error until it is corrected.
		if (vehicleFlag == 2) {
			Toast.makeText(getApplicationContext(),
					"Don't Give\n'Space' or '-' in Vehicle No",
					Toast.LENGTH_SHORT).show();

		} else if (vehicleExistsFlag == 1) {
			Toast.makeText(getApplicationContext(),
					"Already Exist (Vehicle Number)!!! ", Toast.LENGTH_LONG)
					.show();

		} else if (kmflag == 1) {
			Toast.makeText(getApplicationContext(),
					"Please insert proper kilometer", Toast.LENGTH_SHORT)
					.show();

		} else if (Km_Flag == 1) {
			Toast.makeText(getApplicationContext(),
					"Check Vehicle Number & it's Kilometer\n It must greater than: " + prevKm,
					Toast.LENGTH_LONG).show();
		} else {
			// The value sent as "imei" is the Secure.ANDROID_ID setting.
			imei=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			// Disabling the button blocks repeat taps during the post. Only the Branch ID failure
			// paths enable it again; the farmer paths leave it disabled after starting the next
			// screen.
			ok.setEnabled(false);
			if (SelectedIDType.equals("Branch ID")) 
			{
				String username = user.getText().toString();
				try 
				{
					JSONObject json = new JSONObject();
					json.put("super_id", username);
					json.put("kilometer", km);
					json.put("Vehicle", vehicle);
					json.put("dbName", dbName);
					json.put("Kilometer", Key);
					json.put("PreKm", prevKm);
					json.put("latitude", latitude);
					json.put("longitude", longitude);
					json.put("imei", imei);
					json.put("IsGpsorNetwork",IsGpsorNetwork);
					String urlInsertKM = url + "Kilometer";
					// The "login1" field of the reply carries the server's result for the insert.
					String string = HTTPPoster.doPost(urlInsertKM, json).get("login1").toString();
					// The screen closes only when the server returns "1". Otherwise it stays open
					// with the button enabled again, so the entry can be retried.
					if (string.equalsIgnoreCase("1")) 
					{
						finish();
					}
					else
						ok.setEnabled(true);
				} catch (Exception e) {
					ok.setEnabled(true);
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
			} else if (SelectedIDType.equals("Farmer ID")){
				// Farmer ID does not post here. It stores the reading, vehicle, farmer name and
				// previous reading for SupervisorGridActivity and leaves this activity open.
				myprefs = this.getSharedPreferences("PEOPLE_PREFERENCES",Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myprefs.edit();
				prefsEditor.putString("Km", km);
				prefsEditor.putString("Vehicle", vehicle);
				prefsEditor.putString("FarmerName", FarmerName);
				// Concatenation uses Double's text form, so a previous reading of 1520 is stored
				// as "1520.0".
				prefsEditor.putString("PrevKM", "" + prevKm);
				prefsEditor.commit();
				Intent myintent = new Intent();
				myintent.setClass(getBaseContext(),SupervisorGridActivity.class);
				startActivity(myintent);
			}
			// This is a separate if rather than an else-if, but SelectedIDType can equal only one
			// value, so at most one of the farmer branches runs. Unlike Farmer ID, no FarmerName
			// is stored.
			if (SelectedIDType.equals("New Farmer")) 
			{
				myprefs = this.getSharedPreferences("PEOPLE_PREFERENCES",Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myprefs.edit();
				prefsEditor.putString("Km", km);
				prefsEditor.putString("Vehicle", vehicle);
				prefsEditor.putString("PrevKM", "" + prevKm);
				prefsEditor.commit();
				Intent myintent = new Intent();
				myintent.setClass(getBaseContext(),NewFarmerActivity.class);
				startActivity(myintent);
			}
		}
	}

	//Location Service Listener
	@Override
	public void onLocationChanged(android.location.Location location) {
		// onCreate calls this with each stored fix, and the LocationClient calls it for live
		// updates. Whichever runs last sets the coordinates save sends.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	//Location Service Listener
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	//Location Service Listener
	@Override
	public void onConnected(Bundle connectionHint) {
		// The request can only be made once connected, which is why it sits in this callback and
		// not in onResume.
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}
	
	//Location Service Listener
	@Override
	public void onDisconnected() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client is created once and reused, so every resume reconnects the same instance, and
		// that connection leads to onConnected.
		setUpLocationClientIfNeeded();
		mLocationClient.connect();
	}

	public void onPause() {
		super.onPause();
		// The null check matters because onResume creates the client.
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null)
			mLocationClient = new LocationClient(getApplicationContext(), this, this);
	}
}
