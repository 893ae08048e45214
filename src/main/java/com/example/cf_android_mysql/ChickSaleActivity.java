/*
 * Lets a supervisor record a birds sale against one booking and send it to the server. onCreate
 * reads the session from shared preferences, fetches the farm's vouchers and fills the spinner.
 * Picking a voucher calls getBooking, which fills the form and resets the lot state. Each More
 * press runs addLot, which checks one lot and adds it to LotList, birdsqty and birdswt. The
 * summary link runs saleSummary, which checks the form and opens summaryDialog. Its Submit button
 * calls submit, which posts the form fields and every lot. Batch_no stays null until a booking
 * loads, and both addLot and saleSummary refuse to run without it.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Birds sale (lifting) against a sale booking: the booking voucher gives shed, batch, trader, driver and vehicle;
 * weighing lots (serial, birds, weight) are added with More; the sale summary dialog sends the sale to
 * url + "BirdsSale". Every lookup posts the database name under "1" and a request key under "2".
 */
public class ChickSaleActivity extends Activity {
	TextView user,fname,txt_shed,txt_age,txt_book,txt_remain,txt_totBirds,txt_totWt,txt_saleSummary;
	EditText edt_batch,edt_trader,edt_driver,edt_vehicle,edt_contact,edt_dc,edt_serial,edt_bqty,edt_weight;
	Spinner sp_voucher;
	Button more,exit;
	LinearLayout layout_parent;
	final Context context = this;

	/**
	 * Session values come from shared preferences; voucher_id, Batch_no and the lifting fields are
	 * filled as the user goes, and submit reads them as they were last set.
	 */
	String dbName,url,fid,username,voucher_id="",Batch_no,driver,vehicle,contact,dc;
	/**
	 * remainBirds is the booking's remaining count; birdsqty and birdswt are running totals of the
	 * accepted lots, reset by getBooking.
	 */
	int voucher_Count,remainBirds,birdsqty=0;
	float birdswt=0;
	/**
	 * VoucherIdlist and VoucherList are filled in step, so a spinner position indexes both.
	 */
	List<String> VoucherIdlist = new ArrayList<String>();
	List<String> VoucherList = new ArrayList<String>();
	/**
	 * The accepted weighing lots, one "serial#birds#weight" each, in the order added.
	 */
	List<String> LotList = new ArrayList<String>();
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birds_sale);

		layout_parent=(LinearLayout)findViewById(R.id.layout_BirdSale_parent);
		user=(TextView)findViewById(R.id.txt_salesession_username);
		fname=(TextView)findViewById(R.id.txt_salesession_fid);
		sp_voucher=(Spinner)findViewById(R.id.sp_sale_voucher);
		txt_shed=(TextView)findViewById(R.id.txt_sale_shed);
		edt_batch=(EditText)findViewById(R.id.edt_sale_batchno);
		txt_age=(TextView)findViewById(R.id.txt_sale_age);
		edt_trader=(EditText)findViewById(R.id.edt_sale_traderName);
		txt_book=(TextView)findViewById(R.id.txt_sale_book1);
		txt_remain=(TextView)findViewById(R.id.txt_sale_remain1);
		edt_dc=(EditText)findViewById(R.id.edt_sale_DCNo);
		edt_driver=(EditText)findViewById(R.id.edt_sale_DriverNm);
		edt_vehicle=(EditText)findViewById(R.id.edt_sale_vehicleNo);
		edt_contact=(EditText)findViewById(R.id.edt_sale_DriverContactNo);
		edt_serial=(EditText)findViewById(R.id.edt_sale_serialNo);
		edt_bqty=(EditText)findViewById(R.id.edt_sale_birdsQty1);
		edt_weight=(EditText)findViewById(R.id.edt_sale_birdsWeight1);
		txt_totBirds=(TextView)findViewById(R.id.txt_sale_birdsQtyCal);
		txt_totWt=(TextView)findViewById(R.id.txt_sale_birdsWeightCal);
		txt_saleSummary=(TextView)findViewById(R.id.txt_sale_saleSummary);
		more=(Button)findViewById(R.id.btn_sale_more);
		exit=(Button)findViewById(R.id.btn_sale_exit);
		// Batch and trader come from the booking.
		edt_batch.setEnabled(false);
		edt_trader.setEnabled(false);

		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		username=shared.getString("name", "");
		fid=shared.getString("fid", "");
		dbName=shared.getString("dbName", "");
		url=shared.getString("URL", "");
		user.setText(username);
		fname.setText(shared.getString("FarmerName", ""));

		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addLot();
			}
		});
		txt_saleSummary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saleSummary();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myintent = new Intent();
				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(myintent);
			}
		});

		// The form stays hidden until the farm has a booking with birds left to lift.
		layout_parent.setVisibility(View.INVISIBLE);
		try
		{
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2","GetVoucher");
			json.put("3",fid);
			json.put("Super_id",username);
			// The network call runs here in onCreate, so the screen waits for the reply before it
			// is shown.
			JSONObject json1=HTTPPoster.doPost(url + "BirdsSale", json);
			// "rows#count"; rows 1..count each hold "voucher no>booking id".
			String Vcount[]=json1.get("Voucher").toString().split("#");
			// Example: "\nV1>10\nV2>11#2" splits into the rows text and "2", so two vouchers are
			// read.
			voucher_Count=Integer.parseInt(Vcount[1]);
			String rows[]=Vcount[0].split("\n");
			// The loop starts at 1 because the rows text opens with "\n", which leaves an empty
			// entry at index 0; "\nV1>10\nV2>11" splits into "", "V1>10" and "V2>11".
			for(int i=1;i<=voucher_Count;i++)
			{
				StringTokenizer tokenizer = new StringTokenizer(rows[i],">");
				VoucherList.add(tokenizer.nextElement().toString());
				VoucherIdlist.add(tokenizer.nextElement().toString());
			}
			// With no booking the form stays invisible, so nothing on it can be used.
			if(voucher_Count==0)
			{
				Toast.makeText(getBaseContext(), "Booking Not Available", Toast.LENGTH_LONG).show();
			}
			else
			{
				layout_parent.setVisibility(View.VISIBLE);
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, VoucherList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_voucher.setAdapter(dataAdapter);
				sp_voucher.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// Same position in the parallel id list gives the booking id sent to
						// getBooking.
						voucher_id=VoucherIdlist.get(pos);
						getBooking();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getBaseContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The picked booking: "shed#:#batch#:#age#:#trader#:#driver#:#vehicle#:#contact#:#booked#:#remaining".
	 * Driver, vehicle and contact are only suggested; the lots entered so far are dropped.
	 */
	public void getBooking()
	{
		try
		{
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2","BookingDetails");
			json.put("BookingId",voucher_id);
			JSONObject json1=HTTPPoster.doPost(url + "BirdsSale", json);
			// The fields are taken by position, so the reply must hold all nine fields in this
			// order.
			String b[]=json1.get("Booking").toString().split("#:#");
			txt_shed.setText(b[0]);
			Batch_no=b[1];
			edt_batch.setText(b[1]);
			txt_age.setText("Age : "+b[2]);
			edt_trader.setText(b[3]);
			edt_driver.setText(b[4]);
			edt_vehicle.setText(b[5]);
			edt_contact.setText(b[6]);
			txt_book.setText(b[7]);
			txt_remain.setText(b[8]);
			// Only this parsed value is used by the limit check in addLot; the text view shows the
			// raw string.
			remainBirds=Integer.parseInt(b[8]);
			// Lots belong to one booking, so switching vouchers clears them and restarts the
			// serial at 1.
			LotList.clear();
			birdsqty=0;
			birdswt=0;
			edt_serial.setText("1");
			txt_totBirds.setText("0");
			txt_totWt.setText("0");
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * One weighing lot, with the weight checks of the daily record's weight dialog and the booking's
	 * 0.3 to 5 kg per bird; the running totals may not pass the booking's remaining birds.
	 */
	public void addLot()
	{
		String serial=edt_serial.getText().toString();
		String bqty_str=edt_bqty.getText().toString();
		String wt_str=edt_weight.getText().toString();
		// A lone "." is rejected here because Float.parseFloat throws on it; Batch_no is null
		// until a booking has loaded.
		if(serial.length()==0 || bqty_str.length()==0 || wt_str.length()==0 || wt_str.equals(".") || Batch_no==null)
		{
			Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
			return;
		}
		int bqty=Integer.parseInt(bqty_str);
		float wt=Float.parseFloat(wt_str);
		// A count with no weight, or a weight with no birds, is rejected as a mismatch.
		if((bqty>0 && wt==0)||(bqty==0 && wt>0))
		{
			Toast.makeText(getApplicationContext(), "Please insert proper value", Toast.LENGTH_LONG).show();
		}
		else if(bqty==0)
		{
			Toast.makeText(getApplicationContext(), "Wt must greater than zero", Toast.LENGTH_LONG).show();
		}
		else if(wt/bqty<0.3 || wt/bqty>5)
		{
			Toast.makeText(getApplicationContext(), "Please Check Weight and Birds", Toast.LENGTH_LONG).show();
		}
		else if(birdsqty+bqty>remainBirds)
		{
			Toast.makeText(getApplicationContext(), "Birds are more than Remaining Birds "+remainBirds, Toast.LENGTH_LONG).show();
		}
		else
		{
			birdsqty=birdsqty+bqty;
			birdswt=birdswt+wt;
			// The lot keeps the text as typed, not the parsed numbers, so submit sends it
			// unchanged.
			LotList.add(serial+"#"+bqty_str+"#"+wt_str);
			txt_totBirds.setText(Integer.toString(birdsqty));
			// Two decimals, so a total of 12.5 kg shows as "12.50"; the summary dialog copies this
			// text.
			NumberFormat nf = new DecimalFormat("#0.00");
			txt_totWt.setText(nf.format(birdswt));
			// Suggests the next serial as one past the lot count; the user may overwrite it.
			edt_serial.setText(Integer.toString(LotList.size()+1));
			edt_bqty.setText("");
			edt_weight.setText("");
		}
	}

	/**
	 * Checks the lifting details as the sale booking checks its own, then opens the summary dialog.
	 */
	public void saleSummary()
	{
		// Only the DC number is trimmed; driver, vehicle and contact are checked and sent as
		// typed.
		dc=edt_dc.getText().toString().trim();
		driver=edt_driver.getText().toString();
		vehicle=edt_vehicle.getText().toString();
		contact=edt_contact.getText().toString();
		if(dc.length()==0 || driver.length()==0 || vehicle.length()==0 || contact.length()==0 || Batch_no==null)
		{
			Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
		}
		else if(LotList.isEmpty())
		{
			Toast.makeText(getApplicationContext(), "Please Add Birds and Weight (More)", Toast.LENGTH_LONG).show();
		}
		else if(!validVehicleNo(vehicle))
		{
			Toast.makeText(getApplicationContext(),"Don't Give\n" + "'Space' or '-' in Vehicle No", Toast.LENGTH_SHORT).show();
		}
		else if(contact.length()<10)
		{
			Toast.makeText(getApplicationContext(), "Please enter \n valid moblie number", Toast.LENGTH_SHORT).show();
		}
		else if(!driver.trim().replaceAll("\\s+","").matches("[a-zA-Z]+"))
		{
			Toast.makeText(getApplicationContext(), "Please enter\n valid Name ", Toast.LENGTH_SHORT).show();
		}
		else
		{
			summaryDialog();
		}
	}

	/**
	 * The vehicle number forms SaleBookingActivity.ValidVehicleNo accepts (no spaces or '-').
	 */
	static boolean validVehicleNo(String v)
	{
		// matches() must cover the whole string, so a space or '-' anywhere fails every form;
		// "MH12AB1234" fits the first (2 letters, 2 digits, 2 letters, 4 digits).
		String[] forms = {"[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1,2}[0-9]{4}","[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{1,3}",
				"[a-zA-Z]{3}[0-9]{3,4}","[a-zA-Z]{2}[0-9]{5,6}","[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{1,3}"};
		for(String f : forms)
		{
			if(v.matches(f)) return true;
		}
		return false;
	}

	/**
	 * Shows the totals read-only with the average weight per bird. birdsqty is above zero here,
	 * because saleSummary requires at least one lot and addLot only accepts a lot with birds. For
	 * example, 100 birds and 250 kg show "Avg Wt : 2.50".
	 */
	public void summaryDialog()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.sale_summary_form);
		dialog.setTitle("Sale Summary");
		EditText edt_sbqty=(EditText)dialog.findViewById(R.id.edt_saleSumry_bqty);
		EditText edt_sbwt=(EditText)dialog.findViewById(R.id.edt_saleSumry_bwt);
		final EditText edt_mort=(EditText)dialog.findViewById(R.id.edt_saleSumry_mortality);
		final EditText edt_balFeed=(EditText)dialog.findViewById(R.id.edt_saleSumry_balFeed);
		final Button submit=(Button)dialog.findViewById(R.id.btn_saleSumry_submit);
		edt_sbqty.setText(Integer.toString(birdsqty));
		edt_sbwt.setText(txt_totWt.getText());
		edt_sbqty.setEnabled(false);
		edt_sbwt.setEnabled(false);
		NumberFormat nf = new DecimalFormat("#0.00");
		((TextView)dialog.findViewById(R.id.txt_saleSumry_avgwt)).setText("Avg Wt : "+nf.format(birdswt/birdsqty));

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mort=edt_mort.getText().toString();
				String balFeed=edt_balFeed.getText().toString();
				// Mortality and balance feed are the only fields typed in this dialog, and both
				// are needed before the post.
				if(mort.length()==0 || balFeed.length()==0 || balFeed.equals("."))
				{
					Toast.makeText(getApplicationContext(), "Please Fill All Data", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The button is passed on so submit can disable it after a stored sale, which
					// stops the same sale being sent twice.
					submit(mort,balFeed,submit);
				}
			}
		});
		dialog.findViewById(R.id.btn_saleSumry_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the sale: "Data" is dc#:#driver#:#vehicle#:#contact#:#mortality#:#balance feed, "Lots" the
	 * lots as "\nserial#birds#weight" rows. Reply "1" stored, "REMAIN#n" more birds than the booking's n left.
	 */
	public void submit(String mort,String balFeed,Button submit)
	{
		try
		{
			StringBuilder lots=new StringBuilder();
			// Every lot is prefixed with "\n", so two lots give "\n1#50#120\n2#40#98".
			for(String lot : LotList){ lots.append("\n").append(lot); }
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2","Insert");
			json.put("3",fid);
			json.put("Super_id",username);
			json.put("BookingId",voucher_id);
			json.put("Batch",Batch_no);
			json.put("Data",dc+"#:#"+driver+"#:#"+vehicle+"#:#"+contact+"#:#"+mort+"#:#"+balFeed);
			json.put("Lots",lots.toString());
			JSONObject json1=HTTPPoster.doPost(url + "BirdsSale", json);
			String response=json1.get("Sale").toString();
			if(response.equals("1"))
			{
				// Submit is disabled before the confirmation appears; the OK button then returns
				// to the supervisor grid.
				submit.setEnabled(false);
				AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
				altDialog.setMessage("Birds Sale Saved\nDC No. "+dc+" : "+birdsqty+" Birds");
				altDialog.setNeutralButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which) {
						Intent i = new Intent();
						i.setClass(getBaseContext(),SupervisorGridActivity.class);
						startActivity(i);
					}
				});
				altDialog.show();
			}
			else if(response.startsWith("REMAIN#"))
			{
				// The server's own remaining count is shown, for example "REMAIN#120" shows 120.
				Toast.makeText(getApplicationContext(), "Birds are more than Remaining Birds "+response.split("#")[1], Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent myintent = new Intent(this,SupervisorGridActivity.class);
		// CLEAR_TOP finishes any activities above an existing SupervisorGridActivity in the task
		// instead of stacking another copy.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
