/*
 * Shows a stock report for one item group as a table of item name, quantity, amount and rate,
 * fetched from a server whose base URL and database name come from shared preferences. onCreate
 * wires two radio buttons that pick group "1" or "3" and call getDetails. getDetails posts a
 * request, parses the reply into four parallel lists indexed alike, and rebuilds both the
 * autocomplete suggestions and the table. Picking a suggestion narrows the table to that item
 * through GetItemList then GetQtyRateCost. Emptying the text field redraws every row from the
 * lists through getDetailsOffLine without a new request. The row and cell arrays, sized by the
 * last getDetails, are shared by all three drawing methods.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class Report_StockAcivity extends Activity
{
	SharedPreferences myprefs;
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	/**
	 * Read once in onCreate and used on every getDetails; url is the prefix that "Report_new" is
	 * appended to.
	 */
	String dbName; 
	String url;
	
	RadioButton rb_feed,rb_medicine;
	AutoCompleteTextView tv;
	Button btn_clear;
	
	
	/**
	 * Item_Count is the index of the selected item within ItemList, set by GetItemList; item_Count
	 * is the number of rows parsed by getDetails and bounds the table loops.
	 */
	int Item_Count = 0,item_Count = 0;

	
	/**
	 * Sent as Group_id in each request; the feed radio sets "1", the medicine radio "3", and the
	 * default "1" is what the first getDetails in onCreate uses.
	 */
	String group_id = "1";
	
	TableLayout tableLayout;
	/**
	 * Cell arrays for the table; slot 0 holds no cells because row 0 is the header, so data row i
	 * shows list entry i-1.
	 */
	TextView[] edt_Item, edt_ClosingStock, edt_ClosingCost, edt_rate;
	/**
	 * Starts with one slot so getDetailsOffLine can draw the header before any getDetails has
	 * resized it.
	 */
	TableRow[] tableRow = new TableRow[1];
	String Selected_Item = "";
	
	/**
	 * Four parallel lists: entry k of each describes the same item, in reply order, and all four
	 * are cleared and refilled together in getDetails.
	 */
	List<String> ItemList = new ArrayList<String>();
	List<String> StockList = new ArrayList<String>();
	List<String> CostList = new ArrayList<String>();
	List<String> RateList = new ArrayList<String>();
	
	
	/**
	 * Request and reply objects reused across calls; json keeps the same three keys, each
	 * overwritten on every request.
	 */
	JSONObject json = new JSONObject(), json1 = new JSONObject();
	String Key;
	
	String item, closing_stock, closing_cost, cost, quantity, rate1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_stock);
		
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = (shared.getString("admin_dbName", ""));
		url = (shared.getString("URL", ""));
		
		rb_feed = (RadioButton)findViewById(R.id.radio_stock_feed);
		rb_medicine = (RadioButton)findViewById(R.id.radio_stock_medicine);
		tv = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
		btn_clear = (Button)findViewById(R.id.btn_report_stock_clear);
		
		tableLayout = (TableLayout) findViewById(R.id.tableLayout);
		rb_feed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// group_id must be set before getDetails reads it; when the field held text,
				// clearing it first makes the watcher redraw the old lists, which getDetails then
				// replaces.
				group_id = "1";
				tv.setText("");
				getDetails();
			}
		});
		
		rb_medicine.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				group_id = "3";
				tv.setText("");
				getDetails();
			}
		});
		
		// Initial load with the default group "1"; it runs before the watcher is added below, so
		// the watcher plays no part in it.
		getDetails();

		
		tv.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Acts only when the field becomes empty, restoring the full table after a
				// single-item view; typing alone leaves the table as is, since the suggestion
				// click does the narrowing.
				if(tv.getText().toString().length()==0)
				{
					getDetailsOffLine();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
	
			}
		});
		
		btn_clear.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Only a non-empty field is cleared; the cleared text then reaches the watcher,
				// which redraws every row.
				if(tv.getText().toString().length()==0){}
					
					else
					{
						tv.setText("");
					}
			}
		});
	
	}
	
	
	/**
	 * Requests the item report for group_id and rebuilds the lists, the suggestions and the table.
	 * Any exception, including a malformed reply, is shown as a toast and can leave the table
	 * empty and the lists partly filled; item_Count and the suggestions then hold only the items
	 * read.
	 */
	public void getDetails()
	{
		try
		{
			tableLayout.removeAllViews();
			ItemList.clear();
			StockList.clear();
			CostList.clear();
			RateList.clear();
			
			// Request body: key "1" carries the database name, "2" the report kind, and Group_id
			// the chosen group.
			Key= "ItemList";
			json.put("1",dbName);
			json.put("2",Key);
			json.put("Group_id",group_id);
			
			String url1 = url + "Report_new";
			json1 = HTTPPoster.doPost(url1, json);
			String response=json1.get("Report").toString();
			
			
			// The Report string is split at ':' so the part before the first colon is the row data
			// and the part after it is the count; a reply without a colon throws here and lands in
			// the catch.
			String[] count = response.split(":");
			String Count = count[1];
			String data = count[0];
			item_Count = Integer.parseInt(Count);
			
			// Each array gets one slot more than the count, with slot 0 for the header row.
			tableRow = new TableRow[item_Count+1];
			edt_Item = new TextView[item_Count+1];
			edt_ClosingStock = new TextView[item_Count+1];
			edt_ClosingCost = new TextView[item_Count+1];
			edt_rate = new TextView[item_Count+1];
			
			
			for (int i = 1; i <=item_Count ; i++) 
			{
				String[] rows = data.split("\n");
				// '#', ',' and '$' all act as separators; tokens are taken as name, stock, cost
				// triples, so a line with six tokens adds two entries and a token count not
				// divisible by three throws NoSuchElementException.
				StringTokenizer tokenizer = new StringTokenizer(rows[i],"#,$");
				
				while(tokenizer.hasMoreElements())
				{
					item = tokenizer.nextElement().toString();
					closing_stock = tokenizer.nextElement().toString();
					closing_cost = tokenizer.nextElement().toString();
					double rate = 0;
					double qty = Double.parseDouble(closing_stock);
					double amt = Double.parseDouble(closing_cost);
					
					// Rate is amount per unit, rounded to two decimals by formatting and
					// reparsing: stock "4" with cost "10" gives 2.5, and cost "10" over stock "3"
					// gives 3.33. A zero or negative stock skips the division and keeps rate 0.
					if(qty>0)
					{
						rate = amt/qty;
						NumberFormat nf = new DecimalFormat("#0.00");
						rate = Double.parseDouble(nf.format(rate));
					}
					
					ItemList.add(item);
					StockList.add(closing_stock);
					CostList.add(closing_cost);
					// rate+"" drops trailing zeros, so 2.50 is stored as "2.5" and a zero rate as
					// "0.0".
					RateList.add(rate+"");
				}
				
			}
			// Built after parsing, so the suggestions match the group just loaded.
			ArrayAdapter<String> ada = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ItemList);
			tv.setAdapter(ada);
			
			tv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// GetItemList must run before GetQtyRateCost, because it sets the Item_Count
					// index that GetQtyRateCost reads.
					Selected_Item = (String) parent.getItemAtPosition(position);

					tableLayout.removeAllViews();
					GetItemList();
					GetQtyRateCost();
				}
			});
			
			// Suggestions appear after one typed character.
			tv.setThreshold(1);

			
			// Header row in slot 0, styled with the grey drawable; GetQtyRateCost and
			// getDetailsOffLine build the same header.
			tableRow[0] = new TableRow(this);
			tableRow[0].setGravity(Gravity.CENTER);
			
			TextView txt_item = new TextView(this);
			TextView txt_closingStock = new TextView(this);
			TextView txt_closingCost = new TextView(this);
			TextView txt_rate = new TextView(this);
			
			txt_item.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_closingStock.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_closingCost.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
			txt_rate.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
			
			txt_item.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			txt_closingStock.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			txt_closingCost.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			txt_rate.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			
			txt_item.setPadding(10, 10, 10, 10);
			txt_closingStock.setPadding(10, 10, 10, 10);
			txt_closingCost.setPadding(10, 10, 10, 10);
			txt_rate.setPadding(10, 10, 10, 10);
			
			txt_item.setText("Item Name");
			txt_closingStock.setText("Quantity");
			txt_closingCost.setText("Amount");
			txt_rate.setText("Rate");
			
			tableRow[0].addView(txt_item);
			tableRow[0].addView(txt_closingStock);
			tableRow[0].addView(txt_closingCost);
			tableRow[0].addView(txt_rate);
	
			tableLayout.addView(tableRow[0]);
			
			
			for (int i = 1; i <= item_Count ; i++) 
			{
				// j maps table row i to list entry i-1, e.g. row 1 shows ItemList.get(0).
				int j = i-1;
				tableRow[i] = new TableRow(this);
				tableRow[i].setGravity(Gravity.CENTER);
				
				edt_Item[i] = new TextView(this);
				edt_ClosingStock[i] = new TextView(this);
				edt_ClosingCost[i] = new TextView(this);
				edt_rate[i] = new TextView(this);
				
				
				edt_ClosingStock[i].setGravity(Gravity.RIGHT);
				edt_ClosingCost[i].setGravity(Gravity.RIGHT);
				edt_rate[i].setGravity(Gravity.RIGHT);
				
				edt_Item[i].setPadding(10, 10, 10, 10);
				edt_ClosingStock[i].setPadding(10, 10, 10, 10);
				edt_ClosingCost[i].setPadding(10, 10, 10, 10);
				edt_rate[i].setPadding(10, 10, 10, 10);
				
				edt_Item[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_ClosingStock[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_ClosingCost[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
				edt_rate[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
				
				edt_Item[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
				edt_ClosingStock[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
				edt_ClosingCost[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
				edt_rate[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
				
				edt_Item[i].setText(ItemList.get(j));
				edt_ClosingStock[i].setText(StockList.get(j));
				edt_ClosingCost[i].setText(CostList.get(j));
				edt_rate[i].setText(RateList.get(j));
				
				tableRow[i].addView(edt_Item[i]);
				tableRow[i].addView(edt_ClosingStock[i]);
				tableRow[i].addView(edt_ClosingCost[i]);
				tableRow[i].addView(edt_rate[i]);
				
				
				tableLayout.addView(tableRow[i]);

			}
		}
		catch(Exception e)
		{
			// Resyncing item_Count with the list size keeps a later getDetailsOffLine from reading
			// past the entries actually parsed, and the adapter is refreshed so suggestions match
			// those entries.
			item_Count = ItemList.size();
			tv.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ItemList));
			Toast.makeText(getApplicationContext(), "In Exception "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Sets Item_Count to the index of the first ItemList entry equal to Selected_Item by counting
	 * the entries before it: with [A, B, C] and B selected it ends at 1. With duplicate names the
	 * first wins; with no match it ends at ItemList.size(), one past the last entry.
	 */
	public void GetItemList()
	{
		Item_Count = 0;
		for (int i=0 ; i<ItemList.size(); i++) 
		{
			if(Selected_Item.equals(ItemList.get(i)))
			{
				break;
			}
			else
			{
				Item_Count = Item_Count + 1;
			}			
		}
	}
	
	/**
	 * Draws the header and one data row for the entry at Item_Count; the caller clears the table
	 * and runs GetItemList first.
	 */
	public void GetQtyRateCost()
	{	    	
		tableRow[0] = new TableRow(this);
		tableRow[0].setGravity(Gravity.CENTER);
		
		TextView txt_item = new TextView(this);
		TextView txt_closingStock = new TextView(this);
		TextView txt_closingCost = new TextView(this);
		TextView txt_rate = new TextView(this);
		
		txt_item.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_closingStock.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_closingCost.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_rate.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		
		txt_item.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_closingStock.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_closingCost.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_rate.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		
		txt_item.setPadding(10, 10, 10, 10);
		txt_closingStock.setPadding(10, 10, 10, 10);
		txt_closingCost.setPadding(10, 10, 10, 10);
		txt_rate.setPadding(10, 10, 10, 10);
		
		txt_item.setText("Item Name");
		txt_closingStock.setText("Quantity");
		txt_closingCost.setText("Amount");
		txt_rate.setText("Rate");
		
		tableRow[0].addView(txt_item);
		tableRow[0].addView(txt_closingStock);
		tableRow[0].addView(txt_closingCost);
		tableRow[0].addView(txt_rate);

		tableLayout.addView(tableRow[0]);
		
		// Runs exactly once, with i equal to Item_Count; when that is 0 the data row takes slot 0
		// in the arrays, replacing the header's array reference while the header view already in
		// the layout stays shown.
		for (int i = Item_Count; i <= Item_Count ; i++) 
		{	
			tableRow[i] = new TableRow(this);
			tableRow[i].setGravity(Gravity.CENTER);
			
			edt_Item[i] = new TextView(this);
			edt_ClosingStock[i] = new TextView(this);
			edt_ClosingCost[i] = new TextView(this);
			edt_rate[i] = new TextView(this);
			
			edt_Item[i].setPadding(10, 10, 10, 10);
			edt_ClosingStock[i].setPadding(10, 10, 10, 10);
			edt_ClosingCost[i].setPadding(10, 10, 10, 10);
			edt_rate[i].setPadding(10, 10, 10, 10);
			
			edt_ClosingStock[i].setGravity(Gravity.RIGHT);
			edt_ClosingCost[i].setGravity(Gravity.RIGHT);
			edt_rate[i].setGravity(Gravity.RIGHT);
			
			edt_Item[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_ClosingStock[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_ClosingCost[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_rate[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			
			edt_Item[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_ClosingStock[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_ClosingCost[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_rate[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			
			edt_Item[i].setText(ItemList.get(Item_Count));
			edt_ClosingStock[i].setText(StockList.get(Item_Count));
			edt_ClosingCost[i].setText(CostList.get(Item_Count));
			edt_rate[i].setText(RateList.get(Item_Count));
			
			tableRow[i].addView(edt_Item[i]);
			tableRow[i].addView(edt_ClosingStock[i]);
			tableRow[i].addView(edt_ClosingCost[i]);
			tableRow[i].addView(edt_rate[i]);
			
			tableLayout.addView(tableRow[i]);

		}
	}
	
	/**
	 * Redraws the full table from the current lists without a request. The arrays come from the
	 * last getDetails; before any, only the header slot exists and item_Count is 0.
	 */
	public void getDetailsOffLine()
	{
		tableLayout.removeAllViews();
		
		tableRow[0] = new TableRow(this);
		tableRow[0].setGravity(Gravity.CENTER);
		
		TextView txt_item = new TextView(this);
		TextView txt_closingStock = new TextView(this);
		TextView txt_closingCost = new TextView(this);
		TextView txt_rate = new TextView(this);
		
		txt_item.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_closingStock.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_closingCost.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		txt_rate.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.grey_whiteborder));
		
		txt_item.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_closingStock.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_closingCost.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		txt_rate.setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
		
		txt_item.setPadding(10, 10, 10, 10);
		txt_closingStock.setPadding(10, 10, 10, 10);
		txt_closingCost.setPadding(10, 10, 10, 10);
		txt_rate.setPadding(10, 10, 10, 10);
		
		txt_item.setText("Item Name");
		txt_closingStock.setText("Quantity");
		txt_closingCost.setText("Amount");
		txt_rate.setText("Rate");
		
		tableRow[0].addView(txt_item);
		tableRow[0].addView(txt_closingStock);
		tableRow[0].addView(txt_closingCost);
		tableRow[0].addView(txt_rate);

		tableLayout.addView(tableRow[0]);
		
		// Same row building as getDetails, reading list entry i-1 for row i; with no request, the
		// lists and item_Count stay as the last getDetails left them.
		for (int i = 1; i <= item_Count ; i++) 
		{
			int j = i-1;
			tableRow[i] = new TableRow(this);
			tableRow[i].setGravity(Gravity.CENTER);
			
			edt_Item[i] = new TextView(this);
			edt_ClosingStock[i] = new TextView(this);
			edt_ClosingCost[i] = new TextView(this);
			edt_rate[i] = new TextView(this);
			
			
			edt_ClosingStock[i].setGravity(Gravity.RIGHT);
			edt_ClosingCost[i].setGravity(Gravity.RIGHT);
			edt_rate[i].setGravity(Gravity.RIGHT);
			
			edt_Item[i].setPadding(10, 10, 10, 10);
			edt_ClosingStock[i].setPadding(10, 10, 10, 10);
			edt_ClosingCost[i].setPadding(10, 10, 10, 10);
			edt_rate[i].setPadding(10, 10, 10, 10);
			
			edt_Item[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_ClosingStock[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_ClosingCost[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			edt_rate[i].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_darkgreyborder));
			
			edt_Item[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_ClosingStock[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_ClosingCost[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			edt_rate[i].setTextAppearance(this.getApplicationContext(), R.dimen.textSizeLarge);
			
			edt_Item[i].setText(ItemList.get(j));
			edt_ClosingStock[i].setText(StockList.get(j));
			edt_ClosingCost[i].setText(CostList.get(j));
			edt_rate[i].setText(RateList.get(j));
			
			tableRow[i].addView(edt_Item[i]);
			tableRow[i].addView(edt_ClosingStock[i]);
			tableRow[i].addView(edt_ClosingCost[i]);
			tableRow[i].addView(edt_rate[i]);
			
			
			tableLayout.addView(tableRow[i]);

		}
	}
	
}
