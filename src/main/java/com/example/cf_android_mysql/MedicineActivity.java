/*
 * Lets a supervisor record a medicine dose for one shed of the farmer stored in shared
 * preferences, with each step calling HTTPPoster.doPost on the "Medicine" endpoint. onCreate
 * fetches the sheds and the user's role. Choosing a shed runs get_shed and then Batch, which loads
 * the batch number and the medicine stock. Choosing a medicine runs getStockId and then
 * getItemUnit, which sets the decimal rules for the quantity field. Submitting runs onClick, then
 * NegativeStockDecimal, then save, which checks stock through Medicine_Qty before posting; these
 * steps pass the chosen positions, the stock lists and the flags through fields.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class MedicineActivity extends Activity implements View.OnClickListener {
	String super_id="";
	TextView fname, user,edt_batch;
	String shed, medicine;
	String Key = "Shed";
	Spinner sp_shed, sp_medicine;
	Button submit;
	EditText edt_quantity;
	String qty,fid1 = "",shed_no, shed_name;
	String MedicineResponse, ShedResponse, url, url1,BatchResponse;
	/**
	 * cnt1 holds the chosen medicine position; getStockId copies it into count, which Medicine_Qty
	 * uses to pick the available quantity.
	 */
	int cnt1 = 0,count,count1;
	String Name, StockId, batch, quantity, stockid1 ,batch_no;
	List<String> MedNameList = new ArrayList<String>();
	List<String> StockIdList = new ArrayList<String>();
	String dbName;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	String validqty;
	/**
	 * namelist, StockIdList and Qtylist are filled together in Batch, so one index gives a
	 * medicine, its stock id and its available quantity, matching the medicine spinner position.
	 */
	List<String> namelist = new ArrayList<String>();
	/**
	 * Set by Medicine_Qty and read by save: 0 lets save post, 1 blocks it.
	 */
	int flag = 0;
	List<String> Qtylist = new ArrayList<String>();
	int cout = 0;
	List<String> ShedIdList = new ArrayList<String>();
	List<String> ShedNameList = new ArrayList<String>();
	/**
	 * conversion_factor_Int and decimal_place_Int come from getItemUnit; ConversionFlag is set by
	 * NegativeStockDecimal and read by onClick, where 1 rejects the entry.
	 */
	int conversion_factor_Int = 0, ConversionFlag = 0;
	int s_cnt1 = 0;
	double Med_qty = 0;
    String decimal_places_str ;
	int decimal_place_Int;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_record);
		
		
		edt_quantity = (EditText) findViewById(R.id.edt_quantity);
		edt_batch = (TextView) findViewById(R.id.edt_medicine_batchNo);
		edt_batch.setEnabled(false);
		sp_medicine = (Spinner) findViewById(R.id.sp_daily_medicine);
		sp_shed = (Spinner) findViewById(R.id.sp_medicine_shed);
		submit = (Button) findViewById(R.id.btn_sbmit_medicine);
		submit.setOnClickListener(this);

		user = (TextView) findViewById(R.id.txt_medicinesession_uname);
		fname = (TextView) findViewById(R.id.txt_medicinesession_fid);
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String prefName = (shared.getString("name", ""));
		fid1 = (shared.getString("fid", ""));
		String farmerName = (shared.getString("FarmerName", ""));
		dbName = (shared.getString("dbName", ""));
		url = (shared.getString("URL", ""));
		user.setText(prefName);
		fname.setText(farmerName);

		// ------------get shed----------------------------------

		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			// super_id is read back from the label that was just filled with the stored name, and
			// save sends it again.
			super_id = user.getText().toString();
			// Every request uses the same numbered keys: "1" is the database name, "2" the action
			// key and "3" the farmer id.
			json.put("3", fid1);
			json.put("2", Key);
			json.put("1", dbName);
			json.put("Super_id", super_id);
			url1 = url + "Medicine";
			json1 = HTTPPoster.doPost(url1, json);
			ShedResponse = json1.get("Shed").toString();
			
			// The reply splits on ':' into the shed listing and a role marker; MANAGER or
			// NOT_ALLOW disables submit and leaves the shed spinner empty.
			String[] response_split = ShedResponse.split(":");
			String remain = response_split[0];
			String manager = response_split[1];
			if (manager.equals("MANAGER")) {
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(),
						"You are not Supervisor !!!", Toast.LENGTH_LONG).show();
			} 
			else if (manager.equals("NOT_ALLOW")) {
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(),
						"You are not Allow to Daily-Entry (Medication)",
						Toast.LENGTH_LONG).show();
			} 
			else {
				String Shed_Count = remain.split("\nn")[1];
				int S_Count = Integer.parseInt(Shed_Count);
				for (int i = 1; i <= S_Count; i++) {
					String[] str = remain.split("\n");
					StringTokenizer strTockenizer = new StringTokenizer(str[i],
							"#");
				
					// Tokens are taken in pairs, so a line with an odd number of '#' parts makes
					// nextElement throw, and the catch below shows the error.
					while (strTockenizer.hasMoreElements()) {
						shed_no = strTockenizer.nextElement().toString();
						shed_name = strTockenizer.nextElement().toString();
						ShedIdList.add(shed_no);
						ShedNameList.add(shed_name);

					}
					// The adapter and listener are rebuilt on every pass over the growing lists;
					// after the last pass the spinner holds every shed that was read.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item,
							ShedNameList);
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_shed.setAdapter(dataAdapter);
					sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							
							// The spinner position indexes ShedIdList because both lists were
							// filled in the same order.
							s_cnt1 = pos;
						
							get_shed();
							// get_shed must run first, because Batch sends the shed id that it
							// stores.
							Batch();
							
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
			}
		}

		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Error" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		

	}

	// ---------get shed Id-------------
	public void get_shed() {
		// Stores in shed the id at position s_cnt1; if the position is past the end of the list,
		// shed keeps its previous value.
		int len = ShedIdList.size();
		for (int j = 0; j < len; j++) {
			if (j == s_cnt1) {
				shed = ShedIdList.get(j);
				break;
			}

		}

	}

	// -------- Batch ---------------------
	public void Batch() {
		// A local Key shadows the field, so this request asks for the batch and medicine stock of
		// the chosen shed; the lists are cleared so a newly chosen shed does not keep the previous
		// shed's medicines.
		String Key = "GetBatchMedicine";
		MedNameList.clear();
		StockIdList.clear();
		Qtylist.clear();
		namelist.clear();
		
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json.put("Shade", shed);
			json.put("3", fid1);
			json.put("1", dbName);
			json.put("2", Key);
			String url1 = url + "Medicine";
			json1 = HTTPPoster.doPost(url1, json);
			BatchResponse = json1.get("MBatch").toString();
			// The reply splits on ':' into the batch number and the stock listing; the batch
			// number is shown in the read-only field and kept in batch_no for save.
			String[] Mcount1 = BatchResponse.split(":");
			String Batch = Mcount1[0];
			String Remain = Mcount1[1];
			edt_batch.setText(Batch);
			batch_no = Batch;
			
			// With no stock, the medicine spinner gets an empty adapter so the previous shed's
			// medicines disappear, and submit stays disabled until a shed with stock is chosen.
			if (Remain.contains("EMPTY")) {
				Toast.makeText(getApplicationContext(), "Medicine not available",Toast.LENGTH_LONG).show();
				submit.setEnabled(false);
				// for clear existing data
				List<String> namelist1 = new ArrayList<String>();
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						namelist1);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_medicine.setAdapter(dataAdapter);
				
				
			}
			else
			{
				submit.setEnabled(true);
				// The stock listing holds '#'-separated entries followed by "\bb" and the entry
				// count; entries 1 up to that count are read, and entry 0 is skipped.
				String[] Mcount = Remain.split("\bb");
				String Remain1 = Mcount[0];
				String Medicine_Count = Mcount[1];
				int MEd_Count = Integer.parseInt(Medicine_Count);
				for (int i = 1; i <= MEd_Count; i++) {
					
					String[] str = Remain1.split("#");
					// The delimiter set "$$" is just the character '$', so the first two tokens
					// give the medicine name and the stock id.
					StringTokenizer stringtokenizer2 = new StringTokenizer(
							str[i], "$$");
					while (stringtokenizer2.hasMoreElements()) {
						Name = stringtokenizer2.nextElement().toString();
						StockId = stringtokenizer2.nextElement().toString();
						namelist.add(Name);						
						StockIdList.add(StockId);
						// The same entry is tokenized again on the characters '[', ',' and ']';
						// the second token is taken as the available quantity, which Medicine_Qty
						// compares with the entered amount.
						StringTokenizer stringtokenizer1 = new StringTokenizer(
								str[i], "[,]");
						stringtokenizer1.nextElement().toString();
						quantity = stringtokenizer1.nextElement().toString();					
						Qtylist.add(quantity);
					}
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								this, android.R.layout.simple_spinner_item,
								namelist);
						sp_medicine.setAdapter(dataAdapter);
						sp_medicine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) 
						{			
							// onClick checks that medicine is non-null to know a medicine was
							// picked.
							medicine =parent.getItemAtPosition(pos).toString();
							
							cnt1 =pos;
							getStockId();
							// getItemUnit must follow getStockId because it sends stockid1.
							getItemUnit();
							
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					
				}
			}
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG
					).show();
		}
    }

	// --------------------------------------------- Get Stock Id ---------------------
	public void getStockId() {
		// Copies the chosen medicine position into count for Medicine_Qty and stores the matching
		// stock id in stockid1.
		int len = StockIdList.size();

		for (int j = 0; j < len; j++) {
			count = cnt1;
		
			if (j == cnt1) {
				stockid1 = StockIdList.get(j);			
				break;
			}

		}

	}

	// --------Medicine Qty--------------------
		public void Medicine_Qty() {
			// Sets flag to 0 only when 0 < entered ≤ available at position count; for example,
			// available "50" with entered "60" gives 1, and with entered "20" gives 0. A parse
			// error is not caught here, so it reaches the caller.
			int len = Qtylist.size();
			
			for (int j = 0; j < len; j++) {
				if (j == count) {
					validqty = Qtylist.get(j);
					double sqty = Double.parseDouble(validqty);
					double Mqty = Double.parseDouble(qty);
					if (sqty >= Mqty && Mqty > 0) {
						flag = 0;
						break;
					} else {
						flag = 1;
					}

				}

			}

		}


		public void getItemUnit()
		{
			String Key = "GetItemUnit";
			
			
			try{
				JSONObject json = new JSONObject();
				JSONObject json1 = new JSONObject();
				json.put("3", fid1);
				json.put("2", Key);
				json.put("1", dbName);
				json.put("StockId",stockid1);
				String url1 = url + "Medicine";
				json1 = HTTPPoster.doPost(url1, json);
				String ob1=json1.get("GetItemUnit").toString();
				// The reply splits on the regex ":\$:" (the literal ":$:") into the allowed
				// decimal places and the conversion factor; for example "2:$:12" gives 2 places
				// and factor 12.
				String[] res1 = ob1.split(":\\$:");
			   decimal_places_str = res1[0];
				decimal_place_Int = Integer.parseInt(decimal_places_str);
				// The filter is rebuilt with the new decimal-place count each time a medicine is
				// chosen.
				edt_quantity.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(decimal_place_Int) });
				String conversion_factor = res1[1];
				conversion_factor_Int = Integer.parseInt(conversion_factor);
				
			}
			catch(Exception e){
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
		/**
		 * Checks the fraction part of the entered quantity against the conversion factor and sets
		 * ConversionFlag to 1 to reject it; input without a '.' leaves the flag as onClick reset
		 * it.
		 */
		public void NegativeStockDecimal() {
			if (conversion_factor_Int > 0) {
			String consum11 = edt_quantity.getText().toString();
			if (consum11.contains(".")) {
					String[] ss = consum11.split("\\.");
					String enterConversionFactor = "0";
					try {
						// A value ending in '.' such as "5." splits into one part, so the catch
						// keeps the fraction at "0".
						enterConversionFactor = ss[1];
					} catch (Exception e) {
					}
					int len = enterConversionFactor.length();

					// More fraction digits than the allowed decimal places rejects the entry at
					// once.
					if (len <= decimal_place_Int) {
						if (consum11.equals("") || consum11.equals(".")) {
						} else {
							if(enterConversionFactor.length()<decimal_place_Int){

							// pad the fraction digits to the allowed decimal places
							for (int i = enterConversionFactor.length(); i < decimal_place_Int; i++) {
								enterConversionFactor = enterConversionFactor + "0";
							}
						}
						// The padded fraction is read as a count of sub-units: with 2 places and
						// factor 12, "1.05" gives 5 and passes, while "1.5" pads to "50", which is
						// at least 12 and is rejected.
						int enterConversionFactor_int = Integer.parseInt(enterConversionFactor);

						if (conversion_factor_Int <= enterConversionFactor_int) {
							ConversionFlag = 1;
						} else {
							ConversionFlag = 0;
						}
						}
					}
					else
					{
						ConversionFlag = 1;
					}
				}
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sbmit_medicine:
				qty = edt_quantity.getText().toString();
				// All four conditions are needed: a quantity, a shed id from get_shed, a medicine
				// from the spinner, and not a lone '.', which save could not parse.
				if ( qty.length() != 0 && shed != null && medicine != null && !qty.equals(".")) {
					// Reset so a rejection from an earlier tap does not block this one.
					ConversionFlag = 0;
					if (conversion_factor_Int > 0) {
						NegativeStockDecimal();
					}
					if (ConversionFlag == 1) {
						// A rejected entry is cleared so the user types it again.
						edt_quantity.setText("");
						Toast.makeText(
								getApplicationContext(),
								"Please Check qty of Medicine After Decimal Pt less than " +
												conversion_factor_Int,
								Toast.LENGTH_LONG).show();
					} else {
						save();

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Fill Data", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
				}
		}

		public void save() {
			// qty is read again and parsed; because Med_qty is a double, a typed "5" is posted as
			// "5.0".
			qty = edt_quantity.getText().toString();
			Med_qty = Double.parseDouble(qty);
			Medicine_Qty();
			
			if (flag == 1) {
				Toast.makeText(getApplicationContext(),
						"Please check Quantity of Medicine",
						Toast.LENGTH_LONG).show();
			} else {
				String Key = "MedicineInsert";

				try {  
					JSONObject json = new JSONObject();
					JSONObject json1 = new JSONObject();
					json.put("3", fid1);
					json.put("2", Key);
					json.put("1", dbName);
					json.put("Super_id", super_id);
					// The insert payload joins shed id, batch number, quantity and stock id with
					// "#:#", in that order.
					String data = shed+"#:#"+batch_no+"#:#"+Med_qty+"#:#"+stockid1;
					json.put("Data", data);
					String url1 = url + "Medicine";
					 String temp;
					json1 = HTTPPoster.doPost(url1, json);
					temp = json1.get("MInsert").toString();
					// Reply "1" disables submit, which stops a second post, and opens
					// SupervisorGridActivity; "4" shows a dialog whose OK also returns there; any
					// other reply shows FAIL and leaves the form open for another try.
					if (temp.equals("1")) {
						submit.setEnabled(false);
						Intent myintent = new Intent();
						Toast.makeText(getApplicationContext(), "SUCCESS",
								Toast.LENGTH_LONG).show();
						myintent.setClass(getBaseContext(),
								SupervisorGridActivity.class);
						startActivity(myintent);
						
					} 
					else if (temp.equals("4"))
					{
						AlertDialog.Builder altDialog = new AlertDialog.Builder(
								this);
						altDialog
								.setMessage("Please Check Qty Once Again!!!");
						altDialog.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										Intent i = new Intent();
										i.setClass(
										getBaseContext(),
										SupervisorGridActivity.class);
										startActivity(i);
										

									}
								});
						altDialog.show();
					
					}
					
					else 
					{
						
						Toast.makeText(getApplicationContext(), "FAIL",
								Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			
		}

		@Override
		public void onBackPressed() {
			// Back does not simply finish this screen: it starts SupervisorGridActivity with
			// FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing instance of
			// it.
			Intent myintent = new Intent(MedicineActivity.this,
					SupervisorGridActivity.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myintent);

		}
}
