/*
 * Shows the payable and receivable report. Opening the screen fetches both totals. The Payable and
 * Receivable buttons and the age-wise dialog fetch the detail rows into rows, and setLayout
 * redraws both tables from rows alone. The fields type, from and to are shared state that post
 * sends with every request, so each action sets them before it calls getDetails. Picking a party
 * in the search box redraws only that party's rows, and emptying the box redraws all of them;
 * neither sends a new request.
 */
package com.example.cf_android_mysql;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Payable-receivable report: total payable and receivable on open, the payable or receivable details by party
 * (first column frozen, the rest scrolls), narrowed to one party with the search box, and an age-wise dialog
 * that shows only the bills aged From..To days. Report_BillwisePayableReceivable shows the same per bill.
 */
public class Report_PaybleReceivable extends Activity
{
	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	String dbName, url;
	final Context context = this;

	TextView txt_payable, txt_receivable, txt_title, txt_agewise;
	Button btn_payable, btn_receivable, btn_clear;
	AutoCompleteTextView tv;
	TableLayout tl_frozen, tableLayout;

	/** The request key, the column headings and the column of the party name (the search box's). */
	String Key = "PartyWise";
	String[] heads = { "Party Name", "Amount" };
	int partyCol = 0;

	/** "P" payable or "R" receivable; From/To empty for every bill, else the age-wise range in days. */
	String type = "P", from = "", to = "";
	/**
	 * Rows of the last detail load, each holding the cells of one reply line split on #;
	 * getDetails refills it and setLayout only reads it.
	 */
	List<String[]> rows = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		dbName = shared.getString("admin_dbName", "");
		url = shared.getString("URL", "");
		views();

		btn_payable.setOnClickListener(new View.OnClickListener() {
			// Resetting from and to drops any age-wise range, so these buttons always load every
			// bill of the chosen type.
			public void onClick(View v) { type = "P"; from = ""; to = ""; getDetails(); }
		});
		btn_receivable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { type = "R"; from = ""; to = ""; getDetails(); }
		});
		txt_agewise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { agewiseShow(); }
		});
		tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setLayout((String) parent.getItemAtPosition(position));
			}
		});
		// An emptied box brings back every row already held, with no new request.
		tv.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) { if (s.length() == 0) setLayout(""); }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { tv.setText(""); }
		});
		// Only the totals load on open; the detail table stays empty until a button or the
		// age-wise dialog calls getDetails.
		getTotal();
	}

	void views()
	{
		setContentView(R.layout.report_payable_receivable);
		txt_payable = (TextView) findViewById(R.id.txt_report_paybleAmt);
		txt_receivable = (TextView) findViewById(R.id.txt_report_receivableAmt);
		btn_payable = (Button) findViewById(R.id.btn_r_payble_show);
		btn_receivable = (Button) findViewById(R.id.btn_r_receivable_show);
		tv = (AutoCompleteTextView) findViewById(R.id.tv_r_payableReceivable);
		btn_clear = (Button) findViewById(R.id.btn_r_PayableReceivable_clear);
		txt_title = (TextView) findViewById(R.id.txt_r_payableReceivable_title);
		txt_agewise = (TextView) findViewById(R.id.txt_r_payableReceivable_agewise);
		tl_frozen = (TableLayout) findViewById(R.id.layout_r_payble_receivable_frozenTable);
		tableLayout = (TableLayout) findViewById(R.id.layout_r_payble_receivable);
	}

	/**
	 * Sends the database name under "1" and the request key under "2", with the current type, from
	 * and to, and returns the reply as HTTPPoster.doPost gives it; a failure is thrown to the
	 * caller, which shows it in a toast.
	 */
	JSONObject post(String key) throws Exception
	{
		JSONObject json = new JSONObject();
		json.put("1", dbName);
		json.put("2", key);
		json.put("Type", type);
		json.put("From", from);
		json.put("To", to);
		return HTTPPoster.doPost(url + "Report_PayableReceivable", json);
	}

	/** Reply "Total": "<payable>#<receivable>". */
	public void getTotal()
	{
		try
		{
			// A reply with no # leaves res one element long, so res[1] throws and the exception
			// toast shows, after the payable text has already been set.
			String[] res = post("Total").get("Total").toString().split("#");
			txt_payable.setText(res[0]);
			txt_receivable.setText(res[1]);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/** Reply "Report": "EMPTY", or "<hdr>\n<col>#<col>...\n...::<N>". */
	public void getDetails()
	{
		// Clearing rows before the box means the watcher's redraw, if the cleared text triggers
		// it, finds nothing to draw rather than old rows.
		rows.clear();
		tv.setText("");
		String title = (type.equals("P") ? "Payable" : "Receivable") + " Details";
		// With receivables and an age range of 15 and 30, the title reads "Receivable Details (15
		// - 30 Days)"; an empty from marks a plain load.
		txt_title.setText(from.equals("") ? title : title + " (" + from + " - " + to + " Days)");
		try
		{
			String response = post(Key).get("Report").toString();
			if (response.equals("EMPTY"))
			{
				Toast.makeText(getApplicationContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
			}
			else
			{
				String[] s = response.split("::");
				int count = Integer.parseInt(s[1].trim());
				String[] lines = s[0].split("\n");
				for (int i = 1; i <= count; i++)
					rows.add(lines[i].split("#"));
			}
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "In Exception :" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// This part runs after a success, an EMPTY reply or a failure alike, so the suggestions
		// always match what rows holds: each party once, in first-seen order.
		List<String> names = new ArrayList<String>();
		for (String[] r : rows)
			if (!names.contains(r[partyCol])) names.add(r[partyCol]);
		tv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setLayout("");
	}

	/** Draws the heading and the rows of the party picked in the search box (every row when empty). */
	public void setLayout(String party)
	{
		tl_frozen.removeAllViews();
		tableLayout.removeAllViews();
		// An empty load draws not even the heading, so both tables stay blank.
		if (rows.isEmpty()) return;
		addRow(heads, R.drawable.grey_whiteborder);
		for (String[] r : rows)
			if (party.equals("") || party.equals(r[partyCol])) addRow(r, R.drawable.white_darkgreyborder);
	}

	/** The first cell goes to the frozen table, the others to the scrolling one: one visual row. */
	void addRow(String[] cells, int background)
	{
		// Each call adds exactly one TableRow to each table, which keeps a frozen name and its
		// scrolling amounts at the same row index.
		TableRow frozen = new TableRow(this), row = new TableRow(this);
		for (int i = 0; i < cells.length; i++)
		{
			TextView t = new TextView(this);
			t.setBackgroundDrawable(getResources().getDrawable(background));
			t.setTextAppearance(getApplicationContext(), R.dimen.textSizeLarge);
			t.setPadding(10, 10, 10, 10);
			// Only data rows right-align their last cell; the heading row, drawn with the grey
			// background, keeps the default alignment.
			if (i == cells.length - 1 && background == R.drawable.white_darkgreyborder) t.setGravity(Gravity.RIGHT);
			t.setText(cells[i]);
			(i == 0 ? frozen : row).addView(t);
		}
		tl_frozen.addView(frozen);
		tableLayout.addView(row);
	}

	/** The age-wise dialog: From and To in days, From not above To. */
	public void agewiseShow()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.report_payable_agewise);
		dialog.setTitle((type.equals("P") ? "Payable" : "Receivable") + " Agewise");
		final EditText edt_from = (EditText) dialog.findViewById(R.id.edt_report_payble_agewise_from);
		final EditText edt_to = (EditText) dialog.findViewById(R.id.edt_report_payble_agewise_to);
		dialog.findViewById(R.id.btn_r_payble_agewise_show).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				String f = edt_from.getText().toString().trim(), t = edt_to.getText().toString().trim();
				// Both days must be filled and From must not be above To: 30 and 15 is refused
				// with a toast, while 15 and 30, or 30 and 30, are accepted.
				if (f.equals("") || t.equals(""))
					Toast.makeText(getApplicationContext(), "Please Enter From and To Days", Toast.LENGTH_SHORT).show();
				else if (Integer.parseInt(f) > Integer.parseInt(t))
					Toast.makeText(getApplicationContext(), "From Days Should Not Be Greater Than To Days", Toast.LENGTH_SHORT).show();
				else
				{
					// from and to must be set before getDetails, because post reads them from the
					// fields for this request.
					from = f;
					to = t;
					dialog.dismiss();
					getDetails();
				}
			}
		});
		dialog.findViewById(R.id.btn_r_payable_agewise_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { dialog.dismiss(); }
		});
		dialog.show();
		// The width is set after show, stretching the dialog to the screen width while its height
		// fits the content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
