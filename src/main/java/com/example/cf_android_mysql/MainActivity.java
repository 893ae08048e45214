/*
 * Runs the login screen for supervisors and admins against one of two servers. Tapping a server
 * radio button starts a connection service that replies through handler1 with a status, a server
 * version and a base URL. That reply enables Login, or shows Update when the server's version
 * differs from the app's. On Login the activity reads a location from GPS or network listeners and
 * splits the typed user name into a database name and a five-character employee ID. It then posts
 * the credentials as JSON to the server's Supervisor_LoginEntry path and opens the supervisor or
 * admin screen on success. Update downloads an APK, checks its signing certificates against the
 * app's own, and hands it to the package installer; every login request builds on the static url,
 * so a server must answer before Login works.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the Login and Update buttons, and onClick dispatches
 * on the view id; the role and server radio buttons and the spinner get their own anonymous
 * listeners.
 */
public class MainActivity extends Activity implements OnClickListener {
	
	/**
	 * rb_170 and rb_227 are kept mutually exclusive by their click listeners, and each one decides
	 * which connection service is started.
	 */
	RadioButton rb_admin, rb_supervisor, rb_170,rb_227;
	/**
	 * onClick fills user, pass, idtype and get_dbName just before checkuser or checkAdminLogin
	 * reads them, and the spinner listener sets SelectedIDType; result2 keeps the status token
	 * parsed by handler1.
	 */
	String pass, idtype, user, get_dbName, SelectedIDType, result2;
	String imei, lati, longi, branch, shed, idtype1,war_version;
	Spinner sp_idtype;
	Button login, update,yes;
	CheckBox cb_rem;
	public String fileURL;
	private ProgressDialog mProgressDialog;
	EditText edt_user, edt_pass, edt_idtype;
	RadioGroup rg_login_details;
	File rootDir = Environment.getExternalStorageDirectory();
	File new_dir = null;
	/**
	 * key is sent as field "2" of the supervisor login request, while checkAdminLogin and
	 * insertCount use their own local keys instead.
	 */
	String key = "userLogin", sdCardDate, webSiteDate;
	SharedPreferences sharedPreferences;
	/**
	 * totalSize is the download's content length, set in doInBackground; loginFlag is 0 for a
	 * supervisor and 1 for an admin and picks the request onClick sends.
	 */
	int totalSize = 0, loginFlag = 0;
	ImageView iv_connectImage;
	/**
	 * Dialog builders inside anonymous listeners use context, because inside those listeners this
	 * refers to the listener rather than the activity.
	 */
	final Context context = this;
	String versionName,url1;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	SharedPreferences myprefs;
	/**
	 * remember names a separate preferences file that holds only the REMEMBER flag and UID, kept
	 * apart from PREF_NAME, which stores session values for the next screens.
	 */
	final String remember = "Remember";
	/**
	 * url is the server base path taken from the connection reply and shared by every request;
	 * result is the last raw reply string.
	 */
	static String url, result;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	// Location Variables //
	boolean hasGPS, hasNetworkEnabled, isGPSEnabled = false;
	/**
	 * onClick treats a latitude and longitude of both 0 as "no fix yet" and then falls back to the
	 * network provider.
	 */
	double latitude = 0, longitude = 0;
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	/** The GPS provider's own listener, so a network request does not replace its request. */
	private LocationListener mGpsLocationListener;
	/**
	 * Either location listener writes the fix here as "lat;lon"; an empty string means no callback
	 * has fired yet.
	 */
	String latLong = "";
	TextView txt_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.superviosor_login);
		fileURL = getString(R.string.url_update);
		 // The installed version name is shown on screen, sent as RelVer in farmer logins, and
		 // compared against the server version in handler1.
		 try 
		 {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
			versionName = info.versionName;
			TextView txt_versionName=(TextView) findViewById(R.id.txt_versionName);				
			txt_versionName.setText("Rel.Ver." + versionName);
		 } 
		 catch (Exception e)
		 {
			 Toast.makeText(getApplicationContext(),"In Exception (onCreate()):" + e.getMessage(), Toast.LENGTH_LONG).show();
		 }		
		edt_user = (EditText) findViewById(R.id.edt_login_user);
		edt_pass = (EditText) findViewById(R.id.edt_login_password);
		edt_idtype = (EditText) findViewById(R.id.edt_login_idtype);
		rb_supervisor = (RadioButton) findViewById(R.id.radio_login_supervisor);
		rb_admin = (RadioButton) findViewById(R.id.radio_login_admin);		
		rb_170 = (RadioButton) findViewById(R.id.radio_login_127);
		rb_227 = (RadioButton) findViewById(R.id.radio_login_227); 
		iv_connectImage = (ImageView) findViewById(R.id.imageView1);
		sp_idtype = (Spinner) findViewById(R.id.sp_login_idtype);
		login = (Button) findViewById(R.id.btn_login_login);
		login.setOnClickListener(this);
		// Login stays disabled and Update stays hidden until handler1 receives a SUCCESS reply.
		login.setEnabled(false);
		update = (Button) findViewById(R.id.btn_login_update);
		update.setOnClickListener(this);
		update.setVisibility(View.GONE);
		cb_rem = (CheckBox) findViewById(R.id.checkBox1);

		sp_idtype.setOnItemSelectedListener(new OnItemSelectedListener() {

			
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id)
			{

				// "Branch ID" and "New Farmer" hide the ID field; any other type shows it
				// prefilled with "F", with the cursor placed after the prefix.
				SelectedIDType = parent.getItemAtPosition(pos).toString();					
				if(SelectedIDType.equals("Branch ID") || SelectedIDType.equals("New Farmer"))
				{
					edt_idtype.setVisibility(View.GONE);					
				}
				else
				{												
					edt_idtype.setVisibility(View.VISIBLE);
					edt_idtype.setEnabled(true);					
					edt_idtype.setText("F");		
					Selection.setSelection(edt_idtype.getText(), edt_idtype.getText().length());
					edt_idtype.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						// If an edit removes every "F", the field is reset to "F". The setText
						// call fires afterTextChanged again, but the new text contains "F", so the
						// reset stops there.
						@Override
						public void afterTextChanged(Editable s) {
							// Keep the "F" prefix in the farmer ID field
							if( ! s.toString().contains("F") )
							{
								edt_idtype.setText("F");
								Selection.setSelection(edt_idtype.getText(), edt_idtype.getText().length());
							}
						}
					});
					
				}
			}

			
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// LoadPreferences returns "" for a missing key, so on first launch the checkbox stays
		// unchecked and the user field stays empty.
		if (LoadPreferences(remember, "REMEMBER").equals("yes")) 
		{
			cb_rem.setChecked(true);
			edt_user.setText(LoadPreferences(remember, "UID"));
		}
		// Choosing admin hides the ID inputs and sets loginFlag to 1, so the next Login calls
		// checkAdminLogin instead of checkuser.
		rb_admin.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				sp_idtype.setVisibility(View.GONE);
				edt_idtype.setVisibility(View.GONE);				
				loginFlag = 1;
			}
		});

		rb_supervisor.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				sp_idtype.setVisibility(View.VISIBLE);
				edt_idtype.setVisibility(View.VISIBLE);				
				loginFlag = 0;

			}
		});

		// Clicking rb_170 while it is checked clears rb_227 and starts its own connection check;
		// otherwise rb_227 is checked again, so one server always stays selected.
		rb_170.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				if(rb_170.isChecked())
				{
					rb_227.setChecked(false);
					url170(); 
				}
				else
				{
					rb_227.setChecked(true);
				}
			}
		});

		rb_227.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				if(rb_227.isChecked())
				{
					rb_170.setChecked(false);
					url227(); 
				}
				else
				{
					rb_170.setChecked(true);
				}				
			}
		});

		// No listener has run yet at this point, so loginFlag is still 0 and the GPS check runs on
		// every creation. Below SDK 10 it starts GpsOnService; from SDK 10 on it asks the user to
		// open the location settings.
		if (loginFlag == 0) 
		{
			hasGPS = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (hasGPS) {
				if (!isGPSEnabled && Build.VERSION.SDK_INT < 10) {
					startService(new Intent(getBaseContext(), GpsOnService.class));
				} else if (!isGPSEnabled && Build.VERSION.SDK_INT > 9) {
					showGpsSettingsAlert();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both location listeners are removed so their updates stop with the activity. Each may
		// still be null if Login was never tapped.
		if (mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		if (mGpsLocationListener != null) {
			mLocationManager.removeUpdates(mGpsLocationListener);
		}
		super.onDestroy();
	}

	public String getURL() {
		return url;
	}

	/**
	 * The dialog can't be dismissed by tapping outside it; the user must choose Settings, which
	 * opens the location source settings, or Cancel.
	 */
	public void showGpsSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Settings");
		alertDialog.setMessage("Please Turn On Gps Provider.");
		alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void url227() 
	{
		// Clearing url and hiding the status image and Login keep the user from logging in to the
		// previously chosen server until the new check answers. The Messenger wraps handler1, so
		// the service's reply is handled on the main thread.
		url = "";
		iv_connectImage.setVisibility(ImageView.GONE);
		login.setVisibility(Button.GONE);
		Intent intent = new Intent(this, ConnectionUrl227.class);		
		intent.putExtra("handler1", new Messenger(handler1));
		startService(intent);

	}

	
	public void url170() 
	{
		url = "";
		iv_connectImage.setVisibility(ImageView.GONE);
		login.setVisibility(Button.GONE);
		Intent intent = new Intent(this, ConnectionUrl170.class);
		intent.putExtra("handler1", new Messenger(handler1));
		startService(intent);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: 
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(totalSize);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	// Click on Button
	
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_login_login: 
			
			// When the device has GPS but it is switched off, the user is prompted and location
			// requests are started. The switch then breaks without logging in, so the user must
			// tap Login again.
			hasGPS = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (hasGPS && !isGPSEnabled) 
			{
				if (Build.VERSION.SDK_INT < 10)
				{
					startService(new Intent(getBaseContext(), GpsOnService.class));
				} 
				else if (Build.VERSION.SDK_INT > 9) 
				{
					showGpsSettingsAlert();
				}					
				getGpsLocation();
				if (latitude == 0 && longitude == 0) {
					getNetLocation();
				}
				break;
			} 
			else
			{
				// Without GPS hardware only the network provider is asked. With GPS on, GPS is
				// asked first, and the network provider is added while no fix has been stored.
				// Listeners answer asynchronously, so a first tap may still read 0,0.
				if (!hasGPS) 
				{
					getNetLocation();
				}
				else
				{
					getGpsLocation();
					if (latitude == 0 && longitude == 0) 
					{
						getNetLocation();
					}
				}
			}

			// An empty latLong falls back to the passive provider's last known fix. If that is
			// null, the exception is swallowed and the coordinates stay as they were. A stored
			// "12.5;77.6" splits into 12.5 and 77.6.
			if (latLong.equals(""))
			{
				try 
				{
					latitude = (mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude());
					longitude = (mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude());
				} 
				catch (Exception ex)
				{

				}
			} 
			else 
			{
				String[] splitLocation = latLong.split(";");
				String lat = splitLocation[0];
				String lon = splitLocation[1];
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);
			}

			lati = latitude + "";
			longi = longitude + "";
			TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			// TelephonyManager is looked up, but imei is set to a fixed string here.
			imei ="0000000000";

			
			// All whitespace is removed, not just the ends, so " ab cde12345 " becomes
			// "abcde12345".
			String uname	= edt_user.getText().toString().trim().replaceAll("\\s", "");
			String upass 	= edt_pass.getText().toString();
			String utype 	= edt_idtype.getText().toString().trim();
			
			if(uname.length() ==0 || upass.length() == 0 || utype.length() ==0 )
			{
				Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				return;
			}
			
			String user1 = edt_user.getText().toString().trim().replaceAll("\\s", "");
			// For example, "abc12345" (length 8) gives get_dbName "abc" and user "12345". A name
			// of five characters or fewer has no database part and gets the EMP ID toast.
			if (user1.length() > 5) 
			{
				// Last five characters are the employee ID, the rest is the database name
				int username_length 	=user1.length();
				int get_dbName_length 	=username_length - 5;
				
				get_dbName = user1.substring(0,get_dbName_length);
				user = user1.substring(get_dbName_length, username_length);					
				
				pass = edt_pass.getText().toString();
				idtype = edt_idtype.getText().toString();
				boolean isChecked = cb_rem.isChecked();
				
				// With Remember checked, the full combined user1 is saved rather than the ID
				// alone, so the restored name splits the same way next time. Unchecking it clears
				// the whole Remember file.
				if(user.length() ==0 || pass.length() == 0 || idtype.length() ==0 || idtype.length() ==0 )
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
					break;
				}
				else if (isChecked && (user.length() == 0 || pass.length() == 0)) {
					Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();
				} 
				else if (isChecked && (!user.equals(""))) 
				{
					SavePreferences(remember, "UID", user1);
					SavePreferences(remember, "REMEMBER", "yes");
				} 
				else if (!isChecked && (!user.equals("") || !pass.equals("") || !idtype.equals(""))) 
				{
					ClearPreferences(remember);
				}

				if (loginFlag == 0) 
				{
					checkuser();
				} 
				else if (loginFlag == 1) 
				{
					checkAdminLogin();
				}

			} else {
				Toast.makeText(getApplicationContext(),"Please Check Employee ID (EMP ID)", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_login_update:

	        // The download runs in the background; the progress dialog blocks the screen until
	        // onPostExecute dismisses it.
	        new DownloadFileAsync().execute(fileURL);
			
			break;
		}

	}

	/**
	 * Network updates are requested only while that provider is enabled. The callbacks write
	 * latitude, longitude and latLong, which onClick reads on a later tap. minTime and minDistance
	 * of 0 ask for every fix the provider delivers.
	 */
	public void getNetLocation() {
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		hasNetworkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (hasNetworkEnabled) {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// one listener for every tap: registering it again only renews its request
			if (mLocationListener == null)
			mLocationListener = new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					latLong = latitude + ";" + longitude;
				}
			};
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);

		}
	}

	/**
	 * GPS updates are requested even when GPS is switched off, so fixes arrive once the user
	 * enables it after the settings prompt.
	 */
	public void getGpsLocation() {
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (mGpsLocationListener == null)
		mGpsLocationListener = new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status,Bundle extras){}

			@Override
			public void onProviderEnabled(String provider){}

			@Override
			public void onProviderDisabled(String provider){}

			@Override
			public void onLocationChanged(Location location) 
			{
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				latLong = latitude + ";" + longitude;
			}
		};

		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0, mGpsLocationListener);

	}
	// END//

	// HANDLER
	
	static Handler handler2 = new Handler()
	{

		// Splits a "status##url" reply and keeps the second part as url; a reply without "##"
		// throws an index exception inside the handler.
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			result = bundle.getString("Result");
			super.handleMessage(msg);
			String[] resultStr = result.split("##");
			String resultRes1 = resultStr[0];
			url = resultStr[1];
		}
	};

	// Handler For Connection Check.//

	Handler handler1 = new Handler()
	{
		// For a reply of "SUCCESS_2.1##X", url becomes "X", result2 "SUCCESS" and war_version
		// "2.1". If versionName is "2.1", Login is enabled with the green image; otherwise Login
		// is hidden and Update shown with the blue image. Any other status, or a reply missing
		// "##" or "_", gives the red image with Login disabled. url is assigned before the status
		// test, so a failing reply still replaces it.
		public void handleMessage(Message msg)
		{
			// the check's answer shows again what url170()/url227() hid, the red image and disabled Login too
			iv_connectImage.setVisibility(ImageView.VISIBLE);
			login.setVisibility(Button.VISIBLE);
			try
			{ 			
				Bundle bundle = msg.getData();
				result = bundle.getString("Result");
				super.handleMessage(msg);
				String[] resultStr = result.split("##");
				String resultRes1 = resultStr[0];
				url = resultStr[1];
				String[] result1 = resultRes1.split("_");
				result2 = result1[0]; 
				if (result2.equals("SUCCESS"))
				{
					login.setEnabled(true);
					iv_connectImage.setVisibility(ImageView.VISIBLE);
					login.setVisibility(Button.VISIBLE);
					iv_connectImage.setImageResource(R.drawable.greenimage);
					war_version=result1[1];
					 if(versionName.equals(war_version))
					{					
						iv_connectImage.setImageResource(R.drawable.greenimage);
						login.setEnabled(true);
					}
					else
					{
						update.setVisibility(Button.VISIBLE);
						login.setVisibility(Button.GONE);
						iv_connectImage.setImageResource(R.drawable.blueimage);
					} 					
				}
				else
				{
					iv_connectImage.setImageResource(R.drawable.redimage);
					login.setEnabled(false);				 
				}
			} 
			catch (Exception e)
			{
				iv_connectImage.setImageResource(R.drawable.redimage);
				login.setEnabled(false);				
			}
		}
	};

	// For Admin Screen.//
	public void checkAdminLogin() 
	{
		// Fields are numbered keys: "1" database, "2" request type, "3" employee ID, "4" password.
		// The reply's login value decides the outcome. If it contains "#" and the part after it is
		// "ALERT", the expiry dialog is shown. Any other "#" value saves the admin session and
		// opens AdminGridActivity. "0" and "10" show toasts, and any other value does nothing.
		JSONObject json = new JSONObject();
		JSONObject response = new JSONObject();
		try 
		{
			String key = "adminLogin";
			json.put("3", user);
			json.put("4", pass);
			json.put("2", key);
			json.put("1", get_dbName);
			String url1 =url + "Supervisor_LoginEntry";
			response = HTTPPoster.doPost(url1, json);
			String temp = response.get("login").toString();
			idtype1 = temp;
			if(idtype1.contains("#"))
			{
				String []ar =temp.split("#");
				String alert=ar[1];
				if(alert.equals("ALERT"))
				{
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Subscription duration ");
					alertDialogBuilder
					.setMessage("Dear, We apologize for disturbance. Your subscription has expired.Please renew your subscription.")
					.setCancelable(false)
						.setPositiveButton("Renew",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int id)
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
								alertDialogBuilder.setTitle("For Renewation");								
								alertDialogBuilder.setMessage("Contact No.: +00-0000000000\nemail : info@vendor.example");
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
									}
								});
									alertDialog.show();
							}
						  })
						  .setNegativeButton("Postpone",new DialogInterface.OnClickListener()
						  {
							    // Postpone sends the RenewCount request through insertCount, which
							    // opens the admin screen only if the server answers "1".
							    public void onClick(DialogInterface dialog,int id)
							     {
							    	insertCount();
								    dialog.cancel();
							     }
						  });
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					
				}
				else
				{
					myprefs = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myprefs.edit();
					prefsEditor.putString("admin_dbName", get_dbName);
					prefsEditor.putString("emp_id", user);
					prefsEditor.putString("URL", url);
					prefsEditor.commit();		
					String  designation = "ADMIN";
					Intent intent = new Intent(this, AdminGridActivity.class);
					Bundle myData = new Bundle();
					myData.putString("designation",designation);
					
					intent.putExtras(myData);
					startActivity(intent);					
				}
			}
			
			else if (idtype1.equalsIgnoreCase("0")) 
			{
				Toast.makeText(getBaseContext(),"Invalid EmpID or Password or FarmerID",Toast.LENGTH_SHORT).show();
			} 
			else if (idtype1.equalsIgnoreCase("10")) 
			{
				Toast.makeText(getBaseContext(),"No Authority to See Report",Toast.LENGTH_SHORT).show();
			}
		} 
		catch(Exception je)
		{
			Toast.makeText(getApplicationContext(),"JSONObject Error :\n Response is empty " + je.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
		

	/**
	 * Uses the same path and numbered fields as checkAdminLogin, with key "RenewCount". On a "1"
	 * reply it stores the database name and url, though not emp_id, and opens the admin grid; any
	 * other reply leaves the user on this screen without a message.
	 */
	public void insertCount() 
	{
		
		JSONObject json = new JSONObject();
		JSONObject response = new JSONObject();
		
		 try 
		 {
			 String key="RenewCount";
			 json.put("3", user);
			 json.put("4", pass);
			 json.put("1", get_dbName);
			 json.put("2", key); 
			 url1 =url + "Supervisor_LoginEntry"; 			
			 response = HTTPPoster.doPost(url1, json);
			 String temp = response.get("login").toString();			 
			 if(temp.equals("1"))
			 {
				 myprefs = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
				 SharedPreferences.Editor prefsEditor = myprefs.edit();
				 prefsEditor.putString("admin_dbName", get_dbName);
				 prefsEditor.putString("URL", url);
				 prefsEditor.commit();		
				 String  designation = "ADMIN";
				 Intent intent = new Intent(this, AdminGridActivity.class);
				 Bundle myData = new Bundle();
				 myData.putString("designation",designation);				
				 intent.putExtras(myData);
				 startActivity(intent);					
			 }
		 } 
		 catch (Exception e) 
		 {
			 Toast.makeText(getApplicationContext(),"In Exception : " + e.getMessage(), Toast.LENGTH_LONG).show(); 				 } 							
	}

	/**
	 * The request shape depends on the spinner value. "Branch ID" sends the database, key, user,
	 * password and type. Every other type also sends the F-prefixed Idtype and the app's RelVer. A
	 * reply of "1" stores the session in PREF_NAME and passes the same values as extras to
	 * SupervisorKmActivity.
	 */
	public void checkuser() 
	{
		JSONObject json = new JSONObject();
		JSONObject response = new JSONObject();
		try 
		{
			if (SelectedIDType.equals("Branch ID")) 
			{
				json.put("1", get_dbName);
				json.put("2", key);
				json.put("3", user);
				json.put("4", pass);
				json.put("SelectedIDType", SelectedIDType);
				String url1 =url + "Supervisor_LoginEntry";
				response = HTTPPoster.doPost(url1, json);
				String temp = response.get("login").toString();
				idtype1 = temp;
				if (idtype1.equalsIgnoreCase("1")) 
				{
					myprefs = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myprefs.edit();
					prefsEditor.putString("name", user);
					prefsEditor.putString("", idtype);
					prefsEditor.putString("dbName", get_dbName);
					prefsEditor.putString("URL", url);
					prefsEditor.commit();
					String  designation = "SUPERVISOR";
					Intent myintent = new Intent();
					myintent.setClass(getBaseContext(),SupervisorKmActivity.class);
					Bundle myData = new Bundle();
					myData.putString("SelectedIDType", SelectedIDType);
					myData.putString("get_dbName", get_dbName);
					myData.putString("URL",url);
					myData.putString("designation",designation);
					myintent.putExtras(myData);
					startActivity(myintent);
					
				}
				else if (idtype1.equalsIgnoreCase("0")) 
				{
					Toast.makeText(getBaseContext(),"Invalid EmpID or Password ", Toast.LENGTH_SHORT).show();
				}
			}
			else 
			{
				json.put("1", get_dbName);
				json.put("2", key);
				json.put("3", user);
				json.put("4", pass);
				json.put("Idtype", idtype);
				json.put("SelectedIDType", SelectedIDType);				
				json.put("RelVer",versionName);								
				String url1 =url + "Supervisor_LoginEntry";
				response = HTTPPoster.doPost(url1, json);
				String temp = response.get("login").toString();
				idtype1 = temp;
				if (idtype1.equalsIgnoreCase("1")) 
				{
					myprefs = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myprefs.edit();
					prefsEditor.putString("name", user);
					prefsEditor.putString("dbName", get_dbName);
					prefsEditor.putString("URL", url);
					// fid keeps the farmer ID entered in the F-prefixed field for the supervisor
					// screen.
					prefsEditor.putString("fid",idtype);
					prefsEditor.commit();
					String  designation = "SUPERVISOR"; 
					Intent myintent = new Intent();
					myintent.setClass(getBaseContext(),SupervisorKmActivity.class);
					Bundle myData = new Bundle();
					myData.putString("SelectedIDType", SelectedIDType);
					myData.putString("get_dbName", get_dbName);
					myData.putString("URL",url);
					myData.putString("designation",designation);
					myintent.putExtras(myData);
					startActivity(myintent);
					
				}
				else if (idtype1.equalsIgnoreCase("0")) 
				{
					Toast.makeText(getBaseContext(),"Invalid EmpID or Password or FarmerID",
							Toast.LENGTH_SHORT).show();
				} 
				else if (idtype1.equalsIgnoreCase("22")) 
				{					
					Toast.makeText(getBaseContext(),"You are not allowed to login for this Farmer", Toast.LENGTH_SHORT).show();
				}
				 else if(idtype1.equalsIgnoreCase("20"))
				{
					Toast.makeText(getBaseContext(),"Please do 'Branch Login First'", Toast.LENGTH_SHORT).show();					
				} 
				else 
				{					
					Toast.makeText(getBaseContext(),"Unsuccessfull !!", Toast.LENGTH_SHORT).show();
				}
			}
		} 
		catch (JSONException e)
		{
			Toast.makeText(getApplicationContext(),"JSONObject Error :\n Response is empty ", Toast.LENGTH_LONG).show();
		} 
		catch (TimeoutException | ConnectException e) 
		{
			Toast.makeText( getApplicationContext(),"Connection Time Out Error :\n Exception is thrown when a timeout expired ", Toast.LENGTH_LONG).show();
		} 
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void clear()
	{
		edt_user.setText("");
		edt_pass.setText("");
		edt_idtype.setText("");
	}

// Remember User Name //
	protected void SavePreferences(String which, String key, String value)
	{
		// Each call opens the named file and commits at once, so the value is on disk before the
		// login request starts.
		sharedPreferences = getSharedPreferences(which,MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected void ClearPreferences(String which) 
	{
		sharedPreferences = getSharedPreferences(which, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(SelectedIDType);
		// clear() empties the whole file when committed, so both UID and REMEMBER are dropped
		// whatever the removed key was.
		editor.clear();
		editor.commit();
	}

	protected String LoadPreferences(String which, String what) 
	{
		// Missing keys come back as "", so callers can compare with equals without a null check.
		sharedPreferences = getSharedPreferences(which, MODE_PRIVATE);	
		String value  = sharedPreferences.getString(what, "");				
		return  value;
	}

	// Checks that a downloaded package is signed with the same certificates as this app //
	private boolean hasSameSignature(File apk)
	{
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| own.signatures == null || archive.signatures.length != own.signatures.length)
			{
				return false;
			}
			List<Signature> ownSignatures = Arrays.asList(own.signatures);
			for (Signature signature : archive.signatures)
			{
				if (!ownSignatures.contains(signature))
				{
					return false;
				}
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// Download Fresh.apk //
	class DownloadFileAsync extends AsyncTask<String, String, String> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... urls) 
		{
			// Deleting an earlier APK means a download that fails before writing leaves no file.
			// The signature check then rejects it instead of installing the old package.
			new_dir = new File(rootDir + "/Download/");
			if (!new_dir.exists()) 
			{
				new_dir.mkdirs();
			} 
			else
			{
				File oldApkDir = new File(rootDir + "/Download/CF_ANDROID_MYSQL.apk");
				if (oldApkDir.exists()) 
				{
					oldApkDir.delete();
				}
			}
			try 
			{
				String fileName = "CF_ANDROID_MYSQL.apk";
				URL url = new URL(fileURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(true);
				urlConnection.connect();

				FileOutputStream fileOutput = new FileOutputStream(new File(new_dir, fileName));

				InputStream inputStream = urlConnection.getInputStream();
				totalSize = urlConnection.getContentLength();
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				long downloadedSize = 0;
				// Reads 1 KB chunks and reports a percentage. For example, 51200 of 204800 bytes
				// gives 25. downloadedSize is a long, so multiplying by 100 can't overflow an int.
				while ((bufferLength = inputStream.read(buffer)) > 0)
				{
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					publishProgress("" + (int) ((downloadedSize * 100) / totalSize));
				}

				fileOutput.close();

			} 
			catch (final Exception e) 
			{
				// The exception arrives on the background thread, so the toast is posted to the UI
				// thread. null is returned either way, so onPostExecute always runs and the
				// signature check decides.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"In Exception :" + e.getMessage(),Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		
		protected void onProgressUpdate(String... progress) 
		
		{
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		
		protected void onPostExecute(String result) 
		{
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(rootDir + "/Download/CF_ANDROID_MYSQL.apk");
			// A package that fails the check is deleted and never offered to the installer; on
			// success the installer is started with a file Uri and this activity finishes.
			if (!hasSameSignature(file))
			{
				file.delete();
				Toast.makeText(getApplicationContext(),"Downloaded update could not be verified. Please try again.",Toast.LENGTH_LONG).show();
				return;
			}
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			startActivity(intent);
			MainActivity.this.finish();
		}
	}
// Download End
}
