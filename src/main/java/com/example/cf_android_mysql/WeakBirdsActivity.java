/*
 * Records weak birds for a farm: a count, their total weight, the derived average weight and
 * optional camera photos, all sent to the WeakBirds endpoint. onCreate loads user and farm
 * settings from shared preferences, wires text watchers that keep the average field current, and
 * calls getShedBatch to fill the shed spinner or to disable submitting based on the user's role.
 * Picking a shed runs get_shed and then Batch, which store the shed id and fetch its open batch,
 * enabling submit only when one exists. submit() then rechecks the numbers and posts them with the
 * shed, the batch and the accumulated image string.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class WeakBirdsActivity extends Activity implements View.OnClickListener{
	EditText edt_avgwt,edt_bqty2,edt_weight2;
	TextView txt_empId,txt_fname,txt_batch,txt_imageCnt,txt_msg_success;
	Button submit,btn_photo,btn_exit;
	ImageView imageView;
	LinearLayout layout_photo;
	
	/**
	 * encodedImageString is what submit sends: the photos joined by ":" followed by ">" and the
	 * photo count; encodedString holds the joined photos alone.
	 */
	String encodedImageString="",vehicle,fid,shed,Batch_no,emp_id,shed_no,shed_name,km,prevKM,age;
	Spinner sp_shed;
	/**
	 * image_cnt counts captured photos; s_cnt1 is the last spinner position chosen.
	 */
	int image_cnt=0,s_cnt1=0;
	String encodedString;
	
	final Context context=this;
	private ProgressDialog pd;
	
	/**
	 * Kept index-aligned: spinner position i shows ShedNameList.get(i) and maps to
	 * ShedIdList.get(i).
	 */
	List<String> ShedIdList = new ArrayList<String>();
	List<String> ShedNameList = new ArrayList<String>();
	String dbName,url;
	
	private static final int CAMERA_REQUEST = 1888;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_birds_form);
		
		edt_avgwt		=(EditText)findViewById(R.id.edt_weakBirds_avgwt);
		edt_bqty2		=(EditText)findViewById(R.id.edt_weakBirds_bqty);
		edt_weight2		=(EditText)findViewById(R.id.edt_weakBirds_weight);
		txt_empId		=(TextView)findViewById(R.id.txt_weakBirdssession_username);
		txt_fname		=(TextView)findViewById(R.id.txt_weakBirdssession_fid);
		submit			=(Button)findViewById(R.id.btn_weakBirds_submit);
		btn_photo		=(Button)findViewById(R.id.btn_weakBirds_photo);
		txt_imageCnt	=(TextView)findViewById(R.id.txt_weakBirds_imageCnt);
		imageView		=(ImageView)findViewById(R.id.imgView_weakBirds);
		txt_batch		=(TextView)findViewById(R.id.txt_weakBirds_batchNo);
		sp_shed			=(Spinner)findViewById(R.id.sp_weakBirds_shed);
		txt_msg_success	=(TextView)findViewById(R.id.txt_weakBirds_msg_success);
		layout_photo	=(LinearLayout)findViewById(R.id.layout_weakBirds_photo);
		btn_exit		=(Button)findViewById(R.id.btn_weakBirds_exit);

		
		// The average is derived and never typed; calulateAvgWt writes it.
		edt_avgwt.setEnabled(false);
		submit.setOnClickListener(this);
		
		SharedPreferences shared = getSharedPreferences(PREF_NAME,Activity.MODE_PRIVATE);
		emp_id=shared.getString("name", "");
		fid=shared.getString("fid", "");
		String farmerName=shared.getString("FarmerName", "");
		km=shared.getString("Km", "");
		prevKM=shared.getString("PrevKM", "");
		vehicle=shared.getString("Vehicle", "");
		dbName=shared.getString("dbName", "");
		url=shared.getString("URL", "");

		txt_empId.setText(emp_id);
		txt_fname.setText(farmerName);

		// A change in either field recomputes the average, so it follows every keystroke.
		edt_bqty2.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0,int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				calulateAvgWt();
			}
		});
		
		edt_weight2.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				calulateAvgWt();
			}
		});

		btn_photo.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Camera();
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myintent = new Intent();
				myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(myintent);
			}
		});
		
		// Requires quantity, weight and a chosen shed before calling submit(); shed stays null
		// until a spinner selection has run get_shed.
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				try {
					
					String bqty_str=edt_bqty2.getText().toString();
					String weakWtBirdsWt_Str=edt_weight2.getText().toString();
					
					if(bqty_str.length()==0 ||  weakWtBirdsWt_Str.length()==0 ||shed==null){
						Toast.makeText(getApplicationContext(),"Please Fill All Data",Toast.LENGTH_LONG).show();
					}else{
						submit();
					}	
					
				}catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
				}	
			}
		});
		// Runs last, after all views and preference values are in place.
		getShedBatch();
	}

	

	public void getShedBatch(){

		try
		{
			String Key="Shed";
			JSONObject json = new JSONObject();
			json.put("3", fid);
			json.put("2",Key);
			json.put("1",dbName);
			// Super_id lets the endpoint report the user's role, which comes back after the colon.
			json.put("Super_id", emp_id);


			
			//Receiving shed Response
			String url1=url+"WeakBirds";
			JSONObject json1=HTTPPoster.doPost(url1, json);
			String ShedResponse = json1.get("Shed").toString();
			
			
			//Separating shed list and access status
			String[] response_split=ShedResponse.split(":");
			String remain = response_split[0];String manager = response_split[1];
			
			if(manager.equals("MANAGER")){
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(),"You are not Supervisor !!!", Toast.LENGTH_LONG).show();;
			}
			else if(manager.equals("NOT_ALLOW")){
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(),"You are not Allow to Daily-Entry (WeekBirds)", Toast.LENGTH_LONG).show();;
			}
			else{
				
				// The shed part is "<detail>;;;<count>", where detail holds newline-separated
				// "id#name" rows. Row 0 of the split is never read; rows 1 to count are. For
				// example "x\n3#North\n5#South;;;2" yields ids 3 and 5 named North and South.
				String[] Scount = remain.split(";;;");
				String Shed_Count = Scount[1];String ShedDetail=Scount[0];
				int S_Count=Integer.parseInt(Shed_Count);
				for(int i=1;i<=S_Count;i++){
					String[] str=ShedDetail.split("\n");

					StringTokenizer strTockenizer=new StringTokenizer(str[i],"#");

					while(strTockenizer.hasMoreElements())
					{
						shed_no = strTockenizer.nextElement().toString();
						shed_name = strTockenizer.nextElement().toString();
						
						ShedIdList.add(shed_no);
						ShedNameList.add(shed_name);
					}

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ShedNameList);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_shed.setAdapter(dataAdapter);

					sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
						{
							// Records the position, resolves it to a shed id, then looks up that
							// shed's batch, so Batch must run after get_shed.
							s_cnt1=pos;
							get_shed();
							Batch();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
			}
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "Error"+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks for the current batch of shed, which is sent under "Shade". A reply containing "EMPTY"
	 * or equal to "NO" disables submit; any other value is taken as the batch number, shown, and
	 * enables submit.
	 */
	public void Batch(){
		String Key="GetBatch";
		JSONObject json = new JSONObject();

		try {
			json.put("Shade", shed);
			json.put("3", fid);
			json.put("1",dbName);
			json.put("2",Key);

			String url1=url+"WeakBirds";
			JSONObject json1=HTTPPoster.doPost(url1, json);

			Batch_no = json1.get("Batch").toString();
			
			
			if(Batch_no.contains("EMPTY"))
			{
				Toast.makeText(getApplicationContext(), "Batch not available",Toast.LENGTH_LONG).show();
				submit.setEnabled(false);
			}
			else if(Batch_no.equals("NO"))
			{
				Toast.makeText(getApplicationContext(), "Please Do Daily-Entry First\n\t then Weak birds Entry",Toast.LENGTH_LONG).show();
				submit.setEnabled(false);
			}
			else{
				submit.setEnabled(true);
				txt_batch.setText(Batch_no);
			}	
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Gives the same result as ShedIdList.get(s_cnt1) when the position is in range; for example
	 * position 2 of three sheds gives the third id. Out of range, shed keeps its old value.
	 */
	public void get_shed() 
	{
		int len = ShedIdList.size();

		for(int j=0;j<len;j++)
		{
			if(j == s_cnt1)
			{
				shed = ShedIdList.get(j);
				break;
			}
		}
	}

	
	/**
	 * An empty field or a lone "." counts as zero. With quantity 4 and weight 9.0 the field shows
	 * 2.25; while the quantity is zero the division is skipped and the field keeps its previous
	 * text.
	 */
	public void calulateAvgWt(){
				String bqty_str = edt_bqty2.getText().toString();
				int weakWtBirdsQty = 0;
				
				if(!bqty_str.equals("") && !bqty_str.equals(".")){
					weakWtBirdsQty = Integer.parseInt(bqty_str);
				}
				
				String weakWtBirdsWt_Str = edt_weight2.getText().toString();
				float weakWtBirdsWt = 0;
				
				if(!weakWtBirdsWt_Str.equals("") && !weakWtBirdsWt_Str.equals(".")){
					weakWtBirdsWt = Float.parseFloat(weakWtBirdsWt_Str);
				}
				
				double avgwt1 = 0;
				String remain;
				if(weakWtBirdsQty > 0){
					avgwt1= weakWtBirdsWt / weakWtBirdsQty;
					NumberFormat nf = new DecimalFormat("#0.00");
					remain = nf.format(avgwt1);
					edt_avgwt.setText(remain);
				}
	}
	
	/**
	 * Shows a progress dialog that cannot be cancelled, runs submit() in doInBackground and
	 * dismisses the dialog when it returns; exceptions there are only printed.
	 */
	public void waitingPage() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(context);
				pd.setTitle("Processing...");
				pd.setMessage("Please wait.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					submit();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				if (pd != null) {
					pd.dismiss();
				}
			}

		}.execute((Void) null);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_weakBirds_submit:

			try {

				String bqty_str = edt_bqty2.getText().toString();
				String weakWtBirdsWt_Str = edt_weight2.getText().toString();

				if (bqty_str.length() == 0 || weakWtBirdsWt_Str.length() == 0 || shed == null) {
					Toast.makeText(getApplicationContext(),"Please Fill All Data", Toast.LENGTH_LONG).show();
				} else {
					// The pressed button is disabled before the task starts, so a second press
					// cannot start another submit while one is running.
					v.setEnabled(false);
					waitingPage();
				}
				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),"Exception :" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Parses both fields again; a quantity that is not a whole number throws NumberFormatException
	 * to the caller.
	 */
	public void submit() {
		
		String bqty_str = edt_bqty2.getText().toString();
		int weakWtBirdsQty = Integer.parseInt(bqty_str);

		String weakWtBirdsWt_Str = edt_weight2.getText().toString();
		float weakWtBirdsWt = Float.parseFloat(weakWtBirdsWt_Str);

		// A count without weight, or a weight without a count, is refused. Only a positive count
		// goes on to send; any other case, such as both being zero, ends with the weight message.
		if ((weakWtBirdsQty > 0 && weakWtBirdsWt == 0)
				|| (weakWtBirdsQty == 0 && weakWtBirdsWt > 0)) {
			Toast.makeText(getApplicationContext(),
					"Please insert proper value", Toast.LENGTH_LONG).show();
		} else if (weakWtBirdsQty > 0) {

			double avgwt1 = 0;
			String remain;
			// Recomputed so that the shown average matches the values sent; for example weight 10
			// over 4 birds shows 2.50.
			avgwt1 = weakWtBirdsWt / weakWtBirdsQty;
			NumberFormat nf = new DecimalFormat("#0.00");
			remain = nf.format(avgwt1);
			edt_avgwt.setText(remain);

			try {
				String Key = "Insert";

				JSONObject json = new JSONObject();

				json.put("1", dbName);
				json.put("2", Key);
				json.put("3", fid);
				json.put("Super_id", emp_id);
				json.put("Shed", shed);
				json.put("Batch", Batch_no);
				// Quantity and weight are sent as the typed strings; the average itself is not
				// part of the request.
				json.put("Qty", bqty_str);
				json.put("Wt", weakWtBirdsWt_Str);

				if (encodedImageString.equals("")) {
					// With no photos, this marker keeps the "...>count" shape of
					// encodedImageString.
					encodedImageString = "NO IMAGE>0";
				}
				
				json.put("EncodedImageString", encodedImageString);

				String url1 = url + "WeakBirds";
				JSONObject json1 = HTTPPoster.doPost(url1, json);

				String Response = json1.get("Weak").toString();
				// Reply 1 locks submit and photo so the same entry is not sent twice; 3 means the
				// daily entry is missing; anything else shows FAIL.
				if (Response.equalsIgnoreCase("1")) {
					txt_msg_success.setText("All Data Inserted");
					submit.setEnabled(false);
					btn_photo.setEnabled(false);
				} else if (Response.equalsIgnoreCase("3")) {
					Toast.makeText(
							getApplicationContext(),
							"Please Do Daily-Entry First\n\t then Weak birds Entry",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "FAIL",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "Wt must greater than zero",
					Toast.LENGTH_LONG).show();
		}

	}
	
	
	 
	public void Camera() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The result comes back in onActivityResult with CAMERA_REQUEST as its requestCode.
		startActivityForResult(cameraIntent, CAMERA_REQUEST);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A fresh ImageView is added on each return from the camera, so earlier photos stay
		// visible.
		imageView = new ImageView(this);
		layout_photo.addView(imageView);
		imageView.setPadding(10, 0, 10, 10);
		
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			try {
				// Without an output URI, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
				// extra.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				
				if (requestCode == CAMERA_REQUEST) {
					imageView.setImageBitmap(photo);
					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality of 100 has no effect; Base64.DEFAULT breaks
					// the encoded text into lines.
					photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
					String encodedImageStr = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT); 
					// Each photo is appended after ":" and the count after ">"; for example, after
					// two photos encodedImageString ends in ">2".
					encodedString =encodedString+":"+encodedImageStr;	
					
					image_cnt++;
					encodedImageString = encodedString+">"+image_cnt;
					txt_imageCnt.setText("Image Count : "+image_cnt);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {

		// As on the pH screen, this returns to an existing SupervisorGridActivity and clears the
		// activities above it.
		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}

}
