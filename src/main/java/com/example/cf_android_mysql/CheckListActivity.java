/*
 * Lets the user tick checklist items for a farmer's shed and batch and post the ticked item ids to
 * the server. onCreate reads the session values from shared preferences and calls getData, which
 * posts a "Shed" request and fills the shed spinner. Each spinner selection runs get_shed to pick
 * the shed id and Batch to fetch the batch number and rebuild one checkbox per checklist item. The
 * save button runs getDocID to collect the ticked ids and then save to post them. Every request
 * goes to the preference URL plus "CheckList".
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class CheckListActivity extends Activity{
 public static final String PREF_NAME = "PEOPLE_PREFERENCES";
 String emp_id,fid,name,shed_no,shed_name,ID,dbName,url,url1,batch_no,shed;
 String checked = "";
 /**
  * Spinner position of the current shed; get_shed turns it into an id through ShedIdList.
  */
 int s_cnt1 = 0;
 int Selectedcnt =0;
 TableLayout tableLayout;
 TableRow   tableRow[];
 CheckBox ch[];
 Button btn_save;
 TextView txt_batchNo,txt_empID,txt_farmerNm;
 Spinner sp_shed;
 /**
  * Shed ids and names are parallel lists filled together, so index k of either list matches
  * spinner position k.
  */
 List<String> ShedIdList = new ArrayList<String>();
 List<String> ShedNameList = new ArrayList<String>();
 /**
  * Checklist ids, names and checkboxes are added in the same order, and getDocID pairs them by
  * position.
  */
 List<String> CheckIdList = new ArrayList<String>();
 List<String> CheckNameList = new ArrayList<String>();
 List<String> SelectedIDList = new ArrayList<String>();
 List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
 List<String> SelectedList = new ArrayList<String>();
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checklist);
		txt_batchNo = (TextView)findViewById(R.id.txt_checklist_batchNo);
		txt_empID = (TextView)findViewById(R.id.txt_checklistsession_username);
		txt_farmerNm = (TextView)findViewById(R.id.txt_checklistsession_fid);
		sp_shed = (Spinner)findViewById(R.id.sp_checklist_shed);
		btn_save = (Button)findViewById(R.id.btn_checkList_save);
		tableLayout = (TableLayout)findViewById(R.id.layout_checklist_tableLayout);
		SharedPreferences shared = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		// emp_id comes from the "name" preference and is sent as Super_id in getData and as Emp_id
		// in save.
		emp_id = (shared.getString("name", ""));
		fid = (shared.getString("fid", ""));
		String farmerName = (shared.getString("FarmerName", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		txt_empID.setText(emp_id);
		txt_farmerNm.setText(farmerName);
		btn_save.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
				 // getDocID must run first, because save sends SelectedList and only getDocID
				 // refills it from the current checkboxes.
				 getDocID();
				 save();
		 }
		});
		getData();
 }
 public void getData(){
	 String Key = "Shed";
	 try {
		 JSONObject json = new JSONObject();
		 json.put("3", fid);
		 json.put("2", Key);
		 json.put("1", dbName);
		 json.put("Super_id", emp_id);
		 url1=url+"CheckList";
		 JSONObject json1 = HTTPPoster.doPost(url1, json);
		 String ShedResponse = json1.get("Shed").toString();
		 if(ShedResponse.equals("EMPTY")){
		   Toast.makeText(getApplicationContext(), "Shed Not Available", Toast.LENGTH_LONG).show();
		   btn_save.setEnabled(false);
		 }else{
		   btn_save.setEnabled(true);
		   // Response is "<rows>;;<count>", one shed per line as id/name tokens
		   String[] response_split = ShedResponse.split(";;");
		   String remain = response_split[0];	
		   String Shed_Count = response_split[1];
		   int S_Count =Integer.parseInt( Shed_Count);
		   for (int i = 1; i <= S_Count; i++) {
			   String[] str = remain.split("\n");
			    // StringTokenizer treats '#' and ':' each as a delimiter character, so "#:#" acts
			    // as one run of delimiters between id and name.
			    StringTokenizer strTockenizer = new StringTokenizer(str[i], "#:#");
			    while (strTockenizer.hasMoreElements()) {
			     shed_no = strTockenizer.nextElement().toString();
			     shed_name = strTockenizer.nextElement().toString();
			     ShedIdList.add(shed_no);
			     ShedNameList.add(shed_name);
			    }
			    // The adapter and listener are set again on every loop pass over the shared name
			    // list.
			    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			   android.R.layout.simple_spinner_item, ShedNameList);
			   dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			   sp_shed.setAdapter(dataAdapter);
			   sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
			    // Each selection fetches that shed's batch and checklist again, so the table
			    // follows the spinner's current shed.
			    s_cnt1 = pos;
			    get_shed();
			    Batch();
			   }
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
			   }
			   });
		   }
		  
		  }
	 } catch (Exception e) {
		 Toast.makeText(getApplicationContext(), "In Exception", Toast.LENGTH_LONG).show();
		 }
	 }
 /**
  * Sets shed to the ShedIdList entry at position s_cnt1. If that position is out of range, shed
  * keeps its previous value.
  */
 public void get_shed(){
		 int len = ShedIdList.size();
		   for (int j = 0; j < len; j++) {
		    if (j == s_cnt1) {
		    shed = ShedIdList.get(j);
				break;
			}
		}
	}
 public void Batch(){
		String Key = "Batch";
		// Clearing first keeps a shed switch from appending a second set of checkboxes or leaving
		// stale ids in the lists.
		checkBoxList.clear();
		CheckIdList.clear();
		CheckNameList.clear();
		tableLayout.removeAllViews();
		int i;
		
		JSONObject json = new JSONObject();
		
			try {
			json.put("Shed", shed);
			json.put("3", fid);
			json.put("1", dbName);
			json.put("2", Key);
			 String url1=url+"CheckList";
		JSONObject json1 = HTTPPoster.doPost(url1, json);
		String BatchResponse = json1.get("Batch").toString();
		if (!BatchResponse.equals("EMPTY")) {
			// Response is "<batch>:::<rows>;;;<count>"
			String[] resp = BatchResponse.split(":::");
		 String batch = resp[0];
		 String remain = resp[1];
		 txt_batchNo.setText(batch);
		 batch_no = batch;
		 btn_save.setEnabled(true);
		 String[] Mcount = remain.split(";;;");
		 String Remain1 = Mcount[0];
		 String checklist_Count = Mcount[1];
		 int checklist_Cnt = Integer.parseInt(checklist_Count);
		 for (i = 1; i <= checklist_Cnt; i++) {
		 String[] str = Remain1.split("\n");
		 StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "#:#");
			 while (stringtokenizer2.hasMoreElements()) {
				 ID = stringtokenizer2.nextElement().toString();
				 name = stringtokenizer2.nextElement().toString();
			    CheckIdList.add(ID);
			  CheckNameList.add(name);
			 }
		 }
	   
		    // Row 0 holds the header label and rows 1 to count hold the checkboxes. Checkbox index
		    // j = i-1 keeps ch aligned with CheckNameList, so the last slot of ch stays empty.
		    tableRow = new TableRow[checklist_Cnt+1];		
		    ch = new CheckBox[checklist_Cnt+1];
		   
		    tableRow[0] = new TableRow(this);    
		    TextView txt_name = new TextView(this);
		    txt_name.setText("checkList");
		    tableRow[0].addView(txt_name);
		    tableLayout.addView(tableRow[0]);   
		    for (i = 1; i <= checklist_Cnt; i++) {
		    	int j = i-1;
		    tableRow[i] = new TableRow(this);	    
		     ch[j] = new CheckBox(this);
		     ch[j].setText(CheckNameList.get(j));
		    checkBoxList.add(ch[j]);
		    tableRow[i].addView(ch[j]);
		    tableLayout.addView(tableRow[i]);
		    }
			} else {
		 Toast.makeText(getApplicationContext(), "Batch/CheckList Not Available", Toast.LENGTH_LONG).show();
		 btn_save.setEnabled(false);
		}
			} catch (Exception e) {
		 // Network or parse failures end here with the exception message shown, including a
		 // missing "Batch" field or a count larger than the number of rows.
		 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		}
 public void getDocID(){
	 int i = 0;
	 SelectedList.clear();
	 // The counter i walks CheckIdList in step with checkBoxList, which relies on Batch having
	 // filled both in the same order.
	 for (CheckBox checkBox :checkBoxList ) {
	 if(checkBox.isChecked()){
	 String chkIdCheckbox = "";
	 chkIdCheckbox =  CheckIdList.get(i).toString();
	 SelectedList.add(chkIdCheckbox);
	 }
	 i = i+1;
	 }
	 
 } 
 public void save(){
	 try {
		 String Key = "Insert";
		 JSONObject json = new JSONObject();
		 json.put("Shed", shed);
		 json.put("Batch", batch_no);
		 json.put("3", fid);
		 json.put("Emp_id", emp_id);
		 json.put("2", Key);
		 json.put("1", dbName);
		 json.put("SelectedList",  SelectedList);
		 // An empty SelectedList is still sent, with Cnt 0.
		 json.put("Cnt", SelectedList.size());
		 String url1=url+"CheckList";
		 JSONObject json1 = HTTPPoster.doPost(url1, json);
		 String status = json1.get("Insert").toString();
		 // Only an "Insert" value of "1" counts as success and opens SupervisorGridActivity. Any
		 // other value leaves the user here with the ticks kept.
		 if(status.equals("1")){
		  Intent myintent = new Intent();
		  Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
		  myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
		  startActivity(myintent);	 
		 } else{
		  Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
		 }
	 } catch (Exception e) {
		 Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
	}
 } 
 @Override
 public void onBackPressed() {
  Intent myintent = new Intent(this, SupervisorGridActivity.class);
 // CLEAR_TOP finishes the activities above an existing SupervisorGridActivity in the task, this
 // one included.
 myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  startActivity(myintent);
 }
}
