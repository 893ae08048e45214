package com.example.cf_android_mysql;

import android.app.Activity;
import android.os.Bundle;

public class Report_PaybleReceivable extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_payable_receivable);
	}
}
