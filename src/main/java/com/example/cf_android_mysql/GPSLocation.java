/*
 * Map screen that plots where a chosen employee recorded entries on a chosen date. onCreate loads
 * the database name, server URL and logged-in id from shared preferences, and shows today's date
 * on the date button as yyyy/MM/dd. Typing the first letter in the name box posts a GetEmployee
 * request, which fills two parallel lists of ids and names for the autocomplete; picking a name
 * maps it back to its id. show(View) then posts a FarmerDetails request for that id and date, and
 * draws a marker for each returned point, joined by a red line. Tapping a marker opens a dialog
 * with its title, and back returns to AdminGridActivity.
 */
package com.example.cf_android_mysql;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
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

public class GPSLocation extends FragmentActivity implements
GoogleMap.OnMarkerClickListener,GoogleMap.OnMarkerDragListener,GoogleMap.OnMapClickListener,LocationListener {
	String url,emp_nm,dbName,empId;
	String[] empRows,str1;
	/**
	 * frmYear, frmMonth and frmDay hold the last date picked in the dialog, with a one-based
	 * month; y1 records the index of the last employee row parsed.
	 */
	int EmpCount,y=0,y1=0,frmYear,frmMonth,frmDay;
	String Emp_nm,selectedEmpId,latitude,longitude;
	private GoogleMap googleMap;
	private GoogleMap googleMap1;
	AutoCompleteTextView auto_EmpName;
	/**
	 * EmpIDList and EmpNameList are parallel: the name at index i belongs to the id at index i,
	 * and get_EmpDetail rebuilds both together.
	 */
	ArrayList<String> EmpIDList=new ArrayList<String>();
	ArrayList<String> EmpNameList=new ArrayList<String>();

	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences shared,myprefs;
	/**
	 * isShown becomes true once toast1 has built myDialog1, so dismiss calls are made only after
	 * that dialog exists.
	 */
	private boolean isShown = false;	
	Dialog myDialog,myDialog1;
	Button btn_Date,btn_Show;
	/*    These variables define the three fields for the date.     */
	private int pYear;

	private int pMonth;	
	private int pDay;	
	String selectedEmpName;
	/*    This is the static variable to build the Dialog box.     */
	static final int DATE_DIALOG_ID = 0;	
	/**
	 * Runs when the user confirms the date dialog and rewrites the date button, whose text is the
	 * date that both requests send to the server.
	 */
	private DatePickerDialog.OnDateSetListener DateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			frmDay = dayOfMonth;
			// DatePicker months are zero-based, so month index 2 becomes 3 and is padded to "03";
			// days below 10 are padded the same way, giving a fixed yyyy/MM/dd layout.
			frmMonth = monthOfYear+1;
			frmYear = year;
			String month, date;
			if (frmMonth < 10) {
				month = "0" + frmMonth;
			} else {
				month = String.valueOf(frmMonth);
			}

			if (frmDay < 10) {
				date = "0" + frmDay;
			} else {
				date = String.valueOf(frmDay);
			}
			btn_Date.setText(new StringBuilder().append(frmYear).append("/").append(month).append("/").append(date));
		}
	};
	/*    This method is called automatically when the Activity is loaded. Also,
    this method sets the current date in the button.     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		// The map fragment must be in the location layout; getMap is used at once, so the marker
		// listeners are attached before any data loads.
		googleMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMarkerDragListener(this);
		SharedPreferences shared = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		dbName = shared.getString("dbName", "");
		url=shared.getString("URL","");
		// The "name" preference is sent as empId with the employee lookup.
		empId=shared.getString("name","");
		
		btn_Date=(Button)findViewById(R.id.btn_loc_Date);
		btn_Show=(Button)findViewById(R.id.btn_loc_Show);
		Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		String month1,date1;		
		// Calendar.MONTH is also zero-based, so the same plus-one and zero padding as the dialog
		// listener produces the initial button text.
		int a=pMonth+1;
		if(a<10){
			month1="0"+a;
		}else{
			month1=String.valueOf(a);
		}

		if(pDay<10){
			date1="0"+pDay;
		}else{
			date1=String.valueOf(pDay);
		}		
		btn_Date.setText(new StringBuilder().append(pYear).append("/").append(month1).append("/").append(date1));
		
		auto_EmpName =(AutoCompleteTextView)findViewById(R.id.auto_loc_EmployeeName);
		auto_EmpName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Load matching employees once the first character is typed
				if(auto_EmpName.getText().toString().length()==1){
					// Clearing selectedEmpId makes show do nothing until a name is picked from the
					// new list; the lookup sends only that first letter as its search word.
					selectedEmpId=null;
					get_EmpDetail(auto_EmpName.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
		
	/*    The onCreateDialog(int) method is called by using the showDialog(int)
    method with an integer argument.  */
	public void setDate(View view) {
		// showDialog routes to onCreateDialog with DATE_DIALOG_ID, which seeds the picker with the
		// date captured in onCreate.
		showDialog(DATE_DIALOG_ID);
	}
	/*    Builds the date picker dialog requested through showDialog(int).     */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		DatePickerDialog _date = null;

		switch(id)
		{
		case DATE_DIALOG_ID:
			_date=new DatePickerDialog(this,
					DateSetListener,
					pYear, pMonth, pDay);
			break;
		}
		// Any id other than DATE_DIALOG_ID returns null, so no dialog is created for it.
		return _date;
	}
	public void get_EmpDetail(String employeeName)
	{
		try
		{
			// Both lists are cleared first, so ids and names from an earlier search never stay
			// paired with new ones.
			EmpIDList.clear();
			EmpNameList.clear();
			String date=btn_Date.getText().toString();
			String Key="GetEmployee";
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2", Key);
			json.put("empId",empId);
			json.put("word",employeeName);
			json.put("date",date);
			String url1=url+"Report_GPSLocation";
			JSONObject json1=HTTPPoster.doPost(url1, json);

			String empNameList=json1.get("gpsReport").toString();
			// gpsReport is a newline-separated list, then "\nn", then the row count. For
			// "x\n5#:#A\n7#:#B\nn2" the count is 2, so rows 1 and 2 are read and row 0 is never
			// used.
			String[] Tcount=empNameList.split("\nn");
			String empNameList1=Tcount[0];
			String emp_Count=Tcount[1];
			int Trd_Count=Integer.parseInt(emp_Count);
			for(int i=1;i<=Trd_Count;i++){
				empRows=empNameList1.split("\n");
				Emp_nm=empRows[i];
				y1=i;

				// StringTokenizer treats "#:#" as a set of delimiter characters, so "5#:#A" yields
				// "5" then "A"; tokens are taken in id-name pairs, and an odd count makes
				// nextElement throw into the catch below.
				StringTokenizer stringtokenizer2 = new StringTokenizer(empRows[i], "#:#");
				while (stringtokenizer2.hasMoreElements()) {
					String brId = (String) stringtokenizer2.nextElement();
					String brName = (String) stringtokenizer2.nextElement();
					EmpIDList.add(brId);
					EmpNameList.add(brName);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>
			(this,android.R.layout.simple_list_item_1,EmpNameList);
			auto_EmpName.setAdapter(adapter);
			// A threshold of 1 shows suggestions from the first character, matching the
			// single-letter lookup.
			auto_EmpName.setThreshold(1);
			auto_EmpName.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent,View view,int pos,long id) {
					// The chosen name is mapped back to its id in two steps that must run in this
					// order: the position search sets EmpCount, then get_SelectedEmpId reads the
					// id at that index.
					selectedEmpName=(String)parent.getItemAtPosition(pos);
					get_SelectedEmpIdPosition();
					get_SelectedEmpId();
				}
			});
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	public void get_SelectedEmpIdPosition()
	{
		EmpCount=0;
		// EmpCount ends at the index of the first equal name, so with duplicate names the first id
		// wins; when nothing matches, it ends equal to the list size.
		for(int i=0;i<EmpNameList.size();i++)
		{
			if(selectedEmpName.equals(EmpNameList.get(i)))
			{
				break;
			}
			EmpCount++;
		}		
	}
	public void get_SelectedEmpId()
	{		
		selectedEmpId=EmpIDList.get(EmpCount);
	}
	public void show(View view){
		// With no employee selected, nothing is requested; a marker dialog is dismissed only if
		// one has been built before.
		if(selectedEmpId==null){
			if(isShown==true){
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
	private void initilizeMap() {
		try
		{
			String empLocDataList;
			btn_Show.setText("Show");
			// Clearing first removes the markers and line of the previous employee or date before
			// the new set is drawn.
			googleMap.clear();
			String date=btn_Date.getText().toString();
			String Key="FarmerDetails";
			JSONObject json=new JSONObject();
			json.put("emp_id",selectedEmpId);
			json.put("2", Key);
			json.put("1",dbName);
			json.put("date", date);
			
			String url1=url+"Report_GPSLocation";
			JSONObject json1=HTTPPoster.doPost(url1, json);
			empLocDataList=json1.get("FarmerDetails").toString();
			// The literal "Empty" marks a date with no entries; any other reply is parsed as
			// location rows.
			if(empLocDataList.equals("Empty")){
				Toast.makeText(getApplicationContext(), "Daily Entry Not Done By Employee Through Mobile!!", Toast.LENGTH_SHORT).show();
			}else{
				
				ArrayList<Double> LatitudeList=new ArrayList<Double>();
				ArrayList<Double> LongitudeList=new ArrayList<Double>();
				ArrayList<String> InfoWindowDataList=new ArrayList<String>();
				
				int start=1;
				// Rows are separated by '#', fields within a row by '^'
				StringTokenizer stringTokenizer = new StringTokenizer(empLocDataList, "#");
				while(stringTokenizer.hasMoreElements()) {
					String locRow= (String)stringTokenizer.nextElement();
					start++;
					// Each row is read in groups of four tokens: name, latitude, longitude, time.
					// A group with fewer tokens or non-numeric coordinates throws into the catch,
					// and a toast shows the error.
					StringTokenizer stringTokenizer1 = new StringTokenizer(locRow, "^");
					while(stringTokenizer1.hasMoreElements()) {
						String Name= (String)stringTokenizer1.nextElement();
						latitude= (String)stringTokenizer1.nextElement();
						longitude= (String)stringTokenizer1.nextElement();
						String	time= (String)stringTokenizer1.nextElement();
						LatitudeList.add(Double.parseDouble(latitude));
						LongitudeList.add(Double.parseDouble(longitude));
						// The marker title has the name on the first line and "End Time: " with
						// the time on the second; toast1 later shows this text.
						InfoWindowDataList.add(""+Name+"\nEnd Time: "+time+"");
					}
				}		
				// The button shows the count of plotted points under its label; it was reset to
				// plain "Show" above, so a failed load leaves no stale count.
				btn_Show.setText("Show\n"+InfoWindowDataList.size());
				PolylineOptions polylineOptions = new PolylineOptions()
			    .width(5)
			    .color(Color.RED)
			    .geodesic(true);
				
				
				// Points are drawn in the order the server sent them, so the red geodesic line
				// connects them in that same order.
				for (int i = 0; i < LatitudeList.size(); i++) {

					LatLng loc = new LatLng(LatitudeList.get(i),LongitudeList.get(i));
					polylineOptions.add(loc);
					googleMap.addMarker(new MarkerOptions()
					.position(loc)
					.title(InfoWindowDataList.get(i))					
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
					
					googleMap.addPolyline(polylineOptions);
					CameraUpdate center =
							CameraUpdateFactory.newLatLng(new LatLng(LatitudeList.get(0),
									LongitudeList.get(0)));
					// The camera centres on the first point at zoom level 15, whatever the number
					// of points.
					CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);

					googleMap.moveCamera(center);
					googleMap.animateCamera(zoom);

				}

			}
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
}
	public void toast1(int a,String exitKey){
		// Builds a fresh untitled dialog from the toastcustom layout on each call and keeps it in
		// myDialog1, so later calls can dismiss it.
		myDialog1 = new Dialog(GPSLocation.this);
		myDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog1.setContentView(R.layout.toastcustom);
		ImageView iv_toastImage=(ImageView)myDialog1.findViewById(R.id.toast_imageView1);
		TextView txt_title=(TextView)myDialog1.findViewById(R.id.txt_custom_toast);
		// Only case 1 is handled, clearing the image and showing the text; any other value leaves
		// the layout's defaults.
		switch(a){
		case 1:
		iv_toastImage.setImageResource(android.R.color.transparent);
		txt_title.setText(exitKey);
		break;

		}
		Button ok=(Button)myDialog1.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				myDialog1.cancel();
				// Only the exact text "Grid" navigates to AdminGridActivity; any other title just
				// closes the dialog.
				if(exitKey.equals("Grid")){
					Intent myintent = new Intent();
					myintent.setClass(getBaseContext(), AdminGridActivity.class);
					myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					finish();
					startActivity(myintent);
				}
			}
		});
		isShown=true;
		// The dialog is not cancelable, so it closes only through its ok button or a dismiss call.
		myDialog1.setCancelable(false);
		myDialog1.show();
	}
	@Override
	public void onBackPressed() {
		// Back returns to AdminGridActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities above an
		// existing instance of it, and finish closes this screen.
		Intent myintent = new Intent();
		myintent.setClass(getBaseContext(), AdminGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		finish();
		startActivity(myintent);
	}
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onMarkerDrag(Marker marker) {
		Toast.makeText(getApplicationContext(),"Dragging",Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onMarkerDragEnd(Marker marker) {
		Toast.makeText(getApplicationContext(), "End", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onMarkerDragStart(Marker marker) {
		Toast.makeText(getApplicationContext(),"Start", Toast.LENGTH_SHORT).show();
		
		
	}
	@Override
	public void onMapClick(LatLng point) {
		
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Both branches call toast1; when a dialog already exists, it is dismissed first so only
		// one marker dialog is on screen.
		if(isShown==true){
			myDialog1.dismiss();
			toast1(1, marker.getTitle());
		}else{
			toast1(1, marker.getTitle());	
		}
		
		// Returning false keeps the map's default marker behaviour, which moves the camera to the
		// marker and opens its info window alongside the custom dialog.
		return false;
	}
}
