/*
 * Phone-number sign-up screen that walks the user through three server calls in a fixed order. At
 * first only the contact field and its button show. Requesting an OTP reveals the OTP field, a
 * "Valid" verification reveals the username field and save button, and saving registers the
 * profile. Each call posts a JSONObject to the "CreateProfile" endpoint through HTTPPoster.doPost,
 * with the database name under "1" and the action under "2". The url field is shared state:
 * onCreate loads it from preferences, GetOTP replaces it, and later calls use whatever value it
 * then holds. A successful save stores the server reply in local SQLite and opens MainActivity.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONObject;

public class CreateProfileActivity extends Activity implements View.OnClickListener{
	TextView txt_contact,txt_otp,txt_username;
	EditText edt_contact,edt_otp,edt_username;
	Button ok,verify,save;
	String Name,SelectedIDType,url,result="FAIL",dbName,user;
	/**
	 * DB_NAME and TABLE_NAME name the local SQLite file and table that submit writes the server
	 * reply into.
	 */
	private static String DB_NAME="AppURL.db";
	public String ResponseURL;
	private static String TABLE_NAME="url";
	String key="userLogin";
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	SharedPreferences myprefs;
	Messenger messenger;
    Message msg;
    String url1,idtype1,finalResult,wt;
    String result2,get_dbName,idtype;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_profile);
		
		txt_contact = (TextView) findViewById(R.id.txt_create_profile_contact);
		txt_otp = (TextView) findViewById(R.id.txt_create_profile_otp);
		txt_username = (TextView) findViewById(R.id.txt_create_profile_username);
		
		edt_contact = (EditText) findViewById(R.id.edt_create_profile_contact);
		edt_otp = (EditText) findViewById(R.id.edt_create_profile_otp);
		edt_username = (EditText) findViewById(R.id.edt_create_profile_username);
		
		ok = (Button) findViewById(R.id.btn_create_profile_ok);
		ok.setOnClickListener(this);
		verify = (Button) findViewById(R.id.btn_create_profile_otp_ok1);
		verify.setOnClickListener(this);
		save = (Button) findViewById(R.id.btn_create_profile_submit);
		save.setOnClickListener(this);
		txt_otp.setVisibility(View.GONE);
		txt_username.setVisibility(View.GONE);
		edt_otp.setVisibility(View.GONE);
		edt_username.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
		verify.setVisibility(View.GONE);
		// Missing preferences read as empty strings, so requests would carry an empty "1" field
		// until the preferences are set.
		SharedPreferences shared = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
		dbName = shared.getString("dbName", "");
		
		url=shared.getString("URL","");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_profile_ok:
			String contact= edt_contact.getText().toString();
			// Only the length is checked: "12345" shows the toast, while any 10 or more
			// characters, digits or not, sends an OTP.
			if (contact.length() < 10) {
				Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
				
			}
			else{
				// Re-enable the button after one minute so the OTP can be requested again
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ok.setEnabled(true);
						ok.setText("Re-Send OTP");
					}
				}, 60000);
				
				// The button stays disabled for the 60000 ms until the delayed runnable re-enables
				// it as "Re-Send OTP", allowing at most one request per minute.
				ok.setEnabled(false);
				ok.setText("Sending OTP...");
				GetOTP();
			}
			
			break;
		case R.id.btn_create_profile_otp_ok1:
			VerifyOTP();
			
			break;
		case R.id.btn_create_profile_submit:
			if (edt_username.length() == 0 || edt_username == null) {
				Toast.makeText(getApplicationContext(), "Please Enter Database Name !!!", Toast.LENGTH_LONG).show();
			}
			else
			{
				// Both branches call submit, so any non-empty name is submitted whatever its
				// length; control then falls through to default, which only breaks.
				if (edt_username.length() ==5 || edt_username.length()==10)
				{	
					submit();
					
				}
				else{
					submit();
				}
				
			}
		default:
			break;
		}
		
	}
	
private void submit() {
		
		try
		{
			// The local database is prepared before the request; an IOException here is only
			// printed and the submission still goes ahead.
			MyDataBaseHelper myDbHelper=new MyDataBaseHelper(getApplicationContext());
            try{
            	
                myDbHelper.createDataBase();
                myDbHelper.openDataBase();
                
            }
            catch (IOException ioe){
            	ioe.printStackTrace();
               
            }
            
			String UserName=edt_username.getText().toString();
			String contact=edt_contact.getText().toString();

			String Key="SubmitData";
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2",Key);
			json.put("Username",UserName);
			json.put("contact",contact);
			
			String url1=url+"CreateProfile";
			
			JSONObject json1=HTTPPoster.doPost(url1, json);
			// A reply without a submitData key makes get throw, which lands in the outer catch and
			// shows the error as a toast.
			ResponseURL=json1.get("submitData").toString();
			
			    try
			          {
				    // CREATE_IF_NECESSARY and IF NOT EXISTS let this run on a fresh install; every
				    // successful save appends another urlname row.
				    SQLiteDatabase sqlDB = openOrCreateDatabase(DB_NAME, SQLiteDatabase.CREATE_IF_NECESSARY , null);
				    sqlDB.execSQL("CREATE TABLE IF NOT EXISTS " +TABLE_NAME + "(urlname TEXT)");

                      String clienturl=ResponseURL;
	                  // The literal table name must stay equal to TABLE_NAME; the value is bound
	                  // through the placeholder rather than concatenated into the SQL.
	                  String sql = "INSERT INTO url VALUES (?)";
	                  sqlDB.execSQL(sql, new Object[] { clienturl });
	                  sqlDB.close();
				   }
				   catch(Exception e)
				   {
					   e.printStackTrace();
					   // Rethrowing sends the error to the outer catch and skips the MainActivity
					   // launch, so navigation happens only after the reply is stored.
					   throw e;
				   }
			Intent in = new Intent(CreateProfileActivity.this, MainActivity.class);
			startActivity(in);
			
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	public void GetOTP()
	{
		try
		{
			txt_otp.setVisibility(View.VISIBLE);
			edt_otp.setVisibility(View.VISIBLE);
			verify.setVisibility(View.VISIBLE);
			String Response;
			String Key="OTPGenerate";
			String contact=edt_contact.getText().toString();
			JSONObject json=new JSONObject();
			json.put("1",dbName);
			json.put("2",Key);
			json.put("contact",contact);
			// This overwrites the shared url field, so the VerifyOTP and submit calls that follow
			// also post to the url_local server.
			url=getString(R.string.url_local);
			String url1=url+"CreateProfile";
			JSONObject json1=HTTPPoster.doPost(url1, json);
			Response=json1.get("otpNumber").toString();
			Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_LONG).show();
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}



public void VerifyOTP()
{
	try
	{
		String Key="OTPVerify";
		String OTPResponse;
		String userotp=edt_otp.getText().toString();
		String contact=edt_contact.getText().toString();
		JSONObject json=new JSONObject();
		json.put("1",dbName);
		json.put("2",Key);
		json.put("userotp",userotp);
		json.put("contact",contact);
		
		url1=url+"CreateProfile";
		JSONObject json1=HTTPPoster.doPost(url1, json);
		OTPResponse=json1.get("otpVerifyResponse").toString();
		// Only an exact, case-sensitive "Valid" unlocks the next step; "valid" or any other reply
		// takes the else branch.
		if(OTPResponse.equals("Valid")){
			
			txt_username.setVisibility(View.VISIBLE);
		edt_username.setVisibility(View.VISIBLE);
		save.setVisibility(View.VISIBLE);
		edt_otp.setEnabled(false);
		edt_otp.setFocusable(false);
		// Locking the OTP button, contact field and verify button fixes the verified number, since
		// submit reads edt_contact again when it posts.
		ok.setClickable(false);
		edt_contact.setFocusable(false);
		verify.setClickable(false);
		}
		else
		{
			// A mismatch re-enables OTP entry and hides the username step again, so save stays
			// hidden after a wrong code.
			edt_otp.setEnabled(true);
			edt_otp.setFocusable(true);
			Toast.makeText(getApplicationContext(), "OTP not match..", Toast.LENGTH_LONG).show();
			edt_username.setVisibility(View.GONE);
	txt_username.setVisibility(View.GONE);
	save.setVisibility(View.GONE);
			
		}
		
		
	}
	catch(Exception e)
	{
		Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
	}
	}

}
