/*
 * Records a shed readiness observation for one shed's live batch. onCreate reads the session,
 * wires up the date buttons, camera and Save, then calls getShed. getShed fills the shed spinner,
 * and picking a shed calls Batch, which sets Batch_no and enables or disables Save. Each camera
 * result adds a photo to encodedImageString. Save checks that a shed, a batch and all counts are
 * present, then submit builds the request from the parallel name and id arrays.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Shed readiness observation: for a shed and its batch, the checks ticked, the drinker and feeder counts,
 * the preparation dates picked and optional camera photos, sent to url + "Observation".
 */
public class ObservationActivity extends Activity {
	TextView txt_empId,txt_fname,txt_shed,txt_imageCnt;
	Button save,btn_photo;
	ImageView imageView;
	LinearLayout layout_photo;
	Spinner sp_shed;

	/**
	 * The request field each check box, count and date is sent under; index i of a names array goes with
	 * index i of its id array.
	 */
	static final String[] CHECK_NAMES = {"Curtain","Light","Ceiling","Lime","Spray","AltBrooding","Fumigation",
		"Road","GasBrooding","GasAvailable","CoalBrooding","CoalAvailable","FireBrooding","FireAvailable",
		"CleanDrinkers","Chaff","WaterFacility","WaterPh","ServiceRoom","Godown","GodownCleaning"};
	/**
	 * Must stay the same length as CHECK_NAMES, since submit walks the ids and reads the name at
	 * the same index; both hold 21 entries.
	 */
	static final int[] CHECK_IDS = {R.id.cb_observ_curtain,R.id.cb_observ_light,R.id.cb_observ_ceiling,
		R.id.cb_observ_lime,R.id.cb_observ_spray,R.id.cb_observ_altavailbrood,R.id.cb_observ_fanigation,
		R.id.cb_observ_roadavail,R.id.cb_observ_gasbrood,R.id.cb_observ_gasavail,R.id.cb_observ_coalbrood,
		R.id.cb_observ_coalavail,R.id.cb_observ_firebrood,R.id.cb_observ_fireavail,R.id.cb_observ_cleandrink,
		R.id.cb_observ_chaff,R.id.cb_observ_waterfacility,R.id.cb_observ_waterph,R.id.cb_observ_Service_Room,
		R.id.cb_observ_Godown,R.id.cb_godown_Cleaning};
	static final String[] COUNT_NAMES = {"SmallDrinkers","SmallFeeders","BigDrinkers","BigFeeders","AutoDrinkers","AutoFeeders"};
	static final int[] COUNT_IDS = {R.id.edt_observ_drinkers,R.id.edt_observ_feeder,R.id.edt_observ_Big_drinkers,
		R.id.edt_observ_Big_feeder,R.id.edt_observ_autodrinkers,R.id.edt_observ_autofeeder};
	static final String[] DATE_NAMES = {"LitterRemoval","ShedWashing","PipelineFlushing","EquipmentCleaning",
		"LimeApply","HuskAvailable","BrooderCleaning","NewInstallation","BroodingAreaReady","TerminalDisinfection"};
	/**
	 * Each row is {button, text view, date picker}; the listener in onCreate and submit use these
	 * three positions.
	 */
	static final int[][] DATE_IDS = {
		{R.id.btn_titter_Removal_Date,R.id.txt_titter_Removal_Date,R.id.dp_titter_Removal_Date},
		{R.id.btn_shedWashingCurtainDate,R.id.txt_shedWashingCurtainDate,R.id.dp_shedWashingCurtainDate},
		{R.id.btn_pipelineFlushingDate,R.id.txt_pipelineFlushingDate,R.id.dp_pipelineFlushingDate},
		{R.id.btn_equipmentCleanDate,R.id.txt_equipmentCleanDate,R.id.dp_equipmentCleanDate},
		{R.id.btn_limeApplyDate,R.id.txt_limeApplyDate,R.id.dp_limeApplyDate},
		{R.id.btn_huskAvailableDate,R.id.txt_huskAvailableDate,R.id.dp_huskAvailableDate},
		{R.id.btn_BrooderCleaningDate,R.id.txt_BrooderCleaningDate,R.id.dp_BrooderCleaningDate},
		{R.id.btn_newInstallationDate,R.id.txt_newInstallationDate,R.id.dp_newInstallationDate},
		{R.id.btn_BroodingAreaReadyDate,R.id.txt_BroodingAreaReadyDate,R.id.dp_BroodingAreaReadyDate},
		{R.id.btn_terminalDisinfectionDate,R.id.txt_terminalDisinfectionDate,R.id.dp_terminalDisinfectionDate}};

	/**
	 * Photos as WeakBirds sends them: "NO IMAGE>0" without a photo, else "null:<base64>...><count>".
	 */
	String encodedImageString="",encodedString,fid,shed,Batch_no,emp_id,dbName,url;
	/**
	 * image_cnt counts the photos taken and goes after the final '>'; s_cnt1 holds the picked
	 * spinner position.
	 */
	int image_cnt=0,s_cnt1=0;

	List<String> ShedIdList = new ArrayList<String>();
	List<String> ShedNameList = new ArrayList<String>();

	/**
	 * onActivityResult acts only on results carrying this request code.
	 */
	private static final int CAMERA_REQUEST = 1888;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.observation);

		txt_empId		=(TextView)findViewById(R.id.txt_observsession_username);
		txt_fname		=(TextView)findViewById(R.id.txt_observsession_fid);
		txt_shed		=(TextView)findViewById(R.id.txt_observ_shed);
		sp_shed			=(Spinner)findViewById(R.id.sp_observ_shed);
		save			=(Button)findViewById(R.id.btn_observ_save);
		btn_photo		=(Button)findViewById(R.id.btn_observ_photo);
		txt_imageCnt	=(TextView)findViewById(R.id.txt_observ_imageCnt);
		layout_photo	=(LinearLayout)findViewById(R.id.observ_photo_layout);
		imageView		=(ImageView)findViewById(R.id.imgView);

		SharedPreferences shared = getSharedPreferences(PREF_NAME,Activity.MODE_PRIVATE);
		emp_id=shared.getString("name", "");
		fid=shared.getString("fid", "");
		dbName=shared.getString("dbName", "");
		url=shared.getString("URL", "");
		txt_empId.setText(emp_id);
		txt_fname.setText(shared.getString("FarmerName", ""));

		// Each date button takes the date shown on the picker above it into its text view (d/M/yyyy); the
		// pickers start at today.
		Calendar today=Calendar.getInstance();
		// Each listener keeps its own row d, so every button reads its own picker and writes to
		// its own text view.
		for(final int[] d : DATE_IDS){
			((DatePicker)findViewById(d[2])).updateDate(today.get(Calendar.YEAR),today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH));
			findViewById(d[0]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DatePicker dp=(DatePicker)findViewById(d[2]);
					((TextView)findViewById(d[1])).setText(dp.getDayOfMonth()+"/"+(dp.getMonth()+1)+"/"+dp.getYear());
				}
			});
		}

		btn_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save is refused until a shed and its batch are known, and while any count box is
				// empty; check boxes and dates may be left as they are.
				boolean empty=shed==null || Batch_no==null;
				for(int id : COUNT_IDS){
					if(((EditText)findViewById(id)).getText().toString().length()==0){empty=true;}
				}
				if(empty){
					Toast.makeText(getApplicationContext(),"Please Fill All Data",Toast.LENGTH_LONG).show();
				}else{
					submit();
				}
			}
		});
		// Called after every listener is set, so a shed picked from the filled spinner can already
		// act on Save.
		getShed();
	}

	/**
	 * Same reply as WeakBirds/Shed: "\n<shedNo>#<shedName>...;;;<count>:<role>"; a manager may not save.
	 */
	public void getShed(){
		try
		{
			JSONObject json = new JSONObject();
			json.put("1",dbName);
			json.put("2","Shed");
			json.put("3", fid);
			json.put("Super_id", emp_id);
			JSONObject json1=HTTPPoster.doPost(url+"Observation", json);
			// Example: "\n1#Shed A;;;1:SUPERVISOR" splits into "\n1#Shed A;;;1" and the role.
			String[] response_split=json1.get("Shed").toString().split(":");
			// A manager leaves before the spinner is filled, so no shed is ever picked and Save
			// stays disabled.
			if(response_split[1].equals("MANAGER")){
				save.setEnabled(false);
				Toast.makeText(getApplicationContext(),"You are not Supervisor !!!", Toast.LENGTH_LONG).show();
				return;
			}
			String[] Scount = response_split[0].split(";;;");
			int S_Count=Integer.parseInt(Scount[1]);
			String[] str=Scount[0].split("\n");
			// Starts at 1 because the text opens with "\n"; "\n1#Shed A" splits into "" and
			// "1#Shed A".
			for(int i=1;i<=S_Count;i++){
				StringTokenizer strTockenizer=new StringTokenizer(str[i],"#");
				ShedIdList.add(strTockenizer.nextElement().toString());
				ShedNameList.add(strTockenizer.nextElement().toString());
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ShedNameList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_shed.setAdapter(dataAdapter);
			sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					s_cnt1=pos;
					shed=ShedIdList.get(pos);
					Batch();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "Error"+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The shed's live batch, shown beside the shed; "EMPTY" disables Save.
	 */
	public void Batch(){
		try {
			JSONObject json = new JSONObject();
			json.put("1",dbName);
			json.put("2","GetBatch");
			json.put("3", fid);
			json.put("Shed", shed);
			JSONObject json1=HTTPPoster.doPost(url+"Observation", json);
			Batch_no = json1.get("Batch").toString();
			if(Batch_no.equals("EMPTY"))
			{
				// Setting Batch_no to null also makes the Save check fail, besides disabling the
				// button.
				Batch_no=null;
				txt_shed.setText("Shed");
				Toast.makeText(getApplicationContext(), "Batch not available",Toast.LENGTH_LONG).show();
				save.setEnabled(false);
			}
			else{
				txt_shed.setText("Shed (Batch "+Batch_no+")");
				// Picking another shed that has a batch turns Save back on after an "EMPTY" shed
				// turned it off.
				save.setEnabled(true);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks are sent as "1"/"0", counts as typed, dates as d/M/yyyy or "" when not picked.
	 */
	public void submit() {
		try {
			JSONObject json = new JSONObject();
			json.put("1", dbName);
			json.put("2", "Insert");
			json.put("3", fid);
			json.put("Super_id", emp_id);
			json.put("Shed", shed);
			json.put("Batch", Batch_no);
			for(int i=0;i<CHECK_IDS.length;i++){
				// Every check box is sent, ticked or not.
				json.put(CHECK_NAMES[i], ((CheckBox)findViewById(CHECK_IDS[i])).isChecked() ? "1" : "0");
			}
			for(int i=0;i<COUNT_IDS.length;i++){
				json.put(COUNT_NAMES[i], ((EditText)findViewById(COUNT_IDS[i])).getText().toString());
			}
			for(int i=0;i<DATE_IDS.length;i++){
				// A date whose button was never pressed sends the text view's current text.
				json.put(DATE_NAMES[i], ((TextView)findViewById(DATE_IDS[i][1])).getText().toString());
			}
			// An empty string means no photo was taken, so the no-image marker is sent instead.
			if (encodedImageString.equals("")) {
				encodedImageString = "NO IMAGE>0";
			}
			json.put("EncodedImageString", encodedImageString);

			JSONObject json1 = HTTPPoster.doPost(url + "Observation", json);
			if (json1.get("Observation").toString().equals("1")) {
				save.setEnabled(false);
				Toast.makeText(getApplicationContext(), "Observation Saved", Toast.LENGTH_LONG).show();
				Intent i = new Intent();
				i.setClass(getBaseContext(), SupervisorGridActivity.class);
				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			try {
				// Without an output location, the camera returns a small bitmap in the "data"
				// extra.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				// Each photo gets its own new ImageView appended to the photo layout, so earlier
				// photos stay visible.
				imageView = new ImageView(this);
				layout_photo.addView(imageView);
				imageView.setPadding(10, 0, 10, 10);
				imageView.setImageBitmap(photo);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
				encodedString = encodedString+":"+Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
				image_cnt++;
				// The count is rebuilt on each photo, so after two photos the string ends
				// ":<photo1>:<photo2>>2".
				encodedImageString = encodedString+">"+image_cnt;
				txt_imageCnt.setText("Image Count : "+image_cnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent myintent = new Intent(this, SupervisorGridActivity.class);
		myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myintent);
	}
}
