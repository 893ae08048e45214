/*
 * Collects a booking of weight, rate, average size, driver, contact and vehicle for either a sale
 * (identity "S") or a division out (identity "M"), checks it and posts it to the server. Every
 * lookup (vouchers, sheds, traders, loaders, branches, employees, vehicles, credit, birds) is a
 * blocking HTTPPoster.doPost to url + "Booking" with the database name under "1" and an action key
 * under "2". Replies are delimited strings cut with split and StringTokenizer into parallel name
 * and id lists, and a picked name's position selects its id. Pressing save runs validation methods
 * that set shared int flag fields, which onClick and save() then read in a fixed order. While the
 * screen is resumed a location client feeds the latitude and longitude sent with each booking.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Serves as the click listener for the save and reset buttons and as the callback target of the
 * location client. Its own item-selected methods stay empty because each spinner and list gets an
 * anonymous listener.
 */
public class SaleBookingActivity extends Activity implements OnItemSelectedListener,
OnClickListener,GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener{
     /**
      * identity holds "S" for sale and "M" for division out; the radio buttons switch it and save
      * sends it. The "" defaults matter because the validation methods test these names with ==
      * "".
      */
     String Name, Agent_ID,Selected_Agent,Selected_Trader = "",Trader_ID = "",SelectedVoucher="",voucher_id="",identity="S";
	
    String wt,rate,size,driver,contact,vehical,vehicle,StockId,agent_nm,trader_nm,imei,AgentId,AgentName,
    		TraderStockId,TraderName,VoucherId,VoucherName,lati,longi;
    /**
     * Branch_ID starts as the literal "NULL", which is the text sent when no branch applies.
     */
    String url,avg_body_wt,prevKM,SelectedVehicle="",BranchId="",BranchName="",
    SelectedBranch="",EmpId="",Branch_ID="NULL",EmpName="",SelectedDriver="",Driver_ID ="",username;
    String dbName,km,cash_collection,setAlert="",shedResponse;
    String creditAmt="";
    /**
     * The flags are fields, so a value set in one save attempt lasts into the next until some
     * method writes it again. flag is 0 until ValidVehicleNo sets 1 (match) or 2 (no match), and
     * save() books only on 1.
     */
    int idd,y=0,flag=0,flag1=0,VehicleFlag=0,Agent_Count,Trader_Count,i,cnt,cnt1,s_cnt,traderFlag=0,agentFlag=0,
    		commiFlag=0,voucher_Count,voucherFlag=0,vcnt=0,branch_Count,BranchFlag=0,Driver_Count,DriverFlag=0;
   
    String fid1,shed,shed_name,shed_no;
    AutoCompleteTextView tv,auto_agent,tv_vehicleNo,tv_branch,tv_driver;
    
    TextView user,fname,txt_creditAmt,txt_outstandingAmt,txt_trader,txt_availableBird,txt_birdAge,txt_branch,
	    		txt_driver,txt_creditAmtShow,txt_outstandingAmtShow,cashcollection_text;
    EditText edt_wt, edt_rate,edt_size,edt_comm,edt_driver,edt_contact,edt_vehicle,cashcollection_edit;
    RadioButton radio_sale,radio_divisionOut;
    
    LinearLayout layout_parent;
   
    Button save,reset,ok;
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    /**
     * Each name list is paired with an id list filled in the same loop, so index k of a name list
     * matches index k of its id list.
     */
    List<String> Agentlist = new ArrayList<String>();
    List<String> AgentIdList = new ArrayList<String>();
    List<String> TraderIdlist = new ArrayList<String>();
    final List<String> Trader_List = new ArrayList<String>();
    List<String> VoucherIdlist = new ArrayList<String>();
    List<String> VoucherList = new ArrayList<String>();
    List<String> shedNoList = new ArrayList<String>();
    List<String> shedNameList = new ArrayList<String>();
    List<String> avgBodyWtList = new ArrayList<String>();
    List<String> BranchList = new ArrayList<String>();
    List<String> BranchIdlist = new ArrayList<String>();
    List<String> EmpList = new ArrayList<String>();
    List<String> EmpIdlist = new ArrayList<String>();
    List<String> VehicleNoList = new ArrayList<String>();
    String[] traderRows,agentRows,voucherRows;
    Spinner sp_voucherIdForm_voucher,sp_shed,sp_traderNm;
	final Context context = this;
	/**
	 * High-accuracy updates every 2000 ms and at most every 16 ms, used by onConnected.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(2000)         //kitne time me location change
			.setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	
	private LocationClient mLocationClient;
	
	/**
	 * commi_float is rewritten by agentCommission on every save attempt; agent_comm_float by
	 * AgentNameValidation.
	 */
	float agent_comm_float,commi_float=0; 
    
    /**
     * These stay 0 until the first onLocationChanged, so a booking saved before a fix carries
     * "0.0" coordinates.
     */
    double latitude = 0;
	double longitude = 0;
	String latLong = "";
    

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking);
		
		edt_wt= (EditText)findViewById(R.id.edt_book_Weight); 
		edt_rate=(EditText)findViewById(R.id.edt_book_Rate);
		edt_size=(EditText)findViewById(R.id.edt_book_Size);
		edt_driver=(EditText)findViewById(R.id.edt_book_driverNm);
		edt_contact=(EditText)findViewById(R.id.edt_book_Contact);
		edt_comm=(EditText)findViewById(R.id.edt_book_comm);
		edt_vehicle=(EditText)findViewById(R.id.edt_book_vehicle);
		tv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		tv_vehicleNo=(AutoCompleteTextView)findViewById(R.id.av_vehicleNo);
		// Sale mode starts visible. The vehicle autocomplete, branch and driver pickers appear
		// only in division-out mode, where a typed vehicle is replaced by a pick from the server
		// list.
		tv_vehicleNo.setVisibility(View.GONE);
		txt_availableBird=(TextView)findViewById(R.id.txt_book_availableBirds);
		txt_birdAge=(TextView)findViewById(R.id.txt_book_BirdAge);
		txt_branch = (TextView)findViewById(R.id.txt_book_branch); 
		txt_driver = (TextView)findViewById(R.id.txt_book_driverNm); 
		tv_branch=(AutoCompleteTextView)findViewById(R.id.tv_book_branchNm);
		tv_driver=(AutoCompleteTextView)findViewById(R.id.tv_book_driverNm);
		txt_branch.setVisibility(View.GONE);
		tv_branch.setVisibility(View.GONE);
		tv_driver.setVisibility(View.GONE);
				
		txt_creditAmtShow = (TextView)findViewById(R.id.txt_book_creditLimitShow);
		txt_creditAmt = (TextView)findViewById(R.id.txt_book_creditLimit);
		txt_creditAmtShow.setVisibility(View.GONE);
		txt_creditAmt.setVisibility(View.GONE);
		
		txt_outstandingAmtShow = (TextView)findViewById(R.id.txt_book_outstandingAmtShow);
		txt_outstandingAmt = (TextView)findViewById(R.id.txt_book_outstandingAmt);
		txt_outstandingAmtShow.setVisibility(View.GONE);
		txt_outstandingAmt.setVisibility(View.GONE);
		
		txt_trader = (TextView)findViewById(R.id.txt_book_TraderNm);
		cashcollection_text=(TextView)findViewById(R.id.txt_Cashcollection);
		cashcollection_edit=(EditText)findViewById(R.id.edt_cashcollection);
		// Starts at "0" so an untouched cash field still sends a number in the booking data.
		cashcollection_edit.setText("0");
		layout_parent=(LinearLayout)findViewById(R.id.layout_Booking_parent);
		// The form stays hidden until the voucher step in the code below either finds no need for
		// a choice or the dialog's OK is pressed.
		layout_parent.setVisibility(View.INVISIBLE);
		
		radio_sale=(RadioButton)findViewById(R.id.radio_booking_sale);
		radio_divisionOut =(RadioButton)findViewById(R.id.radio_booking_divisionOut);
		auto_agent =(AutoCompleteTextView)findViewById(R.id.auto_book_Agent);
		sp_shed=(Spinner)findViewById(R.id.sp_book_shed);
		
		save=(Button)findViewById(R.id.btn_book_save);
		save.setOnClickListener(this);
		reset=(Button)findViewById(R.id.btn_book_reset);
		reset.setOnClickListener(this);
		
		
		user =(TextView)findViewById(R.id.txt_booksession_username);
	    fname =(TextView)findViewById(R.id.txt_booksession_fid);
	    
		
		// Every value is read with "" as the default. url is the base to which "Booking" is
		// appended for each request, and fid1, km, prevKM and vehical go into the booking data as
		// they are.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		 String prefName = (shared.getString("name", ""));
		fid1 = (shared.getString("fid", ""));
		 String farmerName = (shared.getString("FarmerName",""));
		 km=(shared.getString("Km",""));
		 prevKM=(shared.getString("PrevKM",""));
		 vehical=(shared.getString("Vehicle",""));
		 dbName=(shared.getString("dbName",""));
		 url=(shared.getString("URL",""));
		 
		 user.setText(prefName);
		fname.setText(farmerName);
		
		
		
		// Back to sale: clears the division-out vehicle, branch and driver text and VehicleFlag,
		// and shows the free-text vehicle and driver fields again.
		radio_sale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vehicle="";
				identity="S";
				VehicleFlag=0;
				tv_vehicleNo.setText("");
				tv.setVisibility(View.VISIBLE);
				txt_trader.setVisibility(View.VISIBLE);
				tv_vehicleNo.setVisibility(View.GONE);
				edt_vehicle.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
				cashcollection_text.setVisibility(View.VISIBLE);
				cashcollection_edit.setVisibility(View.VISIBLE);
				
				tv_driver.setText("");
				tv_branch.setText("");
				
				txt_branch.setVisibility(View.GONE);
				tv_branch.setVisibility(View.GONE);
				tv_driver.setVisibility(View.GONE);
				edt_driver.setVisibility(View.VISIBLE);
				
			   }
				});
            	
		// Each switch to division out hides the trader and cash fields and reloads branches and
		// vehicle numbers from the server.
		radio_divisionOut.setOnClickListener(new View.OnClickListener() {
								
	    		public void onClick(View v) {
				vehicle="";
				identity="M";
				
				edt_vehicle.setText("");
				tv.setVisibility(View.GONE);
				txt_trader.setVisibility(View.GONE);
				tv_vehicleNo.setVisibility(View.VISIBLE);
				edt_vehicle.setVisibility(View.GONE);
				
				txt_branch.setVisibility(View.VISIBLE);
				tv_branch.setVisibility(View.VISIBLE);
				tv_driver.setVisibility(View.VISIBLE);
				edt_driver.setVisibility(View.GONE);
				txt_creditAmtShow.setVisibility(View.GONE);
				txt_creditAmt.setVisibility(View.GONE);
				txt_outstandingAmt.setVisibility(View.GONE);
				txt_outstandingAmtShow.setVisibility(View.GONE);
				cashcollection_text.setVisibility(View.GONE);
				cashcollection_edit.setVisibility(View.GONE);
				
				getBranch();
				getVehicleNo();
				   }
	         });
		
		tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
		  // Credit and outstanding amounts are shown only while a trader name is typed; emptying
		  // the box also clears their text.
		  if(tv.getText().toString().length()==0){
				txt_creditAmtShow.setVisibility(View.GONE);
				txt_creditAmt.setVisibility(View.GONE);
				txt_creditAmt.setText("");
				
				txt_outstandingAmtShow.setVisibility(View.GONE);
				txt_outstandingAmt.setVisibility(View.GONE);
				txt_outstandingAmt.setText("");
		  }
		  else
		  {
				txt_creditAmtShow.setVisibility(View.VISIBLE);
				txt_creditAmt.setVisibility(View.VISIBLE);
				
				txt_outstandingAmt.setVisibility(View.VISIBLE);
				txt_outstandingAmtShow.setVisibility(View.VISIBLE);
		   }
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The trader list is fetched only when the text length is exactly 3. For example,
				// typing "abcd" fetches once at "abc", and deleting back to "abc" fetches again.
				if (tv.getText().toString().length() == 3)
			      {
					String word = tv.getText().toString();
					getTraderList(word);
					
				  }
			}
		});
		
		auto_agent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Unlike the trader box, every change that leaves more than 2 characters sends a
				// new loader request.
				if (auto_agent.getText().toString().length() > 2) {
					
				  String word = auto_agent.getText().toString();
				  getAgentList(word);
				
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
        // Runs on the UI thread inside onCreate, so the screen waits for the voucher reply.
        try
		{
        	String Key = "GetVoucher";
        	username=user.getText().toString();
	    	 JSONObject json=new JSONObject();
	    	 JSONObject json1 =new JSONObject();
	    	 
	    	 
	    	 json.put("1",dbName);
	    	 json.put("2",Key);
	    	 json.put("3",username);
			 
	    	 String url1 =url + "Booking";
	    	 json1=HTTPPoster.doPost(url1, json);
		     String response=json1.get("Voucher").toString();
		     // The reply has the form rows#count. Rows are separated by "\n", and row 0 is skipped
		     // because the loop reads rows 1 to count, each split on ">" into name then id.
		     String Vcount[]=response.split("#");
		     String VoucherResponse=Vcount[0];
		     String Voucher_Count=Vcount[1];
		   
		     voucher_Count= Integer.parseInt(Voucher_Count);
		
		        
	      for(i=1;i<=voucher_Count;i++)
	      
	      {
	    	     
	    	  voucherRows=VoucherResponse.split("\n");
		      StringTokenizer tokenizer = new StringTokenizer(voucherRows[i],">");
		      
		     while  (tokenizer.hasMoreElements())
		      {
		    	  VoucherName   =  tokenizer.nextElement().toString();
			      VoucherId = tokenizer.nextElement().toString();
			      VoucherIdlist.add(VoucherId);
			      VoucherList.add(VoucherName);
		      }   
	      }
	     		// VoucherFunction only shows the dialog and returns at once, so voucherFlag is
	     		// still 0 when the check below runs on first creation.
	     		if (voucher_Count>= 1)
	    	      {
			         VoucherFunction();
	    	      }
	    	    else
	    	     {
	    	    	layout_parent.setVisibility(View.VISIBLE);
	    	     }
	
			
	     			// With exactly one voucher the form opens at once. With more it stays hidden
	     			// until OK sets voucherFlag and shows it.
	     			if (voucherFlag!=1)
	     			{ 
	     				if (voucher_Count==1)
	     				{
	     					layout_parent.setVisibility(View.VISIBLE);
	     				}
		     			if (voucher_Count>1) 
		     			{	 
		     				Toast.makeText(getBaseContext(), "Please Select Voucher", Toast.LENGTH_LONG).show();
		     			} 
	     			} 
	     			else if (voucherFlag == 1)
	     			{ 
	     				layout_parent.setVisibility(View.VISIBLE);
	     			} 
				
		}
		catch(Exception e)
		{
		    // A network failure, a missing "Voucher" key, a reply without "#" or a bad count all
		    // end here, and the shed load below still runs because it is outside the try.
		    Toast.makeText(getBaseContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}	 
        ShedSelect();
	    
    }
	
	
	 /**
	  * Replaces the trader lists with the server's matches for word. It then binds them to the
	  * trader box and arms the item click that resolves the trader id and loads its credit.
	  */
	 public void getTraderList(String word)
		{
			 try
		   		{
			        TraderIdlist.clear();
			        Trader_List.clear();
			        String Key = "Trader";
		        	JSONObject json=new JSONObject();
			
		        	json.put("1",dbName);
		        	json.put("2",Key);
		        	json.put("Word", word);
		        
				    String url1 =url + "Booking";
				    JSONObject json1=HTTPPoster.doPost(url1, json);;
				    String response=json1.get("Trader").toString();
				String Tcount[]=response.split("#");
			    String TraderResponse=Tcount[0];
			    String Trader_Count=Tcount[1];
			    
				int Trd_Count = Integer.parseInt(Trader_Count);
			
				
			for(i =1;i<=Trd_Count;i++)
		 
		 {
			traderRows = TraderResponse.split("\n");
		      trader_nm = traderRows[i];
		    
		  y =i;
		  // Rows use "$" between name and stock id. Because the loop takes two tokens per pass, a
		  // row with an odd number of tokens throws and lands in the catch.
		  StringTokenizer tokenizer = new StringTokenizer(traderRows[i],"$");
		 while  (tokenizer.hasMoreElements())
		 {
			 	TraderName   =  tokenizer.nextElement().toString();
		     	TraderStockId = tokenizer.nextElement().toString();
		     	TraderIdlist.add(TraderStockId);
		     	Trader_List.add(TraderName);
		 
		 }
		 }
		 ArrayAdapter adapter1 = new ArrayAdapter(this,android.R.layout.simple_list_item_1,Trader_List);
		
		 // Looks up the same view already held in tv and binds the new list to it.
		 tv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		tv.setAdapter(adapter1); 
		 tv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Order matters: GetTraderIDList finds the position, GetTraderID reads the id at
				// that position, and getCreditAmt sends that id.
				Selected_Trader = (String) parent.getItemAtPosition(position);
				
				GetTraderIDList();
				GetTraderID();
				     
				getCreditAmt();
				
			}
	 		});
		tv.setThreshold(1);

		
      }
	 catch (Exception e)
	 {
		Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	 }
    
  }
	/**
	 * Same flow as getTraderList for loaders: rows of "$"-separated name and id, bound to
	 * auto_agent, with a click that resolves Agent_ID.
	 */
	public void getAgentList(String word)
		{
			 try
		   		{
			        AgentIdList.clear();
			        Agentlist.clear();
			        String Key = "Agent";
			        JSONObject json=new JSONObject();
				     
				     json.put("1",dbName);
				     json.put("2",Key);
				     json.put("Word", word);
		       
					 String url1 =url + "Booking";
					 JSONObject json1=HTTPPoster.doPost(url1, json);
				     String response=json1.get("Agent").toString();
				     String Acount[]=response.split("#");
				     String AgentResponse=Acount[0];
				     String Agnt_Count=Acount[1];
				     int A_Count = Integer.parseInt(Agnt_Count);
				
				for(int i =1;i<=A_Count ;i++)
				{
			agentRows   = AgentResponse.split("\n");
		    agent_nm = agentRows[i];

			 StringTokenizer tokenizer = new StringTokenizer(agentRows[i],"$");
			 
			 while  (tokenizer.hasMoreElements())
			 {
				 	AgentName   =  tokenizer.nextElement().toString();
			     	AgentId = tokenizer.nextElement().toString();
			     	AgentIdList.add(AgentId);
			     	Agentlist.add(AgentName);
					}
					}
				
			      ArrayAdapter adp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,Agentlist);
				
					auto_agent.setAdapter(adp); 
					auto_agent.setOnItemClickListener(new OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
							Selected_Agent = (String) parent.getItemAtPosition(position);
							GetAgentIDList();
							GetAgentID();
							
						}
				 		});
					auto_agent.setThreshold(1);
			      }
			 catch (Exception e)
			 {
				Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
			 }
    }

    /**
     * Sends Trader_ID as LedgerId and expects "credit#:#outstanding". creditAmt is kept in a field
     * because onClick compares it with rate times weight.
     */
    public void getCreditAmt()
   {
    	try
    	{
    		    String Key = "Credit";
    		   
    		  	 JSONObject json=new JSONObject();
        		 JSONObject json1 =new JSONObject();
        		          
        		 	json.put("1",dbName);
        		 	json.put("2",Key);
        		 	json.put("LedgerId",Trader_ID);
        	    	 
        		    String url1 =url + "Booking";
        		 	json1=HTTPPoster.doPost(url1, json);
        		    String response=json1.get("Credit").toString();
        		    String res1[]=response.split("#:#");
        		    creditAmt=res1[0];
        		    String outstandingAmt=res1[1];
        		    
        	 txt_creditAmt.setText(creditAmt);
        	 txt_outstandingAmt.setText(outstandingAmt);
       }
   
   catch (Exception e)
	{
	  Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	}
   
   }		
   /**
    * Sends the selected shed number and fid and expects "birds::age". The bird count shown here is
    * what onClick divides the weight by.
    */
   public void getAvailableBirds()
  {
   try
	{
		    String Key = "GetAvailableBirds";
		    
		    JSONObject json=new JSONObject();
			JSONObject json1 =new JSONObject();
			    
			 json.put("1",dbName);
			 json.put("2",Key);
			 json.put("Shed",shed);
			 json.put("Fid", fid1);
	    	 
			 String url1 =url + "Booking";
			 json1=HTTPPoster.doPost(url1, json);
		     String response1=json1.get("AvailableBird").toString();
		     String res1[]=response1.split("::");
		    String AvailableBirds=res1[0];
		    String age=res1[1];
		    
	
	txt_availableBird.setText(AvailableBirds);
	txt_birdAge.setText(age);
}
catch (Exception e)
{
  Toast.makeText(getApplicationContext(),"In Exception "+ e.getMessage(), Toast.LENGTH_LONG).show();
}
}
   /**
    * A reply of "NoB" hides save so no division out can be booked. Otherwise the reply is
    * "rows;;count" with rows 1 to count read.
    */
   public void getBranch()
  {
     BranchList.clear();
     BranchIdlist.clear();
     String Key = "GetBranch";
     JSONObject json= new JSONObject();
     JSONObject json1 =new JSONObject();
  		    
     try
 	{
 	    	 
 		  json.put("1",dbName);
 		  json.put("2",Key);
 		    	 
 		  String url1 =url + "Booking";
 		  json1=HTTPPoster.doPost(url1, json);
 		  String response1=json1.get("GetBranch").toString();
 		  if(response1.equals("NoB"))
 		  {	
 			  Toast.makeText(getApplicationContext(),"Branch Not Exist !!", Toast.LENGTH_LONG).show();
 			  save.setVisibility(View.GONE);
 		  }
 		  else
 		  {
 			  String Vcount[]=response1.split(";;");
 			  String branch_Count=Vcount[1];
 			  String response11=Vcount[0];
 			  int B_Count = Integer.parseInt(branch_Count);
 			  for(int i =1;i<=B_Count;i++)
 				{
 					 String rows[]  = response11.split("\n");
 					 // StringTokenizer treats each character of "#:#" as a delimiter, so
 					 // "Main#:#12" gives "Main" then "12". A name containing ':' or '#' would be
 					 // cut.
 					 StringTokenizer tokenizer = new StringTokenizer(rows[i],"#:#");
 					 while  (tokenizer.hasMoreElements())
 					 {
 						 BranchName   =  tokenizer.nextElement().toString();
 						 BranchId = tokenizer.nextElement().toString();
 						 BranchIdlist.add(BranchId);
 						 BranchList.add(BranchName);
 					}
 					 // The adapter is rebuilt over the same growing list once per row, so the one
 					 // set on the last pass holds every row.
 					 ArrayAdapter adp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,BranchList);
 					 tv_branch.setAdapter(adp); 
 					 tv_branch.setOnItemClickListener(new OnItemClickListener() {
 								
 								@Override
 								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
 									// BranchId finds the position, GetBranchID sets Branch_ID, and
 									// getEmployee then loads that branch's drivers.
 									SelectedBranch = (String) parent.getItemAtPosition(position);
 																	
 									BranchId();
 									GetBranchID();
 									getEmployee();
 								}
 						 	});
 					 tv_branch.setThreshold(1);	
 	    	}	
 		 }
 	}
 	
 	catch (Exception e)
 	{
 	   Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
 	}
}
   /**
    * Loads the employees of Branch_ID in the same "rows;;count" format; "NoB" hides save.
    */
   public void getEmployee()
   {  
	     EmpList.clear();
	     EmpIdlist.clear();
	     String Key = "GetEmployee";
	     JSONObject json= new JSONObject();
	     JSONObject json1 =new JSONObject();
	  		    
	     try
	 	{
	 	    	 
	 		  json.put("1",dbName);
	 		  json.put("2",Key);
	 		  json.put("Branch_ID", Branch_ID);
	 		    	 
	 		  String url1 =url + "Booking";
	 		  json1=HTTPPoster.doPost(url1, json);
	 		
	 		  String response1=json1.get("GetEmployee").toString();
	 		  if(response1.equals("NoB"))
	 		  {	
	 			  Toast.makeText(getApplicationContext(),"Employee Not Present !!", Toast.LENGTH_LONG).show();
	 			  save.setVisibility(View.GONE);
	 		  }
	 		  else
	 		  {
	 			  String Ecount[]=response1.split(";;");
	 			  String emp_Count=Ecount[1];
	 			  String response11=Ecount[0];
	 			  
	 			  int B_Count = Integer.parseInt(emp_Count);
	 			  for(int i =1;i<=B_Count;i++)
	 				{
	 					 String rows[]  = response11.split("\n");
	 					 StringTokenizer tokenizer = new StringTokenizer(rows[i],"#:#");
	 					 while  (tokenizer.hasMoreElements())
	 					 {
	 						EmpName   =  tokenizer.nextElement().toString();
	 						EmpId = tokenizer.nextElement().toString();
	 						EmpIdlist.add(EmpId);
	 						EmpList.add(EmpName);
	 					}
	 					 ArrayAdapter adp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,EmpList);
	 					 tv_driver.setAdapter(adp); 
	 					 tv_driver.setOnItemClickListener(new OnItemClickListener() {
	 								
	 								@Override
	 								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	 									// Picking a driver resolves Driver_ID, which onClick later
	 									// puts in place of the driver name for a division out.
	 									SelectedDriver = (String) parent.getItemAtPosition(position);
	 																	
	 									GetDriverIDList();
	 									GetDriverID();
	 								}
	 						 	});
	 					 tv_driver.setThreshold(1);	
	 	    	}	
	 		 }
	 	}
	 	
	 	catch (Exception e)
	 	{
	 	   Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	 	}
   }
  /**
   * "NoDB" hides save. Otherwise the reply is "rows#:#count", cut with the regex split, and each
   * row is a whole vehicle number with no tokenizing.
   */
  public void getVehicleNo()
 {
      String Key = "GetVehicle";
      JSONObject json= new JSONObject();
      JSONObject json1 =new JSONObject();
	  		         	
      try
	 {
		 json.put("1",dbName);
		 json.put("2",Key);
		 String url1 =url + "Booking";
		 json1=HTTPPoster.doPost(url1, json);
		 String response1=json1.get("VehicleNo").toString();
		  if(response1.equals("NoDB"))
		  {	
			  Toast.makeText(getApplicationContext(),"Trading Module Not Assign !!", Toast.LENGTH_LONG).show();
			  save.setVisibility(View.GONE);
		  }
		  else
		  {
			  String Vcount[]=response1.split("#:#");
			  String Vehi_Count=Vcount[1];
			  String response11=Vcount[0];
			  int V_Count = Integer.parseInt(Vehi_Count);
			  for(int i =1;i<=V_Count;i++)
			  {
				  String rows[]  = response11.split("\n");
				  // Entries are appended to VehicleNoList, which vehicleNoValidation checks the
				  // typed number against.
				  VehicleNoList.add(rows[i]);
				  ArrayAdapter adp = new ArrayAdapter(this,android.R.layout.simple_list_item_1,VehicleNoList);
				  tv_vehicleNo.setAdapter(adp); 
				  tv_vehicleNo.setOnItemClickListener(new OnItemClickListener() {
					  	
					  @Override
					  public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
						  SelectedVehicle = (String) parent.getItemAtPosition(position);
					  }
				  	});
				  tv_vehicleNo.setThreshold(1);	
	    	 }	
		  }
	 }
	catch (Exception e)
	{
	    Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
	/**
	 * Loads the sheds for this fid and supervisor into three parallel lists: names shown in the
	 * spinner, numbers used as shed, and average body weights used to prefill size.
	 */
	public void ShedSelect()
	{
		String Key = "Shed";
		JSONObject json=new JSONObject();
		try
	      {
			username=user.getText().toString();
			json.put("fid",fid1);
	    	json.put("supid",username);
	    	json.put("1",dbName);
	    	json.put("2",Key);
	    	String url1 =url + "Booking";
		    JSONObject json1=HTTPPoster.doPost(url1, json);
		    
		    shedResponse=json1.get("Shed").toString();
	    	String Scount[] = shedResponse.split("\nn");
	    	String Shed_Count = Scount[1];
	    	int S_Count = Integer.parseInt(Shed_Count);
				
		    for (int i = 1;i<=S_Count;i++)
	       {
			 String rows[]  = shedResponse.split("\n");
			 StringTokenizer strTokenozor = new StringTokenizer(rows[i],"#:#");
			 while (strTokenozor.hasMoreElements())
			 {
	 		 shed_name =strTokenozor.nextElement().toString();
	 		 shed_no =strTokenozor.nextElement().toString();
	 		 String avg_body_wt =strTokenozor.nextElement().toString();
			 shedNoList.add(shed_no);
			 shedNameList.add(shed_name);
			 avgBodyWtList.add(avg_body_wt);
			 }
	        
		 ArrayAdapter dataAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, shedNameList);
		 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 sp_shed.setAdapter(dataAdapter);
		 sp_shed.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				// s_cnt keeps the position. A positive average weight prefills size; zero or less
				// clears it. get_shedNo must run before getAvailableBirds because the bird request
				// sends the shed it sets.
				s_cnt=pos;
			   	String size = avgBodyWtList.get(pos);
			   	if(Float.parseFloat(size)>0){
			   		edt_size.setText(avgBodyWtList.get(pos));
			   	}else{
			   		edt_size.setText("");
			   	}
				get_shedNo();
				getAvailableBirds();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

		});
			}
	}
catch (Exception e)
     {
       Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	 }
  }
     /**
      * Set on each save attempt from the size range check; 1 blocks the booking.
      */
     int avgWtFlag=0;
     public void onClick(View v) {
			switch (v.getId()) {
		case (R.id.btn_book_save):
		
		wt=edt_wt.getText().toString();
		rate=edt_rate.getText().toString(); 
		size=edt_size.getText().toString();
		contact=edt_contact.getText().toString();
		cash_collection=cashcollection_edit.getText().toString();
		int bflag=0;
		
		// Mode-specific inputs. Sale reads the free-text vehicle and driver fields; division out
		// reads the picker boxes and requires a branch text.
		if (identity.equals("S")) 
		{
			// A sale books no branch; the literal "NULL" is what the booking data carries. Driver
			// and branch checks of an earlier division-out save do not apply to it.
			Branch_ID="NULL";
			DriverFlag=0;
			BranchFlag=0;
			vehicle=edt_vehicle.getText().toString();	
			driver=edt_driver.getText().toString();
		}
		else if (identity.equals("M")) 
		{
			vehicle=tv_vehicleNo.getText().toString();	
			driver=tv_driver.getText().toString();
			String branch=tv_branch.getText().toString();
			// Division out needs a branch typed in. Trader and name checks of an earlier sale save
			// do not apply to it.
			if(branch.length()==0){bflag=1;}
			traderFlag=0;
			flag1=0;
		}
		
		float rate_float=0,size_float=0,wt_float=0;
		// A lone "." or an empty size stays 0. The range is inclusive: 0.3 and 5 pass, while 0.25
		// or an empty size set avgWtFlag to 1.
		if(size.equals("") || size.equals(".")){}else{size_float = Float.parseFloat(size);}
		if(size_float>=0.3 &&size_float<=5){avgWtFlag=0;}else{avgWtFlag=1;}
		
		// shed is null until a shed has been selected, so a booking cannot go out without one.
		if(bflag==1 || wt.equals(".") || rate.equals(".") || size.equals(".") || wt.length()==0 || rate.length()==0
    			|| size.length()==0 || driver.length()==0 || vehical==null || vehicle.length()==0 
    			|| contact.length()==0 || shed==null)
    	{
    		Toast.makeText(getApplicationContext(), "Please Fill All Data",Toast.LENGTH_LONG).show(); 
    	}
		else if(avgWtFlag==1)
		{	Toast.makeText(getApplicationContext(), "Please Check Average Size",Toast.LENGTH_LONG).show(); }
    	else
    	{
    		// An empty or "." weight or rate stays 0 and is rejected just below. An empty
    		// creditAmt (no trader picked) counts as no limit.
    		wt_float=0;rate_float=0;float creditAmtFloat=0;
    		if(wt.equals("") || wt.equals(".")){}else{wt_float = Float.parseFloat(wt);}
    		if(rate.equals("") || rate.equals(".")){}else{rate_float = Float.parseFloat(rate);}
   		    if(creditAmt.equals("")){}else{creditAmtFloat=Float.parseFloat(creditAmt);}
   		    
   		    // For example, rate 100 and weight 50 give 5000. Against a credit of 4000 that adds
   		    // "Credit Limit Exceed !" to the success message, but it does not block the save.
   		    float transactionAmt = rate_float*wt_float;
	    	
		    if(creditAmtFloat==0){setAlert="";}
   		    else if(creditAmtFloat<transactionAmt)
	    				{ setAlert="Credit Limit Exceed !";
	    				}
	    	else{setAlert="";}
	    		
    		if(size_float<=0 || wt_float<=0 || rate_float<=0)
    		{
    			Toast.makeText(getApplicationContext(), "Please Fill All Data",Toast.LENGTH_LONG).show();  
    		}
    		else
    		{
    			float birdQtyInt=0;
        	    String birdsQty=txt_availableBird.getText().toString();
        	    // An empty bird count gives 0, and a positive weight divided by 0 is Infinity,
        	    // which fails the check. With 100 birds, a weight of 500 passes (ratio 5) and 501
        	    // fails.
        	    if(birdsQty.trim().equals("")){birdQtyInt=0;}else{birdQtyInt=Float.parseFloat(birdsQty);}
        		
        		if(!((wt_float/birdQtyInt)<=5))
        		{
        			Toast.makeText(getApplicationContext(), "Please Check Weight and available Birds",Toast.LENGTH_LONG).show();
        		}
        		else
        		{
        			// For a division out, vehicle, driver and branch must equal picks from the
        			// server lists. driver is then replaced by the picked driver's id.
        			if(identity.equals("M"))
        			{
        				vehicleNoValidation();
        				DriverNameValidation();
        				BranchNameValidation();
        				driver=Driver_ID;
        			}
        			// Selected_Agent is null until a loader is picked, so without a pick agentFlag
        			// keeps whatever it last held (0 at start).
        			if(Selected_Agent != null){AgentNameValidation();}
        			
        			// Only the first failing check is reported, in the order vehicle, loader,
        			// driver, branch.
        			if (VehicleFlag==1)
                	{ Toast.makeText(getApplicationContext(), "Please Enter Register Vehicle Number",Toast.LENGTH_LONG).show(); 
                	} 
                	else if (agentFlag==1)
                	{ Toast.makeText(getApplicationContext(), "Please Enter Register Loader Name",Toast.LENGTH_LONG).show(); 
                	} 
        			else if (DriverFlag==1)
                	{ Toast.makeText(getApplicationContext(), "Please Enter Register Driver Name",Toast.LENGTH_LONG).show(); 
                	} 
                	else if (BranchFlag==1)
                	{ Toast.makeText(getApplicationContext(), "Please Enter Register Branch Name",Toast.LENGTH_LONG).show();
                	}
                	else 
                	{
                		// A loader amount without any picked loader gives 1; loader text with no
                		// amount gives 2; otherwise 0.
                		agentCommission();
                		if(commiFlag==1)
                		{ Toast.makeText(getApplicationContext(), "Please Check loader Amt. and Enter Loader Name",
                				Toast.LENGTH_LONG).show();
                		}
                		else if(commiFlag==2)
                		{
                			Toast.makeText(getApplicationContext(), "Please Enter loader Amt. for Selected Loader",Toast.LENGTH_LONG).show();
                		}
                		else if(commiFlag==0)
                		{
               				// These set flag, and for a sale traderFlag and flag1, which save()
               				// reads next. Without them save() would judge on values left from an
               				// earlier attempt.
               				ValidVehicleNo();
               				if (identity.equals("S")) { TraderNameValidation();ValidName();}
               				save();
               			}
                	}
        		}
    		}
    	}
    	
		break;
    	case R.id.btn_book_reset:
    	   	
    	reset();
    	
		break;
		
		default:
		break;
	 }
	}
    public void save() 
    {
    	// Checks run in order: a contact shorter than 10 characters, then a driver name that is
    	// not letters only (sale), then a trader not picked, then flag must be 1. Any other flag
    	// value gives the vehicle-number message at the end.
    	if(contact.length()<10)
		{  Toast.makeText(getApplicationContext(), "Please enter \n valid moblie number", 
					Toast.LENGTH_SHORT).show();
		}
		else if(flag1==2)
		{ Toast.makeText(getApplicationContext(), "Please enter\n valid Name ", Toast.LENGTH_SHORT).show();
		}
		else if(traderFlag==1)
		{ Toast.makeText(getApplicationContext(), "Please Enter Register Trader Name", Toast.LENGTH_SHORT).show();
		}
		else if (flag==1)
		{ 
			String comm=edt_comm.getText().toString();
			username=user.getText().toString();
			JSONObject json=new JSONObject();
			JSONObject json1=new JSONObject();
			String Key = "InsertBooking";
	       
	       try {
	    	   // Only a sale carries a trader. The picked one stays for a sale saved after this.
	    	   String trader = Trader_ID;
	    	   if (!identity.equals("S"))
	    	   { 
	    		   trader="";
	    	   }
	    	   if(Selected_Agent==null){Agent_ID="NULL";}
	    	   // A loader box cleared after a pick books no loader.
	    	   String agent = auto_agent.getText().length()==0 ? "NULL" : Agent_ID;
	    	   
	    	   // Coordinates as last reported by onLocationChanged, turned to text such as "0.0"
	    	   // when no fix has arrived.
	    	   lati = latitude+"";
	    	   longi = longitude+"";	  
	    	   TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    	   imei="0000000000";
	    	   
	    	  
			   json.put("1",dbName);
	    	   json.put("2",Key);
			   // The fields are positional and joined with "#:#", so the order here is the record
			   // layout. Adding or moving a field shifts every later position, and a value
			   // containing "#:#" would do the same.
			   String data =username+"#:#"+fid1+"#:#"+trader+"#:#"+agent+"#:#"+
	   	               wt+"#:#"+rate+"#:#"+size+"#:#"+driver+"#:#"+contact+"#:#"+
	   	               vehicle+"#:#"+comm+"#:#"+shed+"#:#"+km+"#:#"+vehical+"#:#"+
	   	               prevKM+"#:#"+identity+"#:#"+voucher_id+"#:#"+lati+"#:#"+longi+"#:#"+
	   	               imei+"#:#"+Branch_ID+"#:#"+cash_collection;
			   json.put("Data",data);
			   String url1 =url + "Booking";
			   json1=HTTPPoster.doPost(url1, json);
			   // The reply is checked in this order: "#" means the quantity is above stock, with
			   // the stock after "#"; "::" means booked with a weight warning, with the voucher
			   // number after "::"; "99" and "98" are the two lock messages; anything else is the
			   // voucher number itself.
			   String bookRespose=json1.get("value2").toString();
			   
			   if(bookRespose.contains("#"))
			   {
				   	String voucher[] = bookRespose.split("#");	
					String stock_qty = voucher[1];
					Toast.makeText(getApplicationContext(), "Enter quantity is not greater than Stock "+stock_qty, Toast.LENGTH_LONG).show(); 
			   }
			   else if(bookRespose.contains("::"))
			   {
				   String ref_no = bookRespose.split("::")[1];
				   
					// Save is disabled once a voucher is issued so the same booking cannot be
					// posted twice from this screen.
					save.setEnabled(false); 
				    AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
			        altDialog.setMessage("Your Voucher No. "+ ref_no + " " + "\n But Weight Exceeds " + setAlert );
			  
			        altDialog.setNeutralButton("OK",new DialogInterface.OnClickListener(){
			      	  
			        	public void onClick(DialogInterface dialog,int which) {
			        		Intent i = new Intent();
			        		i.setClass(getBaseContext(),SupervisorGridActivity.class);
			        		startActivity(i); 
			        	   }
			                            });
			        altDialog.show();
		  
			   }
			   else if(bookRespose.equals("99")) { Toast.makeText(getApplicationContext(), "Back Dated Entry is Locked...!",Toast.LENGTH_LONG).show(); }
			   else if(bookRespose.equals("98")) { Toast.makeText(getApplicationContext(), "This Period is Locked...!",Toast.LENGTH_LONG).show(); }
			   else
			   {
				// Plain success: the whole reply is shown as the voucher number, followed by any
				// credit alert.
				save.setEnabled(false);
				String voucher = bookRespose;
			    AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
			    altDialog.setMessage("Your Voucher No. "+ voucher + " " + setAlert);
			  
			    altDialog.setNeutralButton("OK",new DialogInterface.OnClickListener(){
			      	  
			    	public void onClick(DialogInterface dialog,int which) {
			    		Intent i = new Intent();
			    		i.setClass(getBaseContext(),SupervisorGridActivity.class);
			    		startActivity(i); 
			        	   }
			                            });
			    altDialog.show();
			   }
		} 
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show(); }
	      	
		}
		else {
	Toast.makeText(getApplicationContext(),"Don't Give\n" + "'Space' or '-' in Vehicle No", Toast.LENGTH_SHORT).show();
		
	      } 
     
    }
    /**
     * Required by OnItemSelectedListener; the spinners here use their own anonymous listeners
     * instead.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
 
     }
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * Agent_Count ends as the position of the first name equal to Selected_Agent. If none matches
	 * it equals the list size, and GetAgentID would then throw IndexOutOfBoundsException.
	 */
	public void GetAgentIDList() {
	      Agent_Count =0;
		  for(int j = 0; j < Agentlist.size() ; j++)
		   {
			   if(Selected_Agent.equals(Agentlist.get(j)))
				  break;
			   Agent_Count++;
		   }
	   }
	
	public void GetAgentID() {
		Agent_ID = AgentIdList.get(Agent_Count);
	   }
	
	 /**
	  * Reads the loader amount and text fresh on each save. An empty or "." amount counts as 0.
	  */
	 public void agentCommission()
		{ String a_commi= edt_comm.getText().toString();
		  String enter_agent = ""+ auto_agent.getEditableText();
		  commi_float = 0;
		  
		     if(a_commi.equals("") || a_commi.equals(".")){}
		     else{commi_float = Float.parseFloat(a_commi); }
			
			 if(Selected_Agent == null && commi_float > 0)
				 {
				 commiFlag = 1; 
				 }
		     
			 else if (enter_agent.length() > 0 && (commi_float == 0 || a_commi.equals("")))
			    	commiFlag = 2;
			 else
				 commiFlag = 0;
			 
		}

	 /**
	  * A typed text that differs from the picked trader drops the pick. Because == compares
	  * references, the test holds for the "" literals set here and in the field start value, since
	  * equal literals are interned. When neither branch applies, traderFlag keeps its last value.
	  */
	 public void TraderNameValidation()
		{
		  String dummy=""+ tv.getEditableText();
	      if(!dummy.equals(Selected_Trader)){Selected_Trader="";}
	      if(Trader_List.contains(Selected_Trader))
		      traderFlag = 0;
		  if(Selected_Trader== "")
		    	traderFlag = 1;
		} 
	 public void GetTraderIDList()
	{
	    Trader_Count = 0;
	    int i = 0;
	    for(i = 0; i < Trader_List.size() ; i++) 
	     {
	      if (Selected_Trader.equals(Trader_List.get(i))) 
	       {
			    break;
	       }
	      Trader_Count++;
	     }
	    }
	   
	 /**
	  * Sets shed to shedNoList.get(s_cnt) when s_cnt is in range and otherwise leaves shed as it
	  * was.
	  */
	 public void get_shedNo()
		{
				int len = shedNoList.size();
				int i=0;
				for(i=0; i<len;i++)
				{
					if(i==s_cnt)
					{
						shed =shedNoList.get(i); 
						break;
					}
				}
		}
	 /*************Driver ID   ********/
		public void GetDriverIDList()
		{
		    // Same search as the loader one: the position of the first matching employee name, or
		    // the list size when there is none.
		    Driver_Count = 0;
		    int i = 0;
		    for(i = 0; i < EmpList.size() ; i++) 
		     {
		      if(SelectedDriver.equals(EmpList.get(i))) 
		       {
				   break;
		       }
		      Driver_Count++;
		     }
		    }
		public void GetDriverID() {
			Driver_ID = EmpIdlist.get(Driver_Count);
		 }
	/************ Branch ID ************/	
		public void BranchId() {
		    // Position of the first branch name equal to SelectedBranch, or the list size when
		    // there is none, read next by GetBranchID.
		    branch_Count = 0;
		    int i = 0;
		    for(i = 0; i < BranchList.size() ; i++)
		     {
		      if (SelectedBranch.equals(BranchList.get(i))) 
		      { 
		    	break;
		      }
		      branch_Count++;
		      }
		 }	
		public void GetBranchID() {
		Branch_ID = BranchIdlist.get(branch_Count);
		} 
		 
	 /**
	  * Same rule as the trader check: the branch text must equal the picked branch, and otherwise
	  * BranchFlag becomes 1.
	  */
	 public void BranchNameValidation()
		{
		  String dummy=""+ tv_branch.getEditableText();
	      if(!dummy.equals(SelectedBranch)){SelectedBranch="";}
	      if(BranchList.contains(SelectedBranch))
		      BranchFlag = 0;
		  if(SelectedBranch== "")
			    BranchFlag = 1;
		}
	 
	 /******Driver  ***********/
	 
	 public void DriverNameValidation()
		{
		  String dummy=""+ tv_driver.getEditableText();
	      if(!dummy.equals(SelectedDriver)){SelectedDriver="";}
	      if(EmpList.contains(SelectedDriver))
		      DriverFlag = 0;
		  if(SelectedDriver== "")
			    DriverFlag = 1;
		} 
	 public void GetTraderID() {
			Trader_ID = TraderIdlist.get(Trader_Count);
		} 
	/**
	 * Copies the loader name (not its id) at position cnt1 into Agent_ID, and leaves it unchanged
	 * when cnt1 is out of range.
	 */
	public void AgentId()
		{
			int len = Agentlist.size();
			int i=0;
			for(i=0; i<len;i++)
			{
				if(i==cnt1)
				{
					Agent_ID =Agentlist.get(i); 
					break;
				}
			}
		}
	/**
	 * With a pick of "Alpha", text "Alpha" gives agentFlag 0 and text "Alp" gives 1. Empty text
	 * with a zero amount gives 0 even when the names differ, since that last check runs after the
	 * others.
	 */
	public void AgentNameValidation()
		{
		  String comm=edt_comm.getText().toString();
		  String enter_agent = ""+ auto_agent.getEditableText();
		  int agent_commi_flag=0;
		  if(comm.equals("") || comm.equals(".")){agent_comm_float = 0;}
		     else {agent_comm_float = Float.parseFloat(comm);}
		  
		  if(!enter_agent.equals(Selected_Agent))
		  {
			 agent_commi_flag=1; 
		  }
		  if(Agentlist.contains(Selected_Agent))
		      agentFlag = 0;
		  if(agent_commi_flag==1)
			      agentFlag = 1;
		  if(enter_agent.length()==0 && (agent_comm_float == 0))
		 	{
		       agentFlag = 0; 
		    }
			 
		}
	public void ValidName() 
	{
		String driverNm;
		// Reads the driver text again and removes all whitespace before matching, so "Driver One"
		// passes as "DriverOne" while "Driver 1" or "D.One" set flag1 to 2.
		driver =edt_driver.getText().toString();  
	    driverNm=driver.trim().replaceAll("\\s+","");
	    Pattern re = Pattern.compile("[a-zA-Z]+");
	    Matcher m = re.matcher(driverNm);
	    boolean numberFound = m.matches();
	   if (numberFound)
	   {
	    flag1=1;
	        }
	    else
	    {
	    	flag1=2;
	      }
      }
	public void vehicleNoValidation()
	{
	  // The typed vehicle must equal the picked one, and a pick not in VehicleNoList leaves
	  // VehicleFlag as it was.
	  String dummy=""+ tv_vehicleNo.getEditableText();
      if(!dummy.equals(SelectedVehicle)){SelectedVehicle="";}
      if(VehicleNoList.contains(SelectedVehicle))
	      VehicleFlag = 0;
	  if(SelectedVehicle== "")
		    VehicleFlag = 1;
	}
 	/**
 	 * Any full match among the eleven patterns sets flag to 1. "AB12CD3456" matches the first,
 	 * while "AB-12-CD-3456" matches none because of the hyphens, so flag becomes 2.
 	 */
 	public void ValidVehicleNo() 
 	{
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
		 Pattern re10 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{1}");
		 Matcher m = re.matcher(vehicle);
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
		 
		 if ((numberFound==false) && (numberFound1==false) && (numberFound2==false) && (numberFound3==false) && (numberFound4==false) 
				 && (numberFound5==false)&& (numberFound6==false)&& (numberFound7==false)&& (numberFound8==false)&&
				 (numberFound9==false)&&(numberFound10==false))
	   {
	    flag = 2;
	   }
	   else{
	    flag = 1;
	       }
	      }
	

	/**
	 * Clears only the typed inputs; picks, ids, flags and the branch, driver and loader boxes keep
	 * their values.
	 */
	public void reset()
	{ 
		edt_wt.setText("");
		edt_rate.setText("");
		edt_size.setText("");
		edt_driver.setText("");
		edt_comm.setText("");
		edt_vehicle.setText("");
		edt_contact.setText("");
		tv_vehicleNo.setText("");
	}
	
	/**
	 * Builds the voucher dialog. The loop binds the same list voucher_Count times, and the last
	 * binding is the one in effect.
	 */
	public void VoucherFunction() {
		final Dialog dialog2 = new Dialog(context);
		dialog2.setContentView(R.layout.voucher_id_window);
		dialog2.setTitle("Select Voucher");
		sp_voucherIdForm_voucher=(Spinner)dialog2.findViewById(R.id.sp_voucherIdForm_voucher);
		ok=(Button)dialog2.findViewById(R.id.btn_voucherIdForm_ok);
		 for(int i=1;i<=voucher_Count;i++)
	    {
		   ArrayAdapter dataAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, VoucherList);
		   dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   sp_voucherIdForm_voucher.setAdapter(dataAdapter);
		
		   sp_voucherIdForm_voucher.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Each selection stores its position in vcnt and resolves voucher_id at once, so
				// the id sent with the booking is the voucher shown when OK is pressed.
				SelectedVoucher = parent.getItemAtPosition(pos).toString();
				vcnt =pos;
				getVoucherId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

		});
	}
		// OK is the only way the dialog shows the form and sets voucherFlag; cancelling it
		// otherwise leaves the form hidden.
		ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				layout_parent.setVisibility(View.VISIBLE);
				voucherFlag = 1;
				dialog2.cancel();
			}
		});
		dialog2.show();
		
	}
	
	/**
	 * Sets voucher_id to the id at the spinner position vcnt, or leaves it unchanged when vcnt is
	 * out of range.
	 */
	public void getVoucherId()
	{
		int len = VoucherIdlist.size();
		int i=0;
		for(i=0; i<len;i++)
		{
			if(i==vcnt)
			{
				voucher_id =VoucherIdlist.get(i); 
				break;
			}
		}
	}

	/**
	 * Opens the supervisor grid with FLAG_ACTIVITY_CLEAR_TOP instead of calling super, so back
	 * always leads there.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent myintent = new Intent(this,SupervisorGridActivity.class); 
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(myintent);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	
	}
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Updates start only after the client connects. onLocationChanged then keeps latitude and
		// longitude current for save().
		mLocationClient.requestLocationUpdates(REQUEST, this);
		
	}
	
	@Override
	public void onDisconnected()
	{
	
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		
	}
	public void onPause()
	{
		super.onPause();

		// Disconnecting on pause stops updates while the screen is not shown; onResume connects
		// again.
		if(mLocationClient != null)
		{
		
			mLocationClient.disconnect();
		}
	}
	protected void onResume()
	{
		super.onResume();
		setUpLocationClientIfNeeded();
		// setUpLocationClientIfNeeded runs first so the client exists on the first resume; later
		// resumes reuse it.
		mLocationClient.connect(); 
		
	}
	private void setUpLocationClientIfNeeded()
	{
	   // Creates the client once with this activity as both connection and failure callback.
	   if(mLocationClient == null)
	   {
			mLocationClient = new LocationClient(
					getApplicationContext(),this,this); 
		}
	}
	
}
