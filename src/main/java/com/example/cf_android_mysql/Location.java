/*
 * Shows on a map the GPS points recorded for a chosen branch on a chosen day. The activity reads
 * the database name, server URL and employee id from shared preferences. It fills a branch
 * autocomplete from the server once the first character is typed, and maps a picked name back to
 * its id through two parallel lists. The Show button posts that id and the date button's text to
 * the same report endpoint and draws the reply as markers joined by a blue polyline. A marker
 * click opens a custom dialog holding the marker's title.
 */
package com.example.cf_android_mysql;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Location extends FragmentActivity implements OnMarkerClickListener, OnMarkerDragListener, LocationListener {
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	int rowIndex = 0;
	int branchIndex=0;
	String[] rows;
	String[] branchRows;
	String dbName,url,empId,latitude,longitude,branch_nm,selectedbranchName,emp_nm,selectedbranchId;
	/**
	 * Requests read the day back from btn_Date's text, so this button also stores the chosen date
	 * in year/MM/dd form.
	 */
	Button btn_Date,btn_Show;
	int branchCount,frmYear,frmMonth,frmDay;
	SharedPreferences shared;
	/**
	 * Parallel lists filled together by get_BranchDetail: the name at index i belongs to the id at
	 * index i, which is how a picked name becomes an id.
	 */
	ArrayList<String> BranchIDList = new ArrayList<String>();
	ArrayList<String> BranchNameList = new ArrayList<String>();
	AutoCompleteTextView auto_BranchName;
	Dialog myDialog,myDialog1;
	static final int DATE_DIALOG_ID = 0;
	private int pYear,pMonth,pDay;
	/**
	 * Set once the first marker dialog has been built. myDialog1 exists only after that, so show
	 * and onMarkerClick test this flag before dismissing it.
	 */
	private boolean isShown = false;
	SharedPreferences myprefs;
	private GoogleMap googleMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMarkerDragListener(this);
		// These values feed every request: url is the prefix of the Report_GPSLocation endpoint
		// and dbName is sent under key "1".
		SharedPreferences shared=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        dbName=shared.getString("admin_dbName", "");
		url=shared.getString("URL", "");
		empId=shared.getString("emp_id", "");

		btn_Date  = (Button) findViewById(R.id.btn_loc_Date);
		btn_Show  = (Button) findViewById(R.id.btn_loc_Show);
		
		// Calendar.MONTH is zero-based, so one is added before padding; month index 2 and day 5
		// become "03" and "05".
		final Calendar c = Calendar.getInstance();
     	pYear = c.get(Calendar.YEAR);
     	pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);

		String month;
     	int p=pMonth+1;
      	if(p<10){month="0"+p;}else{month=String.valueOf(p);}
      	String date;
      	if(pDay<10){date="0"+pDay;}else{date=String.valueOf(pDay);}	
      	btn_Date.setText(pYear+"/"+month+"/"+date);
      	
      	auto_BranchName = (AutoCompleteTextView) findViewById(R.id.auto_loc_EmployeeName);
		auto_BranchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A request is sent only when the text has exactly one character, so suggestions
				// are fetched for the first letter and the adapter filters them as typing
				// continues. Clearing selectedbranchId makes show ignore the button until a
				// suggestion is picked.
				if(auto_BranchName.getText().toString().length() == 1){
					selectedbranchId=null;
					get_BranchDetail(auto_BranchName.getText().toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		      });
	}
	
	/**
	 * Opens the date picker through onCreateDialog, which starts it at today's date from pYear,
	 * pMonth and pDay.
	 */
	public void setDate(View view) {
		 showDialog(DATE_DIALOG_ID);
	}
	 
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	       return new DatePickerDialog(this, DateSetListener,pYear, pMonth, pDay);
	    }
	    return null;
	}
	 
	/**
	 * The picker reports a zero-based month, hence the +1. The result is written into btn_Date in
	 * the same padded form as onCreate, so later requests send it; pYear, pMonth and pDay are left
	 * unchanged.
	 */
	private DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			frmDay = dayOfMonth;
			frmMonth = monthOfYear+1;
			frmYear = year;
			String month;
	     	int p=frmMonth;
	     	if(p<10){month="0"+p;}else{month=String.valueOf(frmMonth);}
	     	String date;
	     	if(frmDay<10){date="0"+frmDay;}else{date=String.valueOf(frmDay);}
	     	btn_Date.setText(frmYear+"/"+month+"/"+date);
		}
	};	
	
	/**
	 * Both lists are cleared first so suggestions from an earlier lookup never mix with the new
	 * ones. The request carries the database name, the "GetBranch" key, the employee id, the typed
	 * letter and the date.
	 */
	public void get_BranchDetail(String word){
		try{
			BranchIDList.clear();
			BranchNameList.clear();
			String date = btn_Date.getText().toString();
		 	String Key= "GetBranch";
		 	JSONObject json = new JSONObject();
	        json.put("1",dbName);
	        json.put("2",Key);
	        json.put("empId",empId);
	        json.put("word",word);
	        json.put("date",date);
	        String url1 = url+"Report_GPSLocation";
	    	JSONObject json1 = HTTPPoster.doPost(url1,json);
	    	// Response: branch rows separated by "\n", followed by "\nn" and the row count
	    	String branchList=json1.get("gpsReport").toString();
	    	// The part after "\nn" is parsed as the row count, and rows 1 through that count of
	    	// the "\n"-split list are read, so index 0 is skipped. For example, a first part
	    	// splitting into "", "7#:#North" and "9#:#South" with count 2 reads both branches.
	    	String[] Tcount=branchList.split("\nn");
	    	String branchList1=Tcount[0];
	    	String branch_Count=Tcount[1];
	    	int Trd_Count=Integer.parseInt(branch_Count);
	    	for(int i=1;i<=Trd_Count;i++){
	  	    	branchRows = branchList1.split("\n");
		    	branch_nm=branchRows[i];
		    	branchIndex=i;	
				// StringTokenizer treats each character of "#:#" as a delimiter, so any run of '#'
				// or ':' separates tokens; "7#:#North" yields "7" then "North", taken as id and
				// name. Each pass consumes two tokens, so one row can hold several pairs.
				StringTokenizer stringtokenizer2=new StringTokenizer(branchRows[i],"#:#");
				while (stringtokenizer2.hasMoreElements()) {
					String brId=(String)stringtokenizer2.nextElement();
					String brName=(String)stringtokenizer2.nextElement();
					BranchIDList.add(brId);
					BranchNameList.add(brName);
				}
	    	} 
	    	// setThreshold(1) lets the dropdown open after one character, matching the
	    	// single-letter fetch above.
	    	ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,BranchNameList);
			auto_BranchName.setAdapter(adapter);
			auto_BranchName.setThreshold(1);
			// Picking a suggestion resolves its id in two steps: the first call finds the index of
			// the name, the second reads the id at that index.
			auto_BranchName.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {	
	            	selectedbranchName = (String)parent.getItemAtPosition(pos);	
	            	get_SelectedBranchIdPosition();
		  		    get_SelectedBranchId();
	            }
	        });  
		}catch (Exception e) {Toast.makeText(getApplicationContext(), "In Exception " + e.getMessage(),Toast.LENGTH_LONG).show();}
	}
	/**
	 * Linear search that leaves branchCount at the index of the first name equal to
	 * selectedbranchName, so with duplicate names the first one's id wins.
	 */
	public void get_SelectedBranchIdPosition(){
		branchCount=0;
		for(int t=0;t<BranchNameList.size();t++){
			if( selectedbranchName.equals(BranchNameList.get(t)) ){
				break;			
			}
			branchCount++;
		}
	}
	public void get_SelectedBranchId(){
		selectedbranchId = BranchIDList.get(branchCount);				
	}
	   
	public void show(View view){
		if(selectedbranchId==null){
			if (isShown){
				myDialog1.dismiss();
			}
		}else{
			try {
				initilizeMap();
		    } catch (Exception e) {
		       e.printStackTrace();
		    }
		}
	}
	
	/**
	 * The label is reset and the map cleared before the request, so an empty or failed reply
	 * leaves a blank map with the plain label.
	 */
	private void initilizeMap() {
		try {
			btn_Show.setText("Show");
			googleMap.clear();
			String date = btn_Date.getText().toString();
		 	String Key= "BranchDetails";
		 	JSONObject json = new JSONObject();
	        json.put("branch_id",selectedbranchId);
	        json.put("2",Key);
	        json.put("1",dbName);
	        json.put("date",date);
	        String url1 = url+"Report_GPSLocation";
	    	JSONObject json1 = HTTPPoster.doPost(url1,json);
	    	String branchLocDataList = json1.get("BranchDetails").toString();
	    	// "Empty" is the no-data answer. Otherwise records are split on '#' and fields on '^'
	    	// as name, latitude, longitude and end time; "A^12.5^77.6^t1#B^12.6^77.7^t2" gives two
	    	// points with info texts "A\nEnd Time: t1" and "B\nEnd Time: t2".
	    	if(!branchLocDataList.equals("Empty")){
	    		ArrayList<Double>LatitudeList = new ArrayList<Double>();
	    		ArrayList<Double>LongitudeList = new ArrayList<Double>();
	    		ArrayList<String>InfoWindowDataList = new ArrayList<String>();
	    		int markerIndex=1;
	    		StringTokenizer stringTokenizer = new StringTokenizer(branchLocDataList,"#");
	    		while(stringTokenizer.hasMoreElements()){
					String locRow=(String)stringTokenizer.nextElement();
					StringTokenizer stringTokenizer1 = new StringTokenizer(locRow,"^");
					while(stringTokenizer1.hasMoreElements()){
						String Name=(String)stringTokenizer1.nextElement();
						latitude=(String)stringTokenizer1.nextElement();
						longitude=(String)stringTokenizer1.nextElement();
						String time=(String)stringTokenizer1.nextElement();
						// Double.parseDouble throws on a non-numeric field, which reaches the
						// catch below before anything is drawn.
						LatitudeList.add(Double.parseDouble(latitude));
						LongitudeList.add(Double.parseDouble(longitude));
						InfoWindowDataList.add(Name+"\nEnd Time: "+time);
					}
					markerIndex++;
	    		}
	    		btn_Show.setText("Show\n"+InfoWindowDataList.size());
	    		PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color.BLUE).geodesic(true);
				// Each pass adds a marker titled with its info text, extends the polyline and adds
				// it again, then centres on the first point and animates to zoom 15, so the final
				// view sits on the first record.
				for(int i=0;i<LatitudeList.size();i++){
					LatLng loc=new LatLng(LatitudeList.get(i),LongitudeList.get(i));
					polylineOptions.add(loc);
					googleMap.addMarker(new MarkerOptions().position(loc).title(InfoWindowDataList.get(i)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					googleMap.addPolyline(polylineOptions);
					CameraUpdate center= CameraUpdateFactory.newLatLng(new LatLng(LatitudeList.get(0),LongitudeList.get(0)));
					CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);
					googleMap.moveCamera(center);
					googleMap.animateCamera(zoom);
				}
	    	}else{Toast.makeText(getApplicationContext(), "Daily Entry Not Done By Employee Through Mobile!!",Toast.LENGTH_SHORT).show();}
		}catch (Exception e) {
		   Toast.makeText(getApplicationContext(), "In Exception " + e.getMessage(),Toast.LENGTH_LONG).show();
		}	
	}
	
	/**
	 * Builds a new untitled, non-cancelable dialog on each call and stores it in myDialog1. Type 1
	 * hides the image and shows exitKey as text; any other type keeps the layout's defaults. OK
	 * closes it and, only when exitKey is "Grid", finishes this activity and returns to
	 * AdminGridActivity.
	 */
	public void toast1(int type,final String exitKey){
		myDialog1 = new Dialog(Location.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView iv_toastImage = (ImageView)myDialog1.findViewById(R.id.toast_imageView1);
		TextView txt_title = (TextView) myDialog1.findViewById(R.id.txt_custom_toast);
		switch(type){
			case 1:
				iv_toastImage.setImageResource(android.R.color.transparent);
				txt_title.setText(exitKey);
				break;
		}
		Button ok=(Button)myDialog1.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				myDialog1.cancel();
				if(exitKey.equals("Grid")){
					Intent myintent=new Intent();
					myintent.setClass(getBaseContext(), AdminGridActivity.class);
					myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Location.this.finish();
					startActivity(myintent);
				}
			}
		});
		isShown = true;
	  	myDialog1.setCancelable(false);
	  	myDialog1.show();
	}
	
	@Override
	public void onBackPressed(){
		Intent myintent=new Intent();
		myintent.setClass(getBaseContext(), AdminGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(myintent);
	}
	
	@Override
	public void onMarkerDrag(Marker marker) {
		Toast.makeText(getApplicationContext(), "Dragging", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onMarkerDragEnd(Marker marker) {
		Toast.makeText(getApplicationContext(), "End", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onMarkerDragStart(Marker marker) {
		Toast.makeText(getApplicationContext(), "Start", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public boolean onMarkerClick(Marker marker) {	    
	    if (isShown){
	    	myDialog1.dismiss();
	    	toast1(1,marker.getTitle());
	    }else{
	    	toast1(1,marker.getTitle());
	    }
	    return false;
	}

	@Override
	public void onLocationChanged(android.location.Location location) {}
 }
