/*
 * Lets a supervisor build and post a requisition of items for one shed. getShed fills the shed
 * spinner, and each pick runs OnLoadData. OnLoadData calls Batch in the background to fetch the
 * batch number and item list, then builds the entry table with setData. The visible add button on
 * row 1 adds rows one at a time; each addMore records the previous row's item id and quantity into
 * colon-terminated strings and drops that item from the suggestion lists. save joins those strings
 * with the row still being filled and posts them. Parsing, row building and validation share the
 * activity's fields, so l, k, MEd_Count and cnt1 must stay in step with the table's child count.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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

public class RequisitionActivity extends Activity{
	Spinner sp_shed;
	Button submit;
	/**
	 * Row widget arrays are indexed by table row: index 0 is the header, and setData sizes them to
	 * the item count plus one.
	 */
	EditText edt_qty[];
	TextView fname,user;
	AutoCompleteTextView tv_item[];
	TextView edt_batch;
	Button btn_add[];
	TableRow tableRow[];
	InputFilter[] filter;
	String qty,medicine,quantity,Name,StockId,batch_no;
	String shed_no = "",shed_name,shed,batch,fid1 = "",dbName,ShedResponse,url1,url,Item_ID;
	private ProgressDialog pd;
	final Context context = this;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * itemIdList and qtyList grow by one colon-terminated entry per recorded row, e.g. "11:" then
	 * "11:12:"; Item_ID1 and total_qty are the copies that save sends.
	 */
	String Key = "Shed",qtyList = "",itemIdList = "",Item_ID1 = "",total_qty = "",Selected_Item = "",manager = "";
	/**
	 * l is the row addMore records next and k the next row it builds. MEd_Count is the number of
	 * items the shed offers, and cnt1 is the list index of the last picked item. list_cnt counts
	 * recorded rows, and itemFlag is 1 when ItemNameValidation rejects the last row.
	 */
	int s_cnt1 = 0,l = 1,MEd_Count = 0,k = 2,cnt1 = 0,list_cnt = 0,Item_Count = 0,itemFlag = 0;
	TableLayout tableLayout;
	List<String> ItemIdList = new ArrayList<String>();;
	List<String> namelist = new ArrayList<String>();;
	List<String> ShedIdList = new ArrayList<String>();
	List<String> ShedNameList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requisition_form);
		edt_batch = (TextView)findViewById(R.id.edt_requisition_batchNo);	
		edt_batch.setEnabled(false);
	
		sp_shed = (Spinner)findViewById(R.id.sp_requisition_shed);
		tableLayout = (TableLayout)findViewById(R.id.layout_requisition_tableLayout) ;
		submit = (Button)findViewById(R.id.btn_sbmit_requisition);
		user = (TextView)findViewById(R.id.txt_requisitionsession_uname);
		fname = (TextView) findViewById(R.id.txt_requisitionsession_fid);
		// Session values come from the private preferences file; each missing key reads as an
		// empty string.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		String prefName = (shared.getString("name", ""));
		fid1 = (shared.getString("fid", ""));
		String farmerName = (shared.getString("FarmerName", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		user.setText(prefName);
		fname.setText(farmerName);
		// Caps every quantity field at 10 characters; every row shares this one filter array.
		filter=new InputFilter[1];
		filter[0]=new InputFilter.LengthFilter(10);

		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only row 1's item and quantity are checked for content here, and
				// ItemNameValidation then looks at the last row. "." is excluded because
				// Float.parseFloat throws on it.
				float QtyFloat = 0;
				// Without a shed there is no item table, and nothing is entered.
				String EnterItemName = tv_item == null ? "" : tv_item[1].getText().toString();
				String EnterQty = edt_qty == null ? "" : edt_qty[1].getText().toString();
				
				if(!(EnterQty.trim().equals("")) && !(EnterQty.equals(".")))
				QtyFloat = Float.parseFloat(EnterQty);
				
				// An empty quantity leaves QtyFloat at 0, so it fails this test just like an
				// entered zero.
				if(EnterItemName.trim().length() != 0 && QtyFloat != 0 && EnterQty.trim().length() != 0)
				{
					ItemNameValidation();
					
					if(itemFlag == 1)
				   {
					Toast.makeText(getApplicationContext(), "Item is not registered !!", Toast.LENGTH_LONG).show();
				   }
				else
						save();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Select Item and Enter Proper Qty", Toast.LENGTH_LONG).show();
				}
		}
		});

		// Fills the shed spinner; the spinner's first selection then triggers the first item load.
		getShed();
	}



	public void getShed(){
		JSONObject json= new JSONObject();
		JSONObject json1= new JSONObject();
		try{							
			String super_id = user.getText().toString();
			json.put("3", fid1);
			json.put("2", Key);
			json.put("1", dbName);
			json.put("Super_id", super_id);
			url1 = url+"Recquisition";
			json1   = HTTPPoster.doPost(url1, json);
			ShedResponse = json1.get("Shed").toString();
			String response_split[] = ShedResponse.split(":");
			String Remain = response_split[0];
			manager = response_split[1];
			if(!manager.equals("MANAGER"))
			{
			// Remain must end in "\nn" and the shed count. Without it, index 1 is out of range and
			// the catch shows the error.
			String Shed_Count = Remain.split("\nn")[1];
			int S_Count = Integer.parseInt(Shed_Count);  
			for(int i=1;i<=S_Count;i++)
			{
				String[] counts = Remain.split("\n");			
				StringTokenizer strTockenizer = new StringTokenizer(counts[i], "#");					
				while(strTockenizer.hasMoreElements()){	
					shed_no= strTockenizer.nextElement().toString();
					shed_name = strTockenizer.nextElement().toString();
					ShedIdList.add(shed_no);
					ShedNameList.add(shed_name);
					}					
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ShedNameList);
			dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
			sp_shed.setAdapter(dataAdapter);	
			sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					// The spinner position indexes ShedIdList because both lists were filled in
					// the same order.
					s_cnt1 = pos;
					get_shed();
					// Each selection starts a fresh load; onPreExecute clears the previous shed's
					// table first.
					new OnLoadData().execute();
				}				
				public void onNothingSelected(AdapterView<?> arg0) {							
				}
			});
		}
			else
			{
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(), "You are not Supervisor !!!",Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "Error"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Dismisses a progress dialog that may still be showing, so it does not outlive the activity
	 * window.
	 */
	protected void onDestroy() {
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * Takes the id at position s_cnt1; if s_cnt1 is out of range, shed keeps its previous value.
	 */
	public void get_shed(){
		int len = ShedIdList.size();
		for(int j=0;j<len;j++)
		{
			if(j==s_cnt1)
			{
				shed = ShedIdList.get(j);
				break;
			}
		}
	}
	public void Batch()
	{
		String Key = "GetBatchItem";
		JSONObject json= new JSONObject();
		JSONObject json1= new JSONObject();
		try{		
			
			json.put("Shade",shed);
			json.put("3",fid1);
			json.put("1", dbName);
			json.put("2", Key);
			String url1 = url+"Recquisition";
			json1   = HTTPPoster.doPost(url1, json);
			String BatchResponse = json1.get("MBatch").toString();
			String Mcount1[] = BatchResponse.split("#:#");
			 batch_no =Mcount1[0];
			String Remain = Mcount1[1];
			// This runs on the AsyncTask's worker thread, so views and toasts are left to the UI thread.
			if(Remain.equals("EMPTY"))
			{
				runOnUiThread(new Runnable() { public void run() { submit.setEnabled(false); } });
			}
			else
			{
				runOnUiThread(new Runnable() { public void run() { submit.setEnabled(true); } });
				String Mcount[] = Remain.split(";;;;");
				String Remain1  = Mcount[0];
				String Medicine_Count = Mcount[1];
				// MEd_Count limits how many rows setData and addMore build; on EMPTY it keeps the
				// 0 set in onPreExecute.
				MEd_Count = Integer.parseInt(Medicine_Count);
				for(int i=1;i<=MEd_Count;i++)
				{
					String[] str = Remain1.split("\n");			
					// StringTokenizer treats "$:$" as the separate delimiter characters $ and :,
					// so a name containing either character splits into extra tokens.
					StringTokenizer stringtokenizer2 = new StringTokenizer(str[i], "$:$");					
					while(stringtokenizer2.hasMoreElements()){	
					Name = stringtokenizer2.nextElement().toString();
					StockId = stringtokenizer2.nextElement().toString();					
					namelist.add(Name);
					ItemIdList.add(StockId);
					}
				}
			}			
		}catch (final Exception e) {	
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show(); } });
		}	
	}	
	/**
	 * Runs on the UI thread after Batch. Only row 1's add button is shown and wired, and it reads
	 * whichever row is last, so every later row is added through it.
	 */
	public void setData()
	{	
			// Index 0 holds the header row, so MEd_Count items need MEd_Count+1 slots. Row 1 is built
			// even when the shed has no items, so there are always at least two.
			int slots = Math.max(MEd_Count, 1)+1;
			tableRow = new TableRow[slots]; 
			tv_item = new AutoCompleteTextView[slots]; 
			edt_qty = new EditText[slots];
			btn_add = new Button[slots];
			tableRow[0] = new TableRow(this);
			tableRow[0].setGravity(Gravity.CENTER);
			btn_add[0]= new Button(this);
			TextView txt_item = new TextView(this);
			TextView txt_qty = new TextView(this);
			txt_item.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);			
			txt_qty.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			txt_item.setPadding(10,0,5,0);			 
			txt_qty.setPadding(5,0,5,5);
			txt_item.setText("Medicine/Vaccine");
			txt_qty.setText("Quantity");
			btn_add[0].setVisibility(View.INVISIBLE);
			tableRow[0].addView(txt_item);		
			tableRow[0].addView(txt_qty);
			tableRow[0].addView(btn_add[0]);
			tableLayout.addView(tableRow[0]);
			
			tableRow[1] = new TableRow(this);
			tableRow[1].setGravity(Gravity.CENTER);
			btn_add[1] = new Button(this);
			tv_item[1] = new AutoCompleteTextView(this);
			edt_qty[1]= new EditText(this);
			edt_qty[1].setFilters(filter);
			edt_qty[1].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			btn_add[1].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			
			edt_qty[1].setHeight(50);
			btn_add[1].setHeight(50);
			
			tv_item[1].setTextColor(Color.BLACK);	
			tv_item[1].setPadding(10,0,5,0);			 
			edt_qty[1].setPadding(5,0,5,5);
			btn_add[1].setPadding(5,0,5,5);
			btn_add[1].setBackgroundResource(R.drawable.addbutton);
			ArrayAdapter<String> ada =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,namelist);
			tv_item[1].setAdapter(ada);
			tv_item[1].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// A pick stores its text, finds its index in namelist through GetItemIDList and
				// GetItemID, and keeps that index in cnt1 for addMore and save.
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					Selected_Item = parent.getItemAtPosition(position).toString();
					GetItemIDList();
				    GetItemID();
					cnt1 = Item_Count;
			}
			});
			// Suggestions appear after one typed character.
			tv_item[1].setThreshold(1);
			tableRow[1].addView(tv_item[1]);
			tableRow[1].addView(edt_qty[1]);
			tableRow[1].addView(btn_add[1]);
			tableLayout.addView(tableRow[1]);
			edt_qty[1].addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
						if(edt_qty[1].isFocused())
						{
			           try
			           {
								String enterRate = edt_qty[1].getText().toString();
								// Clearing the field re-enters this watcher with an empty string,
								// which this test lets through without another toast.
								if(!(enterRate.equals("")) && !(enterRate.equals(".")))
								{				    	     	
								if(Float.parseFloat(enterRate)==0)
								{							
									edt_qty[1].setText("");
									Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
								}
							}
			        }
							catch(Exception E){
								edt_qty[1].setText("");
								Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
							}
				    }
					}
			}
			);
			btn_add[1].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				float QtyFloat = 0;
				// Child 0 is the header, so the child count minus one indexes the last row; with
				// two children it reads row 1.
				String EnterItemName = tv_item[tableLayout.getChildCount()-1].getText().toString();
				String EnterQty = edt_qty[tableLayout.getChildCount()-1].getText().toString();
				
				if(!(EnterQty.trim().equals("")) && !(EnterQty.equals(".")))
				QtyFloat = Float.parseFloat(EnterQty);
				
				if(EnterItemName.length() != 0 && QtyFloat != 0 && EnterQty.trim().length() != 0)
				{
					ItemNameValidation();
				if(itemFlag == 1)
				{
					Toast.makeText(getApplicationContext(), "Item is not registered !!", Toast.LENGTH_LONG).show();
				}
				else
					addMore();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Select Item and Enter Proper Qty", Toast.LENGTH_LONG).show();
				}
			}
			}); // Button onClick
	}

	/**
	 * Locks row l, builds row k if the shed has items left, then records row l's picked id (via
	 * cnt1) and quantity. With MEd_Count 3, the first call builds row 2 and records row 1. The
	 * second builds row 3 and records row 2; the child count minus one then reaches 3, which
	 * disables the add button.
	 */
	public void addMore()
	{
		try
		{
			tv_item[l].setEnabled(false);
			if(k<=MEd_Count){
			tableRow[k] = new TableRow(this);
			tableRow[k].setGravity(Gravity.CENTER);
			tv_item[k]= new AutoCompleteTextView(this);
			edt_qty[k] = new EditText(this);
			btn_add[k] = new Button(this);
			
			tv_item[k].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			edt_qty[k].setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);

			tv_item[k].setTextColor(Color.BLACK);	
			tv_item[k].setPadding(10,0,5,0);			 
			edt_qty[k].setPadding(5,0,5,5);
			btn_add[k].setPadding(5,0,5,5);
			edt_qty[k].setFilters(filter);
				// This adapter is built from namelist after earlier rows' items were removed, so a
				// recorded item is not offered again.
				ArrayAdapter<String> ada =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,namelist);
				tv_item[k].setAdapter(ada);
				tv_item[k].setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
						Selected_Item = parent.getItemAtPosition(position).toString();
						GetItemIDList();
						GetItemID();
						cnt1 = Item_Count;
					}
				});
	
				tv_item[k].setThreshold(1);
			
				btn_add[k].setVisibility(View.INVISIBLE);
				tableRow[k].addView(tv_item[k]);
				tableRow[k].addView(edt_qty[k]);
				tableRow[k].addView(btn_add[k]);
				
				// Add the TableRow to the TableLayout
				tableLayout.addView(tableRow[k]);
				// A final local copy lets the watcher reach this row's field after k has moved on.
				final EditText edt_qty1 = edt_qty[k];
				edt_qty1.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						           try
								   {
						            	if(edt_qty1 != null)
								         {
						            		Editable enterRate1 = edt_qty1.getText();
						            		if(enterRate1 != null)
						            		{
												String enterRate = enterRate1.toString();									
												if(!(enterRate.trim().equals("")) && !(enterRate.trim().equals(".")))
												{
														if(Float.parseFloat(enterRate)==0)
														{							
															edt_qty1.setText("");
															Toast.makeText(getApplicationContext(), "Please Enter More than Zero", Toast.LENGTH_LONG).show();
														}
												}
						            		}
					               }
								    }
									catch(Exception e1)
									{
										edt_qty1.setText("");
										Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
									}
							}
					}
				);
		k++;
			}
			
			// Removing at cnt1 from both lists keeps ItemIdList and namelist the same length and
			// aligned, so later indexes still match.
			String item_id = ItemIdList.get(cnt1);
			String qty = edt_qty[l].getText().toString();
			itemIdList = itemIdList + item_id + ":";
			qtyList = qtyList + qty + ":";
			list_cnt++;
			Item_ID1 = itemIdList;
			total_qty = qtyList;
			ItemIdList.remove(cnt1);
			namelist.remove(cnt1);
			l++;
			// When the item rows equal MEd_Count, no items are left to add, so the add button is
			// disabled.
			if(((tableLayout.getChildCount()-1) == MEd_Count))
			{
				btn_add[1].setFocusable(false);
				btn_add[1].setEnabled(false);
			}	
		}
		catch (Exception e) {	
			Toast.makeText(getApplicationContext(),"In Exception : "+e.getMessage(),Toast.LENGTH_LONG).show();	
		}
	}
	
	/**
	 * Sets Item_Count to the index of Selected_Item in namelist, or to the list size if it is
	 * absent. The loop bound is ItemIdList's size, so both lists must have the same length.
	 */
	public void GetItemIDList()
	{
		Item_Count = 0;
		for(int i=0;i<ItemIdList.size();i++)
		{
			if(Selected_Item.equals(namelist.get(i)))
				break;
			else
				Item_Count++;
		}
	}
	/**
	 * Reads the id at Item_Count, so GetItemIDList must run first.
	 */
	public void GetItemID()
	{
	 Item_ID = ItemIdList.get(Item_Count);
	}
	
	/**
	 * onPreExecute runs on the UI thread and empties both lists, the table and the row counters, so
	 * each shed selection rebuilds from scratch.
	 */
	private class OnLoadData extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(context);
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
			namelist.clear();
			// item ids are kept parallel to the item names
			ItemIdList.clear();
			tableLayout.removeAllViews();
			// The rows, the pick and what addMore recorded belong to the previous shed.
			l = 1; k = 2; MEd_Count = 0; list_cnt = 0; Selected_Item = "";
			itemIdList = ""; qtyList = ""; Item_ID1 = ""; total_qty = "";
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs Batch off the UI thread, which fills namelist, ItemIdList, MEd_Count and
			// batch_no for onPostExecute.
			Batch();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// setData runs only here, after Batch has filled the lists, so the table reflects the
			// current shed.
			if (pd != null) {
				pd.dismiss();
				 edt_batch.setText(batch_no);
				setData();
			}
		}
	}
	
	/**
	 * Selected_Item is set only when a suggestion is clicked. If the last row's text differs from
	 * that pick, or the pick is no longer in namelist, itemFlag becomes 1, so typed text alone is
	 * rejected.
	 */
	public void ItemNameValidation()
	{
		String EnterItemName1 = tv_item[tableLayout.getChildCount()-1].getText().toString();
		String EnterQty1 = edt_qty[tableLayout.getChildCount()-1].getText().toString();
		// A last row that addMore has already recorded (l is past it) needs no check.
		if(l == tableLayout.getChildCount()-1 && (((EnterItemName1.trim().length() != 0) && (EnterQty1.trim().length() != 0)) || ((tableLayout.getChildCount()-1) == 1)))
		{
			// Concatenating with "" turns the editable text into a String for an exact comparison
			// with the pick.
			String dummy = "" +tv_item[tableLayout.getChildCount()-1].getEditableText() ;
		   if(dummy.equals(Selected_Item)==false)
			{
				Selected_Item = "";
			}
				if((namelist.contains(Selected_Item))== true)
				{
					itemFlag = 0;
				}
				else
				{
					// An item recorded in an earlier row is no longer in the list.
					itemFlag = 1;
				}
				if(Selected_Item == "")
				{
					itemFlag = 1;
				}
		}
		else
		{
			itemFlag = 0;
		}
	}
	
	/**
	 * Posts what addMore recorded together with the row still being filled, which it does not
	 * record, so a failed request can be sent again. Data reads
	 * shed#:#batch#:#ids#:#qtys#:#count#:#emp, e.g. "1#:#B7#:#11:12:#:#5:3:#:#2#:#name".
	 */
	public void save(){
		
		String EnterItemName1 = tv_item[tableLayout.getChildCount()-1].getText().toString();
		String EnterQty1 = edt_qty[tableLayout.getChildCount()-1].getText().toString();
		Item_ID1 = itemIdList;
		total_qty = qtyList;
		int count = list_cnt;
		if(l == tableLayout.getChildCount()-1 && (((EnterItemName1.trim().length() != 0) && (EnterQty1.trim().length() != 0)) || ((tableLayout.getChildCount()-1) == 1)))
	{//trim is used for white space
			// cnt1 comes from the last suggestion pick, which ItemNameValidation has already
			// matched against this row's text.
			String item_id = ItemIdList.get(cnt1);
				String qty = edt_qty[l].getText().toString();
					Item_ID1 = itemIdList + item_id + ":";
					total_qty = qtyList + qty + ":";
				count++;
	}
	// Disabling submit before the request stops a second tap from sending the requisition twice;
	// a failed request enables it again.
	submit.setEnabled(false);
		JSONObject json= new JSONObject();
		JSONObject json1= new JSONObject();

		String Key = "InsertRecquisition";
		try{  
				
			String emp_id = user.getText().toString();
			json.put("3", fid1);
			json.put("2", Key);
			json.put("1", dbName);
			
				String	data = shed+"#:#"+batch_no+"#:#"+Item_ID1+"#:#"+total_qty+"#:#"+count+"#:#"+emp_id;
			
			json.put("Data",data);
			String url1 = url+"Recquisition";
			JSONObject json2   = HTTPPoster.doPost(url1, json);
			// The "MInsert" reply is compared only with FAIL; any other value counts as success
			// and opens the supervisor grid.
			String Respose = json2.get("MInsert").toString();
			if(Respose.equals("FAIL"))
			{
				submit.setEnabled(true);
				Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
			}
			else if(Respose != null)
			{
				Intent myintent = new Intent();
				Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
				myintent.setClass(getBaseContext(),SupervisorGridActivity.class );
				startActivity(myintent);
			}
		}
		catch(Exception e){
			submit.setEnabled(true);
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	public void onBackPressed(){
		// Returns to the supervisor grid; CLEAR_TOP closes the activities above an existing grid
		// in the task instead of stacking a new grid.
		Intent myintent = new Intent(RequisitionActivity.this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
