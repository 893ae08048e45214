package com.example.cf_android_mysql;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds a list of Report_Km_DataModel items to rows of report_km_single_row for a list view.
 * getView inflates a row only when none is offered for reuse, caches the row's four TextViews in a
 * ViewHolder stored as its tag, then fills them from the item at that position.
 */
public class Report_Km_Adapter extends ArrayAdapter<Report_Km_DataModel> {

	ArrayList<Report_Km_DataModel> dataSet = new ArrayList<Report_Km_DataModel>();
	Context mContext;

	// View lookup cache
	private static class ViewHolder {
		TextView txtDate, txtOpKm, txtClKm, txtTotalKm;
	}

	public Report_Km_Adapter(ArrayList<Report_Km_DataModel> data, Context context) {
		super(context, R.layout.report_km_single_row, data);
		this.mContext = context;
		this.dataSet = data;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		Report_Km_DataModel dataModel = getItem(position);
		ViewHolder viewHolder;// view lookup cache stored in tag

		if (row == null) {
			viewHolder = new ViewHolder();
			row = LayoutInflater.from(getContext()).inflate(R.layout.report_km_single_row, parent, false);

			viewHolder.txtDate = (TextView) row.findViewById(R.id.txt_r_km_date);
			viewHolder.txtOpKm = (TextView) row.findViewById(R.id.txt_r_km_OpenKm);
			viewHolder.txtClKm = (TextView) row.findViewById(R.id.txt_r_km_CloseKm);
			viewHolder.txtTotalKm = (TextView) row.findViewById(R.id.txt_r_km_totalKm);

			row.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so the view lookups are not repeated.
			viewHolder = (ViewHolder) row.getTag();
		}

		// Doubles become text through string concatenation, so 40 shows as "40.0".
		viewHolder.txtClKm.setText(dataModel.getCloseKm()+"");
		viewHolder.txtDate.setText(dataModel.getDate());
		viewHolder.txtOpKm.setText(dataModel.getOpKm()+"");
		viewHolder.txtTotalKm.setTextColor(Color.RED);
		// The total is always drawn in red, set on every bind so recycled rows stay consistent.
		viewHolder.txtTotalKm.setText(dataModel.getTotalKm()+"");
		
		return row;
	}
}
