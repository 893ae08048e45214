/*
 * Shows bird-mortality totals from a server for a from/to date range, a chosen month of a year, or
 * a whole year. onCreate reads the database name, base URL and employee id from shared
 * preferences, then get_Mortality_Year posts a request whose reply fills the month-year and yearly
 * spinners. Each report method reuses the one json object, overwrites keys "1" and "2", adds its
 * own fields, posts it to url + "Report" and shows the reply's "MortalityReport" text. The two
 * date pickers write d/M/yyyy text that ValidDate and ValidToDate parse before the weekly request
 * is sent.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Report_MortalityActivity extends Activity implements View.OnClickListener {
	/**
	 * Date last set by setCurrentDateOnView or a picker; month is 0-based as in Calendar, and
	 * onCreateDialog seeds both dialogs from these three fields.
	 */
	int year;
	int month;
	int day;
	DatePicker dpResult;
	Button btn_from;
	Button btn_to, btn_week, btn_month, btn_year;
	TextView txt_select_date, txt_to_date;
	TextView txt_week_birds;
	TextView txt_month_birds;
	TextView txt_yearly_birds;
	Spinner sp_month, sp_mon_year, sp_yearly;
	String enter_date = "", select_month = "", select_mon_year = "", select_year="";
	static final int DATE_DIALOG_ID = 999;
	String Key = "Total_sale", enter_to_date = "";
	String emp_id = "";
	/**
	 * 1 means the from-date is rejected, 2 means it is accepted.
	 */
	int dateFlag = 0;
	/**
	 * cnt holds the month spinner position until monthly_mortality turns it into a 1-based month;
	 * cntFlag records that this shift is done; dateToFlag is 1 when the to-date is on or after the
	 * from-date, 2 when it is earlier, and 0 until first checked.
	 */
	int cnt = 0, cntFlag = 0, dateToFlag = 0;
	final Context context = this;
	/**
	 * One request body shared by all requests, so fields added by one request stay in it for later
	 * ones.
	 */
	JSONObject json = new JSONObject();
	JSONObject json1 = new JSONObject();
	LinearLayout layout_weeklyMortality;
	/**
	 * Rows taken from the year reply, backing the adapters of both year spinners.
	 */
	List<String> Mort_List = new ArrayList<String>();
	static final int DATE_DIALOG_ID1 = 123;
	SharedPreferences myprefs;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	String get_dbName;
	String url;
	String url1;
	String dbName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_mortality);

		txt_select_date = (TextView) findViewById(R.id.txt_r_mortality_select_date);
		txt_to_date = (TextView) findViewById(R.id.txt_r_mortality_toDate);
		txt_week_birds = (TextView) findViewById(R.id.txt_r_mortality_week_birds);
		txt_month_birds = (TextView) findViewById(R.id.txt_r_mortality_month_birds);
		txt_yearly_birds = (TextView) findViewById(R.id.txt_r_mortality_year_birds);

		sp_month = (Spinner) findViewById(R.id.sp_r_mortality_month);
		sp_mon_year = (Spinner) findViewById(R.id.sp_r_mortality_year);

		sp_yearly = (Spinner) findViewById(R.id.sp_r_mortality_yearly);

		dpResult = (DatePicker) findViewById(R.id.dpResult_mortality);

		btn_from = (Button) findViewById(R.id.btn_r_mortality_FromDate);
		btn_from.setOnClickListener(this);

		btn_to = (Button) findViewById(R.id.btn_r_mortality_ToDate);
		btn_to.setOnClickListener(this);

		btn_week = (Button) findViewById(R.id.btn_r_mortality_week_show);
		btn_week.setOnClickListener(this);

		btn_month = (Button) findViewById(R.id.btn_r_mortality_month_show);
		btn_month.setOnClickListener(this);

		btn_year = (Button) findViewById(R.id.btn_r_mortality_year_show);
		btn_year.setOnClickListener(this);

		// Missing keys give empty strings, so requests then go to the path "Report" alone.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,
				Activity.MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));
		url = (shared.getString("URL", ""));
		emp_id = (shared.getString("emp_id", ""));

		// Has to follow the preference reads because the request uses dbName and url.
		get_Mortality_Year();
		sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				select_month = parent.getItemAtPosition(pos).toString();
				cntFlag = 0;
				// A new month choice clears cntFlag so the next monthly request shifts the new
				// position once.
				cnt = pos;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	public void get_Mortality_Year() {

		try {
			Key = "Get_Mort_Year";
			json.put("1", dbName);
			json.put("2", Key);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);

			String year_response = json1.get("MortalityReport").toString();
			// The count is the text after the first "\nn"; if the reply has no "\nn", index 1 is
			// out of bounds and the catch shows a toast. For "Years\n2020\n2021\nn2" the count is
			// 2.
			String Count = year_response.split("\nn")[1];
			int Mort_Count = Integer.parseInt(Count);

			// Rows 1 to the count are taken and row 0 is skipped, so the example above adds "2020"
			// and "2021". A new adapter is set on each pass, so the last one lists every row; with
			// a count of 0, sp_mon_year gets no adapter.
			for (int i = 1; i <= Mort_Count; i++) {
				String str[] = year_response.split("\n");
				Mort_List.add(str[i]);
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, Mort_List);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_mon_year.setAdapter(dataAdapter);
				sp_mon_year
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								select_mon_year = parent.getItemAtPosition(
										position).toString();
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}

						});

			}
			
			// Wraps the same list object, so both spinners show the same years.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, Mort_List);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_yearly.setAdapter(dataAdapter);

			sp_yearly
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							select_year = parent.getItemAtPosition(
									position).toString();
						}

						@Override
						public void onNothingSelected(
								AdapterView<?> parent) {
						}
					});
			
		} catch (Exception ex) {
			// Any failure, such as a network error, a missing key or a bad count, ends here with
			// its message, leaving the spinners as far as they were filled.
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_r_mortality_FromDate:
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.btn_r_mortality_ToDate:
			setCurrentDateOnView();
			showDialog(DATE_DIALOG_ID1);
			break;

		case R.id.btn_r_mortality_week_show:
			// Both checks must run before the flags are read. An empty from-date gives dateFlag 1; the
			// to-date flag keeps its last value when its field is empty or fails to parse.
			ValidDate();
			ValidToDate();
			// dateFlag 1 means the from-date is empty or later than now.
			if (dateFlag == 1) {
				Toast.makeText(getApplicationContext(),
						"Please Check From-Date", Toast.LENGTH_LONG).show();
				break;
			}
			// A value of 0 or 1 lets the request go, so a blank to-date is not blocked here.
			if (dateToFlag == 2) {
				Toast.makeText(getApplicationContext(), "Please Check To-Date",
						Toast.LENGTH_LONG).show();
				break;
			}
			weekly_mortality();
			break;

		case R.id.btn_r_mortality_month_show:
			monthly_mortality();
			break;

		case R.id.btn_r_mortality_year_show:
			yearly_mortality();
			break;

		default:
			break;

		}

	}

	public void weekly_mortality() {

		try {
			Key = "WeeklyMortality";
			json.put("1", dbName);
			json.put("2", Key);

			// Both texts are posted as shown, including the trailing space the pickers add.
			String enter_date1 = txt_select_date.getText().toString();
			String to_date1 = txt_to_date.getText().toString();
			json.put("Enter_date", enter_date1);
			json.put("Todate", to_date1);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);

			String weekly_response = json1.get("MortalityReport").toString();
			txt_week_birds.setText(weekly_response);

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	public void monthly_mortality() {
		try {
			// spinner positions are 0-based, months are 1-based; only shift once per selection
			if (cntFlag == 0) {
				cnt = cnt + 1;
				cntFlag++;
			}
			// Example: month spinner position 2 and year "2021" give cnt 3 and "01/3/2021"; a
			// second press with no new choice keeps cnt at 3.
			String monthly_date = "01/" + cnt + "/" + select_mon_year;

			Key = "MonthlyMortality";
			json.put("1", dbName);
			json.put("2", Key);
			json.put("Month", monthly_date);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);

			String monthly_response = json1.get("MortalityReport").toString();
			txt_month_birds.setText(monthly_response);

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	public void yearly_mortality()
	{
		try {
			Key = "YearlyMortality";
			json.put("1", dbName);
			json.put("2", Key);
			// Stays empty until the yearly spinner reports a selection.
			json.put("Select_year", select_year);

			String url1 = url + "Report";
			json1 = HTTPPoster.doPost(url1, json);

			String yearly_response = json1.get("MortalityReport").toString();
			txt_yearly_birds.setText(yearly_response);
			
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// showDialog calls this only the first time for each id, so later openings reuse the
		// dialog and do not take the date reset by setCurrentDateOnView.
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);

		case DATE_DIALOG_ID1:
			return new DatePickerDialog(this, datePickerListener1, year, month,
					day);

		}
		// Any other id gets no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Example: choosing 5 March 2021 gives month 2 and the text "5/3/2021 "; dd/MM/yyyy
			// still parses the single digits, and parse(String) ignores the trailing space.
			txt_select_date.setText(new StringBuilder().append(day)
					.append("/").append(month + 1).append("/").append(year)
					.append(" "));
			enter_date = txt_select_date.getText().toString();
			// Moves the layout's DatePicker to the chosen date without a change listener.
			dpResult.init(year, month, day, null);
		}
	};

	public void ValidDate() {
		try {
			enter_date = txt_select_date.getText().toString();
			// An empty from-date counts as one to check (flag 1), so no range is posted without it.
			dateFlag = 1;
			if (!enter_date.equals("")) {
				String myFormatString = "dd/MM/yyyy";
				SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				// A parse failure jumps to the catch with dateFlag still 1.
				Date date1 = df.parse(enter_date);
				Date date = new Date();
				// The parsed date is midnight, so today is not after now and gets flag 2.
				if (date1.after(date)) {
					dateFlag = 1;
				} else {
					dateFlag = 2;
				}
			}
		} catch (Exception ex) {
			Toast toast = Toast.makeText(getApplicationContext(), "In Exception"
					+ ex.getMessage(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			toast.show();
		}

	}

	public void ValidToDate() {
		try {
			enter_to_date = txt_to_date.getText().toString();
			enter_date = txt_select_date.getText().toString();
			// An empty to-date leaves dateToFlag at its previous value.
			if (!enter_to_date.equals("")) {
				String myFormatString = "dd/MM/yyyy";
				SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				Date date1 = df.parse(enter_to_date);
				// An empty or unparsable from-date throws here, leaving dateToFlag unchanged.
				Date date2 = df.parse(enter_date);
				// Example: from 10/3/2021 to 12/3/2021 or 10/3/2021 gives 1; to 8/3/2021 gives 2.
				if (date1.after(date2)) {
					dateToFlag = 1;
				} else if (date1.equals(date2)) {
					dateToFlag = 1;
				} else {
					dateToFlag = 2;
				}
			}
		} catch (Exception ex) {
			Toast toast = Toast.makeText(getApplicationContext(), "In Exception"
					+ ex.getMessage(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
			toast.show();
		}

	}

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			txt_to_date.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			// Kept in step with the field, though ValidToDate reads the field again.
			enter_to_date = txt_to_date.getText().toString();
			dpResult.init(year, month, day, null);
		}
	};

	public void setCurrentDateOnView() {

		// Calendar months are 0-based, which matches what DatePicker.init and DatePickerDialog
		// expect.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into datepicker
		dpResult.init(year, month, day, null);

	}
}
