/*
 * Shows chick-placement totals for a chosen week, month or year. onCreate reads the admin database
 * name and base URL from shared preferences, then calls get_ChickPlaced_Year to fill the year
 * spinners from the server. Each show button posts to url + "Report" with the database name under
 * "1", a request key under "2" and that report's parameters, then writes the "ChickplaceReport"
 * value into its TextView. The week start comes from a date picker dialog whose listener also
 * works out the week's end, and spinner listeners keep the chosen month and year in fields that
 * the requests read. All requests share one JSONObject, so keys put by an earlier request stay in
 * later ones.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Report_ChickplaceActivity  extends Activity implements View.OnClickListener{
	
	/**
	 * The date dialog fills enter_date and todate, and spinner listeners fill the select_ fields;
	 * each stays "" until it is set.
	 */
	String dbName,get_dbName,url,enter_date="",todate="",url1,select_month="",select_mon_year="",
			select_year="";
	TextView txt_select_date,txt_cal_date,txt_week_birds,txt_month_birds,txt_yearly_birds;
	/**
	 * year, month and day hold the picker's date, with month zero-based as Calendar uses it;
	 * ValidDate sets dateFlag.
	 */
	int year, month, day,dateFlag=0;
	static final int DATE_DIALOG_ID = 999;
	Button btn_date,btn_week,btn_month,btn_year;
	Spinner sp_month,sp_mon_year,sp_yearly;
	String Key="Total_sale";
	final Context context = this;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	JSONObject json = new JSONObject(), json1 = new JSONObject();
	DatePicker dpResult;
	/**
	 * One list backs both the month-year and yearly spinners, so clearing or refilling it changes
	 * both.
	 */
	List<String> place_List = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_chickplacement);
		
		txt_select_date=(TextView)findViewById(R.id.txt_r_chickplace_select_date);
		txt_cal_date=(TextView)findViewById(R.id.txt_r_chickplace_toDate);
		txt_week_birds=(TextView)findViewById(R.id.txt_r_chickplace_week_birds);
		txt_month_birds=(TextView)findViewById(R.id.txt_r_chickplace_month_birds);
		txt_yearly_birds=(TextView)findViewById(R.id.txt_r_chickplace_year_birds);
			
		sp_month=(Spinner)findViewById(R.id.sp_r_chickplace_month);
		sp_mon_year=(Spinner)findViewById(R.id.sp_r_chickplace_year);
		sp_yearly=(Spinner)findViewById(R.id.sp_r_chickplace_yearly);
		dpResult = (DatePicker) findViewById(R.id.dpResult_chickplace);
		
		btn_date=(Button)findViewById(R.id.btn_r_chickplace_date);	
		btn_date.setOnClickListener(this);
		
		
		btn_week=(Button)findViewById(R.id.btn_r_chickplace_week_show);	
		btn_week.setOnClickListener(this);
		
		btn_month=(Button)findViewById(R.id.btn_r_chickplace_month_show);	
		btn_month.setOnClickListener(this);
		
		btn_year=(Button)findViewById(R.id.btn_r_chickplace_year_show);		
		btn_year.setOnClickListener(this);
				
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = shared.getString("admin_dbName", "");
		url = shared.getString("URL", "");
			
		// The month spinner's items come from the layout; only the chosen text is stored, for
		// monthly_chickplace.
		sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				select_month = parent.getItemAtPosition(pos).toString();	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The network request runs during onCreate. If it fails, the spinners stay empty and only
		// a toast appears.
		get_ChickPlaced_Year();	
	}
	
	/**
	 * Sends the same request and parses the reply the same way as get_ChickPlaced_Year, but fills
	 * only the month-year spinner.
	 */
	public  void get_ChickPlaced_Monthly(){
		try
		{
			place_List.clear();
						
			Key="Get_ChickPlaced_Year";		
			json.put("1", dbName);
			json.put("2", Key);			
			String url1 = url + "Report";		
			json1 = HTTPPoster.doPost(url1, json);
			String[] count=json1.get("ChickplaceReport").toString().split("\nn");				
			String Count=count[1];
			String y_response=count[0];
			int place_Count=Integer.parseInt(Count);
			for (int i = 1; i <= place_Count; i++) {
					String[] str = y_response.split("\n");
					place_List.add(str[i]);
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,place_List);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_mon_year.setAdapter(dataAdapter);
					
					sp_mon_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) { 
							select_mon_year = parent.getItemAtPosition(pos).toString();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}						
					});
				}		
		}
		catch(Exception e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	public  void get_ChickPlaced_Year(){
		try
		{	
			// The list is cleared first so that repeated loads do not append duplicates.
			place_List.clear();
			Key="Get_ChickPlaced_Year";		
			json.put("1", dbName);
			json.put("2", Key);			
			String url1 = url + "Report";		
			json1 = HTTPPoster.doPost(url1, json);
			// The reply is split on "\nn" into a list part and a count. For example,
			// "head\n2022\n2023\nn2" gives a count of 2. Splitting the list part on "\n" yields
			// ["head","2022","2023"], and indices 1 to 2 add 2022 and 2023, skipping index 0. A
			// reply without "\nn" throws at count[1], and the catch below reports it.
			String[] count=json1.get("ChickplaceReport").toString().split("\nn");				
			String Count=count[1];
			String y_response=count[0];
			int place_Count=Integer.parseInt(Count);
			// The adapter and listener are set again on each pass, so after the last pass the
			// spinner shows the whole list. A count larger than the number of lines present throws
			// into the catch.
			for (int i = 1; i <= place_Count; i++) {
					String[] str = y_response.split("\n");
					place_List.add(str[i]);
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,place_List);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_mon_year.setAdapter(dataAdapter);
					
					sp_mon_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) { 
							select_mon_year = parent.getItemAtPosition(pos).toString();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}						
					});
				}
			
			
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, place_List);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// After the loop, the yearly spinner gets the same filled list.
			sp_yearly.setAdapter(dataAdapter);
			
			sp_yearly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {	 
					select_year = parent.getItemAtPosition(pos).toString();
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
				
				
			}
			
			
			catch(Exception e) { 
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			 }
		
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_r_chickplace_date:			
			// Today's date is loaded first so that a newly created dialog opens on it.
			setCurrentDateOnView();
			// showDialog returns at once; the chosen date arrives later through
			// datePickerListener, which fills enter_date and todate.
			showDialog(DATE_DIALOG_ID);
			// This reads whatever date text is shown at the moment of the tap.
			ValidDate();
			break;
		
		case R.id.btn_r_chickplace_week_show:	
			weekly_chickplace();
			break;
		
		case R.id.btn_r_chickplace_month_show:
			
			monthly_chickplace();
			break;
		
		case R.id.btn_r_chickplace_year_show:
			
			yearly_chickplace();
			break;
		
		default:
			break;			
		}
		
	}
	
	public  void weekly_chickplace(){
		try
		{			
			Key="WeeklyChickplaced";		
			json.put("1",dbName );
			json.put("2", Key);
			// enter_date is the displayed text, with an unpadded day and month and a trailing
			// space, while todate uses dd/MM/yyyy.
			json.put("Enter_date", enter_date);
			json.put("Todate", todate);
			String url1=url+"Report";
			json1=HTTPPoster.doPost(url1,json);						
			String weekly_response=json1.get("ChickplaceReport").toString();
			txt_week_birds.setText(weekly_response);
	
		}
		catch(Exception e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	public  void monthly_chickplace(){
		try
		{				
			Key="MonthlyChickplace";		
			json.put("1",dbName );
			json.put("2", Key);
			// Both values are "" if their spinners have never reported a selection.
			json.put("Select_month", select_month);
			json.put("Select_mon_year", select_mon_year);
			String url1=url+"Report";
			json1=HTTPPoster.doPost(url1,json);						
			String monthly_response=json1.get("ChickplaceReport").toString();
			// The reply text is shown as it is, with no parsing.
			txt_month_birds.setText(monthly_response);
	
		}
		catch(Exception e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	public  void yearly_chickplace(){
		try
		{				
			Key="YearlyChickplace";		
			json.put("1",dbName );
			json.put("2", Key);
			json.put("Select_year", select_year);
			String url1=url+"Report";
			json1=HTTPPoster.doPost(url1,json);						
			String yearly_response=json1.get("ChickplaceReport").toString();
			txt_yearly_birds.setText(yearly_response);
	
		}
		catch(Exception e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case DATE_DIALOG_ID:

			// The dialog is built from year, month and day, so these must be set first. The
			// Activity's managed dialogs call this only the first time the id is shown.
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);

		}
		// Only DATE_DIALOG_ID has a dialog; any other id yields null.
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			
			// month is zero-based, so adding 1 gives the calendar month; the text ends with a
			// space.
			txt_select_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			
			enter_date=txt_select_date.getText().toString();

			if(!enter_date.equals("")){
			 try{
				 String myFormatString = "dd/MM/yyyy";
			 SimpleDateFormat df = new SimpleDateFormat(myFormatString);
			 // parse reads from the start of the text and ignores the trailing space.
			 Date date2=df.parse(enter_date);		 
			 final Calendar cal = Calendar.getInstance();
			 cal.setTime(date2);
			 // Adding 6 days gives a seven-day span that includes the start. Calendar rolls over
			 // into later months and years, so day 28 of a 30-day month ends on day 4 of the next
			 // month.
			 cal.add(Calendar.DATE, 6);
			 todate = df.format(cal.getTime());
			 
			 txt_cal_date.setText(todate);
			 }
			 catch(Exception e){
				 Toast.makeText(getApplicationContext(), "In Exception :"+e.getMessage(), Toast.LENGTH_SHORT).show();
			 }
			}
			// Keeps the on-screen picker in step with the chosen date, without attaching a change
			// listener.
			dpResult.init(year, month, day, null);						
		}
	};
	
	/**
	 * Compares the shown date with the current moment, setting dateFlag to 1 if the date lies
	 * after now and 2 otherwise. An empty text leaves dateFlag unchanged. A date picked as today
	 * parses to midnight, which is before now, so it gives 2.
	 */
	public void ValidDate(){
		try
		 {   
			 enter_date=txt_select_date.getText().toString();	
	    	 if(!enter_date.equals("")){
	    	 String myFormatString = "dd/MM/yyyy";
	    	 SimpleDateFormat df = new SimpleDateFormat(myFormatString);
	    	 Date date1 = df.parse(enter_date);
	    	 Date date = new Date();
	    	 if(date1.after(date)) {
	    	 dateFlag=1;
	    	 }
	    	 else {
	    	 dateFlag=2;
	    		 }
	    	 }
	    	 }
	       catch(Exception e )
	     {
	    	 Toast toast=Toast.makeText(getApplicationContext(), "In Exception"+e.getMessage(), Toast.LENGTH_LONG);
	 		toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 170);
	 		toast.show();
	     }
	}
	
	/**
	 * Sets the fields to today so that the dialog built in onCreateDialog starts there.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into Date Picker
		dpResult.init(year, month, day, null);

	}
	

}
