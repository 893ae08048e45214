/*
 * Runs a receipt-entry screen that records a receipt against a purchase order. On create it reads
 * session values from shared preferences and posts a "VoucherID" request to the server's Receipt
 * endpoint. It then shows a dialog for picking a voucher and branch, and the form becomes visible
 * after that. Typing three characters of a party name fetches matching parties, and picking one
 * loads that party's purchase orders; picking an order loads item, quantity, rate and discount.
 * Text watchers keep billable birds and amount in step with the inputs, and save validates the
 * form before posting an "Insert" request. Names and IDs are kept in parallel lists that are
 * matched by position.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class ReceiptNoteActivity extends Activity{

	TextView txt_user,txt_fname,txt_date,txt_order_date;
	AutoCompleteTextView tv_partyName;
	Spinner sp_PO;
	EditText edt_refNo,edt_qty,edt_rate,edt_discnt;
	TextView txt_chickname,txt_billableBird,txt_amount,txt_branch;
	LinearLayout layout_parent;
	Button btn_date,save;
	
	/**
	 * Snapshot of the form taken when save is clicked; save() reads these rather than the views.
	 */
	String SelectedVoucher="", SelectedBranch="",BranchName="",BranchId="",i_partyname="",
		i_date="",i_refNo="",i_qty="",i_rate="",trID,Potr_id;
	/**
	 * dateFlag is 0 until a date has been checked, 1 when the chosen date is after now, and 2
	 * otherwise; bcnt is the position of the chosen branch.
	 */
	int  dateFlag = 0,birdsqty = 0,flag=0,staus=0, bcnt=0;
	float remain=0;
	float rem1=0;
	float rem =0;
	/**
	 * Quantity of the selected purchase order, set by getDetails; the save check rejects any
	 * entered quantity above it.
	 */
	float db_qty=0;
	
	//For Date Picker
	DatePicker  dpResult;
	static final int DATE_DIALOG_ID = 999;
	int year;
	int month;
	int day;

	//From Shared Preference
	String super_id="",fid1,dbName,url;
	String item_id="",PO,RefNO;
	String PartyId,PartyName,Trader_ID="",Selected_Trader="",order_date="";
	String SelectedPO="",PO_id="",PoTrId="";
	int traderFlag = 0;
	
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Context used to build the voucher dialog.
	 */
	final Context context = this;
	String voucherStr;
	Button ok;

	/**
	 * Always formats with two decimals and at least one integer digit, e.g. 0.5 becomes 0.50 and
	 * 1000 becomes 1000.00.
	 */
	NumberFormat nf = new DecimalFormat("#0.00");
	
	/**
	 * Parallel to PartyList: index i here holds the ID of the name at index i there, which is how
	 * GetTraderID maps a chosen name to its ID.
	 */
	List<String> PartyIdlist = new ArrayList<String>();
	List<String> PartyList = new ArrayList<String>();
	
	/**
	 * Scratch array reused by every response parser; each parser splits its own text into it
	 * before reading a row.
	 */
	private String[] responseRows;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_note);

		txt_user=(TextView)findViewById(R.id.txt_receiptsession_username);
        txt_fname=(TextView)findViewById(R.id.txt_receiptsession_fid);
        tv_partyName=(AutoCompleteTextView)findViewById(R.id.tv_receipt_party_name);
        sp_PO=(Spinner)findViewById(R.id.sp_receipt_PO);
        edt_refNo=(EditText)findViewById(R.id.edt_receipt_refNo);
        edt_discnt=(EditText)findViewById(R.id.edt_receipt_discnt);
        edt_rate=(EditText)findViewById(R.id.edt_receipt_rate);
        edt_qty=(EditText)findViewById(R.id.edt_receipt_qty);
        txt_chickname=(TextView)findViewById(R.id.txt_receipt_chicks_name);
        txt_billableBird=(TextView)findViewById(R.id.txt_receipt_billable_birds);
        txt_amount=(TextView)findViewById(R.id.txt_receipt_amt);
        
        save=(Button)findViewById(R.id.btn_receipt_save);

        layout_parent=(LinearLayout)findViewById(R.id.layout_receipt_parent);        	        
    	// Kept hidden until a voucher is settled in onCreate or through the dialog's OK button.
    	layout_parent.setVisibility(View.INVISIBLE);
    	
    	dpResult=(DatePicker)findViewById(R.id.receipt_dpResult);
		txt_date=(TextView) findViewById(R.id.txt_receipt_date);
		btn_date=(Button)findViewById(R.id.btn_receipt_date);
        
		txt_order_date=(TextView) findViewById(R.id.txt_receipt_orderDate);

		// Session values stored under PREF_NAME; dbName, fid1 and super_id form the header of
		// every request, and url is the base the "Receipt" suffix is appended to.
		SharedPreferences phref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        super_id = phref.getString("name", "");  
        fid1 = phref.getString("fid", ""); 
        String farmerName = phref.getString("FarmerName", ""); 
        // km and vehical are only forwarded inside the Data string in save().
        km = phref.getString("Km", ""); 
        vehical = phref.getString("Vehicle", ""); 
        dbName = phref.getString("dbName", "");        
        url = phref.getString("URL", "");               
        
        txt_user.setText(super_id);
        txt_fname.setText(farmerName);

        try {
        	//Voucher
            String Key="VoucherID";
        	// Every request to Receipt uses keys "1" to "4" for database name, action key, fid and
        	// supervisor name, plus any action-specific fields.
        	JSONObject json = new JSONObject();		
    		json.put("1",dbName);
    		json.put("2",Key);
    		json.put("3",fid1);
    		json.put("4",super_id);		
    		String url1 =url +"Receipt";
    		
    		JSONObject json1=HTTPPoster.doPost(url1, json);
    		 VoucherResponse = json1.get("Voucher").toString();
    
    				// The Voucher reply holds four "#:#"-separated fields: voucher rows, voucher
    				// count, branch rows (kept raw in branch_id) and branch count.
    				String Vcount[] = VoucherResponse.split("#:#");
    				 VoucherResponse1 = Vcount[0];
    				String Voucher_Count1 = Vcount[1];
    				branch_id = Vcount[2];
    				String branch_cnt1 = Vcount[3];
    				
    				voucher_Count1 = Integer.parseInt(Voucher_Count1);
    				branch_cnt = Integer.parseInt(branch_cnt1);
    				// Rows are split on newlines and row 0 is skipped, so the rows text needs
    				// count + 1 lines; with count 2, rows 1 and 2 are read.
    				for(int i=1; i <= voucher_Count1; i++){
    						
    					responseRows=VoucherResponse1.split("\n");
    		    		// StringTokenizer treats each character of the delimiter string as a
    		    		// separator, so "$:$" splits on every $ and :, and a row "Main$:$7" gives
    		    		// "Main" then "7".
    		    		StringTokenizer stringtokenizer2 = new StringTokenizer(responseRows[i],"$:$");
    		    		while (stringtokenizer2.hasMoreElements()) {
    		    			VoucherName=stringtokenizer2.nextElement().toString();
    		    			VoucherId=stringtokenizer2.nextElement().toString();
    		    			
    		    			VoucherIdlist.add(VoucherId);
    		    			VoucherList.add(VoucherName);
    		    			
    		    		}
    				}
    				// With no vouchers the form is shown at once; otherwise the dialog collects
    				// voucher and branch before OK reveals the form.
    				if(voucher_Count1 >= 1)
    				{
    					VoucherFunction();
    				}
    				else
    				{
    					layout_parent.setVisibility(View.VISIBLE);
			        	
    				}
    				// voucherFlag is still 0 here because only the dialog's OK sets it, so a
    				// single voucher shows the form straight away while the dialog also opens, and
    				// several vouchers prompt a toast.
    				if(voucherFlag == 1 || voucher_Count1 == 1)
    				{
    					layout_parent.setVisibility(View.VISIBLE);
			        	
    				}
    				else if (voucher_Count1 > 1) {
						Toast.makeText(getBaseContext(), "Please Select Voucher" ,Toast.LENGTH_LONG).show();
					}
        	} 
        catch (Exception e) {
        	Toast.makeText(getApplicationContext () , e.getMessage (),Toast.LENGTH_LONG).show();
        	} //Try-Catch End
        
        btn_date.setOnClickListener(new OnClickListener() { 
  		  @Override
  		  public void onClick(View v) {
  		 
  				// The picker is reset to today before opening; showDialog returns without waiting
  				// for a pick, so ValidDate checks whatever date text is already shown.
  				setCurrentDateOnView();
  				showDialog(DATE_DIALOG_ID);
  				ValidDate();	
  				if(dateFlag==1)
  				{
  					Toast.makeText(getApplicationContext () , "Please Select Previous Date" , Toast.LENGTH_LONG).show();
  				}
		 }

  		  }); //select Date on click
  		
                
        // Quantity and discount both feed billable birds, and setBillableBirds then refreshes the
        // amount.
        edt_qty.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				 			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
								}

			
			public void afterTextChanged(Editable s) {
				setBillableBirds();
				
							}
		});

        edt_discnt.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				 			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
								}

			
			public void afterTextChanged(Editable s) {
				setBillableBirds();
				
							}
		});
        
        // Rate does not affect billable birds, so only the amount is recomputed.
        edt_rate.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				 			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
								}

			
			public void afterTextChanged(Editable s) {
				setAmount();
				
							}
		});
		    

        tv_partyName.addTextChangedListener(new TextWatcher() {            
			@Override
				 	public void onTextChanged(CharSequence s, int start,int before, int count) {				 						
					   // A search is sent only when the text reaches exactly three characters;
					   // further typing is filtered locally by the adapter filled from that
					   // search.
					   int len= tv_partyName.getText().toString().length();
							if(len==3)
							{ 
								String word =tv_partyName.getText().toString();
							getCustomer(word);
							 
							 }
						}
					 	           
			@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
		
			@Override
					public void afterTextChanged(Editable s) {
				   	}
			 });
        
        
        save.setOnClickListener(new OnClickListener()
		 {

			
			public void onClick(View v)
			{
				i_partyname = tv_partyName.getText().toString();
				i_date = txt_date.getText().toString();
				i_refNo = edt_refNo.getText().toString();
				i_qty = edt_qty.getText().toString();
				i_rate = edt_rate.getText().toString();
				String ck_name = txt_chickname.getText().toString();
				
				// Empty or lone "." inputs are kept at 0 instead of parsed, so the check below
				// reports missing data rather than failing to parse.
				float i_qtyInt = 0,i_rateInt = 0;
				if(!i_qty.equals("") && !i_qty.equals("."))
					i_qtyInt = Float.parseFloat(i_qty);
				if(!i_rate.equals("") && !i_rate.equals("."))
					i_rateInt =Float.parseFloat(i_rate);
					//checking validation..
					
					PartyNameValidation();
					ValidDate();
					
					if (traderFlag == 1) {
						Toast.makeText(getApplicationContext(), "Please Enter Register Party Name" ,Toast.LENGTH_LONG).show();
					} //Validation For validate trader party name
					else if (SelectedPO == null || i_date.length() == 0 || i_refNo.length() == 0 || i_qty.length() == 0 || i_rate.length() == 0 || i_qtyInt == 0 || i_rateInt == 0 || ck_name.length() == 0) 
					{
						Toast.makeText(getApplicationContext(), "Please Fill Data" ,Toast.LENGTH_LONG).show();
					}
					else if (i_qtyInt > db_qty) {
						Toast.makeText(getApplicationContext(), "Please Check Available Quantity" ,Toast.LENGTH_LONG).show();
					}
					else if (dateFlag == 1) {
						// Only when every check passes does save() post the insert.
						Toast.makeText(getApplicationContext(), "Please Check Hatch Date" ,Toast.LENGTH_LONG).show();
					}
					else {
						//Save Data
						save();
					}
					
			} //For validation 
	  });
	} // OnCreate Method End
	
	/**
	 * Computes quantity * 100 / (100 + discount); e.g. quantity 1050 with discount 5 gives 105000
	 * / 105 = 1000.00 billable birds.
	 */
	public void setBillableBirds() {
	 	 String discntStr = edt_discnt.getText().toString();
	 	 String qtyStr=edt_qty.getText().toString();
	 	 double billableBirds = 0;
	 	 float act_discnt = 0;
	 	 // Nothing is updated until both fields hold a parseable value, so the previous billable
	 	 // birds and amount stay on screen while a field is empty.
	 	 if(!discntStr.equals("") && !discntStr.equals(".") && !qtyStr.equals("") && !qtyStr.equals("."))
		 {
	 		 act_discnt = Float.parseFloat(discntStr);
	 		 billableBirds=(Float.parseFloat(qtyStr)*100)/(100+act_discnt);
	 		 txt_billableBird.setText(nf.format(billableBirds));	
	 		 // The amount is refreshed here because it reads the billable-birds text just written.
	 		 setAmount();
		 }	
	}
	
	/**
	 * This reads the formatted billable-birds text, so it depends on setBillableBirds having run
	 * first; it runs when the rate or the billable birds change. Example: 1000.00 * 12.5 = 12500.00.
	 */
	public void setAmount() {
	 	 float actual_rate = 0;
		 double amount=0;
		 String rateStr = edt_rate.getText().toString();
		 String billableBirdsStr = txt_billableBird.getText().toString();
		 // Same guard as in setBillableBirds: skip until both strings can be parsed.
		 if(!billableBirdsStr.equals("") && !billableBirdsStr.equals(".") && !rateStr.equals("") && !rateStr.equals("."))
		 {
			 actual_rate=Float.parseFloat(rateStr);
			 amount = Float.parseFloat(billableBirdsStr)*actual_rate;
			 txt_amount.setText(nf.format(amount));
		 }
	}
	
   /**
    * Sends the search word with the PartyName action and rebuilds the autocomplete list from the
    * Party reply, whose first two "#:#" fields are rows and count.
    */
   public void getCustomer(String word) {
			try
			{
				// Both lists are cleared together so their positions stay paired and only the
				// latest search results remain.
				PartyIdlist.clear();
				PartyList.clear();
				String Key="PartyName";
	        	JSONObject json = new JSONObject();		
	    		json.put("1",dbName);
	    		json.put("2",Key);
	    		json.put("3",fid1);
	    		json.put("4",super_id);	
	    		json.put("Word", word);
	 		
	    		String url1 = url + "Receipt";
	    		JSONObject json1=HTTPPoster.doPost(url1, json);
	    		String PartyResponse = json1.get("Party").toString();
	    
	    		
	    		String[] Vcount1 = PartyResponse.split("#:#");
	    		String PartyResponse1 = Vcount1[0];
	    		String Party_Count1 = Vcount1[1];
	    		int Party_Count = Integer.parseInt(Party_Count1);
	    		
	    		// Row 0 is skipped, as in the voucher parser; each row yields a name then an ID.
	    		for (int i = 1; i <= Party_Count; i++) {
		    		responseRows=PartyResponse1.split("\n");
		    		StringTokenizer stringtokenizer2 = new StringTokenizer(responseRows[i],"$:$");
		    		while (stringtokenizer2.hasMoreElements()) {
		    			PartyName=stringtokenizer2.nextElement().toString();
		    			PartyId=stringtokenizer2.nextElement().toString();
		    			
		    			PartyIdlist.add(PartyId);
		    			PartyList.add(PartyName);		    			
		    		}
				}
				final ArrayAdapter<String> ada=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,PartyList);    						
				tv_partyName.setAdapter(ada);
				// Picking a suggestion records its name, resolves its ID by position, then loads
				// that party's purchase orders; the ID must be set before getPurchaseOrder sends
				// it.
				tv_partyName.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						Selected_Trader = (String) parent.getItemAtPosition(position);
						GetTraderIDList();
			    		GetTraderID();
			    		getPurchaseOrder();
					}
				});
				// A threshold of 1 lets the dropdown filter from the first character once the list
				// has been loaded.
				tv_partyName.setThreshold(1);			
				
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
	  }// GetCustomer Function End

	   /**
	    * Counts entries before the first name equal to Selected_Trader, giving its position; with
	    * duplicate names the first one wins. The chosen item comes from an adapter over PartyList,
	    * so the name is present.
	    */
	   public void GetTraderIDList() {
			Trader_Count = 0;
			for (int i = 0; i < PartyList.size(); i++) {
				if (Selected_Trader.equals(PartyList.get(i))) {
					break;
				} else {
					Trader_Count++;
				}
			}
		}
		
		public void GetTraderID() {
			// Uses the position from GetTraderIDList, so the two must be called in that order.
			Trader_ID = PartyIdlist.get(Trader_Count);
		}
		
		int Trader_Count = 0;

		//Purchase Order Spinner
	   
	   List<String> POlist = new ArrayList<String>();
	   List<String> RefNOList = new ArrayList<String>();
	   List<String> PoTrIdList = new ArrayList<String>();
	   
		  
		  /**
		   * Fetches orders for the chosen trader and branch and fills the order spinner; the three
		   * lists are cleared together to keep positions paired.
		   */
		  public void getPurchaseOrder()
	 	   {
	 		   try
				{
				POlist.clear();
				RefNOList.clear();
				PoTrIdList.clear();
					 String Key="GetPurchaseOrder";
		        	JSONObject json = new JSONObject();		
		    		json.put("1",dbName);	
		    		json.put("2",Key);
		    		json.put("3",fid1);
		    		json.put("4",super_id);	
		    		json.put("Trader_ID",Trader_ID);
		    		json.put("Branch_ID",Branch_ID);	    		
		    		
		    		String url1 = url + "Receipt";
		    		JSONObject json1=HTTPPoster.doPost(url1, json);
		    		String PResponse = json1.get("PO").toString();
		    
		    		
		    		String[] Vcount1 = PResponse.split("#:#");
		    		String PResponse1 = Vcount1[0];
		    		String P_Count1 = Vcount1[1];
		    		int P_Count = Integer.parseInt(P_Count1);
		    		
		    		// A count of 0 leaves the spinner as it was and reports that nothing was
		    		// found.
		    		if (P_Count != 0) {
			    		for (int i = 1; i <= P_Count; i++) {
				    		responseRows=PResponse1.split("\n");			    	
				    		// Each row is split on any of the characters $ : , ; and gives an
				    		// order label, a reference number and an order transaction ID, in that
				    		// order.
				    		StringTokenizer stringtokenizer2 = new StringTokenizer(responseRows[i], "$:$,;:;");
				    		while (stringtokenizer2.hasMoreElements()) {
								PO = stringtokenizer2.nextElement().toString();
								RefNO = stringtokenizer2.nextElement().toString();		
								Potr_id= stringtokenizer2.nextElement().toString();		
								
								PoTrIdList.add(Potr_id);
								POlist.add(PO);
								RefNOList.add(RefNO);
							}
						}
			    		
			    		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, POlist);
	                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                    sp_PO.setAdapter(dataAdapter);
						
	                    // Selecting an order stores its position, resolves its reference and
	                    // transaction ID from the paired lists, then loads its details with that
	                    // transaction ID.
	                    sp_PO.setOnItemSelectedListener(new OnItemSelectedListener() {
	   			    	  
							public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {					
								
								SelectedPO = parent.getItemAtPosition(pos).toString();
								POcnt = pos;
								getPO_ref();
		    					getDetails();
								}
								public void onNothingSelected(AdapterView<?> parent) {
		   					}
						 });
			    			    		
		    			}
		    		else
		    			{
		    				Toast.makeText(getBaseContext(), "Data Not Found!",Toast.LENGTH_LONG).show();
		    			}
	 		   		}
	 		   catch (Exception ex)
					{
						Toast.makeText(getApplicationContext(), "In Exception:"+ex.getMessage(), Toast.LENGTH_LONG).show();						
					}
	 	   } // Get Purchase Order Function
	   
	   int POcnt=0;
       /**
        * Copies the entries at POcnt from RefNOList and PoTrIdList; when POcnt is beyond the list,
        * PO_id and PoTrId keep their previous values.
        */
       public void getPO_ref()
	   {
	     try
	   	{
	      int len=RefNOList.size();
	       for(int j=0;j<len;j++)
	       {
	    	if(j==this.POcnt) 
	    	{
	    		PO_id=RefNOList.get(j);
	    		PoTrId=PoTrIdList.get(j);
	    		break;
	        }
	      }
	     }
	     catch(Exception ex)
		 {
		 Toast.makeText(getApplicationContext(), "In Exception:"+ex.getMessage(), Toast.LENGTH_LONG).show();
		 }
	    }
	   
	   
	   //Item_Id
	   public void getDetails()
	   {
		   // Loads item details for PoTrId and fills the form; the reply is one row of six fields
		   // separated by the literal "$:$" (escaped because split takes a regex).
		   try 
			{
			   
			   String Key="GetDetails";
	        	JSONObject json = new JSONObject();		
	    		json.put("1",dbName);	
	    		json.put("2",Key);
	    		json.put("3",fid1);
	    		json.put("4",super_id);	    			
	    		json.put("POTrID",PoTrId);

	    		String url1 =url + "Receipt";

	    		JSONObject json1=HTTPPoster.doPost(url1, json);
	    		String PResponse = json1.get("PO").toString();	    	
	    		
	    		String[] Response = PResponse.split("\\$:\\$");
	    		// Field order: item ID, quantity, rate, discount, item name, order date.
	    		item_id = Response[0];	    		
	    		String quantity = Response[1];	    		
	    		String rate = Response[2];
	    		String discount = Response[3];
	    		String Item_name = Response[4];
	    		order_date = Response[5];
	    		
	    		// Each setText fires the matching text watcher, so billable birds and amount are
	    		// also recomputed through setBillableBirds and setAmount.
	    		edt_discnt.setText(discount);
				edt_qty.setText(quantity);
				edt_rate.setText(rate);
				txt_chickname.setText(Item_name);
				txt_order_date.setText(order_date);
				float actrate = 0,discnt = 0;
				if(!discount.equals(""))
					discnt = Float.parseFloat(discount);
				if(!quantity.equals(""))
					db_qty = Float.parseFloat(quantity);
				if(!rate.equals(""))
					actrate = Float.parseFloat(rate);
				// Computes directly from the parsed values with the same formula as
				// setBillableBirds; e.g. 1050 at 5% discount and rate 12.5 gives 1000.00 and
				// 12500.00.
				double billableBirds=db_qty*100/(100+discnt);
            	txt_billableBird.setText(nf.format(billableBirds));	   
            	double amount = billableBirds*actrate;
            	txt_amount.setText(nf.format(amount));
			}
	 		catch (Exception e) 
	 		{
				Toast.makeText(getApplicationContext(), "In Exception:"+e.getMessage(), Toast.LENGTH_LONG).show();
	 		}
	   
	    }
	  
	   String VoucherResponse,VoucherResponse1="",VoucherName,VoucherId,
	 		 		 		 voucher,voucher_id="",VoucherIDResponse,
	 		 		 		 TrIdResponse;
	 		 		 
	 		// Voucher ID
	 		 		 
	 		  int voucher_Count1=0,branch_cnt=0,voucherFlag = 0;
	 		  
	 		  List<String> VoucherIdlist = new ArrayList<String>();
	 		  List<String> VoucherList = new ArrayList<String>();

	 		  List<String> BranchIdList = new ArrayList<String>();
	 		  List<String> BranchList = new ArrayList<String>();
	 		  String Branch_ID="",branch_id = "";
	 		
	 	// Voucher and branch selection dialog
	 		public void VoucherFunction()
	 		{
	 				    // Builds the voucher and branch dialog; the branch spinner appears only
	 				    // when the server reported at least one branch.
	 				    final Dialog dialog2 = new Dialog(context);
	 		        	dialog2.setContentView(R.layout.voucher_id_window); 
	 		        	txt_branch = (TextView) dialog2.findViewById(R.id.txt_voucherIdForm_branch);  
	 		    		sp_branch = (Spinner) dialog2.findViewById(R.id.sp_voucherIdForm_branch);
	 		    		sp_voucherIdForm_voucher = (Spinner) dialog2.findViewById(R.id.sp_voucherIdForm_voucher);
	 		    		ok = (Button) dialog2.findViewById(R.id.btn_voucherIdForm_ok);
	 		                        
	 		        	if (branch_cnt != 0) {
		 		        	
	 		        		txt_branch.setVisibility(View.VISIBLE);
	 		        		sp_branch.setVisibility(View.VISIBLE);
	 		        		
	 		        		// Branch rows are parsed from branch_id like voucher rows: row 0
	 		        		// skipped, then name and ID per row, appended to paired lists.
	 		        		for (int i = 1; i <= branch_cnt; i++) {

	 		        			responseRows = branch_id.split("\n");
	 		        			StringTokenizer stringtokenizer2 = new StringTokenizer(responseRows[i], "$:$");
	 		        			
	 		        			while (stringtokenizer2.hasMoreElements()) {
	 		        				
	 		        				BranchName = stringtokenizer2.nextElement().toString();
	 		        				BranchId = stringtokenizer2.nextElement().toString();
	 		        				
	 		        				BranchList.add(BranchName);
	 		            			BranchIdList.add(BranchId);
	 		        			}
	 		        		}
	 		        		
	 		        		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BranchList);
	 		                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 		                sp_branch.setAdapter(dataAdapter);
	 		                
	 		                sp_branch.setOnItemSelectedListener(new OnItemSelectedListener() {

	 		                	 	@Override
	 		                      public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) {
	 		                	 		// Choosing a branch stores its position and copies the
	 		                	 		// matching ID into Branch_ID, which getPurchaseOrder and
	 		                	 		// save send.
	 		                	 		SelectedBranch = parent.getItemAtPosition(pos).toString();
	 		                	 		bcnt = pos;
	 		                	 		getBranchId();
	 		                	 		
	 		                	 	}
	 		                	  
	 		                              @Override
	 		                              public void onNothingSelected(AdapterView<?> parent) {						}
	 		                });         
	 		       		} else {
	 		                    txt_branch.setVisibility(View.GONE);
	 		                    sp_branch.setVisibility(View.GONE);
	 		                    // With no branch rows the raw third field of the voucher reply is
	 		                    // used directly as the branch ID.
	 		                    Branch_ID = branch_id;
	 		                }
	 		       		
	        			dialog2.setTitle("Select Voucher");
	  					// The spinner shows the whole VoucherList; selecting a voucher stores its
	  					// position and resolves voucher_id through getVoucherId.
	  					for (int i = 1; i <= voucher_Count1; i++) {
	  						
	      			   		// Creating adapter for spinner
	  						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, VoucherList);
	      			        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      			        sp_voucherIdForm_voucher.setAdapter(dataAdapter);
	      			          sp_voucherIdForm_voucher.setOnItemSelectedListener(new OnItemSelectedListener() {

	      				     	@Override
	      				     	public void onItemSelected(AdapterView<?> parent,View view, int pos, long id) {
	      					       SelectedVoucher = parent.getItemAtPosition(pos).toString();
	      					       vcnt=pos;
	      					       getVoucherId();
	      				       		}
	      			        	      
	      			   				@Override
	      			               	public void onNothingSelected(AdapterView<?> parent) {}
	      			             });	
	  						
	  						}
			            
	 						 // OK is the only path that sets voucherFlag and reveals the form
	 						 // after the dialog was shown.
	 						 ok.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									
										layout_parent.setVisibility(View.VISIBLE);
										voucherFlag = 1;
										dialog2.cancel();
					        	}
					        
		         			 });
	 						 	dialog2.show(); 
		    } 
	 		
	 		      int vcnt=0;
	 		    		
	 		    		Spinner sp_voucherIdForm_voucher,sp_branch;
	 		    		
	 		    		 /**
	 		    		  * Copies the ID at position vcnt from VoucherIdlist; out-of-range
	 		    		  * positions leave voucher_id unchanged.
	 		    		  */
	 		    		 public void getVoucherId()
	 		    		   {
	 		   				int len=VoucherIdlist.size();
	 		                for(int j=0;j<len;j++)
	 		                {
	 		                   if(j==this.vcnt) 
	 		                   {
	 		                	   voucher_id=VoucherIdlist.get(j);
	 		                	   
	 		                   	   break;
	 		                    }
	 		                  }
	 		    		   }
	 		    		 
		    		 /**
		    		  * Same lookup as getVoucherId, using bcnt over BranchIdList.
		    		  */
		    		 public void getBranchId()
		    		   {
		   				int len=BranchIdList.size();
		                for(int j=0;j<len;j++)
		                {
		                   if(j==this.bcnt) 
		                   {		                		   		   	   
		                	   Branch_ID=BranchIdList.get(j);
		                	   
		                	   break;
		                    }
		                  }
		    		 		 }
	 		    	  
	   
	   
	  
		String vehical,km;	
		float birdswt=0;
		
		float birds_wt=0;
		int birds_qty=0, wt_flag = 0;
		
		float tot_weight=0;
		  
	 		/**
	 		 * Posts the Insert action with the form packed into one "#:#"-separated Data string
	 		 * and the discount in its own key.
	 		 */
	 		public void save()
			{ 
	 			try
	 			{
	 				
	 				String Key="Insert";	
	
					String discnt = edt_discnt.getText().toString();
					String billable_birds = txt_billableBird.getText().toString();
					String amount = txt_amount.getText().toString();
					
				JSONObject json = new JSONObject();
			    
				json.put("1",dbName);	
			    json.put("2",Key);
			    json.put("3",fid1);
			    json.put("4",super_id);		    			    	
	
			    // The server reads these fields by position, so their order must not change; every
			    // value is inserted as text, so a value containing "#:#" would add an extra field.
			    String Data = i_refNo + "#:#" + i_qty + "#:#" + i_rate + "#:#" + billable_birds + "#:#" + amount + "#:#" + i_date + "#:#" + item_id + "#:#" + Branch_ID + "#:#" + km + "#:#" + vehical + "#:#" + Trader_ID + "#:#" + voucher_id + "#:#" + PO_id + "#:#" + PoTrId;
			     
				json.put("Data", Data);	 
			    
				json.put("Discount", discnt);	   
		    			 
			     String url1 =url +"Receipt";
			     		 		 	
				 JSONObject json1=HTTPPoster.doPost(url1, json);
	    		 
	    		 String Response = json1.get("insert").toString();
	    		
					// A reply of "0" means success; the save button is then disabled so the same
					// receipt cannot be posted twice before leaving for SupervisorGridActivity.
					if (Response.equals("0")) {
						save.setEnabled(false);
						Toast.makeText(getApplicationContext(), "SUCCESS",Toast.LENGTH_LONG).show();
						 Intent myintent = new Intent();
				           myintent.setClass(getBaseContext(), SupervisorGridActivity.class);
				           startActivity(myintent);
					} else {
						Toast.makeText(getApplicationContext(), "Fail",	Toast.LENGTH_LONG).show();
					}
	 			}
			catch(Exception ex)
			{
					Toast.makeText(getApplicationContext(), "In Exception "+ex.getMessage(), Toast.LENGTH_LONG).show();
			}
	    }
	 		
	 		/**
	 		 * Sets traderFlag from the party box: it is 0 when the text still equals a name chosen
	 		 * from the list and 1 when no matching choice remains.
	 		 */
	 		public void PartyNameValidation()
	 		{

	 			 String dummy="";
					dummy = "" + tv_partyName.getEditableText();
					// Editing the text after choosing a suggestion drops the choice, so a typed
					// name never counts unless picked from the list.
					if (!dummy.equals(Selected_Trader)) {
						Selected_Trader = "";
					}
					if (PartyList.contains(Selected_Trader)) {
						traderFlag = 0;
						

					}
					// Selected_Trader is only ever set to the literal "" here and in its field
					// initializer, so this identity check matches the cleared state.
					if (Selected_Trader == "") {
						traderFlag = 1;
					}
			}
	 		
	  //select Date on click
				 	@SuppressWarnings("deprecation")
			protected Dialog onCreateDialog(int id) {
				 // Only DATE_DIALOG_ID builds a dialog; any other id returns null. Managed dialogs
				 // are kept by the Activity, so year, month and day seed it when it is first
				 // created.
				 Dialog dialog = null;
				 
				 switch(id) {
				 case DATE_DIALOG_ID:
					 
					// set date picker as current date
				    dialog = new DatePickerDialog(this, datePickerListener,year, month,day);
				 
				 }
				 return dialog;
				 }
				 private DatePickerDialog.OnDateSetListener datePickerListener 
                 = new DatePickerDialog.OnDateSetListener() {
				 
				 // when dialog box is closed, below method will be called.
				 
				 @SuppressWarnings("deprecation")
				public void onDateSet(DatePicker view, int selectedYear,
				 int selectedMonth, int selectedDay) {
				 // Stores the pick, writes it as day/month/year with the zero-based month shifted
				 // by one (month index 2 shows as 3), and syncs the hidden picker.
				 year = selectedYear;
				 month = selectedMonth;
				 day = selectedDay;
				 txt_date.setText(day+"/"+(month + 1)+"/"+year+" ");
				 dpResult.init(year, month, day, null);

				 }
				 };
						 
				 /**
				  * Parses the shown date as dd/MM/yyyy, which accepts single-digit parts and
				  * ignores the trailing space; empty text leaves dateFlag unchanged.
				  */
				 public void ValidDate(){
				
					 try	{
					
						 String enter_date = txt_date.getText().toString();
						 if (!enter_date.equals(""))
				         { 
							String myFormatString = "dd/MM/yyyy";				
						    SimpleDateFormat df =new SimpleDateFormat(myFormatString); 
						    
						    java.util.Date date1 = df.parse(enter_date);
						    java.util.Date date = new Date();
						    
						     // The parsed date is midnight, so today counts as not after now and
						     // sets 2; only a later day sets 1.
						     if(date1.after(date)){
						       dateFlag = 1;
						    }
						     else{
						    	 dateFlag = 2;
						    }
				     }
				    }
					 catch(Exception ex){
						   Toast toast =  Toast.makeText(getApplicationContext(),"In Exception"+ex.getMessage(),Toast.LENGTH_LONG);
						   toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
						   toast.show();
					   }
					}
				 
				 /**
				  * Resets the stored year, month and day and the picker to today before each
				  * dialog opening.
				  */
				 public void setCurrentDateOnView() {
				 	
					 final Calendar c = Calendar.getInstance();
				 	year = c.get(Calendar.YEAR);
				 	month = c.get(Calendar.MONTH);
				 	day = c.get(Calendar.DAY_OF_MONTH);		 
				
				 	// set current date into datepicker
				 	dpResult.init(year, month, day, null);
			
				 	}
				 			 
	 		@Override
			public void onBackPressed() 
			{
					// CLEAR_TOP returns to SupervisorGridActivity and, when it is already in the
					// task, closes the activities above it, this one included.
					Intent myintent = new Intent(this, SupervisorGridActivity.class);
		            myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(myintent);
			}	
}
