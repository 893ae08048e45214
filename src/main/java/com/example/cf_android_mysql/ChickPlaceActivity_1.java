/*
 * Records the first step of a chick placement: it loads the sheds for the stored fid into a
 * spinner, collects reference, driver, contact, vehicle and in/out times, checks them, and hands
 * them in a Bundle to ChickPlaceActivity_2. Every server call posts a JSON object with numbered
 * keys to the same ChickPlace_1 endpoint. Key "2" names the operation, and the reply is read from
 * a field of that same name. Session values read from shared preferences in onCreate are reused by
 * every request. The Next button runs the three format checks and the DC check, each setting a
 * field, and only then Next() reads those fields; a Cancel DC link opens a dialog whose book
 * spinner drives the DC-number spinner.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChickPlaceActivity_1 extends Activity implements View.OnClickListener
{
	EditText edt_Intime,edt_Outtime,edt_reference,edt_driver,edt_contact,edt_vehicle;

	Spinner sp_shed,sp_cancelReferenceBook,sp_cancelDCNumber;

	TextView user,fname,txt_cancelDcLink;	 
	Button next;	

	/**
	 * Validation results, where 1 means the check passed and 2 that it failed; validName,
	 * validVehicleNo and validTime set them and Next reads them. timeFlag starts at 0, but onClick
	 * always runs validTime before Next.
	 */
	int vehicleFlag=0,nameFlag=0,timeFlag; 
	String reference,shed,driver,contact,vehicle,Intime,Outtime,url,area,dbName,fid,url1,emp_id;
	String shed_name,shed_no,shed_area,ShedResponse;
	/**
	 * Lines of the shed block; the loop in onCreate skips row 0 and reads rows 1 up to the
	 * server's count.
	 */
	String str[];
	/**
	 * Position last chosen in the shed spinner; get_shedNo turns it into shed and shed_area.
	 */
	int s_cnt1 = 0;	

	int DCFlag1 = 0;
	/**
	 * Third field of the shed reply; "0" hides the Cancel DC link.
	 */
	String flagON = "";
	/**
	 * Reply to the ValidDC request; Next stops only when it equals "No" ignoring case, and a
	 * failed request sets "No" itself.
	 */
	String ValidDCFlag = "";
	
	List<String> ReferenceBookList = new ArrayList<String>();
	List<String> ReferenceBookIDList = new ArrayList<String>();
	List<String> subLedgerNameList = new ArrayList<String>();
	List<String> subLedgerIdList = new ArrayList<String>();
	
	/**
	 * Filled by the cancel dialog's spinners and sent with the later DCNumber and CancelDCSubmit
	 * requests.
	 */
	String selectedRefBookRange,selectedRefBookId,selectedDCNumber;
	
	final Context context = this;
	
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	@Override
	protected void onCreate(Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.chickplace_1);
        
        edt_reference = (EditText) findViewById(R.id.edt_place1_ref);

        
        edt_driver = (EditText) findViewById(R.id.edt_place1_driver);	       

        edt_contact = (EditText) findViewById(R.id.edt_place1_contact);	

        edt_vehicle = (EditText) findViewById(R.id.edt_place1_vehicle);	

        edt_Intime = (EditText) findViewById(R.id.edt_place1_Intime);
        

        edt_Outtime = (EditText) findViewById(R.id.edt_place1_Outtime);	
        
        sp_shed = (Spinner) findViewById(R.id.sp_place_shed);
        
        next = (Button) findViewById(R.id.btn_place1_next);
        next.setOnClickListener(this);
        
        user = (TextView) findViewById(R.id.txt_placesession_username);
        fname = (TextView) findViewById(R.id.txt_placesession_fid);
        
        // emp_id comes from the "name" key, and any absent key gives an empty string.
        SharedPreferences shared = this.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		emp_id=shared.getString("name","");
		fid=shared.getString("fid","");
		String FarmerName=shared.getString("FarmerName","");
		dbName=shared.getString("dbName","");
		url=shared.getString("URL","");
		user.setText(emp_id);
		fname.setText(FarmerName);
		txt_cancelDcLink = (TextView) findViewById(R.id.txt_place1_cancelDC);
		// The anchor only gives the text its link styling; taps go to the click listener below,
		// which opens the cancel dialog.
		String textCancelDc = "<a href='http://www.google.com'> Cancel DC </a>";
		txt_cancelDcLink.setText(Html.fromHtml(textCancelDc));
		
		txt_cancelDcLink.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View arg0) {
					cancelDCFunction();
				}
			});

//============= URL Connection for shed list========================//
		
		try
		{	
			String Key ="Shed";					

			// Key "1" is the database name, "2" the operation and "3" the fid.
			JSONObject json = new JSONObject();
			json.put("1",dbName); 
			json.put("2",Key);
			json.put("3",fid);
			
	
			// The stored URL is used as a prefix, and the endpoint name is appended with no
			// separator.
			url1=url+"ChickPlace_1";
			JSONObject json1=HTTPPoster.doPost(url1, json);

			ShedResponse=json1.get("Shed").toString();


			// The comparison ignores case. On this path no adapter is set and shed stays null, so
			// onClick stops at the empty-field check.
			if(ShedResponse.equalsIgnoreCase("EMPTY"))
			{
				Toast.makeText(getApplicationContext(), "It is wrong activity for this shed", Toast.LENGTH_LONG).show();
			}
			else
			{	
				// response: rows ::: shed count ::: cancel DC flag
				String Scount[]=ShedResponse.split(":::");
				// Example: the reply "x\nS1#Shed A,North\nS2#Shed B,South:::2:::1" splits into the
				// rows block, count "2" and flag "1". Splitting the rows block on newlines gives
				// ["x", "S1#Shed A,North", "S2#Shed B,South"], and i=1..2 reads the last two. A
				// reply with fewer than three parts throws here and ends in the catch toast.
				String Shed_Count =Scount[1];
				String remain=Scount[0];
				flagON=Scount[2].trim();
				if(flagON.equalsIgnoreCase("0"))
				{
					txt_cancelDcLink.setVisibility(View.GONE);
				}
				
				// A non-numeric count throws and is caught below. If the count exceeds the rows
				// after index 0, str[i] throws partway, and the rows already read stay in the
				// lists and spinner.
				int S_Count=Integer.parseInt(Shed_Count);
				for(int i=1;i<=S_Count;i++)
				{
					str=remain.split("\n");

					// The delimiter string is a set of characters, so any run of '#', ',' or ';'
					// separates fields. Tokens are taken three at a time as number, name and area,
					// and a row whose token count is not a multiple of three throws
					// NoSuchElementException.
					StringTokenizer strTockenizer = new StringTokenizer(str[i], "##,;;;");
					while (strTockenizer.hasMoreElements())
					{
						shed_no=strTockenizer.nextElement().toString();
						shed_name=strTockenizer.nextElement().toString();
						area=strTockenizer.nextElement().toString();

						// The three lists stay index-aligned, which get_shedNo relies on to map a
						// spinner position back to a shed number and area.
						ShedNoList.add(shed_no);
						ShedNameList.add(shed_name);
						AreaList.add(area);
						
					}

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ShedNameList);

			// Drop down layout style - list view with radio button
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
					sp_shed.setAdapter(dataAdapter);  
					// A selection stores the position and resolves it at once, so shed and
					// shed_area follow the chosen item.
					sp_shed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {

							s_cnt1 = pos;
							get_shedNo();


						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});	
				}

			}
		}
		catch (Exception e) 
		{
				// Network, JSON and parsing failures all end here with only a toast.
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
//============================URL'S Closed==========================//
	}
	public void checkValidDC()
	{
		try
		{	
			String Key ="ValidDC";					
			// The reference field is sent as the DC number to check, with emp_id under key "4".
			String DcNumber=edt_reference.getText().toString();
			JSONObject json = new JSONObject();
			json.put("1",dbName); 
			json.put("2",Key);
			json.put("3",fid);
			json.put("4",emp_id);
			json.put("5",DcNumber);
	
			url1=url+"ChickPlace_1";
			JSONObject json1=HTTPPoster.doPost(url1, json);

			// The stored text is only compared later, in Next.
			ValidDCFlag=json1.get("ValidDC").toString();

		}
		catch (Exception e) 
		{
				// A DC that could not be checked is not taken as valid.
				ValidDCFlag="No";
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	List<String> ShedNoList = new ArrayList<String>();
	List<String> ShedNameList = new ArrayList<String>();
	List<String> AreaList = new ArrayList<String>();
	/**
	 * Walks to the index equal to s_cnt1 and copies the number and area there; a position outside
	 * the list leaves shed and shed_area unchanged.
	 */
	public void get_shedNo()
	{
		int len = ShedNoList.size();
		for (int j = 0; j < len; j++) 
		{
			if(j==s_cnt1)
			{
				shed=ShedNoList.get(j);
				shed_area=AreaList.get(j);
				break;
			}
		}

	}
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_place1_next:	

			// These stored values feed the empty check and later the Bundle in Next; the
			// validators re-read their own fields.
			reference=edt_reference.getText().toString();
			driver=edt_driver.getText().toString();
			contact=edt_contact.getText().toString();
			vehicle=edt_vehicle.getText().toString();
			Intime=edt_Intime.getText().toString();
			Outtime=edt_Outtime.getText().toString();
			
			// shed is null until a shed has been selected, so a failed or empty shed load keeps
			// the form from going on.
			if(shed!=null && reference.length()!=0 && driver.length()!=0 
					&& contact.length()!=0 && vehicle.length()!=0 && Intime.length()!=0 && Outtime.length()!=0)
			{
				// All four results must be set before Next reads them; each call overwrites its
				// field, so results from an earlier tap are not reused.
				validName();
				validVehicleNo();
				validTime();
				checkValidDC();
				Next();
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Please Fill Data",Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
			}
	}


	//==========================Creating Pattern================//
	public void validTime()
	{
		Intime=edt_Intime.getText().toString();
		Outtime=edt_Outtime.getText().toString();
		// Accepts hours 0-22 with an optional leading digit, two-digit minutes and optional
		// whitespace, then am/pm in any case, because (?i) applies to what follows it. "9:30 am"
		// and "09:30PM" match, while "9:30" and "13:5 pm" do not.
		Pattern re = Pattern.compile("([01]?[0-9]|2[0-2]):[0-5][0-9](\\s)?(?i)(am|pm)");

		Matcher m = re.matcher(Intime);
		boolean numberFound = m.matches();

		Matcher m1 = re.matcher(Outtime);
		boolean numberFound1 = m1.matches();
		
		// Equal times fail even when both match, so "9:30 am" in both gives timeFlag 2. The
		// comparison is exact, so "9:30 am" and "9:30 AM" differ and can pass.
		if(Intime.equals(Outtime))
		{
			timeFlag=2;
		}
		else if(numberFound &&numberFound1)
		{
			timeFlag=1;
		}
		else
		{
			timeFlag=2;
		}
	}


	  public void validName()
	  {
		  driver=edt_driver.getText().toString();
	    // All whitespace is removed before matching, so "Ab Cd" is checked as "AbCd" and passes.
	    // "A. Cd" fails on the dot, and an all-space name fails because it becomes empty.
	    String driverNm = driver.trim().replaceAll("\\s+","");

	    Pattern re = Pattern.compile("[a-zA-Z]+");
	    Matcher m = re.matcher(driverNm);
	    boolean numberFound = m.matches();
	    if(numberFound)
	    {
	     nameFlag = 1;
	    }
	    else
	    {
	     nameFlag = 2;
	    }
	  }
	 public void validVehicleNo()
	  {
		 vehicle=edt_vehicle.getText().toString();
	    // accepted vehicle number formats
	    Pattern re = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1,2}[0-9]{4}");
	    Pattern re1 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{3}");
	    Pattern re2 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{2}");
	    Pattern re3 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{2}[0-9]{1}");
	    
	    Pattern re4 = Pattern.compile("[a-zA-Z]{3}[0-9]{4}"); // 3 letters & 4 digits
	    Pattern re5 = Pattern.compile("[a-zA-Z]{3}[0-9]{3}"); // 3 letters & 3 digits
	    
	    // Two letters followed by six or five digits, e.g. "AB123456" or "AB12345".
	    Pattern re6 = Pattern.compile("[a-zA-Z]{2}[0-9]{6}");
	    Pattern re7 = Pattern.compile("[a-zA-Z]{2}[0-9]{5}"); 
	    
	    // Same start with a single letter and then three, two or one digits; one letter with four
	    // digits is already covered by the first pattern.
	    Pattern re8 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{3}");
	    Pattern re9 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{2}");
	    Pattern re10 = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z]{1}[0-9]{1}");
	    

	    // Each pattern must match the whole input. The first one takes two letters, two digits,
	    // one or two letters and four digits, so "AB12CD3456" and "AB12C3456" both pass.
	    Matcher m = re.matcher(vehicle);
	    Matcher m1 =  re1.matcher(vehicle);
	    Matcher m2 =  re2.matcher(vehicle);
	    Matcher m3 =  re3.matcher(vehicle);
	    Matcher m4 =  re4.matcher(vehicle);
	    Matcher m5 =  re5.matcher(vehicle);
	    Matcher m6 =  re6.matcher(vehicle);
	    Matcher m7 =  re7.matcher(vehicle);
	    Matcher m8 =  re8.matcher(vehicle);
	    Matcher m9 =  re9.matcher(vehicle);
	    Matcher m10 =  re10.matcher(vehicle);
	    boolean numberFound = m.matches();
	    boolean numberFound1 = m1.matches();
	    boolean numberFound2 = m2.matches();
	    boolean numberFound3 = m3.matches();
	    boolean numberFound4 = m4.matches();
	    boolean numberFound5 = m5.matches();
	    boolean numberFound6 = m6.matches();
	    boolean numberFound7 = m7.matches();
	    boolean numberFound8 = m8.matches();
	    boolean numberFound9 = m9.matches();
	    boolean numberFound10 = m10.matches();
	    // One match is enough, and [a-zA-Z] accepts either case. "AB 12 CD 3456" matches none,
	    // which leads to Next's last message.
	    if(numberFound || numberFound1 || numberFound2 || numberFound3 || numberFound4 || numberFound5 || numberFound6
	    		 || numberFound7|| numberFound8|| numberFound9|| numberFound10)
	    {
	     // this approach does not allow space
	     vehicleFlag = 1;
	    }
	    else
	    {
	     vehicleFlag = 2;
	    }

	 }
//==========================Closed Pattern================//


 //================Cancel DC FUNCTION======================//
	 EditText edt_cancelReason;
	 public void cancelDCFunction()
	 {
			//custom dialog box
			final Dialog dialog = new Dialog(context);
			// A new Dialog is built on each tap of the link, so its lists and spinners are filled
			// afresh every time.
			dialog.setContentView(R.layout.cancel_dc_form);
			dialog.setTitle("Cancel DC");
	 
			// set the custom dialog components
			sp_cancelReferenceBook=(Spinner)dialog.findViewById(R.id.sp_cancelDC_ReferenceBook);
	
			sp_cancelDCNumber=(Spinner)dialog.findViewById(R.id.sp_cancelDC_ReferenceNumber);
			
			// Kept in a field so the book spinner's listener can clear it and the Submit listener
			// can read it.
			edt_cancelReason = (EditText) dialog.findViewById(R.id.edt_cancelDC_reason);
			
			try
		{	
			String Key ="ReferenceBook";					

			// Key "4" carries emp_id; the reply lists the reference books to offer.
			JSONObject json = new JSONObject();
			json.put("1",dbName); 
			json.put("2",Key);
			json.put("3",fid);
			json.put("4",emp_id);
			
			String url1=url+"ChickPlace_1";
			JSONObject json1=HTTPPoster.doPost(url1, json);

			String referenceBookResponse=json1.get("ReferenceBook").toString();

			ArrayList<String> IDList = new ArrayList<String>();
			ArrayList<String> BookRangeList = new ArrayList<String>();
			ArrayList<String> BookRangeDisplayList = new ArrayList<String>();

			// Here the no-data marker is compared case-sensitively as "Empty". On it, the lists
			// stay empty and the book spinner gets an empty adapter.
			if(!referenceBookResponse.equals("Empty"))
			{
				StringTokenizer stringTokenizer1 = new StringTokenizer(referenceBookResponse,"\n");
				while (stringTokenizer1.hasMoreElements())
				{	
					String docketIdRow=stringTokenizer1.nextElement().toString();

					// Each row splits on any ':', ',' or '>' and is read three tokens at a time as
					// id, range and display text. For example, "7:1-50>Book 7" gives id "7", range
					// "1-50" and display "Book 7".
					StringTokenizer stringTokenizer = new StringTokenizer(docketIdRow,":,>");
					while (stringTokenizer.hasMoreElements())
					{	
						String bookId=stringTokenizer.nextElement().toString();
						String bookRange=stringTokenizer.nextElement().toString();
						String bookRangeDisplay=stringTokenizer.nextElement().toString();
						
						
						// Same index in all three lists, so a spinner position picks the matching
						// id and range.
						IDList.add(bookId);
						BookRangeList.add(bookRange);
						BookRangeDisplayList.add(bookRangeDisplay);
					}
				}
			}

			//Creating adapter for spinner
			ArrayAdapter<String> BranchAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, BookRangeDisplayList);
			BranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_cancelReferenceBook.setAdapter(BranchAdapter); 

			sp_cancelReferenceBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {


					// Changing the book clears the reason and reloads the DC numbers for that
					// book.
					edt_cancelReason.setText("");
							
					selectedRefBookRange = BookRangeList.get(pos);
					selectedRefBookId= IDList.get(pos);
					
					getDCNumber();
				}


				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});	

		}
		catch (Exception e) 
		{
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	 
			// The buttons are wired outside the try, so Submit and Exit work even when loading the
			// books failed.
			Button Submit_DCNumber = (Button) dialog.findViewById(R.id.btn_cancelDC_submit);
			Button exit_DCNumber = (Button) dialog.findViewById(R.id.btn_cancelDC_exit);
						 
			Submit_DCNumber.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {

					try
					{
						// Only the reason is checked. selectedRefBookId and selectedDCNumber are
						// sent as they are, and a null value leaves its key out of the JSON
						// object.
						String cancelReason=edt_cancelReason.getText().toString();
						if(cancelReason.length()!=0)
						{

							
							try
							{	
								String Key ="CancelDCSubmit";					

								JSONObject json = new JSONObject();
								json.put("1",dbName); 
								json.put("2",Key);
								json.put("3",fid);
								json.put("4",selectedRefBookId);
								json.put("5",selectedDCNumber);
								json.put("6",cancelReason);
								
								String url1=url+"ChickPlace_1";
								JSONObject json1=HTTPPoster.doPost(url1, json);

								String response=json1.get("CancelDCSubmit").toString();


								// Only "1" (case ignored) counts as success and closes the dialog;
								// any other reply keeps it open for another try.
								if(response.equalsIgnoreCase("1"))
								{	
									Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
									dialog.dismiss();
								}
								else
								{
									Toast.makeText(getApplicationContext(), "FAIL", Toast.LENGTH_LONG).show();
								}
							}
							catch (Exception e) 
							{
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Please Fill All Fields.", Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e) 
					{
					   Toast.makeText(getApplicationContext(), "Exception :"+e.getMessage(), Toast.LENGTH_LONG).show();
					}

				}
			});
			
			// if exit button is clicked, close the custom dialog
			exit_DCNumber.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});

			dialog.show();
	}

	    /**
	     * Called from the book spinner each time a book is chosen. It posts the chosen range and
	     * id, then fills the DC-number spinner with the first field of each row.
	     */
	    public void getDCNumber()
	    {
			try
			{	
				String Key ="DCNumber";					

				JSONObject json = new JSONObject();
				json.put("1",dbName); 
				json.put("2",Key);
				json.put("3",fid);
				json.put("4",selectedRefBookRange);
				json.put("5",selectedRefBookId);
				
				String url1=url+"ChickPlace_1";
				JSONObject json1=HTTPPoster.doPost(url1, json);

				String response=json1.get("DCNumber").toString();

				List<String> dc_prefixList = new ArrayList<String>();
				List<String> ref_cntList = new ArrayList<String>();

				if(!response.equals("Empty"))
				{
					StringTokenizer stringTokenizer1 = new StringTokenizer(response,"\n");
					while (stringTokenizer1.hasMoreElements())
					{	
						String docketIdRow=stringTokenizer1.nextElement().toString();

						// Rows split only on '>' and are read two tokens at a time; the first is
						// shown and later submitted. For example, "12>DC" shows "12". A row with
						// an odd token count throws and is reported by the catch.
						StringTokenizer stringTokenizer = new StringTokenizer(docketIdRow,">");
						while (stringTokenizer.hasMoreElements())
						{	
							String ref_cnt = stringTokenizer.nextElement().toString();
							String dc_prefix=stringTokenizer.nextElement().toString();
						
							ref_cntList.add(ref_cnt);
							dc_prefixList.add(dc_prefix);
						}
					}
				}

				// A book without DC numbers leaves none selected, not the earlier book's number.
				selectedDCNumber=null;
				//Creating adapter for spinner
				ArrayAdapter<String> BranchAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ref_cntList);
				BranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_cancelDCNumber.setAdapter(BranchAdapter); 

				sp_cancelDCNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
								
						// The shown text itself, not an index, is what Submit sends under key "5".
						selectedDCNumber = ref_cntList.get(pos);
						
					}


					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});	

			}
			catch (Exception e) 
			{
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}

	    }


 //================Closed cancel DC OPERATIONS======================//


  public void Next()
  {
	  
	  contact=edt_contact.getText().toString();
	  // Checks run in this order, and only the first failure is shown. Only the contact's length
	  // is checked, so any ten or more characters pass. The DC reply blocks only when it is "No",
	  // case ignored. The vehicle check comes last, so its message appears only when everything
	  // else passed.
	  if(contact.length()<10)
	  {
		  Toast.makeText(getApplicationContext(),"Please enter\n valid moblie number",Toast.LENGTH_SHORT).show();
	  }
	  else if(nameFlag==2)
	  {
	   Toast.makeText(getApplicationContext(),"Please enter\n valid Name ",Toast.LENGTH_SHORT).show();
	  }
	  else if(timeFlag==2)
	  {
		  Toast.makeText(getApplicationContext(),"Please enter\n valid Time ",Toast.LENGTH_SHORT).show();
	  }
	  else if(ValidDCFlag.equalsIgnoreCase("No"))
	  {
		  Toast.makeText(getApplicationContext(),"Wrong DC Number! ",Toast.LENGTH_SHORT).show();
	  }
	  else if(vehicleFlag==1)
	  {
	try
	{
   // shed carries the selected shed number and Area the matching area from the same shed row.
   Intent intent = new Intent(this, ChickPlaceActivity_2.class);
   Bundle myData = new Bundle(); 
   myData.putString("Reference",reference);
   myData.putString("Shed",shed);
   myData.putString("Driver",driver);
   myData.putString("Contact",contact);
   myData.putString("Vehicle",vehicle);
   myData.putString("InTime",Intime);
   myData.putString("OutTime",Outtime);
   myData.putString("Area",shed_area);
   intent.putExtras(myData);
   
   startActivity(intent);
	}
	catch (Exception e) 
	{
		Toast.makeText(getBaseContext(),e.getMessage(),Toast.LENGTH_LONG).show();
	}
	  }
	  else
	  {
	   Toast.makeText(getBaseContext(),"Don't Give\n'Space' or '-' in Vehicle No",Toast.LENGTH_LONG).show();
	  }

}
  @Override
	public void onBackPressed() 
	  {
			// Back opens SupervisorGridActivity instead of the previous screen. With
			// FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
			// activities above it are closed.
			Intent myintent = new Intent(this,SupervisorGridActivity.class);
			myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myintent);

		}
}
