/*
 * Drives a three-step report screen: the user picks a farmer, then a shed, then a batch, and the
 * screen shows that batch's rearing-charge figures. Each step posts the one shared JSONObject to
 * the "Report_new" endpoint through HTTPPoster.doPost and parses the "Report" string it returns.
 * The parsed rows fill the next selector. Selection listeners chain the steps in order: farmer
 * click, then ID lookup and shed list; shed selection, then batch list; batch selection, then
 * charges. Keys put by earlier steps (FarmerId, Shed) stay in the object and so go out with every
 * later request.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_RearingCharges extends Activity {
AutoCompleteTextView tv_farmerList;
TextView txt_title,txt_birds_cost,txt_feedCost,txt_adminCost,txt_MediCost,txt_OverheadCost,txt_avg_weight,txt_act_fcr,txt_convertedFCR,txt_bpi,txt_charges_per_kg,txt_growing_charges,txt_productionCost;
Spinner sp_shed,sp_batchNo;
/**
 * Farmer_Count is the index of the chosen farmer in farmerId_List, and Farmer_Same is the number
 * of equal names before that farmer. shed_count is the index of the chosen shed name in
 * shedNameList.
 */
int Farmer_Count=0,shed_count=0,Farmer_Same=0;
String url,Key,dbName,farmerName,farmer_id,shed,Batch_No,Selected_Farmer,Farmer_ID;
/**
 * json is reused for every request and keys are overwritten, never removed; json1 holds the latest
 * response.
 */
JSONObject json = new JSONObject(), json1 = new JSONObject();
/**
 * farmerName_List and farmerId_List are filled together, so the same index refers to the same
 * farmer in both.
 */
List<String> farmerName_List = new ArrayList<String>();  
List<String> farmerId_List = new ArrayList<String>();  
/**
 * shed_List holds shed ids and shedNameList holds names, paired by index the same way.
 */
List<String> shed_List = new ArrayList<String>();
List<String> shedNameList = new ArrayList<String>();
List<String> batch_List = new ArrayList<String>();
public static final String PREF_NAME = "PEOPLE_PREFERENCES";
SharedPreferences myprefs;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.report_rearing_charges);
        
         sp_shed = (Spinner) findViewById(R.id.sp_r_rearingCharges_shed);
         sp_batchNo = (Spinner) findViewById(R.id.sp_r_rearingCharges_batchNo);
         txt_title = (TextView) findViewById(R.id.txt_r_rearingCharges_title);
         txt_birds_cost = (TextView) findViewById(R.id.txt_r_rearingCharges_birds_cost);
         txt_feedCost = (TextView) findViewById(R.id.txt_r_rearingCharges_feedCost);
         txt_adminCost = (TextView) findViewById(R.id.txt_r_rearingCharges_adminCost);
         txt_MediCost = (TextView) findViewById(R.id.txt_r_rearingCharges_MediCost);
         txt_OverheadCost = (TextView) findViewById(R.id.txt_r_rearingCharges_OverheadCost);
         txt_avg_weight = (TextView) findViewById(R.id.txt_r_rearingCharges_avg_weight);
         txt_act_fcr = (TextView) findViewById(R.id.txt_r_rearingCharges_act_fcr);
         txt_convertedFCR = (TextView) findViewById(R.id.txt_r_rearingCharges_convertedFCR);
         txt_bpi = (TextView) findViewById(R.id.txt_r_rearingCharges_bpi);
         txt_charges_per_kg = (TextView) findViewById(R.id.txt_r_rearingCharges_charges_per_kg);
         txt_growing_charges = (TextView) findViewById(R.id.txt_r_rearingCharges_growing_charges);
         txt_productionCost = (TextView) findViewById(R.id.txt_r_rearingCharges_productionCost);
         tv_farmerList = (AutoCompleteTextView) findViewById(R.id.tv_r_raringCharges_Farmer);
       
         // Missing preferences give empty strings, so url + "Report_new" then has no host part.
         SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
         dbName = shared.getString("admin_dbName", "");	
         url = shared.getString("URL", "");	
         
         // The farmer list is fetched as soon as the layout is bound, with no user action.
         getFarmerList();        
	}
	public void getFarmerList()
    {
    	try
        {
          Key = "FarmerList";
          // Key "1" carries the database name and key "2" chooses which report the server builds.
          json.put("1", dbName);
          json.put("2",Key);
      	  String url1 = url+ "Report_new";
  		  json1= HTTPPoster.doPost(url1, json);
  		  
      	  // get throws JSONException when "Report" is absent; the catch below turns it into a
      	  // toast.
      	  String response = json1.get("Report").toString();
      	     	  
      	 if( !(response.equals("EMPTY")))
         {
	      	// The expected form is lines joined by "\n", then "::", then the row count. For
	      	// example "x\nRam#12\nSita#15::2" gives a count of 2 and rows str[1] and str[2].
	      	// str[0] is never read.
	      	String[] res = response.split("::");
	  		
	  		String Farmer_Rows = res[1]; 
	  	    String f_res = res[0];
	  	    int f_Count=Integer.parseInt(Farmer_Rows);
	  	    for(int i=1;i<=f_Count;i++){
	  		    String str[] = f_res.split("\n");
	  		    
	  			// Each row is read as name#id pairs. A row with an odd token count makes
	  			// nextElement throw NoSuchElementException, which the catch below reports.
	  			StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "#");
	  			while(stringtokenizer2.hasMoreElements()){
	  				farmerName = stringtokenizer2.nextElement().toString();
	  				farmer_id = stringtokenizer2.nextElement().toString();
	  				
	  				farmerName_List.add(farmerName);
	  				farmerId_List.add(farmer_id);
	  			 }
	  			 // The adapter and click listener are assigned again on each row, and the last
	  			 // assignment stays in effect over the whole filled list.
	  			 ArrayAdapter<String> ada = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,farmerName_List);
	  			 tv_farmerList.setAdapter(ada);
	  			 tv_farmerList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	  			    	@Override
	  			    	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
	  			    		 final String selectedItem=(String) parent.getItemAtPosition(position);
	  			    		 Selected_Farmer = selectedItem;
	  			    		 // How many farmers of the same name are listed above the chosen one.
	  			    		 Farmer_Same = 0;
	  			    		 // Equal names pass the adapter's prefix filter together and keep
	  			    		 // their order. Counting them in the filtered list therefore gives the
	  			    		 // same rank as in farmerName_List.
	  			    		 for(int i=0;i<position;i++) if(selectedItem.equals(parent.getItemAtPosition(i))) Farmer_Same++;
	  			    		 // The order matters: the index is needed for the ID, and the ID is
	  			    		 // sent in the shed request.
	  			    		 GetFarmerIDList();
	  			    		 GetFarmerID();
	  			    		 getShedList();
	  			    	}
	  			    });
	  		  }
	  		 // Suggestions appear after one typed character.
	  		 tv_farmerList.setThreshold(1);	
         	 
         }else {
 			// With no farmers the field is disabled, so no later step can start.
 			tv_farmerList.setText("Data Not Found");
 			tv_farmerList.setEnabled(false);
 			Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_LONG).show();
         }
      }
      catch (Exception e)
      {
      	Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
    /**
     * Farmer_Count becomes the index of the equal name that has Farmer_Same equal names before it,
     * so of farmers sharing a name the one chosen is found. With no match it equals the list size.
     */
    public void GetFarmerIDList()
    {
    	Farmer_Count = 0 ;
    	int same = 0;
        for(int i=0;i<farmerName_List.size();i++){
        	// same++ runs only for matching names, and the comparison uses the value from before
        	// the increment. With [A,B,A], A chosen and Farmer_Same 1, index 0 gives same 0, index
        	// 2 gives same 1, and the loop stops there with Farmer_Count 2.
        	if(Selected_Farmer.equals(farmerName_List.get(i)) && same++ == Farmer_Same){
        		break;
        	}
        	else{
        		Farmer_Count = Farmer_Count+1;
        	}
        }
    }
    public void GetFarmerID()
    {
    	// This relies on farmerId_List matching farmerName_List index for index.
    	Farmer_ID = farmerId_List.get(Farmer_Count);
    }
    public void getShedList(){
        try
        {
            // Clearing first keeps a second farmer selection from appending to the previous
            // farmer's sheds.
            shed_List.clear();
       	    shedNameList.clear();
       	    
        	Key = "ShedList";
       	    json.put("1", dbName);
     	    json.put("2",Key);
     	    // FarmerId stays in json after this call and is sent with the batch and charge
     	    // requests.
     	    json.put("FarmerId", Farmer_ID);
     		   	    
     	    String url1 = url+ "Report_new";
     		json1= HTTPPoster.doPost(url1, json);
     		  
     	    String response = json1.get("Report").toString();
     	    // No "EMPTY" check is made here. A reply without "::" makes res[1] throw, and the
     	    // catch reports it.
     	    String[] res = response.split("::");
     		
     		String Shed_Count = res[1]; 
     	    String s_res = res[0];
     	    int s_Count=Integer.parseInt(Shed_Count);
     	    for(int i=1;i<=s_Count;i++){
     		    String str[] = s_res.split("\n");
     		    
     			// Shed rows are id#name; only the name is shown.
     			StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "#");
     			while(stringtokenizer2.hasMoreElements()){
     			  String shed_id = stringtokenizer2.nextElement().toString();
     			  String shedName = stringtokenizer2.nextElement().toString();
     				  
     			  shed_List.add(shed_id);
     		      shedNameList.add(shedName);
     			}
     		}
     	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, shedNameList);
     	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     	    sp_shed.setAdapter(dataAdapter);
     	    // Setting an adapter makes a Spinner select position 0 and call this listener. Batches
     	    // for the first shed are therefore loaded without a user tap.
     	    sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
     	    	@Override
     	    	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
     	    		// The shed's display name, not its id, is what later requests send as "Shed".
     	    		shed = parent.getItemAtPosition(pos).toString();
     	    		
     	    		GetShedNameList();
     	    		getBatchList();
     	    	}
     	    	@Override
     	    	public void onNothingSelected(AdapterView<?> arg0) {
     	    	}
     	    });
        }
        catch (Exception e)
        {
        	Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
     }
    public void GetShedNameList()
    {
    	// With duplicate names the first match wins. A name that is not listed leaves shed_count
    	// equal to the list size.
    	shed_count = 0 ;
        for(int i=0;i<shedNameList.size();i++){
        	if(shed.equals(shedNameList.get(i))){
        		break;
        	}
        	else{
        		shed_count = shed_count+1;
        	}
        }
    }
    public void getBatchList(){
        try
        {
       	    // Cleared so that changing shed replaces the batch choices instead of adding to them.
       	    batch_List.clear();
       	    
        	Key = "BatchList";
       	    json.put("1", dbName);
     	    json.put("2",Key);
     	    json.put("FarmerId", Farmer_ID);
     	    json.put("Shed", shed);
     	    String url1 = url+ "Report_new";
     		json1= HTTPPoster.doPost(url1, json);
     		  
     	    String response = json1.get("Report").toString();
     	    String[] res = response.split("::");
     		
     		String Batch_Count = res[1]; 
     	    String b_res = res[0];
     	    int b_Count=Integer.parseInt(Batch_Count);
     	    for(int i=1;i<=b_Count;i++){
     		    String str[] = b_res.split("\n");
     		    // Each batch row is one whole line, used as is with no '#' split.
     		    batch_List.add(str[i]);     		    
     		}
     	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, batch_List);
     	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     	    sp_batchNo.setAdapter(dataAdapter);
     	    // As with the shed spinner, the first batch is selected when the adapter is set, so
     	    // its charges load at once.
     	    sp_batchNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
     	    	@Override
     	    	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
     	    		Batch_No = parent.getItemAtPosition(pos).toString();
     	    		txt_title.setText("Rearing Charges Details");
     	    		getRearingChargesList();
     	    	}
     	    	@Override
     	    	public void onNothingSelected(AdapterView<?> arg0) {
     	    	}
     	    });
        }
        catch (Exception e)
        {
        	Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
     }
    
    public void getRearingChargesList(){
        try
        {
        	Key = "RearingChargesList";
      	    json.put("1", dbName);
    	    json.put("2",Key);
    	    json.put("FarmerId", Farmer_ID);
    	    json.put("Shed", shed);
    	    json.put("Batch_No", Batch_No);
 
    	    String url1 = url+ "Report_new";
    		json1= HTTPPoster.doPost(url1, json);
    		  
    	    String response = json1.get("Report").toString();
    	    // The reply is one '#'-separated record read in fixed field order. split drops
    	    // trailing empty fields, so fewer than 12 values throw at the first missing index.
    	    // Fields set before that point keep their new text.
    	    String[] res = response.split("#");
    	    
    	    String birds_cost=res[0];
    	    txt_birds_cost.setText(birds_cost);
    	    String feedCost = res[1];
    	    txt_feedCost.setText(feedCost);
    	    String adminCost = res[2];
    	    txt_adminCost.setText(adminCost);
    	    String MediCost = res[3];
    	    txt_MediCost.setText(MediCost);
    	    String OverheadCost = res[4];
    	    txt_OverheadCost.setText(OverheadCost);
    	    String avg_weight = res[5];
    	    txt_avg_weight.setText(avg_weight);
    	    String act_fcr = res[6]; 
    	    txt_act_fcr.setText(act_fcr);
    	    String convertedFCR= res[7]; 
    	    txt_convertedFCR.setText(convertedFCR);
    	    String bpi = res[8];
    	    txt_bpi.setText(bpi);
    	    String charges_per_kg = res[9]; 
    	    txt_charges_per_kg.setText(charges_per_kg);
    	    String growing_charges = res[10];
    	    txt_growing_charges.setText(growing_charges);
    	    String productionCost = res[11]; 
    	    txt_productionCost.setText(productionCost);		 
      }
      catch (Exception e)
      {
      	// Any parse or network failure leaves the figures as they were and shows the message.
      	Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
}
