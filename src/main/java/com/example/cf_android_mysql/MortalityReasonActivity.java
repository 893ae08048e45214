/*
 * Runs the mortality-entry step of a farm visit. On creation it seeds the device position and
 * starts location listeners, then getRemarkFunction asks the server which of two paths applies:
 * the manager-remark dialog (ManagerFunction and getManagerData) or the shed path (getManager,
 * then Batch on each shed selection). On the shed path the user adds reason and quantity pairs
 * through MortalityYes and, when any quantity is nonzero, attaches camera or stored images; the
 * next button then passes everything to DailyRecordActivity in a Bundle. Activity fields hold all
 * shared state, and int flags set by the listeners decide when the add and next buttons work. The
 * local MyDataBase is opened by the server-reply methods, so the image steps that use mdb and db
 * must run after one of them.
 */
package com.example.cf_android_mysql;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class MortalityReasonActivity extends Activity
{
	SharedPreferences myprefs;
	
	 AppLocationService appLocationService;
	
	protected LocationManager locationManager;
	/**
	 * Request code for the gallery pick started by LoadImage. onActivityResult first branches on
	 * loadFlag and only then checks this code, so the camera and gallery codes are told apart
	 * inside each branch.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	String date,res_str2;
	int year;
    int month;
    int day;
    private static final int CAMERA_REQUEST = 1888; 
    String url1;
    TextView txt_manager_date;
    
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID2 = 2;
    
    String dbName,FarmerName,totBirds;
    
    Dialog dialog2;
    
    TextView txt_notification;
    
    TextView txt_date;
    
    String SelectedNextEntryDate,SelectedShed;
    
    String last_entry_date,next_entry_date,manager_res,manager_remark,managerResponse;

    public static final String PREF_NAME = "PEOPLE_PREFERENCES";

    ImageView imageView;
    
    /**
     * Number of images held in encodedString. It goes back to 0 on a shed change or when the other
     * image source's images are cleared.
     */
    int image_cnt=0;
    
    String shed_no,shed_name;
    
    String m_batch,manager_shed;    
    
    TextView txt_imageCnt;
    
    EditText edt_manager_farmer;
    
    TextView edt_manager_batch;
    
    EditText edt_manager_remark;
    
    int iCurrentSelection = 0;
    
    int dateFlag=0;
    
    Button nextBtn,addBtn,Date_manager;
    
    /**
     * Image payload handed to the next screen: each Base64 image is preceded by ':' and the count
     * follows '>', e.g. two captures give ":A:B>2". The gallery loader reads this same layout back
     * from the database.
     */
    String encodedImageString = ""; 
    
    TextView txt_mortReason,txt_netbirds,txt_age,txt_batchNo;

    boolean hasGPS;
    
    Spinner sp_manager_shed;
    
    String mn_shed,m_shed,m_shed_no,m_shed_name;
    
    String[] str,str1;
    
    int m_shedCnt=0,mn_shedCnt=0;

    Spinner sp_mort_reason;
    
    int cur=0;
    
    RadioGroup rg_details;
    
    String vehicle,km,prevKM,mort_qty_arr,mort_rea_array;
    private MyDataBase mdb=null;
    private SQLiteDatabase db=null;
     
    int flag=0,cnt11=0,flagOther=0;
    
    EditText edt_quantity;
    
    RadioButton rb_photo,rb_gallery;
    
    LinearLayout layout_photo;
    
    Spinner sp_shed;
    
    Cursor cursor;
    
    String Mort_qty_str_arrays="";
    
    Button btn_date;
    
    String fid1,batch_no,agestr,feed_namelist,manager_Response;
    
    String url;
    
    String reason,reasonArray,is_wt,feed_cnt;
    
    String encodedString;
    
    String yestFeederFeed="0",date_str;
    
    int MortReasonFlag=0;
    String username;
    int Reson_Count=0;
    TextView user,fname,hidden_yestFeederFeed;
    String remark_flag,show_flag;
    
    String emp_id="";
    List<String> MortReason = new ArrayList<String>();
    
    /**
     * Parallel with Mort_Quantity_Array: index i of both lists is one recorded pair. Both are
     * cleared when another shed is selected.
     */
    List<String> Mort_Reason_Array = new ArrayList<String>();
    List<String> Mort_Quantity_Array = new ArrayList<String>();
    /**
     * These four lists are parallel and indexed by the shed spinner position, so get_farmer_shed
     * can map a position to a shed number and its next entry date.
     */
    List<String> shedNoList = new ArrayList<String>();
    List<String> shedNameList = new ArrayList<String>();
    List<String> LastEntryDateList = new ArrayList<String>();
    List<String> NextEntryDateList = new ArrayList<String>();
    /**
     * Parallel lists for the manager dialog's shed spinner: shed numbers and display names, filled
     * by getManagerData.
     */
    List<String> m_shedList1 = new ArrayList<String>();
    List<String> m_shedNameList = new ArrayList<String>();
    
    private LocationListener mLocationListener;
    
    /** Every listener this screen registers. onDestroy removes them. */
    private List<LocationListener> locationListeners = new ArrayList<LocationListener>();
    
    private LocationManager mLocationManager;
    Location location;
    String locationAddress,lati,longi,imei,moreShedFlagstr;
    
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters

	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds

	protected Button retrieveLocationButton;
	DatePicker dpmanagerResult;
	
	int d_cnt1=0;
	
	int m_count=0,m_cnt1=0,f_cnt1=0;
	
	/**
	 * photo_flag comes from field 7 of the Batch reply; a value of 2 or 3 makes the next button
	 * check for images. mort_flag becomes 1 once any recorded quantity is nonzero and is reset
	 * only on a shed change.
	 */
	int photo_flag=0,mort_flag=0;	
	/**
	 * Field 8 of the Batch reply, passed on unchanged to DailyRecordActivity as daily_culls_flag.
	 */
	int daily_culls_facility_flag=1;
	
	/**
	 * photo_mort_flag mirrors mort_flag after each add. capture_flag is 1 once an image was
	 * captured or loaded. image_flag is 1 only while photoCompulsory finds mortality recorded
	 * without an image, and then it blocks the next button.
	 */
	int photo_mort_flag=0,capture_flag=0,image_flag=0;
	/**
	 * 1 routes onActivityResult to the gallery branch and 0 to the camera branch. rb_gallery sets
	 * it to 1 and rb_photo sets it to 0.
	 */
	int loadFlag=0;
	/**
	 * image_load_flag records the source of the images on screen: 1 for stored images, 2 for a
	 * camera capture. Each radio button clears the images when it sees the other source's value.
	 * moreShedFlag holds the status code from the Batch reply.
	 */
	int image_load_flag=0,moreShedFlag=0;
	/**
	 * Colour word from field 4 of the SHED reply. Batch paints the date green for "green" and red
	 * for any other value.
	 */
	String color="green";
	final Context context = this;
	Context context1=this;
	
	boolean isGPSEnabled=false;
	
	/**
	 * latitude and longitude are the device position; Lat and Long are the farmer position from
	 * getFarmerLatLong. A value of 0 means no position, and distance returns 0 unless all four are
	 * positive.
	 */
	double  latitude=0, longitude=0,Lat=0,Long=0;
	/**
	 * latLong is "lat;long", written only by the listeners from getGpsLocation and getNetLocation;
	 * ManagerFunction parses it. IsGpsorNetwork is "1" for a GPS fix, "0" for network and "2" for
	 * any other provider, and it is sent with the manager remark.
	 */
	String latLong="",IsGpsorNetwork = "0";
	/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) {
		
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mortality_form);
     
    // create class object
    appLocationService =new AppLocationService(
            MortalityReasonActivity.this);
    
   
    // hasGPS tells whether the hardware has GPS at all; isGPSEnabled tells whether the user has
    // switched the GPS provider on.
    hasGPS=context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    
    mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
    
    isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    
    this.locationManager = (LocationManager) this
	    .getSystemService(Context.LOCATION_SERVICE);
    // Only a device with GPS has the GPS provider to request updates from.
    if(hasGPS)
    {
    MyLocationListener myLocationListener = new MyLocationListener();
    this.locationManager.requestLocationUpdates(
	    LocationManager.GPS_PROVIDER,
	    MINIMUM_TIME_BETWEEN_UPDATES,
	    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,myLocationListener);
    locationListeners.add(myLocationListener);
    }


    
    this.location = this.locationManager .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // getProviders(true) lists only enabled providers. This loop seeds latitude and longitude from
    // last-known fixes so later code has a position before any update arrives. Each provider with
    // a fix overwrites the earlier ones, so the last one in the list decides the coordinates and
    // IsGpsorNetwork; for example, a network fix followed by a GPS fix ends with "1".
    List<String> providers = this.locationManager.getProviders(true);
    
    for (String provider : providers)
    {
        Location l = this.locationManager.getLastKnownLocation(provider);
        if (l != null)
        {
        	latitude = l.getLatitude();
            longitude = l.getLongitude();
            
            onLocationChanged(l);
            
            if(provider.equals(LocationManager.GPS_PROVIDER))
        	{
        		IsGpsorNetwork="1";// GPS
        	}
        	else if(provider.equals(LocationManager.NETWORK_PROVIDER))
        	{
        		IsGpsorNetwork=  "0";//NETWORK
        	}
            else
            {
            	IsGpsorNetwork=  "2";
            }
        }
    }
        
   
    
    txt_notification=(TextView)findViewById(R.id.txt_mortality_notification);
   
    txt_date=(TextView)findViewById(R.id.txt_mortality_date);
    
    nextBtn=(Button)findViewById(R.id.btn_mortality_next);
    // The next button stays disabled until MortalityYes records a pair or onActivityResult adds an
    // image.
    nextBtn.setEnabled(false);
    
    addBtn=(Button)findViewById(R.id.btn_mortality_add);
    
   
    
    txt_mortReason=(TextView)findViewById(R.id.txt_mortality_details);
    
    sp_shed=(Spinner)findViewById(R.id.sp_mortality_shed);
    
    edt_quantity=(EditText)findViewById(R.id.edt_mortality_Quantity);
    
    sp_mort_reason=(Spinner)findViewById(R.id.sp_mortality_Reason);
    
    rg_details=(RadioGroup)findViewById(R.id.radio_mortality_btns);
    
    rg_details.setVisibility(View.GONE);
    
    rb_photo=(RadioButton)findViewById(R.id.radio_mortality_camera);
    
    rb_gallery=(RadioButton)findViewById(R.id.radio_mortality_gallery);
    
    txt_imageCnt=(TextView)findViewById(R.id.txt_mortality_imageCnt);
    
    layout_photo=(LinearLayout)findViewById(R.id.photo_layout);
   
	    
    txt_age=(TextView)findViewById(R.id.txt_mortality_age);
    
    
    
    txt_batchNo=(TextView)findViewById(R.id.edt_mortality_batchNo);
    
    
    txt_netbirds=(TextView)findViewById(R.id.edt_mortality_totBirds);
    
       
	    
    txt_notification.setVisibility(View.GONE);
    
    edt_quantity.setText("0");

    nextBtn.setEnabled(false);
    
    user=(TextView)findViewById(R.id.txt_mortsession_uname);
    fname=(TextView)findViewById(R.id.txt_mortsession_fid);
    // Missing preference keys read as "". url is the prefix that every request appends an endpoint
    // name to, and dbName and fid1 go into keys "1" and "3" of most requests.
    SharedPreferences shared=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    emp_id = (shared.getString("name", ""));
    fid1 = (shared.getString("fid", ""));
    FarmerName=(shared.getString("FarmerName", ""));
		  
	km=(shared.getString("Km", ""));
		   
    vehicle=(shared.getString("Vehicle", ""));
		   
    prevKM=(shared.getString("PrevKM", ""));
	 
    dbName=(shared.getString("dbName", ""));
    url=(shared.getString("URL", ""));
    
   
    
    if(hasGPS)
    {
    // With GPS off, SDK levels below 10 start GpsOnService and later levels show the settings
    // dialog, so between them the two tests cover every level. callLocation runs either way, even
    // while GPS is still disabled.
    if((!isGPSEnabled)&&Build.VERSION.SDK_INT <10)
	{
	   		startService(new Intent(getBaseContext(), GpsOnService.class));
	}
	else if((!isGPSEnabled)&&Build.VERSION.SDK_INT >9)
	{
		showGpsSettingsAlert();
	}
		callLocation();
    }
    
    user.setText(emp_id);
    fname.setText(FarmerName);
    
    // username must be taken from the label before the server calls below, because they post it as
    // super_id.
    username = user.getText().toString();
   /********************  M A N A G E R ***************************/ 
    
    getRemarkFunction();
    
    // Fills Lat and Long with the farmer's stored position for the distance passed to the next
    // screen. It runs whichever path getRemarkFunction took.
    getFarmerLatLong();
    }


/**
 * Registers an empty listener for every enabled provider (1000 ms, 0 m), then copies each
 * provider's last-known fix into latitude and longitude. Later providers in the list overwrite
 * earlier ones, and each fix also starts an address lookup through onLocationChanged.
 */
public void find_Location(Context con)
{
	
	 String location_context = Context.LOCATION_SERVICE;
	    locationManager = (LocationManager) con.getSystemService(location_context);
	     List<String> providers = locationManager.getProviders(true);
	    for (String provider : providers) {

	              locationManager.requestLocationUpdates(provider, 1000, 0,
	                    new LocationListener() {

	                public void onLocationChanged(Location location) {}

	                public void onProviderDisabled(String provider){}

	                public void onProviderEnabled(String provider){ }

	                public void onStatusChanged(String provider, int status,
	                    Bundle extras){ }
	            });
	         Location l = locationManager.getLastKnownLocation(provider);
	       
	         if (l != null) {
		            latitude=l.getLatitude();
		            longitude=l.getLongitude();
		            // Call OnLocationChanged
		            onLocationChanged(l);
	         }
	    }
}

/**
 * Returns the last-known fix with the smallest accuracy radius across enabled providers, or null
 * when none has a fix. As a side effect it leaves the last provider's result, possibly null, in
 * the location field.
 */
private Location getLastKnownLocation() {
    List<String> providers = mLocationManager.getProviders(true);
    Location bestLocation = null;
    for (String provider : providers) {
    	location = mLocationManager.getLastKnownLocation(provider);
        if (location == null) {
            continue;
        }
        if (bestLocation == null
                || location.getAccuracy() < bestLocation.getAccuracy()) {
            bestLocation = location;
        }
    }
      if (bestLocation == null) {
        return null;
    }
    return bestLocation;
}
	
/**
 * Asks the Authentication endpoint whether emp_id may use this form. Only a reply of "true" runs
 * the same two loads that onCreate runs; any other reply shows a refusal toast.
 */
public void checkAuthentication()
{
	try
	{     
		  String Key="a_DailySupervision";
		  
			    String url1=url+"Authentication";
			    JSONObject json = new JSONObject();
			    JSONObject j = new JSONObject();
			    String state;
			   
			  	  
			    // This request numbers its keys differently from the Supervisor_DailyRecordEntry
			    // requests: "3" carries the form key and "2" the employee id.
			    json.put("3", Key);
			    json.put("2", emp_id);
			  	json.put("1", dbName);
			  		
			  	  j=HTTPPoster.doPost(url1,json);
			  	// A reply without this key throws JSONException, which the catch turns into a
			  	// toast.
			  	state=j.get("Authentication").toString();
			
			  	if(state.equalsIgnoreCase("true"))
			  	{
		  			getRemarkFunction();
			  	    getFarmerLatLong();
			  	}
			  	else
			  	{
			          Toast.makeText(getApplicationContext(), "Sorry! No Authority To This Form ",Toast.LENGTH_LONG).show();
			  	}
	
	}catch(Exception e)
	{
		
		Toast.makeText(getApplicationContext(), "In Exception"+e.getMessage(), Toast.LENGTH_LONG).show();
		
		
	}

}

/**
 * Sets the year, month and day fields to today and copies them into the manager dialog's picker
 * and date label. It needs ManagerFunction to have found those views first. The month is
 * zero-based, hence month+1, and the label ends with a space that ValidDate's parse ignores.
 */
public void setCurrentDateOnView() {

	final Calendar c = Calendar.getInstance();
	year = c.get(Calendar.YEAR);
	month = c.get(Calendar.MONTH);
	day = c.get(Calendar.DAY_OF_MONTH);
	
	dpmanagerResult.init(year, month, day, null);
	txt_manager_date.setText(new StringBuilder().append(day).append("/")
		.append(month+1).append("/").append(year).append(" "));

	
}

/**
 * The reply is either "EMPTY" or "lat:long", e.g. "12.5:77.25" gives Lat 12.5 and Long 77.25. On
 * EMPTY both stay 0, so distance later returns 0.
 */
public void getFarmerLatLong()
{
	try
	{
	     String Key="FarmerLatLong";
		    
		    JSONObject json = new JSONObject();
		    json.put("super_id", username);
		    json.put("1", dbName);
		    json.put("2", Key);
		    json.put("3", fid1);
		  	
		    String url1=url+"Supervisor_DailyRecordEntry";

		    JSONObject j = HTTPPoster.doPost(url1,json);
		  	String Response=j.get("FarmerLatLong").toString();

		  	if(!Response.equalsIgnoreCase("EMPTY"))
			{
		  		String[] res1=Response.split(":");
	  				String Latitude=res1[0];
	  				String Longitude=res1[1];
	  				Lat=Double.parseDouble(Latitude);
	  				Long=Double.parseDouble(Longitude);
			}
		  	
	}
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG);
		toast.show();
	}
	
}
/**
 * Chooses the screen's path from a ':'-separated reply that needs at least five fields: field 0 is
 * the manager state, field 3 controls the date controls and field 4 becomes remark_flag. A shorter
 * reply throws and only shows a toast, so neither path loads.
 */
public void getRemarkFunction()
{
	try
	{
		
		  String key="RemarkFunction";
		    
		    JSONObject json = new JSONObject();
		    json.put("super_id", username);
		    json.put("1", dbName);
		    json.put("2", key);
		    json.put("3", fid1);
		  	
		  	
		  	url1=url+"Supervisor_DailyRecordEntry";
		  	
		  	JSONObject j = HTTPPoster.doPost(url1,json);
		  	
		  	String managerResponse=j.get("RemarkFunction").toString();
		  
		  	// Opens the local database here because Batch, the gallery loader and onActivityResult
		  	// use mdb and db without opening them.
		  	mdb=new MyDataBase(this);
		  	db=mdb.getWritableDatabase();
		  	
			String[] m_res=managerResponse.split(":");
			
		  	manager_res=m_res[0];
		  
			remark_flag=m_res[4];
		  
			// Only state "N" together with flag "1" opens the manager dialog; every other
			// combination goes to the shed path in getManager.
			if((manager_res.equals("N"))&&(m_res[4].equals("1")))
			{
				ManagerFunction();
				
				// setCurrentDateOnView must follow ManagerFunction, since it writes to the
				// dialog's views. When field 3 is "0" the date controls are hidden but still hold
				// today's date, which getManagerData posts.
				if(m_res[3].trim().equals("0"))
				{
					setCurrentDateOnView();
					txt_manager_date.setVisibility(View.GONE);
					Date_manager.setVisibility(View.GONE);
				}
				else
				{
					setCurrentDateOnView();
					txt_manager_date.setVisibility(View.VISIBLE);
					Date_manager.setVisibility(View.VISIBLE);
				}
				
				
				getManagerData();
			}
			else
			{
				getManager();				
			}
		
	}
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG);
		toast.show();
	}

}

/**
 * Makes two requests. A non-EMPTY "Manager" reply leads to a "Shed" request whose reply fills the
 * shed and reason lists and the shed spinner, and wires shed selection to Batch.
 */
public void getManager()
{
	try
	{
		
		  String Key="Manager";
		    
		    JSONObject json = new JSONObject();
		    json.put("super_id", username);
		    json.put("1", dbName);
		    json.put("2", Key);
		    json.put("3", fid1);
		  	
		  	url1=url+"Supervisor_DailyRecordEntry";
		  	
		  	
		  	JSONObject j = HTTPPoster.doPost(url1,json);
		  	
		  	String managerResponse=j.get("Manager").toString();
		  	
		  	
		  	mdb=new MyDataBase(this);
		  	db=mdb.getWritableDatabase();
		  	
		  	

			// When the first reply is EMPTY, the Shed request is never sent and the spinner keeps
			// its earlier content.
			if(managerResponse.equals("EMPTY"))
  			{
  		
		  		Toast.makeText(getApplicationContext(), "Shed Not Available", Toast.LENGTH_LONG).show();
		  		nextBtn.setEnabled(false);
		  		txt_date.setText("");
  		
  		
  			}
  	   else
  	   {
			String s1=managerResponse.split(":")[0];
 
			String Key1="Shed"	;
			
			// The shed lists are cleared before the second request so that positions match the new
			// spinner adapter.
			shedNoList.clear();
			shedNameList.clear();
			LastEntryDateList.clear();
			NextEntryDateList.clear();
			
			    // Reuses the first request's object; put overwrites key "2", so only the request
			    // key changes.
			    json.put("super_id", username);
			    json.put("1", dbName);
			    json.put("2", Key1);
			    json.put("3", fid1);
			  	
			  	url1=url+"Supervisor_DailyRecordEntry";
			  	
			  	
			  	JSONObject j1 = HTTPPoster.doPost(url1,json);
			  	
			  	String ShedResponse=j1.get("SHED").toString();		 
	
			if(ShedResponse.equals(("AlreadyExist")))
			{
				  	txt_notification.setVisibility(View.VISIBLE);
		  			txt_notification.setText("Already Exist !!!");
		  			txt_notification.setTextColor(Color.GREEN);
		  			nextBtn.setEnabled(false);
		  			txt_date.setText("");
			}
			else if(ShedResponse.equals(("EMPTY")))
			{
				Toast.makeText(getApplicationContext(), "No Shed available", Toast.LENGTH_LONG).show();
				
	  			nextBtn.setEnabled(false);	  			
	  			layout_photo.removeAllViews();
	  			txt_date.setText("");
			}
			else
			 {
				// The SHED reply is '#'-separated: [0] shed block, [1] reason block, [2] reason
				// count, [3] entry status, and [4] colour, which is read only when the status is
				// 0.
				String[] res_arr=ShedResponse.split("#");
				String res_str1=res_arr[0];//Shed & LastEntryDate & NextEntryDate
				res_str2=res_arr[1];//Reason
				String Reason=res_arr[2];
				String EntryFlagStr=res_arr[3];
				// A non-numeric status throws NumberFormatException, and the outer catch shows it
				// as a toast. Statuses outside 0 to 3 change nothing on screen.
				int EntryFlag=Integer.parseInt(EntryFlagStr);
					
				if(EntryFlag==1)
				{
					
					txt_notification.setVisibility(View.VISIBLE);
		  			txt_notification.setText("Already Exist !!!");
		  			txt_notification.setTextColor(Color.GREEN);
		  			nextBtn.setEnabled(false);
		  			txt_date.setText("");
					
				}
				else if(EntryFlag==2)
				{
					txt_notification.setVisibility(View.VISIBLE);
		  			txt_notification.setText("Fill Up Previous Date Entry !!!");
		  			txt_notification.setTextColor(Color.GREEN);
		  			nextBtn.setEnabled(false);
		  			txt_date.setText("");
					
				}
				else if(EntryFlag==3)
				{
					txt_notification.setVisibility(View.VISIBLE);
		  			txt_notification.setText("You are not Allow to Daily-Entry");
		  			txt_notification.setTextColor(Color.GREEN);
		  			txt_date.setText("");
		  			nextBtn.setEnabled(false);
				}
				
				
				else if(EntryFlag==0) 
				{
					txt_notification.setVisibility(View.GONE);
				 
				 Reson_Count=Integer.parseInt(Reason);
				 color=res_arr[4];
				
			
				for(int i =1;i<=Reson_Count;i++)
				{
					
					String[] str=res_str2.split("\n");
					MortReason.add(str[i]);
				}
				
				mortalityReason();
				
		
				if(res_str1.contains("YES"))
				{
			
					String Shed_Count = res_str1.split("\nn")[1];
					
					
					int S_Count=Integer.parseInt(Shed_Count);
					
					for(int i=1;i<=S_Count;i++)
					{
						String[] str1=res_str1.split("\n");
					
						// StringTokenizer treats each character of ";;" as a delimiter and skips
						// empty tokens, so it behaves like ";". Each pass consumes four tokens
						// (number, name, last entry date, next entry date). A line whose token
						// count is not a multiple of four throws NoSuchElementException, which
						// ends in the outer toast.
						StringTokenizer strTokenisor = new StringTokenizer(str1[i],";;");
						while(strTokenisor.hasMoreElements())
						{
							shed_no=strTokenisor.nextElement().toString(); 
							shed_name=strTokenisor.nextElement().toString();
							
							last_entry_date=strTokenisor.nextElement().toString(); 
							next_entry_date=strTokenisor.nextElement().toString();
							
							shedNoList.add(shed_no);
							shedNameList.add(shed_name);							
							LastEntryDateList.add(last_entry_date);
							NextEntryDateList.add(next_entry_date);
						}
						
					// The adapter is rebuilt for each line; the last build sees every shed added
					// so far.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  android.R.layout. simple_spinner_item, shedNameList);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_shed.setAdapter(dataAdapter);
					
					iCurrentSelection=sp_shed.getSelectedItemPosition();
				                
					sp_shed.setOnItemSelectedListener(new OnItemSelectedListener()
				    {
				                                                                             				
						public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
					    { 
				    		
				    		// get_farmer_shed reads f_cnt1, so it must be set before the lookup.
				    		f_cnt1 = pos;
				    		d_cnt1 = pos;
							
							// get_farmer_shed must run before Batch, which posts SelectedShed and
							// SelectedNextEntryDate.
							get_farmer_shed();	
							
							Batch();
							
								
							// A new shed starts empty: the recorded pairs, images and flags from
							// the previous shed are discarded so they cannot travel with the new
							// batch.
							Mort_qty_str_arrays="";
											
							txt_mortReason.setText("");
							
							encodedImageString="";
							encodedString="";
							image_cnt=0;
			  				
							layout_photo.removeAllViews();
							
							
							txt_imageCnt.setVisibility(View.GONE);							
				    		rg_details.setVisibility(View.GONE);	
				    		
				    		 MortReasonFlag=0;
				    		 Mort_qty_str_arrays="";
							 Mort_Quantity_Array.clear();
							 Mort_Reason_Array.clear();
				    		  
				    		 image_flag=0;
				    		 capture_flag=0;
				    		 image_flag=0;
				    		 mort_flag=0;
										  						    		
					   }

				    public void onNothingSelected(AdapterView<?> arg0){
					
					}
					});
				}
				
			 }
				
			}
		}
	 }
	}
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG);
		toast.show();
	}
}


/**
 * Equivalent to reading index f_cnt1 of the shed lists. An out-of-range position leaves
 * SelectedShed and SelectedNextEntryDate at their earlier values.
 */
public void get_farmer_shed()
{
	int len = shedNoList.size();
	for(int j=0;j<len;j++)
	{
		if(j==f_cnt1)
		{
			SelectedShed = shedNoList.get(j);
			SelectedNextEntryDate=NextEntryDateList.get(j);		
			break;
		}
	}
}
	
 /**
  * Writes the system auto-rotate setting through context1's resolver rather than the resolver
  * argument; writing system settings needs the WRITE_SETTINGS permission.
  */
 public void setAutoOrientationEnabled(ContentResolver resolver, boolean enabled) {  
	    Settings.System.putInt(
			context1.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	    }
	    
 /**
  * requestLocationUpdates returns before any fix arrives, so the zero test mostly sees what
  * onCreate seeded from last-known fixes. The network listener is added only when no seed exists.
  */
 public void callLocation()
	    {
 			getGpsLocation();
 			
		 	if(latitude==0&&longitude==0)
		 	{
			 	getNetLocation();
		 	}
	    }
	    
	    /**
	     * minTime and minDistance of 0 ask for every GPS fix. mLocationListener is replaced on
	     * each call, but locationListeners keeps every listener for removal in onDestroy.
	     */
	    public void getGpsLocation()
	    {

			this.mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
			
			this.mLocationListener = new LocationListener() {
				
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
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
					latLong=latitude+";"+longitude;
					
				}
			};
			this.mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,0,this.mLocationListener);
			locationListeners.add(this.mLocationListener);
	    	
	    	
	    }
	    /**
	     * Registers a network listener only when the network provider is enabled. Otherwise
	     * nothing is registered and the position stays as it was.
	     */
	    public void getNetLocation() 
	    {
	    
	    	this.mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
					
			 hasNetworkEnabled = this.mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			 
			 if(hasNetworkEnabled)
			{

				 this.mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
	        
						
				this.mLocationListener = new LocationListener() {
					
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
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
						latLong=latitude+";"+longitude;
							
					}
				};
				this.mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,0,this.mLocationListener);
				locationListeners.add(this.mLocationListener);
			 }
		}
	    
	    
	    /**
	     * The dialog cannot be dismissed by back or an outside touch. Settings opens the system
	     * location settings, and Cancel only closes the dialog.
	     */
	    public void showGpsSettingsAlert()
	    {
	    	 AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	         
		     // Setting Dialog Title
		     alertDialog.setTitle("Settings");

		     // Setting Dialog Message
		     alertDialog.setMessage("Please Turn On Gps Provider.");

		     // On pressing Settings button
		     alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog,int which) {
		                Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		             startActivity(in);
		         }
		     });

	         // on pressing cancel button
	         alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		            dialog.cancel();
		         }
		     });

	         // Showing Alert Message
	         
	         alertDialog.setCancelable(false);
	         
		     alertDialog.show();
	    }
	    boolean hasNetworkEnabled=false;

/**
 * Posts the selected shed and its next entry date, fills the batch fields from the reply, and uses
 * the status code to enable or block the add button.
 */
public void Batch()
{
	String Key="Batch";
    JSONObject json = new JSONObject();
    try
    {	
	    json.put("Shade", SelectedShed);
	    json.put("SelectedNextEntryDate", SelectedNextEntryDate);
	    json.put("1", dbName);
	    json.put("2", Key);
	    json.put("3", fid1);
	    
	  	String url1=url+"Supervisor_DailyRecordEntry";
	  	
	  	
	  	JSONObject j = HTTPPoster.doPost(url1,json);
	  	String b_respose=j.get("BATCH").toString();
	  	
	  	
	  	// The reply must have at least ten ':'-separated fields: batch, total birds, age, feed
	  	// names, feed count, weight flag, status, photo flag, culls flag and date text. If one is
	  	// missing or not numeric, the exception stops parsing midway, the fields assigned so far
	  	// keep their new values, and a toast appears.
	  	String[] res1=b_respose.split(":");
	  		
	  	
	  		batch_no=res1[0];
	  	    totBirds=res1[1];
	  		agestr=res1[2];
	  		feed_namelist=res1[3];
	  		feed_cnt=res1[4];
	  		is_wt=res1[5];
	  		moreShedFlagstr=res1[6];
	  		String photo_flag_str=res1[7];
	  		
	  		daily_culls_facility_flag=Integer.parseInt(res1[8]);
	  		
	  		date_str=res1[9];
	  		
	  	 photo_flag=Integer.parseInt(photo_flag_str);
	  		
	  		moreShedFlag=Integer.parseInt(moreShedFlagstr);

	  		txt_date.setText(date_str);
	  		
	  		if(color.equals("green"))
  			{
  				txt_date.setTextColor(Color.GREEN);
  			}
  			else
  			{
  				txt_date.setTextColor(Color.RED);
  			}
	  		
	  		// Status 55, 1, 2 and 4 block entry and clear the batch labels; status 4 keeps the
	  		// date text. Only status 0 shows the batch and enables the add button. Any other value
	  		// leaves the buttons as they were.
	  		if(moreShedFlag==55)
			{
				txt_notification.setVisibility(View.VISIBLE);
	  			txt_notification.setText("Date must be  Less Than Current Date!");
	  			txt_notification.setTextColor(Color.GREEN);
	  			nextBtn.setEnabled(false);
	  			addBtn.setEnabled(false);
	  		
	  			rg_details.setVisibility(View.GONE);
	  			
	  			txt_netbirds.setText("");
	  			txt_batchNo.setText("");
	  			txt_age.setText("");
	  			txt_date.setText("");
			}
	  		
	  		else if(moreShedFlag==1)
			{
				txt_notification.setVisibility(View.VISIBLE);
	  			txt_notification.setText("You have already inserted the data of this batch....!");
	  			txt_notification.setTextColor(Color.GREEN);
	  			nextBtn.setEnabled(false);
	  			addBtn.setEnabled(false);
	  		
	  			rg_details.setVisibility(View.GONE);
	  			
	  			txt_netbirds.setText("");
	  			txt_batchNo.setText("");
	  			txt_age.setText("");
	  			txt_date.setText("");
			}
			
			else if(moreShedFlag==2)
			{
				txt_notification.setVisibility(View.VISIBLE);
	  			txt_notification.setText("Fill Up Previous Date Entry !!!");
	  			txt_notification.setTextColor(Color.GREEN);	  		
	  			nextBtn.setEnabled(false);
	  			addBtn.setEnabled(false);
	  		
	  			rg_details.setVisibility(View.GONE);
	  			txt_netbirds.setText("");
	  			txt_batchNo.setText("");
	  			txt_age.setText("");
	  			txt_date.setText("");
				
			}
			else if(moreShedFlag==0)
			{
				txt_notification.setVisibility(View.GONE);
				
				txt_netbirds.setText(totBirds);	  			
				txt_batchNo.setText(batch_no);
				txt_age.setText(agestr);
				
			  	// Removes stored images for this shed, batch and farmer, so the gallery button
			  	// later shows only images captured after this point.
			  	mdb.deleteImages(SelectedShed,batch_no,fid1);
				
				addBtn.setEnabled(true);
			}
			else if(moreShedFlag==4)
			{
				txt_notification.setVisibility(View.VISIBLE);
	  			txt_notification.setText("Date must be  Less Than Current Date ");
	  			txt_notification.setTextColor(Color.GREEN);
	  			nextBtn.setEnabled(false);
	  			addBtn.setEnabled(false);
	  		
	  			rg_details.setVisibility(View.GONE);
	  			
	  			txt_netbirds.setText("");
	  			txt_batchNo.setText("");
	  			txt_age.setText("");
	  			
			}
    }
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
		toast.show();
	}  
}
	  
/**
 * Fills the reason spinner and attaches the listeners for the reason spinner, the add and next
 * buttons, and the two image radio buttons. getManager calls it once per reply with status 0.
 */
public void mortalityReason()
{
	try
	{
	
	if(! Mort_qty_str_arrays.equals(""))
	{	
			txt_mortReason.setText(Mort_qty_str_arrays);
	}
	
	Toast toast = Toast.makeText(getApplicationContext(), "--->"+Reson_Count, Toast.LENGTH_LONG);
	toast.show();
	
	// Each pass sets the same adapter and listener, so the result matches a single pass. With a
	// count of 0 the spinner gets no adapter from this loop.
	for(int i=1;i<=Reson_Count;i++)
	{
		
	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  android.R.layout. simple_spinner_item, MortReason);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_mort_reason.setAdapter(dataAdapter);
		
	    sp_mort_reason.setOnItemSelectedListener(
	    		new OnItemSelectedListener() 
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
					{
					
						reason=parent.getItemAtPosition(pos).toString();
						
						
						flag=0;
						
						cnt11=pos;
						
						// "Other" sets flagOther, which makes MortalityYes join pairs with ','.
						// Any other reason is copied into reasonArray, the value MortalityYes
						// records.
						if(reason.equalsIgnoreCase("Other"))
						{
							flag = 1;
							flagOther = 1;
						}
						else
						{
							reasonArray=reason;
							flagOther = 0;
						}
					}	
						

					public void onNothingSelected(AdapterView<?> arg0) {
						// Do nothing
					}
				});
			}
			addBtn.setOnClickListener(new OnClickListener() 
			{
		
				public void onClick(View v) 
				{
					
					try
					{
						String qty=edt_quantity.getText().toString();
						
						if(qty.equals(""))
						{
							qty="0";
						}
						
						int moretalitQty=Integer.parseInt(qty);
						
						// "NO MORTALITY" must have quantity 0, and every other reason must have a
						// quantity above 0. For example, 3 with "NO MORTALITY" and 0 with any
						// other reason are both rejected. An empty field counts as 0, and
						// non-numeric text ends in the exception toast.
						if(((moretalitQty>0) && (reason.equals("NO MORTALITY")))||((!reason.equals("NO MORTALITY")) && (moretalitQty==0)) )
						{
							Toast toast = Toast.makeText(getApplicationContext(), "Please enter proper mortality or reason", Toast.LENGTH_LONG);
							toast.show();
						}
						else
						{
							MortalityYes();
							edt_quantity.setText("0");
						}
					}
					catch(Exception e)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Exception :"+e.getMessage(), Toast.LENGTH_LONG);
						toast.show();
					}
				 }
			});
			
			nextBtn.setOnClickListener(new OnClickListener() 
			{
		
				public void onClick(View v) 
				{
					// Only photo flags 2 and 3 recompute image_flag. Otherwise image_flag keeps
					// its last value, which a shed change resets to 0.
					if(photo_flag==2||photo_flag==3)
					{
				  		photoCompulsory();
					}
					
					if(image_flag==1)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Please Capture Image of Mortality", Toast.LENGTH_LONG);
						toast.show();
					}
					else if(moreShedFlag==0)
					{
						// The next screen opens only when the last Batch status was 0.
						DailyEntryForm();
					}
					
				}
			});

			
			
			rb_photo.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				
				
				// Images loaded from storage are cleared before a camera capture so the two
				// sources are never mixed in encodedString.
				if(image_load_flag==1)
				{
					encodedImageString="";
					encodedString="";
					image_cnt=0;
	  				
					layout_photo.removeAllViews();
					
					txt_imageCnt.setVisibility(View.GONE);
				}
				Camera();
				loadFlag=0;
			}
		 });
			
			rb_gallery.setOnClickListener(new OnClickListener() 
			{
		
				public void onClick(View v) 
				{
					
					
					// Clears camera images before loading stored ones. This button reads the local
					// database through mdb.getImages instead of opening the picker.
					if(image_load_flag==2)
				{
					encodedImageString="";
					encodedString="";
					image_cnt=0;
	  				
					layout_photo.removeAllViews();
					
					txt_imageCnt.setVisibility(View.GONE);
				}
					loadFlag=1;
					
					/******************************Load Image from Database ******************************/
					
					String gallery_imageList=mdb.getImages(SelectedShed,batch_no,fid1);
					
					encodedImageString=gallery_imageList;
					
					if(!gallery_imageList.equals("EMPTY"))
					{	
						// For ":A:B>2", split(">") gives the list ":A:B" and the count "2", and
						// split(":") gives "", "A", "B", so images sit at indexes 1 to count. The
						// Base64 alphabet has no ':' or '>', so the separators cannot clash with
						// image data.
						String split_data[]=gallery_imageList.split(">");
						
						String cnt=split_data[1];
						
						int cnt_int=Integer.parseInt(cnt);
						
						String g_imageList=split_data[0];
						
						 	for(int i=1;i<=cnt_int;i++)
						 	{
						 		imageView = new ImageView(MortalityReasonActivity.this);
				  				layout_photo.addView(imageView);
				  				
				  				String image_details[]=g_imageList.split(":");
				  				
				  				
				  				encodedString=image_details[i];
				  				 
				  				byte[] img = Base64.decode(encodedString, Base64.NO_PADDING);
				  				
								mdb.getData();
				  				
				  				if(img != null)
								{
									Bitmap b1 = BitmapFactory.decodeByteArray(img, 0, img.length);
						             
									
									imageView.setPadding(10, 00, 10, 10);
									
									imageView.setImageBitmap(b1);
									
					             
								}
						 	}
						 	
							txt_imageCnt.setVisibility(View.VISIBLE);
							
							txt_imageCnt.setText("Image Count : "+cnt_int);
							
							capture_flag=1;
							image_load_flag=1;
					}
					else
					{
						Toast toast = Toast.makeText(getApplicationContext(),"Image Not Available", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
		 });	
			
			
	  }
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(), "In Exception :"+e, Toast.LENGTH_LONG);
		toast.show();
	}
}

/**
 * Opens the system picker for an external image. The result is handled by the gallery branch of
 * onActivityResult, which runs only when loadFlag is 1.
 */
public void LoadImage()
{
	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(i, RESULT_LOAD_IMAGE); 
}

/**
 * Hands the shed, batch, recorded pairs, image payload, flags and distance to DailyRecordActivity.
 * The lists are passed as their toString text, e.g. "[A, B]" and "[2, 3]".
 */
public void DailyEntryForm()
{
	try
	{
	Intent intent =new Intent(MortalityReasonActivity.this, DailyRecordActivity.class);
	
	Bundle myData=new Bundle();
	
		myData.putString("Shed", SelectedShed);
		myData.putString("Batch", batch_no);
		myData.putString("Netbirds", totBirds);
		myData.putString("Agestr", agestr);
		myData.putString("Feed_cnt", feed_cnt);
		myData.putString("Is_wt", is_wt);
		myData.putString("MoreShedFlagstr", moreShedFlagstr);
		myData.putString("Feed_namelist", feed_namelist);
		myData.putString("MortReason", Mort_Reason_Array+"");
		myData.putString("MortQty", Mort_Quantity_Array+"");
		myData.putString("EncodedImageString", encodedImageString);
		
		myData.putInt("daily_culls_flag", daily_culls_facility_flag);
		
		myData.putString("date_str", date_str);
		myData.putString("color", color);		
	  	// Metres from the farmer position to the device position; 0 when either position is
	  	// unknown.
	  	myData.putDouble("distance", distance(Lat,Long,latitude,longitude));
	  	myData.putString("address", locationAddress);
		intent.putExtras(myData);
		startActivity(intent);
	}
	catch(Exception e)
	{
		Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	}
}

// Distance in metres between the farmer location and the current location
private double distance(double Lat,double Long,double lat2, double lon2) {
	double theta,dist=0.0;
	// Any coordinate at or below 0 skips the computation and returns 0.0.
	if(lat2>0&&lon2>0&&Lat>0&&Long>0)
	{
	  theta = Long - lon2;
	  // Spherical law of cosines: the central angle between the two points, in radians.
	  dist = Math.acos(Math.sin(deg2rad(Lat)) * Math.sin(deg2rad(lat2))
			        + Math.cos(deg2rad(Lat)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta)));
	  dist = rad2deg(dist);
	  // Degrees of arc become nautical miles (60 per degree), then statute miles (1.1515), then
	  // kilometres (1.609344), then metres. One degree gives 60 × 1.1515 = 69.09 miles, about
	  // 111.19 km or 111190 m.
	  dist = 60 * dist * 1.1515;
	  dist=dist*1.609344;
	
	  dist=dist*1000;
	}
	return (dist);
	}

	private double deg2rad(double deg) {
	  return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
	  return (rad * 180 / Math.PI);
	}

	/**
	 * Appends the current reason and quantity as a new pair, rebuilds the summary label, enables
	 * next, and then recomputes whether any recorded quantity is nonzero. The two branches differ
	 * only in the separator.
	 */
	public void MortalityYes()
	{
		String qtystr=edt_quantity.getText().toString();
		
		if(flagOther==1)
		{
			Mort_qty_str_arrays="";
			mort_rea_array=mort_rea_array+reasonArray.trim();
			mort_qty_arr=mort_qty_arr+qtystr.trim();
			Mort_Reason_Array.add(reasonArray);
			Mort_Quantity_Array.add(qtystr);
				
			for(int i=0;i<Mort_Quantity_Array.size();i++)
			{	 
				// Pairs joined with ','; the last character trims the trailing comma, e.g.
				// "A:2,B:3".
				Mort_qty_str_arrays=Mort_qty_str_arrays+Mort_Reason_Array.get(i)+":"+Mort_Quantity_Array.get(i)+",";
			}
			if(!Mort_qty_str_arrays.equals(""))
			{	
				Mort_qty_str_arrays=Mort_qty_str_arrays.substring(0,Mort_qty_str_arrays.length()-1);
			}
			txt_mortReason.setText(Mort_qty_str_arrays);
			nextBtn.setEnabled(true);
			MortReasonFlag=1;
			edt_quantity.setText("");
		}
		else
		{
			Mort_qty_str_arrays="";
			mort_rea_array=mort_rea_array+reasonArray.trim();
			mort_qty_arr=mort_qty_arr+qtystr.trim();
			Mort_Reason_Array.add(reasonArray);
			Mort_Quantity_Array.add(qtystr);
				
			for(int i=0;i<Mort_Quantity_Array.size();i++)
			{	 
				// Pairs joined with " , "; cutting three characters removes the trailing
				// separator, e.g. "A:2 , B:3".
				Mort_qty_str_arrays=Mort_qty_str_arrays+Mort_Reason_Array.get(i)+":"+Mort_Quantity_Array.get(i)+" , ";
			}
			if(!Mort_qty_str_arrays.equals(""))
			{	
				Mort_qty_str_arrays=Mort_qty_str_arrays.substring(0,Mort_qty_str_arrays.length()-3);
			}
			txt_mortReason.setText(Mort_qty_str_arrays);
			nextBtn.setEnabled(true);
			MortReasonFlag=1;
			edt_quantity.setText("");
		}
		
		// Empty quantities are skipped before parsing, because the add button accepts an empty
		// field as 0 but stores the raw text. mort_flag is never reset here, so one nonzero pair
		// keeps it at 1 until the shed changes.
		for(int i=0;i<Mort_Quantity_Array.size();i++)
		{
		String qty_array_str = Mort_Quantity_Array.get(i);
		qty_array_str=qty_array_str.trim();
			if((!qty_array_str.equals(""))&&(Integer.parseInt(qty_array_str)!=0))
			{
				mort_flag=1;
				break;
			}
		}
		
		// The image radio buttons appear only once a nonzero mortality has been recorded.
		if(mort_flag==0)
		{
			photo_mort_flag=0;
			rg_details.setVisibility(View.GONE);
		}
		else 
		{
			photo_mort_flag=1;
			
			rg_details.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * A capture intent with no output target returns a small bitmap in the "data" extra, which
	 * onActivityResult reads.
	 */
	public void Camera()
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent,CAMERA_REQUEST);
	}
	
	/**
	 * Adds one image view per result, then handles it by loadFlag. Both branches PNG-encode the
	 * bitmap to Base64, append it to encodedString after a ':', increase the count and rebuild
	 * encodedImageString; only the camera branch also stores the bytes in the local table.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {  
		imageView = new ImageView(MortalityReasonActivity.this);
		layout_photo.addView(imageView);
		
		imageView.setPadding(10, 00, 10, 10);
		
	 	try
	 	{
	 		txt_imageCnt.setVisibility(View.VISIBLE);
	 		
	 		
	 		if(loadFlag==1)//Gallery
			{
		        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null )
		        {
		              
		        	Uri selectedImage = data.getData();
		            String[] filePathColumn = { MediaStore.Images.Media.DATA };
		  
		            // Reads the file path from the DATA column of the picked item and decodes the
		            // image from that path.
		            cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		            cursor.moveToFirst();
		            
		            
		            
		            String imageFilePath = cursor.getString(0);
		            
		            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		            String picturePath = cursor.getString(columnIndex);
		            cursor.close();
		             
		             Bitmap photo = BitmapFactory.decodeFile(imageFilePath);
		             imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
		             String encodedImageStr;
		             
		             ByteArrayOutputStream stream=new ByteArrayOutputStream();
			        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
			        
			        byte[] byteArray = stream.toByteArray();
			        encodedImageStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
		            
		            encodedString=encodedString+":"+encodedImageStr;
		            
		            
		            image_cnt=image_cnt+1;
		            
		            encodedImageString=encodedString+">"+image_cnt;
		            
		            txt_imageCnt.setText("Image Count : "+image_cnt);
		            
		            capture_flag=1;
		                
		            if(capture_flag==1||image_flag==2)
		        	{
		        		nextBtn.setEnabled(true);
		        	}
		        	else
		        	{
		        		nextBtn.setEnabled(false);
		        	}
		        		 
		        }
			}
			else
			{
				if(requestCode==CAMERA_REQUEST && resultCode==RESULT_OK)
				{
					image_load_flag=2;
					 
					 
					// The thumbnail bitmap from the "data" extra is what gets stored and sent.
					Bitmap photo = (Bitmap) data.getExtras().get("data"); 
					if (requestCode == CAMERA_REQUEST) {
						
						imageView.setImageBitmap(photo);
						
						String encodedImageStr;
			             
			             ByteArrayOutputStream stream=new ByteArrayOutputStream();
				        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
				        
				        
				        byte[] byteArray = stream.toByteArray();
				        encodedImageStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
				        
				       ContentValues cv=new ContentValues();
				       
				     cv.put("Shed", SelectedShed);
				   	 cv.put("Batch", batch_no);
				   	 cv.put("FarmerId",fid1);
				   	 cv.put("Date",getDate());
				   	 cv.put("image", byteArray);
				   	 
				   	 
				   	// Stored by shed, batch and farmer id so that the gallery button and the
				   	// deleteImages call in Batch can find these rows.
				   	db.insert("tableimage2", null, cv);
				   	
			            encodedString=encodedString+":"+encodedImageStr;
			            
			        	 image_cnt=image_cnt+1;
			            // After a second capture this gives ":A:B>2".
			            encodedImageString=encodedString+">"+image_cnt;
			        
				        txt_imageCnt.setText("Image Count : "+image_cnt);
				        
				        capture_flag=1;
				        if(capture_flag==1||image_flag==2)
			        	{
			        		nextBtn.setEnabled(true);
			        	}
			        	else
			        	{
			        		nextBtn.setEnabled(false);
			        	}
				         
					}
				}
			}
	   
	 	}
	 	catch (Exception e) 
	 	{
	 		// Failures here are only printed to the log, so the screen keeps whatever state was
	 		// set before the exception.
	 		e.printStackTrace();  
	 	}  
    }
	
	/**
	 * Today's date in the device's default locale as dd/MM/yyyy, saved with each stored image.
	 */
	private String getDate() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * image_flag is 1 only when a nonzero mortality was recorded (photo_mort_flag 1) and no image
	 * exists (capture_flag 0). Any captured image, or a record with no mortality, gives 0.
	 */
	public void photoCompulsory()
	{
		if(capture_flag==1 && photo_mort_flag==1)
		{
			image_flag=0;
		}
		else
		{
			if(capture_flag!=1 && photo_mort_flag!=0)
			{
				image_flag=1;
			}
			else
			{
				image_flag=0;
			}
		}
	}

	/**
	 * Refreshes the position, then builds and shows the manager-remark dialog. Its insert button
	 * validates the remark, date, shed and batch, and then posts them together with km, vehicle
	 * and position.
	 */
	public void ManagerFunction()
	{
		hasGPS=context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
		mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
		isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		 
		
		
		// GPS present but off: start the service or show the settings dialog, then try GPS and
		// fall back to network when still at 0. Without GPS hardware only the network listener is
		// used.
		if(hasGPS && !isGPSEnabled)
    	{
	 			if(Build.VERSION.SDK_INT <10)
	 		 		{
	 					startService(new Intent(getBaseContext(), GpsOnService.class));
	 		 		}
	 				else if(Build.VERSION.SDK_INT >9)
	 				{
	 					showGpsSettingsAlert();
	 				}	
	 				
    	  			getGpsLocation();
    		
    		if(latitude==0&&longitude==0)
		 	{
			 	getNetLocation();
		 	}
    	}
		else
		{
			if(!hasGPS)
			{
				getNetLocation();
			}
			else
			{
				getGpsLocation();
				
				if(latitude==0&&longitude==0)
			 	{
				 	getNetLocation();
			 	}
			}
		}
		
		// latLong is set only by a listener callback. When none has arrived yet, the passive
		// provider's last fix is used; a missing fix throws, the catch ignores it, and the old
		// values stay.
		if(latLong.equals(""))
		{
			try{
	        latitude=mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude();
	        longitude=mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude();
			}catch(Exception e1)
			{}
		}
		else
		{
			String  latLongArray[]=latLong.split(";");
			String lat=latLongArray[0];
			String lon=latLongArray[1];
			latitude=Double.parseDouble(lat);
			longitude=Double.parseDouble(lon);				
		}
		// lati and longi are the text forms of the position sent in the insert request.
		lati=latitude+"";
 	    longi=longitude+"";
   
     
	 	TelephonyManager   systemService = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	 	// The IMEI field of the insert request always carries this fixed text.
	 	imei="0000000000";
		
		dialog2=new Dialog(context);
		dialog2.setContentView(R.layout.manager_form);
		dialog2.setTitle("Manager Form Details");
		
		edt_manager_farmer =(EditText) dialog2.findViewById(R.id.edt_manager_farmerId);
		
		edt_manager_batch =(TextView) dialog2.findViewById(R.id.edt_manager_batchNo);
		
		 edt_manager_remark =(EditText) dialog2 .findViewById(R.id.edt_manager_remark);
		
		 sp_manager_shed=(Spinner)dialog2.findViewById(R.id.sp_manager_shed);	
		
		txt_manager_date = (TextView) dialog2.findViewById(R.id.txt_manager_mortality_date);
		Date_manager = (Button) dialog2.findViewById(R.id.btn_manager_mortality);
		
		
		Button dialogRemarkButton=(Button)dialog2.findViewById(R.id.btn_manager_insert);
		dpmanagerResult=(DatePicker)dialog2.findViewById(R.id.manager_mortality_dpResult);
		
		// Resets the fields to today before showing the date picker, whose callback reloads the
		// manager sheds for the picked date.
		Date_manager.setOnClickListener(new OnClickListener()
		{
				
			
			public void onClick(View v) 
			{
				setCurrentDateOnView();
				showDialog(DATE_DIALOG_ID2);					
			}
		});
		
		
		
		edt_manager_batch.setEnabled(false);
		edt_manager_farmer.setEnabled(false);
		edt_manager_farmer.setText(FarmerName);
			
		dialogRemarkButton.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v)
				{
					
					manager_remark=edt_manager_remark.getText().toString();
					String manager_date=txt_manager_date.getText().toString();
					
					// ValidDate runs before the checks because the dateFlag test below depends on
					// it. The checks run in order, so only the first failing one shows its toast.
					ValidDate();
					
					if(manager_remark.length()==0)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG);
						toast.show();
					}
					else if(manager_date.length()==0)
					{			
						Toast toast = Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG);
						toast.show();
					}
					else if(dateFlag==1)
					{
						Toast toast = Toast.makeText(getApplicationContext(),"Date must be less or equal to current date",Toast.LENGTH_LONG);
						toast.show();
					}
					else if(manager_shed==null || manager_shed.equals(""))
					{
						edt_manager_batch.setText("");
						Toast toast = Toast.makeText(getApplicationContext(), "Shed not Available", Toast.LENGTH_LONG);
						toast.show();
					}
					else if(m_batch.equals("null") || m_batch.equals(""))
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Batch not Available", Toast.LENGTH_LONG);
						toast.show();
					}
					else
					{
					
					manager_remark=edt_manager_remark.getText().toString();
					
					try
					{
	  			 		String Key="InsertManager";
	  			 		JSONObject json = new JSONObject();
	  			 		
	  			 		json.put("1", dbName);
	  			 		json.put("2", Key);
	  			 		json.put("3", fid1);
	  			 		
	  			 		// Twelve values joined with "#:#", in the order the endpoint expects:
	  			 		// user, shed, batch, remark, km, vehicle, previous km, latitude,
	  			 		// longitude, IMEI, date and the GPS or network marker.
	  			 		String data = username+"#:#"+manager_shed+"#:#"+m_batch+"#:#"+manager_remark+"#:#"+km+"#:#"+vehicle+"#:#"+prevKM+"#:#"+lati+"#:#"+longi+"#:#"+imei+"#:#"+manager_date+"#:#"+IsGpsorNetwork;
	  			 		
	  			 		json.put("Data", data);
	  			 		
	  			 		String url1=url+"Supervisor_DailyRecordEntry";
	  			 		
	  			 		JSONObject j1 = HTTPPoster.doPost(url1,json);
	  			 		
	  			 		 managerResponse=j1.get("M_INSERT").toString();
	  			 		
	  			 		// "UPDATE" returns to SupervisorGridActivity and "NOT_UPDATE" only shows a
	  			 		// toast. Any other reply does nothing.
	  			 		if(managerResponse.equals("UPDATE"))
				  		{
				  			Toast toast = Toast.makeText(getApplicationContext(), "Insert Successfully", Toast.LENGTH_LONG);
				  			toast.show();
				  			
			  				Intent myintent = new Intent();
			  				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
			  				startActivity(myintent);
				  		}
				  		else if(managerResponse.equals("NOT_UPDATE"))
				  		{
				  			Toast toast = Toast.makeText(getApplicationContext(), "Please do Daily-Entry First", Toast.LENGTH_LONG);
				  			toast.show();
				  		}
					 }
					catch(Exception e)
					{
						Toast toast = Toast.makeText(getApplicationContext(), "In Exception manager() :"+e.getMessage(), Toast.LENGTH_LONG);
						toast.show();	
					}
					}
			  		}
				});
		
		dialog2.show();
	}
	
	
	 /**
	     *  DatePicker Dialog Box creation
	     * **/
	  @Override
	  protected Dialog onCreateDialog(int id) {
	      Dialog dialog = null;
	 
	      // Only DATE_DIALOG_ID2 builds a dialog, seeded from the year, month and day fields. Any
	      // other id returns null.
	      switch (id) {
	   
	      case DATE_DIALOG_ID2:
	          // set date picker as current date
	          dialog = new DatePickerDialog(this, datePickerListener1, year, month,day);
	          break;
	      }
	      return dialog;
	  }
	  
	  /**
	     * Listener for dialog box values
	     * **/
	    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
	 
	          // when dialog box is closed, below method will be called.
	         @Override
	         public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
	          // The picker's month is zero-based, so picking day 5 of the third month shows "5/3/"
	          // followed by the year. The sheds are then reloaded for that date.
	          year = selectedYear;
	          month = selectedMonth;
	        day = selectedDay;
	 
	         txt_manager_date.setText(new StringBuilder().append(day)
	               .append("/").append(month+1)
	               .append("/").append(year).append(""));
	         
	         dpmanagerResult.init(year, month, day, null);
	         getManagerData();
	    }
	 };

	/**
	 * Sets dateFlag to 1 when the label's date is after now and to 2 otherwise. The parsed date is
	 * midnight, so today passes. An empty label leaves dateFlag unchanged, and a parse failure
	 * shows a toast.
	 */
	public void ValidDate()
	{
		try
		{
			String enter_date;		
			enter_date = txt_manager_date.getText().toString();
			if(!enter_date.equals(""))
			{
				String myFormatString = "dd/MM/yyyy";
			    SimpleDateFormat df = new SimpleDateFormat(myFormatString);
	            Date date1 = df.parse(enter_date);
	            
	            Date date = new Date();
	            
	          if(date1.after(date))
	          {
	        	  dateFlag=1;
	          }
	          else
	          {
	        	  dateFlag=2;
	          }
			}
		}
		catch(Exception e)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "In Exception"+e.getMessage(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			toast.show();
		}
			
	}  

/**
 * Loads the sheds that have a manager entry on the label's date into the dialog spinner. With a
 * single shed the batch comes from the reply itself; with several, selecting a shed fetches it
 * through get_M_Batch.
 */
public void getManagerData()
{	
	 try
	 {
		 JSONObject json = new JSONObject();
		 m_shedList1.clear();
		 m_shedNameList.clear();
		 
		 String date_mn=txt_manager_date.getText().toString();
		 
		 String key = "ManagerShed";
		 json.put("super_id", username);
		 json.put("date_mn", date_mn);
		 json.put("1", dbName);
		 json.put("2", key);
		 json.put("3", fid1);
	  	
		 url1=url+"Supervisor_DailyRecordEntry";
	  	
		 JSONObject j = HTTPPoster.doPost(url1,json);
	  	
		 manager_Response=j.get("ManagerShed").toString();
		 mdb=new MyDataBase(this);
		 db=mdb.getWritableDatabase();
		 // On EMPTY the spinner is reset to the emptied list, and manager_shed and m_batch become
		 // "" so the insert checks stop at "Shed not Available".
		 if(manager_Response.equals("EMPTY"))
			{
		
				Toast.makeText(getApplicationContext(), "Shed Not Available", Toast.LENGTH_LONG).show();
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  android.R.layout. simple_spinner_item, m_shedNameList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_manager_shed.setAdapter(dataAdapter);
				m_batch="";
				manager_shed="";
				edt_manager_batch.setText("");
		  		
			}
		 else
		 {
			 
			 // The reply is ':'-separated: [1] shed block, [2] shed count and, when the count is
			 // 1, [3] batch.
			 String[] m_res=manager_Response.split(":");
				
			 String s1=m_res[0];
				
			 mn_shed=m_res[1];
			
			 String m_shedCnt_str=m_res[2];
			 
			 mn_shedCnt=Integer.parseInt(m_shedCnt_str);	 
				
			 if(mn_shedCnt==1)
			 {
				m_batch= m_res[3];
				 
				edt_manager_batch.setText(m_batch);
			 }	
			
			 for(int i=1;i<=mn_shedCnt;i++)
			 {
				 str1=mn_shed.split("\n");
			 
				
				 // Each character of "#$#" is a delimiter, so '#' and '$' both split. Each pass
				 // reads a shed number and a name, and an odd token count throws into the catch.
				 StringTokenizer strTockenizer = new StringTokenizer(str1[i],"#$#");
				 while(strTockenizer.hasMoreElements())
				 {
					m_shed_no=strTockenizer.nextElement().toString();
					m_shed_name=strTockenizer.nextElement().toString();
					
					m_shedList1.add(m_shed_no);
					m_shedNameList.add(m_shed_name);
					
				 }	
				
				 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  android.R.layout. simple_spinner_item, m_shedNameList);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_manager_shed.setAdapter(dataAdapter);
				                
					sp_manager_shed.setOnItemSelectedListener(new OnItemSelectedListener()
				    {
				                                                                             				
				        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
				        {  
				    		
				    		// get_manager_shed reads m_cnt1, so it is set first.
				    		m_cnt1 = pos;
							
							get_manager_shed();	
							
							// Only multi-shed lists fetch a batch on selection. When remark_flag
							// is "1", show_flag then decides whether the dialog stays open. It is
							// unset until a batch reply arrives, which closes the dialog.
							if(mn_shedCnt > 1)
							{
								get_M_Batch();
								if(remark_flag.equals("1"))
								{
									if("1".equals(show_flag))
									{
										dialog2.show();
									}
									else
									{
										dialog2.cancel();
									}
								}
								
							}
							
					   }

				    public void onNothingSelected(AdapterView<?> arg0){
					
					}
				    
					});
			 
			 }
		 }
	 }
	 catch(Exception e)
	 {
		 Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
			toast.show();
	 }
}

/**
 * Equivalent to reading index m_cnt1 of m_shedList1. An out-of-range position keeps the earlier
 * manager_shed.
 */
public void get_manager_shed()
{
	int len = m_shedList1.size();
	for(int j=0;j<len;j++)
	{
		if(j==m_cnt1)
		{
			manager_shed = m_shedList1.get(j);
			break;
		}
	}
}

/**
 * Posts the selected manager shed and date. The reply "batch::flag" fills m_batch and show_flag,
 * and a reply without "::" throws into the toast.
 */
public void get_M_Batch()
{
	try
	{
		String date_mn=txt_manager_date.getText().toString();
		String Key="M_Batch";
		JSONObject json = new JSONObject();
		
		json.put("super_id", username);
		json.put("Shade", manager_shed);
		json.put("date_mn", date_mn);
		json.put("1", dbName);
		json.put("2", Key);
		json.put("3", fid1);
		
		String url1=url+"Supervisor_DailyRecordEntry";
		
		JSONObject j = HTTPPoster.doPost(url1,json);
		
		String m_bat=j.get("M_BATCH").toString();
		String[] res =m_bat.split("::");
		
		m_batch= res[0];
		show_flag= res[1];
		
		
		edt_manager_batch.setText(m_batch);
	}
	catch(Exception e)
	{
		Toast toast = Toast.makeText(getApplicationContext(),"In Exception get_M_Batch() :"+ e.getMessage(), Toast.LENGTH_LONG);
		toast.show();
	}
}

	@Override
	protected void onDestroy()
	{
		// Ends the location updates this screen requested, so they do not outlive it.
		for(LocationListener listener : locationListeners)
		{
			mLocationManager.removeUpdates(listener);
		}
		super.onDestroy();
	}

	/**
	 * super is not called, so back never just finishes this screen. CLEAR_TOP finishes the
	 * activities above an existing SupervisorGridActivity in the task, this one included.
	 */
	@Override
	 public void onBackPressed()
	{
		Intent myintent = new Intent(this, SupervisorGridActivity.class);   
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		startActivity(myintent);
	}
		
	/**
	 * Reverse-geocodes one address and joins its lines with spaces into locationAddress. An empty
	 * result or a geocoder failure is caught, and the method then returns "".
	 */
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
            locationAddress="";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                returnedAddress.getMaxAddressLineIndex();
                for (int i = 0; i < addresses.size(); i++) 
                {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
                }
                locationAddress = strReturnedAddress.toString();
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
           return locationAddress;
      }
	
	    /**
	     * Called directly with last-known fixes, not by a location manager. It stores the position
	     * and starts an address lookup whose answer reaches GeocoderHandler.
	     */
	    public void onLocationChanged(Location location) {
	    	 latitude = location.getLatitude();
	            longitude = location.getLongitude();
	            LocationAddress.getAddressFromLocation(latitude, longitude,
	                    getApplicationContext(), new GeocoderHandler());
	        
	    }
	 
	   /**
	    * The handler is created on the thread that calls onLocationChanged, which is the main
	    * thread in onCreate and find_Location. Message code 1 carries the address; any other code
	    * clears locationAddress to null, which DailyEntryForm passes on.
	    */
	   @SuppressLint("HandlerLeak")
		private class GeocoderHandler extends Handler {
	        @Override
	        public void handleMessage(Message message) 
	        {
	            switch (message.what) 
	            {
	            case 1:
	                Bundle bundle = message.getData();
	                locationAddress = bundle.getString("address");
	                break;
	            default:
	                locationAddress = null;
	            }
	           
	    }
}
	   /**
	    * Listener registered for GPS in onCreate. Its callbacks do nothing, so the position comes
	    * from the other listeners and the last-known reads.
	    */
	   public class MyLocationListener implements LocationListener
		{

				 public void onLocationChanged(Location loc)
			     {
					
			     }

				 public void onProviderDisabled(String provider)
			     {

			     }

			     public void onProviderEnabled(String provider)
			     {
			     }

			     public void onStatusChanged(String provider, int status, Bundle extras)
			     {
			     }
		}
}
