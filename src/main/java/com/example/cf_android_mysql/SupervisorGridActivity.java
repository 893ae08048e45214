/*
 * Shows the supervisor's main menu as a grid of twelve labelled tiles; a tile's click position
 * picks the activity to open, and a back press returns to MainActivity.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SupervisorGridActivity extends Activity {
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	GridView gv;
	/**
	 * Each label's index is the position the click listener maps to an activity, so reordering
	 * labels without changing the if chain opens the wrong screen.
	 */
	static final String[] GRID_ICON = new String[] {
		"Observation", "Chick Place", "Daily Record", "Medicine",
		"CheckList", "Requisition", "Sale Booking", "Birds Sale",
		"Receipt Note", "Weak Birds","PH & MPN","Km Report"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		gv= (GridView) findViewById(R.id.gridView1);
		gv.setAdapter(new ImageAdapter(this, GRID_ICON));

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v,
					int position, long id) {
				Intent myIntent = null;					
				if(position == 0)
				{
					myIntent = new Intent(v.getContext(), ObservationActivity.class);
				}
				if(position == 1)
				{
					myIntent = new Intent(v.getContext(), ChickPlaceActivity_1.class);
				}
				// The "Daily Record" tile at position 2 opens MortalityReasonActivity.
				if(position == 2)
				{
					myIntent = new Intent(v.getContext(), MortalityReasonActivity.class);
				}
				if(position == 3)
				{
					myIntent = new Intent(v.getContext(), MedicineActivity.class);
				}
				if(position == 4)
				{
					myIntent = new Intent(v.getContext(), CheckListActivity.class);
				}
				if(position == 5)
				{
					myIntent = new Intent(v.getContext(), RequisitionActivity.class);
				}
				if(position == 6)
				{
					myIntent = new Intent(v.getContext(), SaleBookingActivity.class);
				}
				if(position == 7)
				{
					myIntent = new Intent(v.getContext(), ChickSaleActivity.class);	
				}
				if(position == 8)
				{
					myIntent = new Intent(v.getContext(), ReceiptNoteActivity.class);
				}
				if(position == 9)
				{
					myIntent = new Intent(v.getContext(), WeakBirdsActivity.class);
				}
				if(position == 10)
				{
					myIntent = new Intent(v.getContext(), WaterPh_MPN.class);
				}
				if(position == 11)
				{
					myIntent = new Intent(v.getContext(), Report_SupervisorKm.class);
				}
				startActivity(myIntent);
			}
		});
	}
	/**
	 * CLEAR_TOP returns to an existing MainActivity in the task, closing this grid and anything
	 * above it rather than adding another copy.
	 */
	public void onBackPressed(){
		Intent myintent = new Intent(this, MainActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
