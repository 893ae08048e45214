/*
 * Records a water pH and MPN reading against a shed's current batch. On creation it reads
 * connection and user settings from shared preferences, asks the WaterPhMPN endpoint for the
 * farm's sheds, and fills a spinner whose selection sets selectedShed and the batch label. The
 * submit button then checks the form and posts the reading with the same database name and farm
 * id. shedResponse, selectedShed and the batch label are the state that ties the loading step to
 * the sending step.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class WaterPh_MPN extends Activity {
	
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	EditText edt_WaterPh,edt_Mpn;
	Spinner sp_Shed;
	TextView txt_Batch;

	Button btn_Submit;
	String dbName,url,fid1,emp_id;
	
	SharedPreferences myprefs;
	String selectedShed;
	/**
	 * Starts as "Empty" so that, if getShed throws before assigning it, the submit handler still
	 * refuses to send.
	 */
	String shedResponse="Empty";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_mpn);
		
		sp_Shed		=(Spinner)findViewById(R.id.sp_ph_shed);
		txt_Batch	=(TextView)findViewById(R.id.txt_ph_batchno);
		edt_Mpn		=(EditText)findViewById(R.id.edt_ph_mpnCnt);
		edt_WaterPh	=(EditText)findViewById(R.id.edt_ph_waterPh);
		btn_Submit	=(Button)findViewById(R.id.btn_ph_submit);


		SharedPreferences shared = getSharedPreferences(PREF_NAME,Activity.MODE_PRIVATE);
		dbName=shared.getString("dbName","");
		url=shared.getString("URL","");
		fid1=shared.getString("fid","");
		emp_id=shared.getString("name","");
		
		// Must follow the preference reads above, because the request uses dbName, url and fid1.
		getShed();
		// Only installs the click listener; nothing is sent until the button is pressed.
		submit();

	}

	public void getShed(){
		try
		{
			String Key="Shed";
			
			JSONObject json = new JSONObject();
			// The endpoint reads positional keys: 1 is the database name, 2 the action, 3 the farm
			// id.
			json.put("1",dbName);
			json.put("2",Key);
			json.put("3", fid1);

			String url1=url+"WaterPhMPN";
			JSONObject json1=HTTPPoster.doPost(url1, json);


			shedResponse = json1.get("shed").toString();

			final ArrayList<String> ShedNoList = new ArrayList<String>();
			final ArrayList<String> ShedNameList = new ArrayList<String>();
			final ArrayList<String> BatchNoList = new ArrayList<String>();

			// Each line of the reply is one shed written as shedNo$shedName$batchNo; for example
			// "4$East$B12" gives id 4, spinner text East and batch B12. A row with fewer than
			// three fields throws and ends in the catch below.
			if(!shedResponse.equals("Empty"))
			{	
				StringTokenizer stringTokenizer1 = new StringTokenizer(shedResponse, "\n");

				while (stringTokenizer1.hasMoreElements())
				{
					String docketIdRow = stringTokenizer1.nextElement().toString();

					StringTokenizer stringTokenizer = new StringTokenizer(docketIdRow, "$");

					while (stringTokenizer.hasMoreElements())
					{
						String shedNo = stringTokenizer.nextElement().toString();
						String shedName = stringTokenizer.nextElement().toString();
						String batchNo = stringTokenizer.nextElement().toString();

						ShedNoList.add(shedNo);
						ShedNameList.add(shedName);
						BatchNoList.add(batchNo);
					}
				}

				// The three lists stay index-aligned, so a spinner position picks the matching
				// shed id and batch.
				ArrayAdapter<String> BranchAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,ShedNameList);
				BranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_Shed.setAdapter(BranchAdapter);	

				// A Spinner reports its first item as selected once the adapter is laid out, which
				// sets selectedShed and the batch label without any user action.
				sp_Shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) 
					{
						selectedShed=ShedNoList.get(pos);
						txt_Batch.setText(BatchNoList.get(pos));
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) 
					{
					}
				});
			}
		else
			Toast.makeText(getApplicationContext(), "Shed not available", Toast.LENGTH_SHORT).show();

		}
		catch (Exception e) 
		{
			// Any failure, including a reply without a "shed" key, is only shown as a toast, and
			// the spinner then stays empty.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}

	
	public void submit(){
		btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				

				String waterPh		=edt_WaterPh.getText().toString();
				String mpn			=edt_Mpn.getText().toString();
				String batchNo		=txt_Batch.getText().toString();
				
				// Checks run in order: sheds loaded, batch present ("-" means none), fields
				// filled, then pH a number within range.
				if(shedResponse.equals("Empty")){
					Toast.makeText(getApplicationContext(), "Shed does not exist.", Toast.LENGTH_SHORT).show();	
				}
				else if(batchNo.equals("-")){
					Toast.makeText(getApplicationContext(), "Batch does not exist.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(waterPh.length()==0||mpn.length()==0){
						Toast.makeText(getApplicationContext(), "Please fill all data.", Toast.LENGTH_SHORT).show();
					}
					else{
						// Only the upper bound of the pH scale is checked here, after a pH that is
						// no number (a lone ".") is refused.
						float ph;
						try { ph=Float.parseFloat(waterPh); } catch (NumberFormatException e) { ph=Float.NaN; }
						if(Float.isNaN(ph)){
							Toast.makeText(getApplicationContext(), "Please enter valid Water PH", Toast.LENGTH_SHORT).show();
						}
						else if(ph>14){
							Toast.makeText(getApplicationContext(), "Water PH should not be greater than 14", Toast.LENGTH_SHORT).show();
						}
						else
						{	

							try {
								String Key="submit";

								JSONObject json = new JSONObject();
								json.put("1",dbName);
								json.put("2",Key);
								json.put("3", fid1);
								// pH and MPN are sent as the typed strings, not as the parsed
								// float.
								json.put("4", waterPh);
								json.put("5", mpn);
								json.put("6", batchNo);
								json.put("7", selectedShed);
								json.put("8", emp_id);

								String url1=url+"WaterPhMPN";

								JSONObject json1=HTTPPoster.doPost(url1, json);
								String Response = json1.get("submit").toString();

								// A reply other than "0" or "1" shows no message.
								if (Response.equals("0")) {
									Toast.makeText(getApplicationContext(), "Record already exist.", Toast.LENGTH_SHORT).show();
								} else if (Response.equals("1")) {
									Toast.makeText(getApplicationContext(), "Data submitted successfully.", Toast.LENGTH_SHORT).show();
									// Fields are cleared only on success, so after a duplicate the
									// entry stays on screen.
									edt_Mpn.setText("");
									edt_WaterPh.setText("");
								} 

							} 
							catch (Exception e) 
							{
								Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		});
	}


	@Override
	public void onBackPressed() {

		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing SupervisorGridActivity in the task and
		// removes the activities above it, this one included, instead of stacking a new copy.
		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}

}
