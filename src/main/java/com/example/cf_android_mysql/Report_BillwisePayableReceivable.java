package com.example.cf_android_mysql;

import android.app.Activity;
import android.os.Bundle;

public class Report_BillwisePayableReceivable extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_billwise_payable_receivable);
	}
}
