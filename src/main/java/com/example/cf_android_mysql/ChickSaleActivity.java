package com.example.cf_android_mysql;

import android.app.Activity;
import android.os.Bundle;

public class ChickSaleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birds_sale);
	}
}
