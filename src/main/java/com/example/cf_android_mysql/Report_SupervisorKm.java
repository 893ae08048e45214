/*
 * Fetches a supervisor's kilometre report from the server and shows it as a list. onCreate reads
 * the database name, base URL and employee id from shared preferences and posts them to the
 * "Report" endpoint. It parses the reply's text rows into Report_Km_DataModel objects, and tapping
 * a row shows its values in a toast. Back opens SupervisorGridActivity.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_SupervisorKm extends Activity{
	String get_dbName;
	ListView listview;
	String dbName,url1,url;
	/**
	 * Filled once in onCreate and indexed by the click listener, so each adapter position maps to
	 * the same entry.
	 */
	ArrayList<Report_Km_DataModel> dataModel = new ArrayList<>();
	Context context = this;
	SharedPreferences myprefs;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	String emp_id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_super_km);
		listview = (ListView) findViewById(R.id.lv_r_super_km);
		// Missing keys fall back to an empty string rather than null.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
		dbName = shared.getString("dbName", "");
		url = shared.getString("URL", "");
		emp_id = shared.getString("name","");
		
		
		JSONObject json = new JSONObject();
		JSONObject reply = new JSONObject();
		String response;
		List<String> dateList = new ArrayList<String>();
		List<String> TotKmList = new ArrayList<String>();
		List<String> OpKmList = new ArrayList<String>();
		List<String> ClKmList = new ArrayList<String>();
		String Key = "SupervisorKM";
		try {
			json.put("1", dbName);
			json.put("2", Key);
			json.put("emp_id", emp_id);
			String url1 = url + "Report";
			reply = HTTPPoster.doPost(url1, json);
			// get throws if the reply has no "KmReport" key, and the catch below reports it.
			response = reply.get("KmReport").toString();
			// Response is "<rows>#:#<row count>"; rows are newline separated, data rows start at line 1
			String[] Result = response.split("#:#");
			String rows = Result[0];
			String Row_Count = Result[1];
			int i ;
			// A non-numeric count throws NumberFormatException, which is caught.
			int rowCount = Integer.parseInt(Row_Count);
			for (i = 1; i <= rowCount; i++) {
				String[] lines = rows.split("\n");
				// Each character ':', ',', '$', '<' is a separate delimiter and runs collapse. For
				// example, "d1::40.5$100<140.5" gives d1, 40.5, 100, 140.5. A token count that is
				// not a multiple of four throws NoSuchElementException.
				StringTokenizer tokenizer = new StringTokenizer(lines[i], "::,$,<");
				while (tokenizer.hasMoreElements()) {
					dateList.add(tokenizer.nextElement().toString());
					TotKmList.add(tokenizer.nextElement().toString());
					OpKmList.add(tokenizer.nextElement().toString());
					ClKmList.add(tokenizer.nextElement().toString());
				}
			}
			// Only the first rowCount entries are used, so extra tokens on a row are ignored.
			for (i = 0; i < rowCount; i++) {
				dataModel.add(new Report_Km_DataModel(dateList.get(i), 
						Double.parseDouble(TotKmList.get(i)), Double.parseDouble(OpKmList.get(i)), Double.parseDouble(ClKmList.get(i))));
            }
			Report_Km_Adapter adapter= new Report_Km_Adapter(dataModel, context);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Report_Km_DataModel dataModels = dataModel.get(position);
               	 	Toast.makeText(getApplicationContext(), " Date : "+dataModels.getDate()
							+"\t Total Km : "+dataModels.getTotalKm()+"\n Opening Km : "+dataModels.getOpKm()
							+"\t Closing Km : "+dataModels.getCloseKm(), Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			// A parse or network failure surfaces only as this toast.
			Toast.makeText(getApplicationContext(), "In Exception : "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(Report_SupervisorKm.this,SupervisorGridActivity.class);
		// CLEAR_TOP finishes any activities above an existing SupervisorGridActivity instead of
		// calling the default back behaviour.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}

}
