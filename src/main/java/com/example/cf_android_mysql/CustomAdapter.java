/*
 * Fills one list row per flock model, putting its farmer, shed, batch and status into four text
 * views.
 */
package com.example.cf_android_mysql;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter for the visited-flocks rows: farmer, shed, batch and visit status.
 */
public class CustomAdapter extends ArrayAdapter<Report_FlockModel> {

	public CustomAdapter(ArrayList<Report_FlockModel> data, Context context) {
		super(context, R.layout.report_flocks_single_row, data);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused; a new row is inflated only when the list has none to give.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.report_flocks_single_row, parent, false);
		}
		// getItem returns the model at this row's position in the list passed to the constructor.
		Report_FlockModel dataModel = getItem(position);
		((TextView) row.findViewById(R.id.txt_report_flocks_farmerNm)).setText(dataModel.getFarmerName());
		((TextView) row.findViewById(R.id.txt_report_flocks_shed)).setText(dataModel.getShed());
		((TextView) row.findViewById(R.id.txt_report_flocks_batch)).setText(dataModel.getBatch());
		((TextView) row.findViewById(R.id.txt_report_flocks_status)).setText(dataModel.getStatus());
		return row;
	}
}
