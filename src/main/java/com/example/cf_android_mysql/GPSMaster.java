/*
 * Lets a user record the device's position against a chosen branch and farmer, or plot the stored
 * farmer positions for a branch on a hybrid Google map. Location fixes from LocationManager, both
 * last-known values and live updates, go into onLocationChanged. That method updates latitude and
 * longitude, drops a marker and starts a reverse-geocode, whose result GeocoderHandler writes into
 * the address view. Branch and farmer names come from the server when a box holds one character,
 * and picking a suggestion maps the name back to its id through parallel lists. Submit then posts
 * the fix, the shown address and the provider flag, while the two radio buttons switch between the
 * capture and display layouts.
 */
package com.example.cf_android_mysql;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * One onLocationChanged(Location) here satisfies both the Play-services and the android.location
 * listener interfaces, so fixes from either source take the same path.
 */
@SuppressLint("HandlerLeak")
public class GPSMaster extends FragmentActivity implements GoogleMap.OnMapLoadedCallback,
		LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		android.location.LocationListener {

	
	Button btn_place_txt;
	Button btn_Show;
	AutoCompleteTextView auto_FarmerName, auto_BranchName;
	RadioButton rb1, rb2;
	TextView farmerName;
	/**
	 * Read from the admin_dbName preference in onCreate and put into every request this activity
	 * builds.
	 */
	String dbName;
	String emp_nm;
	private GoogleMap googleMap;
	private LocationClient mLocationClient;

	private int pYear, pMonth, pDay;
	
	static final int DATE_DIALOG_ID = 0;

	protected LocationManager locationManager;
	/**
	 * Its callbacks do nothing, so GPS fixes delivered to it change no state here; onDestroy
	 * unregisters it.
	 */
	MyLocationListener gpsListener = new MyLocationListener();
	Button button_show;

	TableRow tr1;

	private GoogleMap mMap;
	Context context;
	Dialog myDialog;
	GoogleApiClient mGoogleApiClient;
	Location mLastLocation;
	Marker mCurrLocationMarker;
	LocationRequest mLocationRequest;

	/**
	 * Used only for the gpsListener registration: fixes at least 1 metre and 1000 ms apart.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; 
	/**
	 * Private preferences file holding the admin_dbName, URL and name entries read by this
	 * activity.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	 
	/**
	 * Used only by onConnected: high-accuracy updates every 2000 ms, accepted as often as every 16
	 * ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
		.setInterval(2000)
		.setFastestInterval(16)
		.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		TextView address;

		/**
		 * latitude and longitude hold the most recent fix and stay 0.0 until one arrives; Submit
		 * refuses while both are 0.0.
		 */
		double latitude = 0.00;
		double longitude = 0.00;
		
		/**
		 * Provider flag sent by Submit; it stays empty if no enabled provider has a last-known
		 * fix.
		 */
		String IsGpsorNetwork="";
		Location location;
		
	int y = 0;
	int y1 = 0;
	/**
	 * Index of the selected branch in BranchNameList, written by get_SelectedBranchIdPosition and
	 * read by get_SelectedBranchId.
	 */
	int branchCount;
	int farmerCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_master);
		
		address = (TextView) findViewById(R.id.address);

		// Must be set before the location calls below, because onLocationChanged draws on this map
		// instance.
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map1)).getMap();		
		googleMap.setMyLocationEnabled(true);
		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));
		
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();		
					// With enabledOnly true and empty Criteria, any enabled provider can be
					// chosen; its last fix, if present, is drawn at once.
					String bestProvider = lm.getBestProvider(criteria, true);
					Location location1 = lm.getLastKnownLocation(bestProvider);
					if (location1 != null) {
						onLocationChanged(location1);
					}

		 		// Live fixes from that provider reach this activity's onLocationChanged at most
		 		// every 20000 ms, with no distance filter.
		 		lm.requestLocationUpdates(bestProvider, 20000, 0, this);

		 		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				MINIMUM_TIME_BETWEEN_UPDATES,
				MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
				gpsListener);
				locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				
				// Each provider with a fix overwrites latitude, longitude and the flag and adds
				// its own marker, so the last provider in the list that has a fix wins.
				List<String> providers2 = locationManager.getProviders(true);
				
				// "1" = GPS fix, "0" = network fix, "2" = any other provider
				for (String provider : providers2) {
					
	                Location location = locationManager.getLastKnownLocation(provider);

	                if (location != null) {

	                    latitude = location.getLatitude();
						longitude = location.getLongitude();
						onLocationChanged(location);
						
						if(provider.equals(LocationManager.GPS_PROVIDER))
						{
							 IsGpsorNetwork="1";
						}
						else if(provider.equals(LocationManager.NETWORK_PROVIDER))
							 IsGpsorNetwork="0";
						else
							IsGpsorNetwork="2";
	                }
				}
				
				shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
				// url is the server base; every request appends Report_GPSLocation to it, and
				// empId is sent with branch and farmer lookups.
				url = (shared.getString("URL", ""));
				empId = (shared.getString("name", ""));				
				
				auto_BranchName = (AutoCompleteTextView) findViewById(R.id.auto_barnch);
				auto_FarmerName = (AutoCompleteTextView) findViewById(R.id.auto_farmer_name);
				auto_BranchName.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Queries only when the box holds exactly one character, so typing "Ab"
						// queries with "A" once and later letters filter the adapter locally.
						// Clearing selectedbranchId forces a fresh pick before Submit.
						if (auto_BranchName.getText()
								.toString().length() == 1) {
							selectedbranchId = null;
							get_BranchDetail(auto_BranchName.getText().toString());
						}

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}
				});

				auto_FarmerName.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (auto_FarmerName.getText().toString()
								.length() == 1) {
							// The farmer query is scoped by whatever selectedbranchId holds at
							// that moment.
							selectedfarmerId = null;
							get_FarmerDetail(auto_FarmerName.getText()
									.toString());

						}

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}
				});
				
				farmerName = (TextView) findViewById(R.id.txt_farmer_name);
									
				btn_place_txt = (Button) findViewById(R.id.btn_place1_next);

				rb1 = (RadioButton) findViewById(R.id.radio_master_data);
				rb2 = (RadioButton) findViewById(R.id.radio_farmer_location);

				button_show = (Button) findViewById(R.id.btn_show);
				tr1=(TableRow)findViewById(R.id.tablerow_btn);
				
				// Stays hidden until the rb2 option shows it.
				button_show.setVisibility(View.GONE);
				button_show.setOnClickListener(new View.OnClickListener() {
					
					
					
					public void onClick(View v) {
						
						// Clears earlier markers, re-reads url and empId, then fetches every
						// stored farmer position for selectedbranchId.
						googleMap.clear();
						SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
						url = (shared.getString("URL", ""));
						empId = (shared.getString("name", ""));
						
						
						String[] array_latitude=null;
						String[] array_longitude=null;
						String[] array_farmer=null;
						
						try {
							String Key ="GetLatLong";
							JSONObject obj = new JSONObject();
					  			obj.put("1", dbName);
								obj.put("2", Key);
								obj.put("branch_id", selectedbranchId);
								
								String url1 = url + "Report_GPSLocation";
								JSONObject responsedata = HTTPPoster.doPost(url1, obj);
								
								// A failed request, a missing field or a non-string value is
								// caught below, leaving array_latitude null and leading to the No
								// Data toast.
								String tempData = (String) responsedata.get("GPSFarmerLocations");
									
								// latitudes, longitudes and farmer names, each list "@@"-separated
								// Example: "12.9@@13.1##77.5@@77.6##A@@B" gives two markers, A at
								// (12.9, 77.5) and B at (13.1, 77.6).
								String[] latarray=tempData.split("##");
								
								array_latitude =latarray[0].split("@@");
								array_longitude =latarray[1].split("@@");
								array_farmer=latarray[2].split("@@");
								
							
							
						} catch (Exception e) {
							e.printStackTrace();
							
						}
						if(array_latitude!=null)
						{
						
						
							 // Index i pairs the three arrays by position; each call recentres the
							 // camera, so the view ends on the last farmer.
							 for(int i=0;i<array_latitude.length;i++)
							 {
								 showAllFarmers(Double.parseDouble(array_latitude[i]), Double.parseDouble(array_longitude[i]), array_farmer[i]);
							 }
						}
						else
						{
							Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				rb2.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Display mode hides the farmer entry, the submit button and the table
		            	// row, and shows the show button.
		            	farmerName.setVisibility(View.GONE);
						auto_FarmerName.setVisibility(View.GONE);
		            	button_show.setVisibility(View.VISIBLE);
		            	btn_place_txt.setVisibility(View.GONE);
		            	tr1.setVisibility(View.GONE);
		            }       
		        });
				
				
				rb1.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Capture mode clears markers, restores the entry controls, then repeats
		            	// onCreate's map and location setup so the current position is marked
		            	// again.
		            	googleMap.clear();

						farmerName.setVisibility(View.VISIBLE);
						auto_FarmerName.setVisibility(View.VISIBLE);
						
						btn_place_txt.setVisibility(View.VISIBLE);
						tr1.setVisibility(View.VISIBLE);
						button_show.setVisibility(View.GONE);
						
						
						googleMap = ((SupportMapFragment) getSupportFragmentManager()
								.findFragmentById(R.id.map1)).getMap();
						googleMap.setMyLocationEnabled(true);
						googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
						Criteria criteria = new Criteria();
						
							String bestProvider = lm.getBestProvider(criteria,
									true);
							Location location1 = lm
									.getLastKnownLocation(bestProvider);

							if (location1 != null) {
								onLocationChanged(location1);
							}

							LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							MINIMUM_TIME_BETWEEN_UPDATES,
							MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
							gpsListener);
							locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							
							List<String> providers1 = locationManager.getProviders(true);
							
							for (String provider : providers1) {
								
				                Location location = locationManager.getLastKnownLocation(provider);

				                if (location != null) {

				                    latitude = location.getLatitude();
									longitude = location.getLongitude();
									onLocationChanged(location);
									
									if(provider.equals(LocationManager.GPS_PROVIDER))
									{
										 IsGpsorNetwork="1";
									}
									else if(provider.equals(LocationManager.NETWORK_PROVIDER))
										 IsGpsorNetwork="0";
									else
										IsGpsorNetwork="2";
				                }
							}
		            }       
		        });
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes both registrations made in onCreate, so no fixes reach the destroyed activity.
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		lm.removeUpdates(this);
		lm.removeUpdates(gpsListener);
	}
	
	

	/**
	 * Gives the GPS update request a target without acting on the fixes it receives.
	 */
	public class MyLocationListener implements android.location.LocationListener {

        @Override
        public void onLocationChanged(Location location) {  

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

      }
	
	
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		LatLng latLng = new LatLng(latitude, longitude);
		googleMap.addMarker(new MarkerOptions().position(latLng));
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(9));

		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		
	 LocationAddress.getAddressFromLocation(latitude, longitude,
			 getApplicationContext(), new GeocoderHandler()); 
		
	}
	
	
	/**
	 * Created on the UI thread, so it runs there and may touch the address view. A what of 1
	 * carries the text under the bundle key "address"; any other value blanks the view.
	 */
	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			switch (message.what) {
			case 1:
				Bundle bundle = message.getData();
				locationAddress = bundle.getString("address");
				break;
			default:
			locationAddress = null;
			}
			
			address.setText(locationAddress);
			
		}
	}

	/**
	 * Like onLocationChanged, but titles the marker with the farmer name and opens its info
	 * window. It leaves latitude and longitude alone, yet its geocode result still replaces the
	 * address text.
	 */
	public void showAllFarmers(double array_latitude,double array_longitude,String array_farmer)
	{
		LatLng latLng = new LatLng(array_latitude, array_longitude);
		googleMap.addMarker(new MarkerOptions().position(latLng)
		.title(array_farmer)).showInfoWindow();
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(9));

		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		
	 LocationAddress.getAddressFromLocation(array_latitude, array_longitude,
			 getApplicationContext(), new GeocoderHandler()); 

	}

	/**
	 * connect() returns at once; the outcome arrives through onConnected or onConnectionFailed on
	 * this activity.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
		mGoogleApiClient.connect();
	}


	@Override
	public void onMapLoaded() {

	}

	

	public boolean onMarkerClick(Marker arg0) {

		return false;
	}

	public void onMarkerDrag(Marker arg0) {

	}	

	public void onMarkerDragEnd(Marker arg0) {

	}

	public void onMarkerDragStart(Marker arg0) {

	}

	Dialog myDialog1;
	private boolean isShown = false;
	
	String lati,longi;
	
	/**
	 * Click handler that first turns the current fix into text. For example, 12.5 and 77.25 become
	 * "12.5" and "77.25". With no branch selected, it only dismisses myDialog1 when isShown is
	 * set. Otherwise a missing fix, an empty branch id or a missing farmer id each show a toast
	 * instead of posting.
	 */
	public void Submit(View view)
	{
		lati = new StringBuilder().append(latitude).toString();
			 longi = new StringBuilder().append(longitude).toString();	 
		
		if(selectedbranchId ==null)
		{	
			if (isShown)
			{
				myDialog1.dismiss();
			}
		}
		else
		{
			
			// Both values exactly 0.0 means no fix has arrived; a non-zero value on either axis
			// passes.
			if (latitude == 0.00 && longitude == 0.00)
			{
				Toast.makeText(getApplicationContext(), "Current Location Not Getting..!!", Toast.LENGTH_LONG).show();
			}
			else
			{ 
				
				if (selectedbranchId.equals("") ||selectedbranchId == null)
				{
					Toast.makeText(getApplicationContext(), "Please Select Branch..!!", Toast.LENGTH_LONG).show();
				}
				else if (selectedfarmerId == null || selectedfarmerId.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Select Farmer..!!", Toast.LENGTH_LONG).show();
			    }
				else 
					{
					try {
						Submit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				    }	
			}}
			
			
	}
	
	
	/**
	 * Posts an Insert request with branch, farmer, the lati and longi strings, the displayed
	 * address and the provider flag. Any exception, including a missing GPS_Master field, becomes
	 * a toast.
	 */
	public void Submit()
	{
		
		try
		{
			String address1=address.getText().toString();
			
		    String Key ="Insert";
			JSONObject json = new JSONObject();
		    json.put("1",dbName);
			json.put("2",Key);
			json.put("branch_id", selectedbranchId);
			json.put("farmer_id", selectedfarmerId);
			json.put("lat", lati);
			json.put("longi", longi);
			json.put("address", address1);
			json.put("IsGpsorNetwork", IsGpsorNetwork);
			
			String url1 = url + "Report_GPSLocation";
			JSONObject responsedata = HTTPPoster.doPost(url1, json);
			String tempData = responsedata.get("GPS_Master").toString();
			
			// Only "1", in any case, counts as success and opens AdminGridActivity; this activity
			// is not finished, so it stays on the back stack.
			if(tempData.equalsIgnoreCase("1"))
			{
				Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
				Intent i=new Intent();
				i.setClass(getBaseContext(), AdminGridActivity.class); 
				startActivity(i);	
			}
			else
			{
				Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
			}
			
		}catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	String url;
	String empId;

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}


	@Override
	public void onConnected(Bundle dataBundle) {
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}

	public void onDisconnected() {
		
	}


	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	/**
	 * Returns true only on SUCCESS; otherwise it shows Play services' own error dialog for that
	 * code with request code 0 and returns false.
	 */
	private boolean isGooglePlayServicesAvailable() {
		// Check that Google Play services is available
		boolean isAvailable=false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (ConnectionResult.SUCCESS == resultCode) {
			isAvailable=true;
		// Google Play services was not available for some reason
		} else {
			// Show the error dialog from Google Play services
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					resultCode, this, 0);
			errorDialog.show();
		}
		return isAvailable;
	}

	
	String branch_nm;
	String selectedbranchName,selectedbranchId,selectedfarmerId;
	String selectedfarmerName;
	/**
	 * Parallel lists where index i of a name list pairs with index i of its id list; both pairs
	 * are cleared and rebuilt on every lookup.
	 */
	ArrayList<String> BranchIDList = new ArrayList<String>();
	ArrayList<String> BranchNameList = new ArrayList<String>();
	ArrayList<String> FarmerIDList = new ArrayList<String>();
	ArrayList<String> FarmerNameList = new ArrayList<String>();
	String[] str,str1;
	
	/**
	 * Refills the branch lists from a GetBranch request filtered by word, then binds the names to
	 * the branch box. Rows run from index 1 to the sent count, so the first line is skipped. For
	 * example, "h\n5#:#North\n7#:#South\nn2" yields ids 5 and 7 with names North and South. Any
	 * failure shows a toast and leaves the lists cleared or partly filled.
	 */
	public void get_BranchDetail(String word)
	{
		try {
			
			BranchIDList.clear();
			BranchNameList.clear();
			String Key ="GetBranch";
			JSONObject obj = new JSONObject();

			obj.put("1", dbName);
			obj.put("2", Key);
			obj.put("empId", empId);
			obj.put("word", word);
			
			String url1 = url + "Report_GPSLocation";
			JSONObject json = HTTPPoster.doPost(url1, obj);
			String tempData = json.get("gpsReport").toString();
			// rows before "\nn", row count after it; each row is "id#:#name"
			String[] btrco = tempData.split("\nn");

			tempData = btrco[0].toString();
			int Trd_Count = Integer.parseInt(btrco[1].toString());

			for (int i = 1; i <= Trd_Count; i++) {
				str = tempData.split("\n");
				branch_nm = str[i];
				y1 = i;

				StringTokenizer stringtokenizer2;
				// Each '#' or ':' character is a separator on its own and empty pieces are
				// dropped, so "5#:#North" gives "5" then "North", consumed as id/name pairs.
				stringtokenizer2 = new StringTokenizer(str[i], "#:#");
				while (stringtokenizer2.hasMoreElements()) {
					
					String brId = (String) stringtokenizer2.nextElement();
					String brName = (String) stringtokenizer2.nextElement();
			
					BranchIDList.add(brId);
					BranchNameList.add(brName);			
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, BranchNameList);

			auto_BranchName.setAdapter(adapter);
			// A threshold of 1 shows suggestions from the first character, which matches the
			// one-character query trigger.
			auto_BranchName.setThreshold(1);

			// Picking a suggestion is the only place selectedbranchId gets set; the name is mapped
			// back to its id by list position.
			auto_BranchName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						public void onItemClick(AdapterView<?> aos, View view, int i,long l) {
							
							selectedbranchName = (String) aos.getItemAtPosition(i);
							get_SelectedBranchIdPosition();
							get_SelectedBranchId();
						}
					});

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * Counts the entries before the first equal name, so duplicates resolve to the first one. For
	 * example, names [A, B, A] with selection A give 0.
	 */
	public void get_SelectedBranchIdPosition() {
		branchCount = 0;
		for (int i = 0; i < BranchNameList.size(); i++) {
			if (!selectedbranchName.equals(BranchNameList.get(i))) {
				branchCount++;
			} else {
				break;
			}
		}
	}
	
	public void get_SelectedBranchId() {
		// Depends on get_SelectedBranchIdPosition having just set branchCount for the current
		// selection.
		selectedbranchId = BranchIDList.get(branchCount);
	}

	
	/**
	 * Same protocol and parsing as get_BranchDetail with the key GetFarmer, plus branch_id, so
	 * suggestions follow the selected branch.
	 */
	public void get_FarmerDetail(String word)
	{
		
		try {
			
			FarmerIDList.clear();
			FarmerNameList.clear();
			String Key ="GetFarmer";
			JSONObject obj = new JSONObject();

			obj.put("1", dbName);
			obj.put("2", Key);
			obj.put("empId", empId);
			obj.put("word", word);
			obj.put("branch_id", selectedbranchId);
			
			String url1 = url + "Report_GPSLocation";
			JSONObject json = HTTPPoster.doPost(url1, obj);
			String tempData = json.get("gpsReport").toString();
			String[] btrco = tempData.split("\nn");
			tempData = btrco[0].toString();
			int Trd_Count = Integer.parseInt(btrco[1].toString());

			for (int i = 1; i <= Trd_Count; i++) {
				str = tempData.split("\n");
				branch_nm = str[i];
				y1 = i;

				StringTokenizer stringtokenizer2;
				stringtokenizer2 = new StringTokenizer(str[i], "#:#");
				while (stringtokenizer2.hasMoreElements()) {
					
					String FarmerId = (String) stringtokenizer2.nextElement();
					String FarmerName = (String) stringtokenizer2.nextElement();
			
					FarmerIDList.add(FarmerId);
					FarmerNameList.add(FarmerName);			
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, FarmerNameList);

			auto_FarmerName.setAdapter(adapter);
			auto_FarmerName.setThreshold(1);

			auto_FarmerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						public void onItemClick(AdapterView<?> aos, View view, int i,long l) {
							
							selectedfarmerName = (String) aos.getItemAtPosition(i);
							get_SelectedFarmerIdPosition();
							get_SelectedFarmerId();
						}
					});

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same first-match search as the branch version, over FarmerNameList.
	 */
	public void get_SelectedFarmerIdPosition() {
		farmerCount = 0;
		for (int i = 0; i < FarmerNameList.size(); i++) {
			if (!selectedfarmerName.equals(FarmerNameList.get(i))) {
				farmerCount++;
			} else {
				break;
			}
		}
	}

	/**
	 * Must follow get_SelectedFarmerIdPosition for the same selection, because it reads
	 * farmerCount as the index into FarmerIDList.
	 */
	public void get_SelectedFarmerId() {
		selectedfarmerId = FarmerIDList.get(farmerCount);
	}
	

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
}
