/*
 * Shows a bird-balance report screen that asks a server for counts and draws drill-down tables:
 * branches first, then the lines of one branch, then the farmers of one line. Every request is a
 * JSON post to the stored base URL plus "Report", carrying the database name under "1" and a
 * request key under "2". Each reply is a text field split on "::", on newlines and on '#' and ':'
 * tokens. onCreate reads the URL, database name and employee id, decides which location boxes are
 * usable and fetches the overall total; the Show button then runs the first query on a background
 * task, and clickable cells call setLine_Layout and setZoneWise_BranchWise_Layout, which post
 * their own requests on the main thread. These steps share item_Count, the selected ids,
 * branch_name, line_name and the parsed lists, so setLayout must only follow a parse by
 * get_ZoneWise_BranchWise_Birds.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_BirdBalanceActivity extends Activity implements OnClickListener {
	
	SharedPreferences myprefs;
	/**
	 * Preferences file read in onCreate for the base URL, the database name and the employee id
	 * that every request carries.
	 */
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Created in the Show task's onPreExecute, which always runs before its onPostExecute, so the
	 * null check there passes whenever the task has started.
	 */
	private ProgressDialog pd;
	
	TextView txt_totalbirds,txt_agewisebirds,txt_wt_birds,txt_Line,txt_zone,txt_age;
	AutoCompleteTextView auto_zone,auto_branch;
	TableLayout layout,layout1,layout2;
	Spinner sp_age,sp_wt,sp_agewise;
	Button btn_age,btn_wt,btn_branch_zone;
	/**
	 * Last parsed production cost, shared scratch space: the parsers overwrite it while checking
	 * each row's cost, and the table builders overwrite it again to pick the row colour.
	 */
	float Prod_float;

	/**
	 * Rows of the last zone reply, split on newlines by getZone.
	 */
	String[] str;
	
	/**
	 * Key is reassigned by each request method before it is posted, so its initial value is never
	 * sent; getZone and getBranch use locals instead. branch_name holds a branch id, not a name:
	 * it is what setLine_Layout sends as SelectedbranchId.
	 */
	String Emp_zone_id = "",branch_id = "",zone_counter,zone_id = "",zone_name,zone_nm,
			br_name,br_id,dbName,url,url1,get_dbName,Key="Total_sale",farmer_name,tot_birds = "",select_wt,
			select_age,select_agewise,prod_cost,bal_bird,SelectedId,tot_mort,tot_sold,
			branch_name = "";
	
	/**
	 * item_Count is the row count of whichever reply was parsed last, and each table builder sizes
	 * its arrays as item_Count+1. flag_birdBalance is 1 for a branch reply and any other value
	 * means a line reply.
	 */
	int zone_count = 0,item_Count=0,flag_birdBalance=0;
	
	/**
	 * View arrays are rebuilt by each table builder and indexed from 1 to match table rows.
	 * Several are reused across tables: edt_farmerName and edt_currAge hold the zone and branch
	 * cells in setLayout but the farmer and age cells in the farmer table.
	 */
	TextView[] edt_Sr_No,edt_Sr_No1;
	TextView[] edt_branch,edt_sold,edt_mort,edt_prodCost,edt_bal_birds;
	TextView[] edt_Sr1,edt_currAge,edt_balBird;
	TextView[] edt_farmerName,edt_Sr,edt_LineId,edt_LineName;
	TextView[] txt,txt1;
	TextView[] edt_Sr2,edt_branch_id;

	TableRow[] tableRow,tableRow1,tableRow2,tr;
	/**
	 * Parallel lists: entries at the same index belong to one row. FarmerNameList through SoldList
	 * hold the farmer table; LineNameList, balance_BirdsList and LineIDList hold the line table.
	 */
	List<String> BranchList = new ArrayList<String>();
	List<String> FarmerNameList = new ArrayList<String>();
	List<String> LineNameList = new ArrayList<String>();
	List<String> LineIDList = new ArrayList<String>();
	List<String> balance_BirdsList = new ArrayList<String>();
	List<String> CurrAgeList = new ArrayList<String>();
	List<String> ProdCostList = new ArrayList<String>();
	List<String> BalBirdsList = new ArrayList<String>();
	List<String> MortList = new ArrayList<String>();
	List<String> SoldList = new ArrayList<String>();
	
	
	/**
	 * branchIdList/branchNameList and ZoneIdList/ZoneNameList back the branch and zone
	 * suggestions, kept in step so one index gives a name and its id. NameList through balanceList
	 * plus branchIDList hold the branch table.
	 */
	List<String> branchIdList = new ArrayList<String>();
	List<String> branchNameList = new ArrayList<String>();
	List<String> ZoneIdList = new ArrayList<String>();
	List<String> ZoneNameList = new ArrayList<String>();
	List<String> NameList = new ArrayList<String>();
	List<String> branchList = new ArrayList<String>();
	List<String> branchIDList = new ArrayList<String>();
	List<String> CostList = new ArrayList<String>();
	List<String> balanceList = new ArrayList<String>();
	
	/**
	 * SelectedZoneId and SelectedbranchId hold ids picked from the suggestion lists and go out
	 * with the report requests. An empty zone box clears SelectedZoneId before each report
	 * request; an empty branch box clears SelectedbranchId before the Show query.
	 */
	String   selectedzone,emp_id = "",line_name="";
	String SelectedZone = "", Selectedbranch = "",SelectedZoneId = "", SelectedbranchId = "";
	
	/**
	 * y ends as the last zone row index read by getZone; selectedZoneCount and selectedbranchCount
	 * are the list positions found for the picked names.
	 */
	int y = 0, selectedZoneCount = 0, 
			selectedbranchCount = 0;

	/**
	 * The activity itself, kept so the background task can build its dialog with an activity
	 * context.
	 */
	final Context context = this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_birds_balance);
		
		txt_zone = (TextView)findViewById(R.id.txt_r_birdbalance_zone);
		txt_totalbirds = (TextView)findViewById(R.id.txt_r_birdsbalance_totBirds);
		txt_agewisebirds = (TextView)findViewById(R.id.txt_r_birdbalance_age);
		txt_wt_birds = (TextView)findViewById(R.id.txt_r_birdsbalance_wtwise_birds);
		txt_Line =(TextView)findViewById(R.id.txt_line_name);
		sp_age = (Spinner)findViewById(R.id.sp_r_birdbalance_age);
		sp_agewise = (Spinner)findViewById(R.id.sp_r_birdbalance_agewise);
		sp_wt = (Spinner)findViewById(R.id.sp_r_birdsbalance_wt);
		auto_zone = (AutoCompleteTextView)findViewById(R.id.auto_r_birdbalance_zone);
		auto_branch = (AutoCompleteTextView)findViewById(R.id.auto_r_birdbalance_branch);
		layout = (TableLayout)findViewById(R.id.layout_r_birdBal);
		layout1 = (TableLayout)findViewById(R.id.layout_r_farmer);
		layout2 = (TableLayout)findViewById(R.id.layout_r_line);
		
		//Initializing Buttons on OnClick Events
		 btn_age = (Button) findViewById(R.id.btn_r_birdsbalance_age_show);
		 btn_age.setOnClickListener(this);
		 
		 btn_wt = (Button) findViewById(R.id.btn_r_birdsbalance_bodywt_show);
		 btn_wt.setOnClickListener(this);

		btn_branch_zone = (Button) findViewById(R.id.btn_r_birdbalance_zone_show);
		btn_branch_zone.setOnClickListener(this);

		//Accessing Shared Preferences
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Preferences are read before GetBranch_Zone and BBalance_TotalBirds below, since both
		// post to url with dbName straight away.
		dbName = (shared.getString("admin_dbName", ""));
		url= (shared.getString("URL", ""));
		emp_id=(shared.getString("emp_id", ""));
		
		// Runs on the main thread during creation; its reply decides whether the zone box stays
		// visible and which boxes are enabled.
		GetBranch_Zone();
		
		// ******************************** On Select Event of Spinner (age) **********************//
		
		sp_age.setOnItemSelectedListener(new OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int pos, long id) {
	        	// The chosen text is sent as the age filter by get_agewise_birds; it stays null
	        	// until the spinner reports a selection.
	        	select_age = parent.getItemAtPosition(pos).toString();
	        	
	           
	        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    });
		
		
		// ******************************** On Select Event of Spinner (agewise) **********************//
		
		sp_agewise.setOnItemSelectedListener(new OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int pos, long id) {
	        	// select_agewise is the age filter sent with the Show query and with both
	        	// drill-down requests.
	        	select_agewise = parent.getItemAtPosition(pos).toString();
	        		        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
	    });
		
		
		sp_wt.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// select_wt is sent as the weight filter by get_bodywt_birds.
				select_wt = parent.getItemAtPosition(pos).toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		//*************************** get zone when user enter 1 character ***************************
		
		auto_zone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires when the text becomes exactly one character, on the first keystroke or
				// when deleting back to one, so the zone list is fetched once per fresh entry and
				// not on every keystroke. Clearing the branch box drops a branch from another
				// zone; the branch watcher then sees length 0 and does not fetch.
				if(auto_zone.getText().toString().length()==1)
				{
					
					auto_branch.setText("");				
				getZone();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		
		
		//*************************** get branch when user enter 1 character ***************************
		
		auto_branch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same one-character rule as the zone box; the request carries whatever zone id is
				// picked at that moment, or an empty id before any zone pick.
				if(auto_branch.getText().toString().length()==1)
				{				
				getBranch();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		
		// Fetches the overall total after the zone setup; each of these calls waits for its reply
		// before the next starts.
		BBalance_TotalBirds();
	}
	
	
	
	
	
	/**
	 * Loads the zone suggestions. The reply has the form rows::count, with rows split on newlines,
	 * row 0 skipped and each later row read as id#name; for example "\n1#North\n2#South::2" gives
	 * ids 1 and 2 with names North and South.
	 */
	@SuppressWarnings("deprecation")
	public void getZone()
	{
		
		// Both lists are cleared first, so a repeat fetch does not append duplicates and the two
		// stay aligned for the click handler.
		ZoneIdList.clear();
		ZoneNameList.clear();
		
		String Key = "GetZone";
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("1", dbName);
			json.put("2", Key);
			
			String url1 = url +"Report";
			 JSONObject result = HTTPPoster.doPost(url1, json);
			  // A reply without "::" has a single part, and reading part 1 throws, which ends in
			  // the toast below with the lists left empty.
			  String[] splitZoneList= result.get("GetZone").toString().split("::");
			  String ZoneArray =splitZoneList[0];
			  String Zone_Count = splitZoneList[1];
		
		  // The count, not the number of lines, drives the loop: a count larger than the rows
		  // present throws when reading past the last row, after the earlier rows are already in
		  // the lists and before the adapter is set.
		  int Zcount = Integer.parseInt(Zone_Count);
		  for (int i = 1; i <= Zcount; i++) {

			  // The split is repeated on each pass; after the loop zone_nm and y keep the last row
			  // read.
			  str = ZoneArray.split("\n");
			zone_nm = str[i];
			y=i; 
			StringTokenizer stringtokenizer2 = new StringTokenizer(
					str[i], "#");
				
				// Reads tokens in id, name pairs, and runs of '#' count as one break, so
				// "1##North" still gives id 1 and name North. A row with an odd number of tokens
				// throws NoSuchElementException on the second read, caught below.
				while(stringtokenizer2.hasMoreElements()) {
					zone_id = stringtokenizer2.nextElement().toString();
					zone_name = stringtokenizer2.nextElement().toString();
					
					
					ZoneIdList.add(zone_id);
					ZoneNameList.add(zone_name);
				}
		  }
		  ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ZoneNameList);
		  auto_zone.setAdapter(ada1);
		  // Picking a suggestion clears the branch id, since a branch picked under another zone no
		  // longer matches, then maps the picked name to its id through its position in
		  // ZoneNameList.
		  auto_zone.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				SelectedbranchId = "";
					SelectedZone = (String) parent.getItemAtPosition(position);
					getSelectedZoneName();
					getSelectedZoneId();
		}
		});
		} catch (Exception ae) {

			// Network, format and parse failures all end here as a toast of the exception message.
			Toast.makeText(getApplicationContext(), ae.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	
	}
	
	

	
     
     /**
      * Finds the index of SelectedZone in ZoneNameList, and with duplicate names the first match
      * wins. If nothing matches, the index ends equal to the list size, and getSelectedZoneId
      * then throws IndexOutOfBoundsException.
      */
     public void getSelectedZoneName() {

         selectedZoneCount = 0;
                 int len = ZoneNameList.size();
                 for(int j=0;j<len;j++){
                         if(SelectedZone.equals(ZoneNameList.get(j))){
                                 break;
                         }
                         selectedZoneCount++;
                 }
}
     /**
      * Must run after getSelectedZoneName, whose index it reads; ZoneIdList and ZoneNameList are
      * filled in step, so the same index gives the matching id.
      */
     public void getSelectedZoneId() {

         SelectedZoneId = ZoneIdList.get(selectedZoneCount);
}
	
	
	/**
	 * Loads branch suggestions for the zone in SelectedZoneId, with the same rows::count and
	 * id#name reply form as getZone. Unlike the zone count, the branch count is trimmed before
	 * parsing.
	 */
	@SuppressWarnings("deprecation")
	public void getBranch()
	{
		try{
			branchIdList.clear();
		    branchNameList.clear();
		    
			
			String Key1 = "GetBranch";
			 // http post
			   JSONObject json = new JSONObject();
			   json.put("1", dbName);
			   json.put("2", Key1);
			   // Before any zone is picked, or when the zone box is hidden, SelectedZoneId is
			   // still empty and an empty id is sent.
			   if (SelectedZoneId != null && !SelectedZoneId.equals(""))
		        {
		            SelectedId = SelectedZoneId;
		        } 
		        else if (SelectedZoneId.equals(""))
		        {
		            SelectedId = "";
		        } 
			   json.put("SelectedZoneId", SelectedId);
			 
			   String url1 =  url + "Report";
			   JSONObject result = HTTPPoster.doPost(url1, json);
			   String BranchResponse = result.get("GetBranch").toString();
			   String[] splitBranchList = BranchResponse.split("::");
			   String BranchArray = splitBranchList[0];
			   String BranchCount = splitBranchList[1].trim(); 
			   int Bcount=Integer.parseInt(BranchCount);
			   
			  // Rows start at index 1 as in getZone, and the count again decides how many rows are
			  // read.
			  for (int i = 1; i <= Bcount; i++) {
				  String[] splitBranchArray = BranchArray.split("\n");
				  StringTokenizer stringtokenizer2 = new StringTokenizer(
					splitBranchArray[i], "#");
				    

				while(stringtokenizer2.hasMoreElements()) {
					br_id = stringtokenizer2.nextElement().toString();
					br_name = stringtokenizer2.nextElement().toString();
					
					branchIdList.add(br_id);
					branchNameList.add(br_name);
				}
			  }
					 	      ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, branchNameList);
			  auto_branch.setAdapter(ada1);
			  // Maps the picked name to its id the same way as the zone box, through its position
			  // in branchNameList.
			  auto_branch.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position,
							long rowId) {
																Selectedbranch = (String) parent
								.getItemAtPosition(position);
																getSelectedbranchName();
																getSelectedbranchId();
					
				}
			});
		}
				catch (Exception ae) {
					Toast.makeText(getApplicationContext(), ae.getMessage(),
							Toast.LENGTH_LONG).show();
				}	
				
			
		}
	
	
	
     
     /**
      * Counts up to the first entry equal to Selectedbranch, so with duplicate names the first
      * match wins. With no match the count reaches the list size and getSelectedbranchId then
      * throws IndexOutOfBoundsException.
      */
     public void getSelectedbranchName() {

    	 selectedbranchCount = 0;
                 int len = branchNameList.size();
                 for(int j=0;j<len;j++){
                         if(Selectedbranch.equals(branchNameList.get(j))){
                                 break;
                         }
                         selectedbranchCount++;
                 }
}
     /**
      * Reads the id at the index found by getSelectedbranchName, so the two must be called in that
      * order.
      */
     public void getSelectedbranchId() {

         SelectedbranchId = branchIdList.get(selectedbranchCount);
}
     
     /**
      * The weight and age buttons post on the main thread and show the reply text as is; only the
      * Show button goes through the background task with a progress dialog.
      */
     @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_r_birdsbalance_bodywt_show:
				// when i click on button it will call the method "get_bodywt_birds"
				get_bodywt_birds();
				break;
				
			case R.id.btn_r_birdsbalance_age_show:
				// when i click on button it will call the method "get_agewise_birds"
				get_agewise_birds();
				break;
				
			case R.id.btn_r_birdbalance_zone_show:
					waitingPage();
				break;
				
		}
	}
	
	/**
	 * Runs the Show query off the main thread and draws the result afterwards. The dialog cannot
	 * be cancelled, so the screen stays blocked until onPostExecute dismisses it.
	 */
	public void waitingPage() {

		AsyncTask<Void, Void, Void> mytask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// The dialog is built with the activity kept in context, on the main thread before
				// doInBackground starts.
				pd = new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {

				
					try {
						
						// get_ZoneWise_BranchWise_Birds catches its own exceptions and reports
						// them through runOnUiThread, so this catch only sees what that method
						// lets through.
						get_ZoneWise_BranchWise_Birds();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					

				return null;

			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Void result) {

			
				// The flag set in the background picks the table. A value of 1 draws the branch
				// table. Any other value draws the line table of the branch box's branch, which
				// setLine_Layout fetches again with its own request. All three tables are cleared
				// first, so no drill-down from an earlier query is left on screen.
				if (pd != null) {
					if(flag_birdBalance == 1)
					{
						layout.removeAllViews();
						layout1.removeAllViews();
						layout2.removeAllViews();
						setLayout();
					}
					else
					{
						layout.removeAllViews();
						layout1.removeAllViews();
						layout2.removeAllViews();
						branch_name = SelectedbranchId;
						setLine_Layout();
					}

					// Dismissed only after drawing, which for the line table includes
					// setLine_Layout's own request on the main thread.
					pd.dismiss();

				}

			}
		};
		mytask.execute((Void[]) null);

	}
	
	/**
	 * Posts the Show query with the age filter, zone id and branch id. The reply is
	 * details::count::flag::total; with flag 1 each row is zone, branch, cost, balance and branch
	 * id, otherwise line name, balance and line id. It runs on the background thread, so its
	 * toasts go through runOnUiThread.
	 */
	public void get_ZoneWise_BranchWise_Birds()
	{
		try{
			
			
			// Clears the farmer and branch lists so that the branch table is built only from this
			// reply.
			FarmerNameList.clear();
			CurrAgeList.clear();
			ProdCostList.clear();
			BalBirdsList.clear();
			MortList.clear();
			SoldList.clear();
			
			NameList.clear();
			branchList.clear();
			CostList.clear();
			balanceList.clear();
			branchIDList.clear();
			// Until a reply is read there are no rows, so an empty or failed query draws an empty
			// branch table and not the last query's tables.
			item_Count = 0;
			flag_birdBalance = 1;
			
			Key = "BBal_BranchwiseBirds";
			
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("emp_id", emp_id);
			json.put("age", select_agewise);
			
			// This local shadows the branch_name field, which is left unchanged here.
			String branch_name = auto_branch.getText().toString();
			
			 // An empty branch box drops any earlier pick. Text typed without choosing a
			 // suggestion keeps the id of the last pick, or an empty id if there was none.
			 if (branch_name.length() == 0 || branch_name.trim() == "") {
		         SelectedbranchId = "";
		     } 
		     else
		     {
			        SelectedbranchId = SelectedbranchId;
			     }
			 
			
			String zone_name1 = auto_zone.getText().toString();
			
			
			 // Same rule for the zone box: an empty box sends an empty zone id, otherwise the last
			 // picked zone id goes out.
			 if (zone_name1.length() == 0 || zone_name1.trim() == "") {
		         SelectedZoneId = "";
		     } 
		     else
		     {
			        SelectedZoneId = SelectedZoneId;
			     }
			 
			 
			json.put("SelectedZoneId", SelectedZoneId);
			// The null check below comes after this put, so it only affects later requests.
			json.put("SelectedbranchId", SelectedbranchId);
			if(SelectedbranchId==null)
					{
				SelectedbranchId = "";
					    }
			
			String url1 = url+"Report";
			
			JSONObject result = HTTPPoster.doPost(url1,json);
			String response = result.get("BBalance").toString();
			  if (response.equals("Empty")) {
				  
				// This runs in doInBackground, so the toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Data Not Available",
								Toast.LENGTH_SHORT).show();
					}
				});
				
			}
			
			else
			{
			
			// Example reply "\nNorth#:#Br1#:#130.5#:#420#:#17::1::1::420" gives one branch row
			// with cost 130.5, balance 420 and branch id 17, then a row count of 1, flag 1 and
			// total 420.
			String[] res = response.split("::");
			
			  String details = res[0];
			  String Item = res[1]; // number of rows
				// item_Count is set before the rows are parsed, so a row that fails to parse
				// leaves it larger than the lists; setLayout then ends with its toast when it
				// reads the missing entry, keeping the rows already drawn.
				item_Count = Integer.parseInt(Item);
			  String birdBalanceFlag = res[2]; //Getting birds balance Flag
			  tot_birds = res[3];
				
				flag_birdBalance = Integer.parseInt(birdBalanceFlag);
				
				if(flag_birdBalance == 1)
				{
				for (int i = 1; i <= item_Count; i++) {
					// The split is redone on every pass; lines[0] is skipped, and a count above
					// the rows present throws when indexing past them.
					String[] lines = details.split("\n");

					// The delimiter string is a set of characters, so both '#' and ':' end a token
					// and a run of them counts as one break; "#:#" between fields gives one break,
					// and a field containing ':' splits in two.
					StringTokenizer stringtokenizer1 = new StringTokenizer(
							lines[i], "#:#");

					

					while(stringtokenizer1.hasMoreElements()) 
					{
						
						String zone_name = stringtokenizer1.nextElement().toString();
						String branch = stringtokenizer1.nextElement().toString();
						prod_cost = stringtokenizer1.nextElement().toString();
						String bal_birds = stringtokenizer1.nextElement().toString();
						String branch_id = stringtokenizer1.nextElement().toString();
						// Parsing here turns a non-numeric cost into an exception in the
						// background, before setLayout parses the same value again for the row
						// colour.
						Prod_float = Float.parseFloat(prod_cost);
				    
						 NameList.add(zone_name);
						 branchList.add(branch);
						 CostList.add(prod_cost);
						 balanceList.add(bal_birds);
						 branchIDList.add(branch_id);
						 
						
					
					}
						
					
				}
				}
				else
				{
					// These line lists are not cleared at the start of this method; setLine_Layout
					// clears them before refilling.
					for (int i = 1; i <= item_Count; i++) {
						String[] lines = details.split("\n");

						StringTokenizer stringtokenizer1 = new StringTokenizer(
								lines[i], "#:#");

						while(stringtokenizer1.hasMoreElements()) 
						{
							
							String line_name = stringtokenizer1.nextElement().toString();
							String bal_birds = stringtokenizer1.nextElement().toString();
							String line_ID = stringtokenizer1.nextElement().toString();
							
							 LineNameList.add(line_name);
							 balance_BirdsList.add(bal_birds);
							 LineIDList.add(line_ID);
							 						
						
						}
							
						
					}
				}
			
			}
		}
		catch(final Exception ae)
		{
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),ae.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
		
	
	/**
	 * Draws the branch table into layout from NameList, branchList, CostList, balanceList and
	 * branchIDList, with a hidden branch id column. Each row's branch cell is underlined and, when
	 * clicked, opens the line table for that row's branch id.
	 */
	public void setLayout()
	{
		try
		{
			
			layout.removeAllViews();
			layout1.removeAllViews();
			
			
			// Index 0 is the header row, so every array holds item_Count+1 entries; with
			// item_Count 0 only the header is drawn.
			tableRow = new TableRow[item_Count+1];
			edt_Sr2 = new TextView[item_Count+1];  
			edt_farmerName = new TextView[item_Count+1]; 
			edt_currAge = new TextView[item_Count+1]; 
			edt_balBird= new TextView[item_Count+1]; 
			edt_prodCost= new TextView[item_Count+1]; 
			edt_branch_id = new TextView[item_Count+1];
			
			
			  tableRow[0] = new TableRow(this);
			TextView txt_Sr_No= new TextView(this);
			TextView txt_ZoneName= new TextView(this);
			TextView txt_branchName= new TextView(this);
			TextView txt_Prd_Cost= new TextView(this);
			TextView txt_balBirds= new TextView(this);					
			TextView txt_branch_id= new TextView(this);			
			
			txt_Sr_No.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
			txt_ZoneName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
			txt_branchName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_Prd_Cost.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
			txt_balBirds.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
			txt_branch_id.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
			
			txt_branch_id.setVisibility(View.GONE);		
			
			txt_Sr_No.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_ZoneName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_branchName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_Prd_Cost.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_balBirds.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_branch_id.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			
			txt_Sr_No.setPadding(7,7,7,7);
			txt_ZoneName.setPadding(7,7,7,7);
			txt_branchName.setPadding(7,7,7,7);
			txt_Prd_Cost.setPadding(7,7,7,7);
			txt_balBirds.setPadding(7,7,7,7);
			txt_branch_id.setPadding(7,7,7,7);
			
			txt_Sr_No.setText("Sr_No");
			txt_ZoneName.setText("Zone Name");
			txt_branchName.setText("Branch Name");
			txt_Prd_Cost.setText("Prod Cost/Bird");
			txt_balBirds.setText("Bal.Birds");
			txt_branch_id.setText("branch_id");
			
			tableRow[0].addView(txt_Sr_No);
			tableRow[0].addView(txt_ZoneName);
			tableRow[0].addView(txt_branchName);
			tableRow[0].addView(txt_Prd_Cost);
			tableRow[0].addView(txt_balBirds);
		
			tableRow[0].addView(txt_branch_id);
			
			layout.addView(tableRow[0]);
			
			for(int i =1; i <= item_Count; i++)    
			   {  
				      // j is the list index for table row i: row 1 reads entry 0.
				      final  int j = i-1;
					  tableRow[i] = new TableRow(this);
					  tableRow[i].setGravity(Gravity.CENTER);
					  
					   
					  edt_Sr2[i]= new TextView(this); 
					  edt_farmerName[i]= new TextView(this); 
					  edt_currAge[i]= new TextView(this); 
					  edt_prodCost[i]= new TextView(this); 
					  edt_balBird[i]= new TextView(this); 
					  edt_branch_id[i]= new TextView(this); 
					 
				   
					  edt_currAge[i].setGravity(Gravity.RIGHT);
					  edt_balBird[i].setGravity(Gravity.RIGHT);		
					  edt_prodCost[i].setGravity(Gravity.RIGHT);
					  edt_branch_id[i].setGravity(Gravity.RIGHT);
				   
					  edt_Sr2[i].setPadding(7, 7, 7, 7);
					  edt_farmerName[i].setPadding(7, 7, 7, 7);
					  edt_currAge[i].setPadding(7, 7, 7, 7);
					  edt_prodCost[i].setPadding(7, 7, 7, 7);
					  edt_balBird[i].setPadding(7, 7, 7, 7);	
					  edt_branch_id[i].setPadding(7, 7, 7, 7);	
					  
					  edt_branch_id[i].setVisibility(View.GONE);	
					  
					 // A cost that does not parse throws here and ends the drawing with the toast
					 // below, keeping the rows already added. A cost of "NaN" parses but fails
					 // both tests that follow, so its row is not added.
					 Prod_float=Float.parseFloat(CostList.get(j));

					
					  // Rows with a cost of 125 or below keep the default text colour.
					  if(Prod_float <= 125. )
					  {
						  
						  edt_Sr2[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_farmerName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_currAge[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
						  edt_prodCost[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_balBird[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_branch_id[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
						  
						
						  edt_Sr2[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_farmerName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_currAge[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_prodCost[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_balBird[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_branch_id[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  
					      edt_Sr2[i].setText((j+1)+"");
					      edt_farmerName[i].setText(Html.fromHtml("<u>"+NameList.get(j)
									+ "</u>"));
					      edt_currAge[i].setText(Html.fromHtml("<u>"+branchList.get(j)
									+ "</u>"));
					      // The id is captured per row, so each click sends the branch of its own
					      // row and not that of the last row built.
					      final String branch_name1 = branchIDList.get(j);
					      
					    	edt_currAge[i].setOnClickListener(new OnClickListener() {
								
						   @Override
							public void onClick(View view) {
						
							 	 	 // branch_name is set before setLine_Layout because that
							 	 	 // method sends it as the branch id.
							 	 	 branch_name = branch_name1;
							 	     layout1.removeAllViews();
									 setLine_Layout();
							 }
						});
					      
					      edt_prodCost[i].setText(CostList.get(j));
					      edt_balBird[i].setText(balanceList.get(j));
					      edt_branch_id[i].setText(branchIDList.get(j));

					      edt_branch_id[i].setVisibility(View.GONE);
					      
					      tableRow[i].addView(edt_Sr2[i]);
					      tableRow[i].addView(edt_farmerName[i]);
					      tableRow[i].addView(edt_currAge[i]);
					      tableRow[i].addView(edt_prodCost[i]);
					      tableRow[i].addView(edt_balBird[i]);
					      tableRow[i].addView(edt_branch_id[i]);
					      
					
					      layout.addView(tableRow[i]);
				
					  }
			
					
					  else if(Prod_float > 125. )
					  {
						  // Above 125, for example 130.5, every cell turns red and the zone cell
						  // shows plain text instead of underlined text; the branch cell stays
						  // clickable.
						  edt_Sr2[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_farmerName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_currAge[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_prodCost[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_balBird[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
						  edt_branch_id[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
						  
						  edt_Sr2[i].setTextColor(Color.RED);	
						  edt_farmerName[i].setTextColor(Color.RED);	
						  edt_currAge[i].setTextColor(Color.RED);	
						  edt_prodCost[i].setTextColor(Color.RED);	
						  edt_balBird[i].setTextColor(Color.RED);
						  edt_branch_id[i].setTextColor(Color.RED);

				
						  edt_Sr2[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_farmerName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_currAge[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_prodCost[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_balBird[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_branch_id[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
						  edt_branch_id[i].setVisibility(View.GONE);	
						  
						   edt_Sr2[i].setText((j+1)+"");
						      edt_farmerName[i].setText(NameList.get(j));
						      edt_currAge[i].setText(Html.fromHtml("<u>"+branchList.get(j)
										+ "</u>"));
						      final String branch_name1 = branchIDList.get(j);
						      
						    	edt_currAge[i].setOnClickListener(new OnClickListener() {
									
			
							   @Override
									public void onClick(View view) {
								
								 	 	 branch_name = branch_name1;
								 	     layout1.removeAllViews();
										 setLine_Layout();
									 }
								});
							      edt_prodCost[i].setText(CostList.get(j));
							      edt_balBird[i].setText(balanceList.get(j));
							      edt_branch_id[i].setText(branchIDList.get(j));
							      edt_branch_id[i].setVisibility(View.GONE);
							      
							      tableRow[i].addView(edt_Sr2[i]);
							      tableRow[i].addView(edt_farmerName[i]);
							      tableRow[i].addView(edt_currAge[i]);
							      tableRow[i].addView(edt_prodCost[i]);
							      tableRow[i].addView(edt_balBird[i]);
							      tableRow[i].addView(edt_branch_id[i]);
		
							      layout.addView(tableRow[i]);
						
					  }
					 
		  }
		} 
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
	}
		 }
	
	/**
	 * Fetches and draws the farmer table for the branch id in branch_name and the line id in
	 * line_name; it is called from a line cell click on the main thread. The reply is
	 * details::count::balance::mortality::sold, each row being farmer, age, cost, mortality, sold
	 * and balance, and the three totals fill a last row.
	 */
	public void setZoneWise_BranchWise_Layout()
	{
		try
		{
		// The branch-table lists are cleared as well; the branch table on screen keeps its text,
		// since its cells were filled when it was drawn.
		FarmerNameList.clear();
		CurrAgeList.clear();
		ProdCostList.clear();
		BalBirdsList.clear();
		MortList.clear();
		SoldList.clear();
		NameList.clear();
		branchList.clear();
		CostList.clear();
		balanceList.clear();
		
		Key = "GetFarmerWise_Report";
		
		JSONObject json = new JSONObject();
		json.put("1", dbName);
		json.put("2", Key);
		json.put("emp_id", emp_id);
		json.put("age", select_agewise);
		
		
		
		// This local zone_name shadows the field of the same name.
		String zone_name = auto_zone.getText().toString();
		
		
		 if (zone_name.length() == 0 || zone_name.trim() == "") {
	         SelectedZoneId = "";
	     } 
	     else
	     {
		        SelectedZoneId = SelectedZoneId;
		     }
		 
		 
		json.put("SelectedZoneId", SelectedZoneId);
		// The branch id comes from branch_name, set by the branch click or the Show task, not from
		// the branch box.
		json.put("SelectedbranchId", branch_name);
		json.put("line_name", line_name);
		
		String url1 = url+"Report";
		
		JSONObject result = HTTPPoster.doPost(url1,json);
		String response = result.get("GetFarmerWise_Report").toString();
		  // This runs on the main thread from a click, so the toast is shown directly; layout2
		  // stays as the click handler left it, empty.
		  if (response.equals("Empty")) {
			  
			Toast.makeText(getApplicationContext(), "Data Not Available",
					Toast.LENGTH_SHORT).show();
			
		}
		
		else
		{
		
	
			String[] res = response.split("::");
			
		
			  String details = res[0];
			  String Item = res[1]; // number of rows
				// Overwrites the shared item_Count; the branch and line tables already drawn do
				// not read it again.
				item_Count = Integer.parseInt(Item);
			  bal_bird = res[2];
			  tot_mort = res[3];
			  tot_sold = res[4];


		for (int i = 1; i <= item_Count; i++) {
			String[] lines = details.split("\n");

			// Same tokenizing as the other replies, six tokens per row; a row with fewer throws on
			// the missing read and ends in the toast below.
			StringTokenizer stringtokenizer1 = new StringTokenizer(
					lines[i], "#:#");

			
			while(stringtokenizer1.hasMoreElements()) 
			{
				
			    String farmer_name = stringtokenizer1.nextElement().toString();
				String curr_age = stringtokenizer1.nextElement().toString();
				prod_cost = stringtokenizer1.nextElement().toString();
				String mort = stringtokenizer1.nextElement().toString();
				String sold = stringtokenizer1.nextElement().toString();
				String bal_birds = stringtokenizer1.nextElement().toString();
				Prod_float = Float.parseFloat(prod_cost);
		    
				FarmerNameList.add(farmer_name);
				CurrAgeList.add(curr_age);
				ProdCostList.add(prod_cost);
				MortList.add(mort);
				SoldList.add(sold);
				BalBirdsList.add(bal_birds);
			
			
		
			}
		}
		
		// Cleared after parsing so the farmer table is rebuilt from nothing, whatever the caller
		// did before.
		layout2.removeAllViews();

		
		
	tableRow2 = new TableRow[item_Count+1];
	edt_Sr1 = new TextView[item_Count+1];  
	edt_farmerName = new TextView[item_Count+1]; 
	edt_currAge = new TextView[item_Count+1]; 
	edt_prodCost= new TextView[item_Count+1];
	edt_mort = new TextView[item_Count+1];
	edt_sold = new TextView[item_Count+1];
	edt_balBird= new TextView[item_Count+1];
	
	
	
	
	tableRow2[0] = new TableRow(this);
TextView txt_Sr_No= new TextView(this);
TextView txt_farmerName= new TextView(this);
TextView txt_currAge= new TextView(this);
TextView txt_prodCost= new TextView(this);
TextView txt_mort= new TextView(this);
TextView txt_sold= new TextView(this);
TextView txt_balBirds= new TextView(this);

	
txt_Sr_No.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_farmerName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_currAge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
txt_prodCost.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_mort.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_sold.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_balBirds.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		

txt_Sr_No.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_farmerName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_currAge.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_prodCost.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_mort.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_sold.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_balBirds.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);


txt_Sr_No.setPadding(7,7,7,7);
txt_farmerName.setPadding(7,7,7,7);
txt_currAge.setPadding(7,7,7,7);
txt_prodCost.setPadding(7,7,7,7);
txt_mort.setPadding(7,7,7,7);
txt_sold.setPadding(7,7,7,7);
txt_balBirds.setPadding(7,7,7,7);


txt_Sr_No.setText("Sr.No");
txt_farmerName.setText("Farmer Name");
txt_currAge.setText("Age");
// The third column shows the third row token, kept in ProdCostList, under this header; the same
// value drives the 125 colour rule below.
txt_prodCost.setText("chick_housed");
txt_mort.setText("Mortality");
txt_sold.setText("Sold");
txt_balBirds.setText("Bal.Birds");

tableRow2[0].addView(txt_Sr_No);
tableRow2[0].addView(txt_farmerName);
tableRow2[0].addView(txt_currAge);
tableRow2[0].addView(txt_prodCost);
tableRow2[0].addView(txt_mort);
tableRow2[0].addView(txt_sold);
tableRow2[0].addView(txt_balBirds);

layout2.addView(tableRow2[0]);

for(int i =1; i <= item_Count; i++)    
 {  
	final int j = i-1;
	  tableRow2[i] = new TableRow(this);
	  tableRow2[i].setGravity(Gravity.CENTER);
	 
	   
	  edt_Sr1[i]= new TextView(this); 
	  edt_farmerName[i]= new TextView(this); 
	  edt_currAge[i]= new TextView(this); 
	  edt_prodCost[i]= new TextView(this);
	  edt_mort[i] = new TextView(this);
	  edt_sold[i] = new TextView(this);
	  edt_balBird[i]= new TextView(this); 	 
	 
      edt_currAge[i].setGravity(Gravity.CENTER);
      edt_balBird[i].setGravity(Gravity.RIGHT);	
      edt_prodCost[i].setGravity(Gravity.RIGHT);		
     
	  
	  edt_Sr1[i].setPadding(7, 7, 7, 7);	
	  edt_farmerName[i].setPadding(7, 7, 7, 7);
	  edt_currAge[i].setPadding(7, 7, 7, 7);	
	  edt_prodCost[i].setPadding(7, 7, 7, 7);	
	  edt_mort[i].setPadding(7, 7, 7, 7);
	  edt_sold[i].setPadding(7, 7, 7, 7);
	 
	  // Rows follow the same rule as the branch table: cost of 125 or below keeps the default colour,
	  // and cost above 125 is drawn in red.
	  Prod_float=Float.parseFloat(ProdCostList.get(j));
      
	  edt_balBird[i].setPadding(7,7,7,7);	
	 
	  
	  if(Prod_float <= 125.0)
	  {
		  
		  
		  edt_Sr1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_farmerName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_currAge[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_prodCost[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_mort[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_sold[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_balBird[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		

		  
		  edt_Sr1[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);		
		  edt_farmerName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_currAge[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_prodCost[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		  edt_mort[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);		
		  edt_sold[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_balBird[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
	

	      edt_Sr1[i].setText((j+1)+"");
	      edt_farmerName[i].setText(FarmerNameList.get(j));
		
	      
	      edt_currAge[i].setText(CurrAgeList.get(j));		
	      edt_prodCost[i].setText(ProdCostList.get(j));		
	      edt_mort[i].setText(MortList.get(j));
	      edt_sold[i].setText(SoldList.get(j));
	      edt_balBird[i].setText(BalBirdsList.get(j));	
	     	      
	      tableRow2[i].addView(edt_Sr1[i]);
	      tableRow2[i].addView(edt_farmerName[i]);
	      tableRow2[i].addView(edt_currAge[i]);
	      tableRow2[i].addView(edt_prodCost[i]);
	      tableRow2[i].addView(edt_mort[i]);
	      tableRow2[i].addView(edt_sold[i]);
	      tableRow2[i].addView(edt_balBird[i]);



	      layout2.addView(tableRow2[i]);
	      
	      
	      // The totals row follows the last data row and is built in both colour branches, so it
	      // appears whatever the last row's cost. It has blanks under age and the third column and
	      // the reply's mortality, sold and balance totals last; with item_Count 0 the loop never
	      // runs and no totals row is added.
	      if(i == item_Count)
			{
				
				TableRow tableRow12 = new TableRow(this);	
				// These cells cannot take focus, so they are not edited even though they are
				// EditTexts.
				EditText txt_1 = new EditText(this);
				txt_1.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_1.setText("Total:");
				txt_1.setFocusable(false);
				txt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		

				
				EditText txt_2 = new EditText(this);
				txt_2.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_2.setText("");
				txt_2.setFocusable(false);
				txt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_3 = new EditText(this);
				txt_3.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_3.setText("");
				txt_3.setFocusable(false);
				txt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_4 = new EditText(this);
				txt_4.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_4.setText("");
				txt_4.setFocusable(false);
				txt_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
					
				
				EditText txt_5 = new EditText(this);
				txt_5.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_5.setText(tot_mort);				
				txt_5.setFocusable(false);
				txt_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_6 = new EditText(this);
				txt_6.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_6.setText(tot_sold);
				txt_6.setFocusable(false);
				txt_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				
				
				EditText txt_7 = new EditText(this);
				txt_7.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_7.setText(bal_bird);
				txt_7.setFocusable(false);
				txt_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				
				tableRow12.addView(txt_1);
				tableRow12.addView(txt_2);
				tableRow12.addView(txt_3);
				tableRow12.addView(txt_4);
				tableRow12.addView(txt_5);
				tableRow12.addView(txt_6);
				tableRow12.addView(txt_7);
				
				layout2.addView(tableRow12);
				
			}
	      

	      
	           
		
	
	  }
	  
	  else if(Prod_float > 125.0 )
	  {
		  // Same cells and totals row as the branch above, with every data cell drawn in red.
		  edt_Sr1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_farmerName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_currAge[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_prodCost[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
		  edt_mort[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_sold[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		  edt_balBird[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
		
		  
		  edt_Sr1[i].setTextColor(Color.RED);		
		  edt_farmerName[i].setTextColor(Color.RED);	
		  edt_currAge[i].setTextColor(Color.RED);		
		  edt_prodCost[i].setTextColor(Color.RED);		
		  edt_mort[i].setTextColor(Color.RED);		
		  edt_sold[i].setTextColor(Color.RED);		
		  edt_balBird[i].setTextColor(Color.RED);		

		
		  edt_Sr1[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);		
		  edt_farmerName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_currAge[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_prodCost[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
		  edt_mort[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);		
		  edt_sold[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
		  edt_balBird[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
	

	      edt_Sr1[i].setText((j+1)+"");
	      edt_farmerName[i].setText(FarmerNameList.get(j));	
	      edt_currAge[i].setText(CurrAgeList.get(j));		
	      edt_prodCost[i].setText(ProdCostList.get(j));		
	      edt_mort[i].setText(MortList.get(j));
	      edt_sold[i].setText(SoldList.get(j));
	      edt_balBird[i].setText(BalBirdsList.get(j));	
	     	      
	      tableRow2[i].addView(edt_Sr1[i]);
	      tableRow2[i].addView(edt_farmerName[i]);
	      tableRow2[i].addView(edt_currAge[i]);
	      tableRow2[i].addView(edt_prodCost[i]);
	      tableRow2[i].addView(edt_mort[i]);
	      tableRow2[i].addView(edt_sold[i]);
	      tableRow2[i].addView(edt_balBird[i]);



	      layout2.addView(tableRow2[i]);
	      
	      if(i == item_Count)
			{
				
				TableRow tableRow12 = new TableRow(this);	
				EditText txt_1 = new EditText(this);
				txt_1.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_1.setText("Total:");
				txt_1.setFocusable(false);
				txt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		

				
				EditText txt_2 = new EditText(this);
				txt_2.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_2.setText("");
				txt_2.setFocusable(false);
				txt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_3 = new EditText(this);
				txt_3.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_3.setText("");
				txt_3.setFocusable(false);
				txt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_4 = new EditText(this);
				txt_4.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_4.setText("");
				txt_4.setFocusable(false);
				txt_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
					
				
				EditText txt_5 = new EditText(this);
				txt_5.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_5.setText(tot_mort);				
				txt_5.setFocusable(false);
				txt_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				EditText txt_6 = new EditText(this);
				txt_6.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_6.setText(tot_sold);
				txt_6.setFocusable(false);
				txt_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				
				
				EditText txt_7 = new EditText(this);
				txt_7.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				txt_7.setText(bal_bird);
				txt_7.setFocusable(false);
				txt_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	;
				
				
				tableRow12.addView(txt_1);
				tableRow12.addView(txt_2);
				tableRow12.addView(txt_3);
				tableRow12.addView(txt_4);
				tableRow12.addView(txt_5);
				tableRow12.addView(txt_6);
				tableRow12.addView(txt_7);
				
				layout2.addView(tableRow12);
				
			}
	      
	  }
	 
 }
		}
	}catch (Exception e) {
		Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
}
	 }
	
	
	/**
	 * Fetches and draws the line table for one branch into layout1, clearing layout1 and layout2
	 * so no farmer table from another line remains. The reply is details::count with rows of line
	 * name, balance and line id. It is called from the Show task's onPostExecute and from a branch
	 * cell click, both on the main thread.
	 */
	public void setLine_Layout()
	{
		try
		{
		 
			LineNameList.clear();
			balance_BirdsList.clear();
			LineIDList.clear();
		
		
		Key = "Line_Data";
		
		JSONObject json = new JSONObject();
		json.put("1", dbName);
		json.put("2", Key);
		json.put("emp_id", emp_id);
		json.put("age", select_agewise);
		
		// branch_name is used as a branch id here: the branch clicked in the branch table, or
		// after Show the branch box's SelectedbranchId, which is also used while branch_name is
		// empty.
		if(branch_name.equals(""))
		{
			branch_name = SelectedbranchId;

		}
		else{
			branch_name = branch_name;
		}
		
		
		String zone_name = auto_zone.getText().toString();
		
		
		 if (zone_name.length() == 0 || zone_name.trim() == "") {
	         SelectedZoneId = "";
	     } 
	     else{
		        SelectedZoneId = SelectedZoneId;
		     }
		
		json.put("SelectedZoneId", SelectedZoneId);
		json.put("SelectedbranchId", branch_name);
		
		String url1 = url+"Report";
		
		JSONObject result = HTTPPoster.doPost(url1,json);
		String response = result.get("Line_Data").toString();
		  // On "Empty" nothing is redrawn here; both callers have already cleared layout1 before
		  // the call.
		  if (response.equals("Empty")) {
			  
			Toast.makeText(getApplicationContext(), "Data Not Available",
					Toast.LENGTH_SHORT).show();
			
		}
		
		else
		{
		
	
			String[] res = response.split("::");
			
		
			  String details = res[0];
			  String Item = res[1]; // number of rows
			
			// Overwrites the shared item_Count before the rows are read, as in the other parsers.
			item_Count = Integer.parseInt(Item);


		for (int i = 1; i <= item_Count; i++) {
			String[] lines = details.split("\n");

			StringTokenizer stringtokenizer1 = new StringTokenizer(
					lines[i], "#:#");

			
			while(stringtokenizer1.hasMoreElements()) 
			{
				
			    String line_name1 = stringtokenizer1.nextElement().toString();
				String bal_birds = stringtokenizer1.nextElement().toString();
				// the third token is the line id; it is kept in the line_name field
				line_name = stringtokenizer1.nextElement().toString();
			
				// After the loop line_name holds the last row's line id until a line cell is
				// clicked.
				LineNameList.add(line_name1);
				balance_BirdsList.add(bal_birds);
				LineIDList.add(line_name);
		
			
		
			}
		}
		
		// Cleared after parsing, so a parse failure leaves the earlier tables in place.
		layout1.removeAllViews();
		layout2.removeAllViews();

		
	tableRow1 = new TableRow[item_Count+1];
	edt_Sr = new TextView[item_Count+1];  
	edt_LineName =  new TextView[item_Count+1];
	edt_bal_birds = new TextView[item_Count+1]; 
	edt_LineId = new TextView[item_Count+1];

	
	tableRow1[0] = new TableRow(this);
TextView txt_Sr_No= new TextView(this);
TextView txt_LineName= new TextView(this);
TextView txt_bal_birds= new TextView(this);
TextView txt_line_id= new TextView(this);

	
txt_Sr_No.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_LineName.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
txt_bal_birds.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
txt_line_id.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		

txt_Sr_No.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_LineName.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_bal_birds.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
txt_line_id.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);


txt_Sr_No.setPadding(7,7,7,7);
txt_LineName.setPadding(7,7,7,7);
txt_bal_birds.setPadding(7,7,7,7);
txt_line_id.setPadding(7,7,7,7);

// The id column is hidden in the header and in each row, but the row keeps the id as text.
txt_line_id.setVisibility(View.GONE);


txt_Sr_No.setText("Sr.No");
txt_LineName.setText("Line Name");
txt_bal_birds.setText("Balance birds");
txt_line_id.setText("ID");

tableRow1[0].addView(txt_Sr_No);
tableRow1[0].addView(txt_LineName);
tableRow1[0].addView(txt_bal_birds);
tableRow1[0].addView(txt_line_id);

layout1.addView(tableRow1[0]);

for(int i =1; i <= item_Count; i++)    
 {  
	final int j = i-1;
	  tableRow1[i] = new TableRow(this);
	  tableRow1[i].setGravity(Gravity.CENTER);
	 
	   
	  edt_Sr[i]= new TextView(this); 
	  edt_LineName[i]= new TextView(this); 
	  edt_bal_birds[i]= new TextView(this);
	  edt_LineId[i]= new TextView(this);
	
	 
      edt_Sr[i].setGravity(Gravity.CENTER);
      edt_LineName[i].setGravity(Gravity.CENTER);
      edt_bal_birds[i].setGravity(Gravity.RIGHT);
      edt_LineId[i].setGravity(Gravity.RIGHT);	
      edt_LineId[i].setVisibility(View.GONE);
   
	  
	  edt_Sr[i].setPadding(7, 7, 7, 7);	
	  edt_LineName[i].setPadding(7, 7, 7, 7);
	  edt_bal_birds[i].setPadding(7, 7, 7, 7);	
	  edt_LineId[i].setPadding(7, 7, 7, 7);
	  
	  edt_Sr[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
	  edt_LineName[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
	  edt_bal_birds[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));		
	  edt_LineId[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
	
	  
	  edt_Sr[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);		
	  edt_LineName[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
	  edt_bal_birds[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);	
	  edt_LineId[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
	

      edt_Sr[i].setText((j+1)+"");
      edt_LineName[i].setText(Html.fromHtml("<u>"+LineNameList.get(j)
				+ "</u>"));
      //getting value from list and pass to string variable
      final String Line_name1 = LineIDList.get(j);
      // Both values are captured per row, so each click sends its own line id and shows its own
      // line name.
      final String Line_Name = LineNameList.get(j);
				      //setOnClickListener for TextView
					edt_LineName[i].setOnClickListener(new OnClickListener() {

						
						@Override
							public void onClick(View view) {
							
							 	 	 // line_name must be set before setZoneWise_BranchWise_Layout,
							 	 	 // which sends it as the line filter; txt_Line shows the
							 	 	 // chosen line's name above the farmer table.
							 	 	 line_name = Line_name1;
							 	    layout2.removeAllViews();
							 	  txt_Line.setText(Html.fromHtml("<u>" + Line_Name + "<u>"));
									 setZoneWise_BranchWise_Layout();
							 }
						});
			 
      edt_bal_birds[i].setText(balance_BirdsList.get(j));
      edt_LineId[i].setText(LineIDList.get(j));
      
     	      
      tableRow1[i].addView(edt_Sr[i]);
      tableRow1[i].addView(edt_LineName[i]);
         tableRow1[i].addView(edt_bal_birds[i]);
         tableRow1[i].addView(edt_LineId[i]);


         layout1.addView(tableRow1[i]);
	 
 }
		}
		 		
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
	}
		 }
	  
	/**
	 * Posts the chosen weight filter under "Wt" and shows the reply text unchanged in
	 * txt_wt_birds; it runs on the main thread from the button click.
	 */
	public void get_bodywt_birds()
	{
		try{
			Key = "BBal_WtwiseBirds";
			
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("Wt", select_wt);
								
			String url1 = url+"Report";
			
			JSONObject  result = HTTPPoster.doPost(url1,json);
			String response = result.get("BBalanceReport").toString();
				txt_wt_birds.setText(response);
			}
		catch(Exception ae)
		{
			Toast.makeText(getApplicationContext(), ae.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Posts the chosen age under "Age", a different key from the "age" used by the table queries,
	 * and shows the reply text unchanged.
	 */
	public void get_agewise_birds()
	{
		try{
			Key = "BBal_AgewiseBirds";
			
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			
			json.put("Age", select_age);
			
			String url1 = url+"Report";
			
			JSONObject  result = HTTPPoster.doPost(url1,json);
			// The reply is read from the "Report" field, not from a field named after the request
			// key.
			String response = result.get("Report").toString();
				txt_agewisebirds.setText(response);
			}
		catch(Exception ae)
		{
			Toast.makeText(getApplicationContext(), ae.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Fetches the overall bird total once during onCreate and shows the reply text as is; a
	 * failure leaves the field as the layout set it and shows a toast.
	 */
	public void BBalance_TotalBirds()
	{
		try{
			Key = "BBalance_totBirds";
			
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			
			
			String url1 = url+"Report";
			
			JSONObject  result = HTTPPoster.doPost(url1,json);
			String response = result.get("BBalance_totBirds").toString();
			txt_totalbirds.setText(response);
				}
		catch(Exception ae)
		{
			Toast.makeText(getApplicationContext(), ae.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Decides which location boxes are usable from the employee's zone and branch. The reply is
	 * zoneId:branchId:zoneCount split on single colons: "null:HO:3" enables both boxes, "5:12:1"
	 * hides the zone label and box and enables the branch box, and "null:7:2" matches neither
	 * rule, leaving the boxes as the layout set them.
	 */
	public void GetBranch_Zone()
	{
		try{
			Key = "Branch_Zone";
			
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("emp_id", emp_id);
			
			String url1 = url+"Report";
			
			JSONObject  result = HTTPPoster.doPost(url1,json);
			String response = result.get("Branch_Zone").toString();
			String[] s_res = response.split(":");
			Emp_zone_id = s_res[0];
			branch_id = s_res[1];
			zone_counter = s_res[2];
			zone_count = Integer.parseInt(zone_counter);
			// Emp_zone_id is compared to the text "null", so an employee without a zone must come
			// back as that word; a zone count of 0 falls to the else and hides the zone box.
			if (Emp_zone_id.equals("null") && zone_count != 0) {
				if(branch_id.equals("HO") && zone_count>0)
				{
					auto_zone.setEnabled(true);
					auto_branch.setEnabled(true);
				}
			} else {
				txt_zone.setVisibility(View.GONE);
				auto_zone.setVisibility(View.GONE);
				auto_branch.setEnabled(true);
			}


		}
		catch(Exception ae)
		{
			// On failure the boxes keep the state the layout gave them.
			Toast.makeText(getApplicationContext(),"In Exception "+ ae.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Closes this screen directly with finish().
	 */
	@Override
	public void onBackPressed() {
		Report_BirdBalanceActivity.this.finish();
	}
	
	
}
