/*
 * Collects a new farmer's details from a form, checks them, and posts them to the server's
 * NewFarmer endpoint together with session values and the device's latest position. onCreate binds
 * the fields and reads the session values from shared preferences. onResume connects a Play
 * Services location client, whose updates keep latitude and longitude current until onPause
 * disconnects it. A save tap runs ValidName and then the checks in onClick, and save() builds one
 * delimited string and sends it only if every check passes. Success, exit and Back all return to
 * MainActivity and clear the activities above it.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewFarmerActivity extends Activity implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
LocationListener {

	/**
	 * Form values are copied in on each save tap; the session values are read once in onCreate.
	 */
	String km, super_id, vehicle, imei, emei, farmerName, village,contact,currentCompany,noOfShed,ShedSize, url, key = "userLogin", farmer_id, dbName, prevKM = "";
	EditText edt_ShedSize, edt_currentCompany, edt_noOfShed, edt_fname, edt_village,edt_fcontact;
	Button save, exit, reset;
	/**
	 * These stay 0.0 until the first location fix arrives, so a save before any fix sends 0.0 for
	 * both.
	 */
	double latitude = 0.0, longitude = 0.0;
	String longi, lati, latLong = "";
	final Context context = this;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * ValidName sets this to 1 for a name made only of letters and to 2 otherwise; it is 0 before
	 * the first check.
	 */
	int nameflag=0;
	JSONObject json = new JSONObject(), json1 = new JSONObject();
	/**
	 * Asks for high-accuracy fixes about every 2000 ms and accepts them as often as every 16 ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(2*1000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_farmer);
		edt_fname = (EditText) findViewById(R.id.edt_newfarmer_fname);
		edt_village = (EditText) findViewById(R.id.edt_newfarmer_village);
		edt_fcontact = (EditText) findViewById(R.id.edt_newfarmer_fcontact);
		edt_currentCompany = (EditText) findViewById(R.id.edt_newfarmer_company);
		edt_noOfShed = (EditText) findViewById(R.id.edt_newfarmer_NoOfShed);
		edt_ShedSize = (EditText) findViewById(R.id.edt_newfarmer_ShedSize);
		save = (Button) findViewById(R.id.btn_newfarmer_save);
		save.setOnClickListener(this);
		exit = (Button) findViewById(R.id.btn_newfarmer_exit);
		exit.setOnClickListener(this);
		// Each value defaults to "" when its key is absent, so save() can still build its string
		// without it.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		farmer_id = shared.getString("fid", "");
		super_id = shared.getString("name", "");
		km = shared.getString("Km", "");
		prevKM = shared.getString("PrevKM", "");
		vehicle = shared.getString("Vehicle", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_newfarmer_save:
			village = edt_village.getText().toString();
			farmerName = edt_fname.getText().toString();
			contact = edt_fcontact.getText().toString();
			currentCompany = edt_currentCompany.getText().toString();
			noOfShed = edt_noOfShed.getText().toString();
			ShedSize = edt_ShedSize.getText().toString();
			// This runs before the empty check so nameflag is current, but its result is only read
			// after every field is known to be non-empty.
			ValidName();
			if (village.length() == 0 || farmerName.length() == 0 || contact.length() == 0 || ShedSize.length() == 0 || 
					noOfShed.length() == 0 || currentCompany.length() == 0 )
				
				Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
			else {				
				// Both fields are parsed before the checks below so that a zero in either is
				// caught; for example, noOfShed "0" stops with the shed-count message.
				int noOfShedInt=Integer.parseInt(noOfShed);
				double capacity=Double.parseDouble(ShedSize);
				// break leaves the switch and skips save(). The checks run in this order, and only
				// the first failure is shown.
				if(nameflag==2){
					Toast.makeText(getApplicationContext(), "Please enter\n valid Name ", Toast.LENGTH_SHORT).show();
					break;	
					}
				if(capacity==0){
					Toast.makeText(getApplicationContext(), "Please Enter Shed Size in Sq.Ft.", Toast.LENGTH_SHORT).show();
					break;	
					}
				if(noOfShedInt==0){
					Toast.makeText(getApplicationContext(), "Please Enter Number of Shed", Toast.LENGTH_SHORT).show();
					break;	
					}
				// Only a minimum length is enforced: "98765" (5 characters) is rejected, while any
				// value of 10 or more characters passes.
				if(contact.length()<10){
					Toast.makeText(getApplicationContext(), "Please enter\n valid moblie number", Toast.LENGTH_SHORT).show();
					break;
					}
				save(); 
				}
			break;
		case R.id.btn_newfarmer_exit:
			exit();
			break;
		default:
			break;
		}
	}

	/**
	 * CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above it,
	 * including this one.
	 */
	public void exit() {
		Intent myintent = new Intent(NewFarmerActivity.this,MainActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}

	public void save() {
		try {
			lati = latitude + "";
			longi = longitude + "";
			// Thirteen fields are joined by "#:#" in this fixed order, and the receiver splits
			// them by position. A value that itself contains "#:#" would shift every later field.
			String data = dbName + "#:#" + super_id + "#:#" + farmerName + "#:#" + village + "#:#" + contact + "#:#" + 
					currentCompany + "#:#" + noOfShed+ "#:#" + ShedSize +"#:#" + km + "#:#" + vehicle + "#:#" + prevKM 
					+ "#:#" +lati + "#:#" + longi;
			// json is a field, so each save overwrites its "Data" entry rather than adding a new
			// one.
			json.put("Data", data);
			String url1 = url + "NewFarmer";			
			json1 = HTTPPoster.doPost(url1, json);
			// The reply must carry a "Farmer" value equal to "Success", ignoring case. Any other
			// value toasts FAIL, and a missing key throws into the catch below.
			if (json1.get("Farmer").toString().equalsIgnoreCase("Success")) {
				// The button is disabled so that a second tap cannot post the same farmer again
				// while navigation happens.
				save.setEnabled(false);
				Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
				Intent myintent = new Intent(NewFarmerActivity.this,MainActivity.class);	
				myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myintent);
			} else {
				Toast.makeText(getBaseContext(), "FAIL", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any failure, whether network, JSON or a missing key, shows only as its message in a
			// toast.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void ValidName() {

		String farmer = edt_fname.getText().toString();
		// All whitespace is removed, so "Ab Cd" is tested as "AbCd" and matches. Digits,
		// punctuation, non-ASCII letters or an all-blank name give flag 2.
		String farmerNm = farmer.trim().replaceAll("\\s+", "");
		Pattern re = Pattern.compile("[a-zA-Z]+");
		Matcher m = re.matcher(farmerNm);
		boolean numberFound = m.matches();
		if (numberFound) {
			nameflag = 1;
		} else {
			nameflag = 2;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish does not run; Back always navigates to
		// MainActivity, the same way exit() does.
		Intent myintent = new Intent(NewFarmerActivity.this,MainActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);

	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update overwrites the stored position, and save() reads whatever was received last.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates can only be requested once the client is connected, so this waits for the
		// connect() made in onResume.
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client must exist before connect(); it is built once and reused across resumes.
		setUpLocationClientIfNeeded();
		mLocationClient.connect();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			// Disconnecting ends location updates while the screen is not in front; onResume
			// connects again.
			mLocationClient.disconnect();
		}
	}

	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext(), this, this);
		}
	}
}
