/*
 * Reuses the parent report and changes only the request key, the column headings, the party column
 * index and the layout. views() builds two tables side by side: a fixed one and a scrolling one.
 */
package com.example.cf_android_mysql;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Billwise payable-receivable report: Report_PaybleReceivable's totals, details, search and age-wise dialog, one
 * row a bill with the bill no. frozen and party, date, age in days and amount scrolling.
 */
public class Report_BillwisePayableReceivable extends Report_PaybleReceivable
{
	{
		// These are set in an instance initializer, so the values are in place once the object
		// exists, before any lifecycle callback runs.
		Key = "BillWise";
		heads = new String[] { "Bill No", "Party Name", "Date", "Days", "Amount" };
		// Index 1 of heads, the party name column.
		partyCol = 1;
	}

	@Override
	void views()
	{
		setContentView(R.layout.report_billwise_payable_receivable);
		txt_payable = (TextView) findViewById(R.id.txt_report_paybleAmt1);
		txt_receivable = (TextView) findViewById(R.id.txt_report_receivableAmt1);
		btn_payable = (Button) findViewById(R.id.btn_r_payble_show1);
		btn_receivable = (Button) findViewById(R.id.btn_r_receivable_show1);
		tv = (AutoCompleteTextView) findViewById(R.id.tv_r_payableReceivable1);
		btn_clear = (Button) findViewById(R.id.btn_r_payableReceivable_clear1);
		txt_title = (TextView) findViewById(R.id.txt_r_payableReceivable_title1);
		txt_agewise = (TextView) findViewById(R.id.txt_r_payableReceivable_agewise1);
		LinearLayout parent = (LinearLayout) findViewById(R.id.layout_r_payble_receivable1);
		// Both tables are built in code, not taken from the layout; tl_frozen holds the bill
		// number column.
		tl_frozen = new TableLayout(this);
		tableLayout = new TableLayout(this);
		// Only tableLayout is wrapped, so only the party, date, days and amount columns scroll
		// sideways.
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.addView(tableLayout);
		// The frozen table is added first, so it sits before the scrolling table in the parent
		// layout.
		parent.addView(tl_frozen);
		parent.addView(scroll);
	}
}
