/*
 * Records a chick placement for a shed. It reads session values from shared preferences and visit
 * details from the launching intent, then loads the shed's suppliers and capacity rules from the
 * server into a spinner and parallel lists. Text watchers keep the derived chicks-per-box,
 * chicks-received and average-weight fields up to date as the user types. Saving asks for
 * confirmation, then runs the checks in a fixed order: input format, shortage versus excess,
 * weight ratio, capacity, stock and excess limit. Only then does save() post the record, using the
 * latest device location, and reload the supplier list.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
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
 * Acts as the click listener, Play Services connection callback and location listener for itself.
 * The location callbacks update the latitude and longitude that save() later sends to the server.
 */
public class ChickPlaceActivity_2 extends Activity implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener
{
	EditText edt_birdsQty,edt_birdsWt,edt_avgWt;
	EditText edt_chicks1, edt_boxes1, edt_cb1,edt_excess;
	EditText edt_mortality1, edt_culls1, edt_shortage1, edt_chickRec1;
	TextView user, fname,txt_excessBirds;
	Button save, reset;
	/**
	 * chick_placedid starts as "F" and is sent with each placement. After a successful save it
	 * holds the id the server returned, so later placements on this screen carry that id instead.
	 */
	String shed, area, comp_capacity, SupplierResponse, km, chick_placedid = "F",excess_birds1="";
	/**
	 * Name of the private preferences file from which onCreate reads the session values: user,
	 * farmer id, km, vehicle, previous km, database name and server URL.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Set to "1" for gps, "0" for network or "2" for another provider, from the last provider that
	 * gave a location in onCreate. It stays empty when no provider gave one.
	 */
	String IsGpsorNetwork ="";

	Spinner sp_supplier1;

	String suplier1 = "", driver, contact, vehicle, Intime, Outtime, status,
	                                                                     dbName, excessBirds = "",SpacePerBirdId="",SpacePerBird="";
	/**
	 * cnt1 is the index of the chosen spinner row and indexes every parallel supplier list.
	 * QtyFlag is set by getStockId; 1 means the entered chicks exceed the supplier's stock.
	 */
	int count, count1, y = 0, cnt1 = 0,QtyFlag = 0, cunt = 0, cnt;
	/**
	 * CapacityFlag is 1 when ShedCapacity or CompCapacity rejects the chick count. ExcessFlag is 1
	 * when the excess entry is above the supplier's allowed excess. save() and the Yes handler
	 * read these flags.
	 */
	int CapacityFlag = 0, excess_int = 0, ExcessFlag = 0;
	/**
	 * Shed_Capacity is filled from the server response only when status is "1". cb1 keeps the
	 * chicks-per-box value that goes into the saved record.
	 */
	float cb1 = 0,Shed_Capacity = 0;
	String chicks1, boxes1, mortality1, culls1, shortage1, Sup_Name,url,url1,stockid1,
	                                                                       reference, fid1, vehical,validqty,birdsWt = "",birdsQty="";
	 int i ;
	/**
	 * SupplierNameList and SupplierIdList are filled by getSupplierList, as are the parallel lists
	 * below it. All of them share the spinner's position as their index.
	 */
	List<String> SupplierNameList = new ArrayList<String>();
	List<String> SupplierIdList= new ArrayList<String>();
	List<String> namelist = new ArrayList<String>();
	/**
	 * Qtylist holds the stock quantity taken from each supplier name. ExcessBirdsList holds each
	 * supplier's allowed excess count, which controls whether the excess field is shown.
	 */
	List<String> Qtylist = new ArrayList<String>();
	List<String> ExcessBirdsList = new ArrayList<String>();
	
	String[] str;

	String prevKM,latLong,quantity,SupplierId,SupplierName;
	int idd;
	String username;
	String imei;

	/**
	 * Activity reference captured for building the confirmation dialog inside anonymous listeners,
	 * where this would refer to the listener.
	 */
	final Context context = this;
	double latitude, longitude;
	String lati,longi,prefName2;
	private LocationManager mLocationManager;
	public LocationManager locationManager;
	/**
	 * Formats the average bird weight with at least one integer digit and exactly three decimals,
	 * so 0.04 shows as 0.040.
	 */
	DecimalFormat formatter3 = new DecimalFormat("#0.000");


	/**
	 * Wires the views, loads session and intent data, seeds the location from the last known fix,
	 * then installs the watchers and the save flow. The supplier list must load before the save
	 * handler can pass validation, because the handler reads status and the lists that
	 * getSupplierList fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chickplace2);
		
		// Zero latitude and longitude are sent unchanged when no provider has a last known
		// location and no update arrives before saving.
		latitude = 0; longitude  = 0;
		latLong = "";

		edt_chicks1 = (EditText) findViewById(R.id.edt_place2_chicks11);
		chicks1 = edt_chicks1.getText().toString();

		edt_boxes1 = (EditText) findViewById(R.id.edt_place2_boxes11);
		edt_cb1 = (EditText) findViewById(R.id.edt_place2_cb1);
		edt_mortality1 = (EditText) findViewById(R.id.edt_place2_mortality1);
		edt_culls1 = (EditText) findViewById(R.id.edt_place2_culls1);
		edt_shortage1 = (EditText) findViewById(R.id.edt_place2_shortage1);
		edt_chickRec1 = (EditText) findViewById(R.id.edt_place2_chickRec1);
		edt_excess = (EditText) findViewById(R.id.edt_place2_excess);
		txt_excessBirds = (TextView) findViewById(R.id.txt_place2_excess);
		edt_birdsQty = (EditText) findViewById(R.id.edt_place2_chicksQty);
		edt_birdsWt = (EditText) findViewById(R.id.edt_place2_chicksWt);
		edt_avgWt = (EditText) findViewById(R.id.edt_place2_AvgchicksWt);
		
		
		user = (TextView) findViewById(R.id.txt_placesession_username);
		fname = (TextView) findViewById(R.id.txt_placesession_fid);

		// The chicks-per-box and chicks-received fields are computed only, so they cannot be
		// edited or focused.
		edt_cb1.setEnabled(false);
		edt_chickRec1.setEnabled(false);
		edt_cb1.setFocusable(false);
		edt_chickRec1.setFocusable(false);

		sp_supplier1 = (Spinner) findViewById(R.id.sp_place2_supplier1);

		save = (Button) findViewById(R.id.btn_place2_save);
		save.setOnClickListener(this);

		reset = (Button) findViewById(R.id.btn_place2_reset);
		reset.setOnClickListener(this);


		// Shared Preferences
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String prefName = shared.getString("name", "");
		fid1 = shared.getString("fid", "");
		String farmerName = shared.getString("FarmerName", "");
		km = shared.getString("Km", "");
		vehical = shared.getString("Vehicle", "");
		prevKM = shared.getString("PrevKM", "");
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");

		user.setText(prefName);
		fname.setText(farmerName);
		// Get Bundle object
		Intent intent2 = getIntent();
		Bundle myBundle = intent2.getExtras();
		// The launching screen must supply these extras. Area is parsed as a number later by
		// CompCapacity.
		reference = myBundle.getString("Reference");
		shed = myBundle.getString("Shed");
		driver = myBundle.getString("Driver");
		contact = myBundle.getString("Contact");
		vehicle = myBundle.getString("Vehicle");
		Intime = myBundle.getString("InTime");
		Outtime = myBundle.getString("OutTime");
		area=myBundle.getString("Area");

		username = user.getText().toString();
		// The excess field stays hidden until a supplier with a positive excess allowance is
		// selected in the spinner.
		edt_excess.setVisibility(View.GONE);
	     txt_excessBirds.setVisibility(View.GONE);

		//**************************get Lat Long Value***********************************//

				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

				// Only enabled providers are asked for a last known fix. Live updates come later
				// through the LocationClient connected in onResume.
				List<String> providers = locationManager.getProviders(true);

		        Location location = null;
		        // Last known location of every enabled provider; the last one found wins
		        for (String provider : providers) {
		           
		            location = locationManager.getLastKnownLocation(provider);
		            
		            if(location!=null)
		            {
		            	latitude = location.getLatitude();
						longitude = location.getLongitude();
						onLocationChanged(location);
						// Provider names are compared with their literal strings to choose the
						// source code sent as the last field of the saved record.
						if(provider.equals("gps"))
						{
							IsGpsorNetwork = "1";
						}
						else if(provider.equals("network"))
						{
							IsGpsorNetwork = "0";
						}
						else
						{
							IsGpsorNetwork = "2";
						}
		            }
		            
		        }


				 // Recomputes chicks received when the excess count changes: (chicks + excess)
				 // minus (mortality + culls + shortage). For example, 1000 chicks, 10 excess and
				 // losses of 5, 3 and 2 give 1000.
				 edt_excess.addTextChangedListener(new TextWatcher() {

					 public void afterTextChanged(Editable s) {
					// Runs only while the user is typing in this field, so programmatic setText
					// calls, such as the reset after a save, do not trigger a recalculation.
					if(edt_excess.isFocused() && edt_excess.isInputMethodTarget())
					{
					 String excessBirds = edt_excess.getText().toString();
					 String totalChicks = edt_chicks1.getText().toString();
					 String totalMortality = edt_mortality1.getText().toString();
					 String totalCulls = edt_culls1.getText().toString();
					 String totalShortage = edt_shortage1.getText().toString();
					 
					 // Empty fields count as 0 so the sum can be parsed. Non-numeric text, such as
					 // a minus sign alone, would still throw from parseInt.
					 if (excessBirds.length() == 0)
					 {
						 excessBirds = "0";
					 }
					 if(totalChicks.length() > 0)
					 {
					  int intTotalChicks = Integer.parseInt(totalChicks);
					  int intExcessBirds = Integer.parseInt(excessBirds);
					  
					  if(totalMortality.length() == 0)
					   {
					    totalMortality = "0";
					   }
					   
					   if(totalCulls.length() == 0)
					   {
					    totalCulls = "0";
					   }
					   
					   if(totalShortage.length() == 0)
					   {
					    totalShortage = "0";
					   }
					   
					   int intTotalMortality = Integer.parseInt(totalMortality);
					   int intTotalCulls = Integer.parseInt(totalCulls);
					   int intTotalShortage = Integer.parseInt(totalShortage);
					   int totalMinus = intTotalMortality+intTotalCulls+intTotalShortage;
					   
					   int intTotalChicksReceived = (intTotalChicks + intExcessBirds) - totalMinus;
					   edt_chickRec1.setText("" + intTotalChicksReceived);
					   
					 }
					 else
					 {
					  edt_cb1.setText("");
					  edt_chickRec1.setText("");
					 }
					}
				 }

				 public void beforeTextChanged(CharSequence s, int start,
				  int count, int after) {
				  
				 }

				 public void onTextChanged(CharSequence s, int start,
				  int before, int count) {

				 }

				});

		// Get Supplier List
		getSupplierList();
		 // Add Listener for add stock all EditText
		 addInputListener();
		// Called when the save button is clicked
		save.setOnClickListener(new View.OnClickListener()
		{
			// Confirmation handler. Yes runs the validation chain, and each failure shows its own
			// toast and stops there. No only closes the dialog.
			public void onClick(View arg0)
			{
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				// set title
				alertDialogBuilder.setTitle("Wan't to Placement for same Shed");
				// set dialog message
				alertDialogBuilder.setMessage("Click yes to Placement!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				
				// Reads every field again at confirmation time, because the fields stored earlier
				// may be out of date.
				chicks1 = edt_chicks1.getText().toString();
				boxes1 = edt_boxes1.getText().toString();
				mortality1 = edt_mortality1.getText().toString();
				culls1 = edt_culls1.getText().toString();
				shortage1 = edt_shortage1.getText().toString();
				
				birdsWt=edt_birdsWt.getText().toString();
				birdsQty=edt_birdsQty.getText().toString();

				// A lone "." is rejected because Float.parseFloat(".") throws
				// NumberFormatException. A supplier must be selected from the list.
				if ((!chicks1.equals("")) && (!boxes1.equals("")) && (!mortality1.equals("")) && (!culls1.equals("")) &&
				    (!shortage1.equals(""))  && (!suplier1.equals("")) && (!birdsWt.equals("")) && (!birdsQty.equals("")) && (!birdsWt.equals(".")) && (!birdsQty.equals(".")))
				{
					
					// to convert String to integer
					int chicks_int = Integer.parseInt(chicks1);
					// chicks and boxes are parsed as integers, while the bird quantity and weight
					// are parsed as floats and may contain decimals.
					int boxes_int = Integer.parseInt(boxes1);
					float chicks_qty = Float.parseFloat(birdsQty);
					float chicks_wt = Float.parseFloat(birdsWt);
					// A quantity of 0 gives Infinity, or NaN when the weight is also 0. The weight
					// and quantity check below handles a zero with a positive partner; when both
					// are 0, NaN > 4 is false and the check passes.
					float avg = chicks_wt/chicks_qty;
					
					 excessBirds = edt_excess.getText().toString();
					 int shortage_int = Integer.parseInt(shortage1);
					 // An empty excess field counts as 0, not as the previous save's count.
					 excess_int = 0;
					 if(excessBirds.length() != 0)
					 {
						 excess_int = Integer.parseInt(excessBirds);
					 }
					 
					 
					// Shortage and excess cannot both be positive in one placement.
					if(shortage_int > 0 && excess_int > 0)
					{
						Toast.makeText(getApplicationContext(), "Enter either shortage or excess chicks",Toast.LENGTH_LONG).show();
					
					} 
					else
						if( (chicks_int != 0) && (boxes_int != 0))
						{
						
						// Rejects a weight with no quantity, a quantity with no weight, or an
						// average above 4. For example, 50 weight over 10 birds gives an average
						// of 5 and is refused.
						if(((chicks_qty == 0) && (chicks_wt > 0)) ||  ((chicks_qty > 0) && (chicks_wt == 0)) || (avg>4))
						{
							Toast.makeText(getApplicationContext(), "Please Check chicks Weight and Quantity",Toast.LENGTH_LONG).show();
						}
						
						else   
						{
							
							// status comes from the supplier response. "1" means a fixed shed
							// capacity; any other value means capacity from area divided by space
							// per bird.
							if(status.trim().equals("1"))
							 {
							   ShedCapacity();
							 }
							 else
							 {
							 CompCapacity();
							 }
							
							// Must run after the capacity check, which refreshes chicks1, because
							// getStockId compares the supplier stock against chicks1.
							getStockId();
							getExcessBirdsValidation();
					
							// save() checks CapacityFlag and QtyFlag itself, so only the excess
							// flag is checked here.
							if(ExcessFlag == 1)
							{
								Toast.makeText(getApplicationContext(), "Please check Quantity of Excess Birds",Toast.LENGTH_LONG).show();
							}
							else
							{
								save();
							}
						}
					}
					else 
					{
						Toast.makeText(getApplicationContext(), "Please check boxes and no. of chicks",Toast.LENGTH_LONG).show();
					
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data",Toast.LENGTH_LONG).show();
					
				}
			    }
			})
			
		
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
			    // Only dismisses the dialog. No field or flag is changed.
			    public void onClick(DialogInterface dialog, int id) {
			    dialog.cancel();
			    }
			});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			}
		});
	}
	
	// Add Listener for each Edit text
	 public void addInputListener()
	 {
	  
		 // Whole-number pattern used to show chicks per box.
		 NumberFormat formatter = new DecimalFormat("#0");
	  
		 edt_chicks1.addTextChangedListener(new TextWatcher() {
	  
		  public void afterTextChanged(Editable s) {
	  
		   // Only user typing triggers the update. Until boxes are entered, chicks received simply
		   // mirrors the chick count.
		   if(edt_chicks1.isFocused() && edt_chicks1.isInputMethodTarget())
		   {
			
				  String totalChicks = edt_chicks1.getText().toString();
				  String totalBoxes = edt_boxes1.getText().toString();
				  String totalMortality = edt_mortality1.getText().toString();
				  String totalCulls = edt_culls1.getText().toString();
				  String totalShortage = edt_shortage1.getText().toString();
				  if(totalChicks.length() == 0)
				  {
				   totalChicks = "0";
				  }
				edt_chickRec1.setText(totalChicks);

				
				  if(totalBoxes.length() > 0)
				  {
				   
				   int intTotalChicks = Integer.parseInt(totalChicks);
				   int intTotalBoxes = Integer.parseInt(totalBoxes);
				   if(intTotalBoxes > 0)
				   {
				    // Integer division happens before the result becomes a float, so 1000 chicks
				    // in 12 boxes gives 83, not 83.33.
				    float floatChicksPerBox = (intTotalChicks) / (intTotalBoxes);
				    String chicksPerBox = formatter.format(floatChicksPerBox);
				    edt_cb1.setText(chicksPerBox);
				    
				    if(totalMortality.length() == 0)
				    {
				     totalMortality = "0";
				    }
				    if(totalCulls.length() == 0)
				    {
				     totalCulls = "0";
				    }
				    if(totalShortage.length() == 0)
				    {
				     totalShortage = "0";
				    }
				    int intTotalMortality = Integer.parseInt(totalMortality);
				    int intTotalCulls = Integer.parseInt(totalCulls);
				    int intTotalShortage = Integer.parseInt(totalShortage);
				    int totalMinus = intTotalMortality+intTotalCulls+intTotalShortage;
				    
				    // This watcher leaves the excess count out of the sum, unlike the loss and
				    // excess watchers, which add it.
				    int intTotalChicksReceived = intTotalChicks - totalMinus;
				    edt_chickRec1.setText("" + intTotalChicksReceived);
				    
				   }
				   else
				   {
				    edt_cb1.setText("");
				    Toast toast = Toast.makeText(getApplicationContext(),
				      "Can not devide by zero.", Toast.LENGTH_SHORT);
				    toast.show();
				   }
				  }
				  
		  }
	  }
	  
	  public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  }
	  
	  public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	  }
	 });
	 

	 edt_boxes1.addTextChangedListener(new TextWatcher() {

	  public void afterTextChanged(Editable s) {
	  
		  // Updates only chicks per box. Clearing the box field also clears that value, and a zero
		  // box count shows a toast instead.
		  if(edt_boxes1.isFocused() && edt_boxes1.isInputMethodTarget())
		   {
			 
			  
				  String totalChicks = edt_chicks1.getText().toString();
				  String totalBoxes = edt_boxes1.getText().toString();
				
				  if(totalChicks.length() == 0)
				  {
				   totalChicks = "0";
				  }
				edt_chickRec1.setText(totalChicks);

				
				  if(totalBoxes.length() > 0)
				  {
				   
				   int intTotalChicks = Integer.parseInt(totalChicks);
				   int intTotalBoxes = Integer.parseInt(totalBoxes);
				   // Boxes equal to 0 would throw ArithmeticException in the integer division, so
				   // that case only shows a toast.
				   if(intTotalBoxes > 0)
				   {
				    float floatChicksPerBox = (intTotalChicks) / (intTotalBoxes);
				    String chicksPerBox = formatter.format(floatChicksPerBox);
				    edt_cb1.setText(chicksPerBox);
				    
				   
				   }
				   else
				   {
				    Toast toast = Toast.makeText(getApplicationContext(),
				      "Can not devide by zero.", Toast.LENGTH_SHORT);
				    toast.show();
				   }
				  }
				  else
				  {
				   edt_cb1.setText("");
				  }
		   }
	  }
	  
	  public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  }
	  
	  public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	  }
	 });
	 
	 
	 edt_mortality1.addTextChangedListener(new TextWatcher() {
	  
	  public void afterTextChanged(Editable s) {
	  if(edt_mortality1.isFocused() && edt_mortality1.isInputMethodTarget())
		   {
	   // The mortality, culls and shortage watchers use the same formula as the excess watcher.
	   // Each one fires only while its own field has input focus.
	   String totalChicks = edt_chicks1.getText().toString();
	   String totalMortality = edt_mortality1.getText().toString();
	   String totalCulls = edt_culls1.getText().toString();
	   String totalShortage = edt_shortage1.getText().toString();
	   String excessBirds = edt_excess.getText().toString();  
	   
	   if(totalChicks.length() > 0)
	   {
	    int intTotalChicks = Integer.parseInt(totalChicks);
	    
	    if(totalMortality.length() == 0)
	    {
	     totalMortality = "0";
	    }
	    if(totalCulls.length() == 0)
	    {
	     totalCulls = "0";
	    }
	    if(totalShortage.length() == 0)
	    {
	     totalShortage = "0";
	    }
	    if(excessBirds.length() == 0)
	    {
	     excessBirds = "0";
	    }
	    int intTotalMortality = Integer.parseInt(totalMortality);
	    int intTotalCulls = Integer.parseInt(totalCulls);
	    int intTotalShortage = Integer.parseInt(totalShortage);
	    int intExcessBirds = Integer.parseInt(excessBirds);
	    int totalMinus = intTotalMortality+intTotalCulls+intTotalShortage;
	    
	    // Example: 500 chicks, 0 excess, 4 mortality, 1 cull and 0 shortage give 495. The result
	    // can go negative if losses exceed chicks.
	    int intTotalChicksReceived = (intTotalChicks + intExcessBirds) - totalMinus;
	    edt_chickRec1.setText("" + intTotalChicksReceived);
	    
	   }
	   else
	   {
	    edt_chickRec1.setText("");
	   }
	}
	  }
	  
	  public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  }
	  
	  public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	 
	  }
	 });
	 
	 edt_culls1.addTextChangedListener(new TextWatcher() {
	 
	  public void afterTextChanged(Editable s) {
	   if(edt_culls1.isFocused() && edt_culls1.isInputMethodTarget())
	   {
	   String totalChicks = edt_chicks1.getText().toString();
	   String totalMortality = edt_mortality1.getText().toString();
	   String totalCulls = edt_culls1.getText().toString();
	   String totalShortage = edt_shortage1.getText().toString();
	   String excessBirds = edt_excess.getText().toString();
	   
	   if(totalChicks.length() > 0)
	   {
	    int intTotalChicks = Integer.parseInt(totalChicks);
	    
	    if(totalMortality.length() == 0)
	    {
	     totalMortality = "0";
	    }
	    if(totalCulls.length() == 0)
	    {
	     totalCulls = "0";
	    }
	    if(totalShortage.length() == 0)
	    {
	     totalShortage = "0";
	    }
	    if(excessBirds.length() == 0)
	    {
	     excessBirds = "0";
	    }
	    int intTotalMortality = Integer.parseInt(totalMortality);
	    int intTotalCulls = Integer.parseInt(totalCulls);
	    int intTotalShortage = Integer.parseInt(totalShortage);
	    int intExcessBirds = Integer.parseInt(excessBirds);
	    
	    int totalMinus = intTotalMortality+intTotalCulls+intTotalShortage;
	    
	    int intTotalChicksReceived = (intTotalChicks + intExcessBirds) - totalMinus;
	    edt_chickRec1.setText("" + intTotalChicksReceived);
	    
	   }
	   else
	   {
	    edt_chickRec1.setText("");
	   }
	   }
	  }
	  
	  public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  }
	  
	  public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	  
	  }
	 });
	 
	 edt_shortage1.addTextChangedListener(new TextWatcher() {

	  public void afterTextChanged(Editable ss) {
	   
	   if(edt_shortage1.isFocused() && edt_shortage1.isInputMethodTarget())
	   {
	   String totalChicks = edt_chicks1.getText().toString();
	   String totalMortality = edt_mortality1.getText().toString();
	   String totalCulls = edt_culls1.getText().toString();
	   String totalShortage = edt_shortage1.getText().toString();
	   String excessBirds = edt_excess.getText().toString();
	  
	   if(totalChicks.length() > 0)
	   {
	    int intTotalChicks = Integer.parseInt(totalChicks);
	    
	    if(totalMortality.length() == 0)
	    {
	     totalMortality = "0";
	    }
	    if(totalCulls.length() == 0)
	    {
	     totalCulls = "0";
	    }
	    if(totalShortage.length() == 0)
	    {
	     totalShortage = "0";
	    }
	    if(excessBirds.length() == 0)
	    {
	     excessBirds = "0";
	    }
	    int intTotalMortality = Integer.parseInt(totalMortality);
	    int intTotalCulls = Integer.parseInt(totalCulls);
	    int intTotalShortage = Integer.parseInt(totalShortage);
	    int intExcessBirds = Integer.parseInt(excessBirds);
	    int totalMinus = intTotalMortality+intTotalCulls+intTotalShortage;
	    
	    int intTotalChicksReceived = (intTotalChicks + intExcessBirds) - totalMinus;
	    edt_chickRec1.setText("" + intTotalChicksReceived);
	    
	   }
	   else
	   {
	    edt_chickRec1.setText("");
	   }
	   }
	  }
	  
	  public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  }
	  
	  public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	  }
	 });
	 
	 // The quantity and weight watchers have no focus check, so programmatic changes also refresh
	 // the average. This includes the reset to "0" after a save, which sets the average to "0".
	 edt_birdsQty.addTextChangedListener(new TextWatcher() {

		 public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		  
		 }
		
		 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		  
		 }
		
		 
		 public void afterTextChanged(Editable arg0) {
		 
			 enterQty();
		 }
		});
	 
	 // Shares enterQty with the quantity watcher, so the average updates whichever of the two
	 // fields changes.
	 edt_birdsWt.addTextChangedListener(new TextWatcher() {
		 public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		  
		 }
		
		 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		  
		 }
		
		 
		 public void afterTextChanged(Editable s) {
		 
			 enterQty();
		 }
		});
	 }

	 /**
	  * Posts a "Purchase" request and rebuilds the supplier spinner, the parallel lists and the
	  * capacity settings from the reply. All the state is cleared first, so a failed request
	  * leaves empty lists and an empty status. Any exception is shown as a toast.
	  */
	 public void getSupplierList()
	 {
	  
	  try
	  {
		  

	   // Clearing the lists and resetting suplier1 and cnt1 matters when save() calls this again,
	   // so that old supplier rows and the old selection do not survive.
	   ExcessBirdsList.clear();
	   Qtylist.clear();
	   SupplierIdList.clear();
	   namelist.clear();
	   quantity = "";
	   SupplierName = "";
	   SupplierId = "";
	   SpacePerBirdId = "";
	   suplier1 = "";
	   status = "";
	   comp_capacity = "";
	   Shed_Capacity = 0;
	   SpacePerBird = "";
	   cnt1 = 0;
	   
	  
		   // Request keys "1" to "5" carry the database, the request key, the farmer id, the user
		   // and the shed. The same endpoint also handles the "Place" request in save().
		   String Key = "Purchase";
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("3", fid1);
			json.put("4", username);
			json.put("5", shed);
			url1=url+"ChickPlace_2";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			 String SupplierResponse1 = json1.get("Supplier").toString();			
			 // The reply splits on ":::" into five parts: supplier lines, supplier count, capacity
			 // text, status and company capacity. Fewer parts throw
			 // ArrayIndexOutOfBoundsException, which the catch below reports.
			 String[] Capacity1 = SupplierResponse1.split(":::");
		     String SupNm=Capacity1[0];
		     String Supplier_Count=Capacity1[1];
		     String resp=Capacity1[2];
		     status=Capacity1[3];
		     comp_capacity=Capacity1[4];
		     
		    // A capacity text of "EMPTY" disables saving and leaves the spinner as it was.
		    if(!resp.trim().equals("EMPTY"))
			   {
		    	save.setEnabled(true);
			    // Status "1" gives a numeric shed capacity. Any other status expects "id#:#space",
			    // split into SpacePerBirdId and SpacePerBird, both sent on save.
			    if(status.trim().equals("1"))
		     	{		
		    		Shed_Capacity=Float.parseFloat(resp);
		     	}	
			    else
			    {
			    // The split is by regex on "#:#". Index 1 must exist, or the catch reports the
			    // error.
			    String[] res=resp.split("#:#");
			    SpacePerBirdId=res[0];
			  	SpacePerBird=res[1];
			   }
			    
			    
			     int Sup_Count = Integer.parseInt(Supplier_Count);
			      for ( i = 1; i <= Sup_Count; i++)
			      {
			       // The same split is repeated on every pass, and str[i] picks the i-th line.
			       str = SupNm.split("\n");
			       // StringTokenizer treats each character in the delimiter string as a separator,
			       // here '_', ',', ':' and '#'. Each group of three tokens is read as name, id
			       // and allowed excess. A token count that is not a multiple of three throws
			       // NoSuchElementException.
			       StringTokenizer stringtokenizer2 = new StringTokenizer(str[i],"_,:#:#:");
			        
			       while (stringtokenizer2.hasMoreElements()) {
			         
			        SupplierName = stringtokenizer2.nextElement().toString(); 
			        SupplierId = stringtokenizer2.nextElement().toString();
			        excess_birds1 = stringtokenizer2.nextElement().toString();
			        namelist.add(SupplierName);
			        SupplierIdList.add(SupplierId);
			        ExcessBirdsList.add(excess_birds1);
			       
			        // The first token is skipped, the second is the quantity
			        StringTokenizer stringtokenizer1 = new StringTokenizer(SupplierName,"[,]");
			        stringtokenizer1.nextElement().toString();
			        quantity = stringtokenizer1.nextElement().toString();
			        Qtylist.add(quantity);
			       }
			  
			      }
			      
			      // Adapter over namelist that turns off single-line mode, so long supplier names
			      // wrap in both the closed spinner and its dropdown.
			      ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			                                                                   android.R.layout.simple_spinner_item, namelist){
				   		@Override
				        public View getView(int position, View convertView, ViewGroup parent) {
				            View v = super.getView(position, convertView, parent);
				            if (v instanceof TextView) {

				                ((TextView) v).setSingleLine(false);
				            }
				            return v;
				        }


				        @Override
				        public View getDropDownView(int position, View convertView, ViewGroup parent) {
				            View v =super.getDropDownView(position, convertView, parent);
				            if (v instanceof TextView) {

				                ((TextView) v).setSingleLine(false);
				            }

				            return v;
				        }
				    };

			      // The dropdown uses the same simple item layout as the closed spinner.
			      dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
			     

			      // attaching data adapter to spinner
			      sp_supplier1.setAdapter(dataAdapter);

			      sp_supplier1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// The selected row's text becomes suplier1, and its position becomes cnt1,
					// which getStockId and getExcessBirdsValidation use to pick the matching id,
					// stock and excess values.
					public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
					
					 suplier1 = parent.getItemAtPosition(pos).toString();
					 cnt1 = pos;
					 // With an allowance of 0 or less, the excess field is hidden and set to "0",
					 // so an excess entered for another supplier is not carried over.
					 int ExcessBirds = Integer.parseInt(ExcessBirdsList.get(cnt1));
					 if(ExcessBirds > 0)
					 {
						 edt_excess.setVisibility(View.VISIBLE);
					     txt_excessBirds.setVisibility(View.VISIBLE);
					 }
					 else
					 {
						 edt_excess.setVisibility(View.INVISIBLE);
					     txt_excessBirds.setVisibility(View.INVISIBLE);
						 edt_excess.setText("0");
					 }
					
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
					});
			      
			   }
		     else
		     {
		    	 Toast.makeText(getApplicationContext(), "Please set branchwise space per birds",Toast.LENGTH_LONG).show();
		    	 save.setEnabled(false);
		     }
			 
	  }
	  catch(Exception e)
	  {
	   Toast.makeText(getApplicationContext(), e.getMessage(),
	     Toast.LENGTH_LONG).show();
	  }
	  // Set after the try block, so Reset returns to the supervisor grid even when loading failed.
	  // This replaces the activity as the reset button's click listener.
	  reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent myintent = new Intent();
				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(myintent);
			}
		});
	 }
	
	 
	 
	 /**
	  * Computes weight divided by quantity into the average field. Nothing changes while either
	  * field is empty or a lone ".". A zero value sets the average to "0", and 120 over 3000 shows
	  * 0.040.
	  */
	 public void enterQty()
	 {
		 String qtystr = edt_birdsQty.getText().toString();
		 String wtstr = edt_birdsWt.getText().toString();
		 if( (!qtystr.equals("")) && (!wtstr.equals("")) && (!qtystr.equals(".")) && (!wtstr.equals(".")))
			{
				 
				 
				 float wtKg = Float.parseFloat(wtstr);
				
				 float qty = Float.parseFloat(qtystr);
				
				 if((wtKg != 0) && (qty != 0))
				 {
					 double avg_size =  (wtKg/qty);
					 edt_avgWt.setText(formatter3.format(avg_size));
				 }
				 else
				 {
					 edt_avgWt.setText("0");
				 }
			 
			}
		 
	 }
	 
	 /**
	  * Sets CapacityFlag to 1 when the chick count is above Shed_Capacity and clears the two
	  * derived fields. A count equal to the capacity passes. This also reloads chicks1 from the
	  * field.
	  */
	 public void ShedCapacity()
	 {
		 chicks1 = edt_chicks1.getText().toString();
		 float EnterCap = Float.parseFloat(chicks1);
		
		 
		 
		 if(Shed_Capacity >= EnterCap)
		  {
		    CapacityFlag = 0;
		  }
		  else
		  {
		    CapacityFlag = 1;
		    edt_cb1.setText("");
		    edt_chickRec1.setText("");
		  }
		 
		 
	 }
	 
	 /**
	  * Capacity when status is not "1": the count passes only if area / space per bird is at least
	  * the count and the count is at most the company capacity. With area 1000, space 0.5 and
	  * company capacity 1800, 1900 chicks fail on the second test.
	  */
	 public void CompCapacity()
	 {
		 chicks1 = edt_chicks1.getText().toString();
	     float EnterCap = Float.parseFloat(chicks1);
		 float area_float = Float.parseFloat(area);
		 float SpacePerBird_float = Float.parseFloat(SpacePerBird);
		 float comp_capacity_float = Float.parseFloat(comp_capacity);
		 
		 // A space per bird of 0 makes the division Infinity, so only the company capacity limits
		 // the count. A non-numeric area or setting throws NumberFormatException to the caller.
		 if(area_float/SpacePerBird_float >= EnterCap && (EnterCap <= comp_capacity_float) )
		  {
		    CapacityFlag = 0;
		  }
		  else
		  {
		    CapacityFlag = 1;
		    edt_cb1.setText("");
		    edt_chickRec1.setText("");
		  }
		 
		 
	 }
	 
	 /**
	  * Loads the stock id and quantity for the selected row into stockid1 and validqty. QtyFlag
	  * becomes 0 if the stock covers chicks1, otherwise 1. If the list is empty, QtyFlag keeps its
	  * previous value.
	  */
	 public void getStockId()
	 { 
	  
	  int len = SupplierIdList.size();
	  for (int j = 0; j < len; j++) {
	   count = cnt1;
	   // Only the row whose index equals cnt1 is read. The loop stops there when the check passes.
	   if (j == cnt1)
	   {
		   stockid1 = SupplierIdList.get(j);
		   validqty = Qtylist.get(j);
		   float sqty = Float.parseFloat(validqty);
		   float Mqty = Float.parseFloat(chicks1);
		   
		   // Equal stock passes. For example, a stock of 500 and 500 chicks give QtyFlag 0, while
		   // 501 chicks give 1.
		   if(sqty>=Mqty)
		   {
			   QtyFlag = 0;
			   break;
		   }
		   else
		   {
			   QtyFlag = 1;
		   }
	   }
	  }
	 }
	 
	 /**
	  * Compares the entered excess, with empty counting as 0, against the selected supplier's
	  * allowance and sets ExcessFlag. On failure it shows a toast here, and the caller shows one
	  * too.
	  */
	 public void getExcessBirdsValidation()
	 { 
	  int len = SupplierIdList.size();
	  for (int j = 0; j < len; j++) {
	   count = cnt1;
	   if (j == cnt1)
	   {
		   float Mqty = 0;
		   String excessBrds = ExcessBirdsList.get(j);
		   float bqty = Float.parseFloat(excessBrds);
		   String excessBd = edt_excess.getText().toString();
		   if(excessBd.length() != 0)
		   {
		    Mqty = Float.parseFloat(excessBd);
		   }
		   
		   // Example: an allowance of 20 with 25 entered sets ExcessFlag to 1, while 20 entered
		   // passes.
		   if(bqty>=Mqty)
		   {
			   ExcessFlag = 0;
			   break;
		   }
		   else
		   {
			   ExcessFlag = 1;
			   Toast.makeText(getApplicationContext(), "Please check Quantity of Excess Birds",Toast.LENGTH_LONG).show();
		   }
	   }
	  }
	 }
	 
	/**
	 * Posts the placement once the capacity and stock flags and the count rules pass. It relies on
	 * the field values the Yes handler stored just before calling it. On success it stores the
	 * returned placement id, reloads the suppliers and clears the form.
	 */
	public void save()
	{
	
				int chicks = Integer.parseInt(chicks1);
				int boxes = Integer.parseInt(boxes1);

				// Integer division again: 1000 chicks in 12 boxes store 83.0 in cb1, which is sent
				// with the record.
				float cPERb = chicks / boxes;
				
				edt_cb1.setText("" + cPERb);

				int mortality = Integer.parseInt(mortality1);
				int culls = Integer.parseInt(culls1);
				int shortage = Integer.parseInt(shortage1);
				int chickRec = chicks - (mortality + culls + shortage);

				edt_chickRec1.setText("" + chickRec);

				cb1 = cPERb;
				
				// The flags are checked in order, so a capacity failure hides a stock failure. The
				// final rule needs chicks greater than boxes and greater than the total losses.
				if (CapacityFlag == 1)
				{

					Toast.makeText(getBaseContext(),"Please Check Actual Capacity", Toast.LENGTH_SHORT)
							.show();
				}
				else if(QtyFlag ==1)
				{
					
					Toast.makeText(getApplicationContext(), "Please check Quantity of Birds",Toast.LENGTH_LONG).show();
				}
				else if (((boxes > 0) && (chicks > 0) && (chicks > boxes) && (chicks > mortality + culls + shortage)))
				{
					try
					{
						
						// Uses the latest coordinates from the last known fix or the
						// LocationClient updates. They default to "0.0" when none arrived.
						lati = latitude + "";
						longi = longitude +"";
						
						
						imei="0000000000";
						
						
						
						String Key = "Place";
							JSONObject json = new JSONObject();
							JSONObject json1 = new JSONObject();
							json.put("1", dbName);
							json.put("2", Key);
							json.put("3", fid1);
							json.put("4", username);
							json.put("5", shed);
							
							
							
							// Fields are joined with "#:#" in a fixed order that the receiving
							// side depends on. Adding or reordering fields changes how they are
							// read. birdsQty and birdsWt are sent as typed.
							String data=chicks+"#:#"+boxes+"#:#"+cb1+"#:#"+mortality+"#:#"+culls+"#:#"+shortage+"#:#"+reference+"#:#"+driver+"#:#"+contact+"#:#"+vehicle+"#:#"+Intime+"#:#"+Outtime+"#:#"+stockid1+"#:#"+km+"#:#"+vehical+"#:#"+prevKM+"#:#"+lati+"#:#"+longi+"#:#"+imei+"#:#"+excess_int+"#:#"+birdsQty+"#:#"+birdsWt+ "#:#"+chick_placedid+ "#:#"+IsGpsorNetwork;
							// Space-per-bird values are sent separately. Both stay empty when
							// status is "1".
							json.put("SpacePerBirdId",SpacePerBirdId);
							json.put("SpacePerBird",SpacePerBird);
							json.put("Data", data);
							String url1=url+"ChickPlace_2";
							
							 // The reply's "PLACE" value decides the outcome. A missing key
							 // throws, and the catch below shows the error.
							 json1 = HTTPPoster.doPost(url1, json);
							String ck_response = json1.get("PLACE").toString();
							// Any reply containing "1" counts as success, and the text after the
							// first "::" becomes the new placement id. Without "::" the split has
							// no index 1, so the catch reports the error.
							if (ck_response.contains("1"))
							{
								String[] s1 = ck_response.split("::");
								chick_placedid = s1[1];
								
								Toast.makeText(getBaseContext(), "SUCCESS", Toast.LENGTH_SHORT).show();
								
								// Reloading resets the supplier, stock and capacity state before
								// the fields are cleared. The focus checks in the watchers stop
								// these setText calls from recomputing values.
								getSupplierList();
								edt_chicks1.setText("");
								edt_boxes1.setText("");
								edt_cb1.setText("");
								edt_mortality1.setText("");
								edt_culls1.setText("");
								edt_shortage1.setText("");
								edt_chickRec1.setText("");
								edt_birdsQty.setText("0");
								edt_birdsWt.setText("0");
								edt_avgWt.setText("0");
								edt_excess.setText("0");

							}
							else if (ck_response.equals("4"))
							{
								// A reply of exactly "4" shows a dialog whose OK button returns to
								// the supervisor grid.
								AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
								altDialog.setMessage("Please Check Shed,Birds Stock and Shed Capacity Once Again!!!");
								altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										Intent i = new Intent();
										i.setClass(getBaseContext(), SupervisorGridActivity.class);
										startActivity(i);
									}
								});
								altDialog.show();
							}

							else
							{
								// Any other reply, including one that contains neither "1" nor
								// "4", leaves the form as it is.
								Toast.makeText(getBaseContext(), "Wrong DC Number!", Toast.LENGTH_SHORT).show();
							}
					}
					catch (Exception e1)
					{
						Toast.makeText(getApplicationContext(), e1.getMessage(),
								Toast.LENGTH_LONG).show();
						
					}
				}
				else
				{
					
					Toast.makeText(getApplicationContext(), "Please Enter proper no. of boxes and chicks and other Field",Toast.LENGTH_LONG).show();
				}
			
	
}
	/**
	 * Does nothing here. onCreate replaces this listener on both buttons: the save button gets the
	 * confirmation handler and the reset button gets the grid return.
	 */
	@Override
	public void onClick(View arg0) {
		


	}

	/**
	 * Back goes to the supervisor grid with CLEAR_TOP, so an existing grid instance in the task is
	 * brought forward and the activities above it are closed.
	 */
	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(ChickPlaceActivity_2.this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}


			/**
			 * Called for each fix from the LocationClient and once by onCreate for each last known
			 * fix found. Only the coordinates change, not the provider code.
			 */
			@Override
			public void onLocationChanged(Location location)
			{
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				
			}


			@Override
			public void onConnectionFailed(ConnectionResult arg0)
			{
				
			}


			/**
			 * Starts updates with the shared REQUEST once connected. They stop when onPause
			 * disconnects the client.
			 */
			@Override
			public void onConnected(Bundle connectionHint)
			{
				 mLocationClient.requestLocationUpdates(REQUEST, this); 
				
			}

			@Override
			public void onDisconnected() {
				
			}
			
			
			
			/**
			 * Created on the first onResume and reused after that. Each resume calls connect()
			 * again.
			 */
			private LocationClient mLocationClient;
			 
			 /**
			  * High-accuracy updates about every 2000 ms, with a much shorter fastest interval
			  * when another app requests fixes more often.
			  */
			 private static final LocationRequest REQUEST = LocationRequest.create()
			        .setInterval(2000)
			        .setFastestInterval(16) // 16ms = 60fps
			        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			 
			  
			 /**
			  * setUpLocationClientIfNeeded must run before connect(), because the client field is
			  * null until the first resume.
			  */
			 @Override
			 protected void onResume() {
			     super.onResume();
			     setUpLocationClientIfNeeded();
			     mLocationClient.connect();
			 }
			 
			 /**
			  * The null check covers a pause that comes before any resume has created the client.
			  */
			 @Override
			 public void onPause() {
			     super.onPause();
			     if (mLocationClient != null) {
			         mLocationClient.disconnect();
			     }
			 }
			 
			 /**
			  * Passes the activity as both the connection and failure callback, so onConnected
			  * starts the location updates.
			  */
			 private void setUpLocationClientIfNeeded() {
			     if (mLocationClient == null) {
			         mLocationClient = new LocationClient(
			                 getApplicationContext(),
			                 this,  // ConnectionCallbacks
			                 this); // OnConnectionFailedListener
			     }
			 }
	
}
