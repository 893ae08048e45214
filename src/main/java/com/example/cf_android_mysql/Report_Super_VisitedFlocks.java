/*
 * Shows a list of flocks with their shed, batch and visit status, plus pending and visited counts,
 * from values fixed in onCreate. Four parallel lists are zipped into Report_FlockModel entries and
 * handed to CustomAdapter for the ListView, and tapping a row shows that entry's details in a
 * toast.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Report_Super_VisitedFlocks extends Activity
{
	TextView txt_pendingFlocksCnt, txt_visitedFlocksCnt;
	ListView listView;
	/**
	 * Static, so one adapter reference is shared by every instance of this activity and replaced
	 * on each onCreate.
	 */
	private static CustomAdapter adapter;
	ArrayList<Report_FlockModel> dataModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_super_visitedflocks);
		txt_pendingFlocksCnt = (TextView)findViewById(R.id.txt_r_PendingFlocks);
		txt_visitedFlocksCnt = (TextView)findViewById(R.id.txt_r_VisitedFlocks);
		listView = (ListView)findViewById(R.id.listview_r_visitedFlock);
				
		//ListView Coding
		dataModels = new ArrayList<Report_FlockModel>();
		
		List<String> fnameList = new ArrayList<String>();
		List<String> shedList = new ArrayList<String>();
		List<String> batchList = new ArrayList<String>();
		List<String> statusList = new ArrayList<String>();
		
		//Dummy data;
		fnameList.add("Sunrise Hatchery");
		fnameList.add("dsfsfs");
		fnameList.add("dsfsfs");
		fnameList.add("dsfsfs");
		fnameList.add("dsfsfs");
		fnameList.add("dsfsfs");
		
		shedList.add("1");
		shedList.add("1");
		shedList.add("1");
		shedList.add("1");
		shedList.add("1");
		shedList.add("1");
		
		batchList.add("2");
		batchList.add("13");
		batchList.add("4");
		batchList.add("5");
		batchList.add("6");
		batchList.add("7");
		
		statusList.add("VISITED");
		statusList.add("VISITED");
		statusList.add("NOT VISITED");
		statusList.add("VISITED");
		statusList.add("NOT VISITED");
		statusList.add("VISITED");
		
		// Bounded by shedList; the other three lists hold the same six entries, so index i lines
		// up across all four.
		for (int i = 0; i < shedList.size(); i++) 
		{
			dataModels.add(new Report_FlockModel(fnameList.get(i),"Shed : "+shedList.get(i),"Batch : "+batchList.get(i), statusList.get(i)));
		}
				
		// Both count labels show this same value.
		int d = 11;
		
		txt_pendingFlocksCnt.setText("Pending Flocks : "+d);
		txt_visitedFlocksCnt.setText("Visited Flocks : "+d);
		
		adapter= new CustomAdapter(dataModels,getApplicationContext());
		
		listView.setAdapter(adapter);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// position indexes dataModels directly, the same list the adapter was built from.
				Report_FlockModel dataModel = dataModels.get(position);
				
				// Shed and batch are joined with no separator between them.
				Toast.makeText(getApplicationContext(), dataModel.getFarmerName()+"\n"+dataModel.getShed()+dataModel.getBatch(), Toast.LENGTH_LONG).show();

				
			}
		});

		
	
	}
}
