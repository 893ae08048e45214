/*
 * Displays sale totals fetched from a server: on creation it posts a request built from stored
 * preferences and fills two blocks of text views, one of them the yesterday block, and its two
 * buttons open dialogs for a single-day or a single-month report. Every request goes through
 * HTTPPoster.doPost to the stored URL plus "Report", reusing one JSONObject whose "2" entry
 * selects the report kind. Each reply's "SaleReport" string is split on colons into weight, birds,
 * average rate and average weight. The day dialog depends on the date picker writing txt_date,
 * which ValidDate checks before show() runs; the month dialog first loads a year list, then
 * MonthlySaleshow posts the chosen month and year.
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
import android.view.ViewGroup;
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

public class Report_SaleActivity extends Activity implements View.OnClickListener {
    TextView txt_sale_wt,txt_sale_birds,txt_sale_avgwt,txt_sale_avg_rate;
    TextView txt_sale_wt_y,txt_sale_birds_y,txt_sale_avgwt_y,txt_sale_avg_rate_y;
    TextView txt_daywise_wt,txt_daywise_birds,txt_daywise_avgWt,txt_daywise_avgRate;
    TextView txt_monthwise_wt,txt_monthwise_birds,txt_monthwise_avgWt,txt_monthwise_avgRate;
    /**
     * Key is overwritten before every request except the first, so it names the report kind of the
     * last request sent; url, dbName and emp_id come from preferences.
     */
    String Key="Total_sale",dbName,url,url1,emp_id="";
    Button btn_daywise,btn_monthwise;
    /**
     * dateFlag holds ValidDate's result; sizeFlag is only read in daywiseShow, where both branches
     * load the same layout.
     */
    int dateFlag=0,sizeFlag=0;
    /**
     * cnt holds the month spinner position and becomes the 1-based month number in
     * MonthlySaleshow; cntFlag stops it being incremented twice for one selection.
     */
    int cnt=0,cntFlag=0;
    final Context context = this;
    int month, day, year;
    String get_dbName,monthly_date,select_month,select_year;
    /**
     * Shared by every request, so entries put for one report, such as "Date" or "Monthly_date",
     * remain in the object when later reports are posted.
     */
    JSONObject json = new JSONObject();
    JSONObject json1 = new JSONObject();
    TextView txt_date;
    DatePicker dpResult;
    Spinner sp_month,sp_year;
    /**
     * Years offered in the month dialog's year spinner.
     */
    List<String> Sale_List= new ArrayList<String>();
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    SharedPreferences myprefs ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_sale);
        txt_sale_wt = (TextView)findViewById(R.id.txt_report_sale_wt);
        txt_sale_birds = (TextView)findViewById(R.id.txt_report_sale_birds);
        txt_sale_avgwt = (TextView)findViewById(R.id.txt_report_sale_avgwt);
        txt_sale_avg_rate = (TextView)findViewById(R.id.txt_report_sale_avg_rate);
        //Yesterday's Sale
        txt_sale_wt_y = (TextView)findViewById(R.id.txt_report_sale_y_wt);
        txt_sale_birds_y = (TextView)findViewById(R.id.txt_report_sale_y_birds);
        txt_sale_avgwt_y = (TextView)findViewById(R.id.txt_report_sale_y_avgwt);
        txt_sale_avg_rate_y = (TextView)findViewById(R.id.txt_report_sale_y_avg_rate);
        //Button Findby id
        btn_daywise = (Button)findViewById(R.id.btn_report_sale_daywise);
        btn_daywise.setOnClickListener(this);
        btn_monthwise = (Button)findViewById(R.id.btn_report_sale_monthwise);
        btn_monthwise.setOnClickListener(this);
        // Missing preferences yield empty strings, so the request URL becomes just "Report" and
        // the database entry is empty.
        SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        dbName = (shared.getString("admin_dbName", ""));
        url = (shared.getString("URL", ""));
        emp_id = (shared.getString("emp_id", ""));
        // The request is made directly inside onCreate, so the views are filled only after doPost
        // returns.
        getSaleDetails();
    }


    //Web Interaction get sale details
    public void getSaleDetails()
    {
        // Expects "SaleReport" as two '#'-separated parts, each colon-separated as
        // weight:birds:rate:avgWeight, or "EMPTY" as the second part. A missing key or a too-short
        // split throws and ends in the toast; a reply with no '#' fails at res[1] before any view
        // is set, while a first part with only two fields leaves weight and birds already filled.
        try {
            json.put("1", dbName);
            json.put("2", Key);
            json.put("emp_id",emp_id);
            String url1 = url + "Report";
            json1 = HTTPPoster.doPost(url1, json);
            String response = json1.get("SaleReport").toString();
            String[] res = response.split("#");
            String f_res = res[0];
            String y_res = res[1];
            String[] res1 = f_res.split(":");
            String tot_sale_wt = res1[0];
            txt_sale_wt.setText(tot_sale_wt);
            String tot_birds = res1[1];
            txt_sale_birds.setText(tot_birds);
            // The reply puts average rate third and average weight fourth, the reverse of the
            // order the views are declared in.
            String avgRate = res1[2];
            txt_sale_avg_rate.setText(avgRate);
            String avgWt = res1[3];
            txt_sale_avgwt.setText(avgWt);
            //Yesterday's Sale
            if(y_res.equals("EMPTY"))
            {
                txt_sale_wt_y.setText("No Sale");
                txt_sale_birds_y.setText("No Sale");
                txt_sale_avg_rate_y.setText("No Sale");
                txt_sale_avgwt_y.setText("No Sale");
            }
            else
            {
                String[] res2 = y_res.split(":");
                String y_tot_sale_wt = res2[0];
                txt_sale_wt_y.setText(y_tot_sale_wt);
                String y_tot_birds = res2[1];
                txt_sale_birds_y.setText(y_tot_birds);
                String y_avgRate = res2[2];
                txt_sale_avg_rate_y.setText(y_avgRate);
                String y_avgWt = res2[3];
                txt_sale_avgwt_y.setText(y_avgWt);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),"In Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }




    //IF Daywise or Monthwise Button clicked
    public void onClick(View v) {
        // Both report buttons reach this method because the activity is their click listener; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.btn_report_sale_daywise :
                daywiseShow();
                break;
            case R.id.btn_report_sale_monthwise :
                monthwiseShow();
                break;
        }
    }

    //Daywise Button is clicked
    public void daywiseShow()
    {
        // Each click builds a new dialog and reassigns txt_date and dpResult to its views, so the
        // shared date listener writes into whichever dialog was opened most recently.
        Dialog dialog1 = new Dialog(context);
        if(sizeFlag==1)
        {
            dialog1.setContentView(R.layout.report_sale_daywise);
        }
        else
        {
            dialog1.setContentView(R.layout.report_sale_daywise);
        }
        dialog1.setTitle("Daywise Sale Report");

        txt_daywise_wt = (TextView)dialog1.findViewById(R.id.txt_report_sale_d_wt);
        txt_daywise_birds = (TextView)dialog1.findViewById(R.id.txt_report_sale_d_birds);
        txt_daywise_avgWt = (TextView)dialog1.findViewById(R.id.txt_report_sale_d_avgwt);
        txt_daywise_avgRate = (TextView)dialog1.findViewById(R.id.txt_report_sale_d_avg_rate);
        txt_date = (TextView)dialog1.findViewById(R.id.txt_report_sale_date);
        dpResult = (DatePicker)dialog1.findViewById(R.id.dpResult);
        Button dialogDaywiseBtn = (Button)dialog1.findViewById(R.id.btn_report_sale_date_daywise);
        Button dialogDaywiseShow = (Button)dialog1.findViewById(R.id.btn_report_sale_daywise_show);

        //Daywise Set Date Button
        dialogDaywiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On button click show datepicker dialog
                setCurrentDateOnView();
                // showDialog builds the picker through onCreateDialog only the first time for this
                // id and reuses it afterwards, so later openings keep the last picked date rather
                // than the year, month and day just reset.
                showDialog(DATE_DIALOG_ID);
                // showDialog does not wait for a pick, so this check runs at once on whatever
                // txt_date already holds; the Show button repeats it.
                ValidDate();
            }
        });

        //Daywise Show Button
        dialogDaywiseShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rechecks on each press so a date changed since the last check is judged afresh;
                // only flag 2, a date not after now, sends the request.
                ValidDate();
                if(dateFlag==0)
                {
                    Toast.makeText(getApplicationContext(),"Please click on Date button and select date", Toast.LENGTH_LONG).show();
                }
                else if(dateFlag == 1)
                {
                    Toast.makeText(getApplicationContext(),"Please Select Previous Date",Toast.LENGTH_LONG).show();
                }
                else if(dateFlag == 2)
                {
                    show();
                }
            }
        });
        dialog1.show();
    }

    //Monthwise Button is clicked
    public void monthwiseShow()
    {
        // Clearing first keeps the year list from growing each time this dialog opens.
        Sale_List.clear();
        Dialog dialog2 = new Dialog(context);
        dialog2.setContentView(R.layout.report_sale_monthwise);
        dialog2.setTitle("Monthwise Sale Report");

        txt_monthwise_wt = (TextView)dialog2.findViewById(R.id.txt_report_sale_m_wt);
        txt_monthwise_birds = (TextView)dialog2.findViewById(R.id.txt_report_sale_m_birds);
        txt_monthwise_avgWt = (TextView)dialog2.findViewById(R.id.txt_report_sale_m_avgwt);
        txt_monthwise_avgRate = (TextView)dialog2.findViewById(R.id.txt_report_sale_m_avg_rate);
        txt_date = (TextView)dialog2.findViewById(R.id.txt_report_sale_date);
        dpResult = (DatePicker)dialog2.findViewById(R.id.dpResult);
        sp_month = (Spinner)dialog2.findViewById(R.id.sp_r_sale_month);
        sp_year =  (Spinner)dialog2.findViewById(R.id.sp_r_sale_year);
        sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Records the 0-based position and clears cntFlag so the next Show press converts
                // this new position exactly once.
                select_month = adapterView.getItemAtPosition(pos).toString();
                cntFlag=0;
                cnt = pos;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        try {
           // The year reply is expected as a header line, then one year per line, then "\nn" and
           // the count. For "H\nA\nB\nn2" the count part is "2", and splitting on "\n" gives H, A,
           // B, n2, so indices 1 and 2 add A and B.
           Key = "Get_sale_Year";
           json.put("1", dbName);
           json.put("2", Key);
           json.put("emp_id",emp_id);
           String url1 = url + "Report";
           json1 = HTTPPoster.doPost(url1, json);
           String year_response = json1.get("SaleReport").toString();
           // Number of year entries follows the "\nn" marker
           String Str[] = year_response.split("\nn");
           String Count = Str[1];
           int sale_Count = Integer.parseInt(Count);
           // The adapter and year listener are rebuilt on every pass, so after the last pass the
           // spinner holds all sale_Count entries; a count of zero leaves it without an adapter,
           // and a non-numeric count ends in the toast.
           for(int i=1;i<=sale_Count;i++ )
           {
               String lines[] = year_response.split("\n");
               Sale_List.add(lines[i]);
               ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Sale_List);
               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
               sp_year.setAdapter(dataAdapter);
               sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                   @Override
                   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                       select_year = parent.getItemAtPosition(position).toString();
                   }
                   @Override
                   public void onNothingSelected(AdapterView<?> parent) {
                   }
               });
           }
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
        Button dialogMonthwiseBtn = (Button)dialog2.findViewById(R.id.btn_r_sale_monthwise_show);
        dialogMonthwiseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MonthlySaleshow();
            }
        });

        dialog2.show();
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Converts the spinner position to a month number once per selection: position 2 gives cnt 3
     * and the date "01/3/" plus the selected year, and pressing Show again without a new selection
     * keeps 3 because cntFlag is then 1. The reply is either "EMPTY" or the same four
     * colon-separated fields as the other reports.
     */
    public void MonthlySaleshow()
    {

        try {
            if(cntFlag==0)
            {
                cnt++;
                cntFlag++;
            }
            String monthly_date = "01/"+cnt+"/"+select_year;
            Key = "Monthly_Sale";
            // The first-of-month date is what the "Monthly_Sale" request sends to identify the
            // chosen month and year.
            json.put("Monthly_date", monthly_date);
            json.put("1",dbName);
            json.put("2",Key);
            json.put("emp_id",emp_id);
            String url1 = url + "Report";
            json1 = HTTPPoster.doPost(url1, json);
            String response = json1.get("SaleReport").toString();
            if(response.equals("EMPTY"))
            {
                txt_monthwise_wt.setText("No Sale");
                txt_monthwise_birds.setText("No Sale");
                txt_monthwise_avgRate.setText("No Sale");
                txt_monthwise_avgWt.setText("No Sale");
            }
            else
            {
                String[] s_res = response.split(":");
                String m_tot_sale_wt = s_res[0];
                txt_monthwise_wt.setText(m_tot_sale_wt);
                String m_tot_birds = s_res[1];
                txt_monthwise_birds.setText(m_tot_birds);
                String m_avgRate = s_res[2];
                txt_monthwise_avgRate.setText(m_avgRate);
                String m_avgWt = s_res[3];
                txt_monthwise_avgWt.setText(m_avgWt);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),"In Exception "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts the text of txt_date, including the trailing space the date listener appends, under
     * "Date"; it is only called after ValidDate has set flag 2. The reply is handled like the
     * month report.
     */
    public void show() {
        try {
            Key="Sale_Selected_Date";
            String enter_date = txt_date.getText().toString();
            json.put("Date",enter_date);
            json.put("1",dbName);
            json.put("2",Key);
            json.put("emp_id",emp_id);
            String url1 = url+"Report";
            json1 = HTTPPoster.doPost(url1,json);
            String response = json1.get("SaleReport").toString();
            if(response.equals("EMPTY"))
            {
                txt_daywise_wt.setText("No Sale");
                txt_daywise_birds.setText("No Sale");
                txt_daywise_avgRate.setText("No Sale");
                txt_daywise_avgWt.setText("No Sale");
            }
            else
            {
                String[] s_res = response.split(":");
                String d_tot_sale_wt = s_res[0];
                txt_daywise_wt.setText(d_tot_sale_wt);
                String d_tot_birds = s_res[1];
                txt_daywise_birds.setText(d_tot_birds);
                String d_avgRate = s_res[2];
                txt_daywise_avgRate.setText(d_avgRate);
                String d_avgWt = s_res[3];
                txt_daywise_avgWt.setText(d_avgWt);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



// Date Select

    static final int DATE_DIALOG_ID = 999;
    /**
     * Only DATE_DIALOG_ID gets a dialog, starting from the year, month and day fields, which
     * setCurrentDateOnView has just set to today on the first opening; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
// set date picker as current date
                return new DatePickerDialog(this, datePickerListener,year, month,day);
        }
        return null;
    }

    /**
     * Stores the picked values in the shared fields and writes the date as day/month/year with a
     * trailing space, adding 1 because the picker's month is 0-based: day 5 with month index 0
     * becomes "5/1/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

// set selected date into textview
            txt_date.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
// set selected date into datepicker also
            dpResult.init(year, month, day, null);
        }
    };


    /**
     * dateFlag 0 means no date has been picked yet in this dialog: the text is empty. 1 means a
     * date after now, and 2 means today or earlier. Text that fails to parse shows a toast and
     * leaves the flag at 0.
     */
    public void ValidDate()
    {
        // The parsed date is midnight of the picked day while new Date() carries the current time,
        // so picking today gives flag 2; SimpleDateFormat accepts single-digit day and month and
        // stops before the trailing space.
        try {
            dateFlag = 0;
            String enter_date = txt_date.getText().toString();
            if(!enter_date.equals("")) {
                String myFormatString = "dd/MM/yyyy";
                SimpleDateFormat df = new SimpleDateFormat(myFormatString);
                Date date1 = df.parse(enter_date);
                Date date = new Date();
                if (date1.after(date)) {
                    dateFlag = 1;
                } else {
                    dateFlag = 2;
                }
            }
        }
        catch (Exception e)
        {
            Toast toast = Toast.makeText(getApplicationContext(),"In Exception"+e.getMessage(),Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP| Gravity.CENTER, 0, 170);
            toast.show();
        }
    }
    /**
     * Resets the fields to today and moves the current dialog's DatePicker to it before the picker
     * dialog is requested.
     */
    public void setCurrentDateOnView() {

// Getting calendar Instance
        final Calendar c = Calendar.getInstance();
// on below line we are getting
// our day, month and year.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
// Initialise the DatePicker with today's date
        dpResult.init(year, month, day, null);
    }
}
