/*
 * Records one day's entry for a shed batch and posts it to the Supervisor_DailyRecordEntry
 * endpoint. The entry combines values passed in the launching Intent, feeds and quantities picked
 * in a table that grows row by row, and optional sampled bird weights from a dialog. onCreate
 * reads preferences and extras and takes a last-known position; Batch then builds the feed table,
 * and getObservationList fills the observation choices. Each feed spinner selection sets the
 * shared index cnt1 and fetches that item's unit rules through getItemUnit, which
 * NegativeStockDecimal later checks against the typed quantity. addMoreFeed commits a row into the
 * stk_id11 and qty_list11 accumulators before adding the next, and save appends the last,
 * uncommitted row. Submit runs the checks, then waitingPage calls save off the UI thread and turns
 * the reply into the status text and summary rows.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Acts as its own click, spinner, Play services connection and location listener; onConnected
 * registers it for location updates, which overwrite latitude and longitude.
 */
public class DailyRecordActivity extends Activity implements OnItemSelectedListener,OnClickListener,ConnectionCallbacks, OnConnectionFailedListener, LocationListener 
{
	EditText edt_weight2,edt_bqty1,edt_weight1,edt_culls,edt_bqty2,edt_avgwt;
	TextView txt_age,txt_daily_dateShow,txt_daily_date,txt_MortShow,txt_stdMort,txt_actMort,txt_culls;
	/**
	 * Indexed like tableRow: index 0 is unused because row 0 of the table is the header, and
	 * edt_qty[i] holds the quantity for sp_feed1[i].
	 */
	EditText[] edt_qty;
	TextView edt_manager_batch,edt_totBirds,edt_batchno,txt_shed,
	fname,user;
	TableLayout tableLayout;
	TableRow[] tableRow;
	Spinner sp_manager_shed,sp_observ;
	Spinner[] sp_feed1;
	EditText edt_feeder,edt_suggest,edt_remark;
	String dbName,shed,batch_no="",netBirds="",username,agestr,quantity;
	Button submit,exit,addFeed,exitButton;
	String fid1,feed_cnt,feed_namelist,is_wt,moreShedFlagstr,feed,culls,date_of_mortality;
	String []str,str1;
	String url1,url,DailyResponse,km,prevKM,vehicle;
	SharedPreferences myprefs;
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	String Name="",StockId="",stockid1="";
	String Observation="",FeederResponse="";
	/**
	 * Committed feed rows: each addMoreFeed appends "<stock id>:" and "<qty>:", e.g. "S7:" and
	 * "12:" after one row.
	 */
	String stk_id11="",qty_list11="";
	String suggest,consume="";
	
	/**
	 * namelist, Qtylist and StockIdList are parallel: index i holds a feed's display name, its
	 * available quantity taken from the parentheses, and its stock id. A committed entry is
	 * removed from all three at the same index.
	 */
	List<String> namelist = new ArrayList<String>();
	List<String> Qtylist = new ArrayList<String>();
	List<String> FeedNameList = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	/**
	 * Raw count and weight strings of each accepted weight sample; save sends them through
	 * List.toString, which renders them as "[a, b]".
	 */
	List<String> BirdsQtyArray=new ArrayList<String>();
	List<String> BirdsWtArray=new ArrayList<String>();
	List<String> m_shedList=new ArrayList<String>();
	List<String> ObservationList=new ArrayList<String>();
	int MortReasonFlag=0,Reson_Count=0;
	/**
	 * birdsqty and birdswt total the accepted weight samples, and WtFlag is 1 or 2 after
	 * Weight_Validation. moreFlag is 1 when no feed is available, which makes every feed check and
	 * the feed part of save skip.
	 */
	int negativeFlag =0,birdswt=0,birdsqty=0,WtFlag=0,moreFlag=0;
	/**
	 * cnt1 is the position last picked in any feed spinner and indexes the parallel lists;
	 * list_cnt11 counts committed rows.
	 */
	int age=0,FeedFlag=0,cnt1=0,list_cnt11=0;
	int conversion_factor_Int=0;
	int ConversionFlag=0;
	private ProgressDialog pd;
	int m_shedCnt=0,image_cnt=0,imageFlag=0;
	Button photoButton,weeklyWtBtn;
	final Context context = this;
	
	/**
	 * Observation count from the server; when it is zero the remark text is used as the
	 * observation.
	 */
	float avgwt1=0,cntO=0;
	
	TextView txt_std,txt_act;
	
	TextView txt_FeedShow,txt_actFeedShow,txt_stdFeedShow=null;


	TextView txt_FCRShow,txt_stdFCRShow,txt_actFCRShow=null;

    TextView txt_WtShow,txt_stdWtShow,txt_actWtShow=null;
    
    TextView txt_imageTextView;
    
    LinearLayout mainlayout;
	
	String decimal_places_str,conversion_factor="",conversion_factor_str="";
	
	private LocationManager locationManager;
	
	int decimal_place_Int;
	
	private LocationClient mLocationClient;
    private LocationManager mLocationManager;
    
    /**
     * Used by onConnected to request high-accuracy updates every 2 s.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(2000)
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    
    double latitude      = 0;
    double longitude     = 0;
    
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters

    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    
    android.location.Location location;
    double Lat = 0;
    double Long = 0;
	boolean hasGPS;
	
	boolean hasNetworkEnabled = false;
	boolean isGPSEnabled = false;
	
	String itemStockId;
	
	String lati;
	String longi;
	
	String encodedImageString="";
	
	double distance=0;
	
	String imei;
	
    String date;
    
    JSONObject json = new JSONObject(); 
    JSONObject json1 = new JSONObject(); 
    
    String expectWt="",expectFeed="";
	
	int ExceedFeedFlag=0;
	
	int photo_flag=0,photo_mort_flag=0,capture_flag=0,image_flag=0,mort_greater_one_flag=0;
	
	/**
	 * k is the table index the next added row gets and l the index of the row being committed;
	 * they start at the second and first feed rows and rise together.
	 */
	int mort_flag=0,k=2,l=1,fcoun=0;
	
	String IsGpsorNetwork="",Mort_Reason_Array,Mort_Quantity_Array,mort_rea_array;
	
	String latLong="",locationAddress="";
    
    int decimalPlaceFlag=0;
	
	/**
	 * Caps each feed quantity field at 7 characters.
	 */
	InputFilter[] filter;
	/**
	 * Overwritten in onCreate by the culls flag extra.
	 */
	int daily_culls_facility_flag=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.daily_entry);
    	
    	txt_imageTextView=(TextView) findViewById(R.id.txt_daily_imageTextView);
    	mainlayout=(LinearLayout) findViewById(R.id.mainlayout);
    	
    	// Created in code and added to mainlayout by Batch only for FARMER entries with a positive
    	// age.
    	weeklyWtBtn=new Button(this);
    	
    	txt_std=(TextView) findViewById(R.id.txt_dailySumry_StdTitle);
    	txt_act=(TextView) findViewById(R.id.txt_dailySumry_ActTitle);
    	
    	txt_FeedShow = (TextView) findViewById(R.id.txt_dailySumry_FeedShow);
		txt_actFeedShow = (TextView) findViewById(R.id.txt_dailySumry_ActFeed);
		txt_stdFeedShow= (TextView) findViewById(R.id.txt_dailySumry_StdFeed);
		
		txt_MortShow = (TextView) findViewById(R.id.txt_dailySumry_MortalityShow);
		txt_stdMort = (TextView) findViewById(R.id.txt_dailySumry_StdMortality);
		txt_actMort= (TextView) findViewById(R.id.txt_dailySumry_ActMortality);
		
		
		txt_FCRShow = (TextView) findViewById(R.id.txt_dailySumry_FCRShow);
		txt_stdFCRShow = (TextView) findViewById(R.id.txt_dailySumry_StdFCR);
		txt_actFCRShow= (TextView) findViewById(R.id.txt_dailySumry_ActFCR);
		
		txt_WtShow = (TextView) findViewById(R.id.txt_dailySumry_BodyWtShow);
		txt_stdWtShow = (TextView) findViewById(R.id.txt_dailySumry_StdBodyWt);
		txt_actWtShow= (TextView) findViewById(R.id.txt_dailySumry_ActBodyWt);
		sp_observ=(Spinner)findViewById(R.id.sp_daily_observation);
		
		txt_culls = (TextView) findViewById(R.id.txt_daily_culls);
    	
    	txt_shed=(TextView) findViewById(R.id.txt_daily_shed);
		edt_culls=(EditText) findViewById(R.id.edt_daily_culls);
		edt_batchno=(TextView) findViewById(R.id.edt_daily_batchNo);
		edt_totBirds=(TextView) findViewById(R.id.edt_daily_totBirds);
		edt_suggest=(EditText) findViewById(R.id.edt_daily_suggest);
		edt_remark=(EditText) findViewById(R.id.edt_daily_remark);
		txt_age=(TextView) findViewById(R.id.txt_daily_age);
		edt_feeder=(EditText) findViewById(R.id.edt_daily_feeder);
    	txt_daily_dateShow=(TextView) findViewById(R.id.txt_daily_dateShow);
		txt_daily_date=(TextView) findViewById(R.id.txt_daily_date);
    	
    	// The observation spinner and the summary rows stay hidden until the server sends
    	// observations or a save succeeds.
    	sp_observ.setVisibility(View.GONE);
    	txt_std.setVisibility(View.GONE);  
    	txt_act.setVisibility(View.GONE);  
		txt_FeedShow.setVisibility(View.GONE);
		txt_actFeedShow.setVisibility(View.GONE);
		txt_stdFeedShow.setVisibility(View.GONE);
		txt_MortShow.setVisibility(View.GONE);
		txt_stdMort.setVisibility(View.GONE);
		txt_actMort.setVisibility(View.GONE);
		txt_FCRShow.setVisibility(View.GONE);
		txt_stdFCRShow.setVisibility(View.GONE);
		txt_actFCRShow.setVisibility(View.GONE);
		txt_WtShow.setVisibility(View.GONE);
		txt_stdWtShow.setVisibility(View.GONE);
		txt_actWtShow.setVisibility(View.GONE);
    	
    	tableLayout=(TableLayout) findViewById(R.id.tableLayout);
    	// Batch number and bird total come from the launching screen and are display-only.
    	edt_batchno.setEnabled(false);
    	edt_totBirds.setEnabled(false);
    	
    	addFeed = (Button) findViewById(R.id.btn_daily_addfeed);
    	addFeed.setOnClickListener(this);
    	submit = (Button) findViewById(R.id.btn_daily_submit);
    	submit.setOnClickListener(this);
    	exit = (Button) findViewById(R.id.btn_daily_exit);
    	exit.setOnClickListener(this);
    	user=(TextView) findViewById(R.id.txt_dailysession_uname);
    	
    	fname = (TextView) findViewById(R.id.txt_dailysession_fid);
    	SharedPreferences shared=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    	String prefName=shared.getString("name","");
    	// url is the base address that every request appends Supervisor_DailyRecordEntry to;
    	// dbName and fid1 go under keys "1" and "3" of each request.
    	fid1=shared.getString("fid", "");
    	prevKM=shared.getString("PrevKM", "");
    	vehicle=shared.getString("Vehicle", "");
    	
    	String farmerName=shared.getString("FarmerName","");
    	km=shared.getString("Km", "");
    	dbName=shared.getString("dbName", "");
    	url=shared.getString("URL", "");
    	
    	Intent intent2=getIntent();
    	Bundle myBundle=intent2.getExtras();
    	
		shed=myBundle.getString("Shed");
    	batch_no=myBundle.getString("Batch");
    	netBirds=myBundle.getString("Netbirds");
    	agestr=myBundle.getString("Agestr");
    	feed_cnt=myBundle.getString("Feed_cnt");
    	feed_namelist=myBundle.getString("Feed_namelist");
    	is_wt=myBundle.getString("Is_wt");
    	moreShedFlagstr=myBundle.getString("MoreShedFlagstr");
    	Mort_Reason_Array=myBundle.getString("MortReason");
    	Mort_Quantity_Array=myBundle.getString("MortQty");
    	
    	encodedImageString=myBundle.getString("EncodedImageString");
    	// Bundle.getInt returns 0 when the extra is absent, which hides the culls field below.
    	daily_culls_facility_flag=myBundle.getInt("daily_culls_flag");
    	date_of_mortality=myBundle.getString("date_str");
    	String color=myBundle.getString("color");
    	
    	distance=myBundle.getDouble("distance");
    	
    	locationAddress=myBundle.getString("address");
		
		hasGPS = context
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    // Takes the last known fix of each enabled provider. When several have one, the last in
	    // the list wins, and IsGpsorNetwork records its kind: "1" for GPS, "0" for network, "2"
	    // for any other.
	    List<String> providers = locationManager.getProviders(true);
	    for (String provider : providers) 
	    {
	    	android.location.Location location = locationManager.getLastKnownLocation(provider);
	    	if (location != null) 
	    	{
	    		latitude = location.getLatitude();
	    		longitude = location.getLongitude();
	    		onLocationChanged(location);
	    		
	    		if(provider.equals(LocationManager.GPS_PROVIDER))
	    		{
	    			IsGpsorNetwork="1";
    			}
	    		else if(provider.equals(LocationManager.NETWORK_PROVIDER))
	    		{
	    			IsGpsorNetwork="0";
    			}
	    		else
	    		{
	    			IsGpsorNetwork="2";
    			}
	    	}
	    }
	    
	    // Only the exact string "green" gives a green date; any other value shows red.
	    if(color.equals("green"))
	    {
	    	txt_daily_date.setTextColor(Color.GREEN);
    	}
	    else
	    {
	    	txt_daily_date.setTextColor(Color.RED);
    	}
		txt_daily_date.setText(date_of_mortality);    
		
		user.setText(prefName);    	
    	fname.setText(farmerName);    
    	username=user.getText().toString();
    	
    	// One shared length filter, applied to every quantity field created later.
    	filter = new InputFilter[1];
    	filter[0] = new InputFilter.LengthFilter(7);
    	
    	if(daily_culls_facility_flag== 0)
    	{
    		edt_culls.setVisibility(edt_culls.GONE);
	    	txt_culls.setVisibility(txt_culls.GONE);
    	}
    	// Runs after the extras are read, since it builds the feed table from feed_cnt and
    	// feed_namelist.
    	Batch();
    	
    	getObservationList();
    }
	
	/**
	 * Same last-known scan as onCreate, against the given context, but without recording the
	 * provider kind.
	 */
	public void find_Location(Context con)
    {
    	String location_context = Context.LOCATION_SERVICE;
    	locationManager = (LocationManager) con.getSystemService(location_context);
    		    List<String> providers = locationManager.getProviders(true);
    		    for (String provider : providers) {
    		      android.location.Location location = locationManager.getLastKnownLocation(provider);
    		      if (location != null) 
    		      {
    		    	latitude = location.getLatitude();
		    		longitude = location.getLongitude();
    		    	onLocationChanged(location);
    		      }
    		    }
    }
    
	
	/**
	 * Posts the ObservationList key and either fills the observation spinner or falls back to the
	 * free-text remark. Example: the reply "\nFever\nCough#2" gives count 2 and the lines "",
	 * "Fever", "Cough". The loop starts at index 1, so the first line is skipped and two choices
	 * are added.
	 */
	public void getObservationList()
	{
		String ObservList="",cntO1="";
		try
		{
			String Key="ObservationList";
			
			JSONObject json=new JSONObject();
			
			json.put("3", fid1);
			json.put("2",Key);
			json.put("1",dbName);
			
			String url1=url+"Supervisor_DailyRecordEntry";
			JSONObject json2=	HTTPPoster.doPost(url1, json);
			String response=json2.get("ObservList").toString();
			
			// Response is "<list>#<count>", list entries separated by new lines
			String[] res=response.split("#");
			cntO1=res[1];
			// Parsed as an int but kept in a float field; a reply without "#" makes res[1] throw
			// and ends in the catch.
			cntO=Integer.parseInt(cntO1);
			ObservList=res[0];
			
			if(cntO>0)
			{
			sp_observ.setVisibility(View.VISIBLE);
			edt_remark.setVisibility(View.GONE);	
			for(int i=1;i<=cntO;i++)
			{
				String[] str1 = ObservList.split("\n");
				
				ObservationList.add(str1[i].toString());
		   	}
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ObservationList);  
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_observ.setAdapter(dataAdapter);
			
			
			sp_observ.setOnItemSelectedListener(new OnItemSelectedListener() 
			{
				
				public void onItemSelected(AdapterView<?> parent,
						View view, int pos, long id) 
				{
					// Observation follows the spinner; save rereads the remark field only when the
					// count was zero.
					Observation=parent.getItemAtPosition(pos).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) 
				{
					
				}			   
				});
			
			}
			else
			{
				sp_observ.setVisibility(View.GONE);
				edt_remark.setVisibility(View.VISIBLE);	
				// Still empty here; save reads the remark again when cntO is zero.
				Observation=edt_remark.getText().toString();
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Fills the header fields, then acts on moreShedFlag. Flag 1 (entry exists) and flag 2 (an
	 * earlier date is missing) block entry. Flag 0 sets up the weight button and the feed table,
	 * and any other value leaves the form as it is. A parse error shows a toast and stops the rest
	 * of the setup.
	 */
	public void Batch()
	{
		
		try
		{
			txt_shed.setText(shed);		
			edt_batchno.setText(batch_no);
			edt_totBirds.setText(netBirds);
			txt_age.setText(agestr);
			fcoun=Integer.parseInt(feed_cnt);
			int moreShedFlag=Integer.parseInt(moreShedFlagstr);
			
			if(moreShedFlag==1)
			{
				txt_imageTextView.setText("Already Exist!!!");
				submit.setEnabled(false);	
				addFeed.setEnabled(false);
			}
			else if(moreShedFlag==2)
			{
				txt_imageTextView.setText("Fill Up Previous Date Entry !!!");
				submit.setEnabled(false);	
				addFeed.setEnabled(false);
			}
			else if(moreShedFlag==0)
			{
				age=Integer.parseInt(agestr);
				txt_age.setText(agestr);
				
				if(age>0)
				{
					// For FARMER entries the bird weight button stands in for submit;
					// WeeklyFunction shows submit again once a sample is accepted.
					if(is_wt.equals("FARMER"))
					{
						weeklyWtBtn.setVisibility(View.VISIBLE);
						submit.setVisibility(View.GONE);
						mainlayout.addView(weeklyWtBtn);
						weeklyWtBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeLarge));
						weeklyWtBtn.setText("Bird's Weight");
						weeklyWtBtn.setOnClickListener(this);
						
						// This listener replaces the activity set two lines above, so the button
						// opens the weight dialog instead of reaching onClick.
						weeklyWtBtn.setOnClickListener(new OnClickListener() 
						{
							public void onClick(View arg0) 
							{
								WeeklyFunction();
							}
						});
					}
				}
				else
				{
					submit.setEnabled(false);
					Toast.makeText(getApplicationContext(), "Age must be greater than zero", Toast.LENGTH_LONG).show();
				}
				
				
				// With no feed, moreFlag=1 makes NegativeStock, NegativeStockDecimal and save skip
				// all feed handling, so stockid1 and consume are sent empty.
				if(fcoun==0)
				{					
					addFeed.setEnabled(false);	
					moreFlag=1;
					Toast.makeText(getApplicationContext(), "Feed not available", Toast.LENGTH_LONG).show();
					edt_feeder.setEnabled(false);
					edt_feeder.setFocusable(false);
					
				}
				else if(fcoun!=0)
				{
					if(fcoun==1)
					{
						addFeed.setEnabled(false);	
					}
					// Sized fcoun+1 so that rows 1 to fcoun fit after the header at index 0.
					tableRow = new TableRow[fcoun + 1];
					sp_feed1 = new Spinner[fcoun+1];
					edt_qty = new EditText[fcoun+1];
					
					for(int i=1;i<=fcoun;i++)
					{
						str = feed_namelist.split("\n");
						// Each entry is "<name (qty)>$<stock id>"
						StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"$");			   				   
			     	
			     		while(stringtokenizer2.hasMoreElements())
			     		{
			     			Name = stringtokenizer2.nextElement().toString();
			     			StockId=stringtokenizer2.nextElement().toString();
			     			namelist.add(Name);
			     			StockIdList.add(StockId);
			     			
			     			// The available quantity is the text inside the last parentheses, e.g.
			     			// "Starter (40)" gives "40"; a name without "(" is used whole.
			     			int len=Name.lastIndexOf("(");
			     			if(len==-1)
			     			{
			     				quantity=Name;
			     			}
			     			else
			     			{
			     				quantity=Name.substring(0,len);
			     				quantity=Name.substring(len+1, Name.length()-1);
			     			}
				     		Qtylist.add(quantity);
			     		}
			   		}
				
					// The header sits at index 0, so tableLayout.getChildCount()-1 always equals
					// the index of the last feed row.
					tableRow[0] = new TableRow(this); 
					TextView txt_feed=new TextView(this);
					TextView txt_qty=new TextView(this);
				
					txt_feed.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeLarge));
					txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeLarge));
				
									
					txt_feed.setText("  Feed Name  ");
					txt_qty.setText("    Qty    ");
				
					txt_feed.setTextColor ( Color.WHITE );
					txt_qty.setTextColor ( Color.WHITE );
				
					tableRow[0].addView(txt_feed);
					tableRow[0].addView(txt_qty);
				
					tableLayout.addView(tableRow[0]);
				
				
					tableRow[1] = new TableRow(this); 		
					sp_feed1[1] = new Spinner(this);
					edt_qty[1] = new EditText(this);
									
					edt_qty[1].setFilters(filter);
					edt_qty[1].setSingleLine();
					edt_qty[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeLarge));
					edt_qty[1].setWidth(70);
					
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, namelist);  
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_feed1[1].setAdapter(dataAdapter);
		 		
					sp_feed1[1].setOnItemSelectedListener(new OnItemSelectedListener() 
					{
			
						// Any spinner's choice sets the shared cnt1 and fetches the unit rules for
						// that item, so the later checks use the most recent selection.
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) 
						{
							feed=parent.getItemAtPosition(pos).toString();
							cnt1=pos;	
							getStockId();
							getItemUnit();
						}
	
						public void onNothingSelected(AdapterView<?> arg0) 
						{
							
						}			   
						});
					
					tableRow[1].addView(sp_feed1[1]);
					tableRow[1].addView(edt_qty[1]);
				
					tableLayout.addView(tableRow[1]);
						
					edt_qty[1].addTextChangedListener(new TextWatcher() 
					{
						public void onTextChanged(CharSequence s, int start, int before, int count) 
						{			
							
						}					
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
							
						}					
						public void afterTextChanged(Editable s) 
						{
							// Checked only while the field has focus. A value above the available
							// quantity Qtylist[cnt1] is cleared; clearing re-enters with an empty
							// string, which is skipped.
							if(edt_qty[1].isFocused())
							{
								try
								{
									String enterQty=edt_qty[1].getText().toString();
									String qnty=Qtylist.get(cnt1);
									if(!enterQty.equals("") && !enterQty.equals("."))
									{
										float enter_qty=Float.parseFloat(enterQty);
										
										float max_qty=Float.parseFloat(qnty);
										if(enter_qty > max_qty)
										{
											edt_qty[1].setText("");
											Toast.makeText(getApplicationContext(), "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
											
										}
								   }
								}
								catch(Exception e)
								{
									// Unparsable text is cleared as well.
									edt_qty[1].setText("");
									Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
								}
								
						  
							}
						}
					});
				}
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sets image_flag to 1 only when capture_flag is not 1 and photo_mort_flag is not 0; every
	 * other combination gives 0.
	 */
	public void photoCompulsory()
	{
		if(capture_flag==1 && photo_mort_flag == 1)
		{
			image_flag=0;
		}
		else if(capture_flag!=1 && photo_mort_flag != 0)
		{
			image_flag=1;
		}
		else
		{
			image_flag=0;
		}
	}
	
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.btn_daily_addfeed:
			
				// NegativeStockDecimal sets ConversionFlag only on some paths, so it is cleared
				// first. negativeFlag keeps its last set value.
				ConversionFlag=0;
				
				// limit is the last feed row's index. The stock check runs only once a second row
				// exists, since row 1 is limited by its own text watcher.
				int limit=tableLayout.getChildCount()-1;
				
				if(limit>1)
				{
					NegativeStock();
					
				}
				
				NegativeStockDecimal();
				
				// Checks run in the order decimal places, stock, conversion factor; a row is added
				// only when all three pass.
				if(decimalPlaceFlag==1)
				{
					Toast.makeText(getApplicationContext(), "Enter qty of Feed "+decimal_place_Int+" Decimal Pt", Toast.LENGTH_LONG).show();
				}
				else if(negativeFlag==1)
				{
					Toast.makeText(getApplicationContext(), "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
				}
				else if(ConversionFlag==1)
				{
					Toast.makeText(getApplicationContext(), "Enter qty of Feed After"+decimal_place_Int+" Decimal Pt less than "+conversion_factor_Int, Toast.LENGTH_LONG).show();
				}
				else
				{
					addMoreFeed();
				}
				
				break;
				
			case R.id.btn_daily_submit:
				String batch;
				
				culls = edt_culls.getText().toString();
				batch = edt_batchno.getText().toString();
				String totalbirds = edt_totBirds.getText().toString();
				String feederFeed = edt_feeder.getText().toString();
				
				
				float feederFeedInt=0;
				
				if(!feederFeed.equals("") && !feederFeed.equals("."))
				{
					feederFeedInt = Float.parseFloat(feederFeed);
				}
				
				// A positive feeder feed makes save post the FeederFeed check before the insert.
				if(feederFeedInt > 0)
				{
					ExceedFeedFlag = 1;
				}
				else
				{
					ExceedFeedFlag = 0;
				}
				
				
				
				ConversionFlag=0;
				
				// Both checks read only the last table row; earlier rows were checked when they
				// were committed.
				NegativeStockDecimal();
				NegativeStock();
				
				if(photo_flag==2 || photo_flag == 3)
				{
					photoCompulsory();
				}
				if(negativeFlag ==1)
				{
					Toast.makeText(getApplicationContext(), "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
				}
				
				
				else if(decimalPlaceFlag==1)
				{
					Toast.makeText(getApplicationContext(), "Enter qty of Feed "+decimal_place_Int+" Decimal Pt", Toast.LENGTH_LONG).show();
				}
				else if(culls.length()!=0 && batch.length()!=0 && totalbirds.length()!=0)
				{
					if( ConversionFlag==1)
					{
						Toast.makeText(getApplicationContext(), "Please Check qty of Feed After"+decimal_place_Int+" Decimal Pt less than "+conversion_factor_Int, Toast.LENGTH_LONG).show();
					}
					else
					{
						 // Disabling the button first keeps a second tap from starting another
						 // save; only an "Invalid" reply enables it again.
						 v.setEnabled(false);
						 waitingPage();						
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}
				break;
		 
		 
			case R.id.btn_daily_exit:
				exit();
				break;
		}
	}
	
	/**
	 * Commits the current last row and appends a new one. Example: with row 1 on stock S7 and
	 * quantity 12, the click adds row 2 and sets stk_id11 to "S7:" and qty_list11 to "12:". It
	 * also sets list_cnt11 to 1, stockid1 to "S7:>1" and consume to "12:>1", and removes S7 from
	 * the three parallel lists.
	 */
	public void addMoreFeed()
	{
		String enter_quantity = "";
		try
		{
			int row=tableLayout.getChildCount()-1;
			
			enter_quantity=edt_qty[row].getText().toString();
			
			if(enter_quantity.equals("")||enter_quantity.equals("."))
			{
				Toast.makeText(getApplicationContext(), "Please Enter Quantity of Feed ", Toast.LENGTH_LONG).show();
			}
			else
			{
				float enter_qty_float=Float.parseFloat(enter_quantity);
				// k<=fcoun stops the table at one row per available feed; a zero quantity is
				// refused like a blank one.
				if(k<=fcoun && enter_qty_float>0 )
				{					
					tableRow[k] = new TableRow(this);
					sp_feed1[k] = new Spinner(this);
				
					edt_qty[k] = new EditText(this);
					edt_qty[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeLarge));
					edt_qty[k].setFilters(filter);
					edt_qty[k].setSingleLine();
					edt_qty[k].setWidth(70);
				
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, namelist);  
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_feed1[k].setAdapter(dataAdapter);
				

					sp_feed1[k].setOnItemSelectedListener(new OnItemSelectedListener() 
					{
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) 
						{
							feed=parent.getItemAtPosition(pos).toString();
							cnt1=pos;	
							getStockId();
							getItemUnit();
						}
		
						public void onNothingSelected(AdapterView<?> arg0) 
						{
							
						}			   
					});
		   		
						
		   			tableRow[k].addView(sp_feed1[k]);
					tableRow[k].addView(edt_qty[k]);
		   			tableLayout.addView(tableRow[k]);
		   			
		   			
		   			// A final copy, so the watcher keeps pointing at this row's field.
		   			final EditText edt_qty1=edt_qty[k];
		
		   			edt_qty1.setWidth(70);
		   		    	
			  		edt_qty1.addTextChangedListener(new TextWatcher() 
		  			{
						public void onTextChanged(CharSequence s, int start, int before, int count) 
						{			
								
						}					
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
								
						}					
						public void afterTextChanged(Editable s) 
						{
							try
							{
								if(edt_qty1!=null)
								{
									Editable enterQty1=edt_qty1.getText();
									
									if(enterQty1!=null)
									{
										String enterQty=enterQty1.toString();
										
										// Same limit as row 1, taken from the latest selection's
										// quantity, but without the focus condition.
										String qnty=Qtylist.get(cnt1);
									
										if(!enterQty.trim().equals("") && !enterQty.trim().equals("."))
										{
									
											float enter_qty=Float.parseFloat(enterQty);
											float max_qty=Float.parseFloat(qnty);
											if(enter_qty > max_qty)
											{
												edt_qty1.setText("");
												Toast.makeText(getApplicationContext(), "Please Check Quantity of Feed", Toast.LENGTH_LONG).show();
												
											}
										}
									}
								}
					  
							}
							catch(Exception e)
							{
								edt_qty1.setText("");
								Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
							}
								
				
						
						}
						
		    
					});
			  		
			  			
			  		// The committed stock id comes from the current selection cnt1, and the
			  		// quantity comes from row l, the row just filled.
			  		String item_id= StockIdList.get(cnt1);
			  		
					String qty=edt_qty[l].getText().toString();
						
		  			stk_id11 = stk_id11 + item_id + ":";
		  				
		  			qty_list11 = qty_list11 + qty + ":";
		
		  			
			  		// The committed row is locked so its values stay equal to the accumulated
			  		// strings.
			  		sp_feed1[l].setEnabled(false);
			  		edt_qty[k-1].setEnabled(false);
			  		edt_qty[k-1].setFocusable(false);
		  			
			  		edt_qty[k].requestFocus();
			  			
			  		k++;
			  		list_cnt11++;
		  			stockid1 = this.stk_id11 + ">" +list_cnt11;
		  			consume = this.qty_list11 + ">" +list_cnt11;
		  			
		  			// Removing the committed feed from all three lists keeps it from being chosen
		  			// twice.
		  			Qtylist.remove(cnt1);
					namelist.remove(cnt1);
					StockIdList.remove(cnt1);
					
					l++;
					
	  				// Once the table holds fcoun feed rows, no more can be added.
	  				if((tableLayout.getChildCount()-1)==fcoun)
	  				{
		    			addFeed.setEnabled(false);	
	  				}
			    }
				else
				{
					Toast.makeText(getApplicationContext(), "Please Enter Quantity of Feed ", Toast.LENGTH_LONG).show();
						
				}
			}
	   }
	   catch(Exception e)
	   {
					Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
	   }
			
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismisses a progress dialog still showing, so it is not left on a destroyed activity.
		if(pd!=null)
		{
			pd.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs save on a background thread between a non-cancelable progress dialog and the result
	 * handling. The result handling runs on the UI thread and reads the DailyResponse that save
	 * set.
	 */
	public void waitingPage()
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected void onPreExecute()
			{
				pd=new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}
			
			@Override
			protected Void doInBackground(Void... arg0)
			{
				try
				{
					save();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				if(pd!=null)
				{
					pd.dismiss();
					
					// DailyResponse stays null when save fails before a reply; that case is
					// handled like any unmatched reply.
					if(DailyResponse==null)
					{
						DailyResponse="";
					}
					
					// A reply containing "#:#" is a success carrying eight values. In order they
					// are standard mortality, actual feed, standard feed, actual mortality,
					// standard FCR, actual FCR, standard weight and actual weight, each written to
					// its summary text.
					if(DailyResponse.contains("#:#"))
					{
						txt_imageTextView.setText("All Data Inserted");
						txt_std.setVisibility(View.VISIBLE);
						txt_act.setVisibility(View.VISIBLE);
						txt_FeedShow.setVisibility(View.VISIBLE);
						txt_actFeedShow.setVisibility(View.VISIBLE);
						txt_stdFeedShow.setVisibility(View.VISIBLE);
						txt_MortShow.setVisibility(View.VISIBLE);
						txt_stdMort.setVisibility(View.VISIBLE);
						txt_actMort.setVisibility(View.VISIBLE);
						txt_FCRShow.setVisibility(View.VISIBLE);
						txt_stdFCRShow.setVisibility(View.VISIBLE);
						txt_actFCRShow.setVisibility(View.VISIBLE);
						txt_WtShow.setVisibility(View.VISIBLE);
						txt_stdWtShow.setVisibility(View.VISIBLE);
						txt_actWtShow.setVisibility(View.VISIBLE);
						
						String[] Response1=DailyResponse.split("#:#");
						String stdMortPerDay=Response1[0];
						String actFeedPerBird=Response1[1];
						String stdFeedPerBird=Response1[2];
						String todaysMortPer=Response1[3];
						String standardFcr=Response1[4];
						String ActFcr=Response1[5];
						String stdBodyWt=Response1[6];
						String actBodyWt=Response1[7];
						
						txt_actFeedShow.setText(actFeedPerBird);
						txt_stdFeedShow.setText(stdFeedPerBird);
						txt_stdMort.setText(stdMortPerDay);
						txt_actMort.setText(todaysMortPer);
						txt_actFCRShow.setText(ActFcr);
						txt_stdFCRShow.setText(standardFcr);
						txt_stdWtShow.setText(stdBodyWt);
						txt_actWtShow.setText(actBodyWt);
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equals("1"))
					{
						txt_imageTextView.setText("Already Exist!!!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equals("2"))
					{
						txt_imageTextView.setText("Please do Previous Date DailyEntry!!!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equalsIgnoreCase("3"))
					{
						txt_imageTextView.setText("Culls Not Allowed !!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equalsIgnoreCase("Invalid"))
					{
						// Only this outcome enables submit again; the text includes
						// FeederResponse, the reply of the feeder check.
						txt_imageTextView.setText("Check Feeder Feed it should less than "+FeederResponse);
						submit.setEnabled(true);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equalsIgnoreCase("CheckBirds"))
					{
						txt_imageTextView.setText("Mortality Should not greater than placement Quantity.");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equalsIgnoreCase("99"))
					{
						txt_imageTextView.setText("Back Dated Entry is Locked...!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else if(DailyResponse.equalsIgnoreCase("98"))
					{
						txt_imageTextView.setText("This Period is Locked...!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
					else
					{
						// Reached for any reply not matched above, including an empty one.
						txt_imageTextView.setText("Unsuccessfull !!");
						submit.setEnabled(false);
						weeklyWtBtn.setVisibility(View.GONE);
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Sets negativeFlag when the last row's quantity exceeds the available quantity of the latest
	 * selection. Example: Qtylist[cnt1] "40" with an entry of 45 gives 1, and 40 gives 0. A blank
	 * or "." entry counts as 0. With a single row or no feed, the flag keeps its previous value.
	 */
	public void NegativeStock()
	{
		int limit=tableLayout.getChildCount()-1;
		if(limit>1)
		{
		if(moreFlag==0)
		{
			String qnty=Qtylist.get(cnt1);
							
			float qy=Float.parseFloat(qnty);					
			
			String consum11;
			
				consum11 = edt_qty[limit].getText().toString();
	     	
			float enter_qty1 = 0;
			
			
			if(!consum11.equals("") && !consum11.equals("."))
			{
				enter_qty1=Float.parseFloat(consum11);
			}
			
				
			if( qy < enter_qty1 )
			{
				negativeFlag =1;
				 			
			}
			else
			{
				negativeFlag =0;
			}
		}
	   }
	}

	/**
	 * Starts the grid with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing
	 * grid instance in the task. Unlike onBackPressed, it does not call finish itself.
	 */
	public void exit()
	{
		Intent myintent=null;
		myintent = new  Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
   
	
	/**
	 * Runs on the AsyncTask thread and stores the server's reply in DailyResponse. With feeder
	 * feed above zero and feed available, it first posts a FeederFeed check and inserts only on
	 * "Valid", otherwise it sets "Invalid". With no feeder feed or no feed, it posts InsertDaily
	 * directly.
	 */
	public void save()
	{
		culls=edt_culls.getText().toString();
		String username=user.getText().toString();
		String feederFeed = edt_feeder.getText().toString();
		suggest=edt_suggest.getText().toString();
		if(cntO==0)
		{
			Observation=edt_remark.getText().toString();
		}
		
		float consumFloat = 0;
		
		try
		{
			// The last row is never committed by addMoreFeed, so it is appended here to copies of
			// the committed lists, which a repeated submit builds afresh. A zero or blank quantity
			// leaves it out of stockid1 and consume.
			if(moreFlag==0)
			{
				String stk;
			
				int limit=tableLayout.getChildCount()-1;
				String consum = edt_qty[limit].getText().toString();
				
				if(!consum.equals("") && !consum.equals("."))
				{
					consumFloat=Float.parseFloat(consum);
				}
			
			
				// Example: committed "S7:" and "12:" with list_cnt11 1, and a last row of 5 on
				// stock S9, give stockid1 "S7:S9:>2" and consume "12:5:>2". The locals shadow the
				// fields, so the committed strings are unchanged.
				if(consumFloat != 0)
				{
					stk = StockIdList.get(cnt1);

	  				String stk_id11 = this.stk_id11 + stk + ":";
		  				
	  				String qty_list11 = this.qty_list11 + consum + ":";
		  			
	  				stockid1 = stk_id11 + ">" +(list_cnt11+1);
	  				consume = qty_list11 + ">" +(list_cnt11+1);
			
				}
				else
				{
					// With no committed rows either, both are sent as empty strings.
					stockid1 = list_cnt11 > 0 ? this.stk_id11 + ">" +list_cnt11 : "";
					consume = list_cnt11 > 0 ? this.qty_list11 + ">" +list_cnt11 : "";
				}
			}
			
			String Key;
			
				if(ExceedFeedFlag == 1 && moreFlag == 0)
				{
					Key="FeederFeed";
					
					String FFeed = edt_feeder.getText().toString();
					
					JSONObject json=new JSONObject();
					
					json.put("1",dbName);
					json.put("2",Key);
					json.put("3",fid1);
					json.put("Stockid",stockid1);
				 	json.put("Consume",consume);
				 	json.put("Feeder",FFeed);
				 	json.put("Shed",shed);
				
					String url1=url+"Supervisor_DailyRecordEntry";
					JSONObject json2=	HTTPPoster.doPost(url1, json);
					
					FeederResponse=json2.get("Feeder").toString();
					
					// Any reply other than "Valid" skips the insert; onPostExecute then shows
					// FeederResponse.
					if(FeederResponse.equals("Valid"))
					{
				
						JSONObject json3=new JSONObject();
			
						Key="InsertDaily";
			
						// The coordinates are whatever the last location update left, or 0 when
						// none arrived.
						lati=""+latitude;
						longi=""+longitude;
						
						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						
						// The device id from TelephonyManager is sent as one of the record fields.
						imei = telephonyManager.getDeviceId();
						
						json3.put("1",dbName);
						json3.put("2",Key);
						json3.put("3",fid1);
						
						// Record fields joined with "#:#"
						String data=username+"#:#"+shed+"#:#"+batch_no+"#:#"+culls+"#:#"+stockid1+"#:#"+consume+"#:#"+suggest+"#:#"+Observation
								+"#:#"+Mort_Quantity_Array+"#:#"+Mort_Reason_Array+"#:#"+BirdsQtyArray+"#:#"+BirdsWtArray+"#:#"+vehicle+"#:#"+km
								+"#:#"+prevKM+"#:#"+lati+"#:#"+longi+"#:#"+imei+"#:#"+feederFeed+"#:#"+date_of_mortality+"#:#"+distance
								+"#:#"+locationAddress+"#:#"+IsGpsorNetwork;
						// The 23 fields are positional, so the insert in the other branch keeps
						// the same order; the two weight lists appear in List.toString form.
						json3.put("Data",data);
						
						// An empty image string is replaced by the marker "NO IMAGE>0", and the
						// replacement stays in the field for a later submit.
						if(encodedImageString.equals(""))
						{
							encodedImageString="NO IMAGE>0";
						}
						json3.put("Image_In_String",encodedImageString);
	       
						url1=url+"Supervisor_DailyRecordEntry";
			       	JSONObject json5=	HTTPPoster.doPost(url1, json3);
		
					 	// The reply under "login7" becomes the result, e.g. "1" when the entry
					 	// exists or a "#:#"-joined summary on success.
					 	DailyResponse=json5.get("login7").toString();
					}
					else
					{
						DailyResponse="Invalid";
					}
			
			}
			else
			{
		    
				// Reached when feeder feed is zero or blank, or when no feed is available; the
				// same record is posted without the feeder check.
				JSONObject json4=new JSONObject();
	
				Key="InsertDaily";

				lati=""+latitude;
				longi=""+longitude;
				
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				
				imei = telephonyManager.getDeviceId();
			
				json4.put("1",dbName);
				json4.put("2",Key);
				json4.put("3",fid1);
				
				// Record fields joined with "#:#"
				String data=username+"#:#"+shed+"#:#"+batch_no+"#:#"+culls+"#:#"+stockid1+"#:#"+consume+"#:#"+suggest+"#:#"+Observation
						+"#:#"+Mort_Quantity_Array+"#:#"+Mort_Reason_Array+"#:#"+BirdsQtyArray+"#:#"+BirdsWtArray+"#:#"+vehicle+"#:#"+km
						+"#:#"+prevKM+"#:#"+lati+"#:#"+longi+"#:#"+imei+"#:#"+feederFeed+"#:#"+date_of_mortality+"#:#"+distance
						+"#:#"+locationAddress+"#:#"+IsGpsorNetwork;
				json4.put("Data",data);
				
				if(encodedImageString.equals(""))
				{
					encodedImageString="NO IMAGE>0";
				}
				json4.put("Image_In_String",encodedImageString);
		    
				String url1=url+"Supervisor_DailyRecordEntry";
		    JSONObject json5=	HTTPPoster.doPost(url1, json4);
		 
				DailyResponse=json5.get("login7").toString();
			}
	    }
		catch(Exception b)
		{
	    Toast.makeText(getApplicationContext(), b.getMessage(), Toast.LENGTH_LONG).show();
	   }
	}

	public void feederFeedValidation1()
	{
	}
	
	/**
	 * Converts feeder feed to a per-bird figure: the entered value times 1000, divided by net
	 * birds. It compares that with an upper limit for the age band: 35 up to day 7, then 70, 110,
	 * 150 and 170, and 190 above day 35. Example: 50 for 1000 birds is 50 per bird, which at age
	 * 10 is under 70, so FeedFlag becomes 1. At or above the limit FeedFlag is 2 and expectFeed
	 * names the limit. An age of 0 or less changes nothing.
	 */
	public void feederFeedValidation()
	{
		String enterfeed=edt_feeder.getText().toString();
		float enterfeedIn=Float.parseFloat(enterfeed);
		int netbird=Integer.parseInt(netBirds);
	
		double enterfeedInt=((enterfeedIn*1000))/netbird;
		if(age>0 && age<=7)
		{
			if(enterfeedInt< 35)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 35gm per bird]";
				FeedFlag=2;
			}
		}
		if(age>7 && age<=14)
		{
			if(enterfeedInt< 70)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 70gm per bird]";
				FeedFlag=2;
			}
		}		
		if(age>14 && age<=21)
		{
			if(enterfeedInt< 110)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 110gm per bird]";
				FeedFlag=2;
			}
		}
		if(age>21 && age<=28)
		{
			if(enterfeedInt< 150)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 150gm per bird]";
				FeedFlag=2;
			}
		}
		if(age>28 && age<=35)
		{
			if(enterfeedInt< 170)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 170gm per bird]";
				FeedFlag=2;
			}
		} 
		if(age>35)
		{
			if(enterfeedInt< 190)
			{
				FeedFlag=1;
			}
			else
			{
				expectFeed="[less than 190gm per bird]";
				FeedFlag=2;
			}		
		}
	}
	
	/**
	 * Opens the weight dialog. Its top fields are read-only totals, and its lower pair takes one
	 * sample's bird count and weight. The more button validates and records the sample, then
	 * clears only the weight, so the same count can be reused for the next sample.
	 */
	public void WeeklyFunction()		
    {
    	final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.daily_weekly);
        dialog.setTitle("Bird's Weight Alert (Age:"+age+")");
    	
        edt_avgwt=(EditText) dialog.findViewById(R.id.edt_week_avgwt);
       
        edt_bqty1 = (EditText) dialog.findViewById(R.id.edt_week_bqty);
        edt_weight1 = (EditText) dialog.findViewById(R.id.edt_week_weight);
        
        edt_bqty2 = (EditText) dialog.findViewById(R.id.edt_week_bqty1);
        edt_weight2 = (EditText) dialog.findViewById(R.id.edt_week_weight1);
        
         
        
        edt_bqty1.setEnabled(false);
        edt_weight1.setEnabled(false);
        edt_avgwt.setEnabled(false);
        
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_week_more);
        Button exitButton = (Button) dialog.findViewById(R.id.btn_week_exit);
        
        dialogButton.setOnClickListener(new OnClickListener() 
        {
        public void onClick(View v) 
        {
        	try
        	{
        		String bqty_str = edt_bqty2.getText().toString(); 
        		String weight_str = edt_weight2.getText().toString(); 
        		
        		if(bqty_str.length()!=0 && weight_str.length()!=0)
            	{
        			Weight_Validation();
        			WeeklyYes();  
        			
	        		edt_weight2.setText("");
	        		
        			// Submit reappears once at least one sample has been accepted and the total
        			// count field is filled.
        			if(!(edt_bqty1.getText().toString().equals("")))
	                {
        				submit.setVisibility(View.VISIBLE);
	                }
        		}
            	else
            	{
            		Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
            	}
            }
        	catch(Exception e)
        	{
        		// Parse failures in Weight_Validation or WeeklyYes end here, e.g. a weight with a
        		// decimal point, which WeeklyYes parses as an integer.
        		Toast.makeText(getApplicationContext(), "Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
        	}
       }		         
    });
        
        exitButton.setOnClickListener(new OnClickListener() {
		         
		        public void onClick(View v) 
		        {
	        		dialog.dismiss();
		        }		         
	    });
        
        dialog.show();
	}
	
	/**
	 * The average weight per bird is weight divided by count, checked against a band for the age:
	 * 30 to 600 up to day 15, 120 to 1755 to day 30, 300 to 4000 to day 45, and 500 to 4000 after.
	 * Example: 2500 for 10 birds gives 250, inside 120 to 1755 at age 20, so WtFlag is 1. Outside
	 * the band WtFlag is 2 and expectWt names the band. A count of 0 gives an infinite or NaN
	 * average, which fails every band.
	 */
	public void Weight_Validation()
	{
		
		String bqty_str = edt_bqty2.getText().toString();  
		int bqty=Integer.parseInt(bqty_str);
		
		String weight_str = edt_weight2.getText().toString();	
		float weight=Float.parseFloat(weight_str);
		
		float avg=weight/bqty;  
	     if(age>0 && age<=15)
		 {
			if(avg>=30 && avg<=600)
			{
				WtFlag=1;
			}
			else
			{
				expectWt="[30gm to 600gm per bird]";
				WtFlag=2;
			}
		 }
		
		 if(age>15 && age<=30)
		 {
			if(avg>=120 && avg<=1755)
			{
				WtFlag=1;
			}
			else
			{
				expectWt="[120gm to 1755gm per bird]";
				WtFlag=2;
			}
		 }
		
		 if(age>30 && age<=45)
		 {
			if(avg>=300 && avg<=4000)
			{
				WtFlag=1;
			}
			else
			{
				expectWt="[300gm to 4000gm per bird]";
				WtFlag=2;
			}
		 }
		
	    	 
		if(age>45)
		{
			if(avg>=500 && avg <=4000)
			{
			 	WtFlag=1;
			}
			else
			{
				expectWt="[500gm to 4000gm per bird]";
				WtFlag=2;
			}
		}
	}
	
	/**
	 * Accepts a sample only if it passes these checks in order: both values zero or both positive,
	 * WtFlag not 2, weight not below count, and count above zero. Example: samples of 10 birds at
	 * 2500 and 5 at 1300 give totals 15 and 3800, and an average shown as 253.33.
	 */
	public void WeeklyYes()
	{
		String bqty_str=edt_bqty2.getText().toString();
		int weekWtBirdsQty= Integer.parseInt(bqty_str);
		String weekWtBirdsWt_Str= edt_weight2.getText().toString();
		int weekWtBirdsWt=Integer.parseInt(weekWtBirdsWt_Str);
		
		if((weekWtBirdsQty > 0 && weekWtBirdsWt==0)||(weekWtBirdsQty==0 && weekWtBirdsWt>0))
		{
			Toast.makeText(getApplicationContext(), "Please insert proper value", Toast.LENGTH_LONG).show();
		}
		else if(WtFlag==2)
		{
			Toast.makeText(getApplicationContext(), "Expect Wt. "+expectWt, Toast.LENGTH_LONG).show();
		}
		
		else if(weekWtBirdsQty>weekWtBirdsWt)
		{
			Toast.makeText(getApplicationContext(), "Wt must greater than Qty", Toast.LENGTH_LONG).show();
		}
		else if(weekWtBirdsQty>0)
		{
			birdsqty = birdsqty + weekWtBirdsQty;
			birdswt = birdswt + weekWtBirdsWt;
						
			edt_bqty1.setText( Integer.toString( birdsqty ));
			edt_weight1.setText( Float.toString( birdswt ));
			
			// The float cast keeps the fraction, and DecimalFormat "#0.00" rounds it to two
			// places.
			double avgwt=  (float) birdswt/ birdsqty;  
		    NumberFormat nf = new DecimalFormat("#0.00");    
			String remain=nf.format(avgwt);				
			edt_avgwt.setText(remain);
		    
			// The raw strings, not the totals, are kept for save.
			BirdsQtyArray.add(bqty_str);
			BirdsWtArray.add(weekWtBirdsWt_Str);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Wt must greater than zero", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Copies StockIdList[cnt1] into itemStockId; a cnt1 out of range leaves the previous id.
	 */
	public void getStockId()
	{
		int j;
		int len= StockIdList.size();
		for (j = 0; j < len; j++) 
		{
			if(j==cnt1)
			{
			  itemStockId = StockIdList.get(j);
			  break;
			}
		}
		
	}
	
	/**
	 * Posts the GetItemUnit key for itemStockId and stores the decimal places and conversion
	 * factor that NegativeStockDecimal checks against. A failed request or parse shows a toast and
	 * keeps the previous item's values. A reply missing the second part sets the decimal places
	 * but not the factor.
	 */
	public void getItemUnit()
	{
		String Key="GetItemUnit";
		try
		{
		JSONObject json=new JSONObject();
		
		json.put("3", fid1);
		json.put("2",Key);
		json.put("1",dbName);
		json.put("StockId",itemStockId);
		
		String url1=url+"Supervisor_DailyRecordEntry";
		JSONObject json2=	HTTPPoster.doPost(url1, json);
		String response1=json2.get("GetItemUnit").toString();
		
		// Response is "<decimal places>:$:<conversion factor>"
		String[] res=response1.split(":\\$:");
		
		
		decimal_places_str=res[0];
		decimal_place_Int=Integer.parseInt(decimal_places_str);
		
		conversion_factor=res[1];
		 
		conversion_factor_Int=Integer.parseInt(conversion_factor);

		
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	/**
	 * Checks the fractional part of the last row's quantity against the latest item's unit rules;
	 * whole numbers pass untouched. With a positive conversion factor, the fraction is padded to
	 * decimal_place_Int digits and must stay below the factor. Example: with 3 places and factor
	 * 1000, "2.5" pads to 500 and passes, while factor 500 sets ConversionFlag. A fraction longer
	 * than the allowed places also sets ConversionFlag. Without a positive factor, only the digit
	 * count is checked, through decimalPlaceFlag.
	 */
	public void NegativeStockDecimal()
	{
		int limit=tableLayout.getChildCount()-1;
		decimalPlaceFlag=0;
		if(moreFlag==0)
		{
			String consum11,enterConversionFactor;
			
			// With one row, row 1 is the last row, so both branches read the last feed row.
			if(limit==1)
			{
				consum11 = edt_qty[1].getText().toString();
			}
			else
			{
				consum11 = edt_qty[limit].getText().toString();
				
			}
			
			if(consum11.contains("."))
			{
			// For "3." the split yields no second part, so the fraction stays "0".
			String[] ss=consum11.split("\\.");
			
			enterConversionFactor="0";
	     	
	  
	     	try
	     	{	    	
	     	enterConversionFactor=ss[1];
	     	}
	     	catch(Exception e)
	     	{}
			    	
			    	if(conversion_factor_Int>0)
			    	{
	    			
			    	int len=enterConversionFactor.length();
			    	
			    	if(len<=decimal_place_Int)
			    	{
			    		if(!consum11.equals("") && !consum11.equals("."))
						{
			    		
				    		// Pad the fraction to the item's number of decimal places
				    		if(enterConversionFactor.length()<=decimal_place_Int)
				    		{
				    			for(int i=enterConversionFactor.length();i<decimal_place_Int;i++)
				    			{
				    				enterConversionFactor=enterConversionFactor+"0";
				    			}
				    		}
				    		
				    		int enterConversionFactor_int=Integer.parseInt(enterConversionFactor);
							if(conversion_factor_Int<=enterConversionFactor_int)
							{
								ConversionFlag=1;
							}
							else
							{
								ConversionFlag=0;
							}
	    			   }
			    	}
			    	else
			    	{
			      		ConversionFlag=1;
			    	}
			    	
			   }
			   else
			   {
				   int len=enterConversionFactor.length();
			    	
			    	if(len<=decimal_place_Int)
			    	{
			    		decimalPlaceFlag=0;
			    	}
			    	else
			    	{
			    		decimalPlaceFlag=1;
			    	}
			   }
		}
		}
	}

	/**
	 * Left empty; each spinner has its own anonymous listener.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		
		
	}


	
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}


	/**
	 * Finishes this activity before returning to the grid, which is cleared to the top as in exit.
	 */
	public void onBackPressed() 
	{
		Intent myintent=null;
		myintent = new  Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(myintent);
	
	}
	
	/**
	 * Also called from onCreate with each last-known fix, so the fields hold a position before
	 * live updates arrive.
	 */
	public void onLocationChanged(android.location.Location location) 
	{
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}
	
	public void onConnectionFailed(ConnectionResult result) 
	{}

	public void onConnected(Bundle dataBundle) 
	{
		// Live updates start only once the client connects, using REQUEST's 2 s interval.
		mLocationClient.requestLocationUpdates(REQUEST, this);
	}


	public void onDisconnected() {
		
	}
	
	protected void onResume() {
		super.onResume();
		// The client is created once and reconnected on every resume, pairing with the disconnect
		// in onPause.
		setUpLocationClientIfNeeded();
	    mLocationClient.connect();
	}
	
	public void onPause() 
	{
        super.onPause();
        // Null only if onResume has not run yet.
        if (mLocationClient != null) {
        	mLocationClient.disconnect();
        }
    }
	
	private void setUpLocationClientIfNeeded() {
        if (mLocationClient == null) {
        		mLocationClient = new LocationClient(
                    getApplicationContext(),
                    this,  // ConnectionCallbacks
                    this); // OnConnectionFailedListener
        }
    }
	
	 /**
	  * Uses the spherical law of cosines. The central angle in degrees times 60 gives nautical
	  * miles, times 1.1515 statute miles, times 1.609344 kilometres, and times 1000 metres.
	  * Example: points one degree of latitude apart on one meridian give 60 × 1.1515 × 1.609344 ×
	  * 1000, about 111,190 m. Returns 0 unless both second coordinates are positive.
	  */
	 private double distance(double Lat, double Long,double  lat2, double lon2) {
	        double theta = Long - lon2;
	        double dist = 0;
	        
	        if(lat2>0 && lon2>0)
	        {
	        
	        dist = Math.sin(deg2rad(Lat)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(Lat)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
	        dist = Math.acos(dist);
	        dist = rad2deg(dist);
	        dist = dist * 60 * 1.1515;
	        dist = dist * 1.609344 * 1000.0;
	        }
	        
	       
	        return dist;
	 }
	 
	 private double deg2rad(double deg) {
	        return (deg * Math.PI / 180.0);
	 }
	 
	 private double rad2deg(double rad) {
	        return (rad * 180.0 / Math.PI);
	 }
}
