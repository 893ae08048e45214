/*
 * Shows a grid menu of report and location screens and starts the screen for the tapped cell. The
 * employee id stored in shared preferences is read once in onCreate and picks one of two label
 * arrays. Each array comes with its own click listener that maps grid positions to activity
 * classes. Back always goes to MainActivity instead of simply finishing this screen.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class AdminGridActivity extends Activity {
	GridView gv;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Labels for the extended menu. Each index is the grid position that the first click listener
	 * checks, so an entry added, removed or moved here needs the same change in that listener's
	 * position tests.
	 */
	static final String[] GRID_ICON1 = new String[]
	{ "Sale Report","Mortality","Bird Balance","Chick Placed","Supervisor","Stock","Farmer Batch Performance","Payable-Receivable","Billwise-Payable-Receivable","GPS Location","GPS Master","Travel Summary Report" };
	/**
	 * The same labels as GRID_ICON1 minus the two payable-receivable entries, so GPS Location, GPS
	 * Master and Travel Summary Report move from positions 9 to 11 down to positions 7 to 9.
	 */
	static final String[] GRID_ICON2 = new String[]
	{ "Sale Report","Mortality","Bird Balance","Chick Placed","Supervisor","Stock","Farmer Batch Performance","GPS Location","GPS Master","Travel Summary Report" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences shared = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		// A missing emp_id yields the empty string, which fails the comparison below and so gets
		// the standard menu.
		String emp_id = (shared.getString("emp_id", ""));
		
		setContentView(R.layout.grid);
		gv=(GridView)findViewById(R.id.gridView1);
		// Employee E0001 gets the extended menu with payable/receivable reports
		if(emp_id.equalsIgnoreCase("E0001")){
		gv.setAdapter(new ImageAdapter(this, GRID_ICON1));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				Intent myIntent = null;
					// The tests are separate ifs rather than else-ifs. Since the positions are
					// distinct, at most one of them matches and sets the intent.
					if(position==0)
		            myIntent = new Intent(v.getContext(), Report_SaleActivity.class);
					if(position==1)
			        myIntent = new Intent(v.getContext(), Report_MortalityActivity.class);
					if(position==2)
				    myIntent = new Intent(v.getContext(), Report_BirdBalanceActivity.class);
					if(position==3)
					myIntent = new Intent(v.getContext(), Report_ChickplaceActivity.class);
					if(position==4)
					myIntent = new Intent(v.getContext(), Report_SupervisorPerformance.class);
					if(position==5)
					myIntent = new Intent(v.getContext(), Report_StockAcivity.class);
					if(position==6)
					myIntent = new Intent(v.getContext(), Report_RearingCharges.class);
					if(position==7)
					myIntent = new Intent(v.getContext(), Report_PaybleReceivable.class);
					if(position==8)
					myIntent = new Intent(v.getContext(), Report_BillwisePayableReceivable.class);
					if(position==9)
					myIntent = new Intent(v.getContext(), Location.class);
					if(position==10)
					myIntent = new Intent(v.getContext(), GPSMaster.class);
					if(position==11)
					myIntent = new Intent(v.getContext(), TravelSummaryReport.class);
		           startActivity(myIntent); 
			}
		});
		}else{
			gv.setAdapter(new ImageAdapter(this, GRID_ICON2));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int position,
						long id) {
					Intent myIntent = null;
						if(position==0)
			            myIntent = new Intent(v.getContext(), Report_SaleActivity.class);
						if(position==1)
				        myIntent = new Intent(v.getContext(), Report_MortalityActivity.class);
						if(position==2)
					    myIntent = new Intent(v.getContext(), Report_BirdBalanceActivity.class);
						if(position==3)
						myIntent = new Intent(v.getContext(), Report_ChickplaceActivity.class);
						if(position==4)
						myIntent = new Intent(v.getContext(), Report_SupervisorPerformance.class);
						if(position==5)
						myIntent = new Intent(v.getContext(), Report_StockAcivity.class);
						if(position==6)
						myIntent = new Intent(v.getContext(), Report_RearingCharges.class);
						// Position 7 here is GPS Location, not the payable-receivable report it is
						// in the first listener, because GRID_ICON2 leaves out those two entries.
						if(position==7)
						myIntent = new Intent(v.getContext(), Location.class);
						if(position==8)
						myIntent = new Intent(v.getContext(),GPSMaster.class);
						if(position==9)
					    myIntent = new Intent(v.getContext(), TravelSummaryReport.class);
						startActivity(myIntent); 
					}
				
			});
			
		}
		
		
	}
	@Override
	public void onBackPressed() {
		
		Intent myintent = new Intent(this, MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity in the task, this one
		// included. super.onBackPressed is not called, so the back key itself does not finish this
		// screen.
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myintent);
	}
}
