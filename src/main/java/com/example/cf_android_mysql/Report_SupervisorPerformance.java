/*
 * Shows a report table of farmer counts, C.F.C.R., B.P.I. and a letter grade, either per
 * supervisor or per zone and branch, fetched from a server with optional zone and branch filters.
 * Each request is a JSON object posted through HTTPPoster to the stored URL plus "Report_new",
 * with the database name under "1" and an action key under "2". The reply carries a text field
 * under that same key. onCreate reads the settings and asks the server for the employee's zone and
 * branch, which decides which filter fields are shown. Typing the first letter in a filter field
 * loads its suggestions, and picking one stores its id. The Show button runs getDetails in the
 * background to fill parallel lists and a flag, and one of two layout methods then turns those
 * lists into table rows on the UI thread.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

	/**
	 * Results live in fields rather than return values, so getDetails and the layout methods share
	 * state through emp_Count, flag and the lists below.
	 */
	public class Report_SupervisorPerformance extends Activity {
	TextView txt_zone;
	TableLayout tableLayout;
	
	AutoCompleteTextView auto_zone,auto_branch;
	Button   btn_show;
	private ProgressDialog pd;
	
	/**
	 * Cell widgets are kept per column and rebuilt each time a table is drawn. Index 0 stays null
	 * because the header row uses local views.
	 */
	EditText edt_zone[],edt_supervisor[],edt_farmer[],edt_fcr[],edt_bpi[],edt_grade[];
	TableRow[] tableRow;
	
	/**
	 * Name of the preferences file from which onCreate reads the database name, server URL and
	 * employee id.
	 */
	public static final String PREF_NAME="PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	String dbName,Key;
	/**
	 * Scratch values for the row being parsed in getDetails, which are then copied into the lists
	 * below.
	 */
	String supervisor,farmer,fcr,BPI,grade;
	
	String emp_id ="";
	/**
	 * getBranch and getDetails send the selected ids. These are set only by picking a suggestion,
	 * so typed text that matches no suggestion keeps the previously picked id.
	 */
	String SelectedZone="",SelectedZoneId="",Selectedbranch="",SelectedbranchId="",Emp_zone_id="";
	String SelectedId;
	String selectedzone;
	/**
	 * flag is read in onPostExecute: the value 1 from the server selects zone/branch-wise rows,
	 * and any other value selects supervisor-wise rows. emp_Count is the number of report rows the
	 * server announced.
	 */
	int selectedZoneCount=0,selectedbranchCount=0,flag=0,emp_Count=0,y=0,zone_counts=0;
	int flag_birdBalance=0;

	/**
	 * Kept as the Activity so the ProgressDialog, built inside an anonymous AsyncTask, gets an
	 * Activity context.
	 */
	final Context context = this;
	JSONObject json =new JSONObject();
	JSONObject json1 =new JSONObject();
	
	String [] str;
	String url;
	String zone_nm,br_name,zone_id,br_id,zone_name;  
	/**
	 * The seven report lists are parallel: entry k of each one fills table row k+1. ZoneList and
	 * branchList are only filled for flag 1 replies.
	 */
	List<String> ZoneList= new ArrayList<String>();
	List<String> branchList= new ArrayList<String>();
	List<String> SupervisorList= new ArrayList<String>();
	List<String> FarmerList= new ArrayList<String>();
	List<String> FCRList= new ArrayList<String>();
	List<String> BPIList= new ArrayList<String>();
	List<String> GradeList= new ArrayList<String>();
	/**
	 * Id and name lists are filled in pairs by the same loop, so one index links a name to its id.
	 * The name lists back the suggestion adapters.
	 */
	List<String> ZoneIdList= new ArrayList<String>();
	List<String> ZoneNameList= new ArrayList<String>();
	List<String> branchIdList= new ArrayList<String>();
	List<String> branchNameList= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_supervisor_performance);
		
		txt_zone=(TextView)findViewById(R.id.txt_r_supervisor_performance_zone);
		auto_zone=(AutoCompleteTextView)findViewById(R.id.auto_r_supervisor_performance_zone);
		auto_branch=(AutoCompleteTextView)findViewById(R.id.auto_r_supervisor_performance_branch);
		btn_show=(Button)findViewById(R.id.btn_r_supervisor_performance_show);
		btn_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitingPage();
				
			}
		});
		// Settings must be read before GetBranch_Zone, because every request builds its URL and
		// body from url and dbName.
		SharedPreferences myPrefs = getSharedPreferences(
				PREF_NAME, MODE_PRIVATE);
		dbName = myPrefs.getString("admin_dbName", "");
		url = myPrefs.getString("URL", "");
		emp_id = myPrefs.getString("emp_id", "");
		
		// Called directly on the UI thread, so the screen waits for its reply. That reply decides
		// which filter fields are visible or enabled.
		GetBranch_Zone();
		
		tableLayout = (TableLayout)findViewById(R.id.tableLayout); 
		
		// load the zone suggestions once the first character is typed
		auto_zone.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Fires when the text becomes exactly one character, which covers the first letter
				// typed and also deleting back down to one. Longer text reuses the loaded list.
				// Clearing the branch text first makes the branch watcher see length 0, so no
				// branch fetch happens then.
				if(auto_zone.getText().toString().length()==1)
				{
					auto_branch.setText("");
					getZone();
				}
			}
        });
		// load the branch suggestions once the first character is typed
		auto_branch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Same one-character trigger. getBranch sends whatever SelectedZoneId holds at
				// that moment.
				if(auto_branch.getText().toString().length()==1)
				{
					getBranch();
				}
			}
        });
		
	}
	/**
	 * Runs from the text watcher on the UI thread, so typing waits for the server's reply.
	 */
	public void getZone()
	{
		try {

			// Cleared first so that a repeated fetch replaces the suggestions instead of appending
			// to them.
			ZoneIdList.clear();
			ZoneNameList.clear();
			String Key = "GetZone";
			JSONObject json =new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			String url1 = url + "Report_new";
			// doPost returns the parsed reply, and the suggestion text is read from the field
			// named after the action sent.
			JSONObject obj = HTTPPoster.doPost(url1, json);
			String ZoneResponse = obj
					.get("GetZone")
					.toString();
			
			// response is "<lines>::<count>", each line after the first being id#name
			String[] splitZoneList = ZoneResponse.split("::"); 
			// Example: "\n1#North\n2#South::2" splits into the lines part and "2". A reply without
			// "::" has no second element, and the resulting exception goes to the catch and its
			// toast.
			String ZoneArray = splitZoneList[0];
			String Zone_Count = splitZoneList[1];
			int Zcount = Integer.parseInt(Zone_Count);
			
			// Starts at 1 because element 0 of the line split is skipped. With the example,
			// split("\n") gives ["", "1#North", "2#South"] and i runs over 1 and 2. If Zcount
			// exceeds the line count, the index error jumps to the catch and the adapter is not
			// replaced.
			for(int i=1;i<=Zcount;i++)
			{
			    str = ZoneArray.split("\n");
				zone_nm = str[i];
				
				y=i;
					
				 // Each pair of "#"-separated tokens adds one id and one name. StringTokenizer
				 // skips empty tokens, so "3##East" yields "3" and "East", while a line with an
				 // odd token count throws NoSuchElementException into the catch.
				 StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "#");
				while(stringtokenizer2.hasMoreElements())
				{
					zone_id=stringtokenizer2.nextElement().toString();
					zone_name=stringtokenizer2.nextElement().toString();
					
					ZoneIdList.add(zone_id);
					ZoneNameList.add(zone_name);
					
				}
				
			
			}
			
			ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, ZoneNameList);
		 	auto_zone.setAdapter(ada1);
	            
		
	
			 // The listener is replaced on every fetch. Clearing SelectedbranchId first means a
			 // branch picked under the previous zone is not sent with the new zone until another
			 // branch is chosen.
			 auto_zone.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			 {
				 @Override
				 public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
					 
					SelectedbranchId="";
					 SelectedZone=(String) parent.getItemAtPosition(position);
					 getSelectedZoneName();
					 getSelectedZoneId();
					 
				 }                            
			 } );
		
		} catch (Exception e) {
			// Any failure in the request or parsing ends here, leaving the id and name lists
			// filled only up to the failing line.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
		
		
		
		/**
		 * Leaves selectedZoneCount at the index of the first name equal to SelectedZone. With
		 * duplicate names the first match wins. With no match it ends at ZoneNameList.size(),
		 * which getSelectedZoneId then uses as a list index.
		 */
		public void getSelectedZoneName()
		{
			
				int len;
			 
				 selectedZoneCount=0;
				len=ZoneNameList.size();
				
				for(int j=0;j<len;j++)
				{
					
					if(SelectedZone.equals(ZoneNameList.get(j)))
					{
					break;
					}	
				selectedZoneCount++;
				 }
			
		}

		public void getSelectedZoneId()
		{
			// Must run after getSelectedZoneName, because it reads the index that method leaves in
			// selectedZoneCount; the paired lists map that index to the zone's id.
			SelectedZoneId=ZoneIdList.get(selectedZoneCount);		
			
		}	
		
		public void getBranch() {
			
			try
			{

				branchIdList.clear();
				branchNameList.clear();
				
				String Key1 = "GetBranch";
				JSONObject json = new JSONObject();
				json.put("1", dbName);
				json.put("2", Key1);
				
				// An empty id is sent while no zone has been picked, for example while the zone
				// field is hidden by GetBranch_Zone.
				if (SelectedZoneId!=null && !SelectedZoneId.equals("")){
	            	SelectedId=SelectedZoneId;
	            	
				}
	            else if (SelectedZoneId.equals("")){
	            	SelectedId="";
	             
	            }
				
				json.put("SelectedZoneId", SelectedId);
				String url1 = url + "Report_new";
				JSONObject obj = HTTPPoster.doPost(url1, json);
				String BranchResponse = obj
						.get("GetBranch")
						.toString();
				String [] splitBranchList= BranchResponse.split("::");
				String BranchArray=splitBranchList[0];
				// trim allows trailing whitespace or a newline after the count before it is
				// parsed.
				String BranchCount = splitBranchList[1].trim();
				int Bcount = Integer.parseInt(BranchCount);
				
			
				for(int i = 1;i<=Bcount;i++)
				{
					String[] splitBranchArray= BranchArray.split("\n");
					
					 StringTokenizer stringtokenizer2 = new StringTokenizer(splitBranchArray[i], "#");
					while(stringtokenizer2.hasMoreElements())
					{

						br_id=stringtokenizer2.nextElement().toString();
						br_name=stringtokenizer2.nextElement().toString();
						
						branchIdList.add(br_id);
						branchNameList.add(br_name);
					
					}
					
				}
				ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, branchNameList );
			 	auto_branch.setAdapter(ada1);
				
				 // Replaced on each fetch, so a clicked position is resolved against the lists
				 // from the latest fetch.
				 auto_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				 {
					 @Override
					 public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						 Selectedbranch=(String) parent.getItemAtPosition(position);
						 getSelectedbranchName();
						 getSelectedbranchId();
					 }                            
				 } );
			}catch (Exception e){
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		/**
		 * Same first-match search as getSelectedZoneName, over branchNameList. It has the same
		 * size-index result when nothing matches.
		 */
		public void getSelectedbranchName(){
			
			int len;
			 
			 selectedbranchCount=0;
			len=branchNameList.size();
			
			for(int j=0;j<len;j++)
			{
				
				if(Selectedbranch.equals(branchNameList.get(j)))
				{
				break;
				}	
			selectedbranchCount++;
			 }
		
	}
		public void getSelectedbranchId()
		{
			// Must run after getSelectedbranchName so that selectedbranchCount is current; the
			// pairing works as in getSelectedZoneId.
			SelectedbranchId=branchIdList.get(selectedbranchCount);		
			
		}	
		
	public void waitingPage() {
			
			
			// The dialog is shown before the request and dismissed only after the table is
			// rebuilt. Because it cannot be cancelled, the screen behind it cannot be used in the
			// meantime.
			AsyncTask<Void, Void, Void>task=new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
				  pd=new ProgressDialog(context);
				      pd.setTitle("Processing...");
				      pd.setMessage("Please wait.");
				      pd.setCancelable(false);
				      pd.setIndeterminate(true);
				      pd.show();
				  }
				
				@Override
				protected Void doInBackground(Void... arg0) {
					try{
						// Exceptions that escape getDetails are only logged here; getDetails
						// catches its own and shows a toast.
						getDetails();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				 protected void onPostExecute(Void result) {
			    // Runs on the UI thread, so the views are built here from the lists getDetails
			    // filled. flag 1 selects setLayout with zone and branch columns, and any other
			    // value selects the supervisor columns.
			    if(pd!=null)
			    {
			    	if(flag==1)
		    		setLayout();
		    		else
		    		setZoneWise_BranchWise_Layout();
			    	
			    	pd.dismiss();
			    }
				}
			    };
			    // Starts the task; doInBackground ignores its parameters, so the null array
			    // carries nothing.
			    task.execute((Void[])null);
	}
	
		public void getDetails()
		{
			 try
		        {
				// All lists are cleared before the request, so rows from an earlier run never mix
				// with this one.
				ZoneList.clear();
				branchList.clear();
				SupervisorList.clear();
				FarmerList.clear();
				FCRList.clear();
				BPIList.clear();
				GradeList.clear();
				// No rows until a reply is read, so a failed request draws an empty table.
				emp_Count = 0;
			
				String Key = "SupervisorList";
				JSONObject json =new JSONObject();
				json.put("1", dbName);
				json.put("2", Key);
				
				String branch_name1 = auto_branch.getText().toString();
				// A blank field clears its id, so a filter is sent only while its field has text.
				// Otherwise the id from the last picked suggestion is kept.
				if (branch_name1.length() != 0 && !branch_name1.trim().equals("")) {
					SelectedbranchId=SelectedbranchId;
				} else { // branch field is empty
					SelectedbranchId = "";
				}
				
				String zone_name1 = auto_zone.getText().toString();
				if (zone_name1.length() != 0 && !zone_name1.trim().equals("")) {
					SelectedZoneId=SelectedZoneId;
				} else { // zone field is empty
					SelectedZoneId = "";
				}
				
					
				 json.put("SelectedZoneId", SelectedZoneId);
				 json.put("SelectedbranchId", SelectedbranchId);
					
					if(SelectedbranchId == null)
					{
						SelectedbranchId="";
					}

			
				String url1 = url + "Report_new";
				JSONObject obj = HTTPPoster.doPost(url1, json);
				String response = obj.get("Report").toString();
				
				
				// response is "<lines>::<count>::<flag>"
				String[] res = response.split("::");
				String data = res[0];
				emp_Count = Integer.parseInt(res[1]);
				
				String Flag = res[2];
				// flag is only set from a reply, so after a failed request onPostExecute uses the
				// value from the last successful one, or 0 before any.
				flag=Integer.parseInt(Flag);
				String zone_name,branch_name;
				if(flag==1)
				{
				// zone/branch-wise rows: zone#branch#farmer#fcr#bpi
				for (int i = 1; i <= emp_Count; i++) 
				{
					String[] str = data.split("\n");
					
					 // Five tokens are read per pass. A line with fewer throws
					 // NoSuchElementException, which ends parsing with only the rows read so far,
					 // while emp_Count already holds the full count; the layout method then stops
					 // at the first missing entry.
					 StringTokenizer stringtokenizer1 = new StringTokenizer(str[i], "#");
					while(stringtokenizer1.hasMoreElements())
					{
						zone_name = stringtokenizer1.nextElement().toString();
						branch_name= stringtokenizer1.nextElement().toString();
						farmer = stringtokenizer1.nextElement().toString();
						fcr = stringtokenizer1.nextElement().toString();
						BPI = stringtokenizer1.nextElement().toString();
						
								// Grade bands on B.P.I.: 275 or more is A, 260 up to 275 is B, 245
								// up to 260 is C, and below 245 is D. For example, 262.5 gives B
								// and 245 gives C. A value that Float.parseFloat rejects ends the
								// parse in the catch.
								float BPI_float=Float.parseFloat(BPI);
								if(BPI_float >=275)
									grade="A";
								else if(BPI_float >=260)
									grade="B";
								else if(BPI_float >=245)
									grade="C";
								else if(BPI_float < 245)
									grade="D";
							
								ZoneList.add(zone_name);	
								branchList.add(branch_name);
								SupervisorList.add(supervisor);
								FarmerList.add(farmer);
									
								FCRList.add(fcr);
								BPIList.add(BPI);
								GradeList.add(grade);
					}
					
				}
				}
				else
				{
					// supervisor-wise rows: supervisor#farmer#fcr#bpi
					for (int i = 1; i <= emp_Count; i++) 
					{
						String[] str = data.split("\n");
						
						 // Four tokens per line here. ZoneList and branchList stay empty, which is
						 // fine for this flag because setZoneWise_BranchWise_Layout reads neither.
						 StringTokenizer stringtokenizer1 = new StringTokenizer(str[i], "#");
						while(stringtokenizer1.hasMoreElements())
						{
							supervisor = stringtokenizer1.nextElement().toString();
							farmer = stringtokenizer1.nextElement().toString();
							fcr = stringtokenizer1.nextElement().toString();
							BPI = stringtokenizer1.nextElement().toString();
							
									// Same grade bands as the zone/branch-wise rows.
									float BPI_float=Float.parseFloat(BPI);
									if(BPI_float >=275)
										grade="A";
									else if(BPI_float >=260)
										grade="B";
									else if(BPI_float >=245)
										grade="C";
									else if(BPI_float < 245)
										grade="D";
									
									
									
									SupervisorList.add(supervisor);
									FarmerList.add(farmer);
										
									FCRList.add(fcr);
									BPIList.add(BPI);
									GradeList.add(grade);
						}
						
					
					}
				}
					
		 	}catch(final Exception e){
		 		// This runs in doInBackground, so the toast is shown on the UI thread.
		 		runOnUiThread(new Runnable() {
		 			public void run() {
		 				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 			}
		 		});
		 	}
		}
		
			public void setLayout()
			{
				try{
				      // Removing the old views first lets Show be pressed repeatedly without
				      // stacking tables.
				      tableLayout.removeAllViews();
				      // Index 0 holds the header row and data rows use 1..emp_Count, so with
				      // emp_Count 0 only the header is drawn.
				      tableRow=new TableRow[emp_Count+1];
				      edt_zone=new EditText[emp_Count+1];
				      edt_supervisor=new EditText[emp_Count+1];
				      edt_farmer=new EditText[emp_Count+1];
				      edt_fcr=new EditText[emp_Count+1];
				      edt_bpi=new EditText[emp_Count+1];
				      edt_grade=new EditText[emp_Count+1];
				      
				      
				      //////header
				      tableRow[0]=new TableRow(this);
				      tableRow[0].setGravity(Gravity.CENTER);
				      
				      EditText txt_Zone =new EditText(this);
				      EditText txt_supervisor =new EditText(this);
				      EditText txt_farmer =new EditText(this);
				      EditText txt_fcr =new EditText(this);
				      EditText txt_bpi =new EditText(this);
				      EditText txt_grade =new EditText(this);
				      
				      
				      // Only the header cells get the grey bordered background; data cells keep
				      // the EditText default.
				      txt_Zone.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_supervisor.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_farmer.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_fcr.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_bpi.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      
				      
				      txt_Zone.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_supervisor.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_farmer.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_fcr.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_bpi.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_grade.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      
				      
				      txt_Zone.setPadding(10, 10, 10, 10);
				      txt_supervisor.setPadding(10, 10, 10, 10);
				      txt_farmer.setPadding(10, 10, 10, 10);
				      txt_fcr.setPadding(10, 10, 10, 10);
				      txt_bpi.setPadding(10, 10, 10, 10);
				      txt_grade.setPadding(10, 10, 10, 10);
				      
				      // Cells are non-focusable EditTexts, so they show values but cannot take
				      // focus for editing.
				      txt_Zone.setFocusable(false);
				      txt_supervisor.setFocusable(false);
				      txt_farmer.setFocusable(false);
				      txt_fcr.setFocusable(false);
				      txt_bpi.setFocusable(false);
				      txt_grade.setFocusable(false);
				      
				      
				      
				      txt_Zone.setText("Zone Name");
				      // This column's widgets are named for supervisors, but here they carry
				      // branch names from branchList.
				      txt_supervisor.setText("Branch Name");
				      txt_farmer.setText("Farmer");
				      txt_fcr.setText(" C.F.C.R.");
				      txt_bpi.setText("B.P.I.");
				      txt_grade.setText("Grade");
				      
				      
				      
				      tableRow[0].addView(txt_Zone);
				      tableRow[0].addView(txt_supervisor);
				      tableRow[0].addView(txt_farmer);
				      tableRow[0].addView(txt_fcr);
				      tableRow[0].addView(txt_bpi);
				      tableRow[0].addView(txt_grade);
				      
				      
				      tableLayout.addView(tableRow[0]);
				      
				      int j;
				      // Row i reads list entry i-1, so with emp_Count 3, rows 1, 2 and 3 show
				      // entries 0, 1 and 2. A list shorter than emp_Count throws
				      // IndexOutOfBoundsException, which is caught below after the earlier rows
				      // were added.
				      for(int i=1;i<=emp_Count;i++)
				         {
				        	 j=i-1;
				              tableRow[i]=new TableRow(this);
				              tableRow[i].setGravity(Gravity.CENTER);
				              
				              edt_zone[i]=new EditText(this);
				              edt_supervisor[i]=new EditText(this);
				              edt_farmer[i]=new EditText(this);
				              edt_fcr[i]=new EditText(this);
				              edt_bpi[i]=new EditText(this);
				              edt_grade[i]=new EditText(this);
				            
				              
				              edt_zone[i].setFocusable(false);
				              edt_supervisor[i].setFocusable(false);
				              edt_farmer[i].setFocusable(false);
				              edt_fcr[i].setFocusable(false);
				              edt_bpi[i].setFocusable(false);
				              edt_grade[i].setFocusable(false);
				              
				              edt_zone[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_supervisor[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_farmer[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_fcr[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_bpi[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_grade[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              
				              edt_zone[i].setText(ZoneList.get(j));
				              edt_supervisor[i].setText(branchList.get(j));
				              edt_farmer[i].setText(FarmerList.get(j));
				              edt_fcr[i].setText(FCRList.get(j));
				              edt_bpi[i].setText(BPIList.get(j));
				              edt_grade[i].setText(GradeList.get(j));
				              
			                  
				              tableRow[i].addView(edt_zone[i]);
				              tableRow[i].addView(edt_supervisor[i]);
				              tableRow[i].addView(edt_farmer[i]);
				              tableRow[i].addView(edt_fcr[i]);
				              tableRow[i].addView(edt_bpi[i]);
				              tableRow[i].addView(edt_grade[i]);
				              
				              tableLayout.addView(tableRow[i]);
				              
				         }
				   		      
				  }catch(Exception e)
				      {
				  			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
				      }
			}
			
			public void setZoneWise_BranchWise_Layout()
			{
				try{
				      tableLayout.removeAllViews();
				      // Same structure as setLayout but without the zone column. edt_zone keeps
				      // whatever array it last held.
				      tableRow=new TableRow[emp_Count+1];
				      edt_supervisor=new EditText[emp_Count+1];
				      edt_farmer=new EditText[emp_Count+1];
				      edt_fcr=new EditText[emp_Count+1];
				      edt_bpi=new EditText[emp_Count+1];
				      edt_grade=new EditText[emp_Count+1];
				      
				      
				      //////header
				      tableRow[0]=new TableRow(this);
				      tableRow[0].setGravity(Gravity.CENTER);
				      
				      
				      EditText txt_supervisor =new EditText(this);
				      EditText txt_farmer =new EditText(this);
				      EditText txt_fcr =new EditText(this);
				      EditText txt_bpi =new EditText(this);
				      EditText txt_grade =new EditText(this);
				      
				      
				      txt_supervisor.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_farmer.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_fcr.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_bpi.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      txt_grade.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
				      
				      
				      txt_supervisor.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_farmer.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_fcr.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_bpi.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      txt_grade.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				      
				      
				      txt_supervisor.setPadding(10, 10, 10, 10);
				      txt_farmer.setPadding(10, 10, 10, 10);
				      txt_fcr.setPadding(10, 10, 10, 10);
				      txt_bpi.setPadding(10, 10, 10, 10);
				      txt_grade.setPadding(10, 10, 10, 10);
				      
				      txt_supervisor.setFocusable(false);
				      txt_farmer.setFocusable(false);
				      txt_fcr.setFocusable(false);
				      txt_bpi.setFocusable(false);
				      txt_grade.setFocusable(false);
				      
				      
				      
				      txt_supervisor.setText("Supervisor Name");
				      txt_farmer.setText("Farmer");
				      txt_fcr.setText(" C.F.C.R.");
				      txt_bpi.setText("B.P.I.");
				      txt_grade.setText("Grade");
				      
				   
				      tableRow[0].addView(txt_supervisor);
				      tableRow[0].addView(txt_farmer);
				      tableRow[0].addView(txt_fcr);
				      tableRow[0].addView(txt_bpi);
				      tableRow[0].addView(txt_grade);
				      
				      
				      tableLayout.addView(tableRow[0]);
				      
				      int j;
				      // Uses the same i to i-1 mapping as setLayout, reading SupervisorList for
				      // the first column.
				      for(int i=1;i<=emp_Count;i++)
				         {
				        	 j=i-1;
				              tableRow[i]=new TableRow(this);
				              tableRow[i].setGravity(Gravity.CENTER);
				              
				              edt_supervisor[i]=new EditText(this);
				              edt_farmer[i]=new EditText(this);
				              edt_fcr[i]=new EditText(this);
				              edt_bpi[i]=new EditText(this);
				              edt_grade[i]=new EditText(this);
				            
				              edt_supervisor[i].setFocusable(false);
				              edt_farmer[i].setFocusable(false);
				              edt_fcr[i].setFocusable(false);
				              edt_bpi[i].setFocusable(false);
				              edt_grade[i].setFocusable(false);
				              
				              edt_supervisor[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_farmer[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_fcr[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_bpi[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              edt_grade[i].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
				              
				              edt_supervisor[i].setText(SupervisorList.get(j));
				              edt_farmer[i].setText(FarmerList.get(j));
				              edt_fcr[i].setText(FCRList.get(j));
				              edt_bpi[i].setText(BPIList.get(j));
				              edt_grade[i].setText(GradeList.get(j));
				              
			                  
				              tableRow[i].addView(edt_supervisor[i]);
				              tableRow[i].addView(edt_farmer[i]);
				              tableRow[i].addView(edt_fcr[i]);
				              tableRow[i].addView(edt_bpi[i]);
				              tableRow[i].addView(edt_grade[i]);
				              
				              tableLayout.addView(tableRow[i]);
				              
				         }
				   		      
				  }catch(Exception e)
				      {
				  			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
				      }
			}
		
		
			public void GetBranch_Zone()
			{
				try {
					// This assigns the Key field. The reply here is separated by single colons,
					// unlike the "::" replies of the other requests.
					Key = "Branch_Zone";
					JSONObject json = new JSONObject();
					json.put("1", dbName);
					json.put("2", Key);
					json.put("emp_id", emp_id);
					String url1 = url + "Report_new";
					JSONObject obj = HTTPPoster.doPost(url1, json);
					String s = obj
							.get("Branch_Zone")
							.toString();
					// response is "<zone id>:<branch id>:<zone count>"
					String[] s_res = s.split(":");

					 Emp_zone_id = s_res[0];
					String branch_id = s_res[1];
					String zone_counter = s_res[2];

					zone_counts = Integer.parseInt(zone_counter);
					
					// Emp_zone_id is compared with the text "null" as it arrives in the reply.
					// Both fields are enabled only when it is "null", zone_counts is positive and
					// branch_id is "HO". With "null", a nonzero count and another branch, or a
					// negative count, nothing changes. Every other case hides the zone label and
					// field.
					if(Emp_zone_id.equals("null") && zone_counts!=0)
					{
						if(branch_id.equals("HO") && zone_counts >0)
						{
							auto_zone.setEnabled(true);
							auto_branch.setEnabled(true);
						}

					}
					else
					{
						// With the zone field hidden, SelectedZoneId stays empty, so branches and
						// the report are requested without a zone id.
						txt_zone.setVisibility(View.GONE);
						auto_zone.setVisibility(View.GONE);
						auto_branch.setEnabled(true);
						
					}
				} catch (Exception e) {
					// A failure here leaves the filter fields as the layout defines them.
					Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
}
