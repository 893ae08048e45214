/*
 * Shows a travel report for one supervisor in one branch, with each request posted through
 * HTTPPoster.doPost to url plus "Report", key "1" carrying the database name and key "2" naming
 * the query. onCreate reads the database name, base URL and a stored name from shared preferences,
 * then getBranch fills the branch spinner. Picking a branch sets branch_id and get_Supervisor
 * loads that branch's names into the autocomplete; picking a name sets SelectedEmpId by its
 * position in the parallel name and id lists. Show calls get_Data, which fills row lists and
 * S_Count, and setLayout then draws a frozen date column beside a scrollable table of the other
 * columns.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class TravelSummaryReport extends Activity {
	Spinner sp_branch;
	AutoCompleteTextView auto_emp;
	/**
	 * SelectedEmpId holds "" while no supervisor is picked; the Show handler and the branch
	 * listener both rely on that value meaning "nothing chosen".
	 */
	String SelectedEmpId = "", SelectedIDType;
	String branch_id, SelectedEmp = "";
	/**
	 * Each id list and its name list are filled in one step per parsed line, so index k of
	 * BranchIdList belongs to index k of BranchNameList, and likewise for EmpIdList and
	 * EmpNameList.
	 */
	List<String> BranchIdList = new ArrayList<String>();
	List<String> BranchNameList = new ArrayList<String>();
	List<String> EmpIdList = new ArrayList<String>();
	List<String> EmpNameList = new ArrayList<String>();
	List<String> FarmerIDList = new ArrayList<String>();
	List<String> FarmerList = new ArrayList<String>();
	List<String> FarmerIdList = new ArrayList<String>();
	List<String> FarmerNameList = new ArrayList<String>();
	List<String> shedNoList = new ArrayList<String>();
	List<String> batchNoList = new ArrayList<String>();
	/**
	 * tl_FreezeLayout gets only the date column and tableLayoutSc the remaining columns; both
	 * always receive the same number of rows so they line up side by side.
	 */
	TableLayout tl_FreezeLayout, tableLayoutSc, ll_DailyReport;
	TableRow[] tr_FreezeColumnHeading, tableRow;
	String br_name, br_ID, Supervisor_id = "", dbName, get_dbName;
	String emp_id, emp_name, emp_ID;
	/**
	 * S_Count is the row count parsed by get_Data and read by setLayout to size its arrays;
	 * getBranch declares its own local of the same name and leaves this field alone.
	 */
	int Count = 0, S_Count = 0;
	Button btn_show;
	private ProgressDialog pd;
	final Context context = this;
	TextView[] edt_Actual_FCR, edt_Feed_opening, edt_Std_FCR, edt_Std_weightPerBird,
			edt_cilamte_name, edt_clBalance, edt_closingQty, edt_con_qty, edt_cull,
			edt_cum_mort_per, edt_cumulative_consumption, edt_feed_received,
			edt_feeder_feed, edt_godown, edt_min_feed_intake, edt_mort_per_dail,
			edt_outQty, edt_soldBirds, edt_sold_wt, edt_week_birds,
			edt_week_birds_weight, edt_weightPerBird;

	String Emp_ID, Entry_type;
public static final String PREF_NAME="PEOPLE_PREFERENCES";
	 SharedPreferences myprefs;
	 String url,url1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_summary);

	
		tl_FreezeLayout = (TableLayout) findViewById(R.id.tl_purchaseSale_freeze);
		tableLayoutSc = (TableLayout) findViewById(R.id.tl_purchaseSale_Scrollable);
		auto_emp = (AutoCompleteTextView) findViewById(R.id.auto_emp);
		sp_branch = (Spinner) findViewById(R.id.sp_emp);
		btn_show = (Button) findViewById(R.id.btn_show);
		// emp_id starts as the stored "name" value, but get_Supervisor overwrites the same field
		// with each supervisor id it parses.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		dbName= shared.getString("admin_dbName", "");
		 url=shared.getString("URL", "");
		 emp_id=shared.getString("name", "");

		btn_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) 
			{
				String supervisor_name = auto_emp.getText().toString();
				
				// A name typed but not chosen from the dropdown leaves SelectedEmpId as "", so
				// this falls to the else branch; the inner check catches a name chosen and then
				// erased from the field.
				if(!SelectedEmpId.equals("")&&!branch_id.equals("")&&SelectedEmpId!=null)
				{
						if (supervisor_name.equals("")) 
						{
							// Every path through this handler empties both tables first, so a
							// rejected request never leaves an earlier supervisor's rows on
							// screen.
							tableLayoutSc.removeAllViews();
							tl_FreezeLayout.removeAllViews();
							Toast.makeText(getApplicationContext(),"Please select Supervisor ",Toast.LENGTH_SHORT).show();
							

						} else {
							tableLayoutSc.removeAllViews();
							tl_FreezeLayout.removeAllViews();
							get_Data();
						}
				}
				else{

					tableLayoutSc.removeAllViews();
					tl_FreezeLayout.removeAllViews();
					Toast.makeText(getApplicationContext(),"Please select Supervisor ",Toast.LENGTH_SHORT).show();
				
				}
				
			}
		});

		
		
		 // The branch list is fetched once per activity creation; supervisor lists are fetched
		 // later, each time a branch is selected.
		 getBranch();
		
	}

/**
 * Spinner position of the selected branch, written by the spinner listener and read by get_branch.
 */
int s_cnt1=0;
	public void getBranch() 
	{
		
		try 
		{
			String Key = "BranchName";
			JSONObject json = new JSONObject();
			json.put("1",dbName);
			json.put("2", Key);
			url1 = url+"Report";
			JSONObject json1 = HTTPPoster.doPost(url1, json);
			String BranchResponse = json1.get("BranchName").toString();

			// The literal "EMPTY" means the server has no branches; the spinner then stays without
			// an adapter and no branch can be selected.
			if (BranchResponse.equals("EMPTY")) {
				Toast.makeText(getApplicationContext(), "Branch Not Available",
						Toast.LENGTH_LONG).show();
			}

			else {
				String s[] = BranchResponse.split(";;");
				String remain = s[0];
				String Branch_Count = s[1];
				int S_Count = Integer.parseInt(Branch_Count);

				for (int i = 1; i <= S_Count; i++) {
					String str[] = remain.split("\n");
					// StringTokenizer treats each '#' and each ':' as a separate delimiter, not
					// the three-character sequence, so a name containing either character splits
					// into extra tokens.
					StringTokenizer strTockenizer = new StringTokenizer(str[i],
							"#:#");
					// Tokens are taken in id, name pairs; a line with an odd token count makes
					// nextElement throw, which lands in the catch below after earlier pairs were
					// already added.
					while (strTockenizer.hasMoreElements()) {
						 br_ID = strTockenizer.nextElement()
								.toString();
						 br_name = strTockenizer.nextElement()
								.toString();
						BranchIdList.add(br_ID);
						BranchNameList.add(br_name);
					}

					// The adapter wraps BranchNameList itself, and it and the listener are rebuilt
					// on every pass; the last ones set stay in use and show all added names.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item,
							BranchNameList);
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_branch.setAdapter(dataAdapter);
					sp_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// The order matters: get_branch reads s_cnt1 to set branch_id, and
							// get_Supervisor then sends that branch_id.
							s_cnt1 = pos;
							get_branch();
							// Clearing the name and the picked id makes Show reject until a name is
							// picked again for the new branch.
							auto_emp.setText("");
							SelectedEmpId = "";
							get_Supervisor();
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

				}

			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "In Exception",
					Toast.LENGTH_LONG).show();
		}

	}

	public void get_Supervisor()
	{
		try {  
			// Clearing first makes the supervisor lists hold only the current branch's entries, so
			// positions still match between names and ids.
			EmpIdList.clear();
			EmpNameList.clear();
			String Key1 = "Supervisor_name";
            JSONObject json =new JSONObject();   
            json.put("1", dbName);  
       	    json.put("2",Key1); 
       	 json.put("branch_id",branch_id); 
        String url1 = url+"Report";
   	    JSONObject json1=HTTPPoster.doPost(url1,json);	    
       	 String SupervisorResponse = json1.get("Supervisor_name").toString();            
         // Same "lines;;count" format as branches, but with no "EMPTY" check; a reply without ";;"
         // makes index 1 throw and the exception message is shown instead.
         String[] splitSupervisorList = SupervisorResponse.split(";;");
		 String SupervisorArray = splitSupervisorList[0];		
		 String SupervisorCount = splitSupervisorList[1].trim();
		 int Scount=Integer.parseInt(SupervisorCount); 
	    for (int i = 1; i <= Scount; i++) 
	    {	
		String[] splitSupervisorArray = SupervisorArray.split("\n");
	    StringTokenizer stringtokenizer2 = new StringTokenizer(splitSupervisorArray[i], "#:#");
	       while (stringtokenizer2.hasMoreElements())
			{
		    emp_id = stringtokenizer2.nextElement().toString();
		    emp_name = stringtokenizer2.nextElement().toString();
		    EmpIdList.add(emp_id);
		    EmpNameList.add(emp_name);
			}			
	    }
	    
	    // The autocomplete filters EmpNameList as the user types; only choosing an entry fires the
	    // click listener that sets the id.
	    ArrayAdapter<String> ada1 = new ArrayAdapter<String>(TravelSummaryReport.this,
	            android.R.layout.simple_list_item_1, EmpNameList);
	       auto_emp.setAdapter(ada1);
	      
	       
	       
	       auto_emp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) 
          {          	 
        	 // getSelectedEmpName must run before getSelectedEmpId, because the id is read at the
        	 // index the first call leaves in selectedEmpCount.
        	 SelectedEmp =(String) parent.getItemAtPosition(position);
        	 getSelectedEmpName();
        	 getSelectedEmpId();

           }
        });      
	}  	
		
	catch (Exception e) 
    {
     Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
    }
	
	} 

		
	int selectedEmpCount=0;
	/**
	 * Linear search for the first list entry equal to SelectedEmp. With names [nameA, nameB] and
	 * nameB chosen, the loop counts once and stops with selectedEmpCount 1; duplicate names always
	 * resolve to the first one's id. If no entry matches, the count ends at the list size and the
	 * id lookup that follows throws.
	 */
	public void getSelectedEmpName ()
	{
		selectedEmpCount = 0;

		int len = EmpNameList.size();
		for (int j = 0; j < len; j++) 
		{
			if (SelectedEmp.equals(EmpNameList.get(j))) 
			{
			   
				break;}
			
			selectedEmpCount=selectedEmpCount+1;
		
		}
	}
	
	public void getSelectedEmpId ()
	{
		// Relies on EmpIdList and EmpNameList having the same order and length, as get_Supervisor
		// builds them.
		SelectedEmpId=EmpIdList.get(selectedEmpCount);
	}
	/**
	 * Sets branch_id to the id at position s_cnt1; when s_cnt1 is outside the list, branch_id
	 * keeps its previous value.
	 */
	public void get_branch() 
	{
		int len = BranchIdList.size();

		for (int j = 0; j < len; j++) {

			if (j == s_cnt1) 
			{
				branch_id = BranchIdList.get(j);
				break;
			}
		}
		

	}

	
	
	List<String> DateList = new ArrayList<String>();
	List<String> DistanceList = new ArrayList<String>();
	List<String> ShedList = new ArrayList<String>();
	List<String> batchList = new ArrayList<String>();
	List<String> entryTimeList = new ArrayList<String>();
	List<String>ToatlKmList=new ArrayList<String>();
	List<String>opening_kmList=new ArrayList<String>();
	List<String>closingkmList=new ArrayList<String>();
	List<String>onSpotcountList=new ArrayList<String>();
	List<String>OffsiteCountList=new ArrayList<String>();
	List<String>unsoldFarmsList=new ArrayList<String>();
	List<String>SoldFarmsList=new ArrayList<String>();
	List<String>VisitedFarmsList=new ArrayList<String>();
	List<String>AddressList=new ArrayList<String>();
	
	String date ="",total_km="",opening_km="",closing_km="",onspot="",offsite="",unsold="",sold="",visitedFarms="",address="";
	public void get_Data()
	{
		
		try {
			
			
			tableLayoutSc.removeAllViews();
			tl_FreezeLayout.removeAllViews();
			// Besides "Exception" and the empty string, the server can answer "EMPTY". For "EMPTY"
			// the lists are cleared, the row count is set to 0 and no rows are parsed.
			String Key = "GPSEntry1";
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", Key);
			json.put("branch_id", branch_id);
			// The request carries the id of the picked supervisor, not the typed name, together
			// with the current branch_id.
			json.put("supervisor", SelectedEmpId);
			 String url1 = url+"Report";
			 JSONObject json11 = HTTPPoster.doPost(url1,
					json);

			String s_response = json11.get("r_daily_details").toString();
			
			// For "Exception" and "" only a toast is shown and setLayout is not called, so the
			// tables stay empty from the clearing above.
			if (s_response.equals("Exception"))
			{

				Toast.makeText(getApplicationContext(),
						"Please Contact Administrator.", Toast.LENGTH_SHORT).show();
			}
			else if (s_response.equals(""))
			{
				Toast.makeText(getApplicationContext(),
						"Data Not Avaiable", Toast.LENGTH_SHORT).show();
			}
			
			else
			{
				
				// These seven lists are exactly the ones setLayout reads, so clearing them keeps
				// rows from an earlier request out of the new table.
				DateList.clear();
				ToatlKmList.clear();
				opening_kmList.clear();
				closingkmList.clear();
				onSpotcountList.clear();
				OffsiteCountList.clear();
				AddressList.clear();
				// Resetting the count makes an "EMPTY" reply draw only the heading rows.
				S_Count = 0;
				String d_Count;
				if (!s_response.equals("EMPTY"))
				{
					// Rows come before "::" and the row count after it; row 0 is skipped
					String sss[] = s_response.split("::");					
						d_Count = sss[1];
						         S_Count = Integer.parseInt(d_Count);
					String[] ss =  new String[S_Count];
					// Each line yields ten tokens in order: date, total km, opening km, closing
					// km, on-site count, off-site count, unsold, sold, visited farms, place.
					// "D#:#12#:#100#:#112#:#4#:#1#:#2#:#3#:#5#:#P" gives total 12, opening 100 and
					// closing 112, kept as strings with no arithmetic.
					for (int i = 1; i <=S_Count; i++) 
					{
						String str[] = sss[0].split("\n");
						StringTokenizer stringtokenizer1 = new StringTokenizer(str[i], "#:#");
						while (stringtokenizer1.hasMoreElements()) 
						{					
							date = stringtokenizer1.nextElement().toString();
							total_km= stringtokenizer1.nextElement().toString();
							opening_km = stringtokenizer1.nextElement().toString();
							closing_km=stringtokenizer1.nextElement().toString();
							 onspot=stringtokenizer1.nextElement().toString();
							 offsite =stringtokenizer1.nextElement().toString();
							 unsold =stringtokenizer1.nextElement().toString();
							 sold =stringtokenizer1.nextElement().toString();
							 visitedFarms =stringtokenizer1.nextElement().toString();
							 address  =stringtokenizer1.nextElement().toString();
							 
							DateList.add(date);
							ToatlKmList.add(total_km);
							opening_kmList.add(opening_km);
							closingkmList.add(closing_km);
							onSpotcountList.add(onspot);
							OffsiteCountList.add(offsite);
							unsoldFarmsList.add(unsold);
							SoldFarmsList.add(sold);
							VisitedFarmsList.add(visitedFarms);
							AddressList.add(address);
							
							
						}				
					}
					
				}
			
				
		setLayout();
			}	
				}
		
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}
	TextView[] edt_date,edt_openingKm,edt_closingKm,edt_totalKm,edt_outsideLocation,edt_onLocation,edt_address;
	
	
	
	/**
	 * Draws one heading row plus S_Count data rows into the two tables; arrays are sized S_Count +
	 * 1 so index 0 is the heading and index i shows record i - 1 of the lists.
	 */
	public void setLayout() 
	{
		
		try {

			tableLayoutSc.removeAllViews();
			tl_FreezeLayout.removeAllViews();

			tableRow = new TableRow[S_Count +1];
			tr_FreezeColumnHeading = new TableRow[S_Count +1];
			   edt_date = new TextView[S_Count + 1];

			   edt_openingKm = new TextView[S_Count + 1];

			   edt_closingKm= new TextView[S_Count + 1];
			   edt_totalKm= new TextView[S_Count + 1];
			   edt_onLocation= new TextView[S_Count + 1];
			   edt_outsideLocation= new TextView[S_Count + 1];
			   edt_address = new TextView[S_Count + 1];
			
			// Only the scrollable heading row is centred; the frozen heading row keeps default
			// gravity.
			tableRow[0] = new TableRow(this);          
			tr_FreezeColumnHeading[0] = new TableRow(this);
			tableRow[0].setGravity(Gravity.CENTER);
			
			TextView txt_date = new TextView(this);
			TextView txt_openingKm = new TextView(this);
		    TextView txt_closingKm = new TextView(this);
			TextView txt_totalKm= new TextView(this);
			TextView txt_onLocation = new TextView(this);
			TextView txt_outsideLocation= new TextView(this);
			TextView txt_address = new TextView(this);
			
			txt_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_openingKm.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_closingKm.setBackgroundDrawable( getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_totalKm.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_onLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_outsideLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));	
			txt_address.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_whiteborder));
			
			
			
			txt_date.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_openingKm.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_closingKm.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_totalKm.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_onLocation.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_outsideLocation.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			txt_address.setTextAppearance(getApplicationContext(),
					R.dimen.textSizeLarge);
			
			
			txt_date.setPadding(10, 10, 10, 10);
			txt_openingKm.setPadding(10, 10, 10, 10);
			txt_closingKm.setPadding(10, 10, 10, 10);
			txt_totalKm.setPadding(10, 10, 10, 10);
			txt_onLocation.setPadding(10, 10, 10, 10);
			txt_outsideLocation.setPadding(10, 10, 10, 10);
			txt_address.setPadding(10, 10, 10, 10);
		
			
			txt_date.setFocusable(false);
			txt_openingKm.setFocusable(false);
			txt_closingKm.setFocusable(false);			
			txt_totalKm.setFocusable(false);
			txt_onLocation.setFocusable(false);			
			txt_outsideLocation.setFocusable(false);
			txt_address.setFocusable(false);
			
			txt_date.setText(" Date ");
			txt_openingKm.setText("Opening Km");
			txt_closingKm.setText("closing Km");
			txt_totalKm.setText("Total Km");
			txt_onLocation.setText("On Location");
			txt_outsideLocation.setText(" Out side Location ");
			txt_address.setText("Travel Place Summary");
			
			
			// The date heading goes into the frozen table and the other six headings into the
			// scrollable one, matching how data rows are split below.
			tr_FreezeColumnHeading[0].addView(txt_date);
			tableRow[0].addView(txt_openingKm);
			tableRow[0].addView(txt_closingKm);
			tableRow[0].addView(txt_totalKm);
			tableRow[0].addView(txt_onLocation);
			tableRow[0].addView(txt_outsideLocation);
			tableRow[0].addView(txt_address);
			
			// The frozen heading row is added with fill-width, wrap-height parameters, while every
			// other row uses the layout's defaults.
			tl_FreezeLayout.addView(tr_FreezeColumnHeading[0],new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tableLayoutSc.addView(tableRow[0]);

			for (int i = 1; i <= S_Count; i++)
			{
				// j converts the 1-based row index to the 0-based list index; if S_Count exceeds
				// the parsed list size, get(j) throws and the catch leaves the rows built so far
				// on screen.
				int j = i-1;
				tableRow[i] = new TableRow(this);
				tr_FreezeColumnHeading[i] = new TableRow(this);
				tableRow[i].setGravity(Gravity.CENTER);

				edt_date[i] = new TextView(this);
				edt_openingKm[i] = new TextView(this);
				edt_closingKm[i] = new TextView(this);
				edt_totalKm[i] = new TextView(this);
				edt_onLocation[i] = new TextView(this);
				edt_outsideLocation[i] = new TextView(this);
				edt_address[i] = new TextView(this);
				
				edt_date[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_openingKm[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_closingKm[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_totalKm[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_onLocation[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_outsideLocation[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				edt_address[i].setTextAppearance(getApplicationContext(),
						R.dimen.textSizeLarge);
				

				edt_date[i].setPadding(10, 10, 10, 10);
				edt_openingKm[i].setPadding(10, 10, 10, 10);
				edt_closingKm[i].setPadding(10, 10, 10, 10);
				edt_totalKm[i].setPadding(10, 10, 10, 10);
				edt_onLocation[i].setPadding(10, 10, 10, 10);
				edt_outsideLocation[i].setPadding(10, 10, 10, 10);
				edt_address[i].setPadding(10, 10, 10, 10);

				
				edt_date[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_openingKm[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_closingKm[i].setBackgroundDrawable( getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_totalKm[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_onLocation[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_outsideLocation[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));	
				edt_address[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_darkgreyborder));
				
				edt_date[i].setText(DateList.get(j));
				edt_openingKm[i].setText(opening_kmList.get(j));
			    edt_closingKm[i].setText(closingkmList.get(j));
			    edt_totalKm[i].setText(ToatlKmList.get(j));
			    edt_onLocation[i].setText(onSpotcountList.get(j));
			    edt_outsideLocation[i].setText(OffsiteCountList.get(j));
			    edt_address[i].setText(AddressList.get(j));
			   
	
				tr_FreezeColumnHeading[i].addView(edt_date[i]);
				tableRow[i].addView(edt_openingKm[i]);
				tableRow[i].addView(edt_closingKm[i]);
				tableRow[i].addView(edt_totalKm[i]);
				tableRow[i].addView(edt_onLocation[i]);
				tableRow[i].addView(edt_outsideLocation[i]);
				tableRow[i].addView(edt_address[i]);

				// Rows are added to both tables in the same pass, so row i in the scrollable table
				// always sits beside date row i in the frozen table.
				tableLayoutSc.addView(tableRow[i]);
				tl_FreezeLayout.addView(tr_FreezeColumnHeading[i]);

			}
		
		}

		catch (Exception e1) 
		{
			Toast.makeText(getApplicationContext(), "In Exception "+e1.getMessage(),
					Toast.LENGTH_LONG).show();
		
		}

	}
	
	
	
}
